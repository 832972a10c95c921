/*
 * Application subclass that, after the superclass onCreate, publishes itself through
 * AppContextHolder and then starts Fabric with the Crashlytics kit.
 */
package com.fendevex.shindan;

import android.support.multidex.MultiDexApplication;

import com.crashlytics.android.Crashlytics;

import io.fabric.sdk.android.Fabric;

public class MyApplication extends MultiDexApplication {

    @Override
    public void onCreate() {
        super.onCreate();
        AppContextHolder.setApplication(this);
        Fabric.with(this, new Crashlytics());
    }
}

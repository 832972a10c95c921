package com.fendevex.shindan.proCare.application;

import android.content.Context;
import android.support.v7.app.AppCompatDelegate;

import com.fendevex.shindan.MyApplication;
import com.fendevex.shindan.proCare.business.AppComponent;
import com.fendevex.shindan.proCare.layers.core.BaseLayer;
import com.fendevex.shindan.proCare.presentation.component.AppComponentImpl;
import com.fendevex.shindan.proCare.presentation.injection.ApplicationModule;
import com.dordefen.bonsai.Bonsai;

import java.util.Collection;

/**
 * Application object.
 */
public class App extends MyApplication {

    private final String TAG = "App";
    private com.fendevex.shindan.proCare.presentation.component.AppComponent mApplicationComponent;
    private AppComponent mBusinessComponent;
    private com.fendevex.shindan.proCare.di3.AppComponent mDataComponent;
    Collection<BaseLayer> mAppLayers;
    /**
     * Static so it can be reached without an App reference. It is null until onCreate has run.
     */
    private static Context sAppContext;

    @Override
    public void onCreate() {
        super.onCreate();

        mApplicationComponent = AppComponentImpl.builder()
                .setModule(new ApplicationModule(this))
                .build();

        // The component is injected before the static context is published, so getAppContext stays
        // null while injection runs.
        mApplicationComponent.inject(this);
        sAppContext = this;

        // Lets AppCompat load vector drawables from resources on older platform versions.
        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Bonsai.d(TAG, "onCreate Shindan");
    }

    @Override
    public void onTerminate() {
        // The platform does not call onTerminate on production devices, so no cleanup should rely
        // on it.
        super.onTerminate();
        Bonsai.d(TAG, "onTerminate");
    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Bonsai.d(TAG, "onLowMemory");
    }

    public static Context getAppContext() {
        return sAppContext;
    }

    public com.fendevex.shindan.proCare.di3.AppComponent getDataComponent() {
        return mDataComponent;
    }

    public AppComponent getBusinessComponent() {
        return mBusinessComponent;
    }

    public com.fendevex.shindan.proCare.presentation.component.AppComponent getComponent() {
        return mApplicationComponent;
    }

    /**
     * Replaces the component that onCreate built. Callers that kept the old one are not updated.
     */
    public void setComponent(com.fendevex.shindan.proCare.presentation.component.AppComponent applicationComponent) {
        mApplicationComponent = applicationComponent;
    }
}

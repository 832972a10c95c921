/*
 * Static holder for the Application; getApplication returns null until setApplication runs, which
 * MyApplication.onCreate does at startup.
 */
package com.fendevex.shindan;

import android.app.Application;

public class AppContextHolder {
    private static Application application;


    public static void setApplication(Application application) {
        AppContextHolder.application = application;
    }

    public static Application getApplication() {
        return application;
    }

}

package com.fendevex.shindan.proCare.presentation;

import android.content.Intent;
import android.content.pm.ResolveInfo;

import com.fendevex.shindan.proCare.application.App;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** The app with its flow server setting pointed at this machine; starts MainActivity as the launcher does. */
public class ScreensApp extends App {

    @Override
    public void onCreate() {
        AppConfig.ServerConfig.baseUrl = "http://127.0.0.1:9";
        super.onCreate();
    }

    /** Waits for the start-up to hand the workflow to the screens, then starts the launcher activity. */
    static ActivityController<MainActivity> launch() throws InterruptedException {
        long deadline = System.currentTimeMillis() + 20000;
        while (AppInjector.getInstance().getCryptoProvider() == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launcher, 0);
        assertEquals(MainActivity.class.getName(), info.activityInfo.name);
        return Robolectric.buildActivity(MainActivity.class, launcher).setup();
    }

    /** Runs the main looper until the condition holds (the workflow works on other threads). */
    static void idleUntil(java.util.concurrent.Callable<Boolean> condition) throws Exception {
        long deadline = System.currentTimeMillis() + 20000;
        while (!condition.call() && System.currentTimeMillis() < deadline) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }
}

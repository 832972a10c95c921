/*
 * Application entry point that, on creation, builds the presentation dependency graph, keeps a
 * static context and launches a layered start-up on a one-thread executor. The start-up manager
 * reports each built layer through onResult and each progress level through onResultLevel. When
 * the Layers level arrives, the app moves to the main thread, marks itself started and runs the
 * tasks that whenStarted had queued. whenStarted and that drain both run on the main thread, so
 * mStarted and mWhenStarted are never touched from two threads and need no lock.
 */
package com.fendevex.shindan.proCare.application;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.AppCompatDelegate;
import android.util.Pair;

import com.fendevex.shindan.MyApplication;
import com.fendevex.shindan.config.Defaults;
import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityStorage;
import com.fendevex.shindan.diagnostics.results.ResultListener;
import com.fendevex.shindan.diagnostics.results.ResultTypes;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.di.AppComponent;
import com.fendevex.shindan.proCare.layers.business.BusinessLayerConfig;
import com.fendevex.shindan.proCare.layers.core.BaseLayer;
import com.fendevex.shindan.proCare.layers.core.LayerConfig;
import com.fendevex.shindan.proCare.layers.core.LayerListener;
import com.fendevex.shindan.proCare.layers.cross.CrossLayerConfig;
import com.fendevex.shindan.proCare.layers.data.DataLayerConfig;
import com.fendevex.shindan.proCare.presentation.component.AppComponentImpl;
import com.fendevex.shindan.proCare.presentation.injection.ApplicationModule;
import com.fendevex.shindan.proCare.startup.AppStartupManager;
import com.fendevex.shindan.proCare.storage.SelectionStorage;
import com.fendevex.shindan.proCare.threading.ThreadPoolComponent;
import com.fendevex.shindan.proCare.threading.ThreadPoolComponentImpl;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.concurrent.LinkedBlockingQueue;

/**
 * Application object.
 */
public class App extends MyApplication implements ResultListener, LayerListener {

    private final String TAG = "App";
    private com.fendevex.shindan.proCare.presentation.component.AppComponent mApplicationComponent;
    private AppComponent mBusinessComponent;
    private com.fendevex.shindan.proCare.di3.AppComponent mDataComponent;
    Collection<BaseLayer> mAppLayers;
    /**
     * Assigned in onCreate, so getAppContext returns null until the application object has been
     * created.
     */
    private static Context sAppContext;
    /** Name of the encrypted preferences file of the data layer. */
    private static final String PREFERENCES_NAME = "shindan_prefs";
    private AppStartupManager mStartupManager;
    /** Set on the main thread once the start-up has built every layer. */
    private boolean mStarted;
    /** What waits on the main thread for the start-up to build every layer. */
    private final List<Runnable> mWhenStarted = new ArrayList<>();

    @Override
    public void onCreate() {
        super.onCreate();

        // Built first because inject(this) right after needs it; setComponent can later swap it
        // for another instance.
        mApplicationComponent = AppComponentImpl.builder()
                .appModule(new ApplicationModule(this))
                .build();

        mApplicationComponent.inject(this);
        sAppContext = this;

        AppCompatDelegate.setCompatVectorFromResourcesEnabled(true);

        Bonsai.d(TAG, "onCreate Shindan");

        // Start-up: the SDK, file log and image loader first, then the data, business and cross
        // layers one after the other on a single worker thread.
        mStartupManager = new AppStartupManager(this, this, this,
                ThreadPoolComponentImpl.builder().setModule(new ThreadPoolComponent.ThreadPoolModule(1, 1, 0L,
                        AppConfig.PollingConfig.RetryConfig.retryUnit, new LinkedBlockingQueue<Runnable>()))
                        .build().getSimpleExecutor(),
                Defaults.debugMode,
                Arrays.asList(
                        new Pair<BaseLayer.LayerState, LayerConfig>(BaseLayer.LayerState.Data,
                                new DataLayerConfig(this, null, PREFERENCES_NAME, MODE_PRIVATE,
                                        AtomicActivityStorage.getInstance(), SelectionStorage.getInstance())),
                        new Pair<BaseLayer.LayerState, LayerConfig>(BaseLayer.LayerState.Business,
                                new BusinessLayerConfig(this)),
                        new Pair<BaseLayer.LayerState, LayerConfig>(BaseLayer.LayerState.Cross,
                                new CrossLayerConfig(this))));
        // Starts the start-up with the executor built above: core and maximum size 1, zero
        // keep-alive and an unbounded LinkedBlockingQueue, so submitted work queues up and never
        // runs in parallel.
        mStartupManager.startDiagnostics(AppConfig.client);
    }

    @Override
    public void onResultLevel(ResultTypes.ResultLevel level) {
        Bonsai.d(TAG, "start-up reached " + level);
        // Only the Layers level releases waiting tasks; every other level is just logged.
        if (level == ResultTypes.ResultLevel.Layers) {
            // Posted to the main looper so mStarted and mWhenStarted change on the main thread
            // whatever thread reports the level, matching whenStarted, which reads them there.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    // Set before the loop so a task that calls whenStarted runs at once instead of
                    // being added to the list under iteration, which would throw
                    // ConcurrentModificationException.
                    mStarted = true;
                    for (Runnable task : mWhenStarted) {
                        task.run();
                    }
                    // Emptied so each task runs once; if Layers were reported again, the second
                    // drain would find nothing left to run.
                    mWhenStarted.clear();
                }
            });
        }
    }

    /**
     * Runs the task on the main thread once the start-up has built every layer (the screens'
     * workflow among them): at once when it has, else when it reports so. Called on the main thread.
     */
    public void whenStarted(Runnable task) {
        // Once started, the task runs synchronously inside this call; before that it waits and
        // later runs in the order it was added.
        if (mStarted) {
            task.run();
        } else {
            mWhenStarted.add(task);
        }
    }

    @Override
    public void onResult(BaseLayer.LayerState state) {
        // Per-layer readiness is only logged; nothing waits on a single layer.
        Bonsai.d(TAG, "layer ready: " + state);
    }

    @Override
    public void onTerminate() {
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
     * Replaces what getComponent returns from now on; it does not re-run inject on this object.
     */
    public void setComponent(com.fendevex.shindan.proCare.presentation.component.AppComponent applicationComponent) {
        mApplicationComponent = applicationComponent;
    }
}

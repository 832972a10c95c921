package com.fendevex.shindan.proCare.layers.data;

import android.content.Context;

import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityStorage;
import com.fendevex.shindan.dal.storage.prefs.PreferenceKeyGroup;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.di3.AppComponent;
import com.fendevex.shindan.proCare.di3.AppHolder;
import com.fendevex.shindan.proCare.di3.AppComponentImpl;
import com.fendevex.shindan.proCare.daoComponent.DaoComponentImpl;
import com.fendevex.shindan.proCare.daoComponent.DaoComponent;
import com.fendevex.shindan.proCare.daoAsync.DaoAsyncComponentImpl;
import com.fendevex.shindan.proCare.daoAsync.DaoAsyncComponent;
import com.fendevex.shindan.proCare.dao2.DaggerDaoComponent;
import com.fendevex.shindan.proCare.dao2.DaoLookup;
import com.fendevex.shindan.proCare.database.DaggerSqlHelperComponent;
import com.fendevex.shindan.proCare.database.SqlHelperComponent;
import com.fendevex.shindan.proCare.prefs.DaggerPrefsComponent;
import com.fendevex.shindan.proCare.prefs.PrefsComponent;
import com.fendevex.shindan.proCare.storage.business.BusinessStorageComponent;
import com.fendevex.shindan.proCare.storage.business.BusinessStorageManager;
import com.fendevex.shindan.proCare.storage.business.DaggerBusinessStorageComponent;
import com.fendevex.shindan.proCare.storage.SelectionStorage;
import com.fendevex.shindan.proCare.layers.core.BaseLayer;
import com.fendevex.shindan.proCare.layers.core.LayerListener;
import com.fendevex.shindan.proCare.backpressure.BackPressureComponent;
import com.fendevex.shindan.proCare.backpressure.DaggerBackPressureComponent;
import com.fendevex.shindan.proCare.backpressure.DaggerSchedulersComponent;
import com.fendevex.shindan.proCare.backpressure.SchedulersComponent;
import com.fendevex.shindan.proCare.observer.DaggerObserverComponent;
import com.fendevex.shindan.proCare.observer.ErrorObserver;
import com.fendevex.shindan.proCare.observer.ObserverComponent;
import com.fendevex.shindan.proCare.rule.policy.DaggerRulePolicyComponent;
import com.fendevex.shindan.proCare.rule.policy.RulePolicyComponent;
import com.fendevex.shindan.proCare.query.predicate.LogicalOperator;
import com.fendevex.shindan.proCare.query.predicate.MinLevelPredicate;
import com.fendevex.shindan.proCare.observable.DaggerObservableQueueComponent;
import com.fendevex.shindan.proCare.observable.ObservableQueueComponent;
import com.fendevex.shindan.proCare.threading.ThreadPoolComponent;
import com.fendevex.shindan.proCare.threading.ThreadPoolComponentImpl;
import com.fendevex.shindan.proCare.utils.CustomizationUtils;
import com.dordefen.bonsai.Bonsai;

import java.lang.ref.WeakReference;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/*

This class represents the Data layer for the application. It builds the database,
the request pipeline, the preferences store and the application component,
so other layers can use them.

*/
public class DataLayerInitializer extends BaseLayer<AppComponent> {

    /**
     * Log tag that run() uses when initialization fails.
     */
    private final String name = "DataLayer";
    /**
     * Holds the application component. Only initialize() sets it, and it stays null until
     * initialize() has run.
     */
    WeakReference<AppComponent> dataRef;

    private final Context context;
    private final ErrorObserver[] pipelines;
    private final AtomicActivityStorage storage;
    private final SelectionStorage selectionStorage;

    private WeakReference<PrefsComponent> preferences;
    private WeakReference<SqlHelperComponent> database;

    private final String databaseName;
    private final String preferencesName;
    private final int preferencesMode;

    public DataLayerInitializer(DataLayerConfig config, LayerListener listener) {
        super(listener);
        this.context = config.context;
        this.pipelines = config.pipelines;
        this.databaseName = config.databaseName;
        this.preferencesName = config.preferencesName;
        this.preferencesMode = config.mode;
        this.storage = config.storage;
        this.selectionStorage = config.selectionStorage;
    }

    /**
     * initialize all the required resources / components so other layers
     * can use them.
     */
    @SuppressWarnings("WeakerAccess")
    public void initialize() {
        // Order matters here. The database and the request pipeline come first. The server map is
        // loaded before the preference store is created. The app component needs the database, the
        // pipeline and the preferences, so it is built last.
        final DaoComponent database = buildDatabaseComponent(this.context);
        // The back-pressure queue gets a capacity of 2 and an engine time of 1000.
        final ObserverComponent pipeline = createRequestPipeline(2,
                1000L,
                this.pipelines);
        // Reads the asset file "send_to_server_map.json" into the business storage manager. If the
        // read or load throws, the remaining steps and the listener callback never happen.
        loadServerMap(this.context, "send_to_server_map.json");
        // The preference store is named by the configured preferences name and mode, and uses the
        // key group AppConfig.DatabaseConfig.database.
        final PrefsComponent prefsComponent = createPreferenceStore(this.context,
                this.preferencesName,
                this.preferencesMode,
                AppConfig.DatabaseConfig.database);
        this.preferences = new WeakReference<>(prefsComponent);
        final AppComponent appComponent = AppComponentImpl.builder()
                .setModule(new AppComponent.AppModule(
                        database,
                        pipeline,
                        prefsComponent))
                .build();
        this.dataRef = new WeakReference<>(appComponent);
        // The component is injected into the shared AppHolder before the listener is told, so a
        // listener reacting to LayerState.Data finds it already injected.
        AppHolder.getInstance().inject(appComponent);
        // The listener is optional. The result is only reported when every earlier step finished
        // without throwing.
        if (listener != null) {
            listener.onResult(LayerState.Data);
        }
    }

    /**
     * Load the server property mapping from assets
     * @param context the application context
     * @param fileName the name of the file
     */
    private void loadServerMap(Context context, String fileName) {
        // Each call builds a new storage component from the configured storage and selection
        // storage.
        final BusinessStorageComponent component = buildBusinessStorageComponent();
        BusinessStorageManager.getInstance().load(component, CustomizationUtils.readAssetText(context, fileName));
    }

    /**
     * Build the storage component
     * @return BusinessStorageComponent
     */
    private BusinessStorageComponent buildBusinessStorageComponent() {
        return DaggerBusinessStorageComponent.builder()
                .storageModule(new BusinessStorageComponent.StorageModule(this.storage, this.selectionStorage))
                .build();
    }

    /**
     * Build and create the database component
     * @param context application context instance
     * @return DaoComponent
     */
    private DaoComponent buildDatabaseComponent(Context context) {
        // The worker pool gets core size 0, max size 1, keep-alive 1 in the retry unit, and a work
        // queue holding a single task.
        final ThreadPoolComponent threadPool = createThreadPool(0, 1, 1L, AppConfig.PollingConfig.RetryConfig.retryUnit, new LinkedBlockingQueue<>(1));
        final com.fendevex.shindan.proCare.dao2.DaoComponent settings = buildDbSettings();
        // The helper component is built with the file name "celle.db". The database opened below
        // uses the configured databaseName instead.
        final SqlHelperComponent helper = createDatabase(context, "celle.db", settings.getDaoLookup(), threadPool.getNotifyingExecutor());
        this.database = new WeakReference<>(helper);
        // The async module takes no arguments. Only its CrudDao is used, passed into the
        // DaoModule.
        final DaoAsyncComponent component = DaoAsyncComponentImpl.builder()
                .setDaoAsyncModule(new DaoAsyncComponent.DaoAsyncModule())
                .build();
        // Opens the database named by config.databaseName, which DataLayerConfig marks as
        // @Nullable.
        return DaoComponentImpl.builder()
                .setDaoModule(new DaoComponent.DaoModule(helper.getSqlOpenHelper().getDatabase(this.databaseName), component.getCrudDao()))
                .build();
    }

    /**
     * Build and create the database properties component
     * @return DaoSettingsComponent
     */
    private com.fendevex.shindan.proCare.dao2.DaoComponent buildDbSettings() {
        return DaggerDaoComponent.builder()
                .module(new com.fendevex.shindan.proCare.dao2.DaoComponent.DaoModule(1))
                .build();
    }

    /**
     *
     * @param context the application context instance
     * @param name database name
     * @param lookup daoLookUp instance for properties
     * @param executor notifying executor instance
     * @return SqlHelperComponent
     */
    private SqlHelperComponent createDatabase(Context context, String name, DaoLookup lookup, ThreadPoolExecutor executor) {
        return DaggerSqlHelperComponent.builder()
                .module(new SqlHelperComponent.SqlHelperModule(context, name, lookup, executor))
                .build();
    }

    /**
     * Create the key value storage component instance
     * @param context the application context instance
     * @param name the storage name
     * @param mode the storage mode
     * @param group the key group for the storage instance
     * @return PrefsComponent
     */
    private PrefsComponent createPreferenceStore(Context context, String name, int mode, PreferenceKeyGroup group) {
        // Android returns the same SharedPreferences instance for the same name within a process,
        // so repeated calls share one store.
        return DaggerPrefsComponent.builder()
                .module(new PrefsComponent.PrefsModule(context.getSharedPreferences(name, mode), group))
                .build();
    }

    /**
     * Create thread pool component for database usage
     * @param coreSize the core size of the thread
     * @param maxSize the max thread size
     * @param retryTime the retry time
     * @param timeUnit the time unit
     * @param queue the workQueue
     * @return ThreadPoolComponent
     */
    private ThreadPoolComponent createThreadPool(int coreSize, int maxSize, long retryTime, TimeUnit timeUnit, BlockingQueue<Runnable> queue) {
        return ThreadPoolComponentImpl.builder().setModule(new ThreadPoolComponent.ThreadPoolModule(coreSize, maxSize, retryTime, timeUnit, queue)).build();
    }

    /**
     * Create the backpressure pipeline
     * @param queueCapacity the observable queue capacity
     * @param engineTime the engine time
     * @param pipeline the pipelines
     * @return ObserverComponent
     */
    private ObserverComponent createRequestPipeline(int queueCapacity, long engineTime, ErrorObserver... pipeline) {
        // The back-pressure factory must exist before the observable queue, because the queue
        // module is built from it.
        final BackPressureComponent backPressureComponent = DaggerBackPressureComponent.builder()
                .setModule(new BackPressureComponent.BackPressureModule(queueCapacity, engineTime))
                .build();
        final ObservableQueueComponent queueComponent = DaggerObservableQueueComponent.builder()
                .setModule(new ObservableQueueComponent.ObservableQueueModule(backPressureComponent.getBackPressureFactory()))
                .build();
        final SchedulersComponent schedulersComponent = DaggerSchedulersComponent.builder()
                .setModule(new SchedulersComponent.SchedulersModule())
                .build();
        // The rule policy combines its predicates with And, starting from a MinLevelPredicate of
        // 1.
        final RulePolicyComponent rulePolicyComponent = DaggerRulePolicyComponent.builder()
                .setModule(new RulePolicyComponent.RulePolicyModule(LogicalOperator.And, new MinLevelPredicate(1)))
                .build();
        // The observer receives the queue, two schedulers, the rule policy and the error observers
        // from the config.
        return DaggerObserverComponent.builder()
                .setModule(new ObserverComponent.ObserverModule(
                        queueComponent.observableQueue(),
                        schedulersComponent.subscribeOnScheduler(),
                        schedulersComponent.subscribeOnScheduler(),
                        rulePolicyComponent.rulePolicy(),
                        pipeline))
                .build();
    }

    /**
     * Execute the current instance thread
     */
    @Override
    public void run(){
        // Any Exception from initialize() is caught and logged with a fixed message, without the
        // exception itself. In that case the listener is never notified.
        try{
            initialize();
        }catch(Exception e){
            Bonsai.e(this.name, "unable to initialize Data layer");
        }
    }
}

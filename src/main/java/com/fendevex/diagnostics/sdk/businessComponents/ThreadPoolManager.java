package com.fendevex.diagnostics.sdk.businessComponents;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityBase;
import com.dordefen.bonsai.Bonsai;

import java.util.HashSet;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * Control application threads.
 */
public class ThreadPoolManager {

    private static final String tag = ThreadPoolManager.class.getSimpleName();

    /**
     * Passed to RejectedActivityHandler as its retry limit.
     */
    private final int maxRetries = 2;

    private static int cpuCount = Runtime.getRuntime().availableProcessors();

    private final RejectedActivityHandler rejectionHandler = new RejectedActivityHandler(maxRetries);

    private final BlockingQueue<Runnable> parallelQueue = new LinkedBlockingQueue<Runnable>();
    private final BlockingQueue<Runnable> serialQueue = new LinkedBlockingQueue<Runnable>();

    private final ActivityThreadPool parallelExecutor;
    private final ActivityThreadPool serialExecutor;

    private BlockingQueue<AtomicActivityBase> pendingQueue;

    private Runnable schedulerRunnable;
    private Thread schedulerThread;

    private Object lock = new Object();

    /**
     * keep track of running actions
     */
    public ConcurrentHashMap<Integer, Integer> runningActions;

    /**
     * keep track of action ids that exceeded max retries count due to an existing conflict
     */
    public Set<Integer> stuckActionIds;

    /**
     * Both pools use one less than these values. On 4 processors the parallel pool gets 2 * 4 - 1
     * = 7 threads; on 1 processor it gets a single thread.
     */
    private static final int corePoolSize = cpuCount * 2;
    private static final int maxPoolSize = cpuCount * 2;

    // keep idle threads for 1 sec.
    private static final TimeUnit timeUnit = TimeUnit.SECONDS;

    /**
     * Created eagerly at class load, and the constructor also starts the scheduler thread.
     */
    private static ThreadPoolManager instance = new ThreadPoolManager();

    public static ThreadPoolManager getInstance() {
        return instance;
    }

    private ThreadPoolManager() {

        // Core and maximum sizes are equal and the queue is unbounded. By ThreadPoolExecutor rules
        // the pool never grows past its core threads, and the rejection handler is reached only
        // after shutdown.
        parallelExecutor = new ActivityThreadPool(ActivityThreadPool.ExecutionMode.PARALLEL,
                                                    corePoolSize - 1,
                                                    maxPoolSize - 1,
                                                    1L, timeUnit, parallelQueue, rejectionHandler, lock);

        // Core size 0 and maximum 1 allow at most one worker, so serial tasks run one after
        // another in submission order. The idle worker ends after 1 s.
        serialExecutor = new ActivityThreadPool(ActivityThreadPool.ExecutionMode.SERIAL, 0,
                                                1, 1L,
                                                timeUnit, serialQueue, rejectionHandler, lock);

        runningActions = new ConcurrentHashMap<Integer, Integer>();

        // Bounded at 20, so enqueue blocks its caller while 20 activities are pending.
        pendingQueue = new LinkedBlockingQueue<AtomicActivityBase>(20);
        schedulerRunnable = new ActivityScheduler(pendingQueue, lock);

        schedulerThread = new Thread(schedulerRunnable);
        schedulerThread.start();

        stuckActionIds = new HashSet<Integer>(20);
    }

    /**
     * Adds an activity to the queue for scheduling
     *
     * @param aab {@link AtomicActivityBase}
     */
    public void enqueue(final AtomicActivityBase aab) {
        try {
            pendingQueue.put(aab);

            //release waiting lock
            synchronized (lock) {
                // Wakes the scheduler if it is waiting in its deadlock branch or in its timed
                // pause.
                lock.notifyAll();
            }

        } catch (InterruptedException e) {
            // On interrupt the activity is not queued; its error handlers are told.
            Bonsai.d(tag, "unable to add action " + aab.getActionId()
                    + " to queue: interrupted!");
            aab.notifyOnError(AtomicActivityError.GENERAL_ERROR);
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Adds an activity to the serial executor task queue
     *
     * @param aab {@link AtomicActivityBase}
     */
    public void submitSerial(final AtomicActivityBase aab) {
        Bonsai.d(tag, "added to serial: " + aab.getActionId());

        serialExecutor.execute(aab);
    }

    /**
     * Adds an activity to the parallel executor task queue
     *
     * @param aab {@link AtomicActivityBase}
     */
    public void submitParallel(final AtomicActivityBase aab) {
        Bonsai.d(tag, "added to parallel: " + aab.getActionId());

        parallelExecutor.execute(aab);
    }

    public Set<Integer> getRunningActionIds() {
        synchronized (lock) {
            // This is ConcurrentHashMap's live key view, not a snapshot, so it changes as actions
            // start and finish.
            Set<Integer> integers = runningActions.keySet();
            lock.notifyAll();
            return integers;
        }
    }
}

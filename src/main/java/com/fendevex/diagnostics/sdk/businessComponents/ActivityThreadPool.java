/*
 * Extends ThreadPoolExecutor so that each task's start and end is recorded in ThreadPoolManager's
 * runningActions map and announced with notifyAll on a shared monitor. That monitor is the same
 * lock the scheduler waits on, so the scheduler can judge deadlock from the map and wakes sooner
 * when a task starts or ends.
 */
package com.fendevex.diagnostics.sdk.businessComponents;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityBase;
import com.dordefen.bonsai.Bonsai;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.RejectedExecutionHandler;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.Condition;
import java.util.concurrent.locks.ReentrantLock;

/**
 * <p>
 *     Subclass of {@link ThreadPoolExecutor}.
 *
 *     Appends custom mechanism to signal activity start and end of execution.
 * </p>
 */
public class ActivityThreadPool extends ThreadPoolExecutor {

    private static final String tag = "ThreadPoolExecutorImpl";

    private Object monitor;
    public enum ExecutionMode {
        SERIAL,
        PARALLEL
    }

    /**
     * Here the mode only labels log lines.
     */
    private final ExecutionMode executionMode;

    private ReentrantLock lock = new ReentrantLock();
    private Condition lockCondition = lock.newCondition();

    /**
     * Constructor. Calls {@link ThreadPoolExecutor} constructor - parameters names are self explanatory.
     */
    public ActivityThreadPool(final ExecutionMode executionMode, final int corePoolSize,
                              final int maximumPoolSize, final long keepAliveTime,
                              final TimeUnit unit, final BlockingQueue<Runnable> workQueue,
                              final RejectedExecutionHandler rejectedHandler,
                              final Object lock) {

        // ThreadPoolManager builds the parallel pool with core and max both cpuCount * 2 - 1,
        // giving 7 threads on 4 CPUs, and the serial pool with core 0 and max 1.
        super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, rejectedHandler);

        Bonsai.d(tag, "initializing " + executionMode.name() + " executor: core=" + corePoolSize + " max=" + maximumPoolSize);

        this.executionMode = executionMode;
        this.monitor = lock;
    }

    @Override
    protected void beforeExecute(final Thread t, final Runnable r) {
        super.beforeExecute(t, r);

        // Every submitted Runnable must be an AtomicActivityBase, since any other type fails this
        // cast with ClassCastException.
        AtomicActivityBase activity = (AtomicActivityBase) r;
        Bonsai.d(tag, "beforeExecute:" + activity.uuid + " on:" + t.getId());

        // The map is keyed by action id, so activities sharing an id share one entry; the value 1
        // is only a marker.
        ThreadPoolManager.getInstance().
                runningActions.put(activity.getActionId(), 1);

        Bonsai.d(tag, "beforeExecute:" + activity.uuid + " on:" + t.getId());

        synchronized (monitor) {
            monitor.notifyAll();
        }
    }

    @Override
    protected void afterExecute(final Runnable r, final Throwable t) {
        super.afterExecute(r, t);

        AtomicActivityBase activity = (AtomicActivityBase) r;
        Bonsai.d(tag, "afterExecute:" + activity.uuid);

        ThreadPoolManager.getInstance().
                runningActions.remove(activity.getActionId());

        Bonsai.d(tag, "afterExecute:" + activity.uuid);
        synchronized (monitor) {
            // Wakes the scheduler after the entry is removed, so its next deadlock check sees the
            // finished action gone.
            monitor.notifyAll();
        }
    }

    @Override
    public void shutdown() {
        super.shutdown();
        Bonsai.d(tag, "shutdown: " + executionMode.name());
    }
}

package tasks.executors;

import rx.Scheduler;
import rx.schedulers.Schedulers;

/**
 * Stand-in for the executor factory of a tasks library that no registry serves. Its callers keep
 * what it returns as RxJava schedulers (AppConstants into AppConfig, handed out by
 * SchedulersComponent), so the default executor is RxJava's shared I/O scheduler, a cached pool
 * of background threads.
 */
public final class TaskExecutors {

    private TaskExecutors() {
    }

    public static Scheduler defaultExecutor() {
        return Schedulers.io();
    }
}

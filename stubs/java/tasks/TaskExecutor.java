// Stand-in (stubs/): the task executor of AppConstants; no registry serves it. Runs work on a
// java.util.concurrent executor through RxJava's Schedulers.from.
package tasks;

import java.util.concurrent.Executor;

import rx.Scheduler;
import rx.schedulers.Schedulers;

public class TaskExecutor extends executor.TaskExecutor {

    private final Scheduler scheduler;

    public TaskExecutor(Executor executor) {
        this.scheduler = Schedulers.from(executor);
    }

    @Override
    public Worker createWorker() {
        return scheduler.createWorker();
    }
}

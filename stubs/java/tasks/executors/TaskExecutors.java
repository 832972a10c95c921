// Stand-in (stubs/): factory of the task executors of AppConstants; no registry serves it.
package tasks.executors;

import java.util.concurrent.Executors;

import tasks.TaskExecutor;

public final class TaskExecutors {

    private TaskExecutors() {}

    /**
     * A new executor on a cached pool of daemon threads.
     */
    public static TaskExecutor defaultExecutor() {
        return new TaskExecutor(Executors.newCachedThreadPool(runnable -> {
            Thread thread = new Thread(runnable, "task-executor");
            thread.setDaemon(true);
            return thread;
        }));
    }
}

// Stand-in (stubs/): the executor type the app's AppConfig names; no registry serves it. The app
// hands these executors to RxJava as schedulers (SchedulersComponent), so it is an rx.Scheduler.
package executor;

import rx.Scheduler;

public abstract class TaskExecutor extends Scheduler {
}

/*
 * Dagger component and module that build thread pools from five stored settings. The module's two
 * named provider methods each construct a new ThreadPoolExecutor or NotifyingExecutor per call,
 * and ThreadPoolComponentImpl exposes them through the component getters.
 */
package com.fendevex.shindan.proCare.threading;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import com.fendevex.shindan.proCare.concurrency.threading.executor.NotifyingExecutor;

import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import javax.inject.Named;

@Component(modules = ThreadPoolComponent.ThreadPoolModule.class)
public interface ThreadPoolComponent {

    @Named("notifying_tp") NotifyingExecutor getNotifyingExecutor();

    @Named("simple_tp") ThreadPoolExecutor getSimpleExecutor();

    @Module
    class ThreadPoolModule {

        private final int corePoolSize;
        private final int maximumPoolSize;
        private final long keepAliveTime;
        private final TimeUnit unit;
        /**
         * The one queue given to the constructor goes to every executor this module builds, so
         * executors from both providers and from repeated calls all draw from the same queue.
         */
        private final BlockingQueue<Runnable> workQueue;

        public ThreadPoolModule(final int corePoolSize, final int maximumPoolSize,
                                final long keepAliveTime, final TimeUnit unit, final BlockingQueue<Runnable> workQueue) {
            this.corePoolSize = corePoolSize;
            this.maximumPoolSize = maximumPoolSize;
            this.keepAliveTime = keepAliveTime;
            this.unit = unit;
            this.workQueue = workQueue;
        }

        @Provides
        @Named("simple_tp")
        public ThreadPoolExecutor provideSimpleExecutor() {
            // ThreadPoolExecutor throws IllegalArgumentException if corePoolSize is negative,
            // maximumPoolSize is not positive or below corePoolSize, or keepAliveTime is negative.
            // With an unbounded queue, threads beyond the core size never start; App's settings
            // (1, 1, 0) give one worker running tasks in submission order.
            return new ThreadPoolExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                    unit, workQueue
            );
        }

        @Provides
        @Named("notifying_tp")
        public NotifyingExecutor provideNotifyingExecutor() {
            return new NotifyingExecutor(corePoolSize, maximumPoolSize, keepAliveTime,
                    unit, workQueue
            );
        }
    }
}

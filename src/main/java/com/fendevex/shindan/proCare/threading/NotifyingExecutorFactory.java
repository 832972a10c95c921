/*
 * Dagger factory that hands out the notifying executor from a ThreadPoolModule. Both get and
 * provide defer to the module, which builds a new executor on every call, so each get yields a
 * fresh instance.
 */
package com.fendevex.shindan.proCare.threading;

import com.fendevex.shindan.proCare.concurrency.threading.executor.NotifyingExecutor;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NotifyingExecutorFactory implements Factory<NotifyingExecutor> {
    private final ThreadPoolComponent.ThreadPoolModule module;

    public NotifyingExecutorFactory(ThreadPoolComponent.ThreadPoolModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public NotifyingExecutor get() {
        return provide();
    }

    public NotifyingExecutor provide() {
        // Preconditions.checkNotNull turns a null from the module into a NullPointerException with
        // this message instead of returning it.
        return Preconditions.checkNotNull(module.provideNotifyingExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NotifyingExecutor> create(ThreadPoolComponent.ThreadPoolModule module) {
        return new NotifyingExecutorFactory(module);
    }
}

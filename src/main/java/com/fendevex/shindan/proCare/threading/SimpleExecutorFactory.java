/*
 * Dagger factory for the plain ThreadPoolExecutor of a ThreadPoolModule. get and provide both call
 * the module, which constructs a new executor each time, so repeated calls never return a shared
 * one.
 */
package com.fendevex.shindan.proCare.threading;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import java.util.concurrent.ThreadPoolExecutor;

public final class SimpleExecutorFactory implements Factory<ThreadPoolExecutor> {
    private final ThreadPoolComponent.ThreadPoolModule module;

    public SimpleExecutorFactory(ThreadPoolComponent.ThreadPoolModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public ThreadPoolExecutor get() {
        return provide();
    }

    public ThreadPoolExecutor provide() {
        // A null from the module becomes a NullPointerException carrying this message rather than
        // a null result.
        return Preconditions.checkNotNull(module.provideSimpleExecutor(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<ThreadPoolExecutor> create(ThreadPoolComponent.ThreadPoolModule module) {
        return new SimpleExecutorFactory(module);
    }
}

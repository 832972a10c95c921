/*
 * Hand-written Dagger-style component over a ThreadPoolModule. The builder must receive a module
 * before build. initialize then wraps that module in the two factories, and each getter asks its
 * factory, and so the module, for a newly built executor.
 */
package com.fendevex.shindan.proCare.threading;

import com.fendevex.shindan.proCare.concurrency.threading.executor.NotifyingExecutor;

import dagger.internal.Preconditions;

import java.util.concurrent.ThreadPoolExecutor;

import javax.inject.Provider;

public final class ThreadPoolComponentImpl implements ThreadPoolComponent {

    private Provider<NotifyingExecutor> notifyingExecutorProvider;
    private Provider<ThreadPoolExecutor> simpleExecutorProvider;

    private ThreadPoolComponentImpl(Builder builder) {
        assert builder != null;
        // Factories are created once here, so the component keeps the module given to the builder
        // even if the builder is changed afterwards.
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        this.notifyingExecutorProvider = NotifyingExecutorFactory.create(builder.module);
        this.simpleExecutorProvider = SimpleExecutorFactory.create(builder.module);
    }

    @Override
    public NotifyingExecutor getNotifyingExecutor() {
        return notifyingExecutorProvider.get();
    }

    @Override
    public ThreadPoolExecutor getSimpleExecutor() {
        // Every call returns a new executor; a caller that needs one pool must keep the instance
        // it got.
        return simpleExecutorProvider.get();
    }

    public static final class Builder {
        private ThreadPoolModule module;

        private Builder() {
        }

        public ThreadPoolComponent build() {
            // Fails fast at build time rather than later, when a getter would reach a missing
            // module.
            if (module == null) {
                throw new IllegalStateException(ThreadPoolModule.class.getCanonicalName() + " must be set");
            }
            return new ThreadPoolComponentImpl(this);
        }

        public Builder setModule(ThreadPoolModule module) {
            // A null module is rejected here with NullPointerException, so build's own check only
            // catches the case where setModule was never called.
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}

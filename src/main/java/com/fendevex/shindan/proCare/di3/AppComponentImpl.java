/*
 * Implements AppComponent by wiring factories over one AppModule. The builder checks that a module
 * was set, initialize wraps it in three per-binding providers and builds an AppHolder members
 * injector over them, and each getter calls its provider's get. Nothing is cached, so every getter
 * or inject call reaches the module again despite the @Singleton scope. Use builder(), then
 * setModule(), then build().
 */
package com.fendevex.shindan.proCare.di3;

import com.fendevex.shindan.dal.storage.prefs.api.BasePrefHandler;
import com.fendevex.shindan.proCare.observer.ErrorObserver;
import com.fendevex.shindan.proCare.dao.DaoManager;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {

    private Provider<DaoManager> daoManagerProvider;
    private Provider<ErrorObserver> dataObserverProvider;
    private Provider<BasePrefHandler> sharedPrefHandlerProvider;
    private MembersInjector<AppHolder> membersInjector;

    private AppComponentImpl(Builder builder) {
        // Checked only when assertions are enabled; the private constructor is reached only from
        // build().
        assert builder != null;
        this.initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {
        this.daoManagerProvider = DaoManagerProvider.create(builder.module);
        this.dataObserverProvider = DataObserverProvider.create(builder.module);
        this.sharedPrefHandlerProvider = SharedPrefHandlerProvider.create(builder.module);
        // Must run after the three providers are assigned, because the injector captures them;
        // created earlier, it would receive nulls.
        this.membersInjector =
                AppHolder_MembersInjector.create(
                        daoManagerProvider, dataObserverProvider, sharedPrefHandlerProvider);
    }

    @Override
    public AppHolder inject(AppHolder holder) {
        membersInjector.injectMembers(holder);
        return holder;
    }

    @Override
    public DaoManager getDaoManager() {
        return daoManagerProvider.get();
    }

    @Override
    public ErrorObserver getDataObserver() {
        return dataObserverProvider.get();
    }

    @Override
    public BasePrefHandler getSharedPrefHandler() {
        return sharedPrefHandlerProvider.get();
    }

    public static final class Builder {
        private AppComponent.AppModule module;

        private Builder() {}

        public AppComponent build() {
            // Calling builder().build() without setModule() fails here instead of failing later
            // inside a provider.
            if (module == null) {
                throw new IllegalStateException(
                        AppModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        public Builder setModule(AppComponent.AppModule module) {
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}

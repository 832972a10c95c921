/*
 * Declares a singleton-scoped Dagger component whose module builds nothing itself: it keeps three
 * other components passed to its constructor and forwards each provider call to one of them. The
 * component exposes those three objects through getters and can fill an AppHolder's fields through
 * inject. Each @Named string must match exactly across the module methods, the getters and the
 * AppHolder fields, or the binding will not resolve.
 */
package com.fendevex.shindan.proCare.di3;

import com.fendevex.shindan.dal.storage.prefs.api.BasePrefHandler;
import com.fendevex.shindan.proCare.observer.ErrorObserver;
import com.fendevex.shindan.proCare.observer.ObserverComponent;
import com.fendevex.shindan.proCare.daoComponent.DaoComponent;
import com.fendevex.shindan.proCare.dao.DaoManager;
import com.fendevex.shindan.proCare.prefs.PrefsComponent;

import dagger.Component;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Singleton
@Component(modules = AppComponent.AppModule.class)
public interface AppComponent {

    @dagger.Module
    class AppModule {

        private final DaoComponent daoComponent;
        private final ObserverComponent observerComponent;
        private final PrefsComponent prefsComponent;

        public AppModule(
                DaoComponent daoComponent,
                ObserverComponent observerComponent,
                PrefsComponent prefsComponent) {
            this.daoComponent = daoComponent;
            this.observerComponent = observerComponent;
            this.prefsComponent = prefsComponent;
        }

        /**
         * Unscoped, so each request calls through to daoComponent again and no instance is kept in
         * the module.
         */
        @Provides
        @Named("dao_manager")
        DaoManager provideDaoManager() {
            return daoComponent.getDaoManager();
        }

        @Provides
        @Named("data_observer")
        ErrorObserver provideDataObserver() {
            return observerComponent.dataObserver();
        }

        @Provides
        @Named("Crypted_SharedPref_Handler")
        BasePrefHandler provideSharedPrefHandler() {
            return prefsComponent.getCryptoHandler();
        }
    }

    AppHolder inject(AppHolder holder);

    @Named("dao_manager")
    DaoManager getDaoManager();

    @Named("data_observer")
    ErrorObserver getDataObserver();

    @Named("Crypted_SharedPref_Handler")
    BasePrefHandler getSharedPrefHandler();
}

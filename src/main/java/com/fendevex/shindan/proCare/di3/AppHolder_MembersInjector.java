/*
 * Copies one value from each of three providers into an AppHolder's package-private fields;
 * AppComponentImpl obtains it through create. Every injection calls get again on each provider, so
 * injecting the same holder twice fetches fresh values from the module.
 */
package com.fendevex.shindan.proCare.di3;

import com.fendevex.shindan.dal.storage.prefs.api.BasePrefHandler;
import com.fendevex.shindan.proCare.observer.ErrorObserver;
import com.fendevex.shindan.proCare.dao.DaoManager;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class AppHolder_MembersInjector implements MembersInjector<AppHolder> {
    private final Provider<DaoManager> daoManagerProvider;
    private final Provider<ErrorObserver> dataObserverProvider;
    private final Provider<BasePrefHandler> sharedPrefProvider;

    public AppHolder_MembersInjector(
            Provider<DaoManager> daoManagerProvider,
            Provider<ErrorObserver> dataObserverProvider,
            Provider<BasePrefHandler> sharedPrefProvider) {
        // Checked only with assertions enabled; otherwise a null provider is stored and fails with
        // a NullPointerException at injection time.
        assert daoManagerProvider != null;
        this.daoManagerProvider = daoManagerProvider;
        assert dataObserverProvider != null;
        this.dataObserverProvider = dataObserverProvider;
        assert sharedPrefProvider != null;
        this.sharedPrefProvider = sharedPrefProvider;
    }

    @Override
    public void injectMembers(AppHolder instance) {
        injectFields(instance);
    }

    public static MembersInjector<AppHolder> create(
            Provider<DaoManager> daoManagerProvider,
            Provider<ErrorObserver> dataObserverProvider,
            Provider<BasePrefHandler> sharedPrefProvider) {
        return new AppHolder_MembersInjector(
                daoManagerProvider, dataObserverProvider, sharedPrefProvider);
    }

    public void injectFields(AppHolder instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Fields are set in this order. If a later get throws, earlier fields keep their new
        // values and later ones keep their old ones.
        instance.daoManager = daoManagerProvider.get();
        instance.dataObserver = dataObserverProvider.get();
        instance.sharedPrefHandler = sharedPrefProvider.get();
    }
}

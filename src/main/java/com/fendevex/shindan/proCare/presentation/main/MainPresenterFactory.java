package com.fendevex.shindan.proCare.presentation.main;

import dagger.MembersInjector;

/**
 * Makes a new MainPresenter2 on every get() and passes it through MembersInjectors.injectMembers together with the
 * members injector.
 */
public final class MainPresenterFactory<V extends MainView> implements dagger.internal.Factory {
    private final MembersInjector<MainPresenter2<V>> membersInjector;

    @Override
    public Object get() {
        return createInstance();
    }

    public MainPresenterFactory(MembersInjector<MainPresenter2<V>> paramMembersInjector) {
        // The assert runs only when assertions are enabled; otherwise a null injector is stored.
        assert paramMembersInjector != null;
        this.membersInjector = paramMembersInjector;
    }

    public MainPresenter2<V> createInstance() {
        return dagger.internal.MembersInjectors.injectMembers(this.membersInjector, new MainPresenter2<V>());
    }

    public static <V extends MainView> dagger.internal.Factory<MainPresenter2<V>> create(MembersInjector<MainPresenter2<V>> paramMembersInjector) {
        return new MainPresenterFactory<V>(paramMembersInjector);
    }
}

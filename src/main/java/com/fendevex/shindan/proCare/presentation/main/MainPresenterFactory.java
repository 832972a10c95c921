/*
 * Builds main-screen presenters for the Dagger object graph: the static create wraps a members
 * injector in a factory, and each get or createInstance call yields a fresh, member-injected
 * presenter, so no instance is shared between callers.
 */
package com.fendevex.shindan.proCare.presentation.main;

import dagger.MembersInjector;

/**
 * Makes a new MainPresenterImpl on every get() and passes it through MembersInjectors.injectMembers together with the
 * members injector.
 */
public final class MainPresenterFactory<V extends MainView> implements dagger.internal.Factory {
    private final MembersInjector<MainPresenterImpl<V>> membersInjector;

    @Override
    public Object get() {
        return createInstance();
    }

    public MainPresenterFactory(MembersInjector<MainPresenterImpl<V>> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public MainPresenterImpl<V> createInstance() {
        return dagger.internal.MembersInjectors.injectMembers(this.membersInjector, new MainPresenterImpl<V>());
    }

    public static <V extends MainView> dagger.internal.Factory<MainPresenterImpl<V>> create(MembersInjector<MainPresenterImpl<V>> membersInjector) {
        return new MainPresenterFactory<V>(membersInjector);
    }
}

package com.fendevex.shindan.proCare.presentation.pairingcode;

import dagger.MembersInjector;

/**
 * Makes a new PairingCodePresenterImpl on every get() and passes it through dagger.a.c_2.a
 * together with the members injector.
 */
public final class PairingCodePresenterFactory<V extends PairingCodeView>
        implements dagger.a.b_2 {
    private final MembersInjector<PairingCodePresenterImpl<V>> membersInjector;

    @Override
    public Object get() {
        return createInstance();
    }

    public PairingCodePresenterFactory(MembersInjector<PairingCodePresenterImpl<V>> paramMembersInjector) {
        // The assert runs only when assertions are enabled; otherwise a null injector is stored.
        assert paramMembersInjector != null;
        this.membersInjector = paramMembersInjector;
    }

    public PairingCodePresenterImpl<V> createInstance() {
        return dagger.a.c_2.a(this.membersInjector, new PairingCodePresenterImpl<V>());
    }

    public static <V extends PairingCodeView> dagger.a.b_2<PairingCodePresenterImpl<V>> create(MembersInjector<PairingCodePresenterImpl<V>> paramMembersInjector) {
        return new PairingCodePresenterFactory<V>(paramMembersInjector);
    }
}

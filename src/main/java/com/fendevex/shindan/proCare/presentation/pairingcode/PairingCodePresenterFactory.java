/*
 * Supplies pairing-code presenters to the Dagger graph: create wraps a members injector, and each
 * get builds a new presenter with the no-argument constructor, which sets its loading flag to
 * false, then injects its members. Instances are never reused, so each starts able to forward one
 * payload.
 */
package com.fendevex.shindan.proCare.presentation.pairingcode;

import dagger.MembersInjector;

/**
 * Makes a new PairingCodePresenterImpl on every get() and passes it through MembersInjectors.injectMembers
 * together with the members injector.
 */
public final class PairingCodePresenterFactory<V extends PairingCodeView>
        implements dagger.internal.Factory {
    /**
     * Stored once in the constructor and applied to every presenter built.
     */
    private final MembersInjector<PairingCodePresenterImpl<V>> membersInjector;

    @Override
    public Object get() {
        return createInstance();
    }

    public PairingCodePresenterFactory(MembersInjector<PairingCodePresenterImpl<V>> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    public PairingCodePresenterImpl<V> createInstance() {
        return dagger.internal.MembersInjectors.injectMembers(this.membersInjector, new PairingCodePresenterImpl<V>());
    }

    public static <V extends PairingCodeView> dagger.internal.Factory<PairingCodePresenterImpl<V>> create(MembersInjector<PairingCodePresenterImpl<V>> membersInjector) {
        return new PairingCodePresenterFactory<V>(membersInjector);
    }
}

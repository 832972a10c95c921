/*
 * Sets the pairing-code fragment's presenter field from a provider. injectMembers casts any object
 * to the fragment, so another type throws ClassCastException, and a null fragment throws
 * NullPointerException.
 */
package com.fendevex.shindan.proCare.presentation.pairingcode;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class PairingCodeFragmentMembersInjector
        implements MembersInjector {
    private final Provider<PairingCodePresenter<PairingCodeView>> presenterProvider;

    @Override
    public void injectMembers(Object instance) {
        injectFragment((PairingCodeFragment) instance);
    }

    public PairingCodeFragmentMembersInjector(Provider<PairingCodePresenter<PairingCodeView>> presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<PairingCodeFragment> create(Provider<PairingCodePresenter<PairingCodeView>> presenterProvider) {
        return new PairingCodeFragmentMembersInjector(presenterProvider);
    }

    public void injectFragment(PairingCodeFragment pairingCodeFragment) {
        if (pairingCodeFragment == null)
            throw new NullPointerException("Cannot inject members into a null reference");
        // Calls the provider on each injection, so the binding behind it decides whether fragments
        // share a presenter.
        pairingCodeFragment.presenter = this.presenterProvider.get();
    }
}

/*
 * Produces the pairing-code presenter by pulling a PairingCodePresenterImpl from presenterProvider
 * and passing it to ActivityModule.providePairingCodePresenter. The factory keeps both
 * collaborators for its whole life and rebuilds nothing itself.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodePresenter;
import com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodePresenterImpl;
import com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodeView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class PairingCodePresenterFactory implements Factory<PairingCodePresenter<PairingCodeView>> {
    private final ActivityModule module;
    private final Provider<PairingCodePresenterImpl<PairingCodeView>> presenterProvider;

    @Override
    public PairingCodePresenter<PairingCodeView> get() {
        // Whether repeated calls share one implementation depends on how presenterProvider is
        // bound, since nothing is stored here. A null from the module throws with the given
        // message.
        return Preconditions.checkNotNull(module.providePairingCodePresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public PairingCodePresenterFactory(ActivityModule module, Provider<PairingCodePresenterImpl<PairingCodeView>> presenterProvider) {
        // This guard is active only with assertions enabled; otherwise a null module is accepted
        // here and fails in get.
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static Factory<PairingCodePresenter<PairingCodeView>> create(ActivityModule module, Provider<PairingCodePresenterImpl<PairingCodeView>> presenterProvider) {
        return new PairingCodePresenterFactory(module, presenterProvider);
    }
}

/*
 * Produces the select-mode presenter by feeding a SelectModePresenterImpl from presenterProvider
 * into ActivityModule.provideSelectModePresenter. The module and the provider are stored at
 * construction and used on every get.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.presentation.selectmode.SelectModePresenter;
import com.fendevex.shindan.proCare.presentation.selectmode.SelectModePresenterImpl;
import com.fendevex.shindan.proCare.presentation.selectmode.SelectModeView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SelectModePresenterFactory implements Factory<SelectModePresenter<SelectModeView>> {
    private final ActivityModule module;
    private final Provider<SelectModePresenterImpl<SelectModeView>> presenterProvider;

    @Override
    public SelectModePresenter<SelectModeView> get() {
        // The provider is consulted on each call and its result goes straight to the module. A
        // null return throws with this message.
        return Preconditions.checkNotNull(module.provideSelectModePresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public SelectModePresenterFactory(ActivityModule module, Provider<SelectModePresenterImpl<SelectModeView>> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static Factory<SelectModePresenter<SelectModeView>> create(ActivityModule module, Provider<SelectModePresenterImpl<SelectModeView>> presenterProvider) {
        // Equivalent to the constructor, but typed as Factory so callers see only the interface.
        return new SelectModePresenterFactory(module, presenterProvider);
    }
}

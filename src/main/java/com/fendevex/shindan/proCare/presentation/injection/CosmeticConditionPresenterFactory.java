/*
 * Produces the cosmetic-condition presenter for Dagger. It takes a CosmeticConditionPresenterImpl
 * from presenterProvider and passes it through ActivityModule.provideCosmeticConditionPresenter.
 * Both collaborators come in through the constructor or create and never change, and get does all
 * the work on each call.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionPresenter;
import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionPresenterImpl;
import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CosmeticConditionPresenterFactory implements Factory<CosmeticConditionPresenter<CosmeticConditionView>>  {
    private final ActivityModule module;
    private final Provider<CosmeticConditionPresenterImpl<CosmeticConditionView>> presenterProvider;

    @Override
    public CosmeticConditionPresenter<CosmeticConditionView> get() {
        // The provider is asked first and the module second. Whether each call yields a new
        // implementation depends on the provider's binding. A null from the module throws with
        // this message instead of being returned.
        return Preconditions.checkNotNull(module.provideCosmeticConditionPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public CosmeticConditionPresenterFactory(ActivityModule module, Provider<CosmeticConditionPresenterImpl<CosmeticConditionView>> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static Factory<CosmeticConditionPresenter<CosmeticConditionView>> create(ActivityModule module, Provider<CosmeticConditionPresenterImpl<CosmeticConditionView>> presenterProvider) {
        return new CosmeticConditionPresenterFactory(module, presenterProvider);
    }
}

/*
 * Produces the loading presenter by feeding a LoadingPresenterImpl from presenterProvider into
 * ActivityModule.provideLoadingPresenter. get repeats that on every call, using the two
 * collaborators stored at construction.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.presentation.loading.LoadingPresenter;
import com.fendevex.shindan.proCare.presentation.loading.LoadingPresenterImpl;
import com.fendevex.shindan.proCare.presentation.loading.LoadingView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoadingPresenterFactory implements Factory<LoadingPresenter<LoadingView>>  {
    private final ActivityModule module;
    private final Provider<LoadingPresenterImpl<LoadingView>> presenterProvider;

    @Override
    public LoadingPresenter<LoadingView> get() {
        // The provider must be asked before the module, because its result is the module's
        // argument. A null result throws with the given message.
        return Preconditions.checkNotNull(module.provideLoadingPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public LoadingPresenterFactory(ActivityModule module, Provider<LoadingPresenterImpl<LoadingView>> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    /**
     * Static entry point equivalent to the constructor; it returns the Factory type so callers
     * depend only on the interface.
     */
    public static Factory<LoadingPresenter<LoadingView>> create(ActivityModule module, Provider<LoadingPresenterImpl<LoadingView>> presenterProvider) {
        return new LoadingPresenterFactory(module, presenterProvider);
    }
}

/*
 * Produces the main presenter by taking a MainPresenterImpl from presenterProvider and routing it
 * through ActivityModule.provideMainPresenter. Both collaborators are set once and read on each
 * get.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.presentation.main.MainPresenter;
import com.fendevex.shindan.proCare.presentation.main.MainPresenterImpl;
import com.fendevex.shindan.proCare.presentation.main.MainView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class MainPresenterFactory implements Factory<MainPresenter<MainView>> {
    private final ActivityModule module;
    private final Provider<MainPresenterImpl<MainView>> presenterProvider;

    /**
     * Both arguments are asserted non-null, but the asserts only run with assertions enabled.
     */
    public MainPresenterFactory(ActivityModule module, Provider<MainPresenterImpl<MainView>> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    @Override
    public MainPresenter<MainView> get() {
        // Asks the provider, then the module, on every call. A null result throws with this
        // message rather than reaching the caller.
        return Preconditions.checkNotNull(module.provideMainPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<MainPresenter<MainView>> create(ActivityModule module, Provider<MainPresenterImpl<MainView>> presenterProvider) {
        return new MainPresenterFactory(module, presenterProvider);
    }
}

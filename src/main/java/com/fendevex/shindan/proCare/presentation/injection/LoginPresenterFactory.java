/*
 * Produces the login presenter by pulling a LoginPresenterImpl from presenterProvider and passing
 * it through ActivityModule.provideLoginPresenter. The two collaborators are fixed when the
 * factory is built and reused by every get.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.presentation.login.LoginPresenter;
import com.fendevex.shindan.proCare.presentation.login.LoginPresenterImpl;
import com.fendevex.shindan.proCare.presentation.login.LoginView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class LoginPresenterFactory implements Factory<LoginPresenter<LoginView>>  {
    private final ActivityModule module;
    private final Provider<LoginPresenterImpl<LoginView>> presenterProvider;

    @Override
    public LoginPresenter<LoginView> get() {
        // Nothing is cached, so each call asks the provider again. If the module returns null,
        // this throws with the given message.
        return Preconditions.checkNotNull(module.provideLoginPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public LoginPresenterFactory(ActivityModule module, Provider<LoginPresenterImpl<LoginView>> presenterProvider) {
        // Checked only when Java assertions are enabled; a null module would otherwise surface as
        // a failure inside get.
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static Factory<LoginPresenter<LoginView>> create(ActivityModule module, Provider<LoginPresenterImpl<LoginView>> presenterProvider) {
        return new LoginPresenterFactory(module, presenterProvider);
    }
}

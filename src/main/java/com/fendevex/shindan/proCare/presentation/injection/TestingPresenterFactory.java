/*
 * Produces the testing presenter by taking a TestingPresenterImpl from presenterProvider and
 * handing it to ActivityModule.provideTestingPresenter. The two collaborators are set once and
 * reused by every get.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.presentation.testing.TestingPresenter;
import com.fendevex.shindan.proCare.presentation.testing.TestingPresenterImpl;
import com.fendevex.shindan.proCare.presentation.testing.TestingView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TestingPresenterFactory implements Factory<TestingPresenter<TestingView>> {
    private final ActivityModule module;
    private final Provider<TestingPresenterImpl<TestingView>> presenterProvider;

    @Override
    public TestingPresenter<TestingView> get() {
        // The provider is called first because its result is the module's argument. A null result
        // throws with this message.
        return Preconditions.checkNotNull(module.provideTestingPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public TestingPresenterFactory(ActivityModule module, Provider<TestingPresenterImpl<TestingView>> presenterProvider) {
        // Effective only with assertions enabled; otherwise a null module slips through until get.
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static Factory<TestingPresenter<TestingView>> create(ActivityModule module, Provider<TestingPresenterImpl<TestingView>> presenterProvider) {
        return new TestingPresenterFactory(module, presenterProvider);
    }
}

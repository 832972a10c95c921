/*
 * Produces the tests-summary presenter by pulling a TestsSummaryPresenterImpl from
 * presenterProvider and routing it through ActivityModule.provideTestsSummaryPresenter. Both
 * collaborators are kept for the factory's lifetime, and get does all the work.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryPresenter;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryPresenterImpl;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class TestsSummaryPresenterFactory implements Factory<TestsSummaryPresenter<TestsSummaryView>>  {
    private final ActivityModule module;
    private final Provider<TestsSummaryPresenterImpl<TestsSummaryView>> presenterProvider;

    @Override
    public TestsSummaryPresenter<TestsSummaryView> get() {
        // Each call asks the provider again, and whether that gives a new implementation depends
        // on its binding. A null from the module throws with the given message.
        return Preconditions.checkNotNull(module.provideTestsSummaryPresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public TestsSummaryPresenterFactory(ActivityModule module, Provider<TestsSummaryPresenterImpl<TestsSummaryView>> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        // Stored after the assert, which only runs with assertions enabled; a null provider would
        // otherwise fail in get.
        this.presenterProvider = presenterProvider;
    }

    public static Factory<TestsSummaryPresenter<TestsSummaryView>> create(ActivityModule module, Provider<TestsSummaryPresenterImpl<TestsSummaryView>> presenterProvider) {
        return new TestsSummaryPresenterFactory(module, presenterProvider);
    }
}

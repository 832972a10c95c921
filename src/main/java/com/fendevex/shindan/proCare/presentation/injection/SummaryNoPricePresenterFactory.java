/*
 * Produces the summary presenter used when no price is shown. It takes a
 * SummaryNoPricePresenterImpl from presenterProvider and passes it through
 * ActivityModule.provideSummaryNoPricePresenter. It is separate from the with-price factory, and
 * each one yields only its own presenter type.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPricePresenter;
import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPricePresenterImpl;
import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPriceView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SummaryNoPricePresenterFactory implements Factory<SummaryNoPricePresenter<SummaryNoPriceView>>  {
    private final ActivityModule module;
    private final Provider<SummaryNoPricePresenterImpl<SummaryNoPriceView>> presenterProvider;

    @Override
    public SummaryNoPricePresenter<SummaryNoPriceView> get() {
        // Runs provider then module on each call, with no caching here. A null from the module
        // throws with the given message.
        return Preconditions.checkNotNull(module.provideSummaryNoPricePresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public SummaryNoPricePresenterFactory(ActivityModule module, Provider<SummaryNoPricePresenterImpl<SummaryNoPriceView>> presenterProvider) {
        // The asserts only run with assertions enabled. A null module or provider would otherwise
        // be stored and fail at the first get.
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static Factory<SummaryNoPricePresenter<SummaryNoPriceView>> create(ActivityModule module, Provider<SummaryNoPricePresenterImpl<SummaryNoPriceView>> presenterProvider) {
        return new SummaryNoPricePresenterFactory(module, presenterProvider);
    }
}

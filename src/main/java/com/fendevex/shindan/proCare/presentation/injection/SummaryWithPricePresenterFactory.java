/*
 * Produces the summary presenter used when a price is shown. It pulls a
 * SummaryWithPricePresenterImpl from presenterProvider and passes it through
 * ActivityModule.provideSummaryWithPricePresenter. Both collaborators are fixed at construction,
 * and get repeats the same two steps each time.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import javax.inject.Provider;

import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPricePresenter;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPricePresenterImpl;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPriceView;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class SummaryWithPricePresenterFactory implements Factory<SummaryWithPricePresenter<SummaryWithPriceView>> {
    private final ActivityModule module;
    private final Provider<SummaryWithPricePresenterImpl<SummaryWithPriceView>> presenterProvider;

    @Override
    public SummaryWithPricePresenter<SummaryWithPriceView> get() {
        // Nothing is stored between calls, so instance sharing depends on presenterProvider. If
        // the module returns null, this throws with the given message.
        return Preconditions.checkNotNull(module.provideSummaryWithPricePresenter(presenterProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public SummaryWithPricePresenterFactory(ActivityModule module, Provider<SummaryWithPricePresenterImpl<SummaryWithPriceView>> presenterProvider) {
        assert module != null;
        this.module = module;
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static Factory<SummaryWithPricePresenter<SummaryWithPriceView>> create(ActivityModule module, Provider<SummaryWithPricePresenterImpl<SummaryWithPriceView>> presenterProvider) {
        // Same effect as the constructor, exposed through the Factory interface.
        return new SummaryWithPricePresenterFactory(module, presenterProvider);
    }
}

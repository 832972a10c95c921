/*
 * Dagger factory for the presenter implementation. Each get call builds a new instance and then
 * runs the members injector on it. Nothing is cached, so every request yields a separate
 * presenter.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

@SuppressWarnings("unchecked")
public final class SummaryWithPricePresenterFactory<V extends SummaryWithPriceView>
        implements Factory<SummaryWithPricePresenterImpl<V>> {
    private final MembersInjector<SummaryWithPricePresenterImpl<V>> membersInjector;

    public SummaryWithPricePresenterFactory(MembersInjector<SummaryWithPricePresenterImpl<V>> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public SummaryWithPricePresenterImpl<V> get() {
        return newPresenter();
    }

    public SummaryWithPricePresenterImpl<V> newPresenter() {
        // Constructs the presenter first and then injects its members, so the constructor cannot
        // rely on injected fields.
        return MembersInjectors.injectMembers(membersInjector, new SummaryWithPricePresenterImpl<V>());
    }

    public static <V extends SummaryWithPriceView> Factory<SummaryWithPricePresenterImpl<V>> create(
                       MembersInjector<SummaryWithPricePresenterImpl<V>> membersInjector) {
        return new SummaryWithPricePresenterFactory<V>(membersInjector);
    }
}

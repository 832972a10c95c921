/*
 * Dagger factory that builds a new presenter on each get() call and runs member injection on it
 * before returning it.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice;

import dagger.MembersInjector;
import dagger.internal.Factory;
import dagger.internal.MembersInjectors;

public final class SummaryNoPricePresenter_Factory<V extends SummaryNoPriceView> implements Factory<SummaryNoPricePresenterImpl<V>> {
    private final MembersInjector<SummaryNoPricePresenterImpl<V>> injector;

    public SummaryNoPricePresenter_Factory(MembersInjector<SummaryNoPricePresenterImpl<V>> injector) {
        assert injector != null;
        this.injector = injector;
    }

    @Override
    public SummaryNoPricePresenterImpl<V> get() {
        // The raw construction and cast drop the type parameter, so V is not checked at run time.
        return (SummaryNoPricePresenterImpl) MembersInjectors.injectMembers(this.injector, new SummaryNoPricePresenterImpl());
    }

    public static <V extends SummaryNoPriceView> Factory<SummaryNoPricePresenterImpl<V>> create(MembersInjector<SummaryNoPricePresenterImpl<V>> injector) {
        return new SummaryNoPricePresenter_Factory(injector);
    }
}

/*
 * Dagger members injector that fills the fragment's presenter field from a Provider.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class SummaryNoPriceFragment_MembersInjector implements MembersInjector<SummaryNoPriceFragment> {
    private final Provider<SummaryNoPricePresenter<SummaryNoPriceView>> presenterProvider;

    public SummaryNoPriceFragment_MembersInjector(Provider<SummaryNoPricePresenter<SummaryNoPriceView>> presenterProvider) {
        // The assert only runs when assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SummaryNoPriceFragment> create(Provider<SummaryNoPricePresenter<SummaryNoPriceView>> presenterProvider) {
        return new SummaryNoPriceFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SummaryNoPriceFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        } else {
            // Each injection takes a fresh value from the provider; a null instance throws
            // NullPointerException first.
            instance.presenter = this.presenterProvider.get();
        }
    }
}

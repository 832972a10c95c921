/*
 * Dagger members injector that sets the fragment's presenter field from a Provider. create wraps
 * the provider, and injectMembers assigns a presenter to each fragment passed in.
 */
package com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice;

import dagger.MembersInjector;

import javax.inject.Provider;

@SuppressWarnings("unchecked")
public final class SummaryWithPriceFragment_MembersInjector
        implements MembersInjector<SummaryWithPriceFragment> {
    private final Provider<SummaryWithPricePresenter<SummaryWithPriceView>> presenterProvider;

    public SummaryWithPriceFragment_MembersInjector(
                       Provider<SummaryWithPricePresenter<SummaryWithPriceView>> presenterProvider) {
        // The assert is checked only when Java assertions are enabled.
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<SummaryWithPriceFragment> create(
                       Provider<SummaryWithPricePresenter<SummaryWithPriceView>> presenterProvider) {
        return new SummaryWithPriceFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(SummaryWithPriceFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each call asks the provider again, so whether fragments share a presenter depends on the
        // provider.
        instance.presenter = presenterProvider.get();
    }
}

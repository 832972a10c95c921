/*
 * Fills BookDeviceFragment's injected presenter field from a provider; injectMembers and
 * injectFragment do the same work. A null fragment throws NullPointerException. The non-null
 * provider check is a Java assert, so it runs only with assertions enabled.
 */
package com.fendevex.shindan.proCare.presentation.bookdevice;

import dagger.MembersInjector;

import javax.inject.Provider;

/**
 * A {@link MembersInjector} implementation for {@link BookDeviceFragment}.
 */
public final class BookDeviceFragment_MembersInjector
        implements MembersInjector<BookDeviceFragment> {
    private final Provider<BookDevicePresenter<BookDeviceView>>
            presenterProvider;

    public BookDeviceFragment_MembersInjector(
            Provider<BookDevicePresenter<BookDeviceView>>
                    presenterProvider) {
        assert presenterProvider != null;
        this.presenterProvider = presenterProvider;
    }

    public static MembersInjector<BookDeviceFragment> create(
            Provider<BookDevicePresenter<BookDeviceView>>
                    presenterProvider) {
        return new BookDeviceFragment_MembersInjector(presenterProvider);
    }

    @Override
    public void injectMembers(BookDeviceFragment instance) {
        injectFragment(instance);
    }

    public void injectFragment(BookDeviceFragment instance) {
        if (instance == null) {
            throw new NullPointerException("Cannot inject members into a null reference");
        }
        // Each injection takes a fresh get() from the provider, whose scope decides whether
        // instances are shared.
        instance.presenter = presenterProvider.get();
    }
}

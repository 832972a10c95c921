/*
 * Supplies BookDevicePresenter instances: each get() constructs a new presenter, then runs the
 * members injector on it before returning it.
 */
package com.fendevex.shindan.proCare.presentation.bookdevice;

import dagger.MembersInjector;

/**
 * A factory for {@link BookDevicePresenter}.
 */
public final class BookDevicePresenter_Factory<V extends BookDeviceView>
        implements dagger.internal.Factory<BookDevicePresenter<V>> {
    private final MembersInjector<BookDevicePresenter<V>> membersInjector;

    public BookDevicePresenter_Factory(
            MembersInjector<BookDevicePresenter<V>> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public BookDevicePresenter<V> get() {
        // The presenter's constructor sets loading to false, so each instance from here starts
        // able to post one payload.
        return dagger.internal.MembersInjectors.injectMembers(membersInjector, new BookDevicePresenter<V>());
    }

    public static <V extends BookDeviceView> dagger.internal.Factory<BookDevicePresenter<V>>
    create(MembersInjector<BookDevicePresenter<V>> membersInjector) {
        return new BookDevicePresenter_Factory<V>(membersInjector);
    }
}

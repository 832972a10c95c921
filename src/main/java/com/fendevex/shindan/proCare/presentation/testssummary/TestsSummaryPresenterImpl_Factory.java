package com.fendevex.shindan.proCare.presentation.testssummary;

import dagger.MembersInjector;

public final class TestsSummaryPresenterImpl_Factory<V extends TestsSummaryView>
        implements dagger.internal.Factory<TestsSummaryPresenterImpl<V>> {
    private final MembersInjector<TestsSummaryPresenterImpl<V>> membersInjector;

    public TestsSummaryPresenterImpl_Factory(MembersInjector<TestsSummaryPresenterImpl<V>> membersInjector) {
        assert membersInjector != null;
        this.membersInjector = membersInjector;
    }

    @Override
    public TestsSummaryPresenterImpl<V> get() {
        return dagger.internal.MembersInjectors.injectMembers(membersInjector, new TestsSummaryPresenterImpl<V>());
    }

    public static <V extends TestsSummaryView> dagger.internal.Factory<TestsSummaryPresenterImpl<V>>
    create(MembersInjector<TestsSummaryPresenterImpl<V>> membersInjector) {
        return new TestsSummaryPresenterImpl_Factory<V>(membersInjector);
    }
}

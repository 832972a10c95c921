/*
 * Assembles the presentation-layer Dagger component that fills each screen's presenter field. A
 * builder must receive an ActivityModule and an AppComponent before build() constructs the
 * component. The constructor runs initialize once to fill every provider and members-injector
 * field. Each inject overload then hands its activity or fragment to the matching members
 * injector, which reads from the providers built in initialize. The fields are the only state and
 * are written only during construction, so one built component serves repeated injections.
 */
package com.fendevex.shindan.proCare.presentation.component;

import com.fendevex.shindan.proCare.presentation.bookdevice.BookDeviceFragment;
import com.fendevex.shindan.proCare.presentation.bookdevice.BookDevicePresenter;
import com.fendevex.shindan.proCare.presentation.bookdevice.BookDevicePresenter_Factory;
import com.fendevex.shindan.proCare.presentation.bookdevice.BookDeviceFragment_MembersInjector;
import com.fendevex.shindan.proCare.presentation.bookdevice.BookDeviceView;
import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionFragment;
import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionFragmentMembersInjector;
import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionView;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoFragment;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoFragmentMembersInjector;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoPresenterImpl_Factory;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoView;
import com.fendevex.shindan.proCare.presentation.endsession.EndSessionFragment;
import com.fendevex.shindan.proCare.presentation.endsession.EndSessionFragmentInjector;
import com.fendevex.shindan.proCare.presentation.endsession.EndSessionPresenterFactory;
import com.fendevex.shindan.proCare.presentation.endsession.EndSessionView;
import com.fendevex.shindan.proCare.presentation.injection.ActivityModule;
import com.fendevex.shindan.proCare.presentation.injection.CosmeticConditionPresenterFactory;
import com.fendevex.shindan.proCare.presentation.injection.DeviceInfoPresenterFactory;
import com.fendevex.shindan.proCare.presentation.injection.LoadingPresenterFactory;
import com.fendevex.shindan.proCare.presentation.injection.LoginPresenterFactory;
import com.fendevex.shindan.proCare.presentation.injection.MainPresenterFactory;
import com.fendevex.shindan.proCare.presentation.injection.PairingCodePresenterFactory;
import com.fendevex.shindan.proCare.presentation.injection.SelectModePresenterFactory;
import com.fendevex.shindan.proCare.presentation.injection.SummaryNoPricePresenterFactory;
import com.fendevex.shindan.proCare.presentation.injection.SummaryWithPricePresenterFactory;
import com.fendevex.shindan.proCare.presentation.injection.TestingPresenterFactory;
import com.fendevex.shindan.proCare.presentation.injection.TestsSummaryPresenterFactory;
import com.fendevex.shindan.proCare.presentation.loading.LoadingFragment;
import com.fendevex.shindan.proCare.presentation.loading.LoadingFragmentInjector;
import com.fendevex.shindan.proCare.presentation.loading.LoadingView;
import com.fendevex.shindan.proCare.presentation.login.LoginFragment;
import com.fendevex.shindan.proCare.presentation.login.LoginFragment_MembersInjector;
import com.fendevex.shindan.proCare.presentation.login.LoginPresenter_Factory;
import com.fendevex.shindan.proCare.presentation.login.LoginView;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.shindan.proCare.presentation.main.MainActivity_MembersInjector;
import com.fendevex.shindan.proCare.presentation.main.MainView;
import com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodeFragment;
import com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodeFragmentMembersInjector;
import com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodeView;
import com.fendevex.shindan.proCare.presentation.pairingloading.PairingLoadingFragment;
import com.fendevex.shindan.proCare.presentation.pairingloading.PairingLoadingFragmentMembersInjector;
import com.fendevex.shindan.proCare.presentation.pairingloading.PairingLoadingPresenterFactory;
import com.fendevex.shindan.proCare.presentation.pairingloading.PairingLoadingPresenterImpl;
import com.fendevex.shindan.proCare.presentation.pairingloading.PairingLoadingView;
import com.fendevex.shindan.proCare.presentation.selectmode.SelectModeFragment;
import com.fendevex.shindan.proCare.presentation.selectmode.SelectModeFragmentMembersInjector;
import com.fendevex.shindan.proCare.presentation.selectmode.SelectModeView;
import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPriceFragment;
import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPriceFragment_MembersInjector;
import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPricePresenter_Factory;
import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPriceView;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPriceFragment;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPriceFragment_MembersInjector;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPriceView;
import com.fendevex.shindan.proCare.presentation.testing.TestingFragment;
import com.fendevex.shindan.proCare.presentation.testing.TestingFragmentMembersInjector;
import com.fendevex.shindan.proCare.presentation.testing.TestingPresenterImpl_Factory;
import com.fendevex.shindan.proCare.presentation.testing.TestingView;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryFragment;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryFragmentMembersInjector;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryPresenter;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryPresenterImpl;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryPresenterImpl_Factory;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryView;

import dagger.MembersInjector;
import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Every inject overload depends on a field that initialize sets, and those fields stay null until
 * the constructor returns. That is why the constructor is private and reached only through
 * PresentationComponentBuilder.build().
 */
public final class PresentationComponentImpl implements PresentationComponent {

    /**
     * The assert only runs when the JVM has assertions enabled. build() passes its own builder, so
     * the shown callers never hand in null.
     */
    private PresentationComponentImpl(PresentationComponentBuilder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    /**
     * Returns a fresh, empty builder on each call. Two components built from two builders
     * therefore hold separate provider fields and separate cached presenters.
     */
    public static PresentationComponentBuilder builder() {
        return new PresentationComponentBuilder();
    }

    /**
     * Each screen is wired in three steps, in this order, because each create call takes the
     * provider made in the step before it: the presenter impl provider, then the presenter
     * provider from the screen's factory together with builder.activityModule, then the fragment
     * injector. Moving a line above its input would hand a null field to create. A new screen
     * needs its fields, a group here and an inject override.
     */
    private void initialize(final PresentationComponentBuilder builder) {
        // The fully qualified MainPresenterFactory from the main package makes the impl provider.
        // The imported MainPresenterFactory from the injection package on the next line takes the
        // module. Both share a simple name, so the qualified form keeps them apart. The no-op
        // members injector means this provider adds no field injection to the impl it returns.
        this.mainPresenterImplProvider = com.fendevex.shindan.proCare.presentation.main.MainPresenterFactory.create(MembersInjectors.noOp());
        // The factory's provider is passed through DoubleCheck.provider before it is stored. Every
        // screen that has a presenter factory stores its presenter provider the same way.
        this.mainPresenterProvider = dagger.internal.DoubleCheck.provider(MainPresenterFactory.create(builder.activityModule, mainPresenterImplProvider));
        // Because mainPresenterProvider goes through DoubleCheck, every inject(MainActivity) on
        // one component gets the same presenter instance. A component built from a new builder
        // gets its own.
        this.mainActivityMembersInjector = MainActivity_MembersInjector.create(mainPresenterProvider);

        // Device info repeats the main chain. Its impl factory, DeviceInfoPresenterImpl_Factory,
        // is imported directly, so no qualified name is needed here.
        this.deviceInfoPresenterImplProvider = DeviceInfoPresenterImpl_Factory.create(MembersInjectors.noOp());
        this.deviceInfoPresenterProvider = dagger.internal.DoubleCheck.provider(DeviceInfoPresenterFactory.create(builder.activityModule, deviceInfoPresenterImplProvider));
        this.deviceInfoFragmentMembersInjector = DeviceInfoFragmentMembersInjector.create(deviceInfoPresenterProvider);

        // Login repeats the three-step chain, so all LoginFragment injections on this component
        // share one cached presenter.
        this.loginPresenterImplProvider = LoginPresenter_Factory.create(MembersInjectors.noOp());
        this.loginPresenterProvider = dagger.internal.DoubleCheck.provider(LoginPresenterFactory.create(builder.activityModule, loginPresenterImplProvider));
        this.loginFragmentMembersInjector = LoginFragment_MembersInjector.create(loginPresenterProvider);

        // Testing follows the same chain. Its impl provider is read only as the second argument to
        // TestingPresenterFactory.create and is never read by an inject overload.
        this.testingPresenterImplProvider = TestingPresenterImpl_Factory.create(MembersInjectors.noOp());
        this.testingPresenterProvider = dagger.internal.DoubleCheck.provider(TestingPresenterFactory.create(builder.activityModule, testingPresenterImplProvider));
        this.testingFragmentMembersInjector = TestingFragmentMembersInjector.create(testingPresenterProvider);

        // Two CosmeticConditionPresenterFactory classes are in play. The qualified one from the
        // cosmeticcondition package builds the impl, and the imported one from the injection
        // package on the next line builds the presenter from the module.
        this.cosmeticConditionPresenterImplProvider = com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionPresenterFactory.create(MembersInjectors.noOp());
        this.cosmeticConditionPresenterProvider = dagger.internal.DoubleCheck.provider(CosmeticConditionPresenterFactory.create(builder.activityModule, cosmeticConditionPresenterImplProvider));
        this.cosmeticConditionFragmentMembersInjector = CosmeticConditionFragmentMembersInjector.create(cosmeticConditionPresenterProvider);

        // Same name split as cosmetic condition: the summaryWithPrice package factory makes the
        // impl, and the injection package factory makes the cached presenter.
        this.summaryWithPricePresenterImplProvider = com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPricePresenterFactory.create(MembersInjectors.noOp());
        this.summaryWithPricePresenterProvider = dagger.internal.DoubleCheck.provider(SummaryWithPricePresenterFactory.create(builder.activityModule, summaryWithPricePresenterImplProvider));
        this.summaryWithPriceFragmentMembersInjector = SummaryWithPriceFragment_MembersInjector.create(summaryWithPricePresenterProvider);

        // The no-price summary takes its impl from SummaryNoPricePresenter_Factory, so no
        // qualified name is needed. Its presenter is still cached through DoubleCheck.
        this.summaryNoPricePresenterImplProvider = SummaryNoPricePresenter_Factory.create(MembersInjectors.noOp());
        this.summaryNoPricePresenterProvider = dagger.internal.DoubleCheck.provider(SummaryNoPricePresenterFactory.create(builder.activityModule, summaryNoPricePresenterImplProvider));
        this.summaryNoPriceFragmentMembersInjector = SummaryNoPriceFragment_MembersInjector.create(summaryNoPricePresenterProvider);

        // Loading, select mode and pairing code each use a qualified impl factory from their own
        // package and the imported injection factory for the presenter, so these three groups read
        // alike.
        this.loadingPresenterImplProvider = com.fendevex.shindan.proCare.presentation.loading.LoadingPresenterFactory.create(MembersInjectors.noOp());
        this.loadingPresenterProvider = dagger.internal.DoubleCheck.provider(LoadingPresenterFactory.create(builder.activityModule, loadingPresenterImplProvider));
        this.loadingFragmentMembersInjector = LoadingFragmentInjector.create(loadingPresenterProvider);

        this.selectModePresenterImplProvider = com.fendevex.shindan.proCare.presentation.selectmode.SelectModePresenterFactory.create(MembersInjectors.noOp());
        this.selectModePresenterProvider = dagger.internal.DoubleCheck.provider(SelectModePresenterFactory.create(builder.activityModule, selectModePresenterImplProvider));
        this.selectModeFragmentMembersInjector = SelectModeFragmentMembersInjector.create(selectModePresenterProvider);

        this.pairingCodePresenterImplProvider = com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodePresenterFactory.create(MembersInjectors.noOp());
        this.pairingCodePresenterProvider = dagger.internal.DoubleCheck.provider(PairingCodePresenterFactory.create(builder.activityModule, pairingCodePresenterImplProvider));
        this.pairingCodeFragmentMembersInjector = PairingCodeFragmentMembersInjector.create(pairingCodePresenterProvider);

        // End session has no presenter factory step and does not take builder.activityModule. Its
        // fragment injector receives the impl provider directly, and book device and pairing
        // loading below follow the same shape.
        this.endSessionPresenterImplProvider = EndSessionPresenterFactory.create(MembersInjectors.noOp());
        // The impl provider reaches the injector without DoubleCheck, so this component does not
        // cache the end session presenter. Whether repeated injections share one instance rests on
        // EndSessionPresenterFactory.
        this.endSessionFragmentMembersInjector = EndSessionFragmentInjector.create(endSessionPresenterImplProvider);

        // BookDevicePresenter_Factory yields the presenter type directly, and it goes into the
        // fragment injector uncached. This screen therefore has no impl field and no module step.
        this.bookDevicePresenterProvider = BookDevicePresenter_Factory.create(MembersInjectors.noOp());
        this.bookDeviceFragmentMembersInjector = BookDeviceFragment_MembersInjector.create(bookDevicePresenterProvider);

        // Tests summary returns to the cached three-step chain. Where a group sits among the
        // others does not matter; only the order inside the group does.
        this.testsSummaryPresenterImplProvider = TestsSummaryPresenterImpl_Factory.create(MembersInjectors.noOp());
        this.testsSummaryPresenterProvider = dagger.internal.DoubleCheck.provider(TestsSummaryPresenterFactory.create(builder.activityModule, testsSummaryPresenterImplProvider));
        this.testsSummaryFragmentMembersInjector = TestsSummaryFragmentMembersInjector.create(testsSummaryPresenterProvider);

        // Pairing loading closes initialize with the two-step shape, so it has no interface-typed
        // presenter field. Its injector reads the uncached impl provider.
        this.pairingLoadingPresenterImplProvider = PairingLoadingPresenterFactory.create(MembersInjectors.noOp());
        this.pairingLoadingFragmentMembersInjector = PairingLoadingFragmentMembersInjector.create(pairingLoadingPresenterImplProvider);
    }

    @Override
    public void inject(MainActivity activity) {
        // Delegates to the injector built in initialize. The overload is picked by the argument's
        // static type at compile time, and every inject below works the same way.
        mainActivityMembersInjector.injectMembers(activity);
    }

    /**
     * Fields sit beside their inject override rather than at the top of the class. Java lets
     * methods use fields declared later in the class body, so this placement has no effect on the
     * order in initialize.
     */
    private MembersInjector<SelectModeFragment> selectModeFragmentMembersInjector;
    private Provider<com.fendevex.shindan.proCare.presentation.selectmode.SelectModePresenterImpl<SelectModeView>> selectModePresenterImplProvider;
    /**
     * The interface-typed provider is the one the fragment injector receives. The Impl-typed field
     * above it only feeds the module factory.
     */
    private Provider<com.fendevex.shindan.proCare.presentation.selectmode.SelectModePresenter<SelectModeView>> selectModePresenterProvider;
    @Override
    public void inject(SelectModeFragment fragment) {
        selectModeFragmentMembersInjector.injectMembers(fragment);
    }

    private MembersInjector<LoadingFragment> loadingFragmentMembersInjector;
    /**
     * Read only in initialize, as the second argument to LoadingPresenterFactory.create.
     */
    private Provider<com.fendevex.shindan.proCare.presentation.loading.LoadingPresenterImpl<LoadingView>> loadingPresenterImplProvider;
    private Provider<com.fendevex.shindan.proCare.presentation.loading.LoadingPresenter<LoadingView>> loadingPresenterProvider;
    @Override
    public void inject(LoadingFragment fragment) {
        loadingFragmentMembersInjector.injectMembers(fragment);
    }

    private MembersInjector<SummaryNoPriceFragment> summaryNoPriceFragmentMembersInjector;
    private Provider<com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPricePresenterImpl<SummaryNoPriceView>> summaryNoPricePresenterImplProvider;
    private Provider<com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPricePresenter<SummaryNoPriceView>> summaryNoPricePresenterProvider;
    @Override
    public void inject(SummaryNoPriceFragment fragment) {
        summaryNoPriceFragmentMembersInjector.injectMembers(fragment);
    }

    private MembersInjector<SummaryWithPriceFragment> summaryWithPriceFragmentMembersInjector;
    private Provider<com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPricePresenterImpl<SummaryWithPriceView>> summaryWithPricePresenterImplProvider;
    private Provider<com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPricePresenter<SummaryWithPriceView>> summaryWithPricePresenterProvider;
    @Override
    public void inject(SummaryWithPriceFragment fragment) {
        summaryWithPriceFragmentMembersInjector.injectMembers(fragment);
    }

    private MembersInjector<CosmeticConditionFragment> cosmeticConditionFragmentMembersInjector;
    private Provider<com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionPresenterImpl<CosmeticConditionView>> cosmeticConditionPresenterImplProvider;
    private Provider<com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionPresenter<CosmeticConditionView>> cosmeticConditionPresenterProvider;
    @Override
    public void inject(CosmeticConditionFragment fragment) {
        cosmeticConditionFragmentMembersInjector.injectMembers(fragment);
    }

    private MembersInjector<TestingFragment> testingFragmentMembersInjector;
    private Provider<com.fendevex.shindan.proCare.presentation.testing.TestingPresenterImpl<TestingView>> testingPresenterImplProvider;
    private Provider<com.fendevex.shindan.proCare.presentation.testing.TestingPresenter<TestingView>> testingPresenterProvider;
    @Override
    public void inject(TestingFragment fragment) {
        testingFragmentMembersInjector.injectMembers(fragment);
    }

    private MembersInjector<LoginFragment> loginFragmentMembersInjector;
    private Provider<com.fendevex.shindan.proCare.presentation.login.LoginPresenterImpl<LoginView>> loginPresenterImplProvider;
    private Provider<com.fendevex.shindan.proCare.presentation.login.LoginPresenter<LoginView>> loginPresenterProvider;
    @Override
    public void inject(LoginFragment fragment) {
        loginFragmentMembersInjector.injectMembers(fragment);
    }

    private MembersInjector<DeviceInfoFragment> deviceInfoFragmentMembersInjector;
    private Provider<com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoPresenterImpl<DeviceInfoView>> deviceInfoPresenterImplProvider;
    private Provider<com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoPresenter<DeviceInfoView>> deviceInfoPresenterProvider;

    @Override
    public void inject(DeviceInfoFragment fragment) {
        deviceInfoFragmentMembersInjector.injectMembers(fragment);

    }


    /**
     * Main's fields are grouped here with no inject beside them; inject(MainActivity) sits
     * directly after initialize.
     */
    private MembersInjector<MainActivity> mainActivityMembersInjector;
    private Provider<com.fendevex.shindan.proCare.presentation.main.MainPresenterImpl<MainView>> mainPresenterImplProvider;
    private Provider<com.fendevex.shindan.proCare.presentation.main.MainPresenter<MainView>> mainPresenterProvider;

    private MembersInjector<PairingLoadingFragment> pairingLoadingFragmentMembersInjector;
    /**
     * Only an Impl-typed provider exists for pairing loading, matching its two-step wiring in
     * initialize.
     */
    private Provider<PairingLoadingPresenterImpl<PairingLoadingView>> pairingLoadingPresenterImplProvider;

    @Override
    public void inject(PairingLoadingFragment fragment) {
        pairingLoadingFragmentMembersInjector.injectMembers(fragment);

    }

    @Override
    public void inject(PairingCodeFragment fragment) {
        // The pairing code injector reads a DoubleCheck-cached provider, unlike pairing loading
        // above.
        pairingCodeFragmentMembersInjector.injectMembers(fragment);
    }

    @Override
    public void inject(TestsSummaryFragment fragment) {
        // Reads the cached interface-typed provider, so repeated tests summary injections on one
        // component share a presenter.
        testsSummaryFragmentMembersInjector.injectMembers(fragment);

    }

    @Override
    public void inject(BookDeviceFragment fragment) {
        // The book device injector reads the provider that initialize stored straight from
        // BookDevicePresenter_Factory.
        bookDeviceFragmentMembersInjector.injectMembers(fragment);

    }

    @Override
    public void inject(EndSessionFragment fragment) {
        // The end session injector reads the Impl-typed provider, since this screen has no
        // interface-typed presenter field.
        endSessionFragmentMembersInjector.injectMembers(fragment);
    }

    /**
     * End session declares only an injector and an impl provider, matching its two-step wiring.
     */
    private MembersInjector<EndSessionFragment> endSessionFragmentMembersInjector;
    private Provider<com.fendevex.shindan.proCare.presentation.endsession.EndSessionPresenterImpl<EndSessionView>> endSessionPresenterImplProvider;
    private MembersInjector<BookDeviceFragment> bookDeviceFragmentMembersInjector;
    /**
     * Typed on BookDevicePresenter itself; book device has no separate Impl class.
     */
    private Provider<BookDevicePresenter<BookDeviceView>> bookDevicePresenterProvider;
    private MembersInjector<TestsSummaryFragment> testsSummaryFragmentMembersInjector;
    /**
     * Feeds TestsSummaryPresenterFactory only. The field below holds the cached provider that the
     * fragment injector reads.
     */
    private Provider<TestsSummaryPresenterImpl<TestsSummaryView>> testsSummaryPresenterImplProvider;
    private Provider<TestsSummaryPresenter<TestsSummaryView>> testsSummaryPresenterProvider;
    private MembersInjector<PairingCodeFragment> pairingCodeFragmentMembersInjector;
    private Provider<com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodePresenterImpl<PairingCodeView>> pairingCodePresenterImplProvider;
    private Provider<com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodePresenter<PairingCodeView>> pairingCodePresenterProvider;

    /**
     * Collects the two required inputs. Each setter rejects null at once, and build() rejects any
     * input still missing, so a component never starts with a null field here.
     */
    public static final class PresentationComponentBuilder {
        /**
         * Set only by presentationModule. initialize passes this same instance to each of the
         * eleven module-based presenter factories.
         */
        private ActivityModule activityModule;
        private AppComponent appComponent;

        private PresentationComponentBuilder() {
        }

        /**
         * The checks run in order. With neither setter called, the message names ActivityModule;
         * after presentationModule alone, it names AppComponent. Only then is the constructor
         * reached.
         */
        public PresentationComponent build() {
            if (this.activityModule == null) {
                throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
            }
            if (this.appComponent == null) {
                throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
            }
            return new PresentationComponentImpl(this);
        }

        /**
         * The value is stored in the field named activityModule. A null argument fails here with a
         * NullPointerException, so the check in build() only catches a setter that was never
         * called. If the setter is called twice, the last value wins.
         */
        public PresentationComponentBuilder presentationModule(ActivityModule activityModule) {
            this.activityModule = Preconditions.checkNotNull(activityModule);
            return this;
        }

        /**
         * Returns this builder so that calls chain, for example
         * builder().presentationModule(m).appComponent(a).build().
         */
        public PresentationComponentBuilder appComponent(AppComponent appComponent) {
            this.appComponent = Preconditions.checkNotNull(appComponent);
            return this;
        }
    }
}

/*
 * Hands one Activity to Dagger under two types and binds each screen's presenter interface to its
 * implementation class, with each presenter typed by its own view. Dagger fills the implementation
 * argument of every provide method from its graph, and the method passes it straight back, so the
 * module does no construction of its own. The presenter factories in this package each call one of
 * these methods and add a null check around the result. Context here resolves to the activity, not
 * the application.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import android.app.Activity;
import android.content.Context;

import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionPresenter;
import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionPresenterImpl;
import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionView;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoPresenter;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoPresenterImpl;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoView;
import com.fendevex.shindan.proCare.presentation.loading.LoadingPresenter;
import com.fendevex.shindan.proCare.presentation.loading.LoadingPresenterImpl;
import com.fendevex.shindan.proCare.presentation.loading.LoadingView;
import com.fendevex.shindan.proCare.presentation.login.LoginPresenter;
import com.fendevex.shindan.proCare.presentation.login.LoginPresenterImpl;
import com.fendevex.shindan.proCare.presentation.login.LoginView;
import com.fendevex.shindan.proCare.presentation.main.MainPresenter;
import com.fendevex.shindan.proCare.presentation.main.MainPresenterImpl;
import com.fendevex.shindan.proCare.presentation.main.MainView;
import com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodePresenter;
import com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodePresenterImpl;
import com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodeView;
import com.fendevex.shindan.proCare.presentation.selectmode.SelectModePresenter;
import com.fendevex.shindan.proCare.presentation.selectmode.SelectModePresenterImpl;
import com.fendevex.shindan.proCare.presentation.selectmode.SelectModeView;
import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPricePresenter;
import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPricePresenterImpl;
import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPriceView;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPricePresenter;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPricePresenterImpl;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPriceView;
import com.fendevex.shindan.proCare.presentation.testing.TestingPresenter;
import com.fendevex.shindan.proCare.presentation.testing.TestingPresenterImpl;
import com.fendevex.shindan.proCare.presentation.testing.TestingView;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryPresenter;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryPresenterImpl;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryView;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    /**
     * Set once in the constructor and returned unchanged by both the Context and the Activity
     * binding, so everything injected through one module instance shares the same activity.
     */
    private Activity activity;

    /**
     * Takes the activity that owns the component being built; no null check is made here.
     */
    public ActivityModule(Activity activity) {
        this.activity = activity;
    }

    /**
     * Consumers of this Context get the activity itself, so anything holding it is tied to that
     * activity's lifetime. ApplicationModule binds Context to the application instead, and which
     * one a consumer receives depends on the module its component installs.
     */
    @Provides
    Context provideContext() {
        return activity;
    }

    /**
     * Returns the same object as provideContext, under its concrete type, for code that needs
     * Activity-specific calls.
     */
    @Provides
    Activity provideActivity() {
        return activity;
    }

    /**
     * Binds the login presenter interface to LoginPresenterImpl as a pass-through.
     * LoginPresenterFactory calls this method and rejects a null result.
     */
    @Provides
    LoginPresenter<LoginView> provideLoginPresenter(LoginPresenterImpl<LoginView> presenter) {
        return presenter;
    }

    /**
     * Binds the loading presenter in the same way; LoadingPresenterFactory is its caller.
     */
    @Provides
    LoadingPresenter<LoadingView> provideLoadingPresenter(LoadingPresenterImpl<LoadingView> presenter) {
        return presenter;
    }

    /**
     * Binds the select-mode presenter in the same way; SelectModePresenterFactory is its caller.
     */
    @Provides
    SelectModePresenter<SelectModeView> provideSelectModePresenter(SelectModePresenterImpl<SelectModeView> presenter) {
        return presenter;
    }

    /**
     * Binds the pairing-code presenter in the same way; PairingCodePresenterFactory is its caller.
     */
    @Provides
    PairingCodePresenter<PairingCodeView> providePairingCodePresenter(PairingCodePresenterImpl<PairingCodeView> presenter) {
        return presenter;
    }

    /**
     * Binds the device-info presenter in the same way; DeviceInfoPresenterFactory is its caller.
     */
    @Provides
    DeviceInfoPresenter<DeviceInfoView> provideDeviceInfoPresenter(DeviceInfoPresenterImpl<DeviceInfoView> presenter) {
        return presenter;
    }

    /**
     * Binds the cosmetic-condition presenter in the same way; CosmeticConditionPresenterFactory is
     * its caller.
     */
    @Provides
    CosmeticConditionPresenter<CosmeticConditionView> provideCosmeticConditionPresenter(CosmeticConditionPresenterImpl<CosmeticConditionView> presenter) {
        return presenter;
    }

    /**
     * Binds the main presenter in the same way; MainPresenterFactory is its caller.
     */
    @Provides
    MainPresenter<MainView> provideMainPresenter(MainPresenterImpl<MainView> presenter) {
        return presenter;
    }

    /**
     * The no-price and with-price summary presenters are separate bindings, each with its own view
     * type, so a screen asks for exactly one of them.
     */
    @Provides
    SummaryNoPricePresenter<SummaryNoPriceView> provideSummaryNoPricePresenter(SummaryNoPricePresenterImpl<SummaryNoPriceView> presenter) {
        return presenter;
    }

    @Provides
    SummaryWithPricePresenter<SummaryWithPriceView> provideSummaryWithPricePresenter(SummaryWithPricePresenterImpl<SummaryWithPriceView> presenter) {
        return presenter;
    }

    /**
     * Binds the testing presenter in the same way; TestingPresenterFactory is its caller.
     */
    @Provides
    TestingPresenter<TestingView> provideTestingPresenter(TestingPresenterImpl<TestingView> presenter) {
        return presenter;
    }

    /**
     * Binds the tests-summary presenter in the same way; TestsSummaryPresenterFactory is its
     * caller.
     */
    @Provides
    TestsSummaryPresenter<TestsSummaryView> provideTestsSummaryPresenter(TestsSummaryPresenterImpl<TestsSummaryView> presenter) {
        return presenter;
    }
}

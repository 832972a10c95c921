/*
 * Declares the unscoped Dagger component for the screens, built from ActivityModule and depending
 * on AppComponent. It exposes one inject method for the main activity and for each screen
 * fragment. Each screen obtains this component and calls the inject method matching its own type,
 * before it uses its @Inject fields. Fields injected through AppComponent and this component are
 * separate sets of objects, since this component carries no singleton scope.
 */
package com.fendevex.shindan.proCare.presentation.component;

import com.fendevex.shindan.proCare.presentation.bookdevice.BookDeviceFragment;
import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionFragment;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoFragment;
import com.fendevex.shindan.proCare.presentation.endsession.EndSessionFragment;
import com.fendevex.shindan.proCare.presentation.injection.ActivityModule;
import com.fendevex.shindan.proCare.presentation.loading.LoadingFragment;
import com.fendevex.shindan.proCare.presentation.login.LoginFragment;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodeFragment;
import com.fendevex.shindan.proCare.presentation.pairingloading.PairingLoadingFragment;
import com.fendevex.shindan.proCare.presentation.selectmode.SelectModeFragment;
import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPriceFragment;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPriceFragment;
import com.fendevex.shindan.proCare.presentation.testing.TestingFragment;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryFragment;

import dagger.Component;

@Component(modules = ActivityModule.class, dependencies = AppComponent.class)
public interface PresentationComponent {

    void inject(MainActivity mainActivity);

    void inject(LoginFragment loginFragment);

    void inject(LoadingFragment loadingFragment);

    void inject(PairingCodeFragment pairingCodeFragment);

    void inject(PairingLoadingFragment pairingLoadingFragment);

    void inject(SelectModeFragment selectModeFragment);

    void inject(TestingFragment testingFragment);

    void inject(TestsSummaryFragment testsSummaryFragment);

    void inject(SummaryNoPriceFragment summaryNoPriceFragment);

    void inject(SummaryWithPriceFragment summaryWithPriceFragment);

    void inject(CosmeticConditionFragment cosmeticConditionFragment);

    void inject(DeviceInfoFragment deviceInfoFragment);

    void inject(BookDeviceFragment bookDeviceFragment);

    void inject(EndSessionFragment endSessionFragment);
}

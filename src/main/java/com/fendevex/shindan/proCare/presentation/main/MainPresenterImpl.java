/*
 * Routes the workflow handler's results to the main view. loadData shows a loading dialog and then
 * subscribes to the handler's workflow observable, and the subscriber's onStart asks the handler
 * to start the workflow, so each subscription starts it. Results are delivered on the Android main
 * thread: those carrying a screen go to showScreen, which swaps in a matching fragment or exits
 * the app, and those without a screen but with an error go to showWorkflowError. Stream failures
 * end in showErrorMessage, and values that match no case end in a debug log.
 */
package com.fendevex.shindan.proCare.presentation.main;

import android.support.annotation.StringRes;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.presentation.base.BasePresenter;
import com.fendevex.shindan.proCare.presentation.bookdevice.BookDeviceFragment;
import com.fendevex.shindan.proCare.presentation.cosmeticcondition.CosmeticConditionFragment;
import com.fendevex.shindan.proCare.presentation.deviceinfo.DeviceInfoFragment;
import com.fendevex.shindan.proCare.presentation.endsession.EndSessionFragment;
import com.fendevex.shindan.proCare.presentation.error.ErrorFragment;
import com.fendevex.shindan.proCare.presentation.loading.LoadingFragment;
import com.fendevex.shindan.proCare.presentation.login.LoginFragment;
import com.fendevex.shindan.proCare.presentation.pairingcode.PairingCodeFragment;
import com.fendevex.shindan.proCare.presentation.pairingloading.PairingLoadingFragment;
import com.fendevex.shindan.proCare.presentation.selectmode.SelectModeFragment;
import com.fendevex.shindan.proCare.presentation.splash.SplashFragment;
import com.fendevex.shindan.proCare.presentation.summary.summaryNoPrice.SummaryNoPriceFragment;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPriceFragment;
import com.fendevex.shindan.proCare.presentation.testing.TestingFragment;
import com.fendevex.shindan.proCare.presentation.testssummary.TestsSummaryFragment;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.errors.WorkflowError;
import com.fendevex.shindan.proCare.workflow.model.WorkflowResult;
import com.dordefen.bonsai.Bonsai;

import rx.Subscriber;

import javax.inject.Inject;

/**
 * Drives the main view from the workflow handler's workflow stream. Each result either names a
 * screen to show or carries a WorkflowError that is turned into a string resource.
 */
public class MainPresenterImpl<V extends MainView> extends BasePresenter<V> implements MainPresenter<V>
{
  /**
   * Log tag passed to Bonsai for every debug message in this class.
   */
  private static final String TAG = "d";

  @Inject
  public MainPresenterImpl()
  {

  }

  @Override
  public void loadData()
  {
    // Guarded because loadData can run before a view is attached; the subscription below is made
    // either way.
    if (isViewAttached())
    {
      getView().showLoadingDialog();
    }

    // Fetched through the app-wide injector on each call rather than through an injected field.
    rx.Observable<WorkflowResult> observable = AppInjector.getInstance().getWorkflowHandler().getWorkflowObservable();

    Subscriber<WorkflowResult> subscriber = new Subscriber<WorkflowResult>()
    {
      @Override
      public void onCompleted()
      {

      }

      // A stream failure is shown through showErrorMessage with the throwable's message, which may
      // be null; after onError RxJava delivers no further results to this subscriber.
      @Override
      public void onError(Throwable e)
      {
        showErrorMessage(e.getMessage());
      }

      @Override
      public void onNext(WorkflowResult workflowResult)
      {
        // Results that arrive while no view is attached are dropped, not queued, so a screen
        // emitted during that gap is never shown.
        if (!isViewAttached())
        {
          return;
        }

        // A result with a screen wins even when it also carries an error; a null result, or one
        // with neither screen nor error, is ignored silently.
        if (workflowResult == null || workflowResult.getScreen() == null)
        {
          // This is an error.
          if (workflowResult != null && workflowResult.getError() != null)
          {
            showWorkflowError(workflowResult.getError());
          }

          return;
        }

        showScreen(workflowResult);
      }

      @Override
      public void onStart()
      {
        super.onStart();

        // RxJava calls onStart on the subscribing thread before the upstream subscription is made,
        // so every call to loadData starts the workflow once.
        AppInjector.getInstance().getWorkflowHandler().startWorkflow();
      }
    };

    // Upstream work runs on the computation scheduler and every callback runs on the main thread,
    // which the view calls in onNext and onError need.
    observable.subscribeOn(rx.schedulers.Schedulers.computation())
                    .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(subscriber);
  }

  /**
   * Maps an error first by category and, for AUTHENTICATION, by the exact constant to a string
   * resource. For example AUTHENTICATION_EXPIRED sets toast_err_auth_expired and the view gets
   * showErrorRes(1, that id), while a NETWORK error of any constant gets the connection-lost text.
   */
  private void showWorkflowError(WorkflowError error)
  {
    // Integer rather than int so that null can mean no message to show.
    @StringRes Integer errMessageRes = null;

    if (error != null)
    {
      if (error.category != null)
      {
        switch (error.category)
        {
          case NETWORK:
            errMessageRes = R.string.error_network_connection_lost;
            break;

          // Authentication errors share one category but each constant gets its own message; an
          // unlisted constant is only logged and shows nothing.
          case AUTHENTICATION:
            switch (error)
            {
              case AUTHENTICATION_GENERAL:
                errMessageRes = R.string.toast_err_auth_general;
                break;
              case AUTHENTICATION_FEATURES:
                errMessageRes = R.string.toast_err_auth_feature_unavailable;
                break;
              case AUTHENTICATION_MAX_ATTEMPTS:
                errMessageRes = R.string.toast_err_auth_max_attempts;
                break;
              case AUTHENTICATION_EXPIRED:
                errMessageRes = R.string.toast_err_auth_expired;
                break;
              case AUTHENTICATION_INVALID:
                errMessageRes = R.string.toast_err_auth_invalid;
                break;

              default:
                Bonsai.d(TAG, "unknown error of type AUTHENTICATION, error = " + error.toString());
                break;
            }
            break;

          case GENERAL:
            switch(error)
            {
              // A LOADING error shows no error text; it re-shows the loading dialog and leaves
              // errMessageRes null.
              case LOADING:
                getView().showLoadingDialog();
                break;
            }
            // GENERAL falls through to the category log below

          default:
            Bonsai.d(TAG, "handleWorkflowError: unknown category = " + error.category);
            break;
        }
      }
    }

    if (errMessageRes != null)
    {
      // Every resolved message goes out with type 1.
      getView().showErrorRes(1, errMessageRes);
    }
  }

  /**
   * Repeats onNext's null check so a direct call with a screenless result only logs. Every
   * fragment is shown with false as the third argument; SPLASH and AUTHENTICATION build their
   * fragments without a model, and the other fragment screens pass the result's screen model to
   * newInstance.
   */
  public void showScreen(WorkflowResult workflowResult)
  {
    if (workflowResult == null || workflowResult.getScreen() == null)
    {
      Bonsai.d(TAG, "null interaction");
      return;
    }
    switch(workflowResult.getScreen())
    {
      case SPLASH_SCREEN_ID:
        getView().showFragment(SplashFragment.newInstance(), "SplashFragment", false);
        break;

      case AUTHENTICATION_SCREEN_ID:
        getView().showFragment(LoginFragment.newInstance(), "LoginFragment", false);
        break;

      case TESTING_SCREEN_ID:
        getView().showFragment(TestingFragment.newInstance(workflowResult.getScreenModel()), "TestingFragment", false);
        break;

      case TERMINATION_SCREEN_ID:
        getView().showFragment(ErrorFragment.newInstance(workflowResult.getScreenModel()), "ErrorFragment", false);
        break;

      case DEVICE_INFO_ID:
        getView().showFragment(DeviceInfoFragment.newInstance(workflowResult.getScreenModel()), "DeviceInfoFragment", false);
        break;

      case COSMETIC_CONDITION_SCREEN_ID:
        getView().showFragment(CosmeticConditionFragment.newInstance(workflowResult.getScreenModel()), "SingleSelectionFragment", false);
        break;

      // LOCKED_STATUS reuses the cosmetic-condition fragment and tag, so the two screens differ
      // only in the model passed in.
      case LOCKED_STATUS_SCREEN_ID:
        getView().showFragment(CosmeticConditionFragment.newInstance(workflowResult.getScreenModel()), "SingleSelectionFragment", false);
        break;

      case RESULTS_SCREEN_WITH_NO_PRICE_ID:
        getView().showFragment(SummaryNoPriceFragment.newInstance(workflowResult.getScreenModel()), "SummaryNoPriceFragment", false);
        break;

      case RESULTS_SCREEN_WITH_PRICE_ID:
        getView().showFragment(SummaryWithPriceFragment.newInstance(workflowResult.getScreenModel()), "SummaryWithPriceFragment", false);
        break;

      // No fragment is shown here; the view is told to exit instead.
      case CLOSE_APP_ID:
        getView().exitApp();
        break;

      case LOADING_SCREEN_ID:
        getView().showFragment(LoadingFragment.newInstance(workflowResult.getScreenModel()), "LoadingFragment", false);
        break;

      case SELECT_MODE_SCREEN_ID:
        getView().showFragment(SelectModeFragment.newInstance(workflowResult.getScreenModel()), "SelectModeFragment", false);
        break;

      case PAIRING_CODE_SCREEN_ID:
        getView().showFragment(PairingCodeFragment.newInstance(workflowResult.getScreenModel()), "PairingCodeFragment", false);
        break;

      case PAIRING_LOADING_SCREEN_ID:
        getView().showFragment(PairingLoadingFragment.newInstance(workflowResult.getScreenModel()), "BookDeviceFragment", false);
        break;

      case END_SESSION_SCREEN_ID:
        getView().showFragment(EndSessionFragment.newInstance(workflowResult.getScreenModel()), "EndSessionFragment", false);
        break;

      case BOOK_DEVICE_SCREEN_ID:
        getView().showFragment(BookDeviceFragment.newInstance(workflowResult.getScreenModel()), "BookDeviceFragment", false);
        break;

      case TEST_SUMMARY_SCREEN_ID:
        getView().showFragment(TestsSummaryFragment.newInstance(workflowResult.getScreenModel()), "TestsSummaryFragment", false);
        break;

      // Screens without a case are only logged, and the current fragment stays in place.
      default:
          Bonsai.d(TAG, "unknown screenId = " + workflowResult.getScreen());
    }
  }
}

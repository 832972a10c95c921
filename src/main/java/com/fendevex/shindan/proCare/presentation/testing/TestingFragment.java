/*
 * Shows the running automatic tests as a looping animation, with each test name sliding through a
 * subtitle, then posts the screen's selection and removes itself. Creating the view injects the
 * presenter and registers the test-set callback; the presenter fills its test list and calls
 * showStatus, which starts the animation, and each start of the animation begins a timer that
 * walks the list every 2800 ms on a background thread. At each animation repeat the fragment
 * checks completion, either from the presenter or from a local broadcast; once done, the subtitle
 * fades out and finalizeRunningTests stops the timer, clears the list and, after the title fades,
 * posts the payload and asks MainActivity to drop the fragment. testListLock keeps the timer
 * thread and finalization from touching the list at the same time.
 */
package com.fendevex.shindan.proCare.presentation.testing;

import android.animation.Animator;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.databinding.DataBindingUtil;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateInterpolator;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.DiagnosticsMode;
import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.ConnectivityLayoutBaseBinding;
import com.fendevex.shindan.proCare.config.AppConfig;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.layers.network.MessageListener;
import com.fendevex.shindan.proCare.layers.network.NetworkEvent;
import com.fendevex.shindan.proCare.layers.network.NetworkEventType;
import com.fendevex.shindan.proCare.layers.network.NetworkSession;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.animation.AnimationModel;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.shindan.proCare.storage.model.UserSelection;
import com.fendevex.shindan.proCare.utils.CustomizationUtils;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import javax.inject.Inject;

public class TestingFragment extends BaseFragment implements Animator.AnimatorListener, MessageListener, TestingView {
    private static final String TAG = "TestingFragment";
    @Inject
    TestingPresenter<TestingView> presenter;
    /**
     * Supplies the start and end title texts and the screen id posted in sendPayload; it is set
     * only through newInstance or setResults.
     */
    AnimationModel results;
    ConnectivityLayoutBaseBinding binding;
    /**
     * Height of the subtitle, measured after its first layout and 0 until then; each name starts
     * this far below its rest position and leaves this far above it.
     */
    long slideDistance;
    TimerTask timerTask;
    /**
     * Milliseconds to slide a name in and to slide it out; with a 500 ms gap they set the timer
     * period, 900 + 1400 + 500 = 2800.
     */
    long showDuration = 900, hideDuration = 1400;
    /**
     * payloadSent, completionShown and finalized each make their step run at most once, even when
     * the path that calls it fires again.
     */
    private boolean payloadSent = false;
    private boolean completionShown = false;

    /**
     * Set by the completion broadcast; once true, the next animation repeat ends the loop whatever
     * the mode or the presenter state.
     */
    private boolean allTestsCompleted = false;
    private boolean finalized;
    private LottieAnimationView animationView;
    private Timer timer;
    /**
     * Held by each timer tick and by finalizeRunningTests around clearTests, so the list is never
     * emptied in the middle of a tick that indexes into it.
     */
    private final Object testListLock = new Object();

    /**
     * The screen model must be an AnimationModel or the cast throws. It is kept on the instance only,
     * not in the arguments bundle; the instance is retained, so it outlives a turn.
     */
    public static TestingFragment newInstance(Object screenModel) {
        Bundle args = new Bundle();
        TestingFragment fragment = new TestingFragment();
        fragment.setArguments(args);
        fragment.setRetainInstance(true);
        fragment.setResults((AnimationModel) screenModel);

        return fragment;
    }

    public void setResults(AnimationModel results) {
        this.results = results;
    }

    @Override
    public boolean isLoadingEnabled() {
        return false;
    }

    /**
     * Receives the local completion event registered in onResume; a missing extra counts as true,
     * so a bare event ends the loop at the next repeat.
     */
    private BroadcastReceiver completionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            allTestsCompleted = intent.getBooleanExtra("allTestsCompletedExtra", true);
            Bonsai.d(TAG, "Got message: All tests completed");
        }
    };

    @Override
    public void onResume() {
        // Pairs with the unregistration in onPause, so the receiver and the network subscription
        // are live only while the fragment is resumed.
        LocalBroadcastManager.getInstance(getActivity()).registerReceiver(completionReceiver, new IntentFilter("allTestsCompletedEvent"));
        // Network events arrive in onMessage, which swaps the link icon on connect and disconnect.
        NetworkSession.getInstance().subscribe(7, this);
        super.onResume();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.screen_testing, container, false);
        binding.setThemeStyle(BrandingConfig.getInstance());
        // Injection has to happen before presenter.attachView below, which needs the injected
        // presenter.
        getComponent().inject(this);

        applyDividerColors();

        initAnimationView();

        initAnimationListener();

        // Measures the subtitle once its height is known; the listener removes itself after the
        // first call, so later layouts do not reset the alpha or the distance.
        binding.subtitleText.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        slideDistance = binding.subtitleText.getHeight();
                        binding.subtitleText.setAlpha(0f);

                        binding.subtitleText.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    }
                });


        presenter.attachView(this);
        // With a retry count of 32 or in cable mode, post an empty payload before registering the callback
        if (AppConfig.retryCount == 32 ||
                DiagnosticsMode.CABLE.equals(AppConfig.client)) {
            Payload payload = new Payload(null, Payload.PayloadType.EMPTY);
            presenter.postPayload(payload);
        }
        // Registers only after attachView, because the callback's onSetStarted calls
        // getView().showStatus().
        presenter.registerCallback();
        return binding.getRoot();
    }

    private void applyDividerColors() {
        // Apply divider colors
        LayerDrawable dividerDrawable = (LayerDrawable) binding.dividerHorizontal.getBackground();
        // The divider background is a layer list: layer one gets a divider2, divider1, divider2
        // gradient, and layer two goes from transparent to divider2 and back to transparent.
        GradientDrawable divider1 = (GradientDrawable) dividerDrawable.findDrawableByLayerId(R.id.divider_1);
        GradientDrawable divider2 = (GradientDrawable) dividerDrawable.findDrawableByLayerId(R.id.divider_2);
        divider1.setColors(CustomizationUtils.intTriple(BrandingConfig.getInstance().getColor("divider2").getColorInt(),
                BrandingConfig.getInstance().getColor("divider1").getColorInt(),
                BrandingConfig.getInstance().getColor("divider2").getColorInt()));
        divider2.setColors(CustomizationUtils.intTriple(ContextCompat.getColor(getContext(), R.color.transparent),
                BrandingConfig.getInstance().getColor("divider2").getColorInt(),
                ContextCompat.getColor(getContext(), R.color.transparent)));
    }

    /**
     * Removing before adding leaves this fragment registered once, including on the low-level
     * path, where initAnimationView has already added it.
     */
    void initAnimationListener() {
        Bonsai.d(TAG, "initAnimationListener");
        animationView.removeAnimatorListener(this);
        animationView.addAnimatorListener(this);
    }

    /**
     * Runs on every onAnimationStart: it puts the subtitle back below its rest position, hidden,
     * then schedules a tick at once and every 2800 ms after. The one-element arrays let the
     * anonymous task carry a mutable index and last-name flag from tick to tick.
     */
    public void startTestLoop() {
        binding.subtitleText.setAlpha(0f);
        binding.subtitleText.setTranslationY(slideDistance);
        timer = new Timer();
        final int[] testIndex = {0};
        final boolean[] lastTestAnimation = {false};
        timerTask = new TimerTask() {
            @Override
            public void run() {
                synchronized (testListLock) {
                // With no tests yet, the tick replays the slide on whatever text is already in the
                // subtitle.
                if ((presenter.getTestList() == null) || (presenter.getTestList().size() <= 0)) {
                    showMessage(null, lastTestAnimation[0]);
                } else if ((presenter.getTestList().size() - 1 < testIndex[0])) {
                    Bonsai.d(TAG, "i=" + testIndex[0] + " is grater than  mTestList size=" + presenter.getTestList().size());
                } else {
                    // The index starts at 0 on each startTestLoop call, so an item can already be
                    // shown from an earlier run. If it has also finished, the tick replays the
                    // current text; otherwise the item's name is shown again and it is marked
                    // shown.
                    if (presenter.getTestList().get(testIndex[0]).isShown() && presenter.getTestList().get(testIndex[0]).isRemoved()) {
                        showMessage(null, lastTestAnimation[0]);
                    } else {
                        showMessage(presenter.getTestList().get(testIndex[0]).getName(), lastTestAnimation[0]);
                        presenter.getTestList().get(testIndex[0]).setShown(true);
                    }

                    testIndex[0]++;
                    // True when the next index is the last one. With 3 tests, after index 1 is
                    // shown testIndex becomes 2 and this is true, so the last name is not hidden
                    // again.
                    lastTestAnimation[0] = testIndex[0] == presenter.getTestList().size() - 1;
                    // Only the tick that moves the index past the last item asks the presenter to
                    // update completion. With 3 tests, after index 2 the index becomes 3, which is
                    // greater than 2, so updateCompletion runs once.
                    if (testIndex[0] > presenter.getTestList().size() - 1) {
                        presenter.updateCompletion();
                    }
                }
                }

            }
        };
        // A delay of 0 shows the first name at once, and the 2800 ms period leaves 500 ms after
        // the 2300 ms of sliding in and out.
        timer.schedule(timerTask, 0, showDuration + hideDuration + 500);
    }

    /**
     * Posts to the UI thread because ticks call it from the timer thread, and does nothing once
     * the fragment has no activity. A null text replays the current text. The name rises from
     * slideDistance below rest to half that distance above it while fading in; unless it is the
     * last name, it then speeds up to a full distance above while fading out, and snaps back
     * below, hidden. With a 40 px subtitle the offsets go +40, -20, -40, then back to +40.
     */
    public void showMessage(final String text, boolean lastTestAnimation) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (text != null) {
                        binding.subtitleText.setText(text);
                    }
                    binding.subtitleText.animate().alpha(1f)
                            .translationY(-0.5f * slideDistance)
                            .setDuration(showDuration)
                            .withEndAction(new Runnable() {
                                @Override
                                public void run() {
                                    if (!lastTestAnimation) {
                                        binding.subtitleText.animate()
                                                .setInterpolator(new AccelerateInterpolator())
                                                .translationY(-1 * slideDistance)
                                                .alpha(0f)
                                                .setDuration(hideDuration)
                                                .withEndAction(new Runnable() {
                                                    @Override
                                                    public void run() {
                                                        binding.subtitleText.setTranslationY(slideDistance);
                                                        binding.subtitleText.setAlpha(0f);
                                                    }
                                                });
                                    }
                                }
                            });
                }
            });
        }
    }

    /**
     * The presenter calls this when the test set starts, possibly off the UI thread;
     * completionShown makes the animation start and the start title happen only once.
     */
    @Override
    public void showStatus() {
        FragmentActivity activity = getActivity();
        if (activity != null) {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!completionShown) {
                        completionShown = true;
                        startAnimation();

                        binding.titleText.setVisibility(View.VISIBLE);
                        binding.titleText.setText(results.getStartText());
                    }
                }
            });
        }
    }

    private void initAnimationView() {
        animationView = null;
        // From API 18 the main animation is used, below that the low-level one
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            binding.sivuvator.loop(true);

            animationView = binding.sivuvator;
        } else {
            binding.sivuvatorLowLvl.setVisibility(View.VISIBLE);
            // Only the low-level view gets the listener here; initAnimationListener then registers
            // on whichever view was picked.
            binding.sivuvatorLowLvl.addAnimatorListener(this);
            binding.sivuvator.setVisibility(View.INVISIBLE);

            animationView = binding.sivuvatorLowLvl;
        }

        // Tints the layer named Btn_BG with the branding background color.
        animationView.addColorFilterToLayer("Btn_BG",
                new PorterDuffColorFilter(BrandingConfig.getInstance().getColor("background").getColorInt(), PorterDuff.Mode.SRC_ATOP));

    }

    /**
     * Playing fires onAnimationStart, which starts the test loop; looping makes onAnimationRepeat
     * run at the end of each cycle.
     */
    private void startAnimation() {
        animationView.loop(true);
        animationView.playAnimation();
    }


    /**
     * Reached from finishAnimation's end listener. It stops the test callback and the timer before
     * clearing the list under the lock, then sets the end title and fades it out over 1000 ms;
     * only after that does it show the loading dialog, post the payload and remove the fragment.
     */
    public void finalizeRunningTests() {
        Bonsai.d(TAG, "finalizeRunningTestsUi");
        if (finalized) return;
        finalized = true;
        presenter.unregisterCallback();
        binding.subtitleText.setVisibility(View.INVISIBLE);
        if (timerTask != null) {
            timerTask.cancel();
        }
        if (timer != null) {
            timer.cancel();
        }
        synchronized (testListLock) {
            presenter.clearTests();
        }
        binding.titleText.setText(results.getEndText());
        binding.titleText.clearAnimation();
        binding.titleText.animate()
                .alpha(0f)
                .setDuration(1000)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        if (getActivity() != null) {
                            ((MainActivity) getActivity()).showLoadingDialog();
                        }
                        sendPayload();
                        notifyMainActivity();
                    }
                });
    }


    /**
     * Posts one USER_SELECTION payload whose selection uses the screen id string for its first two
     * values; payloadSent keeps a second call from posting again.
     */
    public void sendPayload() {
        if (!payloadSent) {
            Bonsai.d(TAG, "send payload");
            payloadSent = true;
            List<UserSelection> userSelections = new ArrayList<>(1);
            UserSelection userSelection = new UserSelection(results.getScreenId().toString(), results.getScreenId().toString(), null);
            userSelections.add(userSelection);

            Payload payload = new Payload(userSelections, Payload.PayloadType.USER_SELECTION);
            AppInjector.getInstance().getWorkflowHandler().post(payload);
        }
    }

    /**
     * Asks MainActivity to remove this fragment and is skipped when the fragment is detached; the
     * activity must be a MainActivity or the cast throws.
     */
    void notifyMainActivity() {
        if (getActivity() != null) {
            ((MainActivity) getActivity()).removeFragment(this);
        }
    }


    /**
     * The fragment is retained and outlives its view, so cancelling the timer here stops ticks
     * once the view is gone.
     */
    @Override
    public void onDestroyView() {
        if (timer != null) {
            timer.cancel();
        }
        super.onDestroyView();
    }

    @Override
    public void onPostCreate() {
    }


    //region Animation Listening
    @Override
    public void onAnimationStart(Animator animation) {
        // Each start of the looping animation begins a fresh test loop with its index at 0.
        startTestLoop();
    }

    @Override
    public void onAnimationEnd(Animator animation) {
    }

    @Override
    public void onAnimationCancel(Animator animation) {

    }

    @Override
    public void onAnimationRepeat(Animator animation) {
        // On API 19 and up, pausing holds the animation while completion is checked; below that
        // level the animation keeps running during the check.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
            animation.pause();
        }

        // Outside cable mode the presenter decides; the completion broadcast always ends the loop
        if (AppConfig.retryCount != 32 && !DiagnosticsMode.CABLE.equals(AppConfig.client) && presenter.isAllTestsCompleted()
                || allTestsCompleted) {
            Bonsai.d(TAG, "onAnimationEnd: lastTestAnimation");
            // Cancelling stops further repeats before the subtitle is faded out.
            animation.cancel();
            finishAnimation();
        } else {
            Bonsai.d(TAG, "onAnimationEnd: loop");
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.KITKAT) {
                animation.resume();
            }
        }
    }

    /**
     * Slides the subtitle up and out over 1400 ms. The end listener calls finalizeRunningTests;
     * the listener stays on the subtitle's animator, and the finalized flag makes any later call
     * return early.
     */
    private void finishAnimation() {
        binding.subtitleText.animate()
                .setInterpolator(new AccelerateInterpolator())
                .translationY(-1 * slideDistance)
                .alpha(0f)
                .setDuration(hideDuration)
                .withEndAction(new Runnable() {
                    @Override
                    public void run() {
                        binding.subtitleText.setTranslationY(slideDistance);
                        binding.subtitleText.setAlpha(0f);
                    }
                }).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                finalizeRunningTests();
                Bonsai.d(TAG, "onAnimationEnd: inform engine finish");
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
    }
    //endregion

    //region errors
    @Override
    public void showErrorRes(int type, int messageResId) {
        // Resolves the message resource and shows it only if it is not empty.
        String message = getString(messageResId);
        if (!TextUtils.isEmpty(message)) {
            showError(type, message);
        }
    }

    @Override
    public void onPause() {
        LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(completionReceiver);
        NetworkSession.getInstance().unsubscribe(7, this);
        super.onPause();
    }

    @Override
    public void onMessage(String type, Object payload) {
        // The payload must be a NetworkEvent. Icon changes are posted to the UI thread because
        // view changes must run there, and other event types are ignored.
        if (NetworkEventType.SocketDisconnected == ((NetworkEvent) payload).getType()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.circleImage.setImageResource(R.drawable.ic_i_link_big_white);
                }
            });
        } else if (NetworkEventType.SocketConnected == ((NetworkEvent) payload).getType()) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    binding.circleImage.setImageResource(R.drawable.ic_i_link_big_orange);
                }
            });
        }
    }
    //endregion
}

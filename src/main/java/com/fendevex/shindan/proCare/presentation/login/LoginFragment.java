/*
 * Runs the login screen: the user types an authentication code, and once runtime permissions and
 * usage access are granted, the code goes to the presenter, which blurs the screen and submits it.
 * Input stays disabled until the intro Lottie animation ends. At that point a blurred bitmap of
 * the root layout is captured into a static field shared by every instance, and the edit text is
 * enabled. The continue button becomes clickable only at four or more characters, and a global
 * layout listener hides the footer while the soft keyboard shrinks the root. The presenter is
 * attached in onCreateView and detached in onDestroyView.
 */
package com.fendevex.shindan.proCare.presentation.login;

import android.Manifest;
import android.animation.Animator;
import android.annotation.SuppressLint;
import android.app.AppOpsManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.databinding.DataBindingUtil;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.TextInputEditText;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.URLSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.OnFocusChange;
import butterknife.OnTextChanged;

import cmc.com.ensoview.CustomElipticFourLayersButtonNoGradient;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.diagnostics.sdk.activities.action.permissions.PermissionsManager;
import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.LoginLayoutBinding;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;
import com.fendevex.shindan.proCare.presentation.main.EulaActivity;
import com.fendevex.shindan.proCare.presentation.main.HelpActivity;
import com.fendevex.shindan.proCare.presentation.main.PrivacyPolicyActivity;
import com.fendevex.shindan.proCare.utils.BlurUtils;

import javax.inject.Inject;

public class LoginFragment extends BaseFragment implements LoginView {

    /**
     * Set by getComponent().inject in onCreateView, which must run before attachView and before
     * any click handler touches it.
     */
    @Inject
    LoginPresenter<LoginView> presenter;

    @BindView(R.id.animation_view_in)
    LottieAnimationView animViewIn;
    @BindView(R.id.animation_view_out)
    LottieAnimationView animViewOut;

    @BindView(R.id.bottom_agreement_text_view)
    TextView agreement;
    @BindView(R.id.authentication_button_text_view)
    TextView buttonText;
    @BindView(R.id.center_authentication_edit_text)
    TextInputEditText mAuthCode;
    @BindView(R.id.authentication_button)
    CustomElipticFourLayersButtonNoGradient mContinueButton;

    /**
     * Static, so once captured it outlives this fragment and is reused by later instances; while
     * null, submitAuthCode captures it instead of authenticating.
     */
    private static Bitmap blurredBackground;
    LoginLayoutBinding binding;
    ImageView backgroundView;
    private ConstraintLayout rootLayout;

    /**
     * True only until the first global layout pass, which records the root's full height as the
     * reference for every later pass.
     */
    boolean firstLayout = true;
    private int heightDiff;

    /**
     * Root height with no keyboard shown; stays 0 until the first layout pass.
     */
    private int initialHeight = 0;

    ViewTreeObserver.OnGlobalLayoutListener globalLayoutListener = new ViewTreeObserver.OnGlobalLayoutListener() {
        @Override
        public void onGlobalLayout() {


            if (firstLayout) {
                initialHeight = binding.rootLayout.getHeight();
                firstLayout = false;
            }
            // Example: initial height 1800 and a keyboard shrinking the root to 1000 gives a
            // difference of 800, above 600, so the footer is hidden; a 300 pixel change keeps it
            // shown.
            heightDiff = initialHeight - binding.rootLayout.getHeight();

            //if the keyboard is on screen
            if (heightDiff > initialHeight / 3) {
                setContentVisible(false);
            } else {
                setContentVisible(true);
            }
        }

    };

    //all required permissions
    private static final String[] requiredPermissions = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.RECORD_AUDIO,
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.ACCESS_FINE_LOCATION};

    /**
     * Returns a fragment with an empty arguments bundle.
     */
    public static LoginFragment newInstance() {
        Bundle args = new Bundle();
        LoginFragment fragment = new LoginFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.screen_authentication, container, false);
        getComponent().inject(this);
        View view = binding.getRoot();
        presenter.attachView(this);
        // ButterKnife fills the @BindView fields and wires the click, focus and text listeners, so
        // the steps below can use them.
        setUnbinder(ButterKnife.bind(this, view));
        setupAgreementText();

        backgroundView = binding.blurImage;
        // setOnClickListener during binding marks the view clickable, so this must come after bind
        // to keep the button inert until textChanged sees four characters.
        binding.authenticationButton.setClickable(false);
        // Stays disabled until loadBlurBackground runs at the end of the intro animation.
        binding.centerAuthenticationEditText.setEnabled(false);
        binding.scrollView.setEnableScrolling(false);
        rootLayout = binding.rootLayout;
        binding.rootLayout.getViewTreeObserver().addOnGlobalLayoutListener(globalLayoutListener);
        setupEditorActionListener();

        // API 18 and later play animationViewIn; older devices play the low-level variant. Both
        // end in loadBlurBackground(false).
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            playBlurAnimation();
        } else {
            playLegacyAnimation();
        }
        //check for permissions and request if not present
        if (!hasAllPermissions()) {
            requestPermissions();
        }
        return view;
    }

    /**
     * Intro for devices below API 18; only the end callback matters, where the blur is captured
     * and input enabled.
     */
    private void playLegacyAnimation() {
        binding.animationViewInLowLvl.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                loadBlurBackground(false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        binding.animationViewInLowLvl.playAnimation();
    }

    /**
     * Lets the keyboard's Done action submit, with the same four-character minimum as the button.
     */
    void setupEditorActionListener() {
        binding.centerAuthenticationEditText.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    // Returning true consumes Done, so the keyboard stays and nothing is submitted
                    // for codes under four characters.
                    if(v.getText().length() < 4) return true;
                    onAuthenticateClick(v);
                    // Returning false after submitting lets the editor's default Done handling
                    // still run.
                    return false;
                }
                return false;
            }
        });

    }

    /**
     * Intro for API 18 and later; its end callback captures the blur and enables input.
     */
    public void playBlurAnimation() {
        binding.animationViewIn.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                LoginFragment.this.loadBlurBackground(false);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        binding.animationViewIn.playAnimation();
    }

    //check for all the required  permission
    private boolean hasAllPermissions() {

        // Stops at the first permission not granted, so true means each listed permission passed.
        for (int i = 0; i < requiredPermissions.length; i++) {
            String permission = requiredPermissions[i];
            boolean isGranted = new PermissionsManager().isGranted(permission);
            if (!isGranted) {
                System.out.println("permission -> " + permission + "\tisGranted -> " + isGranted);
                return isGranted;
            }
        }
        return true;
    }


    /**
     * Checked in order: runtime permissions first, then usage access, and only then is the code
     * submitted; each earlier failure returns without submitting.
     */
    @OnClick(R.id.authentication_button)
    void onAuthenticateClick(View view) {
        if (!hasAllPermissions()) {
            requestPermissions();
        } else if (!hasUsageStatsPermission()) {
            Intent intent = new Intent(Settings.ACTION_USAGE_ACCESS_SETTINGS);
            // Leaves the app for the system usage access screen; the user must tap again after
            // granting it.
            getContext().startActivity(intent);
        } else {
            submitAuthCode();
        }

    }

    /**
     * Request code 1002 is the one onRequestPermissionsResult matches.
     */
    private void requestPermissions() {
        Toast.makeText(getBaseActivity(), "Permissions not Granted. Please grant from app settings.", Toast.LENGTH_SHORT).show();
        ActivityCompat.requestPermissions(getBaseActivity(), requiredPermissions, 1002);

    }


    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1002) {
            // isClickable stands for a code of at least four characters, because textChanged sets
            // it.
            if (hasAllPermissions() && mContinueButton.isClickable()) {
                submitAuthCode();
            }
        }
    }

    /**
     * Hides the keyboard, then submits at most once while the inherited visible flag is true.
     */
    void submitAuthCode() {
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(binding.centerAuthenticationEditText.getWindowToken(), 0);
        if (visible) {
            if (blurredBackground != null) {
                presenter.authenticate(mAuthCode.getText().toString(), binding.rootLayout);
                // Cleared after authenticating so repeated taps or Done actions do not submit the
                // code again.
                visible = false;
            } else {
                // No snapshot yet: this branch calls no authenticate and only captures the blur
                // 200 ms later, so the code is sent on a later submit.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        LoginFragment.this.loadBlurBackground(true);
                    }
                }, 200);
            }
        }
    }

    /**
     * Shows the shared blurred snapshot over the screen; does nothing until it has been captured.
     */
    @Override
    public void showBackground() {
        if (blurredBackground != null) {
            if (backgroundView.getAlpha() == 0)
                backgroundView.setAlpha(1);
            backgroundView.setImageBitmap(blurredBackground);
            // A large Z translation draws the image above its siblings on API 21 and later;
            // ViewCompat makes this a no-op on older versions.
            ViewCompat.setTranslationZ(backgroundView, 1000f);
        }
    }

    @Override
    public boolean isLoadingEnabled() {
        return true;
    }


    /**
     * Toggles the agreement footer and help link, driven by the keyboard check in the layout
     * listener.
     */
    void setContentVisible(boolean visible) {
        if (visible) {
            binding.bottomAgreementText.setVisibility(View.VISIBLE);
            binding.needHelp.setVisibility(View.VISIBLE);
        } else {
            binding.bottomAgreementText.setVisibility(View.GONE);
            binding.needHelp.setVisibility(View.GONE);
        }
    }

    /**
     * Forces the keyboard up when the code field gains focus and hides it when focus leaves.
     */
    @OnFocusChange(R.id.center_authentication_edit_text)
    void onFocusChange(View view, boolean hasFocus) {
        if (hasFocus) {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(binding.centerAuthenticationEditText, InputMethodManager.SHOW_FORCED);
        } else {
            InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(binding.centerAuthenticationEditText.getWindowToken(), 0);
        }
    }

    /**
     * Four characters is the threshold: at 3 the button is unclickable and greyed; at 4 it becomes
     * clickable with call-to-action colour.
     */
    @OnTextChanged(R.id.center_authentication_edit_text)
    void textChanged(CharSequence text) {
        if (text.length() >= 4) {
            mContinueButton.setClickable(true);
            buttonText.setTextColor(ContextCompat.getColor(getContext(), R.color.Text_OnCTA));
        } else {
            mContinueButton.setClickable(false);
            buttonText.setTextColor(ContextCompat.getColor(getContext(), R.color.Text_disable));
        }
    }

    @OnClick(R.id.need_help)
    void onHelpClick(View view) {
        presenter.requestHelp();
    }

    /**
     * The presenter is detached before the base class tears down the view, so it stops calling
     * into it.
     */
    @Override
    public void onDestroyView() {
        presenter.detachView();
        super.onDestroyView();
    }

    /**
     * Swaps the intro animation for the exit one; when that ends, a null is pushed to the
     * inherited resultSubject to signal it finished.
     */
    @Override
    public void onPostCreate() {
        animViewOut.setVisibility(View.VISIBLE);
        animViewIn.setVisibility(View.INVISIBLE);
        animViewOut.playAnimation();

        animViewOut.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                resultSubject.onNext(null);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

    }

    @Override
    public void showMessage(String message) {
        super.showMessage(message);
    }

    /**
     * Resolves the message resource and shows the error only if the text is non-empty.
     */
    @Override
    public void showErrorRes(int code, int messageRes) {
        String message = getString(messageRes);
        if (!TextUtils.isEmpty(message)) {
            showError(code, message);
        }
    }

    @SuppressLint("ParcelCreator")
    private class URLSpanNoUnderline extends URLSpan {
        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        protected URLSpanNoUnderline() {
            super((String) null);
        }
    }

    /**
     * Builds the agreement sentence from the policy and EULA names and makes each name a tappable
     * span that opens its screen.
     */
    private void setupAgreementText() {
        Resources res = getResources();
        String policy = res.getString(R.string.policy);
        String eula = res.getString(R.string.eula);
        String message = res.getString(R.string.agreement, policy, eula);

        SpannableString spannableString = new SpannableString(message);
        // The formatted agreement must contain both names; indexOf returning -1 would give an
        // invalid span range. Only the first occurrence of each is linked.
        int startIndex = message.indexOf(policy);
        int endIndex = startIndex + policy.length();
        spannableString.setSpan(new PolicyLinkSpan(policy), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        startIndex = message.indexOf(eula);
        endIndex = startIndex + eula.length();
        spannableString.setSpan(new PolicyLinkSpan(eula), startIndex, endIndex, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        agreement.setText(spannableString);
        agreement.setMovementMethod(LinkMovementMethod.getInstance());
    }

    /**
     * Click span that chooses its screen by comparing its text, case-insensitively, with the
     * policy and EULA strings read when the span is built.
     */
    class PolicyLinkSpan extends ClickableSpan {
        Resources res = getResources();
        String policy = res.getString(R.string.policy);
        String eula = res.getString(R.string.eula);
        private String linkText;

        PolicyLinkSpan(String text) {
            linkText = text;
        }

        @Override
        public void onClick(View view) {
            // Policy is tested first, so text equal to both names opens the privacy policy.
            if (linkText.equalsIgnoreCase(policy)) {
                PrivacyPolicyActivity.start(getActivity());
            } else if (linkText.equalsIgnoreCase(eula)) {
                EulaActivity.start(getActivity());
            }
        }

    }

    /**
     * Starts the help screen from the fragment's context.
     */
    @Override
    public void openHelp() {
        Intent intent = new Intent(getContext(), HelpActivity.class);
        getContext().startActivity(intent);
    }

    /**
     * Called when either intro animation ends, and 200 ms after a submit made before any snapshot
     * exists.
     */
    private void loadBlurBackground(boolean autoSubmit) {

        // Sizes the image view to the root so the blurred bitmap covers it. The snapshot is taken
        // before the input is enabled; a later instance reuses it and enables its own input.
        if (blurredBackground == null) {

            backgroundView.getLayoutParams().height = rootLayout.getHeight();
            backgroundView.getLayoutParams().width = rootLayout.getWidth();
            backgroundView.setTag("blur_tag_alpha");
            blurredBackground = BlurUtils.blurView(rootLayout, getContext());
        }
        binding.centerAuthenticationEditText.setEnabled(true);
    }

    /**
     * Reads the usage-stats app op for this app's own uid and package; if the package lookup
     * fails, it reports false, so the click path opens usage access settings.
     */
    private boolean hasUsageStatsPermission() {
        try {
            Context context = getContext();
            ApplicationInfo applicationInfo = context.getPackageManager().getApplicationInfo(context.getPackageName(), 0);
            AppOpsManager appOps = (AppOpsManager) context.getSystemService(Context.APP_OPS_SERVICE);
            // On KitKat and below the mode is MODE_ALLOWED, so usage access counts as granted.
            int mode = Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT ? appOps.checkOpNoThrow(AppOpsManager.OPSTR_GET_USAGE_STATS,
                    applicationInfo.uid, applicationInfo.packageName) : AppOpsManager.MODE_ALLOWED;
            return mode == AppOpsManager.MODE_ALLOWED;

        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }


}

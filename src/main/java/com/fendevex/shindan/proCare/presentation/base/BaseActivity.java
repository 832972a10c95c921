/*
 * Base activity that builds the presentation dependency component and gives screens shared
 * feedback: a branded loading dialog, error and message snackbars, a test-description dialog and a
 * blur overlay. blur() runs BlurTask, which snapshots a target view group off the main thread,
 * then adds the blurred image on top of it and opens the loading dialog. A shown snackbar or
 * blurAndDismiss marks the screen as blurred and posts removal of the overlays. The blurred flag
 * gates this flow: once set, blur() does nothing until resetBlurState() clears it. blurTarget is
 * state shared between the task and the clearing code.
 */
package com.fendevex.shindan.proCare.presentation.base;

import android.app.ProgressDialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffColorFilter;
import android.graphics.drawable.ColorDrawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutCompat;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.application.App;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.testDescription.TestDescriptionScreenModel;
import com.fendevex.shindan.proCare.presentation.component.PresentationComponent;
import com.fendevex.shindan.proCare.presentation.component.PresentationComponentImpl;
import com.fendevex.shindan.proCare.presentation.dialogs.DialogDismissListener;
import com.fendevex.shindan.proCare.presentation.dialogs.DialogFactory;
import com.fendevex.shindan.proCare.presentation.dialogs.TestDescriptionDialog;
import com.fendevex.shindan.proCare.presentation.injection.ActivityModule;
import com.fendevex.shindan.proCare.utils.BlurUtils;

public abstract class BaseActivity extends AppCompatActivity implements BaseView {
    private Unbinder unbinder;
    private PresentationComponent component;
    private ViewGroup blurTarget;
    /**
     * Set once a snackbar or dismissal has run; while true, blur() starts no task and a finishing
     * BlurTask clears overlays instead of adding its own.
     */
    private boolean blurred;

    private ProgressDialog progressDialog;

    /**
     * Checked by showLoadingDialog: null, empty or "LoadingFragment" suppresses the dialog
     * entirely.
     */
    public String screenName;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        blurred = false;
        // Requires the Application to be App; the component built here reaches fragments through
        // getPresentationComponent for injection.
        component = PresentationComponentImpl.builder()
                .presentationModule(new ActivityModule(this))
                .appComponent(((App) getApplication()).getComponent())
                .build();
    }

    @Override
    public void resetBlurState() {
        blurred = false;
    }

    public void onFragmentAttached() {
    }

    public PresentationComponent getPresentationComponent() {
        return component;
    }

    @Override
    public void blur(ViewGroup target) {
        if (!blurred) {
            new BlurTask().execute(target);
        }
    }

    @Override
    public void setBlurTarget(ViewGroup target) {
        blurTarget = target;
    }

    @Override
    public void showLoadingDialog() {
        if (TextUtils.isEmpty(screenName) || screenName.equals("LoadingFragment")) {
            return;
        }

        // Cancels any earlier dialog first, so a second call does not leave an unreachable one
        // showing.
        dismissLoadingDialog();

        progressDialog = new ProgressDialog(this);

        progressDialog.show();
        if (progressDialog.getWindow() != null) {
            progressDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }

        // The custom layout is set after show(), once the dialog has built its own content, so
        // this layout replaces it; pb_loading is found inside it.
        progressDialog.setContentView(R.layout.progress_dialog);

        LottieAnimationView loadingView = progressDialog.findViewById(R.id.pb_loading);

        // Uses the branding color "background" when BrandingConfig is initialized, otherwise the
        // app's background resource; it tints the Lottie layer named CenterButtton.
        int color = BrandingConfig.isInitialized() ? BrandingConfig.getInstance().getColor("background").getValue() : ContextCompat.getColor(this, R.color.background);
        loadingView.addColorFilterToLayer("CenterButtton",
                new PorterDuffColorFilter(color,
                        PorterDuff.Mode.SRC_ATOP));

        progressDialog.setIndeterminate(true);
        // Back press cancels the dialog, but a touch outside it does not.
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
    }

    public void dismissLoadingDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.cancel();
        }
    }

    @Override
    public void showError(int type, String message) {
        if (message != null) {
            // Type 1 shows the message as is; any other type prefixes the error string, and a null
            // message falls back to the general error text.
            if (type == 1) {
                showSnackbar(message);
            } else {
                showSnackbar(getString(R.string.error) + message);
            }
        } else {
            showSnackbar(getString(R.string.general_error));
        }
    }

    @Override
    public void showErrorRes(int type, int message) {
        String errorMessage = getString(message);
        // An empty resource string shows nothing at all.
        if (!TextUtils.isEmpty(errorMessage)) {
            showError(type, errorMessage);
        }
    }

    /**
     * Called by showSnackbar after each snackbar, so subclasses can react to a shown error or
     * message.
     */
    protected abstract void onErrorShown();

    public void showMessage(String message) {
        if (message != null) {
            showSnackbar(message);
        }
    }

    public void showTestDescription(ScreenLayer screenLayer, DialogDismissListener dialogDismissListener) {
        if (screenLayer != null) {
            showTestDescriptionDialog(screenLayer, dialogDismissListener);
        }
    }

    private void showTestDescriptionDialog(ScreenLayer data, DialogDismissListener dialogDismissListener) {
        String tag = "test_description";
        // DialogFactory is looked up by the screen id's string form.
        DialogFragment fragment = DialogFactory.getInstance().getFragment(data.getScreenId().toString());

        // The isAdded check keeps a dialog already on screen from being shown twice; the cast
        // below needs the layer to be a TestDescriptionScreenModel whenever the factory returns
        // this dialog type.
        if (fragment instanceof TestDescriptionDialog && !fragment.isAdded()) {
            TestDescriptionDialog testDescriptionDialog = (TestDescriptionDialog) fragment;
            testDescriptionDialog.setDialogData((TestDescriptionScreenModel) data);
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();

            if (dialogDismissListener != null) {
                testDescriptionDialog.setDismissListener(dialogDismissListener);
            }

            fragment.show(transaction, tag);

        }
    }

    /**
     * All message paths end here: besides showing the snackbar, it posts overlay removal, closes
     * the loading dialog, calls onErrorShown and sets blurred, so a later blur() is ignored until
     * resetBlurState().
     */
    private void showSnackbar(String message) {
        Snackbar snackbar = Snackbar.make(findViewById(android.R.id.content), message, Snackbar.LENGTH_LONG);
        View sbView = snackbar.getView();
        TextView textView = sbView.findViewById(R.id.snackbar_text);
        textView.setTextColor(ContextCompat.getColor(this, R.color.text_primary));
        snackbar.show();
        clearBlurViewsLater(blurTarget);
        dismissLoadingDialog();
        onErrorShown();
        blurred = true;
    }

    /**
     * Same teardown as after a snackbar, but without showing any text or calling onErrorShown.
     */
    public void blurAndDismiss(String error) {
        blurred = true;
        clearBlurViewsLater(blurTarget);
        dismissLoadingDialog();
    }

    // Renders a blurred snapshot of the target in the background and overlays it on the target.
    protected class BlurTask extends AsyncTask<ViewGroup, Void, Bitmap> {
        /**
         * Written on the background thread by blurViews and read on the main thread in
         * showBlurredBitmap, instead of the bitmap argument.
         */
        private Bitmap blurredBitmap;

        @Override
        protected Bitmap doInBackground(ViewGroup... targets) {
            return blurViews(targets);
        }

        @Override
        protected void onPostExecute(Bitmap bitmap) {
            showBlurredBitmap(bitmap);
        }

        protected void showBlurredBitmap(Bitmap bitmap) {
            ImageView iv = new ImageView(BaseActivity.this);

            if(iv.getAlpha() == 0){
                iv.setAlpha(1f);
            }

            // The overlay takes the target's current size.
            int width = (blurTarget.getWidth());
            int height = (blurTarget.getHeight());
            LinearLayoutCompat.LayoutParams layoutParams = new LinearLayoutCompat.LayoutParams(width, height);

            iv.setLayoutParams(layoutParams);
            iv.setImageBitmap(blurredBitmap);
            iv.setTag("blur_tag");
            // A high elevation keeps the overlay drawn above the target's other children.
            ViewCompat.setTranslationZ(iv, 1000f);

            // If blurred was set while the task ran, the overlay is not added and existing ones
            // are cleared instead.
            if (!blurred){
                blurTarget.addView(iv);
                showLoadingDialog();
            }

            if (blurred) {
                clearBlurViewsLater(blurTarget);
                dismissLoadingDialog();
            }
        }

        protected Bitmap blurViews(ViewGroup... targets) {
            // Sets the shared blurTarget from the first argument, so showBlurredBitmap and later
            // clears use the group passed to blur().
            blurTarget = targets[0];
            blurredBitmap = BlurUtils.blurView(blurTarget, BaseActivity.this);
            return blurredBitmap;
        }
    }

    public void setUnbinder(Unbinder unbinder) {
        this.unbinder = unbinder;
    }

    @Override
    protected void onDestroy() {
        if (unbinder != null) {
            unbinder.unbind();
        }
        // Closes the dialog before the activity is destroyed so it does not outlive its window.
        dismissLoadingDialog();
        super.onDestroy();
    }

    protected void clearBlurViewsLater(final ViewGroup target) {
        // Posting to the main looper runs the clear on the UI thread after the current message
        // finishes, whatever thread calls this.
        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
            @Override
            public void run() {
                clearBlurTags(target);
            }
        });
    }

    // Removes blur overlays and hides alpha-tagged views, descending into nested groups.
    private void clearBlurTags(@Nullable ViewGroup viewGroup) throws NullPointerException {
        if (viewGroup != null) {
            int viewCount = viewGroup.getChildCount();
            // Iterating from the last child keeps the indices of unvisited children stable when
            // removeView shifts the later ones.
            for (int i = viewCount - 1; i >= 0; i--) {
                View view = viewGroup.getChildAt(i);
                if (view instanceof ViewGroup) {
                    // Nested groups are cleared in their own later posted pass, not recursively
                    // within this loop.
                    clearBlurViewsLater((ViewGroup) view);
                }
                Object tag = view.getTag();
                if (tag != null) {
                    if (tag.equals("blur_tag")) {
                        viewGroup.removeView(view);
                    } else if(tag.equals("blur_tag_alpha")){
                        view.setAlpha(0);
                    }
                }
            }
        }
    }
}

/*
 * Base screen for showing diagnostic results. It wires the shared actions: a check-again link that
 * posts a button payload to the workflow handler, a QR dialog, a description dialog for one result
 * row, and a background task that blurs the content view into a full-size overlay. Subclasses
 * supply the views, the summary and the two abstract hooks. The static screenshot is shared by all
 * instances as a cache: ScreenshotTask fills it and onPause clears it. busy and selectedPosition
 * link a request to the dialog that later clears it.
 */
package com.fendevex.shindan.proCare.presentation.summary;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.support.constraint.ConstraintLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.di.AppInjector;
import com.fendevex.shindan.proCare.layers.network.dto.Screen;
import com.fendevex.shindan.proCare.layers.network.dto.ScreenButton;
import com.fendevex.shindan.proCare.layers.network.dto.StatusLevel;
import com.fendevex.shindan.proCare.layers.network.dto.TextItem;
import com.fendevex.shindan.proCare.layers.network.image.ImageLoader;
import com.fendevex.shindan.proCare.layers.resultsinfo.ResultsInfoModel;
import com.fendevex.shindan.proCare.layers.screen.ScreenId;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.ScreenRegistry;
import com.fendevex.shindan.proCare.layers.screen.TestItem;
import com.fendevex.shindan.proCare.layers.screen.testDescription.TestDescriptionKey;
import com.fendevex.shindan.proCare.presentation.QrDialog;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;
import com.fendevex.shindan.proCare.presentation.summary.summaryWithPrice.SummaryWithPriceAdapter;
import com.fendevex.shindan.proCare.utils.BlurUtils;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.List;

public abstract class SummaryFragment extends BaseFragment {
    /**
     * Results model read by the check-again, QR and description paths without a null check, so
     * subclasses must set it before any of them run.
     */
    protected ResultsInfoModel summary;

    protected ConstraintLayout contentView;
    protected ImageView screenshotView;

    protected SummaryWithPriceAdapter adapter;
    protected RecyclerView recyclerView;

    private QrDialog qrDialog;
    /**
     * Guards against starting a second screenshot and dialog while one is open; subclasses set and
     * clear it.
     */
    protected boolean busy = false;

    /**
     * Static, so a blur rendered by one instance is reused by the next request from any instance
     * until onPause sets it back to null.
     */
    protected static Bitmap screenshot;
    /**
     * Child index of the row whose info icon shows as pressed; -1 means no row is selected.
     */
    protected int selectedPosition = -1;
    /**
     * Private and only ever set to true here, so each fragment instance posts its check-again
     * payload at most once.
     */
    private boolean checkPending = false;

    @Override
    public void showErrorRes(int type, int messageResId) {
        // An empty resolved string shows no error at all.
        String message = getString(messageResId);
        if (!TextUtils.isEmpty(message)) {
            showError(type, message);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Drops the cached blur so that returning to the screen renders a fresh one instead of
        // reusing a stale image.
        screenshot = null;
    }

    protected void setupCheckAgain(TextView textView) {
        textView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Blocks repeated taps. Blur state is reset and a capture started before the
                // button payload goes to the workflow handler.
                if (!checkPending) {
                    checkPending = true;
                    Bonsai.d("SummaryFragment", "Check again pressed");
                    resetBlurState();
                    captureScreen();
                    ScreenButton screenButton = new ScreenButton();
                    // The button carries the check-again button's action (startNewSession).
                    screenButton.setAction(summary.getCheckAgainAction());
                    Payload<ScreenButton> payload = new Payload<>(screenButton, Payload.PayloadType.BUTTON);
                    AppInjector.getInstance().getWorkflowHandler().post(payload);
                }

            }
        });
    }

    protected void showQrDialog(Fragment parent) {
        // A new dialog is created on every call; the parent becomes its target fragment with
        // request code 0.
        qrDialog = new QrDialog();
        qrDialog.setQrData(summary);
        qrDialog.setTargetFragment(parent, 0);
        qrDialog.show(parent.getFragmentManager(), "qr_dialog");
    }

    /**
     * Builds a Screen holding only the description text, then looks up the layer registered for
     * the test-description id and binds that screen to it.
     */
    protected ScreenLayer createDescriptionDialog(TestItem item) {
        Screen screen = new Screen();
        screen.setTexts(buildDescriptionItems(item));
        screen.setScreenId(ScreenId.TEST_DESCRIPTION_DIALOG_ID.toString());
        ScreenLayer screenLayer = ScreenRegistry.getScreen(ScreenId.TEST_DESCRIPTION_DIALOG_ID.toString());
        screenLayer.setScreenId(ScreenId.TEST_DESCRIPTION_DIALOG_ID);
        screenLayer.bind(screen);
        return screenLayer;
    }

    private List<TextItem> buildDescriptionItems(TestItem item) {
        // Returns a one-element list: a TextItem keyed by the description id, whose text is taken
        // from the item's price.
        List<TextItem> items = new ArrayList<>();
        TextItem description = new TextItem();
        description.setId(TestDescriptionKey.TEST_DESCRIPTION_ID.toString());
        description.setText(item.getPrice());
        items.add(description);
        return items;
    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    /**
     * Maps touches on the list to OnItemClickListener calls, for rows whose root ViewGroup holds
     * more than one child.
     */
    public class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private GestureDetector gestureDetector;
        private OnItemClickListener listener;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, OnItemClickListener listener) {
            this.listener = listener;
            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = SummaryFragment.this.recyclerView.findChildViewUnder(e.getX(), e.getY());
                    if (child != null && RecyclerTouchListener.this.listener != null
                            && ((ViewGroup) child).getChildCount() > 1) // rows with a single child are not clickable
                        RecyclerTouchListener.this.listener.onItemClick(child, recyclerView.getChildLayoutPosition(child));
                    // Returning false leaves tap handling to the default behaviour.
                    return false;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {
            View child = recyclerView.findChildViewUnder(e.getX(), e.getY());
            if (child != null && listener != null && gestureDetector.onTouchEvent(e))
                if (((ViewGroup) child).getChildCount() > 1) // rows with a single child are not clickable
                    listener.onItemClick(child, rv.getChildLayoutPosition(child));
            // Always returns false, so the RecyclerView keeps receiving and handling every event
            // itself.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    protected void updateInfoIcon(boolean active) {
        // Turning the icon on swaps in the Info_Pressed bitmap. Turning it off restores Info and
        // resets the selection, so a second off call does nothing.
        if (selectedPosition == -1) return;

        if (active) {
            ((ImageView) recyclerView.getChildAt(selectedPosition).findViewById(R.id.image)).setImageBitmap(ImageLoader.getInstance().getBitmap(StatusLevel.Info_Pressed.name()));
        } else {
            ((ImageView) recyclerView.getChildAt(selectedPosition).findViewById(R.id.image)).setImageBitmap(ImageLoader.getInstance().getBitmap(StatusLevel.Info.name()));
            selectedPosition = -1;
        }
    }

    protected int getViewTopY(View view) {
        // Returns the absolute screen Y coordinate; a view drawn at (40, 320) on screen yields
        // 320.
        int[] screenPos = new int[2];
        view.getLocationOnScreen(screenPos);
        return screenPos[1];
    }

    /**
     * Hooks: captureScreen starts a capture; onScreenshotReady runs once the overlay is visible.
     */
    protected abstract void captureScreen();
    protected abstract void onScreenshotReady();

    // Renders the blurred content in the background and shows it over the screen
    public class ScreenshotTask extends AsyncTask {
        @Override
        protected Object doInBackground(Object[] objects) {
            return captureBitmap(objects);
        }

        @Override
        protected void onPostExecute(Object bitmap) {
            applyScreenshot((Bitmap) bitmap);
        }

        protected void applyScreenshot(Bitmap bitmap) {
            // Restores full opacity if an earlier dismissal had hidden the overlay by setting
            // alpha to 0.
            if(screenshotView.getAlpha() == 0.0)
                screenshotView.setAlpha(1.0f);
            // Sizes the overlay to the content view so the blur covers it exactly.
            screenshotView.getLayoutParams().height = contentView.getHeight();
            screenshotView.getLayoutParams().width = contentView.getWidth();
            // Shows the bitmap this task has just rendered.
            screenshotView.setImageBitmap(bitmap);
            // A large Z translation draws the overlay above its sibling views.
            ViewCompat.setTranslationZ(screenshotView, 1000);

            onScreenshotReady();
        }

        protected Bitmap captureBitmap(Object... objects) {
            // Also stores the result in the static cache, so later requests can skip rendering.
            screenshot = BlurUtils.blurView(contentView, getContext());
            return screenshot;
        }
    }
}

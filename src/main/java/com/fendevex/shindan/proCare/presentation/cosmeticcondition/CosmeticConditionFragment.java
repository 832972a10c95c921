/*
 * Presents a single-choice list for either the locked-status screen or the cosmetic-condition
 * screen, built from the ScreenLayer handed to newInstance. setupScreen derives a title key and a
 * ScreenSection; onCreateView then inflates, injects the presenter, runs the entrance animation
 * and builds the list. Tapping a row marks the matching item selected and stores its code in
 * selectedValue. Pressing the ring button with a choice plays the exit animation, and when it ends
 * a single UserSelection of title and code goes to the presenter. onResume clears every selection,
 * so returning to the screen starts with nothing chosen.
 */
package com.fendevex.shindan.proCare.presentation.cosmeticcondition;

import android.animation.Animator;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.ScreenBaseBinding;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.ScreenId;
import com.fendevex.shindan.proCare.layers.screen.ScreenLayer;
import com.fendevex.shindan.proCare.layers.screen.ScreenSection;
import com.fendevex.shindan.proCare.layers.screen.TestItem;
import com.fendevex.shindan.proCare.layers.screen.cosmetic.CosmeticKey;
import com.fendevex.shindan.proCare.layers.screen.cosmetic.CosmeticScreenModel;
import com.fendevex.shindan.proCare.layers.screen.lockStatus.LockStatusKey;
import com.fendevex.shindan.proCare.layers.screen.lockStatus.LockStatusScreenModel;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;
import com.fendevex.shindan.proCare.storage.model.UserSelection;
import com.fendevex.shindan.proCare.utils.RingBounceAnimator;
import com.fendevex.shindan.proCare.utils.RingDropAnimator;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class CosmeticConditionFragment extends BaseFragment implements CosmeticConditionView {

    /**
     * A null marker for "nothing chosen"; selectedValue holds it until a row is tapped and again
     * after each post or resume.
     */
    private static final String DEFAULT_SELECTION = null;
    ScreenBaseBinding binding;

    @Inject
    CosmeticConditionPresenter<CosmeticConditionView> presenter;
    ScreenSection section;
    String title;
    private ConditionImageAdapter adapter;
    /**
     * The code of the tapped item, read from TestItem.getCode in selectItem.
     */
    private String selectedValue;

    public static CosmeticConditionFragment newInstance(Object payload) {
        Bundle args = new Bundle();

        CosmeticConditionFragment fragment = new CosmeticConditionFragment();
        fragment.setArguments(args);
        // The arguments bundle stays empty, so section and title live only in fields; retaining
        // the instance keeps them across configuration changes.
        fragment.setRetainInstance(true);
        // The payload must be a ScreenLayer, or this cast throws ClassCastException.
        fragment.setupScreen((ScreenLayer) payload);
        return fragment;
    }

    /**
     * Only the two screen ids below are handled; any other id leaves section and title null. Each
     * cast must agree with its id. The locked status screen passes its button action as the fourth
     * section value, while the cosmetic screen passes its button subtitle.
     */
    public void setupScreen(ScreenLayer payload) {

        if (payload.getScreenId().equals(ScreenId.LOCKED_STATUS_SCREEN_ID)) {

            title = LockStatusKey.LIST_IMAGE_TITLE_DESCRIPTION.toString();
            LockStatusScreenModel lockStatusModel = (LockStatusScreenModel) payload;

            section = new ScreenSection(lockStatusModel.getSessionId(), lockStatusModel.getItems(), lockStatusModel.getButtonTitle(), lockStatusModel.getButtonAction());

        } else if (payload.getScreenId().equals(ScreenId.COSMETIC_CONDITION_SCREEN_ID)) {

            title = CosmeticKey.LIST_IMAGE_TITLE_DESCRIPTION.toString();
            CosmeticScreenModel cosmeticModel = (CosmeticScreenModel) payload;

            section = new ScreenSection(cosmeticModel.getSessionId(), cosmeticModel.getItems(), cosmeticModel.getButtonTitle(), cosmeticModel.getButtonSubtitle());
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Order matters here. The binding must exist before the animation and click wiring,
        // injection must come before attachView, and setupScreen must already have set section
        // before bindData builds the list.
        binding = DataBindingUtil.inflate(inflater, R.layout.screen_single_selection, container, false);

        getComponent().inject(this);

        startEntranceAnimation();

        bindSelectButtonClick();

        selectedValue = DEFAULT_SELECTION;
        presenter.attachView(this);
        bindData();
        adjustForDensity();

        // Below API 18 the static wave is shown and the animated view is hidden.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR2) {
            binding.staticWave.setVisibility(View.VISIBLE);
            binding.inAnimation.setVisibility(View.INVISIBLE);
        }

        return binding.getRoot();
    }

    private void adjustForDensity() {

        int densityDpi = getResources().getDisplayMetrics().densityDpi;
        // Only exactly 420 dpi gets the adjusted ring button; every other density keeps the
        // layout's values.
        if (densityDpi == DisplayMetrics.DENSITY_420) {
            applyLargeDensityLayout();
        }

    }

    private void applyLargeDensityLayout() {

        // At 420 dpi the dp scale is 2.625, so 72.5 dp gives 190.3 px, cut to 190. The 3 dp offset
        // gives 7.875, cut to 7, and 1.8 dp gives 4.725, cut to 4, because each result is cast to
        // int.
        int ringButtonSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 72.5f, getResources().getDisplayMetrics());
        float ringTranslationY = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3f, getResources().getDisplayMetrics());
        float ringTranslationX = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1.8f, getResources().getDisplayMetrics());

        // Replaces the button's layout params with a fixed square, and the negative translations
        // shift it up and left.
        binding.ringButton.setLayoutParams(new LinearLayout.LayoutParams(ringButtonSize,ringButtonSize));
        binding.ringButton.setTranslationY(-ringTranslationY);
        binding.ringButton.setTranslationX(-ringTranslationX);

    }

    private void bindSelectButtonClick() {
        binding.ringButton.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onSelectButtonPressed();
                    }
                });
    }

    private void onSelectButtonPressed() {
        // TextUtils.isEmpty is true for null and for an empty code, so both count as no choice and
        // the user is prompted instead.
        if (TextUtils.isEmpty(selectedValue) || selectedValue.equals(DEFAULT_SELECTION)) {
            showMessage("Please select one of the options");
        } else {
            onPostCreate();
        }
    }

    protected String getSelectedValue() {
        // String.valueOf would turn null into "null"; it is only called from the exit listener
        // after the empty check has passed.
        return String.valueOf(selectedValue);
    }

    @Override
    public void onDestroyView() {
        // Detaching before the view is torn down stops the presenter from holding this view.
        presenter.detachView();
        super.onDestroyView();
    }

    public void startEntranceAnimation() {

        // A new listener is added each time the view is created, since onCreateView calls this on
        // every inflation.
        binding.inAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

                //make ring button visible
                binding.ringButton.animate().alpha(1.0f).setDuration(0);
                // Places the ring button one screen height below its spot so the bounce animator
                // can slide it in from off-screen.
                binding.ringButton.setTranslationY(getResources().getDisplayMetrics().heightPixels);

                new RingBounceAnimator().slideIn(binding.ringButton);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                //fade in the title text when the entrance animation ends
                binding.titleText.animate().alpha(1.0f).setDuration(700);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        binding.inAnimation.playAnimation();

    }

    @Override
    public void onPostCreate() {

        //switch from the entrance animation to the exit animation
        binding.inAnimation.setVisibility(View.INVISIBLE);

        binding.outAnimation.setVisibility(View.VISIBLE);
        new RingDropAnimator().startDrop(binding.ringButton);

        //listener for the exit animation
        binding.outAnimation.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                binding.titleText.animate().alpha(0.0f).setDuration(700);
            }

            @Override
            public void onAnimationEnd(Animator animator) {

                // Each onPostCreate adds a fresh listener, so removing this one stops it from
                // firing and posting again on a later exit run.
                animator.removeListener(this);
                // If the selection was cleared while the animation ran, for example by onResume,
                // nothing is posted.
                if (TextUtils.isEmpty(selectedValue)) {
                    return;
                }

                List<UserSelection> list = new ArrayList<>(1);
                // Builds one entry from the title key set in setupScreen and the chosen item's
                // code, with the third value left null.
                list.add(new UserSelection(title.toString(), getSelectedValue(), null));

                Payload<List<UserSelection>> userSelectionPayload = new Payload<>(list, Payload.PayloadType.USER_SELECTION);
                presenter.postPayload(userSelectionPayload);

                // Resetting forces a new tap before the next press of the ring button can post
                // again.
                selectedValue = CosmeticConditionFragment.DEFAULT_SELECTION;

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
        binding.outAnimation.playAnimation();

    }

    private void setupRecyclerView() {
        // Tells RecyclerView that changes to the items do not resize the list view itself.
        binding.recyclerView.setHasFixedSize(true);

        // The adapter shares section.items rather than a copy, so setSelected calls on those items
        // show after refreshList.
        adapter = new ConditionImageAdapter(getContext(), section.items);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());

        // use a linear layout manager
        binding.recyclerView.setLayoutManager(layoutManager);

        //attach the adapter to the recyclerview
        binding.recyclerView.setAdapter(adapter);

        //Let's add a handler to know when and which child got clicked
        binding.recyclerView.addOnItemTouchListener(new CosmeticConditionFragment.RecyclerTouchListener(getContext(), binding.recyclerView,
                new CosmeticConditionFragment.OnItemClickListener() {

                    // An item is clicked
                    @Override
                    public void onItemClick(View view, int position) {
                        onItemClicked(view);
                    }
                }));

    }

    @Override
    public void onResume() {

        // Requires the adapter built by onCreateView, since clearSelections ends with refreshList.
        clearSelections();
        selectedValue = DEFAULT_SELECTION;

        super.onResume();
    }

    private void clearSelections() {

        for (TestItem item : section.items) {
            item.setSelected(false);
        }

        refreshList();

    }

    @Override
    public void showErrorRes(int type, int messageRes) {
        String message = getString(messageRes);
        if (!TextUtils.isEmpty(message)) {
            showError(type, message);
        }
    }

    private void selectItem(String title, String desc) {

        for (TestItem item : section.items) {
            // Each item is compared with a probe made from the tapped title and description plus
            // that item's own code. Matching items are selected and the rest cleared; if several
            // match, selectedValue ends as the last match's code.
            if (item.matches(new TestItem(title, desc, null, null, item.getCode(), null, null))) {
                item.setSelected(true);
                selectedValue = item.getCode();
            } else {
                item.setSelected(false);
            }
        }

    }

    private void refreshList() {
        // Rebinds every row, so the checked state and first and last row styles are reapplied from
        // the items.
        adapter.notifyDataSetChanged();
    }

    private void onItemClicked(View view) {
        //get title and description for the selected item
        String title = ((TextView) view.findViewById(R.id.title)).getText().toString();
        String desc = ((TextView) view.findViewById(R.id.description)).getText().toString();

        selectItem(title, desc);
        refreshList();
    }

    //This is the listener we implement when detect any touch on one of the recyclerview childrens
    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }

    class RecyclerTouchListener implements RecyclerView.OnItemTouchListener {

        private CosmeticConditionFragment.OnItemClickListener listener;
        private GestureDetector gestureDetector;

        public RecyclerTouchListener(Context context, final RecyclerView recyclerView, CosmeticConditionFragment.OnItemClickListener listener) {
            this.listener = listener;

            gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    View child = binding.recyclerView.findChildViewUnder(e.getX(), e.getY());

                    if (child != null && CosmeticConditionFragment.RecyclerTouchListener.this.listener != null) {
                        CosmeticConditionFragment.RecyclerTouchListener.this.listener.onItemClick
                                (child, recyclerView.getChildLayoutPosition(child));
                    }
                    // Returning true tells the gesture detector the single tap was handled.
                    return true;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView rv, MotionEvent e) {

            View child = binding.recyclerView.findChildViewUnder(e.getX(), e.getY());
            // Every touch is fed to the gesture detector, and false is returned so the
            // RecyclerView still handles scrolling itself.
            if (child != null && listener != null && gestureDetector.onTouchEvent(e)) {
                listener.onItemClick(child, rv.getChildLayoutPosition(child));
            }
            return false;

        }

        @Override
        public void onTouchEvent(RecyclerView rv, MotionEvent e) {
        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
        }
    }

    /**
     * Must run after setupScreen has set section, because the recycler list is built from
     * section.items.
     */
    public void bindData() {

        // Branding resources and screen data must be set on the binding before the list is built
        // from section.items.
        binding.setResources(BrandingConfig.getInstance());
        binding.setScreenData(section);

        setupRecyclerView();

    }


}

/*
 * Shows the mode selection screen. After the intro Lottie animation ends, the logo, title and
 * parting line appear, and a list of app features is built from the data passed to newInstance. A
 * single tap on a row shrinks every visible row and posts the tapped title to the presenter as a
 * user selection. When the shrink ends, the list is hidden and the presenter is asked to blur the
 * content layout. The tap-up path is guarded by selectionEnabled, so it runs once per fragment
 * instance.
 */
package com.fendevex.shindan.proCare.presentation.selectmode;

import android.animation.Animator;
import android.content.Context;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.RelativeLayout;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.LottieModesBinding;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.layers.appfeatures.AppFeatureKey;
import com.fendevex.shindan.proCare.layers.appfeatures.AppFeatureList;
import com.fendevex.shindan.proCare.layers.appfeatures.AppFeaturesModel;
import com.fendevex.shindan.proCare.layers.network.image.ImageCache;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;
import com.fendevex.shindan.proCare.storage.model.UserSelection;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class SelectModeFragment extends BaseFragment implements SelectModeView {
    @Inject
    SelectModePresenter<SelectModeView> presenter;
    LottieModesBinding binding;
    ModeListAdapter adapter;
    AppFeatureList featureList;
    private RelativeLayout contentLayout;
    /**
     * Cleared on the first accepted tap and never set back in this class, so later taps skip the
     * shrink and the selection post in onSingleTapUp.
     */
    private boolean selectionEnabled = true;

    public static SelectModeFragment newInstance(Object data) {
        Bundle args = new Bundle();
        SelectModeFragment fragment = new SelectModeFragment();
        fragment.setArguments(args);
        // Retaining the instance keeps featureList and selectionEnabled across activity
        // recreation, since the source data is not in the bundle.
        fragment.setRetainInstance(true);
        // data must be an AppFeaturesModel: another type throws ClassCastException, and null fails
        // inside setModeSource on getFeatures.
        fragment.setModeSource((AppFeaturesModel) data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.screen_select_mode, container, false);
        // The logo comes from the image cache under the branding.logo key and is made visible only
        // when the intro animation ends.
        binding.logoImage.setImageBitmap(ImageCache.getInstance().getBitmap("branding.logo"));
        getComponent().inject(this);
        presenter.attachView(this);

        contentLayout = binding.contentLayout;
        // The list is built only from this end callback, so no rows exist and no taps can be
        // handled until the intro animation finishes.
        binding.animationIn.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                binding.logoImage.setVisibility(View.VISIBLE);
                binding.titleText.setVisibility(View.VISIBLE);
                binding.partingLine.setVisibility(View.VISIBLE);
                setupModeList();
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        return binding.getRoot();
    }

    private void setupModeList() {
        // featureList must already be set through newInstance or setModeSource, or getItems throws
        // NullPointerException.
        adapter = new ModeListAdapter(getContext(), featureList.getItems());
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.modesRecycler.setLayoutManager(layoutManager);
        binding.modesRecycler.setAdapter(adapter);

        binding.modesRecycler.addOnItemTouchListener(new SelectModeFragment.ModeTouchListener(getContext(),
                binding.modesRecycler,
                new SelectModeFragment.OnModeClickListener() {

                    @Override
                    public void onItemClick(View view, int position) {
                        String selectedItem = featureList.getItems().get(position).getTitle();
                        List<UserSelection> selection = new ArrayList<>(1);
                        // One selection is sent. It is keyed by the LIST_APP_DESCRIPTION feature
                        // key, takes the tapped title as its value and has null as its third
                        // argument; for a row titled Repair, the value is Repair.
                        selection.add(new UserSelection(AppFeatureKey.LIST_APP_DESCRIPTION.toString(), selectedItem, null));
                        Payload payload = new Payload<List<UserSelection>>(selection, Payload.PayloadType.USER_SELECTION);
                        presenter.postModeSelection(payload);
                    }
                }));
    }

    @Override
    public void showErrorRes(int type, int messageRes) {
        String message = getString(messageRes);
        if (!TextUtils.isEmpty(message)) {
            showError(type, message);
        }
    }

    public void setModeSource(AppFeaturesModel modeSource) {
        this.featureList = new AppFeatureList(modeSource.getFeatures());
    }

    public interface OnModeClickListener{
        void onItemClick(View view, int position);
    }

    /**
     * Turns touches on the recycler into row taps through a GestureDetector and hands them to the
     * OnModeClickListener.
     */
    class ModeTouchListener implements RecyclerView.OnItemTouchListener{
        private GestureDetector gestureDetector;
        private OnModeClickListener listener;

        public ModeTouchListener(Context context, final RecyclerView recyclerView, OnModeClickListener listener) {
            this.listener = listener;
            this.gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener(){
                @Override
                public boolean onSingleTapUp(MotionEvent e) {
                    // Finds the row under the tap from the event coordinates. A tap between rows
                    // gives null and is ignored.
                    View child = binding.modesRecycler.findChildViewUnder(e.getX(), e.getY());

                    if (child != null && ModeTouchListener.this.listener != null){
                        if (selectionEnabled){
                            selectionEnabled = false;
                            // The same Animation instance is started on every visible child, so
                            // all rows shrink together.
                            Animation popAnimation = AnimationUtils.loadAnimation(getContext(),
                                    R.anim.scale_down);
                            for (int i = 0; i < binding.modesRecycler.getChildCount(); i++){
                                binding.modesRecycler.getChildAt(i).startAnimation(popAnimation);

                                // The end listener is attached only in the last iteration, so it
                                // is set once; with three visible rows it is set when i is 2.
                                if (i==binding.modesRecycler.getChildCount()-1){
                                    popAnimation.setAnimationListener(new Animation.AnimationListener() {
                                        @Override
                                        public void onAnimationStart(Animation animation) {

                                        }

                                        @Override
                                        public void onAnimationEnd(Animation animation) {
                                            // Runs after the shrink. showModes hands contentLayout
                                            // to the view's blur method through the presenter.
                                            binding.modesRecycler.setVisibility(View.INVISIBLE);
                                            binding.partingLine.setVisibility(View.INVISIBLE);
                                            presenter.showModes(contentLayout);
                                        }

                                        @Override
                                        public void onAnimationRepeat(Animation animation) {

                                        }
                                    });
                                }
                            }
                            // The selection is posted right away, while the rows are still
                            // shrinking, not after the animation ends.
                            ModeTouchListener.this.listener.onItemClick(child, recyclerView.getChildLayoutPosition(child));
                        }
                    }

                    // Returning false means the detector does not report the tap-up as handled, so
                    // onInterceptTouchEvent does not call onItemClick again for the same tap.
                    return false;
                }
            });
        }

        @Override
        public boolean onInterceptTouchEvent(RecyclerView recyclerView, MotionEvent e) {
            View child = binding.modesRecycler.findChildViewUnder(e.getX(), e.getY());

            // The click here runs only when the detector reports the event as handled.
            if(child != null && listener != null && gestureDetector.onTouchEvent(e)){
                listener.onItemClick(child, recyclerView.getChildLayoutPosition(child));
            }

            // Returning false leaves the touch stream with the RecyclerView, so scrolling still
            // works.
            return false;
        }

        @Override
        public void onTouchEvent(RecyclerView recyclerView, MotionEvent motionEvent) {

        }

        @Override
        public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {

        }
        }
}

/*
 * Shows the pairing loading screen. It inflates the layout, binds the branding theme and the
 * device info, and plays a Lottie animation; when that animation ends, it posts an empty payload
 * through the presenter to move the workflow on. The device data is handed in through newInstance,
 * not through the argument bundle. The presenter is injected and attached in onCreateView and
 * detached in onDestroyView, so the presenter is linked to this view only between those two
 * callbacks.
 */
package com.fendevex.shindan.proCare.presentation.pairingloading;

import android.animation.Animator;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.PairingAnimationBinding;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.fendevex.shindan.proCare.layers.deviceinfo.DeviceInfoModel;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;

import javax.inject.Inject;

public class PairingLoadingFragment extends BaseFragment implements PairingLoadingView {
    @Inject
    PairingLoadingPresenterImpl<PairingLoadingView> presenter;
    PairingAnimationBinding binding;
    DeviceInfoModel pairingData;

    /**
     * data must be a DeviceInfoModel or null, because any other type fails the cast with
     * ClassCastException. The bundle is left empty.
     */
    public static PairingLoadingFragment newInstance(Object data) {
        Bundle args = new Bundle();
        PairingLoadingFragment fragment = new PairingLoadingFragment();
        fragment.setArguments(args);
        fragment.setPairingData((DeviceInfoModel) data);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        binding = DataBindingUtil.inflate(inflater, R.layout.screen_pairing_loading, container,
                false);
        // Injection has to come before attachView, since presenter stays null until it runs.
        getComponent().inject(this);
        presenter.attachView(this);
        bindViews();
        // pairingData is null when the fragment was recreated without setPairingData; the icon
        // is then left unset.
        if (pairingData != null) {
            binding.icon.setImageBitmap(pairingData.getFeatureImage());
        }
        startLoadingAnimation();
        return binding.getRoot();
    }

    private void startLoadingAnimation(){
        LottieAnimationView currView;
        // On API 18 and up the top animation view is used; below that, the bottom view is made
        // visible and the top one hidden.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            binding.topAnimation.playAnimation();
            currView = binding.topAnimation;
        } else {
            binding.bottomAnimation.setVisibility(View.VISIBLE);
            binding.topAnimation.setVisibility(View.INVISIBLE);
            currView = binding.bottomAnimation;
        }

        currView.playAnimation();
        // This listener is what ends the screen: its onAnimationEnd posts the EMPTY payload.
        currView.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {

            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // The presenter forwards only its first payload, so a second end event on the same
                // presenter posts nothing.
                Payload payload = new Payload<Void>(null, Payload.PayloadType.EMPTY);
                presenter.postPayload(payload);
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });
    }
    public void setPairingData(DeviceInfoModel data){
        this.pairingData = data;
    }
    @Override
    public void onDestroyView() {
        // Detaching first drops the presenter's link to this fragment while the fragment's views
        // still exist.
        presenter.detachView();
        super.onDestroyView();
    }

    /**
     * binds the theme and the pairing data to the layout
     */
    public void bindViews() {
        binding.setThemeModel(BrandingConfig.getInstance());
        binding.setPairingModel(pairingData);

    }

    @Override
    public void showErrorRes(int type, int messageRes) {
        // getString throws Resources.NotFoundException for an unknown id. An empty message is
        // dropped and nothing is shown.
        String message = getString(messageRes);
        if (!TextUtils.isEmpty(message)) {
            showError(type, message);
        }
    }
}

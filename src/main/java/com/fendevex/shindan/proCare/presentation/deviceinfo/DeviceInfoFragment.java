/*
 * Displays the device-info screen: a list of key/value rows and a ring button, with entrance and
 * exit animations. onCreateView inflates the binding, injects the presenter, starts the entrance
 * animation, attaches this view, and then fills the RecyclerView from the screen model that
 * newInstance set. Tapping the button builds one user-selection payload from the model's screen id
 * and button action, passes it to the presenter, and plays the exit animation through
 * onPostCreate. onDestroyView detaches the presenter. The model has to be set before onCreateView
 * runs, because setupRecyclerView and the click handler both read it.
 */
package com.fendevex.shindan.proCare.presentation.deviceinfo;

import android.animation.Animator;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.shindan.R;
import com.fendevex.shindan.databinding.DeviceInfoBinding;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.deviceInfo.DeviceInfoScreenModel;
import com.fendevex.shindan.proCare.presentation.base.BaseFragment;
import com.fendevex.shindan.proCare.storage.model.UserSelection;
import com.fendevex.shindan.proCare.utils.ButtonAnimator;
import com.fendevex.shindan.proCare.utils.EaseInPowerInterpolator;
import com.fendevex.shindan.proCare.utils.RingSlideAnimator;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class DeviceInfoFragment extends BaseFragment implements DeviceInfoView
{
    @Inject
    DeviceInfoPresenter<DeviceInfoView> presenter;
    DeviceInfoScreenModel deviceInfo;
    DeviceInfoBinding binding;

    public DeviceInfoFragment() {}

    public static DeviceInfoFragment newInstance(Object screenModel)
    {
        Bundle args = new Bundle();
        DeviceInfoFragment fragment = new DeviceInfoFragment();
        fragment.setArguments(args);
        // The arguments Bundle stays empty and the model is kept only in the deviceInfo field, so
        // retaining the instance is what keeps that field across configuration changes.
        fragment.setRetainInstance(true);
        fragment.setDeviceInfo((DeviceInfoScreenModel)screenModel);
        return fragment;
    }

    public void setDeviceInfo(DeviceInfoScreenModel deviceInfo) { this.deviceInfo = deviceInfo; }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        this.binding = DataBindingUtil.inflate(inflater, R.layout.screen_device_info, container, false);
        // Injection has to happen before presenter.attachView below, because until then the
        // presenter field is null.
        getComponent().inject(this);
        // Registers the listener that fades in the title, subtitle and button when the entrance
        // animation starts, and then plays that animation.
        startEntranceAnimation();

        float density = getResources().getDisplayMetrics().density;
        Bonsai.d("DeviceInfoFragment", "density: " + density);

        this.presenter.attachView(this);
        setupRecyclerView();

        // Older devices show a static image instead of the entrance animation
        if(android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN_MR2) {
            binding.staticWave.setVisibility(View.VISIBLE);
            binding.deviceInfoAnimationViewIn.setVisibility(View.INVISIBLE);
        }

        binding.ringButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
               List<UserSelection> userSelections = new ArrayList<>(1);
               // The selection list always has exactly one entry, built from the model's screen id
               // string and button action, with null as the third value.
               userSelections.add(new UserSelection(deviceInfo.getScreenId().toString(), deviceInfo.getButtonAction(), null));
               Payload payload = new Payload(userSelections, Payload.PayloadType.USER_SELECTION);
               // The listener is removed before sending, so a second tap during the exit animation
               // cannot post a duplicate payload.
               v.setOnClickListener(null);
               presenter.sendPayload(payload);
               // Plays the exit animation after the payload has been handed to the presenter.
               onPostCreate();
            }
        });

        return binding.getRoot();
    }

    @Override
    public void onDestroyView()
    {
        // Detaching before super lets the presenter release this view before the view hierarchy
        // behind the binding is torn down.
        presenter.detachView();
        super.onDestroyView();
    }

    public void startEntranceAnimation()
    {
        binding.deviceInfoAnimationViewIn.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                // A zero duration makes the button layout and button fully opaque immediately.
                binding.buttonLayout.animate().alpha(1).setDuration(0);
                binding.ringButton.animate().alpha(1).setDuration(0);
                // Moves the button one full screen height below its laid-out position before
                // ButtonAnimator runs; on a 1920 px tall display the translationY is 1920.
                binding.ringButton.setTranslationY(getResources().getDisplayMetrics().heightPixels);
                new ButtonAnimator().startAnimation(binding.ringButton);
                // Title and subtitle fade in over 3500 ms with the ease-in interpolator, running
                // alongside the button animation.
                binding.titleText.animate().alpha(1).setDuration(3500).setInterpolator(new EaseInPowerInterpolator());
                binding.subtitleText.animate().alpha(1).setDuration(3500).setInterpolator(new EaseInPowerInterpolator());
            }

            @Override
            public void onAnimationEnd(Animator animator) {

            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        binding.deviceInfoAnimationViewIn.playAnimation();
    }

    @Override
    public void onPostCreate() {
        // The exit animation view is shown before it plays; its start callback hides the entrance
        // view through alpha, not visibility, fades the texts out over 700 ms and slides the ring
        // button.
        binding.deviceInfoAnimationViewOut.setVisibility(View.VISIBLE);
        binding.deviceInfoAnimationViewOut.addAnimatorListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
                binding.deviceInfoAnimationViewIn.setAlpha(0f);
                binding.titleText.animate().alpha(0f).setDuration(700);
                binding.subtitleText.animate().alpha(0f).setDuration(700);
                new RingSlideAnimator().startSlide(binding.ringButton);
            }

            @Override
            public void onAnimationEnd(Animator animator) {
            }

            @Override
            public void onAnimationCancel(Animator animator) {

            }

            @Override
            public void onAnimationRepeat(Animator animator) {

            }
        });

        binding.deviceInfoAnimationViewOut.playAnimation();
    }

    public void setupRecyclerView()
    {
        // Binds the branding config and the model to the page layout as well as building the list,
        // so deviceInfo must already be set.
        binding.setPageConfig(BrandingConfig.getInstance());
        binding.setDeviceInfo(deviceInfo);
        // Tells RecyclerView that adapter content changes do not change its own size, so it can
        // skip relayout of the list view itself.
        binding.bitmapRecycler.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        binding.bitmapRecycler.setLayoutManager(layoutManager);
        DeviceInfoAdapter adapter = new DeviceInfoAdapter(deviceInfo.getItems());
        binding.bitmapRecycler.setAdapter(adapter);
    }

    @Override
    public void showErrorRes(int type, int messageId) {
        // getString throws Resources.NotFoundException for an unknown id; a resolved but empty
        // message is dropped without calling showError.
        String message = getString(messageId);
        if (!TextUtils.isEmpty(message)) {
            showError(type, message);
        }
    }
}

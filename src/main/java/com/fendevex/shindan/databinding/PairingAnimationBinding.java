package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.proCare.layers.deviceinfo.DeviceInfoModel;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

/**
 * Base for the pairing animation layout: an icon, two Lottie animations and their RelativeLayout,
 * plus a device info model and a theme. The device model is held in mPairingModel and set through
 * setPairingModel.
 */
public abstract class PairingAnimationBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected DeviceInfoModel mPairingModel;
    @Bindable
    protected BrandingConfig mThemeModel;

    @NonNull
    public final ImageView icon;
    @NonNull
    public final LottieAnimationView topAnimation;
    @NonNull
    public final LottieAnimationView bottomAnimation;
    @NonNull
    public final RelativeLayout animationLayout;

    /**
     * Subclasses must keep this parameter order. The two LottieAnimationView arguments share a
     * type, so swapping them still compiles.
     */
    protected PairingAnimationBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView icon, LottieAnimationView topAnimation, LottieAnimationView bottomAnimation, RelativeLayout animationLayout) {
        super(bindingComponent, root, localFieldCount);
        this.icon = icon;
        this.topAnimation = topAnimation;
        this.bottomAnimation = bottomAnimation;
        this.animationLayout = animationLayout;
    }
    public abstract void setPairingModel(@Nullable DeviceInfoModel pairingModel);
    public abstract void setThemeModel(@Nullable BrandingConfig themeModel);

}

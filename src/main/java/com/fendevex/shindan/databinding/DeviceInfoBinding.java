/*
 * Describes the device-info screen binding: it keeps final references to fifteen views and two
 * @Bindable inputs, a DeviceInfoScreenModel that supplies text and an image and a BrandingConfig
 * that supplies colours and styles. The constructor only stores views that a subclass has already
 * located. The two setters are left abstract, so the subclass decides how a new input is stored
 * and when the views are redrawn. Code that animates or restyles the screen reaches the views
 * directly through the public fields.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

public abstract class DeviceInfoBinding extends android.databinding.ViewDataBinding {
    @Bindable
    protected com.fendevex.shindan.proCare.layers.screen.deviceInfo.DeviceInfoScreenModel deviceInfo;
    /**
     * Branding source for colours, text styles and the button style; it may be null.
     */
    @Bindable
    protected com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig pageConfig;
	@NonNull
    public final android.widget.RelativeLayout animationLayout;
	@NonNull
    public final android.widget.LinearLayout buttonLayout;
	@NonNull
    public final com.airbnb.lottie.LottieAnimationView deviceInfoAnimationViewIn;
	@NonNull
    public final com.airbnb.lottie.LottieAnimationView deviceInfoAnimationViewOut;
	@NonNull
    public final android.widget.TextView titleText;
	@NonNull
    public final cmc.com.ensoview.CustomRingThreeLayersButtonSmall ringButton;
	@NonNull
    public final android.widget.TextView subtitleText;
	@NonNull
    public final android.widget.ImageView bitmapImage;
	@NonNull
    public final android.widget.TextView modelDescriptionText;
	@NonNull
    public final android.widget.TextView modelTitleText;
	@NonNull
    public final android.widget.TextView sessionIdText;
	@NonNull
    public final android.support.v7.widget.RecyclerView bitmapRecycler;
	@NonNull
    public final android.widget.ImageView logoImage;
	@NonNull
    public final android.support.constraint.ConstraintLayout rootLayout;
	@NonNull
    public final android.widget.ImageView staticWave;

    /**
     * Views must be passed in exactly this order: five are TextViews and three are ImageViews, so
     * a swapped argument still compiles but wires the wrong view to a field. localFieldCount goes
     * to the superclass as the number of observable values the binding can watch.
     */
    protected DeviceInfoBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount
        , android.widget.RelativeLayout animationLayout
        , android.widget.LinearLayout buttonLayout
        , com.airbnb.lottie.LottieAnimationView deviceInfoAnimationViewIn
        , com.airbnb.lottie.LottieAnimationView deviceInfoAnimationViewOut
        , android.widget.TextView titleText
        , cmc.com.ensoview.CustomRingThreeLayersButtonSmall ringButton
        , android.widget.TextView subtitleText
        , android.widget.ImageView bitmapImage
        , android.widget.TextView modelDescriptionText
        , android.widget.TextView modelTitleText
        , android.widget.TextView sessionIdText
        , android.support.v7.widget.RecyclerView bitmapRecycler
        , android.widget.ImageView logoImage
        , android.support.constraint.ConstraintLayout rootLayout
        , android.widget.ImageView staticWave
    ) {
        super(bindingComponent, root, localFieldCount);
        this.animationLayout = animationLayout;
        this.buttonLayout = buttonLayout;
        this.deviceInfoAnimationViewIn = deviceInfoAnimationViewIn;
        this.deviceInfoAnimationViewOut = deviceInfoAnimationViewOut;
        this.titleText = titleText;
        this.ringButton = ringButton;
        this.subtitleText = subtitleText;
        this.bitmapImage = bitmapImage;
        this.modelDescriptionText = modelDescriptionText;
        this.modelTitleText = modelTitleText;
        this.sessionIdText = sessionIdText;
        this.bitmapRecycler = bitmapRecycler;
        this.logoImage = logoImage;
        this.rootLayout = rootLayout;
        this.staticWave = staticWave;
    }
    public abstract void setDeviceInfo(@Nullable com.fendevex.shindan.proCare.layers.screen.deviceInfo.DeviceInfoScreenModel deviceInfo);
    public abstract void setPageConfig(@Nullable com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig pageConfig);
}

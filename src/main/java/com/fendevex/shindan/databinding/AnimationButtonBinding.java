/*
 * Base for a binding over a screen layout with eight views: three Lottie animation views, a custom
 * text button, a logo image and three text views. It also holds two bindable inputs, a screen
 * model and a branding config. The constructor only stores the views it is handed; a subclass
 * finds them in the inflated layout and passes them in. The subclass also implements the two
 * setters, which record a new input and schedule a rebind, so inputs should be changed through
 * those setters rather than by writing the fields.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cmc.com.ensoview.CustomElipticFourLayersTextButtonNoGradient;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public abstract class AnimationButtonBinding extends ViewDataBinding {

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationViewIn;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationViewInLowLvl;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationViewOut;
    @NonNull
    public final CustomElipticFourLayersTextButtonNoGradient actionButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView secondaryText;
    @NonNull
    public final TextView primaryText;
    /**
     * Source of the strings the subclass writes into the button, title and secondary text; when
     * null, those views are given null text.
     */
    @Bindable
    protected com.fendevex.shindan.proCare.layers.screen.endSession.EndSessionScreenModel pageData;
    /**
     * Source of text styles and colors, kept apart from pageData so that each input can change
     * without redoing the views tied to the other.
     */
    @Bindable
    protected BrandingConfig actionData;

    protected AnimationButtonBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                     LottieAnimationView animationViewIn, LottieAnimationView animationViewInLowLvl, LottieAnimationView animationViewOut, CustomElipticFourLayersTextButtonNoGradient actionButton, TextView titleText, ImageView logoImage, TextView secondaryText, TextView primaryText) {
        super(bindingComponent, root, localFieldCount);
        this.animationViewIn = animationViewIn;
        this.animationViewInLowLvl = animationViewInLowLvl;
        this.animationViewOut = animationViewOut;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.logoImage = logoImage;
        this.secondaryText = secondaryText;
        this.primaryText = primaryText;
    }
    public abstract void setPageData(@Nullable com.fendevex.shindan.proCare.layers.screen.endSession.EndSessionScreenModel pageData);
    public abstract void setActionData(@Nullable BrandingConfig actionData);

}

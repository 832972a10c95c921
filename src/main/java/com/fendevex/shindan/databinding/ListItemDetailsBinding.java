/*
 * Declares the views and the two bindable models of a pairing details list item for the Android
 * data binding library. The setters are left abstract, so a subclass decides how a model change
 * reaches the views. The constructor passes the root to ViewDataBinding and stores each child view
 * once, so every public view field is final and set before any binding pass runs.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cmc.com.ensoview.CustomElipticFourLayersButtonNoGradient;

import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.pairing.PairingScreenModel;

public abstract class ListItemDetailsBinding extends android.databinding.ViewDataBinding {

    /**
     * Theme whose named colors, text styles and button styles drive the item's look; the abstract
     * setter accepts null.
     */
    @Bindable
    protected BrandingConfig mThemeModel;
    /**
     * Item whose strings fill the text views; the abstract setter also accepts null here.
     */
    @Bindable
    protected PairingScreenModel mItemModel;

    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationIn;
    @NonNull
    public final com.airbnb.lottie.LottieAnimationView animationOut;
    @NonNull
    public final ImageView bottomDivider;
    @NonNull
    public final CustomElipticFourLayersButtonNoGradient actionButton;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;
    @NonNull
    public final ImageView logoImage;
    @NonNull
    public final TextView linkText;
    @NonNull
    public final TextView subtitleText;
    @NonNull
    public final ImageView topDivider;
    @NonNull
    public final TextView detailText;

    /**
     * localFieldCount is the number of observable fields the subclass tracks. The subclass passes
     * views in exactly this parameter order, so reordering the parameters without changing its
     * casts would store views in the wrong fields.
     */
    protected ListItemDetailsBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, com.airbnb.lottie.LottieAnimationView animationIn, com.airbnb.lottie.LottieAnimationView animationOut, ImageView bottomDivider, CustomElipticFourLayersButtonNoGradient actionButton, TextView titleText, TextView descriptionText, ImageView logoImage, TextView linkText, TextView subtitleText, ImageView topDivider, TextView detailText) {
        super(bindingComponent, root, localFieldCount);
        this.animationIn = animationIn;
        this.animationOut = animationOut;
        this.bottomDivider = bottomDivider;
        this.actionButton = actionButton;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
        this.logoImage = logoImage;
        this.linkText = linkText;
        this.subtitleText = subtitleText;
        this.topDivider = topDivider;
        this.detailText = detailText;
    }
    public abstract void setThemeModel(@Nullable BrandingConfig themeModel);
    public abstract void setItemModel(@Nullable PairingScreenModel itemModel);

}

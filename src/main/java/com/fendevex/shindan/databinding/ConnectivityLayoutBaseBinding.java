/*
 * Declares the view handles and the branding variable used by the connectivity layout's binding,
 * and leaves the binding work to a subclass. The subclass hands each located view to the
 * constructor, which stores it in a final field. The subclass also implements setThemeStyle to
 * store mThemeStyle and schedule a rebind, as ConnectivityLayoutBinding does.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public abstract class ConnectivityLayoutBaseBinding extends ViewDataBinding {

    /**
     * Branding config read during the binding pass for the background colour and text styles; it
     * is protected so the subclass's setter and binding pass can reach it.
     */
    @Bindable
    protected BrandingConfig mThemeStyle;

    @NonNull
    public final ImageView arrowImage;
    @NonNull
    public final ImageView circleImage;
    @NonNull
    public final View dividerHorizontal;
    @NonNull
    public final ImageView dividerVertical;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final LottieAnimationView sivuvator;
    @NonNull
    public final RelativeLayout sivuvatorLayout;
    @NonNull
    public final LottieAnimationView sivuvatorLowLvl;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView subtitleText;

    /**
     * localFieldCount goes to ViewDataBinding as the number of observable fields this binding may
     * watch, and ConnectivityLayoutBinding passes 0. The views arrive already cast, so each field
     * is set once here and never reassigned.
     */
    protected ConnectivityLayoutBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                            ImageView arrowImage, ImageView circleImage, View dividerHorizontal, ImageView dividerVertical,
                                            ConstraintLayout rootLayout, LottieAnimationView sivuvator, RelativeLayout sivuvatorLayout,
                                            LottieAnimationView sivuvatorLowLvl, TextView titleText, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.arrowImage = arrowImage;
        this.circleImage = circleImage;
        this.dividerHorizontal = dividerHorizontal;
        this.dividerVertical = dividerVertical;
        this.rootLayout = rootLayout;
        this.sivuvator = sivuvator;
        this.sivuvatorLayout = sivuvatorLayout;
        this.sivuvatorLowLvl = sivuvatorLowLvl;
        this.titleText = titleText;
        this.subtitleText = subtitleText;
    }

    /**
     * Implementations must accept null; ConnectivityLayoutBinding then binds a transparent
     * background.
     */
    public abstract void setThemeStyle(@Nullable BrandingConfig model);
}

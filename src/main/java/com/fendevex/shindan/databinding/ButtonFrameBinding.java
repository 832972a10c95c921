/*
 * Base for a binding over six views of a header layout: a custom text button, its frame, an icon,
 * a ConstraintLayout root and two text views, plus one bindable header screen model. The
 * constructor just keeps the views it is given. A subclass finds them in the inflated layout,
 * passes them in, and implements setPageData to store the model and schedule a rebind.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cmc.com.ensoview.CustomElipticFourLayersTextButtonNoGradient;

public abstract class ButtonFrameBinding extends ViewDataBinding {

    @NonNull
    public final CustomElipticFourLayersTextButtonNoGradient button;
    @NonNull
    public final FrameLayout buttonFrame;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ConstraintLayout rootLayout;
    @NonNull
    public final TextView titleText;
    @NonNull
    public final TextView descriptionText;
    /**
     * Read by the subclass during executeBindings; when it is null, the bound text is set to null.
     */
    @Bindable
    protected com.fendevex.shindan.proCare.layers.screen.header.HeaderScreenModel pageData;

    protected ButtonFrameBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                 CustomElipticFourLayersTextButtonNoGradient button, FrameLayout buttonFrame, ImageView
                                         icon, ConstraintLayout rootLayout, TextView titleText, TextView descriptionText) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.buttonFrame = buttonFrame;
        this.icon = icon;
        this.rootLayout = rootLayout;
        this.titleText = titleText;
        this.descriptionText = descriptionText;
    }
    public abstract void setPageData(@Nullable com.fendevex.shindan.proCare.layers.screen.header.HeaderScreenModel pageData);

}

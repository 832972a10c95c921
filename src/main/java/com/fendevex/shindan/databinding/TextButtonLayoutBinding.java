/*
 * Declares a layout of a text button inside a FrameLayout, holding a theme and an app feature item
 * for binding. Only setButtonModel is left abstract, so subclasses decide how a new item reaches
 * the button.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;

import cmc.com.ensoview.CustomElipticFourLayersTextButtonNoGradient;

import com.fendevex.shindan.proCare.layers.appfeatures.AppFeatureItem;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public abstract class TextButtonLayoutBinding extends android.databinding.ViewDataBinding {

    @Bindable
    protected BrandingConfig mThemeModel;
    @Bindable
    protected AppFeatureItem mButtonModel;

    @NonNull
    public final CustomElipticFourLayersTextButtonNoGradient button;
    @NonNull
    public final FrameLayout container;

    /**
     * The subclass passes the button and the container it found in the inflated view; both are
     * then fixed as final fields.
     */
    protected TextButtonLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, int localFieldCount, CustomElipticFourLayersTextButtonNoGradient button, FrameLayout container) {
        super(bindingComponent, root, localFieldCount);
        this.button = button;
        this.container = container;
    }
    public abstract void setButtonModel(@Nullable AppFeatureItem buttonModel);

}

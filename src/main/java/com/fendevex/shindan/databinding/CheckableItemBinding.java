/*
 * Base for a binding over one checkable item view: a label, an icon, a CheckableLinearLayout
 * container, a divider and a subtitle. It has two bindable inputs, a TestItem and a branding
 * config. The constructor only stores the views a subclass passes in, and any concrete subclass
 * must implement both setters.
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

import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.presentation.CheckableLinearLayout;

public abstract class CheckableItemBinding extends ViewDataBinding {

    @NonNull
    public final TextView labelText;
    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final CheckableLinearLayout checkableLayout;
    @NonNull
    public final View divider;
    @NonNull
    public final TextView subtitleText;
    @Bindable
    protected com.fendevex.shindan.proCare.layers.screen.TestItem itemData;
    @Bindable
    protected BrandingConfig actionData;

    protected CheckableItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                   TextView labelText, ImageView iconImage, CheckableLinearLayout checkableLayout, View divider, TextView subtitleText) {
        super(bindingComponent, root, localFieldCount);
        this.labelText = labelText;
        this.iconImage = iconImage;
        this.checkableLayout = checkableLayout;
        this.divider = divider;
        this.subtitleText = subtitleText;
    }

    public abstract void setItemData(@Nullable com.fendevex.shindan.proCare.layers.screen.TestItem itemData);

    public abstract void setActionData(@Nullable BrandingConfig actionData);

}

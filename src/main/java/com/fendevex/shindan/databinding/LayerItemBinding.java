/*
 * Abstract base for an issue row binding. It holds the row's seven views as public final fields
 * and two bindable inputs, a TestItem and a BrandingConfig. The views are fixed at construction;
 * only the two inputs change later, through setters that subclasses such as IssueItemBinding
 * implement.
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
import com.fendevex.shindan.proCare.layers.screen.TestItem;

public abstract class LayerItemBinding extends ViewDataBinding
{
    @NonNull
    public final ImageView actionImage;

    @NonNull
    public final TextView descriptionText;

    @NonNull
    public final ImageView issueImage;

    @NonNull
    public final View partingLine;

    @NonNull
    public final TextView subtitleText;

    @NonNull
    public final TextView titleText;

    @NonNull
    public final View viewDivider;

    /**
     * Protected so subclass setters can write these inputs and their executeBindings can read
     * them.
     */
    @Bindable
    protected TestItem mLayersItem;

    @Bindable
    protected BrandingConfig mNetworkItem;

    /**
     * The parameter order differs from the field order. Subclasses must pass actionImage,
     * titleText, issueImage, subtitleText, descriptionText, partingLine and viewDivider in exactly
     * this order, or views land in the wrong fields.
     */
    protected LayerItemBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                                ImageView actionImage, TextView titleText,
                                ImageView issueImage, TextView subtitleText, TextView descriptionText, View partingLine, View viewDivider) {
        super(bindingComponent, root, localFieldCount);
        this.actionImage = actionImage;
        this.titleText = titleText;
        this.issueImage = issueImage;
        this.subtitleText = subtitleText;
        this.descriptionText = descriptionText;
        this.partingLine = partingLine;
        this.viewDivider = viewDivider;
    }
    public abstract void setLayersItem(@Nullable TestItem layersItem);

    public abstract void setNetworkItem(@Nullable BrandingConfig networkItem);
}

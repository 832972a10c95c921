/*
 * Declares the icon and summary list views, plus the summary model and theme style variables, for
 * the summary layout's binding. A subclass supplies the views through the constructor and
 * implements both setters, which in SummaryLayoutBinding also mark the binding dirty.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.summary.SummaryViewModel;

public abstract class SummaryLayoutBaseBinding extends ViewDataBinding {

    @Bindable
    protected SummaryViewModel summaryModel;

    @Bindable
    protected BrandingConfig themeStyle;

    @NonNull
    public final ImageView iconImage;
    @NonNull
    public final RecyclerView summaryList;

    /**
     * localFieldCount is the number of observable fields the binding may watch;
     * SummaryLayoutBinding passes 0.
     */
    protected SummaryLayoutBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ImageView iconImage, RecyclerView summaryList) {
        super(bindingComponent, root, localFieldCount);
        this.iconImage = iconImage;
        this.summaryList = summaryList;
    }

    public abstract void setSummaryModel(@Nullable SummaryViewModel model);

    public abstract void setThemeStyle(@Nullable BrandingConfig model);
}

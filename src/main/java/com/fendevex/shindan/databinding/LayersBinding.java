/*
 * Abstract base for the layers screen binding. It holds two image views and a percent-based layout
 * as final fields, plus two bindable inputs: a FeatureScreenModel and a BrandingConfig. A concrete
 * subclass supplies the views through the constructor and implements the two setters that store
 * the inputs.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.view.View;
import android.widget.ImageView;

import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.feature.FeatureScreenModel;

public abstract class LayersBinding extends ViewDataBinding
{
    @NonNull
    public final ImageView imageView;

    @NonNull
    public final ImageView imageViewRight;

    @NonNull
    public final PercentRelativeLayout selectModeLayout;

    @Bindable
    protected FeatureScreenModel mLayersItem;

    @Bindable
    protected BrandingConfig mNetworkItem;

    /**
     * localFieldCount goes to ViewDataBinding unchanged. The views are assigned once here and
     * cannot be replaced later.
     */
    protected LayersBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                            ImageView imageView, ImageView imageViewRight, PercentRelativeLayout selectModeLayout) {
        super(bindingComponent, root, localFieldCount);
        this.imageView = imageView;
        this.imageViewRight = imageViewRight;
        this.selectModeLayout = selectModeLayout;
    }
    public abstract void setLayersItem(@Nullable FeatureScreenModel layersItem);

    public abstract void setNetworkItem(@Nullable BrandingConfig networkItem);
}

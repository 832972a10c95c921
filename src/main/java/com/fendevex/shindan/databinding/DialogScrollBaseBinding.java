/*
 * Declares the two views and two bindable variables of the scrolling description dialog for a
 * subclass to fill in. The constructor stores the scroll view and description text handed over by
 * the subclass. Only setDialogModel is abstract, so any theme setter is left to each subclass.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.businessComponents.base.ScrollViewMaxHeight;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.testDescription.TestDescriptionScreenModel;

public abstract class DialogScrollBaseBinding extends ViewDataBinding {

    @NonNull
    public final ScrollViewMaxHeight scrollView;
    @NonNull
    public final TextView descriptionText;

    @Bindable
    protected TestDescriptionScreenModel dialogModel;

    /**
     * Declared here without an abstract setter; DialogScrollBinding adds its own setThemeStyle.
     */
    @Bindable
    protected BrandingConfig themeStyle;

    protected DialogScrollBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount, ScrollViewMaxHeight scrollView, TextView descriptionText) {
        super(bindingComponent, root, localFieldCount);
        this.scrollView = scrollView;
        this.descriptionText = descriptionText;
    }

    public abstract void setDialogModel(@Nullable TestDescriptionScreenModel model);

}

/*
 * Binds a SummaryViewModel's feature text and headline, and the theme's page title style, onto the
 * summary layout. The constructor locates five views, keeps the root and both text views
 * privately, and calls invalidateAll for a first full pass. Each setter sets its own dirty bit,
 * notifies property observers and requests a rebind. executeBindings then takes the bits and
 * touches only what changed. No observable field is watched, so onFieldChange never marks anything
 * dirty.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.layers.summary.SummaryViewModel;
import com.fendevex.shindan.proCare.presentation.BindingAdapters;

public class SummaryLayoutBinding extends SummaryLayoutBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks a new summary model, 0x2 a new theme style and 0x4 a full rebind. Starting at
     * -1 sets all bits, so the binding is pending from the start.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;
    @NonNull
    private final TextView titleText;
    @NonNull
    private final TextView subtitleText;

    static {
        // Slots 3 and 4 are found by view id. Slots 0 to 2 are the root and the two text views,
        // and the constructor clears their tags.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.icon_image, 3);
        sViewsWithIds.put(R.id.summary_recyclerview, 4);
    }

    public SummaryLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 is the slot count, for indices 0 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }

    private SummaryLayoutBinding(DataBindingComponent bindingComponent, View root,
                                 Object[] bindings) {
        super(bindingComponent, root, 0, (ImageView) bindings[3], (RecyclerView) bindings[4]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        // These private text views receive the model's texts; the base class holds only the icon
        // and the list.
        this.titleText = (TextView) bindings[1];
        this.titleText.setTag(null);
        this.subtitleText = (TextView) bindings[2];
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 10 selects the summary model and id 11 the theme style; 11 is the same id the other
        // bindings use for their branding config. Any other id returns false.
        if (10 == variableId) {
            setSummaryModel((SummaryViewModel) variable);
        } else if (11 == variableId) {
            setThemeStyle((BrandingConfig) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setSummaryModel(@Nullable SummaryViewModel summaryModel) {
        this.summaryModel = summaryModel;
        synchronized (this) {
            // Bit 0x1 falls only in the text mask 0x5, not in the style mask 0x6.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(10);
        super.requestRebind();
    }

    @Override
    public void setThemeStyle(@Nullable BrandingConfig themeStyle) {
        this.themeStyle = themeStyle;
        synchronized (this) {
            // Worked example: from clean flags this gives 0x2. Since 0x2 & 0x5 is 0, the texts
            // keep their values, while 0x2 & 0x6 is nonzero, so the page title style is
            // re-applied.
            dirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        String summaryModelFeatureText = null;
        String summaryModelHeadline = null;
        TextStyle themeStyleGetTextStylePageTitle = null;
        // The flags are copied and zeroed under one lock, so setters called during the pass add
        // bits for another pass rather than being lost.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        SummaryViewModel summaryModel = this.summaryModel;
        BrandingConfig themeStyle = this.themeStyle;

        // With a null model both texts are set to null; likewise the theme branch passes a null
        // style when the theme is null.
        if ((dirtyFlags & 0x5L) != 0) {
            if (summaryModel != null) {
                // read summaryModel.getFeatureText()
                summaryModelFeatureText = summaryModel.getFeatureText();
                // read summaryModel.getHeadline()
                summaryModelHeadline = summaryModel.getHeadline();
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {
            if (themeStyle != null) {
                // read themeStyle.getTextStyle("pageTitle")
                themeStyleGetTextStylePageTitle = themeStyle.getTextStyle("pageTitle");
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {
            TextViewBindingAdapter.setText(this.titleText, summaryModelFeatureText);
            TextViewBindingAdapter.setText(this.subtitleText, summaryModelHeadline);
        }
        if ((dirtyFlags & 0x6L) != 0) {
            // Only subtitleText, which shows the headline, is styled; titleText gets no theme
            // style.
            BindingAdapters.bindTextStyle(this.subtitleText, themeStyleGetTextStylePageTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

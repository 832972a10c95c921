/*
 * Binds a BrandingConfig onto the connectivity layout: the root's background colour and the title
 * and subtitle text styles. The constructor locates ten views with mapBindings, passes them up,
 * and calls invalidateAll so the first pass binds everything. setThemeStyle and invalidateAll set
 * bits in dirtyFlags and request a rebind. executeBindings later takes and clears those bits under
 * the object's lock, and applies the theme only when a relevant bit is set. No observable field is
 * watched, so onFieldChange never marks anything dirty.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingColor;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.presentation.BindingAdapters;

public class ConnectivityLayoutBinding extends ConnectivityLayoutBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x1 marks a new theme style and 0x2 a full rebind. Starting at -1 sets every bit, so the
     * binding counts as pending even before the constructor runs invalidateAll.
     */
    private long dirtyFlags = -1L;

    static {
        // Slots 3 to 9 are found by view id. Slots 0 to 2 (the root, subtitle and title) are not
        // listed here, and they are exactly the views whose tags the constructor clears.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.connectivity_image_circle, 3);
        sViewsWithIds.put(R.id.connectivity_image_arrow, 4);
        sViewsWithIds.put(R.id.divider_horizontal, 5);
        sViewsWithIds.put(R.id.divider_vertical, 6);
        sViewsWithIds.put(R.id.sivuvator_layout, 7);
        sViewsWithIds.put(R.id.sivuvator, 8);
        sViewsWithIds.put(R.id.sivuvator_low_lvl, 9);
    }

    public ConnectivityLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 10 is the slot count, one slot for each index 0 to 9 that the private constructor casts.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 10, sIncludes, sViewsWithIds));
    }

    private ConnectivityLayoutBinding(DataBindingComponent bindingComponent, View root,
                                      Object[] bindings) {
        // Index order does not follow the parameter order: arrowImage comes from slot 4 and
        // circleImage from slot 3, and titleText is slot 2 while subtitleText is slot 1.
        super(bindingComponent, root, 0, (ImageView) bindings[4], (ImageView) bindings[3], (View) bindings[5], (ImageView) bindings[6], (ConstraintLayout) bindings[0], (LottieAnimationView) bindings[8], (RelativeLayout) bindings[7], (LottieAnimationView) bindings[9], (TextView) bindings[2], (TextView) bindings[1]);
        this.rootLayout.setTag(null);
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Sets only the full-rebind bit. Because executeBindings tests the mask 0x3, this bit
            // alone re-applies every theme value.
            dirtyFlags = 0x2L;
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
        // 11 is the variable id for the theme style; any other id returns false, so the caller
        // sees that the variable was not consumed.
        if (11 == variableId) {
            setThemeStyle((BrandingConfig) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setThemeStyle(@Nullable BrandingConfig themeStyle) {
        this.mThemeStyle = themeStyle;
        synchronized (this) {
            // The bit is set under the lock before requestRebind, so the scheduled pass sees the
            // change. For example, flags of 0 become 0x1, and 0x1 & 0x3 is nonzero.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        BrandingColor themeStyleGetColorBackground = null;
        TextStyle themeStyleGetTextStylePageTitle = null;
        TextStyle themeStyleGetTextStyleLargeText = null;
        int themeStyleGetColorBackgroundGetArgb = 0;
        // Copying and zeroing the flags in one locked step means a setter running during the pass
        // adds fresh bits and triggers a new rebind, instead of having its bits cleared unseen.
        synchronized (this) {
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        BrandingConfig themeStyle = mThemeStyle;

        if ((dirtyFlags & 0x3L) != 0) {
            if (themeStyle != null) {
                // read themeStyle.getTextStyle("pageTitle")
                themeStyleGetTextStylePageTitle = themeStyle.getTextStyle("pageTitle");
                // read themeStyle.getColor("background")
                themeStyleGetColorBackground = themeStyle.getColor("background");
                // read themeStyle.getTextStyle("largeText")
                themeStyleGetTextStyleLargeText = themeStyle.getTextStyle("largeText");
            }
            // With a null theme style or no background colour the ARGB value stays 0, so the root
            // gets a fully transparent ColorDrawable.
            themeStyleGetColorBackgroundGetArgb = themeStyleGetColorBackground != null ? themeStyleGetColorBackground.getArgb() : 0;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            ViewBindingAdapter.setBackground(this.rootLayout, Converters.convertColorToDrawable(themeStyleGetColorBackgroundGetArgb));
            BindingAdapters.bindTextStyle(this.titleText, themeStyleGetTextStylePageTitle);
            BindingAdapters.bindTextStyle(this.subtitleText, themeStyleGetTextStyleLargeText);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

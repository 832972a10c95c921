/*
 * Fills a page showing a title, a subtitle, a ring button and a recycler from a ScreenSection and
 * a BrandingConfig. The setters keep their input, set bit 0x1 or 0x2 in mDirtyFlags and request a
 * rebind. executeBindings takes and clears the flags and rewrites only the views whose inputs are
 * marked, with bit 0x4 from invalidateAll marking all of them. Since no observable fields are
 * watched, a change made inside an object that is already set is not shown until a setter or
 * invalidateAll runs again.
 */
package com.fendevex.shindan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.fendevex.shindan.R;

public class RecyclerPageBindingImpl extends ScreenBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    /**
     * Slots 4 to 7 are looked up by view id; slots 0 to 3 are the container, titleView, ringButton
     * and titleText, which receive bound values.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.recyclerView, 4);
        sViewsWithIds.put(R.id.device_info_anim_view_in, 5);
        sViewsWithIds.put(R.id.static_wave, 6);
        sViewsWithIds.put(R.id.device_info_anim_view_out, 7);
    }
    @NonNull
    private final android.widget.TextView titleView;
    // bit 0: screenData, bit 1: resources, bit 2: invalidate all
    private long mDirtyFlags = -1L;

    public RecyclerPageBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array length, one more than slot 7.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private RecyclerPageBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // A local field count of 0 agrees with onFieldChange ignoring every change; the casts
        // follow the ScreenBaseBinding constructor order.
        super(bindingComponent, root, 0
            , (android.widget.FrameLayout) bindings[0]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (cmc.com.ensoview.CustomRingThreeLayersButtonSmall) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.support.v7.widget.RecyclerView) bindings[4]
            , (android.widget.ImageView) bindings[6]
            );
        this.container.setTag(null);
        // titleView is not among the superclass arguments, so this class keeps slot 1 itself.
        this.titleView = (android.widget.TextView) bindings[1];
        this.titleView.setTag(null);
        this.ringButton.setTag(null);
        this.titleText.setTag(null);
        setRootTag(root);
        // Marks all views, so the first executeBindings writes the background, the styles and both
        // texts.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Plain assignment suffices because 0x4 is included in both masks that
                // executeBindings checks.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 13 and 11 are the same ids the setters send to notifyPropertyChanged; an unmatched id
        // returns false.
        if (13 == variableId) {
            setScreenData((com.fendevex.shindan.proCare.layers.screen.ScreenSection) variable);
        }
        else if (11 == variableId) {
            setResources((com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setScreenData(@Nullable com.fendevex.shindan.proCare.layers.screen.ScreenSection screenData) {
        this.screenData = screenData;
        synchronized(this) {
            // Done under the lock so the bit is not lost while executeBindings swaps the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(13);
        super.requestRebind();
    }
    @Override
    public void setResources(@Nullable com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig resources) {
        this.resources = resources;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Taking and clearing the flags together lets a setter during the writes trigger a later
        // pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String screenDataTitle = null;
        com.fendevex.shindan.proCare.layers.screen.ScreenSection screenData = this.screenData;
        java.lang.String screenDataSubtitle = null;
        com.fendevex.shindan.proCare.layers.network.branding.TextStyle resourcesGetTextStylePageTitle = null;
        int resourcesGetColorBackgroundColorArgb = 0;
        com.fendevex.shindan.proCare.layers.network.branding.BrandingColor resourcesGetColorBackground = null;
        com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig resources = this.resources;
        com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle resourcesGetButtonBtnAction = null;

        // 0x5 is screenData or invalidate-all; a resources-only change, flags 0x2, yields 0 here
        // and leaves the texts alone.
        if ((dirtyFlags & 0x5L) != 0) {



                if (screenData != null) {
                    // read screenData.title
                    screenDataTitle = screenData.title;
                    // read screenData.subtitle
                    screenDataSubtitle = screenData.subtitle;
                }
        }
        // 0x6 is resources or invalidate-all; a null resources object keeps the styles null and
        // the colour 0.
        if ((dirtyFlags & 0x6L) != 0) {



                if (resources != null) {
                    // read resources.getTextStyle("pageTitle")
                    resourcesGetTextStylePageTitle = resources.getTextStyle("pageTitle");
                    // read resources.getColor("background")
                    resourcesGetColorBackground = resources.getColor("background");
                    // read resources.getButton("btn_action")
                    resourcesGetButtonBtnAction = resources.getButton("btn_action");
                }


                if (resourcesGetColorBackground != null) {
                    // read resources.getColor("background").argb
                    resourcesGetColorBackgroundColorArgb = resourcesGetColorBackground.getArgb();
                }
        }
        // This block runs before the text block, so titleView receives its pageTitle style before
        // its text.
        if ((dirtyFlags & 0x6L) != 0) {

            android.databinding.adapters.ViewBindingAdapter.setBackground(this.container, android.databinding.adapters.Converters.convertColorToDrawable(resourcesGetColorBackgroundColorArgb));
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.titleView, resourcesGetTextStylePageTitle);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindRingButtonStyle(this.ringButton, resourcesGetButtonBtnAction);
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleView, screenDataTitle);
            // The subtitle lands in titleText, the base class's view, and the title in titleView.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, screenDataSubtitle);
        }
    }
}

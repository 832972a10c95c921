/*
 * Binds a pairing details item to its layout. setItemModel and setThemeModel store a model, raise
 * bit 0x1 or 0x2 in mDirtyFlags and request a rebind. executeBindings later copies the item's
 * strings into the text views and applies the theme's styles and colors. Bit 0x4 stands for
 * everything, and the flags are shared under the object's lock. The constructor ends with
 * invalidateAll, so the first pass refreshes every view even while both models are null. No
 * observable fields are tracked, so a change inside a model shows only after a setter or
 * invalidateAll.
 */
package com.fendevex.shindan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.pairing.PairingScreenModel;

public class ListItemDetailsBindingImpl extends ListItemDetailsBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // Views that have ids but no binding expression take indices 8 to 12, after the bound
        // views at 0 to 7, so mapBindings fills a 13-slot array. The constructor casts by these
        // same indices, so any change here must be matched there.
        sViewsWithIds.put(R.id.animation_view_out, 8);
        sViewsWithIds.put(R.id.animation_view_in, 9);
        sViewsWithIds.put(R.id.logo_image_view, 10);
        sViewsWithIds.put(R.id.top_divider_image, 11);
        sViewsWithIds.put(R.id.bottom_divider_image, 12);
    }
    // views
    @NonNull
    private final android.widget.TextView backButtonText;
    /**
     * Root of the item; executeBindings paints its background from the theme's background color.
     */
    @NonNull
    private final android.widget.LinearLayout layoutRoot;

    public ListItemDetailsBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 13 slots cover indices 0 to 12: the eight bound views plus the five entries in
        // sViewsWithIds.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 13, sIncludes, sViewsWithIds));
    }
    private ListItemDetailsBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // localFieldCount is 0 because nothing is observed. Slots are picked for the base's
        // parameter order, not index order: animationIn comes from slot 9 and animationOut from
        // slot 8, matching the sViewsWithIds entries for the in and out animation views.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[9]
            , (com.airbnb.lottie.LottieAnimationView) bindings[8]
            , (android.widget.ImageView) bindings[12]
            , (cmc.com.ensoview.CustomElipticFourLayersButtonNoGradient) bindings[5]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[10]
            , (android.widget.TextView) bindings[7]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.TextView) bindings[1]
            );
        // mapBindings found each bound view through its binding tag. Clearing the tags leaves them
        // null for app use, and setRootTag then stores this binding on the root view.
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.descriptionText.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.backButtonText = (android.widget.TextView) bindings[6];
        this.backButtonText.setTag(null);
        this.linkText.setTag(null);
        this.subtitleText.setTag(null);
        this.detailText.setTag(null);
        setRootTag(root);
        // Called last so that every view field is assigned before the first pass is scheduled.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, replacing the initial all-ones value. 0x4 alone matches
                // both masks 0x5 and 0x6, so this one bit is enough to refresh every view.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Stays true from any setter or invalidateAll call until executeBindings takes the
            // flags and zeroes them.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // An unknown id returns false, so the caller can tell the variable does not belong to this
        // layout. A value of the wrong type for a known id fails the cast with ClassCastException.
        if (2 == variableId) {
            setItemModel((PairingScreenModel) variable);
        }
        else if (11 == variableId) {
            setThemeModel((BrandingConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setThemeModel(@Nullable BrandingConfig themeModel) {
        // The field is written before the bit is raised, so the pass that requestRebind schedules
        // reads the new theme. notifyPropertyChanged tells any listeners on this binding.
        this.mThemeModel = themeModel;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }
    @Override
    public void setItemModel(@Nullable PairingScreenModel itemModel) {
        // Same sequence as the theme setter, using bit 0x1 and property id 2.
        this.mItemModel = itemModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(2);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are read and zeroed in one locked step. A setter that runs during the rest of
            // this pass raises its bit again and requests another rebind, so its change is not
            // dropped.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String itemModelSessionId = null;
        java.lang.String itemModelNeedHelpLink = null;
        java.lang.String itemModelPairingCode = null;
        java.lang.String itemModelBackButtonId = null;
        java.lang.String itemModelDescription = null;
        // Both models are read into locals once, so every view in this pass uses the same objects
        // even if a setter swaps a model meanwhile.
        com.fendevex.shindan.proCare.layers.screen.pairing.PairingScreenModel itemModel = mItemModel;
        com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig themeModel = mThemeModel;

        // 0x5 is the item bit plus the all bit. For example, after only setItemModel the flags are
        // 0x1: 0x1 & 0x5 = 0x1, so the strings are read, while 0x1 & 0x6 = 0, so all theme work is
        // skipped.
        if ((dirtyFlags & 0x5L) != 0) {



                // With a null item every string stays null, so each text view gets null text
                // instead of keeping its old value.
                if (itemModel != null) {
                    // read itemModel.sessionId
                    itemModelSessionId = itemModel.getSessionId();
                    // read itemModel.needHelpLink
                    itemModelNeedHelpLink = itemModel.getNeedHelpLink();
                    // read itemModel.pairingCode
                    itemModelPairingCode = itemModel.getPairingCode();
                    // read itemModel.backButtonId
                    itemModelBackButtonId = itemModel.getBackButtonId();
                    // read itemModel.description
                    itemModelDescription = itemModel.getDescription();
                }
        }
        // These defaults, null styles and ARGB 0, are what the views receive when the theme is
        // null.
        com.fendevex.shindan.proCare.layers.network.branding.TextStyle themeModelGetTextStylePageTitle = null;
        com.fendevex.shindan.proCare.layers.network.branding.BrandingColor themeModelGetColorBackground = null;
        com.fendevex.shindan.proCare.layers.network.branding.TextStyle themeModelGetTextStyleLink = null;
        com.fendevex.shindan.proCare.layers.network.branding.TextStyle themeModelGetTextStyleLargeText = null;
        com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle themeModelGetButtonBtnSecondary = null;
        int themeModelGetColorBackgroundGetArgb = 0;
        int themeModelGetColorTextPrimaryGetArgb = 0;
        com.fendevex.shindan.proCare.layers.network.branding.BrandingColor themeModelGetColorTextPrimary = null;

        if ((dirtyFlags & 0x6L) != 0) {



                if (themeModel != null) {
                    // read themeModel.getButton("btn_secondary")
                    themeModelGetButtonBtnSecondary = themeModel.getButton("btn_secondary");
                    // read themeModel.getTextStyle("pageTitle")
                    themeModelGetTextStylePageTitle = themeModel.getTextStyle("pageTitle");
                    // read themeModel.getColor("background")
                    themeModelGetColorBackground = themeModel.getColor("background");
                    // read themeModel.getTextStyle("link")
                    themeModelGetTextStyleLink = themeModel.getTextStyle("link");
                    // read themeModel.getTextStyle("largeText")
                    themeModelGetTextStyleLargeText = themeModel.getTextStyle("largeText");
                    // read themeModel.getColor("textPrimary")
                    themeModelGetColorTextPrimary = themeModel.getColor("textPrimary");
                }


                // A missing color leaves the ARGB at 0, which is fully transparent. The root then
                // gets a transparent background, and detailText gets transparent text.
                if (themeModelGetColorBackground != null) {
                    // read themeModel.getColor("background").getArgb()
                    themeModelGetColorBackgroundGetArgb = themeModelGetColorBackground.getArgb();
                }
                if (themeModelGetColorTextPrimary != null) {
                    // read themeModel.getColor("textPrimary").getArgb()
                    themeModelGetColorTextPrimaryGetArgb = themeModelGetColorTextPrimary.getArgb();
                }
        }
        // Uses the same 0x6 mask as the read block, so any theme change restyles every themed
        // view, including ones whose style did not change.
        if ((dirtyFlags & 0x6L) != 0) {

                // btn_secondary styles both the action button and backButtonText. pageTitle styles
                // both titleText and subtitleText.
                com.fendevex.shindan.proCare.presentation.BindingAdapters.bindEllipticButtonStyle(this.actionButton, themeModelGetButtonBtnSecondary);
                com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.titleText, themeModelGetTextStylePageTitle);
                com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.descriptionText, themeModelGetTextStyleLargeText);
                android.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutRoot, android.databinding.adapters.Converters.convertColorToDrawable(themeModelGetColorBackgroundGetArgb));
                com.fendevex.shindan.proCare.presentation.BindingAdapters.bindButtonTextStyle(this.backButtonText, themeModelGetButtonBtnSecondary);
                com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.linkText, themeModelGetTextStyleLink);
                com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.subtitleText, themeModelGetTextStylePageTitle);
                this.detailText.setTextColor(themeModelGetColorTextPrimaryGetArgb);
        }
        // linkText takes needHelpLink and descriptionText takes description; all five text updates
        // share the item mask 0x5.
        if ((dirtyFlags & 0x5L) != 0) {

            // titleText shows the pairing code, subtitleText the session id, and backButtonText the
            // backButtonId string.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, itemModelPairingCode);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, itemModelDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.backButtonText, itemModelBackButtonId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.linkText, itemModelNeedHelpLink);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemModelSessionId);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // With localFieldCount 0 no fields are registered, so no field change is ever reported
        // here.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

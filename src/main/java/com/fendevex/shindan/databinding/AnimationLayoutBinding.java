/*
 * Binds a screen model and a branding config onto a layout rooted at a LinearLayout. The public
 * constructor finds the views with mapBindings, and the private one casts them into the base class
 * and schedules a full bind. Each setter stores its input, ORs in one dirty bit and requests a
 * rebind. executeBindings later takes and clears the bits and updates only the views tied to the
 * inputs whose bits were set. The model supplies the texts; the config supplies text styles, the
 * root background and the primary text color.
 */
package com.fendevex.shindan.databinding;

import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingColor;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.layers.screen.endSession.EndSessionScreenModel;

public class AnimationLayoutBinding extends AnimationButtonBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Places four views in slots 5 to 8; executeBindings never writes these three animations or
     * the logo, while slots 0 to 4 hold the views it does update.
     */
    @Nullable
    private static final android.util.SparseIntArray viewIdMap = new android.util.SparseIntArray();
    static {
        viewIdMap.put(R.id.animation_view_out, 5);
        viewIdMap.put(R.id.animation_view_in, 6);
        viewIdMap.put(R.id.animation_view_in_low_lvl, 7);
        viewIdMap.put(R.id.logo_image_view, 8);
    }
    @NonNull
    private final android.widget.LinearLayout layoutRoot;

    // bit 0: pageData, bit 1: actionData, bit 2: rebind everything
    private long dirtyFlags = -1L;
    public AnimationLayoutBinding(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // Nine slots: slot 0 for the root plus the eight views handed to the base constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 9, includes, viewIdMap));
    }
    private AnimationLayoutBinding(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (com.airbnb.lottie.LottieAnimationView) bindings[7]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (cmc.com.ensoview.CustomElipticFourLayersTextButtonNoGradient) bindings[4]
            , (android.widget.TextView) bindings[3]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        // Clears the binding tags on the five views at slots 0 to 4, which are exactly the views
        // executeBindings writes, then tags the root with this binding.
        this.actionButton.setTag(null);
        this.titleText.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.secondaryText.setTag(null);
        this.primaryText.setTag(null);
        setRootTag(root);
        // Replaces the all-ones starting value of dirtyFlags with the single rebind-everything
        // bit, so the first executeBindings fills every bound view even if no setter has run yet.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 lies inside both masks 0x5 and 0x6 in executeBindings, so a full
                // invalidation runs both the model branch and the config branch.
                dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // True from construction until executeBindings clears the flags, and again after any
            // setter call or invalidateAll.
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // The ids are those the setters pass to notifyPropertyChanged: 14 for pageData and 11 for
        // actionData. Any other id is reported as not handled and nothing is stored. An object of
        // the wrong type for a known id fails the cast.
        if (14 == variableId) {
            setPageData((EndSessionScreenModel) variable);
        }
        else if (11 == variableId) {
            setActionData((BrandingConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setPageData(@Nullable EndSessionScreenModel pageData) {
        this.pageData = pageData;
        synchronized(this) {
            // The OR keeps other pending bits; for example, flags of 0x2 from a pending config
            // change become 0x3, and the next bind redoes both groups of views.
            dirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(14);
        super.requestRebind();
    }
    @Override
    public void setActionData(@Nullable BrandingConfig actionData) {
        this.actionData = actionData;
        synchronized(this) {
            dirtyFlags |= 0x2L;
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
        synchronized(this) {
            // The flags are taken and zeroed under the same lock the setters use. A setter on
            // another thread therefore either lands in this snapshot or leaves its bit for the
            // next pass.
            dirtyFlags = this.dirtyFlags;
            this.dirtyFlags = 0;
        }
        java.lang.String pageDataSessionId = null;
        EndSessionScreenModel pageData = this.pageData;
        java.lang.String pageDataCloseButtonId = null;
        TextStyle actionDataTextStyleBtnSecondary = null;
        java.lang.String pageDataDescription = null;
        BrandingConfig actionData = this.actionData;
        TextStyle actionDataTextStylePageTitle = null;
        BrandingColor actionDataColorBackground = null;
        TextStyle actionDataTextStyleLargeText = null;
        BrandingColor actionDataColorTextPrimary = null;
        int actionDataColorBackgroundValue = 0;
        int actionDataColorTextPrimaryValue = 0;

        // 0x5 is pageData's bit plus the rebind bit. With a null model the three strings stay null
        // and the views are later given null text.
        if ((dirtyFlags & 0x5L) != 0) {



                    if (pageData != null) {
                        pageDataCloseButtonId = pageData.getCloseButtonId();
                        pageDataDescription = pageData.getDescription();
                        pageDataSessionId = pageData.getSessionId();
                    }
            }
        // 0x6 is actionData's bit plus the rebind bit. A missing color, from a null config or a
        // lookup that returns null, becomes color int 0.
        if ((dirtyFlags & 0x6L) != 0) {



                    if (actionData != null) {
                        actionDataTextStyleBtnSecondary = actionData.getTextStyle("btn_secondary");
                        actionDataTextStylePageTitle = actionData.getTextStyle("pageTitle");
                        actionDataColorBackground = actionData.getColor("background");
                        actionDataTextStyleLargeText = actionData.getTextStyle("largeText");
                        actionDataColorTextPrimary = actionData.getColor("textPrimary");
                    }
                    actionDataColorBackgroundValue = actionDataColorBackground != null ? actionDataColorBackground.getColorInt() : 0;
                    actionDataColorTextPrimaryValue = actionDataColorTextPrimary != null ? actionDataColorTextPrimary.getColorInt() : 0;
            }

        // Views are written only after every value is read, and the same masks are used, so a
        // config-only change (flags 0x2) leaves the three texts as they were.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.actionButton, pageDataCloseButtonId);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, pageDataDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.secondaryText, pageDataSessionId);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // The button, titleText and secondaryText take the styles keyed "btn_secondary",
            // "largeText" and "pageTitle" respectively, while primaryText gets only a color and
            // never any text.
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.actionButton, actionDataTextStyleBtnSecondary);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.titleText, actionDataTextStyleLargeText);
            android.databinding.adapters.ViewBindingAdapter.setBackground(this.layoutRoot, android.databinding.adapters.Converters.convertColorToDrawable(actionDataColorBackgroundValue));
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.secondaryText, actionDataTextStylePageTitle);
            this.primaryText.setTextColor(actionDataColorTextPrimaryValue);
        }
    }
}

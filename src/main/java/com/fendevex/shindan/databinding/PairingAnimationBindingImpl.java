/*
 * Fills the pairing animation layout from a device info model and a theme. setPairingModel and
 * setThemeModel store their model, raise bit 0x1 or 0x2 in mDirtyFlags and request a rebind.
 * executeBindings later writes the model's feature text and device code into two text views and
 * styles the code view with the theme's pageTitle style. Bit 0x4, set by invalidateAll, forces
 * both parts, and the flags are shared under the object's lock.
 */
package com.fendevex.shindan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.deviceinfo.DeviceInfoModel;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public class PairingAnimationBindingImpl extends PairingAnimationBinding  {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The icon, the RelativeLayout and both animations have ids but no expressions, so they
        // take indices 3 to 6 after the root and the two bound text views at 0 to 2. mapBindings
        // therefore fills 7 slots.
        sViewsWithIds.put(R.id.icon_image, 3);
        sViewsWithIds.put(R.id.sivuvator_layout, 4);
        sViewsWithIds.put(R.id.pairing_animation, 5);
        sViewsWithIds.put(R.id.pairing_animation_low_lvl, 6);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout layoutRoot;
    /**
     * Receives the model's feature text; it is held here rather than exposed by the base class.
     */
    @NonNull
    private final android.widget.TextView featureText;
    /**
     * Receives both the device code text and the pageTitle style, so both dirty masks touch it.
     */
    @NonNull
    private final android.widget.TextView deviceCodeText;

    public PairingAnimationBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private PairingAnimationBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base expects icon, two animations, then the RelativeLayout. Slot 4, the
        // RelativeLayout, is therefore passed last, after slots 5 and 6.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[5]
            , (com.airbnb.lottie.LottieAnimationView) bindings[6]
            , (android.widget.RelativeLayout) bindings[4]
            );
        // Clears the binding tags mapBindings used to find the bound views, then setRootTag stores
        // this binding on the root.
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.featureText = (android.widget.TextView) bindings[1];
        this.featureText.setTag(null);
        this.deviceCodeText = (android.widget.TextView) bindings[2];
        this.deviceCodeText.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches both masks 0x5 and 0x6, so one bit refreshes text and style.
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
        // Id 15 routes to the device model and id 11 to the theme. Any other id returns false, and
        // a value of the wrong type fails the cast.
        if (15 == variableId) {
            setPairingModel((DeviceInfoModel) variable);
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
    public void setPairingModel(@Nullable DeviceInfoModel pairingModel) {
        // Stored in mPairingModel, the field executeBindings reads.
        this.mPairingModel = pairingModel;
        // The field is written before the bit is raised, so the scheduled pass reads the new
        // model; notifyPropertyChanged(15) informs listeners on this binding.
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(15);
        super.requestRebind();
    }
    @Override
    public void setThemeModel(@Nullable BrandingConfig themeModel) {
        this.mThemeModel = themeModel;
        // Same sequence as the device model setter, with bit 0x2 and property id 11.
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and zeroed under the lock, so a setter running during this pass
            // raises its bit again and triggers another rebind.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String pairingModelFeatureText = null;
        java.lang.String pairingModelDeviceCode = null;
        com.fendevex.shindan.proCare.layers.deviceinfo.DeviceInfoModel pairingModel = mPairingModel;
        com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig themeModel = mThemeModel;
        com.fendevex.shindan.proCare.layers.network.branding.TextStyle themeModelGetTextStylePageTitle = null;

        // 0x5 is the device bit plus the all bit. For example, after only setThemeModel the flags
        // are 0x2: 0x2 & 0x5 = 0, so the text is left alone, while 0x2 & 0x6 = 0x2, so only
        // deviceCodeText is restyled.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null model leaves both strings null, so both text views get null text.
                if (pairingModel != null) {
                    // read pairingModel.featureText
                    pairingModelFeatureText = pairingModel.getFeatureText();
                    // read pairingModel.deviceCode
                    pairingModelDeviceCode = pairingModel.getDeviceCode();
                }
        }
        if ((dirtyFlags & 0x6L) != 0) {



                // A null theme passes a null style to bindTextStyle.
                if (themeModel != null) {
                    // read themeModel.getTextStyle("pageTitle")
                    themeModelGetTextStylePageTitle = themeModel.getTextStyle("pageTitle");
                }
        }
        // Text is written before style in the same pass; the two blocks touch different properties
        // of deviceCodeText.
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.featureText, pairingModelFeatureText);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.deviceCodeText, pairingModelDeviceCode);
        }
        if ((dirtyFlags & 0x6L) != 0) {

                com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.deviceCodeText, themeModelGetTextStylePageTitle);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observed fields exist with localFieldCount 0, so false is returned.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

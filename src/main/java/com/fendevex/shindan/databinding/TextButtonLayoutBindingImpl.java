/*
 * Shows an app feature item's description as the text of a button. setButtonModel stores the item,
 * raises bit 0x1 in mDirtyFlags and requests a rebind. executeBindings later copies the
 * description into the button. The flags are shared under the object's lock, and invalidateAll's
 * bit 0x4 forces the text update.
 */
package com.fendevex.shindan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendevex.shindan.proCare.layers.appfeatures.AppFeatureItem;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public class TextButtonLayoutBindingImpl extends TextButtonLayoutBinding   {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Null because both views carry binding tags and neither needs an id entry. mapBindings fills
     * 2 slots, with the container at 0 and the button at 1.
     */
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;

    public TextButtonLayoutBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
    }
    private TextButtonLayoutBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (cmc.com.ensoview.CustomElipticFourLayersTextButtonNoGradient) bindings[1]
            , (android.widget.FrameLayout) bindings[0]
            );
        this.button.setTag(null);
        this.container.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 matches the mask 0x5, so the first pass sets the button text even before any
                // item is set; the text is then null.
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
        // Id 3 routes to the item and id 11 to the theme; any other id returns false.
        if (3 == variableId) {
            setButtonModel((AppFeatureItem) variable);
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
    public void setButtonModel(@Nullable AppFeatureItem buttonModel) {
        // The field is written before the bit, so the pass that requestRebind schedules reads the
        // new item.
        this.mButtonModel = buttonModel;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    public void setThemeModel(@Nullable BrandingConfig themeModel) {
        this.mThemeModel = themeModel;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Flags are taken and zeroed under the lock; a setter running after this point raises
            // its bit again for a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String buttonModelDescription = null;
        com.fendevex.shindan.proCare.layers.appfeatures.AppFeatureItem buttonModel = mButtonModel;

        // 0x5 is the item bit plus the all bit. For example, flags 0x4 from invalidateAll give 0x4
        // & 0x5 = 0x4, so the description is read.
        if ((dirtyFlags & 0x5L) != 0) {



                // A null item keeps the description null, so the button gets null text.
                if (buttonModel != null) {
                    // read buttonModel.description
                    buttonModelDescription = buttonModel.getDescription();
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The button is passed to TextViewBindingAdapter.setText, which takes a TextView.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.button, buttonModelDescription);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldCount 0 registers no observed fields, so false is returned.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

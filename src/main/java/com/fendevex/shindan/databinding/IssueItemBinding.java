/*
 * Binds one issue row layout to a TestItem and a BrandingConfig. Each setter stores its input,
 * sets its bit in a dirty mask and requests a rebind. executeBindings later takes and clears the
 * mask under a lock, copies the item's texts into three text views and applies the branding's
 * large-text style to them. The constructor maps the view tree into an array, hands the views to
 * LayerItemBinding and invalidates everything, so the first pass fills every view.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.layers.screen.TestItem;

public class IssueItemBinding extends LayerItemBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps view ids to slots in the bindings array, so mapBindings places action_image in slot
        // 4, view in 5, issue_image in 6 and parting_line in 7; slots 0 to 3 (root and three
        // texts) are not listed here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.action_image, 4);
        sViewsWithIds.put(R.id.view, 5);
        sViewsWithIds.put(R.id.issue_image, 6);
        sViewsWithIds.put(R.id.parting_line, 7);
    }
    @NonNull
    private final android.widget.LinearLayout layoutRoot;

    public IssueItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 8 is the array size, one slot for each index 0 to 7 read by the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
    }
    private IssueItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields means nothing is observed, which is why onFieldChange returns false.
        // Slots go in the superclass parameter order, so slot 1 becomes titleText, slot 3
        // subtitleText and slot 2 descriptionText.
        super(bindingComponent, root, 0
            , (android.widget.ImageView) bindings[4]
            , (android.widget.TextView) bindings[1]
            , (android.widget.ImageView) bindings[6]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[2]
            , (android.view.View) bindings[7]
            , (android.view.View) bindings[5]
            );
        // Tags on the bound views are reset to null once mapBindings has placed them in the array.
        this.titleText.setTag(null);
        this.subtitleText.setTag(null);
        this.layoutRoot = (android.widget.LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.descriptionText.setTag(null);
        // Stores this binding on the root view so it can be looked up from the view later.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x4 is the bit with no variable. Both masks used in executeBindings contain it:
                // 0x4 & 0x5 and 0x4 & 0x6 are both non-zero, so texts and styles are refreshed
                // even when no item is set. Plain assignment drops earlier bits, but this bit
                // covers them.
                mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any remaining bit counts as pending, including the all-ones starting value before
            // the constructor runs invalidateAll.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 3 and 11 are the ids this binding uses for layersItem and networkItem, the same numbers
        // passed to notifyPropertyChanged. Any other id returns false so the caller knows the
        // variable was not taken. A value of the wrong type throws ClassCastException at the cast.
        if (3 == variableId) {
            setLayersItem((TestItem) variable);
        }
        else if (11 == variableId) {
            setNetworkItem((BrandingConfig) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setLayersItem(@Nullable TestItem layersItem) {
        // The field is written before the bit is set, so when executeBindings later sees bit 0x1
        // it reads this item.
        this.mLayersItem = layersItem;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }
    @Override
    public void setNetworkItem(@Nullable BrandingConfig networkItem) {
        // Same sequence as setLayersItem, using bit 0x2 and id 11.
        this.mNetworkItem = networkItem;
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
        synchronized(this) {
            // Takes a snapshot of the mask and clears it under the lock. A setter that runs during
            // binding then sets a fresh bit and gets another pass instead of being lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String layersItemSubtitle = null;
        java.lang.String layersItemTitle = null;
        com.fendevex.shindan.proCare.layers.screen.TestItem layersItem = mLayersItem;
        TextStyle networkItemTextStyleLargeText = null;
        com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig networkItem = mNetworkItem;
        java.lang.String layersItemDescription = null;

        // 0x5 is bit 0 (item changed) or bit 2 (invalidated). With a null item the three strings
        // stay null, and the text views are cleared.
        if ((dirtyFlags & 0x5L) != 0) {



                if (layersItem != null) {
                    layersItemSubtitle = layersItem.subtitle;
                    layersItemTitle = layersItem.title;
                    layersItemDescription = layersItem.getDescription();
                }
        }
        // 0x6 is bit 1 (branding changed) or bit 2 (invalidated). With null branding, a null style
        // is passed to bindTextStyle.
        if ((dirtyFlags & 0x6L) != 0) {



                if (networkItem != null) {
                    networkItemTextStyleLargeText = networkItem.getTextStyle("largeText");
                }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // titleText shows the item's subtitle, subtitleText its description and
            // descriptionText its title.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.titleText, layersItemSubtitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, layersItemDescription);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.descriptionText, layersItemTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // All three text views get the same "largeText" style.
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.titleText, networkItemTextStyleLargeText);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.subtitleText, networkItemTextStyleLargeText);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.descriptionText, networkItemTextStyleLargeText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): layersItem
        flag 1 (0x2L): networkItem
        flag 2 (0x4L): null
    flag mapping end*/
}

/*
 * Links a checkable layout with a TestItem (title and subtitle) and a BrandingConfig (the "link"
 * text style), and writes them into two text views. Each setter saves its value, ORs a bit into
 * mDirtyFlags while holding the object lock and requests a rebind. executeBindings, run
 * afterwards, swaps the bits out for zero and updates only the views whose inputs are marked. Bit
 * 4 means refresh everything; the constructor sets it once through invalidateAll.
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

public class LinkItemBindingImpl extends CheckableItemBinding {

    /**
     * No included sub-layouts need resolving in mapBindings.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Plain views are found by id: image goes to slot 3 and separate to slot 4, while the tagged
     * views take slots 0 to 2 of the five.
     */
    @Nullable
    private static final SparseIntArray viewIdIndex = new SparseIntArray();

    static {
        viewIdIndex.put(R.id.image, 3);
        viewIdIndex.put(R.id.separate, 4);
    }

    // 1 = itemData;
    // 2 = actionData;
    private long mDirtyFlags = -1L;

    public LinkItemBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The five bindings found in the layout are passed to the private constructor, which casts
        // each one to its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdIndex));
    }

    private LinkItemBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // No observable fields are declared, hence the 0. The cast order has to follow the slot
        // indices, with bindings[0] as the root CheckableLinearLayout.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (com.fendevex.shindan.proCare.presentation.CheckableLinearLayout) bindings[0]
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        // These views were found through their binding tags, so the tags are cleared once the
        // views are held in fields.
        this.labelText.setTag(null);
        this.checkableLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Sets the full-refresh bit, so the first pass writes every view even if neither variable
        // has been set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The plain assignment discards older bits; the value 4 alone matches both 0x5 and
            // 0x6, so executeBindings redoes every view.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means at least one setter or an invalidateAll has not yet been
            // applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for any id other than these two. A value that is not the expected type
        // fails the cast with ClassCastException.
        if (3 == variableId) {
            setItemData((TestItem) variable);
        } else if (11 == variableId) {
            setActionData((BrandingConfig) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setItemData(@Nullable TestItem itemData) {
        this.itemData = itemData;
        synchronized (this) {
            // Bit 1 means the item changed. The OR keeps other pending bits, so setters called
            // back to back before one pass both take effect.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setActionData(@Nullable BrandingConfig actionData) {
        this.actionData = actionData;
        synchronized (this) {
            // Bit 2 means the branding changed. For example, 0x1 already pending becomes 0x3, and
            // the next pass refreshes text and style.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The flags are captured and cleared together under the lock, so a setter that runs
            // during the pass sets its bit anew and is picked up by a later pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are captured once, so the whole pass sees one snapshot.
        TestItem itemData = this.itemData;
        String itemDataTitle = null;
        String itemDataSubtitle = null;
        BrandingConfig actionData = this.actionData;
        TextStyle actionDataGetTextStyleLink = null;

        // 0x5 joins the item bit 1 and the full-refresh bit 4. After invalidateAll the flags are
        // 4, and 4 & 0x5 = 4, so this block runs.
        if ((dirtyFlags & 0x5L) != 0) {


            // If the item is null, both strings remain null and null is written to the views
            // below.
            if (itemData != null) {
                // read itemData.title
                itemDataTitle = itemData.title;
                // read itemData.subtitle
                itemDataSubtitle = itemData.subtitle;
            }
        }
        // 0x6 joins the branding bit 2 and the full-refresh bit 4.
        if ((dirtyFlags & 0x6L) != 0) {


            // If there is no branding, the style stays null and is passed as null to
            // bindTextStyle.
            if (actionData != null) {
                // read actionData.getTextStyle("link")
                actionDataGetTextStyleLink = actionData.getTextStyle("link");
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            android.databinding.adapters.TextViewBindingAdapter.setText(this.labelText, itemDataSubtitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.subtitleText, itemDataTitle);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            // Both text views share the one "link" style.
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.labelText, actionDataGetTextStyleLink);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.subtitleText, actionDataGetTextStyleLink);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never asks for a rebind.
        return false;
    }

}

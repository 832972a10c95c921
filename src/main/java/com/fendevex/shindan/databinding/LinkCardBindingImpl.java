/*
 * Binds a checkable list layout to two variables and writes them into two text views: a TestItem
 * supplies the title and subtitle, and a BrandingConfig supplies the "link" text style. Each
 * setter stores its value, sets a bit in mDirtyFlags under the object lock and asks for a rebind.
 * executeBindings runs later, takes and clears those bits, and updates only the views whose inputs
 * changed. Bit 4 makes both groups of views refresh; invalidateAll sets it, and the constructor
 * calls invalidateAll once.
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

public class LinkCardBindingImpl extends CheckableItemBinding {

    /**
     * There are no included sub-layouts, so mapBindings has none to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views without a binding expression are looked up by id: image goes to slot 3 and separate to
     * slot 4 of the five-slot bindings array, and slots 0 to 2 come from the layout's binding
     * tags.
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

    public LinkCardBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings builds the five-slot array, and the private constructor casts each slot to
        // its view type.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdIndex));
    }

    private LinkCardBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 tells the base class there are no observable fields to watch. The cast order must
        // match the slot indices; for example, slot 0 is the root CheckableLinearLayout.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (com.fendevex.shindan.proCare.presentation.CheckableLinearLayout) bindings[0]
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        // The tags are only needed to find these three views during mapBindings, so they are
        // cleared once the views are held in fields.
        this.labelText.setTag(null);
        this.checkableLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Marks everything dirty, so the first executeBindings fills every view even if no
        // variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 replaces any earlier bits, and 4 alone matches both masks 0x5 and 0x6 in
            // executeBindings, so every view is refreshed.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any set bit, whether from a setter or from invalidateAll, means executeBindings
            // still has work to do.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any other id returns false, telling the caller the variable does not belong to this
        // layout. A value of the wrong type throws ClassCastException at the cast.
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
            // Bit 1 marks the item as changed. The OR keeps bits already pending, so two setters
            // called before one pass both take effect.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setActionData(@Nullable BrandingConfig actionData) {
        this.actionData = actionData;
        synchronized (this) {
            // Bit 2 marks the branding as changed. For example, a pending 0x1 becomes 0x3, and the
            // next pass updates both text and style.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and clearing the flags in one locked step means a setter that runs during
            // binding sets its bit again and triggers another pass, so its change is not lost.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once into a local, so the whole pass works from the same values.
        TestItem itemData = this.itemData;
        String itemDataTitle = null;
        String itemDataSubtitle = null;
        BrandingConfig actionData = this.actionData;
        TextStyle actionDataGetTextStyleLink = null;

        // 0x5 covers bit 1 (item) and bit 4 (invalidate all). After only setItemData the flags are
        // 0x1: 0x1 & 0x5 = 1, so this block runs, while 0x1 & 0x6 = 0, so the style block is
        // skipped.
        if ((dirtyFlags & 0x5L) != 0) {


            // A null item leaves both strings null, and null is still written to the text views
            // below.
            if (itemData != null) {
                // read itemData.title
                itemDataTitle = itemData.title;
                // read itemData.subtitle
                itemDataSubtitle = itemData.subtitle;
            }
        }
        // 0x6 covers bit 2 (branding) and bit 4 (invalidate all).
        if ((dirtyFlags & 0x6L) != 0) {


            // Without branding the style stays null, and null is passed to bindTextStyle.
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

            // Both text views receive the same "link" style.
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

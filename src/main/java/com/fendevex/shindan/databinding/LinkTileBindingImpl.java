/*
 * Keeps two text views of a checkable layout in step with a TestItem's title and subtitle and with
 * the "link" TextStyle of a BrandingConfig. Each setter marks its own bit in mDirtyFlags under the
 * object lock and requests a rebind. executeBindings later takes the bits, zeroes them and
 * rewrites only the views those bits cover. Bit 4 covers everything; invalidateAll sets it, and
 * the constructor calls invalidateAll once.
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

public class LinkTileBindingImpl extends CheckableItemBinding {

    /**
     * No included sub-layouts exist for mapBindings to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views with no expression are looked up by id: image goes to slot 3 and separate to slot 4,
     * while the tagged views fill slots 0 to 2.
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

    public LinkTileBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings returns the five located views, which the private constructor casts and
        // passes up.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdIndex));
    }

    private LinkTileBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base class is told there are 0 observable fields. The cast positions must match the
        // slot indices; for example, bindings[4] is the separate view.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (com.fendevex.shindan.proCare.presentation.CheckableLinearLayout) bindings[0]
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        // These three views were located by binding tag, and the tags are removed once the views
        // are held in fields.
        this.labelText.setTag(null);
        this.checkableLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Marks everything dirty so the first executeBindings populates every view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // The assignment clears any other pending bits; bit 4 on its own satisfies both 0x5
            // and 0x6.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means changes remain that executeBindings has not applied.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Returns false for ids this layout does not declare. A value of the wrong type throws
        // ClassCastException at the cast.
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
            // Bit 1 tracks the item. The OR leaves other pending bits in place, so no change is
            // dropped before the next pass.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setActionData(@Nullable BrandingConfig actionData) {
        this.actionData = actionData;
        synchronized (this) {
            // Bit 2 tracks the branding. For example, 0x1 pending becomes 0x3, and both text and
            // style are redone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // The snapshot and reset share one lock, so any setter that runs during binding sets
            // its bit again and causes another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // The fields are copied once so every view in this pass reflects the same values.
        TestItem itemData = this.itemData;
        String itemDataTitle = null;
        String itemDataSubtitle = null;
        BrandingConfig actionData = this.actionData;
        TextStyle actionDataGetTextStyleLink = null;

        // Bit 1 or bit 4 enables this block. For example, flags of 0x2 give 0x2 & 0x5 = 0, so the
        // strings are not read.
        if ((dirtyFlags & 0x5L) != 0) {


            // A null item results in null being written to both text views.
            if (itemData != null) {
                // read itemData.title
                itemDataTitle = itemData.title;
                // read itemData.subtitle
                itemDataSubtitle = itemData.subtitle;
            }
        }
        // Bit 2 or bit 4 enables the style lookup; after invalidateAll, 4 & 0x6 = 4, so it runs.
        if ((dirtyFlags & 0x6L) != 0) {


            // A null BrandingConfig results in null being handed to bindTextStyle.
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

            // The "link" style is shared by both text views.
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.labelText, actionDataGetTextStyleLink);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.subtitleText, actionDataGetTextStyleLink);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so no rebind is ever requested from here.
        return false;
    }

}

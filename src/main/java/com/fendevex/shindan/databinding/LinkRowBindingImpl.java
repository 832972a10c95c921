/*
 * Fills two text views of a checkable layout from a TestItem's title and subtitle, and styles them
 * with the "link" TextStyle from a BrandingConfig. The setters record a change as a bit in
 * mDirtyFlags under the object lock and request a rebind. executeBindings consumes the bits later
 * and refreshes only the views tied to the marked inputs. Bit 4 stands for a full refresh;
 * invalidateAll sets it, and the constructor calls invalidateAll once.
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

public class LinkRowBindingImpl extends CheckableItemBinding {

    /**
     * mapBindings gets no included sub-layouts to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * image is mapped to slot 3 and separate to slot 4 of five, because these views have no
     * binding expressions and are found by id rather than by tag.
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

    public LinkRowBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // A five-slot array is built from the layout and passed to the private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdIndex));
    }

    private LinkRowBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 observable fields are declared. The argument order must agree with the slot numbers;
        // for example, bindings[1] is the second TextView argument.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (com.fendevex.shindan.proCare.presentation.CheckableLinearLayout) bindings[0]
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        // The binding tags have served only to find these views, and are cleared once the views
        // are stored.
        this.labelText.setTag(null);
        this.checkableLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Ensures the first pass fills all views, even when no variable is ever set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 overwrites any pending bits, and since 4 passes both 0x5 and 0x6,
            // nothing is skipped.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // A nonzero value means a setter or invalidateAll is still waiting for
            // executeBindings.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Other ids give false, meaning the variable is not part of this layout. A value of the
        // wrong type throws ClassCastException at the cast.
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
            // Bit 1 is the item bit. The OR keeps earlier pending bits, so several changes between
            // passes accumulate.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setActionData(@Nullable BrandingConfig actionData) {
        this.actionData = actionData;
        synchronized (this) {
            // Bit 2 is the branding bit. For example, 0x1 pending plus this bit gives 0x3, and
            // both groups are rebound.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Taking and zeroing the flags in one locked step means a change made during the pass
            // marks a new bit and leads to another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Reading each field once keeps all the writes in this pass consistent.
        TestItem itemData = this.itemData;
        String itemDataTitle = null;
        String itemDataSubtitle = null;
        BrandingConfig actionData = this.actionData;
        TextStyle actionDataGetTextStyleLink = null;

        // Runs when bit 1 or bit 4 is set. For example, flags of 0x3 give 0x3 & 0x5 = 1, so the
        // text is rewritten.
        if ((dirtyFlags & 0x5L) != 0) {


            // With no item, both strings are written as null.
            if (itemData != null) {
                // read itemData.title
                itemDataTitle = itemData.title;
                // read itemData.subtitle
                itemDataSubtitle = itemData.subtitle;
            }
        }
        // Runs when bit 2 or bit 4 is set; flags of 0x3 give 0x3 & 0x6 = 2, so the style is
        // rebound too.
        if ((dirtyFlags & 0x6L) != 0) {


            // Without a BrandingConfig, bindTextStyle is called with null.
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

            // One "link" style is applied to both text views.
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.labelText, actionDataGetTextStyleLink);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.subtitleText, actionDataGetTextStyleLink);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is observed field by field, so this never requests a rebind.
        return false;
    }

}

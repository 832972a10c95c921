/*
 * Binds a checkable layout to a TestItem, which gives a title and subtitle, and a BrandingConfig,
 * which gives the "link" text style, and applies them to two text views. Each setter stores its
 * value, sets a bit in mDirtyFlags under the object lock and requests a rebind. executeBindings
 * later takes and clears those bits and touches only the views whose inputs changed. Bit 4 forces
 * a full refresh; invalidateAll sets it, and the constructor calls invalidateAll once.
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

public class LinkChipBindingImpl extends CheckableItemBinding {

    /**
     * With no included sub-layouts, mapBindings has nothing extra to resolve.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts includes = null;
    /**
     * Views without binding expressions are found by id: image fills slot 3 and separate fills
     * slot 4 of the five bindings, and slots 0 to 2 are found through binding tags.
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

    public LinkChipBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings fills a five-slot array, and the private constructor casts each slot to the
        // view type the base class expects.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, includes, viewIdIndex));
    }

    private LinkChipBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 0 means no observable fields to watch. The arguments follow the slot numbers; for
        // example, bindings[0] is the root CheckableLinearLayout.
        super(bindingComponent, root, 0
                , (android.widget.TextView) bindings[2]
                , (android.widget.ImageView) bindings[3]
                , (com.fendevex.shindan.proCare.presentation.CheckableLinearLayout) bindings[0]
                , (android.view.View) bindings[4]
                , (android.widget.TextView) bindings[1]
        );
        // The binding tags only locate these views during mapBindings, so they are cleared once
        // the views are kept in fields.
        this.labelText.setTag(null);
        this.checkableLayout.setTag(null);
        this.subtitleText.setTag(null);
        setRootTag(root);
        // Marks all bindings dirty, so the first pass fills every view even when no variable is
        // set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning 4 rather than OR-ing drops earlier bits, and 4 alone passes both masks 0x5
            // and 0x6, so every view is rewritten.
            mDirtyFlags = 4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            // Any bit still set, from a setter or from invalidateAll, means a pass is pending.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Unknown ids return false so the caller can tell the variable is not part of this layout.
        // A wrong type fails the cast with ClassCastException.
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
            // Bit 1 flags the item. The OR preserves other pending bits, so several setters called
            // before one pass all apply.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setActionData(@Nullable BrandingConfig actionData) {
        this.actionData = actionData;
        synchronized (this) {
            // Bit 2 flags the branding. For example, pending 0x1 plus this bit gives 0x3, and both
            // text and style are redone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Reading and zeroing the flags together under the lock means a setter that runs
            // mid-pass marks its bit again and schedules another pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Each field is read once, so the pass uses one consistent pair of values.
        TestItem itemData = this.itemData;
        String itemDataTitle = null;
        String itemDataSubtitle = null;
        BrandingConfig actionData = this.actionData;
        TextStyle actionDataGetTextStyleLink = null;

        // Mask 0x5 is bit 1 or bit 4. For example, flags of 0x2 from setActionData give 0x2 & 0x5
        // = 0, so the text is left as it was.
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null item both strings stay null, and null is still written to the text
            // views.
            if (itemData != null) {
                // read itemData.title
                itemDataTitle = itemData.title;
                // read itemData.subtitle
                itemDataSubtitle = itemData.subtitle;
            }
        }
        // Mask 0x6 is bit 2 (branding) or bit 4 (full refresh).
        if ((dirtyFlags & 0x6L) != 0) {


            // A null BrandingConfig leaves the style null, and that null reaches bindTextStyle.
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

            // The same "link" style goes to both text views.
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.labelText, actionDataGetTextStyleLink);
            com.fendevex.shindan.proCare.presentation.BindingAdapters.bindTextStyle(this.subtitleText, actionDataGetTextStyleLink);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are tracked, so this never requests a rebind.
        return false;
    }

}

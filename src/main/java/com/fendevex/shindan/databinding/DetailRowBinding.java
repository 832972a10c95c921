/*
 * Binds a KeyValuePair and a BrandingConfig to a two-text row. Each setter stores its input, sets
 * its own dirty bit and requests a rebind. executeBindings later copies and clears the bits under
 * the object lock, then updates text and text styles only for the parts that changed. The
 * constructor maps the inflated tree into an array, hands three views to DetailBaseBinding and
 * ends with invalidateAll, so the first pass binds everything. setVariable lets generic code reach
 * both setters by numeric id.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.screen.KeyValuePair;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.presentation.BindingAdapters;

public class DetailRowBinding extends DetailBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;

    static {
        sViewsWithIds = new SparseIntArray();
        // The separator is found by its plain id, and this table places it at index 3 of the
        // mapped array.
        sViewsWithIds.put(R.id.parting_line, 3);
    }

    // 0x1: detail data changed, 0x2: resources changed, 0x4: full rebind
    private long mDirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    public DetailRowBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 4 sizes the mapped array: index 0 is the root layout, indices 1 and 2 are the
        // text views, and index 3 is the separator.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }

    private DetailRowBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
                  , (TextView) bindings[2]
                  , (TextView) bindings[1]
                  , (View) bindings[3]
        );
        this.titleText.setTag(null);
        this.valueText.setTag(null);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Assigning rather than OR-ing drops any pending 0x1 or 0x2. Nothing is lost, because
            // 0x4 passes both masks in executeBindings, so texts and styles are all redone.
            mDirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Any id other than 3 or 11 returns false, so the caller can tell that this layout has no
        // such variable.
        if (3 == variableId) {
            setDetailData((KeyValuePair) variable);
        } else if (11 == variableId) {
            setResources((BrandingConfig) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setDetailData(@Nullable KeyValuePair detailData) {
        this.detailData = detailData;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(3);
        super.requestRebind();
    }

    @Override
    public void setResources(@Nullable BrandingConfig resources) {
        this.resources = resources;
        synchronized (this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(11);
        super.requestRebind();
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized (this) {
            // Copying and zeroing happen together under the lock. A setter that runs during this
            // pass sets a fresh bit, and the next pass picks it up.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String detailDataKey = null;
        TextStyle resourcesTextStyleDefault = null;
        KeyValuePair detailData = this.detailData;
        String detailDataValue = null;
        BrandingConfig resources = this.resources;
        TextStyle resourcesTextStyleLink = null;

        // 0x5 means data changed or full rebind. Example: after only setDetailData the flags are
        // 0x1. Then 0x1 & 0x5 is nonzero, so the text is reread, while 0x1 & 0x6 is zero, so the
        // styles stay as they were.
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null detailData both strings stay null, and null is what the two text views
            // receive.
            if (detailData != null) {
                detailDataKey = detailData.key;
                detailDataValue = detailData.value;
            }
        }
        if ((dirtyFlags & 0x6L) != 0) {


            if (resources != null) {
                // The "default" and "link" styles are looked up only when resources is non-null;
                // otherwise null goes to bindTextStyle.
                resourcesTextStyleDefault = resources.getTextStyle("default");
                resourcesTextStyleLink = resources.getTextStyle("link");
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            TextViewBindingAdapter.setText(this.titleText, detailDataValue);
            TextViewBindingAdapter.setText(this.valueText, detailDataKey);
        }
        if ((dirtyFlags & 0x6L) != 0) {

            BindingAdapters.bindTextStyle(this.titleText, resourcesTextStyleDefault);
            BindingAdapters.bindTextStyle(this.valueText, resourcesTextStyleLink);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


}

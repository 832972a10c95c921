/*
 * Binds a FeatureScreenModel to three text views of a header layout. setLayersItem stores the
 * model in the inherited mLayersItem, sets dirty bit 0x1 and requests a rebind. executeBindings
 * then copies the session id, feature text id and description into the subtitle, title and value
 * views. The two image views and the percent layout are mapped and handed to the LayersBinding
 * constructor. The root layout and text views are kept here.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.screen.feature.FeatureScreenModel;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public class HeaderItemBinding extends LayersBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds = new SparseIntArray();

    static {
        // These three views are found by plain id and placed at indices 4 to 6. The root and the
        // three text views fill indices 0 to 3.
        sViewsWithIds.put(R.id.icon_image, 4);
        sViewsWithIds.put(R.id.select_mode_layout, 5);
        sViewsWithIds.put(R.id.image, 6);
    }

    // 0x1: layers item changed, 0x4: full rebind
    private long mDirtyFlags = -1L;

    // views
    @NonNull
    private final TextView subtitleView;
    @NonNull
    private final LinearLayout layoutRoot;
    @NonNull
    private final TextView titleView;
    @NonNull
    private final TextView valueView;

    public HeaderItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 7 sizes the mapped array to hold indices 0 through 6.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }

    private HeaderItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor takes bindings[4], [6] and [5] in that order, so its parameter
        // order, not the index order, decides which view lands in which field.
        super(bindingComponent, root, 0
                , (ImageView) bindings[4]
                , (ImageView) bindings[6]
                , (PercentRelativeLayout) bindings[5]
        );
        this.layoutRoot = (LinearLayout) bindings[0];
        this.layoutRoot.setTag(null);
        this.titleView = (TextView) bindings[1];
        this.titleView.setTag(null);
        this.subtitleView = (TextView) bindings[2];
        this.subtitleView.setTag(null);
        this.valueView = (TextView) bindings[3];
        this.valueView.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // Only 0x4 is set. It passes the 0x5 mask, so the next pass rewrites all three texts
            // from the current model.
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
        // Id 5 selects the model and id 11 the BrandingConfig. Any other id returns false.
        if (5 == variableId) {
            setLayersItem((FeatureScreenModel) variable);
        } else if (11 == variableId) {
            setNetworkItem((BrandingConfig) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setLayersItem(@Nullable FeatureScreenModel layersItem) {
        this.mLayersItem = layersItem;
        synchronized (this) {
            mDirtyFlags |= 0x1L;
        }
        // Listeners are told about id 5, the same id setVariable accepts for the model.
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setNetworkItem(@Nullable BrandingConfig networkItem) {
        this.mNetworkItem = networkItem;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are snapshotted and cleared in one locked step, so a setLayersItem that runs
        // during this pass marks 0x1 again for the next pass.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String layersItemSessionId = null;
        String layersItemFeatureTextId = null;
        java.lang.String layersItemDescription = null;
        FeatureScreenModel layersItem = this.mLayersItem;

        // 0x5 covers a model change (0x1) and a full rebind (0x4). The field starts at -1L, with
        // every bit set, but the constructor's invalidateAll replaces that with 0x4.
        if ((dirtyFlags & 0x5L) != 0) {


            // With a null model all three strings stay null, and each text view receives null.
            if (layersItem != null) {
                layersItemSessionId = layersItem.getSessionId();
                layersItemFeatureTextId = layersItem.getFeatureTextId();
                layersItemDescription = layersItem.getDescription();
            }
        }
        if ((dirtyFlags & 0x5L) != 0) {

            // The feature text id goes to the title, the session id to the subtitle and the
            // description to the value view.
            TextViewBindingAdapter.setText(this.titleView, layersItemFeatureTextId);
            TextViewBindingAdapter.setText(this.subtitleView, layersItemSessionId);
            TextViewBindingAdapter.setText(this.valueView, layersItemDescription);
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }


}

/*
 * Shows the QR image of a ResultsInfoModel in one ImageView. setItem, reached directly or through
 * setVariable, stores the model, marks it dirty and requests a rebind. executeBindings later takes
 * and clears the dirty flags under the object lock and passes the model's QR image URL to
 * BindingAdapters.bindQrUrl. The constructor calls invalidateAll, so the first pass binds even
 * when no item has been set.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.fendevex.shindan.proCare.layers.resultsinfo.ResultsInfoModel;
import com.fendevex.shindan.proCare.presentation.BindingAdapters;

public class ImageItemLayoutBinding extends ImageItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final LinearLayout layoutRoot;

  public ImageItemLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // The bindings array has two slots: slot 0 is the root LinearLayout and slot 1 the ImageView,
    // which the private constructor casts in that order.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 2, sIncludes, sViewsWithIds));
  }
  private ImageItemLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 0 means nothing observable is registered, so only setItem or invalidateAll
    // can trigger a rebind.
    super(bindingComponent, root, 0
        , (ImageView) bindings[1]
        );
    this.layoutRoot = (LinearLayout) bindings[0];
    this.layoutRoot.setTag(null);
    this.imageView.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // Assigns instead of ORing, since the invalidate bit 0x2 alone already falls inside
        // executeBindings' 0x3 mask.
        mDirtyFlags = 0x2L;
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
    // 9 is the only variable id accepted; any other id returns false so the caller knows nothing
    // was set.
    if (9 == variableId) {
      setItem((ResultsInfoModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItem(@Nullable ResultsInfoModel item) {
    this.mItem = item;
    synchronized(this) {
      // Bit 0x1 marks item dirty; the lock matters because executeBindings reads and resets the
      // flags under the same monitor.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(9);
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
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    ResultsInfoModel item = mItem;
    String itemQrImageUrl = null;

    // 0x3 is item (0x1) or full invalidation (0x2). With a null item the URL stays null, and
    // bindQrUrl is still called with null.
    if ((dirtyFlags & 0x3L) != 0) {
        if (item != null) {
          // read item.qrImageUrl
          itemQrImageUrl = item.getQrImageUrl();
        }
    }
    if ((dirtyFlags & 0x3L) != 0) {
        BindingAdapters.bindQrUrl(this.imageView, itemQrImageUrl);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item
      flag 1 (0x2L): null
    flag mapping end*/
}

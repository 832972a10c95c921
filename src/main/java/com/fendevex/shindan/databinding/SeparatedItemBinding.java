/*
 * Binds a TestItem's title and subtitle into a list-item layout. setItemData stores the item, sets
 * dirty bit 0x1 and requests a rebind, and executeBindings copies the two strings into titleText
 * and subtitleText. The container, icon and separator views are mapped and handed to
 * ItemBaseBinding, but this class writes no bound values to them.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.TextViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.screen.TestItem;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public class SeparatedItemBinding extends ItemBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes = null;
  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static {
    sViewsWithIds = new SparseIntArray();
    // These three views are found by id and placed at indices 3 to 5. The root, subtitle and title
    // occupy indices 0 to 2.
    sViewsWithIds.put(R.id.layout, 3);
    sViewsWithIds.put(R.id.image, 4);
    sViewsWithIds.put(R.id.separate, 5);
  }

  // 0x1: item data changed, 0x4: full rebind
  private long mDirtyFlags = -1L;
  @NonNull
  private final LinearLayout rootLayout;

  public SeparatedItemBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 6, sIncludes,
        sViewsWithIds));
  }

  private SeparatedItemBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // bindings[2] becomes titleText and bindings[1] becomes subtitleText, in the parameter order
    // ItemBaseBinding's constructor expects.
    super(bindingComponent, root, 0, (TextView) bindings[2], (ImageView) bindings[4],
        (LinearLayout) bindings[3], (View) bindings[5], (TextView) bindings[1]);
    this.titleText.setTag(null);
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.subtitleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized (this) {
      // 0x4 alone passes the 0x5 mask, so the next pass rewrites both texts.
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
    // Only ids 3 and 11 are recognised; any other id returns false.
    if (3 == variableId) {
      setItemData((TestItem) variable);
    }
    else if (11 == variableId) {
      setResources((BrandingConfig) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  @Override
  public void setItemData(@Nullable TestItem itemData) {
    this.itemData = itemData;
    synchronized (this) {
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(3);
    super.requestRebind();
  }
  @Override
  public void setResources(@Nullable BrandingConfig resources) {
    this.resources = resources;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized (this) {
      // Reading and zeroing the flags together under the lock keeps a concurrent setItemData from
      // being cleared before it is bound.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    String itemDataTitle = null;
    String itemDataSubtitle = null;
    TestItem itemData = this.itemData;

    // Example: a fresh binding holds 0x4, and 0x4 & 0x5 is 4, so both texts are written. A later
    // setItemData leaves 0x1, which also passes.
    if ((dirtyFlags & 0x5L) != 0) {

      // A null item leaves both strings null, and null is written to both text views.
      if (itemData != null) {
        itemDataTitle = itemData.title;
        itemDataSubtitle = itemData.subtitle;
      }
    }

    if ((dirtyFlags & 0x5L) != 0) {
      TextViewBindingAdapter.setText(this.titleText, itemDataTitle);
      TextViewBindingAdapter.setText(this.subtitleText, itemDataSubtitle);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }


}

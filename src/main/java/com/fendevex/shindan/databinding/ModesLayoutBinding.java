/*
 * Colours the modes screen from a BrandingConfig. setPalette stores the palette, sets dirty bit
 * 0x1 and requests a rebind. executeBindings then looks up the "background" and "textPrimary"
 * colours and applies them to the root and content layouts and to the title text. Views that carry
 * ids but no bindings are found through sViewsWithIds, and the constructor's invalidateAll
 * guarantees one initial pass. setStatus only keeps its value.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.ViewBindingAdapter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.appfeatures.AppFeaturesModel;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingColor;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public class ModesLayoutBinding extends LottieModesBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Maps each id-only view to its slot in the bindings array; slots 0 to 2 hold the views with
    // binding expressions, so these start at 3.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.animation_view_out, 3);
    sViewsWithIds.put(R.id.animation_view_in, 4);
    sViewsWithIds.put(R.id.logo_image_view, 5);
    sViewsWithIds.put(R.id.horizontal_parting_line, 6);
    sViewsWithIds.put(R.id.modes_recyclerview, 7);
  }

  // views
  @NonNull
  private final RelativeLayout layoutRoot;

  public ModesLayoutBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 8 is the size of the bindings array: three bound views plus the five ids listed above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 8, sIncludes, sViewsWithIds));
  }
  private ModesLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // animationIn is slot 4 (id animation_view_in) and animationOut slot 3 (animation_view_out),
    // so the argument order differs from the slot order; contentLayout is slot 0 and titleText
    // slot 1.
    super(bindingComponent, root, 0
        , (LottieAnimationView) bindings[4]
        , (LottieAnimationView) bindings[3]
        , (ImageView) bindings[6]
        , (ImageView) bindings[5]
        , (RecyclerView) bindings[7]
        , (PercentRelativeLayout) bindings[0]
        , (TextView) bindings[1]
        );
    // Slot 2 is a RelativeLayout kept only in this class; executeBindings sets its background
    // together with contentLayout's.
    this.layoutRoot = (RelativeLayout) bindings[2];
    this.layoutRoot.setTag(null);
    this.contentLayout.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x4 is the invalidate bit. executeBindings' 0x5 mask includes it, so a full invalidation
        // recomputes the colours even if setPalette was never called.
        mDirtyFlags = 0x4L;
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
    // Variable id 11 routes to setPalette and id 1 to setStatus; a value of the wrong type fails
    // at the cast with ClassCastException.
    if (11 == variableId) {
      setPalette((BrandingConfig) variable);
    }
    else if (1 == variableId) {
      setStatus((AppFeaturesModel) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public void setPalette(@Nullable BrandingConfig palette) {
    this.mPalette = palette;
    synchronized(this) {
      // Bit 0x1 marks the palette dirty under the same lock that executeBindings uses to read and
      // reset the flags.
      mDirtyFlags |= 0x1L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }
  /**
   * Stores the status without setting a dirty bit or requesting a rebind, so by itself it changes
   * no view.
   */
  public void setStatus(@Nullable AppFeaturesModel status) {
    this.mStatus = status;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    BrandingConfig palette = mPalette;
    int paletteBackgroundArgb = 0;
    BrandingColor paletteBackground = null;
    int paletteTextPrimaryArgb = 0;
    BrandingColor paletteTextPrimary = null;

    // 0x5 is palette (0x1) or invalidate (0x4). A null palette, or a getColor call that returns
    // null, leaves the matching ARGB value at 0.
    if ((dirtyFlags & 0x5L) != 0) {
        if (palette != null) {
          // read palette.getColor(background)
          paletteBackground = palette.getColor("background");
          // read palette.getColor(textPrimary)
          paletteTextPrimary = palette.getColor("textPrimary");
        }

        // read palette.getColor(background).getArgb()
        paletteBackgroundArgb = paletteBackground != null ? paletteBackground.getArgb() : 0;

        // read palette.getColor(textPrimary).getArgb()
        paletteTextPrimaryArgb = paletteTextPrimary != null ? paletteTextPrimary.getArgb() : 0;
    }
    if ((dirtyFlags & 0x5L) != 0) {
        // With ARGB 0, both layouts get a fully transparent ColorDrawable and the title text turns
        // transparent too; a background of 0xFF000000 would instead paint both layouts opaque
        // black.
        ViewBindingAdapter.setBackground(this.layoutRoot, Converters.convertColorToDrawable(paletteBackgroundArgb));
        ViewBindingAdapter.setBackground(this.contentLayout, Converters.convertColorToDrawable(paletteBackgroundArgb));
        this.titleText.setTextColor(paletteTextPrimaryArgb);
    }
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    return false;
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): palette
      flag 2 (0x4L): null
    flag mapping end*/
}

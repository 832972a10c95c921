/*
 * Fills a result screen from a ResultsInfoModel and a BrandingConfig. setItem and setPalette each
 * store their value, set their own dirty bit and request a rebind. The item's observable
 * deviceImage sets a third bit through onFieldChange whenever its bitmap changes. executeBindings
 * takes and clears the bits under the object lock, then recomputes only the groups they cover: the
 * item texts and QR URL, the palette colours and styles, and the header bitmap. The constructor
 * runs invalidateAll, so the first pass applies every group.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ObservableField;
import android.databinding.ViewDataBinding;
import android.databinding.adapters.Converters;
import android.databinding.adapters.TextViewBindingAdapter;
import android.databinding.adapters.ViewBindingAdapter;
import android.graphics.Bitmap;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.v7.widget.RecyclerView;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmc.com.ensoview.CustomRingThreeLayersButtonSmall;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.resultsinfo.ResultsInfoModel;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingColor;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.network.branding.ButtonStyle;
import com.fendevex.shindan.proCare.layers.network.branding.TextStyle;
import com.fendevex.shindan.proCare.presentation.BindingAdapters;

public class ResultFragmentBinding extends ResultBaseBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    // Slots 13 to 21 are views found by id only; slots 0 to 12 hold the views with binding
    // expressions.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.appbar, 13);
    sViewsWithIds.put(R.id.logo_image, 14);
    sViewsWithIds.put(R.id.enlarge, 15);
    sViewsWithIds.put(R.id.separate, 16);
    sViewsWithIds.put(R.id.recyclerView, 17);
    sViewsWithIds.put(R.id.elastic_with_button, 18);
    sViewsWithIds.put(R.id.lastFrame, 19);
    sViewsWithIds.put(R.id.button_layout, 20);
    sViewsWithIds.put(R.id.blur_image, 21);
  }

  // views
  @NonNull
  private final CollapsingToolbarLayout toolbarLayout;
  @NonNull
  private final ImageView headerImage;
  @NonNull
  private final TextView subtitleText;
  @NonNull
  private final TextView detailText;
  @NonNull
  private final TextView captionText;
  @NonNull
  private final TextView deviceValueText;
  @NonNull
  private final TextView valueText;

  public ResultFragmentBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
    // 22 slots: the 13 bound views plus the nine ids above.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
  }
  private ResultFragmentBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
    // Local field count 1 reserves registration slot 0 for item.deviceImage. Base-class fields
    // take their views by slot, so logoImage holds the blur_image view, shareIcon holds
    // logo_image, contentLayout holds button_layout, backgroundImage holds enlarge and actionIcon
    // holds lastFrame.
    super(bindingComponent, root, 1
        , (AppBarLayout) bindings[13]
        , (ImageView) bindings[21]
        , (LinearLayout) bindings[20]
        , (TextView) bindings[12]
        , (RelativeLayout) bindings[18]
        , (ImageView) bindings[15]
        , (ImageView) bindings[19]
        , (ImageView) bindings[14]
        , (ConstraintLayout) bindings[0]
        , (ImageView) bindings[7]
        , (RecyclerView) bindings[17]
        , (View) bindings[16]
        , (CustomRingThreeLayersButtonSmall) bindings[10]
        , (TextView) bindings[11]
        , (LinearLayout) bindings[1]
        );
    this.titleText.setTag(null);
    this.buttonLayout.setTag(null);
    // Views bound here but absent from the base class are kept privately: the toolbar layout, the
    // header image and five text views.
    this.toolbarLayout = (CollapsingToolbarLayout) bindings[2];
    this.toolbarLayout.setTag(null);
    this.headerImage = (ImageView) bindings[3];
    this.headerImage.setTag(null);
    this.subtitleText = (TextView) bindings[4];
    this.subtitleText.setTag(null);
    this.detailText = (TextView) bindings[5];
    this.detailText.setTag(null);
    this.captionText = (TextView) bindings[6];
    this.captionText.setTag(null);
    this.deviceValueText = (TextView) bindings[8];
    this.deviceValueText.setTag(null);
    this.valueText = (TextView) bindings[9];
    this.valueText.setTag(null);
    this.closeIcon.setTag(null);
    this.actionButton.setTag(null);
    this.descriptionText.setTag(null);
    this.footerLayout.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        // 0x8 is the invalidate bit. It is part of all three masks, 0xb, 0xa and 0xc, so it forces
        // every group to recompute.
        mDirtyFlags = 0x8L;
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
    // Id 7 routes to setItem and id 11 to setPalette; any other id returns false.
    if (7 == variableId) {
      setItem((ResultsInfoModel) variable);
    }
    else if (11 == variableId) {
      setPalette((BrandingConfig) variable);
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
      // 0x2 marks the item dirty. It is in both 0xb and 0xa, so the texts, the deviceImage
      // registration and the bitmap are all redone.
      mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(7);
    super.requestRebind();
  }
  @Override
  public void setPalette(@Nullable BrandingConfig palette) {
    this.mPalette = palette;
    synchronized(this) {
      // 0x4 marks the palette dirty, and only the 0xc mask includes it, so a palette change leaves
      // the item texts and bitmap untouched.
      mDirtyFlags |= 0x4L;
    }
    notifyPropertyChanged(11);
    super.requestRebind();
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    // Local field 0 is the only registration, made by updateRegistration(0, ...) in
    // executeBindings.
    switch (localFieldId) {
      case 0 :
        return onChangeItemDeviceImage((ObservableField<Bitmap>) object, fieldId);
    }
    return false;
  }
  private boolean onChangeItemDeviceImage(ObservableField<Bitmap> itemDeviceImage, int fieldId) {
    // fieldId 0 is what an ObservableField reports when its whole value is set. Returning true
    // makes the base class schedule a rebind, and bit 0x1 makes that rebind refresh the bitmap;
    // other field ids are ignored.
    if (fieldId == 0) {
      synchronized(this) {
          mDirtyFlags |= 0x1L;
      }
      return true;
    }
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
    BrandingConfig palette = mPalette;
    // Each local defaults to null or 0. A value is applied only under the same mask that read it,
    // so these defaults reach the views only when the item or palette is null.
    String buybackCodeDescription = null;
    String qrImageUrl = null;
    String buybackCodeTitle = null;
    String exitText = null;
    String deviceValue = null;
    String modelTitle = null;
    String modelDescription = null;
    String deviceMonetaryValue = null;
    ObservableField<Bitmap> itemDeviceImage = null;
    Bitmap bitmapImage = null;
    int paletteBackgroundArgb = 0;
    BrandingColor paletteBackground = null;
    ButtonStyle paletteBtnAction = null;
    TextStyle paletteDefault = null;
    TextStyle paletteLargeText = null;
    TextStyle palettePageTitle = null;

    // 0xb covers the device image (0x1), the item (0x2) and invalidate (0x8). For example, a new
    // bitmap alone gives flags 0x1: this block runs, but the inner 0xa check fails, so no strings
    // are read, the text block below is skipped and only the header bitmap is rebound.
    if ((dirtyFlags & 0xbL) != 0) {
        if ((dirtyFlags & 0xaL) != 0 && item != null) {
            buybackCodeDescription = item.getBuybackCodeDescription();
            qrImageUrl = item.getQrImageUrl();
            buybackCodeTitle = item.getBuybackCodeTitle();
            exitText = item.getExitText();
            deviceValue = item.getDeviceValue();
            modelTitle = item.getModelTitle();
            modelDescription = item.getModelDescription();
            deviceMonetaryValue = item.getDeviceMonetaryValue();
        }

        // This is read even when only 0x1 is set, so that the bitmap comes from the current item's
        // deviceImage.
        if (item != null) {
            itemDeviceImage = item.deviceImage;
        }
        // observe the device image so a new bitmap triggers a rebind
        updateRegistration(0, itemDeviceImage);
        // A null item or null deviceImage leaves bitmapImage null, and bindImageBitmap then
        // receives null.
        if (itemDeviceImage != null) {
            bitmapImage = itemDeviceImage.get();
        }
    }
    // 0xc is palette (0x4) or invalidate (0x8). Without a palette every style stays null and the
    // background ARGB is 0, which gives a transparent ColorDrawable.
    if ((dirtyFlags & 0xcL) != 0) {
        if (palette != null) {
          palettePageTitle = palette.getTextStyle("pageTitle");
          paletteBackground = palette.getColor("background");
          paletteDefault = palette.getTextStyle("default");
          paletteLargeText = palette.getTextStyle("largeText");
          paletteBtnAction = palette.getButton("btn_action");
        }

        // read palette.getColor(background).getArgb()
        paletteBackgroundArgb = paletteBackground != null ? paletteBackground.getArgb() : 0;
    }
    // Item (0x2) or invalidate (0x8); a null item sends null to every text setter and to
    // bindQrUrl.
    if ((dirtyFlags & 0xaL) != 0) {
        // Views do not match their names here: titleText shows buybackCodeTitle, descriptionText
        // shows exitText, and closeIcon loads the QR image URL.
        TextViewBindingAdapter.setText(this.titleText, buybackCodeTitle);
        TextViewBindingAdapter.setText(this.subtitleText, modelTitle);
        TextViewBindingAdapter.setText(this.detailText, deviceMonetaryValue);
        TextViewBindingAdapter.setText(this.captionText, modelDescription);
        TextViewBindingAdapter.setText(this.deviceValueText, deviceValue);
        TextViewBindingAdapter.setText(this.valueText, buybackCodeDescription);
        BindingAdapters.bindQrUrl(this.closeIcon, qrImageUrl);
        TextViewBindingAdapter.setText(this.descriptionText, exitText);
    }
    if ((dirtyFlags & 0xcL) != 0) {
        // Text styles are shared in pairs: "default" on titleText and captionText, "largeText" on
        // subtitleText and deviceValueText, and "pageTitle" on detailText and valueText.
        BindingAdapters.bindTextStyle(this.titleText, paletteDefault);
        // The same background ARGB is shared by buttonLayout, toolbarLayout and footerLayout.
        ViewBindingAdapter.setBackground(this.buttonLayout, Converters.convertColorToDrawable(paletteBackgroundArgb));
        ViewBindingAdapter.setBackground(this.toolbarLayout, Converters.convertColorToDrawable(paletteBackgroundArgb));
        BindingAdapters.bindTextStyle(this.subtitleText, paletteLargeText);
        BindingAdapters.bindTextStyle(this.detailText, palettePageTitle);
        BindingAdapters.bindTextStyle(this.captionText, paletteDefault);
        BindingAdapters.bindTextStyle(this.deviceValueText, paletteLargeText);
        BindingAdapters.bindTextStyle(this.valueText, palettePageTitle);
        // The "btn_action" style drives both the ring button itself and the text style of
        // descriptionText.
        BindingAdapters.bindRingButtonStyle(this.actionButton, paletteBtnAction);
        BindingAdapters.bindButtonTextStyle(this.descriptionText, paletteBtnAction);
        ViewBindingAdapter.setBackground(this.footerLayout, Converters.convertColorToDrawable(paletteBackgroundArgb));
    }
    // Same 0xb mask as the read block above, so bitmapImage is always freshly read whenever it is
    // applied.
    if ((dirtyFlags & 0xbL) != 0) {
        BindingAdapters.bindImageBitmap(this.headerImage, bitmapImage);
    }
  }
  // dirty flag
  private  long mDirtyFlags = 0xffffffffffffffffL;
  /* flag mapping
      flag 0 (0x1L): item.deviceImage
      flag 1 (0x2L): item
      flag 2 (0x4L): palette
      flag 3 (0x8L): null
    flag mapping end*/
}

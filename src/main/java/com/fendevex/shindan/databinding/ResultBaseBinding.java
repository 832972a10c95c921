/*
 * Declares the views of a result screen and the branding palette and result item that are bound to
 * them. The views are an app bar, header, content, button and footer layouts, several images,
 * title and description texts, a modes RecyclerView, a separator and a
 * CustomRingThreeLayersButtonSmall. A subclass locates the views, passes them to the constructor,
 * and implements setPalette and setItem to push data into them; ResultFragmentBinding does this.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.AppBarLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cmc.com.ensoview.CustomRingThreeLayersButtonSmall;

import com.fendevex.shindan.proCare.layers.resultsinfo.ResultsInfoModel;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public abstract class ResultBaseBinding extends ViewDataBinding {
  @NonNull
  public final AppBarLayout appBar;
  @NonNull
  public final ImageView logoImage;
  @NonNull
  public final LinearLayout contentLayout;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final RelativeLayout headerLayout;
  @NonNull
  public final ImageView backgroundImage;
  @NonNull
  public final ImageView actionIcon;
  @NonNull
  public final ImageView shareIcon;
  @NonNull
  public final ConstraintLayout buttonLayout;
  @NonNull
  public final ImageView closeIcon;
  @NonNull
  public final RecyclerView modesRecycler;
  @NonNull
  public final View separator;
  @NonNull
  public final CustomRingThreeLayersButtonSmall actionButton;
  @NonNull
  public final TextView descriptionText;
  @NonNull
  public final LinearLayout footerLayout;

  /**
   * In ResultFragmentBinding this palette supplies the background colours and the text and button
   * styles.
   */
  @Bindable
  protected BrandingConfig mPalette;
  /**
   * In ResultFragmentBinding this item supplies the texts, the QR URL and the observable device
   * image.
   */
  @Bindable
  protected ResultsInfoModel mItem;

  /**
   * _localFieldCount is how many observables the subclass watches; ResultFragmentBinding passes 1,
   * for the item's device image. The views are stored exactly as given, with no casts or null
   * checks.
   */
  protected ResultBaseBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ImageView logoImage, LinearLayout contentLayout,
      TextView titleText, RelativeLayout headerLayout, ImageView backgroundImage,
      ImageView actionIcon, ImageView shareIcon, ConstraintLayout buttonLayout,
      ImageView closeIcon, RecyclerView modesRecycler, View separator,
      CustomRingThreeLayersButtonSmall actionButton, TextView descriptionText,
      LinearLayout footerLayout) {
    super(_bindingComponent, _root, _localFieldCount);
    this.appBar = appBar;
    this.logoImage = logoImage;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
    this.headerLayout = headerLayout;
    this.backgroundImage = backgroundImage;
    this.actionIcon = actionIcon;
    this.shareIcon = shareIcon;
    this.buttonLayout = buttonLayout;
    this.closeIcon = closeIcon;
    this.modesRecycler = modesRecycler;
    this.separator = separator;
    this.actionButton = actionButton;
    this.descriptionText = descriptionText;
    this.footerLayout = footerLayout;
  }

  /**
   * ResultFragmentBinding's version stores the palette, sets dirty bit 0x4 and requests a rebind;
   * the views change only on the next executeBindings.
   */
  public abstract void setPalette(@Nullable BrandingConfig palette);

  /**
   * ResultFragmentBinding's version stores the item and sets dirty bit 0x2, which also
   * re-registers the item's device image on the next pass.
   */
  public abstract void setItem(@Nullable ResultsInfoModel item);
}

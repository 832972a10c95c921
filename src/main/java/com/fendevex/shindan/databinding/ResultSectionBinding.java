/*
 * Declares the views of a result section layout and the palette and result item bound to them. The
 * views are an app bar, header, content, button and footer layouts, several images, title and
 * description texts, a modes RecyclerView and a CustomRingThreeLayersButtonSmall. The view set
 * matches ResultBaseBinding except that there is no separator. A subclass finds the views, hands
 * them to the constructor and implements the two setters that push data into them.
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

public abstract class ResultSectionBinding extends ViewDataBinding {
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
  public final CustomRingThreeLayersButtonSmall actionButton;
  @NonNull
  public final TextView descriptionText;
  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Protected, so that a subclass's setter and binding pass can read and write the palette
   * directly.
   */
  @Bindable
  protected BrandingConfig mPalette;
  @Bindable
  protected ResultsInfoModel mItem;

  /**
   * Stores each view as passed, in the order given; nothing here checks types or nulls.
   * _localFieldCount goes unchanged to ViewDataBinding, where it sizes the observable
   * registrations.
   */
  protected ResultSectionBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, AppBarLayout appBar, ImageView logoImage, LinearLayout contentLayout,
      TextView titleText, RelativeLayout headerLayout, ImageView backgroundImage,
      ImageView actionIcon, ImageView shareIcon, ConstraintLayout buttonLayout,
      ImageView closeIcon, RecyclerView modesRecycler,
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
    this.actionButton = actionButton;
    this.descriptionText = descriptionText;
    this.footerLayout = footerLayout;
  }

  /**
   * Abstract; nothing in this class marks bindings dirty, so views update only if an
   * implementation requests a rebind.
   */
  public abstract void setPalette(@Nullable BrandingConfig palette);

  /**
   * Abstract as well; an implementation decides which dirty bit the item sets and which views
   * follow it.
   */
  public abstract void setItem(@Nullable ResultsInfoModel item);
}

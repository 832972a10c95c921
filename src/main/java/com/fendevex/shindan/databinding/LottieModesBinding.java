/*
 * Holds the views of a modes screen: two Lottie animations, a logo, a parting line, a modes
 * RecyclerView, a content layout and a title. It also holds the branding palette and feature
 * status variables, which ModesLayoutBinding stores, and which it uses to colour those views.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.percent.PercentRelativeLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.proCare.layers.appfeatures.AppFeaturesModel;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public abstract class LottieModesBinding extends ViewDataBinding {
  @NonNull
  public final LottieAnimationView animationIn;
  @NonNull
  public final LottieAnimationView animationOut;
  @NonNull
  public final ImageView partingLine;
  @NonNull
  public final ImageView logoImage;
  @NonNull
  public final RecyclerView modesRecycler;
  @NonNull
  public final PercentRelativeLayout contentLayout;
  @NonNull
  public final TextView titleText;

  /**
   * ModesLayoutBinding's executeBindings reads this palette for the background and title colours.
   */
  @Bindable
  protected BrandingConfig mPalette;
  /**
   * Stored by ModesLayoutBinding.setStatus; its executeBindings never reads it.
   */
  @Bindable
  protected AppFeaturesModel mStatus;

  /**
   * The views arrive already located and cast by the subclass; this constructor only keeps them in
   * public final fields, with no checks.
   */
  protected LottieModesBinding(DataBindingComponent _bindingComponent, View _root,
      int _localFieldCount, LottieAnimationView animationIn, LottieAnimationView animationOut,
      ImageView partingLine, ImageView logoImage, RecyclerView modesRecycler,
      PercentRelativeLayout contentLayout, TextView titleText) {
    super(_bindingComponent, _root, _localFieldCount);
    this.animationIn = animationIn;
    this.animationOut = animationOut;
    this.partingLine = partingLine;
    this.logoImage = logoImage;
    this.modesRecycler = modesRecycler;
    this.contentLayout = contentLayout;
    this.titleText = titleText;
  }
}

/*
 * Abstract base for full-screen layouts that show a ScreenSection styled by a BrandingConfig. It
 * keeps the two bindable inputs and seven views that a subclass resolves and passes in once: a
 * background container, two Lottie animation views, a ring button, a title, a RecyclerView and a
 * static image. Subclasses implement setScreenData and setResources and choose which views each
 * input drives.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cmc.com.ensoview.CustomRingThreeLayersButtonSmall;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.proCare.layers.screen.ScreenSection;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public abstract class ScreenBaseBinding extends ViewDataBinding {

  @Bindable
  protected ScreenSection screenData;
  @Bindable
  protected BrandingConfig resources;
  @NonNull
  public final FrameLayout container;
  @NonNull
  public final LottieAnimationView inAnimation;
  @NonNull
  public final LottieAnimationView outAnimation;
  @NonNull
  public final CustomRingThreeLayersButtonSmall ringButton;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final RecyclerView recyclerView;
  @NonNull
  public final ImageView staticWave;

  /**
   * The views are stored once and never replaced, so every rebind touches these same instances.
   * The parameter order fixes which mapped view lands in which field.
   */
  protected ScreenBaseBinding(DataBindingComponent bindingComponent, View root,
      int localFieldCount, FrameLayout container, LottieAnimationView inAnimation,
      LottieAnimationView outAnimation, CustomRingThreeLayersButtonSmall ringButton,
      TextView titleText, RecyclerView recyclerView, ImageView staticWave) {
    super(bindingComponent, root, localFieldCount);
    this.container = container;
    this.inAnimation = inAnimation;
    this.outAnimation = outAnimation;
    this.ringButton = ringButton;
    this.titleText = titleText;
    this.recyclerView = recyclerView;
    this.staticWave = staticWave;
  }

  public abstract void setScreenData(@Nullable ScreenSection screenData);

  public abstract void setResources(@Nullable BrandingConfig resources);
}

/*
 * Abstract base for list-item layouts that show a TestItem styled by a BrandingConfig. It holds
 * the two bindable inputs and five views that a subclass resolves once. The subclass implements
 * the setters and decides which views each input updates.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevex.shindan.proCare.layers.screen.TestItem;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public abstract class ItemBaseBinding extends ViewDataBinding {

  @Bindable
  protected BrandingConfig resources;
  @Bindable
  protected TestItem itemData;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView subtitleText;
  @NonNull
  public final ImageView iconImage;

  @NonNull
  public final LinearLayout container;

  @NonNull
  public final View separator;

  /**
   * The parameter order differs from the field order: titleText, iconImage, container, separator,
   * then subtitleText. Subclasses must pass the views in exactly this sequence.
   */
  protected ItemBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      TextView titleText, ImageView iconImage, LinearLayout container, View separator,
      TextView subtitleText) {
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.iconImage = iconImage;
    this.container = container;
    this.separator = separator;
    this.subtitleText = subtitleText;
  }

  public abstract void setItemData(@Nullable TestItem itemData);
  public abstract void setResources(@Nullable BrandingConfig resources);
}

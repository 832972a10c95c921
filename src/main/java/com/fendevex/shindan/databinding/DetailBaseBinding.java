/*
 * Abstract holder for a row layout that shows one KeyValuePair styled by a BrandingConfig. It
 * keeps the two bindable inputs and three fixed views. A concrete subclass implements the setters
 * and decides how each input reaches the views.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.TextView;

import com.fendevex.shindan.proCare.layers.screen.KeyValuePair;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;

public abstract class DetailBaseBinding extends ViewDataBinding {

  @Bindable
  protected KeyValuePair detailData;
  @Bindable
  protected BrandingConfig resources;
  @NonNull
  public final TextView titleText;
  @NonNull
  public final TextView valueText;
  @NonNull
  public final View separator;

  /**
   * The subclass resolves the views and passes them in once. They are final, so every later rebind
   * works on these same instances.
   */
  protected DetailBaseBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
      TextView titleText, TextView valueText, View separator) {
    super(bindingComponent, root, localFieldCount);
    this.titleText = titleText;
    this.valueText = valueText;
    this.separator = separator;
  }

  public abstract void setDetailData(@Nullable KeyValuePair detailData);
  public abstract void setResources(@Nullable BrandingConfig resources);
}

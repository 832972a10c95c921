/*
 * Holds the single ImageView of an image item layout and the ResultsInfoModel bound to it. How the
 * model reaches the view is left to a subclass, through the abstract setItem.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;

import com.fendevex.shindan.proCare.layers.resultsinfo.ResultsInfoModel;

public abstract class ImageItemBinding extends ViewDataBinding {
  @NonNull
  public final ImageView imageView;

  /**
   * ImageItemLayoutBinding assigns this field in setItem and reads it in executeBindings.
   */
  @Bindable
  protected ResultsInfoModel mItem;

  protected ImageItemBinding(DataBindingComponent _bindingComponent, View _root, int _localFieldCount
      , ImageView imageView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.imageView = imageView;
  }

  /**
   * Implementations decide when the view changes; nothing in this class requests a rebind.
   */
  public abstract void setItem(@Nullable ResultsInfoModel item);
}

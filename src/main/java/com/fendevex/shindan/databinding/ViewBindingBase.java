package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * localFieldCount is passed unchanged to ViewDataBinding as its local field count. Nothing else is
 * added.
 */
public abstract class ViewBindingBase extends ViewDataBinding {

    protected ViewBindingBase(DataBindingComponent bindingComponent, View root, int localFieldCount) {
        super(bindingComponent, root, localFieldCount);
    }

}

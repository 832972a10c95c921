package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

/**
 * localeFieldId is passed unchanged to ViewDataBinding as its local field count. Nothing else is
 * added.
 */
public abstract class ViewBindingBase extends ViewDataBinding {

    protected ViewBindingBase(DataBindingComponent bindingComponent, View root, int localeFieldId) {
        super(bindingComponent, root, localeFieldId);
    }

}

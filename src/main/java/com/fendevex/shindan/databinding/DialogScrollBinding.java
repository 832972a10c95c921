/*
 * Backs the view handles of the scrolling description dialog, and stores its two variables without
 * binding either one to a view. The constructor locates three views, keeps the root LinearLayout
 * privately, and runs invalidateAll, which leaves dirtyFlags nonzero until the first
 * executeBindings clears it. The setters only assign fields, so changing the dialog model or the
 * theme later neither marks the binding dirty nor schedules a pass.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.businessComponents.base.ScrollViewMaxHeight;
import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.layers.network.branding.BrandingConfig;
import com.fendevex.shindan.proCare.layers.screen.testDescription.TestDescriptionScreenModel;

public class DialogScrollBinding extends DialogScrollBaseBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    /**
     * Bit 0x4 is the only bit ever set, and only by invalidateAll. The starting value of -1 keeps
     * hasPendingBindings true until the first pass.
     */
    private long dirtyFlags = -1L;
    @NonNull
    private final LinearLayout rootLayout;

    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.dialog_scroll, 1);
        sViewsWithIds.put(R.id.test_description, 2);
    }

    public DialogScrollBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
    }

    private DialogScrollBinding(DataBindingComponent bindingComponent, View root,
                                Object[] bindings) {
        super(bindingComponent, root, 0, (ScrollViewMaxHeight) bindings[1], (TextView) bindings[2]);
        this.rootLayout = (LinearLayout) bindings[0];
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            dirtyFlags = 0x4L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (dirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Id 6 selects the dialog model and id 11 the theme style; any other id returns false.
        if (6 == variableId) {
            setDialogModel((TestDescriptionScreenModel) variable);
        } else if (11 == variableId) {
            setThemeStyle((BrandingConfig) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    // Only stores the value; this layout binds no expressions to it.
    @Override
    public void setDialogModel(@Nullable TestDescriptionScreenModel dialogModel) {
        this.dialogModel = dialogModel;
    }

    /**
     * Not declared in the base class, so it is reachable only through this type or through
     * setVariable(11, ...). Like setDialogModel, it requests no rebind.
     */
    public void setThemeStyle(@Nullable BrandingConfig themeStyle) {
        this.themeStyle = themeStyle;
    }

    @Override
    protected void executeBindings() {
        // No view depends on the variables, so the pass only clears the flags under the lock,
        // which ends any pending state.
        synchronized (this) {
            this.dirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }
}

/*
 * Binds the login screen layout to a LoginPresenterImpl. The constructor maps seventeen views into
 * an array and passes them to LoginLayoutBinding. The presenter can be set by variable id or
 * directly. executeBindings reads no variable and only clears the dirty flags, and setViewModel
 * neither marks anything dirty nor requests a rebind.
 */
package com.fendevex.shindan.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.util.SparseIntArray;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cmc.com.ensoview.CustomElipticFourLayersButtonNoGradient;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.presentation.CustomScrollView;
import com.fendevex.shindan.proCare.presentation.login.LoginPresenterImpl;

public class LoginBinding extends LoginLayoutBinding {
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 1 to 16 are located by id. Slot 0, the root ConstraintLayout, is not in this
        // table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.scroll, 1);
        sViewsWithIds.put(R.id.animation_view_out, 2);
        sViewsWithIds.put(R.id.animation_view_in, 3);
        sViewsWithIds.put(R.id.animation_view_in_low_lvl, 4);
        sViewsWithIds.put(R.id.logo_image_view, 5);
        sViewsWithIds.put(R.id.welcome_message, 6);
        sViewsWithIds.put(R.id.etPasswordLayout, 7);
        sViewsWithIds.put(R.id.center_authentication_edit_text, 8);
        sViewsWithIds.put(R.id.password_lable, 9);
        sViewsWithIds.put(R.id.button_frame, 10);
        sViewsWithIds.put(R.id.authentication_button, 11);
        sViewsWithIds.put(R.id.authentication_button_text_view, 12);
        sViewsWithIds.put(R.id.bottom_agreement_text_view, 13);
        sViewsWithIds.put(R.id.need_help, 14);
        sViewsWithIds.put(R.id.guideline2, 15);
        sViewsWithIds.put(R.id.blur_image, 16);
    }

    public LoginBinding(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 is the array size, covering slots 0 to 16.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Slots are passed in the superclass parameter order, not numeric order: for example, slot
        // 3 (animation_view_in) comes first and slot 0 becomes rootLayout. A layout whose view has
        // another type fails the matching cast.
        super(bindingComponent, root, 0
            , (LottieAnimationView) bindings[3]
            , (LottieAnimationView) bindings[4]
            , (LottieAnimationView) bindings[2]
            , (CustomElipticFourLayersButtonNoGradient) bindings[11]
            , (TextView) bindings[12]
            , (ImageView) bindings[16]
            , (TextView) bindings[13]
            , (FrameLayout) bindings[10]
            , (TextInputEditText) bindings[8]
            , (TextInputLayout) bindings[7]
            , (Guideline) bindings[15]
            , (ImageView) bindings[5]
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[14]
            , (TextView) bindings[9]
            , (CustomScrollView) bindings[1]
            , (TextView) bindings[6]
            );
        // The root is the only view not listed in sViewsWithIds, and the only one whose tag is
        // reset.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // 0x2 is the bit with no variable, so hasPendingBindings reports true until
                // executeBindings clears it.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // 4 is this binding's id for viewModel. Any other id returns false, and a value of the
        // wrong type throws ClassCastException.
        if (4 == variableId) {
            setViewModel((LoginPresenterImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setViewModel(@Nullable LoginPresenterImpl viewModel) {
        // Unlike the IssueItemBinding setters, this only stores the presenter: it sets no dirty
        // bit, sends no notification and requests no rebind.
        this.viewModel = viewModel;
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Zero local fields were declared, so no field change can reach here that needs handling.
        return false;
    }

    // no bound expressions, so only the pending flags are cleared
    @Override
    protected void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): viewModel
        flag 1 (0x2L): null
    flag mapping end*/
}

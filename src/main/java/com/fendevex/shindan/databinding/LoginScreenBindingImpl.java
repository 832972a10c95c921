/*
 * Binds the main login screen layout through LoginLayoutBinding. The constructor uses mapBindings
 * to collect seventeen views into an array and passes them, by index, to the base constructor.
 * setLoginViewModel keeps a presenter in the base's viewModel field. No binding expression reads
 * it, so executeBindings only clears mDirtyFlags, and hasPendingBindings reports true from
 * invalidateAll until that clear.
 */
package com.fendevex.shindan.databinding;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;

import com.fendevex.shindan.R;

public class LoginScreenBindingImpl extends LoginLayoutBinding   {

    @Nullable
    private static final android.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = new android.util.SparseIntArray();
    static {
        // The root is the only tagged view and sits at slot 0. The sixteen id-only views take
        // slots 1 to 16, and the constructor's casts rely on these numbers.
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

    public LoginScreenBindingImpl(@Nullable android.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 17 matches the highest index, 16, plus one.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 17, sIncludes, sViewsWithIds));
    }
    private LoginScreenBindingImpl(android.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The base constructor receives views in its own parameter order. For example, the first
        // three animation views come from slots 3, 4 and 2, so a change to either list must be
        // mirrored in the other.
        super(bindingComponent, root, 0
            , (com.airbnb.lottie.LottieAnimationView) bindings[3]
            , (com.airbnb.lottie.LottieAnimationView) bindings[4]
            , (com.airbnb.lottie.LottieAnimationView) bindings[2]
            , (cmc.com.ensoview.CustomElipticFourLayersButtonNoGradient) bindings[11]
            , (android.widget.TextView) bindings[12]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.TextView) bindings[13]
            , (android.widget.FrameLayout) bindings[10]
            , (android.support.design.widget.TextInputEditText) bindings[8]
            , (android.support.design.widget.TextInputLayout) bindings[7]
            , (android.support.constraint.Guideline) bindings[15]
            , (android.widget.ImageView) bindings[5]
            , (android.support.constraint.ConstraintLayout) bindings[0]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[9]
            , (com.fendevex.shindan.proCare.presentation.CustomScrollView) bindings[1]
            , (android.widget.TextView) bindings[6]
            );
        // Clears the root's binding tag, then setRootTag attaches this binding to the root view.
        this.rootLayout.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Sets 0x2, the single bit in use; hasPendingBindings turns true until the next
                // pass clears it.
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
        // Only id 4 is handled; any other id returns false so the caller knows it was not applied.
        if (4 == variableId) {
            setLoginViewModel((com.fendevex.shindan.proCare.presentation.login.LoginPresenterImpl) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setLoginViewModel(@Nullable com.fendevex.shindan.proCare.presentation.login.LoginPresenterImpl loginViewModel) {
        // Only assigns the field; no bit is raised and no rebind is requested, and no pass reads
        // the value.
        this.viewModel = loginViewModel;
    }

    @Override
    protected void executeBindings() {
        synchronized(this) {
            // no bound expressions, so only the pending flags are cleared
            mDirtyFlags = 0;
        }
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false because localFieldCount 0 registers no observed fields.
        return false;
    }

    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}

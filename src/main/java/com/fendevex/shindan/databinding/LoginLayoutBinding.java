/*
 * Abstract base for the login screen binding. It exposes the screen's seventeen views as public
 * final fields and keeps the bindable LoginPresenterImpl in viewModel. The views are assigned once
 * in the constructor, so code that holds a binding can reach any of them without a lookup.
 * LoginBinding supplies them from its mapped view array.
 */
package com.fendevex.shindan.databinding;

import android.databinding.Bindable;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.Guideline;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cmc.com.ensoview.CustomElipticFourLayersButtonNoGradient;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.proCare.presentation.CustomScrollView;
import com.fendevex.shindan.proCare.presentation.login.LoginPresenterImpl;

public abstract class LoginLayoutBinding extends ViewDataBinding {
    @NonNull
    public final LottieAnimationView animationViewIn;

    @NonNull
    public final LottieAnimationView animationViewInLowLvl;

    @NonNull
    public final LottieAnimationView animationViewOut;

    /**
     * A custom button type from the ensoview package, placed inside buttonFrame's slot in the
     * layout table.
     */
    @NonNull
    public final CustomElipticFourLayersButtonNoGradient authenticationButton;

    @NonNull
    public final TextView authenticationButtonText;

    @NonNull
    public final ImageView blurImage;

    @NonNull
    public final TextView bottomAgreementText;

    @NonNull
    public final FrameLayout buttonFrame;

    @NonNull
    public final TextInputEditText centerAuthenticationEditText;

    @NonNull
    public final TextInputLayout passwordLayout;

    /**
     * A ConstraintLayout guideline, an invisible reference line used to position other views.
     */
    @NonNull
    public final Guideline guideline;

    @NonNull
    public final ImageView logoImage;

    /**
     * Top of the view tree; LoginBinding takes it from slot 0 of its array.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    @NonNull
    public final TextView needHelp;

    @NonNull
    public final TextView passwordLabel;

    @NonNull
    public final CustomScrollView scrollView;

    @NonNull
    public final TextView welcomeMessage;

    /**
     * Protected and bindable. It is written by LoginBinding.setViewModel, and nothing in
     * executeBindings reads it.
     */
    @Bindable
    protected LoginPresenterImpl viewModel;

    /**
     * LoginBinding passes its array slots in this exact parameter order. Reordering parameters
     * without changing that call would put views in the wrong fields or fail the casts there.
     */
    protected LoginLayoutBinding(DataBindingComponent bindingComponent, View root, int localFieldCount,
                     LottieAnimationView animationViewIn, LottieAnimationView animationViewInLowLvl, LottieAnimationView animationViewOut,
                     CustomElipticFourLayersButtonNoGradient authenticationButton, TextView authenticationButtonText,
                     ImageView blurImage, TextView bottomAgreementText, FrameLayout buttonFrame,
                     TextInputEditText centerAuthenticationEditText, TextInputLayout passwordLayout,
                     Guideline guideline, ImageView logoImage, ConstraintLayout rootLayout,
                     TextView needHelp, TextView passwordLabel, CustomScrollView scrollView,
                     TextView welcomeMessage) {
        super(bindingComponent, root, localFieldCount);
        this.animationViewIn = animationViewIn;
        this.animationViewInLowLvl = animationViewInLowLvl;
        this.animationViewOut = animationViewOut;
        this.authenticationButton = authenticationButton;
        this.authenticationButtonText = authenticationButtonText;
        this.blurImage = blurImage;
        this.bottomAgreementText = bottomAgreementText;
        this.buttonFrame = buttonFrame;
        this.centerAuthenticationEditText = centerAuthenticationEditText;
        this.passwordLayout = passwordLayout;
        this.guideline = guideline;
        this.logoImage = logoImage;
        this.rootLayout = rootLayout;
        this.needHelp = needHelp;
        this.passwordLabel = passwordLabel;
        this.scrollView = scrollView;
        this.welcomeMessage = welcomeMessage;
    }
}

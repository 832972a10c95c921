/*
 * ButterKnife binding for LoginFragment. The constructor looks up each required view in the
 * inflated layout, casts it into the fragment's @BindView fields, and wires listeners that forward
 * to the fragment's click, focus and text-change methods. A missing or wrongly typed view fails at
 * once with a message naming the field or method. unbind reverses this: it nulls the fragment's
 * fields, detaches each listener it added and drops its own references; a second call throws.
 */
package com.fendevex.shindan.proCare.presentation.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TextInputEditText;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import cmc.com.ensoview.CustomElipticFourLayersButtonNoGradient;

import com.airbnb.lottie.LottieAnimationView;
import com.fendevex.shindan.R;

public class LoginFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which then serves as the already-cleared marker.
   */
  private LoginFragment target;

  /**
   * Kept, like the other view fields, so unbind can remove listeners without looking views up
   * again.
   */
  private View authenticationButtonView;

  private View authCodeView;

  /**
   * The same watcher instance is needed later, because removeTextChangedListener matches by
   * instance.
   */
  private TextWatcher authCodeTextWatcher;

  private View needHelpView;

  @UiThread
  public LoginFragment_ViewBinding(final LoginFragment target, View source) {
    this.target = target;

    View view;
    view = Utils.findRequiredView(source, R.id.authentication_button, "field 'mContinueButton' and method 'onAuthenticateClick'");
    target.mContinueButton = Utils.castView(view, R.id.authentication_button, "field 'mContinueButton'", CustomElipticFourLayersButtonNoGradient.class);
    authenticationButtonView = view;
    // The debouncing listener collapses rapid repeat taps; the Done action in the fragment calls
    // onAuthenticateClick directly and does not pass through it.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onAuthenticateClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.center_authentication_edit_text, "field 'mAuthCode', method 'onFocusChange', and method 'textChanged'");
    target.mAuthCode = Utils.castView(view, R.id.center_authentication_edit_text, "field 'mAuthCode'", TextInputEditText.class);
    authCodeView = view;
    view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
      @Override
      public void onFocusChange(View v, boolean hasFocus) {
        target.onFocusChange(v, hasFocus);
      }
    });
    // Only onTextChanged forwards, passing the whole current text, whose length textChanged
    // checks.
    authCodeTextWatcher = new TextWatcher() {
      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
        target.textChanged(s);
      }

      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void afterTextChanged(Editable s) {
      }
    };
    ((TextView) view).addTextChangedListener(authCodeTextWatcher);
    target.agreement = Utils.findRequiredViewAsType(source, R.id.bottom_agreement_text_view, "field 'agreement'", TextView.class);
    target.buttonText = Utils.findRequiredViewAsType(source, R.id.authentication_button_text_view, "field 'buttonText'", TextView.class);
    target.animViewIn = Utils.findRequiredViewAsType(source, R.id.animation_view_in, "field 'animViewIn'", LottieAnimationView.class);
    target.animViewOut = Utils.findRequiredViewAsType(source, R.id.animation_view_out, "field 'animViewOut'", LottieAnimationView.class);
    // The help link has no field in the fragment; only its click is wired.
    view = Utils.findRequiredView(source, R.id.need_help, "method 'onHelpClick'");
    needHelpView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHelpClick(v);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    LoginFragment target = this.target;
    // Throws on a second unbind, since target is cleared on the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mContinueButton = null;
    target.mAuthCode = null;
    target.agreement = null;
    target.buttonText = null;
    target.animViewIn = null;
    target.animViewOut = null;

    // Listeners are removed so the views no longer hold references to the fragment after
    // unbinding.
    authenticationButtonView.setOnClickListener(null);
    authenticationButtonView = null;
    authCodeView.setOnFocusChangeListener(null);
    ((TextView) authCodeView).removeTextChangedListener(authCodeTextWatcher);
    authCodeTextWatcher = null;
    authCodeView = null;
    needHelpView.setOnClickListener(null);
    needHelpView = null;
  }
}

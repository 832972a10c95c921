/*
 * Each public method checks its arguments with an InputApiValidator method, then hands the
 * callback to ApiHandler with a fixed number. Some methods pass one more argument: 0 for the touch
 * checks, a new KeyboardActionFlow for buttons, and an InputSource wrapping the caller's text for
 * typing. No method returns a value, so results and failures reach the caller only through the
 * DiagnosticsCallback. Every method catches Throwable, so nothing thrown during validation or
 * dispatch escapes to the caller. Failures are logged through Bonsai and, except for a rejected
 * callback, turned into an onTestError call. The class keeps no state besides its log tag.
 */
package com.fendevex.diagnostics.sdk.api;

import com.fendevex.diagnostics.sdk.DiagnosticsCallback;
import com.fendevex.diagnostics.sdk.InputSource;
import com.fendevex.diagnostics.sdk.api.inputs.validators.InputApiValidator;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.KeyboardActionFlow;
import com.fendevex.diagnostics.sdk.businessComponents.SdkError;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalApiInputException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.IllegalCallbackArgumentException;
import com.fendevex.diagnostics.sdk.businessComponents.exceptions.SDKNotInitializedException;
import com.dordefen.bonsai.Bonsai;

/**
 * Provides methods that return results on a specific capability of the device
 */
@SuppressWarnings("unused")
public class InputApi {
    /**
     * Tag passed to Bonsai.e by every method here except checkBacklightKeyboard, which logs under
     * its own string literal.
     */
    private final String logTag = "InputApi";

    /**
     * Examines the ability to support changing the input method (keyboard)
     *
     * @param callback the callback to execute with result
     */
    public void getInputMethodInfo(DiagnosticsCallback callback) {
        try {
            // Validation runs before dispatch, so an argument rejected here throws before
            // ApiHandler.execute is reached and no check is started.
            InputApiValidator.validateGetInputMethodInfo(callback);
            ApiHandler.execute(350, callback);
        } catch (final IllegalCallbackArgumentException e) {
            // A rejected callback is only logged and onTestError is not called, so the caller gets
            // no reply in this case.
            Bonsai.e(logTag, "getInputMethodInfo(): IllegalCallbackArgumentException", e);
        } catch (final SDKNotInitializedException e) {
            Bonsai.e(logTag, "getInputMethodInfo(): SDKNotInitializedException", e);
            // The not-initialized case is the only one reported with an SdkError key from getKey.
            // The other failures send AtomicActivityError tags from getTag.
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (final NullPointerException e) {
            Bonsai.e(logTag, "getInputMethodInfo(): NullPointerException", e);
            // A NullPointerException from validation or dispatch gets the same generic error tag
            // as the catch-all below, with a separate log message.
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (final Throwable e) {
            Bonsai.e(logTag, "getInputMethodInfo(): unknown error", e);
            // This catch must stay after the narrower ones, because Java rejects a catch clause
            // for a subclass placed after its superclass.
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            // Besides the Bonsai log, the stack trace is also printed to standard error.
            e.printStackTrace();
        }
    }

    /**
     * Examines the ability to support changing the input method (keyboard)
     *
     * @param callback the callback to execute with result
     */
    public void setInputMethod(DiagnosticsCallback callback) {
        try {
            // Apart from the number passed to ApiHandler.execute, the body matches
            // getInputMethodInfo line for line, including the validator it calls and its log
            // messages.
            InputApiValidator.validateGetInputMethodInfo(callback);
            ApiHandler.execute(10050, callback);
        } catch (final IllegalCallbackArgumentException e) {
            Bonsai.e(logTag, "getInputMethodInfo(): IllegalCallbackArgumentException", e);
        } catch (final SDKNotInitializedException e) {
            Bonsai.e(logTag, "getInputMethodInfo(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (final NullPointerException e) {
            Bonsai.e(logTag, "getInputMethodInfo(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (final Throwable e) {
            Bonsai.e(logTag, "getInputMethodInfo(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /**
     * Examines the ability of the device display to receive touch gestures and report their status
     *
     * @param callback the callback to execute with result
     */
    public void checkTouchGrid(DiagnosticsCallback callback) {
        try {
            InputApiValidator.validateCheckTouchGrid(callback);
            // Unlike getInputMethodInfo, this dispatch passes a trailing 0 as a third argument,
            // the same form used by checkMultiTouch and checkPositionSensors.
            ApiHandler.execute(3600,
                    callback,
                    0);
        } catch (final IllegalCallbackArgumentException e) {
            Bonsai.e(logTag, "checkTouchGrid(): IllegalCallbackArgumentException", e);
        } catch (final SDKNotInitializedException e) {
            Bonsai.e(logTag, "checkTouchGrid(): SDKNotInitializedException", e);
            // As in the other methods, the callback that the validator accepted is reused to
            // report that the SDK is not initialized.
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (final NullPointerException e) {
            Bonsai.e(logTag, "checkTouchGrid(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (final Throwable e) {
            Bonsai.e(logTag, "checkTouchGrid(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /**
     * Verifies that the existence of multi-touch gestures on the screen are reported correctly
     *
     * @param callback the callback to execute with result
     */
    public void checkMultiTouch(DiagnosticsCallback callback) {
        try {
            InputApiValidator.validateCheckMultiTouch(callback);
            // Uses the same three-argument dispatch as checkTouchGrid, again with 0 as the
            // trailing argument.
            ApiHandler.execute(6300,
                    callback,
                    0);
        } catch (final IllegalCallbackArgumentException e) {
            Bonsai.e(logTag, "checkMultiTouch(): IllegalCallbackArgumentException", e);
        } catch (final SDKNotInitializedException e) {
            Bonsai.e(logTag, "checkMultiTouch(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (final NullPointerException e) {
            Bonsai.e(logTag, "checkMultiTouch(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (final Throwable e) {
            Bonsai.e(logTag, "checkMultiTouch(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /**
     * Checks the device buttons functionality
     *
     * @param callback the callback to execute with result
     */
    public void checkButtons(DiagnosticsCallback callback) {
        try {
            InputApiValidator.validateCheckButtons(callback);
            // Dispatches through ApiHandler.executeFlow instead of execute. A new
            // KeyboardActionFlow is built on each call, so separate calls never share a flow
            // instance.
            ApiHandler.executeFlow(20000, callback, new KeyboardActionFlow());
        } catch (final IllegalCallbackArgumentException e) {
            Bonsai.e(logTag, "checkButtons(): IllegalCallbackArgumentException", e);
        } catch (final SDKNotInitializedException e) {
            Bonsai.e(logTag, "checkButtons(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (final NullPointerException e) {
            Bonsai.e(logTag, "checkButtons(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (final Throwable e) {
            Bonsai.e(logTag, "checkButtons(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /**
     * Ability to check if backlight keyboard exists.<br>
     *
     * @param callback the callback to execute with result
     */
    public void checkBacklightKeyboard(DiagnosticsCallback callback) {
        try {
            InputApiValidator.validateCheckBacklightKeyboard(callback);
            // Passes only the number and the callback, the same two-argument form as
            // getInputMethodInfo and setInputMethod.
            ApiHandler.execute(5900, callback);
        } catch (final IllegalCallbackArgumentException e) {
            Bonsai.e("DisplayApi", "checkBacklightKeyboard(): IllegalCallbackArgumentException", e);
        } catch (final SDKNotInitializedException e) {
            Bonsai.e("DisplayApi", "checkBacklightKeyboard(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (final NullPointerException e) {
            Bonsai.e("DisplayApi", "checkBacklightKeyboard(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (final Throwable e) {
            Bonsai.e("DisplayApi", "checkBacklightKeyboard(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            e.printStackTrace();
        }
    }

    /**
     * Verifies the existence of the various type of keyboards and tests their functionality.
     *
     * @param textInputValue  A value to be entered into a text-box
     * @param callback the callback to execute with result
     */
    public void checkTyping(final String textInputValue, DiagnosticsCallback callback) {
        try {
            // The validator receives the text as well as the callback. If the arguments are
            // rejected with IllegalApiInputException, the catch below reports it as
            // INVALID_API_INPUT.
            InputApiValidator.validateCheckTyping(textInputValue, callback);
            // The anonymous InputSource captures textInputValue, which is why the parameter is
            // final. getInputValue returns that text unchanged.
            ApiHandler.execute(920, callback, new InputSource() {
                @Override
                public String getInputValue() {
                    // Returns the same captured string passed to checkTyping, including whatever
                    // the validator allowed through.
                    return textInputValue;
                }

                @Override
                public String getInputKey() {
                    // Returns this fixed key on every call, whatever text was supplied.
                    return "9200";
                }
            });
        } catch (final IllegalCallbackArgumentException e) {
            Bonsai.e(logTag, "checkTyping(): IllegalCallbackArgumentException", e);
        } catch (final SDKNotInitializedException e) {
            Bonsai.e(logTag, "checkTyping(): SDKNotInitializedException", e);
            callback.onTestError(SdkError.SDK_NOT_INITIALIZED.getKey());
        } catch (final IllegalApiInputException e) {
            Bonsai.e(logTag, "checkTyping(): IllegalApiInputException", e);
            // Only checkTyping catches IllegalApiInputException separately. In the other methods
            // such an exception would fall to the Throwable catch and be reported as
            // GENERAL_ERROR.
            callback.onTestError(AtomicActivityError.INVALID_API_INPUT.getTag());
        } catch (final NullPointerException e) {
            Bonsai.e(logTag, "checkTyping(): NullPointerException", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
        } catch (final Throwable e) {
            Bonsai.e(logTag, "checkTyping(): unknown error", e);
            callback.onTestError(AtomicActivityError.GENERAL_ERROR.getTag());
            // Stack trace printed in addition to the Bonsai log, as in the other methods of this
            // class.
            e.printStackTrace();
        }
    }
}

/*
 * Shows the typing screen: a header and description from the parameters, a text field and a done
 * button styled from the branding config. On done, it hides the keyboard and fills the shared
 * result with the raw text, the default input method package and a match flag. It then reports
 * through listener.onFinished. When the base timer fires after inputs.timeout, it marks timedOut
 * and calls onRetry. A back press marks hasUserCanceled and calls onDismissed. result and inputs
 * are static, so the values set by the most recently created screen are the ones every instance
 * reads.
 */
package com.fendevex.diagnostics.sdk.activities.action.keyboard;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.branding.BrandingConfig;
import com.fendevex.diagnostics.sdk.activities.branding.InputConfig;
import com.fendevex.diagnostics.sdk.activities.base.BaseFragmentActionUI;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.TypingInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.TypingResults;
import com.fendevex.diagnostics.sdk.utils.KeyboardHelper;
import com.dordefen.bonsai.Bonsai;

public class TypingActionFragmentScreen
        extends BaseFragmentActionUI<TypingResults>
        implements View.OnClickListener
{
    private final String tag = "TypingActionFragmentScreen";

    /**
     * Static and not stored in the arguments bundle, so only newInstance sets it. A screen the
     * system recreates without newInstance sees whatever value was set last.
     */
    private static TypingResults result;
    private static TypingInputs inputs;
    private EditText editText;
    private BaseGenericActionParameters parameters;

    /**
     * Input and parameters travel in the arguments bundle under the keys that onCreate reads back;
     * result bypasses the bundle.
     */
    public static TypingActionFragmentScreen newInstance(TypingInputs input, TypingResults result, BaseGenericActionParameters parameters)
    {
        TypingActionFragmentScreen.result = result;
        TypingActionFragmentScreen fragment = new TypingActionFragmentScreen();

        Bundle args = new Bundle();
        args.putParcelable("TypingInputs", input);
        args.putParcelable("parameters", parameters);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        // The keys must match those used in newInstance, or these reads return null and onResume
        // fails on parameters.
        inputs = getArguments().getParcelable("TypingInputs");
        parameters = getArguments().getParcelable("parameters");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bonsai.d(tag, "onCreateView");

        // A null container only gets logged; inflation still works because attachToRoot is false.
        if(container == null){
            Bonsai.d(tag, "container == null");
        }
        view = inflater.inflate(R.layout.celle__layout_typing_test_fragment, container, false);

        return view;
    }

    /**
     * Views are bound and styled on every resume, so each resume adds a fresh one-shot layout
     * listener and resets the click listener.
     */
    @Override
    public void onResume(){
        super.onResume();


        TextView header = (TextView) view.findViewById(R.id.typing_test_header);
        header.setText(parameters.title);

        TextView description = (TextView) view.findViewById(R.id.typing_test_description);
        description.setText(parameters.description);

        editText = (EditText) view.findViewById(R.id.typing_test_edit_text);

        // The branding style supplies the text and button colors applied below.
        final InputConfig.TypingStyle style = BrandingConfig.getInstance().getInputSection().getTypingSection();

        // Runs once, after the first layout pass, and then removes itself.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @SuppressWarnings("deprecation")
            @Override
            public void onGlobalLayout() {
                // Turns off suggestions, and the visible-password variation shows the characters
                // as typed.
                editText.setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                // Shows the soft keyboard if the field already has focus at layout time, and keeps
                // it hidden otherwise.
                if (editText.hasFocus()) {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
                }
                else {
                    getActivity().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
                }

                ViewTreeObserver obs = editText.getViewTreeObserver();
                editText.setTextColor(style.editTextTxtColor);

                // Removal is done only on a live observer; before Jelly Bean, only the older
                // method name exists.
                if (obs.isAlive()) {
                    if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                        obs.removeGlobalOnLayoutListener(this);
                    } else {
                        obs.removeOnGlobalLayoutListener(this);
                    }
                }
            }
        });

        Button done = (Button) view.findViewById(R.id.typing_test_done_button);
        done.setBackgroundColor(style.okButtonBackgroundColor);
        done.setTextColor(style.okButtonTextColor);
        done.setOnClickListener(this);
    }

    @Override
    public void onPause()
    {
        super.onPause();

        // editText stays null until onResume has run once. Clearing it here means the user starts
        // with an empty field after returning.
        if (editText != null)
        {
            editText.setText("");
        }
    }

    @Override
    public void onClick(View v)
    {
        // The keyboard is dismissed before the result is reported.
        InputMethodManager imm = (InputMethodManager)getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);

        // typedText keeps the raw text. The match trims it and ignores case, so "  Hello "
        // matches "hello". inputMethodPackage records the default input method's package.
        String value =editText.getText().toString();
        result.typedText = value;
        result.inputMethodPackage = KeyboardHelper.getDefaultInputMethodPackage(getActivity());
        result.finished = inputs.text.equalsIgnoreCase( value.trim());

        // Goes through the override below, which calls the base handling and then
        // listener.onFinished.
        onActionResult(result);
    }

    @Override
    public long getDelay()
    {
        // Delay the base class uses before it calls onTimerTick.
        return inputs.timeout;
    }

    @Override
    public void onTimerTick()
    {
        // A timeout is reported through onRetry with action id 0, and the holder treats it the
        // same as a finish.
        result.timedOut = true;
        listener.onRetry(0, result);
    }

    @Override
    public void onBackPressed()
    {
        // The holder maps onDismissed to its canceled event.
        result.hasUserCanceled = true;
        listener.onDismissed(0, result);
    }

    @Override
    public void onActionResult(TypingResults typingResults) {
        // The base handling runs before the listener is told.
        super.onActionResult(typingResults);
        listener.onFinished(0, typingResults);
    }
}

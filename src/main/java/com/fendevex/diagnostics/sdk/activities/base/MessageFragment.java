/*
 * Modal message screen with a title, a message and yes/no buttons whose clicks go to listeners
 * given to newInstance. The type, title and message travel in the arguments bundle and are read in
 * onCreate. The listeners, the result callback and the active results are kept only on the
 * instance. onStart fills in the inflated view and takes its branding styles from the instruction
 * or the question section, depending on the type. Screen brightness is locked on attach and
 * unlocked on detach only for a full-screen action holder activity.
 */
package com.fendevex.diagnostics.sdk.activities.base;

import android.app.Activity;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.branding.BrandingConfig;
import com.fendevex.diagnostics.sdk.activities.style.ButtonStyle;
import com.fendevex.diagnostics.sdk.activities.style.TextStyle;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.utils.BrightnessUtils;
import com.dordefen.bonsai.Bonsai;

public class MessageFragment extends BaseFragment {


    private final String tag = "MessageFragment";
    private View view;
    private String title;
    private String message;
    private MessageType messageType;

    /**
     * These are set on each instance by newInstance. They are not in the arguments bundle, so
     * they are not restored with the fragment.
     */
    private View.OnClickListener negativeListener;
    private View.OnClickListener positiveListener;
    private ResultCallback resultCallback;
    private ActionResults activeResults;


    /**
     * The type is stored by ordinal, so EPILOGUE is stored as 1 and turned back into the enum in
     * onCreate.
     */
    public static MessageFragment newInstance(MessageType type, String title, String message,
                                              final View.OnClickListener positiveListener, final View.OnClickListener negativeListener,
                                              ResultCallback resultCallback, ActionResults activeResults) {

        MessageFragment fragment = new MessageFragment();
        fragment.negativeListener = negativeListener;
        fragment.positiveListener = positiveListener;
        fragment.resultCallback = resultCallback;
        fragment.activeResults = activeResults;

        Bundle args = new Bundle();
        args.putInt("type", type.ordinal());
        args.putString("title", title);
        args.putString("message", message);

        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // values()[ordinal] reverses the encoding from newInstance, so the "type" key must hold an
        // ordinal written there.
        messageType = MessageType.values()[getArguments().getInt("type")];
        title = getArguments().getString("title");
        message = getArguments().getString("message");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Bonsai.d(tag, "onCreateView");
        if (container == null) {
            Bonsai.d(tag, "container == null");
        }

        // Dimming is set on the host activity's whole window, not only on this fragment's view.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // Inflated without attaching, since the fragment manager adds it to the container. It is
        // kept in a field because onStart looks up its children.
        view = inflater.inflate(R.layout.celle__layout_message_fragment, container, false);
        return view;

    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Brightness is locked for whatever activity this fragment is attached to.
        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            BrightnessUtils.lockBrightness(fragmentActivity);
        }

    }

    @Override
    public void onDetach() {
        super.onDetach();

        FragmentActivity fragmentActivity = getActivity();
        if (fragmentActivity != null) {
            // Unlocking happens only for a BaseActivityActionUIHolder that is in full-screen mode.
            // For any other activity, the lock taken in onAttach is left in place.
            if (fragmentActivity instanceof BaseActivityActionUIHolder && ((BaseActivityActionUIHolder)fragmentActivity).isFullScreen()) {
                BrightnessUtils.unlockBrightness(fragmentActivity);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        TextView titleTextView = (TextView) view.findViewById(R.id.result_recommend_action_title_text_view);
        titleTextView.setText(title);

        TextView messageTextView = (TextView) view.findViewById(R.id.result_recommend_action_message_text_view);
        messageTextView.setText(message);

        LinearLayout mainLinearLayout = (LinearLayout) view.findViewById(R.id.result_recommend_action_main_linear_layout);

        Button yesButton = (Button) view.findViewById(R.id.result_recommend_action_button_yes);
        // The layout's button text stays unless a non-empty text was stored before onStart ran.
        if (!TextUtils.isEmpty(positiveText)) {
            yesButton.setText(positiveText);
        }
        // A click does nothing when no listener was given. The fragment does not remove itself
        // here; that is left to the listener.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (positiveListener != null) {
                    positiveListener.onClick(v);
                }
            }
        });
        Button noButton = (Button) view.findViewById(R.id.result_recommend_action_button_no);
        if (!TextUtils.isEmpty(negativeText)) {
            noButton.setText(negativeText);
        }
        noButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (negativeListener != null) {
                    negativeListener.onClick(v);
                }
            }
        });

        TextStyle textStyle = null;
        TextStyle messageStyle = null;
        ButtonStyle buttonStyle = null;

        // Only EPILOGUE uses the question section; PROLOGUE and every other type use the
        // instruction section.
        switch(messageType){
            case PROLOGUE:
                textStyle = BrandingConfig.getInstance().getInstructionSection().getTitleStyle();
                messageStyle = BrandingConfig.getInstance().getInstructionSection().getMessageStyle();
                buttonStyle = BrandingConfig.getInstance().getInstructionSection().getButtonStyle();
                break;
            case EPILOGUE:
                textStyle = BrandingConfig.getInstance().getQuestionSection().getTitleStyle();
                messageStyle = BrandingConfig.getInstance().getQuestionSection().getMessageStyle();
                buttonStyle = BrandingConfig.getInstance().getQuestionSection().getButtonStyle();
                break;
            default:
                textStyle = BrandingConfig.getInstance().getInstructionSection().getTitleStyle();
                messageStyle = BrandingConfig.getInstance().getInstructionSection().getMessageStyle();
                buttonStyle = BrandingConfig.getInstance().getInstructionSection().getButtonStyle();
                break;

        }

        titleTextView.setBackgroundColor(textStyle.backgroundColor);
        titleTextView.setTextColor(textStyle.textColor);
        titleTextView.setTextSize(textStyle.textSize);
        titleTextView.setTypeface(Typeface.defaultFromStyle(textStyle.typefaceStyle));

        mainLinearLayout.setBackgroundColor(messageStyle.backgroundColor);

        messageTextView.setTextColor(messageStyle.textColor);
        messageTextView.setTextSize(messageStyle.textSize);
        messageTextView.setTypeface(Typeface.defaultFromStyle(messageStyle.typefaceStyle));

        // Both buttons use one ButtonStyle, so they always look the same.
        yesButton.setBackgroundColor(buttonStyle.backgroundColor);
        yesButton.setTextColor(buttonStyle.textColor);
        yesButton.setTextSize(buttonStyle.textSize);
        yesButton.setTypeface(Typeface.defaultFromStyle(buttonStyle.typefaceStyle));

        noButton.setBackgroundColor(buttonStyle.backgroundColor);
        noButton.setTextColor(buttonStyle.textColor);
        noButton.setTextSize(buttonStyle.textSize);
        noButton.setTypeface(Typeface.defaultFromStyle(buttonStyle.typefaceStyle));
    }

    @Override
    public void onBackPressed() {
        // Back is ignored unless both the callback and the results were given. When both are
        // present, the results are marked as cancelled and reported through onFinished with action
        // id 0.
        if (resultCallback != null && activeResults != null) {
            Bonsai.d(tag, "onBackPressed - canceling..");
            activeResults.hasUserCanceled = true;
            resultCallback.onFinished(0, activeResults);
        }
    }

    /**
     * onStart uses these only when they are non-empty; null keeps the layout's text.
     */
    private String positiveText = null;
    private String negativeText = null;

    /**
     * Null or empty text is ignored, so an earlier value stays. The text only reaches the button
     * if this is called before onStart.
     */
    public void setNegativeText(String text) {
        if (!TextUtils.isEmpty(text)) {
            this.negativeText = text;
        }
    }
}

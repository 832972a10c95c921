/*
 * Shows a message screen for the pixelation, camera and video tests, choosing its layout from a
 * MessageType and its timer length from the matching inputs. The factories put type, title and
 * message in the arguments but keep listeners, callback, results and inputs in static fields, so
 * every instance reads whatever the latest newInstance call stored. onStart fills the texts and
 * forwards button clicks to the static listeners, and back press and timer report through the
 * static callback. onAttach and onDetach apply and restore screen brightness, and onDestroy clears
 * the static listeners, callback and results only when the finishing host is that callback.
 */
package com.fendevex.diagnostics.sdk.activities.action.display;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseActivityActionUIHolder;
import com.fendevex.diagnostics.sdk.activities.base.BaseFragmentActionUI;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.CameraSnapPhotoInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoRecordInputs;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.PixelationInputs;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.utils.BrightnessUtils;
import com.dordefen.bonsai.Bonsai;

public class DisplayTestMessageFragment extends BaseFragmentActionUI<ActionResults>
{
    protected View view;
    private final String logTag = "DisplayTestMessageFragment";
    private MessageType messageType;
    private String title;
    private String savedTitle = null;
    private String message;
    private String savedMessage = null;

    /**
     * Static because listeners and callbacks cannot go in a Bundle; a later newInstance overwrites
     * them for any instance still showing.
     */
    protected static View.OnClickListener negativeListener;
    protected static View.OnClickListener positiveListener;
    protected static ResultCallback resultCallback;
    protected static ActionResults activeResults;
    /**
     * Set only by its own newInstance overload and never cleared, so a value from an earlier call
     * stays until that overload runs again.
     */
    private static CameraSnapPhotoInputs cameraSnapPhotoInputs;
    private static VideoRecordInputs videoRecordInputs;
    private static PixelationInputs pixelationInputs;

    public static DisplayTestMessageFragment newInstance(CameraSnapPhotoInputs inputs, MessageType type, String title, String message,
                                                         View.OnClickListener positiveListener,
                                                         View.OnClickListener negativeListener,
                                                         ResultCallback callback,
                                                         ActionResults results)
    {
        // Stores the inputs before delegating; the other two inputs fields keep their previous
        // values.
        cameraSnapPhotoInputs = inputs;
        return newInstance(type, title, message, positiveListener, negativeListener, callback, results);
    }

    public static DisplayTestMessageFragment newInstance(PixelationInputs inputs, MessageType type, String title, String message,
                                                         View.OnClickListener positiveListener,
                                                         View.OnClickListener negativeListener,
                                                         ResultCallback callback,
                                                         ActionResults results)
    {
        pixelationInputs = inputs;
        return newInstance(type, title, message, positiveListener, negativeListener, callback, results);
    }

    public static DisplayTestMessageFragment newInstance(VideoRecordInputs inputs, MessageType type, String title, String message,
                                                         View.OnClickListener positiveListener,
                                                         View.OnClickListener negativeListener,
                                                         ResultCallback callback,
                                                         ActionResults results)
    {
        videoRecordInputs = inputs;
        return newInstance(type, title, message, positiveListener, negativeListener, callback, results);
    }

    public static DisplayTestMessageFragment newInstance(MessageType type, String title, String message,
                                                         View.OnClickListener positiveListener,
                                                         View.OnClickListener negativeListener,
                                                         ResultCallback callback,
                                                         ActionResults results)
    {
        DisplayTestMessageFragment.negativeListener = negativeListener;
        DisplayTestMessageFragment.positiveListener = positiveListener;
        DisplayTestMessageFragment.resultCallback = callback;
        DisplayTestMessageFragment.activeResults = results;

        Bundle args = new Bundle();
        // The type travels as its ordinal and onCreate maps it back with values(), so this relies
        // on the enum order being the same on both sides.
        args.putInt("type", type.ordinal());
        args.putString("title", title);
        args.putString("message", message);

        DisplayTestMessageFragment fragment = new DisplayTestMessageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        this.messageType = MessageType.values()[getArguments().getInt("type")];
        this.title = getArguments().getString("title");
        this.message = getArguments().getString("message");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bonsai.d(logTag, "onCreateView");
        //inflate the layout
        if (container == null)
        {
            Bonsai.d(logTag, "container == null");
        }

        // Adds FLAG_DIM_BEHIND to the host activity's window, and nothing in this class clears it.
        getActivity().getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);

        // The prologue layout is the fallback: PIXELATION_PROLOGUE sets it explicitly, and any
        // type without a case, such as EPILOGUE, keeps it.
        int layoutResource = R.layout.celle__layout_display_test_prologue;
        switch (messageType)
        {
            case PIXELATION_PROLOGUE:
                layoutResource = R.layout.celle__layout_display_test_prologue;
                break;

            case PIXELATION_EPILOGUE:
                layoutResource = R.layout.celle__layout_display_test_epilogue;
                break;

            case CAMERA_PROLOGUE:
                layoutResource = R.layout.celle__layout_camera_prologue;
                break;

            case VIDEO_EPILOGUE:
                layoutResource = R.layout.celle__layout_video_test_epilogue;
                break;

            default:
                break;

        }
        this.view = inflater.inflate(layoutResource, container, false);
        return view;
    }

    @Override
    public void onBackPressed()
    {
        // Both statics must be present; once onDestroy has cleared them a back press does nothing
        // here.
        if (resultCallback != null && activeResults != null)
        {
            Bonsai.d(logTag, "onBackPressed - canceling..");
            activeResults.hasUserCanceled = true;
            resultCallback.onFinished(0, activeResults);
        }
    }

    @Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
        FragmentActivity parentActivity = getActivity();
        if(parentActivity != null)
        {
            // Brightness is applied each time the fragment attaches to a host.
            BrightnessUtils.applyBrightness(parentActivity);
        }
    }

    @Override
    public void onDetach ()
    {
        super.onDetach();

        FragmentActivity parentActivity = getActivity();
        if(parentActivity != null)
        {
            // Restoring happens only for a full-screen BaseActivityActionUIHolder host; any other
            // host keeps the brightness set in onAttach.
            if(parentActivity instanceof BaseActivityActionUIHolder)
            {
                BaseActivityActionUIHolder host = (BaseActivityActionUIHolder)parentActivity;
                if(host.isFullScreen())
                {
                    BrightnessUtils.restoreBrightness(parentActivity);
                }
            }
        }
    }

    @Override
    public void onResume()
    {
        super.onResume();
    }

    @Override
    public void onDestroy()
    {
        Activity parentActivity = getActivity();
        // The statics are cleared only when the host is finishing and is itself the callback, so a
        // destroy from a configuration change, or from a host that is not the callback, keeps them
        // for the next instance; the inputs fields are never cleared here.
        if (parentActivity != null && parentActivity.isFinishing() && resultCallback == parentActivity)
        {
            negativeListener = null;
            positiveListener = null;
            resultCallback = null;
            activeResults = null;
        }
        super.onDestroy();
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // Title and description views are optional in the chosen layout, but both buttons are
        // looked up without a null check, so every layout used must contain positive_button and
        // negative_button.
        TextView title = (TextView)view.findViewById(R.id.test_title);
        if(title != null)
        {
            title.setText(this.title);
        }

        TextView description = (TextView)view.findViewById(R.id.test_description);
        if(description != null)
        {
            description.setText(message);
        }

        view.findViewById(R.id.positive_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The static is read at click time, so the click goes to the latest listener
                // stored, and does nothing once onDestroy has cleared it.
                if(positiveListener != null)
                {
                    positiveListener.onClick(v);
                }
            }
        });

        view.findViewById(R.id.negative_button).setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if(negativeListener != null)
                {
                    negativeListener.onClick(v);
                }
            }
        });
    }

    @Override
    public long getDelay()
    {
        // The -1 start value is always overwritten by one of the cases.
        long delay = -1;
        switch (messageType)
        {
            case PIXELATION_PROLOGUE:
                //fall-through
            case PIXELATION_EPILOGUE:
                // Both pixelation types share pixelationInputs. For example, VIDEO_EPILOGUE with
                // videoRecordInputs carrying a timeout of 15000 returns 15000, while a null
                // videoRecordInputs returns 30000.
                delay = resolveTimeout(pixelationInputs);
                break;

            case CAMERA_PROLOGUE:
                delay = resolveTimeout(cameraSnapPhotoInputs);
                break;

            case VIDEO_EPILOGUE:
                delay = resolveTimeout(videoRecordInputs);
                break;

            default:
                // Types with no inputs of their own, such as EPILOGUE, get 30000.
                delay = 30000;
                break;
        }

        return delay;
    }

    private long resolveTimeout(ActionInputsWithTimeout inputs)
    {
        // A null inputs falls back to the same 30000 as the default case.
        return (inputs != null) ? inputs.timeout : 30000;
    }

    @Override
    public void onTimerTick()
    {
        // A timeout reports through onRetry with action id 0 and the shared static results.
        resultCallback.onRetry(0, activeResults);
    }
}

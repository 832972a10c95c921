/*
 * Shows a black panel with the brightness test image inside the generic action layout and reports
 * the first outcome through the base class's listener. newInstance packs the inputs into fragment
 * arguments, onCreate reads the timeout inputs back, and onStart places the image and marks it
 * displayed in the results. A touch on the image calls onDismissed, the timer calls onRetry and a
 * back press calls onFinished. Each call passes action id 0 and the same results instance.
 */
package com.fendevex.diagnostics.sdk.activities.action.display;

import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.display.BrightnessActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.dordefen.bonsai.Bonsai;

public class BrightnessActionFragmentScreen extends BaseGenericActionFragment<BrightnessActionResults> implements View.OnTouchListener
{
    private final String logTag = "BrightnessActionFragmentScreen";

    private ImageView imageView;
    /**
     * One instance lives as long as the fragment, so every callback hands out the same object with
     * whatever flags were set before it.
     */
    private BrightnessActionResults results = new BrightnessActionResults();
    private ActionInputsWithTimeout inputs;

    public static BrightnessActionFragmentScreen newInstance(ActionInputsWithTimeout actionInputsWithTimeout, BaseGenericActionParameters params)
    {
        BrightnessActionFragmentScreen fragment = new BrightnessActionFragmentScreen();
        Bundle args = new Bundle();

        args.putParcelable("BaseGenericActionParameters", params);
        args.putParcelable("ActionInputsWithTimeout", actionInputsWithTimeout);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // The super call runs first, then inputs is read back from the key newInstance used;
        // getDelay dereferences it, so this must have run before the timer asks for a delay.
        super.onCreate(savedInstanceState);

        //parse arguments
        inputs = getArguments().getParcelable("ActionInputsWithTimeout");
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

        // Assigns the base class's view field as well as returning it; a null container is only
        // logged, and attachToRoot false leaves attaching to the fragment manager.
        this.view = inflater.inflate(R.layout.celle__layout_generic_action_fragment, container, false);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        Bonsai.d(logTag, "onStart");

        //adjust free section layout
        freeSectionLayout.setBackgroundColor(Color.BLACK); //black background

        //add brightness image
        if (imageView != null)
        {
            // onStart runs again after the fragment is stopped and restarted, so the previous
            // image is removed first; without this each restart would stack another ImageView in
            // the panel.
            freeSectionLayout.removeView(imageView);
        }
        imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.brightness_test);
        imageView.setOnTouchListener(this);

        freeSectionLayout.addView(imageView);

        //set results to true due to the fact that the image was displayed
        results.isBrightnessImageDisplayed = true;
    }

    @Override
    public long getDelay()
    {
        // The timer length comes straight from the inputs read in onCreate, with no default of its
        // own.
        return inputs.timeout;
    }

    @Override
    public void onTimerTick()
    {
        Bonsai.d(logTag, "onTimeout");
        // A timeout goes out as onRetry rather than a cancel, so the results carry
        // isBrightnessImageDisplayed but no cancel flag.
        listener.onRetry(0, results);
    }

    @Override
    public void onBackPressed()
    {
        Bonsai.d(logTag, "onBackPressed");

        // The cancel flag is set before onFinished so the receiver sees it on the shared results
        // object.
        results.hasUserCanceled = true;
        listener.onFinished(0, results);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (v != null && event != null)
        {
            // The touch listener is only registered on imageView, so its touches pass this check;
            // only ACTION_DOWN finishes, so one tap reports once rather than again on move or up.
            if(v.getId() == imageView.getId())
            {
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
                {
                    Bonsai.d(logTag, "onTouch: touch detected, finishing action");
                    listener.onDismissed(0, results);
                }
            }
        }
        // Returning false leaves the event unconsumed, so the view's own touch handling still
        // runs.
        return false;
    }
}

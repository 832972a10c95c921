/*
 * Shows the contrast test image on a black panel inside the generic action layout and reports the
 * first outcome through the base class's listener. newInstance packs the inputs into fragment
 * arguments, onCreate reads the timeout inputs back, and onStart places the image and marks it
 * displayed. A touch on the image calls onDismissed, the timer calls onRetry and a back press
 * calls onFinished, each with action id 0 and this fragment's single results object.
 * ContrastActionActivityHolder handles these three calls as finish, timeout and cancel.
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
import com.fendevex.diagnostics.sdk.businessComponents.action.display.ContrastActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.dordefen.bonsai.Bonsai;

public class ContrastActionFragmentScreen extends BaseGenericActionFragment<ContrastActionResults> implements View.OnTouchListener
{
    private final String logTag = "ContrastActionFragmentScreen";

    private ImageView imageView;
    /**
     * One instance for the fragment's life; ContrastActionActivityHolder takes it over as its own
     * results on each callback.
     */
    private ContrastActionResults results = new ContrastActionResults();
    private ActionInputsWithTimeout inputs;

    public static ContrastActionFragmentScreen newInstance(ActionInputsWithTimeout actionInputsWithTimeout, BaseGenericActionParameters params)
    {
        ContrastActionFragmentScreen fragment = new ContrastActionFragmentScreen();
        Bundle args = new Bundle();

        args.putParcelable("BaseGenericActionParameters", params);
        args.putParcelable("ActionInputsWithTimeout", actionInputsWithTimeout);

        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        // inputs is read after the super call, and getDelay dereferences it, so this must run
        // before the timer asks for a delay.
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

        // Sets the base class's view field as well as returning it; a null container is only
        // logged.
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

        //add contrast image
        if (imageView != null)
        {
            // A restart runs onStart again, so the old image is removed first to keep a single
            // ImageView in the panel.
            freeSectionLayout.removeView(imageView);
        }
        imageView = new ImageView(getActivity());
        imageView.setImageResource(R.drawable.contrast_test);
        imageView.setOnTouchListener(this);

        // The displayed flag is set right after the image is added, so any later callback reports
        // isContrastImageDisplayed as true.
        freeSectionLayout.addView(imageView);

        //set results to true due to the fact that the image was displayed
        results.isContrastImageDisplayed = true;
    }

    @Override
    public long getDelay()
    {
        return inputs.timeout;
    }

    @Override
    public void onTimerTick()
    {
        Bonsai.d(logTag, "onTimeout");
        // ContrastActionActivityHolder handles onRetry as a timeout, firing its timed-out event
        // with these results.
        listener.onRetry(0, results);
    }

    @Override
    public void onBackPressed()
    {
        Bonsai.d(logTag, "onBackPressed");

        // The flag is set before onFinished, which ContrastActionActivityHolder handles by firing
        // its cancel event.
        results.hasUserCanceled = true;
        listener.onFinished(0, results);
    }

    @Override
    public boolean onTouch(View v, MotionEvent event)
    {
        if (v != null && event != null)
        {
            if(v.getId() == imageView.getId())
            {
                // Only the press reports; with false returned below, the touch is left unconsumed.
                if(event.getActionMasked() == MotionEvent.ACTION_DOWN)
                {
                    Bonsai.d(logTag, "onTouch: touch detected, finishing action");
                    listener.onDismissed(0, results);
                }
            }
        }
        return false;
    }
}

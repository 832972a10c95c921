/*
 * Shows the touch-capture area for the multi-touch test and reports its outcome to the listener.
 * newInstance puts the pointer count and inputs into the arguments and stores the results object
 * in a static field. onCreate reads the arguments back, and onResume places a fresh touch view in
 * the motion frame. Results leave by one of three callbacks: touch results from the view go out
 * through onDismissed, a timer tick sets timedOut and goes out through onRetry, and the back key
 * sets hasUserCanceled and goes out through onFinished.
 */
package com.fendevex.diagnostics.sdk.activities.action.touch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseFragmentActionUI;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.touch.MultiTouchResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.dordefen.bonsai.Bonsai;

/**
 * The screen will have a view to show test over, in order to extract data from
 * Device Under Test (DUT).
 */
public class CheckMultiTouchActionFragmentScreen extends BaseFragmentActionUI<MultiTouchResults>
		implements CheckMultiTouchViewNew.TouchViewListener {
	private final String tag = "CheckMultiTouchActionFragmentScreen";

	private CheckMultiTouchViewNew touchView;
	private ActionInputsWithTimeout inputs;
	/**
	 * Static, so every instance shares one reference. newInstance points it at the caller's
	 * results object, so flags set here change that same object until the touch view supplies a
	 * replacement.
	 */
	private static MultiTouchResults sharedResults = new MultiTouchResults();
	/**
	 * The motion frame is expected to hold no children before the touch view is added.
	 */
	private int expectedChildCount = 0;
	private int supportedPointers;

	/**
	 * Creates the screen, passing its parameters through the arguments bundle.
	 * The given results object is shared statically with the screen.
	 */
	public static CheckMultiTouchActionFragmentScreen newInstance(BaseGenericActionParameters parameters,
                                                                  ActionInputsWithTimeout inputs,
                                                                  MultiTouchResults result,
                                                                  int numSupportedPoints) {
		CheckMultiTouchActionFragmentScreen checkMultiTouchActionFragment = new CheckMultiTouchActionFragmentScreen();
		CheckMultiTouchActionFragmentScreen.sharedResults = result;

		Bundle args = new Bundle();
        args.putInt("key_num_supported_pointers",numSupportedPoints);
		args.putParcelable("BaseGenericActionParameters", parameters);
		args.putParcelable("ActionInputsWithTimeout", inputs);
		checkMultiTouchActionFragment.setArguments(args);
		return checkMultiTouchActionFragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		supportedPointers = getArguments().getInt("key_num_supported_pointers");
        inputs = getArguments().getParcelable("ActionInputsWithTimeout");
		Bonsai.d(tag, "onCreate(): got num of supported pointers = " + supportedPointers);
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		Bonsai.d(tag, "onCreateView");
		if (container == null) {
			Bonsai.d(tag, "container == null");
		}
		view = inflater.inflate(R.layout.celle__layout_multi_touch_fragment, container, false);
		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		Bonsai.d(tag, "onResume: supported touch points = " + supportedPointers);

		sharedResults.supportedPoints = supportedPointers;

		FrameLayout motionFrame = (FrameLayout) view.findViewById(R.id.motion_frame);
		// On the first resume the frame has 0 children and gets a new touch view. On a later
		// resume it has 1, so the old view is removed and a new one added, which restarts capture
		// on every resume.
		if (motionFrame.getChildCount() == expectedChildCount) {
			touchView = new CheckMultiTouchViewNew(getActivity(), supportedPointers,this);
			motionFrame.addView(touchView);
		} else if (motionFrame.getChildCount() > expectedChildCount) {
            motionFrame.removeView(touchView);
            touchView = new CheckMultiTouchViewNew(getActivity(), supportedPointers,this);
            motionFrame.addView(touchView);
		}
	}

	@Override
	public long getDelay() {
		// The value comes from the inputs read out of the arguments in onCreate.
		return inputs.timeout;
	}

	@Override
	public void onTimerTick() {
        Bonsai.d(tag, "onTimeout");

        // Prefers the touch view's results, so partial progress, including the tested points, is
        // reported along with the timeout.
        if (touchView != null && touchView.getResults() != null) {
            sharedResults = touchView.getResults();
            sharedResults.testedPoints = touchView.getTestedPoints();
        }

        // set the timeout flag
        sharedResults.timedOut = true;

		listener.onRetry(0, sharedResults);
	}

	@Override
	public void onBackPressed() {
		Bonsai.d(tag, "onBackPressed");

		// Set on the shared object so the flag is present in what the listener receives.
		sharedResults.hasUserCanceled = true;

		listener.onFinished(0, sharedResults);
	}

	@Override
	public void onTouchResults(MultiTouchResults result) {
        // The view's object replaces the shared one, so later flags and the reported result refer
        // to it.
        CheckMultiTouchActionFragmentScreen.sharedResults = result;
        onActionResult(CheckMultiTouchActionFragmentScreen.sharedResults);
	}

    @Override
    public void onActionResult(MultiTouchResults result) {
        super.onActionResult(result);

        listener.onDismissed(0, sharedResults);

    }

}

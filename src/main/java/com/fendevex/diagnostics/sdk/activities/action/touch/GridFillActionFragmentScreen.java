/*
 * Hosts the grid view inside the fragment's layout and turns its outcome into ResultCallback calls
 * that carry a GridFillResults. The timeout comes from the caller's inputs through getDelay. The
 * result object is held in a static field that is shared with the activity holder that created the
 * fragment.
 */
package com.fendevex.diagnostics.sdk.activities.action.touch;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseFragmentActionUI;
import com.fendevex.diagnostics.sdk.businessComponents.action.touch.GridFillResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.dordefen.bonsai.Bonsai;

/**
 * Shows the grid and turns its three outcomes (filled, timer tick, back press) into listener
 * calls. Each call uses action id 0 and sharedResult.
 */
public class GridFillActionFragmentScreen extends BaseFragmentActionUI<GridFillResults> implements GridFillView.GridFillListener
{
    private GridFillView gridView;
    final private String tag = "GridFillFragmentScreen";
    /**
     * Number of children the inflated main layout holds before a grid view is added; onResume
     * compares the live count against it.
     */
    private int expectedChildCount = 1;

    private ActionInputsWithTimeout inputs;

    /**
     * Static, so it stays out of the fragment's arguments and is shared by every instance; each
     * newInstance call replaces it.
     */
    static private GridFillResults sharedResult;

    public static GridFillActionFragmentScreen newInstance (ActionInputsWithTimeout inputs, GridFillResults result)
    {
        GridFillActionFragmentScreen fragment = new GridFillActionFragmentScreen();
        sharedResult = result;
        Bundle args = new Bundle();
        // The inputs travel in the arguments bundle and are read back in onCreate, so a fragment
        // recreated by the framework still has them.
        args.putParcelable("ActionInputsWithTimeout", inputs);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);

        inputs = getArguments().getParcelable("ActionInputsWithTimeout");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bonsai.d(tag, "onCreateView");
        if(container == null)
            Bonsai.d(tag, "container == null");
        view = inflater.inflate(R.layout.celle__layout_grid_test_fragment, container, false);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        Bonsai.d(tag, "onResume");

        RelativeLayout mainLayout = (RelativeLayout) view.findViewById(R.id.test_screen_main_layout);

        // grid view not added yet
        if (mainLayout.getChildCount() == expectedChildCount)
        {
            gridView = new GridFillView(getActivity(), this);
            mainLayout.addView(gridView);
        }
        else if(mainLayout.getChildCount() > expectedChildCount)
        {
            // A grid is already present, so it is replaced by a fresh one; every resume after the
            // first therefore restarts the test with an empty grid.
            mainLayout.removeView(gridView);
            gridView = new GridFillView(getActivity(), this);
            mainLayout.addView(gridView);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        Bonsai.d(tag, "onDestroy");
    }

    @Override
    public long getDelay()
    {
        // Handed to the base class as the delay, taken directly from the caller's
        // ActionInputsWithTimeout.
        return inputs.timeout;
    }

    @Override
    public void onTimerTick()
    {
        Bonsai.d(tag, "onTimeout");
        // Flags the timeout and reports through onRetry, which the activity holder treats as a
        // finished action rather than a cancel.
        sharedResult.timedOut = true;
        listener.onRetry(0, sharedResult);
    }

    @Override
    public void onBackPressed() {
        Bonsai.d(tag, "onBackPressed");
        // Flags the cancel before reporting through onFinished, which the activity holder turns
        // into its cancel event.
        sharedResult.hasUserCanceled = true;
        listener.onFinished(0, sharedResult);
    }

    @Override
    public void onGridFilled()
    {
        // Reached once per grid view, because the view guards its notification with its own flag.
        sharedResult.succeeded = true;
        onActionResult(sharedResult);
    }

    @Override
    public void onActionResult(GridFillResults result)
    {
        super.onActionResult(result);
        // Reports sharedResult rather than the argument; when called from onGridFilled the two are
        // the same object.
        listener.onDismissed(0, sharedResult);
    }
}

/*
 * Runs the vibration check screen. On resume it saves the three vibration intensities from
 * SoundHelper, raises them, and plays a fixed pattern once; on pause it cancels the vibration and
 * restores them. There are three ways to report, and each restores the intensities first. The
 * timeout marks the result vibrated and calls onRetry. A back press marks it canceled and calls
 * onFinished. An action result is passed on through onDismissed.
 */
package com.fendevex.diagnostics.sdk.activities.action.vibration;

import android.content.Context;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionFragment;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.vibration.VibrationUiResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.utils.SoundHelper;
import com.dordefen.bonsai.Bonsai;

/**
 * Vibration test.
 */
public class VibrationActionFragmentScreen extends BaseGenericActionFragment<VibrationUiResults>
{

    private final String               tag     = "VibrationActionFragmentScreen";

    /**
     * Set on the class by newInstance rather than through the arguments. onTimerTick and
     * onBackPressed modify and send this object.
     */
    private static VibrationUiResults  result;
    private ActionInputsWithTimeout        inputs;
    private Vibrator                   vibrator;

    /**
     * Zero until the first onResume. After that they hold the values read just before the
     * intensities were raised.
     */
    private int                        savedPrimary    = 0;
    private int                        savedSecondary  = 0;
    private int                        savedTertiary   = 0;

    /**
     * Inputs and parameters go in the arguments under their simple class names, matching the key
     * onCreate reads.
     */
    public static VibrationActionFragmentScreen newInstance(ActionInputsWithTimeout inputs, VibrationUiResults result, BaseGenericActionParameters parameters)
    {
        VibrationActionFragmentScreen.result = result;
        VibrationActionFragmentScreen fragmentScreen = new VibrationActionFragmentScreen();

        Bundle args = new Bundle();
        args.putParcelable(BaseGenericActionParameters.class.getSimpleName(), parameters);
        args.putParcelable(ActionInputsWithTimeout.class.getSimpleName(), inputs);

        fragmentScreen.setArguments(args);

        return fragmentScreen;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        inputs = getArguments().getParcelable(ActionInputsWithTimeout.class.getSimpleName());
   }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        Bonsai.d(tag, "onCreateView");
        if (container == null)
        {
            Bonsai.d(tag, "container == null");
        }

        // Inflate the layout for this fragment
         view = inflater.inflate(R.layout.celle__layout_generic_action_fragment, container, false);

        return view;
    }

  
    @Override
    public void onResume()
    {
        super.onResume();
        vibrator = (Vibrator) getActivity().getSystemService(Context.VIBRATOR_SERVICE);
        // Timings in ms alternate wait and vibrate, starting with no wait. It vibrates 200, 400
        // and 1000 twice, with 500 gaps, totalling 5700 ms. Repeat index -1 plays the pattern
        // once.
        long[] pattern = { 0, 200, 500, 400, 500, 1000, 500, 200, 500, 400, 500, 1000 };
        applyVibrationSettings();
        vibrator.vibrate(pattern, -1);
    }

    @Override
    public void onPause()
    {
        super.onPause();
        if (vibrator != null)
        {
            // Stops the pattern when the screen leaves and puts the intensities back; onResume
            // raises them again.
            vibrator.cancel();
            restoreVibrationSettings();
        }
    }

   /**
    * Runs from onPause and from every reporting path, so it may run more than once. It only writes
    * back the saved values.
    */
   private void restoreVibrationSettings()
   {
       SoundHelper.setVibrationIntensities(savedPrimary, savedSecondary, savedTertiary); 
   }
   
   /**
    * The current values are read before the raise is written. A second call without a restore in
    * between would save the raised values.
    */
   private void applyVibrationSettings()
    {
        savedPrimary   = SoundHelper.getVibrationFeedbackMagnitude();
        savedSecondary = SoundHelper.getVibrationCallMagnitude();
        savedTertiary  = SoundHelper.getVibrationNotificationMagnitude();

        SoundHelper.setVibrationIntensities(Integer.MAX_VALUE, 5, 5);
    }

    /**
     * Read after onCreate has filled inputs from the arguments.
     */
    @Override
    public long getDelay()
    {
        return inputs.timeout;
    }

    /**
     * Reaching the timeout counts as vibrated. The holder treats onRetry as success.
     */
    @Override
    public void onTimerTick()
    {
        restoreVibrationSettings();
        result.vibrated = true;
        listener.onRetry(0, result);
    }

    /**
     * onFinished leads the holder to its cancel path.
     */
    @Override
    public void onBackPressed()
    {
        result.hasUserCanceled = true;
        restoreVibrationSettings();
        listener.onFinished(0, result);
    }

    /**
     * Sends the result given here, not the static one.
     */
    @Override
    public void onActionResult(VibrationUiResults result)
    {
        super.onActionResult(result);
        restoreVibrationSettings();
        listener.onDismissed(0, result);
    }
}

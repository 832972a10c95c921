/*
 * Runs the sensor check screen. On resume it registers one listener for whichever of the proximity
 * and light sensors exist, takes each sensor's first reading as a baseline, and counts a sensor as
 * working once a later reading differs. When every registered sensor has changed, or when neither
 * sensor exists, it reports through onActionResult and the listener's onDismissed. The timer
 * reports a timeout through onRetry, and skip or back reports a cancel through onFinished. Results
 * live in a static field set by newInstance and are filled in place by every path.
 */
package com.fendevex.diagnostics.sdk.activities.action.sensors;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.base.BaseFragmentActionUI;
import com.fendevex.diagnostics.sdk.activities.base.BaseGenericActionParameters;
import com.fendevex.diagnostics.sdk.businessComponents.action.sensors.ProximityLightSensorResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.dordefen.bonsai.Bonsai;

/**
 * Show the action details for the activity
 */
public class ProximityLightSensorActionFragmentScreen extends BaseFragmentActionUI<ProximityLightSensorResults> implements View.OnClickListener, SensorEventListener {

	// Tag for log line
	private final String tag = "ProximityLightSensorActionFragmentScreen";

	private BaseGenericActionParameters parameters;
	
	private ActionInputsWithTimeout inputs;

	/**
	 * Static so newInstance can hand it over without a Bundle; each call to newInstance replaces
	 * it for every instance.
	 */
	private static ProximityLightSensorResults results;
	
	// Skip button
	private Button skipButton;

	// Required to read the sensors
	private SensorManager sensorManager;

	// Sensors
	private Sensor proximitySensor;
	private Sensor lightSensor;

	/**
	 * Float.MAX_VALUE marks a baseline with no reading yet.
	 */
	private final float unsetValue = Float.MAX_VALUE;

	private float initialProximity = unsetValue;
	private float initialLight = unsetValue;

	/**
	 * Both flags start true so a missing sensor never holds up completion; onResume clears a flag
	 * only when it registers that sensor. With only a light sensor present, the first differing
	 * light reading completes the test.
	 */
	private volatile boolean proximityDone = true;
	private volatile boolean lightDone = true;

	/**
	 * Inputs and parameters travel in the argument Bundle and are read back in onCreate.
	 */
	public static ProximityLightSensorActionFragmentScreen newInstance(ActionInputsWithTimeout inputs, ProximityLightSensorResults localResults, BaseGenericActionParameters parameters) {		
		
		results = localResults;
		
		ProximityLightSensorActionFragmentScreen fragment = new ProximityLightSensorActionFragmentScreen();
		
		Bundle args = new Bundle();
		
		args.putParcelable("ActionInputsWithTimeout", inputs);
		
		args.putParcelable("parameters", parameters);
		
		fragment.setArguments(args);
    	
    	return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {		

		super.onCreate(savedInstanceState);
		
		this.inputs = getArguments().getParcelable("ActionInputsWithTimeout");
		this.parameters = getArguments().getParcelable("parameters");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

		Bonsai.d(this.tag, "onCreateView");

		if (container == null) {
			Bonsai.d(this.tag, "container == null");
		}

		this.view = inflater.inflate(R.layout.celle__layout_position_test_fragment, container, false);

		this.skipButton = (Button) view.findViewById(R.id.skip_button);
		this.skipButton.setOnClickListener(this);

		return this.view;
	}

	@Override
	public void onResume() {

		super.onResume();

		// Get an instance of the SensorManager
		this.sensorManager = (SensorManager) getActivity().getSystemService(Context.SENSOR_SERVICE);

		// Show the info text
		TextView infoTextView = (TextView) view.findViewById(R.id.position_info_text);
		infoTextView.setText(this.parameters.description);

		this.proximitySensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_PROXIMITY);
		this.lightSensor = this.sensorManager.getDefaultSensor(Sensor.TYPE_LIGHT);

		// With neither sensor present the test fails at once; both following checks are then
		// false, so no listener is registered.
		if (this.proximitySensor == null && this.lightSensor == null) {
			
			results.setLogicalFail(true);
			this.onActionResult(results);
		}
		
		// Baselines are not reset here, so after a pause and resume the next reading is compared
		// with the first one taken.
		if (this.proximitySensor != null) {
			
			results.proximitySupported = true;
			
			this.proximityDone = false;
			this.sensorManager.registerListener(this, this.proximitySensor, SensorManager.SENSOR_DELAY_UI);
			
			Bonsai.i(this.tag, "start proximity listener");
		}

		if (this.lightSensor != null) {
			
			results.lightSupported = true;
			
			this.lightDone = false;
			this.sensorManager.registerListener(this, this.lightSensor, SensorManager.SENSOR_DELAY_UI);
			
			Bonsai.i(this.tag, "start light listener");
		}
	}

	// Pause the sensor manager
	@Override
	public void onPause() {
		
		super.onPause();
		
		// Remove the listener when the view is no longer displayed
		if (this.sensorManager != null) {
			this.sensorManager.unregisterListener(this);
		}
	}
	
	@Override
	public long getDelay() {
		return this.inputs.timeout;
	}

	@Override
	public void onTimerTick() {
	
		// Unregistering first stops further readings once the timeout is reported; the holder
		// treats onRetry like a finished result.
		this.sensorManager.unregisterListener(this);
		results.timedOut = true;
		this.listener.onRetry(0, results);
	}
	
	@Override
	public void onBackPressed() {

		this.sensorManager.unregisterListener(this);
		
		// The holder routes onFinished to its CANCEL state.
		results.hasUserCanceled = true;
		this.listener.onFinished(0, results);		
	}

	@Override
	public void onActionResult(ProximityLightSensorResults results) {
		
		super.onActionResult(results);
		
		// Drops every sensor, including one still waiting, before handing the results to
		// onDismissed.
		this.sensorManager.unregisterListener(this);
		
	    this.listener.onDismissed(0, results);		
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	@Override
	public void onSensorChanged(SensorEvent event) {

		// One listener serves both sensors, so events are split by sensor type.
		if (event.sensor.getType() == Sensor.TYPE_PROXIMITY) {
			
			onProximityChanged(event);
			
		} else if (event.sensor.getType() == Sensor.TYPE_LIGHT) {
			
			onLightChanged(event);
		}
	}

	private void onProximityChanged(SensorEvent event) {
		
		Bonsai.i(this.tag, "onProximityChanged: " + event.values[0]);

		// The first event only sets the baseline; any later value that differs exactly, for
		// example 5.0 then 0.0, counts as a detected proximity change.
		if (this.initialProximity == unsetValue) {
			
			this.initialProximity = event.values[0];
		} else {
			
			if (this.initialProximity != event.values[0]) {
				
				// Only this sensor is dropped, so the light sensor keeps reporting until it also
				// changes.
				this.sensorManager.unregisterListener(this, this.proximitySensor);

				results.proximityDetected = true;
				this.proximityDone = true;
				this.analyzeResults();
			}
		}
	}

	private void onLightChanged(SensorEvent event) {
		
		Bonsai.i(this.tag, "onLightChanged: " + event.values[0]);

		if (this.initialLight == unsetValue) {
			
			this.initialLight = event.values[0];
		} else {
			
			if (this.initialLight != event.values[0]) {
				
				this.sensorManager.unregisterListener(this, this.lightSensor);

				results.lightLevelReadable = true;
				this.lightDone = true;
				this.analyzeResults();
			}
		}
	}

	/**
	 * Completes only when both flags are true. If proximity finishes while light is still false,
	 * nothing happens, and the later light change then reports.
	 */
	private synchronized void analyzeResults() {

		Bonsai.d(this.tag, "analyzeResults mProxHasFinished? " + this.proximityDone + ", mLightHasFinished? " + this.lightDone);

		if (this.proximityDone && this.lightDone) {
			onActionResult(results);
		}
	}

	@Override
	public void onClick(View v) {

		// Skip is handled exactly like back, as a user cancel.
		if (v == this.skipButton) {
			onBackPressed();
		}
	}

}

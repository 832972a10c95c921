/*
 * Holds one run's measurements as parallel lists indexed per sample, plus the boot timestamp and a
 * power-profile flag, and serializes them to JSON. toString goes through toJSON.
 */
package com.dordefen.yosoku.runner.ext;

import android.util.Log;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class YosokuRunnerResult {
	private static final String JSON_REQ_LAST_RESTART = "restartDate";
	private static final String JSON_REQ_TS = "Ts";
	private static final String JSON_REQ_DT = "Dt";
	private static final String JSON_REQ_DV = "Dv";
	private static final String JSON_REQ_DMA = "DmA";
	private static final String JSON_REQ_IS_POWER_PROFILE_AVAILABLE = "IsPowerProfileAvailable";

	public boolean mIsPowerProfileAvailable;
	/**
	 * Start voltages, end voltages, intervals, timestamps and mPowerConsumption are read at the
	 * same index, so each sample must add to all five lists together.
	 */
	public ArrayList<Double> mStartVoltages = new ArrayList<Double>();
	public ArrayList<Double> mEndVoltages = new ArrayList<Double>();
	public ArrayList<Long> mTimeInterval = new ArrayList<Long>();
	public ArrayList<Long> mTimestamps = new ArrayList<Long>();
	public List<PowerCalculator> mPowerConsumption = new ArrayList<PowerCalculator>();

	public long mLastRebootTimestamp = 0;
	private final String TAG = "YosokuRunnerResult";

	public YosokuRunnerResult() {

	}

	public JSONObject toJSON() {
		JSONObject json = new JSONObject();
		try {
			JSONArray dv = new JSONArray();
			JSONArray dt = new JSONArray();
			JSONArray ts = new JSONArray();
			JSONArray dma = new JSONArray();
			// The loop length comes from mStartVoltages, so every other list needs at least that
			// many entries.
			for (int i = 0, total = mStartVoltages.size(); i < total; i++) {
				// Stores the voltage drop per sample, for example 4200 − 4150 = 50.
				dv.put(mStartVoltages.get(i) - mEndVoltages.get(i));
				dt.put(mTimeInterval.get(i));
				ts.put(mTimestamps.get(i));
				dma.put(mPowerConsumption.get(i).toJson());
			}
			json.put(JSON_REQ_DV, dv);
			json.put(JSON_REQ_DT, dt);
			json.put(JSON_REQ_TS, ts);
			json.put(JSON_REQ_DMA, dma);
			json.put(JSON_REQ_LAST_RESTART, mLastRebootTimestamp);
			json.put(JSON_REQ_IS_POWER_PROFILE_AVAILABLE, mIsPowerProfileAvailable);
		} catch (JSONException e) {
			Log.e(TAG, "toJSON: error!", e);
			// On a JSON failure the whole result becomes null instead of a partial object.
			json = null;
		}
		return json;
	}

	@Override
	public String toString() {
		JSONObject json = toJSON();
		// A failed serialization prints as the text null.
		return json == null ? "null" : json.toString();
	}
}

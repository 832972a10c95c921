/*
 * Reports a GPS fix check as six entries in a fixed order and serializes them under checkGPS.
 * formatCoordinate writes the coordinates with six decimals, and the other values are text forms
 * of the action's fields.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.connectivity.CheckGPSResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public class CheckGPSResultsOFR extends BaseResultOFR
{
	CheckGPSResults action;
	/**
	 * Key of the first entry in the list.
	 */
	private final String fixSuccessKey = "wasFixSuccessful";

    public CheckGPSResultsOFR(CheckGPSResults action)
	{
		this.action = action;
	}

    @Override
	public ArrayList<ResultItem> analyzedResult()
	{
        analyzedResults = new ArrayList<>(6);

		// WasFixSuccessful
		ResultEntry fixSuccessfulEntry = new ResultEntry(this.fixSuccessKey);
		fixSuccessfulEntry.setValue(String.valueOf(action.fixSuccessful));
		analyzedResults.add(fixSuccessfulEntry);

        // NumOfTrackedSatellites
        ResultEntry statusEntry = new ResultEntry("numOfTrackedSatellites");
        // The numOfTrackedSatellites entry carries the action's fixStatus value.
        statusEntry.setValue(String.valueOf(action.fixStatus));
		analyzedResults.add(statusEntry);

        // FixLongitude
        ResultEntry longitudeEntry = new ResultEntry("fixLongitude");
        // action.location must be non-null even when the fix failed, since both coordinates are
        // read unconditionally.
        longitudeEntry.setValue(formatCoordinate(action.location.getLongitude()));
        analyzedResults.add(longitudeEntry);

        // FixLatitude
        ResultEntry latitudeEntry = new ResultEntry("fixLatitude");
        latitudeEntry.setValue(formatCoordinate(action.location.getLatitude()));
        analyzedResults.add(latitudeEntry);

        // FixTimestamp
        ResultEntry timestampEntry = new ResultEntry("fixTimestamp");
        // The fixTimestamp entry takes the action's message string unchanged, without formatting.
        timestampEntry.setValue(action.message);
        analyzedResults.add(timestampEntry);

        // timedOut
        ResultEntry timeoutEntry = new ResultEntry("timedOut");
        // Reported next to wasFixSuccessful, so a failed fix can be told apart as a timeout or
        // not.
        timeoutEntry.setValue(String.valueOf(action.timedOut));
        analyzedResults.add(timeoutEntry);

		return analyzedResults;
	}

	/**
	 * Rounds to six fractional digits: 12.3456789 becomes "12.345679" and 0 becomes "0.000000".
	 */
	private String formatCoordinate(double coordinate) {
        // Fixed locale so the decimal separator is always '.'
		return String.format(Locale.US, "%.6f", coordinate);
	}

	@Override
	public JSONObject toJson(ArrayList<ResultItem> results) throws JSONException
	{
        return ResultJsonBuilder.build("checkGPS", results);
	}
}

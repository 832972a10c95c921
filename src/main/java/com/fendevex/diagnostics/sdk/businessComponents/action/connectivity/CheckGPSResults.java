/*
 * Holds the outcome of a GPS fix check and turns it into five outputs keyed by numeric codes: the
 * success flag, the fix status, latitude, longitude and fix time.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.location.Location;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class CheckGPSResults extends ActionResults {
	
	private final String fixSuccessfulKey = "wasFixSuccessful";

	private final int fixSuccessfulCode = 100900;
	private final int fixStatusCode = 100901;
	private final int latitudeCode = 100902;
	private final int longitudeCode = 100903;
	private final int timeCode = 100904;
	
	public boolean fixSuccessful = false;
    /**
     * The value -1 is output as "-1" whenever no status was set.
     */
    public int fixStatus = -1;
    /**
     * Starts as a fresh Location so the coordinate and time outputs can always be built; without a
     * replacement fix they show that object's default values.
     */
    public Location location = new Location("");
    public String message = "";
	
	@Override
	public Set getOutputValues() {
		return buildOutputValues();
	}

	public HashSet<ActionOutput> buildOutputValues() {

        HashSet<ActionOutput> outputs = new HashSet<>();

        // Written as the literal strings true or false, the same text String.valueOf would give.
        outputs.add(new ActionOutput(fixSuccessfulCode, fixSuccessful ? "true" : "false"));
        outputs.add(new ActionOutput(fixStatusCode, String.valueOf(fixStatus)));
        // Coordinates and time go through String.valueOf, so a latitude of 32.5 becomes "32.5" and
        // a time of 0 becomes "0".
        outputs.add(new ActionOutput(latitudeCode, String.valueOf(location.getLatitude())));
        outputs.add(new ActionOutput(longitudeCode, String.valueOf(location.getLongitude())));
        outputs.add(new ActionOutput(timeCode, String.valueOf(location.getTime())));

        return outputs;
	}
}

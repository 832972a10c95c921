/*
 * Turns five sensor presence flags into output entries 9600 through 9604 with "true" or "false"
 * strings: proximity, gravity, gyroscope, accelerometer and light, in that code order. Every flag
 * defaults to false, so a results object that was never filled reports every sensor as missing.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sensors;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SensorsCapabilitiesResults extends ActionResults {

    public boolean hasProximity = false;
    public boolean hasGravity = false;
    public boolean hasGyroscope = false;
    public boolean hasAccelerometer = false;
    public boolean hasLight = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues(){
        // The capacity of 4 is only a sizing hint; the set grows to hold all five entries.
        HashSet<ActionOutput> outputValues = new HashSet<>(4);

        outputValues.add(new ActionOutput(9600, hasProximity ? "true" : "false"));
        outputValues.add(new ActionOutput(9601, hasGravity ? "true" : "false"));
        outputValues.add(new ActionOutput(9602, hasGyroscope ? "true" : "false"));
        outputValues.add(new ActionOutput(9603, hasAccelerometer ? "true" : "false"));
        outputValues.add(new ActionOutput(9604, hasLight ? "true" : "false"));

        return outputValues;
    }
}

/*
 * Turns four proximity and light flags into four output entries with "true" or "false" strings:
 * 5800 proximity detected, 5801 proximity supported, 5802 light level readable and 5803 light
 * supported. The entries are added grouped by sensor, not in code order, and a HashSet keeps no
 * insertion order anyway.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sensors;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class ProximityLightSensorResults extends ActionResults {

    public boolean proximityDetected = false;
    public boolean lightLevelReadable = false;

    public boolean proximitySupported = false;
    public boolean lightSupported = false;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> outputValues = new HashSet<>();

        outputValues.add(new ActionOutput(5800, proximityDetected ? "true" : "false"));
        outputValues.add(new ActionOutput(5802, lightLevelReadable ? "true" : "false"));

        outputValues.add(new ActionOutput(5801, proximitySupported ? "true" : "false"));
        outputValues.add(new ActionOutput(5803, lightSupported ? "true" : "false"));

        return outputValues;
    }

}

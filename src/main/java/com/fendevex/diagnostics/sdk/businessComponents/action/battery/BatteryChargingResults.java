/*
 * Holds the outcome of the charging check and turns it into report outputs: getOutputValues
 * delegates to buildOutputs, which emits a single output with code 57000 carrying charging as the
 * text "true" or "false". pluggedSource is kept on the object but is not part of the outputs.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.battery;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class BatteryChargingResults extends ActionResults {

    private final String POWER_SOURCE_TAG = "powerSource";
    private final String CHARGING_TAG = "isCharging";
    public boolean charging = false;
    public int pluggedSource;

    private String actionName = "getBatteryCharging";

    @Override
    public Set getOutputValues() {
      return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> actionOutputs = new HashSet(3);

        // Report: 57000
        String chargingValue = (charging ? "true" : "false");
        actionOutputs.add(new ActionOutput(57000, chargingValue));

        return actionOutputs;
    }
}

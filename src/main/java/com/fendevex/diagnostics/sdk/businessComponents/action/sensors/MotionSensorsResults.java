/*
 * Collects the pass or fail flags of the motion sensor screen and turns them into output entries
 * with "true" or "false" strings. The six booleans always produce codes 16000 through 16005.
 * screenOrientation is a nullable Boolean, so code 16007 is added only when it was set, giving six
 * or seven entries.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sensors;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class MotionSensorsResults extends ActionResults {

    public boolean accelerometerOk = false;
    public boolean gravityOk = false;
    public boolean gyroscopeOk = false;
    public boolean linearAccelOk = false;
    public boolean rotationOk = false;
    public boolean stepOk = false;
    /**
     * null means no orientation result was reported, and no 16007 entry is produced.
     */
    public Boolean screenOrientation = null;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues(){
        HashSet<ActionOutput> outputValues = new HashSet<>();

        outputValues.add(new ActionOutput(16000, accelerometerOk ? "true" : "false"));
        outputValues.add(new ActionOutput(16001, gravityOk ? "true" : "false"));
        outputValues.add(new ActionOutput(16002, gyroscopeOk ? "true" : "false"));
        outputValues.add(new ActionOutput(16003, linearAccelOk ? "true" : "false"));
        outputValues.add(new ActionOutput(16004, rotationOk ? "true" : "false"));
        outputValues.add(new ActionOutput(16005, stepOk ? "true" : "false"));

        // The null check has to come first because the ternary below unboxes screenOrientation,
        // which would throw NullPointerException on null.
        if(screenOrientation != null) {
            outputValues.add(new ActionOutput(16007, screenOrientation ? "true" : "false"));
        }

        return outputValues;
    }
}

/*
 * Wraps the outcome of SetBluetoothAction as a single output, id 53001, holding "true" or "false".
 * requestedStateReached is an unset boolean field, so it reads false until the action assigns it.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SetBluetoothResults extends ActionResults {

    public boolean requestedStateReached;

    private String actionName = "setBluetooth";

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues() {

        HashSet<ActionOutput> result = new HashSet<ActionOutput>();

        result.add(new ActionOutput(53001, requestedStateReached ? "true" : "false"));

        return result;
    }


}

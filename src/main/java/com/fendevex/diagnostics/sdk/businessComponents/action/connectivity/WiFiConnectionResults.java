/*
 * Turns the outcome of a WiFi connection attempt into four outputs, ids 55003 to 55006. Booleans
 * are written as true or false and longs as decimal text.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class WiFiConnectionResults extends ActionResults {

    private final int connectedId = 55003;
    private final int timestampId = 55004;
    private final int latencyId = 55005;
    private final int permittedId = 55006;

    public boolean connected = false;
    /**
     * timestamp stays -1 until a ping is attempted, and latency stays -1 until one succeeds.
     * permitted starts true and is cleared only when a ping is refused.
     */
    public long timestamp = -1;
    public long latency = -1;
    public boolean permitted = true;

    public WiFiConnectionResults() {
    }

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<>();

        // None of these outputs sets an error flag, so default values are reported as ordinary
        // values.
        ActionOutput connectedOutput = new ActionOutput(connectedId, connected ? "true" : "false");
        outputs.add(connectedOutput);

        ActionOutput timestampOutput = new ActionOutput(timestampId, String.valueOf(timestamp));
        outputs.add(timestampOutput);

        ActionOutput latencyOutput = new ActionOutput(latencyId, String.valueOf(latency));
        outputs.add(latencyOutput);

        ActionOutput permittedOutput = new ActionOutput(permittedId, String.valueOf(permitted));
        outputs.add(permittedOutput);

        return outputs;
    }
}

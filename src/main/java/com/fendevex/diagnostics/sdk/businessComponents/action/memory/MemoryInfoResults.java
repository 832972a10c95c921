/*
 * Holds total and free RAM values and turns them into two outputs: key 1400 for total and key 1401
 * for free.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.memory;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class MemoryInfoResults extends ActionResults {
    /**
     * -1 marks an unknown value and flags its output as an error. Since the constructor sets both
     * fields, that happens only when the caller passes -1.
     */
    public long totalMemory = -1;
    public long freeMemory = -1;

    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> group = new HashSet<>();
        ActionOutput attr = new ActionOutput(1400, String.valueOf(totalMemory));
        attr.setIsError(totalMemory == -1);
        group.add(attr);
        attr = new ActionOutput(1401, String.valueOf(freeMemory));
        attr.setIsError(freeMemory == -1);
        group.add(attr);

        return group;
    }

    /**
     * Takes free memory first and total second, the reverse of the field order.
     */
    public MemoryInfoResults(long freeMemory, long totalMemory) {
        this.totalMemory = totalMemory;
        this.freeMemory = freeMemory;
    }
}

/*
 * Reports total and free memory as two entries, "memoryTotal" and "memoryFree", and serializes
 * them under "memoryInfo" through ResultJsonBuilder. A value of -1 marks an entry failed.
 */
package com.fendevex.diagnostics.sdk.results;

import com.fendevex.diagnostics.sdk.businessComponents.action.memory.MemoryInfoResults;
import com.fendevex.diagnostics.sdk.results.base.BaseResultOFR;
import com.fendevex.diagnostics.sdk.results.base.ResultEntry;
import com.fendevex.diagnostics.sdk.results.base.ResultItem;
import com.fendevex.diagnostics.sdk.results.base.ResultJsonBuilder;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MemoryInfoResultsOFR extends BaseResultOFR {

    MemoryInfoResults memoryInfo;

    public MemoryInfoResultsOFR(MemoryInfoResults memoryInfoResults) {
        this.memoryInfo = memoryInfoResults;
    }

    @Override
    public ArrayList<ResultItem> analyzedResult() {
        analyzedResults = new ArrayList<>(2);

        // RAMSize
        ResultEntry ramEntry = new ResultEntry("memoryTotal");
        ramEntry.setValue(String.valueOf(memoryInfo.totalMemory));
        // Only -1 marks failure. Zero or any other value passes and is written as its decimal
        // text; 2048 gives "2048".
        ramEntry.setFailed(memoryInfo.totalMemory == -1 || memoryInfo.totalMemory == -1);
        analyzedResults.add(ramEntry);

        // FreeRamMemory
        ResultEntry freeRamMemoryEntry = new ResultEntry("memoryFree");
        freeRamMemoryEntry.setValue(String.valueOf(memoryInfo.freeMemory));
        // Free memory is judged on its own, so a failed total does not mark this entry failed.
        freeRamMemoryEntry.setFailed(memoryInfo.freeMemory == -1 || memoryInfo.freeMemory == -1);
        analyzedResults.add(freeRamMemoryEntry);

        return analyzedResults;
    }

    @Override
    public JSONObject toJson(ArrayList<ResultItem> analyzedResults) throws JSONException {
        return ResultJsonBuilder.buildJson("memoryInfo", analyzedResults);
    }
}

/*
 * Holds the storage snapshot built by StorageInfoAction and turns it into keyed outputs with ids
 * 1500 to 1515. Size fields use -1 for unknown, and any size still at -1 is flagged as an error
 * when the outputs are built, as is an empty external state. Booleans become the strings true and
 * false, and empty paths become the string null. memoryMb has a second sentinel, -2, which drops
 * its output entirely.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.storage;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.utils.StringsUtil;

import java.util.HashSet;
import java.util.Set;

public class StorageInfoResult extends ActionResults {

    public long internalTotal;
    public long internalAvailable;
    /**
     * internalKnown, hasExternal and hasRemovable start at Java's default of false. The action
     * sets each one to true when it finds the matching source.
     */
    public boolean internalKnown;
    public long externalTotal;
    public long externalAvailable;
    public boolean hasExternal;
    public String externalStorageState;
    public String externalMountPoint;
    public long removableTotal;
    public long removableAvailable;
    public boolean hasRemovable;
    public long logSizeKb;
    public long memoryMb;
    public boolean externalWritable;
    public boolean removableWritable;
    public String removablePath;

    public StorageInfoResult() {
        // -1 is the unknown sentinel for each size. logSizeKb starts at 0 and is reported as it
        // is, never as an error.
        internalTotal = -1;
        internalAvailable = -1;
        externalTotal = -1;
        externalAvailable = -1;
        // An empty state counts as an error in the output until the action sets a value.
        externalStorageState = "";
        externalMountPoint = null;
        removableAvailable = -1;
        removableTotal = -1;
        externalWritable = false;
        removableWritable = false;
        removablePath = null;
        logSizeKb = 0;
        memoryMb = -1;
    }

    @Override
    public Set getOutputValues() {
        return buildStorageOutputs();
    }

    public HashSet<ActionOutput> buildStorageOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<>();
        ActionOutput internalTotalOutput = new ActionOutput(1500, String.valueOf(internalTotal));
        // Sizes are in KiB as the action set them. A missing volume keeps -1 and is reported with
        // the error flag.
        internalTotalOutput.setIsError(internalTotal == -1);
        outputs.add(internalTotalOutput);

        ActionOutput internalAvailableOutput = new ActionOutput(1501, String.valueOf(internalAvailable));
        internalAvailableOutput.setIsError(internalAvailable == -1);
        outputs.add(internalAvailableOutput);

        ActionOutput externalTotalOutput = new ActionOutput(1502, String.valueOf(externalTotal));
        externalTotalOutput.setIsError(externalTotal == -1);
        outputs.add(externalTotalOutput);

        ActionOutput externalAvailableOutput = new ActionOutput(1503, String.valueOf(externalAvailable));
        externalAvailableOutput.setIsError(externalAvailable == -1);
        outputs.add(externalAvailableOutput);

        ActionOutput externalStorageStateOutput = new ActionOutput(1504, externalStorageState);
        externalStorageStateOutput.setIsError(StringsUtil.getInstance().isNullOrEmpty(externalStorageState));
        outputs.add(externalStorageStateOutput);

        // Presence flags are written as text with no error flag. A device without a card therefore
        // gives 1505 as false, with 1506 and 1507 as -1 errors.
        outputs.add(new ActionOutput(1505, hasRemovable ? "true" : "false"));

        ActionOutput removableTotalOutput = new ActionOutput(1506, String.valueOf(removableTotal));
        removableTotalOutput.setIsError(removableTotal == -1);
        outputs.add(removableTotalOutput);

        ActionOutput removableAvailableOutput = new ActionOutput(1507, String.valueOf(removableAvailable));
        removableAvailableOutput.setIsError(removableAvailable == -1);
        outputs.add(removableAvailableOutput);

        outputs.add(new ActionOutput(1508, internalKnown ? "true" : "false"));
        outputs.add(new ActionOutput(1509, hasExternal ? "true" : "false"));
        outputs.add(new ActionOutput(1510, String.valueOf(logSizeKb)));

        // -2 omits output 1511, while -1 keeps it but flags it. The set therefore holds 16 entries
        // at most, and 15 when the memory value is excluded.
        if (memoryMb != -2) {
            ActionOutput memoryOutput = new ActionOutput(1511, String.valueOf(memoryMb));
            memoryOutput.setIsError(memoryMb == -1);
            outputs.add(memoryOutput);
        }

        // Null or empty paths are sent as the text null, never as an empty value.
        outputs.add(new ActionOutput(1512, TextUtils.isEmpty(externalMountPoint) ? "null" : externalMountPoint));
        outputs.add(new ActionOutput(1513, externalWritable ? "true" : "false"));
        outputs.add(new ActionOutput(1514, TextUtils.isEmpty(removablePath) ? "null" : removablePath));
        outputs.add(new ActionOutput(1515, removableWritable ? "true" : "false"));
        return outputs;
    }
}

/*
 * Holds the timings and flags of one block I/O run and turns them into ActionOutput entries. Each
 * entry is keyed by an id the caller passes to the constructor, so one class serves both the
 * internal and external tests with different id ranges. The -1 defaults mean a value was never
 * measured, and any time field still at -1 is flagged as an error when the outputs are built.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.storage;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class BlockIoResult extends ActionResults {

    public boolean writeOk = false;
    public boolean deleteOk = false;
    /**
     * startTime and endTime are wall-clock milliseconds, while writeMicros and readMicros are
     * durations in microseconds. A -1 in any of them means its phase never set it.
     */
    public long startTime = -1;
    public long writeMicros = -1;
    public long endTime = -1;
    public long readMicros = -1;
    /**
     * Set from the external test's useRemovable input through setRemovable and read back through
     * isRemovable.
     */
    private boolean removable = false;

    public int startTimeId;
    public int endTimeId;
    public int deleteOkId;
    public int writeOkId;
    public int writeMicrosId;
    public int readMicrosId;

    @Override
    public Set getOutputValues() {
        return buildBlockIoOutputs();
    }

    public BlockIoResult(int startTimeId, int endTimeId, int deleteOkId, int writeOkId, int writeMicrosId, int readMicrosId) {
        this.startTimeId = startTimeId;
        this.endTimeId = endTimeId;
        this.deleteOkId = deleteOkId;
        this.writeOkId = writeOkId;
        this.writeMicrosId = writeMicrosId;
        this.readMicrosId = readMicrosId;
    }

    public HashSet<ActionOutput> buildBlockIoOutputs() {
        // Six outputs are added, and an initial capacity of 8 holds them within the default load
        // factor without a resize.
        HashSet<ActionOutput> outputs = new HashSet<>(8);

        // writeOk and deleteOk are never flagged as errors, and removable is not reported here.
        outputs.add(new ActionOutput(writeOkId, String.valueOf(writeOk)));
        outputs.add(new ActionOutput(deleteOkId, String.valueOf(deleteOk)));

        ActionOutput startTimeOutput = new ActionOutput(startTimeId, String.valueOf(startTime));
        startTimeOutput.setIsError(startTime == -1);
        outputs.add(startTimeOutput);

        ActionOutput writeMicrosOutput = new ActionOutput(writeMicrosId, String.valueOf(writeMicros));
        writeMicrosOutput.setIsError(writeMicros == -1);
        outputs.add(writeMicrosOutput);

        ActionOutput endTimeOutput = new ActionOutput(endTimeId, String.valueOf(endTime));
        endTimeOutput.setIsError(endTime == -1);
        outputs.add(endTimeOutput);

        ActionOutput readMicrosOutput = new ActionOutput(readMicrosId, String.valueOf(readMicros));
        readMicrosOutput.setIsError(readMicros == -1);
        outputs.add(readMicrosOutput);

        return outputs;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }
}

/*
 * Runs the block I/O speed test on external storage, either on the primary non-removable volume or
 * on the SD card volume, as chosen by the useRemovable input. initializeAction checks that the
 * chosen volume exists and has at least minTotalBytes free before BlockIoAction writes anything.
 * getStoragePath then points the test at the matching app files directory. Results use output ids
 * 2001 to 2006 and record which volume was tested.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.storage;

import android.util.Log;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.StorageHelper;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.cellepack.storage.CelleStorageVolume;

public class ExternalStorageAction extends BlockIoAction {


    private String logTag = "ExternalStorageAction";

    /**
     * Holds the volume found by the last availability check. hasEnoughPrimarySpace reads the
     * volume that isPrimaryAvailable stored, so those two must run in that order.
     */
    private CelleStorageVolume volume;

    public ExternalStorageAction() {
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        // Input ids: 2000 is the total size, 2007 the block size and 2008 the removable flag, all
        // read by StorageActionInputs.
        actionInputs = new StorageActionInputs("2000", "2007", "2008", inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        // A removable run fails with a plain PreConditionActionException whether the card is
        // absent or too full. Only the primary path reports INSUFFICIENT_STORAGE for lack of
        // space.
        if (actionInputs.useRemovable) {
            if (!isRemovableAvailable()) {
                throw new PreConditionActionException();
            }
        } else {
            if (!isPrimaryAvailable()) {
                throw new PreConditionActionException();
            }
            if (!hasEnoughPrimarySpace()) {
                throw new PreConditionActionException(AtomicActivityError.INSUFFICIENT_STORAGE);
            }
        }
    }

    private boolean isRemovableAvailable() {
        // Presence and free space are checked together in this method, so a null volume and a
        // volume that is too full both give false.
        volume = StorageHelper.getSdCardVolume(true);
        if (volume == null) {
            Bonsai.i(logTag, "isRemovableExternalAvailable() - no sd card external storage on device");
            return false;
        }

        long availableSize = volume.getAvailableSize();
        // MEMORY_NOT_AVAILABLE is checked first so a failed size query is never compared against minTotalBytes as
        // if it were a real size.
        if (availableSize != StorageHelper.getStorageUtil().MEMORY_NOT_AVAILABLE && availableSize >= actionInputs.minTotalBytes) {
            return true;
        }

        Bonsai.i(logTag, "isRemovableExternalAvailable() - not enough external storage on device");
        return false;
    }

    private boolean isPrimaryAvailable() {
        volume = StorageHelper.getPrimaryNonRemovableVolume(true);
        if (volume == null) {
            Bonsai.i(logTag, "isPrimaryExternalAvailable() - no external storage on device");
            return false;
        }
        return true;
    }

    private boolean hasEnoughPrimarySpace() {
        long availableSize = volume.getAvailableSize();
        // Same test as for the SD card. With the default minTotalBytes of 65536, a volume
        // reporting 65536 bytes free passes and one reporting 65535 fails.
        if (availableSize != StorageHelper.getStorageUtil().MEMORY_NOT_AVAILABLE && availableSize >= actionInputs.minTotalBytes) {
            return true;
        }

        Bonsai.i(logTag, "isPrimaryExternalAvailable() - not enough external storage on device");
        return false;
    }

    @Override
    protected String getStoragePath() {
        // useRemovable selects the app's external files directory on either the SD card or primary
        // storage, matching the volume checked in initializeAction.
        String path = StorageHelper.getExternalFilesDirPath(actionInputs.useRemovable);
        Log.d(logTag, "isNeedToRunOnRemovableExternal = " + actionInputs.useRemovable
                + " getFileDirectoryPath()=" + path);
        return path;
    }

    @Override
    protected BlockIoResult createResults() {

        // Output ids in constructor order: startTime 2001, endTime 2002, deleteOk 2003, writeOk
        // 2004, writeMicros 2005, readMicros 2006.
        BlockIoResult blockIoResult = new BlockIoResult(2001, 2002, 2003,
                2004, 2005, 2006);

        blockIoResult.setRemovable(actionInputs.useRemovable);
        return blockIoResult;
    }

    @Override
    protected void generateReportEvent(ActionResults actionResults) {
        BlockIoResult blockIoResult = (BlockIoResult) actionResults;
        int assessmentType = (blockIoResult.writeOk && blockIoResult.deleteOk && (blockIoResult.writeMicros != -1)) ? (blockIoResult.readMicros < -1 ? -1 : blockIoResult.readMicros == -1 ? 0 : 1) : -1;
        //TODO report the assessmentType

    }

    @Override
    protected Long getTimeEstimation() {
        // Fixed estimate, larger than the internal test's 7000.
        return 10000L;
    }
}

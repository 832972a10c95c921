/*
 * Runs the block I/O speed test in an app-private directory on internal storage, after checking
 * that free internal memory covers minTotalBytes. It uses the two-key input form, so no removable
 * flag is read. Its output ids run from 1901 to 1906.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.storage;

import android.content.Context;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.PreConditionActionException;
import com.fendevex.diagnostics.sdk.utils.StorageHelper;
import com.dordefen.bonsai.Bonsai;

import java.io.File;

public class InternalStorageAction extends BlockIoAction {


    public InternalStorageAction() {
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        // Input ids: 1900 is the total size and 1907 the block size.
        actionInputs = new StorageActionInputs("1900", "1907", inputValues);
    }

    @Override
    protected void initializeAction() throws Exception {
        super.initializeAction();
        // StorageInfoAction treats a -1 from this helper as unknown. If the helper reports -1,
        // this check fails for any positive minTotalBytes and the action does not run.
        if (StorageHelper.getAvailableInternalMemory() < actionInputs.minTotalBytes) {
            Bonsai.e("InternalStorageAction", "parseInputValues() - lack of internal storage on device");
            //The availability dependant on available storage
            throw new PreConditionActionException();
        }
    }

    @Override
    protected BlockIoResult createResults() {
        // Same field order as the external test, from startTime 1901 through readMicros 1906.
        return new BlockIoResult(1901, 1902, 1903,
                1904, 1905, 1906);
    }

    @Override
    protected String getStoragePath() {
        Context context = DiagnosticsSDK.getContext();
        // getDir returns a private directory in the app's data area and creates it if needed.
        // mkdirs makes a second attempt if the directory still does not exist.
        File dir = context.getDir("picture", Context.MODE_PRIVATE);
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getPath();
    }

    @Override
    protected void generateReportEvent(ActionResults actionResults) {
        BlockIoResult blockIoResult = (BlockIoResult) actionResults;
        int assessmentType = (blockIoResult.writeOk && blockIoResult.deleteOk && (blockIoResult.writeMicros != -1)) ? (blockIoResult.readMicros < -1 ? -1 : blockIoResult.readMicros == -1 ? 0 : 1) : -1;
        //TODO report the assessmentType

    }

    @Override
    protected Long getTimeEstimation() {
        return 7000L;
    }

}

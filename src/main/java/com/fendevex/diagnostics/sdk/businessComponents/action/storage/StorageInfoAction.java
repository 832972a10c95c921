/*
 * Collects a snapshot of device storage and writes it into one StorageInfoResult. It records
 * internal total and free space, and the size, path and writability of the primary external and SD
 * card volumes. It also records the external storage state, the size of dump-state logs under
 * /data/log, and a low-memory threshold. Each figure is read separately and converted to KiB or
 * MiB. Anything not found keeps the result's defaults. The action has no inputs and writes no test
 * file, and performAction stores the result in actionResults.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.storage;

import android.Manifest;
import android.os.Build;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.utils.StorageHelper;
import com.dordefen.bonsai.Bonsai;
import com.dordefen.cellepack.storage.CelleStorageVolume;

import java.io.File;

public class StorageInfoAction extends Action<Object, StorageInfoResult> {

    private final String logTag = "StorageInfoAction";

    private final long kilobyte = 1024;
    private final long megabyte = kilobyte * kilobyte;

    private final String logDirPath = "/data/log";

    /**
     * The two prefixes differ only in case, so a file name can match at most one of them and is
     * counted once.
     */
    private final String[] dumpPrefixes = {
        "dumpState",
        "dumpstate"
    };

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};
    }

    @Override
    public void performAction() {

        StorageInfoResult result = new StorageInfoResult();


        long internalAvailable = StorageHelper.getAvailableInternalMemory();
        long internalTotal = StorageHelper.getTotalInternalMemory();

        // Both figures must be known; a single -1 marks the whole internal pair unknown rather
        // than reporting half of it. Bytes become KiB, for example 2147483648 / 1024 = 2097152.
        if (internalAvailable != -1 && internalTotal != -1) {
            result.internalKnown = true;
            result.internalAvailable = internalAvailable / kilobyte;
            result.internalTotal = internalTotal / kilobyte;
        } else {
            result.internalKnown = false;
            result.internalTotal = -1;
            result.internalAvailable = -1;
        }

        CelleStorageVolume primaryVolume = StorageHelper.getPrimaryNonRemovableVolume(true);
        if (primaryVolume != null) {
            result.hasExternal = true;
            // Set only when a primary volume exists. Otherwise the -1 defaults and hasExternal
            // false remain.
            result.externalAvailable = primaryVolume.getAvailableSize() / kilobyte;
            result.externalTotal = primaryVolume.getTotalSize() / kilobyte;
            result.externalMountPoint = primaryVolume.getMountPoint();
            // Writability is probed by trying to create a file at the mount point itself.
            result.externalWritable = StorageHelper.canCreateFileAtPath(result.externalMountPoint);
        }

        CelleStorageVolume sdCardVolume = StorageHelper.getSdCardVolume(true);
        if (sdCardVolume != null) {
            result.hasRemovable = true;
            result.removableAvailable = sdCardVolume.getAvailableSize() / kilobyte;
            result.removableTotal = sdCardVolume.getTotalSize() / kilobyte;
            // From KitKat on, apps can write to secondary storage only inside their own
            // directories, so the app's external files directory on the card is probed instead of
            // the mount point.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                result.removablePath = StorageHelper.getExternalFilesDirPath(true);
            } else {
                result.removablePath = sdCardVolume.getMountPoint();
            }
            result.removableWritable = StorageHelper.canCreateFileAtPath(result.removablePath);
        }

        result.externalStorageState = StorageHelper.getExternalStorageStateName();

        try {
            File logDir = new File(logDirPath);
            File[] logFiles = logDir.listFiles();
            // listFiles returns null when the directory is missing or unreadable, which leaves
            // logSizeKb at 0.
            if (logFiles != null) {
                int matching = 0;

                for (File child: logFiles) {
                    for (String prefix: dumpPrefixes) {
                        if (child.getName().startsWith(prefix)) {
                            matching += 1;
                            result.logSizeKb += child.length();
                        }
                    }
                }

                if (result.logSizeKb > 0) {
                    // Bytes are divided by 1000, not 1024, so 2500000 bytes of logs give 2500.
                    result.logSizeKb = result.logSizeKb / 1000;
                }

                Bonsai.d(logTag, "found " + matching + " files matching the profile, size is " + result.logSizeKb);
            }
        } catch (Exception e) {
            Bonsai.e(logTag, "error", e);
        }

        // the memory value is not reported for this model
        if ("Sony".equals(android.os.Build.MANUFACTURER) && "C2105".equals(android.os.Build.MODEL)) {
            // A value of -2 makes StorageInfoResult leave output 1511 out instead of flagging it.
            result.memoryMb = -2;
        } else {
            // Threshold bytes become MiB by integer division, for example 150994944 / 1048576 =
            // 144.
            result.memoryMb = StorageHelper.getLowMemoryThresholdBytes() / megabyte;
        }

        actionResults = result;
    }

    @Override
    public void onCancel() {
        //TODO - what should we do here?
    }

    @Override
    protected Long getTimeEstimation() {
        return 100L;
    }
}

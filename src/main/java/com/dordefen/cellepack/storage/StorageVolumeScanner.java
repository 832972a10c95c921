package com.dordefen.cellepack.storage;

import android.os.Build;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Scanner;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class StorageVolumeScanner {

    private String logTag;

    final StorageUtil storageUtil;

    // Parse lines in the kernel's vold configuration file that look like this:
    // dev_mount sdcard /mnt/sdcard auto /devices/platform/s3c-sdhci.0/mmc_host/mmc0
    private final Pattern devMountPattern;

    // Parse lines in the kernel's vold configuration file that look like this:
    // fuse_mount <description> <mount point> ...
    private final Pattern fuseMountPattern;

    // Indexes of stuff in the groups returned by the above matchers
    private final int descriptionGroup;
    private final int mountPointGroup;

    // Flag that indicates that the volume is non-removable
    private final String nonRemovableTag;

    public StorageVolumeScanner(StorageUtil storageUtil) {

        // Patterns

        devMountPattern = Pattern.compile("dev_mount\\s+(\\S+)\\s+(\\S+)\\s+.*");
        fuseMountPattern = Pattern.compile("fuse_mount\\s+(\\S+)\\s+(\\S+)\\s+.*");

        // Group 1 is the label field and group 2 is the mount point, in both devMountPattern and
        // fuseMountPattern.
        descriptionGroup = 1;
        mountPointGroup = 2;
        nonRemovableTag = "nonremovable";

        this.storageUtil = storageUtil;
        logTag = "StorageHelperOld";
    }

    /**
     * Refresh the mount states of all volumes found.
     *
     * @param storageVolumes A map of StorageVolume objects (keyed by mount point)
     * @return A map of StorageVolume objects with their states refreshed.
     */
    private Map refreshMountStates(Map storageVolumes) {

        // Every volume's state is overwritten with whatever the mount service reports for its key.
        for (Iterator<String> i = storageVolumes.keySet().iterator(); i.hasNext();) {
            String mountPoint = i.next();
            ((CelleStorageVolume)storageVolumes.get(mountPoint)).setState(storageUtil.getVolumeStateFromMountService(mountPoint));

        }
        return storageVolumes;
    }

    /**
     * Add a storage volume to a given storage volume map. The storage volume
     * key will be its mount point.
     *
     * @param storageVolumes The storage volume map
     * @param storageVolume The storage volume to be added
     *
     * @return The storage volume map with the volume added, if it wasn't
     *         already present
     */
    private Map addVolume(Map storageVolumes, CelleStorageVolume storageVolume) {

        // Add the volume to the map, keyed by mount point, if not already present
        if (!TextUtils.isEmpty(storageVolume.getMountPoint()) && !storageVolumes.containsKey(storageVolume.getMountPoint())) {
            storageVolumes.put(storageVolume.getMountPoint(), storageVolume);
        }

        return storageVolumes;
    }

    /**
     * Add all storage volumes to a given storage volumes map. The storage volume keys
     * will be their mount points.
     *
     * @param storageVolumes A storage volumes map
     * @param allStorageVolumes A storage volume map
     *
     * @return A storage volumes map with the volumes added, if they weren't
     *         already present.
     */
    private Map addAllVolumes(Map storageVolumes, Map allStorageVolumes) {

        // For each volume in the new list, add it to the map
        for (Iterator<String> i = allStorageVolumes.keySet().iterator(); i.hasNext(); ) {
            // Each volume goes through addVolume, so entries already in storageVolumes are kept,
            // and entries without a mount point are dropped.
            storageVolumes = addVolume(storageVolumes, (CelleStorageVolume)allStorageVolumes.get(i.next()));
        }

        return storageVolumes;
    }

    /**
     * Reads and parses vold.fstab to find interesting storage options.
     *
     * @return A map of StorageVolume objects (keyed by mount point) based on
     *         entries in vold.fstab
     */
    private Map readVoldFstab() {

        Map deviceList = new HashMap();

        try {
            File voldTabFile = new File("/etc/vold.fstab");
            // A missing file gives an empty map. Only an exception gives null, which callers have
            // to check.
            if (voldTabFile.exists()) {
                Scanner scanner = new Scanner(voldTabFile);

                // Each line in the file represents a separate volume
                while (scanner.hasNext()) {

                    // Get the next line from the file and create some
                    // matchers on it
                    String curLine = scanner.nextLine();
                    // The matches() call must cover the whole line, so a line with leading
                    // whitespace matches neither pattern. Each pattern also needs at least one
                    // more field after the mount point. For example, "dev_mount sdcard /mnt/sdcard
                    // auto /devices/..." gives a description of "sdcard" and a mount point of
                    // "/mnt/sdcard", but "dev_mount sdcard /mnt/sdcard" alone is skipped.
                    Matcher devCheck = devMountPattern.matcher(curLine);
                    Matcher fuseCheck = fuseMountPattern.matcher(curLine);

                    // If the pattern matches, add the volume details to the
                    // storage device list
                    if (devCheck.matches()) {
                        CelleStorageVolume tempStorage = new CelleStorageVolume();

                        tempStorage.setStorageDescription(devCheck.group(descriptionGroup));
                        tempStorage.setMountPoint(devCheck.group(mountPointGroup));
                        // "nonremovable" counts anywhere on the line, even as part of a longer
                        // word. If it is absent, the removable flag is left at the volume's
                        // default.
                        if (curLine.contains(nonRemovableTag)) {
                            tempStorage.setRemovable(false);
                        }

                        // Add the volume to the storage volume list with the
                        // mount point as the key
                        if (!TextUtils.isEmpty(tempStorage.getMountPoint())) {
                            // If two lines name the same mount point, put() keeps the last one.
                            // This differs from addVolume, which keeps the first.
                            deviceList.put(tempStorage.getMountPoint(), tempStorage);
                        }
                    }

                    // If the pattern matches, add the volume details to the
                    // storage device list
                    else if (fuseCheck.matches()) {
                        CelleStorageVolume tempStorage = new CelleStorageVolume();

                        tempStorage.setStorageDescription(fuseCheck.group(descriptionGroup));
                        tempStorage.setMountPoint(fuseCheck.group(mountPointGroup));
                        if (curLine.contains(nonRemovableTag)) {
                            tempStorage.setRemovable(false);
                        }

                        // Add the volume to the storage volume list with the
                        // mount point as the key
                        if (!TextUtils.isEmpty(tempStorage.getMountPoint())) {
                            deviceList.put(tempStorage.getMountPoint(), tempStorage);
                        }
                    }
                }
                scanner.close();
            }
            return deviceList;
        } catch (Exception e) {
            Log.e(logTag, "extractStorageInfoFromVoldFile: error!", e);
            // Any read or parse failure discards every entry parsed so far.
            return null;
        }
    }

    /**
     * Find mounted volume information by cross referencing it with other
     * mount info files.
     *
     * @param storageVolumes The list of storage volumes
     * @return The list of storage volumes with mounted info updated.
     */
    private Map crossReferenceMountInfo(Map storageVolumes) {

        try {
            // Open up the mounts file
            File mountsFileHandle = new File("/proc/self/mountinfo");

            // If the file exists
            if (mountsFileHandle.exists()) {
                Scanner scanner = new Scanner(mountsFileHandle);

                // For each line in the file
                while (scanner.hasNext()) {
                    String mountInfoLine = scanner.nextLine();

                    // Does this line contain any of the mount points that we're looking for?
                    for (Iterator<String> i = storageVolumes.keySet().iterator(); i.hasNext();) {
                        String mountPoint = i.next();
                        if (!TextUtils.isEmpty(((CelleStorageVolume)storageVolumes.get(mountPoint)).getMountPoint()) &&
                                (mountInfoLine.contains(" " + ((CelleStorageVolume)storageVolumes.get(mountPoint)).getMountPoint() + " ")) &&
                                    (!mountInfoLine.contains(" tmpfs "))) {

                            // Yes, so this is a mounted volume.
                            ((CelleStorageVolume)storageVolumes.get(mountPoint)).setOnline(true);

                            // A FUSE mount with allow_other is treated as non-removable
                            if (mountInfoLine.contains(" fuse ") && mountInfoLine.contains("allow_other")) {
                                ((CelleStorageVolume)storageVolumes.get(mountPoint)).setRemovable(false);
                            }
                            // A vfat mount is treated as removable
                            else if (mountInfoLine.contains(" vfat ")) {
                                ((CelleStorageVolume)storageVolumes.get(mountPoint)).setRemovable(true);
                            }

                            if (!storageVolumes.containsKey(mountPoint)) {
                                storageVolumes.put(mountPoint, storageVolumes.get(mountPoint));
                            }
                        }
                    }
                }
                scanner.close();
            }
        } catch (Exception e) {
            // On a read error the volumes updated so far keep their changes, and the map is still
            // returned.
            Log.e(logTag, "crossReferenceStorageInfoWithMountInfoFile: error!", e);
        }
        return storageVolumes;
    }

    /**
     * Determine if the volume is equal to the device's internal storage and
     * update the volume's internal data.
     *
     * @param storageVolumes The map of StorageVolume objects
     * @return The map of StorageVolume objects with internal state data updated
     */
    private Map updateInternalEqualsExternal(Map storageVolumes) {

    // A null or empty map is returned as is, with nothing updated.
    if (storageVolumes != null && !storageVolumes.isEmpty()) {

            // For each volume in the storage list
            for (Iterator<Map.Entry<String, CelleStorageVolume>> it = storageVolumes.entrySet().iterator(); it.hasNext();) {

                // Get the details of the next mount point on the storage list
                Map.Entry<String, CelleStorageVolume> thisStorageEntry = it.next();
                CelleStorageVolume thisStorageDevice = thisStorageEntry.getValue();

                // Update the volumes internal state
                thisStorageDevice.setInternalEqualsExternal(storageUtil.isEqualToInternalStorage(thisStorageDevice));
            }
        }
        return storageVolumes;
    }

    /**
     * Update the total and available size of each volume in a storage volume map and
     * update the map.
     *
     * @param storageVolumes Map of existing storage volumes
     * @return Map of storage volumes with size data updated
     */
    private Map updateVolumeSizes(Map storageVolumes) {

        for (Iterator<String> i = storageVolumes.keySet().iterator(); i.hasNext();) {
            String mountPoint = i.next();
            // Keys are mount points, so thisVolume.getMountPoint() equals the key used for the
            // lookup.
            CelleStorageVolume thisVolume = (CelleStorageVolume)storageVolumes.get(mountPoint);
            ((CelleStorageVolume)storageVolumes.get(mountPoint)).setTotalSize(storageUtil.computeTotalVolumeSize(thisVolume.getMountPoint()));
            ((CelleStorageVolume)storageVolumes.get(mountPoint)).setAvailableSize(storageUtil.computeAvailableVolumeSize(thisVolume.getMountPoint()));
        }
        return storageVolumes;
    }

    /**
     * Performs any routines required for device / OS special cases, such as correcting
     * which volumes are marked removable.
     *
     * @param storageVolumes Map of storage volumes
     * @return Map of storage volumes with any device specific adjustments made.
     */
    private Map applyDeviceQuirks(Map storageVolumes) {

        // The model is logged on every call, whether or not any branch matches.
        Log.d(logTag, "special device=" + Build.MODEL);

        // Nexus S
        if (Build.MODEL.equals("Nexus S") || Build.MODEL.equals("Nexus S 4G")) {
            // On Nexus S only one of the two paths is changed, with /mnt/sdcard preferred. The
            // GT-I9100 and DROID branches below change both paths if both exist.
            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }
            else if (storageVolumes.containsKey("/storage/sdcard0")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard0")).setRemovable(false);
            }

        }

        // GT-I9100
        else if (Build.MODEL.equals("GT-I9100")) {
            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }
            if (storageVolumes.containsKey("/storage/sdcard0")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard0")).setRemovable(false);
            }
        }

        // DROID RAZR, DROID4
        else if (Build.MODEL.equals("DROID RAZR") || Build.MODEL.equals("DROID4")) {

            if (storageVolumes.containsKey("/storage/sdcard0")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard0")).setRemovable(false);
            }
            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }
        }

        // HTC Desire C
        else if (Build.MODEL.equals("HTC Desire C")) {

            if (storageVolumes.containsKey("/mnt/emmc")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/emmc")).setRemovable(false);
            }
        }

        // LG-MS695
        else if (Build.MODEL.equals("LG-MS695") || Build.MODEL.equals("MS695")) {

            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }
        }

        // LG-MS910
        else if (Build.MODEL.equals("LG-MS910")) {

            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }
        }

        // GT-I9000
        else if (Build.MODEL.equals("GT-I9000")) {

            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }
        }

        // HUAWEI Y320-U01
        else if (Build.MODEL.equals("HUAWEI Y320-U01")) {

            // With more than one volume, the secondary path is the fixed one. With a single
            // volume, the primary path is marked fixed instead.
            if (storageVolumes.size() > 1 && storageVolumes.containsKey("/mnt/sdcard/sdcard2")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard/sdcard2")).setRemovable(false);
            }
            else if (storageVolumes.size() == 1 && storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }

        }

        else if (Build.MODEL.equals("SPH-D710BST")) {
            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }
        }

        // IQ445
        else if (Build.MODEL.equals("IQ445")) {

            if (storageVolumes.containsKey("/storage/sdcard0")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard0")).setRemovable(false);
                return storageVolumes;
            }
        }

        // IQ451
        else if (Build.MODEL.equals("IQ451")) {

            if (storageVolumes.containsKey("/storage/sdcard0")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard0")).setRemovable(false);
            }
        }

        // C6725
        else if (Build.MODEL.equals("C6725")) {

            if (storageVolumes.containsKey("/storage/sdcard0")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard0")).setRemovable(false);
                return storageVolumes;
            }
        }

        // IQ440
        else if (Build.MODEL.equals("IQ440")) {

            // The same rule as HUAWEI Y320-U01 applies here, but the secondary path is
            // /mnt/sdcard2.
            if (storageVolumes.size() > 1 && storageVolumes.containsKey("/mnt/sdcard2")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard2")).setRemovable(false);
            }
            else if (storageVolumes.size() == 1 && storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }

        }

        else if (Build.MODEL.equals("AZ210B")) {

            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }
        }

        // HTC One X
        else if (Build.MODEL.equals("HTC One X")) {

            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }

            // Otherwise fall back to /storage/sdcard0
            else if (storageVolumes.containsKey("/storage/sdcard0")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard0")).setRemovable(false);
                return storageVolumes;
            }
        }

        // LG-D722, LG-D724, LG-D855, LG-D850, VS985 4G
        else if (
                Build.MODEL.equals("LG-D722") ||
                Build.MODEL.equals("LG-D724") ||
                Build.MODEL.equals("LG-D855") ||
                Build.MODEL.equals("LG-D850") ||
                Build.MODEL.equals("VS985 4G")
                ) {

            if (storageVolumes.containsKey("/storage/external_SD")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/external_SD")).setRemovable(true);
            }

        }

        // GT-N7000, SC-05D
        else if (Build.MODEL.equals("GT-N7000") || Build.MODEL.equals("SC-05D")) {

            if (storageVolumes.containsKey("/storage/sdcard0")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard0")).setRemovable(false);
                return storageVolumes;
            }
            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
                return storageVolumes;
            }

        }

        // Micromax A104
        else if (Build.MODEL.equals("Micromax A104") || Build.MODEL.equals("IQ4417 Quad")) {

            // The card is marked removable only when a second volume is also present.
            if (storageVolumes != null && storageVolumes.size() > 1 && storageVolumes.containsKey("/storage/sdcard0")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard0")).setRemovable(true);
            }
        }

        // GT-S6802
        else if  (Build.MODEL.equals("GT-S6802")) {

            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
                return storageVolumes;
            }
        }

        // 0PJA2, HTC One M9
       else if  (Build.MODEL.equals("0PJA2") || Build.MODEL.equals("HTC One M9")) {

           if (storageVolumes.containsKey("/storage/ext_sd")) {
               ((CelleStorageVolume)storageVolumes.get("/storage/ext_sd")).setRemovable(true);
           }
        }

        // HTC One M8
        else if  (Build.MODEL.equals("HTC One_M8")) {

            if (storageVolumes.containsKey("/storage/ext_sd")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/ext_sd")).setRemovable(true);
            }
        }

        else if  (Build.MODEL.equals("Z812")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }
        }

        // MB525
        else if  (Build.MODEL.equals("MB525")) {

            // If we haven't found an entry in storage volumes, use the VOLD fstab
            if (storageVolumes != null && storageVolumes.isEmpty()) {
                // The map is replaced by a fresh vold.fstab read. The new entries skip the
                // cross-reference, internal-storage and size steps; only refreshMountStates in
                // getVolumes still runs on them.
                storageVolumes = readVoldFstab();
            }
        }

        // HTC Desire 620
        else if  (Build.MODEL.equals("HTC Desire 620")) {

            if (storageVolumes.containsKey("/storage/ext_sd")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/ext_sd")).setRemovable(true);
            }
        }

        else if  (Build.MODEL.equals("D5803")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }
        }

        else if  (Build.MODEL.equals("E2303")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }
        }

        // Orange Nura
        else if  (Build.MODEL.equals("Orange Nura")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }
        }

        // HUAWEI P7
        else if  (Build.MODEL.equals("HUAWEI P7-L10") || Build.MODEL.equals("HUAWEI P7-L07") ||
                Build.MODEL.equals("HUAWEI P7-L00")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }
        }

        // HTC One S
        else if  (Build.MODEL.equals("HTC One S")) {

            if (storageVolumes.containsKey("/mnt/sdcard")) {
                ((CelleStorageVolume)storageVolumes.get("/mnt/sdcard")).setRemovable(false);
            }
        }

        // GT-I9100T
        else if  (Build.MODEL.equals("GT-I9100T") || Build.MODEL.equals("GT-I9100P")) {

            if (storageVolumes.containsKey("/storage/sdcard0")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard0")).setRemovable(false);
            }
        }

        // LG-D625
        else if  (Build.MODEL.equals("LG-D625")) {

            if (storageVolumes.containsKey("/storage/external_SD")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/external_SD")).setRemovable(true);
            }
        }

        // Nexus devices on API 23 and later: add the primary external storage as a fixed, online volume
        else if  (Build.MODEL.contains("Nexus") && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {

            String primaryMountPoint = Environment.getExternalStorageDirectory().getPath();

            if (!TextUtils.isEmpty(primaryMountPoint)) {
                CelleStorageVolume tempStorage = new CelleStorageVolume();

                tempStorage.setMountPoint(primaryMountPoint);
                tempStorage.setRemovable(false);
                tempStorage.setOnline(true);

                // addVolume skips a path that is already a key. An existing entry for the primary
                // storage keeps its own flags and is not forced to non-removable or online. Sizes
                // are then recomputed for the whole map so the new entry has them before
                // refreshMountStates runs.
                storageVolumes = addVolume(storageVolumes, tempStorage);
                storageVolumes = updateVolumeSizes(storageVolumes);
            }

        }

        // N9132
        else if  (Build.MODEL.equals("N9132")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
                // A total size of 0, as computed by updateVolumeSizes, is taken to mean the card
                // is not really present, so it is marked offline.
                if (((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).getTotalSize() == 0) {
                    ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setOnline(false);
                }
            }

        }

        // Doro Liberto 820
        else if  (Build.MODEL.equals("Doro Liberto 820")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }

        }

        // Doro Liberto 820 Mini
        else if  (Build.MODEL.equals("Doro Liberto 820 Mini")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }

        }

        // SCL-L01
        else if  (Build.MODEL.equals("SCL-L01")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }

        }

        // Orange Dive 30
        else if  (Build.MODEL.equals("Orange Dive 30")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }

        }

        // D2403
        else if  (Build.MODEL.equals("D2403")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }

        }

        // D6603
        else if  (Build.MODEL.equals("D6603")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }

        }

        else if (Build.MODEL.equals("HUAWEI GRA-CL00")) {

            if (storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(true);
            }

            // The legacy path is dropped from the result entirely, not just flagged.
            if (storageVolumes.containsKey("/storage/emulated/legacy")) {
                storageVolumes.remove("/storage/emulated/legacy");
            }

        }

        // LIFE PLAY X
        else if (Build.MODEL.equals("LIFE PLAY X")) {

            // With more than one volume, sdcard1 is the fixed one. If only one volume exists,
            // sdcard0 is marked fixed instead.
            if (storageVolumes.size() > 1 && storageVolumes.containsKey("/storage/sdcard1")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard1")).setRemovable(false);
            }
            else if (storageVolumes.size() == 1 && storageVolumes.containsKey("/storage/sdcard0")) {
                ((CelleStorageVolume)storageVolumes.get("/storage/sdcard0")).setRemovable(false);
            }

        }

      return storageVolumes;
    }

    /**
     * Get a list of all possible storage volumes available.
     *
     * @return ArrayList of all storage volumes available. Any duplicate
     *         mount points are removed.
     */
    public ArrayList getVolumes() {

        Map storageVolumes = new HashMap();
        Map tempVoldList = null;
        String tempMountPoint = null;

        // Volumes from vold.fstab are added first, so they take precedence over
        // later entries with the same mount point.

        // May return null if an error occurred
        tempVoldList = readVoldFstab();
        if (tempVoldList != null) {
            // Volumes found in vold.fstab are added first, so they win over later entries with the
            // same mount point.
            storageVolumes = addAllVolumes(storageVolumes, tempVoldList);
        }

        // Fall back in case VOLD didn't add storage locations to the list
        tempMountPoint = Environment.getExternalStorageDirectory().getPath();
        if (!TextUtils.isEmpty(tempMountPoint)) {
            CelleStorageVolume tempStorage = new CelleStorageVolume();

            tempStorage.setMountPoint(tempMountPoint);
            // If getExternalStorageDirectory returns a path already read from vold.fstab, the vold
            // entry stays and keeps its description and removable flag.
            storageVolumes = addVolume(storageVolumes, tempStorage);
        }

        storageVolumes = crossReferenceMountInfo(storageVolumes);
        storageVolumes = updateInternalEqualsExternal(storageVolumes);
        storageVolumes = updateVolumeSizes(storageVolumes);
        // Quirks must run after updateVolumeSizes, because the N9132 branch reads getTotalSize()
        // to decide whether its card is offline. They must also run after crossReferenceMountInfo,
        // so the device-specific removable flags override the ones guessed from fuse/vfat in
        // mountinfo.
        storageVolumes = applyDeviceQuirks(storageVolumes);
        // Mount states are refreshed last so that every key gets a state, including volumes that
        // applyDeviceQuirks added or swapped in.
        storageVolumes = refreshMountStates(storageVolumes);

        // The list order follows HashMap iteration order, not the order in which volumes were
        // found, so callers must not rely on the position of the primary volume.
        return new ArrayList(storageVolumes.values());

    }
}

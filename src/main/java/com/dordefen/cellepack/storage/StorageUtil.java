/*
 * Collects facts about the device's storage volumes and answers questions about free space, mount
 * state and where app files can be written. getVolumeList is the central path: above API 14 it
 * fetches StorageVolume objects from the platform mount service through reflection, and
 * buildCelleVolumes turns each one into a CelleStorageVolume with state, description, primary
 * flag, MTP reserve, sizes and an internal-storage check; on older API it delegates to
 * StorageVolumeScanner. Selectors such as getPrimaryNonRemovableExtStorageVolume and
 * getSDCardStorageVolume rebuild that list on every call and take the first volume that matches.
 * Sizes come from StatFs, and partition comparisons use df output read through DFHelper. A single
 * shared instance holds the first Context passed in and a cache of internal-storage results keyed
 * by mount point.
 */
package com.dordefen.cellepack.storage;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Environment;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.StatFs;
import android.os.storage.StorageManager;
import android.os.storage.StorageVolume;
import android.text.TextUtils;
import android.util.Log;

import com.dordefen.cellepack.helpers.DFHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Callers obtain the single instance through getInstance; the constructor is private.
 */
public class StorageUtil {

    /**
     * Returned in place of a byte count by the StatFs helpers for an empty path or any StatFs
     * failure, and by getMemoryLowThresholdBytes for the excluded models, so callers must check
     * for it before doing arithmetic on sizes.
     */
    public final static int MEMORY_NOT_AVAILABLE = -2;

    private final static String TAG = "StorageUtil";

    /**
     * Created lazily on the first getInstance call and reused afterwards.
     */
    private static StorageUtil instance;

    // fields
    private final String deviceStorageMonitorService = "com.android.server.DeviceStorageMonitorService";
    /**
     * Reflected method name, used only below Lollipop on the DeviceStorageMonitorService instance.
     */
    private final String memoryLowThresholdMethod = "getMemoryLowThreshold";
    /**
     * Reflected method name, looked up on StorageManager from Lollipop on and called with the data
     * directory.
     */
    private final String storageLowBytesMethod = "getStorageLowBytes";
    /**
     * Chosen once, when the instance is built: "IStorageManager" from O on, "IMountService" below
     * it; getVolumeListFromMountService appends "$Stub" to form the class name it loads.
     */
    private final String storageServiceInterface = Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? "IStorageManager" : "IMountService";
    private final String defaultState = "unknown";
    /**
     * Returned by both description lookups whenever the description fields or the resource cannot
     * be read.
     */
    private final String defaultDescription = "unknown";
    /**
     * Kept as the subsystem when the "mSubSystem" field cannot be read.
     */
    private final String defaultSubSystem = "unknown";
    private final String stringResourcePrefix = "@string/";
    /**
     * Compared with the volume's mStorageId in tryGetPrimaryFromStorageId; as an Integer, equals
     * returns false for a null id instead of failing on unboxing.
     */
    private final Integer primaryStorageId = 0x10001;
    private final int zeroValue = 0;

    /**
     * Supplies the package name, resources and system services; it is whichever Context the first
     * getInstance call received.
     */
    private Context context;
    /**
     * Probe files are named with this prefix plus the current time in milliseconds plus ".txt".
     */
    private String testFilePrefix = "cellepack_test_";
    /**
     * Assigned only on the legacy path, and replaced by a new scanner on every getVolumeList call
     * there.
     */
    private StorageVolumeScanner legacyVolumeReader = null;
    /**
     * Maps a mount point to a Boolean result of isEqualToInternalStorage; the shown code only adds
     * entries.
     */
    private HashMap internalStorageCache = new HashMap(4);

    /**
     * Read from the StorageVolume when it has no getMtpReserveSpace method.
     */
    private final String mtpReserveFieldName = "mMtpReserveSpace";

    private StorageUtil(Context context) {
        this.context = context;
    }

    /**
     * Once the instance exists, the Context argument of later calls is ignored.
     */
    public static StorageUtil getInstance(Context context) {
        if (instance == null) {
            instance = new StorageUtil(context);
        }
        return instance;
    }

    /**
     * Tests writability by creating a uniquely named probe file in the directory and then deleting
     * it; returns true only if createNewFile reported a new file and it is a regular file, and
     * false for a null or empty path or an IOException.
     */
    public boolean canCreateFileAtPath(String path) {
        Log.d(TAG, "canCreateFileAtPath: path=" + path);
        if (TextUtils.isEmpty(path)) {
            Log.e(TAG, "canCreateFileAtPath: path is null!");
            return false;
        }
        try {

            File file = new File(path, testFilePrefix + System.currentTimeMillis() + ".txt");
            boolean created = file.createNewFile();
            boolean isFile = file.isFile();

            Log.d(TAG, "canCreateFileAtPath: file created = " + created + ", isFile = " + isFile);
            // The delete runs inside the log call, so the probe file is removed whatever the
            // outcome; only its result is logged.
            Log.d(TAG, "canCreateFileAtPath: file deleted = " + file.delete());

            return created && isFile;

        } catch (IOException e) {
            Log.e(TAG, "canCreateFileAtPath: unable to create file!", e);
            return false;
        }
    }

    /**
     * Free bytes are available blocks times block size, for example 1,000 blocks of 4,096 bytes
     * give 4,096,000; the long getters are used from JELLY_BEAN_MR2 on and the int getters before.
     */
    public long computeAvailableVolumeSize(String path) {
        long availableBlocks = 0, blockSize = 0;
        if (TextUtils.isEmpty(path)) {
            return MEMORY_NOT_AVAILABLE;
        }
        try {
            StatFs statFs = new StatFs(path);
            blockSize = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getBlockSizeLong() : statFs.getBlockSize();
            availableBlocks = Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2 ? statFs.getAvailableBlocksLong() : statFs.getAvailableBlocks();
            return availableBlocks * blockSize; // available space in bytes
        } catch (Exception e) {
            Log.e(TAG, "computeAvailableVolumeSize: error!", e);
            return MEMORY_NOT_AVAILABLE;
        }
    }

    /**
     * Total bytes are block count times block size, read through the int getters on every API
     * level; both values are held in longs before they are multiplied, e.g. 2,000,000 blocks of
     * 4,096 bytes give 8,192,000,000 without int overflow.
     */
    public long computeTotalVolumeSize(String path) {
        long totalBlocks = 0, blockSize = 0;
        if (TextUtils.isEmpty(path)) {
            return MEMORY_NOT_AVAILABLE;
        }
        try {
            StatFs statFs = new StatFs(path);
            blockSize = statFs.getBlockSize();
            totalBlocks = statFs.getBlockCount();

            return totalBlocks * blockSize; // total space in bytes

        } catch (Exception e) {
            Log.e(TAG, "computeAvailableVolumeSize: error!", e);
            return MEMORY_NOT_AVAILABLE;
        }
    }

    /**
     * Returns -1 when no mounted non-removable volume with a positive size is found, otherwise the
     * free bytes of the data directory; a StatFs failure still yields -2, so both negatives can
     * occur.
     */
    public long getAvailableInternalMemorySize() {
        if (getPrimaryNonRemovableExtStorageVolume(true) == null) {
            return -1L;
        }
        String internalStorage = Environment.getDataDirectory().getPath();
        return computeAvailableVolumeSize(internalStorage);
    }

    /**
     * Picks the SD card volume or the first mounted non-removable volume and returns null if none
     * is found or it has no mount point; otherwise it builds mountPoint +
     * "/Android/data/<package>/files", e.g. "/storage/sdcard1/Android/data/<package>/files". The
     * mkdirs result is not checked, so the path is returned even if the directory could not be
     * created.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public String getExternalFilesDir(boolean fromSdCard) {
        String filesDir;

        CelleStorageVolume volumeToUse = null;
        if (fromSdCard) {
            volumeToUse = getSDCardStorageVolume();
        } else {
            volumeToUse = getPrimaryNonRemovableExtStorageVolume(true);
        }

        if (volumeToUse == null || TextUtils.isEmpty(volumeToUse.getMountPoint())) {
            return null;
        }

        final String pathSuffix = "/Android/data/" + context.getPackageName() + "/files";

        // For the SD card on KitKat and later, a directory the platform reports through
        // getExternalFilesDirs is preferred, and the built path is used only if none of those lies
        // on the card.
        if (fromSdCard && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            filesDir = null;

            File files[] = context.getExternalFilesDirs(null);
            for (File f : files) {
                // A substring match: the first reported directory whose path contains the mount
                // point wins, and null entries, which the platform returns for volumes it cannot
                // use, are skipped.
                if (f != null && f.getPath().contains(volumeToUse.getMountPoint())) {
                    filesDir = f.getPath();
                    break;
                }
            }
            if (filesDir == null) {
                filesDir = volumeToUse.getMountPoint() + pathSuffix;
            }
        } else {
            filesDir = volumeToUse.getMountPoint() + pathSuffix;
        }
        File fileDir = new File(filesDir);
        fileDir.mkdirs();
        return fileDir.getPath();
    }

    /**
     * With mounting required, a volume is found only when its state equals "mounted" ignoring
     * case; otherwise the state comes from Environment.getExternalStorageState.
     */
    public String getExternalStorageState() {
        String extState;
        CelleStorageVolume storageVolume = getPrimaryNonRemovableExtStorageVolume(true);

        if (storageVolume != null) {
            extState = storageVolume.getState();
        } else {
            Log.d(TAG, "getExternalStorageState: primary non removable storage volume not found!, using api method");
            extState = Environment.getExternalStorageState();
        }
        return extState;
    }

    /**
     * Returns the low-storage threshold in bytes, or -1 when any reflective step fails, with the
     * message variable tracking which step it was. Below Lollipop it builds a
     * DeviceStorageMonitorService through its Context constructor and calls getMemoryLowThreshold;
     * from Lollipop on it calls StorageManager.getStorageLowBytes on the data directory.
     */
    public long getMemoryLowThresholdBytes() {
        // Two device models of one manufacturer get MEMORY_NOT_AVAILABLE at once, without any
        // reflection.
        if ("Sony".equals(Build.MANUFACTURER) && ("C2105".equals(Build.MODEL) || "C2104".equals(Build.MODEL))) {
            return MEMORY_NOT_AVAILABLE;
        }

        long lowMemThreshold = -1L;
        String message = "getMemoryLowThresholdBytes: class not found!";

        try {
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
                Class<?> classDeviceStorageMonitorService = Class.forName(deviceStorageMonitorService);
                Constructor constructorDeviceStorageMonitorService = classDeviceStorageMonitorService.getConstructor(Context.class);
                Object newDeviceStorageMonitorServiceObject = constructorDeviceStorageMonitorService.newInstance(context);

                Method mGetMemoryLowThreshold = newDeviceStorageMonitorServiceObject.getClass().getDeclaredMethod(memoryLowThresholdMethod);
                lowMemThreshold = (Long) mGetMemoryLowThreshold.invoke(newDeviceStorageMonitorServiceObject);

            } else {
                StorageManager storageManager = (StorageManager) context.getSystemService(Context.STORAGE_SERVICE);

                Method mGetStorageLowBytes = storageManager.getClass().getDeclaredMethod(storageLowBytesMethod, File.class); //Gets the threshold for target path
                // The method is looked up with getDeclaredMethod, so it is made accessible before
                // it is invoked.
                mGetStorageLowBytes.setAccessible(true);
                lowMemThreshold = ((Long) mGetStorageLowBytes.invoke(storageManager, Environment.getDataDirectory()));
            }

        } catch (NoSuchMethodException e) {
            message = "getMemoryLowThresholdBytes: method does not exist!";
            Log.e(TAG, message, e);

        } catch (InstantiationException e) {
            message = "getMemoryLowThresholdBytes: cannot create new instance!";
            Log.e(TAG, message, e);

        } catch (IllegalAccessException e) {
            message = "getMemoryLowThresholdBytes: cannot access method!";
            Log.e(TAG, message, e);

        } catch (InvocationTargetException e) {
            message = "getMemoryLowThresholdBytes: cannot invoke method!";
            Log.e(TAG, message, e);

        } catch (ClassNotFoundException e) {
            Log.e(TAG, message, e);
        }
        Log.d(TAG, "lowMemThreshold: " + lowMemThreshold + " bytes");
        return lowMemThreshold;
    }

    /**
     * Gets the "mount" binder from ServiceManager, wraps it through the Stub's asInterface, and
     * asks for the volume list: with no arguments before M, and from M on with the package name
     * between two int arguments passed as 0. Elements that are not StorageVolume are logged and
     * skipped; returns null when the service returns null or any reflective step fails.
     */
    private ArrayList getVolumeListFromMountService() {
        Parcelable[] typedVolumeList = null;

        try {
            Class<?> sMClass = Class.forName("android.os.ServiceManager");
            Method sMGetServiceMethod = sMClass.getMethod("getService", String.class);
            Object remoteService = sMGetServiceMethod.invoke(null, "mount");

            Class<?> mountServiceStubClass = Class.forName("android.os.storage." + storageServiceInterface + "$Stub");
            Method asInterfaceMethod = mountServiceStubClass.getMethod("asInterface", IBinder.class);
            Object mountServiceObj = asInterfaceMethod.invoke(null, (IBinder) remoteService);

            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
                Method volumeListMethod = mountServiceObj.getClass().getMethod("getVolumeList");
                typedVolumeList = (Parcelable[]) volumeListMethod.invoke(mountServiceObj);
            } else {
                Method getVolumeListMethod = mountServiceObj.getClass().getMethod("getVolumeList", int.class, String.class, int.class);
                typedVolumeList = (Parcelable[]) getVolumeListMethod.invoke(mountServiceObj, 0, context.getPackageName(), 0);
            }
            ArrayList<StorageVolume> storageVolumes = null;
            if (typedVolumeList != null) {
                storageVolumes = new ArrayList<>(typedVolumeList.length);
                for (int i = 0; i < typedVolumeList.length; i++) {
                    try {
                        storageVolumes.add((StorageVolume) typedVolumeList[i]);
                    } catch (ClassCastException e) {
                        Log.e(TAG, "cannot cast to StorageVolume!", e);
                    }
                }
            }
            return storageVolumes;
        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getVolumeListFromMountService: class not found!", e);
        } catch (InvocationTargetException e) {
            Log.e(TAG, "getVolumeListFromMountService: invocation error!", e);
        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getVolumeListFromMountService: method not found!", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getVolumeListFromMountService: illegal access!", e);
        }
        return null;
    }

    /**
     * Returns null for a null input, otherwise one CelleStorageVolume per StorageVolume, in the
     * same order. Each model also costs StatFs calls and an isEqualToInternalStorage check, which
     * can create and delete probe files on the volume.
     */
    private ArrayList buildCelleVolumes(ArrayList<StorageVolume> volumes) {

        if (volumes == null) {
            return null;
        }

        ArrayList celleVolumes = new ArrayList<>(volumes.size());

        for (int i = 0; i < volumes.size(); i++) {

            CelleStorageVolume model = new CelleStorageVolume();
            StorageVolume volume = volumes.get(i);

            String state;
            // The private mState field is tried first; only when it yields null is the mount
            // service queried for the path's state.
            if ((state = getVolumeStateFromMember(volume)) == null) {
                state = getVolumeStateFromMountService(volume.getPath());
            }

            model.setState(state);
            model.setMountPoint(volume.getPath());
            model.setStorageDescription(getVolumeDescriptionFromId(volume));
            model.setPrimary(isVolumePrimary(volume));
            model.setEmulated(volume.isEmulated());

            final String methodName = "getMtpReserveSpace";
            int mtpReserveSpace = -1;
            long mtpReserveSpaceLong = -1L;
            // Reads the MTP reserve through the method first. Only a NoSuchMethodException switches to
            // reading the field. Any other throwable leaves the value at -1. A missing or
            // inaccessible field gives 0.
            try {
                mtpReserveSpace = (Integer) volume.getClass().getMethod(methodName).invoke(volume);
            } catch (Throwable t) {
                if (t instanceof NoSuchMethodException) {
                    Log.e(TAG, "error invoking method: \"" + methodName + "()\", using field instead");

                    String message = "cannot access field: \"" + mtpReserveFieldName + "\"!";
                    try {
                        Field mMtpReserveSpaceField = volume.getClass().getDeclaredField(mtpReserveFieldName);
                        mMtpReserveSpaceField.setAccessible(true);
                        Object mMtpReserveSpace = mMtpReserveSpaceField.get(volume);
                        if (mMtpReserveSpace instanceof Integer) {
                            mtpReserveSpace = (int) mMtpReserveSpace;
                        } else if (mMtpReserveSpace instanceof Long) {
                            mtpReserveSpaceLong = (long) mMtpReserveSpace;
                        }

                    } catch (NoSuchFieldException e) {
                        message = "no such field: \"" + mtpReserveFieldName + "\"!";
                        Log.e(TAG, message, e);
                        mtpReserveSpace = 0;

                    } catch (IllegalAccessException e) {
                        Log.e(TAG, message, e);
                        mtpReserveSpace = 0;
                    }
                }
            }
            // A Long field value is used only when positive and is narrowed to int: a Long 50
            // becomes 50, while a Long 0 leaves the reserve at -1; an Integer field value was
            // already stored directly.
            if (mtpReserveSpaceLong > 0) {
                mtpReserveSpace = (int) mtpReserveSpaceLong;
            }
            model.setMtpReserve(mtpReserveSpace);

            model.setRemovable(volume.isRemovable());
            model.setAllowMassStorage(volume.allowMassStorage());
            model.setMaxFileSize(volume.getMaxFileSize());

            // set total / available sizes
            model.setTotalSize(computeTotalVolumeSize(volume.getPath()));
            // Both sizes can be -2 when StatFs fails, which the selectors then exclude with their
            // positive-size test.
            model.setAvailableSize(computeAvailableVolumeSize(volume.getPath()));

            // get online state
            model.setOnline(isMounted(state));

            // set subsystem
            model.setSubSystem(getVolumeSubSystem(volume));

            // check if external = internal
            model.setInternalEqualsExternal(isEqualToInternalStorage(model));

            celleVolumes.add(model);
        }

        return celleVolumes;
    }

    /**
     * Returns the private mState value, or null when the field is missing or inaccessible.
     */
    private String getVolumeStateFromMember(StorageVolume volume) {
        String state = null;

        try {
            Field mStateField = volume.getClass().getDeclaredField("mState");
            mStateField.setAccessible(true);
            state = (String) mStateField.get(volume);

        } catch (NoSuchFieldException e) {
            Log.e(TAG, "getVolumeStateFromMember: no such field!", e);
        } catch (IllegalAccessException e) {
            Log.e(TAG, "getVolumeStateFromMember: cannot access 'mState' field!", e);
        }

        return state;
    }

    /**
     * Returns the state that the mount service's getVolumeState reports for the path, or "unknown"
     * when any reflective step fails.
     */
    String getVolumeStateFromMountService(String path) {
        String state = "unknown";
        try {
            Class<?> serviceManager = Class.forName("android.os.ServiceManager");
            Method getService_method = serviceManager.getMethod("getService", String.class);
            Object mountServiceObj = getService_method.invoke(null, "mount");

            Class<?> mountService_stub = Class.forName("android.os.storage.IMountService$Stub");
            Method asInterface_method = mountService_stub.getMethod("asInterface", IBinder.class);
            Object sMountService = asInterface_method.invoke(null, (IBinder) mountServiceObj);

            Class<?> mountServiceClass = sMountService.getClass();
            Method getVolumeStateMethod = mountServiceClass.getMethod("getVolumeState", String.class);

            state = (String) getVolumeStateMethod.invoke(sMountService, path);

        } catch (ClassNotFoundException e) {
            Log.e(TAG, "getVolumeStateFromMountService: class cast error!", e);

        } catch (InvocationTargetException e) {
            Log.e(TAG, "getVolumeStateFromMountService: invocation error!", e);

        } catch (NoSuchMethodException e) {
            Log.e(TAG, "getVolumeStateFromMountService: no such method error!", e);

        } catch (IllegalAccessException e) {
            Log.e(TAG, "getVolumeStateFromMountService: illegal access error!", e);
        }
        return state;
    }

    /**
     * String.valueOf turns a null field value into the text "null"; any exception keeps the
     * "unknown" default.
     */
    private String getVolumeSubSystem(StorageVolume storageVolume) {
        String subSystem = defaultSubSystem;

        try {
            Field mSubSystem_field = storageVolume.getClass().getDeclaredField("mSubSystem");
            mSubSystem_field.setAccessible(true);
            subSystem = String.valueOf(mSubSystem_field.get(storageVolume));

        } catch (Exception e) {
            Log.d(TAG, "field \"mSubSystem\" does not exist!");
        }
        return subSystem;
    }

    /**
     * Reads the private mDescription and, when it starts with the resource prefix, keeps only the
     * text after its last slash; a missing or inaccessible field, or an index error, gives
     * "unknown".
     */
    private String getVolumeDescriptionFromMember(StorageVolume storageVolume) {
        String message = "getVolumeDescriptionFromMember: cannot substring!";
        try {
            Field mDescriptionField = storageVolume.getClass().getDeclaredField("mDescription");
            mDescriptionField.setAccessible(true);

            String description = (String) mDescriptionField.get(storageVolume);
            if (description.startsWith(stringResourcePrefix)) {
                description = description.substring(description.lastIndexOf("/") + 1);
            }
            return description;

        } catch (NoSuchFieldException e) {
            message = "getVolumeDescriptionFromMember: no such field!";
            Log.e(TAG, message, e);

        } catch (IllegalAccessException e) {
            message = "getVolumeDescriptionFromMember: cannot access 'mDescription' field!";
            Log.e(TAG, message, e);

        } catch (IndexOutOfBoundsException e) {
            Log.e(TAG, message, e);
        }

        return defaultDescription;
    }

    /**
     * Resolves the private mDescriptionId through this app's resources. Only a missing field falls
     * back to mDescription; an inaccessible field or an id not found in the resources gives
     * "unknown".
     */
    private String getVolumeDescriptionFromId(StorageVolume storageVolume) {
        String message = "getVolumeDescriptionFromId: cannot find descriptionId!";
        try {
            Field descriptionId_field = storageVolume.getClass().getDeclaredField("mDescriptionId");
            descriptionId_field.setAccessible(true);
            Integer descriptionId = (Integer) descriptionId_field.get(storageVolume);

            return context.getResources().getString(descriptionId);

        } catch (NoSuchFieldException e) {
            message = "getVolumeDescriptionFromId: no such field!";
            Log.e(TAG, message, e);
            return getVolumeDescriptionFromMember(storageVolume);

        } catch (IllegalAccessException e) {
            message = "getVolumeDescriptionFromId: cannot access 'mDescriptionId' field!";
            Log.e(TAG, message, e);

        } catch (Resources.NotFoundException e) {
            Log.e(TAG, message, e);
        }
        return defaultDescription;
    }

    /**
     * Reads the private mPrimary flag; if the field is missing or inaccessible the answer comes
     * from comparing storage ids instead.
     */
    private boolean isVolumePrimary(StorageVolume storageVolume) {
        Field field;
        String message = "isVolumePrimary: cannot access field!";
        try {
            field = storageVolume.getClass().getDeclaredField("mPrimary");
            field.setAccessible(true);
            return (Boolean) field.get(storageVolume);

        } catch (NoSuchFieldException e) {
            message = "isVolumePrimary: no such field 'mPrimary'";
            Log.e(TAG, message, e);

        } catch (IllegalAccessException e) {
            Log.e(TAG, message, e);
        }

        return tryGetPrimaryFromStorageId(storageVolume);
    }

    /**
     * True only when the private mStorageId equals primaryStorageId; a missing or inaccessible
     * field gives false.
     */
    private boolean tryGetPrimaryFromStorageId(StorageVolume storageVolume) {
        boolean isPrimary = false;
        String message = "isVolumePrimary: cannot access field!";
        try {
            Field mStorageId = storageVolume.getClass().getDeclaredField("mStorageId");
            mStorageId.setAccessible(true);

            Integer storageId = (Integer) mStorageId.get(storageVolume);
            if (primaryStorageId.equals(storageId)) {
                isPrimary = true;
            }
        } catch (NoSuchFieldException e) {
            message = "tryGetPrimaryFromStorageId: no such field 'mStorageId'";
            Log.e(TAG, message, e);

        } catch (IllegalAccessException e) {
            Log.e(TAG, message, e);
        }
        return isPrimary;
    }

    /**
     * Total size of /system from df, in kilobytes rather than the bytes used elsewhere here, or 0
     * when the df line cannot be parsed into an element.
     */
    public long getSystemPartitionSize() {
        DFHelper.DFElement dfElement;
        dfElement = DFHelper.extractElementFromDFLine(DFHelper.parseDFCMDLine("/system"));
        if (dfElement != null) {
            return dfElement.totalSpaceKB;
        }
        return 0;
    }

    /**
     * Same rule as getAvailableInternalMemorySize: -1 without a mounted non-removable volume,
     * otherwise the total bytes of the data directory.
     */
    public long getTotalInternalMemorySize() {
        if (getPrimaryNonRemovableExtStorageVolume(true) == null) {
            return -1L;
        }
        String internalStorage = Environment.getDataDirectory().getPath();
        return computeTotalVolumeSize(internalStorage);
    }

    /**
     * Prefers a non-removable volume, mounted or not according to onlyMounted, and falls back to a
     * mounted SD card; null if neither exists.
     */
    public CelleStorageVolume getMostSuitableStorageVolume(boolean onlyMounted) {
        CelleStorageVolume storageVolume = getPrimaryNonRemovableExtStorageVolume(onlyMounted);
        if (storageVolume == null) {
            storageVolume = getSDCardStorageVolume();
        }
        return storageVolume;
    }

    /**
     * Returns the first non-removable volume with a positive total size, so failed StatFs results
     * of -2 are skipped; with mountedIsRequired its state must also equal "mounted" ignoring case,
     * and later mounted volumes are still found when an earlier one is not mounted.
     */
    public CelleStorageVolume getPrimaryNonRemovableExtStorageVolume(boolean mountedIsRequired) {
        ArrayList<CelleStorageVolume> volumes;
        CelleStorageVolume primaryVolume = null;
        if ((volumes = getVolumeList()) != null && !volumes.isEmpty()) {
            for (int i = 0; i < volumes.size(); i++) {
                CelleStorageVolume volume = volumes.get(i);
                if (!volume.isRemovable() && volume.getTotalSize() > 0) {
                    if (mountedIsRequired) {
                        if (volume.getState().equalsIgnoreCase(Environment.MEDIA_MOUNTED)) {
                            primaryVolume = volume;
                            break;
                        }
                    } else {
                        primaryVolume = volume;
                        break;
                    }
                }
            }
        }
        return primaryVolume;
    }

    /**
     * Returns the first volume that is removable, not emulated, of positive size, in state
     * "mounted" (compared case-sensitively here) and whose mount point appears in df output; null
     * if none qualifies.
     */
    public CelleStorageVolume getSDCardStorageVolume() {
        ArrayList<CelleStorageVolume> volumes;
        CelleStorageVolume sdCardVolume = null;
        if ((volumes = getVolumeList()) != null && !volumes.isEmpty()) {
            for (int i = 0; i < volumes.size(); i++) {
                CelleStorageVolume volume = volumes.get(i);
                if (volume.isRemovable() && !volume.isEmulated() && volume.getTotalSize() > 0) {
                    if (volume.getState().equals(Environment.MEDIA_MOUNTED) && DFHelper.isMountPointInDF(volume.getMountPoint())) {
                        sdCardVolume = volume;
                        break;
                    }
                }
            }
        }
        return sdCardVolume;
    }

    /**
     * Path of the public DCIM directory on primary external storage, or null if the platform
     * returns no directory.
     */
    public String getStoragePublicDCIMDirectory() {
        String dcimPublicDirPath = null;
        File dcimPublicDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        if (dcimPublicDir != null) {
            dcimPublicDirPath = dcimPublicDir.getPath();
        }
        return dcimPublicDirPath;
    }

    /**
     * Above API 14 the list comes from the mount service and buildCelleVolumes; otherwise a new
     * StorageVolumeScanner reads it. Nothing is cached, so every call repeats the reflection, the
     * StatFs calls and the probe writes.
     */
    public ArrayList getVolumeList() {
        ArrayList storageVolumes = null;

        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            Log.d(TAG, "getVolumeList: api > 4.0, using new implementation");
            storageVolumes = getVolumeListFromMountService();
            storageVolumes = buildCelleVolumes(storageVolumes);

        } else {
            Log.d(TAG, "getVolumeList: api < 4.0, using old implementation");
            legacyVolumeReader = new StorageVolumeScanner(this);
            storageVolumes = legacyVolumeReader.getVolumes();
        }

        return storageVolumes;
    }

    /**
     * Decides whether a volume's mount point really sits on the internal data partition. An
     * unwritable mount point returns false without caching; then a cached answer is used; then
     * matching df entries for /data and the mount point count as internal; otherwise a small file
     * is written and the free-space losses of both partitions are compared.
     */
    public boolean isEqualToInternalStorage(CelleStorageVolume extStorage) {

        // check if can create file at provided path
        if (!TextUtils.isEmpty(extStorage.getMountPoint())) {
            if (!canCreateFileAtPath(extStorage.getMountPoint())) {
                Log.d(TAG, "checkIfExternalStorageIsInFactInternalStorage: cannot create file at: " + extStorage.getMountPoint() + ", continuing to next storage volume.");
                return false;
            }
        }

        Boolean result = false;
        // The cache is consulted only after the writability probe, so a cached volume is still
        // probed on every call.
        if (internalStorageCache.containsKey(extStorage.getMountPoint())) {
            result = (Boolean) internalStorageCache.get(extStorage.getMountPoint());

            Log.d(TAG, "already defined " + extStorage.getMountPoint() + " - is internal: " + result);

            return result;
        }

        DFHelper.DFElement internalPartitionDFElement = DFHelper.extractElementFromDFLine(DFHelper.parseDFCMDLine("/data"));
        DFHelper.DFElement externalPartitionDFElement = DFHelper.extractElementFromDFLine(DFHelper.parseDFCMDLine(extStorage.getMountPoint()));
        // Both df entries must parse and be equal; a failed parse on either side falls through to
        // the write test.
        boolean areEqual = internalPartitionDFElement != null && externalPartitionDFElement != null && internalPartitionDFElement.equals(externalPartitionDFElement);
        if (areEqual) {
            Log.d(TAG, extStorage.getMountPoint() + " is internal (df)");
            internalStorageCache.put(extStorage.getMountPoint(), true);
            return true;
        } else {
            Log.d(TAG, "check if internal: " + extStorage.getMountPoint());
        }

        // write a small file and compare how much free space each partition lost
        try {
            long internal = computeAvailableVolumeSize(Environment.getDataDirectory().getPath());
            long external = computeAvailableVolumeSize(extStorage.getMountPoint());

            File test = new File(extStorage.getMountPoint(), testFilePrefix + System.currentTimeMillis() + ".txt");
            // The stream is opened outside the inner try, so a failure to open goes straight to
            // the outer catch and nothing is cached.
            OutputStream os = new FileOutputStream(test);

            byte data[] = {1, 2, 3, 4, 5, 6, 7, 8, 9};
            try {
                os.write(data);
                os.flush();
            } catch (IOException e) {
                // On a failed write the probe file is deleted and the error is rethrown to the
                // outer catch, while the finally block still closes the stream.
                test.delete();
                throw e;
            } finally {
                os.close();
            }

            long internalAfterWrite = computeAvailableVolumeSize(Environment.getDataDirectory().getPath());
            long externalAfterWrite = computeAvailableVolumeSize(extStorage.getMountPoint());

            long deltaInternal = internal - internalAfterWrite;
            long deltaExternal = external - externalAfterWrite;

            // Equal losses, including both zero, count as internal: /data losing 4,096 bytes while
            // the volume loses 0 means separate partitions, while both losing 4,096 bytes means
            // the same one.
            if (deltaInternal != deltaExternal) {
                internalStorageCache.put(extStorage.getMountPoint(), false);
                Log.d(TAG, extStorage.getMountPoint() + " is not internal");
                result = false;
            } else {
                internalStorageCache.put(extStorage.getMountPoint(), true);
                result = true;
                Log.d(TAG, extStorage.getMountPoint() + " is internal");
            }

            // The probe is deleted only after both measurements, so the blocks it occupies are
            // included in the deltas.
            test.delete();
        } catch (Exception e) {
            Log.e(TAG, "checkIfExternalStorageIsInFactInternalStorage: error!", e);
        }

        return result;
    }

    /**
     * Null-tolerant, case-insensitive comparison with Environment.MEDIA_MOUNTED.
     */
    private boolean isMounted(String state) {
        return state != null && state.equalsIgnoreCase(Environment.MEDIA_MOUNTED);
    }
}

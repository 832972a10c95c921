package com.dordefen.cellepack.storage;

/**
 * One storage volume as StorageUtil and StorageVolumeScanner describe it. Sizes are in bytes.
 */
public class CelleStorageVolume {

    private String state;
    private String mountPoint;
    private String storageDescription;
    private boolean primary;
    private boolean emulated;
    private int mtpReserve;
    /**
     * A volume counts as removable until a source says otherwise (vold "nonremovable", a FUSE
     * mount, a device quirk).
     */
    private boolean removable = true;
    private boolean allowMassStorage;
    private long maxFileSize;
    private long totalSize;
    private long availableSize;
    private boolean online;
    private String subSystem;
    private boolean internalEqualsExternal;

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getMountPoint() {
        return mountPoint;
    }

    public void setMountPoint(String mountPoint) {
        this.mountPoint = mountPoint;
    }

    public void setStorageDescription(String storageDescription) {
        this.storageDescription = storageDescription;
    }

    public void setPrimary(boolean primary) {
        this.primary = primary;
    }

    public boolean isEmulated() {
        return emulated;
    }

    public void setEmulated(boolean emulated) {
        this.emulated = emulated;
    }

    public void setMtpReserve(int mtpReserve) {
        this.mtpReserve = mtpReserve;
    }

    public boolean isRemovable() {
        return removable;
    }

    public void setRemovable(boolean removable) {
        this.removable = removable;
    }

    public void setAllowMassStorage(boolean allowMassStorage) {
        this.allowMassStorage = allowMassStorage;
    }

    public void setMaxFileSize(long maxFileSize) {
        this.maxFileSize = maxFileSize;
    }

    public long getTotalSize() {
        return totalSize;
    }

    public void setTotalSize(long totalSize) {
        this.totalSize = totalSize;
    }

    public long getAvailableSize() {
        return availableSize;
    }

    public void setAvailableSize(long availableSize) {
        this.availableSize = availableSize;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }

    public void setSubSystem(String subSystem) {
        this.subSystem = subSystem;
    }

    public void setInternalEqualsExternal(boolean internalEqualsExternal) {
        this.internalEqualsExternal = internalEqualsExternal;
    }
}

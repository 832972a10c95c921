package com.fendevex.diagnostics.sdk.businessEntities.action.events;

/**
 * Plain mutable holder. A firstInstallTime or apkModifiedTime of -1 means not set, and the
 * strings start empty except md5, which starts null.
 */
public class EventSnapshot {
    public String name = "";
    public String md5;
    public String packageName = "";
    public String versionName = "";
    public boolean isSystem;
    public long totalSize;
    public long cacheSize;
    public long firstInstallTime = -1L;
    public long apkModifiedTime = -1L;
    public int uid;
    public long dataAndCacheSize;
    public boolean canBeDisabled;
}

package com.fendevex.diagnostics.sdk.businessEntities.action.events;

/**
 * One running process of an installed application: ids, CPU use in percent and dirty memory in kB.
 * privateMemoryUsage and sharedMemoryUsage hold the same values as privateMemory and sharedMemory.
 */
public class ProcessInfo {

    public String name;
    public int pid;
    public String uid;
    public int cpuUsage;
    public int privateMemory;
    public int sharedMemory;
    public int privateMemoryUsage;
    public int sharedMemoryUsage;
    public boolean isSystem;

    public ProcessInfo(int pid, String uid, int cpuUsage, int privateMemory, int sharedMemory, String name, boolean isSystem) {
        this.pid = pid;
        this.uid = uid;
        this.cpuUsage = cpuUsage;
        this.privateMemory = privateMemory;
        this.sharedMemory = sharedMemory;
        this.privateMemoryUsage = privateMemory;
        this.sharedMemoryUsage = sharedMemory;
        this.name = name;
        this.isSystem = isSystem;
    }
}

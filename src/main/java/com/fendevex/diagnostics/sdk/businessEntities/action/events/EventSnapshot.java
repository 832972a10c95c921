package com.fendevex.diagnostics.sdk.businessEntities.action.events;

/**
 * Plain mutable holder. A startTime or endTime of -1 means not set, and the strings start empty
 * except state, which starts null.
 */
public class EventSnapshot {
    public String name = "";
    public String state;
    public String label = "";
    public String path = "";
    public boolean foreground;
    public long rxBytes;
    public long txBytes;
    public long startTime = -1L;
    public long endTime = -1L;
    public int count;
    public long duration;
    public boolean charging;
}

/*
 * Plain mutable holder of wifi, mobile, other and total traffic counts.
 */
package com.fendevex.diagnostics.sdk.businessEntities.action.counters;

public class TrafficCounters {
    public int wifi;
    public int mobile;
    public int other;
    public int total = 0;
}

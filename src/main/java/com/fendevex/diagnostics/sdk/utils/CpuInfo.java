/*
 * Reports how many processors the Java runtime says are available.
 */
package com.fendevex.diagnostics.sdk.utils;

public class CpuInfo {

    public static int getProcessorCount() {
        return Runtime.getRuntime().availableProcessors();
    }
}

/*
 * Holds an int start and end, both defaulting to Integer.MIN_VALUE.
 */
package com.fendevex.diagnostics.sdk.businessEntities;

public class IntRange {

    public int start = Integer.MIN_VALUE;

    public int end = Integer.MIN_VALUE;
}

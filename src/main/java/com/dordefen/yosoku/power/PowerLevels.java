/*
 * Five signal-level indexes, 0 to 4. PowerProfileCollection uses only the length of this array.
 */
package com.dordefen.yosoku.power;

public class PowerLevels {

    public static final int[] levels = {0,1,2,3,4};


}

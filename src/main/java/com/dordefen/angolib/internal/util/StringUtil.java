/*
 * Checks that each string in an array is non-null and non-empty.
 */
package com.dordefen.angolib.internal.util;

import android.annotation.TargetApi;
import android.os.Build;

public class StringUtil {
    @TargetApi(Build.VERSION_CODES.GINGERBREAD)
    public static boolean areAllStringsNonEmpty(String[] strs){
        boolean rtn = true;

        // The loop stops at the first failing entry; an empty array yields true and a null array
        // throws NullPointerException.
        for(int i = 0; rtn && i < strs.length; i++){
            rtn &= strs[i] != null && !strs[i].isEmpty();
        }

        return rtn;
    }
}

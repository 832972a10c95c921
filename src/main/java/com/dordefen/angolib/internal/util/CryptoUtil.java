/*
 * Shared helper created on first use, where double-checked locking on the volatile field builds a
 * single instance across threads.
 */
package com.dordefen.angolib.internal.util;

public class CryptoUtil {
    private static volatile CryptoUtil instance;

    public static CryptoUtil getInstance() {
        if (instance == null) {
            synchronized (CryptoUtil.class) {
                if (instance == null) {
                    instance = new CryptoUtil();
                }
            }
        }

        return instance;
    }

    // Number of bits needed to represent v
    public int log2(int v) {
        // For example, 16 gives 32 - 27 = 5, and 0 gives 0.
        return Integer.SIZE - Integer.numberOfLeadingZeros(v);
    }
}

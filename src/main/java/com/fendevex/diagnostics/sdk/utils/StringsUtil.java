/*
 * Provides string helpers through a lazily created singleton: a blank check, a null fallback that
 * also treats the text "null" as missing, an uppercase hex MD5 digest and a decimal-format test.
 */
package com.fendevex.diagnostics.sdk.utils;

import com.dordefen.bonsai.Bonsai;

import java.security.MessageDigest;

/**
 * This class contains string related utilities
 *
 */
public class StringsUtil {

    /**
     * Being volatile, together with the double-checked lock in getInstance, ensures that a thread
     * seeing a non-null reference sees a fully built instance.
     */
    private static volatile StringsUtil sInstance;

    private StringsUtil() {

    }

    public static StringsUtil getInstance() {
        if (sInstance == null) {
            synchronized(StringsUtil.class) {
                if(sInstance == null) {
                    sInstance = new StringsUtil();
                }
            }
        }
        return sInstance;
    }

    public boolean isNullOrEmpty(String inStr) {
        if (inStr == null) {
            return true;
        }
        // Whitespace-only input counts as empty; for example, "  " gives true.
        return inStr.trim().equals("");
    }

    public String valueOrDefault(final String value, final String defaultValue) {
        // The check ignores case, so "NULL" and "Null" also fall back to defaultValue.
        return (value != null && !value.equalsIgnoreCase("null")) ? value
                : defaultValue;
    }

    /**
     *
     * @param source
     * @return the MD5 hash value for the argument
     */
    public String computeMD5Hash(String source) {
        // On any exception, including a null source, this returns whatever was appended so far,
        // usually "".
        StringBuffer sb = new StringBuffer();

        try {
            MessageDigest md5 = MessageDigest
                    .getInstance("MD5");
            md5.update(source.getBytes());
            byte[] digest = md5.digest();

            String hex = "";
            for (int i = 0; i < digest.length; i++) {
                // Masking with 0xFF turns a negative byte into 0..255, and padding keeps two
                // digits, so 0x0A becomes "0A" and the 16-byte MD5 gives 32 characters.
                hex = Integer.toHexString(0xFF & digest[i]);
                hex = hex.toUpperCase();

                if (hex.length() < 2) {
                    hex = "0" + hex;
                }
                sb.append(hex);

            }
        } catch (Exception e) {
            Bonsai.e("StringsUtil", "error", e);
        }

        return sb.toString();
    }

    public boolean isNumeric(String str) {
        // Accepts an optional sign, optional digits, at most one dot and at least one final digit.
        // So "-1.5" and ".5" match, while "1." and "1e3" do not; a null str throws.
        return str.matches("[-+]?\\d*\\.?\\d+");
    }

}

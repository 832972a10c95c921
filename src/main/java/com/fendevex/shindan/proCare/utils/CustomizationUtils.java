package com.fendevex.shindan.proCare.utils;

import android.content.Context;
import android.graphics.Typeface;

import com.dordefen.bonsai.Bonsai;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Helpers for the customization (branding) data and the bundled assets.
 */
public class CustomizationUtils {

    private static final String tag = "CustomizationUtils";

    /**
     * Returns the UTF-8 text of an asset file, or null when it can't be read.
     */
    public static String readAssetText(Context context, String fileName) {
        InputStream input = null;
        try {
            input = context.getAssets().open(fileName);
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int count;
            while ((count = input.read(buffer)) != -1) {
                output.write(buffer, 0, count);
            }
            return output.toString("UTF-8");
        } catch (IOException e) {
            Bonsai.e(tag, "unable to read asset " + fileName, e);
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException ignored) {
                }
            }
        }
    }

    /**
     * "ff8800" or "#FF8800" become "#FF8800".
     */
    public static String normalizeHexColor(String hex) {
        if (hex == null) {
            return null;
        }
        String value = hex.trim().toUpperCase();
        return value.startsWith("#") ? value : "#" + value;
    }

    /**
     * The index-th dot-separated part of a key ("branding.textStyle.default.size", 2 gives
     * "default"), or "" when the key has fewer parts.
     */
    public static String getDotSegment(String key, int index) {
        String[] parts = key.split("\\.");
        return index < parts.length ? parts[index] : "";
    }

    /**
     * A font weight name ("bold", "italic", "bold_italic"/"bolditalic", else normal) as a Typeface
     * style.
     */
    public static int parseFontStyle(String weight) {
        String value = weight == null ? "" : weight.trim().toLowerCase().replace("_", "").replace(" ", "");
        switch (value) {
            case "bold":
                return Typeface.BOLD;
            case "italic":
                return Typeface.ITALIC;
            case "bolditalic":
                return Typeface.BOLD_ITALIC;
            default:
                return Typeface.NORMAL;
        }
    }

    public static int[] intTriple(int first, int second, int third) {
        return new int[]{first, second, third};
    }
}

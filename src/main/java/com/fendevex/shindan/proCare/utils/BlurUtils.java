package com.fendevex.shindan.proCare.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.ViewGroup;

/**
 * Takes a blurred snapshot of a view group, laid behind dialogs and the login form.
 */
public final class BlurUtils {

    private static final int SCALE = 8;

    private BlurUtils() {
    }

    /**
     * Draws the view into a bitmap an eighth of its size and scales it back up, which blurs it.
     * A view that has not been laid out yet gives a one-pixel bitmap.
     */
    public static Bitmap blurView(ViewGroup view, Context context) {
        int width = Math.max(1, view.getWidth() / SCALE);
        int height = Math.max(1, view.getHeight() / SCALE);
        Bitmap small = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(small);
        canvas.scale(1f / SCALE, 1f / SCALE);
        view.draw(canvas);
        return Bitmap.createScaledBitmap(small, Math.max(1, view.getWidth()), Math.max(1, view.getHeight()), true);
    }
}

package com.fendevex.shindan.proCare.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.widget.ImageView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code of a text into an image view, off the main thread.
 */
public final class QrCodeUtils {

    private static final int DEFAULT_SIZE = 256;

    private QrCodeUtils() {
    }

    /**
     * Encodes the text at the given size (a size of 0, as before layout, takes a default) with the
     * given quiet-zone margin and colours, and shows it in the view when done.
     */
    public static void showQrCodeAsync(final ImageView view, final String text, final int width, final int height,
                                       final int margin, final int color, final int background) {
        if (text == null || text.isEmpty()) {
            return;
        }
        new AsyncTask<Void, Void, Bitmap>() {
            @Override
            protected Bitmap doInBackground(Void... params) {
                try {
                    return encode(text, width > 0 ? width : DEFAULT_SIZE, height > 0 ? height : DEFAULT_SIZE, margin, color, background);
                } catch (WriterException e) {
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Bitmap bitmap) {
                if (bitmap != null) {
                    view.setImageBitmap(bitmap);
                }
            }
        }.execute();
    }

    static Bitmap encode(String text, int width, int height, int margin, int color, int background) throws WriterException {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.MARGIN, margin);
        BitMatrix matrix = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, width, height, hints);
        int[] pixels = new int[matrix.getWidth() * matrix.getHeight()];
        for (int y = 0; y < matrix.getHeight(); y++) {
            for (int x = 0; x < matrix.getWidth(); x++) {
                pixels[y * matrix.getWidth() + x] = matrix.get(x, y) ? color : background;
            }
        }
        return Bitmap.createBitmap(pixels, matrix.getWidth(), matrix.getHeight(), Bitmap.Config.ARGB_8888);
    }
}

/*
 * Shows a round touch ring as a square view whose side comes from the width spec, defaulting to
 * 100 dp. Each measure first picks gradient stops for ringDrawable by diameter and applies them.
 * It then renders the drawable into ringBitmap, which onDraw copies before the ImageButton
 * drawing. Larger diameters get fewer stops after the transparent first one, so transparency
 * covers a greater share of the gradient.
 */
package cmc.com.ensoview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.os.Build;
import android.util.TypedValue;
import android.widget.ImageButton;

public class CustomFingerTouch extends ImageButton {

    private Bitmap ringBitmap;

    private Drawable ringDrawable;

    private int ringColor;

    private void setLayoutAppearance(int size) {
        ringBitmap = renderDrawable(ringDrawable, size);
    }

    private int[] ringColors;

    private void applyRingColors() {
        GradientDrawable ring = (GradientDrawable) ringDrawable;

        // Below API 16 the stops are not applied and the drawable keeps its previous colors.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            ring.setColors(ringColors);
        }
    }

    public Bitmap renderDrawable(Drawable ringDrawable, int size) {
        Bitmap sourceBitmap = Bitmap.createBitmap(Math.max(1, size), Math.max(1, size), Bitmap.Config.ARGB_4444);
        Canvas sourceCanvas = new Canvas(sourceBitmap);
        ringDrawable.setBounds(0,0, size,size);
        ringDrawable.draw(sourceCanvas);
        return sourceBitmap;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int minw = dpToPx(100);
        int minh = dpToPx(100);

        // Widthは Measure Specから計算
        // The diameter comes from the width spec only. The height spec is not used, and
        // the view is always measured square.
        int diameter = resolveSize(minw, widthMeasureSpec);

        // Must precede setLayoutAppearance so the bitmap is rendered with the stops for this
        // diameter.
        updateRingColors(diameter);

        setLayoutAppearance(diameter);

        setMeasuredDimension(diameter, diameter);
    }

    /**
     * @param ringSize Size of image in pixels
     */
    private void updateRingColors(int ringSize) {

        // At density 2 the thresholds are 200, 400, 600 and 800 px, so a 500 px ring takes the
        // three-stop branch of transparent, ringColor, ringColor. The stops are spread evenly
        // along the gradient.
        int sizeThresholdMin = dpToPx(100);
        int sizeThresholdOne = dpToPx(200);
        int sizeThresholdTwo = dpToPx(300);
        int sizeThresholdThree = dpToPx(400);

        // 0x00FFFFFF is fully transparent white
        if (ringSize < sizeThresholdMin) {
            ringColors = new int[]{ 0x00FFFFFF, ringColor, ringColor, ringColor, ringColor };
        }
        else if (ringSize >= sizeThresholdMin && ringSize < sizeThresholdOne) {
            ringColors = new int[]{ 0x00FFFFFF, ringColor, ringColor, ringColor };
        }
        else if (ringSize >= sizeThresholdOne && ringSize < sizeThresholdTwo) {
            ringColors = new int[]{ 0x00FFFFFF, ringColor, ringColor };
        }
        else if (ringSize >= sizeThresholdTwo && ringSize < sizeThresholdThree) {
            ringColors = new int[]{ 0x00FFFFFF, toTranslucent(ringColor), ringColor };
        }
        else if (ringSize >= sizeThresholdThree) {
            ringColors = new int[]{ 0x00FFFFFF, 0x00FFFFFF, ringColor };
        }

        applyRingColors();
    }

    /**
     * Any background passed in is dropped, so nothing is painted behind the ring bitmap.
     */
    @Override public void setBackground(Drawable background) {
        super.setBackground(null);
    }

    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics()  );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        canvas.drawBitmap(ringBitmap, 0, 0, paint);
        super.onDraw(canvas);
    }

    /**
     * Alpha 0x44 is 68 of 255. Because & binds before |, 0xFF3366CC becomes 0x443366CC.
     */
    private int toTranslucent(int ringColorInt) {
        // Keep the RGB part and replace the alpha with 0x44
        return ringColorInt & 0xFFFFFF | 0x44000000;
    }

    protected CustomFingerTouch() {
        super(null);
    }
}

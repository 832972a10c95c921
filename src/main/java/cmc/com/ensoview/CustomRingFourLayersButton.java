/*
 * Renders a round button face from the layers array into a square bitmap whose side is the
 * measured width. onMeasure resolves width and height independently, defaulting to 200x200 dp.
 * Only the width feeds setLayoutAppearance, which sets unitSize, insets layers 1 to 3 and paints
 * the stack into layerBitmap. onDraw copies that bitmap to the top-left corner before
 * super.onDraw, so a height that differs from the width leaves the face at the top or running past
 * the bottom. The color setters retint layers[2] and request layout to get the bitmap re-rendered.
 */
package cmc.com.ensoview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

public class CustomRingFourLayersButton extends ColorImageButton {

    private int unitSize;

    /**
     * Layers 1 to 3 get insets; index 2 is the one the color setters retint.
     */
    private Drawable[] layers;

    private Bitmap layerBitmap;

    @Override
    public void setInnerColorDisable(int colorDisable) {
        this.disableColor = colorDisable;
        ((GradientDrawable) layers[2]).setColor(this.disableColor);
        invalidate();
        // onDraw reads the cached bitmap, so the new color appears only after the measure pass
        // that requestLayout schedules.
        requestLayout();
    }

    @Override
    public void setInnerColor(int colorInner) {
        this.innerColor = colorInner;
        ((GradientDrawable) layers[2]).setColor(this.innerColor);
        invalidate();
        requestLayout();
    }

    public Bitmap createLayerBitmap(LayerDrawable layerBackground, int size) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size), Math.max(1, size), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
        // The drawing is a size-by-size square, and the bitmap takes the same size.
        layerBackground.setBounds(0,0, size,size);
        layerBackground.draw(canvas);
        return bitmap;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int minw = dpToPx(200);
        int minh = dpToPx(200);

        // Widthは Measure Specから計算
        // EXACTLY is honoured, AT_MOST caps the 200x200 dp default and UNSPECIFIED takes it.
        int width = resolveSize(minw, widthMeasureSpec);

        int height = resolveSize(minh, heightMeasureSpec);

        setLayoutAppearance(width);

        setMeasuredDimension(width, height);
    }

    private void setLayoutAppearance(int size) {
        int numberOfIntervalsInWidth = Math.max(1, size / 3);
        // Size 600 gives 200 intervals and unitSize 3, and every size of 9 or more gives 3. Sizes
        // 0 to 2 use a single interval.
        unitSize = size / numberOfIntervalsInWidth;
        LayerDrawable layerBackground = buildLayers(getLayerSizes());
        layerBitmap = createLayerBitmap(layerBackground, size);
    }

    private LayerDrawable buildLayers(int[] layerSizes) {
        LayerDrawable layerBackground = new LayerDrawable(layers);

        // With unitSize 3 at density 2 the insets are 6, 12 and 12 px, so in a 600 px square layer
        // 1 spans 588 px and layers 2 and 3 span 576 px.
        layerBackground.setLayerInset(1,  layerSizes[0], layerSizes[0], layerSizes[0], layerSizes[0]);
        layerBackground.setLayerInset(2,  layerSizes[1], layerSizes[1], layerSizes[1], layerSizes[1]);
        layerBackground.setLayerInset(3,  layerSizes[2], layerSizes[2], layerSizes[2], layerSizes[2]);

        return layerBackground;
    }

    private int[] getLayerSizes() {
        int[] layerSizes = new int[4];
        layerSizes[0] = dpToPx(unitSize);
        layerSizes[1] = dpToPx(2.0f * unitSize);
        layerSizes[2] = dpToPx(2.0f * unitSize);
        layerSizes[3] = dpToPx(2.0f * unitSize);
        return layerSizes;
    }

    /**
     * Truncates toward zero, so fractional pixels are dropped.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics()  );
    }

    @Override
    public void setClickEffect(int color) {
        ((GradientDrawable) layers[2]).setColor(color);
        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // Drawn before super.onDraw, so whatever the superclass paints lands on top of the face.
        canvas.drawBitmap(layerBitmap, 0, 0, paint);
        super.onDraw(canvas);
    }

    protected CustomRingFourLayersButton() {
        super(null, null);
    }
}

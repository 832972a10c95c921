/*
 * Renders a two-layer button face: layers[0] fills the bounds and layers[1] is inset by unitSize
 * dp on every side. onMeasure resolves a size, defaulting to 200x60 dp, and sets unitSize from the
 * width. It then paints a LayerDrawable over the layers array into layerBitmap once, and onDraw
 * copies that bitmap before calling super.onDraw. The color setters retint layers[1] and call
 * requestLayout so the next measure re-renders the bitmap.
 */
package cmc.com.ensoview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

public class CustomElipticTwoLayersButton extends ColorImageButton {

    private int unitSize;

    private Drawable[] layers;

    private Bitmap layerBitmap;

    @Override
    public void setInnerColorDisable(int colorDisable) {
        this.disableColor = colorDisable;
        ((GradientDrawable) layers[1]).setColor(this.disableColor);
        invalidate();
        // The cached bitmap keeps the old color until the measure pass scheduled here renders it
        // again.
        requestLayout();
    }

    @Override
    public void setInnerColor(int colorInner) {
        this.innerColor = colorInner;
        ((GradientDrawable) layers[1]).setColor(this.innerColor);
        invalidate();
        requestLayout();
    }

    public Bitmap createLayerBitmap(LayerDrawable layerBackground, int width, int height) {
        // The bitmap size comes from the measured width and height, at least one pixel each.
        layerBitmap = Bitmap.createBitmap(Math.max(1, width), Math.max(1, height), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(layerBitmap);
        layerBackground.setBounds(0,0, width,height);
        layerBackground.draw(canvas);
        return layerBitmap;
    }
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int minw = dpToPx(200);
        int minh = dpToPx(60);

        // Widthは Measure Specから計算
        // EXACTLY is honoured, AT_MOST caps the 200x60 dp default and UNSPECIFIED takes it.
        int width = resolveSize(minw, widthMeasureSpec);

        int height = resolveSize(minh, heightMeasureSpec);

        layoutLayers(width, height);

        setMeasuredDimension(width, height);
    }

    private void layoutLayers(int width, int height) {
        int numberOfIntervalsInWidth = Math.max(1, width / 2);
        // unitSize is 2 for any width of 4 or more; widths 0 and 1 give a unitSize equal to the width.
        unitSize = width / numberOfIntervalsInWidth;
        LayerDrawable layerBackground = buildLayers(getLayerSizes());
        createLayerBitmap(layerBackground, width, height);
    }

    private LayerDrawable buildLayers(int[] layerSizes) {
        LayerDrawable layerBackground = new LayerDrawable(layers);
        // With unitSize 2 at density 2.0 the inset is 4 px, so in a 400x120 px view the inner
        // layer covers 392x112 px.
        layerBackground.setLayerInset(1,  layerSizes[0], layerSizes[0], layerSizes[0], layerSizes[0]);
        return layerBackground;
    }

    private int[] getLayerSizes() {
        int[] layerSizes = new int[2];
        layerSizes[0] = dpToPx(unitSize);
        layerSizes[1] = dpToPx(2.0f * unitSize);
        return layerSizes;
    }

    /**
     * Truncates toward zero: 2 dp at density 1.33 gives 2.66, stored as 2 px.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics()  );
    }

    @Override
    public void setClickEffect(int color) {
        ((GradientDrawable) layers[1]).setColor(color);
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

    protected CustomElipticTwoLayersButton() {
        super(null, null);
    }
}

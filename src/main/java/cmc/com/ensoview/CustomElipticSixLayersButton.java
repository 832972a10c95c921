/*
 * Draws a button face as a stack of shapes from the layers array, with layers 1 to 5 each inset on
 * all four sides from the view bounds. onMeasure resolves the size, derives unitSize and the five
 * insets from it, and renders the stack once into layerBitmap. onDraw only copies that bitmap and
 * then calls super.onDraw. The color setters retint layers[5] and request a layout, because only a
 * new measure pass re-renders the bitmap.
 */
package cmc.com.ensoview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

public class CustomElipticSixLayersButton extends ColorImageButton {

    private int unitSize;

    /**
     * Index 0 fills the whole bounds and index 5 is the innermost, retinted layer. Each
     * LayerDrawable built here wraps these same objects, so a color set on them shows in the next
     * render.
     */
    private Drawable[] layers;

    /**
     * Replaced on each measure pass and read by onDraw, so drawing needs a measure first.
     */
    private Bitmap layerBitmap;

    private int innerColor2;

    @Override
    public void setInnerColorDisable(int colorDisable) {
        this.disableColor = colorDisable;
        ((GradientDrawable) layers[5]).setColor(this.disableColor);
        // invalidate alone would redraw the old bitmap; requestLayout makes onMeasure render it
        // again with the new color.
        invalidate();
        requestLayout();
    }

    @Override
    public void setInnerColor(int colorInner) {
        // The value goes into innerColor2 and into the inherited innerColor.
        this.innerColor2 = colorInner;
        this.innerColor = colorInner;
        ((GradientDrawable) layers[5]).setColor(this.innerColor2);
        invalidate();
        requestLayout();
    }

    public Bitmap createLayerBitmap(LayerDrawable layerBackground, int width, int height) {
        // The bitmap takes the given width and height, which also set the drawing bounds.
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
        // Width 600 gives 300 intervals and unitSize 2, and every width of 4 or more gives 2.
        // Widths 0 and 1 use a single interval.
        unitSize = width / numberOfIntervalsInWidth;
        LayerDrawable layerBackground = buildLayers(getLayerSizes());
        createLayerBitmap(layerBackground, width, height);
    }

    private LayerDrawable buildLayers(int[] layerSizes) {
        LayerDrawable layerBackground = new LayerDrawable(layers);

        // Insets are measured from the outer bounds, not from the previous layer. Layers 2 and 3
        // get the same inset, so layer 3 covers exactly the area of layer 2.
        layerBackground.setLayerInset(1,  layerSizes[0], layerSizes[0], layerSizes[0], layerSizes[0]);
        layerBackground.setLayerInset(2,  layerSizes[1], layerSizes[1], layerSizes[1], layerSizes[1]);
        layerBackground.setLayerInset(3,  layerSizes[2], layerSizes[2], layerSizes[2], layerSizes[2]);
        layerBackground.setLayerInset(4,  layerSizes[3], layerSizes[3], layerSizes[3], layerSizes[3]);
        layerBackground.setLayerInset(5, layerSizes[4], layerSizes[4], layerSizes[4], layerSizes[4]);

        return layerBackground;
    }

    /**
     * With unitSize 2 the insets are 2, 4, 4, 7 and 8 dp; at density 1.5 they become 3, 6, 6, 10
     * and 12 px after truncation.
     */
    private int[] getLayerSizes() {
        int[] layerSizes = new int[5];
        layerSizes[0] = dpToPx(unitSize);
        layerSizes[1] = dpToPx(2.0f * unitSize);
        layerSizes[2] = dpToPx(2.0f * unitSize);
        layerSizes[3] = dpToPx(3.5f * unitSize);
        layerSizes[4] = dpToPx(4.0f * unitSize);
        return layerSizes;
    }

    /**
     * Scales by display density and truncates toward zero, so 0.5 dp at density 1.5 gives 0 px.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics()  );
    }

    @Override
    public void setClickEffect(int color) {
        ((GradientDrawable) layers[5]).setColor(color);
        invalidate();
        requestLayout();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        canvas.drawBitmap(layerBitmap, 0, 0, paint);
        super.onDraw(canvas);
    }

    protected CustomElipticSixLayersButton() {
        super(null, null);
    }
}

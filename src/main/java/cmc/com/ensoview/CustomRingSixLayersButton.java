/*
 * Renders a round button face of six stacked shapes into a square bitmap whose side is the
 * measured width. Width and height are resolved separately, defaulting to 200x200 dp.
 * setLayoutAppearance uses only the width to derive unitSize, inset layers 1 to 5 and paint the
 * stack into layerBitmap. onDraw copies that bitmap to the top-left corner before super.onDraw.
 * The color setters retint the innermost layer, layers[5], and request layout, since only a new
 * measure re-renders the bitmap.
 */
package cmc.com.ensoview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

public class CustomRingSixLayersButton extends ColorImageButton {

    private int unitSize;

    /**
     * Index 0 fills the bounds; index 5 is the innermost layer and the one the color setters
     * retint.
     */
    private Drawable[] layers;

    private Bitmap layerBitmap;

    @Override
    public void setInnerColorDisable(int colorDisable) {
        this.disableColor = colorDisable;
        ((GradientDrawable) layers[5]).setColor(this.disableColor);
        invalidate();
        // Without the measure pass that requestLayout schedules, onDraw would keep showing the old
        // bitmap color.
        requestLayout();
    }

    @Override
    public void setInnerColor(int colorInner) {
        this.innerColor = colorInner;
        ((GradientDrawable) layers[5]).setColor(this.innerColor);
        invalidate();
        requestLayout();
    }

    public Bitmap createLayerBitmap(LayerDrawable layerBackground, int size) {
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size), Math.max(1, size), Bitmap.Config.ARGB_4444);
        Canvas canvas = new Canvas(bitmap);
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
        // unitSize is 3 for every size of 9 or more; sizes 0 to 2 use one interval, so unitSize
        // equals the size.
        unitSize = size / numberOfIntervalsInWidth;
        LayerDrawable layerBackground = buildLayers(getLayerSizes());
        layerBitmap = createLayerBitmap(layerBackground, size);
    }

    private LayerDrawable buildLayers(int[] layerSizes) {
        LayerDrawable layerBackground = new LayerDrawable(layers);

        // Insets count from the outer bounds. With unitSize 3 they are 3, 6, 6, 10.5 and 12 dp; at
        // density 2 that is 6, 12, 12, 21 and 24 px, so in a 600 px square the innermost layer
        // spans 552 px.
        layerBackground.setLayerInset(1,  layerSizes[0], layerSizes[0], layerSizes[0], layerSizes[0]);
        layerBackground.setLayerInset(2,  layerSizes[1], layerSizes[1], layerSizes[1], layerSizes[1]);
        layerBackground.setLayerInset(3,  layerSizes[2], layerSizes[2], layerSizes[2], layerSizes[2]);
        layerBackground.setLayerInset(4,  layerSizes[3], layerSizes[3], layerSizes[3], layerSizes[3]);
        layerBackground.setLayerInset(5, layerSizes[4], layerSizes[4], layerSizes[4], layerSizes[4]);

        return layerBackground;
    }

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
     * Truncates toward zero: 10.5 dp at density 1.5 gives 15.75, stored as 15 px.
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
        // Drawn before super.onDraw, so whatever the superclass paints lands on top of the face.
        canvas.drawBitmap(layerBitmap, 0, 0, paint);
        super.onDraw(canvas);
    }

    protected CustomRingSixLayersButton() {
        super(null, null);
    }
}

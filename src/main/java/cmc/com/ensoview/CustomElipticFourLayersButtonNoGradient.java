package cmc.com.ensoview;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;

import cmc.com.library.R;

/**
 * Four flat ovals stretched to the view's width and height, drawn into a cached bitmap while
 * measuring. Layer 0 is the outer border, layer 2 the inner border and layer 3 the inner fill,
 * whose colour follows the normal, pressed and disabled states.
 */
public class CustomElipticFourLayersButtonNoGradient extends ColorImageButton {

    private int unitSize;

    private Drawable[] layers;

    private Bitmap layerBitmap;

    public CustomElipticFourLayersButtonNoGradient(Context context, AttributeSet attrs) {
        super(context, attrs);
        loadLayers();
        readAttributes(context, attrs);
    }

    private void loadLayers() {
        layers = new Drawable[4];
        layers[0] = getResources().getDrawable(R.drawable.first_layer_oval_no_gradient).mutate();
        layers[1] = getResources().getDrawable(R.drawable.second_layer_oval_no_gradient).mutate();
        layers[2] = getResources().getDrawable(R.drawable.third_layer_oval_no_gradient).mutate();
        layers[3] = getResources().getDrawable(R.drawable.fifth_layer_oval_blue).mutate();
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        if (attrs == null) {return;}

        // Same attribute names as the ring buttons.
        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomRingThreeLayersButtonSmall);

        this.innerColor = attributes.getColor(R.styleable.CustomRingThreeLayersButtonSmall_inner_ring_three_layer_color, Color.parseColor("#ffaa00"));
        this.clickColor = attributes.getColor(R.styleable.CustomRingThreeLayersButtonSmall_inner_ring_three_layer_color_click, Color.parseColor("#ffff00"));
        this.disableColor = attributes.getColor(R.styleable.CustomRingThreeLayersButtonSmall_inner_ring_three_layer_color_disable, Color.parseColor("#000000"));
        ((GradientDrawable) layers[2]).setColor(attributes.getColor(R.styleable.CustomRingThreeLayersButtonSmall_external_ring_three_layer_border_color, Color.parseColor("#013954")));
        ((GradientDrawable) layers[0]).setColor(attributes.getColor(R.styleable.CustomRingThreeLayersButtonSmall_external_second_ring_three_layer_border_color, Color.parseColor("#1A7CAC")));
        applyInnerColor();

        attributes.recycle();
    }

    @Override
    public void setInnerColorDisable(int colorDisable) {
        this.disableColor = colorDisable;
        ((GradientDrawable) layers[3]).setColor(this.disableColor);
        invalidate();
        requestLayout();
    }

    @Override
    public void setInnerColor(int colorInner) {
        this.innerColor = colorInner;
        ((GradientDrawable) layers[3]).setColor(this.innerColor);
        invalidate();
        // The remeasure started by requestLayout repaints layerBitmap.
        requestLayout();
    }

    @Override
    public void setClickEffect(int color) {
        ((GradientDrawable) layers[3]).setColor(color);
        invalidate();
        requestLayout();
    }

    public Bitmap createLayerBitmap(LayerDrawable layerBackground, int width, int height) {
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


        int width = resolveSize(minw, widthMeasureSpec);

        int height = resolveSize(minh, heightMeasureSpec);

        layoutLayers(width, height);

        setMeasuredDimension(width, height);
    }

    private void layoutLayers(int width, int height) {
        int numberOfIntervalsInWidth = Math.max(1, width / 2);
        unitSize = width / numberOfIntervalsInWidth;
        LayerDrawable layerBackground = new LayerDrawable(layers);
        layerBackground.setLayerInset(1, dpToPx(unitSize), dpToPx(unitSize), dpToPx(unitSize), dpToPx(unitSize));
        layerBackground.setLayerInset(2, dpToPx(2.0f * unitSize), dpToPx(2.0f * unitSize), dpToPx(2.0f * unitSize), dpToPx(2.0f * unitSize));
        layerBackground.setLayerInset(3, dpToPx(3.0f * unitSize), dpToPx(3.0f * unitSize), dpToPx(3.0f * unitSize), dpToPx(3.0f * unitSize));
        createLayerBitmap(layerBackground, width, height);
    }

    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(layerBitmap, 0, 0, new Paint());
        super.onDraw(canvas);
    }
}

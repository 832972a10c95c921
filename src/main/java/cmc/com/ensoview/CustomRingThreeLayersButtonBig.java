/*
 * Renders a three-ring round button whose insets are fixed in dp instead of scaling with the view.
 * The constructor loads four mutated shape drawables and, when an attribute set is given, colors
 * layers 0, 2 and 3 from it. Each measure pass insets layers 1 to 3 and paints the stack into a
 * square bitmap sized by the measured width. onDraw copies that bitmap before super.onDraw. The
 * color setters and setClickEffect retint layers[3] and request layout, since only a new measure
 * re-renders the bitmap.
 */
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

public class CustomRingThreeLayersButtonBig extends ColorImageButton {

    /**
     * Set to 1.5 on every layout, so the insets do not grow with the view size.
     */
    private double ringScale;

    /**
     * Index 0 takes externalSecondColor, index 2 externalColor and index 3 the inner colors; index
     * 1 keeps the color from its resource.
     */
    private Drawable[] layers;

    private Bitmap layerBitmap;

    private int externalColor;

    private int externalSecondColor;

    private void initialize(Context context, AttributeSet attrs, int defStyle) {

        // Must come before readAttributes, whose color step casts these array entries to
        // GradientDrawable.
        loadLayers();

        readAttributes(context, attrs);

    }

    private void readAttributes(Context context, AttributeSet attrs) {
        // Without an attribute set the drawables keep their resource colors.
        if (attrs == null) {return;}

        TypedArray attributes = context.obtainStyledAttributes(attrs, R.styleable.CustomRingThreeLayersButtonSmall);

        // Each color falls back to its parseColor default when the attribute is absent.
        this.innerColor = attributes.getColor(R.styleable.CustomRingThreeLayersButtonSmall_inner_ring_three_layer_color, Color.parseColor("#ffaa00"));
        this.clickColor = attributes.getColor(R.styleable.CustomRingThreeLayersButtonSmall_inner_ring_three_layer_color_click, Color.parseColor("#ffff00"));
        this.disableColor = attributes.getColor(R.styleable.CustomRingThreeLayersButtonSmall_inner_ring_three_layer_color_disable, Color.parseColor("#ffff00"));
        this.externalColor = attributes.getColor(R.styleable.CustomRingThreeLayersButtonSmall_external_ring_three_layer_border_color, Color.parseColor("#013954") );
        this.externalSecondColor = attributes.getColor(R.styleable.CustomRingThreeLayersButtonSmall_external_second_ring_three_layer_border_color, Color.parseColor("#1A7CAC") );

        applyLayerColors();
        applyInnerColor();

        // Recycled only after every read, since the TypedArray must not be used once recycled.
        attributes.recycle();
    }

    private void applyLayerColors() {
        GradientDrawable externalLayer = (GradientDrawable) layers[2];
        GradientDrawable secondComponent = (GradientDrawable) layers[0];
        GradientDrawable innerComponent = (GradientDrawable) layers[3];
        innerComponent.setColor(this.innerColor);
        externalLayer.setColor(externalColor);
        secondComponent.setColor(externalSecondColor);
    }

    private void loadLayers() {
        layers = new Drawable[4];
        // mutate gives this view its own drawable state, so setColor here does not change other
        // drawables loaded from the same resource.
        layers[0] = getResources().getDrawable(R.drawable.first_layer_oval_no_gradient).mutate();
        layers[1] = getResources().getDrawable(R.drawable.second_layer_oval_no_gradient).mutate();
        layers[2] = getResources().getDrawable(R.drawable.third_layer_oval_no_gradient).mutate();
        layers[3] = getResources().getDrawable(R.drawable.fifth_layer_oval_blue).mutate();
    }

    public CustomRingThreeLayersButtonBig(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs, 0);
    }

    @Override
    public void setInnerColorDisable(int colorDisable) {
        this.disableColor = colorDisable;
        ((GradientDrawable) layers[3]).setColor(this.disableColor);
        invalidate();
        // The new color reaches the screen only after the measure pass that requestLayout
        // schedules re-renders layerBitmap.
        requestLayout();
    }

    @Override
    public void setInnerColor(int colorInner) {
        this.innerColor = colorInner;
        ((GradientDrawable) layers[3]).setColor(this.innerColor);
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
        ringScale = 1.5;
        LayerDrawable layerBackground = buildLayers(getLayerSizes());
        // Only the width is used, so the face is a width-sized square at the top-left.
        layerBitmap = createLayerBitmap(layerBackground, size);
    }

    private LayerDrawable buildLayers(int[] layerSizes) {
        LayerDrawable layerBackground = new LayerDrawable(layers);

        // At density 2 the insets are 3, 6 and 15 px for layers 1 to 3, whatever the view size, so
        // in a 400 px square the inner layer is 370 px across.
        layerBackground.setLayerInset(1,  layerSizes[0], layerSizes[0], layerSizes[0], layerSizes[0]);
        layerBackground.setLayerInset(2,  layerSizes[1], layerSizes[1], layerSizes[1], layerSizes[1]);
        layerBackground.setLayerInset(3,  layerSizes[2], layerSizes[2], layerSizes[2], layerSizes[2]);

        return layerBackground;
    }

    @Override
    public void setClickEffect(int newInnerColor) {
        ((GradientDrawable) layers[3]).setColor(newInnerColor);
        invalidate();
        requestLayout();
    }

    private int[] getLayerSizes() {
        int[] layerSizes = new int[4];
        layerSizes[0] = dpToPx((float)ringScale);
        layerSizes[1] = dpToPx((float)(2.0f * ringScale) );
        layerSizes[2] = dpToPx((float)(5.0f * ringScale) );
        layerSizes[3] = dpToPx((float)(5.0f * ringScale) );
        return layerSizes;
    }

    /**
     * Truncates toward zero: 7.5 dp at density 1.5 gives 11.25, stored as 11 px.
     */
    public int dpToPx(float dp) {
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,getResources().getDisplayMetrics()  );
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Paint paint = new Paint();
        // Drawn before super.onDraw, so whatever the superclass paints lands on top of the rings.
        canvas.drawBitmap(layerBitmap, 0, 0, paint);
        super.onDraw(canvas);
    }
}

/*
 * Small ring image button drawn from four mutated oval drawables stacked in a LayerDrawable.
 * Layers 0 and 2 take the two ring colours, layer 1 keeps its resource colour, and layer 3 is the
 * inner disc that press, release and disabled state recolour. Construction loads the layers and
 * then reads XML colours; each measure rebuilds the LayerDrawable with fixed dp insets and renders
 * it into a square bitmap the width of the view. Colour setters call requestLayout as well as
 * invalidate, because the bitmap is only re-rendered during measuring.
 */
package cmc.com.ensoview;

import android.content.Context;
import android.content.res.Resources;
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

public class CustomRingThreeLayersButtonSmall extends ColorImageButton{
	
	/**
	 * Cached rendering of the rings; it stays null until the first measure, which onDraw allows
	 * for.
	 */
	private Bitmap bitmap;
	private int externalRingColor;
	private Drawable[] layers;
    private int externalSecondRingColor;
    /**
     * Set to 0.5 on each measure; it is the dp multiplier for the ring insets.
     */
    private double ratio;

	private void init(Context context, AttributeSet attrs, int defStyle) {
    		// Layers must exist before attributes are read, because applyColors and
    		// applyInnerColor index into the array.
    		loadLayers();
            readAttributes(context, attrs);
    }
    
    private void readAttributes(Context context, AttributeSet attrs) {
    	// Without XML attributes the colour fields stay 0 and the layers keep the colours from
    	// their resources.
    	if(attrs == null){
    		return;
    	}	
    	TypedArray attArray = context.obtainStyledAttributes(attrs, R.styleable.CustomRingThreeLayersButtonSmall);
		
		innerColor = attArray.getColor(R.styleable.CustomRingThreeLayersButtonSmall_inner_ring_three_layer_color, Color.parseColor("#ffaa00"));
		clickColor = attArray.getColor(R.styleable.CustomRingThreeLayersButtonSmall_inner_ring_three_layer_color_click, Color.parseColor("#ffff00"));
		disableColor = attArray.getColor(R.styleable.CustomRingThreeLayersButtonSmall_inner_ring_three_layer_color_disable, Color.parseColor("#000000"));
		externalRingColor = attArray.getColor(R.styleable.CustomRingThreeLayersButtonSmall_external_ring_three_layer_border_color, Color.parseColor("#013954"));
		externalSecondRingColor = attArray.getColor(R.styleable.CustomRingThreeLayersButtonSmall_external_second_ring_three_layer_border_color, Color.parseColor("#1A7CAC"));
		applyColors();
		applyInnerColor();
		attArray.recycle();	
    }

	private void applyColors() {
		GradientDrawable thirdLayer = ((GradientDrawable)layers[2]);
		GradientDrawable firstLayer = ((GradientDrawable)layers[0]);
		// Index 3 is the inner disc; index 1 is not recoloured here.
		GradientDrawable fifthLayer = ((GradientDrawable)layers[3]);
		fifthLayer.setColor(innerColor);
		firstLayer.setColor(externalSecondRingColor);
		thirdLayer.setColor(externalRingColor);
	}

	private void loadLayers() {
		Resources resources = getResources();
		layers = new Drawable[4];
		// mutate gives each button its own drawable state, so setColor on one button does not
		// recolour other users of the same resource.
		layers[0] = resources.getDrawable(R.drawable.first_layer_oval_no_gradient).mutate();
		layers[1] = resources.getDrawable(R.drawable.second_layer_oval_no_gradient).mutate();
		layers[2] = resources.getDrawable(R.drawable.third_layer_oval_no_gradient).mutate();
		layers[3] = resources.getDrawable(R.drawable.fifth_layer_oval_blue).mutate();
	}

    public CustomRingThreeLayersButtonSmall(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs, 0);
	}
    
	@Override
	public void setInnerColorDisable(int color) {
		disableColor = color;
		((GradientDrawable)layers[3]).setColor(color);
		invalidate();
		requestLayout();
	}
	
	@Override
	public void setInnerColor(int color) {
		innerColor = color;
		((GradientDrawable)layers[3]).setColor(color);
		invalidate();
		requestLayout();
	}
	
	public Bitmap renderToBitmap(LayerDrawable layerDrawable, int size){
		// The bitmap takes the size-by-size bounds of the drawing, at least one pixel. ARGB_4444
		// keeps 4 bits per channel.
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size), Math.max(1, size), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		layerDrawable.setBounds(0,0,size,size);
		layerDrawable.draw(canvas);
		return bitmap;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = dpToPx(200);
		int desiredHeight = dpToPx(200);
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		int width;
		int height;
		//Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
		    //Must be this size
		    width = widthSize;
		} else if (widthMode == MeasureSpec.AT_MOST) {
		    // AT_MOST takes the 200 dp default, capped at widthSize.
		    width = Math.min(desiredWidth, widthSize);
		} else {
		    //Be whatever you want
		    width = desiredWidth;
		}
		//Measure Height
		if (heightMode == MeasureSpec.EXACTLY) {
		    //Must be this size
		    height = heightSize;
		} else if (heightMode == MeasureSpec.AT_MOST) {
		    height = Math.min(desiredHeight, heightSize);
		} else {
		    //Be whatever you want
		    height = desiredHeight;
		}
		//MUST CALL THIS
		setLayoutAppearance(width);
		setMeasuredDimension(width, height);
	}
	
	@SuppressWarnings("deprecation")
	private void setLayoutAppearance(int width){
			ratio = 0.5;
			// Each call builds a fresh LayerDrawable and a width-by-width bitmap, so the rings
			// stay square even when the measured height differs.
			LayerDrawable layerDrawable = setLayers(getLayerSizes());
			bitmap = renderToBitmap(layerDrawable, width);
	}

	private LayerDrawable setLayers(int[] sizes) {
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		// Each inner layer is inset on all four sides from the view bounds, making concentric
		// ovals; for example, at density 2.0 the insets are 1, 2 and 6 px for layers 1, 2 and 3.
		layerDrawable.setLayerInset(1, sizes[0],sizes[0],sizes[0],sizes[0]);
		layerDrawable.setLayerInset(2, sizes[1],sizes[1],sizes[1],sizes[1]);
		layerDrawable.setLayerInset(3, sizes[2],sizes[2],sizes[2],sizes[2]);
		return layerDrawable;
	}

	/**
	 * Recolours only the inner disc and leaves innerColor untouched, so release can restore it.
	 */
	@Override
	public void setClickEffect(int color) {
		((GradientDrawable)layers[3]).setColor(color);
		invalidate();
		requestLayout();
	}
	
	private int[] getLayerSizes() {
		int[] ringSizes = { 
				dpToPx((float)(ratio)),
				dpToPx((float)(ratio*2.0)),    
				dpToPx((float)(ratio*6.5)),    
				dpToPx((float)(ratio*6.5))   
		};
		return ringSizes;
	}
	
	public int dpToPx(float dp) {
	    // The int cast truncates; for example, 3.25 dp at density 2.0 gives 6 px, not 7.
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                                                       dp, getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
	if(bitmap != null){
			// Drawn at the origin before super.onDraw, so any image content of the button paints
			// over the rings.
			canvas.drawBitmap(bitmap, 0, 0, new Paint());
		}
		super.onDraw(canvas);
	}
}

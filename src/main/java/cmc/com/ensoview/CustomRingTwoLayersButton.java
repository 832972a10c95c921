/*
 * Two-layer ring image button: layer 1, the inner disc, is inset inside layer 0 and is the one
 * recoloured for press, release and disabled state. Each measure derives an inset from the width,
 * wraps the layers array in a new LayerDrawable and renders it into a square bitmap the width of
 * the view. onDraw paints that bitmap under the image content. The colour setters request layout
 * because the re-render happens only in onMeasure.
 */
package cmc.com.ensoview;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.TypedValue;

public class CustomRingTwoLayersButton extends ColorImageButton{
	
	private Bitmap bitmap;
	/**
	 * Inset multiplier in dp, recomputed from the width on each measure.
	 */
	private int ratio;
	private Drawable[] layers;
	private int innerColor3;
	
	/**
	 * Recolours only the inner disc and leaves innerColor untouched, so release can restore it.
	 */
	@Override
	public void setClickEffect(int color) {
		((GradientDrawable)layers[1]).setColor(color);
		invalidate();
		requestLayout();
	}

	@Override
	public void setInnerColorDisable(int color) {
		disableColor = color;
		((GradientDrawable)layers[1]).setColor(color);
		invalidate();
		requestLayout();
	}

	@Override
	public void setInnerColor(int color) {
		// The colour is stored in innerColor3 and in innerColor, which ACTION_UP in
		// ColorImageButton restores.
		innerColor3 = color;
		innerColor = color;
		((GradientDrawable)layers[1]).setColor(color);
		invalidate();
		requestLayout();
	}

	public Bitmap renderToBitmap(LayerDrawable layerDrawable, int size){
		Bitmap bitmap = Bitmap.createBitmap(Math.max(1, size), Math.max(1, size), Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		layerDrawable.setBounds(0,0,size,size);
		layerDrawable.draw(canvas);
		return bitmap;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = dpToPx(100);
		int desiredHeight = dpToPx(100);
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
		    // AT_MOST takes the 100 dp default, capped at widthSize.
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
			// Integer division: width 300 gives 300/100 = 3, width 100 gives 100/33 = 3, width 2
			// gives 2/1 = 2, and width 0 gives 0. The max keeps the divisor at least 1 for widths
			// under 3.
			ratio = width / Math.max(1, width/3);
			LayerDrawable layerDrawable = setLayers(getLayerSizes());
			bitmap = renderToBitmap(layerDrawable, width);
	}

	private LayerDrawable setLayers(int[] sizes) {
		LayerDrawable layerDrawable = new LayerDrawable(layers);
		// Only layer 1 is inset, by ratio dp on every side; for example, ratio 3 at density 2.0
		// gives 6 px.
		layerDrawable.setLayerInset(1, sizes[0],sizes[0],sizes[0],sizes[0]);
		return layerDrawable;
	}

	private int[] getLayerSizes() {
		int[] ringSizes = { 
				dpToPx(ratio),
				dpToPx((float)(ratio*2.0)),    
		};
		return ringSizes;
	}
	
	public int dpToPx(float dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                                                       dp, getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		// Requires an earlier measure to have created bitmap; it is drawn before super.onDraw so
		// the image content lands on top.
		canvas.drawBitmap(bitmap, 0, 0, new Paint());
		super.onDraw(canvas);
	}

	protected CustomRingTwoLayersButton() {
		super(null, null);
	}
}

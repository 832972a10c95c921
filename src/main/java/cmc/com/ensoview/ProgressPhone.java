/*
 * Draws a phone-shaped level indicator: one GradientDrawable fill inset from the view edges,
 * rendered into a bitmap on every measure. The fill's top inset is the progress value in dp.
 * Insets are given in dp against a reference 40 by 80 dp size and scaled by the measured size over
 * that reference. The first measure turns the measured height in dp into startProgress and a step.
 * setProgressPercentage then moves progress between startProgress and minProgress, and its
 * requestLayout call triggers the re-render.
 */
package cmc.com.ensoview;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.LayerDrawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import java.util.Timer;

public class ProgressPhone extends View{
	
	/**
	 * progress and firstMeasure belong to each instance; the other sizes are shared. firstMeasure
	 * flips once per instance, on its first measure.
	 */
	private float progress = 16;
	private static float minProgress = 16;
	private static float outerSize = 19;
	private static float innerBorder = 5;
    private static float outerBorder = 5;
    private static int baseDpi = DisplayMetrics.DENSITY_DEFAULT;
    private static int baseSize = 80;
    private boolean firstMeasure = true;
	private Bitmap bitmap;
	private Drawable[] layers;
	private LayerDrawable layerDrawable;
	private int height;
	private int width;
	private Timer timer;
	private int step;
	private float startProgress;
	private int fillColor;

	public ProgressPhone(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reference size: a phone baseSize dp high and half as wide, as an EXACTLY measure gives.
		width = dpToPx(baseSize / 2);
		height = dpToPx(baseSize);
		layers = new Drawable[]{ new GradientDrawable() };
	}

	public static float pxToDp(float px, Context context){
	    float densityDpi = context.getResources().getDisplayMetrics().densityDpi;
		// Divides by the density scale; for example, 320 dpi gives 320/160 = 2, so 160 px becomes
		// 80 dp.
		return px/(densityDpi/baseDpi);
	}
	
	private void applyFillColor() {
		((GradientDrawable)layers[0]).setColor(fillColor);
	}
	
	public void setFillColor(int color) {
		this.fillColor = color;
		applyFillColor();
	}
	
	public Bitmap renderToBitmap(LayerDrawable layerDrawable, double width, double height){
		bitmap = Bitmap.createBitmap((int)width, (int)height, Bitmap.Config.ARGB_4444);
		Canvas canvas = new Canvas(bitmap);
		layerDrawable.setBounds(0,0,(int)width,(int)height);
		layerDrawable.draw(canvas);
		return bitmap;
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int desiredWidth = width;
		int desiredHeight = height;
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// These locals shadow the reference fields. An EXACTLY width below is taken as half of
		// heightSize, keeping the 1:2 shape; for example, heightSize 200 gives width 100.
		int width;
		int height;
		//Measure Width
		if (widthMode == MeasureSpec.EXACTLY) {
		    //Must be this size
		    width = (int)(heightSize*(0.5));
		} else if (widthMode == MeasureSpec.AT_MOST) {
		    //Can't be bigger than...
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
		    //Can't be bigger than...
		    height = Math.min(desiredHeight, heightSize);
		} else {
		    //Be whatever you want
		    height = desiredHeight;
		}
		//Nesta parte que cria o drawable de ProgressBar!
		buildLayers(width, height);
		setMeasuredDimension(width, height);
		// Runs after buildLayers, so the first bitmap still uses the initial progress of 16; only
		// later renders use the height-derived value.
		initProgress((int)pxToDp(height, getContext()));
	}
	
	/**
	 * Scale factors are measured size over reference size; for example, a 320 px height against
	 * the 160 px reference at density 2.0 gives scaleY 2, doubling the top and bottom insets.
	 */
	private void buildLayers(double width, double height){
		layerDrawable = buildLayerDrawable(getLayerSizes(), 
				width/this.width, 
				height/this.height);
		renderToBitmap(layerDrawable, width, height);
	}
	
	private void initProgress(int size){
		if(firstMeasure){
			// Runs once per instance; with a measured height of 80 dp, step = 80 - 16 = 64, and
			// progress and startProgress both become 80.
			step = size - (int)minProgress;
			progress = progress + step;
			startProgress = progress;
			firstMeasure = false;
		}
		
	}
	
	private void setProgressPercentageFromRunnable(int multiplicador){
		// Subtracts from the current progress, not startProgress, so repeated calls add up; below
		// minProgress it clamps and stops the timer.
		if (progress-(step * multiplicador) >= minProgress){
			progress = progress-(step*multiplicador);
		} else {
			progress = minProgress;
			cancelTimer();
		}
		invalidate();
		requestLayout();
	}
	
	public void setProgressPercentage(float expansor){
		// Counts down from startProgress: with start 80 and step 64, 0.5 gives 48, 1 gives 16, and
		// anything above 1 clamps to minProgress and cancels the timer.
		if (startProgress-(step*expansor) >= minProgress){
			progress = startProgress-(step*expansor);
		} else {
			progress = minProgress;
			cancelTimer();
		}
		invalidate();
		requestLayout();
	}
	
	private void cancelTimer(){
		if(timer != null){
			timer.cancel();
			timer.purge();
		}
	}
	
	private LayerDrawable buildLayerDrawable(int[] sizes, double scaleX, double scaleY) {
		LayerDrawable levelBarDrawable = new LayerDrawable(layers);
		// Insets are left innerBorder, top progress, right outerBorder and bottom outerSize, each
		// scaled per axis; a larger progress moves the fill's top edge down.
		levelBarDrawable.setLayerInset(0, (int)(sizes[1]*scaleX),(int)(sizes[2]*scaleY),(int)(sizes[3]*scaleX),(int)(sizes[4]*scaleY));
		return levelBarDrawable;
	}
	
	private int[] getLayerSizes() {
		int[] ringSizes = { 
				dpToPx(0),     	
				dpToPx(innerBorder),    
				dpToPx(progress),    
				dpToPx(outerBorder),
				dpToPx(outerSize)
		};
		return ringSizes;
	}
	
	public int dpToPx(float dp) {
	    return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
	                                                       dp, getResources().getDisplayMetrics());
	}
	
	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawBitmap(bitmap, 0, 0, new Paint());
		super.onDraw(canvas);
	}
}

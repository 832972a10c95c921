package com.fendevex.diagnostics.sdk.activities.action.sensors;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.View;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.utils.DisplayScaler;

/**
 * A square track drawn as corner circles and strips. moveKnob steers the knob along the top, right
 * and bottom strips, then up the lower-left strip to the target.
 */
public class SensorsView extends View{

	Paint trackPaint;
	Paint knobPaint;
	Paint arrowPaint;
	Paint outlinePaint;

	int width;
	int height;
	int marginY;
	int marginX;
	int arrowInset;

	int circleSize;		//width of the circles at corners
	int knobRadius;

	float knobX;
	float knobY;

	float velocityX;	//current velocity depending on previous velocity and previous acceleration
	float velocityY;
	float friction;	// multiplier to velocity to get speed

	boolean completed;

	Bitmap targetBitmap;
	Rect targetRect;

	private Bitmap arrowBitmap;
	private Bitmap arrowRightBitmap;
	private Bitmap arrowBottomBitmap;

	Path trackPath;


	public SensorsView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(Context context){
		marginY = DisplayScaler.scaleHeight(10);
		marginX = DisplayScaler.scaleWidth(10);
		arrowInset = DisplayScaler.scaleWidth(6);

		velocityX = 0;
		velocityY = 0;

		friction = 0.8f;

		knobPaint = new Paint();		//knob format
		knobPaint.setColor(ContextCompat.getColor(context, R.color.cta));

		trackPaint = new Paint();		//path format
		trackPaint.setColor(ContextCompat.getColor(context, R.color.toggle_1));

		arrowPaint = new Paint();		//arrow format
		arrowPaint.setColor(Color.LTGRAY);

		outlinePaint = new Paint();
		outlinePaint.setColor(0xff5d5d5d);
		outlinePaint.setStyle(Paint.Style.STROKE);
		outlinePaint.setStrokeWidth(2f);

		targetBitmap = loadBitmap(R.drawable.ic_i_target_small);

		arrowBitmap = loadBitmap(R.drawable.ic_i_arrow_blue);

		setBackgroundColor(ContextCompat.getColor(context, R.color.background));

		Matrix matrix = new Matrix();
		matrix.setRotate(90);
		// setRotate replaces the previous rotation rather than adding to it, so the second copy is
		// 180° from the original, not 270°.
		arrowRightBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight(), matrix, true);
		matrix.setRotate(180);
		arrowBottomBitmap = Bitmap.createBitmap(arrowBitmap, 0, 0, arrowBitmap.getWidth(), arrowBitmap.getHeight(), matrix, true);
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		height = h;
		width = w;

		// circleSize is a fifth of the geometric mean of the sides. For example, 500x500 gives
		// sqrt(250000)/5 = 100, and knobRadius is 50 minus a scaled 4.
		circleSize = ((int)Math.sqrt(h*w))/5;
		knobRadius = circleSize/2 - DisplayScaler.scaleHeight(4);


		// The knob starts centred in the top-left circle.
		knobX = marginX + circleSize/2;
		knobY = marginY + circleSize/2;

		trackPath = new Path();			//path to follow
		//top left circle
		trackPath.addCircle(marginX + circleSize / 2, marginY + circleSize / 2, circleSize / 2, Path.Direction.CW);
		//top right circle
		trackPath.addCircle(width - marginX - (circleSize / 2), marginY + (circleSize / 2), circleSize / 2, Path.Direction.CW);
		//bottom right circle
		trackPath.addCircle(width - marginX - (circleSize / 2), height - marginY - (circleSize / 2), circleSize / 2, Path.Direction.CW);
		//bottom left circle
		trackPath.addCircle(marginX + circleSize / 2, height - marginY - (circleSize / 2), circleSize / 2, Path.Direction.CW);

		//middle left circle
		trackPath.addCircle(marginX + circleSize / 2, height - marginY - height * 0.55f + (circleSize / 2), circleSize / 2, Path.Direction.CW);

		//top path
		trackPath.moveTo(marginX + circleSize / 2, marginY);
		trackPath.lineTo(width - marginX - (circleSize / 2), marginY);

		//top right corner
		trackPath.lineTo(width - marginX, marginY + circleSize / 2);

		//right side
		trackPath.lineTo(width - marginX, height - marginY - circleSize / 2);

		//bottom right corner
		trackPath.lineTo(width - marginX - circleSize / 2, height - marginY);

		//bottom path
		trackPath.lineTo(marginX + circleSize / 2, height - marginY);

		//bottom left corner
		trackPath.lineTo(marginX, height - marginY - circleSize / 2);

		//middle left side
		trackPath.lineTo(marginX, height - marginY - height * 0.55f + (circleSize / 2));


		//middle left path
		trackPath.lineTo(marginX + circleSize, height - marginY - height * 0.55f + (circleSize / 2));

		//middle right side
		trackPath.lineTo(marginX + circleSize, height - marginY - circleSize);

		//bottom right side
		trackPath.lineTo(width - marginX - circleSize, height - marginY - circleSize);

		//right side
		trackPath.lineTo(width - marginX - circleSize, marginY + circleSize);

		//top right side
		trackPath.lineTo(marginX + circleSize / 2, marginY + circleSize);

		//top left corner, end path
		trackPath.lineTo(marginX + circleSize / 2, marginY);
		trackPath.close();

		// The target sits in the lower-left strip. With h=500, marginY=10 and circleSize=100, top
		// = 500-275 = 225 and bottom = 500-20-275+100 = 305.
		targetRect = new Rect(marginX + marginY,
				height - (int)(height*0.55f),
				marginX + circleSize - marginY,
				height - marginY*2 - (int)(height*0.55f) + circleSize); //bounds for target
	}
	//keep it a square no matter what
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The height spec is forced equal to the width spec, after removing both side margins, so
		// the view is always square.
		widthMeasureSpec -= 2 * (int)getContext().getResources().getDimension(R.dimen.margin_sides);
		heightMeasureSpec = widthMeasureSpec;
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}


	@Override
	protected void onDraw(Canvas canvas) {
		canvas.drawPath(trackPath, trackPaint);					//draw the track
		canvas.drawBitmap(targetBitmap, null, targetRect, null);	//draw the target
		// The top and bottom arrows are horizontally centred. The right arrow sits at mid-height
		// inside the right strip.
		canvas.drawBitmap(arrowBitmap, (width - marginX*2)/2, marginY+arrowInset, arrowPaint);
		canvas.drawBitmap(arrowRightBitmap, width-circleSize-marginX+arrowInset, height/2 - marginY, arrowPaint);
		canvas.drawBitmap(arrowBottomBitmap, (width - marginX*2)/2, height - marginY - circleSize + arrowInset, arrowPaint);
		canvas.drawCircle(knobX, knobY, knobRadius, knobPaint);	//draw the knob
	}

	/**
	 * Velocity is capped only from above. Negative velocities, and the lower-left strip's
	 * velocity, are not clamped.
	 */
	public final int maxVelocity = 50;

	/**
	 * ax and ay are accelerations. Positive ax moves the knob left. For example, ax=10 from rest
	 * gives velocityX=8 and knobX -= 8/2*0.8 = 3.2. Returns whether the target has been reached.
	 */
	public boolean moveKnob(int ax, int ay){			//move the knob

		//top or bottom strip of the track allows left and right motion of the knob
		if (knobY-knobRadius>marginY && knobY+knobRadius<marginY+circleSize ||
				knobY-knobRadius>height-marginY-circleSize && knobY+knobRadius<height-marginY) {
			velocityX+= ax*friction;
			velocityX = (velocityX>maxVelocity)?maxVelocity:velocityX;
			knobX = knobX-velocityX/2*friction;		//move

			if(knobX<marginX+circleSize/2) {				//left side bound
				knobX = marginX+circleSize/2;
				velocityX = 0;
			}else if(knobX>width-marginX-circleSize/2){		//right side bound
				knobX = width-marginX-circleSize/2;
				velocityX = 0;
			}
		}
		//right strip of the track allows up and down motion of the knob
		if(knobX-knobRadius>width-marginX-circleSize && knobX+knobRadius<width-marginX){
			velocityY+= ay*friction;
			velocityY = (velocityY>maxVelocity)?maxVelocity:velocityY;
			knobY = knobY+velocityY/2*friction;		//move

			if(knobY<marginY+circleSize/2) {				//top side bound
				knobY = marginY+circleSize/2;
				velocityY = 0;
			}else if(knobY>height-marginY-circleSize/2){		//bottom side bound
				knobY = height-marginY-circleSize/2;
				velocityY = 0;
			}
		}
		//lower left strip allows up and down motion of the knob towards the target
		if((knobX-knobRadius > marginX && knobX+knobRadius < marginX+circleSize) &&
			(knobY >= height - marginY*2 - (int)(height*0.55f) + circleSize - knobRadius)){
			velocityY+= ay*friction;
			knobY = knobY+velocityY/2*friction;		//move

			if(knobY<height - marginY*2 - (int)(height*0.55f) + circleSize - knobRadius) {				//top side bound
				knobY = height - marginY*2 - (int)(height*0.55f) + circleSize - knobRadius;
				velocityY = 0;
				// completed latches here and is never reset, so later calls keep returning true.
				completed = true;
			}else if(knobY>height-marginY-circleSize/2){		//bottom side bound
				knobY = height-marginY-circleSize/2;
				velocityY = 0;
			}
		}
		// postInvalidate lets moveKnob be called off the UI thread.
		postInvalidate();			//refresh canvas
		return completed;
	}

	/**
	 * A BitmapDrawable's own bitmap is returned as is. Any other drawable is rendered into a new
	 * ARGB_8888 bitmap at its intrinsic size.
	 */
	public Bitmap loadBitmap(int resId){
		Drawable drawable = ContextCompat.getDrawable(getContext(), resId);
		if(drawable instanceof BitmapDrawable){
			return ((BitmapDrawable)drawable).getBitmap();
		}else{
			Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), Bitmap.Config.ARGB_8888);
			Canvas canvas = new Canvas(bitmap);
			drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
			drawable.draw(canvas);
			return bitmap;
		}
	}
}

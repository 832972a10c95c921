/*
 * Abstract image-button base with the same state-colour scheme as the plain button base:
 * subclasses paint through setInnerColor, setInnerColorDisable and setClickEffect, and this class
 * chooses the colour. Here setClickable repaints through setDisableMode before passing the flag
 * on. Any background drawable is dropped, so only the subclass drawing shows.
 */
package cmc.com.ensoview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v7.widget.AppCompatImageButton;
import android.util.AttributeSet;
import android.view.MotionEvent;

abstract class ColorImageButton extends AppCompatImageButton{
	protected int innerColor;
	protected int clickColor;
	protected int disableColor;
	
	/**
	 * Repaints from the stored fields; the clickable flag decides between innerColor and
	 * disableColor.
	 */
	protected void applyInnerColor() {
		if (isClickable()){
			setInnerColor(innerColor);
		} else {
			setInnerColorDisable(disableColor);
		}
	}
	
	public ColorImageButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	/**
	 * Whatever drawable is passed, null is installed, so no background drawable draws behind the
	 * subclass bitmap.
	 */
	@Override
	public void setBackground(Drawable background) {
		super.setBackground(null);
	}
	public void setInnerColorClick(int color) {
		clickColor = color;
		invalidate();
		requestLayout();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL change the colour, and UP or CANCEL restores innerColor. super still runs, so
        // click handling is kept.
        switch (event.getAction()){
            case MotionEvent.ACTION_DOWN:
            	if (isClickable()){
            		setClickEffect(clickColor);
            	}
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	if (isClickable()){
            		setClickEffect(innerColor);
            	}
                break;
        }
        return super.onTouchEvent(event);
	}
	
	@Override
    public void setClickable(boolean clickable){
		// The colour is switched first, from the parameter, because isClickable still reports the
		// old state at this point.
		setDisableMode(clickable);
		super.setClickable(clickable);
	}
	
	protected void setDisableMode(boolean clickable) {
		if (!clickable){
			setInnerColorDisable(disableColor);
        } else {
            setInnerColor(innerColor);
        }
	}
	
	/**
	 * Only stores the colour; it is shown at the next setClickable(false), setDisableMode(false)
	 * or applyInnerColor while unclickable.
	 */
	public void setDisableColor(int color) {
		disableColor = color;
	}
	
	public abstract void setInnerColor(int color);
	public abstract void setInnerColorDisable(int color);
	public abstract void setClickEffect(int color);

}

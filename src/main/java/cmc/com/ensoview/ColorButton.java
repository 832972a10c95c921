/*
 * Abstract base for buttons whose inner fill follows their state. Subclasses do the painting
 * through the abstract setters, and this class picks which stored colour to hand them. Clickable
 * buttons show innerColor and unclickable ones show disableColor, while touch events swap in
 * clickColor on press and innerColor on release.
 */
package cmc.com.ensoview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

abstract class ColorButton extends Button{
	protected int innerColor;
	protected int clickColor;
	protected int disableColor;

	/**
	 * Repaints from the stored fields, for example after they are read from attributes; the
	 * clickable flag decides between innerColor and disableColor.
	 */
	protected void applyInnerColor() {
		if (isClickable()){
			setInnerColor(innerColor);
		} else {
			setInnerColorDisable(disableColor);
		}
	}
	
	public ColorButton(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Only stores the pressed colour; it shows at the next ACTION_DOWN through setClickEffect.
	 */
	public void setInnerColorClick(int color) {
		clickColor = color;
		invalidate();
		requestLayout();
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        // Only DOWN, UP and CANCEL repaint. UP or CANCEL restores innerColor, not the disabled colour.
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
		super.setClickable(clickable);
	}
	
	/**
	 * false paints disableColor and true paints innerColor; the clickable flag itself is left
	 * unchanged.
	 */
	protected void setDisableMode(boolean clickable) {
		if (!clickable){
			setInnerColorDisable(disableColor);
        } else {
            setInnerColor(innerColor);
        }
	}
	
	public void setDisableColor(int color) {
		disableColor = color;
	}
	
	public abstract void setClickEffect(int color);
	public abstract void setInnerColor(int color);
	public abstract void setInnerColorDisable(int color);
	public abstract void setExternalBorderColor(int color);
	public abstract void setInnerBorderColor(int color);


}

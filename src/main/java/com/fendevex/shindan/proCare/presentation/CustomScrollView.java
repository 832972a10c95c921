/*
 * Extends ScrollView with a flag that can switch off user scrolling. When the flag is false, both
 * touch callbacks return false without calling ScrollView. The view then neither intercepts its
 * children's touches nor handles drags itself, so the content stays still. The flag starts true.
 */
package com.fendevex.shindan.proCare.presentation;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

public class CustomScrollView extends ScrollView {

    //Constructors------------------------------------------------------------------------------------------------------
    public CustomScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    //Public Methods----------------------------------------------------------------------------------------------------
    private boolean enableScrolling = true;

    public boolean getEnableScrolling() {
        return enableScrolling;
    }

    public void setEnableScrolling(boolean enableScrolling) {
        this.enableScrolling = enableScrolling;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (getEnableScrolling()) {
            return super.onInterceptTouchEvent(ev);
        } else {
            return false;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (getEnableScrolling()) {
            return super.onTouchEvent(ev);
        } else {
            return false;
        }
    }

}

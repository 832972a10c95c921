package com.fendevex.diagnostics.sdk.activities.action.touch;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.fendevex.diagnostics.sdk.businessComponents.action.touch.MultiTouchResults;

/**
 * The multi-touch test surface: draws a circle under each finger on the screen and reports
 * success once as many fingers touch it at the same time as the screen supports.
 */
public class CheckMultiTouchViewNew extends View {

    public interface TouchViewListener {
        void onTouchResults(MultiTouchResults result);
    }

    private final int supportedPointers;
    private final TouchViewListener listener;
    private final MultiTouchResults results = new MultiTouchResults();
    private final Paint fingerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private int testedPoints = 0;
    private MotionEvent lastEvent;

    public CheckMultiTouchViewNew(Activity activity, int supportedPointers, TouchViewListener listener) {
        super(activity);
        this.supportedPointers = supportedPointers;
        this.listener = listener;
        results.supportedPoints = supportedPointers;
        fingerPaint.setColor(Color.rgb(0x1E, 0x88, 0xE5));
    }

    public MultiTouchResults getResults() {
        return results;
    }

    /**
     * The most fingers seen on the screen at once.
     */
    public int getTestedPoints() {
        return testedPoints;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int action = event.getActionMasked();
        int down = (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_POINTER_UP || action == MotionEvent.ACTION_CANCEL)
                ? event.getPointerCount() - 1 : event.getPointerCount();
        if (lastEvent != null) {
            lastEvent.recycle();
        }
        lastEvent = down > 0 ? MotionEvent.obtain(event) : null;
        invalidate();
        if (down > testedPoints) {
            testedPoints = down;
            results.testedPoints = down;
            if (!results.multiTouchSucceeded && down >= supportedPointers) {
                results.multiTouchSucceeded = true;
                listener.onTouchResults(results);
            }
        }
        return true;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (lastEvent != null) {
            float radius = getResources().getDisplayMetrics().density * 40;
            for (int i = 0; i < lastEvent.getPointerCount(); i++) {
                canvas.drawCircle(lastEvent.getX(i), lastEvent.getY(i), radius, fingerPaint);
            }
        }
    }
}

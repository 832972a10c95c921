package com.fendevex.diagnostics.sdk.businessEntities.touch;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.PointF;
import android.view.View;

/**
 * Representation of a Finger during a MultiTouch execution
 */
public class FingerTouchView extends View{

    public final float radius;
    public float startX;
    public float startY;
    public float centerX;
    public float centerY;
    public final Paint paint;
    public final float angle;
    /**
     * Added after normalizing, so angle runs from 5 to 365 and is never wrapped back below 360.
     */
    private final float angleOffset = 5;

    public FingerTouchView(Context context, float startX, float startY, float radius, float endX, float endY) {
        super(context);
        this.startX = startX;
        this.centerX = startX;
        this.startY = startY;
        this.centerY = startY;
        this.radius = radius;
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        angle = computeAngle(this.startX, this.startY, this.radius, endX, endY);
    }

    /**
     * Returns the angle in degrees from the start point towards the end point, plus a fixed offset
     */
    private float computeAngle(float startX, float startY, float radius, float endX, float endY) {
        //Since Math.atan2 returns between -Pi & Pi, convert it to degree between -180 & 180
        float radAngle = (float) Math.atan2(endY - startY, endX - startX);
        // Screen y grows downward: an end point straight right gives 0, so angle 5; straight below
        // gives 90, so angle 95.
        float degreeAngle = (float) Math.toDegrees(radAngle);

        //Normalize the angle to between 0 & 360
        return (degreeAngle < 0 ? degreeAngle + 360 : degreeAngle) + angleOffset;
    }

    public boolean containsPoint(PointF point){
        // Squared distances are compared, so no square root is needed. Points on the edge count as
        // inside: radius 10 and offset (6, 8) give 36 + 64 = 100.
        double squaredDistance = Math.pow(point.x - this.centerX, 2) + Math.pow(point.y - this.centerY, 2);
        return squaredDistance <= Math.pow(radius, 2);
    }

    public void setCenter(float centerX, float centerY){
        this.centerX = centerX;
        this.centerY = centerY;
    }

    /**
     * Moves the center back to the start point; angle and radius stay as built.
     */
    public void reset() {
        this.centerX = startX;
        this.centerY = startY;
    }
}

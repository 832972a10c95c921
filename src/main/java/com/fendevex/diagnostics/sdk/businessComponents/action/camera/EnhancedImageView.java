package com.fendevex.diagnostics.sdk.businessComponents.action.camera;

import android.content.Context;
import android.graphics.Matrix;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

/**
 * ImageView for the snapped photo that the user can pinch to zoom, from the matrix it was given
 * up to maxZoom times that size.
 */
public class EnhancedImageView extends ImageView {

    private float maxZoom = 1;
    private float zoom = 1;
    private final Matrix matrix = new Matrix();
    private final ScaleGestureDetector scaleDetector;

    public EnhancedImageView(Context context) {
        super(context);
        setScaleType(ScaleType.MATRIX);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                float next = Math.max(1, Math.min(maxZoom, zoom * detector.getScaleFactor()));
                float factor = next / zoom;
                zoom = next;
                matrix.postScale(factor, factor, detector.getFocusX(), detector.getFocusY());
                EnhancedImageView.super.setImageMatrix(matrix);
                return true;
            }
        });
    }

    public void setMaxZoom(int maxZoom) {
        this.maxZoom = maxZoom;
    }

    @Override
    public void setImageMatrix(Matrix m) {
        matrix.set(m);
        zoom = 1;
        super.setImageMatrix(matrix);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        return true;
    }
}

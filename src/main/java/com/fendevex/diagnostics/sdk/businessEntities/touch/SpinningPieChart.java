/*
 * A view holding a public center and radius; getOuterCircle turns them into the square bounding
 * box of that circle, spanning centerX ± radius and centerY ± radius.
 */
package com.fendevex.diagnostics.sdk.businessEntities.touch;

import android.content.Context;
import android.graphics.RectF;
import android.view.View;

public class SpinningPieChart extends View{

    public float radius;
    public float centerX;
    public float centerY;

    public SpinningPieChart(Context context) {
        super(context);
    }

    private RectF getOuterCircle() {
        return new RectF(this.centerX - this.radius, this.centerY - this.radius, this.centerX + this.radius, this.centerY + this.radius);
    }
}

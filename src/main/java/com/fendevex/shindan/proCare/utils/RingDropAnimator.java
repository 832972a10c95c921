package com.fendevex.shindan.proCare.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Drops the ring button out of the screen.
 */
public class RingDropAnimator {

    public void startDrop(View ring) {
        ring.animate().translationY(ring.getResources().getDisplayMetrics().heightPixels)
                .setDuration(500).setInterpolator(new AccelerateInterpolator());
    }
}

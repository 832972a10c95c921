package com.fendevex.shindan.proCare.utils;

import android.view.View;
import android.view.animation.OvershootInterpolator;

/**
 * Slides the ring button up from below the screen to its place, overshooting a little.
 */
public class RingBounceAnimator {

    public void slideIn(View ring) {
        ring.animate().translationY(0f).setDuration(900).setInterpolator(new OvershootInterpolator());
    }
}

package com.fendevex.shindan.proCare.utils;

import android.view.View;
import android.view.animation.AccelerateInterpolator;

/**
 * Slides the ring button down out of the screen and fades it.
 */
public class RingSlideAnimator {

    public void startSlide(View ring) {
        ring.animate().translationY(ring.getResources().getDisplayMetrics().heightPixels).alpha(0f)
                .setDuration(700).setInterpolator(new AccelerateInterpolator());
    }
}

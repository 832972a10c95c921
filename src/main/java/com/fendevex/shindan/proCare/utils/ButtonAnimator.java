package com.fendevex.shindan.proCare.utils;

import android.view.View;
import android.view.animation.DecelerateInterpolator;

/**
 * Brings a button up from where it was put (below the screen) to its place.
 */
public class ButtonAnimator {

    public void startAnimation(View button) {
        button.animate().translationY(0f).setDuration(700).setInterpolator(new DecelerateInterpolator());
    }
}

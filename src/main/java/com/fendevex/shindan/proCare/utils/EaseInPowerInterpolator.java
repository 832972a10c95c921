package com.fendevex.shindan.proCare.utils;

import android.view.animation.Interpolator;

/**
 * Starts slowly and speeds up: the input raised to the third power.
 */
public class EaseInPowerInterpolator implements Interpolator {

    @Override
    public float getInterpolation(float input) {
        return input * input * input;
    }
}

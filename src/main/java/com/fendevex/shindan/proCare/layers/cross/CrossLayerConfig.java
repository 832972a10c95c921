/*
 * Carries the Android Context that CrossLayer copies out in its constructor, matching the business
 * layer's config.
 */
package com.fendevex.shindan.proCare.layers.cross;

import android.content.Context;

import com.fendevex.shindan.proCare.layers.core.LayerConfig;

public class CrossLayerConfig extends LayerConfig{
    public final Context context;

    public CrossLayerConfig (Context context) {
        this.context = context;
    }
}

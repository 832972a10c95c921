/*
 * Carries the Android Context that BusinessLayer copies out in its constructor; nothing else is
 * configured.
 */
package com.fendevex.shindan.proCare.layers.business;

import android.content.Context;

import com.fendevex.shindan.proCare.layers.core.LayerConfig;

public class BusinessLayerConfig extends LayerConfig {
    public final Context context;

    public BusinessLayerConfig(Context context) {
        this.context = context;
    }
}

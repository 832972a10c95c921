package com.fendevex.diagnostics.sdk.activities.action.camera;

import android.content.Context;
import android.view.TextureView;

/**
 * The TextureView that shows the camera while a video records, or the video as it plays back.
 */
public class PreviewTextureView extends TextureView {

    public PreviewTextureView(Context context, SurfaceTextureListener listener) {
        super(context);
        setSurfaceTextureListener(listener);
    }
}

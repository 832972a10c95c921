/*
 * Shows a display-test message fragment that also shows a recorded video's thumbnail. newInstance
 * stores the listeners, the result callback and the capture data in static fields, then passes
 * type, title and message through arguments. onStart reads the thumbnail from the static capture
 * data, so each shown fragment uses whatever the most recent newInstance call stored.
 */
package com.fendevex.diagnostics.sdk.activities.action.camera;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.display.DisplayTestMessageFragment;
import com.fendevex.diagnostics.sdk.activities.base.MessageType;
import com.fendevex.diagnostics.sdk.activities.base.ResultCallback;
import com.fendevex.diagnostics.sdk.businessComponents.action.camera.VideoRecordResult;

public class VideoTestMassageFragment extends DisplayTestMessageFragment {

    /**
     * Static, so a later newInstance call replaces the capture data for every existing instance of
     * this fragment.
     */
    private static VideoRecordResult captureData;

    public static VideoTestMassageFragment newInstance(MessageType type, String title, String message,
                                             final View.OnClickListener onOkListener, final View.OnClickListener onCancelListener,
                                             final ResultCallback resultCallback, VideoRecordResult captureData) {
        VideoTestMassageFragment.negativeListener = onCancelListener;
        VideoTestMassageFragment.positiveListener = onOkListener;
        VideoTestMassageFragment.resultCallback = resultCallback;
        VideoTestMassageFragment.activeResults = captureData;

        // Kept apart from activeResults so onStart can read the thumbnail without a cast.
        VideoTestMassageFragment.captureData = captureData;

        Bundle args = new Bundle();
        // The enum is stored by ordinal, so its constant order must not change while the parent
        // reads it back.
        args.putInt("type", type.ordinal());
        args.putString("title", title);
        args.putString("message", message);

        VideoTestMassageFragment fragment = new VideoTestMassageFragment();
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onStart() {
        super.onStart();

        // Relies on newInstance having set captureData, and on the inherited view already holding
        // a layout that contains this image view.
        ImageView imageView = (ImageView) view.findViewById(R.id.video_capture_image);
        imageView.setImageBitmap(captureData.thumbnail);
    }
}

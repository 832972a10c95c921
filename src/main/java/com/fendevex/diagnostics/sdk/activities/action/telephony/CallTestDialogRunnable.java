/*
 * Shows a non-cancelable countdown dialog over a CallActionActivityHolder and starts the test call
 * when the count runs out. run builds and shows the dialog, so it must run on the UI thread with
 * holder already assigned. A Timer then decrements holder.secondsLeft once a second, after a
 * one-second delay. It posts message updates back with runOnUiThread, and at zero it cancels
 * itself, dismisses the dialog and calls holder.startCall.
 */
package com.fendevex.diagnostics.sdk.activities.action.telephony;

import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fendevex.diagnostics.sdk.R;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Runnable that shows the CallAction dialog and starts the countdown timer.
 */
class CallTestDialogRunnable implements Runnable {
    /**
     * Must be set before run; run reads the holder's secondsLeft and stores messageView and
     * countdownTimer on it for the timer task.
     */
    CallActionActivityHolder holder;

    @Override
    public void run() {
        LinearLayout layout = (LinearLayout) holder.getLayoutInflater().inflate(R.layout.dialog_fade_out, null);
        TextView title = (TextView) layout.findViewById(R.id.fade_out_dialog_title_text_view);
        title.setText(R.string.call_test_title);

        holder.messageView = (TextView) layout.findViewById(R.id.fade_out_dialog_message_text_view);
        String message = String.format(holder.getString(R.string.call_test_description),holder. secondsLeft);
        holder.messageView.setText(message);

        final Dialog dialog = new Dialog(holder);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(layout);
        Window window = dialog.getWindow();
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        // Not cancelable and with its close image hidden, the dialog can only go away when the
        // countdown ends.
        dialog.setCancelable(false);

        ImageView closeImageView = (ImageView) layout.findViewById(R.id.fade_out_dialog_close_image_view);
        closeImageView.setVisibility(View.GONE);

        dialog.show();

        holder.countdownTimer = new Timer();
        // First tick after 1000 ms, then every 1000 ms. For example, starting at 3 the ticks give
        // 2 and 1, each shown through runOnUiThread, and the third tick reaches 0 and starts the
        // call about three seconds after the dialog appears.
        holder.countdownTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                --holder.secondsLeft;
                // The check is <= 0 rather than == 0, so a secondsLeft that starts at 0 or below
                // still ends the countdown on the first tick.
                if (holder.secondsLeft <= 0) {
                    holder.countdownTimer.cancel();
                    dialog.dismiss();
                    holder.startCall();
                } else {
                    holder.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String message = String.format(holder.getString(R.string.call_test_description), holder.secondsLeft);
                            holder.messageView.setText(message);
                        }
                    });
                }
            }
        }, 1000, 1000);
    }
}

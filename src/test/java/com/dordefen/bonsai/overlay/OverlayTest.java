package com.dordefen.bonsai.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import com.dordefen.bonsai.R;

import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class OverlayTest {

  @Test
  public void logcatScreenListsFiltersByTextAndLevel() throws Exception {
    // the device log that the logcat stand-in (stubs/bin) prints, in logcat's default lines
    Path log = Paths.get(System.getenv("LOGCAT_FILE"));
    Files.createDirectories(log.getParent());
    Files.write(log, Arrays.asList(
        "--------- beginning of main",
        "12-16 03:45:47.123  1234  5678 D Net     : connected",
        "12-16 03:45:48.000  1234  5678 E Db      : write failed",
        "12-16 03:45:48.000  1234  5678 E Db      : disk full",
        "12-16 03:45:49.000  1234  5678 F Net     : abort"));
    ActivityController<LogcatActivity> controller;
    try {
      controller = Robolectric.buildActivity(LogcatActivity.class).setup();
    } finally {
      Files.delete(log);
    }
    shadowOf(Looper.getMainLooper()).idle();
    LogcatActivity activity = controller.get();
    RecyclerView list = activity.findViewById(R.id.rv_logcat);
    assertEquals(3, list.getAdapter().getItemCount());

    ((EditText) activity.findViewById(R.id.et_logcat)).setText("net");
    assertEquals(2, list.getAdapter().getItemCount());

    Spinner spinner = activity.findViewById(R.id.spin_logcat);
    spinner.setSelection(4);
    shadowOf(Looper.getMainLooper()).idle();
    assertEquals("ERROR", spinner.getSelectedItem());
    // D/Net is below ERROR; F (fatal) counts as ASSERT.
    assertEquals(1, list.getAdapter().getItemCount());

    ((EditText) activity.findViewById(R.id.et_logcat)).setText("");
    list.measure(0, 0);
    list.layout(0, 0, 1000, 1000);
    TextView first = (TextView) list.getChildAt(0);
    assertEquals("E/Db 12-16 03:45:48.000  1234: 5678\nwrite failed\ndisk full", first.getText().toString());
    controller.pause().stop().destroy();
  }

  @Test
  public void boundOverlayShowsLoggedLinesAndATapOpensTheLogScreen() {
    OverlayLoggerService service = Robolectric.buildService(OverlayLoggerService.class).create().get();
    Intent bind = new Intent(RuntimeEnvironment.getApplication(), OverlayLoggerService.class);
    service = ((OverlayLoggerService.LoggerServiceBinder) service.onBind(bind)).getService();
    service.log("D/Net: ok [main]");
    service.log("E/Db: failed [main]");
    assertEquals(View.VISIBLE, service.logLayout.getVisibility());
    assertEquals("D/Net: ok [main]\nE/Db: failed [main]\n",
        ((TextView) service.logLayout.findViewById(R.id.tv_log)).getText().toString());

    long now = SystemClock.uptimeMillis();
    service.chatHead.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 110, 0));
    service.chatHead.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 10, 110, 0));
    Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    assertEquals(LogcatActivity.class.getName(), started.getComponent().getClassName());
    assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
  }
}

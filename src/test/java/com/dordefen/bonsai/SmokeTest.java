package com.dordefen.bonsai;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
  @Test
  public void appNameResolves() {
    Application app = RuntimeEnvironment.getApplication();
    assertEquals("Shindan", app.getString(R.layout.activity_logcat == 0 ? 0 : com.fendevex.shindan.R.string.app_name));
  }
}

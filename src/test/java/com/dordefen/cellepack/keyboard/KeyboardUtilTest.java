package com.dordefen.cellepack.keyboard;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.view.KeyEvent;
import com.dordefen.cellepack.CellePack;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class KeyboardUtilTest {

  @Test
  public void deviceTableWinsOverDetection() {
    Context context = RuntimeEnvironment.getApplication();
    KeyboardUtil keys = CellePack.getKeyboardUtil();

    assertFalse(keys.deviceHasSoftKey(context));
    assertTrue(keys.isKeySupported(KeyEvent.KEYCODE_BACK, context));

    ShadowBuild.setModel("Nexus 4");
    assertTrue(keys.isKeySupported(KeyEvent.KEYCODE_MENU, context));
    ShadowBuild.setModel("HTC Desire C");
    assertFalse(keys.isKeySupported(KeyEvent.KEYCODE_MENU, context));
  }
}

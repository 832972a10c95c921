package cmc.com.ensoview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.SystemClock;
import android.view.ContextThemeWrapper;
import android.view.MotionEvent;
import android.view.View;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/** Draws each button at xhdpi and reads the pixels of its layers. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "xhdpi")
public class EnsoviewButtonsTest {

  // The buttons take their default style (clickable) from the app's AppCompat theme.
  private final Context context =
      new ContextThemeWrapper(RuntimeEnvironment.getApplication(), com.fendevex.shindan.R.style.AppTheme);

  private static Bitmap draw(View view, int width, int height) {
    view.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
        View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
    view.layout(0, 0, width, height);
    Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    view.draw(new Canvas(bitmap));
    return bitmap;
  }

  private static void press(View view, int action) {
    long now = SystemClock.uptimeMillis();
    view.onTouchEvent(MotionEvent.obtain(now, now, action, 50, 20, 0));
  }

  /** Layers are drawn into 4-bit-per-channel bitmaps, so colours are compared loosely. */
  private static void assertColor(int expected, int actual) {
    for (int shift = 0; shift < 32; shift += 8) {
      assertTrue(Integer.toHexString(actual) + " is not " + Integer.toHexString(expected),
          Math.abs(((expected >>> shift) & 0xff) - ((actual >>> shift) & 0xff)) <= 0x11);
    }
  }

  @Test
  public void ringButtonDrawsItsLayersAndFollowsPressAndDisable() {
    CustomRingThreeLayersButtonSmall ring =
        new CustomRingThreeLayersButtonSmall(context, Robolectric.buildAttributeSet().build());

    Bitmap normal = draw(ring, 200, 200);
    assertColor(Color.parseColor("#013954"), normal.getPixel(4, 100));
    assertColor(Color.parseColor("#ffaa00"), normal.getPixel(100, 100));

    press(ring, MotionEvent.ACTION_DOWN);
    assertColor(Color.parseColor("#ffff00"), draw(ring, 200, 200).getPixel(100, 100));
    press(ring, MotionEvent.ACTION_UP);
    assertColor(Color.parseColor("#ffaa00"), draw(ring, 200, 200).getPixel(100, 100));

    ring.setDisableColor(Color.GRAY);
    ring.setClickable(false);
    assertColor(Color.GRAY, draw(ring, 200, 200).getPixel(100, 100));
  }

  @Test
  public void ellipticButtonDrawsFourLayersAndFollowsPress() {
    CustomElipticFourLayersButtonNoGradient button =
        new CustomElipticFourLayersButtonNoGradient(context, Robolectric.buildAttributeSet().build());
    button.setInnerColor(Color.GREEN);
    button.setInnerColorClick(Color.YELLOW);

    Bitmap normal = draw(button, 400, 120);
    assertColor(Color.parseColor("#1A7CAC"), normal.getPixel(2, 60));
    assertColor(Color.WHITE, normal.getPixel(6, 60));
    assertColor(Color.parseColor("#013954"), normal.getPixel(10, 60));
    assertColor(Color.GREEN, normal.getPixel(200, 60));
    assertColor(Color.GREEN, normal.getPixel(200, 20));
    assertEquals(0, normal.getPixel(2, 2));

    press(button, MotionEvent.ACTION_DOWN);
    assertColor(Color.YELLOW, draw(button, 400, 120).getPixel(200, 60));
    press(button, MotionEvent.ACTION_UP);
    assertColor(Color.GREEN, draw(button, 400, 120).getPixel(200, 60));
  }

  @Test
  public void ellipticButtonFillsAViewWiderThanItsDrawables() {
    CustomElipticFourLayersButtonNoGradient button =
        new CustomElipticFourLayersButtonNoGradient(context, Robolectric.buildAttributeSet().build());
    button.setInnerColor(Color.GREEN);
    assertColor(Color.GREEN, draw(button, 600, 120).getPixel(500, 60));
  }

  @Test
  public void ellipticTextButtonTakesBorderColoursAndFollowsPress() {
    CustomElipticFourLayersTextButtonNoGradient button =
        new CustomElipticFourLayersTextButtonNoGradient(context, Robolectric.buildAttributeSet().build());
    button.setInnerColor(Color.GREEN);
    button.setInnerColorClick(Color.YELLOW);
    button.setExternalBorderColor(Color.RED);
    button.setInnerBorderColor(Color.BLUE);
    button.setText("OK");

    Bitmap normal = draw(button, 400, 120);
    assertColor(Color.RED, normal.getPixel(2, 60));
    assertColor(Color.BLUE, normal.getPixel(10, 60));
    assertColor(Color.GREEN, normal.getPixel(60, 60));
    assertEquals(0, normal.getPixel(2, 2));

    press(button, MotionEvent.ACTION_DOWN);
    assertColor(Color.YELLOW, draw(button, 400, 120).getPixel(60, 60));
    press(button, MotionEvent.ACTION_UP);
    assertColor(Color.GREEN, draw(button, 400, 120).getPixel(60, 60));
  }

  @Test
  public void progressPhoneFillsFromTheBottomAsProgressGrows() {
    ProgressPhone phone = new ProgressPhone(context, Robolectric.buildAttributeSet().build());
    phone.setFillColor(Color.RED);
    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    phone.measure(unspecified, unspecified);
    assertEquals(80, phone.getMeasuredWidth());
    assertEquals(160, phone.getMeasuredHeight());
    // The first measure sets the progress range; the view then starts empty.
    phone.requestLayout();

    // Screen area of the 40 x 80 dp phone: 5 dp sides, 16 dp top, 19 dp bottom.
    assertEquals(0, draw(phone, 80, 160).getPixel(40, 110));
    phone.setProgressPercentage(0.5f);
    Bitmap half = draw(phone, 80, 160);
    assertColor(Color.RED, half.getPixel(40, 110));
    assertEquals(0, half.getPixel(40, 60));
    phone.setProgressPercentage(1f);
    Bitmap full = draw(phone, 80, 160);
    assertColor(Color.RED, full.getPixel(40, 60));
    assertEquals(0, full.getPixel(40, 150));
    assertEquals(0, full.getPixel(4, 60));
  }

  @Test
  public void aSecondProgressPhoneFollowsItsOwnProgress() {
    int unspecified = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
    new ProgressPhone(context, Robolectric.buildAttributeSet().build()).measure(unspecified, unspecified);
    ProgressPhone phone = new ProgressPhone(context, Robolectric.buildAttributeSet().build());
    phone.setFillColor(Color.RED);
    phone.measure(unspecified, unspecified);
    phone.requestLayout();
    phone.setProgressPercentage(0.5f);
    Bitmap half = draw(phone, 80, 160);
    assertColor(Color.RED, half.getPixel(40, 110));
    assertEquals(0, half.getPixel(40, 60));
  }
}

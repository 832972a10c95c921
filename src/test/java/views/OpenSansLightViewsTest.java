package views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Typeface;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class OpenSansLightViewsTest {

  @Test
  public void bothViewsUseTheBundledFont() {
    Context context = RuntimeEnvironment.getApplication();
    Typeface bundled = Typeface.createFromAsset(context.getAssets(), "fonts/OpenSans-Light.ttf");
    OpenSansLightTextView text = new OpenSansLightTextView(context, Robolectric.buildAttributeSet().build());
    OpenSansLightButton button = new OpenSansLightButton(context, Robolectric.buildAttributeSet().build());

    // The bundled face measures text differently from the default one.
    Paint reference = new Paint();
    reference.setTextSize(40);
    reference.setTypeface(bundled);
    float bundledWidth = reference.measureText("Shindan diagnostics");
    reference.setTypeface(Typeface.DEFAULT);
    assertNotEquals(reference.measureText("Shindan diagnostics"), bundledWidth, 0.5f);

    for (android.widget.TextView view : new android.widget.TextView[] {text, button}) {
      Paint paint = new Paint(view.getPaint());
      paint.setTextSize(40);
      assertEquals(bundledWidth, paint.measureText("Shindan diagnostics"), 0.01f);
    }
  }
}

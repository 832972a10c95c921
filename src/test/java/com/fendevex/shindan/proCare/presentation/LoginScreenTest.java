package com.fendevex.shindan.proCare.presentation;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.fendevex.shindan.R;
import com.fendevex.shindan.proCare.presentation.login.LoginFragment;
import com.fendevex.shindan.proCare.presentation.main.EulaActivity;
import com.fendevex.shindan.proCare.presentation.main.HelpActivity;
import com.fendevex.shindan.proCare.presentation.main.MainActivity;
import com.fendevex.shindan.proCare.presentation.main.PrivacyPolicyActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from the launcher on the login screen: code field, continue held back on a short code, links. */
@RunWith(RobolectricTestRunner.class)
@Config(application = ScreensApp.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class LoginScreenTest {

    @Test
    public void loginScreen() throws Exception {
        final MainActivity activity = ScreensApp.launch().get();
        ScreensApp.idleUntil(() -> activity.getSupportFragmentManager().findFragmentByTag("LoginFragment") != null);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("LoginFragment") instanceof LoginFragment);

        final EditText code = activity.findViewById(R.id.center_authentication_edit_text);
        View continueButton = activity.findViewById(R.id.authentication_button);
        TextView continueText = activity.findViewById(R.id.authentication_button_text_view);
        // the field takes the code once the intro animation has played
        ScreensApp.idleUntil(code::isEnabled);
        // before a code is typed, "Continue" stands out from the held-back button's fill
        int heldBack = fill(continueButton);
        assertReadable(continueText.getCurrentTextColor(), heldBack);
        code.setText("12");
        assertFalse(continueButton.isClickable());
        assertEquals(activity.getColor(R.color.Text_disable), continueText.getCurrentTextColor());
        assertReadable(continueText.getCurrentTextColor(), fill(continueButton));
        code.setText("1234");
        assertTrue(continueButton.isClickable());
        assertEquals(activity.getColor(R.color.Text_OnCTA), continueText.getCurrentTextColor());
        assertNotEquals(heldBack, fill(continueButton));
        assertReadable(continueText.getCurrentTextColor(), fill(continueButton));
        // the field's hint moves up out of the code's way
        final long settled = System.currentTimeMillis() + 500;
        ScreensApp.idleUntil(() -> System.currentTimeMillis() > settled);
        ScreensApp.assertNothingOverlaps(code.getRootView());

        TextView agreement = activity.findViewById(R.id.bottom_agreement_text_view);
        ClickableSpan[] links = ((Spanned) agreement.getText()).getSpans(0, agreement.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        links[0].onClick(agreement);
        assertEquals(PrivacyPolicyActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        links[1].onClick(agreement);
        assertEquals(EulaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.need_help).performClick();
        Intent help = shadowOf(activity.getApplication()).getNextStartedActivity();
        assertEquals(HelpActivity.class.getName(), help.getComponent().getClassName());

        // a login screen made again after the first one still takes the code
        final EditText turnedCode = ScreensApp.turn().findViewById(R.id.center_authentication_edit_text);
        ScreensApp.idleUntil(turnedCode::isEnabled);
        assertTrue(turnedCode.isEnabled());
    }

    /** The button's inner fill, as drawn, halfway between its left edge and its word. */
    private static int fill(View button) throws Exception {
        ScreensApp.idleUntil(() -> !button.isLayoutRequested());
        Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(drawn));
        return drawn.getPixel(button.getWidth() / 4, button.getHeight() / 2);
    }

    /** Text and fill at a contrast ratio of at least 3 to 1. */
    private static void assertReadable(int text, int fill) {
        double lighter = Math.max(Color.luminance(text), Color.luminance(fill)) + 0.05;
        double darker = Math.min(Color.luminance(text), Color.luminance(fill)) + 0.05;
        assertTrue(String.format("text #%08X on fill #%08X", text, fill), lighter / darker >= 3);
    }
}

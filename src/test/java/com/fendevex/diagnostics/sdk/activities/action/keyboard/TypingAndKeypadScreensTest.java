package com.fendevex.diagnostics.sdk.activities.action.keyboard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentResolver;
import android.content.Context;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;
import com.fendevex.diagnostics.sdk.businessComponents.action.keyboard.TypingResults;
import com.fendevex.diagnostics.sdk.results.factory.ResultsFactory;
import com.fendevex.shindan.proCare.interactors.workload.WorkloadRequestMapper;
import com.fendevex.shindan.proCare.layers.network.dto.OperationResponse;
import com.fendevex.shindan.proCare.workflow.model.Payload;
import com.squareup.moshi.Moshi;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
public class TypingAndKeypadScreensTest {

    /** 920: the user types the phrase shown and taps Done. */
    @Test
    public void typedPhraseIsReported() throws Exception {
        ScreenRun run = type("hello", " Hello ");
        assertEquals(" Hello ", run.output(9201));
        assertEquals(true, ((TypingResults) run.activity.action.actionResults).finished);
        // no timeout, so timedOut is not among the failed entries
        assertFalse(ResultsFactory.getResultJson(run.activity.action).getJSONObject("checkTyping").has("failed"));
    }

    /** 920: a phrase with a percent sign is shown, typed and reported. */
    @Test
    public void phraseWithAPercentSignIsReported() throws Exception {
        assertEquals("100%", type("100%", "100%").output(9201));
    }

    /** Runs 920 with the phrase shown, types the text and taps Done; the run ends without an error. */
    private static ScreenRun type(String phrase, String text) throws Exception {
        ScreenRun run = ScreenRun.start(920, 0, "0", "60000", "9200", phrase);
        run.screen(TypingActionActivityHolder.class);
        ((EditText) run.view(R.id.typing_test_edit_text)).setText(text);
        run.click(R.id.typing_test_done_button);
        run.await();
        assertNull(run.error);
        return run;
    }

    /** 10050: the input method picker opens, the user picks another keyboard, and the app maps it for its server. */
    @Test
    public void pickedKeyboardIsReported() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        InputMethodInfo ime = new InputMethodInfo("com.example.keys", "com.example.keys.Ime", "Keys", null);
        shadowOf((InputMethodManager) app.getSystemService(Context.INPUT_METHOD_SERVICE))
                .setEnabledInputMethodInfoList(Collections.singletonList(ime));

        ScreenRun run = ScreenRun.start(10050, 0, "0", "60000");
        run.screen(SetKeypadActionActivityHolder.class);
        run.controller.windowFocusChanged(true);
        ScreenRun.idle();
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        resolver.notifyChange(Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD), null);
        run.await();

        assertNull(run.error);
        OperationResponse answer = new WorkloadRequestMapper().map(new Payload<>(
                Collections.singletonList(run.activity), Payload.PayloadType.ATOMIC_ACTIVITIES));
        String json = new Moshi.Builder().build().adapter(OperationResponse.class).toJson(answer);
        assertTrue(json, json.contains("\"100500\":{\"ResultStatus\":0,\"Value\":\"com.example.keys\"}"));
        assertTrue(json, json.contains("\"100501\":{\"ResultStatus\":0,\"Value\":\"false\"}"));
    }

    /** 10050: the picker closes without a change; the run ends and no longer watches the keyboard setting. */
    @Test
    public void pickerClosedWithoutAChange() throws Exception {
        ScreenRun run = ScreenRun.start(10050, 0, "0", "60000");
        run.screen(SetKeypadActionActivityHolder.class);
        run.controller.windowFocusChanged(true);
        run.controller.windowFocusChanged(false);
        run.controller.windowFocusChanged(true);
        run.await();

        assertNull(run.error);
        ContentResolver resolver = RuntimeEnvironment.getApplication().getContentResolver();
        assertTrue(shadowOf(resolver).getContentObservers(Settings.Secure.getUriFor(Settings.Secure.DEFAULT_INPUT_METHOD)).isEmpty());
    }
}

package com.fendevex.diagnostics.sdk.businessComponents.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentProvider;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.Settings;
import android.view.inputmethod.InputMethodInfo;
import android.view.inputmethod.InputMethodManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;

import java.util.Collections;

/** Display settings jobs and input info jobs. */
@RunWith(RobolectricTestRunner.class)
public class DisplayAndInputActionsTest {

    /** The system settings provider: name/value rows of the system table, read from Settings.System. */
    public static class SystemSettingsProvider extends ContentProvider {
        private static final String[] NAMES = {Settings.System.SCREEN_BRIGHTNESS,
                Settings.System.SCREEN_BRIGHTNESS_MODE, Settings.System.SCREEN_OFF_TIMEOUT};

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            MatrixCursor rows = new MatrixCursor(new String[] {"name", "value"});
            for (String name : NAMES) {
                String value = Settings.System.getString(getContext().getContentResolver(), name);
                if (value != null) {
                    rows.addRow(new Object[] {name, value});
                }
            }
            return rows;
        }

        public boolean onCreate() {
            return true;
        }

        public String getType(Uri uri) {
            return null;
        }

        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private ContentResolver resolver;

    @Before
    public void setUp() {
        resolver = RuntimeEnvironment.getApplication().getContentResolver();
        Robolectric.setupContentProvider(SystemSettingsProvider.class, "settings");
    }

    @Test
    public void displayInfoAndSettings() {
        Settings.System.putInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 120);
        Settings.System.putInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, 30000);
        ActionRun info = ActionRun.run(1010);
        assertNull(info.error);
        assertEquals("120", info.output(10101));
        assertEquals("30000", info.output(10102));

        assertEquals("true", ActionRun.run(1020, "10200", "MANUAL").output(10201));
        assertEquals(0, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS_MODE, -1));

        assertEquals("true", ActionRun.run(1030, "10300", "200").output(10301));
        assertEquals(200, Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, -1));

        assertEquals("true", ActionRun.run(1040, "10400", "60000").output(10401));
        assertEquals(60000, Settings.System.getInt(resolver, Settings.System.SCREEN_OFF_TIMEOUT, -1));

        Settings.Secure.putInt(resolver, "accessibility_display_inversion_enabled", 1);
        ActionRun invert = ActionRun.run(10120);
        assertEquals("true", invert.output(101200));
        assertEquals("true", invert.output(101201));
    }

    @Test
    public void inputMethodsAndKeys() throws Exception {
        InputMethodInfo ime = new InputMethodInfo("com.example.ime", "com.example.ime.Ime", "Example keys", null);
        InputMethodManager manager = RuntimeEnvironment.getApplication().getSystemService(InputMethodManager.class);
        shadowOf(manager).setInputMethodInfoList(Collections.singletonList(ime));
        shadowOf(manager).setEnabledInputMethodInfoList(Collections.singletonList(ime));
        Settings.Secure.putString(resolver, Settings.Secure.DEFAULT_INPUT_METHOD, ime.getId());
        ActionRun keypad = ActionRun.run(350);
        assertEquals("com.example.ime", keypad.output(3500));
        assertTrue(keypad.output(3501).contains("com.example.ime"));

        // a model whose menu key the device table lists
        ShadowBuild.setModel("Galaxy Nexus");
        ActionRun keys = ActionRun.run(3800);
        assertNull(keys.error);
        assertEquals("true", keys.output(38003));
        assertEquals("true", keys.json().getJSONObject("keyboardCapabilities").getString("isMenuSupported"));
    }
}

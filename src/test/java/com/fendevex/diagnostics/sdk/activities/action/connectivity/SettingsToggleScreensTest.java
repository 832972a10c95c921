package com.fendevex.diagnostics.sdk.activities.action.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NfcAdapter;
import android.provider.Settings;
import android.telephony.SubscriptionManager;
import android.telephony.TelephonyManager;

import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class SettingsToggleScreensTest {

    /** 7300: NFC is off; the NFC settings open, the user turns it on and comes back. */
    @Test
    public void userTurnsNfcOn() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        NfcAdapter nfc = NfcAdapter.getDefaultAdapter(app);
        shadowOf(nfc).setEnabled(false);

        ScreenRun run = ScreenRun.start(7300, 0, "0", "60000", "73000", "true");
        userSwitches(run, SetNFCActionActivityHolder.class, Settings.ACTION_NFC_SETTINGS,
                () -> shadowOf(nfc).setEnabled(true));

        assertNull(run.error);
        assertEquals("true", run.output(73001));
    }

    /** 10030: mobile data is off; the data-usage settings open, the user turns it on and comes back. */
    @Test
    public void userTurnsMobileDataOn() throws Exception {
        final TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        shadowOf(telephony).setSimState(TelephonyManager.SIM_STATE_READY);
        shadowOf(telephony).setTelephonyManagerForSubscriptionId(SubscriptionManager.getDefaultDataSubscriptionId(), telephony);
        shadowOf(telephony).setDataEnabled(false);

        ScreenRun run = ScreenRun.start(10030, 0, "0", "60000", "27000", "true");
        userSwitches(run, SetMobileDataActionActivityHolder.class, null,
                () -> shadowOf(telephony).setDataEnabled(true));

        assertNull(run.error);
        assertEquals("true", run.output(27001));
    }

    /** Opens the holder, waits for the settings screen it starts, switches the setting and returns. */
    private static void userSwitches(ScreenRun run, Class<? extends Activity> holder, String settingsAction, Runnable switchOn) throws Exception {
        run.screen(holder);
        final Intent[] settings = new Intent[1];
        run.until("settings opened", () -> (settings[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                || (settings[0] = shadowOf(run.controller.get()).getNextStartedActivity()) != null);
        if (settingsAction != null) {
            assertEquals(settingsAction, settings[0].getAction());
        }
        switchOn.run();
        run.controller.pause().stop().restart().start().resume();
        run.await();
    }
}

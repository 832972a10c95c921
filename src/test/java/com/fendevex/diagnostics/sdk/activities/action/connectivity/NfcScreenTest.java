package com.fendevex.diagnostics.sdk.activities.action.connectivity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.nfc.NdefMessage;
import android.nfc.NdefRecord;
import android.nfc.NfcAdapter;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class NfcScreenTest {

    /** 6200: NFC is on; the user holds a tag carrying the expected text to the phone. */
    @Test
    public void expectedTagIsRead() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf(app.getPackageManager()).setSystemFeature(PackageManager.FEATURE_NFC, true);
        shadowOf(NfcAdapter.getDefaultAdapter(app)).setEnabled(true);

        ScreenRun run = ScreenRun.start(6200, 0, "0", "60000", "62000", "com.example.tag");
        run.screen(CheckNFCActionActivityHolder.class);
        run.view(R.id.generic_layout);
        Intent tag = new Intent(NfcAdapter.ACTION_NDEF_DISCOVERED);
        tag.putExtra(NfcAdapter.EXTRA_NDEF_MESSAGES, new NdefMessage[] {
                new NdefMessage(NdefRecord.createTextRecord(Locale.ENGLISH.getLanguage(), "com.example.tag"))});
        run.controller.newIntent(tag);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(62001));
    }
}

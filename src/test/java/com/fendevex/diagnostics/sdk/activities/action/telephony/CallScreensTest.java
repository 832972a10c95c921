package com.fendevex.diagnostics.sdk.activities.action.telephony;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.telephony.PhoneStateListener;
import android.telephony.ServiceState;
import android.telephony.TelephonyManager;

import com.fendevex.diagnostics.sdk.activities.action.ScreenRun;
import com.fendevex.diagnostics.sdk.utils.PhoneStateHelper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CallScreensTest {

    /** PhoneStateHelper keeps the TelephonyManager of the application it first saw. */
    @Before
    public void freshPhoneStateHelper() {
        ReflectionHelpers.setStaticField(PhoneStateHelper.class, "instance", null);
    }

    /** 810: the number is dialled and the line goes off-hook. */
    @Test
    public void callGoesOffHook() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        TelephonyManager telephony = inService();

        ScreenRun run = ScreenRun.start(810, 0, "0", "60000", "8100", "5551234");
        Activity screen = run.screen(CallActionActivityHolder.class);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("tel:5551234", dial.getDataString());

        shadowOf(telephony).setCallState(TelephonyManager.CALL_STATE_OFFHOOK);
        app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED));
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(8101));
    }

    /** 1100: the forwarding-off code is dialled and the network clears the forwarding indicator. */
    @Test
    public void forwardingTurnedOff() throws Exception {
        final TelephonyManager telephony = inService();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        ScreenRun run = ScreenRun.start(1100, 0, "0", "60000", "11000", "##002");
        // The network answers the check's forwarding query: forwarding is on.
        run.until("forwarding asked", () -> shadowOf(telephony).getEventFlags() == PhoneStateListener.LISTEN_CALL_FORWARDING_INDICATOR);
        shadowOf(telephony).getListener().onCallForwardingIndicatorChanged(true);
        Activity screen = run.screen(SetCallForwardingActionActivityHolder.class);
        Intent dial = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_CALL, dial.getAction());
        assertEquals("##002", dial.getData().getSchemeSpecificPart());

        shadowOf(screen).receiveResult(dial, Activity.RESULT_OK, null);
        shadowOf(telephony).getListener().onCallForwardingIndicatorChanged(false);
        run.await();

        assertNull(run.error);
        assertEquals("true", run.output(11001));
    }

    private static TelephonyManager inService() {
        TelephonyManager telephony = (TelephonyManager) RuntimeEnvironment.getApplication().getSystemService(Context.TELEPHONY_SERVICE);
        ServiceState inService = new ServiceState();
        inService.setState(ServiceState.STATE_IN_SERVICE);
        shadowOf(telephony).setServiceState(inService);
        return telephony;
    }
}

package com.fendevex.shindan.e2e;

import android.support.v4.app.Fragment;
import android.view.ViewGroup;

import com.fendevex.diagnostics.sdk.R;
import com.fendevex.diagnostics.sdk.activities.action.vibration.VibrationActionActivityHolder;
import com.fendevex.stubs.flowserver.FlowServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.experimental.LazyApplication;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/**
 * Whole sessions behind the licence check, the flow server stand-in driving them from its scenario
 * file (stubs/resources/.../flowserver/scenario.json).
 */
@RunWith(RobolectricTestRunner.class)
@LazyApplication(LazyApplication.LazyLoad.ON)
public class SessionFlowTest {

    @Test
    public void scenarioFromDeviceInfoToEndOfSession() throws Exception {
        StandIns standIns = new StandIns(new FlowServerStandIn());
        try {
            Session session = new Session(standIns);
            session.await("LoginFragment");
            Session.handEngineAuthentication();

            session.view(session.await("DeviceInfoFragment"), "ringButton").performClick();
            ViewGroup modes = (ViewGroup) session.view(session.await("SelectModeFragment"), "modesRecycler");
            Session.idleUntil(() -> modes.getChildCount() == 2);
            Session.tap(modes, 1);
            // pairing code and pairing loading answer by themselves (shown, animation played)
            Fragment testing = session.await("TestingFragment");
            // three tests without a screen run first, then vibration asks the user
            Session.tapWhenShown(Session.sdkScreen(VibrationActionActivityHolder.class), R.id.result_recommend_action_button_yes);
            Session.repeatOnceDone(testing);
            Fragment cosmetic = session.await("SingleSelectionFragment");
            ViewGroup conditions = (ViewGroup) session.view(cosmetic, "recyclerView");
            Session.idleUntil(() -> conditions.getChildCount() == 2);
            Session.tap(conditions, 1);
            session.view(cosmetic, "ringButton").performClick();
            session.view(session.await("SummaryWithPriceFragment"), "actionButton").performClick();
            session.await("EndSessionFragment");

            assertEquals(Arrays.asList("LoginFragment", "DeviceInfoFragment", "SelectModeFragment", "PairingCodeFragment",
                    "BookDeviceFragment", "TestingFragment", "SingleSelectionFragment", "SummaryWithPriceFragment",
                    "EndSessionFragment"), session.screens);
            assertTrue(standIns.branding.requests().get(0).contains("\"BRANDING_TEMPLATE\""));
            session.heard("startSession", "\"customerId\":\"e2e-customer\"");
            session.heard("\"screen-device-info\"", "\"selectedValue\":\"next\"");
            session.heard("\"send-features\"", "\"features\":\"(8),(64),(32),\"");
            session.heard("\"screen-select-mode\"", "\"selectedValue\":\"Online\"");
            session.heard("\"test-ram\"", "\"Status\":0", "\"1201\":{\"ResultStatus\":0");
            session.heard("\"test-device\"", "\"1700\":{\"ResultStatus\":0,\"Value\":\"Android\"}");
            session.heard("\"test-memory\"", "\"1400\"");
            session.heard("\"test-vibration\"", "\"3000\":{\"ResultStatus\":0,\"Value\":\"true\"}");
            session.heard("\"tests-completed\"", "\"selectedValue\":\"TestingScreenID\"");
            session.heard("\"screen-cosmetic\"", "\"selectedValue\":\"2\"");
            session.heard("\"screen-results\"", "\"selectedValue\":\"exit\"");
            session.heard("\"screen-end\"");
        } finally {
            standIns.stop();
        }
    }

    /** "Check again" on the summary starts a new session (startNewSession): the server begins again. */
    @Test
    public void checkAgainStartsANewSession() throws Exception {
        StandIns standIns = new StandIns(new FlowServerStandIn(StandIns.scenarioOf("ResultsScreenWithPriceID")));
        try {
            Session session = new Session(standIns);
            session.await("LoginFragment");
            Session.handEngineAuthentication();
            session.view(session.await("SummaryWithPriceFragment"), "titleText").performClick();
            Session.idleUntil(() -> session.count("startSession") == 2);

            assertEquals(2, session.count("startSession"));
            Session.idleUntil(() -> Collections.frequency(session.screens, "SummaryWithPriceFragment") == 2);
            assertEquals(2, Collections.frequency(session.screens, "SummaryWithPriceFragment"));
        } finally {
            standIns.stop();
        }
    }

    /** The network drops on a screen; when it is back the app resumes the session and it goes on. */
    @Test
    public void networkLostMidSessionThenSessionResumed() throws Exception {
        StandIns standIns = new StandIns(new FlowServerStandIn(StandIns.scenarioOf("DeviceInfoID", "SelectionScreenID")));
        try {
            Session session = new Session(standIns);
            session.await("LoginFragment");
            Session.handEngineAuthentication();
            Fragment deviceInfo = session.await("DeviceInfoFragment");

            Session.network(false);
            Session.idleUntil(() -> session.snackbar() != null);
            assertEquals(session.activity.getString(com.fendevex.shindan.R.string.error_network_connection_lost),
                    session.snackbar());
            Session.network(true);
            Session.idleUntil(() -> session.count("resumeSession") == 1);
            session.heard("resumeSession", "\"peerId\":\"" + standIns.flow.peerId() + "\"");

            session.view(deviceInfo, "ringButton").performClick();
            session.await("SelectModeFragment");
            session.heard("\"screen-device-info\"", "\"selectedValue\":\"next\"");
        } finally {
            standIns.stop();
        }
    }
}

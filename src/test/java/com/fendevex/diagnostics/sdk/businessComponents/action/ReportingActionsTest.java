package com.fendevex.diagnostics.sdk.businessComponents.action;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.fendevex.diagnostics.sdk.api.inputs.report.Cycle;
import com.fendevex.diagnostics.sdk.api.inputs.report.Report;
import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Reporting job: the report reaches the service with a session id. */
@RunWith(RobolectricTestRunner.class)
public class ReportingActionsTest {

    @Test
    public void reportIsSentWithASessionId() throws Exception {
        ActionRun.init(); // the report reads the device through the SDK's context
        Report report = new Report();
        report.add(new Cycle(new Cycle.Category("battery", "Battery"), null, null));
        report.setSdkApiKey("key");
        report.setStartDate(1000);
        report.setEndDate(2000);
        try (LocalServer server = new LocalServer()) {
            ActionRun sent = ActionRun.run(10130, "101300", report.toJson().toString());
            assertNull(sent.error);
            assertEquals("true", sent.output(101301));
            JSONObject stored = new JSONObject(server.reports().get(0));
            assertEquals(36, stored.getString("SessionId").length());
            assertEquals("battery", stored.getJSONArray("Cycles").getJSONObject(0).getJSONObject("Category").getString("Key"));

            // the service refuses a report that ends before it starts
            report.setEndDate(500);
            assertEquals(AtomicActivityError.SERVER_NOT_AVAILABLE,
                    ActionRun.run(10130, "101300", report.toJson().toString()).error);
            assertEquals(1, server.reports().size());
        }
    }
}

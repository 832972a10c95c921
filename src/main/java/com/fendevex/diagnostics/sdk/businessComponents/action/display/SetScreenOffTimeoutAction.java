package com.fendevex.diagnostics.sdk.businessComponents.action.display;

import android.Manifest;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.provider.Settings;

import com.fendevex.diagnostics.sdk.DiagnosticsSDK;
import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.dordefen.bonsai.Bonsai;

import java.util.Arrays;

public class SetScreenOffTimeoutAction extends Action<SetScreenOffTimeoutInputs, SetScreenOffTimeoutResults> {

    private final String actionName = "SetScreenOffTimeoutAction";

    @Override
    protected String[] getPermissions() {
        return new String[]{Manifest.permission.WRITE_SETTINGS};
    }

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new SetScreenOffTimeoutInputs(inputValues);
    }

    @SuppressWarnings("Duplicates")
    @Override
    public void performAction() throws Exception {
        SetScreenOffTimeoutResults results = new SetScreenOffTimeoutResults();

        int requestedTimeout = actionInputs.timeoutMillis;
        int resolvedTimeout = closestSupportedTimeout(requestedTimeout);
        results.resolvedTimeout = resolvedTimeout;
        // The write is skipped only when the resolved value is below -1. That needs a Settings
        // entry that low, since the inputs reject such requests.
        if (resolvedTimeout >= -1) {
            // applied carries the putLong result. It stays false when the write is skipped or
            // refused.
            results.applied = Settings.System.putLong(DiagnosticsSDK.getContext().getContentResolver(),
                    Settings.System.SCREEN_OFF_TIMEOUT,
                    resolvedTimeout);
        }

        actionResults = results;
    }

    /**
     * Translates the requested timeout to one of the internal values of the Settings app.
     * The algorithm:
     * Run over the internal values, from the smallest.
     * Compare the requested value to the internal value:
     * If the requested is smaller - stop and keep the last value taken
     * Otherwise - take the internal value and continue to iterate
     * If the requested value is smaller than all internal values, or they can't be read, the requested value is kept.
     *
     * @param requestedTimeout the requested timeout
     * @return the largest internal value not above the requested one, or the requested one
     */
    private int closestSupportedTimeout(int requestedTimeout) {
        // Starts as the requested value. An empty array or a request below every entry returns it
        // unchanged.
        int closestInternalValueToRequestedValue = requestedTimeout;
        try {
            String packageName = "com.android.settings";
            String parameterName = "screen_timeout_values";
            // Lookup throws NameNotFoundException if the package is absent. getIdentifier returns
            // 0 for a missing array, and getStringArray then throws.
            Resources settingsResources = DiagnosticsSDK.getContext().getPackageManager().getResourcesForApplication(packageName);
            int internalValuesArrayId = settingsResources.getIdentifier(parameterName, "array", packageName);
            String[] rawInternalValues = settingsResources.getStringArray(internalValuesArrayId);
            Bonsai.d(actionName, Arrays.toString(rawInternalValues));
            int[] internalValues = parseTimeoutValues(rawInternalValues);
            Bonsai.d(actionName, Arrays.toString(internalValues));
            // Example: entries 15000, 30000 and 60000 with a request of 45000 give 30000. A
            // request of 10000 keeps 10000, and 120000 gives 60000.
            for (int internalValue : internalValues) {
                // The early break is only correct because parseTimeoutValues sorts ascending.
                if (requestedTimeout < internalValue) {
                    break;
                }
                closestInternalValueToRequestedValue = internalValue;
            }
            Bonsai.d(actionName, "closestInternalValueToRequestedValue: " + closestInternalValueToRequestedValue);
        } catch (PackageManager.NameNotFoundException e) {
            Bonsai.e(actionName, "error", e);
            return requestedTimeout;
        } catch (Exception e) {
            Bonsai.e(actionName, "error", e);
            return requestedTimeout;
        }
        return closestInternalValueToRequestedValue;
    }

    /**
     * Parses every entry and sorts the result ascending. A non-integer entry throws
     * NumberFormatException.
     */
    private int[] parseTimeoutValues(String[] values) {
        int[] timeouts = new int[values.length];
        for (int i = 0; i < values.length; i++) {
            timeouts[i] = Integer.parseInt(values[i]);
        }
        Arrays.sort(timeouts);
        return timeouts;
    }

    @Override
    protected Long getTimeEstimation() {
        return 500L;
    }

    @Override
    protected void generateReportEvent(ActionResults actionResults) {

    }

    @Override
    protected void onCancel() {

    }
}

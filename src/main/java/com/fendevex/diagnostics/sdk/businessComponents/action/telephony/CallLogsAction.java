package com.fendevex.diagnostics.sdk.businessComponents.action.telephony;

import com.fendevex.diagnostics.sdk.businessComponents.base.Action;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.utils.CallLogHelper;
import com.fendevex.diagnostics.sdk.utils.TimeHelper;

/**
 * Call logs action.
 *
 * Outputs:
 * - call count
 * - total calls duration
 * - call logs {cached_name, time, duration, number, type}[]
 */
public class CallLogsAction extends Action<CallLogsInputs, CallLogsResults> {

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new CallLogsInputs(inputValues);
    }

    /**
     * Retrieves the call-logs
     */
    @Override
    protected void performAction() throws Exception {

        // The helper's first argument picks the figure: 1 fills totalDuration and 2 fills
        // callCount.
        CallLogsResults results = new CallLogsResults();
        // timeRange is passed to daysAgoMillis as a day count. All three queries share the
        // resulting time frame and the page index.
        long timeFrame = TimeHelper.daysAgoMillis(actionInputs.timeRange);

        // Retrieve the call logs for the selected time range
        results.callLogs = CallLogHelper.getCallLogsForLastDays(timeFrame, actionInputs.pageIndex);

        // Retrieve the total call duration for the selected time frame
        results.totalDuration = CallLogHelper.getCallsDuration(1, timeFrame, actionInputs.pageIndex);

        // Retrieve the call count
        results.callCount = CallLogHelper.getCallsDuration(2, timeFrame, actionInputs.pageIndex);

        // Results are published only after all three queries return, so an exception leaves
        // actionResults untouched.
        actionResults = results;
    }

    @Override
    protected void onCancel() {
        // no work needed
    }
}

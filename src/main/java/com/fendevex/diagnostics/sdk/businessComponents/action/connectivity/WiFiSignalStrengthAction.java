/*
 * Reads the current signal strength once and reports it along with the scale's bounds.
 * executeCodeBeforeWait fills min and max from NetworkInfoHelper and registers this object as an
 * observer. The first signal callback, or the timeout, unregisters it and submits the shared
 * results. generateReportEvent turns a valid reading into a percentage of the scale.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionNotify;
import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.IntRange;
import com.fendevex.diagnostics.sdk.utils.NetworkInfoHelper;

public class WiFiSignalStrengthAction extends ActionNotify<ActionInputsWithTimeout, SignalStrengthResults> implements
        NetworkInfoHelper.SignalStrengthObserver {

    SignalStrengthResults results;

    @Override
    public void parseInputValues() throws ParsingActionInputException {
        actionInputs = new ActionInputsWithTimeout(inputValues);
    }

    @Override
    protected void executeCodeBeforeWait() {
        results = new SignalStrengthResults();
        IntRange scaleValues = NetworkInfoHelper.getSignalStrengthMinMaxScaleValues();
        results.maxValue = scaleValues.end;
        results.minValue = scaleValues.start;
        NetworkInfoHelper.registerSignalStrengthObserver(this);
    }

    @Override
    public void onSignalStrengthChanged(String carrier, int currentSignal) {
        // An unset reading leaves currentValue at Integer.MIN_VALUE, which SignalStrengthResults
        // flags as an error. Results are submitted on the first callback either way.
        if (currentSignal != Integer.MIN_VALUE) {
            results.currentValue = currentSignal;
        }
        NetworkInfoHelper.unRegisterObserver(this);
        submitResults(results);
    }

    @Override
    protected void onTimeOut() {
        // On timeout currentValue may still be unset, so only the bounds carry real values.
        NetworkInfoHelper.unRegisterObserver(this);
        submitResults(results);
    }

    @Override
    protected void cancel() {
        NetworkInfoHelper.unRegisterObserver(this);
    }

    @Override
    protected void generateReportEvent(ActionResults actionResults) {

        SignalStrengthResults signalStrengthActionResults = (SignalStrengthResults) actionResults;

        // A reading counts only when it is set and lies inside the scale, inclusive at both ends.
        boolean isMeasurementAvailable = signalStrengthActionResults.currentValue != Integer.MIN_VALUE
                && signalStrengthActionResults.currentValue >= signalStrengthActionResults.minValue
                && signalStrengthActionResults.currentValue <= signalStrengthActionResults.maxValue;

        if (!isMeasurementAvailable) {
            return;
        }

        // The percentage is the reading's position within the scale. With min -100, max -50 and
        // current -70, the range is 50 and the value is 30 / 50 * 100 = 60.
        double scaleRange = Math.abs(signalStrengthActionResults.maxValue - signalStrengthActionResults.minValue);
        double percentValue = ((double) (signalStrengthActionResults.currentValue - signalStrengthActionResults.minValue) / scaleRange)
                * 100.0;

        if (signalStrengthActionResults.currentValue == signalStrengthActionResults.minValue) {
            return;
        } else if (percentValue < 20) {
            return;
        }
    }

}

/*
 * Parses the host and mode for a connectivity ping, both checked as non-empty, with defaults of a
 * fixed hostname and the mode "Disabled".
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

public class ConnectivityPingInputs extends ActionInputsWithTimeout {
    public String host;
    public String mode;

    public ConnectivityPingInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);
        String value;

        // host
        if (!TextUtils.isEmpty(value = inputValues.getRawValue("6600"))) {
            host = value;
        }
        InputValidator.requireNonEmpty(host);

        // mode
        if (!TextUtils.isEmpty(inputValues.getRawValue("6604"))) {
            mode = inputValues.getRawValue("6604");
        }
        InputValidator.requireNonEmpty(mode);
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        super.setDefaults();

        host = "www.google.com";
        mode = "Disabled";
    }
}

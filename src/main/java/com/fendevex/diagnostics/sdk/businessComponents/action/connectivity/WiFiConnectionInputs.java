/*
 * Parses the security type, SSID and password for joining a Wi-Fi network, each under its own key
 * and each checked as non-empty.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

public class WiFiConnectionInputs extends ActionInputsWithTimeout {
    private final String ssidKey = "55000";
    private final String passwordKey = "55001";
    private final String securityKey = "55002";

    public String ssid;
    public String password;
    public String security;


    public WiFiConnectionInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);
        String value;

        // security
        if (!TextUtils.isEmpty(value = inputValues.getRawValue(securityKey))) {
            security = value;
        }
        InputValidator.requireNonEmpty(security);

        // ssid
        if (!TextUtils.isEmpty(value = inputValues.getRawValue(ssidKey))) {
            ssid = value;
        }
        InputValidator.requireNonEmpty(ssid);

        // password
        if (!TextUtils.isEmpty(value = inputValues.getRawValue(passwordKey))) {
            password = value;
        }
        InputValidator.requireNonEmpty(password);
    }
}

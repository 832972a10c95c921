/*
 * Parses the three values a Bluetooth pairing request needs, device address, device name and PIN,
 * each read by its own raw key after the base timeout parsing.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithTimeout;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

public class BluetoothPairingInputs extends ActionInputsWithTimeout {
    public String deviceAddress;
    public String deviceName;
    public String pin;

    public BluetoothPairingInputs(InputValues inputValues) throws ParsingActionInputException {
       parse(inputValues);
   }

   @Override
   public void parse(InputValues inputValues) throws ParsingActionInputException {
       super.parse(inputValues);
       String value;

       // device address
       if (!TextUtils.isEmpty(value = inputValues.getRawValue("60000"))) {
           deviceAddress = value;
       }
       InputValidator.requireNonEmpty(deviceAddress);

       // device name
       if (!TextUtils.isEmpty(value = inputValues.getRawValue("60001"))) {
           deviceName = value;
       }
       InputValidator.requireNonEmpty(deviceName);

       // PIN
       if (!TextUtils.isEmpty(value = inputValues.getRawValue("60004"))) {
           pin = value;
       }
       InputValidator.requireNonEmpty(pin);
   }
}

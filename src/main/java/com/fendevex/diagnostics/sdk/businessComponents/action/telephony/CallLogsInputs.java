package com.fendevex.diagnostics.sdk.businessComponents.action.telephony;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

/**
 * Time range and page for the call-log query. Both values must pass the digit check at the end of
 * parse.
 */
public class CallLogsInputs extends ActionInputsWithDefaults {

    public int timeRange;
    public int pageIndex;

    public CallLogsInputs(InputValues iv) throws ParsingActionInputException {
        parse(iv);
    }

    @Override
    public void parse(InputValues iv) throws ParsingActionInputException {
        super.parse(iv);

        String rawValue = iv.getRawValue("7903");
        if (!TextUtils.isEmpty(rawValue)) {
            // Validated first so that malformed text is rejected by the validator before parseInt
            // sees it.
            InputValidator.requireInteger(rawValue);
            timeRange = Integer.parseInt(rawValue);
        }

        rawValue = iv.getRawValue("7904");
        if (!TextUtils.isEmpty(rawValue)) {
            InputValidator.requireInteger(rawValue);
            pageIndex = Integer.parseInt(rawValue);
        }

        // Checks the final values, whether parsed or left over from earlier. A negative value
        // becomes text with a leading minus sign.
        InputValidator.requireDigits(String.valueOf(timeRange));
        InputValidator.requireDigits(String.valueOf(pageIndex));
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        // defaults
        timeRange = 2;
        // Defaults are a range of 2 and the first page, 0.
        pageIndex = 0;
    }
}

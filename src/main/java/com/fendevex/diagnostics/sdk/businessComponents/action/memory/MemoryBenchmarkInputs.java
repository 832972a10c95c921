/*
 * Parses the benchmark's array size into sizeBytes; the size is given in units of 1024 bytes under
 * key "1200".
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.memory;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;

public class MemoryBenchmarkInputs extends ActionInputsWithDefaults {
    private final String sizeKey = "1200";
    public int sizeBytes = 0;
    private final int unitBytes = 1024;

    public MemoryBenchmarkInputs(InputValues values) throws ParsingActionInputException {
        parse(values);
    }

    @Override
    public void setDefaults() throws ParsingActionInputException {
        // 1000 units, which is 1,024,000 bytes.
        sizeBytes = 1000 * unitBytes;
    }

    @Override
    public void parse(InputValues values) throws ParsingActionInputException {
        super.parse(values);
        String sizeString = values.getRawValue(sizeKey);
        // An empty value keeps the current sizeBytes. For example, "2048" gives 2,097,152 bytes.
        // Non-numeric text makes parseInt throw NumberFormatException, and more than 2,097,151
        // units overflows int.
        if (!TextUtils.isEmpty(sizeString))
            sizeBytes = Integer.parseInt(sizeString) * unitBytes;
        InputValidator.requireDigits(String.valueOf(sizeBytes));
    }
}

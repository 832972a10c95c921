/*
 * Reads the count action's application filter from the raw input value under its key and turns a
 * filter name into the integer the listing call takes.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;

public class ApplicationsCountInputs
    extends ActionInputsWithDefaults
{
    private static String FILTER_KEY = "77001";

    /**
     * 0 means all applications, 1 system and 2 non-system, following the mapping in parse.
     */
    public int applicationFilter;
    
    public ApplicationsCountInputs(InputValues values) throws ParsingActionInputException
    {
        parse(values);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException
    {
        super.parse(inputValues);

        String value;

        value = inputValues.getRawValue(FILTER_KEY);
        // A missing or empty value, or a name that matches none of the three, leaves
        // applicationFilter as it was. The names compare case-insensitively, so
        // system_applications also gives 1.
        if (!TextUtils.isEmpty(value))
        {
            if (value.equalsIgnoreCase("SYSTEM_APPLICATIONS"))
                applicationFilter = 1;
            else if (value.equalsIgnoreCase("NON_SYSTEM_APPLICATIONS"))
                applicationFilter = 2;
            else if (value.equalsIgnoreCase("ALL_APPLICATIONS"))
                applicationFilter = 0;
        }
    }

    @Override
    public void setDefaults()
    {
        applicationFilter = 0;
    }
}

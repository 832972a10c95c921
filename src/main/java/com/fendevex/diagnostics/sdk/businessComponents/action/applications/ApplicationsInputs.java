/*
 * Parses the filter and option inputs for the applications listing action, mapping the filter name
 * to an integer and the option text to a boolean.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputsWithDefaults;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;

public class ApplicationsInputs
    extends ActionInputsWithDefaults
{

    private final String FILTER_KEY = "4701";
    private final String OPTION_KEY = "4702";

    /**
     * Neither parse nor setDefaults resets this to false, so it stays false unless a value of
     * "true" arrives.
     */
    public boolean optionEnabled = false;
    public int applicationFilter;
    
    public ApplicationsInputs(InputValues values) throws ParsingActionInputException
    {
        parse(values);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException
    {
        super.parse(inputValues);

        String filterValue = inputValues.getRawValue(FILTER_KEY);
        String optionValue = inputValues.getRawValue(OPTION_KEY);
        if (!TextUtils.isEmpty(filterValue))
        {
            // Uses the same mapping as the count inputs: 1 for system, 2 for non-system and 0 for
            // all, compared case-insensitively. An empty or unknown name leaves the filter
            // unchanged.
            if (filterValue.equalsIgnoreCase("SYSTEM_APPLICATIONS"))
                applicationFilter = 1;
            else if (filterValue.equalsIgnoreCase("NON_SYSTEM_APPLICATIONS"))
                applicationFilter = 2;
            else if (filterValue.equalsIgnoreCase("ALL_APPLICATIONS"))
                applicationFilter = 0;
        }
        if (!TextUtils.isEmpty(optionValue))
        {
            // Any other value, such as "yes" or "1", leaves optionEnabled false.
            if (optionValue.equalsIgnoreCase("true"))
                optionEnabled = true;
        }
    }

    @Override
    public void setDefaults()
    {
        applicationFilter = 0;
    }
}

/*
 * Reports a current, minimum and maximum signal value as three outputs, ids 17000, 17001 and
 * 17002. Each field starts at Integer.MIN_VALUE, which marks it as unset.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SignalStrengthResults extends ActionResults {
    public int currentValue = Integer.MIN_VALUE;
    public int minValue = Integer.MIN_VALUE;
    public int maxValue = Integer.MIN_VALUE;

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<>();

        ActionOutput currentValueOutput = new ActionOutput(17000,
                String.valueOf(currentValue));
        // An unset value is still written, as the text -2147483648, but with the error flag
        // raised. Readers must check the flag rather than the value.
        currentValueOutput.setIsError((currentValue == Integer.MIN_VALUE));
        outputs.add(currentValueOutput);

        ActionOutput minValueOutput = new ActionOutput(17001,
                String.valueOf(minValue));
        minValueOutput.setIsError((minValue == Integer.MIN_VALUE));
        outputs.add(minValueOutput);

        ActionOutput maxValueOutput = new ActionOutput(17002,
                String.valueOf(maxValue));
        maxValueOutput.setIsError((maxValue == Integer.MIN_VALUE));
        outputs.add(maxValueOutput);

        return outputs;
    }
}

/*
 * Wraps the application count as a single output with id 77000, writing the count as a decimal
 * string.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class ApplicationsCountResults
    extends ActionResults
{
    /**
     * Stays -1 if performAction never set it, and is then reported as "-1".
     */
    public int count = -1;

    @Override
    public Set getOutputValues()
    {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs()
    {
        HashSet<ActionOutput> outputs = new HashSet<ActionOutput>();

        outputs.add(new ActionOutput(77000, "" + count));

        return outputs;
    }
}

/*
 * Holds connection details gathered by a connectivity action and turns them into a set of
 * ActionOutput entries keyed by numeric output ids. The string fields start empty and the boolean
 * fields start false, so a field that is never assigned still produces an output. getOutputValues
 * delegates to buildOutputValues, which builds a new set from the fields' current values on every
 * call.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.utils.StringsUtil;

import java.util.HashSet;
import java.util.Set;

public class ConnectionInfoResults extends ActionResults {

    public String operatorName = "";
    public String networkType = "";
    public String apn = "";
    public String serviceState = "";
    public String simOperator= "";
    public boolean callForwardingActive = false;
    public boolean networkAvailable = false;
    public String simState= "";
    public String operatorAlphaName= "";
    public boolean autoNetworkSelection = false;


    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    /**
     * Each string field becomes one output that is flagged as an error when StringsUtil reports it
     * null or empty. For example, an operatorName left at its initial "" gives output 1800 with
     * the error flag set. Boolean fields become the literal text "true" or "false" and never get
     * an error flag.
     */
    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> result = new HashSet<>();
        // One variable is reused for all string fields, and each output is added to the set before
        // the variable is pointed at the next one.
        ActionOutput tmpActionOutput;

        tmpActionOutput = new ActionOutput(1800,operatorName);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(operatorName));
        result.add(tmpActionOutput);

        tmpActionOutput = new ActionOutput(1801,networkType);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(networkType));
        result.add(tmpActionOutput);


        tmpActionOutput = new ActionOutput(1804,apn);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(apn));
        result.add(tmpActionOutput);

        tmpActionOutput = new ActionOutput(1805,serviceState);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(serviceState));
        result.add(tmpActionOutput);


        tmpActionOutput = new ActionOutput(1806,simOperator);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(simOperator));
        result.add(tmpActionOutput);

        result.add(new ActionOutput(1808,callForwardingActive?"true":"false"));

        result.add(new ActionOutput(1811,networkAvailable?"true":"false"));

        tmpActionOutput = new ActionOutput(1812,simState);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(simState));
        result.add(tmpActionOutput);


        tmpActionOutput = new ActionOutput(1813,operatorAlphaName);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(operatorAlphaName));
        result.add(tmpActionOutput);

        result.add(new ActionOutput(1814,autoNetworkSelection?"true":"false"));

        return result;

    }
}

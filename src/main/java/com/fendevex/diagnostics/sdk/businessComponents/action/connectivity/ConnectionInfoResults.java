package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.utils.StringsUtil;

import java.util.HashSet;
import java.util.Set;

/**
 * Connection details reported as outputs. Every string field starts empty, so an unset value is
 * flagged as an error rather than sent as null.
 */
public class ConnectionInfoResults extends ActionResults {

    public String ipAddress = "";
    public String macAddress = "";
    public String gateway = "";
    public String dnsServer = "";
    public String hostname= "";
    public boolean connected = false;
    public boolean enabled = false;
    public String state= "";
    public String detail= "";
    public boolean vpnActive = false;


    @Override
    public Set getOutputValues() {
        return buildOutputValues();
    }

    /**
     * Builds a new set on each call. Each string output is marked as an error when its value is
     * null or empty. The three boolean outputs are always sent as "true" or "false" and never
     * flagged.
     */
    public HashSet<ActionOutput> buildOutputValues() {
        HashSet<ActionOutput> result = new HashSet<>();
        ActionOutput tmpActionOutput;

        tmpActionOutput = new ActionOutput(1800,ipAddress);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(ipAddress));
        result.add(tmpActionOutput);

        tmpActionOutput = new ActionOutput(1801,macAddress);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(macAddress));
        result.add(tmpActionOutput);


        tmpActionOutput = new ActionOutput(1804,gateway);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(gateway));
        result.add(tmpActionOutput);

        tmpActionOutput = new ActionOutput(1805,dnsServer);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(dnsServer));
        result.add(tmpActionOutput);


        tmpActionOutput = new ActionOutput(1806,hostname);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(hostname));
        result.add(tmpActionOutput);

        // Booleans carry no error flag, so false here is a normal result, not a failure.
        result.add(tmpActionOutput = new ActionOutput(1808,connected?"true":"false"));

        result.add(tmpActionOutput = new ActionOutput(1811,enabled?"true":"false"));

        tmpActionOutput = new ActionOutput(1812,state);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(state));
        result.add(tmpActionOutput);


        tmpActionOutput = new ActionOutput(1813,detail);
        tmpActionOutput.setIsError(
                StringsUtil.getInstance().isNullOrEmpty(detail));
        result.add(tmpActionOutput);

        result.add(tmpActionOutput = new ActionOutput(1814,vpnActive?"true":"false"));

        return result;

    }
}

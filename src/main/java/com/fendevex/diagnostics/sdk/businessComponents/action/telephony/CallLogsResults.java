package com.fendevex.diagnostics.sdk.businessComponents.action.telephony;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.metadata.ActionMetadata;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class CallLogsResults extends ActionResults {

    /**
     * -1 marks a figure that was never filled in, and buildOutputs flags such outputs as errors.
     */
    public long callCount = -1;
    public long totalDuration = -1;
    /**
     * Must be set before buildOutputs runs, because buildCallLogsElement iterates it without a
     * null check.
     */
    public Vector<ActionMetadata> callLogs = null;

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<>();

        ActionOutput output = new ActionOutput(7900, String.valueOf(callCount));
        output.setIsError(callCount == -1);
        outputs.add(output);

        output = new ActionOutput(7901, String.valueOf(totalDuration));
        output.setIsError(totalDuration == -1);
        outputs.add(output);

        // The call list goes out as one XML element: a CallLogs root with one CallLog child per
        // entry.
        outputs.add(new ActionOutputComplex(7902, buildCallLogsElement()));

        return outputs;
    }

    private Element buildCallLogsElement() {
        Element collection = XMLHelper.createElement("CallLogs");

        for (ActionMetadata metadata : callLogs) {
            collection.addChild(Node.ELEMENT, buildCallLogElement(metadata));
        }

        return collection;
    }

    private Element buildCallLogElement(ActionMetadata metadata) {
        Element logMetadata = XMLHelper.createElement("CallLog");
        // A null name or number is written as "Private"; the call type has no fallback.
        logMetadata.addChild(Node.ELEMENT, XMLHelper.createValueElement("cached_name", metadata.getName() != null ? metadata.getName() : "Private"));
        logMetadata.addChild(Node.ELEMENT, XMLHelper.createValueElement("time", String.valueOf(metadata.getDate())));
        logMetadata.addChild(Node.ELEMENT, XMLHelper.createValueElement("duration", String.valueOf(metadata.getDuration())));
        logMetadata.addChild(Node.ELEMENT, XMLHelper.createValueElement("number", metadata.getNumber() != null ? metadata.getNumber() : "Private"));
        logMetadata.addChild(Node.ELEMENT, XMLHelper.createValueElement("type", metadata.getCallType()));

        return logMetadata;
    }
}

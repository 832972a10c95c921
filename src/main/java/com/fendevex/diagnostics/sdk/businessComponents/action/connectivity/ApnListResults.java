/*
 * Turns three optional lists of APN details into three complex XML outputs, ids 10900, 10901 and
 * 10902, one per list. getOutputValues delegates to buildOutputs, which calls buildApnList once
 * per list. buildApnList wraps one apnSettings element per entry, built by buildApnSettings,
 * inside an apnList root. A list left null still yields an empty apnList element but its output is
 * flagged as an error, while an empty non-null list is not.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.details.ActionDetails;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.StringsUtil;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

@SuppressWarnings("rawtypes")
public class ApnListResults extends ActionResults {

    /**
     * The three lists stay null until a caller assigns them. buildOutputs reads null as the sign
     * that no data was gathered for that group.
     */
    public Vector<ActionDetails> primaryApns = null;
    public Vector<ActionDetails> secondaryApns = null;
    public Vector<ActionDetails> tertiaryApns = null;

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }

    /**
     * Builds a fresh set on each call, so changes to the lists show up the next time outputs are
     * requested. The three outputs differ only in id and source list.
     */
    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<>();

        ActionOutput primaryOutput = new ActionOutputComplex(10900,
                buildApnList(primaryApns));
        // The error flag checks only for null. A list that was assigned but holds no entries is
        // reported as a valid, empty apnList.
        primaryOutput.setIsError((primaryApns == null));
        outputs.add(primaryOutput);

        ActionOutput secondaryOutput = new ActionOutputComplex(10901,
                buildApnList(secondaryApns));
        secondaryOutput.setIsError((secondaryApns == null));
        outputs.add(secondaryOutput);

        ActionOutput tertiaryOutput = new ActionOutputComplex(10902,
                buildApnList(tertiaryApns));
        tertiaryOutput.setIsError((tertiaryApns == null));
        outputs.add(tertiaryOutput);

        return outputs;
    }

    /**
     * Returns the root element even for null input, so the caller always has an element to wrap.
     * Children keep the list's iteration order: a list of two entries yields apnList with two
     * apnSettings children.
     */
    private Element buildApnList(Vector<ActionDetails> apnList) {
        Element root = XMLHelper.createElement("apnList");
        if (apnList != null) {
            for (ActionDetails actionDetails : apnList) {
                root.addChild(Node.ELEMENT, buildApnSettings(actionDetails));
            }
        }
        return root;
    }

    /**
     * Adds one child for each field that is neither null nor empty, always in the same fixed
     * order. An entry whose only set fields are name and apn yields just those two children. Three
     * child names differ from their fields: user becomes userName, numeric becomes operator and
     * apnType becomes type. The entry itself must not be null, since every field is read from it
     * directly.
     */
    @SuppressWarnings("unchecked")
    private Object buildApnSettings(ActionDetails apn) {

        Element root = XMLHelper.createElement("apnSettings");

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.name)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("name", apn.name));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.apn)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("apn", apn.apn));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.proxy)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("proxy", apn.proxy));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.port)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("port", apn.port));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.user)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("userName", apn.user));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.password)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("password", apn.password));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.server)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("server", apn.server));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.mmsc)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("mmsc", apn.mmsc));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.mmsProxy)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("mmsProxy", apn.mmsProxy));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.mmsPort)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("mmsPort", apn.mmsPort));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.mnc)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("mnc", apn.mnc));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.mcc)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("mcc", apn.mcc));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.numeric)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("operator", apn.numeric));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.apnType)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("type", apn.apnType));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.protocol)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("protocol", apn.protocol));
        }

        // authType is an int, so Integer.MIN_VALUE marks it unset. Any other value, including 0 or a
        // negative number, is written as authType.
        if (apn.authType != Integer.MIN_VALUE) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("authType", String.valueOf(apn.authType)));
        }

        return root;
    }
}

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

/**
 * Reports three APN lists as XML outputs. A null list is still sent, as an empty apnList element,
 * but flagged as an error.
 */
@SuppressWarnings("rawtypes")
public class ApnListResults extends ActionResults {

    public Vector<ActionDetails> primaryApns = null;
    public Vector<ActionDetails> secondaryApns = null;
    public Vector<ActionDetails> tertiaryApns = null;

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<>();

        ActionOutput primaryOutput = new ActionOutputComplex(10900,
                buildApnList(primaryApns));
        // Only null counts as an error; an empty Vector is reported normally.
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
     * Never returns null. A null list yields an empty apnList root, so every output has an
     * element.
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

    @SuppressWarnings("unchecked")
    private Object buildApnSettings(ActionDetails apn) {

        Element root = XMLHelper.createElement("apnSettings");

        // Null or empty fields are omitted rather than written empty, so a missing tag means the
        // value is unset.
        if (!StringsUtil.getInstance().isNullOrEmpty(apn.name)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("name", apn.name));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.type)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("apn", apn.type));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.title)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("proxy", apn.title));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.author)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("port", apn.author));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.summary)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("userName", apn.summary));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.code)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("password", apn.code));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.path)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("server", apn.path));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.url)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("mmsc", apn.url));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.size)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("mmsProxy", apn.size));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.date)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("mmsPort", apn.date));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.locale)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("mnc", apn.locale));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.hash)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("mcc", apn.hash));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.signature)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("operator", apn.signature));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.version)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("type", apn.version));
        }

        if (!StringsUtil.getInstance().isNullOrEmpty(apn.checksum)) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("protocol", apn.checksum));
        }

        // flags is an int, so Integer.MIN_VALUE marks it unset. Any other value, including 0 or a
        // negative number, is written as authType.
        if (apn.flags != Integer.MIN_VALUE) {
            root.addChild(Node.ELEMENT, XMLHelper.createValueElement("authType", String.valueOf(apn.flags)));
        }

        return root;
    }
}

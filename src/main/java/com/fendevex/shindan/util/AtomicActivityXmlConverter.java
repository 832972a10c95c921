package com.fendevex.shindan.util;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityBase;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityElement;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.dordefen.bonsai.Bonsai;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

/**
 * Writes a finished activity set as an XML document: the set (uuid, path), each activity in it
 * (uuid, name, action id, status) and each output value of its action.
 */
public class AtomicActivityXmlConverter {

    private static final String tag = "AAXmlConverter";

    public static Document convert(AtomicActivitySet set) {
        Document doc;
        try {
            doc = DocumentBuilderFactory.newInstance().newDocumentBuilder().newDocument();
        } catch (ParserConfigurationException e) {
            Bonsai.e(tag, "cannot create xml document", e);
            return null;
        }
        Element root = doc.createElement("AtomicActivitySet");
        setAttribute(root, "uuid", set.uuid);
        setAttribute(root, "path", set.getPath());
        doc.appendChild(root);
        if (set.getAtomicActivities() != null) {
            for (AtomicActivityElement element : set.getAtomicActivities()) {
                Element activity = doc.createElement("AtomicActivity");
                setAttribute(activity, "uuid", element.uuid);
                if (element instanceof AtomicActivityBase) {
                    AtomicActivityBase base = (AtomicActivityBase) element;
                    setAttribute(activity, "name", base.name);
                    setAttribute(activity, "actionId", String.valueOf(base.getActionId()));
                    setAttribute(activity, "status", base.atomicActivityElementStatus == null ? null
                            : base.atomicActivityElementStatus.name());
                    if (base.action != null && base.action.actionResults != null
                            && base.action.actionResults.getOutputValues() != null) {
                        for (ActionOutput output : base.action.actionResults.getOutputValues()) {
                            Element outputElement = doc.createElement("Output");
                            setAttribute(outputElement, "id", String.valueOf(output.getID()));
                            setAttribute(outputElement, "error", String.valueOf(output.isError()));
                            outputElement.setTextContent(output.getValue());
                            activity.appendChild(outputElement);
                        }
                    }
                }
                root.appendChild(activity);
            }
        }
        return doc;
    }

    private static void setAttribute(Element element, String name, String value) {
        if (value != null) {
            element.setAttribute(name, value);
        }
    }
}

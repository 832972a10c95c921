/*
 * Turns the collected application snapshots into one complex output with id 4700. The output is an
 * applications XML element holding one application child per snapshot. getOutputValues builds a
 * new tree from the current vector on every call, so snapshots added later show up in the next
 * call.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventSnapshot;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.kxml2.kdom.Element;

public class ApplicationsResults
    extends ActionResults
{
    public Vector<EventSnapshot> applications = new Vector<EventSnapshot>();

    @Override
    public Set getOutputValues()
    {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs()
    {
        // The set holds a single output; 3 is only its initial capacity.
        HashSet<ActionOutput> outputs = new HashSet<ActionOutput>(3);
        outputs.add(new ActionOutputComplex(4700, createApplicationsElement()));
        return outputs;
    }

    private Element createApplicationsElement()
    {
        Element rootElement = XMLHelper.createElement("applications");

        // Children follow the vector's order. An empty vector gives an applications element with
        // no children.
        for (EventSnapshot application : applications)
            rootElement.addChild(Element.ELEMENT, createApplicationElement(application));

        return rootElement;
    }

    /**
     * Consumers read by element name, so keep this mapping stable.
     */
    private Element createApplicationElement(EventSnapshot snapshot)
    {
    	Element child = XMLHelper.createElement("application");
        child.addChild(Element.ELEMENT, XMLHelper.createValueElement("name", snapshot.name));
        child.addChild(Element.ELEMENT, XMLHelper.createValueElement("package", snapshot.packageName));
        child.addChild(Element.ELEMENT, XMLHelper.createValueElement("version", snapshot.versionName));
        // Boolean and numeric fields become text through toString, so true is written as "true"
        // and a size of 2048 as "2048".
        child.addChild(Element.ELEMENT, XMLHelper.createValueElement("isSystem", Boolean.toString(snapshot.isSystem)));
        child.addChild(Element.ELEMENT, XMLHelper.createValueElement("installDate", Long.toString(snapshot.firstInstallTime) ));
        child.addChild(Element.ELEMENT, XMLHelper.createValueElement("modifiedDate", Long.toString(snapshot.apkModifiedTime)));
        child.addChild(Element.ELEMENT, XMLHelper.createValueElement("size", Long.toString(snapshot.totalSize)));
        child.addChild(Element.ELEMENT, XMLHelper.createValueElement("uid", String.valueOf(snapshot.uid)));

        // md5 is written only when it is non-empty.
        if (!TextUtils.isEmpty(snapshot.md5))
            child.addChild(Element.ELEMENT, XMLHelper.createValueElement("md5", String.valueOf(snapshot.md5)));

        // "disable" appears only for applications flagged as system.
        if (snapshot.isSystem)
            child.addChild(Element.ELEMENT, XMLHelper.createValueElement("disable", String.valueOf(snapshot.canBeDisabled)));

        // cacheSize is always appended last, after the optional md5 and disable elements, so its
        // position shifts when they are left out. A non-system application with no md5 gets nine
        // children, and a system application with an md5 gets eleven.
        child.addChild(Element.ELEMENT, XMLHelper.createValueElement("cacheSize", Long.toString(snapshot.cacheSize)));

        return child;
    }
}

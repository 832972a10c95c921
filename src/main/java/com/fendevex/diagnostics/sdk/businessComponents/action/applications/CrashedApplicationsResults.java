/*
 * Serializes a map of crash and ANR events into a crashed_applications XML tree and returns it as
 * one complex output with id 25000. setEvents supplies the map. Each getOutputValues call walks
 * the map through buildOutputs, createRootElement and addEventElements. Each CrashEvent or
 * ANREvent with a non-empty tag becomes an event element with a type attribute and nine children
 * in a fixed order. Every other entry is logged and left out.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import android.text.TextUtils;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.ANREvent;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.CrashEvent;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventInfo;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.kxml2.kdom.Element;

public class CrashedApplicationsResults
    extends ActionResults
{
    /**
     * These element names are shared by the crash and ANR branches, so renaming one changes it for
     * both kinds of event.
     */
    private final String rootTag = "crashed_applications";
    private final String eventTag = "event";
    private final String typeTag = "type";
    private final String subtypeTag = "subtype";

    private final String timestampTag = "timestamp";
    private final String dateTag = "date";
    private final String packageNameTag = "package_name";
    private final String appNameTag = "app_name";
    private final String packageVersionTag = "package_version";
    private final String pidTag = "pid";
    private final String reasonTag = "reason";
    private final String stacktraceTag = "stacktrace";

    //Content
    private Map<String, EventInfo> events = new HashMap<String, EventInfo>();
    public Map<String, EventInfo> getEvents()
    {
        return events;
    }

    /**
     * The map is stored as given and not copied, so later changes by the caller appear in the next
     * output. Passing null marks the output as an error.
     */
    public void setEvents(Map<String, EventInfo> events)
    {
        this.events = events;
    }


    @Override
    public Set getOutputValues()
    {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs()
    {
        HashSet<ActionOutput> outputs = new HashSet<ActionOutput>(1);
        ActionOutput output = new ActionOutputComplex(25000, createRootElement());
        // Only a null map counts as an error. An empty map, or one whose events are all skipped,
        // gives a bare crashed_applications element with isError false.
        output.setIsError(getEvents() == null);
        outputs.add(output);
        return outputs;
    }

    private Element createRootElement()
    {
        Bonsai.d("CrashAppsInfoResults", "createApplicationsCrashComplexValue");
        Element rootElement = XMLHelper.createElement(rootTag);
        // The guard keeps a null map from reaching addEventElements, so an error output still
        // carries an empty root element.
        if (events != null && !events.isEmpty())
            rootElement = addEventElements(rootElement, events);
        return rootElement;
    }

    private Element addEventElements(Element rootElement, Map<String, EventInfo> events)
    {
        Bonsai.d(getClass().getSimpleName(), "createEventsElement");
        // The loop iterates the parameter's keys but looks values up in the field. The only caller
        // passes the field itself, so both refer to the same map. With the default HashMap, the
        // order is not insertion order.
        for (String key : events.keySet())
        {
            Element eventElement = XMLHelper.createElement(eventTag);
            EventInfo event = this.events.get(key);
            // A key mapped to null fails both instanceof checks and ends up in the unknown branch.
            if (event instanceof CrashEvent)
            {
                Bonsai.d(getClass().getSimpleName(), "createEventsElement, crash element");
                CrashEvent crashEvent = (CrashEvent)event;

                // TextUtils.isEmpty treats null and "" alike, so a crash whose tag was never set
                // is skipped with a log line instead of producing an event element.
                if(!TextUtils.isEmpty(crashEvent.getTag())) {
                    // The null namespace gives a plain type attribute.
                    eventElement.setAttribute(null, typeTag, crashEvent.getType());
                    // subtype
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(subtypeTag, crashEvent.getStackTrace()));
                    // timestamp
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(timestampTag, String.valueOf(crashEvent.getTimestamp())));
                    // date
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(dateTag, crashEvent.getDate()));
                    // For crashes, package_name, app_name and package_version come from the tag,
                    // reason and details getters. pid comes from getMessage and reason from
                    // getProcessName.
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(packageNameTag, crashEvent.getTag()));
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(appNameTag, crashEvent.getReason()));
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(packageVersionTag, crashEvent.getDetails()));
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(pidTag, crashEvent.getMessage()));
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(reasonTag, crashEvent.getProcessName()));
                    // stacktrace
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(stacktraceTag, crashEvent.getLog().toString()));

                    // Only events that passed the tag check are attached to the root.
                    rootElement.addChild(Element.ELEMENT, eventElement);
                } else
                {
                    Bonsai.d(getClass().getSimpleName(), "createEventsElement, ignoring crash due to empty package name");
                }
            }
            else if (event instanceof ANREvent)
            {
                Bonsai.d(getClass().getSimpleName(), "createEventsElement, anr element");
                ANREvent anrEvent = (ANREvent)event;

                if(!TextUtils.isEmpty(anrEvent.getTag())) {
                    eventElement.setAttribute(null, typeTag, anrEvent.getType());
                    // subtype
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(subtypeTag, anrEvent.getPackageName()));
                    // timestamp
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(timestampTag, String.valueOf(anrEvent.getTimestamp())));
                    // date
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(dateTag, anrEvent.getDate()));
                    // ANR events use the same element names but different getters: pid comes from
                    // getProcessName, reason from getAnrTrace, and subtype above from
                    // getPackageName.
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(packageNameTag, anrEvent.getTag()));
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(appNameTag, anrEvent.getReason()));
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(packageVersionTag, anrEvent.getDetails()));
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(pidTag, anrEvent.getProcessName()));
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(reasonTag, anrEvent.getAnrTrace()));
                    // stacktrace
                    eventElement.addChild(Element.ELEMENT, XMLHelper.createValueElement(stacktraceTag, anrEvent.getLog().toString()));

                    rootElement.addChild(Element.ELEMENT, eventElement);
                } else
                {
                    Bonsai.d(getClass().getSimpleName(), "createEventsElement, ignoring anr due to empty package name");
                }
            }
            else
            {
                // Any other EventInfo subtype is logged and dropped, so a new kind of event
                // appears in the output only if it gets its own branch here.
                Bonsai.d(getClass().getSimpleName(), "createEventsElement, unknown element");
            }
        }
        // Returns the same root that was passed in, with the accepted events appended.
        return rootElement;
    }

}

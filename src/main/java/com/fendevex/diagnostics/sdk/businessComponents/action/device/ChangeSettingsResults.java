/*
 * Turns the settings that failed to update into one complex output with id 7301. getOutputValues
 * delegates to toActionOutputs, which wraps the single NotUpdatedSettings element built by
 * buildNotUpdatedElement, holding one SettingName child per failed key.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;

import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Set;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

/**
 * results payload for changing given settings
 *
 */
public class ChangeSettingsResults extends ActionResults {

    public Hashtable<String, String> notUpdatedSettings = new Hashtable<>();

    @Override
    public Set getOutputValues() {
        return toActionOutputs();
    }

    public HashSet<ActionOutput> toActionOutputs() {

        HashSet<ActionOutput> ans = new HashSet<>();
        ActionOutputComplex output = new ActionOutputComplex(7301,
                buildNotUpdatedElement());
        ans.add(output);
        return ans;
    }

    private Element buildNotUpdatedElement() {
        // The element is emitted even when the map is empty, so an empty NotUpdatedSettings means
        // every setting was applied.
        Element element = XMLHelper.createElement("NotUpdatedSettings");
        Enumeration<String> keys = notUpdatedSettings.keys();
        while (keys.hasMoreElements()) {
            String key = keys.nextElement();
            // Only the setting names are written, and the values kept in the map are not emitted.
            element.addChild(Document.ELEMENT,
                    XMLHelper.createValueElement("SettingName", key));
        }
        return element;
    }
}

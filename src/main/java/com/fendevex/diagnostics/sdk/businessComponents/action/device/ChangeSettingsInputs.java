/*
 * Reads the raw input with id "7300" as an XML document and fills the settings Hashtable from it.
 * parse checks that the string is non-empty, builds a kXML Document and hands it to parseSettings.
 * Any Throwable raised while building or walking the document is logged and rethrown as a new
 * ParsingActionInputException, including the ones parseSettings throws itself.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.device;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionInputs;
import com.fendevex.diagnostics.sdk.businessComponents.base.exceptions.ParsingActionInputException;
import com.fendevex.diagnostics.sdk.businessEntities.base.InputValues;
import com.fendevex.diagnostics.sdk.utils.InputValidator;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.Hashtable;

import org.kxml2.kdom.Document;
import org.kxml2.kdom.Element;

public class ChangeSettingsInputs extends ActionInputs {
    public Hashtable<String, String> settings; // map of the settings input

    public ChangeSettingsInputs(InputValues inputValues) throws ParsingActionInputException {
        parse(inputValues);
    }

    @Override
    public void parse(InputValues inputValues) throws ParsingActionInputException {
        super.parse(inputValues);
        String settingsXmlString = inputValues.getRawValue("7300");
        // This check sits outside the try block, so whatever it throws is not wrapped or logged
        // here.
        InputValidator.requireNonEmpty(settingsXmlString);

        try {
            Document xmlDoc = XMLHelper.getDoc(settingsXmlString.getBytes());
            parseSettings(xmlDoc);
        } catch (Throwable t) {
            Bonsai.e("ChangeSettingsInputs", "error", t);
            throw new ParsingActionInputException();
        }
    }

    private void parseSettings(Document xmlDoc) throws ParsingActionInputException {
        // A fresh table is created on every parse, so earlier entries never carry over.
        settings = new Hashtable<>();
        Element rootElement = xmlDoc.getRootElement();
        if(!rootElement.getName().equalsIgnoreCase("settings"))
            throw new ParsingActionInputException();
        // The expected shape is a settings root holding setting children, each with a name element
        // followed by a value element. Names are compared case-insensitively.
        for(int j = 0 ; j < rootElement.getChildCount() ; j++) {
            Element element = rootElement.getElement(j);
            if(!element.getName().equalsIgnoreCase("setting"))
                throw new ParsingActionInputException();

            // The name and value elements are found by position, and any child after the second is
            // ignored.
            if(!element.getElement(0).getName().equalsIgnoreCase("name") ||
                    !element.getElement(1).getName().equalsIgnoreCase("value"))
                throw new ParsingActionInputException();

            // A repeated name overwrites the earlier value. Hashtable throws on a null key or
            // value, and the catch in parse turns that into a ParsingActionInputException.
            settings.put(element.getElement(0).getText(0), element.getElement(1).getText(0));
        }
    }
}

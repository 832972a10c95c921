/*
 * Reports input method data as two outputs. Output 3500 carries currentKeypad as a plain value.
 * Output 3501 carries an XML element built from every entry of keypadNames.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

/**
 * Results for the KeypadAction action
 */
public class KeypadResults extends ActionResults {
    public String currentKeypad;
    public ArrayList<String> keypadNames;
    public ArrayList<String> availableKeypads;

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }


    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> set = new HashSet<ActionOutput>(2);
        set.add(new ActionOutput(3500, currentKeypad));
        set.add(new ActionOutputComplex(3501, buildKeypadsElement()));
        return set;
    }



    /**
     * Builds a keypads element with one keypad child per name, each wrapping a name value element;
     * e.g. two names give two keypad children. The loop requires keypadNames to be non-null.
     */
    private Element buildKeypadsElement(){
        Element element = XMLHelper.createElement("keypads");
        Element keypadElement;
        for(String name : keypadNames){
            keypadElement = XMLHelper.createElement("keypad", XMLHelper.createValueElement("name", name));
            element.addChild(
                    Node.ELEMENT, keypadElement);
        }

        return element;
    }

}

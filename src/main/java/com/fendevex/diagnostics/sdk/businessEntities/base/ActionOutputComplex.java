package com.fendevex.diagnostics.sdk.businessEntities.base;

import com.fendevex.diagnostics.sdk.utils.XMLHelper;

import org.kxml2.kdom.Element;

/**
 * An output whose value is an XML element, given as its XML text.
 */
public class ActionOutputComplex extends ActionOutput {

    public ActionOutputComplex(int id, Element element) {
        super(id, XMLHelper.toString(element));
    }
}

package com.fendevex.diagnostics.sdk.utils;

import android.text.TextUtils;

import com.dordefen.bonsai.Bonsai;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;

import org.kxml2.io.KXmlSerializer;
import org.kxml2.io.KXmlParser;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;
import org.w3c.dom.Document;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Class responsible for serializing XML and deserializing
 */
public class XMLHelper {
    /**
     * Get byte array representation of the specified org.w3c Document
     *
     * @param document the document to serialize
     * @return byte representation of specified document
     * @throws TransformerException if an error occurs during the transformation
     */
    public static byte[] getBytes(Document document) throws TransformerException {
        // Uses the default identity transformer, so the DOM is written out unchanged in the
        // transformer's default output settings.
        Transformer transformer = TransformerFactory.newInstance().newTransformer();
        DOMSource domSource = new DOMSource(document);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        StreamResult result = new StreamResult(out);
        transformer.transform(domSource, result);
        return out.toByteArray();
    }

    /**
     * Get byte array representation of the specified org.kxml2 kdom Document
     * @param doc the KDOM document to serialize
     * @return byte representation of KDOM document
     */
    public static byte[] getBytes(org.kxml2.kdom.Document doc) throws Throwable {
        // Serialization exceptions reach the caller unchanged.
        KXmlSerializer s = new KXmlSerializer();
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        // The output is declared UTF-8, so the returned bytes are UTF-8 encoded, and getDoc
        // reads them back the same way.
        s.setOutput(os, "UTF-8");

        doc.write(s);
        return os.toByteArray();
    }

    /**
     * Create a new KDOM Element
     * @param name name of the element to create
     * @return the new element
     */
    public static Element createElement(String name) {
        Element result = new Element();
        result.setName(name);
        return result;
    }

    /**
     * Create a new KDOM Element with the specified name and string value content
     * @param name name of the element to create
     * @param value string value to add to the element
     * @return the new element
     */
    public static Element createValueElement(String name, String value) {
        Element result = new Element();
        result.setName(name);
        if (value != null) {
            // The value is stored as a CDATA section rather than escaped text. A null value gives
            // an element with no children.
            result.addChild(Node.CDSECT, value);
        }
        return result;
    }

    /**
     * Create a new KDOM Element and add an existing kdom element as its child
     * @param name name of the new element to create
     * @param el KDOM Element to add
     * @return the new element
     */
    public static Element createElement(String name, Element el) {
        Element result = new Element();
        result.setName(name);
        result.addChild(Node.ELEMENT, el);
        return result;
    }

    /**
     * Get the specified bytes as KDOM document.
     *
     * @param bytes The bytes to read as a stream
     * @return KDOM document representing specified bytes
     */
    public static org.kxml2.kdom.Document getDoc(byte[] bytes) throws Throwable {
        KXmlParser parser = new KXmlParser();
        // Input is always decoded as UTF-8, whatever encoding the bytes really use.
        parser.setInput(new ByteArrayInputStream(bytes), "UTF-8");
        org.kxml2.kdom.Document doc = new org.kxml2.kdom.Document();

        doc.parse(parser);
        return doc;
    }

    /**
     * Get byte array representation of the specified KDOM Element
     *
     * @param el KDOM Element to serialize
     * @return byte array representation of the specified KDOM Element
     */
    public static byte[] getBytes(Element el) throws Throwable {
        org.kxml2.kdom.Document doc = new org.kxml2.kdom.Document();
        // Wraps the element in a new document so it is the single root when serialized.
        doc.addChild(Node.ELEMENT, el);
        return getBytes(doc);
    }

    /**
     * Advances parser to the first start tag and verifies its name
     * @param parser a given XML Pull Parser
     * @param firstElementName name of the element we want to reach
     * @throws XmlPullParserException if no start tag is found or its name differs
     * @throws IOException
     */
    public static final void beginDocument(XmlPullParser parser, String firstElementName) throws XmlPullParserException,
            IOException {
        int type;
        // Skips text, comments and other events up to the first start tag, and stops at the end of
        // the document.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            ;
        }

        // Reaching END_DOCUMENT means the input held no element at all.
        if (type != XmlPullParser.START_TAG) {
            throw new XmlPullParserException("No start tag found");
        }

        // Only the first element's name is checked, as an exact, case-sensitive match.
        if (!parser.getName().equals(firstElementName)) {
            throw new XmlPullParserException("Unexpected start tag: found " + parser.getName() + ", expected "
                    + firstElementName);
        }
    }

    /**
     * Advances a XML Pull Parser to the next start tag or the end of the document
     * @param parser XML Pull Parser
     * @throws XmlPullParserException
     * @throws IOException
     */
    public static final void nextElement(XmlPullParser parser) throws XmlPullParserException, IOException {
        int type;
        // Ends on either a start tag or END_DOCUMENT. Callers check the parser's event type to
        // tell which.
        while ((type = parser.next()) != XmlPullParser.START_TAG && type != XmlPullParser.END_DOCUMENT) {
            ;
        }
    }

    /**
     * Convert a KDOM Element to a string representation
     * @param el KDOM Element to convert
     * @return string representation of the specified KDOM Element
     */
    public static String toString(Element el) {
        if (el == null) {
            return null;
        }

        try {
            // new String without a charset decodes with the platform default charset.
            return new String(XMLHelper.getBytes(el));
        } catch (Throwable e) {
            // Any failure is logged and gives null, the same result as a null element.
            Bonsai.e(XMLHelper.class.getSimpleName(), "error", e);
        }
        return null;
    }

    /**
     * Get KDOM element inside of the string representation
     * @param rootElName name of the root element in the string
     * @param xmlStr string representation containing XML data
     * @return KDOM representation of XML element in the string
     */
    public static Element toElement(String rootElName, String xmlStr) {
        // A null or empty string for either argument returns null without parsing.
        if (TextUtils.isEmpty(xmlStr) || TextUtils.isEmpty(rootElName)) {
            return null;
        }

        try {
            // String.getBytes() without a charset encodes with the platform default, while getDoc
            // decodes as UTF-8.
            org.kxml2.kdom.Document doc = XMLHelper.getDoc(xmlStr.getBytes());
            // Looks for rootElName among the document's top-level children, with the namespace
            // left unrestricted. When no match is found, the exception is caught below and null is
            // returned.
            return doc.getElement(null, rootElName);
        } catch (Throwable e) {
            Bonsai.e(XMLHelper.class.getSimpleName(), "error", e);
        }
        return null;
    }
}

/*
 * Packages one WiFi scan as two outputs. Id 6800 holds hasResults as true or false, and id 6801
 * holds an XML tree built from the scan list. buildXml makes a WiFiTest root with one Network
 * child per scan result, each carrying that result's SSID and BSSID.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import android.net.wifi.ScanResult;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class WiFiScanResults extends ActionResults {
    private final String tag = "WiFiResults";

    private final int outputId = 6801;
    private final String rootElementName = "WiFiTest";
    private final String networkElementName = "Network";
    private final String ssidElementName = "ssid";
    private final String bssidElementName = "bssid";

    public boolean hasResults = false;
    /**
     * Filled by the scan action. Results keep the order in which they were added.
     */
    public ArrayList<ScanResult> scanResults = new ArrayList<ScanResult>();

    @Override
    public Set getOutputValues() {
        return buildOutputs();
    }

    public HashSet<ActionOutput> buildOutputs() {
        HashSet<ActionOutput> outputs = new HashSet<ActionOutput>();

        outputs.add(new ActionOutput(6800, hasResults ? "true" : "false"));

        outputs.add(new ActionOutputComplex(outputId, buildXml()));

        return outputs;
    }

    /**
     * An empty list yields a bare WiFiTest element. Two results yield two Network children, in
     * list order.
     */
    private Element buildXml() {
        Bonsai.d(tag, "createComplexResultsValue");

        // Construct Xml root
        Element element = XMLHelper.createElement(rootElementName);

        // Add networks
        for (ScanResult scanResult : scanResults) {
            Element networkElement = XMLHelper.createElement(networkElementName);

            // Add SSID
            networkElement.addChild(Node.ELEMENT, XMLHelper.createValueElement(ssidElementName, scanResult.SSID));

            // Add BSSID
            networkElement.addChild(Node.ELEMENT, XMLHelper.createValueElement(bssidElementName, scanResult.BSSID));

            element.addChild(Node.ELEMENT, networkElement);
        }

        return element;
    }
}

/*
 * Holds the malicious-application verdicts and renders them as a single XML output. setResults
 * maps each server entry (ApplicationName, PackageName, Reputation) to a local entry (name,
 * package, severity) and adds the version stored in versions during request building.
 * getOutputValues writes those entries as application elements under one applications element,
 * with output id 65000.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.businessEntities.base.SortedSetActionOutputs;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;
import com.dordefen.bonsai.Bonsai;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class MaliciousApplicationResults extends ActionResults {

	public JSONArray applications = new JSONArray();
	/**
	 * Maps package name to version name. It must be filled before setResults runs, or entries get
	 * no version.
	 */
	public HashMap<String,String> versions = new HashMap<String, String>();

	/**
	 * Appends to the existing array instead of replacing it, so a second call repeats the entries.
	 * An entry missing any of the three server fields is logged and skipped.
	 */
	public void setResults(JSONArray applications){
		for(int i = 0; i < applications.length(); i++){
			try {
				JSONObject application = applications.getJSONObject(i);
				JSONObject newApplication = new JSONObject();
				String packageName = application.getString(packageNameKey);
				newApplication.put(nameKey, application.getString(applicationNameKey));
				newApplication.put(packageKey, packageName);
				newApplication.put(severityKey, application.getString(reputationKey));
				// If no version was recorded for the package, versions.get returns null. A null
				// put leaves the key absent, so getString(versionKey) in createApplicationElement
				// later throws and that application is left out of the XML.
				newApplication.put(versionKey, versions.get(packageName));
				this.applications.put(newApplication);
			}catch(JSONException e){
				Bonsai.e("MaliciousApplicationResults", "setResultsJSONArray()", e);
			}
		}
	}

	private final String lookupInfoKey = "LookupInfo";
	private final String applicationNameKey = "ApplicationName";
	private final String packageNameKey = "PackageName";
	private final String reputationKey = "Reputation";
	private final String nameKey = "name";
	private final String packageKey = "package";
	private final String severityKey = "severity";
	private final String versionKey = "version";

	@Override
	public Set<ActionOutput> getOutputValues() {
		SortedSetActionOutputs actionOutputs = new SortedSetActionOutputs();
		actionOutputs.add(new ActionOutputComplex(65000, createApplicationsElement()));
		return actionOutputs;
	}

	private Element createApplicationsElement(){
		Element eleApplications = XMLHelper.createElement("applications");
		// A failing entry is logged and skipped; the remaining entries are still written.
		for(int i = 0; i < applications.length(); i++){
			try {
				eleApplications.addChild(Node.ELEMENT, createApplicationElement(applications.getJSONObject(i)));
			} catch (JSONException e) {
				Bonsai.e("MaliciousApplicationResults", "getMaliciousApplicationsComplexValue()", e);
			}
		}

		return eleApplications;
	}

	/**
	 * Any missing field throws before the element is returned, so an application is either written
	 * whole or not at all.
	 */
	private Element createApplicationElement(JSONObject application) throws JSONException {
		Element eleApplication = XMLHelper.createElement("application");

		eleApplication.addChild(Node.ELEMENT, XMLHelper.createValueElement(nameKey,application.getString(nameKey)));
		eleApplication.addChild(Node.ELEMENT, XMLHelper.createValueElement(packageKey,application.getString(packageKey)));
		eleApplication.addChild(Node.ELEMENT, XMLHelper.createValueElement(severityKey,application.getString(severityKey)));
		eleApplication.addChild(Node.ELEMENT, XMLHelper.createValueElement(versionKey,application.getString(versionKey)));

		return eleApplication;
	}
}

/*
 * Renders the unused-application list as one XML output with id 101101. It holds an applications
 * element with an application child for each entry, each giving the name, package and version.
 * Only installedApps is written; runningApps is kept but never rendered.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.EventSnapshot;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class UnusedApplicationsResults extends ActionResults {

	private final String nameKey = "name";
	private final String packageKey = "package";
	private final String versionKey = "version";
	
	/**
	 * After UnusedApplicationsAction runs, this holds the apps with zero data and cache size that
	 * were not found in the recent tasks.
	 */
	public Vector<EventSnapshot> installedApps = new Vector<EventSnapshot>();
	public Vector<EventSnapshot> runningApps = new Vector<EventSnapshot>();


	@Override
	public Set getOutputValues() {
		return buildOutputValues();
	}

	public HashSet<ActionOutput> buildOutputValues() {

		HashSet<ActionOutput> outputs = new HashSet<ActionOutput>();

		outputs.add(new ActionOutputComplex(101101, createApplicationsElement()));

		return outputs;
	}
	
	private Element createApplicationsElement() {
		Element apps = XMLHelper.createElement("applications");
		
		// An empty list yields an applications element with no children.
		for(EventSnapshot snapshot : installedApps)
			apps.addChild(Node.ELEMENT, createApplicationElement(snapshot));
		
		return apps;
	}
	
	private Element createApplicationElement(EventSnapshot snapshot) {
		Element app = XMLHelper.createElement("application");
		
		app.addChild(Node.ELEMENT, XMLHelper.createValueElement(nameKey,snapshot.name));
		app.addChild(Node.ELEMENT, XMLHelper.createValueElement(packageKey,snapshot.packageName));
		app.addChild(Node.ELEMENT, XMLHelper.createValueElement(versionKey,snapshot.versionName));
		
		return app;
	}
}

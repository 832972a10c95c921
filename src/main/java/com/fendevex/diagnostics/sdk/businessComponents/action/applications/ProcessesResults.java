/*
 * Renders the running-process list as one XML output with id 8200. It contains an Apps element
 * with one app child per ProcessInfo, in the vector's order. Numeric and boolean fields are
 * written as their string forms.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.applications;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.action.events.ProcessInfo;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutputComplex;
import com.fendevex.diagnostics.sdk.utils.XMLHelper;

import java.util.HashSet;
import java.util.Set;
import java.util.Vector;

import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class ProcessesResults extends ActionResults {

	/**
	 * Filled by ProcessesAction.performAction. An empty vector yields an Apps element with no
	 * children.
	 */
	public Vector<ProcessInfo> apps = new Vector<>();

	@Override
	public Set getOutputValues() {
		return buildOutputValues();
	}

	/**
	 * Always returns a set with exactly one complex output.
	 */
	public HashSet<ActionOutput> buildOutputValues() {

		HashSet<ActionOutput> outputs = new HashSet<>();

		outputs.add(new ActionOutputComplex(8200, createAppsElement()));

		return outputs;
	}

	private Element createAppsElement() {
		Element ele = XMLHelper.createElement("Apps");
		for (ProcessInfo pi : apps) {
			ele.addChild(Node.ELEMENT, createAppElement(pi));
		}
		return ele;
	}

	private Element createAppElement(ProcessInfo pi) {
		Element ele = XMLHelper.createElement("app");

		ele.addChild(Node.ELEMENT, XMLHelper.createValueElement("name", pi.name));
		// pid, cpuUsage and both memory figures are converted with String.valueOf, while uid is
		// passed as it is.
		ele.addChild(Node.ELEMENT, XMLHelper.createValueElement("pid", String.valueOf(pi.pid)));
		ele.addChild(Node.ELEMENT, XMLHelper.createValueElement("uid", pi.uid));
		ele.addChild(Node.ELEMENT, XMLHelper.createValueElement("cpuUsage", String.valueOf(pi.cpuUsage)));
		ele.addChild(Node.ELEMENT, XMLHelper.createValueElement("privateMemoryUsage", String.valueOf(pi.privateMemory)));
		ele.addChild(Node.ELEMENT, XMLHelper.createValueElement("sharedMemoryUsage", String.valueOf(pi.sharedMemory)));
		// Written as the literal "true" or "false".
		ele.addChild(Node.ELEMENT, XMLHelper.createValueElement("isSystem", Boolean.toString(pi.isSystem)));

		return ele;
	}
}

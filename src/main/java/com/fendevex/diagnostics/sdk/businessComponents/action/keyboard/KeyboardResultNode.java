/*
 * Tree node for keyboard action results, with an id, a completion flag and child nodes.
 * buildOutputs adds an output 4401 carrying each direct child's completion flag.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.keyboard;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

/**
 * Results for the KeyboardAction action
 */
public class KeyboardResultNode extends ActionResults {

	public int id;
	public boolean complete = false;
	public java.util.ArrayList<KeyboardResultNode> children = new ArrayList<KeyboardResultNode>();
	/**
	 * Filled only by addChild; duplicate child ids collapse here, while children keeps every node.
	 */
	public HashSet<Integer> childIds = new HashSet<Integer>();

	@Override
	public Set getOutputValues() {
		return buildOutputs();
	}
	
	public KeyboardResultNode(){
		
	}
	
	public KeyboardResultNode(int id){
		this.id = id;
		
	}

	public HashSet<ActionOutput> buildOutputs() {
		HashSet<ActionOutput> set = new HashSet<ActionOutput>();
		// Only direct children are reported, not grandchildren or this node's own flag.
		for(KeyboardResultNode node : children){
			set.add(new ActionOutput(4401, node.complete ? "true" : "false"));
		}
		return set;
	}

	public void addChild(KeyboardResultNode child){
		if(children != null){
			children.add(child);
			childIds.add(child.id);
		}
	}
	
	public String isCompleteString(){
		return complete ? "true" : "false";
	}
	
}

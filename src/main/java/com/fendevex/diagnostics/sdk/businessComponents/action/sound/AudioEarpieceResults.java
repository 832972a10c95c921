/*
 * Carries the earpiece check outcome as action outputs. collectOutputs puts the active flag under
 * 56000 as "true" or "false", runs the set through addEpilogueResult and returns the result.
 * getOutputValues returns the same thing.
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.sound;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class AudioEarpieceResults extends ActionResults {
  public boolean active = false;

  public HashSet<ActionOutput> collectOutputs() {
    HashSet<ActionOutput> set = new HashSet();
    set.add(new ActionOutput(56000, active ? "true" : "false"));
    return addEpilogueResult(set);
  }

  @Override
  public Set getOutputValues() {
    return collectOutputs();
  }
}

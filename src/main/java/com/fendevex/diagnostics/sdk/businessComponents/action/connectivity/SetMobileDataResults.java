/*
 * Reports the outcome of setting mobile data as a single output with code 27001, whose value is
 * the text "true" or "false".
 */
package com.fendevex.diagnostics.sdk.businessComponents.action.connectivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.ActionResults;
import com.fendevex.diagnostics.sdk.businessEntities.base.ActionOutput;

import java.util.HashSet;
import java.util.Set;

public class SetMobileDataResults extends ActionResults {
  /**
   * Stays false unless an action sets it, so a request that never reached its state reports
   * "false".
   */
  public boolean success = false;

  private String operationName = "setMobileData";

  @Override
  public Set getOutputValues() {
    return buildOutputs();
  }

  public HashSet<ActionOutput> buildOutputs() {

    HashSet<ActionOutput> targets = new HashSet<>();

    targets.add(new ActionOutput(27001, success ? "true" : "false"));

    return targets;
  }
}

/*
 * Single-method callback that receives a ResultTypes.ResultLevel, either General or Layers.
 */
package com.fendevex.shindan.diagnostics.results;

public interface ResultListener
{
	void onResultLevel(ResultTypes.ResultLevel level);
}

/*
 * Receives set progress from ActivitySetCallback: the first start, each completion except the
 * last, then onAllFinished.
 */
package com.fendevex.shindan.diagnostics.runner;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;

public interface ActivitySetListener
{
	void onSetStarted(AtomicActivitySet set);

	void onActivityFinished(AtomicActivity activity);

	void onAllFinished();
}

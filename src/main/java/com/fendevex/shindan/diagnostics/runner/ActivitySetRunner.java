/*
 * Starts every activity of an AtomicActivitySet through the diagnostics SDK, with one shared
 * ActivitySetCallback that reports progress to the caller's listener. The set and each element are
 * first stored as PENDING. Elements that are not AtomicActivity get a status but are not run.
 */
package com.fendevex.shindan.diagnostics.runner;

import com.fendevex.diagnostics.sdk.DiagnosticsInternal;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityElement;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityStorage;
import com.fendevex.shindan.diagnostics.ActivitySetCallback;
import com.dordefen.bonsai.Bonsai;

public class ActivitySetRunner
{
	private final String logTag = "AtomicActivitiesSetRunner";

	private static ActivitySetRunner instance;

	private ActivitySetRunner()
	{
	}

	/**
	 * Lazily creates the single runner on the first call; later calls return the same instance.
	 */
	public static ActivitySetRunner getInstance()
	{
		if (instance == null)
		{
			instance = new ActivitySetRunner();
		}
		return instance;
	}


	public void run(AtomicActivitySet activitySet, ActivitySetListener listener)
	{
		// Holding the runner's lock means two sets cannot be started through this runner at the
		// same time.
		synchronized (this)
		{
			ActivitySetCallback callback = new ActivitySetCallback(activitySet, listener);
			AtomicActivityStorage.getInstance().putStatus(activitySet.uuid,
					AtomicActivityElementStatus.PENDING);
			for (AtomicActivityElement element : activitySet.getAtomicActivities())
			{
				// Each element is marked PENDING just before it starts, so a fast finish report
				// overwrites PENDING instead of being overwritten by it.
				callback.saveAtomicActivityStatus(element.uuid,
						AtomicActivityElementStatus.PENDING);
				if (element instanceof AtomicActivity)
				{
					try
					{
						DiagnosticsInternal.runAtomicActivity((AtomicActivity) element, callback);
					}
					catch (Exception e)
					{
						// A failure to start one activity is logged, and the loop continues with
						// the remaining elements.
						Bonsai.e(logTag, "unable to run atomicActivity = " + element.uuid, e);
					}
				}
			}
		}
	}
}

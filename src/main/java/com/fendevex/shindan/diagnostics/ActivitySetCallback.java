/*
 * Tracks one AtomicActivitySet while its activities run. Each activity callback records its status
 * in AtomicActivityStorage, and a list of IDs still pending shrinks as activities finish or fail.
 * The first start marks the set RUNNING and notifies the listener. When the last pending ID is
 * removed, the set is marked FINISHED and saved, and the listener gets onAllFinished; earlier
 * completions get onActivityFinished instead. The start and completion paths are synchronized on
 * this callback, so concurrent reports see consistent started and pending state.
 */
package com.fendevex.shindan.diagnostics;

import com.fendevex.diagnostics.sdk.businessComponents.AtomicActivityError;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.diagnostics.sdk.businessComponents.base.IAtomicActivityCallback;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityStorage;
import com.fendevex.shindan.diagnostics.runner.ActivitySetListener;
import com.fendevex.shindan.support.AtomicActivityErrors;
import com.dordefen.bonsai.Bonsai;

import java.util.List;

public class ActivitySetCallback implements IAtomicActivityCallback
{
	private final String logTag = "DiagnosticsCallback";
	private ActivitySetListener listener;
	private AtomicActivitySet atomicActivitySet;
	private volatile boolean started;

	private List<String> pendingIds;

	public ActivitySetCallback(AtomicActivitySet set, ActivitySetListener listener)
	{
		this.atomicActivitySet = set;
		this.listener = listener;
		// The ID list is taken straight from the set. If it is null, markActivityDone does
		// nothing, so the set is never marked finished.
		pendingIds = set.getAtomicActivitiesIDs();
		this.started = false;
	}

	@Override
	public synchronized void onAtomicActivityStarted(AtomicActivity atomicActivity)
	{
		// the set is marked as running when its first activity starts
		if (!started)
		{
			AtomicActivityStorage.getInstance()
					.putStatus(atomicActivitySet.uuid, AtomicActivityElementStatus
							.RUNNING);
			if (listener != null)
			{
				listener.onSetStarted(atomicActivitySet);
			}
			started = true;
		}
	}

	@Override
	public void onAtomicActivityFinished(AtomicActivity atomicActivity)
	{
		// The activity's own status is stored before the pending count drops. When this is the
		// last activity, its status is therefore in storage before the set is saved.
		saveAtomicActivityStatus(atomicActivity.uuid, AtomicActivityElementStatus
				.FINISHED);
		markActivityDone(atomicActivity);
	}


	@Override
	public void onAtomicActivityError(AtomicActivity atomicActivity,
									  AtomicActivityError atomicActivityError)
	{
		// An unavailable Bluetooth module does not count as a failure: the activity is marked
		// SUCCESS and then follows the normal finished path, which stores FINISHED for its uuid.
		if (AtomicActivityErrors.isBluetoothModuleUnavailable(atomicActivityError))
		{
			atomicActivity.atomicActivityElementStatus = AtomicActivityElementStatus.SUCCESS;
			onAtomicActivityFinished(atomicActivity);
		}
		else
		{
			Bonsai.d(logTag, "onAtomicActivityError: atomicActivity.uuid = " + atomicActivity.uuid + ", error: tag =  " +
					atomicActivityError.getTag() +
					", reason = " + atomicActivityError.getReason());
			// A failed activity is still removed from the pending list, so the set finishes even
			// when some activities fail.
			saveAtomicActivityStatus(atomicActivity.uuid, AtomicActivityElementStatus
					.ERROR);
			markActivityDone(atomicActivity);
		}
	}

	@Override
	public void saveAtomicActivityStatus(String atomicActivityUUID,
										 AtomicActivityElementStatus atomicActivityElementStatus)
	{
		// This method and the next two pass straight through to the shared AtomicActivityStorage
		// singleton, which the SDK uses to read and write state.
		AtomicActivityStorage.getInstance()
				.putStatus(atomicActivityUUID, atomicActivityElementStatus);
	}

	@Override
	public void saveAtomicActivity(AtomicActivity atomicActivity)
	{
		AtomicActivityStorage.getInstance().saveActivity(atomicActivity);
	}


	@Override
	public AtomicActivityElementStatus getAtomicActivityStatus(String atomicActivityUUID)
	{
		return AtomicActivityStorage.getInstance().getStatus(atomicActivityUUID);
	}


	// the set is finished once every one of its activities has reported back
	private synchronized void markActivityDone(AtomicActivity activity)
	{
		if (pendingIds != null)
		{
			// Removal is by uuid. Example: with IDs [a, b], finishing a leaves [b] and calls
			// onActivityFinished(a); finishing b empties the list and triggers the set-level
			// FINISHED save and onAllFinished.
			pendingIds.remove(activity.uuid);
			if (pendingIds.isEmpty())
			{
				AtomicActivityStorage.getInstance().putStatus(atomicActivitySet.uuid,
						AtomicActivityElementStatus.FINISHED);
				AtomicActivityStorage.getInstance().saveActivitySet(atomicActivitySet);

				if (listener != null)
				{
					listener.onAllFinished();
				}
			}
			else if (listener != null)
			{
				// Only non-final completions reach onActivityFinished; the last activity is
				// reported through onAllFinished instead.
				listener.onActivityFinished(activity);
			}
		}
	}

}

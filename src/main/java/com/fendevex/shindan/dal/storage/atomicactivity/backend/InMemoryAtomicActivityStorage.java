/*
 * Keeps statuses, activities and activity sets in three Hashtables, each keyed by a uuid string,
 * for the life of the object. Saving an item whose uuid is already present replaces the earlier
 * entry, and a status put under an existing key overwrites it.
 */
package com.fendevex.shindan.dal.storage.atomicactivity.backend;

import android.content.Context;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityBackend;

import java.util.Hashtable;

/**
 * class represent basic operations, kept in in-memory hash tables.
 *
 */
public class InMemoryAtomicActivityStorage implements AtomicActivityBackend
{

    //region Status Fields
    private Hashtable<String, AtomicActivityElementStatus> statuses;
    /**
     * This is only the starting size of each table; a Hashtable grows past it, so it puts no limit
     * on the number of entries.
     */
    private final int capacity = 100;

    public InMemoryAtomicActivityStorage()
    {
	statuses = new Hashtable<>(capacity);
	activities = new Hashtable<>(capacity);
	activitySets = new Hashtable<>(capacity);
    }

    /**
     * Nothing to set up here, since the tables already exist once the constructor returns.
     */
    @Override
    public void init(Context context)
    {

    }
    //endregion Fields


    private Hashtable<String, AtomicActivity> activities;
    private Hashtable<String, AtomicActivitySet> activitySets;

    //region Status
    @Override
    public AtomicActivityElementStatus getStatus(String uuid)
    {
	return statuses.get(uuid);
    }


    @Override
    public void putStatus(String key, AtomicActivityElementStatus status)
    {
	statuses.put(key, status);
    }
    //endregion Status

    //region Log Atomic Actions
    @Override
    public void saveActivity(AtomicActivity activity)
    {
	// Hashtable rejects null keys and values, so an activity with a null uuid makes this put throw
	// NullPointerException.
	activities.put(activity.uuid, activity);
    }

    @Override
    public void saveActivitySet(AtomicActivitySet set)
    {
	activitySets.put(set.uuid, set);
    }
    //endregion Log Atomic Actions

}

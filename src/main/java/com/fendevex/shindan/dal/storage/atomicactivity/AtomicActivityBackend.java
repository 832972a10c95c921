package com.fendevex.shindan.dal.storage.atomicactivity;

import android.content.Context;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;

/**
 * atomic activity interface represent basic api to hold all relevant storage actions
 *
 */
public interface AtomicActivityBackend
{
    /**
     * The persistent backend keeps the context and gets its StorageUtil from it. The in-memory
     * backend ignores it.
     */
    void init(Context context);

    /***
     * get AtomicActivityElementStatus stored under a key in the underlying storage
     * 
     * @param key
     * @return AtomicActivityElementStatus
     */
    AtomicActivityElementStatus getStatus(String key);

    /***
     * put status from a given key to be stored in the underlying storage
     * 
     * @param key
     * @param status
     */
    void putStatus(String key, AtomicActivityElementStatus status);


    /***
     * save AtomicActivity to  underlying storage
     * 
     * @param activity
     */
    void saveActivity(AtomicActivity activity);

    /***
     * save AtomicActivitySet to  underlying storage
     * 
     * @param set
     */
    void saveActivitySet(AtomicActivitySet set);
}

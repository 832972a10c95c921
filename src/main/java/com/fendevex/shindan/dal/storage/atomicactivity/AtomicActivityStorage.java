package com.fendevex.shindan.dal.storage.atomicactivity;

import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivity;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivityElement;
import com.fendevex.diagnostics.sdk.businessComponents.base.AtomicActivitySet;
import com.fendevex.diagnostics.sdk.businessEntities.base.AtomicActivityElementStatus;
import com.fendevex.shindan.config.Defaults;
import com.fendevex.shindan.dal.storage.atomicactivity.backend.InMemoryAtomicActivityStorage;
import com.fendevex.shindan.dal.storage.atomicactivity.backend.PersistentAtomicActivityStorage;
import com.fendevex.shindan.dal.storage.target.StorageType;
import com.fendevex.shindan.diagnostics.storage.StorageResultHandlerFactory;

import rx.Observable;
import rx.Subscriber;

import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * class represent api to hold all relevant atomic activity storage actions
 *
 */
public class AtomicActivityStorage
{

    //region Fields
    private final String tag = "AtomicActivityStorage";
    private Observable<AtomicActivityElement> listenerBus;
    private Set<Subscriber<? super AtomicActivityElement>> listeners;
    private List<AtomicActivityBackend> backends;
    //endregion Fields

    //region Singleton implementation
    private static volatile AtomicActivityStorage instance;

    /**
     * Builds the listener registry and the backend list. The callback passed to Observable.create adds each
     * listener it receives to the listeners set. The backends come from
     * StorageResultHandlerFactory for Defaults.mode.
     */
    private AtomicActivityStorage()
    {
	listenerBus = Observable.create(new Observable.OnSubscribe() {
	    @Override
	    public void call(Object listener) {
		addListener((Subscriber) listener);
	    }

	    public void addListener(Subscriber<? super AtomicActivityElement> listener)
	    {
		// The set is created on first registration with capacity 1. notifyListeners treats a null
		// set as having no listeners.
		if (listeners == null) {
		    listeners = new HashSet<>(1);
		}
		listeners.add(listener);
	    }
	});
	backends = StorageResultHandlerFactory.createResultHandlers(Defaults.mode);
    }

    /**
     * Double-checked locking. The volatile field is what lets a thread that skips the lock see a
     * fully constructed instance.
     */
    public static AtomicActivityStorage getInstance()
    {
	if (instance == null)
	{
	    synchronized (AtomicActivityStorage.class)
	    {
		if (instance == null)
		{
		    instance = new AtomicActivityStorage();
		}
	    }
	}
	return instance;
    }
    //endregion Singleton implementation

    //region Status
    /***
     * this method returns the AtomicActivityElementStatus for a given id{uuid}
     * from the RAM backend
     * 
     * @param id
     * @return AtomicActivityElementStatus, or null if there is no RAM backend or no status for the id
     */
    public synchronized AtomicActivityElementStatus getStatus(String id)
    {
	AtomicActivityElementStatus result = null;
	// Only the first in-memory backend in the list is consulted. The result is null when there is
	// no such backend or the id has no status.
	AtomicActivityBackend backend = findBackend(backends, StorageType.RAM);
	if (backend != null)
	{
	    result = backend.getStatus(id);
	}
	return result;
    }

    /***
     * put AtomicActivityElementStatus to a given id{uuid}
     * in the RAM backend
     * 
     * @param id
     * @param status AtomicActivityElementStatus
     */
    public synchronized void putStatus(String id, AtomicActivityElementStatus status)
    {
	AtomicActivityBackend backend = findBackend(backends, StorageType.RAM);
	if (backend != null)
	{
	    backend.putStatus(id, status);
	}
    }
    //endregion Status

    //region Activities API
    public void saveActivity(AtomicActivity activity)
    {
	// Every backend stores the activity, in list order, before any listener hears of it. Listeners
	// run while the lock is held, so getStatus and putStatus wait until they return.
	synchronized (this)
	{
	    for (int i = 0; i < backends.size(); i++)
	    {
		backends.get(i).saveActivity(activity);
	    }
	    notifyListeners(activity);
	}
    }

    public void saveActivitySet(AtomicActivitySet set)
    {
	synchronized (this)
	{
	    for (int i = 0; i < backends.size(); i++)
	    {
		backends.get(i).saveActivitySet(set);
	    }
	    notifyListeners(set);
	}
    }

    /**
     * Returns the first backend whose class matches the type. Returns null for a null or empty
     * list or when nothing matches.
     */
    private AtomicActivityBackend findBackend(List<AtomicActivityBackend> backends, StorageType type)
    {
	if (backends != null && !backends.isEmpty())
	{
	    for (int i = 0; i < backends.size(); i++)
	    {
		AtomicActivityBackend backend = backends.get(i);
		switch (type) {
		case RAM:
		    if (backend instanceof InMemoryAtomicActivityStorage)
		    {
			return backend;
		    }
		    break;
		case PERSISTENT:
		    if (backend instanceof PersistentAtomicActivityStorage)
		    {
			return backend;
		    }
		    break;
		}
	    }
	}
	return null;
    }

    private void notifyListeners(AtomicActivityElement element)
    {
	// A null or empty listener set makes this a no-op.
	if (listeners != null && listeners.size() > 0)
	{
	    for (Iterator<Subscriber<? super AtomicActivityElement>> it = listeners.iterator(); it.hasNext(); )
	    {
		Subscriber<? super AtomicActivityElement> listener = it.next();
		// A listener that unsubscribed is dropped and hears nothing more.
		if (listener.isUnsubscribed())
		{
		    it.remove();
		}
		else
		{
		    listener.onNext(element);
		}
	    }
	}
    }

    /**
     * Holds the lock that the saves notify under, so a listener is never added while they iterate.
     */
    public synchronized void addListener(Subscriber<? super AtomicActivityElement> listener)
    {
	listenerBus.subscribe(listener);
    }
    //endregion Activities Api
}

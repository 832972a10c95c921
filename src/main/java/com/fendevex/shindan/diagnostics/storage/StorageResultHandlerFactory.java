/*
 * Builds the storage backends for a diagnostics mode. A static table maps each mode to backend
 * classes. createResultHandlers creates each class through its no-argument constructor,
 * initializes it with the application and returns the backends in table order. Every listed mode
 * uses an in-memory backend followed by a persistent one.
 */
package com.fendevex.shindan.diagnostics.storage;

import com.fendevex.shindan.AppContextHolder;
import com.fendevex.shindan.DiagnosticsMode;
import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityBackend;
import com.fendevex.shindan.dal.storage.atomicactivity.backend.InMemoryAtomicActivityStorage;
import com.fendevex.shindan.dal.storage.atomicactivity.backend.PersistentAtomicActivityStorage;
import com.dordefen.bonsai.Bonsai;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class StorageResultHandlerFactory
{
	static HashMap<DiagnosticsMode, List<Class<?>>> handlerClasses = new HashMap<>();

	static
	{
		// @formatter:off
		handlerClasses.put(DiagnosticsMode.MD, new ArrayList<Class<?>>(2)
		{{
			add(InMemoryAtomicActivityStorage.class);
			add(PersistentAtomicActivityStorage.class);
		}});

		handlerClasses.put(DiagnosticsMode.ProCare, new ArrayList<Class<?>>(2)
		{{
			add(InMemoryAtomicActivityStorage.class);
			add(PersistentAtomicActivityStorage.class);
		}});

		handlerClasses.put(DiagnosticsMode.MobilogyDiagnostics, new ArrayList<Class<?>>(2)
		{{
			add(InMemoryAtomicActivityStorage.class);
			add(PersistentAtomicActivityStorage.class);
		}});

		handlerClasses.put(DiagnosticsMode.CABLE, new ArrayList<Class<?>>(2)
		{{
			add(InMemoryAtomicActivityStorage.class);
			add(PersistentAtomicActivityStorage.class);
		}});

		// @formatter:on
	}

	// on failure the handlers created so far are still returned
	public static List<AtomicActivityBackend> createResultHandlers(DiagnosticsMode mode)
	{
		// A mode missing from the table, including null, skips the block, so callers get null
		// rather than an empty list.
		List<AtomicActivityBackend> backends = null;
		if (handlerClasses.containsKey(mode))
		{
			try
			{
				List<Class<?>> resultHandlerClasses = handlerClasses.get(mode);
				backends = new ArrayList<>(resultHandlerClasses.size());
				for (int i = 0; i < resultHandlerClasses.size(); i++)
				{
					// newInstance needs an accessible no-argument constructor, and the cast fails
					// for a class that is not an AtomicActivityBackend. For example, if the
					// persistent backend's init throws, the result holds only the in-memory
					// backend.
					AtomicActivityBackend backend = (AtomicActivityBackend) resultHandlerClasses.get(i).newInstance();
					backend.init(AppContextHolder.getApplication());
					backends.add(backend);
				}
			}
			catch (Exception e)
			{
				Bonsai.e("AAStorageImplFactory", "cannot instantiate result handler", e);
			}
		}
		return backends;
	}
}

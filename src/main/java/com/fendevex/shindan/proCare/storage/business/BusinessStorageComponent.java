/*
 * Declares the graph that fills BusinessStorageManager's two named observer fields. StorageModule
 * keeps the atomic-activity storage and the selection storage passed to its constructor and builds
 * one observer around each. The Named qualifiers tie each provider to the matching injected field.
 */
package com.fendevex.shindan.proCare.storage.business;

import com.fendevex.shindan.dal.storage.atomicactivity.AtomicActivityStorage;
import com.fendevex.shindan.proCare.storage.business.atomic.observer.AtomicActivityObserver;
import com.fendevex.shindan.proCare.storage.SelectionStorage;
import com.fendevex.shindan.proCare.storage.observer.UserSelectionObserver;
import com.fendevex.shindan.proCare.callback.ActivityCallback;
import com.fendevex.shindan.proCare.callback.KeyedCallback;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import javax.inject.Named;
import javax.inject.Singleton;

@Component(
        modules = {
                BusinessStorageComponent.StorageModule.class
        }
)
@Singleton
public interface BusinessStorageComponent {
    // Sets the manager's aaStorageObserver and userSelectionStorageObserver fields;
    // BusinessStorageManager.load calls it before any JSON parsing.
    void inject(BusinessStorageManager manager);


    @Module
    class StorageModule {
        private final AtomicActivityStorage storage;
        private final SelectionStorage userSelectionStorage;

        public StorageModule(AtomicActivityStorage storage, SelectionStorage userSelectionStorage) {
            this.storage = storage;
            this.userSelectionStorage = userSelectionStorage;
        }

        @Provides
        @Named("aaStorageObserver")
        public ActivityCallback provideAaStorageObserver() {
            // Each call builds a new observer, and that observer's constructor subscribes it to
            // NetworkSession.
            return new AtomicActivityObserver(storage);
        }

        @Provides
        @Named("userSelectionStorageObserver")
        public KeyedCallback provideUserSelectionStorageObserver() {
            return new UserSelectionObserver(userSelectionStorage);
        }
    }
}

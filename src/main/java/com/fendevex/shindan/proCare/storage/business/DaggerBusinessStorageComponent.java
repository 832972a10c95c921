/*
 * Assembles the BusinessStorageComponent. The Builder takes the required StorageModule, and
 * construction wires one factory per observer into a members injector, which inject then applies
 * to a manager. No observer exists after assembly; observers are built only when inject runs.
 */
package com.fendevex.shindan.proCare.storage.business;

import com.fendevex.shindan.proCare.callback.ActivityCallback;
import com.fendevex.shindan.proCare.callback.KeyedCallback;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerBusinessStorageComponent implements BusinessStorageComponent {
    private Provider<ActivityCallback> aaObserverFactory;

    private Provider<KeyedCallback> userSelectionObserverFactory;

    private MembersInjector<BusinessStorageManager> membersInjector;

    private DaggerBusinessStorageComponent(Builder builder) {
        assert builder != null;
        initialize(builder);
    }

    public static Builder builder() {
        return new Builder();
    }

    private void initialize(final Builder builder) {

        // The factories are created first because the members injector below takes them as its
        // providers.
        this.aaObserverFactory = AaStorageObserverFactory.create(builder.module);

        this.userSelectionObserverFactory = UserSelectionObserverFactory.create(builder.module);

        this.membersInjector =
                BusinessStorageManagerMembersInjector.create(
                        aaObserverFactory, userSelectionObserverFactory);
    }

    @Override
    public void inject(BusinessStorageManager manager) {
        membersInjector.injectMembers(manager);
    }

    public static final class Builder {
        private StorageModule module;

        private Builder() {
        }

        public BusinessStorageComponent build() {
            // build fails with IllegalStateException unless storageModule was called, and
            // storageModule itself rejects null, so the factories never receive a null module.
            if (module == null) {
                throw new IllegalStateException(StorageModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerBusinessStorageComponent(this);
        }

        public Builder storageModule(StorageModule storageModule) {
            this.module = Preconditions.checkNotNull(storageModule);
            return this;
        }
    }
}

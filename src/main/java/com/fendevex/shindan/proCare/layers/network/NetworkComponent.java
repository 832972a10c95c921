/*
 * Dagger component that injects a NetworkSession. Its NetworkModule wraps a NetworkManager built
 * outside Dagger and provides that same instance under the name "network_manager", which
 * NetworkSession's field requests.
 */
package com.fendevex.shindan.proCare.layers.network;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

import javax.inject.Named;

@Component( modules = {NetworkComponent.NetworkModule.class}) public interface NetworkComponent {

    @Module class NetworkModule {
        private final NetworkManager manager;

        public NetworkModule(NetworkManager manager) {
            this.manager = manager;
        }

        @Named("network_manager") @Provides NetworkManager provideNetworkManager() {
            return manager;
        }
    }

    public NetworkSession inject(NetworkSession session);

}

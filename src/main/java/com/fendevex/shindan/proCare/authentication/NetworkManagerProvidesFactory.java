/*
 * Supplies the NetworkSession binding by delegating each get() to the module's
 * provideNetworkManager, which returns NetworkSession.getInstance(); create() is a static shortcut
 * for the constructor.
 */
package com.fendevex.shindan.proCare.authentication;

import com.fendevex.shindan.proCare.layers.network.NetworkSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkManagerProvidesFactory implements Factory<NetworkSession> {
    private final AuthenticatorComponent.AuthenticatorModule module;

    public NetworkManagerProvidesFactory(AuthenticatorComponent.AuthenticatorModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public NetworkSession get() {
        // A null from the module fails here with a NullPointerException and this message instead
        // of reaching the Authenticator.
        return Preconditions.checkNotNull(this.module.provideNetworkManager(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<NetworkSession> create(AuthenticatorComponent.AuthenticatorModule module) {
        return new NetworkManagerProvidesFactory(module);
    }
}

/*
 * Supplies Authenticator instances to the component: each get() asks the network provider for a
 * NetworkSession and passes it to the module's provideAuthenticator. The module and provider are
 * fixed at construction, and create() is a static shortcut for the constructor.
 */
package com.fendevex.shindan.proCare.authentication;

import com.fendevex.shindan.proCare.layers.network.NetworkSession;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AuthenticatorProvidesFactory implements Factory<Authenticator> {
    private final AuthenticatorComponent.AuthenticatorModule module;
    private final Provider<NetworkSession> networkManagerProvider;

    public AuthenticatorProvidesFactory(AuthenticatorComponent.AuthenticatorModule module, Provider<NetworkSession> networkManagerProvider) {
        // These asserts run only when the JVM has assertions enabled; otherwise null arguments are
        // stored unchecked.
        assert module != null;
        this.module = module;
        assert networkManagerProvider != null;
        this.networkManagerProvider = networkManagerProvider;
    }

    @Override
    public Authenticator get() {
        // A null from the module fails here with a NullPointerException carrying this message, so
        // callers never receive a null Authenticator.
        return Preconditions.checkNotNull(module.provideAuthenticator(networkManagerProvider.get()), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Authenticator> create(AuthenticatorComponent.AuthenticatorModule module, Provider<NetworkSession> networkManagerProvider) {
        return new AuthenticatorProvidesFactory(module, networkManagerProvider);
    }
}

/*
 * Declares the Dagger graph for authentication: the component exposes an Authenticator, and its
 * module supplies NetworkSession.getInstance() and builds the Authenticator from that session.
 */
package com.fendevex.shindan.proCare.authentication;

import com.fendevex.shindan.proCare.layers.network.NetworkSession;

import dagger.Component;
import dagger.Module;
import dagger.Provides;

@Component(modules = {
        AuthenticatorComponent.AuthenticatorModule.class
})
public interface AuthenticatorComponent {
    Authenticator authenticator();

    /**
     * Represents a Dagger Module for injection into {@link Authenticator}
     */
    @Module
    class AuthenticatorModule {

        @Provides
        NetworkSession provideNetworkManager() {
            return NetworkSession.getInstance();
        }

        @Provides
        Authenticator provideAuthenticator(NetworkSession networkManager) {
            // Builds a new instance on every call; the class's @Singleton is not applied through
            // this method.
            return new Authenticator(networkManager);
        }
    }
}

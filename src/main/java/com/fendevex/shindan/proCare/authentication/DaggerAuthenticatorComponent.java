/*
 * Implements AuthenticatorComponent by wiring two providers over one module: a NetworkSession
 * provider and an Authenticator provider that draws from it. A Builder gathers the module, falling
 * back to a fresh AuthenticatorModule, and the private constructor builds the providers once.
 * Neither provider caches, so every authenticator() call creates a new Authenticator around
 * NetworkSession.getInstance().
 */
package com.fendevex.shindan.proCare.authentication;

import com.fendevex.shindan.proCare.layers.network.NetworkSession;

import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerAuthenticatorComponent implements AuthenticatorComponent {
    private Provider<NetworkSession> networkManagerProvider;
    private Provider<Authenticator> authenticatorProvider;

    private DaggerAuthenticatorComponent(Builder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static DaggerAuthenticatorComponent.Builder builder() {
        return new DaggerAuthenticatorComponent.Builder();
    }

    private void initialize(final DaggerAuthenticatorComponent.Builder builder) {
        // The network provider must exist before the authenticator provider, which receives it.
        this.networkManagerProvider = NetworkManagerProvidesFactory.create(builder.module);
        this.authenticatorProvider = AuthenticatorProvidesFactory.create(builder.module, this.networkManagerProvider);
    }

    @Override
    public Authenticator authenticator() {
        return this.authenticatorProvider.get();
    }

    public static final class Builder {
        private AuthenticatorComponent.AuthenticatorModule module;

        private Builder() {
        }

        public AuthenticatorComponent build() {
            if(this.module == null) {
                this.module = new AuthenticatorComponent.AuthenticatorModule();
            }

            return new DaggerAuthenticatorComponent(this);
        }

        public DaggerAuthenticatorComponent.Builder setModule(AuthenticatorComponent.AuthenticatorModule module) {
            // Rejects a null module at set time with a NullPointerException, rather than in
            // build().
            this.module = Preconditions.checkNotNull(module);
            return this;
        }
    }
}

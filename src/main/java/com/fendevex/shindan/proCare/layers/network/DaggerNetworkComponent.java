/*
 * Connects a NetworkSession to the NetworkManager held by a NetworkModule. The Builder must be
 * given the module before build. initialize wraps the module in a factory provider and hands that
 * provider to a members injector, so inject sets the session's manager field from the module's
 * instance.
 */
package com.fendevex.shindan.proCare.layers.network;

import dagger.MembersInjector;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerNetworkComponent implements NetworkComponent {
  private Provider<NetworkManager> provideNetworkManagerProvider;
  private MembersInjector<NetworkSession> networkSessionMembersInjector;

  private DaggerNetworkComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * The provider is created before the injector because the injector keeps the provider it is
   * given.
   */
  private void initialize(final Builder builder) {

    this.provideNetworkManagerProvider = NetworkManagerFactory.create(builder.networkModule);

    this.networkSessionMembersInjector = NetworkManagerInjector.create(provideNetworkManagerProvider);
  }

  @Override
  public NetworkSession inject(NetworkSession networkSessionArg) {
    networkSessionMembersInjector.injectMembers(networkSessionArg);
    return networkSessionArg;
  }

  public static final class Builder {
    private NetworkComponent.NetworkModule networkModule;

    private Builder() {
    }

    /**
     * Throws IllegalStateException when networkModule was never set; passing null to networkModule
     * fails even earlier, in checkNotNull.
     */
    public NetworkComponent build() {
      if (networkModule == null) {
        throw new IllegalStateException(NetworkComponent.NetworkModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerNetworkComponent(this);
    }

    public Builder networkModule(NetworkComponent.NetworkModule networkModule) {
      this.networkModule = Preconditions.checkNotNull(networkModule);
      return this;
    }
  }
}

/*
 * Dagger factory that provides the NetworkModule's NetworkManager. get delegates to provide, which
 * returns the module's instance on every call and throws NullPointerException if the module
 * returns null.
 */
package com.fendevex.shindan.proCare.layers.network;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class NetworkManagerFactory implements Factory<NetworkManager> {
  private final NetworkComponent.NetworkModule module;

  @Override
  public NetworkManager get() {
    return provide();
  }

public NetworkManagerFactory(NetworkComponent.NetworkModule module) {  
assert module != null;  
this.module = module;  
}
  public NetworkManager provide() {  
    return Preconditions.checkNotNull(
        module.provideNetworkManager(),
        "Cannot return null from a non-@Nullable @Provides method");
  }

  public static Factory<NetworkManager> create(NetworkComponent.NetworkModule module) {  
    return new NetworkManagerFactory(module);  
  }
}

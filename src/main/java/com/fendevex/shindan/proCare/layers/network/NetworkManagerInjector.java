/*
 * Sets the manager field of a NetworkSession from a NetworkManager provider;
 * DaggerNetworkComponent creates one with the factory as that provider. injectMembers and
 * injectManager do the same work. A null session throws NullPointerException, and the provider is
 * asked again on every call.
 */
package com.fendevex.shindan.proCare.layers.network;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class NetworkManagerInjector implements MembersInjector<NetworkSession> {
  private final Provider<NetworkManager> managerProvider;

  
public NetworkManagerInjector(Provider<NetworkManager> managerProvider) {  
assert managerProvider != null;  
this.managerProvider = managerProvider;  
}
  public void injectMembers(NetworkSession instance) {  
    injectManager(instance);  
  }

  public static MembersInjector<NetworkSession> create(  
      Provider<NetworkManager> managerProvider) {  
    return new NetworkManagerInjector(managerProvider);  
  }

  
public void injectManager(NetworkSession instance) {  
    if (instance == null) {  
      throw new NullPointerException("Cannot inject members into a null reference");  
    }  
    instance.manager = managerProvider.get();  
  }

}

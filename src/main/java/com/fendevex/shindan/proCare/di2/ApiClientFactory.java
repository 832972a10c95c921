/*
 * Supplies the Authenticator by delegating to ServiceModule.provideAuthenticator.
 * ServiceComponentImpl uses this factory without a DoubleCheck wrapper, so RepositoryFactory gets
 * whatever the module returns at the moment the SessionInteractor is built.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.authentication.Authenticator;

@SuppressWarnings("all")
public final class ApiClientFactory implements dagger.internal.Factory<Authenticator> {
  private final ServiceComponent.ServiceModule module;

  public ApiClientFactory(ServiceComponent.ServiceModule module) {  
    assert module != null;
    this.module = module;
  }

  @Override
  public Authenticator get() {  
    return provide();
  }

  /**
   * Calls provideAuthenticator again on every get(); no instance is kept here.
   */
  public Authenticator provide() {  
    // A null Authenticator is rejected here with a NullPointerException before it can reach
    // SessionInteractor.
    return dagger.internal.Preconditions.checkNotNull(module.provideAuthenticator(), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<Authenticator> create(ServiceComponent.ServiceModule module) {  
    return new ApiClientFactory(module);
  }
}

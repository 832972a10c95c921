package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.authentication.Authenticator;
import com.fendevex.shindan.proCare.interactors.SessionInteractor;

import f.g_2;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RepositoryFactory implements dagger.a.b_2<SessionInteractor> {
  private final ServiceComponent.ServiceModule module;

  private final Provider<Authenticator> apiClient;

  private final Provider<g_2> subscribeOnScheduler;

  private final Provider<g_2> observeOnScheduler;

  /**
   * Keeps providers rather than values, so dependencies are resolved at each provide() call and
   * not at construction.
   */
  public RepositoryFactory(ServiceComponent.ServiceModule module,
      Provider<Authenticator> apiClient,
      Provider<g_2> subscribeOnScheduler,
      Provider<g_2> observeOnScheduler) {  
    assert module != null;
    this.module = module;
    assert apiClient != null;
    this.apiClient = apiClient;
    assert subscribeOnScheduler != null;
    this.subscribeOnScheduler = subscribeOnScheduler;
    assert observeOnScheduler != null;
    this.observeOnScheduler = observeOnScheduler;
  }

  @Override
  public SessionInteractor get() {  
    return provide();
  }

  /**
   * Fetches the authenticator and both schedulers at call time. Their argument order must match
   * the parameters of provideRepository.
   */
  public SessionInteractor provide() {  
    return dagger.a.d_2.a(module.provideRepository(apiClient.get(), subscribeOnScheduler.get(), observeOnScheduler.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.a.b_2<SessionInteractor> create(ServiceComponent.ServiceModule module,
      Provider<Authenticator> apiClient,
      Provider<g_2> subscribeOnScheduler,
      Provider<g_2> observeOnScheduler) {  
    return new RepositoryFactory(module, apiClient, subscribeOnScheduler, observeOnScheduler);
  }
}

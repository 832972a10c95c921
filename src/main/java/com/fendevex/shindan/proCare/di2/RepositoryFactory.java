/*
 * Builds the SessionInteractor from an Authenticator and the two named schedulers by calling
 * ServiceModule.provideSessionInteractor. All three inputs come from unwrapped factories, so each
 * provide() call triggers a new authenticator lookup and two new schedulers. ServiceComponentImpl
 * wraps this factory in DoubleCheck, which limits that to the first request.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.authentication.Authenticator;
import com.fendevex.shindan.proCare.interactors.SessionInteractor;

import rx.Scheduler;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class RepositoryFactory implements dagger.internal.Factory<SessionInteractor> {
  private final ServiceComponent.ServiceModule module;

  /**
   * Holds the ApiClientFactory built in ServiceComponentImpl, not a cached Authenticator.
   */
  private final Provider<Authenticator> authenticator;

  private final Provider<Scheduler> subscribeOnScheduler;

  private final Provider<Scheduler> observeOnScheduler;

  public RepositoryFactory(ServiceComponent.ServiceModule module,
      Provider<Authenticator> authenticator,
      Provider<Scheduler> subscribeOnScheduler,
      Provider<Scheduler> observeOnScheduler) {  
    // These asserts are skipped unless assertions are enabled, so by default a null argument
    // passes through to the fields.
    assert module != null;
    this.module = module;
    assert authenticator != null;
    this.authenticator = authenticator;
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
   * the parameters of provideSessionInteractor.
   */
  public SessionInteractor provide() {  
    return dagger.internal.Preconditions.checkNotNull(module.provideSessionInteractor(authenticator.get(), subscribeOnScheduler.get(), observeOnScheduler.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<SessionInteractor> create(ServiceComponent.ServiceModule module,
      Provider<Authenticator> authenticator,
      Provider<Scheduler> subscribeOnScheduler,
      Provider<Scheduler> observeOnScheduler) {  
    return new RepositoryFactory(module, authenticator, subscribeOnScheduler, observeOnScheduler);
  }
}

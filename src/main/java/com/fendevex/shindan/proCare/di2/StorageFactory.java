/*
 * Builds the NetworkEventInteractor by handing the subscribe and observe schedulers to
 * ServiceModule.provideNetworkEventInteractor. Both scheduler Providers are the unwrapped
 * factories from ServiceComponentImpl, so each provide() obtains two fresh schedulers. The
 * DoubleCheck wrapper around this factory makes that happen once per component.
 */
package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.interactors.NetworkEventInteractor;

import rx.Scheduler;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class StorageFactory implements dagger.internal.Factory<NetworkEventInteractor> {
  private final ServiceComponent.ServiceModule module;

  /**
   * Shares the Scheduler type with observeOnScheduler. Only the field names keep the two apart, so
   * the constructor argument order must match create's.
   */
  private final Provider<Scheduler> subscribeOnScheduler;

  private final Provider<Scheduler> observeOnScheduler;

  public StorageFactory(ServiceComponent.ServiceModule module,
      Provider<Scheduler> subscribeOnScheduler,
      Provider<Scheduler> observeOnScheduler) {  
    assert module != null;
    this.module = module;
    assert subscribeOnScheduler != null;
    this.subscribeOnScheduler = subscribeOnScheduler;
    assert observeOnScheduler != null;
    this.observeOnScheduler = observeOnScheduler;
  }

  @Override
  public NetworkEventInteractor get() {  
    return provide();
  }

  /**
   * Both schedulers are fetched at call time. The subscribe scheduler goes first, matching
   * provideNetworkEventInteractor.
   */
  public NetworkEventInteractor provide() {  
    return dagger.internal.Preconditions.checkNotNull(module.provideNetworkEventInteractor(subscribeOnScheduler.get(), observeOnScheduler.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.internal.Factory<NetworkEventInteractor> create(ServiceComponent.ServiceModule module,
      Provider<Scheduler> subscribeOnScheduler,
      Provider<Scheduler> observeOnScheduler) {  
    return new StorageFactory(module, subscribeOnScheduler, observeOnScheduler);
  }
}

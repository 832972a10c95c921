package com.fendevex.shindan.proCare.di2;

import com.fendevex.shindan.proCare.interactors.NetworkEventInteractor;

import f.g_2;

import javax.inject.Provider;

@SuppressWarnings("all")
public final class StorageFactory implements dagger.a.b_2<NetworkEventInteractor> {
  private final ServiceComponent.ServiceModule module;

  private final Provider<g_2> subscribeOnScheduler;

  private final Provider<g_2> observeOnScheduler;

  public StorageFactory(ServiceComponent.ServiceModule module,
      Provider<g_2> subscribeOnScheduler,
      Provider<g_2> observeOnScheduler) {  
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
   * provideStorage.
   */
  public NetworkEventInteractor provide() {  
    return dagger.a.d_2.a(module.provideStorage(subscribeOnScheduler.get(), observeOnScheduler.get()), "Cannot return null from a non-@Nullable @Provides method");
  }

  public static dagger.a.b_2<NetworkEventInteractor> create(ServiceComponent.ServiceModule module,
      Provider<g_2> subscribeOnScheduler,
      Provider<g_2> observeOnScheduler) {  
    return new StorageFactory(module, subscribeOnScheduler, observeOnScheduler);
  }
}

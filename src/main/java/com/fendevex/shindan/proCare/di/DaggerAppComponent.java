package com.fendevex.shindan.proCare.di;

import com.fendevex.shindan.proCare.observer.ErrorObserver;
import com.fendevex.shindan.proCare.workflow.callbacks.WorkflowHandler;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Component built from one AppModule; both bindings are singletons.
 */
public final class DaggerAppComponent implements AppComponent {
  private Provider<WorkflowHandler> workflowHandlerProvider;
  private Provider<ErrorObserver> businessObserverProvider;

  private DaggerAppComponent(Builder builder) {
    assert builder != null;
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    final AppModule module = builder.appModule;
    this.workflowHandlerProvider = DoubleCheck.provider(new Provider<WorkflowHandler>() {
      @Override
      public WorkflowHandler get() {
        return Preconditions.checkNotNull(module.provideWorkflowHandler(),
            "Cannot return null from a non-@Nullable @Provides method");
      }
    });
    this.businessObserverProvider = DoubleCheck.provider(new Provider<ErrorObserver>() {
      @Override
      public ErrorObserver get() {
        return Preconditions.checkNotNull(module.provideBusinessObserver(),
            "Cannot return null from a non-@Nullable @Provides method");
      }
    });
  }

  @Override
  public WorkflowHandler getWorkflowHandler() {
    return workflowHandlerProvider.get();
  }

  @Override
  public ErrorObserver getBusinessObserver() {
    return businessObserverProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private Builder() {}

    public AppComponent build() {
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerAppComponent(this);
    }

    public Builder appModule(AppModule appModule) {
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }
  }
}

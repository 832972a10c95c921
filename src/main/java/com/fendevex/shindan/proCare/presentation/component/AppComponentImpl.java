/*
 * Builds the application-level Dagger component. A builder collects an ApplicationModule, and
 * build() refuses to go on without it. The private constructor then turns that module into Context
 * and Application providers. inject(App) runs a no-op members injector, so the App instance
 * receives no fields from this component.
 */
package com.fendevex.shindan.proCare.presentation.component;

import android.app.Application;
import android.content.Context;

import com.fendevex.shindan.proCare.application.App;
import com.fendevex.shindan.proCare.presentation.injection.ApplicationFactory;
import com.fendevex.shindan.proCare.presentation.injection.ApplicationModule;
import com.fendevex.shindan.proCare.presentation.injection.ContextFactory;

import dagger.internal.MembersInjectors;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class AppComponentImpl implements AppComponent {
    private Provider<Context> contextProvider;

    private Provider<Application> applicationProvider;

    private AppComponentImpl(AppComponentBuilder builder) {
        assert builder != null;
        this.initialize(builder);
    }

    public static AppComponentBuilder builder() {
        return new AppComponentBuilder();
    }

    private void initialize(final AppComponentBuilder builder) {
        // Both providers are created from the one module instance held by the builder.
        this.contextProvider = ContextFactory.create(builder.applicationModule);
        this.applicationProvider = ApplicationFactory.create(builder.applicationModule);
    }

    @Override
    public void inject(App app) {
        MembersInjectors.noOp().injectMembers(app);
    }

    public static final class AppComponentBuilder {
        private ApplicationModule applicationModule;

        private AppComponentBuilder() {
        }

        /**
         * If appModule was never called, this throws IllegalStateException naming
         * ApplicationModule. A null passed to appModule has already failed there through
         * checkNotNull.
         */
        public AppComponent build() {
            if (this.applicationModule == null) {
                throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
            }
            return new AppComponentImpl(this);
        }

        public AppComponentBuilder appModule(ApplicationModule applicationModule) {
            this.applicationModule = Preconditions.checkNotNull(applicationModule);
            return this;
        }
    }
}

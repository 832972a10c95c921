/*
 * Binds the app's Application to both Context and Application, so either type returns the same
 * instance.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import android.app.Application;
import android.content.Context;

import dagger.Module;
import dagger.Provides;

@Module
public class ApplicationModule {
    /**
     * Fixed at construction; both provide methods return this object.
     */
    private final Application application;

    public ApplicationModule(Application application) {
        this.application = application;
    }

    @Provides
    Context provideContext() {
        return application;
    }

    @Provides
    Application provideApplication() {
        return application;
    }
}

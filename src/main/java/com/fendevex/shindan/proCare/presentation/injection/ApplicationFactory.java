/*
 * Supplies the Application held by an ApplicationModule as a Dagger Factory and refuses to hand
 * out null.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import android.app.Application;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ApplicationFactory implements Factory<Application>  {
    private final ApplicationModule module;

    public ApplicationFactory(ApplicationModule module) {
        assert module != null;
        this.module = module;
    }

    @Override
    public Application get() {
        // Reads the module on every call instead of caching the value, and throws with this
        // message if provideApplication returns null.
        return Preconditions.checkNotNull(module.provideApplication(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Application> create(ApplicationModule module) {
        return new ApplicationFactory(module);
    }
}

/*
 * Wraps ApplicationModule.provideContext as a Dagger Factory, so the Context it yields is the
 * application and not an activity.
 */
package com.fendevex.shindan.proCare.presentation.injection;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ContextFactory implements Factory<Context>  {
    private final ApplicationModule module;

    public ContextFactory(ApplicationModule module) {
        // The assert runs only when Java assertions are enabled; without them, a null module fails
        // later, inside get.
        assert module != null;
        this.module = module;
    }

    @Override
    public Context get() {
        return Preconditions.checkNotNull(module.provideContext(), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static Factory<Context> create(ApplicationModule module) {
        return new ContextFactory(module);
    }
}

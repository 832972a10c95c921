/*
 * Wraps a BackPressureModule as a Dagger factory; get() and provideFactory() both ask the module
 * for a token factory and throw NullPointerException with the message shown if it returns null.
 */
package com.fendevex.shindan.proCare.backpressure;

import com.fendevex.shindan.proCare.backpressure.BackPressureComponent.BackPressureModule;

public final class BackPressureFactoryProvider implements dagger.internal.Factory {
	private final BackPressureModule module;

	public BackPressureFactoryProvider(BackPressureModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public Object get() {
		return provideFactory();
	}

	public BackPressureTokenFactory provideFactory() {
		// Nothing is cached here, and the module builds a new factory on each call.
		return dagger.internal.Preconditions.checkNotNull(module.provideBackPressureFactory(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static dagger.internal.Factory<BackPressureTokenFactory> create(BackPressureModule module) {
		return new BackPressureFactoryProvider(module);
	}
}

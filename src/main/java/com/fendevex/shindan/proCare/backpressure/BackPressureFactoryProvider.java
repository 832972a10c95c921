package com.fendevex.shindan.proCare.backpressure;

import com.fendevex.shindan.proCare.backpressure.BackPressureComponent.BackPressureModule;

public final class BackPressureFactoryProvider implements dagger.a.b_2 {
	private final BackPressureModule module;

	public BackPressureFactoryProvider(BackPressureModule module) {
		assert module != null;
		this.module = module;
	}

	@Override
	public Object get() {
		return provideFactory();
	}

	/**
	 * Calls the module on each request, and the module builds a new factory each time. Every get()
	 * therefore yields its own separate token pool.
	 */
	public BackPressureTokenFactory provideFactory() {
		return dagger.a.d_2.a(module.provideBackPressureFactory(), "Cannot return null from a non-@Nullable @Provides method");
	}

	public static dagger.a.b_2<BackPressureTokenFactory> create(BackPressureModule module) {
		return new BackPressureFactoryProvider(module);
	}
}

/*
 * Implements BackPressureComponent by holding one provider, built from the module given to the
 * builder, and asking it for a factory on each request. Callers must use builder(), then setModule
 * with a non-null module, then build(). build() throws IllegalStateException if no module was set,
 * so a component is never created without one.
 */
package com.fendevex.shindan.proCare.backpressure;

import com.fendevex.shindan.proCare.backpressure.BackPressureComponent.BackPressureModule;

import javax.inject.Provider;

public final class DaggerBackPressureComponent implements BackPressureComponent {
	private Provider<BackPressureTokenFactory> factory;

	private DaggerBackPressureComponent(BackPressureBuilder builder) {
		assert builder != null;
		initialize(builder);
	}

	public static BackPressureBuilder builder() {
		return new BackPressureBuilder();
	}

	private void initialize(final BackPressureBuilder builder) {
		this.factory = BackPressureFactoryProvider.create(builder.module);
	}

	/*
	 * (non-Javadoc)
	 * @see com.fendevex.shindan.proCare.backpressure.BackPressureComponent#getBackPressureFactory()
	 */
	@Override
	public BackPressureTokenFactory getBackPressureFactory() {
		// The provider asks the module again each time, so each call yields a new factory with its
		// own tokens rather than one shared instance.
		return factory.get();
	}

	public static final class BackPressureBuilder {
		private BackPressureModule module;

		private BackPressureBuilder() {
		}

		public BackPressureComponent build() {
			if (module == null) {
				throw new IllegalStateException(BackPressureModule.class.getCanonicalName() + " must be set");
			}
			return new DaggerBackPressureComponent(this);
		}

		public BackPressureBuilder setModule(BackPressureModule module) {
			this.module = dagger.internal.Preconditions.checkNotNull(module);
			return this;
		}
	}
}

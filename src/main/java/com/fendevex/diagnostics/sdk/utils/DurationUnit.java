/*
 * Converts amounts in a chosen time unit to fractional hours, with each constant overriding
 * convertToHours. E.g. MINUTES converts 90 to 1.5 and DAYS converts 2 to 48.
 */
package com.fendevex.diagnostics.sdk.utils;

public enum DurationUnit {
	NANOSECONDS {
		@Override
		public double convertToHours(double amount) {
			return amount / 3.6E12D;
		}
	},
	MICROSECONDS {
		@Override
		public double convertToHours(double amount) {
			return amount / 3.6E9D;
		}
	},
	MILLISECONDS {
		@Override
		public double convertToHours(double amount) {
			return amount / 3600000D;
		}
	},
	SECONDS {
		@Override
		public double convertToHours(double amount) {
			return amount / 3600D;
		}
	},
	MINUTES {
		@Override
		public double convertToHours(double amount) {
			return amount / 60D;
		}
	},
	HOURS {
		@Override
		public double convertToHours(double amount) {
			return amount;
		}
	},
	DAYS {
		@Override
		public double convertToHours(double amount) {
			return amount * 24D;
		}
	};

	/**
	 * Every constant overrides this, so the base body only runs for a constant that omits its
	 * override.
	 */
	public double convertToHours(double amount) {
		throw new AbstractMethodError();
	}

}

package com.dordefen.hidoki;

/**
 * Wrapper for string resource
 */
public final class R {
	private R(){}
	/**
	 * Shows the string values
	 */
	public static final class string{
		private string() {}
		/**
		 * app_name is the key for the string value of App Name
		 */
		public static final int app_name = 0x7f0e002b;
	}
}

/*
 * Holds one integer string id, APP_NAME, in nested classes that cannot be instantiated.
 */
package com.app.audio;

public final class AudioResources {

	private AudioResources() {
		// no instance
	}

	public static final class StringIds {
		private StringIds() {
			// no instance
		}

		public static final int APP_NAME = 2131886111;
	}
}

/*
 * Empty holder class; its private constructor prevents instances.
 */
package app.build;

public final class StaticHelper {

	private StaticHelper() {

	}
}

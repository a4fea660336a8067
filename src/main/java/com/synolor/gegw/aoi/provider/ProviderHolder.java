/*
 * Keeps a single DefaultProvider in a static field; init has an empty body.
 */
package com.synolor.gegw.aoi.provider;

public final class ProviderHolder {
	private static Provider2 provider = new DefaultProvider();

	public static void init() {
	}
}

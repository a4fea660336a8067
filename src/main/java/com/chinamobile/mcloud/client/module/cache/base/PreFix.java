/*
 * Declares two shared string prefixes, one tagged frame and one tagged duration.
 */
package com.chinamobile.mcloud.client.module.cache.base;

public class PreFix {

	public static String FRAME = "frame_";
	public static String DURATION = "duration_";
}

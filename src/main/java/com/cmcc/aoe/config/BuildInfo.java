/*
 * Holds build constants: an OS label made of "android " plus the platform release, and version
 * code 6503 repeated under four more names.
 */
package com.cmcc.aoe.config;

public final class BuildInfo {
	public static final  String osVersion = "android "
			+ android.os.Build.VERSION.RELEASE;
	public static final  Integer versionCode = 6503;
	public static final  Integer versionCodeCopy = versionCode;
	public static final  Integer versionCodeAlt = versionCodeCopy;
	public static final  Integer versionCodeAlt2 = versionCodeAlt;
	public static final  Integer versionCodeAlt3 = versionCodeAlt2;
}

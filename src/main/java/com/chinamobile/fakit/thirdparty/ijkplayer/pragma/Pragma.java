/*
 * Holds one compile-time flag, switched on, for verbose output.
 */
package com.chinamobile.fakit.thirdparty.ijkplayer.pragma;

public class Pragma {
    public static final boolean ENABLE_VERBOSE = true;
}

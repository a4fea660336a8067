package com.cmcc.aoe.config;

/**
 * Holds the default state code, taken from StateType.DEFAULT_STATE.
 */
public final class Defaults {

	public static final int defaultCode = StateType.DEFAULT_STATE;
}

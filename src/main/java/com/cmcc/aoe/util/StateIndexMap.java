/*
 * Fills a lookup table where the slot at each StateType constant minus one holds a case number
 * from 1 to 5; for example, the slot for THIRD holds 2. A NoSuchFieldError for any constant is
 * swallowed, leaving its slot at 0.
 */
package com.cmcc.aoe.util;

import com.cmcc.aoe.config.StateType;

/**
 * Maps StateType values to switch case indices.
 */
public final class StateIndexMap {

	public static final int[] stateOrdinals;

	static {
		stateOrdinals = new int[StateType.values().length];
		try {
			stateOrdinals[StateType.FIRST - 1] = 1;
		} catch (NoSuchFieldError e) {
		}
		try {
			stateOrdinals[StateType.THIRD - 1] = 2;
		} catch (NoSuchFieldError e) {
		}
		try {
			stateOrdinals[StateType.SECOND - 1] = 3;
		} catch (NoSuchFieldError e) {
		}
		try {
			stateOrdinals[StateType.FIFTH - 1] = 4;
		} catch (NoSuchFieldError e) {
		}
		try {
			stateOrdinals[StateType.FOURTH - 1] = 5;
		} catch (NoSuchFieldError e) {
		}
	}
}

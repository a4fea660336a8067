package com.neusoft.reader.page;

import java.util.EnumSet;
import java.util.Set;

/**
 * The actions that the reader hosting the layout has said it handles.
 */
public class ActionHelper {
	private static final Set<Action> supported = EnumSet.noneOf(Action.class);

	public static synchronized void addSupportAction(Action action) {
		supported.add(action);
	}

	public static synchronized boolean isSupportAction(Action action) {
		return supported.contains(action);
	}
}

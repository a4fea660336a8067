package com.neusoft.html.view.region;

import java.util.HashSet;
import java.util.Set;

/** The region kinds (by Region2.getName) that react to touches. */
class SupportSoul {
	private static final Set<String> names = new HashSet<String>();

	static synchronized void addSupportSoul(String name) {
		names.add(name);
	}

	static synchronized boolean isSupported(String name) {
		return names.contains(name);
	}
}

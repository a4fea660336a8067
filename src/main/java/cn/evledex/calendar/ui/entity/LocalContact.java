/*
 * Holds one contact's name, sort key, phone and email lists and its selection state, and orders
 * contacts by sort key.
 */
package cn.evledex.calendar.ui.entity;

import cn.evledex.library.types.DroidType;

import java.util.Comparator;
import java.util.List;

public class LocalContact implements DroidType {

	public String name = "";
	public String sortKey = "";
	public List<String> phoneGroup, emailGroup;

	public boolean selected;
	public String receivedValue = "";

	@Override
	public String toString() {
		return "LocalContact [name=" + name + ", sortKey=" + sortKey
				+ ", phoneGroup=" + phoneGroup + ", emailGroup=" + emailGroup
				+ "]";
	}

	/**
	 * Compares sort keys ignoring case; equal keys give 0, so a stable sort keeps those contacts
	 * in their input order.
	 */
	public static class LocalContactComparator implements Comparator<LocalContact> {
		@Override
		public int compare(LocalContact lhs, LocalContact rhs) {
			return lhs.sortKey.compareToIgnoreCase(rhs.sortKey);
		}
	}
	
}

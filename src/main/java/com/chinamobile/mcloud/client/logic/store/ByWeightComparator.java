/*
 * Sorts contacts by weight, higher first, and among equal weights by match type, lower first. So
 * weight 5 with type 1 precedes weight 5 with type 2, which precedes weight 3 with type 0.
 */
package com.chinamobile.mcloud.client.logic.store;

import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;

import java.util.Comparator;

public class ByWeightComparator implements Comparator<ContactEntity> {
	
	private int compareWeight(ContactEntity leftContact, ContactEntity rightContact) {
		
		if (leftContact.getWeight() > rightContact.getWeight()) {
			return -1;
		} else if (leftContact.getWeight() < rightContact.getWeight()) {
			return 1;
		} else if (leftContact.getWeight() == rightContact.getWeight()) {
			if (leftContact.getMatchType() > rightContact.getMatchType()) {
				return 1;
			} else if (leftContact.getMatchType() < rightContact.getMatchType()) {
				return -1;
			} else {
				return 0;
			}
		} else {
			return 0;
		}
	}
	
	@Override
	public int compare(ContactEntity leftContact, ContactEntity rightContact) {
		return compareWeight(leftContact, rightContact);
	}
}

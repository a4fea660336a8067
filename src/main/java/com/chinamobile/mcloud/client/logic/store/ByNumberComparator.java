/*
 * Orders contacts for a number search. Contacts whose weight is 10 are sorted among themselves by
 * match type and then by number. Contacts with different weights sort higher weight first. Any
 * other pair with equal weight ties.
 */
package com.chinamobile.mcloud.client.logic.store;

import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;

import java.util.Comparator;

public class ByNumberComparator implements Comparator<ContactEntity> {
	@Override
	public int compare(ContactEntity leftContact, ContactEntity rightContact) {
		// Within weight 10, lower match type comes first. When both have match type 3, the longer
		// compare number comes first, so "1380" precedes "138", and numbers of equal length
		// compare numerically.
		if (leftContact.getWeight() == 10 && rightContact.getWeight() == 10) {
			if (leftContact.getMatchType() > rightContact.getMatchType()) {
				return 1;
			} else if (leftContact.getMatchType() < rightContact.getMatchType()) {
				return -1;
			} else {
				if (leftContact.getMatchType() == 3 && rightContact.getMatchType() == 3) {
					if (leftContact.getCompareNumber().length() > rightContact.getCompareNumber().length()) {
						return -1;
					} else if (leftContact.getCompareNumber().length() < rightContact.getCompareNumber().length()) {
						return 1;
					} else {
						// Both numbers must be digit strings within long range, or Long.valueOf
						// throws NumberFormatException. The same holds for the phone numbers
						// compared below.
						return Long.valueOf(leftContact.getCompareNumber()).compareTo(Long.valueOf(rightContact.getCompareNumber()));
					}
				} else {
					return Long.valueOf(leftContact.getPhoneNumber()).compareTo(Long.valueOf(rightContact.getPhoneNumber()));
				}
			}
		} else if (leftContact.getWeight() != rightContact.getWeight()) {
			// Different weights keep the order of ByWeightComparator, higher weight first, so
			// only the weight 10 block is reordered and the comparison stays transitive.
			return leftContact.getWeight() > rightContact.getWeight() ? -1 : 1;
		} else {
			return 0;
		}
	}
}

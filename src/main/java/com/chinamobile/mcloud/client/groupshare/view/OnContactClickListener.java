/*
 * Callback for a contact picker: one method for tapping a single contact and one for tapping a
 * contact-group entry.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import com.chinamobile.mcloud.client.groupshare.entity.ExtendContactEntity;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;

public interface OnContactClickListener {

    void onContactClick(ContactEntity contact);

    void onContactGroupClick(ExtendContactEntity extendContactEntity);
}

/*
 * Callback for a tap on either a single contact or a contact group.
 */
package com.chinamobile.fakit.business.invite.view;

import com.chinamobile.fakit.business.invite.model.ContactEntity;
import com.chinamobile.fakit.business.invite.model.ExtendContactEntity;

/**
 * 联系人点击回调
 */

public interface OnContactClickListener {
    void onContactClick(ContactEntity contactEntity);

    void onContactGroupClick(ExtendContactEntity extendContactEntity);
}

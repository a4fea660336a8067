/*
 * Click callbacks for an SMS list row and its checkbox, identified by list position.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

public interface OnClickEvent {
    void clickSMS(int position);

    void clickCheckBox(int position);
}

/*
 * Receives the outcomes of an SMS backup run: failed messages, final counts, cancellation, and
 * messages to forward.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.os.Message;

import com.chinamobile.mcloud.client.component.core.db.sms.FailSMS;

import java.util.List;

public interface SMSRcsCallback {
    void failSMS(List<FailSMS> failSMSList);

    void finish(int successNum, int failNum, int totalNum, int dupliNum, String currActivity);

    void cancel();

    void sendMsg(Message message);
}

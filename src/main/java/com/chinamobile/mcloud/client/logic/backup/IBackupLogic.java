/*
 * Contract for message backup and restore logic: cancelling a running operation, reporting to the
 * user, restoring message nodes, and reacting to message deletion and to paged MMS backup results
 * within a session.
 */
package com.chinamobile.mcloud.client.logic.backup;

import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.model.sms.SMSThreads;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.huawei.mcs.cloud.msg.node.MsgNode;

import java.util.List;

public interface IBackupLogic {
    void cancelMsgBackupRestore(ShowSMSUtil.CancelType cancelType);

    void showToast(boolean isFromMsgBackup);

    void restoreMsg(MsgNode[] showMMS, String[] ids, String szSession);

    void deleteMsgCallback(String[] aryMsgId,MsgNode[] showMMS,List<SMSModel> arrSMSModels);

    void backupMMSCallback(List<SMSModel> mmsList, List<SMSModel> errorMmsList, boolean isLastPage, String szSession);

    void backupMsgBySession(String[] allMsgIds, List<SMSModel> smsListMobile, List<SMSThreads> arrSMSThreads, String arrMultiType);
}

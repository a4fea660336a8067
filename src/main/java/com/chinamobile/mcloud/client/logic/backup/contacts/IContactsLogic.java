package com.chinamobile.mcloud.client.logic.backup.contacts;

import android.content.Context;
import android.net.Uri;
import android.os.Message;
import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.contacts.sdk.model.SimpleRawContact;
import com.chinamobile.contacts.sdk.utils.MergerContactsManager;
import com.chinamobile.mcloud.client.logic.backup.manager.TaskItem;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import java.util.HashMap;
import java.util.List;
import com.chinamobile.mcloud.client.framework.logic.ILogic;

/**
 * 通讯录备份、恢复、自动同步与合并重复联系人
 */
public interface IContactsLogic extends ILogic {
    void startContactsTask(int operationType);
    void startContactsTaskforAkey(int operationType);
    ContactSyncListener getListener();
    int getProgress();
    void setProgress(int progress);
    void getCloudContacts(int cloudNum);
    List<ContactEntity> getContactsList();
    void clearCloudContacts();
    int getContactChangeCount();
    void sendEmpMsg(int what);
    void sendEmpMsg(Message msg);
    void sendProgressMsg(int what, int progress, int type);
    void sendResultMsg(int syncMode, String tips);
    boolean getServiceRunning();
    void cancelFind(MergerContactsManager.OnCancelListener listener);
    void bindAutoService();
    boolean getContactsRunning();
    void updateSyncSetting(int intervalType);
    void isOpenAutoSync();
    void startContactSyncOnce();
    void updateIntervalSync(int intervalType);
    void startIntervalSync(int intervalType, long delayTime);
    void closeIntervalSync();
    int getIntervalType();
    int getCloudContactNum();
    void stopLoadContacts();
    boolean addToTaskMgr(int opType, int maxNum);
    TaskItem getTaskInMgr();
    void initMerger();
    boolean isCanceled();
    boolean preStartContactsAutoSync();
    void notifyTaskMgrAutoChange();
    void cancelAutoSync();
    void sdkCancelTask();
    String sdkGetUserId();
    void contactsException(String code, Context context);
    void setMergeListener(MergerContactsManager.OnProcessCompletedListener listener);
    com.chinamobile.contacts.sdk.model.RawContact mergeContact(List<SimpleRawContact> dataList);
    boolean mergeDuplicate(List<SimpleRawContact> dataList);
    Uri mergerDuplicateContactReturnUri(List<SimpleRawContact> dataList);
    com.chinamobile.contacts.sdk.model.RawContact loadContact(long id);
    boolean mergeCompletedDuplicate(CapacityContact item, HashMap<String, List<Long>> map);
    HashMap<String, List<SimpleRawContact>> getPhoneDuplicateData();
    HashMap<String, List<SimpleRawContact>> getNameDuplicationData();
    HashMap<String, CapacityContact> getCompleteDuplicationData();
    HashMap<Long, CapacityContact> getIncompleteData();
    HashMap<String, List<Long>> getCompleteDuplicationRawIdData();
    void clearDuplicateData();
    void deleteContacts(List<Long> idList);
    Uri addContact(com.chinamobile.contacts.sdk.model.RawContact item);
    void findDuplicate();
    void sortContacts(List<ContactEntity> content);
    String getRecoveryList(String cloudContactNumbers, String maxLength, Context context);
}

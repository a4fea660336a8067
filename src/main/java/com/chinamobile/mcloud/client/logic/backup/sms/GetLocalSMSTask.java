/*
 * Local counterpart of `GetCloudSMSTask`: reads conversations or messages through `SMSUtil` and
 * reports through the same `GetSMSCallback` interface. Conversations load on a new thread and are
 * passed on unchanged. Messages load synchronously on the caller's thread and get contact names
 * before delivery. The constructor allocates the list for the show type and loads contacts; the
 * no-arg constructor leaves every field unset.
 */
package com.chinamobile.mcloud.client.logic.backup.sms;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.model.sms.SMSModel;
import com.chinamobile.mcloud.client.logic.model.sms.SMSThreads;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class GetLocalSMSTask {
    private Context mContext;
    private int start;
    private int end;
    private GetCloudSMSTask.GetSMSCallback callback;
    private String mShowtype;
    private String mThreadID;
    private List<SMSThreads> smsThreadLists;
    private List<SMSModel> smsLists;
    private Map<String, String> allContacts;

    public GetLocalSMSTask() {
    }

    public void getLocalSMSTask() {
        if ("1".equals(mShowtype)) {
            getlistMsgSession(start, end);
        } else {
            getlistMsg(start, end, mThreadID);
        }
    }

    public void getlistMsg(int start, int end, String threadId) {
        // Only a null thread id loads anything; a non-null id returns without calling the
        // callback.
        if (threadId == null) {
            smsLists = SMSUtil.getAllSMSAndMMS(mContext, start, end);
            matchResult();
        }
    }

    /**
     * The callback is invoked from this new thread.
     */
    public void getlistMsgSession(final int starts, final int ends) {
        new Thread() {
            @Override
            public void run() {
                smsThreadLists = SMSUtil.getAllSMSThread(mContext, starts, ends);
                matchResult();
                super.run();
            }
        }.start();
    }

    private void matchResult() {
        // Show types other than "1", "1,2" and "2" produce no callback.
        if ("1".equals(mShowtype)) {
            if (callback != null) {
                callback.finishThread(smsThreadLists, mShowtype);
            }
        } else if("1,2".equals(mShowtype) || "2".equals(mShowtype)){
            if (callback != null) {
                for (SMSModel sms : smsLists) {
                    String address = sms.getAddress();
                    // Messages with an empty address are skipped and keep no name.
                    if (StringUtils.isEmpty(address)) {
                        continue;
                    }
                    // Dashes and spaces are stripped only for the lookup key, so "12-34 56" is
                    // looked up as "123456". The unstripped address is still used as the fallback
                    // name.
                    address = address.replaceAll("-", "").replaceAll(" ", "");
                    if (allContacts != null && !StringUtils.isEmpty(sms.getAddress())) {
                        sms.setPersonName(allContacts.get(address) == null ? sms.getAddress() : allContacts.get(address));
                    } else {
                        sms.setPersonName(sms.getAddress());
                    }
                }
                callback.finishSMS(smsLists, mShowtype);
            }
        }
    }

    public GetLocalSMSTask(Context mContext, int start, int end, GetCloudSMSTask.GetSMSCallback callback, String mShowtype, String mThreadID) {
        this.mContext = mContext;
        this.start = start;
        this.end = end;
        this.callback = callback;
        this.mShowtype = mShowtype;
        this.mThreadID = mThreadID;
        // Only the list matching the show type is allocated; the other remains null.
        if ("1".equals(this.mShowtype)) {
            smsThreadLists = new ArrayList<SMSThreads>();
        } else {
            smsLists = new ArrayList<SMSModel>();
        }
        allContacts = SMSUtil.getContactAllForCloud(this.mContext);
    }
}

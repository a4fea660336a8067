/*
 * Fetches the current user's enterprise-share personal messages from the server and replaces the
 * local cache with them, in two parallel flows: requstData stores into UserGroupMsgDao and
 * requstDataV2 into UserGroupMsgDaoV2. Each flow builds a request for the logged-in account and
 * sends it. The reply is handled later in an McsCallback, which counts unread messages and saves
 * that count through ConfigUtil. It then wipes the matching table, inserts the returned list and
 * notifies the caller's QueryUerMsgCallBack. The class is a lazily created singleton reached
 * through getInstance, and that instance is passed as the first constructor argument of each
 * request.
 */
package com.chinamobile.mcloud.client.ui.messagecenter;

import android.content.Context;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.ui.messagecenter.db.UserGroupMsgDao;
import com.chinamobile.mcloud.client.ui.messagecenter.db.UserGroupMsgDaoV2;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.UserGroupMessage;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessage;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageReq;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageRsp;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageV2;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageV2Req;
import com.huawei.mcs.cloud.groupshare.groupMsgRequest.QueryUserGroupMessageV2Rsp;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.util.List;

/**
 * 企业共享的私人消息管理类
 */
public class QueryUserGroupMsgUtil {

    private QueryUserGroupMsgUtil() {
    }

    private static QueryUserGroupMsgUtil instance = null;

    /**
     * Double-checked creation: the outer test skips locking once the instance exists, and the
     * inner test under the class lock keeps two racing first callers from both constructing one.
     */
    public static QueryUserGroupMsgUtil getInstance() {
        if (instance == null) {
            synchronized (QueryUserGroupMsgUtil.class) {
                if (instance == null) {
                    instance = new QueryUserGroupMsgUtil();
                }
            }
        }
        return instance;
    }

    /**
     * 从服务端获取所有的消息
     */
    public void requstData(final QueryUerMsgCallBack cb, final Context cxt) {
        // Only sends one asynchronous request; the local table and unread count change later,
        // inside the callback, and only when the server reports success with result code "0". On
        // any other outcome cb is not invoked.
        LogUtil.d("QueryUserGroupMsgUtil", "-----------requstData-----------");
        QueryUserGroupMessage request = new QueryUserGroupMessage(QueryUserGroupMsgUtil.this, new McsCallback() {

            @Override
            public int mcsCallback(Object userTag, McsRequest resource,
                                   McsEvent event, McsParam param) {
                // Events other than success fall through to return 0 without touching the cache or
                // the count.
                if (event != null && event == McsEvent.success) {
                    QueryUserGroupMessage res = (QueryUserGroupMessage) resource;
                    QueryUserGroupMessageRsp output = res.output;

                    if (null != output && output.result.resultCode.equals("0")) {
                        List<UserGroupMessage> res_userGroupMsgList = output.userGroupMsgList;
                        // Unread means isRead equals "0"; for example, three messages flagged "0",
                        // "1", "0" give a count of 2. A null isRead counts as read because the
                        // constant is on the left of equals.
                        int unReadCount = 0;
                        for (int i = 0; i < res_userGroupMsgList.size(); i++) {
                            if ("0".equals(res_userGroupMsgList.get(i).isRead)) {
                                unReadCount++;
                            }
                        }
                        // The count is stored before the table is rewritten, so the stored count
                        // already reflects this response even if the database step then fails.
                        ConfigUtil.setUserGroupNewMsgCount(CCloudApplication.getContext(), unReadCount);
                        UserGroupMsgDao dao = UserGroupMsgDao.getInstance();
                        // Clear first, then insert, so the table becomes an exact copy of this
                        // response; an empty list leaves the table empty, since insertMuti returns
                        // early on empty input.
                        dao.deleteAll();
                        dao.insertMuti(res_userGroupMsgList);
                        // The caller is notified only after the table has been rewritten, so it
                        // can read the fresh rows back from the DAO.
                        if (cb != null) {
                            cb.onCallBack();
                        }
                    }
                }

                return 0;
            }
        });
        QueryUserGroupMessageReq input = new QueryUserGroupMessageReq();
        request.input = input;
        input.relationAccountInfo = new AccountInfo();
        // The account name is the locally stored "phone_number" setting, or an empty string when
        // none is stored.
        String loginAccount = ConfigUtil.LocalConfigUtil.getString(
                CCloudApplication.getContext(), "phone_number", "");
        //登入账号
        input.relationAccountInfo.accountName = loginAccount;
        input.relationAccountInfo.accountType = "1";
        input.pageParameter = new PageParameter();
        input.pageParameter.isReturnTotal = "1";
        // Only page 1 with up to 50 entries is requested, and the rewrite above keeps only what
        // this page returned.
        input.pageParameter.pageNum = 1;
        input.pageParameter.pageSize = 50;
        request.send();
    }

    /**
     * 从服务端获取所有的消息（2.0版本）
     */
    public void requstDataV2(final QueryUerMsgCallBack cb, final Context cxt) {
        // Same flow as requstData, but with the V2 request, UserGroupMsgDaoV2 and a page size of
        // 200.
        LogUtil.d("QueryUserGroupMsgUtil", "-----------requstData-----------");
        QueryUserGroupMessageV2 request = new QueryUserGroupMessageV2(QueryUserGroupMsgUtil.this, new McsCallback() {

            @Override
            public int mcsCallback(Object userTag, McsRequest resource,
                                   McsEvent event, McsParam param) {
                if (event != null && event == McsEvent.success) {
                    // Unlike requstData, any exception while reading the reply or writing the
                    // table is caught and cb is still called, so the caller gets its callback even
                    // if the count or table update stopped partway.
                    try {
                        QueryUserGroupMessageV2 res = (QueryUserGroupMessageV2) resource;
                        QueryUserGroupMessageV2Rsp output = res.output;
                        if (null != output && output.result.resultCode.equals("0")) {
                            List<UserGroupMessage> userGroupMessagefoList = output.userGroupMessagefoList;
                            int unReadCount = 0;
                            for (int i = 0; i < userGroupMessagefoList.size(); i++) {
                                if ("0".equals(userGroupMessagefoList.get(i).isRead)) {
                                    unReadCount++;
                                }
                            }
                            ConfigUtil.setUserGroupNewMsgCount(CCloudApplication.getContext(), unReadCount);
                            UserGroupMsgDaoV2 dao = UserGroupMsgDaoV2.getInstance();
                            dao.deleteAll();
                            dao.insertMuti(userGroupMessagefoList);
                            if (cb != null) {
                                cb.onCallBack();
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (cb != null) {
                            cb.onCallBack();
                        }
                    }
                }
                return 0;
            }
        });
        QueryUserGroupMessageV2Req input = new QueryUserGroupMessageV2Req();
        request.input = input;
        input.relationAccountInfo = new AccountInfo();
        String loginAccount = ConfigUtil.LocalConfigUtil.getString(
                CCloudApplication.getContext(), "phone_number", "");
        //登入账号
        input.relationAccountInfo.accountName = loginAccount;
        input.relationAccountInfo.accountType = "1";
        input.pageParameter = new PageParameter();
        input.pageParameter.isReturnTotal = "1";
        input.pageParameter.pageNum = 1;
        // Page 1 of up to 200 messages.
        input.pageParameter.pageSize = 200;
        request.send();
    }

    /**
     * Fired with no arguments; callers read the results back from the DAO or from ConfigUtil.
     */
    public interface QueryUerMsgCallBack {
        void onCallBack();
    }
}

/*
 * Queries the server's user-information service for net-disk space or for an external email
 * address, and reports each answer as a message carrying an Android Bundle; it also formats a
 * used-space figure as text. queryDiskInfo and queryEmailInfo build the same kind of request,
 * differing only in filter string and callback, and the callback chosen decides which message the
 * reply produces. Only a success event with result code 0 produces a message; any other event or
 * code is dropped without notice. getFreeSize and getLargeThan are pure formatting helpers that
 * touch no state.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.impl;

import android.os.Bundle;

import com.chinamobile.mcloud.client.common.CommonMcsCallback;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.logic.BasicLogic;
import com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces.IUserInfoLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.setting.data.QueryUserInfo.NetDiskInfo;
import com.huawei.mcs.cloud.setting.data.QueryUserInfo.QueryUserInfosOutput;
import com.huawei.mcs.cloud.setting.data.QueryUserInfo.QueryUserInfosReq;
import com.huawei.mcs.cloud.setting.request.QueryUserInfos;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

/**
 * 用户信息逻辑层
 */
public class UserInfoLogic extends BasicLogic implements IUserInfoLogic {

    /**
     * Logcat日志标记
     */
    private static final String TAG = "UserInfoLogic";

    /**
     * Bundle-自定义字段-网盘总大小KEY
     */
    private static final String KEY_BUNDLE_DISK_TOTAL_SIZE = "diskTotalSize";

    /**
     * Bundle-自定义字段-网盘可用空间KEY
     */
    private static final String KEY_BUNDLE_FREE_DISK_SIZE = "freeDiskSize";

    /**
     * Bundle-自定义字段-largeThan KEY
     */
    private static final String KEY_BUNDLE_LARGE_THAN = "largeThan";

    /**
     * 网盘信息请求过滤条件
     */
    private static final String DISK_INFO_FILTER = "0100000000";

    /**
     * 外置Email信息请求过滤条件
     */
    private static final String EMAIL_INFO_FILTER = "1000000000";
    /**
     * 用户外接Email的key
     */
    public static final String USER_EXT_EMAIL = "user_ext_email";

    /**
     * 查询网盘信息
     */
    @Override
    public void queryDiskInfo() {
        // The reply arrives in mMcsCallback, which sends QueryUserInfoMessage.QUERY_USER_INFO_NET_DISK_SUCCESS with total size, free size and
        // largeThan in a Bundle.
        QueryUserInfos queryUserInfos = new QueryUserInfos(this, mMcsCallback);
        // Account is the phone number from local config, or an empty string when none is stored;
        // the filter constant is the only difference from queryEmailInfo's request.
        QueryUserInfosReq queryUserInfosInput = new QueryUserInfosReq();
        queryUserInfosInput.account = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
        queryUserInfosInput.filter = DISK_INFO_FILTER;
        queryUserInfos.input = queryUserInfosInput;
        queryUserInfos.send();
    }

    /**
     * 查询网盘信息回调
     */
    private McsCallback mMcsCallback = new CommonMcsCallback(new McsCallback() {
        // Wrapped in CommonMcsCallback, unlike the email callback, which is handed to its request
        // unwrapped.
        @Override
        public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
            switch (mcsEvent) {
                case success:
                    if (mcsRequest instanceof QueryUserInfos) {
                        QueryUserInfos request = (QueryUserInfos) mcsRequest;
                        QueryUserInfosOutput output = request.output;
                        // A nonzero result code sends nothing, so listeners waiting for the disk
                        // message receive no failure signal.
                        if (output.resultCode == 0) {
                            NetDiskInfo netDiskInfo = output.queryUserInfosRes.netDiskInfo;
                            long diskTotalSize = netDiskInfo.diskTotalSize;
                            long freeDiskSize = netDiskInfo.freeDiskSize;
                            int largeThan = netDiskInfo.largeThan;
                            LogUtil.d(TAG, "可用空间的大小：" + freeDiskSize + "读取用户信息中的网盘信息成功, largeThan: " + largeThan);
                            Bundle bundle = new Bundle();
                            bundle.putLong(KEY_BUNDLE_DISK_TOTAL_SIZE, diskTotalSize);
                            bundle.putLong(KEY_BUNDLE_FREE_DISK_SIZE, freeDiskSize);
                            bundle.putInt(KEY_BUNDLE_LARGE_THAN, largeThan);
                            sendMessage(GlobalMessageType.QueryUserInfoMessage.QUERY_USER_INFO_NET_DISK_SUCCESS, bundle);
                        }
                    }
                    break;
                default:
            }
            // Returns 0 for every event; non-success events fall into the empty default.
            return 0;
        }
    });

    /**
     * 查询email 信息回调
     */
    private McsCallback callback=new McsCallback() {
        @Override
        public int mcsCallback(Object o, McsRequest mcsRequest, McsEvent mcsEvent, McsParam mcsParam) {
            switch (mcsEvent) {
                case success:
                    if (mcsRequest instanceof QueryUserInfos) {
                        QueryUserInfos request = (QueryUserInfos) mcsRequest;
                        QueryUserInfosOutput output = request.output;
                        // As in the disk callback, only result code 0 yields a message, and the
                        // email text goes into the Bundle under the public USER_EXT_EMAIL key,
                        // which receivers use to read it.
                        if (output.resultCode == 0) {
                            String extEmail = output.queryUserInfosRes.profileInfo.extEmail;
                            LogUtil.d(TAG,"用户外置Email:"+extEmail);
                            Bundle bundle = new Bundle();
                            bundle.putString(USER_EXT_EMAIL,extEmail);//返回外置Email
                            // Sent as QueryUserInfoMessage.QUERY_USER_INFO_NET_EMAIL_SUCCESS, separate from the disk info message, so listeners
                            // tell the two replies apart by id.
                            sendMessage(GlobalMessageType.QueryUserInfoMessage.QUERY_USER_INFO_NET_EMAIL_SUCCESS, bundle);
                        }
                    }
                    break;
                default:
                    break;
            }
            return 0;
        }
    };

    /**
     * 查询是否有外接的 Email  信息
     */
    @Override
    public void queryEmailInfo() {
        // Uses the email callback, so its reply is QueryUserInfoMessage.QUERY_USER_INFO_NET_EMAIL_SUCCESS, not the disk message.
        QueryUserInfos queryUserInfos = new QueryUserInfos(this, callback);
        QueryUserInfosReq queryUserInfosInput = new QueryUserInfosReq();
        queryUserInfosInput.account = ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
        queryUserInfosInput.filter = EMAIL_INFO_FILTER;
        queryUserInfos.input = queryUserInfosInput;
        queryUserInfos.send();
    }

    /**
     * 计算总大小与可用空间之差，按大小返回带单位(M/G/T)的字符串
     *
     * @param totalSize 网盘总大小
     * @param freeSize  网盘可用空间
     */
    @Override
    public final String getFreeSize(final long totalSize, final long freeSize) {
        // The difference is computed in double, so a free size larger than the total gives a
        // negative value that matches no branch, and the method returns null.
        double remainingSpace = (double) totalSize - (double) freeSize;
        String result = null;
        // Each branch picks unit and precision by magnitude. Worked case: total 2048 and free 548
        // give 1500, which lands in the 1000 to 102400 branch and prints 1500 / 1024 = 1.46484 as
        // 1.46G. String.format uses the default locale, so the decimal separator can be a comma.
        if (remainingSpace >= 0.0 && remainingSpace < 100.0) {//0<=x<100
            result = String.format("%.2fM", remainingSpace);
        } else if (remainingSpace >= 100.0 && remainingSpace < 1000.0) {//100<=x<1000
            // Integer formatting truncates, so 999.9 prints as 999M.
            result = String.format("%dM", (int) remainingSpace);
        } else if (remainingSpace >= 1000.0 && remainingSpace < 102400.0) {//1000<=x<102400
            result = String.format("%.2fG", remainingSpace / 1024.0);//换算成G
        } else if (remainingSpace >= 102400.0 && remainingSpace < 1.024E06) {//102400<=x<1024000
            result = String.format("%dG", (int) (remainingSpace / 1024.0));//换算成G
        } else if (remainingSpace >= 1.024E06 && remainingSpace < Math.pow(1024, 2) * 100) {//1024000<=x<100*1024^2
            result = String.format("%.2fT", remainingSpace / Math.pow(1024, 2));//换算成T
        } else if (remainingSpace >= Math.pow(1024, 2) * 100) {//x>=100*1024^2
            result = String.format("%dT", (int) (remainingSpace / Math.pow(1024, 2)));//换算成T
        }
        return result;
    }

    @Override
    public final String getLargeThan(final int largeThan) {
        // Returns the number as decimal text with no unit or rounding; for example, 5 gives "5".
        return String.valueOf(largeThan);
    }
}

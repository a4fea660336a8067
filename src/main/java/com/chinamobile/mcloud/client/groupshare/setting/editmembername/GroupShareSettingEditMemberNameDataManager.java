/*
 * Sends a nickname update for the signed-in account to the group member service. It turns the
 * response into one of three OnDataCallback outcomes: success, not in group, or an error code.
 * GroupMemberNetHelper is created with this object as its listener, so saveMemberName starts the
 * request and one of the listener methods reports back later. Only the success path posts its
 * callback to the main thread through mainHandler.
 */
package com.chinamobile.mcloud.client.groupshare.setting.editmembername;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.groupshare.logic.GroupMemberNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.UpdateMember;

public class GroupShareSettingEditMemberNameDataManager implements GroupShareNetCallback.Listener {
    private static final String TAG = "GroupShareSettingEditMemberNameDataManager";
    /**
     * Result code that means the update succeeded.
     */
    private static final String SUCCESS_RESULT_CODE = "0";

    private Context context;
    private OnDataCallback callback;
    private GroupMemberNetHelper groupMemberNetHelper;

    /**
     * Main-looper handler that delivers success-path results on the UI thread.
     */
    private final Handler mainHandler;

    public interface OnDataCallback {
        void onSaveMemberNickSuccess();

        void onSaveMemberError(int errorCode);

        void onSaveMemberErrorNotInGroup();
    }

    GroupShareSettingEditMemberNameDataManager(@NonNull Context context, @NonNull OnDataCallback callback) {
        this.context = context;
        this.callback = callback;
        groupMemberNetHelper = new GroupMemberNetHelper(context, this);
        mainHandler = new Handler(Looper.getMainLooper());
    }

    /**
     * Every failure maps to ErrorCodeUtil.saveGroupOrMemberError("-1"). Unlike onRequestSuccess,
     * this calls back directly, on whichever thread the helper uses.
     */
    @Override
    public void onRequestFail(GroupRequestTag tag, Object msg) {
        LogUtil.e(TAG, "onRequestFail:" + tag.reqType);
        callback.onSaveMemberError(ErrorCodeUtil.saveGroupOrMemberError("-1"));
    }

    @Override
    public void onRequestSuccess(GroupRequestTag tag, Object msg) {
        // Only UPDATE_MEMBER responses are handled. A null result is reported as a save error.
        if (GroupRequestTag.GroupMemberOperType.UPDATE_MEMBER == tag.reqType) {
            // The cast assumes an UPDATE_MEMBER response is an UpdateMember. The result is read
            // here and captured as final for the posted runnable.
            final Result updateMemberRspResult = ((UpdateMember) msg).output.result;

            if (updateMemberRspResult != null) {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (TextUtils.equals(SUCCESS_RESULT_CODE, updateMemberRspResult.resultCode)) {
                            callback.onSaveMemberNickSuccess();
                        } else if (TextUtils.equals("1909011503", updateMemberRspResult.resultCode)) {
                            // the current user is no longer a member of the group
                            callback.onSaveMemberErrorNotInGroup();
                        } else {
                            // Any other code goes through ErrorCodeUtil, and the presenter shows
                            // the mapped value as a toast.
                            callback.onSaveMemberError(ErrorCodeUtil.saveGroupOrMemberError(updateMemberRspResult.resultCode));
                        }
                    }
                });
            } else {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onSaveMemberError(ErrorCodeUtil.saveGroupOrMemberError("-1"));
                    }
                });
            }
        }
    }

    @Override
    public void onRequestWeakNet(GroupRequestTag tag, Object msg) {
        // Handled the same as a failed request.
        LogUtil.e(TAG, "onRequestWeakNet:" + tag.reqType);
        callback.onSaveMemberError(ErrorCodeUtil.saveGroupOrMemberError("-1"));
    }

    /**
     * The account is identified by the phone number from ConfigUtil, not by anything from the
     * caller. The outcome arrives later through the listener methods above.
     */
    public void saveMemberName(String groupId, String nickName) {
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        groupMemberNetHelper.saveMemberNickName(groupId, accountInfo, nickName);
    }
}

/*
 * Loads the default group avatars and sends group-update requests, reporting each outcome through
 * OnDataCallback. Avatars come from GroupAvatarsRepository when it already holds them. Otherwise a
 * one-off GroupNetHelper fetches them, stores them in the repository and posts the result to the
 * main thread. Saves go through the groupNetHelper built in the constructor with this object as
 * listener, so this class's own onRequest methods handle save replies. Update replies are posted
 * to the main thread, but failure and weak-network replies invoke the callback directly on
 * whatever thread delivers them.
 */
package com.chinamobile.mcloud.client.groupshare.setting.editgroupname;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.chinamobile.mcloud.client.groupshare.entity.GroupPortrait;
import com.chinamobile.mcloud.client.groupshare.groupsharenews.GroupAvatarsRepository;
import com.chinamobile.mcloud.client.groupshare.logic.GroupNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.groupshare.setting.GroupMemberSettingRepository;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Avatar;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Result;
import com.huawei.mcs.cloud.groupshare.grouprequest.GetGroupShareDefaultPortrait;
import com.huawei.mcs.cloud.groupshare.grouprequest.UpdateGroupV2;

import java.util.ArrayList;

public class GroupShareSettingEditGroupDataManager implements GroupShareNetCallback.Listener {
    private static final String TAG = "GroupShareSettingEditGroupDataManager";
    /**
     * Value of Result.resultCode that means the update succeeded.
     */
    private static final String SUCCESS_RESULT_CODE = "0";
    /**
     * Bound to the main looper so the posted callbacks run on the UI thread.
     */
    private final Handler mainHandler;
    private OnDataCallback callback;
    private Context context;
    private GroupNetHelper groupNetHelper;
    private ArrayList<Avatar> avatars;

    public interface OnDataCallback {
        void onGetDefaultAvatarsSuccess(ArrayList<GroupPortrait> portraits);

        void onGetDefaultAvatarsError(int errorCode);

        void onSaveGroupSuccess();

        void onSaveGroupError(int errorCode);
    }

    public GroupShareSettingEditGroupDataManager(Context context, OnDataCallback callback) {
        this.context = context;
        this.callback = callback;
        mainHandler = new Handler(Looper.getMainLooper());
        groupNetHelper = new GroupNetHelper(context, this);
    }

    /**
     * get default avatars
     */
    public void getDefaultAvatars() {
        // On a cache hit, the callback runs synchronously, inside this call and on the caller's
        // thread.
        if (GroupAvatarsRepository.getInstance().isHadAvatars()) {
            callback.onGetDefaultAvatarsSuccess(GroupAvatarsRepository.getInstance().getPortrait(context));
        } else {
            // A separate listener, so avatar replies never reach the save handlers below.
            GroupNetHelper helper = new GroupNetHelper(context, new GroupShareNetCallback.Listener() {
                @Override
                public void onRequestFail(GroupRequestTag tag, Object object) {
                    LogUtil.i(TAG, "requestAvatars onRequestFail");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // Failure and weak network both report the error code ErrorCodeUtil
                            // derives from "-1".
                            callback.onGetDefaultAvatarsError(ErrorCodeUtil.groupSettingRequestError("-1"));
                        }
                    });
                }

                @Override
                public void onRequestSuccess(GroupRequestTag tag, Object object) {
                    // Only a GetGroupShareDefaultPortrait response is handled; any other object
                    // produces no callback.
                    if (null != object && object instanceof GetGroupShareDefaultPortrait) {
                        // Unchecked cast of the response list. Storing it in the repository lets
                        // later calls take the cached branch.
                        avatars = (ArrayList<Avatar>) ((GetGroupShareDefaultPortrait) object).output.avatars;
                        GroupAvatarsRepository.getInstance().setAvatars(avatars);
                        // Built before posting; final so the Runnable can capture it.
                        final ArrayList<GroupPortrait> portraits = GroupAvatarsRepository.getInstance().getPortrait(context);

                        mainHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onGetDefaultAvatarsSuccess(portraits);
                            }
                        });
                    }
                }

                @Override
                public void onRequestWeakNet(GroupRequestTag tag, Object object) {
                    LogUtil.i(TAG, "requestAvatars onRequestWeakNet");
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGetDefaultAvatarsError(ErrorCodeUtil.groupSettingRequestError("-1"));
                        }
                    });
                }
            });

            helper.requestDefaultAvatas();
        }
    }

    public Group getGroupFromRepository() {
        // Shared cached group, which may be null; the presenter checks for that.
        return GroupMemberSettingRepository.getInstance().getGroup();
    }

    @Override
    public void onRequestFail(GroupRequestTag tag, Object object) {
        LogUtil.e(TAG, "onRequestFail:" + tag.reqType);
        // Not posted through mainHandler, so this runs on the thread that reports the failure.
        callback.onSaveGroupError(ErrorCodeUtil.saveGroupOrMemberError("-1"));
    }

    @Override
    public void onRequestSuccess(GroupRequestTag tag, Object object) {
        // Replies for any other request type are ignored.
        if (tag.reqType == GroupRequestTag.GroupOperType.UPDATE_GROUP) {
            if (null != object) {
                UpdateGroupV2 rsp = (UpdateGroupV2) object;
                final Result updateGroupRspResult = rsp.output.result;
                if (null != updateGroupRspResult) {
                    mainHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            // The constant is compared first, so a null resultCode falls to the
                            // error branch, which maps the code through ErrorCodeUtil.
                            if (SUCCESS_RESULT_CODE.equals(updateGroupRspResult.resultCode)) {
                                callback.onSaveGroupSuccess();
                            } else {
                                callback.onSaveGroupError(ErrorCodeUtil.saveGroupOrMemberError(updateGroupRspResult.resultCode));
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void onRequestWeakNet(GroupRequestTag tag, Object object) {
        LogUtil.e(TAG, "onRequestWeakNet:" + tag.reqType);
        callback.onSaveGroupError(ErrorCodeUtil.saveGroupOrMemberError("-1"));
    }

    /**
     * save group
     */
    public void saveGroupShare(String groupId, String groupName, String groupHeadUrl) {
        AccountInfo accountInfo = new AccountInfo();
        // The account is identified by the phone number ConfigUtil returns.
        accountInfo.setAccountName(ConfigUtil.getPhoneNumber(context));
        // The UPDATE_GROUP tag is what lets onRequestSuccess recognise the reply.
        groupNetHelper.updateGroupV2(accountInfo, groupId, groupName, groupHeadUrl, null,
                1, null, null, null, GroupRequestTag.GroupOperType.UPDATE_GROUP);
    }


}

/*
 * Maps server error code strings from group-share operations to Android string resource IDs, and
 * shows the matching toast or dialog. Most lookups use two switches: the first maps a code to a
 * small char selector, and the second maps that selector to a resource. A selector left at 65535
 * matches no case and takes the default. getGroupCommonError holds codes shared by several
 * operations and returns -1 when it has no match, so the move, modify, list, create-folder and
 * copy handlers fall back to their own message. The static sHasNewUpload flag gates
 * handlerGroupSpaceOver so each time it is set at most one space-full check runs.
 */
package com.chinamobile.mcloud.client.groupshare.util;

import android.app.Activity;
import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.groupshare.entity.GroupShareErrorBean;
import com.chinamobile.mcloud.client.groupshare.logic.GroupSysCfgRepository;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryMembersV2Operator;
import com.chinamobile.mcloud.client.logic.fileManager.CopyFileErrorTip;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.ui.basic.SpaceLowNewDialogActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.data.Member;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.QueryMembersV2Rsp;

public class ErrorCodeUtil {
    /**
     * Read and cleared by handlerGroupSpaceOver. While it is false that method does nothing, so it
     * must be set to true before each check that should run.
     */
    public static boolean sHasNewUpload = false;

    /**
     * There is no null check here, and a switch on a null String throws NullPointerException, so
     * callers must pass a code. Unknown codes and 1909011501 both give group_create_fail. For
     * example, "1909011520" sets selector 3 and returns group_create_sensitive_word.
     */
    public static int getCreateGroupError(String errorCode) {
        // No case of the second switch matches 65535, so a code missing from the first switch
        // falls to the default message.
        char c = 65535;
        switch (errorCode) {
            case "1909011520":
                c = 3;
                break;
            case "1909011512":
                c = 2;
                break;
            case "1909011500":
                c = 0;
                break;
            case "1909011501":
                c = 1;
                break;
        }
        switch (c) {
            case 0:
                return R.string.group_create_illegal_word;
            case 1:
                return R.string.group_create_fail;
            case 2:
                return R.string.group_create_over_limit;
            case 3:
                return R.string.group_create_sensitive_word;
            default:
                return R.string.group_create_fail;
        }
    }

    /**
     * Shared codes take priority: "1909011536" gives group_create_too_much_folder. A null or
     * unlisted code gets -1 from getGroupCommonError and falls back to group_create_folder_fail.
     */
    public static int getCreateGroupFolderErrorTips(String bcode) {
        int errorTips = getGroupCommonError(bcode);
        if (errorTips != -1) {
            return errorTips;
        }
        return R.string.group_create_folder_fail;
    }

    /**
     * Null, 1909011500 and any unlisted code all give group_file_delete_fail. Only 1909011501,
     * 1909011503 and 1909011543 give distinct messages.
     */
    public static int getDeleteGroupFileErrorTips(String bcode) {
        char c = 65535;
        if (bcode == null) {
            return R.string.group_file_delete_fail;
        }
        switch (bcode) {
            case "1909011500":
                c = 0;
                break;
            case "1909011501":
                c = 1;
                break;
            case "1909011503":
                c = 2;
                break;
            case "1909011543":
                c = 3;
                break;
        }
        switch (c) {
            case 0:
                return R.string.group_file_delete_fail;
            case 1:
                return R.string.group_file_get_list_auth_fail;
            case 2:
                return R.string.group_share_setting_group_member_for_miss_group_error;
            case 3:
                return R.string.group_share_setting_group_member_for_group_rights_error;
            default:
                return R.string.group_file_delete_fail;
        }
    }

    /**
     * A null code, "-1" and any unlisted code all return the network error string, so only the
     * three 19090115xx codes change the message.
     */
    public static int groupSettingRequestError(String bCode) {
        char c = 65535;
        if (bCode == null) {
            return R.string.group_share_setting_group_member_net_work_error;
        }
        switch (bCode) {
            case "-1":
                c = 3;
                break;
            case "1909011500":
                c = 0;
                break;
            case "1909011501":
                c = 1;
                break;
            case "1909011503":
                c = 2;
                break;
        }
        switch (c) {
            case 0:
                return R.string.group_share_setting_group_member_parameter_error;
            case 1:
                return R.string.group_share_setting_group_member_auth_error;
            case 2:
                return R.string.group_share_setting_group_member_for_miss_group_error;
            case 3:
                return R.string.group_share_setting_group_member_net_work_error;
            default:
                return R.string.group_share_setting_group_member_net_work_error;
        }
    }

    /**
     * Uses the same table as groupSettingRequestError except for the fallback. Null and unlisted
     * codes give the remove-member tip, while "-1" still maps to the network error.
     */
    public static int getDeleteGroupMemberError(String bCode) {
        char c = 65535;
        if (bCode == null) {
            return R.string.group_share_setting_group_member_remove_error_tip;
        }
        switch (bCode) {
            case "-1":
                c = 3;
                break;
            case "1909011500":
                c = 0;
                break;
            case "1909011501":
                c = 1;
                break;
            case "1909011503":
                c = 2;
                break;
        }
        switch (c) {
            case 0:
                return R.string.group_share_setting_group_member_parameter_error;
            case 1:
                return R.string.group_share_setting_group_member_auth_error;
            case 2:
                return R.string.group_share_setting_group_member_for_miss_group_error;
            case 3:
                return R.string.group_share_setting_group_member_net_work_error;
            default:
                return R.string.group_share_setting_group_member_remove_error_tip;
        }
    }

    /**
     * Adds 1909011520 to the member-settings table, mapped to the sensitive-word string. Null and
     * unlisted codes return the default error, and "-1" returns the network error.
     */
    public static int saveGroupOrMemberError(String bCode) {
        char c = 65535;
        if (bCode == null) {
            return R.string.group_share_setting_group_member_default_error;
        }
        switch (bCode) {
            case "-1":
                c = 4;
                break;
            case "1909011520":
                c = 3;
                break;
            case "1909011500":
                c = 0;
                break;
            case "1909011501":
                c = 1;
                break;
            case "1909011503":
                c = 2;
                break;
        }
        switch (c) {
            case 0:
                return R.string.group_share_setting_group_member_parameter_error;
            case 1:
                return R.string.group_share_setting_group_member_auth_error;
            case 2:
                return R.string.group_share_setting_group_member_for_miss_group_error;
            case 3:
                return R.string.group_share_setting_group_member_sensitive_word_error;
            case 4:
                return R.string.group_share_setting_group_member_net_work_error;
            default:
                return R.string.group_share_setting_group_member_default_error;
        }
    }

    /**
     * Returns -1 as a "no shared message" marker rather than a resource ID, so callers must test
     * for it before use. Null also returns -1. For example, "1909011521" sets selector '\n' (10)
     * and returns group_shared_create_folder_name_too_long.
     */
    private static int getGroupCommonError(String bcode) {
        char c = 65535;
        if (bcode == null) {
            return -1;
        }
        switch (bcode) {
            case "1909011520":
                c = 3;
                break;
            case "1909011529":
                // The char literals '\b', '\t' and '\n' are only the selector values 8, 9 and 10.
                // They must match the case labels in the second switch.
                c = '\b';
                break;
            case "1909011536":
                c = 4;
                break;
            case "1909011500":
                c = 0;
                break;
            case "1909011501":
                c = 1;
                break;
            case "1909011503":
                c = 2;
                break;
            case "1909011543":
                c = '\t';
                break;
            case "1909011521":
                c = '\n';
                break;
        }
        switch (c) {
            case 0:
                return R.string.group_file_get_list_params_fail;
            case 1:
                return R.string.group_file_get_list_auth_fail;
            case 2:
                return R.string.group_share_setting_group_member_for_miss_group_error;
            case 3:
                return R.string.group_shared_create_folder_name_contain_sensitive_word;
            case 4:
                return R.string.group_create_too_much_folder;
            case '\b':
                return R.string.copy_folder_only_some_succeed;
            case '\t':
                return R.string.group_share_setting_group_member_for_group_rights_error;
            case '\n':
                return R.string.group_shared_create_folder_name_too_long;
            default:
                return -1;
        }
    }

    /**
     * Follows the same fallback pattern as getCreateGroupFolderErrorTips, ending at
     * group_file_move_fail when no shared code matches.
     */
    public static int getMoveGroupFileErrorTips(String bcode) {
        int errorTips = getGroupCommonError(bcode);
        if (errorTips != -1) {
            return errorTips;
        }
        return R.string.group_file_move_fail;
    }

    /**
     * Any shared code wins; otherwise, including for null, the result is group_file_modify_fail.
     */
    public static int getModifyGroupFileErrorTips(String bcode) {
        int errorTips = getGroupCommonError(bcode);
        if (errorTips != -1) {
            return errorTips;
        }
        return R.string.group_file_modify_fail;
    }

    /**
     * Any shared code wins; otherwise the result is group_file_get_list_fail.
     */
    public static int getGroupFileListErrorTips(String bcode) {
        int errorTips = getGroupCommonError(bcode);
        if (errorTips != -1) {
            return errorTips;
        }
        return R.string.group_file_get_list_fail;
    }

    /**
     * TextUtils.isEmpty treats both null and "" as empty, so neither reaches the switch. Both
     * return group_share_fail, as do unlisted codes.
     */
    public static int getShareToGroupErrorTips(String bcode) {
        char c = 65535;
        if (TextUtils.isEmpty(bcode)) {
            return R.string.group_share_fail;
        }
        switch (bcode) {
            case "1909011536":
                c = 0;
                break;
            case "1909011528":
                c = 1;
                break;
            case "1909011529":
                c = 2;
                break;
            case "1909011532":
                c = 3;
                break;
        }
        switch (c) {
            case 0:
                return R.string.group_share_more_folder_fail;
            case 1:
                return R.string.group_share_more_file_fail;
            case 2:
                return R.string.share_to_group_folder_only_some_succeed;
            case 3:
                return R.string.file_no_exist;
            default:
                return R.string.group_share_fail;
        }
    }

    /**
     * The flag is cleared before any work, so a second call does nothing until sHasNewUpload is
     * set again. Without a group ID it shows the toast at once. Otherwise it queries the group's
     * members and decides asynchronously in the callback.
     */
    public static void handlerGroupSpaceOver(final Context context, String groupId) {
        if (sHasNewUpload) {
            sHasNewUpload = false;
            if (TextUtils.isEmpty(groupId)) {
                handlerGroupSpaceOverNumber();
                return;
            }
            // On error or weak-network failure the callback falls back to the plain space-full
            // toast.
            QueryMembersV2Operator members = new QueryMembersV2Operator(CCloudApplication.getContext(), new BaseFileOperation.BaseFileCallBack() {
                public void onError(Object obj) {
                    ErrorCodeUtil.handlerGroupSpaceOverNumber();
                }

                public void onWeakNetError(Object obj) {
                    ErrorCodeUtil.handlerGroupSpaceOverNumber();
                }

                public void onSuccess(Object obj) {
                    QueryMembersV2Rsp rsp = ((QueryMembersV2) obj).output;
                    // A null response shows the same text as handlerGroupSpaceOverNumber.
                    if (rsp == null) {
                        ToastUtil.showDefaultToast(CCloudApplication.getContext(), "当前群空间已满，群主扩充空间后可继续上传");
                        return;
                    }
                    String phone = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
                    // Only the first member with isAdmin == 1 is checked. If that admin's account
                    // name equals the stored phone number, the space-low dialog opens. Any other
                    // admin, or no admin at all, gives the toast.
                    for (Member member : rsp.memberList) {
                        if (member.isAdmin == 1) {
                            if (TextUtils.equals(member.accountInfo.accountName, phone)) {
                                SpaceLowNewDialogActivity.newInstance(context);
                                return;
                            } else {
                                ErrorCodeUtil.handlerGroupSpaceOverNumber();
                                return;
                            }
                        }
                    }
                    ErrorCodeUtil.handlerGroupSpaceOverNumber();
                }
            });
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.setAccountName(ConfigUtil.getPhoneNumber(CCloudApplication.getContext()));
            Group group = new Group();
            group.groupID = groupId;
            // The configured maximum member amount must parse as a decimal integer, or
            // Integer.parseInt throws NumberFormatException before the request is sent.
            members.setData(accountInfo, groupId, Integer.parseInt(GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount()));
            members.doRequest();
        }
    }

    public static void handlerGroupSpaceOverNumber() {
        ToastUtil.showDefaultToast(CCloudApplication.getContext(), "当前群空间已满，群主扩充空间后可继续上传");
    }

    /**
     * Acts only when message.obj is a GroupShareErrorBean; any other payload, including null, is
     * ignored. Code 1909011527 does nothing unless context is an Activity. In that case a member
     * with isAdmin == 0 gets the toast and anyone else gets the space-low dialog.
     */
    public static void handlerShareGroupError(Message message, Context context) {
        String bCode = null;
        if (message.obj instanceof GroupShareErrorBean) {
            GroupShareErrorBean bean = (GroupShareErrorBean) message.obj;
            bCode = bean.errorCode;
            if ("1909011527".equals(bCode)) {
                if (context instanceof Activity) {
                    if (bean.isAdmin == 0) {
                        handlerGroupSpaceOverNumber();
                    } else {
                        SpaceLowNewDialogActivity.newInstance(context);
                    }
                }
            } else if (TextUtils.equals("1909011546", bCode)) {
                CopyFileErrorTip.showCopyFileFailOverLimitDialog(context, false);
            } else {
                ToastUtil.showDefaultToast(context, getShareToGroupErrorTips(bCode));
            }
        }
    }

    /**
     * TextUtils.equals is null-safe, so a null code skips both special cases. Unlike
     * handlerShareGroupError, 1909011527 here opens the space-low dialog with no admin or Activity
     * check. Other codes use the shared table, with group_file_copy_fail when it returns -1.
     */
    public static void handlerCopyGroupFileToCloudError(Context context, String bcodeFromMission, String errorMsg) {
        if (TextUtils.equals(bcodeFromMission, "1909011527")) {
            SpaceLowNewDialogActivity.newInstance(context);
        } else if (TextUtils.equals(bcodeFromMission, "1909011546")) {
            CopyFileErrorTip.showCopyFileFailOverLimitDialog(context, false);
        } else {
            int errorTips = getGroupCommonError(bcodeFromMission);
            if (errorTips == -1) {
                errorTips = R.string.group_file_copy_fail;
            }
            ToastUtil.showDefaultToast(context, errorTips);
        }
    }

    public static String getErrorDesc(String code) {
        return "";
    }
}

/*
 * Turns the outcome of batch file operations into messages for the user. Each batch task has a
 * taskId, and its batch type constant is read back from BatchOprTaskCache. getType folds the many
 * batch types into a few operation codes (copy, delete, move, upload, restore, empty), and the
 * success and failure handlers switch on that code to pick a string resource. Messages appear as
 * toasts, or as a one-button confirm dialog when a loading dialog in another module, queried
 * through BaseObjectUtil, reports that it is showing. Failure handlers check the network first,
 * and some result codes start a VipOperation benefit query or a space-low dialog instead of a
 * toast.
 */
package com.chinamobile.fakit.common.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.chinamobile.core.util.router.BaseObjectParameterBean;
import com.chinamobile.core.util.router.BaseObjectUtil;
import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.cloud.view.DiskFileActivity;
import com.chinamobile.fakit.business.cloud.view.DiskMusicActivity;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.support.mcloud.view.SelectPhotoFromMCloudActivity;
import com.d.lib.aster.utils.StringUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * @Description: 批量任务工具类
 */

public class BatchOprUtils {

    /**
     * Batch type constants, as stored per task in BatchOprTaskCache. The family-cloud group uses
     * the small values 0 to 4, and the rest are offsets from BASE. For example, BATCH_CLOUD_COPY
     * is 0x13000000 + 0x70 = 0x13000070, so the two groups cannot collide.
     */
    public static final int BATCH_CLOUD_TO_FAMILY_CLOUD_COPY = 3;
    public static final int BATCH_CLOUD_TO_FAMILY_CLOUD_UPLOAD = 4;
    public static final int BATCH_FAMILY_CLOUD_DELETE = 0;
    public static final int BATCH_FAMILY_CLOUD_COPY = 1;
    public static final int BATCH_FAMILY_CLOUD_TO_CLOUD_COPY = 2;
    public static final int BASE = 0x13000000;
    public static final int BATCH_SAFE_BOX_TO_CLOUD_MOVE = BASE + 0x0000006A;
    public static final int BATCH_CLOUD_TO_SAFE_BOX_MOVE = BASE + 0x00000069;
    public static final int BATCH_SAFE_BOX_MOVE = BASE + 0x0000006B;
    public static final int BATCH_SAFE_BOX_DELETE = BASE + 0x0000006C;
    public static final int BATCH_CLOUD_TO_CONS_CATALOG_COPY = BASE + 0x0000006E;
    public static final int BATCH_CLOUD_TO_CONS_CATALOG_UPLOAD = BASE + 0x0000007A;
    public static final int BATCH_CONS_CATALOG_TO_CLOUD_COPY = BASE + 0x0000006F;
    public static final int BATCH_CLOUD_COPY = BASE + 0x00000070;
    public static final int BATCH_CLOUD_MOVE = BASE + 0x00000071;
    /**
     * The underscore in 0x0000_0072 is only a Java digit separator, so the value equals
     * 0x00000072.
     */
    public static final int BATCH_CLOUD_DELETE = BASE + 0x0000_0072;
    public static final int BATCH_CONS_CATALOG_DELETE = BASE + 0x00000073;
    public static final int BATCH_CONS_CATALOG_MOVE = BASE + 0x00000074;
    public static final int BATCH_AI_ALBUM_DELETE = BASE + 0x0000_0075;
    public static final int BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE = BASE + 0x0000_006D;
    public static final int BATCH_OUT_LINK_TO_CLOUD_COPY = BASE + 0x0000_0076;
    public static final int BATCH_RECYCLE_BIN_RESTORE = BASE + 0x0000_0077;
    public static final int BATCH_RECYCLE_BIN_DELETE_EMPTY = BASE + 0x0000_0078;
    public static final int BATCH_RECYCLE_BIN_DELETE = BASE + 0x0000_0079;

    /**
     * Category codes returned by getInterfaceType.
     */
    public static final int PSBO = 0x1001;
    public static final int ISBO = 0x1002;
    public static final int SAES = 0x1003;
    public static final int ND = 0x1003;

    /**
     * Operation codes that getType derives from a batch type; the success and failure handlers
     * switch on these values.
     */
    public static final int COPY = 1;
    public static final int DELETE = 2;
    public static final int MOVE = 3;
    public static final int UPLOAD = 4;
    public static final int RESTORE = 5;
    /**
     * EMPTY is private, so only this class produces it. The handlers treat it like DELETE, apart
     * from the recycle-bin wording on success.
     */
    private static final int EMPTY = 6;

    /**
     * @Description: 获取taskId对应任务的interfaceType
     */
    public static int getInterfaceType(Context context, String taskId) {
        // Reads the stored batch type for taskId and buckets it with the int overload; the cached
        // value is unboxed to int on the way in.
        return getInterfaceType(BatchOprTaskCache.getInstance(context).getType(taskId));
    }

    /**
     * Buckets a batch type. The five family-cloud types give PSBO, the four CONS_CATALOG copy,
     * delete and move types give ISBO, and any other value, including unknown ones, gives SAES.
     * For example, BATCH_CLOUD_TO_FAMILY_CLOUD_UPLOAD (4) gives PSBO, while
     * BATCH_CLOUD_TO_CONS_CATALOG_UPLOAD falls through to SAES.
     */
    public static int getInterfaceType(int type) {
        switch (type) {
            case BATCH_FAMILY_CLOUD_DELETE:
            case BATCH_FAMILY_CLOUD_COPY:
            case BATCH_FAMILY_CLOUD_TO_CLOUD_COPY:
            case BATCH_CLOUD_TO_FAMILY_CLOUD_COPY:
            case BATCH_CLOUD_TO_FAMILY_CLOUD_UPLOAD:
                return PSBO;
            case BATCH_CLOUD_TO_CONS_CATALOG_COPY:
            case BATCH_CONS_CATALOG_TO_CLOUD_COPY:
            case BATCH_CONS_CATALOG_DELETE:
            case BATCH_CONS_CATALOG_MOVE:
                return ISBO;
            default:
                return SAES;
        }
    }

    private static void getSrcType(Context context, String taskId) {
        BatchOprTaskCache.getInstance(context).getType(taskId).intValue();
    }

    public static String turnType2SrcType(int type) {
        return null;
    }

    public static String turnType2TaskType(int type) {
        return null;
    }

    /**
     * @return
     * @Description: 根据taskId对应的任务类型获取操作类别
     */
    private static int getType(Context context, String taskId) {
        // COPY is the fallback, so a batch type that matches no case is reported as a copy.
        int code = COPY;
        // The taskId must already be registered in the cache, because its stored type is unboxed
        // here.
        int type = BatchOprTaskCache.getInstance(context).getType(taskId);
        switch (type) {
            case BATCH_FAMILY_CLOUD_DELETE: {
                code = DELETE;
                break;
            }
            case BATCH_FAMILY_CLOUD_COPY: {
                code = COPY;
                break;
            }
            case BATCH_FAMILY_CLOUD_TO_CLOUD_COPY: {
                code = COPY;
                break;
            }
            case BATCH_CLOUD_TO_SAFE_BOX_MOVE: {
                code = MOVE;
                break;
            }
            case BATCH_CLOUD_TO_FAMILY_CLOUD_COPY: {
                code = COPY;
                break;
            }
            case BATCH_SAFE_BOX_TO_CLOUD_MOVE: {
                code = MOVE;
                break;
            }
            case BATCH_CLOUD_TO_FAMILY_CLOUD_UPLOAD: {
                code = UPLOAD;
                break;
            }
            case BATCH_CLOUD_TO_CONS_CATALOG_COPY: {
                code = COPY;
                break;
            }
            case BATCH_SAFE_BOX_MOVE: {
                code = MOVE;
                break;
            }
            case BATCH_SAFE_BOX_DELETE: {
                code = DELETE;
                break;
            }
            case BATCH_CLOUD_TO_CONS_CATALOG_UPLOAD: {
                code = UPLOAD;
                break;
            }
            case BATCH_CONS_CATALOG_TO_CLOUD_COPY: {
                code = COPY;
                break;
            }
            case BATCH_CLOUD_COPY: {
                code = COPY;
                break;
            }
            case BATCH_CONS_CATALOG_MOVE: {
                code = MOVE;
                break;
            }
            case BATCH_CONS_CATALOG_DELETE: {
                code = DELETE;
                break;
            }
            case BATCH_CLOUD_MOVE: {
                code = MOVE;
                break;
            }
            case BATCH_CLOUD_DELETE: {
                code = DELETE;
                break;
            }
            case BATCH_AI_ALBUM_DELETE: {
                code = DELETE;
                break;
            }
            case BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE: {
                code = MOVE;
                break;
            }
            case BATCH_OUT_LINK_TO_CLOUD_COPY: {
                code = COPY;
                break;
            }
            case BATCH_RECYCLE_BIN_RESTORE: {
                code = RESTORE;
                break;
            }
            case BATCH_RECYCLE_BIN_DELETE_EMPTY: {
                code = EMPTY;
                break;
            }
            case BATCH_RECYCLE_BIN_DELETE: {
                code = DELETE;
                break;
            }
        }
        return code;
    }

    /**
     * Gives the same mapping as the taskId overload, with the cases grouped by result, for callers
     * that already hold a batch type. An unmatched value also yields COPY, and the context
     * argument is not read.
     */
    private static int getType(Context context, int type) {
        int code = COPY;
        switch (type) {
            case BATCH_FAMILY_CLOUD_DELETE:
            case BATCH_SAFE_BOX_DELETE:
            case BATCH_CLOUD_DELETE:
            case BATCH_CONS_CATALOG_DELETE:
            case BATCH_AI_ALBUM_DELETE:
            case BATCH_RECYCLE_BIN_DELETE: {
                code = DELETE;
                break;
            }
            case BATCH_FAMILY_CLOUD_COPY:
            case BATCH_FAMILY_CLOUD_TO_CLOUD_COPY:
            case BATCH_CLOUD_TO_FAMILY_CLOUD_COPY:
            case BATCH_CLOUD_TO_CONS_CATALOG_COPY:
            case BATCH_CONS_CATALOG_TO_CLOUD_COPY:
            case BATCH_CLOUD_COPY:
            case BATCH_OUT_LINK_TO_CLOUD_COPY: {
                code = COPY;
                break;
            }
            case BATCH_CLOUD_TO_FAMILY_CLOUD_UPLOAD:
            case BATCH_CLOUD_TO_CONS_CATALOG_UPLOAD: {
                code = UPLOAD;
                break;
            }
            case BATCH_CLOUD_TO_SAFE_BOX_MOVE:
            case BATCH_SAFE_BOX_TO_CLOUD_MOVE:
            case BATCH_SAFE_BOX_MOVE:
            case BATCH_AI_ALBUM_TO_SAFE_BOX_MOVE:
            case BATCH_CLOUD_MOVE:
            case BATCH_CONS_CATALOG_MOVE: {
                code = MOVE;
                break;
            }
            case BATCH_RECYCLE_BIN_RESTORE: {
                code = RESTORE;
                break;
            }
            case BATCH_RECYCLE_BIN_DELETE_EMPTY: {
                code = EMPTY;
                break;
            }
        }
        return code;
    }

    public static void handleBatchSuccessCode(Activity activity, String taskId, int isFull) {
        // Shorthand for the full overload: reason -1 selects the generic partial-success wording,
        // and a successCount of 0 selects the resource-based upload text.
        handleBatchSuccessCode(activity, taskId, isFull, -1, 0);
    }

    public static void handleBatchSuccessCode(Activity activity, String taskId, int isFull, int reason) {
        handleBatchSuccessCode(activity, taskId, isFull, reason, 0);
    }

    /**
     * @param
     * @return
     * @Description: 操作成功提示
     */
    public static void handleBatchSuccessCode(Activity activity, String taskId, int isFull, int reason, int successCount) {
        // Without an activity there is nothing to load strings from or show toasts on, so the
        // method returns silently.
        if (activity == null) {
            return;
        }
        // Maps the task's cached batch type to an operation code; a type with no case in getType
        // comes back as COPY and gets the copy wording.
        int type = getType(activity, taskId);
        switch (type) {
            case MOVE: {
                // isFull == 1 means every item succeeded; any other value, such as 0, is treated
                // as partial success.
                if (isFull == 1) {
                    ToastUtil.show(activity, activity.getString(R.string.move_success), 0);
                } else {
                    ToastUtil.show(activity, activity.getString(R.string.move_success_part), 0);
                }
                break;
            }
            case DELETE:
            case EMPTY: {
                if (isFull == 1) {
                    // Re-reads the raw batch type because DELETE and EMPTY lose the recycle-bin
                    // distinction. Recycle-bin delete and empty show nd_delete_finish; every other
                    // delete shows nd_delete_success.
                    if (BatchOprTaskCache.getInstance(activity).getType(taskId) == BATCH_RECYCLE_BIN_DELETE
                            || BatchOprTaskCache.getInstance(activity).getType(taskId) == BATCH_RECYCLE_BIN_DELETE_EMPTY) {
                        ToastUtil.show(activity, activity.getString(R.string.nd_delete_finish), 0);
                    } else {
                        ToastUtil.show(activity, activity.getString(R.string.nd_delete_success), 0);
                    }
                } else {
                    // For a partial delete, reason -1 (the overload default) gives the plain
                    // partial text, 1 gives the file_no_exist variant, and any other value gives
                    // the other_reason variant.
                    if (reason == -1) {
                        ToastUtil.show(activity, activity.getString(R.string.nd_delete_success_part), 0);
                    } else if (reason == 1) {
                        ToastUtil.show(activity, activity.getString(R.string.nd_delete_success_part_file_no_exist), 0);
                    } else {
                        ToastUtil.show(activity, activity.getString(R.string.nd_delete_success_part_other_reason), 0);
                    }
                }
                break;
            }
            case COPY: {
                if (isFull == 1) {
                    ToastUtil.show(activity, activity.getString(R.string.copy_contents_batch_success), 0);
                } else {
                    ToastUtil.show(activity, activity.getString(R.string.copy_Contents_success_part), 0);
                }
                break;
            }
            case UPLOAD: {
                if (isFull == 1) {
                    // With a positive count, the message is built from a literal, the number and a
                    // trailing literal; for 3 it reads as the literal, then "3", then the suffix.
                    // A count of 0 or less uses the resource string instead.
                    if (successCount > 0) {
                        ToastUtil.showInfo(activity, "文件上传成功" + successCount + "个");
                    } else {
                        ToastUtil.showInfo(activity, R.string.upload_contents_batch_success);
                    }
                } else {
                    ToastUtil.showInfo(activity, R.string.upload_contents_batch_success_part);
                }
                break;
            }
            case RESTORE: {
                if (isFull == 1) {
                    ToastUtil.show(activity, activity.getString(R.string.restore_contents_batch_success), 0);
                } else {
                    String string;
                    // For a partial restore, reasons 1 and 2 both pick the file_no_exist string,
                    // -1 picks the plain partial text, and any other value picks the other_reason
                    // text.
                    if (reason == -1) {
                        string = activity.getString(R.string.restore_Contents_success_part);
                    } else if (reason == 1) {
                        string = activity.getString(R.string.restore_Contents_success_part_file_no_exist);
                    } else if (reason == 2) {
                        string = activity.getString(R.string.restore_Contents_success_part_file_no_exist);
                    } else {
                        string = activity.getString(R.string.restore_Contents_success_part_other_reason);
                    }
                    // Asks the loading-dialog helper in another module, by class and method name,
                    // whether it is showing; the result is cast to Boolean and unboxed. If it is
                    // showing, the text goes into a confirm dialog; otherwise it goes into a toast
                    // with duration 1, the value of Toast.LENGTH_LONG.
                    boolean isShow = (Boolean) BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "isShowing");
                    if (isShow) {
                        DialogUtil.showSureDialog(activity, "", string, R.string.i_know, null).show();
                    } else {
                        ToastUtil.show(activity, string, 1);
                    }


                }
                break;
            }
        }
    }

    /**
     * Reports a failure to create a batch task, choosing the message by server resultCode first
     * and by batch type second.
     */
    public static void handleCreateBatchFailureCode(Context context, int interfaceType, String resultCode) {
        // With no network, a long no-network toast replaces any code-specific message.
        if (!NetworkUtil.isNetWorkConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.fasdk_tip_not_network), Toast.LENGTH_LONG);
            return;
        }
        String errorMsg = "";
        // A null or empty code has nothing to match, so the type-based message from the
        // two-argument overload is used.
        if (resultCode == null || resultCode.isEmpty()) {
            handleCreateBatchFailureCode(context, interfaceType);
            return;
        }
        // Codes are compared as exact strings, so "400" and "404" match only those literal result
        // strings, not parsed numbers.
        if ("400".equals(resultCode)) {
            errorMsg = context.getResources().getString(R.string.fasdk_no_internet);
        } else if ("404".equals(resultCode)) {
            errorMsg = context.getResources().getString(R.string.fasdk_album_not_exist);
        } else if ("1809010021".equals(resultCode)) { // 相册已经被解散提示
            errorMsg = context.getResources().getString(R.string.fasdk_album_dismiss);
        } else if ("1809111400".equals(resultCode) || "1809010041".equals(resultCode) || "1809011501".equals(resultCode)) {
            errorMsg = context.getResources().getString(R.string.fasdk_delete_two);
        } else if ("1809010036".equals(resultCode) || "1809111401".equals(resultCode) || "1809010032".equals(resultCode)) {
            // These codes leave errorMsg empty, yet control still reaches the dialog at the end
            // with an empty message.
            errorMsg = "";
        } else if ("1809012303".equals(resultCode)) {
            // Broadcasts the fasdk_change_family_cloud action with change_title_bar set to false.
            // It then blocks the calling thread for 100 ms before loading the message; an
            // interrupt during the wait leaves the message empty.
            Intent intent = new Intent();
            intent.setAction("fasdk_change_family_cloud");
            intent.putExtra("change_title_bar", false);
            context.sendBroadcast(intent);

            try {
                TimeUnit.MILLISECONDS.sleep(100);
                errorMsg = context.getResources().getString(R.string.fasdk_family_had_delete);
            } catch (InterruptedException e) {
                e.printStackTrace();
                errorMsg = "";
            }

        } else if ("1809010116".equals(resultCode)) {
            errorMsg = context.getResources().getString(R.string.fasdk_album_had_del);
        } else {
            // Any code not listed above falls back to the type-based message.
            handleCreateBatchFailureCode(context, interfaceType);
            return;
        }
        DialogUtil.showSureDialog(context, "", errorMsg, R.string.i_know, null).show();
    }

    public static void handleCreateBatchFailureCode(Context context, int interfaceType) {
        if (!NetworkUtil.isNetWorkConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.fasdk_tip_not_network), Toast.LENGTH_LONG);
            return;
        }
        // Matches the int against the batch type constants through getType(Context, int). Delete
        // types get delete_Contents_failed and move types get move_Contents_failed. Copy, upload,
        // restore, empty and unmatched values, such as PSBO (0x1001), keep the generic
        // task_is_creating_fail text.
        int type = getType(context, interfaceType);
        String errorMsg = context.getString(R.string.task_is_creating_fail);
        switch (type) {
            case DELETE:
                errorMsg = context.getString(R.string.delete_Contents_failed);
                break;
            case MOVE:
                errorMsg = context.getString(R.string.move_Contents_failed);
                break;
        }
        DialogUtil.showSureDialog(context, "", errorMsg.toString(), R.string.i_know, null).show();
    }

    public static void handleBatchFailureCode(Context context, Object params, boolean isSafeBox) {
        // params must be an Object[] with at least two entries. values[0] is the taskId String,
        // and values[1] is the reason as an Integer or String (Integer 6 becomes "6"). An optional
        // third Boolean is forwarded as isSpaceLow, and isFull and isSafeBox are passed as false.
        Object[] values = (Object[]) params;
        String failReason = values[1] instanceof Integer ? String.valueOf(values[1]) : (String) values[1];
        handleBatchFailureCode(context, (String) values[0], failReason, false, values.length == 3 && values[2] instanceof Boolean ? (boolean) values[2] : false, false);
    }

    public static void handleBatchFailureCode(Context context, String taskId, String resultCode, boolean isFull) {
        // Takes isSafeBox from FamilyCloudCache.isMyOwnFamilyCloud() and passes isSpaceLow as
        // false.
        handleBatchFailureCode(context, taskId, resultCode, isFull, false, FamilyCloudCache.isMyOwnFamilyCloud());
    }

    /**
     * @param
     * @return
     * @Description: 处理批量接口调用失败的情况
     */
    public static void handleBatchFailureCode(Context context, String taskId, String resultCode, boolean isFull, boolean isSafeBox) {
        // Delegates to the full overload with isSpaceLow set to false.
        handleBatchFailureCode(context, taskId, resultCode, isFull, false, isSafeBox);
    }

    /**
     * Routes a failed batch task to the handler for its operation code, after the same no-network
     * check as the create-failure path.
     */
    public static void handleBatchFailureCode(Context context, String taskId, String resultCode, boolean isFull, boolean isSpaceLow, boolean isSafeBox) {
        if (!NetworkUtil.isNetWorkConnected(context)) {
            ToastUtil.show(context, context.getString(R.string.fasdk_tip_not_network), Toast.LENGTH_LONG);
            return;
        }
        // COPY and UPLOAD share handleCopyFailureCode and differ only in its isUploading flag.
        // EMPTY reuses the delete handler.
        int type = getType(context, taskId);
        switch (type) {
            case DELETE:
                handleDeleteFailureCode(context, taskId, resultCode);
                break;
            case COPY:
                handleCopyFailureCode(context, taskId, resultCode, isFull, isSpaceLow, false, isSafeBox);
                break;
            case UPLOAD:
                handleCopyFailureCode(context, taskId, resultCode, isFull, isSpaceLow, true, isSafeBox);
                break;
            case MOVE:
                handleMoveFailureCode(context, taskId, resultCode);
                break;
            case RESTORE: {
                handleRestoreFailureCode(context, taskId, resultCode);
                break;
            }
            case EMPTY: {
                handleDeleteFailureCode(context, taskId, resultCode);
                break;
            }
        }
    }

    public static void handleMoveFailureCode(Context context, String taskId, String resultCode) {
        // An empty code gets the fixed move failure toast. Otherwise move_failed is followed by
        // the reason from getErrorMsg; for example, "1" appends failed_reason_dest_no_exist.
        if (StringUtil.isEmpty(resultCode)) {
            ToastUtil.show(context, context.getString(R.string.move_Contents_failed), 1);
            return;
        }
        String msg = context.getString(R.string.move_failed);
        msg += getErrorMsg(context, taskId, resultCode);

        // Same dialog-or-toast choice as on the restore success path, keyed on whether the other
        // module's loading dialog is showing.
        boolean isShow = (Boolean) BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "isShowing");
        if (isShow) {
            DialogUtil.showSureDialog(context, "", msg, R.string.i_know, null).show();
        } else {
            ToastUtil.show(context, msg, Toast.LENGTH_LONG);
        }
    }

    public static void handleDeleteFailureCode(Context context, String taskId, String resultCode) {
        // An empty code gets a fixed short toast and skips getErrorMsg.
        if (StringUtil.isEmpty(resultCode)) {
            ToastUtil.show(context, context.getString(R.string.delete_Contents_failed), 1);
            return;
        }

        // For "6", the message becomes delete_failed followed by failed_reason_no_space; an
        // unknown code appends fail_and_retry.
        String msg = context.getString(R.string.delete_failed);
        msg += getErrorMsg(context, taskId, resultCode);

        boolean isShow = (Boolean) BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "isShowing");
        if (isShow) {
            DialogUtil.showSureDialog(context, "", msg, R.string.i_know, null).show();
        } else {
            ToastUtil.show(context, msg, Toast.LENGTH_LONG);
        }


    }

    /**
     * 还原失败错误码
     *
     * @param resultCode
     */
    private static void handleRestoreFailureCode(Context context, String taskId, String resultCode) {
        // Follows the same pattern as move and delete: a fixed toast for an empty code, otherwise
        // restore_failed plus the getErrorMsg reason, shown as a dialog or a toast.
        if (StringUtil.isEmpty(resultCode)) {
            ToastUtil.show(context, context.getString(R.string.restore_Contents_failed), 1);
            return;
        }
        String safeDialogMsg = context.getString(R.string.restore_failed);
        safeDialogMsg += getErrorMsg(context, taskId, resultCode);

        boolean isShow = (Boolean) BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "isShowing");
        if (isShow) {
            DialogUtil.showSureDialog(context, "", safeDialogMsg, R.string.i_know, null).show();
        } else {
            ToastUtil.show(context, safeDialogMsg, Toast.LENGTH_LONG);

        }
    }

    /**
     * 复制、上传单个失败错误码
     *
     * @param context
     * @param taskId
     * @param resultCode
     * @param isFull
     */
    public static void handleCopyFailureCode(Context context, String taskId, String resultCode, boolean isFull, boolean isSpaceLow, boolean isUploading, boolean isSafeBox) {
        // Throughout this method, when the context is one of the three listed activities or
        // isUploading is true, the "2"-suffixed string variants are used; other contexts get the
        // plain ones.
        if (StringUtil.isEmpty(resultCode)) {
            if (context instanceof SelectPhotoFromMCloudActivity || context instanceof DiskFileActivity || context instanceof DiskMusicActivity || isUploading) {
                ToastUtil.show(context, context.getString(R.string.copy_Contents_failed2), 1);
            } else {
                ToastUtil.show(context, context.getString(R.string.copy_Contents_failed), 1);
            }
            return;
        }
        // "2" selects the source no-exist text, while "1" and "1809011510" select the destination
        // no-exist text.
        if (resultCode.equals("2")) {
            if (context instanceof SelectPhotoFromMCloudActivity || context instanceof DiskFileActivity || context instanceof DiskMusicActivity || isUploading) {
                ToastUtil.show(context, context.getString(R.string.copy_contents_no_exist2), Toast.LENGTH_LONG);

            } else {
                ToastUtil.show(context, context.getString(R.string.copy_contents_no_exist), Toast.LENGTH_LONG);

            }
        } else if (resultCode.equals("1") || resultCode.equals("1809011510")) {
            if (context instanceof SelectPhotoFromMCloudActivity || context instanceof DiskFileActivity || context instanceof DiskMusicActivity || isUploading) {
                ToastUtil.show(context, context.getString(R.string.copy_contents_dest_no_exist2), Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(context, context.getString(R.string.copy_contents_dest_no_exist), Toast.LENGTH_LONG);

            }
        } else if (resultCode.equals("4")) {
            // "4" shows no toast; it starts a VipOperation benefit query with key RHR003 for the
            // listed contexts or uploads, and RHR004 otherwise.
            if (context instanceof SelectPhotoFromMCloudActivity || context instanceof DiskFileActivity || context instanceof DiskMusicActivity || isUploading) {
                new VipOperation("RHR003").queryAvailableBenefit(context);
            } else {
                new VipOperation("RHR004").queryAvailableBenefit(context);
            }
        } else if (resultCode.equals("6")) {

            // For "6" while the loading dialog is showing, the checks run in order. A full
            // safe-box task gets an RHR002 query; isSpaceLow opens the other module's space-low
            // dialog; the listed contexts get no_space4; an out-link copy also gets the space-low
            // dialog; anything else gets no_space3. Without the loading dialog, only the context
            // test applies, choosing no_space2 or no_space.
            boolean isShow = (Boolean) BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil", "isShowing");
            if (isShow) { //如果有在loading则特殊处理
                if (isFull && isSafeBox) {
                    new VipOperation("RHR002").queryAvailableBenefit(context);
                } else if (isSpaceLow) {
                    List<BaseObjectParameterBean> paramList = new ArrayList<>();
                    // The Context goes in as a BaseObjectParameterBean with Context.class as its
                    // declared type, the single argument for showCopyFileFailSpaceLowDialog.
                    paramList.add(new BaseObjectParameterBean(Context.class, context));
                    BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyFileErrorTip", "showCopyFileFailSpaceLowDialog", paramList);
                } else {
                    if (context instanceof SelectPhotoFromMCloudActivity || context instanceof DiskFileActivity || context instanceof DiskMusicActivity || isUploading) {
                        ToastUtil.show(context, context.getString(R.string.copy_Contents_fialed_no_space4), Toast.LENGTH_LONG);
                    } else {
                        // Reads the raw batch type, since the COPY code alone does not distinguish
                        // an out-link copy.
                        if (BatchOprTaskCache.getInstance(context).getType(taskId) == BATCH_OUT_LINK_TO_CLOUD_COPY) {
                            List<BaseObjectParameterBean> paramList = new ArrayList<>();
                            paramList.add(new BaseObjectParameterBean(Context.class, context));
                            BaseObjectUtil.callMethodInModule("com.chinamobile.mcloud.client.utils.CopyFileErrorTip", "showCopyFileFailSpaceLowDialog", paramList);
                        } else {
                            ToastUtil.show(context, context.getString(R.string.copy_Contents_fialed_no_space3), Toast.LENGTH_LONG);
                        }
                    }
                }
            } else {
                if (context instanceof SelectPhotoFromMCloudActivity || context instanceof DiskFileActivity || context instanceof DiskMusicActivity || isUploading) {
                    ToastUtil.show(context, context.getString(R.string.copy_Contents_fialed_no_space2), Toast.LENGTH_LONG);
                } else {
                    ToastUtil.show(context, context.getString(R.string.copy_Contents_fialed_no_space), Toast.LENGTH_LONG);
                }
            }
        } else if (resultCode.equals("1809012303") || resultCode.equals("1809011501")) {
            // Unlike the other branches, this one tests SelectPhotoFromMCloudActivity separately.
            // That context gets dest_no_exist2, while DiskFileActivity, DiskMusicActivity or
            // uploads get no_exist2.
            if (context instanceof DiskFileActivity || context instanceof DiskMusicActivity || isUploading) {
                ToastUtil.show(context, context.getString(R.string.copy_contents_no_exist2), Toast.LENGTH_LONG);

            } else if (context instanceof SelectPhotoFromMCloudActivity) {
                ToastUtil.show(context, context.getString(R.string.copy_contents_dest_no_exist2), Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(context, context.getString(R.string.copy_contents_no_exist), Toast.LENGTH_LONG);

            }
        } else if (resultCode.equals("1809112500")) {
            ToastUtil.show(context, context.getString(R.string.server_error), Toast.LENGTH_LONG);
        } else if (resultCode.equals("208000516")) {
            // The codes 208000516 and 208000515 both end in an RHR005 benefit query; 200000411 and
            // the three codes after it use RHR004.
            new VipOperation("RHR005").queryAvailableBenefit(context);
        } else if (resultCode.equals("208000515")) {
            new VipOperation("RHR005").queryAvailableBenefit(context);
        } else if (resultCode.equals("200000411")) {
            new VipOperation("RHR004").queryAvailableBenefit(context);
        } else if (resultCode.equals("1809011613") || resultCode.equals("1809011805") || resultCode.equals("1809011615")) {
            new VipOperation("RHR004").queryAvailableBenefit(context);
        } else {
            // Any unmatched code shows the generic copy failure text, plain or "2"-suffixed by the
            // same context test.
            if (context instanceof SelectPhotoFromMCloudActivity || context instanceof DiskFileActivity || context instanceof DiskMusicActivity || isUploading) {
                ToastUtil.show(context, context.getString(R.string.copy_Contents_failed2), Toast.LENGTH_LONG);
            } else {
                ToastUtil.show(context, context.getString(R.string.copy_Contents_failed), Toast.LENGTH_LONG);
            }
        }
    }

    /**
     * Maps a resultCode to the reason text appended by the move, delete and restore handlers;
     * taskId is not consulted. A switch on a null String throws NullPointerException, and those
     * handlers return early on an empty code before calling. Unknown codes get fail_and_retry.
     */
    public static String getErrorMsg(Context context, String taskId, String resultCode) {
        String errorMsg = "";
        switch (resultCode) {
            case "1809012303":
                errorMsg = context.getResources().getString(R.string.fasdk_family_had_delete);
                break;
            case "1":
                errorMsg = context.getString(R.string.failed_reason_dest_no_exist);
                break;
            case "2":
                errorMsg = context.getString(R.string.failed_reason_file_no_exist);
                break;
            case "4":
                errorMsg = context.getString(R.string.failed_reason_single_over_limit);
                break;
            case "1809011501":
                errorMsg = context.getResources().getString(R.string.fasdk_delete_two);
                break;
            case "6":
                errorMsg = context.getString(R.string.failed_reason_no_space);
                break;
            case "7":
                errorMsg = context.getString(R.string.failed_reason_over_dir_limit);
                break;
            case "8":
                errorMsg = context.getString(R.string.failed_reason_over_system_limit);
                break;
            case "9":
                errorMsg = context.getString(R.string.failed_reason_over_day_limit);
                break;
            case "1809010116":
                // This is the only case that uses an inline literal instead of a string resource.
                errorMsg = "此家庭不存在";
                break;
            default:
                errorMsg = context.getString(R.string.fail_and_retry);
                break;
        }
        return errorMsg;

    }
}

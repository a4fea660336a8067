/*
 * Contract for acting on cloud media from an Activity: moving through a media list, deleting,
 * copying, sharing, downloading, safe-box deletion, showing dialogs and reading network state.
 * Operations report their outcome through CallBack.onOpResult with one of its status codes and an
 * optional result object. Confirmation dialogs report the user's choice through
 * ConfirmDialogCallBack.
 */
package com.chinamobile.mcloud.client.logic.store.media;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.ui.store.bottombar.FileMoveProgressDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.DeleteShareAction;

public interface ICloudMediaOperator {
    String STATE = "state";
    String TAG = "tag";
    int FILEMANAGER_DISPLAY = 0;
    int RECEIVERSHARE_DISPLAY = 1;

    void showPopMenu(Activity activity, View view, CloudMedia mediaInfo, CallBack callBack);

    void getMediaList(Activity activity, CallBack callBack);

    void getCurrentMedia(Activity activity, CallBack callBack);

    void getNextMedia(Activity activity, CallBack callBack);

    void getPrevMedia(Activity activity, CallBack callBack);

    boolean delete(Activity activity, CloudMedia cloudMedia, CallBack callBack);

    boolean copy(Activity activity, CloudMedia mediaInfo, CallBack callBack);

    boolean share(Activity activity, CloudMedia mediaInfo, CallBack callBack);

    /**
     * Takes two separate callbacks, the operator's CallBack and DeleteShareAction.Callback, along
     * with the share logic to use.
     */
    boolean delShare(Activity activity, CloudFileInfoModel fileInfoModel, CallBack callBack, DeleteShareAction.Callback callback, IShareLogic iShareLogic);

    void deleteFromSafeBox(Activity activity, CloudFileInfoModel fileInfoModel, CallBack callBack);

    boolean cancelShare(Activity activity, CloudFileInfoModel fileInfoModel, CallBack callBack, IShareLogic iShareLogic);

    void showSafeBoxDeleteDialog(Activity activity, CloudMedia mediaInfo, CallBack callBack);

    void cancelDownload();

    void dismissDialog();

    void dismissDeleteProgressDialog(Activity activity);


    ProgressDialog showProgressDialog(Activity activity, String title, boolean showCancel);

    FileMoveProgressDialog showSafeBoxDeleteProgressDialog(Activity activity, String title);

    void updateDeleteProgressDialog(Activity activity);

    Dialog showConfirmDialog(Activity activity, String title, String message, ConfirmDialogCallBack callBack);

    /**
     * Same as the shorter overload but with caller-supplied button labels.
     */
    Dialog showConfirmDialog(Activity activity, String title, String message, String submitBtnText, String cancelBtnText, ConfirmDialogCallBack callBack);

    void download(Activity activity, CloudMedia mediaInfo, CallBack callBack, boolean isDownload3g);

    String getAuthorization();

    boolean isDownloaded(CloudMedia cloudMedia);

    boolean getNetworkState();

    int getNetworkTag();

    /**
     * Status codes run 0 to 11 but are not declared in numeric order; SHARE_GOURP (7) sits after
     * IN_TRANSCODING (9), so a new code must be checked against all of them.
     */
    interface CallBack {
        int OP_SUCCESS=0;
        int OP_FAIL=1;
        int OP_FIRST=2;
        int OP_LAST=3;
        int OP_MEDIA_LOST=4;
        int OP_MEDIA_DECODE_FAILED=5;

        /**
         * 因为网络变化无法进行操作
         */
        int OP_NET_INVALID=6;

        /**
         * 无文件夹或者文件夹内无图片的状态
         */
        int NO_FILE=8;
        /**
         * 转码中
         */
        int IN_TRANSCODING=9;
        /**
         * 分享时传入的类型参数异常
         */
        int SHARE_GOURP=7;
        /**
         * 断点续传 task状态错误
         */
        int ILLEGAL_TRANFER_STATE=10;
        /**
         * Interface fields are implicitly public static final, so these two behave exactly like
         * the other codes despite the explicit modifiers.
         */
        static final int OP_GETCONTENTINFO_9149=9149;
        static final int OP_GETCONTENTINFO_200000409=200000409;

        /**
         * 分享组内文件失效
         */
        int GROUP_FILE_INVALID=11;
        /**
         * 操作回调接口
         * @param status 操作最终状态值
         * @param commend 描述当前操作的字符
         * @param o 完成操作后返回的数据对象
         */
        void onOpResult(int status, String commend, Object o);
    }

    /**
     * Exactly one of submit or cancel is meant to match the button the user chose.
     */
    interface ConfirmDialogCallBack {
        void submit();
        void cancel();
    }


   void onAuthorization(Context context, String authorization, int code);

    String NET_CHANGE_PLAYER = "net.change.player";
    /**
     * The NET_STATUS_TYPE values are ordered from -1 (disconnected) to 2 (Wi-Fi).
     */
    public static final int NET_STATUS_TYPE_DISCONNECTED = -1;
    public static final int NET_STATUS_TYPE_2G = 0;
    public static final int NET_STATUS_TYPE_3G = 1;
    public static final int NET_STATUS_TYPE_WIFI = 2;
}

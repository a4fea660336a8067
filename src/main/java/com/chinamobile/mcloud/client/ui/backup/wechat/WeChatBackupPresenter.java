/*
 * Drives the WeChat backup screen: it receives state messages and maps each one to a method of the
 * WeChatBackupActivity returned by getV(), and it starts the local-file scan that leads to a
 * backup run. scanWeChatFile sets the shared WeChatBackupStatusManager to SCANNING_FILE and posts
 * a message that this same handler turns into showScanningProgress. When loading finishes, an
 * empty result sets BACKUP_TASK_STOP and posts the message logged as FILE_COUNT_IS_NULL; otherwise
 * the files are typed and WeChatBackupManager is started. init must run before
 * createDefaultWechatBackupDir or lunchMiniProgram, since it fills mFileManagerLogic and
 * mCurPhoneNumber.
 */
package com.chinamobile.mcloud.client.ui.backup.wechat;

import android.content.Context;
import android.content.Intent;
import android.os.Message;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.wechat.WeChatBackupManager;
import com.chinamobile.mcloud.client.logic.wechat.WechatLocalFileFilterUtils;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.List;

import org.apache.commons.lang.text.StrBuilder;

public class WeChatBackupPresenter<V extends WeChatBackupActivity> extends BasePresenter<V> {

    private final String TAG = "WeChatBackupPresenter";

    /**
     * Set from a message whose obj is a CloudFileInfoModel and then opened in the file manager.
     */
    protected CloudFileInfoModel wechatFolder;
    private final int manualRename = 2;
    private String mCurPhoneNumber;
    private IFileManagerLogic mFileManagerLogic;

    /**
     * Passes the folder name from the wechat_backup_defalut_folder_name string, the fixed id
     * literal, manualRename and mCurPhoneNumber to mkdirNDCatalog; nothing is returned here, so
     * any result must come back some other way.
     */
    public void createDefaultWechatBackupDir() {
        String defaultWechatFolderName = ((WeChatBackupActivity)getV()).getString(R.string.wechat_backup_defalut_folder_name);
        mFileManagerLogic.mkdirNDCatalog(
                (Context) getV(),
                "00019700101000000001",
                defaultWechatFolderName,
                manualRename,
                0,
                mCurPhoneNumber,
                null,
                null);
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // The base class sees each message first; the cases below only update the view or open a
        // folder.
        super.handleStateMessage(msg);
        switch (msg.what) {
            case 1224736768:
                LogUtil.i(TAG, "WECHAT_BACKUP_START...............");
                ((WeChatBackupActivity)getV()).showBackupProgress();
                ((WeChatBackupActivity)getV()).setPhotoBackedUpStatus();
                break;
            case 1224736769:
                LogUtil.i(TAG,"WECHAT_BACKUP_PROGRESS:"+msg.arg1);
                ((WeChatBackupActivity)getV()).updateBackupProgressTip();
                break;
            case 1224736775:
                LogUtil.i(TAG, "WECHAT_BACKUP_STOPPING..................");
                ((WeChatBackupActivity)getV()).showBackupStopping();
                break;
            case 1224736776:
                LogUtil.i(TAG, "WECHAT_BACKUP_STOPPED..................");
                ((WeChatBackupActivity)getV()).showDefault();
                break;
            case 1224736770:
                LogUtil.i(TAG, "WECHAT_BACKUP_PAUSE..............");
                // The pause text comes from the shared status manager, not from the message, so it
                // must be set there before this message is sent.
                String pauseInfo = WeChatBackupStatusManager.getInstance().getBackupPauseInfo();
                ((WeChatBackupActivity)getV()).showBackupException(pauseInfo);
                break;
            case 1224736771:
                LogUtil.i(TAG,"WECHAT_BACKUP_SUCCESS..................");
                // Like the pause case, the success text is read from the status manager rather
                // than from the message.
                String succeedInfo = WeChatBackupStatusManager.getInstance().getBackupSucceedInfo();
                ((WeChatBackupActivity)getV()).showBackupSucceed(succeedInfo);
                break;
            case 1224736773:
                LogUtil.i(TAG,"WECHAT_BACKUP_FILE_COUNT_IS_NULL...............");
                ((WeChatBackupActivity)getV()).showUnBackupTaskRun();
                break;
            case 1224736772:
                LogUtil.i(TAG,"WECHAT_BACKUP_TYPE_HAS_CHANGE...........");
                // A type change refreshes the tip only while a backup is running; in any other
                // state the message is only logged.
                if (WeChatBackupStatusManager.getInstance()
                        .getBackupStatus() == WeChatBackupStatusManager.BACK_UP_TASK_RUNNING) {
                    ((WeChatBackupActivity)getV()).updateBackupProgressTip();
                }
                break;
            case 1224736777:
                ((WeChatBackupActivity)getV()).showScanningProgress();
                break;
            case 1224736774:
                ((WeChatBackupActivity)getV()).showBackupException("备份失败，请稍后重新尝试");
                break;

            case 318767107:
                ((WeChatBackupActivity)getV()).dissmissLoadingDialog();
                // msg.obj must be a CloudFileInfoModel or the cast throws; the folder is kept in
                // wechatFolder and then opened.
                wechatFolder = (CloudFileInfoModel)msg.obj;
                handleWeChatBackupPath(wechatFolder);

                break;
            case 318767108:
            // These codes share one path: the loading dialog is closed and FileManager.doToastTips
            // picks the message from msg.what.
            case 318767139:
            case 318767150:
            case 318767176:
                ((WeChatBackupActivity)getV()).dissmissLoadingDialog();
                FileManager.doToastTips(msg.what);
                break;
            default:
                LogUtil.i(TAG, "handleStateMessage default..................");
                break;
        }
    }

    public void handleWeChatBackupPath(CloudFileInfoModel wechatFolder) {
        // Returns without opening anything when no view is attached.
        if (getV() == null)
            return;
        Intent intent = new Intent((Context)getV(), AllFileManagerActivity.class);
        intent.putExtra("intent_bean", wechatFolder);
        // The folder opens in AllFileManagerActivity with the upload menu hidden.
        intent.putExtra("intent_is_show_upload_menu", false);
        ((WeChatBackupActivity)getV()).startActivity(intent);
    }

    @Override
    protected boolean needHandlerDispatcher() {
        return true;
    }

    @Override
    public void init() {
        super.init();
        mFileManagerLogic = (IFileManagerLogic)getLogicByInterfaceClass(IFileManagerLogic.class);
        // The number is read once here, so a later account change is not seen until init runs
        // again.
        mCurPhoneNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
    }

    public void lunchMiniProgram(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(CCloudApplication.getContext(), "YOUR_WECHAT_APP_ID");
        // Each check shows a toast and returns, so no request is sent when WeChat is missing or
        // reports a supported API below the value compared here.
        if (!api.isWXAppInstalled()) {
            //提醒用户没有安装微信
            ToastUtil.showDefaultToast(context, "未安装微信");
            return;
        }

        if (api.getWXAppSupportAPI() < 0x25000001) {
            //微信版本过低
            ToastUtil.showDefaultToast(context, "微信版本过低");
            LogUtil.e(TAG,"!api.isWXAppSupportAPI()");
            return;
        }
        StrBuilder sb = new StrBuilder();
        // The path carries the account number and user token as query values for the mini program
        // page.
        sb.append("/pages/wechat_backup/main?type=wechatBackup&account=");
        sb.append(mCurPhoneNumber);
        sb.append("&token=");
        sb.append(McsConfig.get("user_token"));

        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = "YOUR_MINI_PROGRAM_ORIGINAL_ID";//原始id
        req.path = sb.toString();                  //拉起小程序页面的可带参路径
        // Opens the released version of the mini program.
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;// 可选打开的小程序版本
        api.sendReq(req);
    }

    public void scanWeChatFile() {
        // Status is set before the message is posted, so code that reads the status manager while
        // handling it sees SCANNING_FILE.
        WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.SCANNING_FILE);
        MessageCenter.getInstance().sendEmptyMessage(1224736777);
        WechatLocalFileFilterUtils.loadLocalFiles(
                (Context) getV(),
                WechatLocalFileFilterUtils.path,
                WechatLocalFileFilterUtils.path2,
                new WechatLocalFileFilterUtils.LoadFileTaskCallBack() {
                    @Override
                    public void finish(String key, List<FileNode> files) {
                        // A null or empty list ends the run here: status goes to BACKUP_TASK_STOP,
                        // and the posted message makes the handler call showUnBackupTaskRun.
                        if(files == null || files.size() ==0){
                            WeChatBackupStatusManager.getInstance().setBackupStatus(WeChatBackupStatusManager.BACKUP_TASK_STOP);
                            MessageCenter.getInstance().sendEmptyMessage(1224736773);
                            return;
                        }
                        WechatLocalFileFilterUtils.setTypeToWeChatFile(files);
                        //开启微信备份任务
                        WeChatBackupManager.getInstance().start();
                    }
                }
        );
    }
}

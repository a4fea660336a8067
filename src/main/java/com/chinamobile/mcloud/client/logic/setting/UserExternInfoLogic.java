/*
 * Sends changes to the signed-in user's cloud profile: the avatar, the nickname, SMS notification
 * flags and login protection flags. Each request method first checks the network; when offline it
 * shows a toast and returns without calling any callback or sending any broadcast. An avatar
 * change takes two steps. upLoadAvater starts a PutFile transfer whose events arrive in mCallBack,
 * and a successful upload passes the new file id to setAvater, which registers it through
 * UserApi.setUserExt. Avatar results reach the UI only as LocalBroadcastManager intents, while the
 * other requests report through the caller's McloudCallback.
 */
package com.chinamobile.mcloud.client.logic.setting;

import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.logic.UserApi;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.iuser.SetUserExternInfoReq;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.PutFile;

import java.io.File;

/**
 * <p>Title:UserExternInfoLogic</p>
 * <p>Description: 修改头像-逻辑层类</p>
 */
public class UserExternInfoLogic extends BaseLogic implements
    IUserExternInfoLogic {

  /**
   * Intent actions of the local broadcasts about portrait and nickname updates; receivers match on
   * these exact strings.
   */
  public static final String UPLOAD_PORTRAIT_SUCCESS = "upload_portrait_success";
  public static final String UPLOAD_PORTRAIT_FAIL = "upload_portrait_fail";
  public static final String UPDATE_NICKNAME_SUCCESS = "update_nickname_success";
  public static final String UPDATE_NICKNAME_FAIL = "update_nickname_fail";
  public static final String UPLOAD_PORTRAIT_RETRY = "upload_portrait_retry";
  public static final String UPLOAD_PORTRAIT_UPPER_LIMIT = "upload_portrait_upper_limit";
  private static final String TAG = "UserExternInfoLogic";
  /**
   * Used for network checks, toasts, local config storage and the LocalBroadcastManager instance.
   */
  private Context mContext;

  /**
   * Latest upload started by upLoadAvater, replaced on each call; mCallBack reads its
   * result.mcsCode when an error event arrives.
   */
  private PutFile mCloudUploadOperation;
  //修改个人网页登陆保护
  private final String WEB_PROTECTION = "web_protection";
  //修改账号密码登陆保护
  private final String PWD_PROTECTION = "login_protection";
  //修改异地正常登陆保护
  private final String OFFSITE_PROTECTION = "offsite_protection";
  //修改群文件提醒设置
  private final String GROUP_NOTIFY = "groupNotify";
  //修改账号密码异地保护
  private final String SAFETY_NOTIFY = "safetyNotify";
  //修改异地登陆异地保护
  private final String REMOTE_NOTIFY = "remoteNotify";

  /**
   * Only stores the context; nothing is loaded or registered here.
   */
  public UserExternInfoLogic(final Context context) {
    mContext = context;

  }

  /**
   * 头像id为空时删除存储的头像信息
   *
   * @param avaterId 头像id
   */
  private void clearAvaterInfo(String avaterId) {
    LogUtil.i(TAG, "clearAvaterInfo");
    // Only an empty or null id clears the cache: passing "" removes all three keys, while a real
    // id returns here and leaves them alone.
    if (!TextUtils.isEmpty(avaterId)) {
      return;
    }
    ConfigUtil.LocalConfigUtil.remove(mContext,
        "user_small_portraiturl_");
    ConfigUtil.LocalConfigUtil.remove(mContext,
        "user_big_portraiturl_");
    ConfigUtil.LocalConfigUtil.remove(mContext,
        "user_avater_content_id");

  }

  /**
   * 发送头像上传失败的广播
   */

  private void uploadFail() {
    // Carries no extras, so receivers learn only that the portrait change failed.
    Intent intent = new Intent();
    intent.setAction(UPLOAD_PORTRAIT_FAIL);
    LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
  }

  /**
   * Registers an uploaded file id as the account portrait and reports the outcome as a broadcast
   * rather than through a callback.
   */
  @Override public void setAvater(final String phoneNum, final String avaterId) {
    LogUtil.i(TAG, "setAvater");
    if (!NetworkUtil.checkNetwork(mContext)) {
      ToastUtil.showDefaultToast(mContext, R.string.wifi_not_conn);
      return;
    }
    SetUserExternInfoReq req = new SetUserExternInfoReq();
    req.account = phoneNum;
    req.portraitId = avaterId;
    req.syncFlag = 1;
    UserApi.setUserExt(req, new McloudCallback<SetUserExternInfoOutput>() {
      // A transport or server error ends in the same fail broadcast as a bad result code.
      @Override public void failure(McloudError error, Throwable container) {
        uploadFail();
      }

      @Override public void success(SetUserExternInfoOutput info) {
        // Runs before the result is checked, so the cache clearing for an empty id happens even
        // when the server rejects the request.
        clearAvaterInfo(avaterId);
        // Success needs all three of a non-null output, resultCode 0 and a non-null
        // setUserExternInfoRsp; anything else broadcasts a failure.
        if (info != null
            && info.resultCode == 0) {
          if (info.setUserExternInfoRsp != null) {
            ToastUtil.showDefaultToast(mContext, R.string.setting_account_avater_success);
            // The small portrait URL is saved before the success broadcast is sent, and the big
            // portrait URL after it.
            ConfigUtil.setUserPortrait(mContext, info.setUserExternInfoRsp.portraitUrl);
            Intent intent = new Intent();
            intent.setAction(UPLOAD_PORTRAIT_SUCCESS);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            ConfigUtil.LocalConfigUtil.putString(mContext,
                "user_big_portraiturl_",info.setUserExternInfoRsp.bigPortraitUrl);
          } else {
            uploadFail();
          }
        } else {
          uploadFail();
        }
      }
    });
  }

  /**
   * The action picks which SMS flag to send. An action matching no case sends a request carrying
   * only the account, and a null action throws NullPointerException at the switch.
   */
  @Override public void setIsSendLoginSMS(Integer flag, String action,
      McloudCallback<SetUserExternInfoOutput> callback) {
    LogUtil.i(TAG, "updateNickName");
    if (!NetworkUtil.checkNetwork(mContext)) {
      ToastUtil.showDefaultToast(mContext,
          R.string.select_album_network_not_work);
      return;
    }
    SetUserExternInfoReq req = new SetUserExternInfoReq();
    req.account = ConfigUtil.getPhoneNumber(mContext);
    switch (action){
      case GROUP_NOTIFY:
        req.isGroupUpdateMessSMS = flag;
        break;
      // The two login SMS flags are set as a pair. For example, SAFETY_NOTIFY with flag 1 sends
      // isSendLoginSMS=1 and isSendRemoteLoginSMS=0, and REMOTE_NOTIFY does the reverse.
      case SAFETY_NOTIFY:
        req.isSendLoginSMS = flag;
        req.isSendRemoteLoginSMS = 0;
        break;
      case REMOTE_NOTIFY:
        req.isSendRemoteLoginSMS = flag;
        req.isSendLoginSMS = 0;
        break;
    }

    UserApi.setUserExt(req, callback);
  }

  /**
   * Each call sets one of the three protection flags, chosen by the action; the other protection
   * fields stay unset in the request.
   */
  @Override public void setProtect(Integer flag, String action, McloudCallback<SetUserExternInfoOutput> callback) {
    LogUtil.i(TAG, "updateNickName");
    if (!NetworkUtil.checkNetwork(mContext)) {
      ToastUtil.showDefaultToast(mContext,
          R.string.select_album_network_not_work);
      return;
    }
    SetUserExternInfoReq req = new SetUserExternInfoReq();
    req.account = ConfigUtil.getPhoneNumber(mContext);

    switch (action){
      case WEB_PROTECTION:
        req.isWebLoginProtect = flag;
        break;
      case PWD_PROTECTION:
        req.isAccPassProtect = flag;
        break;
      case OFFSITE_PROTECTION:
        req.isOffSiteLoginProtect = flag;
        break;

    }
    UserApi.setUserExt(req, callback);
  }

  /**
   * 上传头像
   *
   * @param parentID parentID
   * @param file file
   */

  @Override public void upLoadAvater(String path, String parentID, File file) {

    if (!NetworkUtil.checkNetwork(mContext)) {
      ToastUtil.showDefaultToast(mContext, R.string.wifi_not_conn);
      return;
    }

    // parentID names the cloud folder that receives the file, and the local path is the file to
    // read.
    FileNode fileNode = new FileNode();
    fileNode.localPath = file.getPath();
    fileNode.parentID = parentID;
    /**云操作*/
    TransNode node = new TransNode();
    node.type = TransNode.Type.upload;
    node.localPath = file.getPath();
    node.file = fileNode;
    // OVER_WRITE is passed as the transfer's oper mode, and progress and result events go to
    // mCallBack.
    mCloudUploadOperation =
        new PutFile(file.getName(), mCallBack, node,
            TransNode.Oper.OVER_WRITE);
    mCloudUploadOperation.setUploadName(file.getName());
    mCloudUploadOperation.setEventID("IGNORE_EVENT");
    // Returns at once; the outcome arrives later through mCallBack's events.
    mCloudUploadOperation.exec();
  }
  @Override
  public void updateNickName(final String nickName,McloudCallback<SetUserExternInfoOutput> callback) {
    LogUtil.i(TAG, "updateNickName");
    if (!NetworkUtil.checkNetwork(mContext)) {
      ToastUtil.showDefaultToast(mContext,
          R.string.select_album_network_not_work);
      return;
    }
    SetUserExternInfoReq req = new SetUserExternInfoReq();
    req.account = ConfigUtil.getPhoneNumber(mContext);
    req.nickName = nickName;
    req.syncFlag = 1;
    UserApi.setUserExt(req, callback);
  }

  /**
   * Tells events apart by the event's toString value and reads only the first node. A null nodes
   * array is ignored.
   */
  private TransCallback mCallBack = new TransCallback() {

    @Override
    public int transCallback(Object arg0, McsOperation arg1, McsEvent event, McsParam mcsParam, TransNode[] nodes) {
      if (nodes != null){
        // An upload counts as done only when the event is "success" and the first node carries a
        // non-empty cloud file id.
        if (!TextUtils.isEmpty(nodes[0].file.id) && "success".equals(event.toString())){


          // The id is stored before setAvater runs, so it stays cached even if that request later
          // fails.
          ConfigUtil.LocalConfigUtil.putString(mContext, "user_avater_content_id",nodes[0].file.id);

          // The phone number comes from the local config key "phone_number", not from
          // ConfigUtil.getPhoneNumber as in the other requests.
          setAvater(ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number"),nodes[0].file.id);
        } else if ("error".equals(event.toString())) {

          // With code 9599 only the upper-limit broadcast is sent, not the general fail broadcast.
          if (mCloudUploadOperation != null && mCloudUploadOperation.result.mcsCode != null && "9599".equals(mCloudUploadOperation.result.mcsCode)){
            // 错误码9599：头像上传次数达到上限
            Intent intent = new Intent();
            intent.setAction(UPLOAD_PORTRAIT_UPPER_LIMIT);
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);
            return 0;
          }else {
            uploadFail();
          }
        } else if ("retry".equals(event.toString())) {

          // Retry events only notify listeners; no new upload is started here.
          Intent intent = new Intent();
          intent.setAction(UPLOAD_PORTRAIT_RETRY);
          LocalBroadcastManager.getInstance(mContext).sendBroadcast(intent);

        }
      }
      // Every event path returns 0.
      return 0;
    }
  };

}

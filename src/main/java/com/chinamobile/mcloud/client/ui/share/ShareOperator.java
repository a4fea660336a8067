/*
 * Runs the share flow for cloud files and for promotional activities: each showShareDialog
 * overload builds a share panel whose item listener picks a channel such as WeChat, QQ, Sina
 * Weibo, Tencent Weibo, SMS, another app, the family album, in-app contacts or the clipboard. For
 * files, most channels first request a share link through IOpenPictureLogic.getLink and name
 * mHandler as the reply target. mHandler sends successful replies to getLinkSuccess, which either
 * builds WeChat cards and mini-program images or shows a copy-link dialog whose button calls
 * share(). share() dispatches on an event code and reads state set earlier by the listeners:
 * acinfo, shareOtherType, sendFileInfoModel and isPrivateCheckBoxState. Activity shares skip the
 * link request and call share() or the platform helpers directly.
 */
package com.chinamobile.mcloud.client.ui.share;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.sys.DeviceInfoUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.fileshare.MiniShare.MiniHelper;
import com.chinamobile.mcloud.client.fileshare.MiniShare.MiniModel;
import com.chinamobile.mcloud.client.fileshare.MiniShare.MiniProgramOperator;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.logic.BaseLogicBuilder;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.basic.ShareConfirmDialog;
import com.chinamobile.mcloud.client.logic.basic.SimpleWarnDialog;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.mission.MissionLogic;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.share.ShareOperateUtils;
import com.chinamobile.mcloud.client.logic.store.IOpenPictureLogic;
import com.chinamobile.mcloud.client.migrate.tcp.utils.StreamUtils;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.share.shareLink.ShareDialog;
import com.chinamobile.mcloud.client.ui.store.ShareToNewFriendActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.BottomBarHelper;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ShareUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.tencentapi.ShareParams;
import com.chinamobile.mcloud.tencentapi.ShareToTencent;
import com.chinamobile.mcloud.wbapi.ShareToWBFriendInformation;
import com.chinamobile.mcloud.wxapi.ShareToWXFriendInformation;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;
import com.huawei.mcs.cloud.safebox.bean.GetACodeOutput;
import com.huawei.mcs.cloud.safebox.request.GetACode;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 分享对象, 这个类是用来管理分享的流程
 */
@NBSInstrumented
public class ShareOperator implements IShareOperator, IUiListener {
    /**
     * Sent as the payload of MessageCenter message 536871054 once a family-album share finishes,
     * so screens listening for that code can react.
     */
    private static final String CLOUD_SHARE_TO_FAMILY_ALBUM_SUCCESS = "cloud_share_to_family_album_success";
    private static final String TAG = "ShareOperator";
    /**
     * Explicit target activity for share(369098758) whenever shareOtherType is not
     * SHARE_OTHER_SMS. appChoice, showTencentWeibo and the Tencent Weibo listeners set it before
     * that call.
     */
    ActivityInfo acinfo;

    /**
     * Used for dialogs, toasts, resources and starting activities. Several paths cast it to
     * Activity, so callers are expected to pass an Activity.
     */
    Context context;

    String result;

    /**
     * Gate for appChoice, which requests a link only while this is 0. The SMS, other-app and
     * Tencent Weibo listeners set it to 0 right before calling appChoice. It is separate from the
     * shareType parameters that are forwarded to getLinkReq.
     */
    private int shareType;
    //shareType为0时，复制到发短信页面或者其他app来判断
    int shareOtherType = 0;

    //其他方式分享，发短信
    private static final int SHARE_OTHER_SMS = 1;
    //分享去腾讯微博
    private static final int SHARE_OTHER_TENCENT_WB = 0;

    //其他方式分享，第三方应用或者手机应用fragment，区分和腾讯微博
    private static final int SHARE_OTHER_OTHER = 2;

    /**
     * Main-looper handler handed to BottomBarHelperImpl. Unlike mHandler, it is bound to the main
     * thread whatever thread builds this object.
     */
    private Handler mainHandler;

    /**
     * Last ShareDialog created by showDialog or by the first two showShareDialog overloads.
     * getShareDialog returns it and dismissDialog acts on it. The third overload uses a local
     * panel that is not held here.
     */
    private ShareDialog dialog;

    /**
     * True while a panel opened by a showShareDialog overload is on screen; that panel's dismiss
     * listener resets it. While it is true, dismissDialog leaves the panel open.
     */
    private boolean isShowByMethodShowShareDialog = false;

    private List<ShareItemInfo> shareItems;

    //分享好友所选文件
    private CloudFileInfoModel sendFileInfoModel;
    /**
     * 是否是私有分享 true:私有分享    false:公有分享
     */
    private boolean isPrivateCheckBoxState;
    /**
     * 是否是公有分享 true:公有分享    false:私有分享
     */
    private boolean isPubilcCheckBoxState;

    /**
     * Reused across requests. showProgressDialog creates it once and afterwards only updates its
     * tip, so only one spinner is on screen at a time.
     */
    private MCloudProgressDialog progressDialog;
    /**
     * Fetched lazily in shareToFriends, and only when share counts must be requested.
     */
    private IShareLogic mShareLogic;
    private IOpenPictureLogic mOpenPictureLogic;
    private BaseLogicBuilder logicBuilder;
    private ILoginLogic mLoginLogic;

    /**
     * Caller-supplied hooks. Only the list-based showShareDialog stores them and the field may
     * stay null, so every use here checks for null first.
     */
    private IShareOperator.ShareCallBack shareCallBack;
    /**
     * Performs the clipboard, SMS and other-app sends behind share().
     */
    private ShareOperateUtils mShareOperateUtils;
    /**
     * Runs the family-album action started from shareToHeAlbum, and is told to stop when that
     * flow's loading dialog closes.
     */
    private BottomBarHelper bottomBarHelper;

    private static final int SHARE_WECHATCONTACTS_TYPE = 2; //微信好友
    private static final int SHARE_WECHATMOMENT_TYPE = 3; //微信朋友圈
    private static final int SHARE_SINAWEIBO_TYPE = 1; //新浪微博
    private static final int SHARE_TENCENTWEIBO_TYPE = 5;  //腾讯微博
    private static final int SHARE_QQFRIENDS_TYPE = 4; //qq好友
    private static final int SHARE_SMS_TYPE = 6; //短信

    /**
     * Scene values passed to the WeChat helper: 0 targets a chat and 1 the Moments timeline,
     * matching the WeChat SDK's session and timeline scene constants.
     */
    private static final int WXSceneSession = 0;
    private static final int WXSceneTimeline = 1;

    /**
     * Logic objects are looked up here once, so share methods can be called right after
     * construction.
     */
    public ShareOperator(Context context) {
        super();
        this.context = context;
        initLogic();
    }

    /**
     * Built with the no-argument Handler constructor, so it binds to the Looper of the thread that
     * constructs this ShareOperator, and that thread must have a Looper. It is the reply target
     * for getLink and getShareInfo. sendMessage and sendEmptyMessage also post here, so outside
     * code can inject the same codes.
     */
    private Handler mHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Routing is by message code alone; any code not listed is ignored and leaves the
            // spinner as it is.
            switch (msg.what) {
                case 369098753: {
                    getLinkSuccess(msg);
                    break;
                }
                // Each of these codes closes the spinner and hands the raw code to
                // getShareLinkFail, so the caller can tell the failures apart.
                case 369098754:
                case 369098759:
                case 369098760:
                case 369098761:
                case 369098767:
                case 536870999:
                    dismissProgressDialog();
                    if (shareCallBack != null) {
                        shareCallBack.getShareLinkFail(msg.what);
                    }
                    break;
                // Reply to the share-count request started in shareToFriends; it opens the friend
                // picker with the returned data.
                case 536870972:
                    getShareInfoSuccess(msg);
                    break;
                // After the toast, the message still goes to handleShareCoutMessage, the same hook
                // the success path calls, so the caller sees both outcomes.
                case 536870973:
                case 536870987:
                    dismissProgressDialog();
                    ToastUtil.showDefaultToast(context, context.getString(R.string.get_share_contacts_fail));
                    if (shareCallBack != null)
                        shareCallBack.handleShareCoutMessage(msg);
                    break;
                // Only a toast is shown; shareCallBack is not notified for this code.
                case 536871033: {
                    dismissProgressDialog();
                    ToastUtil.showDefaultToast(context, context.getString(R.string.share_friends_fail_file_not_exist));
                    break;
                }
                default:
                    break;

            }
        }
    };


    /**
     * Fires when a channel has been chosen, usually right after a request starts and before any
     * reply. It does not mean the share completed.
     */
    final void afterChoiceShare() {
        if (shareCallBack != null) {
            shareCallBack.afterChoiceShare();
        }
    }

    /**
     * app分享的点击事件，shareType为0时才去获取链接
     */
    private void appChoice(List<CloudFileInfoModel> selectList, ActivityInfo acinfo, int shareType) {
        // The field, not the parameter, gates the request, and callers zero the field first. The
        // request uses 369098758, the code share() handles by copying to the clipboard and then
        // sending by SMS or to acinfo. For that reason acinfo is stored here before the request.
        if (this.shareType == 0) {
            this.acinfo = acinfo;
            getLinkReq(selectList, 369098758, shareType);
        }
    }


    private void getLinkReq(List<CloudFileInfoModel> list, int mcsEvent, int shareType) {
        // With no network, only a toast is shown: no request is made, no spinner appears and no
        // message reaches mHandler.
        if (NetworkUtil.checkNetwork(context)) {
            // The two WeChat codes, the same ones getLinkSuccess sends to getBitmapForWXShare, get
            // the generic loading tip. Every other channel shows the fetching-link tip.
            if (mcsEvent == 369098763 || mcsEvent == 369098765) {
                showProgressDialog(context.getString(R.string.loading_tip));
            } else {
                showProgressDialog(context.getString(R.string.geting_share_link));
            }

            // The result arrives later on mHandler: code 369098753 leads to getLinkSuccess, and
            // the listed failure codes lead to getShareLinkFail.
            mOpenPictureLogic.getLink(list, mcsEvent, shareType, mHandler);
        } else {
            ToastUtil.showDefaultToast(context, context.getString(R.string.select_album_network_not_work));
        }
    }

    /**
     * Unpacks a link reply. msg.obj is the body text, the Bundle carries the link, WeChat text,
     * title, password, expiry and a MiniModel, and msg.arg1 selects the follow-up branch.
     */
    private void  getLinkSuccess(Message msg) {
        final String body = (String) msg.obj;
        Bundle data = msg.getData();
        final String wxbody = data.getString("wxLinkID");

        final String onlywx = data.getString("onlyWxLink");
        final String title = data.getString("wxtitle");
        final String linkId = data.getString("linkID");
        final String passwd = data.getString("passwd");
        final String expireTime = data.getString("expireTime");
        final MiniModel model = data.getParcelable("image");

        final int what = msg.arg1;
        String wxurl = "";
        // Text shown in the copy dialog. The extraction-code part is inserted only when passwd is
        // non-empty; for example, passwd "ab12" adds "提取码:ab12" after the link.
        if (TextUtils.isEmpty(passwd))
            wxurl = "链接:" + onlywx + "  复制内容打开和彩云手机APP，操作更方便哦";
        else
            wxurl = "链接:" + onlywx + "  提取码:" + passwd + "  复制内容打开和彩云手机APP，操作更方便哦";

        // The two WeChat codes keep the spinner up because getBitmapForWXShare may still load a
        // thumbnail or fetch a mini-program image; it dismisses the spinner itself.
        switch (what) {
            case 369098765:
            case 369098763: {
                getBitmapForWXShare(context, what, linkId, title, wxbody,  model, expireTime);
                break;
            }
            // Every other code shows a confirm dialog, and nothing is sent until its positive
            // button replays the reply fields into share() with arg1 as the type.
            default:
                dismissProgressDialog();
                final UpDownDialog upDownDialog = new UpDownDialog(context);
                upDownDialog.setTitle("链接分享");
                upDownDialog.setContent(wxurl);
                upDownDialog.setPositiveBtnContent("复制链接");
                upDownDialog.setPositiveOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // body becomes the summary and onlywx the target URL. The clipboard/SMS
                        // path (369098758) therefore sends body, the copy-link codes use onlywx
                        // with passwd, and the Sina Weibo code posts wxbody as description.
                        share(what, body, onlywx, title, wxbody, passwd,  model);
                        upDownDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                upDownDialog.setNegativeOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        // Cancelling only closes both dialogs; nothing is sent and no callback
                        // fires.
                        dismissProgressDialog();
                        upDownDialog.dismiss();
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });
                upDownDialog.show();
                break;
        }

    }

    /**
     * Regenerates the icon file through saveIcon on every call and returns its absolute path. The
     * path is fixed at the external storage root, so each call replaces the image written by the
     * previous one.
     */
    final String getLocalShareUrl(MiniModel model) {
        saveIcon(model);
        String file_url = Environment.getExternalStorageDirectory() + "/share_default_img.png";
        String icon_url = TextUtils.isEmpty(file_url) ? "" : file_url;
        File file = new File(icon_url);
        return file.getAbsolutePath();
    }

    /**
     * Fetches a mini-program code image for linkId, stacks a top picture above it and sends the
     * merged bitmap as a WeChat page to the given scene. It reads model.bitmap, so for types 1 and
     * 3 getBitmapForWXShare must fill that field before calling.
     */
    private void getMiniProgram(final int scence, final String linkId, final MiniModel model, final String expireTime) {
        BaseFileOperation.BaseFileCallBack callBack = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object obj) {
                dismissProgressDialog();
                ToastUtil.showDefaultToast(context, context.getString(R.string.get_small_program_error));
            }

            @Override
            public void onSuccess(Object obj) {
                // A result that is not a GetACode sends nothing, but the spinner is still closed
                // at the end of onSuccess.
                if (obj instanceof GetACode) {
                    GetACode result = (GetACode) obj;
                    GetACodeOutput output = result.output;
                    if (output.bitmap != null) {
                        Bitmap bitmap = null;
                        // Types 1 and 3 reuse the thumbnail already loaded into model.bitmap. Only
                        // type 3 gets the play-icon overlay; type 1 passes null for it.
                        if (model.type == 3 || model.type == 1){
                            Bitmap bitmap_play = null;
                            if (model.type == 3){
                                bitmap_play =  NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.video_cardplay_icon);
                            }
                            bitmap =MiniHelper.drawTopBitmap(context, model.bitmap,bitmap_play,false );

                        }
                        else {
                            // Other types use a bundled icon: a single folder, a single type 2
                            // item, a single file chosen by name and type, or one multi-file icon
                            // when count is above 1. Each decoded temp is recycled right after
                            // drawTopBitmap returns.
                            if (model.count == 1) {
                                int resId = 0;
                                if (model.isFolder) {
                                    resId = R.drawable.share_wechat_folder;
                                } else if (model.type == 2) {
                                    resId = R.drawable.share_wechat_common;
                                } else {
                                    resId = FileUtil.getShareWechat96IconFromPath(model.name, model.type);
                                }
                                Bitmap temp = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), resId);
                                bitmap = MiniHelper.drawTopBitmap(context, temp, null, true);
                                temp.recycle();
                            } else {
                                Bitmap temp = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.share_wechat_multiple_file);
                                bitmap = MiniHelper.drawTopBitmap(context, temp, null, true);
                                temp.recycle();
                            }
                        }
                        // The top picture goes above the code image, labelled with model.name and
                        // expireTime; the result is sent with an empty title and description.
                        Bitmap temp = MiniHelper.mergeBitmap_TB(bitmap, result.output.bitmap, model.name, expireTime);
                        ShareToWXFriendInformation.instance(context).sendWxWebPageNew(scence, linkId, "", "", temp,true);
                    } else {
                        String errorCode = output.code;
                        // Two server codes get their own toasts. Any other code, including null,
                        // falls to the generic error toast.
                        if ("45009".equals(errorCode)) {//调用过于频繁
                            ToastUtil.showDefaultToast(context, context.getString(R.string.too_frequent_calls));
                        } else if ("41030".equals(errorCode)) {
                            ToastUtil.showDefaultToast(context, context.getString(R.string.small_program_not_exist));
                        } else {
                            ToastUtil.showDefaultToast(context, context.getString(R.string.get_small_program_error));
                        }
                    }
                }
                // Runs for every onSuccess outcome, so the spinner from getLinkReq closes whether
                // or not a card was sent.
                dismissProgressDialog();
            }

            @Override
            public void onWeakNetError(Object obj) {
                dismissProgressDialog();
                ToastUtil.showDefaultToast(context, context.getString(R.string.get_small_program_error));
            }
        };


        MiniProgramOperator mOperator = new MiniProgramOperator(context, callBack);
        mOperator.getMiniProgramQRCodeWithCSBO(5, linkId);
    }

    /**
     * Builds the confirm dialog used by showDialog(DialogCallback) but does not show it. The
     * public-link option is visible only when ConfigUtil.getWhiteVip returns true.
     */
    private ShareConfirmDialog getShareConfirmDialog(ShareConfirmDialog.DialogCallback callback) {

        ShareConfirmDialog dialog = new ShareConfirmDialog(context, R.style.dialog);
        dialog.setTitle(context.getString(R.string.encrypt_link_title));
        dialog.setTitleColor(context.getResources().getColor(R.color.copy_link_dialog_title_color));
        dialog.setContentColor(context.getResources().getColor(R.color.copy_link_dialog_content_color));
        dialog.setLeftBtnTextColor(context.getResources().getColor(R.color.album_title_color));
        dialog.setRightBtnTextColor(context.getResources().getColor(R.color.album_title_color));
        dialog.setLeftBtn(context.getString(R.string.encrypt_link_cacel));
        dialog.setRigthBtn(context.getString(R.string.copy_link));
        dialog.setDividerVisible(false);
        if (ConfigUtil.getWhiteVip(context))
            dialog.setPublicLinkVisible(true);
        else
            dialog.setPublicLinkVisible(false);

        dialog.setCallback(callback);
        return dialog;
    }

    /**
     * The values go into PassValueUtil before startActivity so that ShareToNewFriendActivity can
     * read the file and the returned count.
     */
    private void getShareInfoSuccess(Message msg) {
        dismissProgressDialog();
        Intent intent = new Intent(context, ShareToNewFriendActivity.class);
        // sendFileInfoModel must already hold the file; shareToMcloudContacts sets it before
        // shareToFriends starts the request.
        PassValueUtil.putValue("share_file",
                sendFileInfoModel);
        PassValueUtil.putValue("haveSharedCount", msg.obj);//分享信息
        context.startActivity(intent);
        if (shareCallBack != null) {
            shareCallBack.afterChoiceShare();
            shareCallBack.handleShareCoutMessage(msg);
        }
    }

    /**
     * Hand-built ActivityInfo naming the Tencent Weibo package and entry class. It is stored in
     * acinfo so that share(369098758) sends the text straight to that app.
     */
    final ActivityInfo getTencentWeiboActivityInfo() {
        ActivityInfo actInfo = new ActivityInfo();
        actInfo.packageName = "com.tencent.WBlog";
        actInfo.name = "com.tencent.WBlog.intentproxy.TencentWeiboIntent";
        return actInfo;
    }

    /**
     * Returns an empty string when no number is stored.
     */
    private String getUserNumber() {
        return ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
    }

    /**
     * Opens a poster web page for the first selected file only. The server base URL depends on
     * EnvManager.marketCurrentEnv.
     */
    private void handlerShareToHouse(final List<CloudFileInfoModel> shares) {
        // test 环境与其他环境不同
        String baseUrl = Constant.MarketingServer.Testing == EnvManager.marketCurrentEnv ? "http://wap1.share-portal.example" : "https://share-portal.example:7071";

        CloudFileInfoModel fileInfoModel = shares.get(0);
        Map<String, String> extraParam = new HashMap<>();
        extraParam.put("account", ConfigUtil.getPhoneNumber(BaseApplication.getInstance()));
        try {
            // The thumbnail URL and token are URL-encoded twice; for example, "/" becomes "%2F"
            // and then "%252F". If encoding throws, the remaining parameters are skipped and the
            // page still opens.
            extraParam.put("url", URLEncoder.encode(URLEncoder.encode(fileInfoModel.getBigThumbnailURL(), "UTF-8"), "UTF-8"));
            extraParam.put("token", URLEncoder.encode(URLEncoder.encode(McsConfig.get("user_token"), "UTF-8"), "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String url = baseUrl + "/portal/sharer/makePoster.jsp";
        String url2=ShareUtil.getAppendUrl(url, extraParam);
        // The builder asks for lock-screen handling and an SSO token when opening the page.
        WebEntry.newBuilder().url(url2).needShowLockScreen(true).needSsoToken(true).build().go(context);
    }

    /**
     * 初始化当前页面所需要的逻辑对象
     */
    private void initLogic() {
        mainHandler = new Handler(Looper.getMainLooper());

        mShareOperateUtils = new ShareOperateUtils(context);

        // Logic objects come from the shared LogicBuilder and are looked up by interface.
        logicBuilder = LogicBuilder.getInstance(context);
        mOpenPictureLogic = (IOpenPictureLogic) logicBuilder.getLogicByInterfaceClass(IOpenPictureLogic.class);
        mLoginLogic = (ILoginLogic) logicBuilder.getLogicByInterfaceClass(ILoginLogic.class);

        bottomBarHelper = new BottomBarHelperImpl(context, mainHandler);

        mMissionLogic = new MissionLogic(context);
    }

    private boolean isWechatInstalled() {
        return ShareToWXFriendInformation.instance(context).isWXAppInstalled();
    }

    /**
     * Finishes a record with the default fields plus a "Type: ..." note; showCopyLinkDialog passes
     * "1" or "0".
     */
    private void recordCopyLinkPackage(String packageName, String type) {
        RecordPackage rp = RecordPackageUtils.getInstance().get(packageName);
        rp.builder()
                .setDefault(context)
                .setOther("Type: " + type);
        rp.finish(true);
    }

    /**
     * Like recordCopyLinkPackage, but the note carries the file's ID, name and content type. The
     * SMS and other-app items pass the first selected file.
     */
    private void recordPackage(String packageName, CloudFileInfoModel fileInfoModel) {
        RecordPackage rp = RecordPackageUtils.getInstance().get(packageName);
        rp.builder()
                .setDefault(context)
                .setOther("objectID: " + fileInfoModel.getFileID()
                        + " contentName: " + fileInfoModel.getName()
                        + " contentType: " + fileInfoModel.getContentType());
        rp.finish(true);
    }

    /**
     * Writes share_default_img.png at the external storage root as a PNG on a white background.
     * The picture is chosen from model; a null model gives the app icon.
     */
    private void saveIcon(MiniModel model) {
        Bitmap bitmap = null;
        int resId = 0;
        if (null != model) {
            // The order of checks matters: a single folder is matched before any type check, so
            // its type is ignored. A selection of several folders falls through to the type
            // checks.
            if (model.isFolder && 1 == model.count)
                resId = R.drawable.folder_card_img;
            else if (0 == model.type)
                resId = R.drawable.many_files_card_img;
            else if (2 == model.type) {
                resId = R.drawable.music_thumbnail;
            } else if (3 == model.type) {
                resId = R.drawable.share_wechat_video;
            } else {
                resId = FileUtil.get96IconFromPath(model.name, model.type);
            }
        } else
            resId = R.drawable.icon;

        // Painting the white rectangle first and the icon on top turns transparent pixels white in
        // the saved image.
        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), resId);
        if (null != bitmap) {
            Paint paint = new Paint();
            paint.setColor(Color.WHITE);
            Bitmap ret = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
            Canvas canvas = new Canvas(ret);
            canvas.drawRect(0, 0, bitmap.getWidth(), bitmap.getHeight(), paint);
            canvas.drawBitmap(bitmap, 0, 0, paint);
            bitmap = ret;
        }
        // Any old file is deleted and recreated, so the newest icon replaces the previous one
        // under the same name.
        File file = new File(Environment.getExternalStorageDirectory(), "/share_default_img.png");
        if (file.exists())
            file.delete();
        FileOutputStream fOut = null;
        try {
            file.createNewFile();
            fOut = new FileOutputStream(file);
            // PNG is lossless, so the quality argument of 100 has no effect for this format.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.flush();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // The stream is closed in finally, even when createNewFile or compress throws.
            StreamUtils.closeStream(fOut);
        }
    }

    /**
     * 分享信息
     *
     * @param type          分享方式
     * @param summary       分享短信内容
     * @param target_url    分享链接点击地址
     * @param title         分享标题
     * @param description   分享内容
     * @param passwd        提取码
     */
    private void share(int type, String summary, String target_url, String title, String description, String passwd, MiniModel model) {
        // Dispatches on the event code, and codes not listed do nothing. Some branches depend on
        // state set earlier: acinfo and shareOtherType for 369098758, isPrivateCheckBoxState for
        // the copy-link codes, and sendFileInfoModel for QQ.
        ShareToWXFriendInformation mShare = null;
        switch (type) {
            case 369098757:
                mShareOperateUtils.sendToOther(summary);
                break;
            // The text is copied to the clipboard first. It is then sent by SMS when
            // shareOtherType is SHARE_OTHER_SMS, and otherwise to acinfo (Tencent Weibo or another
            // app).
            case 369098758:
                mShareOperateUtils.sendToClipboard(summary);
                if (shareOtherType == SHARE_OTHER_SMS) {
                    mShareOperateUtils.sendToSMS(summary);
                } else {
                    mShareOperateUtils.sendToOther(summary, acinfo);
                }
                break;
            // The extraction code is added only while isPrivateCheckBoxState is true and passwd is
            // set. That field keeps its value from the last showCopyLinkDialog call, even for later
            // activity shares, which carry no passwd.
            case 369098762:
            case 369098769:
                if (isPrivateCheckBoxState && !TextUtils.isEmpty(passwd))
                    mShareOperateUtils.sendToClipboard("链接：" + target_url + " 提取码：" + passwd + " " + context.getResources().getString(R.string.copy_link_share_tip));
                else
                    mShareOperateUtils.sendToClipboard("链接：" + target_url + " " + context.getResources().getString(R.string.copy_link_share_tip));
                break;
            // Chats and Moments both go through the WeChat helper, with scene 0 or 1; description
            // becomes the card body.
            case 369098763:
                mShare = ShareToWXFriendInformation.instance(context);
                mShare.checkWXInformation(WXSceneSession, target_url, title, description);
                break;
            case 369098765:
                mShare = ShareToWXFriendInformation.instance(context);
                mShare.checkWXFInformation(WXSceneTimeline, target_url, title, description);
                break;
            case 369098764:
                ShareToWBFriendInformation.instance(context).sendMultiMessage(description);
                break;
            // The QQ image is the first selected file's thumbnail URL, or the locally saved icon
            // when there is no thumbnail or model.type is 0. sendFileInfoModel is then cleared, so
            // a later QQ share without a new selection carries no image.
            case 369098766:{
                ShareToTencent tencent1 = ShareToTencent.getInstance(context);
                ShareParams params = new ShareParams();

                params.target_url = target_url;
                params.title = title;
                params.summary = summary;
                if (sendFileInfoModel != null) {
                    String url = sendFileInfoModel.getThumbnailURL();
                    if (TextUtils.isEmpty(url) || (null != model && model.type == 0)) {
                        params.image_url = getLocalShareUrl(model);
                    } else {
                        params.image_url = url;
                    }
                    sendFileInfoModel = null;
                }
                // Results come back through this class's IUiListener methods, which only show
                // toasts.
                tencent1.shareToQQ((Activity) context, params, this);
                break;
            }
            // Text-only Moments share; description is the only argument this branch reads.
            case 369098770:
                mShare = ShareToWXFriendInformation.instance(context);
                mShare.checkWXFInformation(WXSceneTimeline, description);
                break;
            // The short-message applet share relies on the selection that showShareDialog stored
            // in SMSAppletShare.
            case 369098768:
                SMSAppletShare.getInstance().shortMesg(target_url,passwd,context);
                break;
            default:
                break;
        }
    }

    /**
     * Same QQ share as 369098766, but with a caller-supplied image URL. An empty imgurl leaves
     * image_url unset; without QQ only a toast is shown.
     */
    final void shareQQContacts(boolean isInstall, String title, String description, String target_url, String imgurl) {
        if (isInstall) {
            ShareToTencent tencent = ShareToTencent.getInstance(context);
            ShareParams params = new ShareParams();

            params.target_url = target_url;
            params.title = title;
            if (!TextUtils.isEmpty(imgurl)) {
                params.image_url = imgurl;
            }
            params.summary = description;
            tencent.shareToQQ((Activity) context, params, this);
        } else {
            ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
        }
    }

    /**
     * Content types 0 and 1, or a received share with a known sharer, open the friend picker at
     * once with a count of 0. Otherwise the share count is requested first and the picker opens
     * from getShareInfoSuccess. The picker is given sendFileInfoModel, so that field must equal
     * entity.
     */
    private void shareToFriends(CloudFileInfoModel entity) {
        int contentType = entity.getShareType();
        if (contentType == 0 || contentType == 1 || (entity.isRecShare() && !StringUtils.isEmpty(entity.getSharer()))) {
            Intent intent = new Intent(context, ShareToNewFriendActivity.class);
            PassValueUtil.putValue("share_file",
                    sendFileInfoModel);
            PassValueUtil.putValue("haveSharedCount", 0);
            context.startActivity(intent);
            afterChoiceShare();
        } else {
            showProgressDialog(context.getResources().getString(R.string.getting_sharecount));
            mShareLogic = (IShareLogic) logicBuilder.getLogicByInterfaceClass(IShareLogic.class);
            mShareLogic.getShareInfo(getUserNumber(), entity.getFileID(), entity.isFolder() ? 2 : 1, entity.getName(), mHandler);
        }
    }

    /**
     * Runs the family-album action using the loading dialog created in shareToShareFAMILY. The
     * dialog closes on finish, on error, or when the VIP benefit check fails, and closing it stops
     * the family-album job through the dismiss listener.
     */
    private void shareToHeAlbum(final Dialog dialog,List<CloudFileInfoModel> list) {
        BottomBarParameter parameter = BottomBarParameter.BottomBarParameterBuilder
                .makeBottomBarParameter()
                .withBases(list)
                .withILoginLogic(mLoginLogic)
                .withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
                    @Override
                    public void onFinish() {
                        // Success is broadcast through MessageCenter with
                        // CLOUD_SHARE_TO_FAMILY_ALBUM_SUCCESS before the dialog closes.
                        MessageCenter.getInstance().sendMessage(536871054, CLOUD_SHARE_TO_FAMILY_ALBUM_SUCCESS);
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }

                    @Override
                    public void onError() {
                        if (null != dialog && dialog.isShowing()) {
                            dialog.dismiss();
                        }
                    }
                })
                .build();
        VipOperation operation = new VipOperation("RHR004");
        // The benefit check is made against the number of selected items.
        if (operation.queryAvailableBenefit(context, list.size())) {
            bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, parameter);
        } else {
            if (null != dialog && dialog.isShowing()) {
                dialog.dismiss();
            }
        }

        // Any dismissal, including one by the user, calls stopShareToFamilyAlbum.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                if (null != bottomBarHelper) {
                    bottomBarHelper.stopShareToFamilyAlbum();
                }
            }
        });
    }

    /**
     * Receives the bitmap loaded by GlidUtils.loadImageToBitmap. The callers here guard with an
     * isJump flag so that only the first delivery is used.
     */
    public interface OnGetBitmapCallback {
        void getBitmap(Bitmap bitmap);
    }

    /**
     * With an image URL, the card is sent after the image loads; without one, it is sent at once
     * with no picture. When WeChat is missing, only a toast is shown.
     */
    final void shareToWechat(final int scence, final String clickUrl, final String title, final String wxbody, final String imgUrl) {
        if (isWechatInstalled()) {
            final ShareToWXFriendInformation mShareWX = ShareToWXFriendInformation.instance(context);
            if (!TextUtils.isEmpty(imgUrl)) {
                GlidUtils.loadImageToBitmap(context, imgUrl, new OnGetBitmapCallback() {

                    // Guard flag: a second delivery from the loader sends nothing.
                    boolean isJump = false;

                    @Override
                    public void getBitmap(Bitmap bitmap) {
                        if (isJump)
                            return;
                        isJump = true;
                        mShareWX.checkWXInformation(scence, clickUrl, title, wxbody, bitmap);
                    }
                });

            } else
                mShareWX.checkWXInformation(scence, clickUrl, title, wxbody);
        } else {
            ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
        }
    }

    /**
     * Resets the flags on each call to private true and public false. share() later reads
     * isPrivateCheckBoxState to decide whether the extraction code goes into the clipboard text.
     * With the flags as set, white-VIP users are recorded with type "1" and the request uses
     * 369098762.
     */
    private void showCopyLinkDialog(String name, List<CloudFileInfoModel> shares, int shareType) {
        boolean whiteVip = ConfigUtil.getWhiteVip(context);
        isPrivateCheckBoxState = true;
        isPubilcCheckBoxState = false;
        int reqEventType = 369098762;//获取私密分享的链接类型
        if (whiteVip) {
            if (isPrivateCheckBoxState) {
                recordCopyLinkPackage("Android.Share.SharedLinks.Copy", "1");
            } else if (isPubilcCheckBoxState) {
                reqEventType = 369098769;//获取公开分享的链接类型
                recordCopyLinkPackage("Android.Share.SharedLinks.Copy", "0");
            }
        } else {
            // Users who are not white VIPs are recorded under the encrypted-link name instead.
            recordPackage("Android.Share.EncryptedSharedLinks.Copy");
        }
        // The link reply reaches getLinkSuccess, whose confirm dialog copies the link through
        // share().
        getLinkReq(shares, reqEventType, shareType);
        afterChoiceShare();
    }

    /**
     * Creates a fresh ShareDialog in the dialog field with the given listener. It does not set
     * isShowByMethodShowShareDialog, so dismissDialog can close it.
     */
    private void showDialog(SharePanelBottomDialog.OnShareItemClickListener listener) {
        dialog = new ShareDialog(context);
        recordPackage("Android.OnlinePreview.CloudDiskShare");
        dialog.setShareItemClickListener(listener);
        dialog.show();
    }

    /**
     * Builds the activity text and sends it as shareToMessage does: clipboard first, then SMS.
     */
    final void showMessageContent(String name, String url, String pwd) {
        shareToMessage("我通过和彩云给你分享" + name + "活动：" + url + "。" + pwd + "。【中国移动和彩云】");
    }

    /**
     * Any open spinner is closed first; then the single instance is created or given the new tip,
     * and shown.
     */
    final void showProgressDialog(String msg) {
        try {
            dismissProgressDialog();
            if (progressDialog == null) {
                progressDialog = new MCloudProgressDialog(context, msg, true);
                progressDialog.setCancelable(true);
            } else {
                progressDialog.setCancelable(true);
                progressDialog.setProgressTip(msg);
            }
            progressDialog.show();
        } catch (Exception e) {
            e.printStackTrace();
            //弹框异常 暂不做处理
        }
    }

    /**
     * Registers with Weibo, then sends the composed text as the description under 369098764, the
     * only field that branch reads.
     */
    final void showSinaWeiBoShare(String name, String url, String pwd) {
        if (ShareUtil.isWeiBoInstalled(context)) {
            ShareToWBFriendInformation.instance(context).registerWBApp(context);
            String content = "我通过和彩云给你分享" + name + "活动：" + url + "。" + pwd + "。【中国移动和彩云】";
            share(369098764, "", "", "", content, "");

        } else {
            ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
        }
    }

    /**
     * Sets shareOtherType and acinfo before share(369098758), which reads both, so the text is
     * copied to the clipboard and then sent to Tencent Weibo.
     */
    final void showTencentWeibo(String name, String url, String pwd) {
        if (ShareUtil.isTencentWeiboInstalled(context)) {
            ActivityInfo temInfo = getTencentWeiboActivityInfo();
            shareOtherType = SHARE_OTHER_TENCENT_WB;
            acinfo = temInfo;
            String content = "我通过和彩云给你分享" + name + "活动：" + url + "。" + pwd + "。【中国移动和彩云】";
            share(369098758, content, "", "", "", "");

        } else {
            ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
        }
    }

    /**
     * 关闭分享菜单
     */
    @Override
    public void dismissDialog() {
        // Panels opened by a showShareDialog overload are left open until their own dismissal
        // resets the flag; dialogs from showDialog are closed here.
        if (dialog != null && dialog.isShowing() && !isShowByMethodShowShareDialog)
            dialog.dismiss();
    }

    @Override
    public void dismissProgressDialog() {
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    /**
     * Builds the WeChat output for a link reply. For 369098765, the code share() sends with
     * WXSceneTimeline, a mini-program image is generated unless checkCircleFriend is true; any
     * other code sends a chat card. Types 1 and 3 first load model.imageUrl, and the spinner stays
     * up until one branch finishes.
     */
    public void getBitmapForWXShare(final Context context, final int what, final String finalLinkId, final String title, final String wxbody, final MiniModel model, final String expireTime) {
        if(model.type == 1 || model.type == 3){
            OnGetBitmapCallback onGetBitmapCallback = new OnGetBitmapCallback() {

                boolean isJump = false;

                @Override
                public void getBitmap(Bitmap bitmap) {
                    if (isJump)
                        return;
                    isJump = true;
                    // A failed load falls back to the bundled video picture, so getMiniProgram
                    // gets a non-null model.bitmap.
                    if (null == bitmap){
                        bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.share_wechat_video);
                    }

                    model.bitmap = bitmap;
                    ShareToWXFriendInformation mShare = ShareToWXFriendInformation.instance(context);
                    if (what == 369098765) {
                        if (mShare.checkCircleFriend()) {
                            dismissProgressDialog();
                            ToastUtil.showDefaultToast(context, R.string.wxapp_unsupport);
                        } else {
                            // Scene 1 is the WXSceneTimeline value.
                            getMiniProgram(1, finalLinkId, model, expireTime);
                        }
                    } else {
                        dismissProgressDialog();
                        // A single item's name is quoted. For several items,
                        // hideMiddleString(name, 20, 6) shortens the name, and on any exception
                        // the full name is used without quotes.
                        String content = "好友给您分享了\"" + model.name + "\"";
                        if (model.count > 1) {
                            try {
                                content = "好友给您分享了" + StringUtils.hideMiddleString(model.name, 20, 6);
                            } catch (Exception e) {
                                content = "好友给您分享了" + model.name;
                                e.printStackTrace();
                            }
                        }
                        mShare.checkWXFriends(finalLinkId, content, wxbody, bitmap, false);
                    }
                }
            };

            GlidUtils.loadImageToBitmap(context, model.imageUrl, onGetBitmapCallback);
        }
        else {
            // Other types use bundled icons, so no image load is needed and a chat card is sent
            // straight away.
            ShareToWXFriendInformation mShare = ShareToWXFriendInformation.instance(context);
            if (what == 369098765) {
                if (mShare.checkCircleFriend()) {
                    dismissProgressDialog();
                    ToastUtil.showDefaultToast(context, R.string.wxapp_unsupport);
                } else {
                    getMiniProgram(1, finalLinkId, model, expireTime);
                }
            } else {
                dismissProgressDialog();
                Bitmap bitmap = null;
                Bitmap logo = null;
                int resId = 0;
                if (model.count == 1) {
                    if (model.isFolder) {
                        resId = R.drawable.share_wechat_folder;
                    } else if (model.type == 2) {
                        resId = R.drawable.share_wechat_common;
                    } else {
                        resId = FileUtil.getShareWechat96IconFromPath(model.name, model.type);
                    }
                    bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), resId);
                } else {
                    bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.share_wechat_multiple_file);
                }
                // Chat cards in this branch use the logo built by drawBitmapForIcon rather than a
                // raw thumbnail. The last checkWXFriends argument is true here and false in the
                // thumbnail branch.
                logo = MiniHelper.drawBitmapForIcon(context, bitmap);

                String content = "好友给您分享了" + "\"" + model.name + "\"";
                if (model.count > 1) {
                    try {
                        content = "好友给您分享了" + StringUtils.hideMiddleString(model.name, 20, 6);
                    } catch (Exception e) {
                        content = "好友给您分享了" + model.name;
                        e.printStackTrace();
                    }
                }
                mShare.checkWXFriends(finalLinkId, content, wxbody, logo, true);
            }
        }
    }

    /**
     * QQ result callbacks; they only log and show a toast, and shareCallBack is not told.
     */
    @Override
    public void onCancel() {
        LogUtil.i(TAG, "QQ Share onCancel!");
        ToastUtil.showDefaultToast(context, "分享取消", Toast.LENGTH_LONG);
    }

    @Override
    public void onComplete(Object response) {
        LogUtil.i(TAG, "QQ Share onComplete:" + response);
        ToastUtil.showDefaultToast(context, "分享成功", Toast.LENGTH_LONG);

    }

    @Override
    public void onError(UiError error) {
        LogUtil.i(TAG, "QQ Share onError:" + error.errorMessage);
        ToastUtil.showDefaultToast(context, "分享失败", Toast.LENGTH_LONG);
    }

    /**
     * Injects a bare code into the same handling that link replies get; nothing happens when
     * mHandler is null.
     */
    public void sendEmptyMessage(int what) {
        if(null != mHandler){
            mHandler.sendEmptyMessage(what);
        }
    }

    //发送消息
    public void sendMessage(int what, Object obj) {
        Message message = new Message();
        message.what = what;
        message.obj = obj;
        // Delegates to sendMessage(Message), which posts a copy of this message.
        sendMessage(message);
    }

    @Override
    public void setShareItems(List<ShareItemInfo> items) {
        this.shareItems = items;
    }

    @Override
    public void shareToMessage(String content) {
        shareOtherType = SHARE_OTHER_SMS;
        share(369098758, content, "", "", "", "");
    }

    /**
     * Sends through the 369098766 branch with description as the summary. sendFileInfoModel, if
     * still set from a file share, supplies the image.
     */
    public void shareToQQContacts(String clickUrl, String title, String description) {
        if (ShareToTencent.getInstance(context).isQQInstalled()) {
            share(369098766, description, clickUrl, title, "", "");
        } else
            ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
    }

    /**
     * The content goes in the description slot, the only field the 369098764 branch reads.
     */
    public void shareToSinaWeiBo(String content) {
        if (ShareUtil.isWeiBoInstalled(context)) {
            ShareToWBFriendInformation.instance(context).registerWBApp(context);
            share(369098764, "", "", "", content, "");
        } else {
            ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
        }
    }

    @Override
    public void shareToWechatContacts(String clickUrl, String title, String description) {
        if (isWechatInstalled()) {
            share(369098763, "", clickUrl, title, description, "");
        } else {
            ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
        }
    }

    @Override
    public void shareToWechatMoment(String clickUrl, String title) {
        // Delegates with an empty description.
        shareToWechatMoment(clickUrl, "", title);
    }

    private void shareToWechatMoment(String clickUrl, String description, String title) {
        if (isWechatInstalled()) {
            share(369098765, "", clickUrl, title, description, "");
        } else {
            ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
        }
    }

    /**
     * 获取分享 dialog
     * @return dialog
     */
    @Override
    public ShareDialog getShareDialog() {
        return dialog;
    }


    /**
     * 显示分享给我的联系人Dialog，这里判断是否需要获取分享次数，如果需要就网络获取并触发dialog显示，否则直接显示dialog
     *
     * @param shares 分享文件类
     */
    @Override
    public ShareDialog showShareDialog(final List<CloudFileInfoModel> shares, final ShareCallBack _shareCallBack) {
        if (shares == null || shares.size() == 0) {
            ToastUtil.showDefaultToast(context, R.string.activity_hint_down_selected);
            return null;
        }

        this.shareCallBack = _shareCallBack;

        // Each item records an analytics event, checks for the target app and starts a link
        // request with a channel-specific code; replies return through mHandler. Each item's
        // shareType parameter is forwarded unchanged to getLinkReq.
        SharePanelBottomDialog.OnShareItemClickListener listener = new SharePanelBottomDialog.OnShareItemClickListener() {

            @Override
            public void shareToWechatMoment(int shareType) {
                recordPackage("Android.CloudDiskShare.Moments");

                if (isWechatInstalled()) {
                    // Moments request code. Its reply goes to getBitmapForWXShare instead of a
                    // confirm dialog, and afterChoiceShare fires immediately.
                    getLinkReq(shares, 369098765, shareType);
                    afterChoiceShare();
                } else {
                    ToastUtil.showDefaultToast(context, "您的手机还未安装微信，请先安装");
                }

            }

            @Override
            public void shareToTencentWeibo(int shareType) {
                recordPackage("Android.CloudDiskShare.TecentWeibo");

                if (ShareUtil.isTencentWeiboInstalled(context)) {
                    ActivityInfo temInfo = getTencentWeiboActivityInfo();
                    // The field is zeroed so that appChoice proceeds; shareOtherType and the Weibo
                    // ActivityInfo route the later share(369098758).
                    ShareOperator.this.shareType = 0;
                    shareOtherType = SHARE_OTHER_TENCENT_WB;
                    appChoice(shares, temInfo, shareType);
                } else {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }

            }

            @Override
            public void shareToWechatContacts(int shareType) {
                recordPackage("Android.CloudDiskShare.WeChat");

                if (isWechatInstalled()) {
                    // Chat counterpart of the Moments request; its reply also skips the confirm
                    // dialog.
                    getLinkReq(shares, 369098763, shareType);
                    afterChoiceShare();
                } else {
                    ToastUtil.showDefaultToast(context, "您的手机还未安装微信，请先安装");
                }

            }

            @Override
            public void shareToSinaWeibo(int shareType) {
                recordPackage("Android.CloudDiskShare.SinaWeibo");

                if (ShareUtil.isWeiBoInstalled(context)) {
                    ShareToWBFriendInformation.instance(context).registerWBApp(context);
                    // Registration happens before the request. The reply opens the confirm dialog,
                    // whose button posts wxbody through share(369098764).
                    getLinkReq(shares, 369098764, shareType);
                    afterChoiceShare();
                } else {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }

            }

            @Override
            public void shareToQQContacts(int shareType) {

                recordPackage("Android.CloudDiskShare.QQFriend");

                if (ShareToTencent.getInstance(context).isQQInstalled()) {
                    getLinkReq(shares, 369098766, shareType);
                    // Stored after the request starts. share(369098766) reads it for the thumbnail
                    // once the link dialog is confirmed, then clears it.
                    sendFileInfoModel = shares.get(0);//取第一个文件
                    afterChoiceShare();
                } else {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }

            }

            @Override
            public void shareWithSMS(ActivityInfo activityInfo, int shareType) {
                // Recorded with the first file. The link reply then goes through share(369098758)
                // to SMS, because shareOtherType is set to SMS.
                recordPackage("Android.CloudDiskShare.SMSNotify", shares.get(0));
                ShareOperator.this.shareType = 0;
                shareOtherType = SHARE_OTHER_SMS;

                appChoice(shares, activityInfo, shareType);
            }

            @Override
            public void shareWithSMSApplet(int shareType) {
                recordPackage("Android.CloudDiskShare.SMSNotify", shares.get(0));
                // The link reply leads to share(369098768), which uses the selection stored in
                // SMSAppletShare further down.
                getLinkReq(shares, 369098768, shareType);
                afterChoiceShare();
            }

            @Override
            public void shareToApp(ActivityInfo activityInfo, int shareType) {
                recordPackage("Android.CloudDiskShare.OtherAPP", shares.get(0));
                // SHARE_OTHER_OTHER routes share(369098758) to the chosen activityInfo instead of
                // SMS.
                ShareOperator.this.shareType = 0;
                shareOtherType = SHARE_OTHER_OTHER;
                appChoice(shares, activityInfo, shareType);
            }

            @Override
            public void shareToMcloudContacts() {
                recordPackage("Android.CloudDiskShare.Friend");
                // Must be set before shareToFriends, which passes this field rather than its
                // argument to the picker.
                sendFileInfoModel = shares.get(0);
                shareToFriends(sendFileInfoModel);
            }

            @Override
            public void shareToShareFAMILY() {
                RecordPackageUtils.getInstance().get("Android.Share.CopyToFamilyCloud").finishSimple(context, true);
                if (NetworkUtil.checkNetworkV2(context)) {
                    // A local loading dialog, separate from progressDialog; shareToHeAlbum owns
                    // closing it.
                    Dialog dialog = new MCloudProgressDialog(context, "加载中", true);
                    if (!dialog.isShowing())
                        dialog.show();
                    shareToHeAlbum(dialog,shares);
                    afterChoiceShare();
                } else {
                    ToastUtil.showDefaultToast(context, R.string.transfer_offline_no_operate);
                }
            }

            @Override
            public void shareToShareTheHouse() {
                RecordPackageUtils.getInstance().get("Android.Share.Activity.Sharer").finishSimple(context, true);
                // Only the first file is used for the poster.
                handlerShareToHouse(shares);
            }

            @Override
            public void shareToGroup() {
                // Group sharing is left entirely to the caller; without a callback the item does
                // nothing.
                if (shareCallBack != null) {
                    shareCallBack.shareGroups(shares);
                }
            }

            @Override
            public void copyLink(int shareType) {
                // Two analytics events are recorded after the link request has started.
                showCopyLinkDialog("", shares, shareType);
                recordPackage("Android.CloudDiskShare.OutLink");
                recordPackage("Android.Share.EncryptedSharedLinks");
            }

            @Override
            public void back() {
                afterChoiceShare();
            }

        };

        // Stored before the panel opens, so the applet share can read the selection later.
        SMSAppletShare.getInstance().setSelected(shares);

        boolean isMovieType = false;
        // Detects a single item with share type -1; the result is only logged.
        if (shares.size() == 1 && -1 == shares.get(0).getShareType()) {
            isMovieType = true;
        }
        LogUtil.i("ShareOperator", "isMovieType= " + isMovieType);
        dialog = new ShareDialog(context);
        // Resets the flag so that dismissDialog can act again once this panel is gone.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowByMethodShowShareDialog = false;
                Log.d("dismiss","dialog is dismiss");
            }
        });
        dialog.setShareItemClickListener(listener);
        dialog.setSelectLists(shares);
        recordPackage("Android.OnlinePreview.CloudDiskShare");
        // context must be an Activity here. On fold phones inside HomeFileManagerActivity, the
        // parent activity hosts the permission dialog.
        Activity activity = (Activity)context;
        if (DeviceInfoUtil.isFoldPhone() && context instanceof HomeFileManagerActivity){
            activity = activity.getParent();
        }
        SharedPreferenceUtil sp =  new SharedPreferenceUtil(context.getApplicationContext());
        // The preference is cleared before the explanation dialog is shown, so the explanation
        // appears at most once even if the user never taps through.
        boolean isFirst = sp.getBoolean("key_permission_explain_in_third_app", true);
        //首次进入第三方应用弹出权限的说明dialog
        if(isFirst){
            sp.putBoolean("key_permission_explain_in_third_app",false);
            SimpleWarnDialog simpleWarnDialog = new SimpleWarnDialog(activity);
            simpleWarnDialog.setTitle("权限提示");
            simpleWarnDialog.setContent(context.getString(R.string.share_to_other_app_permission_dialog_content_tip));
            simpleWarnDialog.setBottomName("我知道了", new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) {
                    NBSActionInstrumentation.onClickEventEnter(view, this);
                    simpleWarnDialog.dismiss();
                    // The share panel opens only after the user confirms the explanation; the flag
                    // is set right after show.
                    dialog.show();
                    isShowByMethodShowShareDialog = true;
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                }
            });
            simpleWarnDialog.show();
        }else {
            dialog.show();
            isShowByMethodShowShareDialog = true;
        }
        return dialog;
    }

    /**
     * Posts Message.obtain(msg), a copy, so the caller's own Message object is not queued and can
     * be reused.
     */
    public void sendMessage(Message msg) {
        if(null != mHandler){
            mHandler.sendMessage(Message.obtain(msg));
        }
    }

    /**
     * Text-only Moments share through 369098770; without WeChat only a toast is shown.
     */
    public void shareToWechatMoment(String content){
        if (isWechatInstalled()) {
            share(369098770, "", "", "", content, "");
        } else {
            ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
        }
    }

    /**
     * Shows the confirm dialog from getShareConfirmDialog and returns it so the caller can dismiss
     * it.
     */
    protected ShareConfirmDialog showDialog(ShareConfirmDialog.DialogCallback callback) {
        ShareConfirmDialog shareConfirmDialog = getShareConfirmDialog(callback);
        shareConfirmDialog.show();
        return shareConfirmDialog;
    }


    /**
     * Finishes a simple analytics record under the given name.
     */
    final void recordPackage(String packageName) {
        RecordPackageUtils.getInstance().get(packageName).finishSimple(context, true);
    }

    /**
     * Overload for callers without a MiniModel. If the QQ branch needs a local image, it saves the
     * app icon.
     */
    final void share(int type, String summary, String target_url, String title, String description, String passwd) {
        share(type, summary, target_url, title, description, passwd, null);
    }
    IMissionLogic mMissionLogic;
    /**
     * Panel for sharing a promotional activity by URL. No link request is made; each item sends
     * clickUrl, title, body or imageUrl directly. The panel is stored in dialog and flagged as
     * shown by this method. _shareCallBack is not stored, so back() reaches whatever callback an
     * earlier file share left.
     */
    @Override
    public void showShareDialog(final String clickUrl, final String title, final String body, final String imageUrl, final ShareCallBack _shareCallBack) {
        SharePanelBottomDialog.OnShareItemClickListener listener = new SharePanelBottomDialog.OnShareItemClickListener() {

            @Override
            public void shareToQQContacts(int shareType) {
                recordPackage("Android.ActivityShare.QQFriend");
                if (ShareToTencent.getInstance(context).isQQInstalled()) {
                    ShareToTencent tencent = ShareToTencent.getInstance(context);
                    ShareParams params = new ShareParams();

                    params.target_url = clickUrl;
                    params.title = title;
                    // A null model makes saveIcon write the app icon, and that file path becomes
                    // the QQ image.
                    String url = getLocalShareUrl(null);
                    if (!TextUtils.isEmpty(url)) {
                        params.image_url = url;
                    }
                    params.summary = body;
                    tencent.shareToQQ((Activity) context, params, ShareOperator.this);
                } else
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));

            }
            @Override
            public void shareToWechatContacts(int shareType) {
                recordPackage("Android.ActivityShare.WeChat");
                shareToWechat(WXSceneSession, clickUrl, title, body, imageUrl);

            }

            @Override
            public void shareToWechatMoment(int shareType) {
                recordPackage("Android.ActivityShare.Moments");
                // For Moments, the title is also used as the body text.
                shareToWechat(WXSceneTimeline, clickUrl, title, title, imageUrl);
            }

            @Override
            public void shareToTencentWeibo(int shareType) {
                recordPackage("Android.ActivityShare.TencentWeibo");
                if (ShareUtil.isTencentWeiboInstalled(context)) {
                    ActivityInfo temInfo = getTencentWeiboActivityInfo();
                    shareOtherType = SHARE_OTHER_TENCENT_WB;
                    acinfo = temInfo;

                    // Sent through share(369098758): copied to the clipboard, then passed to the
                    // Tencent Weibo activity set in acinfo.
                    String content = "我通过和彩云给你分享" + title + "活动：" + body + "。" + clickUrl + "。【中国移动和彩云】";

                    share(369098758, content, "", "", "", "");
                } else {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }
            }

            @Override
            public void shareToSinaWeibo(int shareType) {
                recordPackage("Android.ActivityShare.SinaWeibo");
                if (ShareUtil.isWeiBoInstalled(context)) {
                    ShareToWBFriendInformation.instance(context).registerWBApp(context);

                    String content = "我通过和彩云给你分享" + title + "活动：" + body + "。" + clickUrl + "。【中国移动和彩云】";
                    share(369098764, "", "", "", content, "");
                } else {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }
            }

            @Override
            public void copyLink(int shareType) {
                // No passwd is passed, so the clipboard text holds only the link and the tip.
                share(369098762, "", clickUrl, "", clickUrl, "");
            }


            @Override
            public void shareWithSMS(ActivityInfo activityInfo, int shareType) {
                recordPackage("Android.CloudDiskShare.SMSNotify");
                String content = "我通过和彩云给你分享活动：" + title + "。链接：" + clickUrl;
                shareToMessage(content);
            }



            @Override
            public void shareWithSMSApplet(int shareType) {
            }

            @Override
            public void shareToApp(ActivityInfo activityInfo, int shareType) {
            }

            @Override
            public void shareToMcloudContacts() {
                recordPackage("Android.ActivityShare.Friend");
                // Sent as a WeChat chat link card, with the URL as the body.
                share(369098763, "", clickUrl, title, clickUrl, "");
            }

            @Override
            public void shareToShareFAMILY() {
            }

            @Override
            public void shareToShareTheHouse() {
            }

            @Override
            public void shareToGroup() {
                // do nothing
            }

            @Override
            public void back() {
                afterChoiceShare();
            }
        };
        dialog = new ShareDialog(context);
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                isShowByMethodShowShareDialog = false;
                Log.d("dismiss","dialog is dismiss");
            }
        });
        dialog.setShareItemClickListener(listener);
        recordPackage("Android.OnlinePreview.CloudDiskShare");
        dialog.show();
        isShowByMethodShowShareDialog = true;
    }

    /**
     * 分享活动给朋友，好友圈
     */
    @Override
    public void showShareDialog(String activityImgUrl, final String shareUrl, final String shareTitle, final String shareContent, String hcyunUrl, final String appId, final String routerUrl, final ShareCallBack shareCallBack) {

        SharePanelBottomDialog.OnShareItemClickListener listener = new SharePanelBottomDialog.OnShareItemClickListener() {

            @Override
            public void shareToWechatContacts(int shareType) {
                recordPackage("Android.ActivityShare.WeChat");

                // The app entry URL, optionally with appid and routerurl values each encoded once,
                // is encoded again as the path parameter. For example, appId "x" with an empty
                // routerUrl appends "?appid=x", which becomes "%3Fappid%3Dx" inside the path
                // value.
                String miniPath = "pages/event/index";
                try {
                    String url = "mcloudui://mcloudapp/main";
                    if (!TextUtils.isEmpty(appId)) {
                        String appIdParam = "?appid=" + java.net.URLEncoder.encode(appId, "UTF-8");
                        if (!TextUtils.isEmpty(routerUrl)) {
                            String routerUrlParam = "&routerurl=" + java.net.URLEncoder.encode(routerUrl, "UTF-8");
                            url += appIdParam + routerUrlParam;
                        } else {
                            url += appIdParam;
                        }
                    }
                    miniPath += "?path=" + java.net.URLEncoder.encode(url, "UTF-8");
                } catch (UnsupportedEncodingException e) {
                    // If encoding throws, miniPath keeps no path parameter and the share still
                    // proceeds.
                    LogUtil.showLog("ShareOperator", "shareToWechatContacts routerUrl urlencode failed: " + routerUrl);
                }
                if (isWechatInstalled()) {
                    //启动小程序分享
                     ShareToWXFriendInformation mShareWX = ShareToWXFriendInformation.instance(context);
                     // The image URL and the mini-program path are handed to the WeChat helper
                     // together.
                     mShareWX.showWXInformation(shareUrl, shareTitle, shareContent, activityImgUrl, miniPath);
                } else {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }

            }

            @Override
            public void shareToWechatMoment(int shareType) {
                recordPackage("Android.ActivityShare.Moments");
                shareToWechat(WXSceneTimeline, shareUrl, shareTitle, shareTitle, activityImgUrl);
            }

            @Override
            public void shareToQQContacts(int shareType) {
                recordPackage("Android.ActivityShare.QQFriend");
                if (ShareToTencent.getInstance(context).isQQInstalled()) {
                    ShareToTencent tencent = ShareToTencent.getInstance(context);
                    ShareParams params = new ShareParams();

                    params.target_url = shareUrl;
                    params.title = shareTitle;
                    // The same local-icon fallback as in the other activity panel.
                    String picUrl = getLocalShareUrl(null);
                    if (!TextUtils.isEmpty(picUrl)) {
                        params.image_url = picUrl;
                    }
                    params.summary = shareContent;
                    tencent.shareToQQ((Activity) context, params, ShareOperator.this);
                } else
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));

            }

            @Override
            public void shareToSinaWeibo(int shareType) {
                recordPackage("Android.ActivityShare.SinaWeibo");
                if (ShareUtil.isWeiBoInstalled(context)) {
                    ShareToWBFriendInformation.instance(context).registerWBApp(context);

                    String content = "我通过和彩云给你分享" + shareTitle + "活动：" + shareContent + "。" + shareUrl + "。【中国移动和彩云】";
                    share(369098764, "", "", "", content, "");
                } else {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }
            }

            @Override
            public void shareToTencentWeibo(int shareType) {
                recordPackage("Android.ActivityShare.TencentWeibo");
                if (ShareUtil.isTencentWeiboInstalled(context)) {
                    ActivityInfo temInfo = getTencentWeiboActivityInfo();
                    acinfo = temInfo;

                    String content = "我通过和彩云给你分享" + shareTitle + "活动：" + shareContent + "。" + shareUrl + "。【中国移动和彩云】";
                    // 0 equals SHARE_OTHER_TENCENT_WB, so share() sends to acinfo instead of SMS.
                    shareOtherType = 0;
                    share(369098758, content, "", "", "", "");

                } else {
                    ToastUtil.showDefaultToast(context, context.getString(R.string.app_not_installed));
                }
            }

            @Override
            public void copyLink(int shareType) {
                // The link is copied without an extraction code.
                share(369098762, "", shareUrl, "", shareUrl, "");
            }

            @Override
            public void shareToMcloudContacts() {

            }

            @Override
            public void shareToShareFAMILY() {

            }

            @Override
            public void shareToShareTheHouse() {

            }

            @Override
            public void shareToGroup() {

            }

            @Override
            public void shareWithSMS(ActivityInfo activityInfo, int shareType) {
                recordPackage("Android.CloudDiskShare.SMSNotify");
                // The text goes to the clipboard and then to SMS through shareToMessage.
                String content = "我通过和彩云给你分享活动：" + shareTitle + "。链接：" + shareUrl;
                shareToMessage(content);
            }

            @Override
            public void shareWithSMSApplet(int shareType) {

            }

            @Override
            public void shareToApp(ActivityInfo activityInfo, int shareType) {

            }

            @Override
            public void back() {

            }
        };
        // Not stored in the dialog field, so getShareDialog and dismissDialog do not reach this
        // panel.
        SharePanelBottomDialog dialog = new SharePanelBottomDialog(context);
        recordPackage("Android.OnlinePreview.CloudDiskShare");
        dialog.setShareItemClickListener(listener);
        dialog.show();
    }


}

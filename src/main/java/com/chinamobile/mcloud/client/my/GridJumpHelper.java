/*
 * Routes taps on service grid entries, and scanned QR codes, to the screens, web pages and server
 * calls they stand for. jumpToByName dispatches on the entry's display name and jumpToByID on a
 * numeric code parsed from entry.url. Both lead into shared private helpers that mostly build a
 * WebEntry or start an Activity. toScanQrCode opens the scanner and takes over the code contents
 * it recognizes in onInterceptScanResult, posting each handler to the UI thread. Server-backed
 * steps (leave-message token, public account subscription, scan-login report) show a progress
 * dialog and close it in their callback, while tokenData and dialogFactory hold the only
 * per-instance state.
 */
package com.chinamobile.mcloud.client.my;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.core.FamilyAlbumLoginInfo;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomDialog;
import com.chinamobile.fakit.common.util.StringUtils;
import com.chinamobile.fakit.common.util.sys.QrCodeLoginUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.auth.logic.LoginOutHandler;
import com.chinamobile.mcloud.client.auth.logic.ThirdPartyTokenListener;
import com.chinamobile.mcloud.client.auth.netapi.AuthApi;
import com.chinamobile.mcloud.client.auth.ui.ConfirmLoginTvActivity;
import com.chinamobile.mcloud.client.cloudmigrate.activtity.CloudMigrateOldPhoneActivity;
import com.chinamobile.mcloud.client.cloudmigrate.logic.qrscan.MigrateSDKScanHandler;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.smallProgram.SmallProgramActivity;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.devices.activity.DevicesAuthActivity;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.localbackup.ui.BackAndMigrateMainActivity;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.leaveMessage.GetLeaveMsgTokenRequest;
import com.chinamobile.mcloud.client.logic.leaveMessage.bean.GetLeaveMsgTokenInput;
import com.chinamobile.mcloud.client.logic.leaveMessage.bean.GetLeaveMsgTokenOutput;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.scheme.SchemeManager;
import com.chinamobile.mcloud.client.logic.share.ClipBoardShareLinkCheckUtils;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.logic.subscription.model.PubAccSessionRecord;
import com.chinamobile.mcloud.client.logic.subscription.tools.BeanConvertUtils;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.setting.recyclebin.RecycleBinActivity;
import com.chinamobile.mcloud.client.ui.share.shareLink.OutLinkInfoActivity;
import com.chinamobile.mcloud.client.ui.store.fileshare.NewFileShareActivity;
import com.chinamobile.mcloud.client.ui.subscribtion.PublicAccountsMainActivity;
import com.chinamobile.mcloud.client.ui.subscribtion.PublicAccountsSessionActivity;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.DeviceInfo;
import com.chinamobile.mcloud.mcsapi.aas.qrCode.QrCodeRecordOutput;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.google.zxing.client.android.CaptureActivity;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.GetPubAccRsp;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.CrtSubPubAccOutput;
import com.huawei.mcs.cloud.setting.data.crtSubPubAcc.CrtSubPubAccReq;
import com.huawei.mcs.cloud.setting.request.CrtSubPubAcc;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.evledex.scanlib.data.bean.ScanGatewayLoginParam;
import com.evledex.scanlib.data.bean.ScanLoginParam;
import com.evledex.scanlib.interfaces.callback.GetScanParamCallback;
import com.evledex.scanlib.interfaces.listener.ScanProcessListener;
import com.evledex.scanlib.sdk.ScanManager;

import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * An instance keeps only tokenData and dialogFactory between calls, so one helper can serve
 * repeated taps and scans.
 */
public class GridJumpHelper {

    /**
     * Query keys of a scan-login code. handleWebScanLogin reads the same keys as string literals,
     * so changing these constants does not change that parsing.
     */
    public static final String ACCOUNT = "account";
    public static final String CTYPE = "cType";
    public static final String DID = "dID";
    public static final String SID = "sID";
    public static final String VER = "ver";

    /**
     * Hand-off slot for getSsoToken: the listener thread writes key "token" and the waiting thread
     * reads it after the latch opens. The map is shared by every call on this instance, so each
     * call overwrites the value a previous one stored.
     */
    private volatile Map<String, String> tokenData = new HashMap<>();

    /**
     * Passed as the "openValue" extra by gotoMigrate.
     */
    private static final int OPEN_STATE = 2;
    private static final String TAG = "GridJumpUtil";

    /**
     * Created on demand by showMigrateDialog and reset to null by both of its buttons. The next
     * migrate code then builds a new factory on the context of that scan.
     */
    private AlertDialogFactory dialogFactory;

    /**
     * Opens entry.url in the in-app browser with the entry's id, content, title, share flag, icon
     * and SSO flag. Unlike toWebUrl, it also tags the visit with the discovery enter type.
     */
    public void jumpToWeb(Activity activity, ServiceEntry entry) {
        WebEntry.newBuilder().advertId(entry.id).content(entry.content)
                .url(entry.url).share(entry.enableShare).title(entry.name)
                .needSsoToken(entry.ssotoken)
                .imgUrl(entry.iconUrl)
                .shouldDownloadByMcloud(false)
                .needShowLockScreen(true)
                .enterType("ENTER_TYPE_DISCOVERY")
                .build().go(activity);
    }

    /**
     * Dispatches on the entry's display name by comparing it with localized strings, so it matches
     * only when the name equals the text for the current locale. A name matching no branch does
     * nothing, and the home-album and flow names match branches that do nothing.
     */
    public void jumpToByName(Activity activity, ServiceEntry entry) {
        if (activity == null) {
            return;
        }
        // Click flags are stored before the dispatch below. The award-area name sets its flag here
        // and again inside toAwardArea.
        if (TextUtils.equals(entry.name, activity.getResources().getString(R.string.found_em_shop))) {
            Preferences.getInstance(CCloudApplication.getContext()).putIsClickEmShop(true);
        } else if (TextUtils.equals(entry.name, activity.getResources().getString(R.string.active_mark))) {
            Preferences.getInstance(CCloudApplication.getContext()).putIsClickAwardArea(true);
        }
        if (activity.getString(R.string.found_migrate).equals(entry.name)) {
            gotoMigrate(activity);
        } else if (activity.getString(R.string.mycentre_home_album).equals(entry.name)) {
            //家庭相册：不处理
        } else if (activity.getString(R.string.business_hall).equals(entry.name)) {
            //营业厅
            toHall(activity);
        } else if (activity.getString(R.string.active_mark).equals(entry.name)) {
            //有奖活动
            toAwardArea(activity, entry);
        } else if (activity.getString(R.string.mycentre_home_scan).equals(entry.name)) {
            //扫码
            toScanQrCode(activity);
        } else if (activity.getString(R.string.found_flow).equals(entry.name)) {
            //免流：不处理
        } else if (activity.getString(R.string.mycentre_home_recycle_bin).equals(entry.name)) {
            //回收站
            Intent intent = new Intent(activity, RecycleBinActivity.class);
            activity.startActivity(intent);
        } else if (activity.getString(R.string.found_he_leave_message).equals(entry.name)) {
            toLeaveMessage(activity, entry);
        } else if (activity.getString(R.string.found_heduohao).equals(entry.name)) {
            toHeDuoHaoSDK(activity, entry);
        } else if (activity.getString(R.string.found_lookSquare).equals(entry.name)) {
            toSeeSquare(activity, entry);
        } else if (activity.getString(R.string.found_china_move_flying_hall).equals(entry.name)) {
            toFeiTingSDK(activity, entry);
        } else if (activity.getString(R.string.found_139service).equals(entry.name)) {
            to139Service(activity, entry);
        } else if (activity.getString(R.string.friends_share).equals(entry.name)) {
            toFriendShare(activity);
        } else if (activity.getString(R.string.mcloud_migrate).equals(entry.name)) {
            toCloudMigrate(activity);
        }

    }

    /**
     * Opens the backup-and-migrate screen with OPEN_STATE as its openValue extra.
     */
    private void gotoMigrate(Context context) {
        Intent intent = new Intent(context, BackAndMigrateMainActivity.class);
        intent.putExtra("openValue", OPEN_STATE);
        context.startActivity(intent);
    }

    /**
     * Clears the change-phone click flag, then picks the screen from the saved new-phone setting:
     * true opens the code scanner, false opens the old-phone page.
     */
    private void toCloudMigrate(Activity activity) {
        Preferences.getInstance(CCloudApplication.getContext()).putIsClickChangePhone(false);
        if (ConfigUtil.getIsNewPhone(CCloudApplication.getContext())) {
            CaptureActivity.start(activity);
        } else {
            CloudMigrateOldPhoneActivity.start(activity);
        }
    }

    /**
     * Records the friend-share click and copies the current GlobalConstants.unReadShareCount into
     * local config as unread_share_count. It then opens the file-share page.
     */
    public void toFriendShare(Context context) {
        RecordPackageUtils.getInstance().get("Android.Click.FriendSharing").finishSimple(context, true);
        //记录好友分享已被点击
        ConfigUtil.LocalConfigUtil.putInt(CCloudApplication.getContext(), "unread_share_count", GlobalConstants.unReadShareCount);
        context.startActivity(new Intent(context, NewFileShareActivity.class));
    }

    /**
     * Opens a fixed login URL whose #ssoToken# marker is handed to WebEntry together with
     * needSsoToken(true). The title falls back to the localized service name when the entry's name
     * is empty. toFeiTingSDK, toHeDuoHaoSDK and toSeeSquare use the same fallback with their own
     * strings.
     */
    private void to139Service(Context context, ServiceEntry entry) {
        String url = "https://logininterface.mail.10086.cn/s?func=login:tokenLogin&token=#ssoToken#&clientid=" + "10773"
                + "&loginSuccessUrl=" + "https%3a%2f%2fhtml5.mail.10086.cn%2fhtml%2f139SA%2findex.html%3fnotitle%3d1";
        String title;
        if (entry != null && !com.chinamobile.mcloud.client.utils.StringUtils.isEmpty(entry.name)) {
            title = entry.name;
        } else {
            title = context.getString(R.string.found_139service);
        }
        WebEntry.newBuilder().url(url).title(title).share(entry.enableShare).content(entry.content).needSsoToken(true).needShowLockScreen(true).shouldDownloadByMcloud(false).build().go(context);
    }

    /**
     * Same shape as to139Service, with its own URL and fallback title; content and share flag come
     * from the entry.
     */
    private void toFeiTingSDK(Context context, ServiceEntry entry) {
        String url = "https://hf.mm.10086.cn/2016tyjf/xhmmall/ssoTokenLogin.action?token=#ssoToken#&sspId=" + "35448";
        String title;
        if (entry != null && !com.chinamobile.mcloud.client.utils.StringUtils.isEmpty(entry.name)) {
            title = entry.name;
        } else {
            title = context.getString(R.string.found_china_move_flying_hall);
        }
        WebEntry.newBuilder().url(url).title(title).content(entry.content).share(entry.enableShare).needSsoToken(true).needShowLockScreen(true).shouldDownloadByMcloud(false).build().go(context);
    }

    /**
     * Same shape as to139Service. The SSO marker is the first query parameter, followed by fixed
     * source, app type and activity values.
     */
    private void toHeDuoHaoSDK(Context context, ServiceEntry entry) {
        String url = "https://hdh.10086.cn/SSOInterface/TokenSSOLogin?token=#ssoToken#" + "&sourceid="
                + "001005" + "&apptype=" + "4" + "&activityid="
                + "hcykhd";
        String title;
        if (entry != null && !com.chinamobile.mcloud.client.utils.StringUtils.isEmpty(entry.name)) {
            title = entry.name;
        } else {
            title = context.getString(R.string.found_heduohao);
        }
        WebEntry.newBuilder().url(url).title(title).share(entry.enableShare)
                .content(entry.content).needSsoToken(true).needShowLockScreen(true).shouldDownloadByMcloud(false).build().go(context);
    }

    /**
     * Opens the square page and then records the Android.Click.look event. jumpToByID case 2015
     * also sets this key as the entry's recordKey.
     */
    private void toSeeSquare(Activity activity, ServiceEntry entry) {
        String url = "https://logininterface.mail.10086.cn/s?func=login:tokenLogin&token=#ssoToken#&clientid=10759"
                + "&loginSuccessUrl=https://html5.mail.10086.cn/html/square_open.html";
        String title;
        if (entry != null && !com.chinamobile.mcloud.client.utils.StringUtils.isEmpty(entry.name)) {
            title = entry.name;
        } else {
            title = activity.getString(R.string.found_lookSquare);
        }
        WebEntry.newBuilder().title(title).url(url)
                .content(entry.content)
                .needSsoToken(true).needShowLockScreen(true)
                .share(entry.enableShare)
                .build().go(activity);
        //发现-看广场打点
        RecordPackageUtils.getInstance().get("Android.Click.look").finishSimple(CCloudApplication.getContext(), true);
    }

    /**
     * Opens the hall page with a fixed title and no entry data. The SSO marker sits in the
     * artifact parameter rather than a token parameter.
     */
    private void toHall(Activity activity) {
        WebEntry.newBuilder().title(activity.getString(R.string.business_hall))
                .url("https://gd.10086.cn/gmccapp/webhallpage/home/indexNew.html?artifact=#ssoToken#&targetSourceId=001005&channelId=gmcchcy_web")
                .needSsoToken(true).build().go(activity);
    }

    /**
     * Fetches a message-center token for the saved phone number and opens the page once the server
     * answers. A null entry returns before any dialog is shown.
     */
    private void toLeaveMessage(final Activity activity, final ServiceEntry entry) {
        if (entry == null) {
            return;
        }
        // Shown before the request is sent and dismissed first in the callback, whatever the
        // event.
        final Dialog dialog = showDialog(activity);
        GetLeaveMsgTokenInput getLeaveMsgTokenInput = new GetLeaveMsgTokenInput();
        getLeaveMsgTokenInput.uid = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
        // Runs when the request finishes. On success, only resultcode "0" in the first
        // GetTokenResq item opens the page. A null output, an empty list or any other code closes
        // the dialog and opens nothing. A non-success event opens the bare page with no token
        // parameters and sharing off.
        GetLeaveMsgTokenRequest getLeaveMsgTokenRequest = new GetLeaveMsgTokenRequest(CCloudApplication.getContext(), new McsCallback() {

            @Override
            public int mcsCallback(Object target, McsRequest request, McsEvent event, McsParam param) {
                LogUtil.i(TAG, "event >> " + event);
                dismissDialpg(activity, dialog);
                if (event == McsEvent.success) {
                    if (request instanceof GetLeaveMsgTokenRequest) {
                        GetLeaveMsgTokenOutput getLeaveMsgTokenOutput = ((GetLeaveMsgTokenRequest) request).output;
                        if (getLeaveMsgTokenOutput == null) {
                            return 0;
                        }
                        if (getLeaveMsgTokenOutput.GetTokenResq == null || getLeaveMsgTokenOutput.GetTokenResq.size() <= 0) {
                            return 0;
                        }
                        String resultCode = getLeaveMsgTokenOutput.GetTokenResq.get(0).resultcode;
                        if ("0".equals(resultCode)) {
                            // 不记录令牌
                            LogUtil.d(TAG, "output >> resultcode=" + resultCode);

                            //跳转留言中心
                            String url = "http://yyxx.10086.cn:85/js/tokenauth" + "?reqtype=2&mid=" + getLeaveMsgTokenOutput.GetTokenResq.get(0).mid
                                    + "&token=" + getLeaveMsgTokenOutput.GetTokenResq.get(0).token
                                    + "&chn=" + getLeaveMsgTokenOutput.GetTokenResq.get(0).chn;
                            // Logs the URL only up to "&token=", so the token value stays out of
                            // the log. The marker is always found because the URL is built with
                            // that parameter.
                            LogUtil.i(TAG, "loadUrl >> " + url.substring(0, url.indexOf("&token=")));
                            String title;

                            if (entry != null && !com.chinamobile.mcloud.client.utils.StringUtils.isEmpty(entry.name)) {
                                title = entry.name;
                            } else {
                                title = activity.getString(R.string.found_he_leave_message);
                            }
                            WebEntry.newBuilder().url(url).title(title).content(entry.content).share(entry.enableShare).needSsoToken(true).needShowLockScreen(true).shouldDownloadByMcloud(false).build().go(activity);
                        }
                    }
                } else {
                    WebEntry.newBuilder().url("http://yyxx.10086.cn:85/js/tokenauth").title(activity.getString(R.string.found_he_leave_message)).content(entry.content).share(false).needShowLockScreen(true).build().go(activity);

                }
                return 0;
            }
        });
        // The input must be attached before send(). The callback keeps activity and entry
        // referenced until the answer arrives.
        getLeaveMsgTokenRequest.input = getLeaveMsgTokenInput;
        getLeaveMsgTokenRequest.send();

    }

    /**
     * Always returns the dialog but shows it only when the activity is not finishing.
     * dismissDialpg checks isShowing, so callers can pass the dialog there either way.
     */
    @NonNull
    private Dialog showDialog(Activity activity) {
        Dialog dialog = new MCloudProgressDialog(activity, "加载中", true);
        if (!activity.isFinishing()) {
            dialog.show();
        }
        return dialog;
    }

    /**
     * Marks the award area as clicked. When the stored activity adverts are non-empty, it caches
     * the tips text of the first one as centre_active. It opens the prize page only if
     * AdvertInfoUtil returns an intent.
     */
    private void toAwardArea(Activity activity, ServiceEntry entry) {
        Preferences.getInstance(CCloudApplication.getContext()).putIsClickAwardArea(true);
        List<AdvertInfo> infos = DBMissionUtils.getMyActivityAdvert(CCloudApplication.getContext());
        if (infos != null && infos.size() > 0) {
            ConfigUtil.LocalConfigUtil.putString(CCloudApplication.getContext(), "centre_active", infos.get(0).tips);
        }
        Intent intent = AdvertInfoUtil.createPrizeAreaPage(activity, false);
        if (intent == null) {
            return;
        }
        activity.startActivity(intent);

    }

    /**
     * Dismisses only when the activity is still alive, the dialog is non-null and the dialog is
     * currently showing.
     */
    private void dismissDialpg(Activity activity, Dialog dialog) {
        if (!activity.isFinishing() && dialog != null) {
            if (dialog.isShowing()) {
                dialog.dismiss();
            }
        }
    }

    /**
     * Parses entry.url as a numeric code and starts the matching screen. Many cases also set
     * entry.recordKey, and after the switch any non-empty recordKey is recorded. For example, url
     * "2009" opens the hall and records Andriod.Click.10086. url "abc" fails to parse, leaves the
     * code at 0 and falls to default.
     */
    public void jumpToByID(Activity activity, ServiceEntry entry) {
        if (activity == null) {
            return;
        }

        // Stays 0 when parsing fails, including for a null url; 0 matches no case.
        int entryCase = 0;
        try {
            entryCase = Integer.parseInt(entry.url);
        } catch (Exception e) {
            LogUtil.e(TAG, "jump local path,the entry case error");
        }
        switch (entryCase) {
            case 1007:
                //好友分享
                toFriendShare(activity);
                break;
            case 2011:
                //不处理
                break;
            // Cases 2001, 2021 and 2022 all open the family album page, passing 0, 2 and 1 as its
            // second argument.
            case 2001:
                NavEntrUtil.startFamilyAlbumPage(activity, 0);
                entry.recordKey = "Andriod.Click.FamilyAlbum";
                break;
            case 2002:
                //有奖活动
                toAwardArea(activity, entry);
                entry.recordKey = "Andriod.Click.AwardArea";
                break;
            case 2004:
                gotoMigrate(activity);
                break;
            // Builds the intent first, then overwrites the entry's name and hides it before
            // starting the page. Callers holding this entry object see those changes.
            case 2005: {
                Preferences.getInstance(CCloudApplication.getContext()).putIsClickEmShop(true);
                Intent intent = WebEntry.newBuilder()
                        .title(activity.getString(R.string.mycentre_home_ability))
                        .url("https://aep.caiyun.feixin.10086.cn/abilityStore/index.html")
                        .share(false).needShowLockScreen(true).shouldDownloadByMcloud(false).build()
                        .createWebIntent(activity);
                entry.recordKey = "Andriod.Click.AEP";
                entry.name = activity.getString(R.string.mycentre_home_ability);
                entry.visible = false;
                activity.startActivity(intent);
                break;
            }
            case 2006:
                //扫码
                toScanQrCode(activity);
                break;
            case 2007:
                //公众号
                activity.startActivity(new Intent(activity, PublicAccountsMainActivity.class));
                entry.recordKey = "Andriod.Click.Subscribe";
                break;
            case 2008:
                //回收站
                activity.startActivity(new Intent(activity, RecycleBinActivity.class));
                entry.recordKey = "Android.RecycleBin.Entrance";
                break;
            case 2009:
                //营业厅
                toHall(activity);
                entry.recordKey = "Andriod.Click.10086";
                break;
            case 2014:
                to139Service(activity, entry);
                break;
            case 2015:
                toSeeSquare(activity, entry);
                entry.recordKey = "Android.Click.look";
                break;
            case 2016:
                toLeaveMessage(activity, entry);
                break;
            case 2017:
                toHeDuoHaoSDK(activity, entry);
                entry.recordKey = "Android.Click.Number";
                break;
            case 2018:
                toFeiTingSDK(activity, entry);
                entry.recordKey = "Android.Click.Message";
                break;
            case 2020:
                //换机迁移
                toCloudMigrate(activity);
                entry.recordKey = "Android.Click.Migration";
                break;
            case 2021:
                //家庭云
                NavEntrUtil.startFamilyAlbumPage(activity, 2);
                break;
            case 2022:
                //个人云
                NavEntrUtil.startFamilyAlbumPage(activity, 1);
                break;
            case 2023:
                // Switches tab by broadcasting CHANGE_TAB_4 through MessageCenter instead of
                // starting a screen.
                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.MarketingMessage.CHANGE_TAB_4);
                break;
            // Cases 2024 and 2025 only set a recordKey; no screen is opened here.
            case 2024:
                entry.recordKey = "Android.Click.McloudPrint";
                break;
            case 2025:
                entry.recordKey = "Android.Click.McloudScreen";
                break;
            case 2026:
                // Opens the public account only when the extension carries a response. The session
                // record passed is null here, unlike case 2027.
                if (entry != null && entry.ext != null && entry.ext.pubAccRsp != null) {
                    GetPubAccRsp pubAccRsp = entry.ext.pubAccRsp;
                    PubAccInfo pubAccInfo = BeanConvertUtils.convertPubAccRspToInfo(pubAccRsp);
                    //如果用户没有关注则走关注流程，如果用户已经关注过了，则直接进入聊天页面.
                    subscribeAndToPubAcc(activity, pubAccInfo, null);
                }
                break;
            case 2027:
                toPubAccSessionPage(activity, entry);
                break;
            case 2028:
                toOutLinkPage(activity, entry);
                break;
            case 2029:
                toWebUrl(activity, entry, "https://hy.10086.cn/hjq");
                break;
            case 2030:
                entry.recordKey = "Android.Click.GoToneRights";
                // The rcsToken, source and account markers are passed to toWebUrl unchanged.
                toWebUrl(activity, entry, "https://caiyun.feixin.10086.cn:7071/portal/infinitecloud/index.jsp?token=#rcsToken#&source=#source#&account=#account#");
                break;


            // Any other code, including 0 from a failed parse, is handed to the file manager as
            // its entry case.
            default:
                NavEntrUtil.startFileManagerActivity(activity, true, entryCase);
                LogUtil.i(TAG, "onItemClick switch to default,unknow entrycase");
                break;
        }

        // Runs after every branch. A recordKey the entry already carried before this call is
        // therefore recorded even by cases that set none.
        if (!TextUtils.isEmpty(entry.recordKey)) {
            recoredOpenMarketing(entry.recordKey);
        }
    }

    /**
     * Like jumpToWeb, but opens the given URL and sets no enter type.
     */
    private void toWebUrl(Activity activity, ServiceEntry entry, String url) {
        WebEntry.newBuilder().advertId(entry.id).content(entry.content)
                .url(url).share(entry.enableShare).title(entry.name)
                .needSsoToken(entry.ssotoken).imgUrl(entry.iconUrl)
                .shouldDownloadByMcloud(false)
                .needShowLockScreen(true)
                .build().go(activity);
    }

    /**
     * Records a service-grid click with the path id in the Adsid field. It is static, so it needs
     * no helper instance.
     */
    public static void reCord(Context context, String pathid) {
        LogUtil.i("reCord", "pathId = " + pathid);
        String id = "Android.Click.ServiceGrid";
        RecordPackage rp = RecordPackageUtils.getInstance().get(id);
        rp.builder().setDefault(context).setOther("Adsid:" + pathid);
        rp.finish(true);
    }

    /**
     * Records a simple event for the key, using the application context.
     */
    private void recoredOpenMarketing(String recordKey) {
        RecordPackageUtils.getInstance().get(recordKey).finishSimple(CCloudApplication.getContext(), true);
    }


    /**
     * Opens the scanner only when the network check passes. The first callback supplies login
     * parameters to the scan SDK; the second takes over code contents this app handles itself.
     */
    public void toScanQrCode(Activity activity) {
        if (!NetworkUtil.checkNetworkV2(activity)) {
            return;
        }
        // The theme is set on the shared manager before openScan, so the scanner screen uses it.
        ScanManager.getInstance(activity).setTheme(R.style.ScanLibCustomTheme);
        ScanManager.getInstance(activity).openScan(activity, new GetScanParamCallback() {
            @Override
            public ScanGatewayLoginParam getScanGatewayLoginParam() {
                // Gateway login uses the saved phone number with surrounding whitespace trimmed.
                return ScanGatewayLoginParam.obtain("YOUR_APP_ID", "YOUR_APP_KEY",
                        ConfigUtil.getPhoneNumber(CCloudApplication.getContext()).trim());
            }

            @Override
            public ScanLoginParam getScanLoginParam() {
                // getSsoToken blocks this call until the token listener answers.
                return ScanLoginParam.obtain(getSsoToken("001003"), ConfigUtil.getPhoneNumber(CCloudApplication.getContext()).trim());
            }

            @Override
            public boolean getAppLoginState() {
                // Always reports the app as logged in.
                return true;
            }
        }, new ScanProcessListener() {
            // Reads userInfo from the scanned URL and reopens it as an in-app scheme link. A URI
            // syntax error is printed and no screen opens.
            private void handleInviteCode(String codeContent, Context context) {
                String url = "mcloud://mine/inviterReward?userInfo=" + Uri.parse(codeContent).getQueryParameter("userInfo");
                try {
                    context.startActivity(Intent.parseUri(url, Intent.URI_INTENT_SCHEME));
                } catch (URISyntaxException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onScanError(String s) {

            }

            @Override
            public void onJumpLoginActivity() {
            }

            // Returns true for a code it has taken over, so the SDK does nothing more with it, and
            // false to leave the code to the SDK. Each branch casts context to Activity and posts
            // its work with runOnUiThread. Checks run in order and the first match wins.
            @Override
            public boolean onInterceptScanResult(String codeContent, Context context) {
                LogUtil.d(TAG, "onInterceptScanResult codeContent:" + codeContent);

                if (FaUIKit.isFamilyAlbumHost(codeContent)) {
                    // 家庭相册二维码：此处不单独处理
                } else if (FaUIKit.isNew139Host(codeContent)) {
                    //139家庭云群组二维码：此处不单独处理
                }

                // Checked before the host list below. A new-TV-login URL on this host therefore
                // goes to handleWebScanLogin and never to qrCodeLogin.
                if (codeContent.contains("yun.139.com") && QrCodeLoginUtil.isUrlForNewTVLogin(codeContent)) {
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(() -> {
                        handleWebScanLogin(context, codeContent);
                    });
                    return true;
                }

                // Invitation links open the scan-result page and then close the scanner.
                if (codeContent.contains("/w/#/invitation?")) {
                    //邀请朋友跳转处理
                    Activity activity = (Activity) context;
                    activity.runOnUiThread(() -> {
                        FaUIKit.startScanResultActivity(activity, codeContent);
                        activity.finish();
                    });
                    return true;
                } else if (codeContent.contains("//tv.caiyun.feixin.10086.cn")
                        || codeContent.contains("//218.2.129.52")
                        || codeContent.contains("//yun.139.com")
                        || codeContent.contains("//117.136.190.97")
                        ) {
                    // For any of these hosts, contents with "login" go to qrCodeLogin with the
                    // saved phone number and user token, and other contents show a notice. The
                    // scanner closes in both cases.
                    Activity scanActivity = (Activity) context;
                    scanActivity.runOnUiThread(() -> {
                        // The notice and the mismatch dialog go on the screen that opened the
                        // scanner, so they stay in sight when the scanner closes.
                        if (codeContent.contains("login")) {
                            qrCodeLogin(activity, codeContent, new FamilyAlbumLoginInfo(ConfigUtil.getPhoneNumber(CCloudApplication.getContext()),
                                    McsConfig.get("user_token")), false);
                        } else {
                            AlertDialogFactory.createFactory(activity).getAlertDialog("温馨提示",
                                    "请使用家庭云-家庭乐园的扫一扫入口扫描当前二维码", "确定", "", null, null);
                        }
                        scanActivity.finish();
                    });
                    return true;
                } else if (codeContent.contains("/untrustedDeviceAuthorize")) {
                    // Device authorization codes ask for confirmation in showMainDevAutho before
                    // anything is opened.
                    LogUtil.d(TAG, "onInterceptScanResult 判断是否跳转主设备授权页面");
                    ((Activity) context).runOnUiThread(() -> {
                        showMainDevAutho(((Activity) context), codeContent);
                    });
                    return true;
                } else if (codeContent.contains("/mine/inviterReward")) {
                    ((Activity) context).runOnUiThread(() -> {
                        handleInviteCode(codeContent, context);
                    });
                    return true;
                } else if (codeContent.contains("http://portal.example/portal/app/launch.html?userInfo=")) {//换机二维码
                    ((Activity) context).runOnUiThread(() -> showMigrateDialog(context, codeContent));
                    return true;
                } else if (codeContent.contains("/migrationPrimaryDevice")) {
                    ((Activity) context).runOnUiThread(() -> {
                        handleLaunchChangePrimaryDevice(context, codeContent);
                    });
                    return true;
                } else if (codeContent.startsWith("https://caiyun.feixin.10086.cn:7071/portal/caiyunActivePage/index.html?path=commonInviteQrCode")
                        || codeContent.startsWith("http://wap1.caiyun.feixin.10086.cn/portal/caiyunActivePage/index.html?path=commonInviteQrCode")
                        || codeContent.startsWith("http://wap1.caiyun.feixin.10086.cn/portal/caiyunActivePage/index.html?path=gdInviteQrCode")
                        || codeContent.startsWith("https://caiyun.feixin.10086.cn:7071/portal/caiyunActivePage/index.html?path=gdInviteQrCode")
                        ) {
                    ((Activity) context).runOnUiThread(() -> {
                        // Four invite-page prefixes open the page through
                        // handleCommonInviteQrCode, which appends an SSO token marker.
                        handleCommonInviteQrCode(context, codeContent);
                    });
                    return true;
                } else if (codeContent.startsWith("mcs_")) {//小程序二维码，规则：mcs_appid
                    ((Activity) context).runOnUiThread(() -> {
                        ((Activity) context).finish();
                        // replace drops every "mcs_", so "mcs_abc" starts app id "abc". The
                        // scanner is finished before the small program starts.
                        SmallProgramActivity.start(context, codeContent.replace("mcs_", ""));
                    });
                    return true;
                }
                // Unmatched contents, including family album hosts, are left to the SDK.
                return false;
            }

        });
    }

    /**
     * Checks the account in a TV login code against loginInfo, then routes the code. The account
     * is the 11 characters after "+86" when that text appears anywhere, otherwise the 11 after
     * "account=", clipped to the string end. For "...account=12345678901&x" the account is
     * 12345678901. A mismatch shows a notice with the masked account and stops. A code without
     * "account=" is routed directly.
     */
    public static void qrCodeLogin(Context context, String codeContent, FamilyAlbumLoginInfo loginInfo, boolean isFromFamily) {
        UserInfoHelper.getCommonAccountInfo().getAccount();
        boolean accountMismatch = false;
        if (codeContent.contains("account=")) {
            //二维码中的账号（11位手机号）
            String account;
            if (codeContent.contains("+86")) {
                account = codeContent.substring(codeContent.indexOf("+86") + 3, Math.min(codeContent.indexOf("+86") + 14, codeContent.length()));
            } else {
                account = codeContent.substring(codeContent.indexOf("account=") + 8, Math.min(codeContent.indexOf("account=") + 19, codeContent.length()));
            }
            // equals compares the whole saved account with the extracted characters, so an account
            // of a different length never matches.
            if (!loginInfo.getAccount().equals(account)) {
                CustomDialog dialog = new CustomDialog(context, R.style.FasdkCustomDialog);
                dialog.setTitle("温馨提示");
                dialog.setButtonMsg("", "知道了");
                dialog.setButtonColor(context.getResources().getColor(R.color.fasdk_dialog_confirm_button_color),
                        context.getResources().getColor(R.color.fasdk_dialog_confirm_button_color));
                String fuzzyAccount = StringUtils.fuzzySensitiveText(account, "*");
                dialog.setMsg(String.format(context.getResources().getString(R.string.fasdk_tv_login_error_desc), fuzzyAccount));
                // Closing the notice reopens the scanner when the caller is MenuActivity.
                dialog.setOnPositiveListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        if (context instanceof MenuActivity) {
                            ((MenuActivity) context).onMenuTitleBarScanQrCodeClick();
                        }
                    }
                });
                // hideNegativeBtn and hideDivider run after show, leaving a single button.
                dialog.show();
                dialog.hideNegativeBtn();
                dialog.hideDivider();
                accountMismatch = true;
            }
        }
        if (accountMismatch) {
            return;
        }
        // isUrlValid is tried first and uses request code 666. isUrlForNewTVLogin is tried only
        // otherwise and uses 999. Anything else shows a toast.
        if (QrCodeLoginUtil.isUrlValid(codeContent)) {
            ConfirmLoginTvActivity.start(context, codeContent, loginInfo, isFromFamily, 666);
        } else if (QrCodeLoginUtil.isUrlForNewTVLogin(codeContent)) {
            ConfirmLoginTvActivity.startNewLogin(context, codeContent, loginInfo, isFromFamily, 999);
        } else {
            ToastUtil.showDefaultToast(context, "二维码不符合相册的校验规则", 1);
        }
    }

    /**
     * Appends an SSO token marker as an extra query parameter and opens the page with an
     * invitation title.
     */
    private void handleCommonInviteQrCode(Context context, String codeContent) {
        WebEntry.newBuilder()
                .title("邀请")
                .url(codeContent + "&token=#ssoToken#")
                .needSsoToken(true)
                .build()
                .go(context);
    }

    /**
     * Rebuilds the primary-device migration link. userinfo is read in lower case first and then in
     * camel case, and the url parameter becomes the encoded path of a new URI carrying userinfo.
     * An empty code does nothing.
     */
    private void handleLaunchChangePrimaryDevice(Context context, String codeContent) {
        if (!TextUtils.isEmpty(codeContent)) {
            Uri uri = Uri.parse(codeContent);
            //解决可能大小写的问题
            String userInfo = uri.getQueryParameter("userinfo");
            if (userInfo == null) {
                userInfo = uri.getQueryParameter("userInfo");
            }
            String url = uri.getQueryParameter("url");
            Uri uri2 = new Uri.Builder().appendEncodedPath(url)
                    .appendQueryParameter("userinfo", userInfo)
                    .build();
            SchemeManager.handleMigratePrimaryDevice(((Activity) context), uri2, true);
        }
    }

    /**
     * Reports the scanned device to the server and opens the new-login confirmation at once,
     * without waiting for the report. The report callback closes the progress dialog and shows a
     * toast on failure or a non-zero result code.
     */
    private void handleWebScanLogin(Context context, String codeContent) {
        // Uri.parse treats '#' as the start of a fragment. Replacing it keeps Uri.parse from
        // splitting a fragment off the code, and the replaced string is also what
        // ConfirmLoginTvActivity receives.
        if (codeContent.contains("#")) {
            codeContent = codeContent.replace("#", "r");
        }

        MCloudProgressDialog dialog = new MCloudProgressDialog(context, "扫码确认中", false);
        dialog.show();

        Uri uri = Uri.parse(codeContent);
        int cType = 0;
        String account = "";
        // The account comes from the code when it contains "account"; otherwise it comes from the
        // cached common account info.
        if (codeContent.contains("account")) {
            account = uri.getQueryParameter("account");
        } else {
            account = UserInfoHelper.getCommonAccountInfo().getAccount();
        }

        // A missing or non-numeric cType logs an error and leaves clientType at 0.
        try {
            cType = Integer.parseInt(uri.getQueryParameter("cType"));
        } catch (Exception e) {
            LogUtil.e("扫码登录", "cType参数格式错误");
        }

        // The device id comes from dID. The version from ver is set only when non-empty.
        DeviceInfo deviceInfo = new DeviceInfo();
        deviceInfo.deviceID = uri.getQueryParameter("dID");
        deviceInfo.clientType = cType;
        String ver = uri.getQueryParameter("ver");
        if (!StringUtil.isEmpty(ver)) {
            deviceInfo.clientVersion = ver;
        }
        AuthApi.qrCodeRecord(account, deviceInfo, uri.getQueryParameter("sID"), null, new McloudCallback<QrCodeRecordOutput>() {
            @Override
            public void success(QrCodeRecordOutput qrCodeRecordOutput) {
                dialog.dismiss();
                if (qrCodeRecordOutput == null || qrCodeRecordOutput.resultCode != 0) {
                    ToastUtil.showDefaultToast(context, "扫码上报信息失败");
                }
            }

            @Override
            public void failure(McloudError mcloudError, Throwable error) {
                ToastUtil.showDefaultToast(context, "扫码上报信息失败");
                dialog.dismiss();
            }
        });

        // Uses the '#'-replaced code and request code 999, as qrCodeLogin does for new TV logins.
        ConfirmLoginTvActivity.startNewLogin(context, codeContent, new FamilyAlbumLoginInfo(ConfigUtil.getPhoneNumber(CCloudApplication.getContext()),
                McsConfig.get("user_token")), false, 999);
    }

    /**
     * Asks before starting cloud migration. Confirm records the Yes event and hands the code to
     * MigrateSDKScanHandler. Cancel records No and finishes the scanner, which requires context to
     * be an Activity. Either button clears dialogFactory.
     */
    private void showMigrateDialog(Context context, String codeContent) {
        // A factory from an earlier call is reused until a button clears it, even if this call's
        // context differs.
        if (dialogFactory == null) {
            dialogFactory = AlertDialogFactory.createFactory(context);
        }

        dialogFactory.getAlertDialog("温馨提示",
                "已识别换机二维码，是否跳转进入云换机功能",
                "确定",
                "取消", (dialog, view) -> {
                    RecordPackageUtils.getInstance().get("Android.Scan.MigrationPopup.Yes").finishSimple(context, true);
                    dialogFactory = null;
                    MigrateSDKScanHandler.get().handleAppMigrateScanResult(context, codeContent);
                }, (dialog, view) -> {
                    RecordPackageUtils.getInstance().get("Android.Scan.MigrationPopup.No").finishSimple(context, true);
                    dialogFactory = null;
                    ((Activity) context).finish();
                }).setCanceledOnTouchOutside(false);
    }


    /**
     * Fetches an SSO token for the saved phone number synchronously. The request starts on a new
     * thread while this thread waits on the latch until onGetTokenEnd stores the token, which may
     * be null, in tokenData. There is no timeout. An interrupt ends the wait early and returns
     * whatever tokenData holds.
     */
    private String getSsoToken(String sourceId) {
        final CountDownLatch countDownLatch = new CountDownLatch(1);
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                ILoginLogic iLoginLogic = (ILoginLogic) LogicBuilder.getInstance(CCloudApplication.getContext()).getLogicByInterfaceClass(ILoginLogic.class);
                iLoginLogic.getSsoToken(ConfigUtil.getPhoneNumber(CCloudApplication.getContext()), sourceId, new ThirdPartyTokenListener() {

                    @Override
                    public void onGetTokenEnd(@Nullable String token) {
                        super.onGetTokenEnd(token);
                        // Stored before countDown, so the waiting thread finds it once await
                        // returns.
                        tokenData.put("token", token);
                        countDownLatch.countDown(); //在回调中将待等待数减一
                    }
                });
            }
        });
        try {
            countDownLatch.await(); //等待ssotoken返回
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        return tokenData.get("token");
    }

    /**
     * Opens a public account session with a record built from the account id and the entry's mod
     * record. A null entry, extension, response or converted info does nothing.
     */
    private void toPubAccSessionPage(Activity activity, ServiceEntry entry) {
        if (entry != null && entry.ext != null && entry.ext.pubAccRsp != null) {
            PubAccInfo pubAccInfo = BeanConvertUtils.convertPubAccRspToInfo(entry.ext.pubAccRsp);
            if (pubAccInfo != null) {
                subscribeAndToPubAcc(activity, pubAccInfo, BeanConvertUtils.tansferTo(pubAccInfo.getPubAccount(), entry.ext.pubAccModRecord));
            }
        }
    }

    /**
     * Extracts the link id from entry.ext.outLink and opens the out-link page with the fetch code.
     */
    private void toOutLinkPage(Activity activity, ServiceEntry entry) {
        if (entry == null || entry.ext == null) return;
        OutLinkInfoActivity.start(activity, ClipBoardShareLinkCheckUtils.getLinkId(entry.ext.outLink), entry.ext.fetchCode);
    }

    /**
     * Asks before device authorization. On confirm, a code for the same account launches
     * DevicesAuthActivity and closes the scanner; otherwise a second dialog offers to switch
     * accounts. Cancel at either step finishes the activity.
     */
    private void showMainDevAutho(Activity activity, String codeContent) {
        AlertDialogFactory.createFactory(activity).getAlertDialog("温馨提示",
                "已识别彩云登录授权二维码，是否跳转进入账户安全中心功能",
                "确定",
                "取消", (dialog1, view) -> {
                    RecordPackageUtils.getInstance().get("Android.WaitingPermitPopup.Yes").finishSimple(activity, true);
                    LogUtil.d(TAG, "ANDROID_WAITINGPERMITPOPUP_YES");
                    if (DevicesAuthActivity.isSameAccount(activity, codeContent)) {
                        LogUtil.d(TAG, "安全设备跳转 程序内部扫码二维码 同一个账号");
                        DevicesAuthActivity.lanch(activity, codeContent);
                        activity.finish();
                    } else {
                        AlertDialogFactory.createFactory(activity).getAlertDialog("温馨提示",
                                "账号不一致，为保证登录授权功能正常使用，需要两台手机上登录相同的和彩云账号",
                                "切换账号",
                                "取消", new AlertDialogFactory.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        // Saves the code and sets the
                                        // check_untrusted_device_authorise flag before logging
                                        // out, so both are stored when LoginOutHandler runs.
                                        ConfigUtil.setShareJumpUrl(dialog.getContext(), codeContent);
                                        ConfigUtil.setIsCheckShareShowDialog(dialog.getContext(), true, "check_untrusted_device_authorise");
                                        activity.finish();
                                        new LoginOutHandler().handle(activity, true, true);
                                    }
                                }, new AlertDialogFactory.OnClickListener() {
                                    @Override
                                    public void onClick(Dialog dialog, View view) {
                                        activity.finish();
                                    }
                                }).setCanceledOnTouchOutside(false);
                    }
                }, (dialog, view) -> {
                    RecordPackageUtils.getInstance().get("Android.WaitingPermitPopup.No").finishSimple(activity, true);
                    LogUtil.d(TAG, "ANDROID_WAITINGPERMITPOPUP_NO");
                    activity.finish();
                }).setCanceledOnTouchOutside(false);
    }

    /**
     * subFlag 1 opens the session directly. Otherwise the account is subscribed first, which needs
     * a network and a non-empty account id, and the session opens only after a successful answer.
     */
    private void subscribeAndToPubAcc(Activity activity, PubAccInfo info, PubAccSessionRecord
            record) {
        if (info == null) return;
        int isSubscribed = info.getSubFlag();
        if (isSubscribed == 1) {
            PublicAccountsSessionActivity.start(activity, info, record);
        } else {
            //去订阅号
            if (!NetworkUtil.checkNetworkV2(activity)) {
                // With no network, shows a toast and stops before any dialog is shown.
                ToastUtil.showDefaultToast(activity, "数据加载失败，请稍后重试");
                return;
            }
            if (info == null || TextUtils.isEmpty(info.getPubAccount())) return;
            Dialog dialog = showDialog(activity);
            // The callback closes the progress dialog first. On success it refreshes the account's
            // records with arguments 1 and 20, opens the session and broadcasts the subscribed
            // account id; any other event shows a toast.
            CrtSubPubAcc acc = new CrtSubPubAcc("INVOKER_SUBSCRIBE", (target, request, event, param) -> {
                dismissDialpg(activity, dialog);
                CrtSubPubAccOutput output = ((CrtSubPubAcc) request).output;
                if (McsEvent.success == event) {
                    ISubscribe iSubscribe = (ISubscribe) LogicBuilder.getInstance(CCloudApplication.getContext()).getLogicByInterfaceClass(ISubscribe.class);
                    iSubscribe.getModRecordByPubaccNoRefresh(info.getPubAccount(), 1, 20);
                    PublicAccountsSessionActivity.start(activity, info, record);
                    MessageCenter.getInstance().sendMessage(GlobalMessageType.PublicAccountsMessage.STATUS_SUBSCRIBE_PUBLIC_ACCOUNT_INFOS_SUCCESSS, info.getPubAccount());
                } else {
                    ToastUtil.showDefaultToast(activity, "数据加载失败，请稍后重试");
                }
                return 0;
            });
            CrtSubPubAccReq req = new CrtSubPubAccReq();
            req.account = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
            req.pubaccount = new String[]{info.getPubAccount()};
            // Sends subflag 2 with a one-element array holding this public account.
            req.subflag = 2;
            acc.input = req;
            acc.send();
        }
    }


}

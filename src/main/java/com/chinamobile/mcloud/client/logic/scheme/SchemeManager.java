/*
 * Turns deep-link URIs into in-app navigation and actions. handleScheme is the single entry point:
 * it builds a route string from the URI, switches on it, and hands the URI to one handler per
 * route. Most handlers take a Base64-encoded JSON payload from the query and decode it into
 * ParameterInfo or CatalogInfo through Gson, or into a JSONObject. Many compare the account in the
 * payload with the logged-in phone number from ConfigUtil before they start an activity, open a
 * web page or show a dialog. Short links make a network round trip and re-enter handleScheme with
 * the resolved URL. Two pieces of static state are shared: a lazily created WeChat API instance
 * and a flag that keeps QR-code saves from overlapping.
 */
package com.chinamobile.mcloud.client.logic.scheme;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Looper;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.Base64;

import com.alibaba.android.arouter.launcher.ARouter;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.chinamobile.fakit.FaUIKit;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.FamilyLauncher;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.popup.InfiniteDiglogTask;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.devices.activity.DevicesAgreeGrantedActivity;
import com.chinamobile.mcloud.client.discovery.event.JumpDetailEvent;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryGroupV2Operator;
import com.chinamobile.mcloud.client.homepage.allServices.AllServicesActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.logic.mission.db.DBMissionUtils;
import com.chinamobile.mcloud.client.logic.scheme.urltransform.UrlTransform;
import com.chinamobile.mcloud.client.logic.scheme.urltransform.UrltransformInput;
import com.chinamobile.mcloud.client.logic.scheme.urltransform.UrltransformOutput;
import com.chinamobile.mcloud.client.logic.share.ClipBoardShareLinkCheckUtils;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.my.GridJumpHelper;
import com.chinamobile.mcloud.client.my.ServiceEntry;
import com.chinamobile.mcloud.client.ui.MenuActivity;
import com.chinamobile.mcloud.client.ui.share.shareLink.OutLinkInfoActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.AdvertInfoUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MD5;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.wxapi.Util;
import com.google.gson.Gson;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;
import com.huawei.mcs.cloud.groupshare.PageParameter;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryGroupV2Rsp;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

/**
 * Static-only dispatcher: no instance is needed, and every handler receives the calling Activity,
 * which it uses to start screens and anchor dialogs.
 */
@NBSInstrumented
public class SchemeManager {
    public static final String TAG = "SchemeManager";
    /**
     * Created on the first getWXAPI call with that call's context, then reused for every later
     * share and install check.
     */
    private static IWXAPI wxapi;
    /**
     * True while a QR-code bitmap is being written on a background thread; saveQrcodeBitmap drops
     * any request that arrives meanwhile, and the flag is cleared in its finally block.
     */
    private static boolean isSaveing;

    /**
     * Accepts the payload under either "userinfo" or "userInfo", trying the lower-case key first;
     * with neither present nothing happens. The decoded JSON must hold "account" and
     * "migrationID". getString throws when either key is missing, and the catch only logs, so no
     * dialog appears. isFinish decides whether the host activity is closed once the user answers;
     * handleScheme passes false.
     */
    public static void handleMigratePrimaryDevice(final Activity activity, Uri uri, boolean isFinish){
        String userInfo = uri.getQueryParameter("userinfo");
        if(userInfo == null){
            userInfo = uri.getQueryParameter("userInfo");
        }
        if (userInfo == null) {
            return;
        }
        // Base64.DEFAULT accepts the standard alphabet with line breaks; the bytes become a String
        // in the platform default charset before JSON parsing.
        byte[] bytes = Base64.decode(userInfo.getBytes(), Base64.DEFAULT);
        String decodeString = new String(bytes);
        System.out.println("SchemeManager扫描二维码传入的 decode:" + decodeString);
        try {
            // Parsing happens inside the try so that a malformed payload only logs instead of
            // crashing the deep-link flow.
            JSONObject object = new JSONObject(decodeString);
            String account = object.getString("account");
            String migrationId = object.getString("migrationID");
            //判断当前的账号是否和二维码账号一致
            checkLaunch(activity,account, migrationId,isFinish);
        } catch (Exception e) {
            LogUtil.e(TAG, "handleMigratePrimaryDevice", e);
        }
    }

    /**
     * Shows a confirmation dialog that cannot be dismissed by touching outside it, so the user
     * must pick a button; the isFinish handling hangs off those buttons. On confirm, a matching
     * account opens the device-migration grant screen with the migration id. A mismatch opens a
     * second non-dismissable dialog whose switch button posts QUIT_SIGN_OUT through MessageCenter.
     * Each outcome of the first dialog is recorded through RecordPackageUtils under a yes or no
     * key.
     */
    private static void checkLaunch(Activity act, String nextAccount, String migrationId,boolean isFinish) {
        AlertDialogFactory.createFactory(act).getAlertDialog("温馨提示",
                "已识别彩云主设备更换二维码，是否跳转进入账户安全中心功能", "确定", "取消", (dialog12, v) -> {
                    // The current phone number is read when the user confirms, not when the dialog
                    // is built, so it reflects any login change made while the dialog was open.
                    String cloudAccount = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
                    //账号一致
                    if (TextUtils.equals(cloudAccount,nextAccount)) {
                        LogUtil.i(TAG,"安全设备跳转 程序内部扫码二维码 同一个账号");
                        DevicesAgreeGrantedActivity.start(act,nextAccount,migrationId);
                        if(isFinish){
                            act.finish();
                        }
                    } else {
                        AlertDialogFactory.createFactory(act).getAlertDialog("温馨提示",
                                "账号不一致，为保证更换主设备功能正常使用，需要两台手机上登录相同的和彩云账号","切换账号","取消",(dialog1, v1) -> {
                                    MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.SettingActionMessage.QUIT_SIGN_OUT);
                                    if(isFinish){
                                        act.finish();
                                    }
                                },(dialog1, v1) -> {
                                    if(isFinish){
                                        act.finish();
                                    }
                                }).setCanceledOnTouchOutside(false);
                    }
                    // Recorded after either account branch has run, so the yes event counts
                    // confirmations whether or not the accounts matched.
                    RecordPackageUtils.getInstance().get("Android.MainDeviceReplacePopup.Yes").finish(true);
                },(dialog1,v)->{
                    if(isFinish){
                        act.finish();
                    }
                    RecordPackageUtils.getInstance().get("Android.MainDeviceReplacePopup.No").finish(true);
                }).setCanceledOnTouchOutside(false);
    }

    /**
     * Lazy initialisation: the first caller's context creates and registers the API; later calls
     * return the cached instance and ignore their context argument.
     */
    public static IWXAPI getWXAPI(Context context) {
        if (wxapi == null) {
            wxapi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID", true);
            wxapi.registerApp("YOUR_WECHAT_APP_ID");
        }
        return wxapi;
    }

    /**
     * The link id comes from the plain "p" query parameter. When a non-empty "params" value is
     * present, its Base64 JSON "id" replaces it, even if that id is null. An empty or missing id
     * ends the flow without a request.
     */
    private static void handleShortLink(Activity activity, Uri uri) {
        String params = uri.getQueryParameter("params");
        String shortLinkId = uri.getQueryParameter("p");
        if (!TextUtils.isEmpty(params)) {
            shortLinkId = getDecodeJsonObject(params).id;
        }
        if (TextUtils.isEmpty(shortLinkId)) {
            return;
        }
        requestLongLink(activity, shortLinkId);
    }

    /**
     * Resolves a short-link id to a full URL through UrlTransform. The callback acts only on
     * McsEvent.success with code "0" and a non-empty url; every other outcome is ignored. It
     * returns -1 when the activity is gone or finishing and 0 otherwise. The resolved URI is fed
     * back into handleScheme, so it can land on any route, including another short link, which
     * would start a further request.
     */
    private static void requestLongLink(Activity activity, String shortLinkId) {
        UrlTransform api = new UrlTransform(new McsCallback() {
            @Override
            public int mcsCallback(Object data, McsRequest request, McsEvent event, McsParam param) {
                if (event != null && event == McsEvent.success) {
                    UrlTransform apiRequest = (UrlTransform) request;
                    UrltransformOutput output = apiRequest.output;
                    if (!TextUtils.equals(output.code, "0")) {//shortLink response error
                        return 0;
                    }
                    if (TextUtils.isEmpty(output.url)) {
                        return 0;
                    }
                    if (activity == null || activity.isFinishing()) {
                        return -1;
                    }
                    Uri uri = Uri.parse(output.url);
                    // Posted to the main looper so the re-dispatched handler starts activities and
                    // shows dialogs on the UI thread, whichever thread delivered the callback.
                    new Handler(Looper.getMainLooper()).post(() -> handleScheme(activity, uri));
                }
                return 0;
            }
        });
        UrltransformInput input = new UrltransformInput();
        input.linkId = shortLinkId;
        api.input = input;
        api.send();
    }

    /**
     * Returns everything after the first '=' of the decoded query, ignoring the parameter name;
     * for "k=xyz" it returns "xyz". With no '=' at all, indexOf yields -1 and the whole query
     * comes back. A null query throws, which every caller catches.
     */
    private static String getBase64EncodeStr(Uri uri) {
        String query = uri.getQuery();
        int index = query.indexOf("=");
        String encodeStr = query.substring(index + 1);
        return encodeStr;
    }

    /**
     * Uses the same first-'=' split as getBase64EncodeStr, but inline. It opens MenuActivity on
     * the discover page and then posts a JumpDetailEvent on the default EventBus straight after
     * startActivity, so only subscribers already registered at that moment receive it.
     */
    private static void handleDiscoveryRecommend(Activity activity, Uri uri) {
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return;
        }

        int index = query.indexOf("=");
        String encodeStr = query.substring(index + 1);
        ParameterInfo parameterInfo = getDecodeJsonObject(encodeStr);
        // The decoded payload's catalogId is overwritten with "100" whatever the link carried.
        parameterInfo.catalogId = "100";

        Intent intent = new Intent(activity, MenuActivity.class);
        intent.putExtra("extra_open_discover_page", true);
        activity.startActivity(intent);
        EventBus.getDefault().post(new JumpDetailEvent(parameterInfo));
    }

    /**
     * Expects "params" to be Base64 JSON with a string "index", for example index "2", which
     * becomes tab 2 in EXTRA_OPEN_PAGE_INDEX. A non-numeric or missing index makes parseInt throw
     * NumberFormatException, which is swallowed, so no screen opens.
     */
    private static void handleMainTab(Activity activity, Uri uri) {
       String json = uri.getQueryParameter("params");
       if (TextUtils.isEmpty(json)) {
           return;
       }
       ParameterInfo info = getDecodeJsonObject(json);
       try {
           int index = Integer.parseInt(info.index);
           Intent intent = new Intent(activity, MenuActivity.class);
           intent.putExtra("extra_open_page", true);
           intent.putExtra("EXTRA_OPEN_PAGE_INDEX", index);
           activity.startActivity(intent);
       } catch (NumberFormatException ignored) {
       }
    }

    /**
     * Unlike the recommend route, the event is parked in PassValueUtil under "discovery_info" for
     * the discover page to pick up. MenuActivity is started only after a 500 ms RxJava timer, and
     * the captured activity reference is used at that point.
     */
    private static void handleDiscoveryDetail(Activity activity, Uri uri) {
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return;
        }

        int index = query.indexOf("=");
        String encodeStr = query.substring(index + 1);
        ParameterInfo parameterInfo = getDecodeJsonObject(encodeStr);
        PassValueUtil.putValue("discovery_info", new JumpDetailEvent(parameterInfo));
        Intent intent = new Intent(activity, MenuActivity.class);
        intent.putExtra("extra_open_discover_page", true);
        Observable.timer(500, TimeUnit.MILLISECONDS)
                .subscribeOn(AndroidSchedulers.mainThread())
                .subscribe(aLong -> activity.startActivity(intent));
    }

    /**
     * Decodes a CatalogInfo directly instead of going through getDecodeJsonObject. It opens the
     * file manager positioned on a model whose parent catalog is the payload's category, with its
     * fileID and name. A null result, such as from an empty decoded string, opens nothing.
     */
    private static void handleSaveSuccess(Activity activity, Uri uri) {
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return;
        }

        int index = query.indexOf("=");
        String encodeStr = query.substring(index + 1);
        String decodeStr = new String(Base64.decode(encodeStr.getBytes(), Base64.DEFAULT));
        LogUtil.d(TAG, "getDecodeJsonObject,decodeString:" + decodeStr);
        Gson gson = new Gson();
        CatalogInfo info = NBSGsonInstrumentation.fromJson(gson, decodeStr, CatalogInfo.class);
        if (info != null){
            String account = info.account;
            String category = info.category;
            String fileID = info.fileID;
            LogUtil.i(TAG, "account = " + account + " category = " + category);
            CloudFileInfoModel catalogInfo = new CloudFileInfoModel();
            catalogInfo.setParentCatalogID(category);
            catalogInfo.setFileID(fileID);
            catalogInfo.setName(info.name);

            AllFileManagerActivity.start(activity, catalogInfo);
        }
    }

    /**
     * Base64-decodes and maps the JSON onto ParameterInfo by field name; keys without a matching
     * field are ignored and absent fields stay null. Gson returns null for empty input, and
     * malformed JSON throws to the caller, since nothing here catches it.
     */
    private static ParameterInfo getDecodeJsonObject(String encodeStr) {
        String decodeStr = new String(Base64.decode(encodeStr.getBytes(), Base64.DEFAULT));
        LogUtil.d(TAG, "getDecodeJsonObject,decodeString:" + decodeStr);
        Gson gson = new Gson();
        return NBSGsonInstrumentation.fromJson(gson,decodeStr, ParameterInfo.class);
    }

    public static void handleScheme(Activity activity, Uri uri) {
        String path = uri.getPath();
        String host = uri.getHost();
        String scheme = uri.getScheme();

        // 自定义 scheme 时 host 也是路由的一部分
        if ("mcloud".equals(scheme) || "mcloudaging".equals(scheme)) {
            path = "/"+host+path;
        }

        // A URI with no path, for example a bare web host, cannot match any route and is dropped
        // here.
        if(TextUtils.isEmpty(path)) {
            return;
        }

        // String.replace removes every occurrence of the prefix, not only a leading one, so
        // "/mcloud/app" anywhere in the path disappears.
        String url = path.replace("/mcloud/app", "");
        LogUtil.d(TAG, url);
        switch (url) {
            case "/main/tab":
                handleMainTab(activity, uri);
                break;
            case "/m/a/s":
            case "/shortLink":
                handleShortLink(activity, uri);
                break;
            case "/discovery/catalog":
                handleDiscoveryDetail(activity, uri);
                break;
            case "/discovery/recommend":
                handleDiscoveryRecommend(activity, uri);
                break;
            case "/directoryFiles":
                handleSaveSuccess(activity, uri);
                break;
            // Tells MenuActivity to show the SIM-activation view of the safe box through a boolean
            // extra; the URI itself is not read.
            case "/safebox/simActivateLogin":
                Intent intent = new Intent(activity, MenuActivity.class);
                intent.putExtra("extra_safebox_sim_activate_view", true);
                activity.startActivity(intent);
                break;
            case "/sharegroups":
                GroupShareEntranceActivity.launch(activity);
                break;
            case "/inviteFriends/share":
                handleInviteFriendsShare(activity,uri);
                break;
            case "/inviteFriends/download":
                handleInviteFriendsDownload(activity,uri);
                break;
            case "/main/videoCollection":
                handleMainVideoCollection(activity);
                break;
            case "/migrationPrimaryDevice":
                // false keeps the current activity open after the migration dialogs close.
                handleMigratePrimaryDevice(activity, uri, false);
                break;
            case "/mine/membership/activate":
                initInfiniteCloudDialog(activity, uri);
                break;
            case "/mine/membership":
                MembershipActivity.launch(activity);
                break;
            case "/publicLinks":
                handleJumpAppSuccess(activity,uri);
                break;
            case "/sharegroup/groupHome":
                handleGroupShareSuccess(activity,uri);
                break;
            case "/main/featureServices":
            case "/mine/featureServices":
                handleFeatureServices(activity,uri);
                break;
            case "/family/album":
                // Opens the family album page at its first position, 0.
                NavEntrUtil.startFamilyAlbumPage(activity, 0);
                break;
            case "/family/paradise":
                // The two family routes differ only in the fixed id handed to GridJumpHelper.
                jumpById(activity,"2021");
                break;
            case "/family/file":
                jumpById(activity,"2022");
                break;
            case "/mine/inviterReward":
                handleInviterrrewar(activity,uri);
                break;
            case "/family/cloudHome":
                handleFamilyCloudHome(activity,uri);
                break;
            case "/main/signActivity":
                // Reads stored adverts for position "2612". An empty list falls back to the
                // default sign-in advert from MissionUtils; otherwise only the first entry is
                // opened.
                ArrayList<AdvertInfo> advertInfos = (ArrayList<AdvertInfo>) DBMissionUtils.getAdvert(activity, "2612");
                if (advertInfos.size() == 0) {
                    AdvertInfoUtil.goMarketWebPage(activity, MissionUtils.getInstance().getDefaultSignAdvert(), false);
                } else {
                    AdvertInfoUtil.goMarketWebPage(activity, advertInfos.get(0), false);
                }
                break;
            case "/setting/changePwd":
                handleChangePwd(activity);
                break;
            case "/outlinks":
                handleOutLink(activity,uri);
                break;
            case "/main/uploadView":
                // A separate Intent variable is needed because intent is already declared in this
                // switch's shared scope.
                Intent intent2 = new Intent(activity, MenuActivity.class);
                intent2.putExtra("EXTRA_UPLOAD_VIEW", true);
                activity.startActivity(intent2);
                break;
            case "/main/webView":
                handleJumpWeb(activity,uri);
                break;
            default:
                break;
        }
    }

    private static void handleMainVideoCollection(Activity activity) {
        // Navigates by ARouter path rather than class, passing the type, tab and create flag as
        // extras that the target screen reads.
        ARouter.getInstance().build("/smallroutine/smallroutinemainactivity")
                .withInt("SMALL_ROUTINE_TYPE_NAME", 1)
                .withInt("SMALL_ROUTINE_CURRENT_TAB", 2)
                .withBoolean("JUMP_TO_CREATE", true)
                .navigation();
    }

    /**
     * The payload's linkUrl is opened in the in-app web view with lock-screen support and an SSO
     * token attached. A null payload or a null linkUrl is not checked here.
     */
    private static void handleJumpWeb(Activity activity, Uri uri) {
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return;
        }
        int index = query.indexOf("=");
        String encodeStr = query.substring(index + 1);
        ParameterInfo parameterInfo = getDecodeJsonObject(encodeStr);
        WebEntry.newBuilder()
                .url(parameterInfo.linkUrl)
                .needShowLockScreen(true)
                .needSsoToken(true)
                .build()
                .go(activity);
    }

    /**
     * feature 入口
     */
    private static void handleFeatureServices(Activity activity, Uri uri) {
        // Without "params" the full services list opens. Otherwise the payload is decoded as an
        // AdvertInfo whose linkUrl has the form "type|value". Only type "0" is acted on: "0|123"
        // calls jumpById with "123". Any failure, such as a null linkUrl or no second part, is
        // caught and only logged.
        String encodeStr = uri.getQueryParameter("params");
        if(TextUtils.isEmpty(encodeStr)){
            AllServicesActivity.start(activity);
        }else{
            try {
                byte[] bytes = Base64.decode(encodeStr.getBytes(), Base64.DEFAULT);
                String decodeString = new String(bytes);
                LogUtil.d(TAG, "getDecodeJsonObject,decodeString:" + decodeString);
                Gson gson = new Gson();
                AdvertInfo advert = NBSGsonInstrumentation.fromJson(gson,decodeString,AdvertInfo.class);
                // The pipe is escaped because split takes a regular expression, in which a bare
                // '|' means alternation.
                String [] str = advert.linkUrl.split("\\|");
                switch (str[0]){
                    case "0":
                        jumpById(activity,str[1]);
                        break;
                }
            }catch (Exception e){
                LogUtil.d(TAG, "handleFeatureServices Exception");
            }

        }
    }

    /**
     * Shows the product popup only when someone is logged in and the payload's "account" equals
     * that phone number; otherwise nothing happens, silently. optString yields "" for missing
     * keys, so a payload without an account never matches a non-empty number, and a missing
     * productId is passed on as "".
     */
    private static void initInfiniteCloudDialog(Activity activity, Uri uri){
        try {
            String encodeStr = getBase64EncodeStr(uri);
            String decodeString = new String(Base64.decode(encodeStr.getBytes(), Base64.DEFAULT));
            LogUtil.i(TAG, "handleOutLink" + decodeString);
            JSONObject jsonObject = new JSONObject(decodeString);
            String account = jsonObject.optString("account");
            String cloudAccount = ConfigUtil.getPhoneNumber(activity);
            if (!TextUtils.isEmpty(cloudAccount)) {
                if (TextUtils.equals(cloudAccount,account)) {
                    String productID = jsonObject.optString("productId");
                    new InfiniteDiglogTask(activity, productID).popup();
                }
            }
        }catch (Exception e){
            LogUtil.e(TAG,"initInfiniteCloudDialog",e);
        }
    }

    /**
     * All five keys are read with getString, so a payload missing any of them throws
     * JSONException, is caught and logged, and opens nothing. The full share link is reduced to
     * its id through ClipBoardShareLinkCheckUtils before it is passed on.
     */
    private static void handleOutLink(Activity activity, Uri uri) {
        try {
            String encodeStr = getBase64EncodeStr(uri);
            String decodeString = new String(Base64.decode(encodeStr.getBytes(), Base64.DEFAULT));
            LogUtil.i(TAG, "handleOutLink" + decodeString);
            JSONObject jsonObject = new JSONObject(decodeString);
            String link = jsonObject.getString("link");
            String pwd = jsonObject.getString("pwd");
            String category = jsonObject.getString("category");
            String contentName = jsonObject.getString("name");
            String userAccount = jsonObject.getString("account");
            String linkId = ClipBoardShareLinkCheckUtils.getLinkId(link);
            LogUtil.i(TAG, "start OutLinkInfoActivity");
            OutLinkInfoActivity.start(activity, linkId, pwd, userAccount, category, contentName);
        } catch (Exception e) {
            LogUtil.e(TAG, "handleOutLink", e);
        }
    }

    /**
     * Builds the inviter-reward page URL as base?inviter=A&token=T&account=P&deviceId=D. A is the
     * inviter account from the Base64 "userinfo" or "userInfo" payload, T is the URL-encoded user
     * token, P is the current phone number and D is the stored login device id. The base URL
     * depends on whether EnvManager points at the testing marketing server.
     */
    private static void handleInviterrrewar(Activity activity, Uri uri) {
        String inviter ;
        String userinfo = uri.getQueryParameter("userinfo");
        if(userinfo == null){
            userinfo = uri.getQueryParameter("userInfo");
        }
        if (TextUtils.isEmpty(userinfo)) {
            return;
        }
        inviter = userinfo;
        ParameterInfo parameterInfo = getDecodeJsonObject(inviter);
        StringBuffer sb = new StringBuffer();

        if (Constant.MarketingServer.Testing == EnvManager.marketCurrentEnv) {
            sb.append("http://wap1.cloudportal.example/portal/inviterReward/index.jsp");
        } else {
            sb.append("https://cloudportal.example:7071/portal/inviterReward/index.jsp");
        }
        sb.append("?");
        sb.append("inviter=");
        sb.append(parameterInfo.account);
        String token = McsConfig.get("user_token");
        // If encoding fails, the whole token parameter is left out while the other parameters are
        // still appended.
        try {
            String user_token = URLEncoder.encode(token, "UTF-8");
            sb.append("&token=");
            sb.append(user_token);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        sb.append("&account=");
        sb.append(ConfigUtil.getPhoneNumber(BaseApplication.getInstance()));
        sb.append("&deviceId=");
        sb.append(ConfigUtil.LocalConfigUtil.getString(CCloudApplication.getContext(), "login_device_id"));
        WebEntry.newBuilder()
                .url(sb.toString())
                .build()
                .go(activity);
    }

    /**
     * Proceeds when the payload account is empty or matches the current login; otherwise it shows
     * an informational dialog with a single acknowledge button. The category value is passed to
     * AllFileManagerActivity under "intent_bean", together with the flag that shows the upload
     * menu.
     */
    private static void handleJumpAppSuccess(Activity activity, Uri uri) {
        try {
            String encodeStr = getBase64EncodeStr(uri);
            String decodeString = new String(Base64.decode(encodeStr.getBytes(), Base64.DEFAULT));
            LogUtil.i(TAG, "handleJumpAppSuccess" + decodeString);
            JSONObject jsonObject = new JSONObject(decodeString);
            String category = jsonObject.getString("category");
            String fileID = jsonObject.getString("fileID");
            String account = jsonObject.getString("account");
            LogUtil.i(TAG, "handleJumpAppSuccess   account = " + account + " category = " + category);
            String currentAccount = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
            if (TextUtils.isEmpty(account) || TextUtils.equals(account, currentAccount)) {
                CloudFileInfoModel catalogInfo = new CloudFileInfoModel();
                catalogInfo.setParentCatalogID(fileID);
                catalogInfo.setFileID(fileID);
                catalogInfo.setName("来自链接分享");
                Intent intent = new Intent(activity, AllFileManagerActivity.class);
                intent.putExtra("intent_bean", category);
                intent.putExtra("intent_is_show_upload_menu", true);
                activity.startActivity(intent);
            } else {
                AlertDialogFactory.createFactory(activity).getAlertDialog("操作提示", "当前账号与转存账号不一致，您可以切换账号后查看", null, "我知道了", null, null);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "handleOutLink", e);
        }
    }

    /**
     * Requires groupId, name and account in the payload. Either an empty account or one that
     * matches the login leads to a server query that confirms membership before the group opens.
     */
    private static void handleGroupShareSuccess(Activity activity, Uri uri) {
        try {
            String encodeStr = getBase64EncodeStr(uri);
            String decodeString = new String(Base64.decode(encodeStr.getBytes(), Base64.DEFAULT));
            LogUtil.i(TAG, "handleGroupShareSuccess" + decodeString);
            JSONObject jsonObject = new JSONObject(decodeString);
            String groupId = jsonObject.getString("groupId");
            String groupName = jsonObject.getString("name");
            String account = jsonObject.getString("account");
            String currentAccount = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
            if (TextUtils.isEmpty(account) || TextUtils.equals(account, currentAccount)) {
                queryGroupInfo(activity, groupId);
            } else {
                AlertDialogFactory.createFactory(activity).getAlertDialog("温馨提示", "当前账号与加入共享群账号不一致，您可以切换账号后查看", null, "知道了", null, null);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "handleGroupShareSuccess", e);
        }
    }

    /**
     * Takes everything after the first '=' as an image URL and lets Glide load it asynchronously
     * as a Bitmap. When the image arrives it is shared to a WeChat chat if the app is installed;
     * otherwise a toast tells the user it is missing. Only the success callback is overridden, so
     * a failed load produces no feedback.
     */
    private static void handleInviteFriendsShare(Activity activity,Uri uri){
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return;
        }

        int index = query.indexOf("=");
        String url = query.substring(index + 1);

        SimpleTarget mTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                // A non-null Bitmap always passes this instanceof test, so it acts only as a null
                // check.
                if (resource instanceof Bitmap) {
                    IWXAPI iwxapi = getWXAPI(activity);
                    boolean bInstall = iwxapi.isWXAppInstalled();
                    if (bInstall) {
                        shareToWechat(resource,activity);
                    } else {
                        ToastUtil.showDefaultToast(activity,"未安装微信或版本过低");
                    }
                }
            }
        };

        Glide.with(activity).asBitmap().load(url).into(mTarget);
    }

    /**
     * Same URL extraction and Glide load as the share route, but the loaded image is handed to
     * saveQrcodeBitmap instead of WeChat.
     */
    private static void handleInviteFriendsDownload(Activity activity,Uri uri){
        String query = uri.getQuery();
        if (TextUtils.isEmpty(query)) {
            return;
        }

        int index = query.indexOf("=");
        String url = query.substring(index + 1);

        SimpleTarget mTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(@NonNull Bitmap resource, @Nullable Transition<? super Bitmap> transition) {

                if (resource instanceof Bitmap) {
                    saveQrcodeBitmap(resource, activity);
                }
            }
        };

        Glide.with(activity).asBitmap().load(url).into(mTarget);
    }

    /**
     * On an account match it opens the family album page first, at position 0, and then switches
     * the family UI kit to the payload's cloudId for that account. On a mismatch it shows a dialog
     * that asks the user to switch accounts by hand.
     */
    private static void handleFamilyCloudHome(Activity activity, Uri uri){
        try {
            String encodeStr = getBase64EncodeStr(uri);
            String decodeString = new String(Base64.decode(encodeStr.getBytes(), Base64.DEFAULT));
            LogUtil.i(TAG, "handleFamilyCloudHome" + decodeString);
            JSONObject jsonObject = new JSONObject(decodeString);
            String cloudId = jsonObject.getString("cloudId");
            String name = jsonObject.getString("name");
            String account = jsonObject.getString("account");
            LogUtil.i(TAG, "handleFamilyCloudHome  cloudId=" + cloudId  + "account="+account + "name="+ name);
            String currentAccount = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
            if (TextUtils.isEmpty(account) || TextUtils.equals(account, currentAccount)) {
                FamilyLauncher.startFamilyAlbumPage(activity, 0);
                FaUIKit.switchFamilyCloud(activity,cloudId,account);
            } else {
                AlertDialogFactory.createFactory(activity).getAlertDialog("温馨提示", "当前账号与加入家庭账号不一致，您可以手动切换账号后，进入家庭功能查看。", null, "我知道了", null, null);
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "handleGroupShareSuccess", e);
        }
    }

    /**
     * The confirm dialog shows the current phone number because changing the password forces a new
     * login. On confirm, the signed change-password URL opens in a web screen started for result
     * with request code 4096, so the outcome reaches the activity's onActivityResult.
     */
    private static void handleChangePwd(Activity activity){
        String phone = ConfigUtil.getPhoneNumber(activity);
        String msg = "当前登录账号是" + phone + "，修改密码后需要重新登录，确定修改？";
        AlertDialogFactory.createFactory(activity).getAlertDialog("修改密码", msg,
                "去修改", "取消", (dialog, v) -> {
                    String url = packChangePwdUrl("https://passport.example/mdpwd?optype=#opr_type#&sourceid=#source#&c=#c#&backurl=&passid=#passid#&mobilenumber=#moblienumber#&check=#check#",activity);
                    Intent intent = WebEntry.newBuilder().
                            title("修改密码").
                            url(url).
                            needShowLockScreen(true).build().createWebIntent(activity);
                    activity.startActivityForResult(intent, 4096);
                    dialog.dismiss();
                }, null);
    }

    /**
     * Asks the server for the first page, of up to 200 groups, of the current account (accountType
     * "1"), then searches it for groupID. A match opens the detail screen unless the activity is
     * finishing, and no match shows a "not in this group" toast. A group beyond the 200th entry is
     * therefore reported as not joined. Error and weak-network callbacks do nothing.
     */
    private static void queryGroupInfo(Activity activity, String groupID) {
        QueryGroupV2Operator queryOperator = new QueryGroupV2Operator(activity, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object data) {
                QueryGroupV2 group = (QueryGroupV2) data;
                QueryGroupV2Rsp output = group.output;
                // Only a non-null output with resultCode "0" is inspected; any other result code
                // produces neither navigation nor a toast.
                if (output != null && output.result.resultCode.equals("0")) {
                    List<Group> groupmems = output.groupList;
                    if (null != groupmems) {
                        boolean isInGroup = false;
                        for (Group group1 : groupmems) {
                            if (groupID.equals(group1.groupID)) {
                                isInGroup = true;
                                if (!activity.isFinishing()) {
                                    GroupShareDetailActivity.launch(activity, group1);
                                }
                            }
                        }

                        if (!isInGroup) {
                            ToastUtil.showDefaultToast(CCloudApplication.getContext(), "您不在此共享群中");
                        }
                    }
                }
            }

            @Override
            public void onError(Object object) {

            }

            @Override
            public void onWeakNetError(Object object) {

            }
        });
        AccountInfo accountInfo = new AccountInfo();
        accountInfo.accountName = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
        accountInfo.accountType = "1";

        PageParameter pageParameter = new PageParameter();
        pageParameter.pageNum = 1;
        pageParameter.pageSize = 200;
        pageParameter.isReturnTotal = "1";
        queryOperator.setQueryParam(accountInfo, null, pageParameter);
        queryOperator.doRequest();
    }

    /**
     * Sends the full bitmap as the image and a 150×150 scaled copy as the thumbnail bytes. The
     * request targets a chat session, and its transaction id is unique per call through
     * buildTransaction.
     */
    private static void shareToWechat(Bitmap bitmap,Activity activity) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        // createScaledBitmap stretches to exactly 150×150, so non-square images lose their aspect
        // ratio in the thumbnail.
        Bitmap thumb = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
        msg.thumbData = Util.bmpToByteArray(thumb, false);

        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("img");
        req.message = msg;
        req.scene = SendMessageToWX.Req.WXSceneSession;
        IWXAPI iwxapi = getWXAPI(activity);
        iwxapi.sendReq(req);
    }


    /**
     * The flag check and set run on the calling thread before the work is queued, so a second tap
     * while a save is in progress is ignored. The file goes to a fixed name under M_Cloud on
     * external storage, so each save replaces the previous one. Success and failure each end with
     * a toast, and the flag is released in finally either way.
     */
    private static void saveQrcodeBitmap(Bitmap bitmap,Activity activity) {
        if(isSaveing){
            return;
        }
        isSaveing = true;
        ThreadUtils.execute(()-> {
            File file = null;
            String sdpath = Environment.getExternalStorageDirectory() + "/";
            String rootPath = sdpath + "M_Cloud";
            file = new File(rootPath, "我的邀请码.JPEG");
            try {
                // mkdirs creates M_Cloud if it is missing; its return value is not checked, so a
                // failure surfaces when the stream opens.
                file.getParentFile().mkdirs();
                OutputStream stream = new FileOutputStream(file);
                // Quality 100 is the highest JPEG quality, to keep the QR code scannable.
                bitmap.compress(Bitmap.CompressFormat.JPEG, 100, stream);
                stream.close();
               try {
                    // A FileNotFoundException from the MediaStore insert is only printed, and the
                    // scanner broadcast and success toast still follow.
                    MediaStore.Images.Media.insertImage(activity.getContentResolver(),
                            file.getAbsolutePath(), "我的邀请码.JPEG", null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                // The scan broadcast makes gallery apps index the new file at its path.
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                intent.setData(Uri.fromFile(file));
                activity.sendBroadcast(intent);
                ToastUtil.showDefaultToast(activity,"已下载到本地图库");
            } catch (Exception e) {
                LogUtil.e(TAG, "saveQrcodeBitmap", e);
                ToastUtil.showDefaultToast(activity, "保存失败");
            } finally {
                isSaveing = false;
            }
        });
    }

    /**
     * Appends the current millisecond time to the type, giving "img" followed by digits; a null
     * type yields the digits alone.
     */
    private static String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Reuses the grid navigation by wrapping the id in a ServiceEntry's url field, which
     * GridJumpHelper resolves to a destination.
     */
    private static void jumpById(Activity activity,String id){
        GridJumpHelper gridJumpHelper = new GridJumpHelper();
        ServiceEntry serviceEntry = new ServiceEntry();
        serviceEntry.url = id;
        gridJumpHelper.jumpToByID(activity,serviceEntry);
    }


    /**
     * The check value is MD5(MD5("125" + passID + phone) + salt), both steps hashed with MD5's
     * case flag set to true. The template's #…# tokens are then replaced: operation type 12,
     * source 5, c 5, the passID, the phone number and the check value. Each token must match the
     * template's spelling exactly, "#moblienumber#" included. replace substitutes every
     * occurrence, and a token absent from the template is simply skipped.
     */
    public static String packChangePwdUrl(String changeUrl,Activity activity) {
        String url = "";
        //md5(md5("125"+用户标识+用户手机号码)+常量)
        String passID = ConfigUtil.getPassID(activity);
        String phoneNumber = ConfigUtil.getPhoneNumber(activity);
        String changePwdStr = "125" + passID + phoneNumber;
        String signStr = MD5.getMD5StringByCase(changePwdStr, true);
        signStr += "YOUR_CHANGE_PWD_SALT";
        signStr = MD5.getMD5StringByCase(signStr, true);
        url = changeUrl.replace("#opr_type#", "12");
        url = url.replace("#source#", "5");
        url = url.replace("#c#", "5");
        url = url.replace("#passid#", passID);
        url = url.replace("#moblienumber#", phoneNumber);
        url = url.replace("#check#", signStr);
        return url;
    }

    /**
     * Gson target shared by several routes: main tab reads index, short link reads id, discovery
     * routes pass the whole object on in events, web view reads linkUrl, and inviter reward reads
     * account. Fields are matched by JSON key name and stay null when absent.
     */
    public class ParameterInfo {
        public String id;
        public String catalogId;
        public String advertId;
        public String account;
        public String itemId;
        public String linkUrl;
        public String index;
    }

    /**
     * Gson target for the directoryFiles payload; handleSaveSuccess reads category, fileID, name
     * and account from it.
     */
    public class CatalogInfo {
        public String category;
        public String fileID;
        public String linkId;
        public String name;
        public String account;
    }
}

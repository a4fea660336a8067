/*
 * Shows an invite-friends screen with buttons that share an invite link to WeChat contacts, WeChat
 * Moments or SMS, open a web page with the user's invitation code, and save a QR code image to
 * shared storage. onCreate registers the WeChat API and then calls initView, which wires every
 * click to onClick. initView also builds the QR payload from an environment-dependent launch page,
 * the Base64 account JSON and an in-app link, and renders it with EncodingHandler. The storage
 * save waits on a permission check, and onPermissionsGranted retries it after a grant. The
 * isCodeVisibility flag switches between the QR panel and the button list, and back closes that
 * panel before it finishes the screen.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Message;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Base64;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.mission.IMissionLogic;
import com.chinamobile.mcloud.client.logic.mission.MissionLogic;
import com.chinamobile.mcloud.client.logic.mission.core.MissionUtils;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.share.ShareOperator;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.fakit.common.custom.AccessPermissionTipDialog;
import com.chinamobile.mcloud.wxapi.Util;
import com.google.zxing.WriterException;
import com.google.zxing.client.android.camera.EncodingHandler;
import com.huawei.mcs.Constant;
import com.huawei.mcs.EnvManager;
import com.huawei.mcs.contact.util.ThreadUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.util.List;

@NBSInstrumented
public class InviteFriendsActivity extends BasicActivity implements View.OnClickListener {
    /**
     * Compared only in the permission callbacks: a grant rebuilds the SMS invite text and shares
     * it, and a denial goes to handlePermissionDeny with SEND_SMS.
     */
    private static final int REQUEST_PERMISSION_SMS = 10101;
    //存储权限请求码
    private static final int REQUEST_PERMISSION_STORAGE = 10102;

    /**
     * Values for sendWxWebPage's flag; that method tests only for 0, so any other value selects
     * the timeline scene.
     */
    private static final int WXSceneSession = 0;
    private static final int WXSceneTimeline = 1;
    private static final String TAG = "InviteFriendsActivity";
    /**
     * Channel codes held in current and dispatched by doSend.
     */
    private static final int SMS = 1;
    private static final int WX = 2;
    private static final int PYQ = 3;
    public NBSTraceUnit _nbs_trace;
    LinearLayout btn_content;
    RelativeLayout inviting_content_code;
    private IWXAPI api;
    private IShareOperator shareOperator;
    private Dialog mGetInviteCodeDialog;
    private IMissionLogic mMissionLogic;
    /**
     * The initial -1 matches no case in doSend, so a send does nothing until current holds SMS, WX
     * or PYQ.
     */
    private int current = -1;//SMS1   WX2  PYQ3
    TextView tv_titleContent;
    RelativeLayout rl_parent_code;
    /**
     * The bitmap rendered in initView; the save button does not use it and captures the container
     * view instead.
     */
    private Bitmap bmpQrCode;
    /**
     * Set on the UI thread before the background save starts and cleared in that save's finally
     * block, so a second tap during a save is ignored.
     */
    private boolean isSaveing;
    /**
     * Address opened by the invitation-code button; its token parameter holds a placeholder, and
     * the web builder is asked for an SSO token.
     */
    private String INVETE_URL = "https://portal.example:7071/portal/ssoLoginServlet?backUrl=https%3a%2f%2fportal.example%3a7071%2fportal%2fcaiyunActivePage%2findex.html%3fpath%3dcommonInvite&token=#ssoToken#";

    /**
     * Appends the current time in milliseconds to the type, so "webpage" at 12345 ms gives
     * "webpage12345". A null type gives the digits alone.
     */
    private String buildTransaction(final String type) {
        return (type == null) ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    /**
     * Passes title and content straight through. sendWxWebPage's parameters are (flag, content,
     * url), so the title fills its content slot and the content fills its url slot.
     */
    private void doSend(String title, String content) {
        switch (current) {
            case SMS:
                sendRecommendBySMS(title, content);
                break;
            case WX:
                sendWxWebPage(WXSceneSession, title, content);//微信好友
                break;
            case PYQ:
                sendWxWebPage(WXSceneTimeline, title, content);
                break;
        }
    }

    /**
     * Skips the fetch when offline; onResume's getCache still shows whatever text is already
     * cached.
     */
    private void initTextView() {
        if (NetworkUtil.checkNetwork(this)) {
            MissionUtils.getInstance().getAdverContent(getApplicationContext());
        }
    }

    /**
     * A null cache leaves the view's existing text unchanged.
     */
    private void getCache() {
        String cache = mMissionLogic.getAdverInfo(this);
        if (cache != null) {
            TextView tv = (TextView) findViewById(R.id.inviting_content);
            tv.setText(cache);
        }
    }

    /**
     * Must run after setContentView, because every field here comes from findViewById on the
     * inflated layout.
     */
    private void initView() {
        inviting_content_code = (RelativeLayout) findViewById(R.id.inviting_content_code);

        tv_titleContent = (TextView) findViewById(R.id.tv_title);
        ImageButton ib_back = (ImageButton) findViewById(R.id.ib_back);
        ib_back.setImageResource(R.drawable.back_nav_bar_icon);
        tv_titleContent.setTextColor(Color.parseColor("#001026"));
        tv_titleContent.setTypeface(Typeface.DEFAULT_BOLD);
        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
        findViewById(R.id.btn_back).setOnClickListener(this);
        findViewById(R.id.btn_wechat_friends).setOnClickListener(this);
        findViewById(R.id.btn_circle_friends).setOnClickListener(this);
        findViewById(R.id.btn_invite_sms).setOnClickListener(this);
        findViewById(R.id.btn_invite_qrcode).setOnClickListener(this);
        btn_content = (LinearLayout) findViewById(R.id.btn_content);
        rl_parent_code = (RelativeLayout) findViewById(R.id.rl_parent_code);
        // Must follow the three lookups above, since setIsCodeVisibility dereferences
        // rl_parent_code, btn_content and tv_titleContent.
        setIsCodeVisibility();

        mGetInviteCodeDialog = new MCloudProgressDialog(this,
                getString(R.string.mcloud_apprecommend_invite_code), true);
        // Created here and used by getCache; onResume runs after onCreate, so it is set before the
        // first getCache.
        mMissionLogic = new MissionLogic(getApplicationContext());

        // This local shadows the field, so the field keeps the top-bar title that
        // setIsCodeVisibility changes.
        TextView tv_titleContent = findViewById(R.id.tv_qr_code_describe);
        // An empty nickname falls back to the phone number masked with "*" by fuzzySensitiveText.
        String nickname = TextUtils.isEmpty(RightsProvideCenter.getInstance().getNickname()) ? StringUtils.fuzzySensitiveText(ConfigUtil.getPhoneNumber(CCloudApplication.getContext()), "*") : RightsProvideCenter.getInstance().getNickname();
        tv_titleContent.setText(nickname + "邀请您体验和彩云网盘");

//保存二维码图片
        findViewById(R.id.ll_save_qr_code).setOnClickListener(this::onClick);
        ImageView code_img = findViewById(R.id.qr_code_imgv);

        /*根据环境变量，拼接头部前缀（测试和正式环境的不一样）*/
        StringBuffer headerURL = new StringBuffer();
        // The test marketing environment selects the test launch page; every other environment
        // selects the production one.
        if (Constant.MarketingServer.Testing == EnvManager.marketCurrentEnv) {
            headerURL.append("http://wap-test.example/portal/app/launch.html");
        } else {
            headerURL.append("https://portal.example:7071/portal/app/launch.html");
        }
        //拼接二维码参数（包括用户账号和跳转的活动h5的url）
        headerURL.append("?userInfo=");
        // Built by concatenation, so account 12345 gives {"account":"12345"}; the number goes in
        // unescaped.
        String userInfo = "{\"account\":\"" + ConfigUtil.getPhoneNumber(BaseApplication.getInstance()) + "\"}";
//        拼接用户信息
        try {
            // Flag 2 is Base64.NO_WRAP, so the encoded JSON has no line breaks inside the query
            // value.
            headerURL.append(Base64.encodeToString(userInfo.getBytes("UTF-8"), 2));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
//   拼接跳转
        headerURL.append("&url=mcloud://mine/inviterReward");

        //生成二维码图片
        try {
            LogUtil.d("InviteFriendsActivity", "codeString:" + headerURL.toString());
            // Width in pixels from a dimension resource, truncated to int for the square QR size.
            float widthPx = getResources().getDimension(R.dimen.display_bytype_window_width);
            // On WriterException the image view stays empty and bmpQrCode stays null.
            bmpQrCode = EncodingHandler.createQRCode(headerURL.toString(), (int) widthPx);
            code_img.setImageBitmap(bmpQrCode);
        } catch (WriterException e) {
            e.printStackTrace();
        }

    }

    /**
     * 保存二维码图片到本地（注意处理权限相关的问题）
     *
     * @param bmp
     */
    private void saveScreenShot(final Bitmap bmp) {
        // The re-entry guard that makes overlapping taps do nothing until the running save clears
        // the flag.
        if (isSaveing) {
            return;
        }
        isSaveing = true;
        // File writing runs on a ThreadUtils worker, and the toasts below are raised from that
        // thread.
        ThreadUtils.execute(() -> {
            // The fixed file name means each save overwrites the previous one. Any exception below
            // ends the save with a failure toast.
            String Downloadpath = Environment.getExternalStorageDirectory() + "/M_Cloud";
            new File(Downloadpath).mkdirs();
            File file = new File(Downloadpath, "和彩云二维码.JPEG");
            OutputStream outStream = null;
            try {
                outStream = new FileOutputStream(file);
                // Quality 100 is the highest JPEG setting.
                bmp.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
                // Closed here so the file is complete before MediaStore reads it; the second close
                // in finally only covers the exception paths.
                outStream.close();
                //更新相册资源
                try {
                    // Inserts the image into the gallery provider by file path; a
                    // FileNotFoundException here is only logged and the scan broadcast still runs.
                    MediaStore.Images.Media.insertImage(getContentResolver(), file.getAbsolutePath(), "和彩云二维码.JPEG", null);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                //发送通知更新相册
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                Uri uri = Uri.fromFile(file);
                intent.setData(uri);
                sendBroadcast(intent);
                ToastUtil.showDefaultToast(InviteFriendsActivity.this, "已下载到本地图库");
            } catch (Exception e) {
                ToastUtil.showDefaultToast(InviteFriendsActivity.this, "保存失败");
            } finally {
                if (outStream != null) {
                    try {
                        outStream.close();
                    } catch (IOException ignored) {
                    }
                }
                // Cleared in finally so a failed save does not block later saves.
                isSaveing = false;
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Every exit from onClick pairs this with onClickEventExit and trackViewOnClick, including
        // the early returns.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Created on first click; onPermissionsGranted also uses it, which assumes a click came
        // first.
        if (shareOperator == null) {
            shareOperator = new ShareOperator(this);
        }
        String link = getString(R.string.invite_friend_url);

        // Title is the formatted invite text alone, and content is that text with the link
        // appended: a format of "%s invites you" and number 123 gives the title "123 invites you"
        // and the content "123 invites you" followed by the link.
        String content = String.format(getString(R.string.invite_friend_content), getUserNumber()) + link;
        String title = String.format(getString(R.string.invite_friend_content), getUserNumber());
        switch (v.getId()) {
            case R.id.btn_back:
                finishActivity();
                break;
            case R.id.btn_wechat_friends:
                // Offline taps show a toast and return before recording or sharing.
                if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                    ToastUtil.showDefaultToast(this, R.string.cloud_home_page_net_error);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Records the channel (by:1) before handing off to the share operator.
                recordWeiXin();
                shareOperator.shareToWechatContacts(link, "和彩云好友邀请", title);
                break;
            case R.id.btn_circle_friends:
                if (!NetworkUtil.checkNetworkV2(CCloudApplication.getContext())) {
                    ToastUtil.showDefaultToast(this, R.string.cloud_home_page_net_error);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Records with by:2, then shares the link with the title to Moments.
                recordWeiXinFriend();
                shareOperator.shareToWechatMoment(link, title);
                break;
            case R.id.btn_invite_sms:
                // Records by:3 before the explanation dialog, so the event counts even if nothing
                // is sent.
                recordSMS();

                // The confirm callback ignores isConfirm and shares the full content whenever it
                // is called.
                PermissionUtil.parsePermissionExplainDialog(this,
                        "key_permission_explain_in_sms_invite_friend",
                        getString(R.string.sms_invite_friends_permission_dialog_content_tip),
                        new AccessPermissionTipDialog.ConfirmListener() {
                            @Override
                            public void confirm(boolean isConfirm) {
                                shareOperator.shareToMessage(content);
                            }
                        });
                break;
            case R.id.btn_invite_qrcode:
                String url = INVETE_URL;
                // Opens the invitation-code web page; the record event below fires without waiting
                // on it.
                WebEntry.newBuilder()
                        .title("我的邀请码")
                        .url(url + "")
                        .needSsoToken(true)
                        .build().go(this);
                RecordPackageUtils.getInstance().get("Android.MyTab.Setting.MyInvitationCode").finish(true);
                break;
            case R.id.ll_save_qr_code:
                // 存储二维码图片
                Bitmap screenshot = viewShot(inviting_content_code);
                if (screenshot != null) {
                    // READ_EXTERNAL_STORAGE decides whether to save now or request it with
                    // REQUEST_PERMISSION_STORAGE, after which onPermissionsGranted captures and
                    // saves again.
                    if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                        saveScreenShot(screenshot);//保存到sdCard中
                    } else {
                        PermissionHelper.requestPermissions(this, "", REQUEST_PERMISSION_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
                    }
                }
                // The download event is recorded on every tap, whether or not a save started.
                RecordPackageUtils.getInstance().get("Android.Setting.MyInvitationCode.Download").finish(true);
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 发送到微信
     *
     * @param flag
     */
    public void sendWxWebPage(int flag, String content, String url) {
        // Builds a web-page message with a title from a string resource, "content url" as the
        // description, and the app icon as the thumbnail; requires api from onCreate.
        WXWebpageObject webpage = new WXWebpageObject();
        webpage.webpageUrl = url;
        WXMediaMessage msg = new WXMediaMessage(webpage);
        msg.title = getString(R.string.share_title);
        msg.description = content + " " + url;
        Bitmap thumb = NBSBitmapFactoryInstrumentation.decodeResource(this.getResources(), R.drawable.icon);
        msg.thumbData = Util.bmpToByteArray(thumb, true);
        SendMessageToWX.Req req = new SendMessageToWX.Req();
        req.transaction = buildTransaction("webpage");
        req.message = msg;
        // Only 0 selects a chat with a contact; any other flag posts to the timeline.
        if (flag == 0) {
            req.scene = SendMessageToWX.Req.WXSceneSession;
        } else {
            req.scene = SendMessageToWX.Req.WXSceneTimeline;
        }
        api.sendReq(req);
    }

    /**
     * 通过消息发送
     *
     * @param sbody
     */
    private void sendRecommendBySMS(String title, String sbody) {
        // The manufacturer test is case-sensitive; "Sony" or "Blephone" in Build.MANUFACTURER
        // selects an ACTION_SENDTO to an empty smsto: address.
        String systemModel = Build.MANUFACTURER;
        if (systemModel.contains("Sony") || systemModel.contains("Blephone")) {
            String smsbody = title + " " + sbody;
            Uri smsToUri = Uri.parse("smsto:");
            Intent intent = new Intent(Intent.ACTION_SENDTO, smsToUri);
            intent.putExtra("sms_body", smsbody);
            startActivity(intent);
        } else {
            // Every other device gets ACTION_VIEW with the SMS/MMS type and NEW_TASK; both
            // branches send "title body".
            String smsbody = title + " " + sbody;
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.putExtra("sms_body The SMS text", true);
            intent.putExtra("sms_body", smsbody);
            intent.setType("vnd.android-dir/mms-sms");
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(InviteFriendsActivity.class.getName());
        super.onCreate(savedInstanceState);

        // Created and registered with the application context before the layout, so sendWxWebPage
        // can use api at any point after onCreate.
        api = WXAPIFactory.createWXAPI(this.getApplicationContext(), "YOUR_WECHAT_APP_ID", true);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // The layout must be set before initView looks up its views.
        setContentView(R.layout.activity_invite_friends);
        initView();
        initTextView();
        LogUtil.d(TAG, "onCreate:" + InviteFriendsActivity.class.getName());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Passes the message to the base class's share-count handler before the cases below.
        super.handleShareCoutMessage(msg);
        switch (msg.what) {
            // 邀请链接获取成功
            case 855638020:
                if (mGetInviteCodeDialog != null && mGetInviteCodeDialog.isShowing()) {
                    dismissDialog(mGetInviteCodeDialog);
                }
                // Success expects msg.obj to be a String[] of at least two items, used as the
                // title and the content.
                String[] value = (String[]) msg.obj;
                doSend(String.valueOf(value[0]), String.valueOf(value[1]));
                break;
            // 邀请链接获取失败
            case 855638021:
                // Failure is reported only while the progress dialog is showing; otherwise the
                // method returns without a message.
                if (mGetInviteCodeDialog != null && mGetInviteCodeDialog.isShowing()) {
                    dismissDialog(mGetInviteCodeDialog);
                } else {
                    return;
                }
                // Connected devices get a try-later message, and offline ones get the offline
                // prompt.
                boolean connected = NetworkUtil.checkNetwork(this);
                if (connected) {
                    showMsg("获取链接信息失败，请稍后再试!");
                } else {
                    showMsg(R.string.offline_prompt);
                }
                break;
            // 广告内容已更新
            case 855638024:
                // Reloads the cached text only while the award view is not visible.
                if (findViewById(R.id.inviting_award_content).getVisibility() != View.VISIBLE) {
                    getCache();
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, InviteFriendsActivity.class.getName());
        // Only back is handled here; other keys go to the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            finishActivity();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Back works in two steps: the first hides the QR panel if it is open, and the next one
     * finishes.
     */
    private void finishActivity() {
        if (isCodeVisibility) {
            isCodeVisibility = false;
            setIsCodeVisibility();
        } else {
            finish();
        }
    }

    /**
     * Read by setIsCodeVisibility and finishActivity; true means the QR panel is open.
     */
    private boolean isCodeVisibility = false;

    /**
     * 设置二维码界面是否显示
     */
    private void setIsCodeVisibility() {
        // True shows the QR panel, hides the buttons and sets one title; false does the reverse
        // with the other title.
        if (isCodeVisibility) {
            rl_parent_code.setVisibility(View.VISIBLE);
            btn_content.setVisibility(View.GONE);
            tv_titleContent.setText(R.string.menu_type_default_invite);

        } else {
            rl_parent_code.setVisibility(View.GONE);
            btn_content.setVisibility(View.VISIBLE);
            tv_titleContent.setText(R.string.menu_type_normal_invite);
        }
    }

    /**
     * 截取scrollview的屏幕
     **/
    public Bitmap viewShot(View scrollView) {
        scrollView.setDrawingCacheEnabled(true);
        scrollView.buildDrawingCache();
        scrollView.setDrawingCacheEnabled(true);
        // Copies the cache so the returned bitmap survives destroyDrawingCache on the next line.
        Bitmap bitmap = Bitmap.createBitmap(scrollView.getDrawingCache());
        scrollView.destroyDrawingCache();
        scrollView.setDrawingCacheEnabled(false);
        return bitmap;
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        //权限通过
        if (requestCode == REQUEST_PERMISSION_SMS) {
            // Rebuilds the same content as the SMS click path and uses the shareOperator created
            // by an earlier click.
            String link = getString(R.string.invite_friend_url);
            String content = String.format(getString(R.string.invite_friend_content), getUserNumber()) + link;
            shareOperator.shareToMessage(content);
        } else if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // Captures afresh instead of reusing the bitmap from the click that asked for
            // permission.
            saveScreenShot(viewShot(inviting_content_code));
        }
    }


    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_SMS) {
            handlePermissionDeny(this, REQUEST_PERMISSION_SMS, Manifest.permission.SEND_SMS);
        } else if (requestCode == REQUEST_PERMISSION_STORAGE) {
            // A storage denial only shows a toast; nothing is saved.
            ToastUtil.showDefaultToast(this, "下载失败，请开启存储权限后重试");
        }
    }


    /**
     * The three record methods log the same event and differ only in the channel: by:3 for SMS,
     * by:2 for Moments, by:1 for WeChat contacts.
     */
    public void recordSMS() {
        RecordPackage rp = RecordPackageUtils.getInstance().get("AC.InviteNewUser.BY");

        rp.builder().setDefault(this).setOther("by:3");
        rp.finish(true);
    }

    public void recordWeiXinFriend() {
        RecordPackage rp = RecordPackageUtils.getInstance().get("AC.InviteNewUser.BY");

        rp.builder().setDefault(this).setOther("by:2");
        rp.finish(true);


    }

    public void recordWeiXin() {
        RecordPackage rp = RecordPackageUtils.getInstance().get("AC.InviteNewUser.BY");

        rp.builder().setDefault(this).setOther("by:1");
        rp.finish(true);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(InviteFriendsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        // Each lifecycle override wraps its super call in tracing hooks.
        NBSApplicationStateMonitor.getInstance().activityStarted(InviteFriendsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(InviteFriendsActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(InviteFriendsActivity.class.getName());
        super.onResume();
        // Refreshes the invite text from cache on every resume, including a return from a share
        // screen.
        getCache();
        NBSAppInstrumentation.activityResumeEndIns();
    }

}

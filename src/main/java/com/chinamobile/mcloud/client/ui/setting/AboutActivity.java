/*
 * Runs the About screen: the app version, an update-check row, agreement and privacy pages,
 * account cancellation, an invite page and a recommendation page. Clicking the update row shows a
 * progress dialog and calls the upgrade logic's checkUpgradeFromSetting. The outcome comes back as
 * a state message to handleStateMessage, which hides the dialog and, for one message code, starts
 * UpgradeActivity with request code 10. queryDownloadState runs on create and after a RESULT_OK
 * from that activity, and DownloadManagerReceiver runs on each download-complete broadcast; both
 * read the download whose id is stored under "download_id". While that download is running the row
 * shows a spinner and ignores clicks; otherwise setDetectUpdateState shows the stored
 * "upgrade_info" flag.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Dialog;
import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.logic.upgrade.IUpgradeLogic;
import com.chinamobile.mcloud.client.logic.upgrade.model.UpgradeVersion;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.net.URLEncoder;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.binary.Base64;
import org.apache.commons.lang.text.StrBuilder;

@NBSInstrumented
public class AboutActivity extends BasicActivity {
    /**
     * Invite page opened by the invite row. The literal #ssoToken# marker stays in the string as
     * written, and the page is opened with needSsoToken(true).
     */
    private static final String INVETE_URL = "https://portal.example:7071/portal/ssoLoginServlet?backUrl=https%3a%2f%2fportal.example%3a7071%2fportal%2factivePage%2findex.html%3fpath%3dcommonInvite&token=#ssoToken#";
    public NBSTraceUnit _nbs_trace;
    private TextView about;
    /**
     * Registered in onCreate and unregistered in onDestroy, so it only reacts while this activity
     * exists.
     */
    private DownloadManagerReceiver mDownloadManager;

    /**
     * Update row. Its text, arrow, spinner and click listener are rewritten by
     * setDetectUpdateState, handleStateMessage, queryDownloadState and the receiver.
     */
    private SettingItem mDetectUpdate;

    /**
     * Set in initLogics; needUpgrade is its only user here.
     */
    private IUpgradeLogic upgradeLogic;

    /**
     * Created on first use by checkingDialog and reused for later checks.
     */
    private Dialog mCheckingDialog;



    /**
     * Creates the dialog once, cancelable with back but not by an outside touch, then shows or
     * hides it. Nothing is shown or dismissed while the activity is finishing, because window
     * operations on a closing activity can fail.
     */
    private void checkingDialog(boolean show) {
        if (this.mCheckingDialog == null) {
            this.mCheckingDialog = new MCloudProgressDialog(this, getString(R.string.setting_upgrade_check));
            this.mCheckingDialog.setCancelable(true);
            this.mCheckingDialog.setCanceledOnTouchOutside(false);
        }
        if (!isFinishing()) {
            if (show) {
                this.mCheckingDialog.show();
            } else {
                this.mCheckingDialog.dismiss();
            }
        }
    }

    /**
     * @param content  即将加密的内容
     * @param password aes密钥
     * @return 加密后的内容
     */
    private String encrypt(String password, String content) {
        // Builds an AES key from password's bytes in the platform default charset, so the key must
        // come to 16, 24 or 32 bytes. It encrypts content's bytes and returns them as Base64 text.
        // Lookup, init and doFinal failures are each logged and swallowed, so the caller sees null
        // rather than a checked exception.
        byte[] encryptResult = null;
        SecretKeySpec key = new SecretKeySpec(password.getBytes(), "AES");
        Cipher cipher = null;
        try {
            cipher = Cipher.getInstance("AES/ECB/PKCS7Padding");//创建密码器
        } catch (NoSuchAlgorithmException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        } catch (NoSuchPaddingException e) {
            LogUtil.e(TAG, e.getLocalizedMessage());
        }
        if (null != cipher) {
            try {
                cipher.init(Cipher.ENCRYPT_MODE, key);// 初始化
            } catch (InvalidKeyException e) {
                LogUtil.e(TAG, e.getLocalizedMessage());
            }
            try {
                encryptResult = cipher.doFinal(content.getBytes());
            } catch (IllegalBlockSizeException e) {
                LogUtil.e(TAG, e.getLocalizedMessage());
            } catch (BadPaddingException e) {
                LogUtil.e(TAG, e.getLocalizedMessage());
            }
            if (null != encryptResult) {
                // Single-line Base64 from commons-codec, turned into a String with the default
                // charset.
                return new String(Base64.encodeBase64(encryptResult));
            }
        }
        return null;
    }

    /**
     * Sets the title text in bold and a fixed dark colour. It relies on tv_title being in the
     * inflated layout, so it must run after setContentView.
     */
    private void handleHeader(String title) {
        TextView tv = ((TextView) findViewById(R.id.tv_title));

        tv.setText(title);

        /*设置标题颜色*/
        tv.setTextColor(Color.parseColor("#001026"));
        /*设置标题字体*/
        Typeface font = Typeface.DEFAULT_BOLD;// 加粗
        tv.setTypeface(font);


    }

    /**
     * Shows the version name and styles the update row, then sets the row's text from the stored
     * flag. queryDownloadState runs later in onCreate and may replace this with the downloading
     * state.
     */
    private void initView() {
        about = ((TextView) findViewById(R.id.tv_app_version));
        about.setText(ActivityUtil.getVersionShowName(this));
        mDetectUpdate = (SettingItem) findViewById(R.id.ll_detect_update);
        mDetectUpdate.setTitleSize(26);

        String s = "#A8ABB2";
        mDetectUpdate.setCotentTextColor(Color.parseColor(s));

        // TextView.setTextSize(float) takes sp, so this is 22 sp.
        mDetectUpdate.getContentTextView().setTextSize(22);

        setDetectUpdateState();

        findViewById(R.id.top_bar).setBackgroundColor(getResources().getColor(R.color.new_title_bg));
    }

    /**
     * The dialog is shown before the request, so handleStateMessage always has it to dismiss when
     * a result message arrives.
     */
    private void needUpgrade() {
        this.checkingDialog(true);
        this.upgradeLogic.checkUpgradeFromSetting();
    }

    /**
     * Queries DownloadManager for the stored id on a pool thread and applies the status on the UI
     * thread in onPostExecute. If no row matches, it returns -1, which takes the idle branch.
     */
    private void queryDownloadState() {
        new AsyncTask<Void, Void, Integer>() {

            @Override
            protected Integer doInBackground(Void... arg0) {
                DownloadManager downloadManager = (DownloadManager) getSystemService(Context.DOWNLOAD_SERVICE);
                DownloadManager.Query query = new DownloadManager.Query();
                long download_id = new SharedPreferenceUtil(AboutActivity.this).getLong("download_id");
                query.setFilterById(download_id);
                Cursor cursor = downloadManager.query(query);
                if (cursor.moveToFirst()) {
                    int status = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    cursor.close();
                    return status;
                }
                cursor.close();
                return -1;
            }

            @Override
            protected void onPostExecute(Integer result) {
                super.onPostExecute(result);

                LogUtil.i(TAG, "run status: " + result);
                // Only STATUS_RUNNING locks the row. Pending, paused, successful, failed and -1
                // all restore the stored state and make this activity the click listener again.
                if(result == DownloadManager.STATUS_RUNNING){
                    mDetectUpdate.setRotateVisibility(View.VISIBLE);
                    mDetectUpdate.setCotentText("下载中");
                    mDetectUpdate.setHasNextVisible(false);
                    // Removing the listener stops a second update check from starting while the
                    // download runs.
                    mDetectUpdate.setOnClickListener(null);
                }else{
                    mDetectUpdate.setRotateVisibility(View.GONE);
                    setDetectUpdateState();
                    mDetectUpdate.setOnClickListener(AboutActivity.this);
                }
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);


    }

    /**
     * Reads "upgrade_info" with default 0. A value of 1 shows the new-version text with the arrow;
     * any other value, including a missing key, shows the up-to-date text without it.
     */
    private void setDetectUpdateState() {
        int state = new SharedPreferenceUtil(AboutActivity.this).getInt("upgrade_info", 0);
        if (state == 1) {
            mDetectUpdate.setCotentText("发现新版本");
            mDetectUpdate.setHasNextVisible(true);
        } else {
            mDetectUpdate.setCotentText("已是最新版本");
            mDetectUpdate.setHasNextVisible(false);
            //去掉contentText的边距，因为没有下一页的箭头
            TextView contentTextView = mDetectUpdate.getContentTextView();

            // The cast assumes the content view's parent is a LinearLayout; any other parent would
            // throw ClassCastException.
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentTextView.getLayoutParams();

            params.setMargins(0, 0, 0, 0);

            contentTextView.setLayoutParams(params);
        }
    }

    /**
     * Sends every row's clicks to onClick, which dispatches on view id. The two document rows also
     * get the 'View' label style.
     */
    private void setListeners() {
        findViewById(R.id.ll_back).setOnClickListener(this);

        SettingItem user_protocol = (SettingItem) findViewById(R.id.ll_user_protocol);
        user_protocol.setOnClickListener(this);
        user_protocol.setTitleSize(26);
        setSettingItemSee(user_protocol);

        SettingItem privacy_policy = (SettingItem) findViewById(R.id.ll_privacy_policy);
        privacy_policy.setOnClickListener(this);
        privacy_policy.setTitleSize(26);
        setSettingItemSee(privacy_policy);

        findViewById(R.id.ll_unregister).setOnClickListener(this);
        findViewById(R.id.rl_invite_friend).setOnClickListener(this);
        findViewById(R.id.ll_user_recommend).setOnClickListener(this);
    }

    /**
     * Styles a document row with a blue 'View' label at 24 sp and no arrow. It is used for both
     * the agreement row and the privacy row.
     */
    private void setSettingItemSee(SettingItem user_protocol) {
        user_protocol.setCotentTextColor(Color.parseColor("#0065F2"));

        user_protocol.getContentTextView().setTextSize(24);

        user_protocol.setCotentText("查看");

        user_protocol.setHasNextVisible(false);
    }

    /**
     * Calls the base handler first, then reacts to the three codes that follow; other codes only
     * reach the base class.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // This code hides the dialog, shows the is-new toast and sets the row to the
            // up-to-date text without the arrow.
            case 603979886:
                checkingDialog(false);
                showMsg(getString(R.string.setting_upgrade_isnew));
                mDetectUpdate.setCotentText("已是最新版本");
                mDetectUpdate.setHasNextVisible(false);

                return;
            case 603979887:
                checkingDialog(false);
                mDetectUpdate.setCotentText("发现新版本");
                mDetectUpdate.setHasNextVisible(true);
                // msg.obj must be an UpgradeVersion, otherwise the cast throws. It travels as the
                // "version" extra, and onActivityResult matches request code 10 to re-query the
                // download.
                UpgradeVersion version = (UpgradeVersion) msg.obj;

                startActivityForResult(new Intent(this, UpgradeActivity.class)
                        .putExtra("version", version), 10);

                return;
            // Hides the dialog and shows the timeout toast, leaving the row's text unchanged.
            case 603979888:
                checkingDialog(false);
                showMsg(R.string.setting_upgrade_timeout);
                break;

        }
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        // needUpgrade calls this logic without a null check, so this must run before any update
        // click.
        this.upgradeLogic = ((IUpgradeLogic) getLogicByInterfaceClass(IUpgradeLogic.class));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any non-OK result, such as backing out of UpgradeActivity with its default
        // RESULT_CANCELED, leaves the row as it is.
        if (resultCode != RESULT_OK) {
            return;
        }
        if (requestCode == 10) {
            queryDownloadState();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Analytics event for the clicked row. It stays empty for rows that record their own event
        // or none, and then the shared record call at the end is skipped.
        String eventId="";
        switch (v.getId()) {
            case R.id.ll_back:
                finish();
                break;
            case R.id.ll_detect_update:
                // With no network, only a toast is shown, but the version-check event below is
                // still recorded.
                if (NetworkUtil.checkNetwork(this)) {
                    needUpgrade();
                } else {
                    showMsg(getString(R.string.offline_prompt));
                }
                eventId="Android.MyTab.About.NewVersions";
                break;
            case R.id.ll_privacy_policy:
                WebEntry.newBuilder().title(getString(R.string.user_privacy_policy)).url("https://cloud.example/doc/policy.html").build().go(this);
                eventId="Android.MyTab.About.PrivacyAgreement";
                break;
            case R.id.ll_unregister:
            	// The cancellation event is recorded first, before the encryption check that may
            	// return early.
            	RecordPackageUtils.getInstance().get("Android.Account.Cancellation").finishSimple(this, true);
                String phoneNumber;
                phoneNumber = ConfigUtil.getPhoneNumber(this);
        		String userId = encrypt("PLACEHOLDER_KEY_",phoneNumber);
        		// A null or empty result ends the click early. This path must repeat the two exit
        		// hooks that the normal path runs at the end of onClick.
        		if (TextUtils.isEmpty(userId)){
        			LogUtil.e(TAG, "TextUtils.isEmpty(userId)");
        			NBSActionInstrumentation.onClickEventExit();
        			SensorsDataAutoTrackHelper.trackViewOnClick(v);
        			return;
        		}
               // The query holds passid, the phone number unencoded; artifact, the #ssoToken#
               // marker; and an encoded redirect. The one-argument URLEncoder.encode uses the
               // platform default charset.
               StrBuilder mUrl = new StrBuilder("https://cloud.example/openapi/authentication/singleLoginCompatibility");
                mUrl.append("?");
                mUrl.append("passid").append("=").append(ConfigUtil.getPhoneNumber(this)).append("&");
                mUrl.append("artifact").append("=").append("#ssoToken#").append("&");
                mUrl.append("redirectUrl").append("=").append(URLEncoder.encode("https://cloud.example/m/#/logout"));
               
                WebEntry.newBuilder().title(getString(R.string.user_unregister)).url(mUrl.toString()).needSsoToken(true).build().go(this);
                break;
            case R.id.ll_user_protocol:
                WebEntry.newBuilder().title(getString(R.string.user_protocol_title)).url("https://cloud.example/doc/agreement.html").build().go(this);
                eventId="Android.MyTab.About.UserAgreement";
                break;
            case R.id.ll_user_recommend:
                startActivity(new Intent(this, RecommendActivity.class));
                break;
            case R.id.rl_invite_friend:
                StringBuilder url = new StringBuilder();
                url.append(INVETE_URL);
                // Title text means 'My invitation code'. The page carries the same token marker
                // and requests an SSO token.
                WebEntry.newBuilder().title("我的邀请码").url(url.toString()).needSsoToken(true).build().go(this);
                // The invite event is recorded here directly, so eventId stays empty for this row.
                recoredOpeInviteNewUser();
                break;
        }
        if(!TextUtils.isEmpty(eventId)){
        	RecordPackageUtils.getInstance().get(eventId).finishSimple(this, true);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The layout must be set before header, views and listeners look up their ids.
        // mDetectUpdate must also exist before the receiver or queryDownloadState can touch it.
        NBSTraceEngine.startTracing(AboutActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_set_about);
        handleHeader(getResources().getString(R.string.about_title));
        initView();
        setListeners();
        mDownloadManager = new DownloadManagerReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(DownloadManager.ACTION_NOTIFICATION_CLICKED);
        intentFilter.addAction(DownloadManager.ACTION_DOWNLOAD_COMPLETE);
        // Notification-click broadcasts are also delivered, but onReceive acts only on download
        // completion.
        registerReceiver(mDownloadManager, intentFilter);

        queryDownloadState();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Balances the registration in onCreate; skipping it would leak the receiver.
        unregisterReceiver(mDownloadManager);
    }

    /**
     * Records the invite event when the invite row is clicked.
     */
    public void recoredOpeInviteNewUser() {
        RecordPackageUtils.getInstance().get("Android.Click.InviteNewUser").finishSimple(this, true);
    }

    /**
     * The lifecycle overrides below only wrap the superclass calls with tracing hooks: begin
     * before, end after.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, AboutActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(AboutActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(AboutActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(AboutActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(AboutActivity.class.getName());
        super.onStop();
    }

    /**
     * An inner class so it can reach the activity's preferences and update row. onReceive runs on
     * the main thread, so it can touch views directly.
     */
    public class DownloadManagerReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            if(DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())){
                DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                // It re-reads the stored id rather than the id in the broadcast, so any finished
                // download triggers a status check of the stored one.
                long download_id = new SharedPreferenceUtil(AboutActivity.this).getLong("download_id");
                DownloadManager.Query query = new DownloadManager.Query();
                query.setFilterById(download_id);
                Cursor cursor = downloadManager.query(query);
                if (cursor.moveToFirst()) {
                    int state = cursor.getInt(cursor.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    cursor.close();
                    LogUtil.i(TAG, "state:" + state);
                    // Same rule as onPostExecute: only a running download locks the row.
                    if(state == DownloadManager.STATUS_RUNNING){
                        mDetectUpdate.setRotateVisibility(View.VISIBLE);
                        mDetectUpdate.setCotentText("下载中");
                        mDetectUpdate.setHasNextVisible(false);
                        mDetectUpdate.setOnClickListener(null);
                    }else {
                        setDetectUpdateState();
                        mDetectUpdate.setRotateVisibility(View.GONE);
                        mDetectUpdate.setOnClickListener(AboutActivity.this);
                    }
                }else{
                    // No matching row, so the row is restored exactly as in the not-running case.
                    cursor.close();
                    setDetectUpdateState();
                    mDetectUpdate.setRotateVisibility(View.GONE);
                    mDetectUpdate.setOnClickListener(AboutActivity.this);
                }
            }

        }
    }

}

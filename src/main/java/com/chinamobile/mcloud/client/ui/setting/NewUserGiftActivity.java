/*
 * Shows one new-user gift popup at a time, taking each entry from the list held by
 * INewUserGiftLogic. Each time an instance is created, it advances that logic's shared current
 * index by one and displays the entry at the new index. The entry's status resource supplies an
 * image, optional button text, an action code and a link. Tapping the image or the button opens
 * the link in a web page, hands it to MarketingContactLinkUtil, or just closes the popup. On
 * destroy, the last entry triggers the prize request, an earlier entry posts a message to
 * MessageCenter, and any task tag from the launch intent is reported back to PopupManager.
 */
package com.chinamobile.mcloud.client.ui.setting;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.popup.PopupManager;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.newUserGift.INewUserGiftLogic;
import com.chinamobile.mcloud.client.logic.newUserGift.net.getGift.UserStateQueryOutput;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.MarketingContactLinkUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class NewUserGiftActivity extends BasicActivity {
    /**
     * Static flag set true in onCreate and false in onDestroy, so outside code can tell whether an
     * instance is currently alive.
     */
    public static boolean isActive = false;
    private static final String TAG = "NewUserGiftActivity";
    public NBSTraceUnit _nbs_trace;
    private ImageView imgLink;
    private TextView textToLink;
    private String imgurl;
    private String btntxt;
    private String btnlink;
    private String btnaction;
    private RelativeLayout layoutBtn;
    /**
     * True only when the current entry has both a non-empty action and a non-empty link. It stays
     * false when the entry or its status resource is null, and a tap then just closes the popup.
     */
    private boolean toLink = false;
    private UserStateQueryOutput.UserActivityStatus userActivityStatus;
    private INewUserGiftLogic newUserGiftLogic;
    private ImageView imgClose;
    /**
     * Intent传参：任务标签，用于控制弹窗调度器
     */
    private static final String NEW_USER_GIFT_TASK_TAG_KEY = "key_new_user_gift_task_tag";
    /**
     * Tag read from the launch intent; when it is null or empty, onDestroy skips notifying
     * PopupManager.
     */
    private String popupGiftTaskTag;
    PopupManager popupManager;

    /**
     * Builds the intent that starts this popup; onCreate reads the tag back under the same key,
     * and onDestroy later passes it to PopupManager.notifyTaskDismissed.
     */
    public static Intent getLauncherIntent(Activity context, String tag) {
        Intent intent = new Intent(context, NewUserGiftActivity.class);
        intent.putExtra(NEW_USER_GIFT_TASK_TAG_KEY, tag);
        return intent;
    }

    @Override
    protected void initLogics() {
        super.initLogics();
        newUserGiftLogic = (INewUserGiftLogic) getLogicByInterfaceClass(INewUserGiftLogic.class);
    }

    /**
     * Fills the views from the list entry at the logic's current index, which onCreate has already
     * advanced. A null entry or a null status resource leaves every view as inflated and toLink
     * false.
     */
    private void intView() {
        int cur = newUserGiftLogic.getCurrentIndex();
        userActivityStatus = newUserGiftLogic.getListUserActivityStatus().get(cur);
        if (userActivityStatus != null) {
            UserStateQueryOutput.StatusResInfo statusResInfo;
            statusResInfo = userActivityStatus.statusResInfo;
            if (statusResInfo != null) {
                imgurl = statusResInfo.imgurl;

                btntxt = statusResInfo.btntxt;
                btnaction = statusResInfo.btnaction;
                btnlink = statusResInfo.btnlink;
                // R.drawable.toast_bg is the fallback drawable handed to the image loader together
                // with the entry's image URL.
                GlidUtils.loadImagesWithDefault(this, imgurl, imgLink, R.drawable.toast_bg);
                // An empty button text hides the whole button layout rather than showing a blank
                // button.
                if (TextUtils.isEmpty(btntxt)) {
                    layoutBtn.setVisibility(View.GONE);
                } else {
                    layoutBtn.setVisibility(View.VISIBLE);
                    textToLink.setText(btntxt);
                }
                if (TextUtils.isEmpty(btnaction) || TextUtils.isEmpty(btnlink)) {
                    toLink = false;
                } else {
                    toLink = true;
                }
            }
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        // The image and the button text share one case, so tapping either has the same effect.
        switch (v.getId()) {
            case R.id.img_link:
            case R.id.tv_lock:
                if (toLink) {
                    RecordPackageUtils.getInstance().get("Andriod.NewUserGift.Popup.ViewDetails").finishSimple(getApplicationContext(), true);//结束上报
                    // toLink being true guarantees btnaction is non-empty, so equals is never
                    // called on null. Action "0" goes through MarketingContactLinkUtil and "1"
                    // opens the web page; any other value does nothing and the popup stays open.
                    if (btnaction.equals("0")) {
                        toOtherActivity();
                    } else if (btnaction.equals("1")) {
                        toLink();
                    }
                } else {
                    finish();
                }
                break;
            // Close reports the same record event as a followed link before finishing.
            case R.id.iv_close:
                RecordPackageUtils.getInstance().get("Andriod.NewUserGift.Popup.ViewDetails").finishSimple(getApplicationContext(), true);
                finish();
                break;

            default:
                LogUtil.d(TAG, "onClick");
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Opens btnlink in an in-app web page with an empty title and sharing off, then closes the
     * popup. Without network it only shows the offline toast, and the popup stays open.
     */
    private void toLink() {
        if (NetworkUtil.checkNetwork(this)) {
            WebEntry.newBuilder()
                    .title("")
                    .url(btnlink)
                    .share(false)
                    .needShowLockScreen(true)
                    .shouldDownloadByMcloud(false)
                    .build()
                    .go(this);
            finish();
        } else {
            ToastUtil.showDefaultToast(this, R.string.offline_prompt);
        }
    }

    /**
     * Hands btnlink to MarketingContactLinkUtil and closes; an empty link leaves the popup open.
     */
    private void toOtherActivity() {
        if (!TextUtils.isEmpty(btnlink)) {
            MarketingContactLinkUtil.linkTo(btnlink);
            finish();
        }
    }

    // intent传参：获取缓存的任务标签
    @Override
    public void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(NewUserGiftActivity.class.getName());
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        if(intent != null){
            popupGiftTaskTag = intent.getStringExtra(NEW_USER_GIFT_TASK_TAG_KEY);
        }
        // The index is advanced before intView reads it, so each new instance shows the next
        // entry. For example, an index of 0 before creation means entry 1 is shown, and 1 stays
        // the current index until the next popup.
        newUserGiftLogic.setCurrentIndex(newUserGiftLogic.getCurrentIndex() + 1);
        setContentView(R.layout.dialog_new_user_gift);
        popupManager = PopupManager.getInstance();
        layoutBtn = (RelativeLayout) findViewById(R.id.layout_btn);
        imgLink = (ImageView) findViewById(R.id.img_link);
        textToLink = (TextView) findViewById(R.id.tv_lock);
        imgClose= (ImageView)findViewById(R.id.iv_close);
        imgLink.setOnClickListener(this);
        textToLink.setOnClickListener(this);
        imgClose.setOnClickListener(this);
        isActive = true;
        // Touches outside the dialog-style window do not close it.
        setFinishOnTouchOutside(false);
        // Must run after the findViewById calls above, because intView writes into those views.
        intView();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only delegates, so popupGiftTaskTag keeps the value read in onCreate.
        super.onNewIntent(intent);
    }

    /**
     * 销毁本页时：最后一个礼包则领取奖励，否则通知展示下一个礼包
     */
    @Override
    protected void onDestroy() {
        isActive = false;
        // With a list of 3 entries, an index of 2 means the last gift was shown and the prize
        // logic runs. An index of 0 or 1 posts message 855638049 instead, and an index at or
        // beyond the list size does neither.
        if (newUserGiftLogic.getCurrentIndex() == newUserGiftLogic.getListUserActivityStatus().size() - 1) {
            newUserGiftLogic.getPrizeLogic();
        } else {
            if (newUserGiftLogic.getCurrentIndex() < newUserGiftLogic.getListUserActivityStatus().size()) {
                MessageCenter.getInstance().sendEmptyMessage(855638049);
            }
        }

        // 任务结束，通知调度器调度下一个任务：
        if (!TextUtils.isEmpty(popupGiftTaskTag)) {
            popupManager.notifyTaskDismissed(popupGiftTaskTag);
        }
        super.onDestroy();
    }

    /**
     * This override and the lifecycle overrides below only wrap the superclass calls with NBS
     * agent begin/end reporting and add no behaviour of their own.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, NewUserGiftActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(NewUserGiftActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(NewUserGiftActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(NewUserGiftActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Reports the stop to the NBS state monitor before the superclass handles it.
        NBSApplicationStateMonitor.getInstance().activityStopped(NewUserGiftActivity.class.getName());
        super.onStop();
    }
}

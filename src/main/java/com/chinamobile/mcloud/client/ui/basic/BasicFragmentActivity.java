/*
 * Base activity that ties each screen into app-wide lock, background and usage-record handling.
 * Every instance adds itself to ActivityStack's stack in onCreate, removes itself in finish and
 * onDestroy, and registers with ScreenReceiver, whose timer it restarts or cancels on touch,
 * resume and pause. Going to the background through onStop or onScreenChange marks
 * ActivityStack.Alive as inactive. The next onResume may then show the unlock screen, log a
 * background-open record, refresh member and sync state and reset Alive. Subclasses steer this
 * through isNeedToShowLockScreen, isAvoidScreenLock and getRecordKey.
 */
package com.chinamobile.mcloud.client.ui.basic;

import android.app.ActivityManager;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.MotionEvent;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseFragmentActivity;
import com.chinamobile.mcloud.client.logic.autosync.IAutoSyncLogic;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.net.NetMgr;
import com.chinamobile.mcloud.client.logic.share.ClipBoardShareLinkCheckUtils;
import com.chinamobile.mcloud.client.logic.subscription.ISubscribe;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.receiver.ScreenReceiver;
import com.chinamobile.mcloud.client.ui.setting.PasswordUnlockActivityNew;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.List;

public abstract class BasicFragmentActivity extends BaseFragmentActivity {

    protected String TAG = getClass().getName();

    /**
     * A null or empty title or message falls back to the default info text.
     */
    private ConfirmDialog getConfirmDialog(String title, String message,ConfirmDialog.DialogCallback dialogCallback) {
        ConfirmDialog confirmDialog = new ConfirmDialog(this, R.style.dialog);
        confirmDialog.setTitle(TextUtils.isEmpty(title) ? getString(R.string.dialog_title_info) : title);
        confirmDialog.setText(TextUtils.isEmpty(message) ? getString(R.string.dialog_message_info) : message);
        confirmDialog.setCallback(dialogCallback);
        return confirmDialog;
    }
    private void onStartActivity(Intent intent) {
        // Returns early unless the subclass wants the lock screen and
        // PasswordUnlockActivityNew.getIsDiaplay() is true; onCreate calls it once with the
        // launching intent.
        if (!isNeedToShowLockScreen()||!PasswordUnlockActivityNew.getIsDiaplay()) {
            return;
        }
        // 弹出锁屏界面
        Intent intentLock = new Intent(this, PasswordUnlockActivityNew.class);
        intentLock.addFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        // For a pick, get-content, send or send-multiple launch, the unlock screen gets the
        // is_from_share_select_plugin extra; its result comes back under request code 2000.
        if ("android.intent.action.PICK".equals(intent.getAction())||
                "android.intent.action.GET_CONTENT".equals(intent.getAction())||
                "android.intent.action.SEND".equals(intent.getAction())||
                "android.intent.action.SEND_MULTIPLE".equals(intent.getAction())){
            intentLock.putExtra("is_from_share_select_plugin", true);
        }
        startActivityForResult(intentLock, 2000);
    }
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getAction();
        // A finger going down cancels ScreenReceiver's timer and lifting it restarts it; the event
        // is passed on to super either way.
        if (action == MotionEvent.ACTION_DOWN) {
            ScreenReceiver.getIntance(getApplicationContext()).cancelTimer();
        } else if (action == MotionEvent.ACTION_UP) {
            ScreenReceiver.getIntance(getApplicationContext()).startTimer();
        }
        return super.dispatchTouchEvent(ev);
    }

    protected ConfirmDialog showDialog(String message,ConfirmDialog.DialogCallback dialogCallback) {
        return showDialog(getString(R.string.dialog_title_info), message, true, dialogCallback);
    }

    protected ConfirmDialog showDialog(String title, String message, boolean show,ConfirmDialog.DialogCallback dialogCallback) {
        ConfirmDialog dialog = getConfirmDialog(title, message,dialogCallback);
        if (show) {
            dialog.show();
        }
        return dialog;
    }

    protected void dismissDialog(Dialog dialog) {
        if (!isFinishing() && dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }

    private ActivityManager activityManager;
    private String packageName;
    /**
     * Uses activityManager and packageName, which are set only in onCreate. Returns true only when
     * a running process has exactly this package name and foreground importance; a null process
     * list counts as background.
     */
    public boolean isAppOnForeground() {
        // Returns a list of application processes that are running on the
        // device
        List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager
                .getRunningAppProcesses();
        if (appProcesses == null) {
            return false;
        }
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            if (appProcess.processName.equals(packageName)
                    && appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // For request code 530, RESULT_OK opens the APK at FileUtil.pathInstallApk with the
        // package-archive MIME type; any other result shows a permission toast.
        if(requestCode== 530){
            if (resultCode == RESULT_OK) {
                // 跳转安装页面
                FileUtil.jumpToPage(FileUtil.pathInstallApk, "application/vnd.android.package-archive",this);
            }else {
                ToastUtil.showDefaultToast(this, R.string.permission_need_androidO);
            }
        }
    }

    public Context mContext;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.mContext = this;
        this.activityManager = (ActivityManager) getApplicationContext().getSystemService(Context.ACTIVITY_SERVICE);
        this.packageName = getApplicationContext().getPackageName();
        // Together with the removals in finish and onDestroy, this keeps the stack to created,
        // unfinished activities; recordOpenByBackground treats its last element as the top screen.
        ActivityStack.mActivityStack.add(this);
        ScreenReceiver.getIntance(getApplicationContext()).addListener(this);

        onStartActivity(getIntent());
    }

    @Override
    protected void onDestroy() {
        LogUtil.i(TAG, TAG + "      onDestroy");
        ActivityStack.mActivityStack.remove(this);
        super.onDestroy();
        ScreenReceiver.getIntance(getApplicationContext()).removeListener(this);
    }

    @Override
    protected void onUserLeaveHint() {
        super.onUserLeaveHint();
        LogUtil.d(TAG, TAG + "     onUserLeaveHint");
    }

    @Override
    public void finish() {
        LogUtil.d(TAG, TAG + "    finish." );
        // Removing here as well as in onDestroy drops the activity as soon as it starts finishing;
        // Stack.remove does nothing on the second call.
        ActivityStack.mActivityStack.remove(this);
        super.finish();
    }

    private boolean mIsPaused = false;
    protected boolean isPaused() {
        return mIsPaused;
    }

    @Override
    public void startActivity(Intent intent) {
        LogUtil.d(TAG, TAG + "      startActivity      intent    =   " + intent);
        // Intents that isOpenOtherIntent does not match get FLAG_ACTIVITY_NO_USER_ACTION, so the
        // system skips onUserLeaveHint on this activity for that switch.
        if (!ActivityUtil.isOpenOtherIntent(this,intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        }
        super.startActivity(intent);
    }

    /**
     * 在打开activity for result的时候，对锁做记录上的处理
     */
    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        LogUtil.d(TAG, TAG + "      startActivityForResult      intent    =   " + intent);
        // Clearing stopTime makes Alive.isActive() false until the next intoBgTask;
        // showLockActivity also goes through here.
        ActivityStack.Alive.stopTime = null;
        if (!ActivityUtil.isOpenOtherIntent(this,intent)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NO_USER_ACTION);
        }
        super.startActivityForResult(intent, requestCode);
    }

    protected boolean needLogin() {
        return true;
    }

    /**
     * The default is true. Returning false skips the lock screen and also the background marking
     * in onScreenChange and onStop.
     */
    protected boolean isNeedToShowLockScreen() {
        return true;
    }

    /**
     * Returning true stops onScreenChange and onStop from marking the app as backgrounded.
     */
    protected boolean isAvoidScreenLock() {
        return false;
    }
    /**
     * A null or empty key, as here, turns off the record start in onResume and the record finish
     * in onPause.
     */
    protected String getRecordKey() {
        return null;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stays true until the very end of the next onResume, which recordOpenByBackground relies
        // on.
        this.mIsPaused = true;
        recordPause();
        ScreenReceiver.getIntance(getApplicationContext()).cancelTimer();
    }

    private void recordPause() {
        try {
            String key = getRecordKey();
            if (key == null || key.length() <= 0) {
                return;
            }
            RecordPackageUtils.getInstance().get(key).finishSimple(this, true);
        }catch (Exception e){

        }
    }

    @Override
    protected void onStart() {
        super.onStart();
    }

    public void onScreenChange(boolean screenOn) {

        // A screen-off report while ScreenReceiver still says the screen is on is ignored. Every
        // other call marks the app as backgrounded when the lock applies.
        if (isScreenOn() && !screenOn){
            return ;
        }
        if (isNeedToShowLockScreen() && !isAvoidScreenLock()){
            ActivityStack.Alive.intoBgTask();
            LogUtil.d("LOCK","onstop "+getClass().getSimpleName()+"isActive 设置为false" );
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

        // The check applies only when the process is no longer in the foreground, so stopping one
        // screen to open another screen of the app does not count.
        if(!isAppOnForeground() && !isAvoidScreenLock() && isNeedToShowLockScreen()){
            ActivityStack.Alive.intoBgTask();
        }
    }

    private void recordResume() {
        try {
            String key = getRecordKey();

            if (key == null || key.length() <= 0) {
                return;
            }
            RecordPackageUtils.getInstance().get(key).start();
        }catch (Exception e){

        }
    }
    private ISubscribe mSubscribe;
    private void recordOpenByBackground() {
        // Runs only when Alive is marked inactive, this activity is still paused from its last
        // onPause, and it is the top of the stack.
        if (!ActivityStack.Alive.isActive && isPaused() && !ActivityStack.mActivityStack.isEmpty() && this == ActivityStack.mActivityStack.lastElement()) {
            if(mSubscribe==null)
                mSubscribe=(ISubscribe) getLogicByInterfaceClass(ISubscribe.class);
            String account = getUserNumber();
            mSubscribe.setAccount(account);
            mSubscribe.getSubscribedBackground();
            RecordPackageUtils.getInstance().get("30300900").finishSimple(this,true);
            LogUtil.d(getClass().getSimpleName(),"open mCloud by background record success." );
        }
    }
    private ILoginLogic mLoginLogic;
    protected boolean isScreenOn() {
        return ScreenReceiver.getIntance(getApplicationContext()).isScreenOn();
    }
    private IAutoSyncLogic mAutoSyncLogic;


    @Override
    protected void onResume() {
        LogUtil.i(TAG, TAG+"      onResume");
        LogUtil.d("LOCK","onResume "+getClass().getSimpleName()+"是否需要弹出密码锁："+isNeedToShowLockScreen());
        //显示锁屏界面
        showLockActivity();

        if (!isPrivateHandler()){
            ActivityStack.set(this);
        }

        super.onResume();

        recordOpenByBackground();

        // The clipboard share-link check runs for logged-in users, on the first check or after a
        // return from the background, unless ConfigUtil's check-show-dialog setting is on.
        if(GlobalConfig.getInstance().isLogined(getApplicationContext())) {
            if(ClipBoardShareLinkCheckUtils.sCheckFirst || !ActivityStack.Alive.isActive){
                //检查剪贴板中的分享链接复制指令
                if(!ConfigUtil.getIsCheckShowDialog(this)) {
                    ClipBoardShareLinkCheckUtils.checkShareLink(this);
                }
            }
        }

        // Only after a return from the background: it refreshes VIP state, calls NetMgr
        // monitor(false), and lets auto sync handle entering the foreground for logged-in users.
        if (!ActivityStack.Alive.isActive) {
            //刷新用户信息
            RightsProvideCenter.getInstance().refreshUserInfos(MemberInfoCategory.VIP_STATE);

            NetMgr.getInstance().monitor(false);

            //用户是否登录过
            if(GlobalConfig.getInstance().isLogined(getApplicationContext())) {
                if(null == mAutoSyncLogic) {
                    mAutoSyncLogic = (IAutoSyncLogic) getLogicByInterfaceClass(IAutoSyncLogic.class);
                }
                mAutoSyncLogic.handleEnteringForeground();
            }

            // If the app spent three minutes away with no lock password set, stopTime is kept, so
            // isActive() is true and active() clears the flag. With a password set,
            // showLockActivity already nulled stopTime, so the flag stays false here.
            if (ActivityStack.Alive.isActive()) {
                ActivityStack.Alive.active();

            }
        }

        recordResume();

        // Cleared last so that recordOpenByBackground above still saw the paused state.
        this.mIsPaused = false;
        ScreenReceiver.getIntance(getApplicationContext()).startTimer();
    }
    protected void showLockActivity() {
        if (!isNeedToShowLockScreen()) {
            return;
        }

        // The unlock screen opens only when Alive is marked inactive and a non-empty lock password
        // string is stored; CLEAR_TOP removes any activities above an existing unlock instance.
        if (!ActivityStack.Alive.isActive && isNeedToShowLockScreen()) {
            LogUtil.d(TAG, "basic activity onResume isNeedToShowLockScreen true");

            Intent intent = new Intent(this, PasswordUnlockActivityNew.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            String unlockString = ConfigUtil.getPasswdLockString(this);
            if (unlockString.length() > 0) {
                // 弹出锁屏界面
                if ("android.intent.action.PICK".equals(getIntent().getAction())||
                        "android.intent.action.GET_CONTENT".equals(getIntent().getAction())||
                        "android.intent.action.SEND".equals(getIntent().getAction())||
                        "android.intent.action.SEND_MULTIPLE".equals(getIntent().getAction())){
                    intent.putExtra("is_from_share_select_plugin", true);
                }
                startActivityForResult(intent, 2000);
            }
        }

    }

    public String getUserNumber() {
        return ConfigUtil.LocalConfigUtil.getString(this, "phone_number", "");
    }

    @Override
    protected void initLogics() {

    }
}

package com.chinamobile.mcloud.client.logic.autosync;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.groupshare.logic.GroupNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.homepage.view.HomePageHeaderView;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvert;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertInput;
import com.chinamobile.mcloud.client.logic.mission.net.advert.GetAdvertOutput;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ShowSMSUtil;
import com.chinamobile.mcloud.client.utils.ULog;
import com.chinamobile.mcloud.client.utils.Util;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.groupNewsRequest.QueryGroupLatestFlag;
import com.huawei.mcs.cloud.groupshare.grouprequest.QueryUserGroupRemind;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;

/**
 * 首页header逻辑类,集合所有的header任务，包括同步进度，提醒显示...
 *
 */

public class HotSyncLogic {

    private final static String TAG = "HotSyncLogic";

    private static HotSyncLogic instance;

    /**
     * Held weakly so the process-wide singleton does not keep the header view, and its activity,
     * alive. It is null before attach and after detach.
     */
    private WeakReference<HomePageHeaderView> iRef;

    /**
     * Bound to the main looper, so runnables posted from the worker threads below run on the UI
     * thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    private HotSyncLogic() {

    }

    /**
     * 处理最新的tip信息
     * @param context
     * @param advertInfos
     * @param listener
     */
    private void dealTips(Context context,List<AdvertInfo> advertInfos,OnActivityTips listener){
        // Only the first advert's tips counts. A null list, an empty list or an empty value all
        // become "", so "no tip" compares the same way below.
        String tips = "";
        if(advertInfos != null && advertInfos.size() > 0) {
            tips =  advertInfos.get(0).tips;
        }
        if (TextUtils.isEmpty(tips)) {
            tips = "";
        }
        ULog.d("dsiner onTips: " + tips);
        // The fetch time is written on every successful response, and the six-hour throttle in
        // getActivityTips reads it. A failed request leaves it unchanged, so the next call asks
        // again.
        Preferences preferences = Preferences.getInstance(context);
        //记录获取tips的时间
        preferences.putActivityTipsTime(System.currentTimeMillis());
        //获取上次保存在本地的tips
        String lastTips = preferences.getActivityTips();
        //标记首次
        if (preferences.getIsFirstActivity()) {
            // While the first-run flag is set, the tip is only stored and never reported. This
            // method does not clear that flag.
            preferences.putActivityTips(tips);//存储下来最新的tips
        } else {//第二次以上每次都对比
            // Later runs report only a change. An unchanged tip is neither stored again nor passed
            // on, and an empty new tip is stored as already clicked.
            if(!TextUtils.equals(tips,lastTips)){
                //存储下来最新的tips
                preferences.putActivityTips(tips);
                //tips为空时视为已点击
                preferences.putIsClickActivity(TextUtils.isEmpty(tips));
                if(listener != null){
                    listener.onTips(tips);
                }
            }
        }
    }

    /**
     * 保存家庭共享最新提醒并回调
     * @param context
     * @param tips
     * @param listener
     */
    private void dealGroupShareTips(Context context,String tips,OnActivityTips listener){
        // listener is not null-checked here; its caller takes it as @NonNull. The tip is stored
        // before the listener sees it.
        Preferences preferences = Preferences.getInstance(context);
        preferences.putGroupShareTips(tips);
        listener.onTips(tips);
    }

    private HomePageHeaderView get() {
        // Null when never attached, after detach, or once the view has been collected.
        return iRef == null ? null : iRef.get();
    }

    public static HotSyncLogic getInstance() {
        if (instance == null) {
            synchronized (HotSyncLogic.class) {
                if (instance == null) {
                    instance = new HotSyncLogic();
                }
            }
        }
        return instance;
    }

    /**
     * 设置索引区(备份/恢复/联系人/消息)按钮显示应为
     */
    private void setRedroundVisible(Activity context, IContactsLogic mContactsLogic, Runnable runnable) {
        // Recomputes the SMS and contacts red-dot flags in local config. Nothing is returned, and
        // runnable runs only after the contacts flag is written.
        if (context == null || context.isFinishing() || mContactsLogic == null) {
            return;
        }
        final String number = ConfigUtil.getPhoneNumber(context);
        // While an SMS backup, restore or pending task is active, the SMS flag keeps its previous
        // value.
        if (!ShowSMSUtil.isBackuping() && !ShowSMSUtil.isRestoring() && !ShowSMSUtil.isPendding()) {
            int sms_num = ConfigUtil.LocalConfigUtil.getInt(context, number + "menu_sms_small_red_num");
            int current_sms_num = 0;
            // Without READ_SMS the current count stays 0, so any nonzero stored count differs and,
            // unless an earlier rule applies, sets the dot.
            if (PermissionHelper.checkPermissions(context, "android.permission.READ_SMS")) {
                current_sms_num = SMSUtil.getTotalCount(context, 0);
            }
            // The first matching rule wins. Auto-sync on clears the dot, and so does a recorded
            // last operation for which DateUtil.formatTime5 gives below 1. Otherwise a count
            // change sets it.
            if (ConfigUtil.getSMSAutoSyncSeting(context)) {
                ConfigUtil.LocalConfigUtil.putBoolean(context, "menu_sms_the_creat_time", false);
            } else if (ConfigUtil.LocalConfigUtil.getLong(context, "sms_the_lastest_operate_time" + number) != 0 && DateUtil.formatTime5(ConfigUtil.LocalConfigUtil.getLong(context, "sms_the_lastest_operate_time" + number)) < 1) {
                ConfigUtil.LocalConfigUtil.putBoolean(context, "menu_sms_the_creat_time", false);
            } else if (current_sms_num != sms_num) {
                ConfigUtil.LocalConfigUtil.putBoolean(context, "menu_sms_the_creat_time", true);
            } else {
                ConfigUtil.LocalConfigUtil.putBoolean(context, "menu_sms_the_creat_time", false);
            }
        }
        // While contacts are running, the contacts flag is not recomputed and runnable is never
        // posted.
        if(!ContactUtil.isContactsRunning(context)){
            ThreadRunner.runInNewThread(new Runnable() {
                @Override
                public void run() {
                    //统一在子线程中做
                    int num = ContactUtil.getLocalContactNum(context);
                    if(context == null || context.isFinishing()) {
                        return;
                    }
                    int contacts_num = ConfigUtil.LocalConfigUtil.getInt(context, number + "menu_contacts_small_red_num");
                    // A count of -1 clears the dot.
                    if (num == -1) {
                        ConfigUtil.LocalConfigUtil.putBoolean(context, "menu_contacts_the_creat_time", false);
                    } else if ((num != contacts_num || ConfigUtil.LocalConfigUtil.getBoolean(context, "contacts_change_red")) && !mContactsLogic.getContactsRunning()) {
                        ConfigUtil.LocalConfigUtil.putBoolean(context, "menu_contacts_the_creat_time", true);
                    } else {
                        ConfigUtil.LocalConfigUtil.putBoolean(context, "menu_contacts_the_creat_time", false);
                    }
                    if(runnable != null) {
                        // Posted only after the contacts flag is stored, so runnable can read it
                        // on the UI thread.
                        handler.post(runnable);
                    }
                }
            });
        }
    }

    public void handleStateMessage(final Activity context, final Message msg, final IContactsLogic mContactsLogic, final Runnable runnable) {
        // Work runs on a new thread. msg.arg1 must carry the current image count, and msg is read
        // on that thread.
        if (context == null || context.isFinishing()) {
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                String number = ConfigUtil.getPhoneNumber(context);
                int current_image_num = msg.arg1;
                int image_num = ConfigUtil.LocalConfigUtil.getInt(context, number + "menu_image_small_red_num");
                // Auto image backup on clears the dot. Otherwise a count change sets it, unless
                // the photo backup status is one of the three excluded codes.
                if (ConfigUtil.LocalConfigUtil.getBoolean(context, ConfigUtil.getPhoneNumber(context) + "image_config_auto")) {
                    ConfigUtil.LocalConfigUtil.putBoolean(context, "menu_image_the_creat_time", false);
                } else if (current_image_num != image_num
                        && 570425358 != GlobalConfig.getInstance().getPhotoBackupStatus()
                        && 570425347 != GlobalConfig.getInstance().getPhotoBackupStatus()
                        && 570425351 != GlobalConfig.getInstance().getPhotoBackupStatus()) {
                    ConfigUtil.LocalConfigUtil.putBoolean(context, "menu_image_the_creat_time", true);
                } else {
                    ConfigUtil.LocalConfigUtil.putBoolean(context, "menu_image_the_creat_time", false);
                }
                // Runs on this worker thread and starts one more thread for the contact count.
                setRedroundVisible(context, mContactsLogic, runnable);
            }
        }).start();
    }


    /**
     * 联网获取更新是否有新的tip信息
     * @param context
     * @param listener
     */
    public void getActivityTips(final Context context, final OnActivityTips listener) {
        if (context == null) {
            return;
        }
        long lastTipsTime = Preferences.getInstance(context).getActivityTipsTime();
        //只要求6小时访问一次tip
        if(Math.abs(System.currentTimeMillis() - lastTipsTime) < 6 * 3600 * 1000){
            return;
        }
        GetAdvert logic = new GetAdvert(context, new McsCallback() {
            @Override
            public int mcsCallback(Object src, McsRequest req, McsEvent event, McsParam param) {
                Util.printThread("dsiner th_ tips: ");
                // Only a success event with resultCode "0" reaches dealTips. Every other outcome
                // is logged, and the listener is not called.
                if (event != null && event == McsEvent.success) {
                    GetAdvert getAdvert = (GetAdvert) req;
                    GetAdvertOutput getAdvertOutput = getAdvert.output;
                    if (getAdvertOutput != null && getAdvertOutput.resultCode.equals("0")) {
                        if (getAdvertOutput.advertInfos != null) {
                            ULog.d("dsiner getMyActivityAdvert: " + getAdvertOutput.advertInfos.toString() + "  count: " + getAdvertOutput.totalCount);
                        }
                        dealTips(context,getAdvertOutput.advertInfos,listener);
                    } else {
                        ULog.d("dsiner getMyActivityAdvert error");
                    }
                } else {
                    ULog.d("dsiner getMyActivityAdvert error");
                }
                return 0;
            }
        });
        logic.input = new GetAdvertInput();
        logic.input.advertPos = "2903";
        logic.input.startNumber = -1;
        logic.input.version = ActivityUtil.getVersion(context);
        logic.send();
    }

    /**
     * 获取家庭共享任务消息数目
     * @param context
     * @param listener
     */
    public void getGroupShareNotReadCount(@NonNull final Context context, @NonNull final OnGroupNotReadListener listener) {
        AccountInfo account = new AccountInfo();
        account.accountName = ConfigUtil.getPhoneNumber(context);
        account.accountType = "1";
        Integer startNum = 0;
        SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
        Calendar calendar = Calendar.getInstance();
        // Calendar months are zero-based, so MONTH 1 is February. Hour, minute and second keep the
        // current time, e.g. "19700201143005".
        calendar.set(Calendar.YEAR, 1970);
        calendar.set(Calendar.MONTH, 1);
        calendar.set(Calendar.DAY_OF_MONTH, 1);
        String startTime = sdf.format(calendar.getTime());
        // clear() leaves every field at its default, so this formats as "19700101000000" in the
        // calendar's own zone.
        calendar.clear();
        String endTime = sdf.format(calendar.getTime());
        GroupNetHelper helper = new GroupNetHelper(context, new GroupShareNetCallback.Listener() {
            @Override
            public void onRequestFail(GroupRequestTag tag, Object rs) {
                // Each callback filters by request type. Failure and weak network are only logged,
                // so the listener gets no call in those cases.
                if (tag.reqType == GroupRequestTag.GroupOperType.GROUP_UNREAD_COUNT) {
                    LogUtil.e(TAG, "getGroupShareNotReadCount onRequestFail");
                }
            }

            @Override
            public void onRequestSuccess(GroupRequestTag tag, Object rs) {
                if (tag.reqType == GroupRequestTag.GroupOperType.GROUP_UNREAD_COUNT) {
                    if (rs instanceof QueryUserGroupRemind) {
                        QueryUserGroupRemind lastFragRs = (QueryUserGroupRemind) rs;
                        if (lastFragRs.output.result.resultCode.equals("0")) {
                            // Missing counts default to 0. The apply and other message counts are
                            // summed, e.g. 2 + 3 gives 5, and both values are stored before the
                            // listener runs.
                            Integer dynamicCountInt = lastFragRs.output.dynamicCnt;
                            int dynamicCount = 0;
                            if(dynamicCountInt != null) {
                                dynamicCount = dynamicCountInt;
                            }
                            Integer applyMsgCountInt = lastFragRs.output.applyMsgCnt;
                            int applyMsgCount = 0;
                            if(applyMsgCountInt != null) {
                                applyMsgCount = applyMsgCountInt;
                            }
                            Integer otherMsgCountInt = lastFragRs.output.otherMsgCnt;
                            int otherMsgCount = 0;
                            if(otherMsgCountInt != null) {
                                otherMsgCount = otherMsgCountInt;
                            }
                            Preferences pref = Preferences.getInstance(context);
                            pref.putGroupNotReadDynamicCount(dynamicCount);//存起来
                            pref.putGroupNotReadMsgCount(applyMsgCount + otherMsgCount);//存起来
                            listener.onResult(dynamicCount,applyMsgCount + otherMsgCount);
                        }else{
                            LogUtil.e(TAG, "getGroupShareTips fail:" + lastFragRs.output.result.resultCode + lastFragRs.output.result.resultDesc);
                        }
                    }
                }
            }

            @Override
            public void onRequestWeakNet(GroupRequestTag tag, Object rs) {
                if (tag.reqType == GroupRequestTag.GroupOperType.GROUP_UNREAD_COUNT) {
                    LogUtil.e(TAG, "getGroupShareNotReadCount onRequestWeakNet");
                }
            }
        });
        helper.queryGroupNotReadMsg(account,startNum,startTime,endTime);
    }

    /**
     * 获取家庭共享最新的提示消息
     * @param context
     * @param listener
     */
    public void getGroupShareTips(@NonNull final Context context, @NonNull final OnActivityTips listener){
        AccountInfo account = new AccountInfo();
        account.accountName = ConfigUtil.getPhoneNumber(context);
        account.accountType = "1";
        GroupNetHelper helper = new GroupNetHelper(context, new GroupShareNetCallback.Listener() {
            @Override
            public void onRequestFail(GroupRequestTag tag, Object rs) {
                if (tag.reqType == GroupRequestTag.GroupOperType.LAST_FRAG) {
                    LogUtil.e(TAG, "getGroupShareTips fail");
                }
            }

            @Override
            public void onRequestSuccess(GroupRequestTag tag, Object rs) {
                if (tag.reqType == GroupRequestTag.GroupOperType.LAST_FRAG) {
                    // Other result types, and results for other request types, are ignored.
                    if (rs instanceof QueryGroupLatestFlag) {
                        QueryGroupLatestFlag lastFragRs = (QueryGroupLatestFlag) rs;
                        if (lastFragRs.output.result.resultCode.equals("0")) {
                            // isNewRemind is passed on as the tip string.
                            dealGroupShareTips(context,lastFragRs.output.isNewRemind,listener);
                        }else{
                            LogUtil.e(TAG, "getGroupShareTips fail:" + lastFragRs.output.result.resultCode + lastFragRs.output.result.resultDesc);
                        }
                    }

                }
            }

            @Override
            public void onRequestWeakNet(GroupRequestTag tag, Object rs) {
                if (tag.reqType == GroupRequestTag.GroupOperType.LAST_FRAG) {
                    LogUtil.e(TAG, "getGroupShareTips onRequestWeakNet");
                }
            }
        });
        helper.queryGroupLastFrag(account);
    }

    public void attach(HomePageHeaderView view) {
        // A new attach replaces the previous reference without clearing it.
        iRef = new WeakReference<>(view);
    }

    public void detach() {
        if (iRef != null) {
            iRef.clear();
            iRef = null;
        }
    }

    public void onResume() {
        // Forwards only while an attached view is still reachable.
        HomePageHeaderView view = get();
        if(view == null) {
            return;
        }
        view.onResume();
    }

    public interface OnActivityTips {
        void onTips(String tips);
    }

    /**
     * msgCount is applyMsgCnt plus otherMsgCnt, each taken as 0 when absent.
     */
    public interface OnGroupNotReadListener {
        void onResult(int dynamicCount,int msgCount);
    }

}

package com.chinamobile.mcloud.client.logic.backup.contacts;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.chinamobile.icloud.im.aoe.util.AOEHelperUtils;
import com.chinamobile.icloud.im.permission.PermissionManage;
import com.chinamobile.mcloud.client.auth.logic.ThirdPartyTokenListener;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.utils.LogUtil;

/**
 * 通讯录自动同步服务：定时闹钟到点时同步一次，开机后重设闹钟，服务器推送自动同步变更时检查是否需要提示；
 * 另负责向推送服务注册本设备
 */
public class PushService extends Service {
    private static final String TAG = "PushService";

    /** 定时同步闹钟的 action，由 ContactsLogic 设置、AutoSyncIntervalReceiver 转发 */
    public static final String ACTION_SYNC_ALARM = "com.chinamobile.mcloud.contacts.im.ACTION_SYNC_ALARM";

    /** 开机后重设定时同步闹钟 */
    public static final String ACTION_UPDATE_ALARM = "extra_update_alarm";

    /** 服务器推送的自动同步设置变更 */
    public static final String EXTRA_AUTOSYNC_CHANGE = "extra_autosync_change";

    /** 推送服务的应用标识，占位，需换成真实值 */
    private static final String AOE_APP_ID = "YOUR_AOE_APP_ID";

    private static final String AOE_APP_KEY = "YOUR_AOE_APP_KEY";

    public static void deviceRegister(Context context) {
        deviceRegister(context, null);
    }

    /**
     * 向推送服务注册本设备；缺少权限时通过 checkPermission 返回需要申请的权限
     */
    public static void deviceRegister(Context context, PermissionManage.ICheckPermission checkPermission) {
        try {
            AOEHelperUtils.doRegister(context, AOE_APP_ID, AOE_APP_KEY, checkPermission);
        } catch (Exception e) {
            LogUtil.e(TAG, "deviceRegister: " + e.getMessage());
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        IContactsLogic logic = (IContactsLogic) LogicBuilder.getInstance(getApplicationContext())
                .getLogicByInterfaceClass(IContactsLogic.class);
        if (intent == null || logic == null) {
            return START_NOT_STICKY;
        }
        if (ACTION_SYNC_ALARM.equals(intent.getAction())) {
            LogUtil.i(TAG, "interval sync alarm");
            if (!logic.getContactsRunning()) {
                syncWithSession(logic);
            }
        } else if (ACTION_UPDATE_ALARM.equals(intent.getAction())) {
            logic.updateIntervalSync(logic.getIntervalType());
        } else if (intent.getBooleanExtra(EXTRA_AUTOSYNC_CHANGE, false)) {
            logic.isOpenAutoSync();
        } else {
            logic.bindAutoService();
        }
        return START_NOT_STICKY;
    }

    /** 通讯录服务的 token 失效或没有时先换取（同备份页打开时），再同步一次 */
    private void syncWithSession(final IContactsLogic logic) {
        if (ContactUtil.isEffectiveToken(this)) {
            logic.startContactSyncOnce();
            return;
        }
        new LoginContactsTask(this, new ThirdPartyTokenListener() {
            @Override
            public void onGetTokenSuccess(String token) {
                logic.startContactSyncOnce();
            }
        }).thirdLogin();
    }
}

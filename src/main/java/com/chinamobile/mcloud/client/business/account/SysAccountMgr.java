/*
 * A static helper around the app's system account of ACCOUNT_TYPE and its per-authority auto-sync
 * switches for contacts and calendar. It adds, finds and removes that account through
 * AccountManager and copies the app's own auto-sync settings onto ContentResolver's switches. It
 * also observes changes to sync settings. Two static flags coordinate with SyncAdapter:
 * userSetFlag marks a switch the code itself just turned on, and openingFlag blocks contacts
 * switch changes while openCloud runs. The listener fields are process-wide and stay set until
 * removeListener clears them.
 */
package com.chinamobile.mcloud.client.business.account;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.accounts.OnAccountsUpdateListener;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SyncStatusObserver;
import android.net.ConnectivityManager;

import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.calendar.CalSyncCfg;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

/**
 * Caiyun SystemAccount Manager 管理系统帐号相关
 */

public class SysAccountMgr {
    private static final String TAG = "SysAccountMgr";
    /**
     * These are the sync authority strings passed to ContentResolver and compared with the
     * authority that SyncAdapter receives.
     */
    public static final String AUTHORITY_CALENDAR = "com.chinamobile.mcloud.calendar";
    public static final String AUTHORITY_CONTACTS = "com.chinamobile.mcloud.contacts";
    // 彩云系统账户类型
    public static final String ACCOUNT_TYPE = "com.chinamobile.mcloud.account.account";
    /**
     * While this flag is true, setAutosync ignores changes to the contacts switch.
     */
    private static boolean openingFlag;
    /**
     * setAutosync sets this flag whenever it turns a switch on. SyncAdapter and the settings
     * observer skip their work while it is set.
     */
    private static boolean userSetFlag;

    /**
     * Holds the handle from addStatusChangeListener, and null means no settings observer is
     * registered.
     */
    private static Object listenerHandle;
    private static OnAccountsUpdateListener updateListener;

    /**
     * 新增或替换系统账户
     *
     * @param context
     * @param name
     */
    public static boolean addCaiyunAccount(Context context, String name) {
        // An empty name returns false without touching any account.
        if (StringUtils.isEmpty(name)) {
            LogUtil.i(TAG, "addAccount:name null");
            return false;
        }

        boolean result = false;
        try {
            // 已有不同名的账户时先删除再添加
            Account ac = getCaiyun(context);
            if (ac != null) {
                // A name that matches case-insensitively returns true at once, skipping
                // initAutosync and setListener.
                if (name.equalsIgnoreCase(ac.name))
                    return true;
                delCaiyunAccount(context);
            }

            Account account = new Account(name, ACCOUNT_TYPE);
            AccountManager am = AccountManager.get(context);
            // Adds the account with a null password and null extras. initAutosync and setListener
            // then run whether or not the add succeeded.
            result = am.addAccountExplicitly(account, null, null);
            LogUtil.i(TAG, "addAccount:" + result);
            initAutosync(context);
            // The application context is passed because the observers created in setListener keep
            // the context they are given.
            setListener(context.getApplicationContext());
        } catch (Exception e) {
            // On an exception the method returns the last result, which is false unless
            // addAccountExplicitly had already succeeded.
            LogUtil.e(TAG, "addCaiyunAccount fail:", e);
        }
        return result;
    }

    /**
     * 删除系统账户
     *
     * @param context
     */
    public static void delCaiyunAccount(Context context) {
        try {
            AccountManager am = AccountManager.get(context);
            // Scans all visible accounts and removes only the first one of ACCOUNT_TYPE. No
            // callback is given, so the removal result is not waited for.
            Account[] accounts = am.getAccounts();
            int size = accounts.length;
            for (int i = 0; i < size; i++) {
                if (accounts[i].type.equalsIgnoreCase(ACCOUNT_TYPE)) {
                    am.removeAccount(accounts[i], null, null);
                    LogUtil.i(TAG, "delAccount:" + accounts[i].name);
                    break;
                }
            }
            // Listeners are removed even when no matching account was found.
            removeListener(context);
        } catch (Exception e) {
            LogUtil.e(TAG, "delCaiyunAccount fail:" + e.getMessage());
        }
    }

    /**
     * 系统后台数据开关与总同步开关是否都已开启
     *
     * @param context
     * @return true 开启 false 关闭
     */
    public static boolean getAutosyncMain(Context context) {
        // Both settings must be on. For example, background data on with master sync off gives
        // false.
        boolean valueConn = ((android.net.ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE)).getBackgroundDataSetting();
        boolean valueSync = android.content.ContentResolver.getMasterSyncAutomatically();
        return valueConn && valueSync;
    }

    /**
     * 获取当前系统账户同步状态
     *
     * @param context
     * @param type    {@link SysAccountMgr}
     * @return true 开启同步 false 不同步
     */
    public static boolean getAutosyncType(Context context, String type) {
        Account ac = getCaiyun(context);
        if (ac == null)
            return false;

        // Any other authority, or a missing account, yields false.
        if (AUTHORITY_CONTACTS.equalsIgnoreCase(type) || AUTHORITY_CALENDAR.equalsIgnoreCase(type))
            return android.content.ContentResolver.getSyncAutomatically(ac, type);

        return false;
    }

    /**
     * 获取当前系统账户
     *
     * @param context
     * @return {@link Account}
     */
    public static Account getCaiyun(Context context) {
        AccountManager am = AccountManager.get(context);
        // Returns the first account whose type matches case-insensitively, or null when there is
        // none.
        Account accounts[] = am.getAccounts();
        int size = accounts.length;
        for (int i = 0; i < size; i++) {
            if (accounts[i].type.equalsIgnoreCase(ACCOUNT_TYPE))
                return accounts[i];
        }

        return null;
    }

    /**
     * 返回true表示同步开关刚由程序主动打开，此次同步回调不做处理
     *
     * @return
     */
    public static boolean getUserFlag() {
        return userSetFlag;
    }

    /**
     * 检查是否有系统账户
     *
     * @param context
     * @return
     */
    public static boolean hasCaiyunAccount(Context context) {
        AccountManager accountMgr = AccountManager.get(context);
        Account[] accountArray = accountMgr.getAccountsByType(ACCOUNT_TYPE);
        // Unlike getCaiyun, this relies on getAccountsByType matching the type exactly.
        return accountArray.length > 0;
    }

    /**
     * 初始化系统账户同步设置
     *
     * @param context
     */
    public static void initAutosync(Context context) {
        Account ac = getCaiyun(context);
        if (ac == null)
            return;

        String phoneNumber = ConfigUtil.getPhoneNumber(context);
        // Switches are aligned only when the account name matches the stored phone number,
        // ignoring case. Each switch is changed only where it differs from the app's setting. For
        // example, contacts type 0 with the system switch off gives false ^ true, so setAutosync
        // turns the switch on.
        if (ac.name.equalsIgnoreCase(phoneNumber)) {
            boolean autoSysOpen = ConfigUtil.getAddressAutoSyncType(context) == 0;
            boolean calOpen = CalSyncCfg.getInstance().getAutoSync(context);
            boolean sysOpen = getAutosyncType(context, AUTHORITY_CONTACTS);
            boolean calCurOpen = getAutosyncType(context, AUTHORITY_CALENDAR);

            if (sysOpen ^ autoSysOpen)
                setAutosync(context, AUTHORITY_CONTACTS, autoSysOpen);

            if (calCurOpen ^ calOpen)
                setAutosync(context, AUTHORITY_CALENDAR, calOpen);
        }
    }

    public static void removeListener(Context context) {
        if (updateListener != null) {
            AccountManager am = AccountManager.get(context);
            try {
                am.removeOnAccountsUpdatedListener(updateListener);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        if (listenerHandle != null)
            ContentResolver.removeStatusChangeListener(listenerHandle);
        // Reset so setListener can register new listeners.
        listenerHandle = null;
        updateListener = null;
    }

    /**
     * Changes a system switch only when it differs from the requested value. Unknown authorities
     * and a missing account do nothing, and a contacts change is dropped while openingFlag is set.
     */
    public static void setAutosync(Context context, String type, boolean autoSycn) {
        LogUtil.i(TAG, " setAutosync type:" + type + "-AUTO:" + autoSycn);
        Account ac = getCaiyun(context);
        if (ac == null)
            return;

        if (type.equalsIgnoreCase(AUTHORITY_CONTACTS) || type.equalsIgnoreCase(AUTHORITY_CALENDAR)) {
            boolean autoSyncCurrent = getAutosyncType(context, type);
            if (autoSyncCurrent ^ autoSycn) {
                if (type.equalsIgnoreCase(AUTHORITY_CONTACTS) && openingFlag)
                    return;

                // The flag is set before the switch flips so the sync and status callbacks
                // triggered by the change see it and skip their work.
                if (autoSycn)
                    userSetFlag = true;

                ContentResolver.setSyncAutomatically(ac, type, autoSycn);
            } else {
                LogUtil.i(TAG, "setAutosync no change");
            }
        }
    }

    public static void setListener(final Context context) {
// 先设置账户变化监听
        if (updateListener == null) {
            // Registered once until removeListener. The true argument also delivers the current account
            // list immediately; the null handler runs it on the main thread.
            updateListener = new OnAccountsUpdateListener() {
                @Override
                public void onAccountsUpdated(Account[] accounts) {
                    int length = accounts.length;
                    if (length > 0) {
                        for (int i = 0; i < length; i++)
                            LogUtil.d(TAG, "onAccountsUpdated:" + accounts[i].name);
                    }
                }
            };
            AccountManager am = AccountManager.get(context);
            try {
                am.addOnAccountsUpdatedListener(updateListener, null, true);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The settings observer is registered only when an account exists. Without one, only the
        // accounts listener is added.
        if (!hasCaiyunAccount(context)) {
            LogUtil.i(TAG, "hasCaiyunAccount null");
            return;
        }

        // A second call does not register a second settings observer.
        if (listenerHandle != null) {
            LogUtil.i(TAG, "setListener:not null");
            return;
        }

        listenerHandle = ContentResolver.addStatusChangeListener(
                ContentResolver.SYNC_OBSERVER_TYPE_SETTINGS, new SyncStatusObserver() {
                    @Override
                    public void onStatusChanged(final int which) {
                        // This runs on changes to sync settings, and it does nothing without an
                        // account or while userSetFlag is set.
                        Account ac = getCaiyun(context);
                        if (ac == null) {
                            LogUtil.i(TAG, "onStatusChanged ac null:");
                            return;
                        }

                        if (userSetFlag) {
                            LogUtil.i(TAG, "onStatusChanged getUserFlag return:");
                            return;
                        }

                        boolean autoMain = getAutosyncMain(context);
                        boolean sysCur = getAutosyncType(context, AUTHORITY_CONTACTS);
                        boolean calCur = getAutosyncType(context, AUTHORITY_CALENDAR);

                        boolean sysOpen = ConfigUtil.getAddressAutoSyncType(context) == 0;
                        boolean calOpen = CalSyncCfg.getInstance().getAutoSync(context);
                        LogUtil.i(TAG, "onStatusChanged main:" + autoMain + "--contacts:" + sysCur
                                + "----cal:" + calCur);
                        if (autoMain) {
                            // Main switches on, app contacts auto sync on, but the system contacts
                            // switch is off: the contacts logic is notified.
                            if (!sysCur && sysOpen) {// 通知联系人任务管理自动同步状态变化
                                IContactsLogic contactsLogic = (IContactsLogic) LogicBuilder
                                        .getInstance(context).getLogicByInterfaceClass(
                                                IContactsLogic.class);
                                contactsLogic.notifyTaskMgrAutoChange();
                            }

                            // Main switches on, app calendar auto sync on, but the system calendar
                            // switch is off: app calendar auto sync is turned off, its task is
                            // removed and the change is announced.
                            if (!calCur && calOpen) {// 关闭日历自动同步并移除任务
                                ICalendarLogic calendarLogic = (ICalendarLogic) LogicBuilder
                                        .getInstance(context).getLogicByInterfaceClass(
                                                ICalendarLogic.class);
                                CalSyncCfg.getInstance().setAutoSync(context, false);
                                calendarLogic.removeTask();
                                calendarLogic.notifyAutoSyncCfgUpdated(true);
                            }
                        }
                    }
                });
    }

    public static void setOpeningFlag(boolean openingFlag) {
        SysAccountMgr.openingFlag = openingFlag;
    }

    public static void setUserFlag(boolean userFlag) {
        userSetFlag = userFlag;
    }

    /**
     * Only logs the two known authorities and stores nothing.
     */
    public static void updateSyncTime(Context context, String opType) {
        if (AUTHORITY_CONTACTS.equalsIgnoreCase(opType) || AUTHORITY_CALENDAR.equalsIgnoreCase(opType))
            LogUtil.i(TAG, "updateSyncTime :" + opType);
    }
}

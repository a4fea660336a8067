/*
 * Handles system-triggered syncs for the app account's contacts and calendar authorities by
 * adjusting the app's own auto-sync settings. onPerformSync records the authority in opType and
 * skips a callback that SysAccountMgr's user flag marks as caused by the app itself. Otherwise it
 * checks the login state, the background-data and master sync switches, and any running or queued
 * task. For contacts it may ask the server through openCloud to enable auto sync, and for calendar
 * it enables CalSyncCfg auto sync or calls reqFromUser. In several blocked branches it switches
 * the system setting back off through SysAccountMgr.setAutosync.
 */
package com.chinamobile.mcloud.client.business.account;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.chinamobile.icloud.im.sync.platform.VCardParser;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.calendar.CalSyncCfg;
import com.chinamobile.mcloud.client.logic.backup.calendar.ICalendarLogic;
import com.chinamobile.mcloud.client.logic.backup.contacts.AoeServerUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    private static final String TAG = "SyncAdapter";

    private final Context mContext;

    /**
     * Holds the authority of the sync being handled. It is set at the start of each onPerformSync
     * and read by openCloud when that method switches the system setting back off.
     */
    private String opType;

    public SyncAdapter(Context context, boolean autoInitialize) {
        super(context, autoInitialize);
        mContext = context;
    }

    /**
     * Asks the server to enable automatic contacts sync using the listener's auth. On success it
     * turns off the app's interval sync and stores address auto-sync type 0. A null reply, either
     * of the two literal error strings, a null parse result, an error object or a JSONException
     * all show the start-error toast. Each of these failures also switches the contacts system
     * sync back off.
     */
    private void openCloud(IContactsLogic contactsLogic) {
        String strJson = AoeServerUtil.updateAutoSyncState(mContext, contactsLogic.getListener().getAuth(), true);
        if (strJson == null || strJson.equals("client procotol exception") || strJson.equals("network io exception")) {
            ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.contacts_txl_startaoe_err));
            SysAccountMgr.setAutosync(mContext, opType, false);
            return;
        }

        JSONObject jsonObj = VCardParser.getJsonObj(strJson);
        if (jsonObj == null) {
            LogUtil.i(TAG, "jsonObj null");
            ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.contacts_txl_startaoe_err));
            SysAccountMgr.setAutosync(mContext, opType, false);
        } else {
            try {
                // JSONObject.getString throws JSONException when "result" is missing, so such a
                // reply is handled in the catch block.
                if (jsonObj.getString("result") != null) {
                    // While openingFlag is true, SysAccountMgr.setAutosync drops any change to the
                    // contacts switch, so closeIntervalSync cannot flip it. The flag is cleared
                    // right afterwards.
                    SysAccountMgr.setOpeningFlag(true);
                    contactsLogic.closeIntervalSync();
                    SysAccountMgr.setOpeningFlag(false);
                    // Type 0 is the value this code reads as contacts auto sync being on:
                    // autoClosed is false here, and sysOpen is true in SysAccountMgr.
                    ConfigUtil.setAddressAutoSyncType(mContext, 0);
                } else {
                    if (jsonObj.getJSONObject("error") != null) {
                        ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.contacts_txl_startaoe_err) + jsonObj.getJSONObject("error").get("message"));
                        SysAccountMgr.setAutosync(mContext, opType, false);
                    } else {
                        ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.contacts_txl_startaoe_err));
                        SysAccountMgr.setAutosync(mContext, opType, false);
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.contacts_txl_startaoe_err));
                SysAccountMgr.setAutosync(mContext, opType, false);
            }
        }
    }

    @Override
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
        // The loop body runs exactly once, so each break acts as an early exit from the callback.
        do {
            LogUtil.i(TAG, "thread name:" + Thread.currentThread().getName());
            opType = authority;
            LogUtil.i(TAG, "on per--form opType:" + opType);

            // setAutosync sets the user flag when it turns a switch on, so the sync the system
            // fires for that change is consumed here. The flag is cleared on both paths, which
            // means only one callback is skipped.
            if (SysAccountMgr.getUserFlag()) {
                LogUtil.i(TAG, "on per--form getUserFlag return:");
                SysAccountMgr.setUserFlag(false);
                break;
            }
            SysAccountMgr.setUserFlag(false);

            if (GlobalConfig.getInstance().isLogined(mContext)) {
                // This is true only when background data and master sync are both on.
                boolean autoMain = SysAccountMgr.getAutosyncMain(mContext);
                LogUtil.i(TAG, ".....Main :" + autoMain);

                if (SysAccountMgr.AUTHORITY_CONTACTS.equalsIgnoreCase(opType)) {
                    IContactsLogic contactsLogic = (IContactsLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(IContactsLogic.class);
                    boolean isConRun = contactsLogic.getContactsRunning();
                    boolean hasTask = contactsLogic.getTaskInMgr() != null;
                    // autoClosed is true for any stored type other than 0. For example, type 0
                    // gives false and leads to the branches that only check for busy work.
                    boolean autoClosed = (ConfigUtil.getAddressAutoSyncType(mContext) != 0);

                    // With both main switches on and app-side auto sync off, the code tries
                    // openCloud. First, a queued task or a running contacts job aborts the attempt
                    // and resets the system contacts switch.
                    if (autoMain) {
                        if (autoClosed) {
                            if (hasTask) {
                                ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.sysaccount_has_task));
                                SysAccountMgr.setAutosync(mContext, opType, false);
                                break;
                            }

                            if (isConRun) {
                                // The toast appears only when the service is running, but the
                                // switch is reset in either case.
                                if (contactsLogic.getServiceRunning())
                                    ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.contacts_running_backupground_service));

                                SysAccountMgr.setAutosync(mContext, opType, false);
                                break;
                            }

                            openCloud(contactsLogic);
                        } else {
                            // Here app-side auto sync is already on, so busy work only produces a
                            // toast and the system switch is left as it is.
                            if (hasTask) {
                                ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.sysaccount_has_task));
                                break;
                            }

                            if (isConRun) {
                                if (contactsLogic.getServiceRunning())
                                    ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.contacts_running_backupground_service));
                                else
                                    ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.contacts_running_backupground));
                                break;
                            }
                        }
                    } else {
                        // With a main switch off, the same busy checks run and also leave the
                        // switch untouched.
                        if (hasTask) {
                            ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.sysaccount_has_task));
                            break;
                        }

                        if (isConRun) {
                            if (contactsLogic.getServiceRunning())
                                ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.contacts_running_backupground_service));
                            else
                                ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.contacts_running_backupground));
                            break;
                        }
                    }
                } else if (SysAccountMgr.AUTHORITY_CALENDAR.equalsIgnoreCase(opType)) {
                    ICalendarLogic calendarLogic = (ICalendarLogic) LogicBuilder.getInstance(mContext).getLogicByInterfaceClass(ICalendarLogic.class);
                    // If checkSystemAccount fails, the calendar switch is turned back off and
                    // nothing else is done.
                    if (!calendarLogic.checkSystemAccount()) {
                        SysAccountMgr.setAutosync(mContext, opType, false);
                        ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.calendar_none_account));
                        break;
                    }

                    boolean hasTask = calendarLogic.isInTaskQueue();

                    // Sets the app's class loader as this sync thread's context class loader
                    // before CalSyncCfg is read.
                    Thread.currentThread().setContextClassLoader(mContext.getClassLoader());
                    // autoClosed is true here when CalSyncCfg reports calendar auto sync as on.
                    boolean autoClosed = CalSyncCfg.getInstance().getAutoSync(mContext);

                    if (autoMain) {
                        // Calendar auto sync is already on, so only a queued task blocks the
                        // request. Otherwise the added-task toast shows when reqFromUser returns
                        // true.
                        if (autoClosed) {
                            if (hasTask) {
                                ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.sysaccount_has_task));
                                break;
                            }

                            if (calendarLogic.reqFromUser())
                                ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.task_manager_add_message));
                        } else {
                            // Calendar auto sync is off: a queued task aborts and resets the
                            // system switch. Otherwise CalSyncCfg auto sync is turned on and
                            // calendarLogic is told the configuration changed.
                            if (hasTask) {
                                ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.sysaccount_has_task));
                                SysAccountMgr.setAutosync(mContext, opType, false);
                                break;
                            }

                            CalSyncCfg.getInstance().setAutoSync(mContext, true);
                            calendarLogic.notifyAutoSyncCfgUpdated(true);
                        }
                    } else {
                        // With a main switch off, a queued task only produces a toast, and
                        // otherwise reqFromUser is tried.
                        if (hasTask) {
                            ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.sysaccount_has_task));
                            break;
                        }

                        if (calendarLogic.reqFromUser())
                            ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.task_manager_add_message));
                    }
                }
            } else {
                // When no user is logged in, the triggering switch is turned off and the user is
                // told to log in.
                SysAccountMgr.setAutosync(mContext, opType, false);
                ToastUtil.showGlobalToast(mContext, mContext.getString(R.string.sysaccount_not_login));
                LogUtil.i(TAG, "on per--form not login:");
            }
        } while (false);
    }
}

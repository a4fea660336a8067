/*
 * Keeps the contacts task state for the whole process in static fields and gathers helpers around
 * it. startContactsTask and stopContactsTask set and reset the current operation and the running
 * flag, and cancelOP stops the sync engine and auto sync before resetting. The cloud token, its
 * expiry, its login time, the user id and a retry record are kept in local config under fixed
 * keys: saveMcloudAccountToken writes what isEffectiveToken reads, and setLastOprErrorMsg writes
 * what checkIfNeedRetryOpr parses. Contact counts are fetched on worker threads and delivered
 * through a Handler, and sync results are written as rows of the syncLog table.
 */
package com.chinamobile.mcloud.client.logic.backup.contacts;

import android.Manifest;
import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.os.Message;
import android.os.SystemClock;
import android.provider.ContactsContract;

import com.chinamobile.contacts.sdk.model.CapacityContact;
import com.chinamobile.icloud.im.sync.data.ContactAccessor;
import com.chinamobile.icloud.im.sync.platform.ContactManager;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.component.core.db.DBUtils;
import com.chinamobile.mcloud.client.component.log.ContactsLog;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.tep.utils.StringUtil;

import java.util.HashSet;
import java.util.Set;

import org.apache.commons.lang.math.RandomUtils;

public final class ContactUtil
{
    private static final String TAG = "ContactUtil";
    
    private static final int THOUSAND = 1000;
    
    /**
     * Shared running flag: startContactsTask sets it, stopContactsTask clears it, and
     * isContactsRunning reads it.
     */
    private static boolean isRunning = false;
    
    /**
     * Holds the operation code passed to startContactsTask, and goes back to 0 after
     * stopContactsTask.
     */
    private static int conatctsOpState;
    
    /**
     * setLastOprErrorMsg writes oprId and count into the retry record as its second and third
     * parts.
     */
    public static int oprId;
    
    public static int count;
    
    private ContactUtil()
    {
        
    }
    
    /**
     * Cancels the engine only when it reports running, and auto sync only when the contacts logic
     * reports running. It then always resets shared state through stopContactsTask, so the flags
     * are cleared even if nothing was running.
     */
    public static void cancelOP(Context context)
    {
		if (ContactManager.getInstance().isRunning()) {
			ContactManager.getInstance().cancel();
		}
        IContactsLogic iContactsLogic = (IContactsLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IContactsLogic.class);
        if (iContactsLogic.getContactsRunning())
        {
            iContactsLogic.cancelAutoSync();
        }
        stopContactsTask(context);
    }
    
    /**
     * Starts a new third-party login only when isEffectiveToken finds the stored token missing or
     * past half its lifetime.
     */
    public static void checkAndExchangeToken(Context context)
    {
        if(!isEffectiveToken(context)){
            new LoginContactsTask(context, null).thirdLogin();
        }
    }
    
    /**
     * Looks at the permissions the named package requests in its manifest, not at whether they
     * were granted; either the read or the write permission is enough. Returns false if the
     * package is not found or requests no permissions.
     */
    public static boolean checkContactsPermissions(Context context)
    {
        boolean permission = false;
        
        try
        {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo("com.chinamobile.mcloud",
                PackageManager.GET_PERMISSIONS);
            
            String[] arr = packageInfo.requestedPermissions;
            if (arr != null)
            {
                for (String s : arr)
                {
                    if (s.equals(Manifest.permission.READ_CONTACTS)||s.equals(Manifest.permission.WRITE_CONTACTS))//有一个成立即可
                    {
                        permission = true;
                        break;
                    }
                }
            }
        }
        catch (PackageManager.NameNotFoundException e)
        {
            e.printStackTrace();
        }
        return permission;
    }
    
    /**
     * Reads the record written by setLastOprErrorMsg, such as "true-3-5", and re-queues operation
     * 3 with count 5. It then stores a false record so the same operation is not queued again on
     * the next check. Records whose first part is not "true" are left alone, and so are records
     * that do not split into exactly three parts, for example a negative id as in "true--3-5",
     * which gives four.
     */
    public static void checkIfNeedRetryOpr(Context context, IContactsLogic mLogic)
    {
        String opr = ContactUtil.getLastOprErrorMsg(context);
        if (mLogic != null && !StringUtil.isNullOrEmpty(opr))
        {
            String[] temp = opr.split("-");
            if (temp.length == 3)
            {
                if ("true".equals(temp[0]))
                {
                    mLogic.addToTaskMgr(Integer.parseInt(temp[1]), Integer.parseInt(temp[2]));
                    ContactUtil.setLastOprErrorMsg(context, false);
                }
            }
        }
    }
    
    /**
     * Nothing is written for a null log. The row stores the log's error message as the operate
     * text, with a fixed traffic placeholder and log type 2, the same type the success log uses.
     */
    public static void createContactsSyncFailLog(Context context, ContactsLog contactlog, int operateType)
    {
        if (contactlog == null)
        {
            return;
        }
        
        // 同步日志
        String collectTime = DateUtil.getCurrentTime(true);
        ContentValues valuess = new ContentValues();
        valuess.put("date", collectTime);
        valuess.put("status", operateType);
        valuess.put("traffic", "---");
        valuess.put("operate", contactlog.getErrorMsg());
        valuess.put("log_type", 2);
        DBUtils.insert(context, "syncLog", valuess);
    }
    
    /**
     * Builds the operate text from the operation type, an empty field, the local add, update and
     * delete counts, then the server add, update and delete counts. For type 1 with 2 local adds
     * and 1 server delete this gives "1,,2,0,0,0,0,1".
     */
    public static void createContactsSyncSuccessLog(Context context, ContactsLog contactlog, int operateType)
    {
        if (contactlog == null)
        {
            return;
        }
        
        // 同步日志
        String collectTime = DateUtil.getCurrentTime(true);
        StringBuilder opSB = new StringBuilder();
        opSB.append(operateType);
        opSB.append(",");
        opSB.append(",");
        opSB.append(contactlog.getAdd());
        opSB.append(",");
        opSB.append(contactlog.getUpdate());
        opSB.append(",");
        opSB.append(contactlog.getDel());
        opSB.append(",");
        opSB.append(contactlog.getServerAdd());
        opSB.append(",");
        opSB.append(contactlog.getServerUpdate());
        opSB.append(",");
        opSB.append(contactlog.getServerDel());
        
        ContentValues valuess = new ContentValues();
        valuess.put("date", collectTime);
        valuess.put("status", operateType);
        valuess.put("traffic", "---");
        valuess.put("operate", opSB.toString());
        valuess.put("log_type", 2);
        DBUtils.insert(context, "syncLog", valuess);
    }
    
    public static int getConatctsOpState()
    {
        return conatctsOpState;
    }
    
    /**
     * Returns an empty string when no record was ever saved, and checkIfNeedRetryOpr treats that
     * as nothing to retry.
     */
    public static String getLastOprErrorMsg(Context context)
    {
        return ConfigUtil.LocalConfigUtil.getString(context, "contacts_last_opr_error", "");
    }
    
    /**
     * Returns -1 when READ_CONTACTS is not granted, so callers can tell a missing permission from
     * an empty address book.
     */
    public static int getLocalContactNum(Context context)
    {
        boolean permission = PermissionHelper.checkPermissions(context, Manifest.permission.READ_CONTACTS);
        if (!permission)
        {
            return -1;
        }
        
        return ContactAccessor.getInstance().getLocalContactsCount(context);
    }
    
    /**
     * The expiry is saved in seconds and returned in milliseconds, so "7200" gives 7,200,000. The
     * default "0" gives 0.
     */
    public static Long getMcloudAccountExpires(Context context)
    {
        String seconds = ConfigUtil.LocalConfigUtil.getString(context,
                "contacts_expires_second", "0");
        if (StringUtils.isEmpty(seconds))
        {
            return 0L;
        }
        else
        {
            return Long.valueOf(seconds) * 1000;
        }
    }
    
    public static String getMcloudAccountToken(Context context)
    {
        return ConfigUtil.LocalConfigUtil.getString(context, "contacts_st", "");
    }
    
    public static String getMcloudContactUserId(Context context)
    {
        return ConfigUtil.LocalConfigUtil.getString(context, "contacts_user_id");
    }
    
    /**
     * Picks the first non-empty value among the display name, a mobile number, an email and the
     * no-name resource string. From each set it takes whatever element the iterator yields first.
     */
    public static String getMissListName(Context context, CapacityContact contact){
    	String name = contact.getDisplayName();
    	if(StringUtils.isEmpty(name)){
    		Set<String> numbers = contact.getMobile();
    		Set<String> emails = contact.getEmail();
    		if(numbers != null && numbers.size() > 0){
    			name = numbers.iterator().next();
    		}else if(emails != null && emails.size() > 0){
    			name = emails.iterator().next();
    		}else{
    			name = context.getString(R.string.contacts_merge_no_name);
    		}
    	}
    	return name;
    }
    
    /**
     * Draws one of four avatar pairs at random; nextInt(4) gives 0 to 3, and the default branch
     * covers 3. The returned array holds the "_s_" drawable at index 0 and the other drawable at
     * index 1.
     */
    public static int[] getRandomHead(){
        int head = RandomUtils.nextInt(4);
        int headB = 0;
        switch (head) {
        case 0:
            head = R.drawable.tongxunlu_message_detail_default_01;
            headB = R.drawable.tongxunlu_message_detail_default_s_01;
            break;
        case 1:
            head = R.drawable.tongxunlu_message_detail_default_02;
            headB = R.drawable.tongxunlu_message_detail_default_s_02;
            break;
        case 2:
            head = R.drawable.tongxunlu_message_detail_default_03;
            headB = R.drawable.tongxunlu_message_detail_default_s_03;
            break;
        default:
            head = R.drawable.tongxunlu_message_detail_default_04;
            headB = R.drawable.tongxunlu_message_detail_default_s_04;
            break;
        }
        return new int []{headB, head};
       
    }
    
    /**
     * The context is not used; the answer comes only from the static flag.
     */
    public static boolean isContactsRunning(Context context)
    {
        return isRunning;
    }
    
    /**
     * Compares the time since the last token save with half the saved lifetime. With a 7200-second
     * lifetime the token stays usable for less than 3,600,000 ms. With no saved lifetime the limit
     * is 0, so any elapsed time of zero or more fails the check. An empty token also fails.
     */
    public static boolean isEffectiveToken(Context context)
    {
        long lastLoginTime = ConfigUtil.LocalConfigUtil.getLong(context,
                "last_login_contacts_time", 0);
        if (LogUtil.isDebugEnabled())
        {
            // Logs only whether a token exists and masks its value.
            LogUtil.d(TAG, "当前彩云号token：" + (StringUtils.isNotEmpty(getMcloudAccountToken(context)) ? "***" : ""));
            LogUtil.d(TAG, "当前彩云号获取时间：" + lastLoginTime);
            LogUtil.d(TAG, "当前彩云号token有效期" + getMcloudAccountExpires(context) / 1000 + "s");
            LogUtil.d(TAG, "当前时间:" + System.currentTimeMillis());
            LogUtil.d(TAG, "当前彩云号已使用时间：" + (System.currentTimeMillis() - lastLoginTime) / 1000 + "s");
        }
        
        // 当前时间和上次获取的彩云号的时间差小于最长有效时间的一半，可以使用彩云号
        boolean perDiff = (System.currentTimeMillis() - lastLoginTime) < (getMcloudAccountExpires(context) / 2);
        return StringUtils.isNotEmpty(getMcloudAccountToken(context)) && perDiff;
    }
    
    /**
     * Queries the contacts provider authority for the account_type column and returns true when at
     * least one row comes back. Any exception, including the one a null cursor causes, yields
     * false, and a non-null cursor is always closed.
     */
    public boolean isRoot(Context ctx)
    {
        boolean isRoot = false;
        Cursor c = null;
        try
        {
            c = ctx.getContentResolver().query(ContactsContract.AUTHORITY_URI, new String[] {"account_type"}, null, null,
                    null);
            isRoot = c.moveToFirst();
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            if (c != null)
            {
                c.close();
            }
        }
        return isRoot;
    }
    
    /**
     * 通讯录登录类型，固定为 cytoken
     */
    public static String getLoginType(Context context)
    {
        return "cytoken";
    }
    
    /**
     * 本地异步获取联系人数量
     * 
     * @param context
     * @param handler
     */
    public static void notifyChangeLocalNum(final Context context, final Handler handler)
    {
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                Message msg = new Message();
                msg.what = GlobalMessageType.ContactMessage.NOTIFY_LOCAL_CONTACTS_NUM;
                // The count is taken on this new thread, and -1 is delivered when the permission
                // is missing. The message is dropped if no handler was given.
                msg.arg1 = getLocalContactNum(context);
                if (handler != null)
                {
                    handler.sendMessage(msg);
                }
                
            }
        };
        thread.setName("getLocalCotanctsNumThread");
        thread.start();
    }
    
    /**
     * 异步获取云端联系人数量
     * 
     * @param context
     * @param handler
     */
    public static void notifyChangeCloudNum(final Context context, final Handler handler)
    {
        Thread thread = new Thread()
        {
            @Override
            public void run()
            {
                Message msg = new Message();
                msg.what = GlobalMessageType.ContactMessage.NOTIFY_CLOUD_CONTACTS_NUM;
                int num = 0;
                IContactsLogic iContactsLogic = (IContactsLogic) LogicBuilder.getInstance(context)
                    .getLogicByInterfaceClass(IContactsLogic.class);
                num = iContactsLogic.getCloudContactNum();
                msg.arg1 = num;
                if (handler != null)
                {
                    handler.sendMessage(msg);
                }
                // A count of -1 triggers a token check and login only after the count has been
                // sent. The 3-second sleep holds this worker thread only.
                if (num == -1)
                {
                    checkAndExchangeToken(context);
                    SystemClock.sleep(3000);
                }
            }
        };
        thread.setName("getCloudContactsNumThread");
        thread.start();
    }
    
    /**
     * Stores the token, the current time as its login time, and the expiry in seconds;
     * isEffectiveToken reads all three. A null context or token stores nothing.
     */
    public static void saveMcloudAccountToken(Context context, String st, String explores)
    {
        if (context == null || st == null)
        {
            return;
        }
        ConfigUtil.LocalConfigUtil.putString(context, "contacts_st", st);
        ConfigUtil.LocalConfigUtil.putLong(context, "last_login_contacts_time",
            System.currentTimeMillis());
        ConfigUtil.LocalConfigUtil.putString(context, "contacts_expires_second", explores);
    }
    
    public static void saveMcloudContactUserId(Context context, String userId)
    {
        if (context == null || userId == null)
        {
            return;
        }
        ConfigUtil.LocalConfigUtil.putString(context, "contacts_user_id", userId);
    }
    
    /**
     * Writes "error-oprId-count", for example "true-3-5", from the shared static fields. Those
     * fields must be set before this call for the record to name the right operation.
     */
    public static void setLastOprErrorMsg(Context context, boolean error)
    {
        LogUtil.i(TAG, "setLastOprErrorMsg: " + error + oprId + "-" + count);
        ConfigUtil.LocalConfigUtil.putString(context,
            "contacts_last_opr_error",
            error + "-" + oprId + "-" + count);
    }
    
    /**
     * Overwrites the shared state without checking whether another task is already marked running.
     */
    public static void startContactsTask(int op)
    {
        conatctsOpState = op;
        isRunning = true;
    }
    
    /**
     * Resets the shared state, sets the global contacts status to a fixed code and the logic's
     * progress to 0, and clears the logic's listeners.
     */
    public static void stopContactsTask(Context context)
    {
        conatctsOpState = 0;
        isRunning = false;
        GlobalConfig.getInstance().setmContactsStatus(1342177291);
        
        ((IContactsLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IContactsLogic.class)).setProgress(0);
        
        IContactsLogic mContactsLogic = (IContactsLogic) LogicBuilder.getInstance(context).getLogicByInterfaceClass(IContactsLogic.class);
        mContactsLogic.getListener().clear();
        
		// Posts the visibility-change message after a 1000 ms delay.
		MessageCenter.getInstance().sendEmptyMessageDelayed(GlobalMessageType.CloudStoreMessage.CONTACT_CHANGE_VISABLE, 1000);
    }
    
}

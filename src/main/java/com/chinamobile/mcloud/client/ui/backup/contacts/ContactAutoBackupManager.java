/*
 * Decides when to start an automatic contact backup, using a per-phone frequency setting and the
 * time of the last operation, both read from local config. handleContactBackup turns the setting
 * into a day limit and compares it with the calendar-day gap from intervalBetweenDay. When the
 * backup is due, backupContact checks the network and the logic's task state, then queues a task
 * on a worker thread sized by the larger of the stored local and cloud counts. When it is not due
 * and it is within 15 hours of midnight, a runnable on a static Handler polls every five minutes
 * until the date changes and then checks again; isOpening stops a second poll from being set up,
 * and destory cancels it.
 */
package com.chinamobile.mcloud.client.ui.backup.contacts;

import android.os.Handler;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.contact.util.ThreadUtils;

import java.util.Calendar;
import java.util.Date;

import org.apache.commons.lang.time.DateUtils;

public class ContactAutoBackupManager {

    /**
     * Created lazily by getInstance and cleared by destory.
     */
    private static ContactAutoBackupManager mInstance = null;
    /**
     * Made when the class is first initialized, so posts run on the looper of the thread that did
     * that.
     */
    private static Handler mContactBackupHandler = new Handler();
    private String phoneNumber;
    /**
     * True while a poll is pending; handleContactBackup returns at once while it is set.
     */
    public static boolean isOpening;
    /**
     * Kept so destory can remove the pending post.
     */
    private static Runnable backupRunnable;

    private final IContactsLogic mContactsLogic = (IContactsLogic) LogicBuilder.getInstance(
            CCloudApplication.getContext()).getLogicByInterfaceClass(IContactsLogic.class);

    private int cloudContactsNum;

    private int localContactsCount;

    private ContactAutoBackupManager() {
    }

    /**
     * Does nothing when offline, when the logic already holds a task, or when contacts work is
     * running.
     */
    private void backupContact() {
        if (!NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
            return;
        }
        if (mContactsLogic.getTaskInMgr() != null) {
            return;
        }
        // 联系人正在跑着呢
        if (mContactsLogic.getContactsRunning()) {
            return;
        }

        localContactsCount = ConfigUtil.LocalConfigUtil.getInt(
                CCloudApplication.getContext(),
                phoneNumber + "contacts_last_local_num");

        cloudContactsNum = ConfigUtil.LocalConfigUtil.getInt(
                CCloudApplication.getContext(),
                phoneNumber + "contacts_last_cloud_num", cloudContactsNum);


        // The local count is read off the calling thread; the backup is skipped if the device has
        // no contacts or both stored counts are 0.
        ThreadUtils.execute(new Runnable() {
            @Override
            public void run() {
                int localContactNum = ContactUtil.getLocalContactNum(BaseApplication.getInstance());
                if (localContactNum < 1) {
                    return;
                }

                if (getMaxNum() != 0) {
                    // getMaxNum uses the fields set before the thread started, e.g. local 120 and
                    // cloud 95 give 120.
                    mContactsLogic.addToTaskMgr(1122334, getMaxNum());
                }
            }
        });
    }

    /**
     * destroy
     */
    public static void destory() {

        if (mContactBackupHandler != null) {
            mContactBackupHandler.removeCallbacks(backupRunnable);
            mContactBackupHandler = null;
        }
        isOpening = false;
        if (mInstance != null) {
            mInstance = null;
        }

    }

    /**
     * The lock and second check stop two threads that both see null from making two instances.
     */
    public static ContactAutoBackupManager getInstance() {
        if (mInstance == null) {
            synchronized (ContactAutoBackupManager.class) {
                if (mInstance == null) {
                    mInstance = new ContactAutoBackupManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Gives the larger stored count; when they are equal, the cloud count is returned.
     */
    private int getMaxNum() {
        if (localContactsCount > cloudContactsNum) {
            return localContactsCount;
        } else {
            return cloudContactsNum;
        }

    }

    /**
     * Counts calendar-day boundaries between two times in either order, swapping them so that from
     * is the later one. It takes the difference in day-of-year, then adds the length of each year
     * crossed, starting from the earlier year. E.g. day 364 of a 365-day year to day 2 of the
     * next: 2 - 364 = -362, plus 365 gives 3.
     */
    private int intervalBetweenDay(long backupTime, long lastTime) {
        Calendar fromCalendar = Calendar.getInstance();
        fromCalendar.setTime(new Date(backupTime));
        Calendar toCalendar = Calendar.getInstance();
        Date to = new Date(lastTime);
        toCalendar.setTime(to);
        if (toCalendar.after(fromCalendar)) {
            fromCalendar.setTime(to);
            toCalendar.setTime(new Date(backupTime));
        }

        int fromYear = fromCalendar.get(Calendar.YEAR);
        int toYear = toCalendar.get(Calendar.YEAR);
        int fromDayOfYear = fromCalendar.get(Calendar.DAY_OF_YEAR);

        int toDayOfYear = toCalendar.get(Calendar.DAY_OF_YEAR);

        int time = fromDayOfYear - toDayOfYear;
        for (int i = 0; i < fromYear - toYear; i++) {
            // The year length is read before the year moves forward, so a leap year adds 366.
            time = time + toCalendar.getActualMaximum(Calendar.DAY_OF_YEAR);
            toCalendar.set(Calendar.YEAR, toCalendar.get(Calendar.YEAR) + 1);

        }
        System.out.println("intervalBetweenDay:" + time);

        return time;
    }

    public void handleContactBackup() {
        if (isOpening) {
            return;
        }
        phoneNumber = ConfigUtil.getPhoneNumber(CCloudApplication.getContext());
        // With no phone number there are no per-account settings to read, so nothing is scheduled.
        if (phoneNumber == null) {
            return;
        }
        int type = ConfigUtil.LocalConfigUtil.getInt(
                CCloudApplication.getContext(),
                phoneNumber + "contacts_backup_frequency_type");
        long backupTime = ConfigUtil.LocalConfigUtil.getLong(
                CCloudApplication.getContext(),
                phoneNumber + "contacts_the_lastest_operate_time");


        // 这里面有一个时间的判断

        int maxDateLimit = 0;
        // Type 0 stops here; any type other than 1 to 3 leaves the limit at 0, and since the gap
        // is never negative, that backs up on every call.
        switch (type) {
            case 0:
                //关闭
                return;
            case 1:
                maxDateLimit = 1;
                break;
            case 2:
                maxDateLimit = 7;
                break;
            case 3:
                maxDateLimit = 30;
                break;
        }

        // E.g. the weekly type with a last operation 7 calendar days ago gives 7 >= 7, so the
        // backup runs.
        if (intervalBetweenDay(System.currentTimeMillis(), backupTime) >= maxDateLimit) {
            backupContact();

        } else {
//            （当前手机刚好过零点判断距离0点还有多少秒）
            long mCurrentDate = DateUtils.getFragmentInSeconds(Calendar.getInstance(), Calendar.DATE);
            // mCurrentDate holds the seconds elapsed since the start of today, as given by
            // commons-lang's fragment helper for Calendar.DATE.
            long fifteenHours = 15 * 60 * 60;
            long TWENTYFOUR_HOURS = 1 * 24 * 60 * 60;
            // Polling starts only when 15 hours or less remain before midnight, i.e. from 09:00
            // on; an earlier call schedules nothing.
            if ((TWENTYFOUR_HOURS - mCurrentDate) <= fifteenHours) {
                isOpening = true;
                // Taken once, so every run compares against the day on which the poll was
                // scheduled.
                final long nowTimeMillils = System.currentTimeMillis();
                // Every 5 minutes, compares today's date with the date when scheduling happened.
                // Once the date has changed, it clears isOpening and checks the interval again;
                // otherwise it posts itself again.
                backupRunnable = new Runnable() {
                    @Override
                    public void run() {
                        Calendar mCurrentCalendar = Calendar.getInstance();
                        long nextTime = System.currentTimeMillis();
                        mCurrentCalendar.setTimeInMillis(nowTimeMillils);
                        Calendar mNextCalendar = Calendar.getInstance();
                        mNextCalendar.setTimeInMillis(nextTime);
                        int mCurrentDate = mCurrentCalendar.get(Calendar.DATE);
                        int mNextDate = mNextCalendar.get(Calendar.DATE);
                        if (mCurrentDate != mNextDate) {
                            isOpening = false;
                            handleContactBackup();
                        } else {
                            mContactBackupHandler.postDelayed(this, 5 * 60 * 1000);
                        }
                    }
                };
                // If destory has already cleared the handler, nothing is posted and isOpening is
                // reset so a later call can try again.
                if (mContactBackupHandler != null) {
                    mContactBackupHandler.postDelayed(backupRunnable, 5 * 60 * 1000);
                } else {
                    isOpening = false;
                }
            }
        }
    }


}

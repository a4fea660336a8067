/*
 * Singleton that keeps the current account's unfinished report tasks in memory and retries them.
 * init or noticeDBChange reloads the tasks from the database, deleting any stamped on an earlier
 * day and keeping only those whose result is not 0; a result-2 task also starts an hourly alarm.
 * onNetWorkOnline retries result-1 tasks and onAlarmWakeUp retries result-2 tasks, dispatching
 * each by type to a network call. On success that call sets result 0, saves the task and drops it
 * from the list.
 */
package com.chinamobile.mcloud.client.logic.setting;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.chinamobile.mcloud.client.business.pushmsg.MsgPushUtil;
import com.chinamobile.mcloud.client.logic.setting.db.DBReportEXUtils;
import com.chinamobile.mcloud.client.receiver.ReportEXRevice;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.CopyOnWriteArrayList;

public class ReportExDealCenter
{
    /**
     * Broadcast action of the alarm intent, delivered to ReportEXRevice.
     */
    public static final String ACTION_REPORT_TASK = "com.chinamobile.mcloud.client.logic.setting.ReportExDealCenter.reportTask";

    /**
     * Holds unfinished tasks and stays null until init. It is copy-on-write, so callbacks can
     * remove entries while foreachTask iterates its snapshot.
     */
    private List<ReportEXBean> reportList;

    private ReportLogic reportLogic;
    /**
     * Prevents scheduling the alarm twice; only cancelAlarm resets it.
     */
    private boolean alarmIsStart = false;

    private static ReportExDealCenter instance = new ReportExDealCenter();

    private ReportExDealCenter()
    {
    }


    public static ReportExDealCenter getInstance()
    {
        return instance;
    }

    /**
     * Routes a task by its type: 1 re-sends the auto-backup report and 3 re-sends the message
     * upload, while 2 or any other type does nothing.
     */
    private void dealReportTask(Context context, ReportEXBean bean)
    {
        int type = bean.getType();
        switch (type)
        {
            case 1:
                dealPicAutoBackReport(context, bean);
                break;
            case 2:

                break;
            case 3:
                dealUploadFileByMsg(context, bean);
                break;
            default:
                break;
        }
    }

    /**
     * On success, marks the task done (result 0), persists it and removes it from the in-memory
     * list so it is not retried.
     */
    private void dealUploadFileByMsg(final Context context, final ReportEXBean exBean)
    {
        MsgPushUtil.uploadByMsg(context, new McsCallback(){
            @Override
            public int mcsCallback(Object userData, McsRequest request,
                                   McsEvent event, McsParam param) {
                if (event == McsEvent.success){
                    exBean.setResult(0);
                    DBReportEXUtils.updateReportEXBean(context, exBean);
                    reportList.remove(exBean);
                }else{
                    if (exBean.getType() == 2){
                        exBean.setResult(0);
                        DBReportEXUtils.updateReportEXBean(context, exBean);
                        reportList.remove(exBean);
                    }
                }

                return 0;
            }
        });
    }

    /**
     * Re-sends the auto-backup report. Only a 0 result closes the task; 1 or 2 leave it in the
     * list for the next retry.
     */
    private void dealPicAutoBackReport(Context context, final ReportEXBean exBean)
    {
        reportLogic.reportPicAutoBack(context, new ReportLogic.ReportCallBack(){
            @Override
            public void onResult(int result) {
                if(result == 0){
                    exBean.setResult(0);
                    DBReportEXUtils.updateReportEXBean(context, exBean);
                    reportList.remove(exBean);
                }
            }
        });
    }

    /**
     * Must run before noticeDBChange, because getReportExList clears and fills reportList without
     * a null check.
     */
    public void init(Context context)
    {
        reportList = new CopyOnWriteArrayList<ReportEXBean>(new ArrayList<ReportEXBean>());
        reportLogic = new ReportLogic();
        //获取异常上报任务
        getReportExList(context);
    }

    public void noticeDBChange(Context context)
    {
        //获取异常上报任务
        getReportExList(context);
    }

    /**
     * Compares calendar days only, so a task stamped earlier today is kept while one from any
     * previous day is expired. A stamp that cannot be parsed returns false and keeps the task.
     */
    private boolean isOutDate(ReportEXBean bean)
    {
        SimpleDateFormat sdf =new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA);
        String date = sdf.format(System.currentTimeMillis());

        Date created = null;
        Date compared = null;
        try {
            created = sdf.parse(bean.getTime());
            compared = sdf.parse(date);
            return compared.getTime() > created.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Schedules a wake-up broadcast one hour (3,600,000 ms) from now that repeats every hour; does
     * nothing while one is already set.
     */
    private void setAlarm(Context context){
        if(!alarmIsStart){
            long currentTime = new Date().getTime();
            long durTime = 3600000L;
            long initTime = currentTime  + durTime;
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pIntent = getPendingIntent(context);
            alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, initTime, durTime, pIntent);

            alarmIsStart = true;
        }
    }

    public void cancelAlarm(Context context){
        if(alarmIsStart) {
            AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
            PendingIntent pIntent = getPendingIntent(context);
            alarmManager.cancel(pIntent);
            alarmIsStart = false;
        }
    }

    /**
     * Uses the same action, target and request code 100 every time, so cancelAlarm matches the
     * PendingIntent that setAlarm registered.
     */
    private PendingIntent getPendingIntent(Context context){
        Intent intent = new Intent(ACTION_REPORT_TASK);
        intent.setClass(context.getApplicationContext(),ReportEXRevice.class);
        return PendingIntent.getBroadcast(context,100,intent,PendingIntent.FLAG_UPDATE_CURRENT);
    }

    public void onNetWorkOnline(Context context)
    {
        foreachTask(context, 1, true);
    }

    public void onAlarmWakeUp(Context context){
        foreachTask(context, 2, true);
    }

    /**
     * With isDeal true, dispatches every live task whose result equals desResult and returns
     * false. With isDeal false, it returns true at the first match and so acts as an existence
     * check. Either way, expired tasks are deleted from the database and skipped.
     */
    public boolean foreachTask(Context context, int desResult, boolean isDeal){
        if(reportList == null){
            return false;
        }
        for(ReportEXBean exBean : reportList){
            if(isOutDate(exBean)){
                DBReportEXUtils.deleteReportEXTask(context, exBean);
                continue;
            }
            if(exBean.getResult() == desResult) {
                if (isDeal)
                    dealReportTask(context, exBean);
                else
                    return true;
            }
        }
        return false;
    }

    /**
     * Rebuilds the in-memory list from the current phone number's database rows; for example, one
     * result-1 and one result-2 row are both kept, and the second starts the alarm.
     */
    private void getReportExList(Context context){
        List<ReportEXBean> list = DBReportEXUtils.getReportExList(context, ConfigUtil.getPhoneNumber(context));
        if(reportList.size() > 0){
            reportList.clear();
        }
        for(ReportEXBean bean : list){
            if(isOutDate(bean)){
                DBReportEXUtils.deleteReportEXTask(context, bean);
                continue;
            }
            if(bean.getResult() != 0) {
                reportList.add(bean);
                if(bean.getResult() == 2 && !alarmIsStart){
                    setAlarm(context);
                }
            }
        }

    }



}

package com.chinamobile.mcloud.client.logic.backup.calendar.sync;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.snapshot.SnapshotCalUtils;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.EventUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;

/**
 * description:处理第三次同步
 * 第二次同步中云端有变化（200 且不是本次上传）的日程，按 URI 拉取后更新到系统日历和本地快照
 */
public class ThirdMultiGetEngine extends BaseEngine<MEvent>
{
    private static final String TAG = "ThirdMultiGetEngine";

    private int calendarId;

    private String accountName;

    /**
     * 需要更新到本地快照的数据集合
     */
    private ArrayList<MEvent> toSnapshotEvents = null;

    /**
     * 需要更新的系统日历数据集合
     */
    private ArrayList<MEvent> toSystem = null;

    /**
     * @param c           上下文
     * @param toSnapEvts  快照数据集合
     * @param toSysEvts   系统数据集合
     * @param calendarId  本地用户日历ID
     * @param accountName 本地用户名
     */
    public ThirdMultiGetEngine(Context c, ArrayList<MEvent> toSnapEvts, ArrayList<MEvent> toSysEvts,
            int calendarId, String accountName)
    {
        super(c);
        this.toSnapshotEvents = toSnapEvts;
        this.toSystem = toSysEvts;
        this.calendarId = calendarId;
        this.accountName = accountName;
    }

    @Override
    protected void dealOne(MEvent event)
    {
        try
        {
            // 快照中有该 UID 为更新，否则为新建
            int id = SnapshotCalUtils.getEventIdByUid(context, event.getUID());
            event.setEventId(id);
            EventUtils.repairAttendee(event, accountName);
            EventUtils.repairEventId(event, false);
            event.setCalendarId(calendarId);
            event.setAction(MEvent.Action.CHANGE);
            toSystem.add(event);
            toSnapshotEvents.add(event);
            if (id == -1)
            {
                createCount++;
            }
            else
            {
                updateCount++;
            }
            LogUtil.i(TAG, "synccal third sync calendar data:" + event.toString());
        }
        catch (Exception e)
        {
            LogUtil.e(TAG, "synccalthird deal event uid: " + event.getUID() + " error:", e);
        }
    }

    @Override
    protected String getTag()
    {
        return TAG;
    }
}

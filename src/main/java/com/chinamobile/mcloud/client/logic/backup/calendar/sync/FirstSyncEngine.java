/*
 * Merges server calendar events, arriving as CalDAVResponse items through the BaseEngine queue,
 * with the locally changed events given to the constructor. dealOne converts each response to an
 * MEvent and resolves its local id from the snapshot by UID. It then chooses a case by whether
 * that id is known, whether an unprocessed local change matches, and the server status value 5 or
 * 6. Each case may append the event to toSystemLocal and/or toSnapshotEvents, raise an inherited
 * counter, and mark the matched local change -1. Afterwards getToServer drops the -1 entries,
 * leaving what still needs uploading.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.sync;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.server.CalDAV4jIf;
import com.chinamobile.mcloud.client.logic.backup.calendar.snapshot.SnapshotCalUtils;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.EventUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.Iterator;

import org.meltaza.caldav4j.model.response.CalDAVResponse;

/**
 * 处理第一次同步的数据
 * 按照 UID/ID 进行 A/B 相关的糅合同步
 */
public class FirstSyncEngine extends BaseEngine<CalDAVResponse>
{
    private static final String TAG = "FirstSyncEngine";

    /**
     * Stamped onto every converted event before matching.
     */
    private int calendarId;

    /**
     * Passed to EventUtils.repairAttendee for each converted event.
     */
    private String accountName;

    /**
     * 系统变化的数据集合，未处理的上传给云端
     */
    private ArrayList<MEvent> systemChangeEvents = null;

    /**
     * 需要更新到本地快照的数据集合
     */
    private ArrayList<MEvent> toSnapshotEvents = null;

    /**
     * 需要更新或删除的系统日历数据集合
     */
    private ArrayList<MEvent> toSystemLocal = null;

    /**
     * 初始化第一次同步的数据集合
     *
     * @param c             上下文
     * @param changeEvents  系统变化的数据集合
     * @param calendarId    本地用户日历ID
     * @param accountLocal  本地用户名
     */
    public FirstSyncEngine(Context c, ArrayList<MEvent> changeEvents, int calendarId,
                           String accountLocal)
    {
        super(c);
        this.calendarId = calendarId;
        this.accountName = accountLocal;
        // The caller's list reference is kept, and getToServer later removes entries from it in
        // place, so the caller sees the same shrinking list.
        systemChangeEvents = changeEvents;
        toSnapshotEvents = new ArrayList<MEvent>();
        toSystemLocal = new ArrayList<MEvent>();
    }

    /**
     * 查找相等且未处理的结点数据
     *
     * @param ssCache 数据集合
     * @param e       待匹配的数据
     * @return null / Mevent
     */
    private static MEvent findByEvent(ArrayList<MEvent> ssCache, MEvent e)
    {
        // Returns the first entry that MEvent.equals finds equal to e and that is not yet marked
        // -1, so one local change cannot be matched by two server events.
        if (ssCache == null)
        {
            return null;
        }
        if (ssCache.size() == 0)
        {
            return null;
        }

        for (MEvent ev : ssCache)
        {
            if (ev.equals(e) && ev.getServerStatus().getStatus() != -1)
            {
                return ev;
            }
        }
        return null;
    }

    /**
     * 根据ID,查找匹配且未处理的结点数据
     *
     * @param ssCache 数据集合
     * @param id      事件ID
     * @return null / MEVENT
     */
    private static MEvent findByEventID(ArrayList<MEvent> ssCache, int id)
    {
        if (ssCache == null)
        {
            return null;
        }

        if (ssCache.size() == 0)
        {
            return null;
        }

        for (MEvent ev : ssCache)
        {
            // Null entries are skipped; as in findByEvent, the first unmarked entry with this id
            // wins.
            if (ev != null && ev.getEventId() == id
                    && ev.getServerStatus().getStatus() != -1)
            {
                return ev;
            }

        }
        return null;
    }

    /**
     * 标记为已处理
     *
     * @param ev MEVENT数据
     */
    private void updateLocalStatus(MEvent ev)
    {
        if (ev != null)
        {
            // -1 is the processed mark that both finders skip and getToServer removes.
            ev.getServerStatus().setStatus(-1);
        }
    }

    /**
     * 更新快照数据
     *
     * @param ev 数据
     */
    private void updateSnapshotEvents(MEvent ev)
    {
        if (ev != null)
        {
            toSnapshotEvents.add(ev);
        }
    }

    /**
     * 更新变化给系统的数据
     *
     * @param ev 数据
     */
    private void updateSystemLocalEvents(MEvent ev)
    {
        toSystemLocal.add(ev);
    }

    /**
     * 获取需要上传到云端的数据，移除已处理的数据
     *
     * @return 数据集合
     */
    public ArrayList<MEvent> getToServer()
    {
        // Entries marked -1 were matched against server data in dealOne and need no upload. The
        // result is only complete once the engine has drained its queue.
        for (Iterator<MEvent> it = systemChangeEvents.iterator(); it.hasNext(); )
        {
            MEvent it1 = it.next();
            if (it1 != null)
            {
                if (it1.getServerStatus().getStatus() == -1)
                {
                    it.remove();
                }
            }
        }
        return systemChangeEvents;
    }

    /**
     * 获取更新给快照的数据
     *
     * @return 数据集合
     */
    public ArrayList<MEvent> getToSnapshot()
    {
        return toSnapshotEvents;
    }

    /**
     * 给系统的变化数据集合
     *
     * @return 数据集合
     */
    public ArrayList<MEvent> getToSystemLocal()
    {
        return toSystemLocal;
    }

    @Override
    protected void dealOne(CalDAVResponse response)
    {

        MEvent event = null;
        try
        {
            // A null conversion ends this response with no list or counter changed.
            event = CalDAV4jIf.toMEvent(response);
            if (event == null)
            {
                return;
            }
            LogUtil.d(TAG, "FirstSyncEngine deal event uid: " + event.getUID() + ", summary: "
                    + event.getSummary() + ", status: " + event.getServerStatus().getStatus());
            LogUtil.d(TAG, "FirstSyncEngine deal event response: " + response.toString());
            LogUtil.i(TAG, "服务器返回结果 CalDAVResponse getStatusCode: "
                    + response.getStatusCode() + "getHref："
                    + response.getHref() + "--转换后的 MEvent" + event.toString());
            // The snapshot id is set first, then repairAttendee and repairEventId run before the
            // id is read back, so whatever repairEventId leaves decides between case A and case B
            // below.
            int id = SnapshotCalUtils.getEventIdByUid(context, event.getUID());
            event.setEventId(id);
            EventUtils.repairAttendee(event, accountName);
            EventUtils.repairEventId(event, false);
            event.setCalendarId(calendarId);

            int eventId = event.getEventId();
            // Case A: no local id is known for this UID, so a local change with equal content is
            // searched for instead of an id match.
            if (eventId == -1)
            {
                MEvent ev = findByEvent(systemChangeEvents, event);
                if (ev != null)
                {
                    LogUtil.d(TAG, "FirstSyncEngine ev != null ");
                    // A-1-1: the server event takes the local event's id and is recorded as CHANGE
                    // only in the snapshot list, because an equal event already exists in the
                    // system calendar.
                    if (event.getServerStatus().getStatus() == 5)
                    {
                        LogUtil.d(TAG,
                                "FirstSyncEngine deal event uid: " + event.getUID() + ", summary: "
                                        + event.getSummary() + ", status: "
                                        + event.getServerStatus().getStatus() + ",situation: A-1-1");
                        event.setEventId(ev.getEventId());

                        EventUtils.repairEventId(event, false);
                        event.setAction(MEvent.Action.CHANGE);

                        updateSnapshotEvents(event);
                    }
                    else if (event.getServerStatus().getStatus() == 6)
                    {
                        LogUtil.d(TAG,
                                "FirstSyncEngine deal event uid: " + event.getUID() + ", summary: "
                                        + event.getSummary() + ", status: "
                                        + event.getServerStatus().getStatus() + ",situation: A-1-2");
                        // A-1-2: adopting the local id makes the removal target the matching
                        // system event; it goes to both lists and counts as a delete.
                        event.setEventId(ev.getEventId());

                        EventUtils.repairEventId(event, false);
                        event.setAction(MEvent.Action.REMOVE);
                        // 本地日历更新数据容器
                        updateSystemLocalEvents(event);
                        // 快照 更新本地日历数据状态
                        updateSnapshotEvents(event);
                        deleteCount++;
                    }
                    // The local change is marked processed whatever the server status, including
                    // values other than 5 and 6, so getToServer will not return it for upload.
                    updateLocalStatus(ev);
                }
                else
                {
                    LogUtil.d(TAG, "FirstSyncEngine ev == null ");
                    // A-2: there is no local counterpart. Status 5 is applied as a new system
                    // event and counted in createCount; status 6 is skipped because there is
                    // nothing local to remove.
                    if (event.getServerStatus().getStatus() == 5)
                    {
                        LogUtil.d(TAG,
                                "FirstSyncEngine deal event uid: " + event.getUID() + ", summary: "
                                        + event.getSummary() + ", status: "
                                        + event.getServerStatus().getStatus() + ",situation: A-2-1");
                        EventUtils.repairEventId(event, false);
                        event.setAction(MEvent.Action.CHANGE);
                        // 更新本地日历数据
                        updateSystemLocalEvents(event);
                        // 更新本地快照
                        updateSnapshotEvents(event);
                        createCount++;
                    }
                    else if (event.getServerStatus().getStatus() == 6)
                    {
                        LogUtil.d(TAG,
                                "FirstSyncEngine deal event uid: " + event.getUID() + ", summary: "
                                        + event.getSummary() + ", status: "
                                        + event.getServerStatus().getStatus() + ",situation: A-2-2");
                        // skip
                    }
                }
            }
            else
            {
                // Case B: the UID maps to a local id, so local changes are matched by id rather
                // than by content.
                MEvent ev = findByEventID(systemChangeEvents, eventId);
                if (ev != null)
                {
                    if (event.getServerStatus().getStatus() == 5)
                    {
                        // With server status 5 the outcome depends on the local change's own
                        // status: 2 compares content, while 1, 3 or any other value records
                        // nothing. In each of these cases the local change is still marked
                        // processed below.
                        if (ev.getServerStatus().getStatus() == 1)
                        {
                            LogUtil.d(TAG,
                                    "FirstSyncEngine deal event uid: " + event.getUID()
                                            + ", summary: " + event.getSummary() + ", status: "
                                            + event.getServerStatus().getStatus()
                                            + ",situation: B-1-1-1");
                        }
                        else if (ev.getServerStatus().getStatus() == 2)
                        {
                            // Equal content only needs a snapshot entry. Differing content is also
                            // written to the system calendar; for example, local status 2 with an
                            // unequal server copy adds the event to both lists and raises
                            // updateCount by one.
                            if (event.equals(ev))
                            {
                                LogUtil.d(TAG,
                                        "FirstSyncEngine deal event uid: " + event.getUID()
                                                + ", summary: " + event.getSummary() + ", status: "
                                                + event.getServerStatus().getStatus()
                                                + ",situation: B-1-2-1");

                                event.setAction(MEvent.Action.CHANGE);
                                // 更新快照
                                updateSnapshotEvents(event);
                            }
                            else
                            {
                                LogUtil.d(TAG,
                                        "FirstSyncEngine deal event uid: " + event.getUID()
                                                + ", summary: " + event.getSummary() + ", status: "
                                                + event.getServerStatus().getStatus()
                                                + ",situation: B-1-2-2");

                                // 更新本地日历
                                event.setAction(MEvent.Action.CHANGE);
                                updateSystemLocalEvents(event);
                                // 更新快照
                                updateSnapshotEvents(event);
                                updateCount++;
                            }
                        }
                        else if (ev.getServerStatus().getStatus() == 3)
                        {
                            LogUtil.d(TAG,
                                    "FirstSyncEngine deal event uid: " + event.getUID()
                                            + ", summary: " + event.getSummary() + ", status: "
                                            + event.getServerStatus().getStatus()
                                            + ",situation: B-1-3");
                            // skip
                        }

                    }
                    else if (event.getServerStatus().getStatus() == 6)
                    {
                        LogUtil.d(TAG,
                                "FirstSyncEngine deal event uid: " + event.getUID() + ", summary: "
                                        + event.getSummary() + ", status: "
                                        + event.getServerStatus().getStatus() + ",situation: B-1-2");
                        // Server status 6 removes the event locally whatever status the local
                        // change had.
                        event.setAction(MEvent.Action.REMOVE);

                        updateSystemLocalEvents(event);
                        updateSnapshotEvents(event);
                        deleteCount++;
                    }
                    updateLocalStatus(ev);
                }
                else
                {
                    // B-2: a known id with no pending local change. Status 5 overwrites the system
                    // event (updateCount) and status 6 removes it (deleteCount); both cases are
                    // also recorded in the snapshot list.
                    if (event.getServerStatus().getStatus() == 5)
                    {
                        LogUtil.d(TAG,
                                "FirstSyncEngine deal event uid: " + event.getUID() + ", summary: "
                                        + event.getSummary() + ", status: "
                                        + event.getServerStatus().getStatus() + ",situation: B-2-1");
                        event.setAction(MEvent.Action.CHANGE);
                        // 更新本地日历
                        updateSystemLocalEvents(event);
                        updateSnapshotEvents(event);
                        updateCount++;
                    }
                    else if (event.getServerStatus().getStatus() == 6)
                    {
                        LogUtil.d(TAG,
                                "FirstSyncEngine deal event uid: " + event.getUID() + ", summary: "
                                        + event.getSummary() + ", status: "
                                        + event.getServerStatus().getStatus() + ",situation: B-2-2");
                        // 声明移除本地日历数据
                        event.setAction(MEvent.Action.REMOVE);
                        updateSystemLocalEvents(event);
                        updateSnapshotEvents(event);
                        deleteCount++;
                    }
                }
            }
        }
        catch (Exception e)
        {
            // Any exception drops this response, but entries already added to lists or counters
            // before the failure remain.
            e.printStackTrace();
            LogUtil.e(TAG, "synccal " + TAG + " deal event uid: "
                    + (event == null ? "event is null" : event.getUID()) + "error:", e);
        }
    }

    @Override
    protected String getTag()
    {
        return TAG;
    }
}

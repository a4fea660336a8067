/*
 * Runs a second pass over CalDAVResponse items using the lists from the first pass: pending
 * uploads, snapshot entries and system changes. All three belong to the caller and are changed in
 * place. dealOne first looks for a pending upload whose UID appears in the response href, and a
 * non-404 match moves that event to the snapshot list. An unmatched 404 becomes a REMOVE for the
 * system calendar, with its id found in the snapshot store or, failing that, the snapshot list. An
 * unmatched 200 queues its href for getMultiGetUris.
 */
package com.chinamobile.mcloud.client.logic.backup.calendar.sync;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.backup.calendar.model.MEvent;
import com.chinamobile.mcloud.client.logic.backup.calendar.server.CalDAV4jIf;
import com.chinamobile.mcloud.client.logic.backup.calendar.snapshot.SnapshotCalUtils;
import com.chinamobile.mcloud.client.logic.backup.calendar.utils.EventUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.meltaza.caldav4j.model.response.CalDAVResponse;

/**
 * description:处理第二次同步
 * 1.上传的数据以及更新本地快照库 toServer toSnapshot  更新ID
 * 2.下载数据标识更新本地快照,并放入更新系统库的toSystem
 */
public class SecondSyncEngine extends BaseEngine<CalDAVResponse>
{
    /**
     * 引擎tag 标识
     */
    private static final String TAG = "SecondSyncEngine";
    /**
     * 日历 ID
     */
    private int calendarId;
    /**
     * 上传到云端的数据集合
     */
    private ArrayList<MEvent> toServerEvents = null;
    /**
     * 补充本地快照数据库容器
     */
    private ArrayList<MEvent> toSnapshotEvents = null;
    /**
     * 需要更新和删除的系统数据
     */
    private ArrayList<MEvent> toSystem = null;
    /**
     * 需要调用 multiget 拉取的 URI 集合
     */
    private ArrayList<String> toMultiGetUris = null;
    /**
     * 在 toServer 中匹配成功
     */
    public int addByToServer = 0;
    /**
     * ID 不存在，快照缓存匹配成功
     */
    public int delBySnapCache = 0;
    /**
     * ID 存在  快照匹配
     */
    public int delBySnap = 0;

    /**
     * Counts unmatched 404 responses whose UID was found in neither the snapshot store nor the
     * snapshot list.
     */
    public int delByToServer = 0;

    /**
     * 构造函数
     *
     * @param c           传入context
     * @param toSrvEvts   上传到云端的数据集合
     * @param toSnapEvts  第一次同步 快照缓存记录
     * @param toSysEvts   第一次同步 系统数据集合
     * @param calendarId  日历 ID
     */
    public SecondSyncEngine(Context c, ArrayList<MEvent> toSrvEvts, ArrayList<MEvent> toSnapEvts,
            ArrayList<MEvent> toSysEvts, int calendarId)
    {
        super(c);
        this.calendarId = calendarId;
        // These are the caller's own lists: entries are removed from toSrvEvts and toSnapEvts and
        // appended to toSnapEvts and toSysEvts, and the caller sees each change.
        this.toServerEvents = toSrvEvts;
        this.toSnapshotEvents = toSnapEvts;
        this.toSystem = toSysEvts;
        this.toMultiGetUris = new ArrayList<String>();
    }


    private MEvent findEventByUid(String uid)
    {
        return findEventInListByUid(uid, toSnapshotEvents);
    }

    /**
     * Removes every entry sharing the event's UID, not just the first; an event with an empty UID
     * removes nothing.
     */
    private void removeEventFromSnapshot(MEvent event, List<MEvent> blist)
    {
        if (blist != null && blist.size() >= 1)
        {
            if (TextUtils.isEmpty(event.getUID()))
            {
                return;
            }
            for (Iterator<MEvent> iter = blist.iterator(); iter.hasNext(); )
            {
                MEvent e = iter.next();
                if (event.getUID().equals(e.getUID()))
                {
                    iter.remove();
                }
            }
        }
    }

    private void updateMultiGetUris(String uri)
    {
        // Null or empty hrefs are not queued for multiget.
        if (uri != null && uri.length() > 0)
        {
            toMultiGetUris.add(uri);
        }
    }

    private void updateSnapshotEvents(MEvent ev)
    {
        if (ev != null)
        {
            toSnapshotEvents.add(ev);
        }
    }

    private void updateSystemLocalEvents(MEvent ev)
    {
        toSystem.add(ev);
    }

    public MEvent findByToServerByUid(String uid)
    {
        return findEventInListByUid(uid, toServerEvents);
    }

    /**
     * Returns the first non-null entry with exactly this UID, or null for an empty uid, a null or
     * empty list, or no match.
     */
    public MEvent findEventInListByUid(String uid, List<MEvent> list)
    {
        MEvent event = null;
        if (StringUtils.isEmpty(uid))
        {
            return event;
        }
        if (list != null && !list.isEmpty())
        {
            for (MEvent e : list)
            {
                if (e != null)
                {
                    if (uid.equals(e.getUID()))
                    {
                        event = e;
                        break;
                    }
                }
            }
        }
        return event;
    }

    /**
     * 需要 multiget 拉取的 URI 清单
     *
     * @return URI 集合
     */
    public List<String> getMultiGetUris()
    {
        return toMultiGetUris;
    }

    /**
     * 获取更新给快照的数据
     *
     * @return 数据集合
     */
    public List<MEvent> getToSnapshot()
    {
        return toSnapshotEvents;
    }

    @Override
    public void stop()
    {
        // Besides ending the loop and clearing the queue, this empties the caller's pending-upload
        // list.
        super.stop();
        toServerEvents.clear();
    }

    @Override
    protected void dealOne(CalDAVResponse response)
    {
        if (response == null)
            return;
        MEvent event = null, tmp = null;

        try
        {
            // This conversion only feeds the logs and the catch message; the 404 branch converts
            // again and checks for null.
            event = CalDAV4jIf.toMEvent(response);

            LogUtil.i(TAG, "服务器返回结果 CalDAVResponse getStatusCode: "
                    + response.getStatusCode() + "getHref："
                    + response.getHref() + "--转换后的 MEvent" + event);
            boolean isBreak = false;
            if (toServerEvents != null && toServerEvents.size() > 0)
            {
                for (Iterator<MEvent> iter = toServerEvents.iterator(); iter.hasNext(); )
                {
                    tmp = iter.next();
                    // Example: with a pending event whose UID is abc and an href containing
                    // abc.ics, status 200 moves that event to the snapshot list as CHANGE and
                    // drops it from toServer. Status 404 skips it and keeps searching, so an
                    // upload answered with 404 falls through to the unmatched handling.
                    if (response.getHref().contains(tmp.getUID()))
                    {
                        if (response.getStatusCode() == 404)
                        {
                            continue;
                        }
                        addByToServer += 1;
                        LogUtil.i(TAG, "synccalsecond contains 200 inToServer: " + tmp.toString());
                        tmp.setAction(MEvent.Action.CHANGE);
                        updateSnapshotEvents(tmp);
                        iter.remove();
                        isBreak = true;
                        break;
                    }
                }
            }
            if (!isBreak)
            {
                if (response.getStatusCode() == 404)
                {
                    event = CalDAV4jIf.toMEvent(response);
                    if (event == null)
                    {
                        return;
                    }

                    LogUtil.i(TAG, "synccalsecond and 404: " + event.toString());
                    // 快照缓存中匹配到的数据
                    MEvent cached = null;
                    // The snapshot store is asked first; only when it gives -1 is the first-pass
                    // snapshot list searched, and delBySnap counts the store hits.
                    int id = SnapshotCalUtils.getEventIdByUid(context, event.getUID());
                    if (id == -1)
                    {
                        cached = findEventByUid(event.getUID());
                        if (cached != null)
                        {
                            LogUtil.i(TAG, "synccalsecond not contains and 404, "
                                    + "found in SSCahce:" + event.toString());
                            id = cached.getEventId();
                            delBySnapCache += 1;
                        }
                    }
                    else
                    {
                        delBySnap += 1;
                    }

                    // The branch below tests the local id, which is fixed before repairEventId
                    // runs, not the event's id afterwards.
                    event.setEventId(id);
                    EventUtils.repairEventId(event, false);
                    event.setCalendarId(calendarId);

                    if (id == -1 || cached != null)
                    {
                        if (cached != null)
                        {
                            // The cached entry leaves the snapshot list and goes to the system
                            // list as REMOVE; deleteCount is not raised on this path.
                            removeEventFromSnapshot(cached, toSnapshotEvents);
                            cached.setAction(MEvent.Action.REMOVE);
                            updateSystemLocalEvents(cached);
                        }
                        else
                        {
                            // Neither source knew the UID. A pending upload with that UID, if any,
                            // is removed from the system calendar, and deleteCount rises even when
                            // none is found; tmp in the log is whatever the earlier loop visited
                            // last.
                            delByToServer += 1;
                            LogUtil.i(TAG, "synccalsecond not contains and 404, "
                                    + "found in toServer:" + (tmp != null ? tmp.toString() : "tmp == null"));
                            MEvent delEvent = findEventInListByUid(event.getUID(), toServerEvents);
                            if (delEvent != null)
                            {
                                delEvent.setAction(MEvent.Action.REMOVE);
                                updateSystemLocalEvents(delEvent);
                            }
                            deleteCount += 1;
                            LogUtil.i(TAG, "synccal second sync calendar data:" +
                                    (delEvent != null ? delEvent.toString() : "delEvent == null"));
                        }
                    }
                    else
                    {
                        LogUtil.i(TAG, "synccalsecond not contains and 404, " +
                                "found in SS:" + event.toString());
                        // The id came from the snapshot store, so the converted event goes to both
                        // lists as REMOVE.
                        event.setAction(MEvent.Action.REMOVE);
                        updateSystemLocalEvents(event);
                        updateSnapshotEvents(event);
                        deleteCount += 1;
                        LogUtil.i(TAG, "synccal second sync calendar data:" + event.toString());
                    }
                }
                else if (response.getStatusCode() == 200)
                {
                    LogUtil.i(TAG, "not contains and 200: " + response.toString());
                    // Unmatched 200 responses are fetched later through the multiget list; any
                    // other status code is ignored.
                    updateMultiGetUris(response.getHref());
                }
            }
        } catch (Exception e)
        {
            // An exception drops this response, while list and counter changes made before it
            // remain.
            e.printStackTrace();
            LogUtil.e(TAG, "synccalsecond " + TAG + " deal event uid: "
                    + (event == null ? "event is null" : event.getUID()) + " error:", e);
        }
    }

    @Override
    protected String getTag()
    {
        return TAG;
    }
}

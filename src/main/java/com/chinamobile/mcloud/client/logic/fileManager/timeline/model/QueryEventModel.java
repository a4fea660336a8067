/*
 * Holds the one shared set of timeline query filters: which types are enabled, the eventSort value
 * and the begin/end times. The single instance is created when the class loads. Its constructor
 * reads the timeline_filter array from the application's resources, so BaseApplication must
 * already be available by then.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.model;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.utils.DateUtil;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.util.Calendar;

public class QueryEventModel {
    public boolean[] filterStatus;//需要查询那些类型
    public String eventSort;    //事件范围
    public String bTime;     //开始时间
    public String eTime;       //结束时间
    public String invoker;
    public String account;
	private static QueryEventModel instance = new QueryEventModel();
    private  QueryEventModel(){
        // One flag per entry in timeline_filter, all true at first. bTime and eTime stay null
        // until resetModel runs.
        filterStatus = new boolean[BaseApplication.getInstance().getResources().getStringArray(R.array.timeline_filter).length];
        Arrays.fill(filterStatus, true);
        eventSort = "100000000000000000000000000000";
    };

	public static  QueryEventModel getInstance(){
		return instance;
	}

	public boolean isFilterStatus() {
		return isQueryByTime() || isQueryByType();
    }

    public boolean isQueryByTime() {
        return DateUtil.isSameMonth(bTime, eTime);
    }

    /**
     * A type filter counts as active whenever eventSort differs from the default set in the
     * constructor and in resetModel.
     */
    public boolean isQueryByType(){
        return !"100000000000000000000000000000".equals(eventSort);
    }

    public boolean onlyQueryByTime(){
        return !isQueryByType() && isQueryByTime();
    }

    /**
     * Restores defaults: all types enabled, the default eventSort, and a range from DateUtil's
     * two-months-ago timestamp to now.
     */
    public void resetModel() {
        if (filterStatus != null && filterStatus.length > 0)
        Arrays.fill(filterStatus, true);
        eventSort = "100000000000000000000000000000";
        Calendar calendar = Calendar.getInstance();
        bTime = DateUtil.getTwoMonthAgoTimestamp(calendar);
        eTime = DateUtil.getCurrentTimestamp();
    }

    @Override
    public String toString() {
        return "QueryEventModel [filterStatus=" + java.util.Arrays.toString(filterStatus) + ", invoker=" + invoker + ", account=" + account + ", eventSort=" + eventSort + ", bTime=" + bTime + ", eTime=" + eTime
                 + "]";
    }
}

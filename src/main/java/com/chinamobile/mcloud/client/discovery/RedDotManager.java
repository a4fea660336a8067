/*
 * Tracks two lists of ids that still want a red dot, one for recommendations and one for tabs, and
 * reports whether the dot should show. Removing an id re-checks both lists, posting an EventBus
 * event for the recommend list alone and a MessageCenter message for either list. Adding or
 * clearing ids sends nothing, so callers must call checkRedDotCount afterwards. checkShowIfNewDay
 * sends the same message id, but decides from a stored last-click time instead of the lists.
 */
package com.chinamobile.mcloud.client.discovery;

import android.os.Message;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.discovery.event.RefreshRecommendRedDotEvent;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RedDotManager {

    public static final String DISCOVERY_LAST_CLICK_RED_DOT_TIME = "DISCOVERY_LAST_CLICK_RED_DOT_TIME";
    /**
     * Created on the first getInstance call and then shared, so both lists hold ids for every
     * caller.
     */
    private static RedDotManager sInstance;
    private List<String> mRecommendIdList = new ArrayList<>();
    private List<String> mTabIdList = new ArrayList<>();

    private RedDotManager() {
    }

    public static RedDotManager getInstance() {
        if (sInstance == null) {
            sInstance = new RedDotManager();
        }
        return sInstance;
    }

    public void addIdToRecommend(String id) {
        mRecommendIdList.add(id);
    }

    public void addIdToTab(String id) {
        mTabIdList.add(id);
    }

    public void removeIdToRecommend(String id) {
        // List.remove(Object) drops only the first equal entry, so an id added twice keeps the dot
        // until it is removed twice.
        mRecommendIdList.remove(id);
        checkRedDotCount();

    }

    public void removeIdToTab(String id) {
        mTabIdList.remove(id);
        checkRedDotCount();
    }

    public void checkRedDotCount() {
        EventBus.getDefault().post(new RefreshRecommendRedDotEvent(mRecommendIdList.size() > 0));
        Message m = Message.obtain();
        // message id carrying the discovery red dot visibility
        m.what = 1409286145;
        // True if either list holds an id; for example, an empty recommend list with one tab id
        // still sends true.
        m.obj = (mRecommendIdList.size() > 0 || mTabIdList.size() > 0) ;
        MessageCenter.getInstance().sendMessage(m);
    }

    public void checkShowIfNewDay(){
        Calendar today = Calendar.getInstance();
        int date = today.get(Calendar.DAY_OF_YEAR);
        // The key is the constant mixed with a number by ConfigUtil; this class only reads the
        // time and never writes it.
        long time = ConfigUtil.LocalConfigUtil.getLong(CCloudApplication.getContext(), ConfigUtil.mixKeyWithNumber(CCloudApplication.getContext(), DISCOVERY_LAST_CLICK_RED_DOT_TIME), 0L);
        Calendar lastClickCalendar = Calendar.getInstance();
        lastClickCalendar.setTimeInMillis(time);

        // The year and day of year are compared, so the dot shows again on any later calendar
        // day; 0L, when nothing is stored, counts as a click at epoch.
        boolean isShowRedDot = date != lastClickCalendar.get(Calendar.DAY_OF_YEAR)
                || today.get(Calendar.YEAR) != lastClickCalendar.get(Calendar.YEAR);
        Message m = Message.obtain();
        // message id carrying the discovery red dot visibility
        m.what = 1409286145;
        m.obj = isShowRedDot;
        MessageCenter.getInstance().sendMessage(m);
    }

    /**
     * Sends no update; call checkRedDotCount to refresh the dot.
     */
    public void clearRecomendId(){
        mRecommendIdList.clear();
    }

    public void clearTabId(){
        mTabIdList.clear();
    }
}

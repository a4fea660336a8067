package com.chinamobile.core.util.sys;

import com.chinamobile.mcloud.mcsapi.psbo.data.SearchHistory;

import java.util.ArrayList;
import java.util.List;

/**
 * 设置项：有宿主的 McloudSettingListener 时用宿主的设置，否则只在内存里保存
 */
public final class McloudSettingUtils {

    public static McloudSettingListener listener;

    /** 按日期排序 */
    public static int ORDER_BY_TIME = 0;
    /** 按文件名排序 */
    public static int ORDER_BY_NAME = 2;
    /** 列表模式 */
    public static int VIEW_MODE_LIST = 0;
    /** 缩略图模式 */
    public static int VIEW_MODE_THUMBNAIL = 1;

    private static int orderType = ORDER_BY_TIME;
    private static int viewMode = VIEW_MODE_LIST;
    private static final List<SearchHistory> searchHistories = new ArrayList<>();

    private McloudSettingUtils() {
    }

    public static int getOrderType() {
        return listener != null ? listener.getOrderType() : orderType;
    }

    public static void setOrderType(int type) {
        if (listener != null) {
            listener.setOrderType(type);
        } else {
            orderType = type;
        }
    }

    public static int getViewMode() {
        return listener != null ? listener.getViewMode() : viewMode;
    }

    public static void setViewMode(int mode) {
        if (listener != null) {
            listener.setViewMode(mode);
        } else {
            viewMode = mode;
        }
    }

    /** 文件名是否换行显示 */
    public static boolean isNewline() {
        return listener != null && listener.isNewline();
    }

    public static void addSearchHistory(SearchHistory item) {
        if (listener != null) {
            listener.addSearchHistory(item);
            return;
        }
        synchronized (searchHistories) {
            deleteLocal(item.getUserPhone(), item.getKeyword());
            searchHistories.add(0, item);
        }
    }

    /** keyword 为空时清掉这个用户的全部搜索历史 */
    public static void deleteSearchHistory(String userPhone, String keyword) {
        if (listener != null) {
            listener.deleteSearchHistory(userPhone, keyword);
            return;
        }
        synchronized (searchHistories) {
            deleteLocal(userPhone, keyword);
        }
    }

    public static List<SearchHistory> querySearchHistory(String userPhone) {
        if (listener != null) {
            return listener.querySearchHistory(userPhone);
        }
        List<SearchHistory> result = new ArrayList<>();
        synchronized (searchHistories) {
            for (SearchHistory history : searchHistories) {
                if (equals(userPhone, history.getUserPhone())) {
                    result.add(history);
                }
            }
        }
        return result;
    }

    private static void deleteLocal(String userPhone, String keyword) {
        for (int i = searchHistories.size() - 1; i >= 0; i--) {
            SearchHistory history = searchHistories.get(i);
            if (equals(userPhone, history.getUserPhone())
                    && (keyword == null || keyword.isEmpty() || keyword.equals(history.getKeyword()))) {
                searchHistories.remove(i);
            }
        }
    }

    private static boolean equals(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}

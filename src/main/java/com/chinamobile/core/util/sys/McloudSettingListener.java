package com.chinamobile.core.util.sys;

import com.chinamobile.mcloud.mcsapi.psbo.data.SearchHistory;

import java.util.List;

/**
 * 宿主 App 提供的设置项：排序、显示模式、文件名换行和搜索历史
 */
public interface McloudSettingListener {

    void addSearchHistory(SearchHistory item);

    void deleteSearchHistory(String userPhone, String keyword);

    List<SearchHistory> querySearchHistory(String userPhone);

    int getOrderByNameValue();

    int getOrderByTimeValue();

    int getOrderType();

    void setOrderType(int orderType);

    int getViewMode();

    void setViewMode(int viewMode);

    int getViewModeListValue();

    int getViewModeThumbnailValue();

    boolean isNewline();
}

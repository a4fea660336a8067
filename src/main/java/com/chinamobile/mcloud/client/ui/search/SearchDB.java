/*
 * Keeps each user's search history in shared preferences as one JSON array string, stored under
 * the user's phone plus a fixed suffix. A read parses the whole array into SearchHistory objects.
 * Add, update and delete each load the list, change it in memory and write it back through
 * saveHistorys. saveHistorys sorts the list with HistoryComparator and keeps only the first
 * SEARCH_HISTORY_MAX_NUMBER entries.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.search.SearchHistory;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.common.data.sp.SharedPreferenceUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

@NBSInstrumented
public class SearchDB {
    /**
     * The cap is applied at save time, after sorting, so which entries are dropped depends on the
     * comparator's order.
     */
    public static final int SEARCH_HISTORY_MAX_NUMBER = 30;

    private static final String TAG = "SearchDB";

    /**
     * Removes only the first entry whose keyword equals the new one (a case-sensitive match), then
     * appends the new entry. A repeated keyword therefore stays as one entry that carries the new
     * time.
     */
    public static void addKeyword(Context context, String userPhone, SearchHistory keyword) {
        List<SearchHistory> historys = getSearchHistory(context, userPhone);
        for(int index = 0; index < historys.size(); index ++) {
            if(historys.get(index).getKeyword().equals(keyword.getKeyword())) {
                historys.remove(index);
                break;
            }
        }
        historys.add(keyword);
        saveHistorys(context, userPhone, historys);
    }

    /**
     * Writes an empty string instead of removing the key, and getSearchHistory reads an empty
     * value as no history.
     */
    public static void clearHistory(Context context, String userPhone) {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(context);
        sp.putString(userPhone + "lately_search_history", "");
    }

    /**
     * Even when no keyword matches, the stored list is still rewritten, sorted and capped.
     */
    public static void deleteHistory(Context context, String userPhone, String keyword) {
        List<SearchHistory> historys = getSearchHistory(context, userPhone);
        for(int index = 0; index < historys.size(); index ++) {
            if(historys.get(index).getKeyword().equals(keyword)) {
                historys.remove(index);
                break;
            }
        }
        saveHistorys(context, userPhone, historys);
    }

    /**
     * Always returns a new, non-null list. Parse errors are caught after the loop, so entries read
     * before a bad one (for example, one missing "time" or "name") are kept and the rest are lost.
     */
    public static List<SearchHistory> getSearchHistory(Context context, String userPhone) {
        SharedPreferenceUtil sp = new SharedPreferenceUtil(context);
        String historyStr = sp.getString(userPhone + "lately_search_history");
        List<SearchHistory> searchHistory = new ArrayList<>();
        LogUtil.d(TAG, "loadSearchHistory historyStr: " + historyStr);
        if(TextUtils.isEmpty(historyStr)) {
            return searchHistory;
        }
        try {
            JSONArray array = new JSONArray(historyStr);
            if(array.length() < 1) {
                return searchHistory;
            }
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                SearchHistory sh = new SearchHistory();
                sh.setTime(object.getLong("time"));
                sh.setKeyword(object.getString("name"));
                searchHistory.add(sh);
            }
            LogUtil.d(TAG, "loadSearchHistory searchHistory.size(): " + searchHistory.size());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return searchHistory;
    }

    /**
     * Sorts the caller's list in place. Because the preference is written only after the whole
     * array is built, a failure leaves the stored value unchanged. With 31 entries, the one that
     * sorts last is not written.
     */
    public static void saveHistorys(Context context, String userPhone, List<SearchHistory> historys) {
        // A null list writes nothing, so the stored value stays as it was.
        if(historys == null) {
            return;
        }

        try {
            Collections.sort(historys, new HistoryComparator());
            JSONArray array = new JSONArray();
            int maxLen = Math.min(historys.size(), SEARCH_HISTORY_MAX_NUMBER);
            for (int i = 0; i < maxLen; i++) {
                SearchHistory history = historys.get(i);
                JSONObject json = new JSONObject();
                String name = history.getKeyword();
                json.put("time", history.getTime());
                json.put("name", name);
                array.put(json);
            }
            LogUtil.d(TAG, "beginSearch array.toString(): " + NBSJSONArrayInstrumentation.toString(array));
            SharedPreferenceUtil sp = new SharedPreferenceUtil(context);
            sp.putString(userPhone + "lately_search_history", NBSJSONArrayInstrumentation.toString(array));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Behaves the same as addKeyword: the first matching keyword is replaced by the new entry,
     * then the list is saved.
     */
    public static void updateKeyword(Context context, String userPhone, SearchHistory keyword) {
        List<SearchHistory> historys = getSearchHistory(context, userPhone);
        for(int index = 0; index < historys.size(); index ++) {
            if(historys.get(index).getKeyword().equals(keyword.getKeyword())) {
                historys.remove(index);
                break;
            }
        }
        historys.add(keyword);
        saveHistorys(context, userPhone, historys);
    }
}

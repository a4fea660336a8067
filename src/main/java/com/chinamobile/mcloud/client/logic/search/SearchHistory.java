/*
 * Search keyword record with a time. Two records are equal when their keywords match, whatever
 * their times, and sorting puts the latest time first.
 */
package com.chinamobile.mcloud.client.logic.search;

import android.support.annotation.NonNull;

import java.io.Serializable;

public class SearchHistory implements Serializable, Comparable<SearchHistory> {

    private String keyword;
    private long time;

    public SearchHistory() {
        super();
    }

    @Override
    public boolean equals(Object o) {
        if (o instanceof SearchHistory) {
            String keyword = ((SearchHistory) o).getKeyword();
            return this.keyword.equals(keyword);
        }
        return false;
    }

    @Override
    public int hashCode() {
        // Uses only the keyword, matching equals, so hash sets and maps keep one record per
        // keyword.
        return keyword == null ? 0 : keyword.hashCode();
    }


    @Override
    public String toString() {
        return "SearchHistory{" +
                "keyword='" + keyword + '\'' +
                ", time=" + time +
                '}';
    }

    public String getKeyword() {
        return keyword;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    // 按时间倒序排列
    @Override
    public int compareTo(@NonNull SearchHistory another) {
        // The arguments are swapped to give descending order: times 200 and 100 sort as 200, then
        // 100.
        return Long.compare(another.time, this.time);
    }
}

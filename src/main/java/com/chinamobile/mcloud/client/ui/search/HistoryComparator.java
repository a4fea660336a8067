/*
 * Sorts search history newest first: the arguments to Long.compare are swapped, so entries with
 * larger times come earlier.
 */
package com.chinamobile.mcloud.client.ui.search;

import com.chinamobile.mcloud.client.logic.search.SearchHistory;

import java.util.Comparator;

public class HistoryComparator implements Comparator<SearchHistory> {
    @Override
    public int compare(SearchHistory o1, SearchHistory o2) {
            return Long.compare(o2.getTime(), o1.getTime());
    }
}

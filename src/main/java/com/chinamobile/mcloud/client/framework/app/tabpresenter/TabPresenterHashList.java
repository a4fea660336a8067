/*
 * Keeps presenters both by tag, for lookup, and in insertion order, for page positions; add
 * updates both so indexes and tags stay in step.
 */
package com.chinamobile.mcloud.client.framework.app.tabpresenter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.HashMap;

class TabPresenterHashList{

    private HashMap<String, ITabPresenter> presenterMap;

    private ArrayList<ITabPresenter> presenterList;

    TabPresenterHashList () {
        presenterMap = new HashMap<>();
        presenterList = new ArrayList<>();
    }

    void add(@NonNull String tag, @NonNull ITabPresenter presenter) {
        if (TextUtils.isEmpty(tag)) throw new IllegalArgumentException("empty tag");
        // Tags must be non-empty and unique, otherwise the map and list would disagree on
        // contents.
        if (presenterMap.containsKey(tag)) throw new IllegalArgumentException("duplicate tag");
        if (presenter == null) throw new IllegalArgumentException("presenter is null");
        presenterMap.put(tag, presenter);
        presenterList.add(presenter);
    }

    void clear() {
        presenterMap.clear();
        presenterList.clear();
    }

    @Nullable
    ITabPresenter get(String tag) {
        return presenterMap.get(tag);
    }

    int indexOf(ITabPresenter presenter) {
        // Uses equals, so the first matching presenter's position is returned, or -1.
        return presenterList.indexOf(presenter);
    }

    int size() {
        return presenterList.size();
    }

    @Nullable
    ITabPresenter get(int index) {
        // Indexes at or past the size return null; e.g. size 2 and index 2 gives null.
        if (presenterList.size() > index) {
            return presenterList.get(index);
        }
        return null;
    }
}

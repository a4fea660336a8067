/*
 * Builds the file tab's menu entries from resource arrays. Entry i takes the icon at position i of
 * an icon array, the text at position i of the default text array and the fixed path id at
 * position i, with pathType 0 and tips "0". The two methods differ only in which icon array they
 * read.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.util;

import android.content.Context;
import android.content.res.TypedArray;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;

import java.util.ArrayList;

public class FileTabUtil {

    public static ArrayList<ChequerMenuEntity> getDefaultMenuList(Context context) {
        ArrayList<ChequerMenuEntity> itemList = new ArrayList<ChequerMenuEntity>();
        int[] icon;

        TypedArray ta = context.getResources().obtainTypedArray(
                R.array.home_page_file_default_icon);
        // The icon array's length sets the number of entries, so the text array and the four ids
        // need at least that many entries. An icon slot with no resource is stored as 0.
        icon = new int[ta.length()];
        for (int i = 0; i < icon.length; i++) {
            icon[i] = ta.getResourceId(i, 0);
        }
        // The ids have already been copied, so the TypedArray can be released here and must not be
        // read again.
        ta.recycle();
        int[] name = {1005, 1002, 1003, 1004};
        String[] text = context.getResources().getStringArray(R.array.home_page_file_default_text);

        for (int i = 0; i < icon.length; i++) {
            ChequerMenuEntity item = new ChequerMenuEntity();
            item.pathType = 0;
            item.iconRes = icon[i];
            item.name = text[i];
            item.pathId = name[i];
            item.tips = "0";
            itemList.add(item);
        }
        return itemList;
    }
    /**
     * The icons come from the filter icon array, while the names still come from the default text
     * array.
     */
    public static ArrayList<ChequerMenuEntity> getFilterMenuList(Context context) {
        ArrayList<ChequerMenuEntity> itemList = new ArrayList<ChequerMenuEntity>();
        int[] icon;

        TypedArray ta = context.getResources().obtainTypedArray(
                R.array.home_page_file_filter_icon);
        icon = new int[ta.length()];
        for (int i = 0; i < icon.length; i++) {
            icon[i] = ta.getResourceId(i, 0);
        }
        ta.recycle();
        int[] name = {1005, 1002, 1003, 1004};
        String[] text = context.getResources().getStringArray(R.array.home_page_file_default_text);

        for (int i = 0; i < icon.length; i++) {
            ChequerMenuEntity item = new ChequerMenuEntity();
            item.pathType = 0;
            item.iconRes = icon[i];
            item.name = text[i];
            item.pathId = name[i];
            item.tips = "0";
            itemList.add(item);
        }
        return itemList;
    }
}

/*
 * Gives recycle-bin selections the same two actions, restore then delete, for files, folders and
 * media alike, whatever the count.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>文件描述：回收站底部菜单预处理<p>
 */
public class BinItemTypePre extends AbstractItemTypePre {

    @Override
    public List<ItemType> getFileItems(int selectCount) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.REVERT);
        list.add(ItemType.DELETE);
        return list;
    }

    @Override
    public List<ItemType> getFolderItems(int selectCount) {
        // Folders and media reuse the file list, so each call builds a fresh two-entry list.
        return getFileItems(selectCount);
    }

    @Override
    public List<ItemType> getMediaItems(int selectCount) {
        return getFileItems(selectCount);
    }
}

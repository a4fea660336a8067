/*
 * Returns the action item lists for shares the user has received. Each file, folder and media
 * selection list, single or multiple, holds just EXIT_SHARE. The document and image previews offer
 * SHARE_COPY and DELETE_SHARE instead. Two methods delegate rather than build lists: single media
 * reuses getSingleFileItems and mixed file-and-folder selection reuses getMultiFolderItems, so
 * editing either target changes two contexts.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * 收到的分享item生成类
 */
public class ReceiveItemTypePre extends AbstractItemTypePre {

    @Override
    public List<ItemType> getSingleFileItems() {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.EXIT_SHARE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getAudioItems(boolean isOutLink) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.EXIT_SHARE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getDocumentItems(boolean isOutLink, boolean isOffline, boolean isLocalFile) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.SHARE_COPY);
        itemTypes.add(ItemType.DELETE_SHARE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getSingleMediaItems(int selectedType) {
        // selectedType is ignored, and the result is whatever getSingleFileItems returns, a single
        // EXIT_SHARE entry.
        return getSingleFileItems();
    }

    @Override
    public List<ItemType> getImageBrowserItems(boolean isReadOnly, boolean isOffline) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.SHARE_COPY);
        itemTypes.add(ItemType.DELETE_SHARE);
        // ORIG_PIC is appended last and only in read-only mode, and isOffline has no effect.
        if(isReadOnly){
            itemTypes.add(ItemType.ORIG_PIC);
        }
        return itemTypes;
    }

    @Override
    public List<ItemType> getMultiFileItems() {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.EXIT_SHARE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getMultiMediaItems() {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.EXIT_SHARE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getFileAndFolderItems(int selectedTpe) {
        // Because of this delegation, a mixed selection gets the same list as several folders,
        // whatever selectedTpe holds.
        return getMultiFolderItems();
    }

    @Override
    public List<ItemType> getSingleFolderItems(int selectedTpe) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.EXIT_SHARE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getMultiFolderItems() {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.EXIT_SHARE);
        return itemTypes;
    }
}

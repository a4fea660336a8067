/*
 * Returns the action items for shares the user has sent. Nearly every context reduces to
 * CANCEL_SHARE alone. Only the document preview and the image browser add DOWNLOAD after it, and
 * the image browser also appends ORIG_PIC in read-only mode. Mixed file-and-folder selections
 * reuse getFolderItems.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * 发出的分享operate
 */
public class SentItemTypePre extends AbstractItemTypePre {
    //文档预览：下载、取消分享
    //视频：取消分享
    //照片预览：下载、取消分享、原图

    @Override
    public List<ItemType> getFileAndFolderItems(int selectedType) {
        // getFolderItems in this class never reads its argument, so the value passed here does not
        // affect the result.
        return getFolderItems(2);
    }

    @Override
    public List<ItemType> getFolderItems(int selectedType) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.CANCEL_SHARE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getFileItems(int selectedTpe) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.CANCEL_SHARE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getMediaItems(int selectedTpe) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.CANCEL_SHARE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getAudioItems(boolean isOutLink) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.CANCEL_SHARE);
        return itemTypes;
    }


    @Override
    public List<ItemType> getDocumentItems(boolean isOutLink, boolean isOffline, boolean isLocalFile) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.CANCEL_SHARE);
        itemTypes.add(ItemType.DOWNLOAD);
        return itemTypes;
    }

    @Override
    public List<ItemType> getDialogMediaItems(int type, boolean hasPre, int cid) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.CANCEL_SHARE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getImageBrowserItems(boolean isReadOnly, boolean isOffline) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.CANCEL_SHARE);
        itemTypes.add(ItemType.DOWNLOAD);
        // isOffline is not read, so only isReadOnly changes this list.
        if(isReadOnly){
            itemTypes.add(ItemType.ORIG_PIC);
        }
        return itemTypes;
    }



}

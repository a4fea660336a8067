/*
 * Builds the action item lists for a personal album. Each method covers one selection or browsing
 * context overridden from AbstractItemTypePre. Every call allocates a new ArrayList, so a caller
 * may change the result without affecting later calls, and the list order is the insertion order.
 * Only the image browser and the three dialog methods vary their output, on the read-only flag or
 * on cid. The other methods ignore their parameters.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

public class PersonalAlbumItemTypePre extends AbstractItemTypePre {

    @Override
    public List<ItemType> getSingleMediaItems(int selectedType) {
        // selectedType is not read, so every selection type gets the same four entries.
        List<ItemType> items = new ArrayList<ItemType>();
        //1.分享、2.下载、3.删除、4.更多
        items.add(ItemType.SHARE);
        items.add(ItemType.DOWNLOAD);
        items.add(ItemType.DELETE);
        items.add(ItemType.MORE);
        return items;
    }

    @Override
    public List<ItemType> getImageBrowserItems(boolean isReadOnly, boolean isOffline) {
        //|  分享    原图   下载  美化   删除   更多|

        List<ItemType> items = new ArrayList<ItemType>();
        items.add(ItemType.SHARE);
        // ORIG_PIC appears only in read-only mode and sits right after SHARE. isOffline is not
        // consulted, so offline and online browsing get the same list.
        if (isReadOnly) {
            items.add(ItemType.ORIG_PIC);
        }
        items.add(ItemType.DOWNLOAD);
        items.add(ItemType.BEAUTIFY);
        items.add(ItemType.DELETE);
        items.add(ItemType.MORE);
        return items;
    }

    @Override
    public List<ItemType> getMultiMediaItems() {
        //1.分享、2.下载、3.删除、4.更多
        List<ItemType> items = new ArrayList<ItemType>();
        items.add(ItemType.SHARE);
        items.add(ItemType.DOWNLOAD);
        items.add(ItemType.DELETE);
        items.add(ItemType.MORE);
        return items;
    }

    @Override
    public List<ItemType> getFileItems(int selectedType) {
        // Unlike the media lists, files get no MORE entry, which leaves three items.
        List<ItemType> items = new ArrayList<>();
        items.add(ItemType.SHARE);
        items.add(ItemType.DOWNLOAD);
        items.add(ItemType.DELETE);
        return items;
    }

    @Override
    public List<ItemType> getDialogImageBrowserItems(int cid) {
        //| 分享    下载   美化   移至相册   删除  相册滚出  下载到保险箱     打开目录   收藏    重命名     照片详情|
        List<ItemType> items = new ArrayList<ItemType>();
        items.add(ItemType.SHARE);
        items.add(ItemType.DOWNLOAD);
        items.add(ItemType.BEAUTIFY);
        items.add(ItemType.MOVE_TO_ALBUM);
        items.add(ItemType.DELETE);
        items.add(ItemType.ALBUM_OUT);
        items.add(ItemType.SAFE_BOX_MOVE_IN);
        items.add(ItemType.OPEN_CATALOG);
        // cid 0 adds COLLECT and cid 1 adds UNCOLLECT, while any other value adds neither. For
        // example, cid 2 yields ten items instead of eleven, with RENAME directly after
        // OPEN_CATALOG.
        if(cid == 0){
            items.add(ItemType.COLLECT);
        }else if(cid == 1){
            items.add(ItemType.UNCOLLECT);
        }
        items.add(ItemType.RENAME);
        items.add(ItemType.DETAIL_INFO);


        return items;
    }

    @Override
    public List<ItemType> getDialogMultiMediaItems(int cid) {
        List<ItemType> items = new ArrayList<ItemType>();
        items.add(ItemType.SHARE);
        items.add(ItemType.DOWNLOAD);
        // The cid rule is the same as in the image dialog. Here SAFE_BOX_MOVE_IN comes before
        // MOVE_TO_ALBUM, DELETE is last, and there is no RENAME or DETAIL_INFO entry.
        items.add(ItemType.SAFE_BOX_MOVE_IN);
        items.add(ItemType.MOVE_TO_ALBUM);
        if(cid == 0){
            items.add(ItemType.COLLECT);
        }else if(cid == 1){
            items.add(ItemType.UNCOLLECT);
        }
        items.add(ItemType.ALBUM_OUT);
        items.add(ItemType.DELETE);
        return items;
    }

    @Override
    public List<ItemType> getDialogSingleMediaItems(int cid) {
        List<ItemType> items = new ArrayList<ItemType>();
        items.add(ItemType.SHARE);
        items.add(ItemType.DOWNLOAD);
        items.add(ItemType.SAFE_BOX_MOVE_IN);
        items.add(ItemType.MOVE_TO_ALBUM);
        if(cid == 0){
            items.add(ItemType.COLLECT);
        }else if(cid == 1){
            items.add(ItemType.UNCOLLECT);
        }
        // This differs from the multi-media dialog list only by DETAIL_INFO, which goes between
        // the collect entry and ALBUM_OUT.
        items.add(ItemType.DETAIL_INFO);
        items.add(ItemType.ALBUM_OUT);
        items.add(ItemType.DELETE);
        return items;
    }





}

/*
 * Chooses the action items for the safe-box view. Folder and mixed selections start with MOVE and
 * never offer DOWNLOAD, while file and media lists start with DOWNLOAD. The audio, document and
 * image preview lists keep only DOWNLOAD, plus ORIG_PIC in the image browser when read-only, once
 * their offline or out-link flag is set. Each call builds a new list in insertion order.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

public class SafeBoxItemTypePre extends AbstractItemTypePre {
    @Override
    public List<ItemType> getFileAndFolderItems(int selectedTpe) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.MOVE);
        itemTypes.add(ItemType.SAFE_BOX_MOVE_OUT);
        itemTypes.add(ItemType.DELETE);
        return itemTypes;
    }

    /**
     * A single folder differs from the multi-folder and mixed lists only by RENAME, placed before
     * DELETE.
     */
    @Override
    public List<ItemType> getSingleFolderItems(int selectedTpe) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.MOVE);
        itemTypes.add(ItemType.SAFE_BOX_MOVE_OUT);
        itemTypes.add(ItemType.RENAME);
        itemTypes.add(ItemType.DELETE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getMultiFolderItems() {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.MOVE);
        itemTypes.add(ItemType.SAFE_BOX_MOVE_OUT);
        itemTypes.add(ItemType.DELETE);
        return itemTypes;
    }


    @Override
    public List<ItemType> getSingleFileItems() {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.DOWNLOAD);
        itemTypes.add(ItemType.SAFE_BOX_MOVE_OUT);
        itemTypes.add(ItemType.DELETE);
        // MORE is offered for a single file but not in the multi-file list.
        itemTypes.add(ItemType.MORE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getAudioItems(boolean isOffline) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.DOWNLOAD);
        // When offline only DOWNLOAD remains, and online it is followed by SAFE_BOX_MOVE_OUT and
        // DELETE.
        if(!isOffline){
            itemTypes.add(ItemType.SAFE_BOX_MOVE_OUT);
            itemTypes.add(ItemType.DELETE);
        }
        return itemTypes;
    }

    @Override
    public List<ItemType> getDocumentItems(boolean isOutLink, boolean isOffline, boolean isLocalFile) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.DOWNLOAD);
        // The gate here is the out-link flag; isOffline and isLocalFile are not read, so an
        // out-link document gets only DOWNLOAD.
        if(!isOutLink){
            itemTypes.add(ItemType.SAFE_BOX_MOVE_OUT);
            itemTypes.add(ItemType.DELETE);
        }
        return itemTypes;
    }

    @Override
    public List<ItemType> getSingleMediaItems(int selectedType) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.DOWNLOAD);
        itemTypes.add(ItemType.MOVE);
        itemTypes.add(ItemType.SAFE_BOX_MOVE_OUT);
        itemTypes.add(ItemType.DELETE);
        itemTypes.add(ItemType.RENAME);
        itemTypes.add(ItemType.DETAIL_INFO);
        return itemTypes;
    }

    @Override
    public List<ItemType> getImageBrowserItems(boolean isReadOnly, boolean isOffline) {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.DOWNLOAD);
        // The offline check is split in two so that ORIG_PIC lands between DELETE and MORE. For
        // example, offline and read-only gives DOWNLOAD, ORIG_PIC, while online and not read-only
        // gives DOWNLOAD, MOVE, SAFE_BOX_MOVE_OUT, DELETE, MORE.
        if(!isOffline){
            itemTypes.add(ItemType.MOVE);
            itemTypes.add(ItemType.SAFE_BOX_MOVE_OUT);
            itemTypes.add(ItemType.DELETE);
        }
        if(isReadOnly){
            itemTypes.add(ItemType.ORIG_PIC);
        }
        if(!isOffline){
            itemTypes.add(ItemType.MORE);
        }
        return itemTypes;
    }

    @Override
    public List<ItemType> getMultiFileItems() {
        // Multi-file and multi-media selections get identical four-entry lists.
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.DOWNLOAD);
        itemTypes.add(ItemType.MOVE);
        itemTypes.add(ItemType.SAFE_BOX_MOVE_OUT);
        itemTypes.add(ItemType.DELETE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getMultiMediaItems() {
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.DOWNLOAD);
        itemTypes.add(ItemType.MOVE);
        itemTypes.add(ItemType.SAFE_BOX_MOVE_OUT);
        itemTypes.add(ItemType.DELETE);
        return itemTypes;
    }

    @Override
    public List<ItemType> getDialogSingleFileItems(boolean isReadOnly, int selectedType, boolean hasPre) {
        // None of the three parameters is read, so the dialog always lists six entries with DELETE
        // last. The single media list instead puts DELETE before RENAME.
        List<ItemType> itemTypes = new ArrayList<ItemType>();
        itemTypes.add(ItemType.DOWNLOAD);
        itemTypes.add(ItemType.MOVE);
        itemTypes.add(ItemType.SAFE_BOX_MOVE_OUT);
        itemTypes.add(ItemType.RENAME);
        itemTypes.add(ItemType.DETAIL_INFO);
        itemTypes.add(ItemType.DELETE);
        return itemTypes;
    }


}

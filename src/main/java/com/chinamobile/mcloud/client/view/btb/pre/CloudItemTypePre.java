/*
 * Returns fixed, ordered ItemType action lists for ordinary cloud items, with no role filtering;
 * only the method's flags change a list. isSafe strips sharing and editing entries. collectType
 * adds COLLECT for 0, UNCOLLECT for 1, or neither for any other value. The PDF flags add at most
 * one PDF entry. Each call builds a new ArrayList, and getDialogFileAndFolderItems reuses the
 * multi-folder dialog list, so editing that method changes both.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * @className：CloudItemTypePre
 * @description：普通网盘权限
 */
public class CloudItemTypePre extends AbstractItemTypePre {

    @Override
    public List<ItemType> getAudioItems(boolean isSafe) {
        // With isSafe true only DOWNLOAD remains; otherwise the result is [SHARE, DOWNLOAD,
        // DELETE].
        List<ItemType> list = new ArrayList<>();
        if (!isSafe) {
            list.add(ItemType.SHARE);
        }
        list.add(ItemType.DOWNLOAD);
        if (!isSafe) {
            list.add(ItemType.DELETE);
        }
        return list;
    }

    @Override
    public List<ItemType> getDialogFileAndFolderItems(int collectType) {
        // Mixed file-and-folder selections get exactly the multi-folder dialog list, which has no
        // DOWNLOAD.
        return getDialogMultiFolderItems(collectType);
    }

    @Override
    public List<ItemType> getDialogImageBrowserItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.BEAUTIFY);
        list.add(ItemType.MOVE);
        list.add(ItemType.DELETE);
        list.add(ItemType.SAFE_BOX_MOVE_IN);
        // collectType values other than 0 and 1 add neither entry, so the list then has 8 items
        // instead of 9.
        if (collectType == 0) {
            list.add(ItemType.COLLECT);
        } else if (collectType == 1) {
            list.add(ItemType.UNCOLLECT);
        }
        list.add(ItemType.RENAME);
        list.add(ItemType.DETAIL_INFO);
        return list;
    }

    @Override
    public List<ItemType> getDialogMultiFileItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.SAFE_BOX_MOVE_IN);
        list.add(ItemType.MOVE);
        // The collect entry sits just before DELETE, which stays last in the multi-selection
        // dialogs.
        if (collectType == 0) {
            list.add(ItemType.COLLECT);
        } else if (collectType == 1) {
            list.add(ItemType.UNCOLLECT);
        }
        list.add(ItemType.DELETE);
        return list;
    }

    @Override
    public List<ItemType> getDialogMultiFolderItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.SAFE_BOX_MOVE_IN);
        list.add(ItemType.MOVE);
        if (collectType == 0) {
            list.add(ItemType.COLLECT);
        } else if (collectType == 1) {
            list.add(ItemType.UNCOLLECT);
        }
        list.add(ItemType.DELETE);
        return list;
    }

    @Override
    public List<ItemType> getDialogMultiMediaItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.SAFE_BOX_MOVE_IN);
        list.add(ItemType.MOVE);
        if (collectType == 0) {
            list.add(ItemType.COLLECT);
        } else if (collectType == 1) {
            list.add(ItemType.UNCOLLECT);
        }
        list.add(ItemType.DELETE);
        return list;
    }

    @Override
    public List<ItemType> getDialogSingleFileItems(boolean isLocalFile, int collectType, boolean isSupportLocalPdf) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.SAFE_BOX_MOVE_IN);
        list.add(ItemType.MOVE);
        list.add(ItemType.RENAME);
        // isLocalFile takes precedence: when it is true, PDF_TOOL is added and isSupportLocalPdf
        // is not checked. With both flags false, no PDF entry appears. For example, isLocalFile
        // false, isSupportLocalPdf true and collectType 1 give [SHARE, DOWNLOAD, SAFE_BOX_MOVE_IN,
        // MOVE, RENAME, TURN_TO_PDF, UNCOLLECT, DETAIL_INFO, DELETE].
        if (isLocalFile) {
            list.add(ItemType.PDF_TOOL);
        } else if (isSupportLocalPdf) {
            list.add(ItemType.TURN_TO_PDF);
        }
        if (collectType == 0) {
            list.add(ItemType.COLLECT);
        } else if (collectType == 1) {
            list.add(ItemType.UNCOLLECT);
        }
        list.add(ItemType.DETAIL_INFO);
        list.add(ItemType.DELETE);
        return list;
    }

    @Override
    public List<ItemType> getDialogSingleFolderItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.SAFE_BOX_MOVE_IN);
        list.add(ItemType.MOVE);
        list.add(ItemType.RENAME);
        // The single-folder dialog equals the single-media dialog without DOWNLOAD and
        // DETAIL_INFO, keeping the same relative order.
        if (collectType == 0) {
            list.add(ItemType.COLLECT);
        } else if (collectType == 1) {
            list.add(ItemType.UNCOLLECT);
        }
        list.add(ItemType.DELETE);
        return list;
    }

    @Override
    public List<ItemType> getDialogSingleMediaItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.SAFE_BOX_MOVE_IN);
        list.add(ItemType.MOVE);
        list.add(ItemType.RENAME);
        if (collectType == 0) {
            list.add(ItemType.COLLECT);
        } else if (collectType == 1) {
            list.add(ItemType.UNCOLLECT);
        }
        list.add(ItemType.DETAIL_INFO);
        list.add(ItemType.DELETE);
        return list;
    }

    @Override
    public List<ItemType> getDocumentItems(boolean isSafe, boolean isSupportCloudPdf, boolean isSupportLocalPdf) {
        List<ItemType> list = new ArrayList<>();
        if (!isSafe) {
            list.add(ItemType.SHARE);
        }
        list.add(ItemType.DOWNLOAD);
        // isSupportCloudPdf wins over isSupportLocalPdf. The PDF entry is added even when isSafe
        // is true, so a safe document gets [DOWNLOAD, PDF_TOOL], [DOWNLOAD, TURN_TO_PDF] or just
        // [DOWNLOAD].
        if (isSupportCloudPdf) {
            list.add(ItemType.PDF_TOOL);
        } else if (isSupportLocalPdf) {
            list.add(ItemType.TURN_TO_PDF);
        }
        if (!isSafe) {
            list.add(ItemType.DELETE);
        }
        return list;
    }

    @Override
    public List<ItemType> getFileAndFolderItems(int collectType) {
        // This and every single or multi list getter below end with MORE; the image browser adds
        // MORE only when isSafe is false, and none of the dialog lists contain it.
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.MOVE);
        list.add(ItemType.DELETE);
        list.add(ItemType.MORE);
        return list;
    }

    @Override
    public List<ItemType> getImageBrowserItems(boolean hasOrigPic, boolean isSafe) {
        List<ItemType> list = new ArrayList<>();
        // With isSafe true the list is just DOWNLOAD, preceded by ORIG_PIC when hasOrigPic is
        // true.
        if (!isSafe) {
            list.add(ItemType.SHARE);
        }
        if (hasOrigPic) {
            list.add(ItemType.ORIG_PIC);
        }
        list.add(ItemType.DOWNLOAD);
        if (!isSafe) {
            list.add(ItemType.BEAUTIFY);
            list.add(ItemType.MOVE);
            list.add(ItemType.DELETE);
            list.add(ItemType.MORE);
        }
        return list;
    }

    @Override
    public List<ItemType> getMultiFileItems() {
        // File and media selections carry DOWNLOAD in second place, while the folder getters put
        // MOVE there instead.
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.DELETE);
        list.add(ItemType.MORE);
        return list;
    }

    @Override
    public List<ItemType> getMultiFolderItems() {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.MOVE);
        list.add(ItemType.DELETE);
        list.add(ItemType.MORE);
        return list;
    }

    @Override
    public List<ItemType> getMultiMediaItems() {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.DELETE);
        list.add(ItemType.MORE);
        return list;
    }

    @Override
    public List<ItemType> getSingleFileItems() {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.DELETE);
        list.add(ItemType.MORE);
        return list;
    }

    @Override
    public List<ItemType> getSingleFolderItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.MOVE);
        list.add(ItemType.DELETE);
        list.add(ItemType.MORE);
        return list;
    }

    @Override
    public List<ItemType> getSingleMediaItems(int collectType) {
        // Matches getSingleFileItems entry for entry, so a change to one usually needs the same
        // change to the other.
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.DELETE);
        list.add(ItemType.MORE);
        return list;
    }
}

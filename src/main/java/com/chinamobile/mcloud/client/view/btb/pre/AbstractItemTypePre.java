/*
 * Supplies default menu lists for the ItemTypePre contract, so concrete presenters only override
 * the lists they need. Every leaf list method here returns null. The routing methods pick a
 * multi-selection list when selectCount is above 1 and a single-selection list otherwise. Each
 * dialog variant falls back by default to the matching bottom-bar variant, so a subclass that
 * overrides only the bar lists still gets matching dialog menus.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.List;

public abstract class AbstractItemTypePre implements ItemTypePre {
    @Override
    public List<ItemType> getAudioItems(boolean isShowAll) {
        return null;
    }

    @Override
    public List<ItemType> getDocumentItems(boolean showAll, boolean isPdf, boolean canConvertToPdf) {
        return null;
    }

    @Override
    public List<ItemType> getDialogFileAndFolderItems(int selectCount) {
        // The default dialog menu for a mixed selection is the bar menu, and the int is passed on
        // unchanged as selectCount.
        return getFileAndFolderItems(selectCount);
    }

    /**
     * 弹出对话框菜单
     */
    @Override
    public List<ItemType> getDialogFileItems(int selectCount, boolean isPdf, int collectionFlag, boolean canConvertToPdf) {
        // A count of 0 or 1 takes the single-file branch. For example, selectCount 2 yields
        // getDialogMultiFileItems(collectionFlag), while 1 passes isPdf and canConvertToPdf on to
        // the single-file list.
        if (selectCount > 1) {
            return getDialogMultiFileItems(collectionFlag);
        } else {
            return getDialogSingleFileItems(isPdf, collectionFlag, canConvertToPdf);
        }
    }

    @Override
    public List<ItemType> getDialogFolderItems(int selectCount, int collectionFlag) {
        if (selectCount > 1) {
            return getDialogMultiFolderItems(collectionFlag);
        } else {
            return getDialogSingleFolderItems(collectionFlag);
        }
    }

    @Override
    public List<ItemType> getDialogImageBrowserItems(int collectionFlag) {
        // By default the image browser dialog shows the same list as the single-media dialog.
        return getDialogSingleMediaItems(collectionFlag);
    }

    @Override
    public List<ItemType> getDialogMediaItems(int selectCount, boolean isImageBrowser, int collectionFlag) {
        if (selectCount > 1) {
            return getDialogMultiMediaItems(collectionFlag);
        } else {
            // isImageBrowser is consulted only for a single selection; any count above 1 takes the
            // multi-media list.
            if (isImageBrowser) {
                return getDialogImageBrowserItems(collectionFlag);
            } else {
                return getDialogSingleMediaItems(collectionFlag);
            }
        }
    }

    /**
     * 底部栏菜单
     */
    @Override
    public List<ItemType> getFileItems(int selectCount) {
        if (selectCount > 1) {
            return getMultiFileItems();
        } else {
            return getSingleFileItems();
        }
    }

    @Override
    public List<ItemType> getFolderItems(int selectCount) {
        if (selectCount > 1) {
            return getMultiFolderItems();
        } else {
            // The bar menu has no collection flag, so -1 is passed to the single-folder list; the
            // single-media list below gets the same value.
            return getSingleFolderItems(-1);
        }
    }

    @Override
    public List<ItemType> getMediaItems(int selectCount) {
        if (selectCount > 1) {
            return getMultiMediaItems();
        } else {
            return getSingleMediaItems(-1);
        }
    }

    @Override
    public List<ItemType> getFileAndFolderItems(int selectCount) {
        return null;
    }

    @Override
    public List<ItemType> getImageBrowserItems(boolean isImageType, boolean isItemShow) {
        return null;
    }

    @Override
    public List<ItemType> getMultiFileItems() {
        return null;
    }

    @Override
    public List<ItemType> getMultiFolderItems() {
        return null;
    }

    @Override
    public List<ItemType> getMultiMediaItems() {
        return null;
    }

    @Override
    public List<ItemType> getOutLinkCreaterBrowserItems(boolean isImageType) {
        return null;
    }

    @Override
    public List<ItemType> getSingleFileItems() {
        return null;
    }

    @Override
    public List<ItemType> getSingleFolderItems(int collectionFlag) {
        return null;
    }

    @Override
    public List<ItemType> getSingleMediaItems(int collectionFlag) {
        return null;
    }

    /**
     * The dialog multi and single defaults reuse the bar lists and do not read collectionFlag,
     * isPdf or canConvertToPdf; subclasses override them to vary by these values.
     */
    @Override
    public List<ItemType> getDialogMultiFileItems(int collectionFlag) {
        return getMultiFileItems();
    }

    @Override
    public List<ItemType> getDialogMultiFolderItems(int collectionFlag) {
        return getMultiFolderItems();
    }

    @Override
    public List<ItemType> getDialogMultiMediaItems(int collectionFlag) {
        return getMultiMediaItems();
    }

    @Override
    public List<ItemType> getDialogSingleFileItems(boolean isPdf, int collectionFlag, boolean canConvertToPdf) {
        return getSingleFileItems();
    }

    @Override
    public List<ItemType> getDialogSingleFolderItems(int collectionFlag) {
        return getSingleFolderItems(collectionFlag);
    }

    @Override
    public List<ItemType> getDialogSingleMediaItems(int collectionFlag) {
        return getSingleMediaItems(collectionFlag);
    }
}

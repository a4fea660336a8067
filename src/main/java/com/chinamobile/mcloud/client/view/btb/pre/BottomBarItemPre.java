/*
 * Builds bottom-bar and dialog menu entries for the selected cloud files. Each entry point first
 * checks for an empty selection. It then picks an ItemTypePre presenter from the view type, and
 * for CLOUD also from the item's share state. It sorts the selection into media, folders, files or
 * a mix, asks the presenter for ItemType lists, removes some entries, and wraps each one into a
 * BottomBarItem or a BottomGridSheetDialog.Bean. The static rightUtil is shared by all calls, and
 * group and catalog-preview presenters are built with whatever helper was stored last, so callers
 * must supply it first.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * <p>文件描述：获取底部按钮信息<p>
 */
public class BottomBarItemPre {

    /**
     * View-type codes accepted by getItemType; any other value makes it throw.
     */
    public static final int CLOUD = 0;
    public static final int SAFE_BOX = 1;
    public static final int GROUP = 2;
    public static final int RECYCLE_BIN = 3;
    public static final int CATALOG_PREVIEW = 4;

    public static final int SUBSCRIPTION = 5;
    public static final int PERSONAL_ALBUM = 6;
    public static final int MOMENT_ALBUM = 7;
    public static final int OUT_LINK = 8;
    public static final int PERSONAL_ALBUM_MOVIE = 9;

    public static final String VIEW_TYPE = "view_type";

    /**
     * Lower-case extensions, compared against the text after the last dot of a file name.
     */
    public static final String XLS_TYPE = "xls";
    public static final String XLSX_TYPE = "xlsx";
    public static final String PPT_TYPE = "ppt";
    public static final String PPTX_TYPE = "pptx";
    public static final String DOC_TYPE = "doc";
    public static final String DOCX_TYPE = "docx";
    public static final String PDF_TYPE = "pdf";


    /**
     * Holds the last rights helper handed to a method here; it is read only when group and
     * catalog-preview presenters are built.
     */
    private static GroupMemberRightsUtil rightUtil;

    /**
     * Maps an external item code onto the view-type codes above. 3, 5, 6, 7, 8, 9 and 10 map to
     * SUBSCRIPTION, PERSONAL_ALBUM, GROUP, SAFE_BOX, CATALOG_PREVIEW, OUT_LINK and
     * PERSONAL_ALBUM_MOVIE, and every other code, such as 4, maps to CLOUD. RECYCLE_BIN and
     * MOMENT_ALBUM are never returned.
     */
    public static int convertToItemType(int itemType) {
        switch (itemType) {
            case 3:
                return SUBSCRIPTION;
            case 5:
                return PERSONAL_ALBUM;
            case 6:
                return GROUP;
            case 7:
                return SAFE_BOX;
            case 8:
                return CATALOG_PREVIEW;
            case 9:
                return OUT_LINK;
            case 10:
                return PERSONAL_ALBUM_MOVIE;
            default:
                return CLOUD;
        }
    }

    /**
     * 获取弹窗菜单选项
     */
    public static List<BottomGridSheetDialog.Bean> getDialogItems(final List<CloudFileInfoModel> selectedItems, @Type int type) {
        // Builds the dialog menu without image-browser styling; for media selections the BEAUTIFY
        // entry is removed.
        return getDialogItems(selectedItems, type, false, false);
    }

    /**
     * isImageBrowser matters only for media selections. It selects the image-browser dialog list
     * for a single item and sets the bean styling.
     */
    public static List<BottomGridSheetDialog.Bean> getDialogItems(final List<CloudFileInfoModel> selectedItems, @Type int type, boolean isImageBrowser, boolean showBeautify) {
        List<BottomGridSheetDialog.Bean> itemTypeList = new ArrayList<>(0);
        if (selectedItems == null || selectedItems.size() == 0) {
            return itemTypeList;
        }
        // The presenter is chosen from the first item only, so the share state of the other
        // selected items does not affect it.
        ItemTypePre itemTypePre = getItemType(type, selectedItems.get(0));

        boolean isCollect = false;
        boolean isCustomImage = false;
        List<ItemType> items;
        // Scans all items. Any collection flag of -1 wins over any 0, and 1 is passed on only when
        // neither occurs; for example, flags [1, 0, -1] give -1 and [1, 0] give 0.
        for (int i = 0; i < selectedItems.size(); i++) {
            LogUtil.i("getDialogItems", "selectedItems.get(i).getCollectionFlag() = " + selectedItems.get(i).getCollectionFlag());
            if (selectedItems.get(i).getCollectionFlag() == 0) {
                isCollect = true;
            }
            if (selectedItems.get(i).getCollectionFlag() == -1) {
                isCustomImage = true;
            }
        }

        LogUtil.i("getDialogItems", "isCollect = " + isCollect);

        // selectCount drives the presenter's split between single and multi lists, where any value
        // above 1 means multi.
        int selectCount = selectedItems.size();
        if (isImageOrVideoType(selectedItems)) {
            if (isCustomImage) {
                items = itemTypePre.getDialogMediaItems(selectCount, isImageBrowser, -1);
            } else {
                if (isCollect) {
                    items = itemTypePre.getDialogMediaItems(selectCount, isImageBrowser, 0);
                } else {
                    items = itemTypePre.getDialogMediaItems(selectCount, isImageBrowser, 1);
                }
            }
            // Removal changes the list the presenter returned; BEAUTIFY stays only when
            // showBeautify is true.
            if (!showBeautify) {
                items.remove(ItemType.BEAUTIFY);
            }

            itemTypeList = getDialogItems(items, isImageBrowser);
        } else if (isChoiceFolder(selectedItems)) {
            if (isCustomImage) {
                itemTypeList = getDialogItems(itemTypePre.getDialogFolderItems(selectCount, -1));
            } else {
                if (isCollect) {
                    itemTypeList = getDialogItems(itemTypePre.getDialogFolderItems(selectCount, 0));
                } else {
                    itemTypeList = getDialogItems(itemTypePre.getDialogFolderItems(selectCount, 1));
                }
            }
        } else if (isChoiceFile(selectedItems)) {
            // For several files, isPdf and canConvertToPdf are passed as false.
            if (selectedItems.size() > 1) {
                if (isCustomImage) {
                    itemTypeList = getDialogItems(itemTypePre.getDialogFileItems(selectCount, false, -1, false));
                } else {
                    if (isCollect) {
                        itemTypeList = getDialogItems(itemTypePre.getDialogFileItems(selectCount, false, 0, false));
                    } else {
                        itemTypeList = getDialogItems(itemTypePre.getDialogFileItems(selectCount, false, 1, false));
                    }
                }
            } else if (selectedItems.size() == 1) {
                if (!TextUtils.isEmpty(selectedItems.get(0).getName())) {
                    String fileName = selectedItems.get(0).getName();
                    // The extension is the text after the last dot, lower-cased: "Report.DOCX"
                    // gives "docx". A name without a dot gives the whole name, for example
                    // "readme", which matches no type.
                    String type1 = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
                    boolean isPdf = false;
                    boolean canConvertToPdf = false;
                    // PDF and office-to-PDF entries are enabled only for personal-search items or
                    // in the CLOUD view. This branch passes the item's own collectionFlag rather
                    // than the scanned one.
                    if ((PDF_TYPE.equals(type1) && selectedItems.get(0).isPersonalSearch()) || PDF_TYPE.equals(type1) && CLOUD == type) {
                        isPdf = true;
                    }
                    if ((selectedItems.get(0).isPersonalSearch() && BottomBarItemPre.canOfficeTurnToPdf(type1))
                            || (BottomBarItemPre.canOfficeTurnToPdf(type1) && CLOUD == type)) {
                        canConvertToPdf = true;
                    }
                    itemTypeList = getDialogItems(itemTypePre.getDialogFileItems(selectCount, isPdf, selectedItems.get(0).collectionFlag, canConvertToPdf));
                } else {
                    items = itemTypePre.getDialogFileItems(selectCount, false, selectedItems.get(0).collectionFlag, false);
                    itemTypeList = getDialogItems(items);
                }
            } else {
                items = itemTypePre.getDialogFileItems(selectCount, false, -1, false);
                itemTypeList = getDialogItems(items);
            }
        } else {
            // Reached for a selection that mixes files and folders and is not made up only of
            // media.
            if (isCustomImage) {
                itemTypeList = getDialogItems(itemTypePre.getDialogFileAndFolderItems(-1));
            } else {
                if (isCollect) {
                    itemTypeList = getDialogItems(itemTypePre.getDialogFileAndFolderItems(0));
                } else {
                    itemTypeList = getDialogItems(itemTypePre.getDialogFileAndFolderItems(1));
                }
            }

        }
        return itemTypeList;
    }

    /**
     * Uses exact, case-sensitive matches against the six office extensions, so callers pass the
     * lower-cased extension.
     */
    public static boolean canOfficeTurnToPdf(String type) {
        boolean isCan = false;
        if (DOCX_TYPE.equals(type) || DOC_TYPE.equals(type) || PPT_TYPE.equals(type) || PPTX_TYPE.equals(type) || XLSX_TYPE.equals(type) || XLS_TYPE.equals(type)) {
            isCan = true;
        }
        return isCan;
    }

    /**
     * Returns 5 for doc, docx and any unrecognized extension, 6 for ppt and pptx, and 7 for xls
     * and xlsx; for example, "pptx" gives 6 and "txt" gives 5.
     */
    public static int getConvertType(String type) {
        int convertType = 5;
        if (DOCX_TYPE.equals(type) || DOC_TYPE.equals(type)) {
            convertType = 5;
        }
        if (PPT_TYPE.equals(type) || PPTX_TYPE.equals(type)) {
            convertType = 6;
        }
        if (XLSX_TYPE.equals(type) || XLS_TYPE.equals(type)) {
            convertType = 7;
        }
        return convertType;
    }

    /**
     * Builds the audio bar menu. The out-link creator flag takes precedence and requests the
     * out-link list with its media flag set to false.
     */
    public static List<BottomBarItem> getAudioItems(List<CloudFileInfoModel> selectedItems, int type, boolean isOutLinkCreater, boolean isShowAll, GroupMemberRightsUtil rightUtil) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return new ArrayList<>(0);
        }

        // Only a non-null helper replaces the stored one.
        if (null != rightUtil) {
            BottomBarItemPre.rightUtil = rightUtil;
        }

        ItemTypePre itemTypePre = getItemType(type, selectedItems.get(0));

        if(isOutLinkCreater){
            return getShowItems(itemTypePre.getOutLinkCreaterBrowserItems(false));
        }

        List<ItemType> items = itemTypePre.getAudioItems(isShowAll);

        return getShowItems(items);
    }

    /**
     * Builds the document bar menu for one item; here the PDF flags depend only on
     * isPersonalBrower, not on the view type.
     */
    public static List<BottomBarItem> getDocumentItems(CloudFileInfoModel selectedItem, int type, boolean isOutLinkCreater, boolean isShowAll, GroupMemberRightsUtil rightUtil) {
        boolean isPdf = false;
        boolean canConvertToPdf = false;
        if (selectedItem == null) {
            return new ArrayList<>(0);
        }

        if (null != rightUtil) {
            BottomBarItemPre.rightUtil = rightUtil;
        }

        ItemTypePre itemTypePre = getItemType(type, selectedItem);

        if(isOutLinkCreater){
            return getShowItems(itemTypePre.getOutLinkCreaterBrowserItems(false));
        }

        List<ItemType> items;
        // An empty name leaves both PDF flags false.
        if (!TextUtils.isEmpty(selectedItem.getName())) {
            String fileName = selectedItem.getName();
            String type1 = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length()).toLowerCase();
            if (selectedItem.isPersonalBrower() && PDF_TYPE.equals(type1)) {
                isPdf = true;
            }
            if (selectedItem.isPersonalBrower() && BottomBarItemPre.canOfficeTurnToPdf(type1)) {
                canConvertToPdf = true;
            }
            items = itemTypePre.getDocumentItems(isShowAll, isPdf, canConvertToPdf);
        } else {
            items = itemTypePre.getDocumentItems(isShowAll,false, false);
        }
        return getShowItems(items);
    }

    public static List<BottomBarItem> getImageBrowserItems(CloudFileInfoModel selectedItem, int type, boolean isOutLinkCreater, boolean isShowAll) {
        if (selectedItem == null) {
            return new ArrayList<>(0);
        }

        // Bar entries are created in image-browser style, and ORIG_PIC is kept.
        return getShowItems(getItemTypeList(selectedItem, type, isOutLinkCreater, isShowAll, false), true);
    }

    public static List<BottomBarItem> getImageBrowserItems(CloudFileInfoModel selectedItem, @Type int type, boolean isOutLinkCreater, boolean isShowAll, boolean isOrigPicHide) {
        if (selectedItem == null) {
            return new ArrayList<>(0);
        }

        return getShowItems(getItemTypeList(selectedItem, type, isOutLinkCreater, isShowAll, isOrigPicHide), true);
    }

    public static List<BottomBarItem> getImageBrowserItems(CloudFileInfoModel selectedItem, int type, boolean isOutLinkCreater, boolean isShowAll, GroupMemberRightsUtil rightUtil, boolean isOrigPicHide, boolean isShowSaveAsCloud) {
        if (selectedItem == null) {
            return new ArrayList<>(0);
        }

        // Stored even when null, replacing any earlier helper.
        BottomBarItemPre.rightUtil = rightUtil;

        return getShowItems(getItemTypeList(selectedItem, type, isOutLinkCreater, isShowAll, isOrigPicHide, isShowSaveAsCloud), true);
    }

    /**
     * Builds the bar menu for a selection, using the rightUtil already stored.
     */
    public static List<BottomBarItem> getShowItems(List<CloudFileInfoModel> selectedItems, @Type int type) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return new ArrayList<>(0);
        }
        return getShowItems(getItemTypeList(selectedItems, type));
    }

    public static List<BottomBarItem> getShowItems(List<CloudFileInfoModel> selectedItems, @Type int type, GroupMemberRightsUtil rightUtil) {
        if (selectedItems == null || selectedItems.size() == 0) {
            return new ArrayList<>(0);
        }

        if (null != rightUtil) {
            BottomBarItemPre.rightUtil = rightUtil;
        }
        return getShowItems(getItemTypeList(selectedItems, type));
    }

    /**
     * Uses the same order as the dialog path (media, folders, files, mixed); the bar lists take
     * only the count, so three folders give getFolderItems(3).
     */
    private static List<ItemType> getItemTypeList(List<CloudFileInfoModel> selectedItems, @Type int type) {
        ItemTypePre itemTypePre = getItemType(type, selectedItems.get(0));

        int selectCount = selectedItems.size();
        if (isImageOrVideoType(selectedItems)) {
            return itemTypePre.getMediaItems(selectCount);
        } else if (isChoiceFolder(selectedItems)) {
            return itemTypePre.getFolderItems(selectCount);
        } else if (isChoiceFile(selectedItems)) {
            return itemTypePre.getFileItems(selectCount);
        } else {
            return itemTypePre.getFileAndFolderItems(-1);
        }
    }

    private static List<ItemType> getItemTypeList(CloudFileInfoModel selectedItem, @Type int type, boolean isOutLinkCreater, boolean isShowAll, boolean isOrigPicHide) {
        return getItemTypeList(selectedItem, type, isOutLinkCreater, isShowAll, isOrigPicHide, false);
    }

    /**
     * Wraps the single item in a list so that isImageOrVideoType can be reused; its result also
     * tells the out-link list whether the item is media.
     */
    private static List<ItemType> getItemTypeList(CloudFileInfoModel selectedItem, @Type int type, boolean isOutLinkCreater, boolean isShowAll, boolean isOrigPicHide, boolean isShowSaveAsCloud) {
        ItemTypePre itemTypePre = getItemType(type, selectedItem);

        List<CloudFileInfoModel> selectedItems = new ArrayList<>();
        selectedItems.add(selectedItem);
        List<ItemType> types;
        if (isOutLinkCreater) {
            types = itemTypePre.getOutLinkCreaterBrowserItems(isImageOrVideoType(selectedItems));
        } else {
            types = itemTypePre.getImageBrowserItems(isImageOrVideoType(selectedItems), isShowAll);
        }
        // List.remove leaves the list unchanged when the entry is absent, so these removals have
        // no effect if the presenter omitted it.
        if (isOrigPicHide) {
            types.remove(ItemType.ORIG_PIC);
        }
        // When save-as-cloud is shown, MOVE is hidden and BEAUTIFY is kept; otherwise BEAUTIFY is
        // hidden and MOVE is kept.
        if (isShowSaveAsCloud) {
            types.remove(ItemType.MOVE);
        } else {
            types.remove(ItemType.BEAUTIFY);
        }
        return types;
    }

    /**
     * Builds a new presenter on each call. For CLOUD, sent shares take precedence over received
     * shares, and the group and catalog-preview presenters get the stored rightUtil.
     */
    private static ItemTypePre getItemType(@Type int type, CloudFileInfoModel selectedItem) {
        switch (type) {
            case CLOUD:
                if (selectedItem.isSentShare()) {
                    return new SentItemTypePre();
                } else if (selectedItem.isRecShare()) {
                    return new ReceiveItemTypePre();
                } else {
                    return new CloudItemTypePre();
                }
            case SAFE_BOX:
                return new SafeBoxItemTypePre();
            case GROUP:
                return new GroupItemTypePre(rightUtil);
            case RECYCLE_BIN:
                return new BinItemTypePre();
            case CATALOG_PREVIEW:
                return new CatalogPreviewTypePre(rightUtil);
            case SUBSCRIPTION:
                return new SubscriptionItemTypePre();
            case PERSONAL_ALBUM:
                return new PersonalAlbumItemTypePre();
            case MOMENT_ALBUM:
                return new MomentAlbumItemTypePre();
            case OUT_LINK:
                return new OutLinkItemTypePre();
            case PERSONAL_ALBUM_MOVIE:
                return new PersonalAlbumMovieItemType();
            default:
                throw new IllegalArgumentException("非法类型");
        }
    }

    /**
     * Gives true when every item is a folder, and also for an empty list; callers return early on
     * empty selections.
     */
    private static boolean isChoiceFolder(List<CloudFileInfoModel> selectedItems) {
        for (CloudFileInfoModel item : selectedItems) {
            if (!item.isFolder()) {
                return false;
            }
        }
        return true;
    }

    /**
     * Any folder makes this false; files only, or an empty list, give true.
     */
    private static boolean isChoiceFile(List<CloudFileInfoModel> selectedItems) {
        for (CloudFileInfoModel item : selectedItems) {
            if (item.isFolder()) {
                return false;
            }
        }
        return true;
    }


    /**
     * Returns false as soon as an item has a content type other than 1 or 3; an empty list gives
     * true.
     */
    private static boolean isImageOrVideoType(List<CloudFileInfoModel> selectedItems) {
        try {
            for (CloudFileInfoModel item : selectedItems) {
                int contentType = item.getContentType();
                // 1、3 为图片、视频类型
                if (!(contentType == 1
                        || contentType == 3)) {
                    return false;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    /**
     * 展示菜单选项
     */
    public static List<BottomBarItem> getShowItems(List<ItemType> items, boolean isImageBrowser) {
        // Null or empty input yields a new empty list rather than null.
        if (items == null || items.size() == 0) {
            return new ArrayList<>(0);
        }

        // 普通item
        List<BottomBarItem> barItemsLeft = new ArrayList<>(items.size());
        for (ItemType item : items) {
            barItemsLeft.add(BottomBarItem.create(item, isImageBrowser));
        }
        return barItemsLeft;
    }

    /**
     * Stores the helper for later presenter lookups; it does not change the entries built here.
     */
    public static List<BottomBarItem> getShowItems(List<ItemType> items, GroupMemberRightsUtil rightUtil) {
        if (items == null || items.size() == 0) {
            return new ArrayList<>(0);
        }

        if (null != rightUtil) {
            BottomBarItemPre.rightUtil = rightUtil;
        }
        // 普通item
        List<BottomBarItem> barItemsLeft = new ArrayList<>(items.size());
        for (ItemType item : items) {
            barItemsLeft.add(BottomBarItem.create(item));
        }
        return barItemsLeft;
    }

    public static List<BottomBarItem> getShowItems(List<ItemType> items) {
        if (items == null || items.size() == 0) {
            return new ArrayList<>(0);
        }

        // 普通item
        List<BottomBarItem> barItemsLeft = new ArrayList<>(items.size());
        for (ItemType item : items) {
            barItemsLeft.add(BottomBarItem.create(item));
        }
        return barItemsLeft;
    }

    /**
     * An item with a value in leftMap is created with that float; a missing map or key falls back
     * to the plain entry.
     */
    public static List<BottomBarItem> getShowItems(List<ItemType> items, Map<ItemType, Float> leftMap) {
        if (items == null || items.size() == 0) {
            return new ArrayList<>(0);
        }
        List<BottomBarItem> barItemsLeft = new ArrayList<>(items.size());
        for (ItemType item : items) {
            if (leftMap != null && leftMap.get(item) != null) {
                barItemsLeft.add(BottomBarItem.create(item, leftMap.get(item).floatValue()));
            } else {
                barItemsLeft.add(BottomBarItem.create(item));
            }
        }
        return barItemsLeft;
    }

    public static List<BottomGridSheetDialog.Bean> getDialogItems(List<ItemType> items) {
        return getDialogItems(items, false);
    }

    /**
     * Builds one dialog bean per ItemType, in list order.
     */
    public static List<BottomGridSheetDialog.Bean> getDialogItems(List<ItemType> items, boolean isImageBrowser) {
        // 弹窗item
        if (items == null || items.size() == 0) {
            return new ArrayList<>(0);
        }
        List<BottomGridSheetDialog.Bean> listRight = new ArrayList<>(items.size());
        for (ItemType item : items) {
            listRight.add(BottomGridSheetDialog.Bean.create(item, isImageBrowser));
        }
        return listRight;
    }


    /**
     * Retained only in source, so it has no runtime effect; it tags int parameters that take the
     * view-type codes above.
     */
    @Retention(RetentionPolicy.SOURCE)
    @Target(ElementType.PARAMETER)
    public @interface Type {
    }
}

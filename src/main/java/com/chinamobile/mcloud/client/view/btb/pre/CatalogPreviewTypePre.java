/*
 * Supplies, for each kind of selection, an ordered list of ItemType actions. Each getter first
 * builds a full list, then strips editing entries (DELETE, MOVE, RENAME, MORE) when a
 * GroupMemberRightsUtil is present and its getRole() returns 3. Every getter creates a fresh
 * ArrayList on each call and shares no state except the rights helper. The role is therefore read
 * again each time a list is built, and a role change shows up on the next call. With no helper,
 * the unfiltered list is returned.
 */
package com.chinamobile.mcloud.client.view.btb.pre;

import com.chinamobile.mcloud.client.utils.GroupMemberRightsUtil;
import com.chinamobile.mcloud.client.view.btb.ItemType;

import java.util.ArrayList;
import java.util.List;

/**
 * @className：CatalogPreviewTypePre
 * @description：角色为3时只保留预览相关的操作,去掉删除、移动、重命名等功能
 */
public class CatalogPreviewTypePre extends AbstractItemTypePre {
    /**
     * May be null; every getter treats null as "no filtering" and returns its full list.
     */
    private final GroupMemberRightsUtil rightsUtil;

    /**
     * Stores the helper as given; passing null makes this class return the same lists for every
     * role.
     */
    public CatalogPreviewTypePre(GroupMemberRightsUtil rightsUtil) {
        this.rightsUtil = rightsUtil;
    }

    @Override
    public List<ItemType> getAudioItems(boolean isSafe) {
        // The order of adds here is the display order, and removals keep the remaining entries in
        // that order. Role 3 yields [SHARE_COPY_TO_CLOUD, DOWNLOAD].
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.DELETE);
        if (rightsUtil != null) {
            // The role is fetched on each call rather than cached, so the result follows the
            // helper's current answer.
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.DELETE);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getDialogImageBrowserItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.MOVE);
        list.add(ItemType.DELETE);
        list.add(ItemType.RENAME);
        list.add(ItemType.DETAIL_INFO);
        // Role 3 drops three of the six entries, leaving [SHARE_COPY_TO_CLOUD, DOWNLOAD,
        // DETAIL_INFO].
        if (rightsUtil != null) {
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.DELETE);
                list.remove(ItemType.RENAME);
                list.remove(ItemType.MOVE);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getDialogSingleFileItems(boolean isLocalFile, int collectType, boolean isSupportLocalPdf) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.MOVE);
        list.add(ItemType.DETAIL_INFO);
        // Only MOVE is filtered here because the base list has no DELETE or RENAME; role 3 gives
        // [DOWNLOAD, SHARE_COPY_TO_CLOUD, DETAIL_INFO].
        if (rightsUtil != null) {
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.MOVE);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getDialogSingleMediaItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.MOVE);
        list.add(ItemType.DETAIL_INFO);
        // Same filtering as the single-file dialog: role 3 removes MOVE only, keeping DETAIL_INFO
        // last.
        if (rightsUtil != null) {
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.MOVE);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getDocumentItems(boolean isSafe, boolean isSupportCloudPdf, boolean isSupportLocalPdf) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.DELETE);
        // As with audio, role 3 removes only DELETE, giving [SHARE_COPY_TO_CLOUD, DOWNLOAD].
        if (rightsUtil != null) {
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.DELETE);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getFileAndFolderItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.MOVE);
        list.add(ItemType.DELETE);
        // Role 3 leaves only SHARE_COPY_TO_CLOUD, so the list is never empty for that role.
        if (rightsUtil != null) {
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.DELETE);
                list.remove(ItemType.MOVE);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getImageBrowserItems(boolean hasOrigPic, boolean isSafe) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        // ORIG_PIC sits right after the share entry when present, and no role rule removes it.
        if (hasOrigPic) {
            list.add(ItemType.ORIG_PIC);
        }
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.MOVE);
        list.add(ItemType.DELETE);
        list.add(ItemType.MORE);
        if (rightsUtil != null) {
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.MOVE);
                list.remove(ItemType.DELETE);
                list.remove(ItemType.MORE);
                // DETAIL_INFO is appended after the removals, so it lands at the end; with
                // hasOrigPic true and role 3 the result is [SHARE_COPY_TO_CLOUD, ORIG_PIC,
                // DOWNLOAD, DETAIL_INFO].
                list.add(ItemType.DETAIL_INFO);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getMultiFileItems() {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.MOVE);
        list.add(ItemType.DELETE);
        if (rightsUtil != null) {
            // Role 3 keeps the two leading entries, giving [DOWNLOAD, SHARE_COPY_TO_CLOUD];
            // getMultiMediaItems behaves the same way.
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.DELETE);
                list.remove(ItemType.MOVE);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getMultiFolderItems() {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.MOVE);
        list.add(ItemType.DELETE);
        if (rightsUtil != null) {
            // Role 3 reduces the multi-folder list to [SHARE_COPY_TO_CLOUD].
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.DELETE);
                list.remove(ItemType.MOVE);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getMultiMediaItems() {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.MOVE);
        list.add(ItemType.DELETE);
        if (rightsUtil != null) {
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.DELETE);
                list.remove(ItemType.MOVE);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getSingleFileItems() {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.DELETE);
        list.add(ItemType.MORE);
        if (rightsUtil != null) {
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.DELETE);
                list.remove(ItemType.MORE);
                // As in the image browser, DETAIL_INFO takes MORE's place at the tail, giving
                // [DOWNLOAD, SHARE_COPY_TO_CLOUD, DETAIL_INFO] for role 3.
                list.add(ItemType.DETAIL_INFO);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getSingleFolderItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.MOVE);
        list.add(ItemType.RENAME);
        list.add(ItemType.DELETE);
        if (rightsUtil != null) {
            int role = rightsUtil.getRole();
            // RENAME appears only in this list and the image-browser dialog; role 3 removes it
            // together with DELETE and MOVE, leaving one entry.
            if (role == 3) {
                list.remove(ItemType.DELETE);
                list.remove(ItemType.RENAME);
                list.remove(ItemType.MOVE);
            }
        }
        return list;
    }

    @Override
    public List<ItemType> getSingleMediaItems(int collectType) {
        List<ItemType> list = new ArrayList<>();
        list.add(ItemType.DOWNLOAD);
        list.add(ItemType.SHARE_COPY_TO_CLOUD);
        list.add(ItemType.DELETE);
        list.add(ItemType.MORE);
        if (rightsUtil != null) {
            int role = rightsUtil.getRole();
            if (role == 3) {
                list.remove(ItemType.DELETE);
                list.remove(ItemType.MORE);
                // Same tail swap as getSingleFileItems: [DOWNLOAD, SHARE_COPY_TO_CLOUD,
                // DETAIL_INFO] for role 3.
                list.add(ItemType.DETAIL_INFO);
            }
        }
        return list;
    }
}

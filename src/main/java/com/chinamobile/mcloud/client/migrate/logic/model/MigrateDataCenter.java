/*
 * Keeps, in one process-wide instance, the data chosen for migration and turns it into counts,
 * sizes and transfer models. Callers store each item's display list with putShowList and the
 * contact or sms count with putItemCount. The display lists are image directories for images and
 * FileBase lists for music, app and video. Both kinds of value go into one map, under the item id
 * plus a suffix. The count, size and file queries read those lists back, while contact and sms
 * sizes and files come from fixed files under the MigratePathManager paths. getFileTransferModels
 * and getTContentInfos then walk the checked MigrateItems to build the transfer list and its
 * per-type summary.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.TContentInfo;
import com.chinamobile.mcloud.client.utils.MD5;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class MigrateDataCenter {
    /**
     * Holds both show lists and counts as untyped values, so each reader casts by item id; a value
     * stored under the wrong id fails with a ClassCastException on read.
     */
    private HashMap<String, Object> map = new HashMap<String, Object>();

    /**
     * Created lazily by getInstance; clear empties the map but keeps this instance.
     */
    private static MigrateDataCenter mMigrateDataCenter;

    /**
     * Builds a FileBase whose id is the MD5 of the absolute path. Returns null when the file does
     * not exist, which callers use to skip a missing contact or sms export.
     */
    private FileBase getFileBaseByFile(File file, String fileType) {
        if (!file.exists()) {
            return null;
        }
        FileBase fileBase = new FileBase();
        fileBase.setId(MD5.getMD5String(file.getAbsolutePath()));
        fileBase.setSize(file.length());
        fileBase.setPath(file.getAbsolutePath());
        fileBase.setName(file.getName());
        fileBase.setLastModifyTime(file.lastModified());
        fileBase.setFileType(fileType);
        return fileBase;
    }

    /**
     * Maps the FileBase type tag to a content type code; any tag not matched below stays at 100.
     * getFileType must not return null here.
     */
    private FileTransferModel getFileTransferModel(FileBase fileBase, int contentId) {
        // content type codes: 1 contact, 2 sms, 101 image, 102 music, 103 video, 105 apk, 100 other
        int contentType = 100;
        if (fileBase.getFileType().equals("local_sms")) {
            contentType = 2;
        } else if (fileBase.getFileType().equals("local_contact")) {
            contentType = 1;
        } else if (fileBase.getFileType().equals("local_picture")) {
            contentType = 101;
        } else if (fileBase.getFileType().equals("local_music")) {
            contentType = 102;
        } else if (fileBase.getFileType().equals("local_video")) {
            contentType = 103;
        }


        FileTransferModel model = new FileTransferModel(contentId, contentType, fileBase.getPath());

        // Apk entries are rebuilt with code 105 and the file name as well, replacing the model
        // built just above.
        if (fileBase.getFileType().equals("local_apkPackage")) {
            model = new FileTransferModel(contentId,105 ,fileBase.getPath(),fileBase.getName());
        }
        return model;
    }

    /**
     * Creates the single shared instance on the first call and returns it afterwards.
     */
    public static MigrateDataCenter getInstance() {
        if (mMigrateDataCenter == null) {
            mMigrateDataCenter = new MigrateDataCenter();
        }
        return mMigrateDataCenter;
    }

    /**
     * Contact and sms return their stored count whatever countAll says. Image sums the image
     * counts of directories, and music, app and video count FileBase entries; with countAll false
     * only selected or checked entries count. Any other id, or a missing list, gives 0. Example:
     * directories of 4 (selected) and 6 (unselected) images give 4, or 10 with countAll.
     */
    private int getItemCount(String itemid, boolean countAll) {
        int count = 0;
        if (itemid.equals(MigrateItem.Migrate_contact_id) || itemid.equals(MigrateItem.Migrate_sms_id)) {
            Integer value = (Integer) map.get(getItemCountKey(itemid));
            if (value != null) {
                count += value.intValue();
            }
        } else if (itemid.equals(MigrateItem.Migrate_image_id)) {
            List<LocDirectoryImage> list = (List<LocDirectoryImage>) map.get(getShowListKey(itemid));
            if (list != null) {
                for (LocDirectoryImage image : list) {
                    if (countAll || image.getIsSelected()) {
                        count += image.getImageCount();
                    }
                }
            }
        } else if (itemid.equals(MigrateItem.Migrate_music_id)
                || itemid.equals(MigrateItem.Migrate_app_id) || itemid.equals(MigrateItem.Migrate_video_id)) {
            List<FileBase> list = (List<FileBase>) map.get(getShowListKey(itemid));
            if (list != null) {
                for (FileBase fileBase : list) {
                    if (countAll || fileBase.isChecked()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    /**
     * Key for stored counts, e.g. "sms" becomes "smscount".
     */
    private String getItemCountKey(String id) {
        return id + "count";
    }

    /**
     * Sums byte sizes with the same selection rules as getItemCount for image, music, app and
     * video. Contact and sms instead take the length of their exported file, or 0 when it is
     * absent, ignoring countAll.
     */
    private long getItemSize(String itemid, boolean countAll) {
        long count = 0;

        if (itemid.equals(MigrateItem.Migrate_image_id)) {
            List<LocDirectoryImage> list = (List<LocDirectoryImage>) map.get(getShowListKey(itemid));
            if (list != null) {
                for (LocDirectoryImage image : list) {
                    if (countAll || image.getIsSelected()) {
                        count += image.getSize();
                    }
                }
            }
        } else if (itemid.equals(MigrateItem.Migrate_music_id)
                || itemid.equals(MigrateItem.Migrate_app_id) || itemid.equals(MigrateItem.Migrate_video_id)) {
            List<FileBase> list = (List<FileBase>) map.get(getShowListKey(itemid));
            if (list != null) {
                for (FileBase fileBase : list) {
                    if (countAll || fileBase.isChecked()) {
                        count += fileBase.getSize();
                    }
                }
            }
        } else if (itemid.equals(MigrateItem.Migrate_contact_id)) {
            File file = new File(MigratePathManager.getContactPath() + "contact.vcf");
            if (file.exists()) {
                count = file.length();
            }
        } else if (itemid.equals(MigrateItem.Migrate_sms_id)) {
            File file = new File(MigratePathManager.getSmsPath() + "sms");
            if (file.exists()) {
                count = file.length();
            }
        }
        return count;
    }

    /**
     * Key for stored display lists, e.g. "image" becomes "imageshowlist".
     */
    private String getShowListKey(String id) {
        return id + "showlist";
    }

    public void clear() {
        map.clear();
    }


    /**
     * Builds one transfer model per selected file of each checked item, and marks contact and sms
     * models with sec, zip and the item's tag. Each model is inserted at index 0, so the result
     * runs in reverse: items A then B with files a1, a2 and b1 give b1, a2, a1.
     */
    public List<FileTransferModel> getFileTransferModels(List<MigrateItem> list) {
        List<FileTransferModel> models = new ArrayList<FileTransferModel>();
        for (MigrateItem item : list) {
            if (item.isChecked()) {
                List<FileBase> selectFiles = getSelectFiles(item.getItemId());
                if (selectFiles != null && !selectFiles.isEmpty()) {
                    // content ids restart from 0 for each item
                    int contentId = 0;
                    for (FileBase file : selectFiles) {
                        // Because ids restart per item, the same id recurs across items, and only
                        // the model's type tells them apart, as in FileTransferResultModel keys.
                        FileTransferModel fileTransferModel = getFileTransferModel(file, contentId++);
                        if (item.getItemId().equals(MigrateItem.Migrate_contact_id) || item.getItemId().equals(MigrateItem.Migrate_sms_id)) {
                            fileTransferModel.setSec(1);
                            fileTransferModel.setZip(1);
                            fileTransferModel.setTag(item.getTag());
                        }
                        models.add(0, fileTransferModel);


                    }
                }
            }
        }

        return models;
    }

    /**
     * all true counts every entry; false counts only selected or checked ones.
     */
    public int getItemSelectCount(String itemid, boolean all) {
        return getItemCount(itemid, all);
    }

    /**
     * Size of selected entries only; the total variants below pass countAll true.
     */
    public long getItemSelectSize(String itemid) {
        return getItemSize(itemid, false);
    }

    public int getItemTotalCount(String itemid) {
        return getItemCount(itemid, true);
    }

    public long getItemTotalSize(String itemid) {
        return getItemSize(itemid, true);
    }

    /**
     * Contact and sms yield at most one FileBase, for their exported file. Image adds every image
     * of each selected directory. Any other id, including other, reads its show list as FileBase
     * entries and keeps the checked ones. The result is empty rather than null when nothing
     * matches.
     */
    public List<FileBase> getSelectFiles(String itemid) {
        List<FileBase> filesList = new ArrayList<FileBase>();
        if (itemid.equals(MigrateItem.Migrate_sms_id)) {
            File file = new File(MigratePathManager.getSmsPath() + "sms");
            FileBase fileBase = getFileBaseByFile(file, "local_sms");
            if (fileBase != null) {
                filesList.add(fileBase);
            }
        } else if (itemid.equals(MigrateItem.Migrate_contact_id)) {
            File file = new File(MigratePathManager.getContactPath() + "contact.vcf");
            FileBase fileBase = getFileBaseByFile(file, "local_contact");
            if (fileBase != null) {
                filesList.add(fileBase);
            }
        } else if (itemid.equals(MigrateItem.Migrate_image_id)) {
            List<LocDirectoryImage> show = (List<LocDirectoryImage>) getShowList(itemid);
            if (show != null && !show.isEmpty()) {
                for (LocDirectoryImage dir : show) {
                    if (dir.getIsSelected()) {
                        filesList.addAll(dir.getImages());
                    }
                }
            }
        } else {
            List<FileBase> show = (List<FileBase>) getShowList(itemid);
            if (show != null && !show.isEmpty()) {
                for (FileBase file : show) {
                    if (file.isChecked()) {
                        filesList.add(file);
                    }
                }
            }

        }
        return filesList;
    }

    /**
     * Returns the raw stored list, or null when nothing was stored for this id.
     */
    public Object getShowList(String itemid) {
        return map.get(getShowListKey(itemid));
    }

    /**
     * Adds one summary per checked item with at least one selected entry, carrying its content
     * type code, selected count and selected byte size. Items whose selected count is 0 are left
     * out.
     */
    public List<TContentInfo> getTContentInfos(List<MigrateItem> list) {
        List<TContentInfo> infos = new ArrayList<TContentInfo>();
        int type = 0;
        int count = 0;
        long size = 0;
        for (MigrateItem item : list) {
            if (item.isChecked()) {
                count = getItemSelectCount(item.getItemId(), false);
                if (count > 0) {
                    type = MigrateItem.getContentType(item.getItemId());
                    size = getItemSelectSize(item.getItemId());
                    TContentInfo info = new TContentInfo(type, count, size);
                    infos.add(info);
                }
            }
        }

        return infos;
    }


    /**
     * Used for contact and sms, whose counts are not derived from a display list.
     */
    public void putItemCount(int count, String id) {
        map.put(getItemCountKey(id), count);
    }

    /**
     * The element type must match the item id: LocDirectoryImage for image, FileBase for the
     * others, or later casts fail.
     */
    public void putShowList(Object list, String id) {
        map.put(getShowListKey(id), list);
    }
}

/*
 * Holds, in one lazily created shared instance, the counts, sizes and per-directory lists a
 * restore works from, and turns them into summary rows and task items. Callers set counts, sizes
 * and the image, video and wechat directory lists before the first getRecoverStatisticsItemList
 * call, because that call builds six summary rows once and keeps them. getRecoverTasks then
 * converts the selected summary rows into task items, also only once. destory() drops both built
 * lists and the instance, so the next get() starts from default values.
 */
package com.chinamobile.mcloud.client.cloudmigrate.logic;

import android.Manifest;
import android.content.Context;
import android.os.Environment;

import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverStatisticsItem;
import com.chinamobile.mcloud.client.cloudmigrate.logic.model.RecoverTaskItem;
import com.chinamobile.mcloud.client.utils.PermissionHelper;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class RecoverDataCache {
    /**
     * Double-checked creation: the outer null test skips locking once the instance exists, and the
     * inner test under the class lock stops two threads that both saw null from each building one.
     */
    public static RecoverDataCache get() {
        if (cache == null) {
            synchronized (RecoverDataCache.class) {
                if (cache == null) {
                    cache = new RecoverDataCache();
                }
            }
        }
        return cache;
    }

    private RecoverDataCache() {
    }

    /**
     * Set back to null by destory(), so a reference obtained earlier keeps pointing at the old
     * object.
     */
    private static RecoverDataCache cache;

    private int contactsNum;
    /**
     * getContactsSize ignores this stored value and estimates instead, but
     * getRecoverStatisticsItemList copies it into the contacts row's dirSize.
     */
    private long contactsSize;

    private int smsNum;
    /**
     * Set only through setSmssSize and used only as the SMS row's dirSize; getSmsSize estimates
     * instead.
     */
    private long smssSize;

    private int appNum;
    private long appSize;

    /**
     * Overwritten on every getDownloadPath call.
     */
    private String downloadPath;

    /**
     * Clears the built summary and task lists and unlinks the singleton; counts, sizes and
     * directory lists remain in this object, but a later get() returns a new instance with default
     * values.
     */
    public void destory() {
        if (recoverTasks != null) {
            recoverTasks = null;
        }

        if (recoverStatisticsItemList != null) {
            recoverStatisticsItemList = null;
        }
        cache = null;
    }

    public List<RecoverStatisticsItem> getWechatDirList() {
        return wechatDirList;
    }

    public void setWechatDirList(List<RecoverStatisticsItem> wechatDirList) {
        this.wechatDirList = wechatDirList;
    }

    public List<RecoverStatisticsItem> getVideoDirList() {
        return videoDirList;
    }

    public void setVideoDirList(List<RecoverStatisticsItem> videoDirList) {
        this.videoDirList = videoDirList;
    }

    public List<RecoverStatisticsItem> getImageDirList() {
        return imageDirList;
    }

    public void setImageDirList(List<RecoverStatisticsItem> imageDirList) {
        this.imageDirList = imageDirList;
    }

    private List<RecoverStatisticsItem> imageDirList;
    private List<RecoverStatisticsItem> videoDirList;
    private List<RecoverStatisticsItem> wechatDirList;
    /**
     * Built lazily by getRecoverTasks from recoverStatisticsItemList and kept until destory().
     */
    private List<RecoverTaskItem> recoverTasks;
    private List<RecoverStatisticsItem> recoverStatisticsItemList;

    public int getContactsNum() {
        return contactsNum;
    }

    public void setContactsNum(int contactsNum) {
        this.contactsNum = contactsNum;
    }

    // Estimated from the number of contacts
    public long getContactsSize() {
        // Gives 100 per contact, so 250 contacts yield 25,000, whatever was passed to
        // setContactsSize.
        return contactsNum * 100;
    }

    public void setContactsSize(long contactsSize) {
        this.contactsSize = contactsSize;
    }

    public int getSmsNum() {
        return smsNum;
    }

    public void setSmsNum(int smsNum) {
        this.smsNum = smsNum;
    }

    // Estimated from the number of messages
    public long getSmsSize() {
        // Gives 100 per message, so 30 messages yield 3,000, whatever was passed to setSmssSize.
        return smsNum * 100;
    }

    public void setSmssSize(long smssSize) {
        this.smssSize = smssSize;
    }

    public int getAppNum() {
        return appNum;
    }

    public void setAppNum(int appNum) {
        this.appNum = appNum;
    }

    public long getAppSize() {
        return appSize;
    }

    public void setAppSize(long appSize) {
        this.appSize = appSize;
    }

    public String getDownloadPath(Context context) {
        // The result is always the Camera folder under the public DCIM directory; the folder is
        // created only when write permission is held, so without it the returned path may not
        // exist yet.
        File downPath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        File path = new File(downPath, "Camera");
        downloadPath = path.getAbsolutePath();
        if (PermissionHelper.checkPermissions(context, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            if (!path.exists()) {
                path.mkdirs();
            }
        }
        return downloadPath;
    }


    public List<String> getSelectedWechatIds() {
        // Returns null, not an empty list, when there are no rows, but an empty list when rows
        // exist and none is selected, so callers must handle both.
        if (wechatDirList == null || wechatDirList.isEmpty()) {
            return null;
        }

        List<String> ids = new ArrayList<>();
        for (RecoverStatisticsItem item : wechatDirList) {
            // Null rows are skipped; each selected row adds its catalogId in list order.
            if (item != null && item.isSelected) {
                ids.add(item.catalogId);
            }
        }
        return ids;
    }


    /**
     * Same null-versus-empty rule as getSelectedWechatIds, applied to videoDirList.
     */
    public List<String> getSelectedVideoIds() {
        if (videoDirList == null || videoDirList.isEmpty()) {
            return null;
        }

        List<String> ids = new ArrayList<>();
        for (RecoverStatisticsItem item : videoDirList) {
            if (item != null && item.isSelected) {
                ids.add(item.catalogId);
            }
        }
        return ids;
    }


    /**
     * Same null-versus-empty rule as getSelectedWechatIds, applied to imageDirList.
     */
    public List<String> getSelectedImageIds() {
        if (imageDirList == null || imageDirList.isEmpty()) {
            return null;
        }

        List<String> ids = new ArrayList<>();
        for (RecoverStatisticsItem item : imageDirList) {
            if (item != null && item.isSelected) {
                ids.add(item.catalogId);
            }
        }
        return ids;
    }

    /**
     * Sums dirSize over non-null rows and gives 0 for a null or empty list; rows of 300 and 700
     * give 1,000.
     */
    public long getTotalSize(List<RecoverStatisticsItem> data) {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        long totalSize = 0;
        for (RecoverStatisticsItem item : data) {
            if (item != null) {
                totalSize += item.dirSize;
            }
        }
        return totalSize;
    }

    /**
     * Adds each non-null row's totol and gives 0 for a null or empty list.
     */
    public int getTotalNum(List<RecoverStatisticsItem> data) {
        if (data == null || data.isEmpty()) {
            return 0;
        }
        int total = 0;
        for (RecoverStatisticsItem item : data) {
            if (item != null) {
                total += item.totol;
            }
        }
        return total;
    }

    public int getTotalNum() {
        int imageTotal = getTotalNum(imageDirList);
        int videoTotal = getTotalNum(videoDirList);
        int wechatTotal = getTotalNum(wechatDirList);
        // For example, 10 contacts, 20 messages, 3 apps and image rows totalling 40, with null
        // video and wechat lists, give 73.
        return contactsNum + smsNum + appNum + imageTotal + videoTotal + wechatTotal;
    }

    // Contacts and messages are estimated per item
    public long getTotalSize() {
        long imageTotal = getTotalSize(imageDirList);
        long videoTotal = getTotalSize(videoDirList);
        long wechatTotal = getTotalSize(wechatDirList);
        // Contacts and messages use the same estimates as getContactsSize and getSmsSize. For
        // example, 10 contacts and 20 messages with no apps or files give 1,000 + 2,000 = 3,000.
        return getContactsSize() + getSmsSize() + appSize + imageTotal + videoTotal + wechatTotal;
    }

    /**
     * Copies type, dirSize into totalSize, totol into total, and name; selection, catalogId and
     * expandAble are not carried over.
     */
    private RecoverTaskItem transTo(RecoverStatisticsItem item) {
        if (item == null) {
            return null;
        }
        RecoverTaskItem item1 = new RecoverTaskItem();
        item1.type = item.type;
        item1.totalSize = item.dirSize;
        item1.total = item.totol;
        item1.name = item.name;
        return item1;
    }

    public List<RecoverTaskItem> getRecoverTasks() {
        // Stays null until the summary list exists and has rows, so getRecoverStatisticsItemList
        // must be called, or a list set, first.
        if (recoverStatisticsItemList == null || recoverStatisticsItemList.isEmpty()) {
            return null;
        }

        // Built only once: selection changes after the first call, or a list passed later to
        // setRecoverStatisticsItemList, show up only after destory() clears recoverTasks.
        if (recoverTasks == null) {
            recoverTasks = new ArrayList<>();
            for (RecoverStatisticsItem recoverStatisticsItem : recoverStatisticsItemList) {
                if (recoverStatisticsItem.isSelected) {
                    RecoverTaskItem taskItem = transTo(recoverStatisticsItem);
                    recoverTasks.add(taskItem);
                }
            }
        }
        return recoverTasks;
    }

    public List<RecoverStatisticsItem> getRecoverStatisticsItemList() {
        // The six rows take the field values present at this moment, so later setter calls or
        // directory list changes do not update them.
        if (recoverStatisticsItemList == null) {
            recoverStatisticsItemList = new ArrayList<>();
            RecoverStatisticsItem contactsItem = new RecoverStatisticsItem();
            // Type codes 1 to 6 match Constant.TYPE_CONTACT through TYPE_WECHAT; contacts, SMS and
            // apps are flat rows, while the last three are expandable and totalled from their
            // directory lists.
            contactsItem.type = 1;
            contactsItem.name = "联系人";
            // Uses the stored contactsSize, not the 100-per-contact estimate that getContactsSize
            // and getTotalSize use.
            contactsItem.dirSize = contactsSize;
            contactsItem.expandAble = false;
            contactsItem.totol = contactsNum;
            recoverStatisticsItemList.add(contactsItem);

            RecoverStatisticsItem smsItem = new RecoverStatisticsItem();
            smsItem.type = 2;
            smsItem.name = "短信";
            smsItem.dirSize = smssSize;
            smsItem.expandAble = false;
            smsItem.totol = smsNum;
            recoverStatisticsItemList.add(smsItem);

            RecoverStatisticsItem appItem = new RecoverStatisticsItem();
            appItem.type = 3;
            appItem.name = "应用";
            appItem.dirSize = appSize;
            appItem.expandAble = false;
            appItem.totol = appNum;
            recoverStatisticsItemList.add(appItem);

            RecoverStatisticsItem imageItem = new RecoverStatisticsItem();
            imageItem.type = 4;
            imageItem.name = "图片";
            imageItem.dirSize = getTotalSize(imageDirList);
            imageItem.expandAble = true;
            imageItem.totol = getTotalNum(imageDirList);
            recoverStatisticsItemList.add(imageItem);

            RecoverStatisticsItem videoItem = new RecoverStatisticsItem();
            videoItem.type = 5;
            videoItem.name = "视频";
            videoItem.dirSize = getTotalSize(videoDirList);
            videoItem.expandAble = true;
            videoItem.totol = getTotalNum(videoDirList);
            recoverStatisticsItemList.add(videoItem);

            RecoverStatisticsItem wachatItem = new RecoverStatisticsItem();
            wachatItem.type = 6;
            wachatItem.name = "微信文件";
            wachatItem.dirSize = getTotalSize(wechatDirList);
            wachatItem.expandAble = true;
            wachatItem.totol = getTotalNum(wechatDirList);
            recoverStatisticsItemList.add(wachatItem);
        }
        return recoverStatisticsItemList;
    }

    /**
     * Replaces the summary list without clearing recoverTasks, so a task list that was already
     * built stays as it was.
     */
    public void setRecoverStatisticsItemList(ArrayList<RecoverStatisticsItem> recoverStatisticsItemList) {
        this.recoverStatisticsItemList = recoverStatisticsItemList;
    }
}

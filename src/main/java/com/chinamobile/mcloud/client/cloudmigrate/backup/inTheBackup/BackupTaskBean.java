/*
 * Holds the state of one backup category: display data, item counts, status flags and the transfer
 * nodes that have finished. addCompleteData ignores a node whose own id or file id has already
 * been recorded. Because of that, getCompleteFileIdCount counts each distinct file once. The
 * five-argument constructor builds the size text and the free-space estimate from the size and
 * item count.
 */
package com.chinamobile.mcloud.client.cloudmigrate.backup.inTheBackup;

import com.chinamobile.mcloud.client.localbackup.FileSizeUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.util.ArrayList;
import java.util.List;

public class BackupTaskBean {
    /**
     * With this value, per-item types need 20 * 1024 = 20480 for each item.
     */
    public static final long DEFAULT_SIZE = 20 * 1024;
    public String name;
    public int iconRes;
    public String sizeText;
    public int currentCount;
    public int totalCount;
    /**
     * A new task starts at status 1, which the adapter shows with the waiting icon.
     */
    public int status = 1;
    public int reportStatus = 1;
    public int reportIdStartPosition;
    public int retryCount;
    public int pauseReason;
    public int complete;
    public List<TransNode> completeList;
    public int type;
    public long freeSize;

    public BackupTaskBean() {

    }

    /**
     * A node is dropped if either its id or its file id has already been seen, so one file
     * reported under two ids is stored only once. The node and its file must not be null, because
     * both ids are read.
     */
    public void addCompleteData(TransNode data) {
        if (completeList == null)
            completeList = new ArrayList<>();

        if (completeIdList.contains(data.id)) {
            return;
        }

        if (completeFileIdList.contains(data.file.id)) {
            return;
        }

        // The two id lists and completeList grow together, so their sizes always stay equal.
        completeFileIdList.add(data.file.id);
        completeIdList.add(data.id);
        completeList.add(data);

        LogUtil.d("BackupTaskBean", data.id);
    }

    private List<String> completeIdList = new ArrayList<>();
    private List<String> completeFileIdList = new ArrayList<>();

    public int getCompleteFileIdCount(){
        return completeFileIdList.size();
    }

    public long getCurrentCount() {
        return currentCount;
    }

    public String getName() {
        return name;
    }

    public long getSize() {
        return size;
    }

    public long getSpeed() {
        return speed;
    }


    public int getStatus() {
        return status;
    }

    public long getTotalCount() {
        return totalCount;
    }

    public int getType() {
        return type;
    }

    public void setCurrentCount(int currentCount) {
        this.currentCount = currentCount;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setSize(long size) {
        this.size = size;
    }

    public void setSpeed(long speed) {
        this.speed = speed;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setTotalCount(int totalCount) {
        this.totalCount = totalCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long speed;
    public long size;

    public BackupTaskBean(String name, int iconRes, int type, long size, int totalCount) {
        this.name = name;
        this.type = type;
        this.iconRes = iconRes;

        this.size = size;

        // A size of zero or less leaves the text empty, and the adapter then adds no ", " after
        // the counts.
        if (size > 0)
            sizeText = FileSizeUtil.FormetFileSize(size) + "  ";
        else
            sizeText = "";

        // types 1 and 2 are estimated per item instead of by their size
        if ((type == 1)
                || (type == 2)) {
            // With 50 items the estimate is 50 * 20480 = 1,024,000. The int count is widened to
            // long before the multiplication.
            freeSize = totalCount * DEFAULT_SIZE;
        } else {
            freeSize = size;
        }

        this.totalCount = totalCount;
    }
}

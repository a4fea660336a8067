/*
 * Summarizes a batch of uploads. setUploadInfoBeans first drops entries that share a file path,
 * and setCountInfo then walks the remaining beans to fill the total, success and failure counts
 * and the all-success flag. The other fields are plain holders that callers set, including the
 * current upload bean and an update-total flag. toString serializes the whole object to JSON with
 * Gson, list included.
 */
package com.chinamobile.fakit.common.broadcast_event;

import com.google.gson.Gson;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;

import java.io.Serializable;
import java.util.List;

public class UploadEvent implements Serializable {

    private int successed;
    private int failed;
    private int total;
    private boolean allSuccess = false;
    private UploadInfoBean currentUploadInfo;

    private List<UploadInfoBean> uploadInfoBeans;

    public boolean isAllSuccess() {
        return allSuccess;
    }

    /**
     * Needs setUploadInfoBeans called first, because it reads the list's size. Counts are added to
     * the current values rather than reset, so a second call counts every bean again.
     */
    public void setCountInfo() {
        total = uploadInfoBeans.size();
        for (UploadInfoBean uploadInfoBean :  this.uploadInfoBeans) {
            // A bean succeeds only with a true state and a non-empty path. Otherwise it counts as
            // failed only if it is finished, so an unfinished bean adds to neither count.
            if (uploadInfoBean.getState() && !uploadInfoBean.getFilePath().isEmpty()) {
                successed++;
            } else if (uploadInfoBean.getFinished()) {
                failed++;
            }
        }
        // An empty list gives 0 == 0, so allSuccess becomes true with nothing uploaded.
        if (successed == uploadInfoBeans.size()) {
            allSuccess = true;
        }
    }

    private boolean isUpdeteTotal = false;

    public int getFailed() {
        return failed;
    }

    public void setFailed(int failed) {
        this.failed = failed;
    }

    public int getTotal() {
        return total;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public int getSuccessed() {
        return successed;
    }

    public void setSuccessed(int successed) {
        this.successed = successed;
    }

    public List<UploadInfoBean> getUploadInfoBeans() {
        return uploadInfoBeans;
    }

    /**
     * Removes same-path duplicates from the passed list in place, then stores that same list. When
     * a later match is finished, that match is dropped. Otherwise entry i is dropped and j is
     * reset, so the scan restarts against the entry that moved into slot i. Example: paths [A
     * finished, B, A unfinished] lose index 0 and leave [B, A unfinished].
     */
    public void setUploadInfoBeans(List<UploadInfoBean> uploadInfoBeans) {
        for (int i = 0; i < uploadInfoBeans.size() - 1; ++i) {
            for (int j = uploadInfoBeans.size() - 1; j > i; j--) {
                if (uploadInfoBeans.get(j).getFilePath().equals(uploadInfoBeans.get(i).getFilePath())) {
                    if (uploadInfoBeans.get(j).getFinished()) {
                        uploadInfoBeans.remove(j);
                    } else {
                        uploadInfoBeans.remove(i);
                        j = uploadInfoBeans.size();
                    }
                }

            }
        }
        this.uploadInfoBeans = uploadInfoBeans;
    }

    public boolean isUpdeteTotal() {
        return isUpdeteTotal;
    }

    public void setUpdeteTotal(boolean updeteTotal) {
        isUpdeteTotal = updeteTotal;
    }

    public void setAllSuccess(boolean allSuccess) {
        this.allSuccess = allSuccess;
    }

    public UploadInfoBean getCurrentUploadInfo() {
        return currentUploadInfo;
    }

    public void setCurrentUploadInfo(UploadInfoBean currentUploadInfo) {
        this.currentUploadInfo = currentUploadInfo;
    }

    @Override
    public String toString() {
        Gson gson = new Gson();
        String uploadEventString = gson.toJson(this);
        return uploadEventString;
    }
}

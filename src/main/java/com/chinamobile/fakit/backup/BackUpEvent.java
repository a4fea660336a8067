/*
 * Snapshot of backup progress; it is Serializable, which lets BackUpPhotoManager put it in an
 * Intent extra. setCountInfo derives the total, success and failure counts from the bean list, and
 * toString renders the whole object as pretty-printed JSON with Gson.
 */
package com.chinamobile.fakit.backup;

import com.google.gson.GsonBuilder;
import com.chinamobile.mcloud.mcsapi.psbo.data.BackUpAlbumInfo;

import java.io.Serializable;
import java.util.List;

public class BackUpEvent implements Serializable {

    private static final long serialVersionUID = 4549258076205579054L;

    private List<BackUpAlbumInfo> backUpAlbumInfoBeans;
    private boolean allSuccess = false;
    private BackUpAlbumInfo currentBackUpInfo;
    private int total;
    private int successed;
    private int failed;
    private boolean isUpdeteTotal = false;

    public List<BackUpAlbumInfo> getBackUpAlbumInfoBeans() {
        return backUpAlbumInfoBeans;
    }

    public BackUpAlbumInfo getCurrentBackUpInfo() {
        return currentBackUpInfo;
    }

    public int getFailed() {
        return failed;
    }

    public int getSuccessed() {
        return successed;
    }

    public int getTotal() {
        return total;
    }

    public boolean isAllSuccess() {
        return allSuccess;
    }

    public boolean isUpdeteTotal() {
        return isUpdeteTotal;
    }

    public void setAllSuccess(boolean allSuccess) {
        this.allSuccess = allSuccess;
    }

    public void setBackUpAlbumInfoBeans(List<BackUpAlbumInfo> backUpAlbumInfoBeans) {
        this.backUpAlbumInfoBeans = backUpAlbumInfoBeans;
    }

    /**
     * Requires setBackUpAlbumInfoBeans first. A bean counts as a success when its state is true
     * and its media path is non-empty; otherwise it counts as failed only if finished, so an
     * unstarted bean adds to the total alone. Example: beans (true, "a.jpg"), (false, finished)
     * and (false, not finished) give total 3, successed 1, failed 1.
     */
    public void setCountInfo() {
        total = backUpAlbumInfoBeans.size();
        for (BackUpAlbumInfo bean : backUpAlbumInfoBeans) {
            if (bean.getState() && !bean.getMediaPath().isEmpty()) {
                successed++;
            } else if (bean.getFinished()) {
                failed++;
            }
        }
        // allSuccess holds only when every bean counted as a success; an empty list gives 0 == 0,
        // so allSuccess becomes true.
        allSuccess = successed == backUpAlbumInfoBeans.size() ? true : false;
    }

    public void setCurrentBackUpInfo(BackUpAlbumInfo currentBackUpInfo) {
        this.currentBackUpInfo = currentBackUpInfo;
    }

    public void setFailed(int failed) {
        this.failed = failed;
    }

    public void setSuccessed(int successed) {
        this.successed = successed;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    public void setUpdeteTotal(boolean updeteTotal) {
        isUpdeteTotal = updeteTotal;
    }

    @Override
    public String toString() {
        return new GsonBuilder().setPrettyPrinting().create().toJson(this);
    }
}

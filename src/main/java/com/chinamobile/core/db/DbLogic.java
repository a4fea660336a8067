/*
 * Stores and queries two kinds of rows through greenDAO DAOs taken from the session that DbManager
 * holds: download progress keyed by file and thread, and upload rows grouped by GroupId. The
 * constructor fetches both DAOs once, so DbManager.initDB must already have run. Every upload
 * method except the content-id lookup is synchronized on the DbLogic instance, so these methods
 * exclude one another only for callers that share that instance. The download methods take no
 * lock.
 */
package com.chinamobile.core.db;

import com.chinamobile.core.util.string.MD5;
import com.chinamobile.mcloud.mcsapi.psbo.data.DownloadInfoBean;
import com.chinamobile.mcloud.mcsapi.psbo.data.UploadInfoBean;

import java.util.ArrayList;
import java.util.List;

public class DbLogic {

    private DownloadInfoBeanDao downloadInfoBeanDao;
    private UploadInfoBeanDao uploadInfoBeanDao;

    public DbLogic() {
        // getDaoSession throws a NullPointerException while no session exists, so building a
        // DbLogic before DbManager.initDB fails here.
        downloadInfoBeanDao = DbManager.getInstance().getDaoSession().getDownloadInfoBeanDao();
        uploadInfoBeanDao = DbManager.getInstance().getDaoSession().getUploadInfoBeanDao();
    }


    /* -----------------下载部分---------------*/

    /**
     * 保存下载信息
     *
     * @param downloadInfoBean
     */
    public void saveDownloadInfo(DownloadInfoBean downloadInfoBean) {
        // unique() gives null when no row matches the file and thread pair. Any old row is deleted
        // and the given bean saved, so the stored row holds the caller's latest positions.
        DownloadInfoBean infoBean = downloadInfoBeanDao.queryBuilder()
                .where(DownloadInfoBeanDao.Properties.FileId.eq(downloadInfoBean.getFileId()), DownloadInfoBeanDao.Properties.ThreadId.eq(downloadInfoBean.getThreadId()))
                .unique();
        if (infoBean != null) downloadInfoBeanDao.delete(infoBean);
        downloadInfoBeanDao.save(downloadInfoBean);
    }

    /**
     * 根据文件id查询所有下载信息
     *
     * @param fileUrl 下载地址的md5值
     */
    public List<DownloadInfoBean> findAllDownloadInfoByFileId(String fileUrl) {
        return downloadInfoBeanDao.queryBuilder().where(DownloadInfoBeanDao.Properties.FileId.eq(fileUrl)).list();
    }

    /**
     * 删除下载信息
     *
     * @param fileUrl 下载地址
     */
    public void deleteAllDownloadInfoByFileUrl(String fileUrl) {
        // The URL is hashed first, so only rows whose FileId was stored as this same MD5 value are
        // found. An empty result deletes nothing.
        List<DownloadInfoBean> allDownloadInfo = findAllDownloadInfoByFileId(MD5.md5for32(fileUrl));
        for (DownloadInfoBean downloadInfoBean : allDownloadInfo) {
            downloadInfoBeanDao.delete(downloadInfoBean);
        }
    }

    /**
     * 删除下载信息
     */
    public void deleteDownloadInfo(DownloadInfoBean downloadInfoBean) {
        downloadInfoBeanDao.delete(downloadInfoBean);
    }

    /* ---------------------------------------------------- 上传部分 ------------------------------------- */

    public synchronized void saveUploadInfo(UploadInfoBean uploadInfoBean) {
        // insertOrReplace writes a new row, or overwrites the row with the same primary key.
        uploadInfoBeanDao.insertOrReplace(uploadInfoBean);
    }

    /**
     * 根据文件路径获取信息
     *
     * @param uploadInfo
     * @return
     */
    public synchronized UploadInfoBean findUploadInfoByFilePath(UploadInfoBean uploadInfo) {
        // limit(1) keeps unique() from ever seeing more than one row. It returns the first match,
        // or null when the path has no row in that group.
        return uploadInfoBeanDao.queryBuilder()
                .where(UploadInfoBeanDao.Properties.FilePath.eq(uploadInfo.getFilePath()), UploadInfoBeanDao.Properties.GroupId.eq(uploadInfo.getGroupId()))
                .limit(1).unique();
    }

    /**
     * 获取所有的信息
     *
     * @param groupId
     * @return
     */
    public synchronized List<UploadInfoBean> findAllUploadInfo(String groupId) {
        return uploadInfoBeanDao.queryBuilder()
                .where(UploadInfoBeanDao.Properties.GroupId.eq(groupId)).list();
    }

    /**
     * 获取数据库中未完成的任务
     *
     * @param groupId
     * @return
     */
    public synchronized List<UploadInfoBean> findAllNotStartYetTasks(String groupId) {
        // Filters on the Finished column, while findAllUploadInfoUnFinish filters on State, so the
        // two methods can return different rows.
        return uploadInfoBeanDao.queryBuilder()
                .where(UploadInfoBeanDao.Properties.GroupId.eq(groupId), UploadInfoBeanDao.Properties.Finished.eq(false)).list();
    }

    /**
     * 获取未上传完成的上传列表
     *
     * @param groupId
     * @return
     */
    public synchronized List<UploadInfoBean> findAllUploadInfoUnFinish(String groupId) {
        return uploadInfoBeanDao.queryBuilder()
                .where(UploadInfoBeanDao.Properties.GroupId.eq(groupId), UploadInfoBeanDao.Properties.State.eq(false)).list();
    }

    /**
     * 获取每个相册未上传完成的任务
     *
     * @param groupId
     * @return
     */
    public synchronized List<UploadInfoBean> findAllUploadInfoUnFinishEachAlbum(List<String> groupId) {
        // Rows are gathered group by group, in the order of the given ids. An empty id list gives
        // an empty result.
        List<UploadInfoBean> uploadList = new ArrayList<>();
        for (String id : groupId) {
            uploadList.addAll(uploadInfoBeanDao.queryBuilder()
                    .where(UploadInfoBeanDao.Properties.GroupId.eq(id), UploadInfoBeanDao.Properties.State.eq(false)).list());
        }
        // Keeps only the first entry for each file path. Because j runs downward and stays above
        // i, a removal shifts only entries already checked. Example: paths a,b,a,c,b; for i=0 the
        // a at index 2 goes, for i=1 the b now at index 3 goes, leaving a,b,c.
        for (int i = 0; i < uploadList.size() - 1; i++) {
            for (int j = uploadList.size() - 1; j > i; j--) {
                if (uploadList.get(j).getFilePath().equals(uploadList.get(i).getFilePath())) {
                    uploadList.remove(j);
                }
            }
        }
        return uploadList;
    }

    public synchronized void deleteUploadInfoByGroupId(String groupId) {
        List<UploadInfoBean> uploadInfoBeans = findAllUploadInfo(groupId);
        for (UploadInfoBean uploadInfoBean : uploadInfoBeans) {
            uploadInfoBeanDao.delete(uploadInfoBean);
        }
    }

    /**
     * 删除除了正在上传的信息
     * @param uploadInfoBean
     */
    public synchronized void deleteOtherUploadInfoByGroupId(UploadInfoBean uploadInfoBean) {
        List<UploadInfoBean> uploadInfoBeans = findAllUploadInfo(uploadInfoBean.getGroupId());
        for (UploadInfoBean uploadInfoBean1 : uploadInfoBeans) {
            // Deletes every other row of the same group, each in its own transaction, and keeps
            // only the row whose Id equals the given bean's Id.
            if (!uploadInfoBean1.getId().equals(uploadInfoBean.getId())) {
                uploadInfoBeanDao.deleteInTx(uploadInfoBean1);
            }
        }
    }

    /**
     * 更新上传信息
     *
     * @param uploadInfo
     */
    public synchronized void updateUploadInfo(UploadInfoBean uploadInfo) {
        // Looks up the Id first, so update runs only when a row with that Id exists; otherwise
        // nothing happens.
        UploadInfoBean unique = uploadInfoBeanDao.queryBuilder().where(UploadInfoBeanDao.Properties.Id.eq(uploadInfo.getId())).unique();
        if (unique != null) {
            uploadInfoBeanDao.update(uploadInfo);
        }
    }

    /**
     * 查询uploadInfo里ContentId字段
     *
     * @param uploadInfo
     * @return
     */
    public UploadInfoBean findUplaodInfoByContentId(UploadInfoBean uploadInfo) {
        return uploadInfoBeanDao.queryBuilder()
                .where(UploadInfoBeanDao.Properties.ContentId.eq(uploadInfo.getContentId()), UploadInfoBeanDao.Properties.GroupId.eq(uploadInfo.getGroupId()))
                .limit(1).unique();
    }
}

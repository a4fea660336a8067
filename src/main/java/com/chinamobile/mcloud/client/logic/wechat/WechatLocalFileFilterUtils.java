/*
 * Scans a fixed set of WeChat folders on external storage in the background, tags the found files
 * by type and keeps them in an in-memory list stored under the key "wechat_backup_list" through
 * WeChatLocalDataValueUtil. setTypeToWeChatFile fills that shared list, and the other list methods
 * read it back. updateFileState writes a per-file state into it, and getWeChatNoBackUpCount counts
 * nodes whose state is 0. getWeChatLists and addBackupByTypes pick the nodes that LocalFileTable
 * does not report as backed up. These readers find nothing until setTypeToWeChatFile has stored
 * the list, so it has to run before them.
 */
package com.chinamobile.mcloud.client.logic.wechat;

import android.content.Context;
import android.os.Environment;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.logic.autosync.db.LocalFileTable;
import com.chinamobile.mcloud.client.module.taskscheduler.TaskScheduler;
import com.chinamobile.mcloud.client.module.taskscheduler.callback.Observer;
import com.chinamobile.mcloud.client.module.taskscheduler.callback.Task;
import com.chinamobile.mcloud.client.module.taskscheduler.schedule.Schedulers;
import com.chinamobile.mcloud.client.ui.backup.wechat.WeChatBackupConfig;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.WeChatFileUtil;
import com.chinamobile.mcloud.client.utils.WeChatLocalDataValueUtil;
import com.huawei.mcs.transfer.file.node.FileNode;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * 微信备份
 */

public class WechatLocalFileFilterUtils {

    /**
     * Fixed scan roots built from the external storage directory. loadLocalFiles scans path3 to
     * path8 as they are, while path and path2 are shadowed there by its parameters of the same
     * names.
     */
    public static String path = Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/Download";
    public static String path2 = Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/WeiXin";
    public static String path3 = Environment.getExternalStorageDirectory() + "/tencent/MicroMsg/WeChat";
    public static String path4 = Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg/WeiXin";
    public static String path5 = Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg/Download";
    public static String path6 = Environment.getExternalStorageDirectory() + "/Android/data/com.tencent.mm/MicroMsg/WeChat";
    public static String path7 = Environment.getExternalStorageDirectory() + "/Pictures/WeChat";
    public static String path8 = Environment.getExternalStorageDirectory() + "/Pictures/WeiXin";
    public static long count = 0;
    public static String TAG = "WechatLocalFileFilterUtils";


    /**
     * 设置微信文件类型
     *
     * @param weChatLists
     */
    public static void setTypeToWeChatFile(List<FileNode> weChatLists) {
        // Every node with a non-empty localPath gets exactly one type, checked in the order image,
        // video, document, with Type.all as the fallback, so a name that passes several checks
        // takes the first. Nodes with an empty localPath are left out of the stored list.
        List<FileNode> lists = new ArrayList<FileNode>();
        if (weChatLists != null && weChatLists.size() > 0) {
            for (int i = 0; i < weChatLists.size(); i++) {
                if (!TextUtils.isEmpty(weChatLists.get(i).localPath)) {
                    if (WeChatFileUtil.isImageType(weChatLists.get(i).name)) {
                        FileNode fileNode = weChatLists.get(i);
                        fileNode.type = FileNode.Type.photo;
                        lists.add(fileNode);
                    } else if (WeChatFileUtil.isVideoType(weChatLists.get(i).name)) {
                        FileNode fileNode = weChatLists.get(i);
                        fileNode.type = FileNode.Type.video;
                        lists.add(fileNode);
                    } else if (WeChatFileUtil.isDocumentType(weChatLists.get(i).name)) {
                        FileNode fileNode = weChatLists.get(i);
                        fileNode.type = FileNode.Type.document;
                        lists.add(fileNode);
                    } else {
                        FileNode fileNode = weChatLists.get(i);
                        fileNode.type = FileNode.Type.all;
                        lists.add(fileNode);
                    }
                    // The list is stored again after each kept node, so after the loop the store
                    // holds all kept nodes. With null, empty or all-empty-path input nothing is
                    // stored and any earlier list stays.
                    WeChatLocalDataValueUtil.putValue("wechat_backup_list", lists);
                }
            }
        }
    }

    /**
     * 更新已备份文件状态
     *
     * @param localPath
     * @param state
     */
    public static void updateFileState(String localPath, int state) {
        // Changes the node inside the stored list. Only the first node whose localPath equals the
        // argument is updated, and an empty localPath matches none.
        List<FileNode> datas = (List<FileNode>) WeChatLocalDataValueUtil.getValue("wechat_backup_list");
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (!TextUtils.isEmpty(localPath) && localPath.equals(datas.get(i).localPath)) {
                    datas.get(i).fileState = state;


                    LogUtil.i(TAG, "更新已备份文件状态 --> " + datas.get(i).name + " fileState = " + state);
                    break;
                }
            }


            // The same list is written back under the same key whether or not a node matched.
            WeChatLocalDataValueUtil.putValue("wechat_backup_list", datas);
        }
    }

    /**
     * 获取待备份微信文件列表
     *
     * @param context
     * @return
     */
    public static List<FileNode> getWeChatLists(Context context) {

        //获取微信备份类型
        boolean isBackupImageType = WeChatBackupConfig.hasBackupImageFileType(context);
        boolean isBackupVedioType = WeChatBackupConfig.hasBackupVideoFileType(context);
        boolean isBackupDocType = WeChatBackupConfig.hasBackupDocFileType(context);
        boolean isBackupOtherType = WeChatBackupConfig.hasBackupOtherFileType(context);


        // The result holds only nodes that have a localPath, are not reported as backed up by
        // LocalFileTable, and whose type has its backup flag on; Type.all counts as the
        // other-files flag. Example: with only images enabled, an unbacked photo and an unbacked
        // video give a one-item list.
        List<FileNode> lists = new ArrayList<FileNode>();
        List<FileNode> datas = (List<FileNode>) WeChatLocalDataValueUtil.getValue("wechat_backup_list");

        LogUtil.i(TAG, "内存中取出datas = " + (datas != null ? datas.size() + "" : ""));

        LogUtil.i(TAG, "微信备份类型---图片：" + isBackupImageType + "视频：" + isBackupVedioType + "文档：" + isBackupDocType + "其他：" + isBackupOtherType);

        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                if (TextUtils.isEmpty(datas.get(i).localPath)) {
                    continue;
                }
                // Checked per node against the table, so a file backed up since the list was built
                // is skipped here even if its fileState was never updated.
                if (LocalFileTable.isBackup(context, datas.get(i).localPath)) {
                    continue;
                }
                FileNode fileNode = datas.get(i);
                if (isBackupImageType && fileNode.type == FileNode.Type.photo) {
                    lists.add(fileNode);
                } else if (isBackupVedioType && fileNode.type == FileNode.Type.video) {
                    lists.add(fileNode);
                } else if (isBackupDocType && fileNode.type == FileNode.Type.document) {
                    lists.add(fileNode);
                } else if (isBackupOtherType && fileNode.type == FileNode.Type.all) {
                    lists.add(fileNode);
                }
            }
        }

        LogUtil.i(TAG, "微信备份lists = " + lists.size());


        return lists;
    }


    /**
     * 添加可备份文件
     *
     * @param context
     * @param list
     * @return
     */
    public static List<FileNode> addBackupByTypes(Context context, List<FileNode.Type> list) {
        List<FileNode> dataList = new ArrayList<>();

        List<FileNode> datas = (List<FileNode>) WeChatLocalDataValueUtil.getValue("wechat_backup_list");
        // Returns null, not an empty list, when either the requested types or the stored list is
        // null or empty, so callers must check for null. When nothing matches it returns an empty
        // list.
        if (list == null || (list != null && list.size() <= 0) || datas == null || (datas != null && datas.size() <= 0)) {
            return null;
        }

        // Keeps stored nodes whose type is in the requested list and that LocalFileTable does not
        // report as backed up, in stored-list order.
        for (int i = 0; i < datas.size(); i++) {

            for (int j = 0; j < list.size(); j++) {
                FileNode.Type type = list.get(j);
                if (type == datas.get(i).type) {
                    if (!LocalFileTable.isBackup(context, datas.get(i).localPath)) {
                        dataList.add(datas.get(i));
                        LogUtil.i(TAG, "添加了文件 --> " + datas.get(i).name);
                    }
                }
            }
        }

        return dataList;
    }


    /**
     * 获取微信未备份文件的个数
     *
     * @return
     */
    public static int getWeChatNoBackUpCount() {
        int backupCount = 0;
        // Counts stored non-null nodes whose fileState equals 0. It does not consult
        // LocalFileTable, so it can differ from the size of getWeChatLists.
        List<FileNode> datas = (List<FileNode>) WeChatLocalDataValueUtil.getValue("wechat_backup_list");
        if (datas != null && datas.size() > 0) {
            for (int i = 0; i < datas.size(); i++) {
                FileNode fileNode = datas.get(i);
                if (fileNode == null) {
                    continue;
                }
                if (fileNode.fileState == 0) {
                    backupCount = backupCount + 1;
                }
            }
        }

        LogUtil.i(TAG, "获取微信文件未备份个数 backupCount = " + backupCount);
        return backupCount;
    }


    /**
     * Delegates with filtering on, passing callName into the path parameter and path into path2 of
     * the full overload.
     */
    public static void loadLocalFiles(final Context context, final String callName, final String path, final LoadFileTaskCallBack callback) {
        loadLocalFiles(context, callName, path, true, callback);
    }

    /**
     * Scans the two given directories plus path3 to path8 on the io scheduler and delivers the
     * combined nodes on the main thread through callback, which receives the first argument as its
     * path.
     */
    public static void loadLocalFiles(final Context context, final String path, final String path2, final boolean isFilter,
                                       final LoadFileTaskCallBack callback) {

        TaskScheduler.create(new Task<List<FileNode>>() {
            @Override
            public List<FileNode> run() {

                LogUtil.i(TAG, "开始加载指定目录下的文件" + path + " ," + path2);

                List<FileNode> datas = new ArrayList<FileNode>();
                // The parameters path and path2 shadow the static fields here, so the first two
                // entries are the caller's directories and the static path and path2 are scanned
                // only if passed in. A directory given twice is scanned twice.
                List<String> pathList = new ArrayList<String>();
                pathList.add(path);
                pathList.add(path2);
                pathList.add(path3);
                pathList.add(path4);
                pathList.add(path5);
                pathList.add(path6);
                pathList.add(path7);
                pathList.add(path8);
                for (String s : pathList) {

                    File f = new File(s);
                    FileNode node = new FileNode(f);
                    // FileUtil.createWeChatFileList receives isFilter and "." unchanged. A null or
                    // empty result adds nothing and is not logged.
                    List<FileNode> temp = FileUtil.createWeChatFileList(context, node, isFilter, ".");
                    if (temp != null && temp.size() > 0) {
                        StringBuffer sb = new StringBuffer();
                        sb.append("path: " + s);
                        sb.append(",count: " + temp.size());
                        LogUtil.i(TAG, sb.toString());
                        datas.addAll(temp);
                    }
                }
                return datas;

            }
        }).subscribeOn(Schedulers.io()).observeOn(Schedulers.mainThread())
                .subscribe(new Observer<List<FileNode>>() {
                    @Override
                    public void onNext(@NonNull List<FileNode> fileNodes) {
                        // With a null callback the result is discarded.
                        if (callback != null) {
                            callback.finish(path, fileNodes);
                        }
                    }

                    // When the scan fails, the error is logged and the callback gets an empty list.
                    @Override
                    public void onError(Throwable e) {
                        LogUtil.e(TAG, "加载指定目录下的文件失败: " + e);
                        if (callback != null) {
                            callback.finish(path, new ArrayList<FileNode>());
                        }
                    }
                });
    }


    /**
     * Receives the scan result on the main thread; nodes is an empty list when the scan fails.
     */
    public interface LoadFileTaskCallBack {
        void finish(String path, List<FileNode> nodes);
    }
}

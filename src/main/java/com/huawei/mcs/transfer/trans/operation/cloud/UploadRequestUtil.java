/*
 * Builds the first-phase upload requests for three destinations (personal or album storage, group
 * shares and safe boxes) and records uploads in local tables. Each builder reads the account from
 * McsConfig and makes one content entry sized from the local file at the node's path. It fills the
 * entry's exif from the caller or, through createExif, from the node's fields, maps the transfer
 * operation to a rename mode, and returns null when the entry has no digest. createModel saves a
 * resumable-upload task row with an expiry time. cachePutFile writes a folder-view cache entry
 * from the node for new uploads or from that task row for resumed ones; both are synchronized on
 * the class.
 */
package com.huawei.mcs.transfer.trans.operation.cloud;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.ose.common.Exif;
import com.chinamobile.mcloud.mcsapi.ose.common.NewContent;
import com.chinamobile.mcloud.mcsapi.ose.common.UploadContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.upload.GroupShareUploadFristRsqInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.PcUploadAlbumRequestInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.PcUploadFileBaseInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.PcUploadFileRequestInput;
import com.chinamobile.mcloud.mcsapi.ose.upload.SafeBoxPcUploadFileRequestInput;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;
import com.huawei.mcs.transfer.api.patch.utils.FileUtil;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.base.db.model.FolderViewFileCacheModel;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.trans.base.db.HiCloudSdkUploadTaskDb;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.util.StringUtils;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class UploadRequestUtil {

    private final static String TAG = "UploadRequestUtil";

    /**
     * Not used by the request builders; each sliced group-share request builds its own content
     * list.
     */
    private static List<GroupShareUploadFristRsqInput.UploadContent> uploadContentList =
            new ArrayList<GroupShareUploadFristRsqInput.UploadContent>();

    /**
     * Static so the static builders can log through it; logE is an instance method and needs an
     * instance of this class.
     */
    protected static void logI(String addStr) {
        com.chinamobile.mcloud.common.tools.log.Logger.i(TAG, addStr);
    }

    protected void logE(String addStr) {
        com.chinamobile.mcloud.common.tools.log.Logger.e(TAG, addStr);
    }

    /**
     * 更新缓存文件
     */
    protected static synchronized void cachePutFile(TransNode nodeCallback, TransNode.Oper oper, String filename,
                                                    HiCloudSdkUploadTaskModel transItem) {
        // The entry's IDs and name always come from the node's file, so nodeCallback.file must be
        // non-null; only the size, times, digest, etag and version depend on the operation.
        FolderViewFileCacheModel fileview = new FolderViewFileCacheModel();
        fileview.contentID = nodeCallback.file.id;
        fileview.parentCatalogID = nodeCallback.file.parentID;
        fileview.contentName = nodeCallback.file.name;
        // The sort key is the name lower-cased under Locale.US, so it does not change with the
        // device language; for example "Photo.JPG" becomes "photo.jpg". A null name sorts as the
        // empty string.
        fileview.contentSort = nodeCallback.file.name == null ? "" : nodeCallback.file.name.toLowerCase(Locale.US);
        fileview.contentType = CommonUtil.getTypeByFileName(filename);
        logI("cachePutFile ContentType = " + fileview.contentType);
        // For NEW the size comes from the local file and the digest, etag and version from the
        // node's file. For RESUME they come from the saved task row. Any other operation, or
        // RESUME with a null task row, leaves these fields at their defaults before the insert.
        if (oper == TransNode.Oper.NEW) {
            File file = new File(nodeCallback.localPath);
            // File.length() returns 0 for a missing file, and the int cast keeps only the low 32
            // bits of the length.
            fileview.contentSize = (int) file.length();
            fileview.updateTime = CommonUtil.getStringToday();
            fileview.uploadTime = CommonUtil.getStringToday();
            fileview.digest = nodeCallback.file.digest;
            fileview.fileEtag = String.valueOf(nodeCallback.file.eTag);
            fileview.fileVersion = String.valueOf(nodeCallback.file.version);
            fileview.remoteFullpath = "";
        } else if (oper == TransNode.Oper.RESUME && transItem != null) {
            fileview.contentSize = (int) transItem.size;
            FileUtil.getFileTypeString(filename);
            fileview.updateTime = CommonUtil.getStringToday();
            fileview.uploadTime = CommonUtil.getStringToday();
            fileview.digest = transItem.digest;
            fileview.fileEtag = transItem.etag;
            fileview.fileVersion = transItem.fileVersion;
            fileview.remoteFullpath = "";
        }

        // The insert runs whichever branch was taken, including when neither branch matched.
        CacheDbUtil.insertDbCache(fileview);
    }

    /**
     * Returns a non-null Exif in every case. It stays empty when fields is null, when the
     * ExifCreateTime value is null or empty, or when Exif.isValidTime rejects it; otherwise only
     * createTime is copied across.
     */
    public static Exif createExif(Map<String, String> fields) {

        Exif exif = new Exif();
        if (fields != null) {
            String time = fields.get("ExifCreateTime");

            if (StringUtil.isNullOrEmpty(time)) {
                return exif;
            }

            if (Exif.isValidTime(time)) {
                exif.createTime = time;

            }
        }
        return exif;
    }

    /**
     * The content ID, name, etag and version come from the server's NewContent, the paths and IDs
     * from the node, and the size from the local file. The row is written with insertOrUpdate
     * before the model is returned, so a later RESUME in cachePutFile can read it back.
     */
    public static synchronized HiCloudSdkUploadTaskModel createModel(TransNode node, NewContent newContent, String digest) {
        HiCloudSdkUploadTaskModel model = new HiCloudSdkUploadTaskModel();
        model.type = 0;
        model.remotePath = "";
        model.remoteURL = node.url;
        model.localPath = node.localPath;
        model.contentID = newContent.contentID;
        model.parentCatalogID = node.file.parentID;
        model.id = node.id;
        model.taskID = node.taskId;
        model.contentName = newContent.contentName;

        model.contentSuffix = null;
        File file = new File(node.localPath);
        model.size = file.length();
        model.etag = String.valueOf(newContent.fileEtag);
        model.fileVersion = String.valueOf(newContent.fileVersion);
        model.digest = digest;
        model.createTime = CommonUtil.getStringToday();
        // clearTime is set the configured hiCloud_Upload_ExpireTime later than now, so McsConfig
        // must hold an Integer under that key; a missing or non-Integer value makes the unboxing
        // or cast throw.
        model.clearTime = CommonUtil.getTimesLater(((Integer) McsConfig.getObject("hiCloud_Upload_ExpireTime")).intValue());

        model.state = 0;

        HiCloudSdkUploadTaskDb.insertOrUpdate(McsRuntime.getContext(), model);

        return model;
    }

    public static PcUploadFileBaseInput getPcUploadFileRequestInput(TransNode node, TransNode.Oper oper, String remotePath,
                                                                    String fileName, String overwriteContentID, String overwriteContentETag, String md5, Exif exif) {
        PcUploadFileBaseInput input;
        // A node whose file has a non-empty tagId gets an album request; any other node, including
        // one with a null file, gets a plain file request. Both share the base fields filled
        // below.
        if (node.file == null || TextUtils.isEmpty(node.file.tagId)) {
            input = new PcUploadFileRequestInput();
        } else {
            input = new PcUploadAlbumRequestInput();
        }
        logI("organizeRequestInput PcUploadFileRequestInput");
        input.ownerMSISDN = McsConfig.get("user_account");
        input.fileCount = 1;
        input.newCatalogName = "";
        input.operation = 0;
        // node.file may be null on this path, and the parent ID is then left null.
        input.parentCatalogID = node.file == null ? null : node.file.parentID;
        input.path = remotePath;
        UploadContentInfo[] uploadConInfo = {new UploadContentInfo()};
        File file = new File(node.localPath);
        uploadConInfo[0].contentSize = file.length();
        uploadConInfo[0].contentName = StringUtils.dealFilename(fileName.trim());
        uploadConInfo[0].contentDesc = "";
        uploadConInfo[0].digest = md5;
        uploadConInfo[0].contentTAGList = "";
        // Etag and version start at 0 and are replaced only when an overwrite names an existing
        // content ID.
        uploadConInfo[0].fileEtag = 0L;
        uploadConInfo[0].fileVersion = 0L;
        // An exif passed by the caller is used as given; otherwise the create time is taken from
        // the node's fields.
        if (exif == null) {
            //取自源文件的exif
            exif = createExif(node.fields);
        }
        if (exif != null) {
            uploadConInfo[0].exif = exif;
        }

        uploadConInfo[0].comlexFlag = 0;
        // The rename mode follows the operation. A NEW upload gets 5 for backup, WeChat and
        // album-and-video backup nodes and 2 for all other nodes, and OVER_WRITE gets 0. Any other
        // operation leaves both manualRename and updateContentID unset.
        if (oper == TransNode.Oper.NEW) {
            uploadConInfo[0].updateContentID = "";
            if (node.type == TransNode.Type.backup || node.type == TransNode.Type.weChatUpload ||
                    node.type == TransNode.Type.albumAndVideoBackUp) {
                //重名文件保留原先同名文件名称
                input.manualRename = 5;
            }else {
                //重命名
                input.manualRename = 2;
            }
        } else if (oper == TransNode.Oper.OVER_WRITE) {
            // An overwrite targets the given content ID with version -1. Without an ID the entry
            // goes up as new content with an empty update ID, while manualRename is still set to
            // 0. Long.valueOf throws NumberFormatException on a non-numeric etag.
            if (overwriteContentID != null) {
                uploadConInfo[0].updateContentID = overwriteContentID;
                if (overwriteContentETag != null) {
                    uploadConInfo[0].fileEtag = Long.valueOf(overwriteContentETag);
                }
                uploadConInfo[0].fileVersion = -1L;
            } else {
                oper = TransNode.Oper.NEW;
                uploadConInfo[0].updateContentID = "";
            }
            // 覆盖
            input.manualRename = 0;
        }

        PcUploadFileBaseInput.UploadContentList contentList = new PcUploadFileBaseInput.UploadContentList(
                uploadConInfo.length);
        contentList.uploadContentList = Arrays.asList(uploadConInfo);
        input.uploadContentList = contentList;

        // totalSize takes the same int cast of the file length as cachePutFile.
        input.totalSize = (int) file.length();
        if (node.file != null && !TextUtils.isEmpty(node.file.tagId)) {
            logI("PutFile tagid:" + node.file.tagId);
            input.tagID = node.file.tagId;
            // A tag starting with "sys", such as "sys01", gives tag type "0"; any other non-empty
            // tag gives "1".
            if (node.file.tagId.startsWith("sys")) {
                input.tagType = "0";
            } else {
                input.tagType = "1";
            }
        }
        // This is the last guard: if the single entry has an empty or null digest, the request is
        // dropped and null returned. Callers must therefore handle null, for example when md5 is
        // "".
        if (input.uploadContentList == null || input.uploadContentList.length <= 0 || input.uploadContentList.uploadContentList.get(0) == null
                || TextUtils.isEmpty(input.uploadContentList.uploadContentList.get(0).digest)) {
            logI("createPcUploadFirstRequest md5 null return");
            return null;
        }
        return input;
    }

    /**
     * 创建群组上传请求
     */
    public static GroupShareUploadFristRsqInput getGroupSharePcUploadFileRequestInput(TransNode node, TransNode.Oper oper, String remotePath,
                                                                                     String fileName, String overwriteContentID, String overwriteContentETag,
                                                                                     String md5, Exif exif) {
        // node.file must be non-null, because the parent ID, group ID and path are read from it
        // rather than from remotePath.
        GroupShareUploadFristRsqInput input = new GroupShareUploadFristRsqInput();
        Logger.i(TAG, "organizeRequestInput GroupShareUploadFristRsqInput");

        //账号信息
        GroupShareUploadFristRsqInput.AccountInfo accountInfo = new GroupShareUploadFristRsqInput.AccountInfo();
        accountInfo.accountName = McsConfig.get("user_account");
        accountInfo.accountType = "1";
        input.accountInfo = accountInfo;

        input.fileCount = 1;
        input.parentCatalogID = node.file.parentID;
        input.groupID = node.file.groupID;
        input.path = node.file.path;

        //上传信息集合
        GroupShareUploadFristRsqInput.UploadContent content = new GroupShareUploadFristRsqInput.UploadContent();
        File file = new File(node.localPath);
        content.contentName = StringUtils.dealFilename(fileName.trim());
        content.contentSize = file.length();
        content.contentDesc = "";
        content.contentTAGList = "";
        content.digest = md5;

        if (exif == null) {
            //取自源文件的exif
            exif = createExif(node.fields);
        }
        /**
         * 重名处理
         */
        if (oper == TransNode.Oper.NEW) {
            // Only NEW sets a rename mode, 3; every other operation, overwrite included, leaves
            // manualRename at its default.
            input.manualRename = 3;
        }

        input.uploadContent = content;
        input.totalSize = file.length();

        input.seqNo = node.seqNo;

        //判断是不是断点续传
        if (node.isSlice) {
            // In a sliced request the same account object is also sent as the group account, and
            // the content goes into a list built only for this case.
            input.isSlice = node.isSlice;

            // The node's seqNo is kept when it is non-empty. Otherwise a new one is built from the
            // account followed by the current time in milliseconds; for example, account "user1"
            // at 1700000000000 gives "user11700000000000".
            input.seqNo = TextUtils.isEmpty(input.seqNo) ? McsConfig.get("user_account") + System.currentTimeMillis() : node.seqNo;

            input.groupAccountInfo = accountInfo;

            //判断分类
            FileNode.Type type = node.file.type;
            // Photo, audio and document files map to catalog types 1, 2 and 3; any other file type
            // leaves catalogType unset.
            if (type == FileNode.Type.photo) {
                input.catalogType = 1;
            } else if (type == FileNode.Type.audio) {
                input.catalogType = 2;
            } else if (type == FileNode.Type.document) {
                input.catalogType = 3;
            }

            List<GroupShareUploadFristRsqInput.UploadContent> contentList =
                    new ArrayList<GroupShareUploadFristRsqInput.UploadContent>();
            contentList.add(content);
            input.uploadContentList = contentList;
        }

        // This is the same digest guard as in the personal builder, applied to the request's
        // content list, so a null or empty md5 yields null.
        if (input.uploadContentList == null || input.uploadContentList.size() <= 0 || input.uploadContentList.get(0) == null
                || TextUtils.isEmpty(input.uploadContentList.get(0).digest)) {
            logI("createPcUploadFirstRequest md5 null return");
            return null;
        }
        return input;
    }

    /**
     * This follows the personal builder but has no album, path or tag handling, and node.file must
     * be non-null. A NEW upload sends a null updateContentID and always rename mode 2, while
     * OVER_WRITE sets the same update ID, etag, version and rename mode 0 as before.
     */
    public static SafeBoxPcUploadFileRequestInput getSafeBoxPcUploadFileRequestInput(final TransNode node, final TransNode.Oper oper, final String remotePath,
                                                                                     final String fileName, final String overwriteContentID, final String overwriteContentETag,
                                                                                     final String md5, final Exif exif) {
        SafeBoxPcUploadFileRequestInput input;
        input = new SafeBoxPcUploadFileRequestInput();
        Logger.i(TAG, "organizeRequestInput SafeBoxPcUploadFileRequestInput");
        input.ownerMSISDN = McsConfig.get("user_account");
        input.fileCount = 1;
        input.operation = 0;
        input.parentCatalogID = node.file.parentID;
        UploadContentInfo[] uploadConInfo = {new UploadContentInfo()};
        File file = new File(node.localPath);
        uploadConInfo[0].contentSize = file.length();
        uploadConInfo[0].contentName = StringUtils.dealFilename(fileName.trim());
        uploadConInfo[0].contentDesc = "";
        uploadConInfo[0].digest = md5;
        uploadConInfo[0].contentTAGList = "";
        uploadConInfo[0].fileEtag = 0L;
        uploadConInfo[0].fileVersion = 0L;
        // The exif parameter is final, so the fallback from the node's fields goes into this local
        // copy.
        Exif myexif = exif;
        if (myexif == null) {
            //取自源文件的exif
            myexif = createExif(node.fields);
        }
        if (myexif != null) {
            uploadConInfo[0].exif = myexif;
        }

        uploadConInfo[0].comlexFlag = 0;
        if (oper == TransNode.Oper.NEW) {
            uploadConInfo[0].updateContentID = null;
            //重命名
            input.manualRename = 2;
        } else if (oper == TransNode.Oper.OVER_WRITE) {
            if (overwriteContentID != null) {
                uploadConInfo[0].updateContentID = overwriteContentID;
                if (overwriteContentETag != null) {
                    uploadConInfo[0].fileEtag = Long.valueOf(overwriteContentETag);
                }
                uploadConInfo[0].fileVersion = -1L;
            } else {
                TransNode.Oper myoper = TransNode.Oper.NEW;
                uploadConInfo[0].updateContentID = "";
            }
            // 覆盖
            input.manualRename = 0;
        }
        SafeBoxPcUploadFileRequestInput.UploadContentList contentList = new SafeBoxPcUploadFileRequestInput.UploadContentList(
                uploadConInfo.length);
        contentList.uploadContentList = Arrays.asList(uploadConInfo);
        input.uploadContentList = contentList;

        // The total size is again the file length cast to int.
        input.totalSize = (int) file.length();
        // If the single entry has no digest, null is returned instead of a request.
        if (input.uploadContentList == null
                || input.uploadContentList.length <= 0
                || input.uploadContentList.uploadContentList.get(0) == null
                || TextUtils.isEmpty(input.uploadContentList.uploadContentList.get(0).digest)) {
            logI("createPcUploadFirstRequest md5 null return");
            return null;
        }
        return input;
    }

}

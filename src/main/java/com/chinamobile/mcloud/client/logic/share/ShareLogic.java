package com.chinamobile.mcloud.client.logic.share;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.chinamobile.mcloud.client.common.GlobalMessageType;
import com.chinamobile.mcloud.client.common.McloudCallback;
import com.chinamobile.mcloud.client.framework.logic.BaseLogic;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.FileApi;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetMultiPubAccOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetPubAccOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.GetUnReadShareOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.InviteShareOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.LeaveShareOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.ReplyShareFileOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.ReportOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.SendNotifyEmailOperation;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.SendNotifySMSOperation;
import com.chinamobile.mcloud.client.logic.model.FilesCloud;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.IShareFileDao;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.ShareFileDao;
import com.chinamobile.mcloud.client.logic.store.db.shareFile.ShareFileInfo;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccDao;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.ui.basic.FileCheckUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ContactUtils;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.CatalogInfo;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.DelOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkOutput;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkResSet;
import com.chinamobile.mcloud.mcsapi.ose.ishare.DetailShareRspInfo;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareListOutput;
import com.chinamobile.mcloud.mcsapi.ose.ishare.GetShareListRsp;
import com.chinamobile.mcloud.mcsapi.ose.ishare.ShareeInfo;
import com.chinamobile.mcloud.mcsapi.ose.ishare.ShrInfo;
import com.huawei.mcs.cloud.share.ShareCallback;
import com.huawei.mcs.cloud.share.api.LinkAPI;
import com.huawei.mcs.cloud.share.node.LinkNode;
import com.huawei.mcs.cloud.share.request.GetShareList;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.operation.McsOperation;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * Every public method returns void and reports only through message codes. Most use the inherited
 * sendMessage and sendEmptyMessage, but link deletion and the sent-share results go to
 * MessageCenter.getInstance() instead, so a receiver must listen on the channel the method uses.
 * Received-list parsing, DAO writes and contact lookups happen inside runnables passed to
 * ThreadRunner.runInShareThread, not on the calling thread.
 */
public class ShareLogic extends BaseLogic implements IShareLogic {
    protected static final String TAG = "ShareLogic";
    /**
     * Context captured at construction. Network checks, operation objects and some DAO lookups use
     * it even when the method receives its own Context argument, so the two contexts can differ.
     */
    private Context mContext;
    /**
     * Listener and helper are created together in initRequestHelper; getShareToOther goes only
     * through this helper, which reports back through the listener.
     */
    private ShareLogicNetRequestHelper.RequestHelperListener requestListener;
    private ShareLogicNetRequestHelper netRequestHelper;

    /**
     * Joins a contact name to the raw sharer value in the scene-21 listing of getShareToMe: a
     * contact name N found for sharer value S is stored as N + "//" + S. The other listing paths
     * store only the contact name, or the raw sharer when no contact is found, so code splitting a
     * sharer on this separator has to accept both forms.
     */
    public static final String SHARER_SEPARATOR = "//";

    /**
     * Total from the latest scene-21 response, written in getShareToMe's success runnable and read
     * by getOfficialShareInRecShare as its page total. Both the write and the read run inside
     * share-thread runnables, and the value is not reset between calls.
     */
    int normal_totalNum = 0;

    /**
     * mContext must be assigned before initRequestHelper runs, because the helper is constructed
     * with it; once the constructor returns, getShareToOther can be used.
     */
    public ShareLogic(Context context) {
        mContext = context;

        initRequestHelper();
    }

    /**
     * Second step of getShareToMe when official shares are wanted. It requests scene 23 with -1
     * for both bounds instead of the caller's range and stores what comes back. It then serves the
     * page startNum..endNum from the share DAO with argument 2, not from the response. The posted
     * total is normal_totalNum, not either DAO count.
     */
    final void getOfficialShareInRecShare(final Context context, final String account,
                                          final int startNum, final int endNum, boolean isfresh) {
        // Final copy of isfresh for the nested runnable; it is forwarded unchanged as the posted
        // fresh flag.
        final boolean isfresh1 = isfresh;
        FileApi.getReceivedShareList(-1, -1, 23, new McloudCallback<GetShareListOutput>() {

            @Override
            public void success(final GetShareListOutput output) {
                // The callback only schedules work; parsing, contact lookups, DAO writes and the
                // result message all happen on the share thread.
                ThreadRunner.runInShareThread(new Runnable() {
                    @Override
                    public void run() {
                        // Refreshes the unread counters before parsing; the official counter sends
                        // its own scene-23 request and posts
                        // GET_UNREAD_OFFICAIL_SHARE_COUNT_SUCCESS independently of this list's
                        // message.
                        getUnReadShareCount(context, account);
                        getUnReadOfficailShareCount(context, account);
                        GetShareListRsp shareListRsp = output.getShareListRsp;
                        List<ShareFileInfo> shareList = new ArrayList<ShareFileInfo>();
                        // With a total of zero nothing is parsed or saved, but the DAO is still
                        // read below, so rows stored earlier are still posted.
                        int selfFileCount1 = shareListRsp.totalNums;
                        IShareFileDao dao = ShareFileDao.getInstance(context, account);
                        if (selfFileCount1 > 0) {
                            DetailShareRspInfo[] detailShareInfos = shareListRsp.detailShareRspInfoList;
                            if (detailShareInfos != null && detailShareInfos.length > 0) {

                                for (DetailShareRspInfo multiInfo : detailShareInfos) {
                                    ShareFileInfo ginfo = new ShareFileInfo();
                                    ginfo.setObjId(multiInfo.shareInfo.shareRscID.objID);
                                    final ShrInfo shrInfo = multiInfo.shareInfo;
                                    final CatalogInfo catInfo = multiInfo.catalogInfo;
                                    final ContentInfo conInfo = multiInfo.contentInfo;
                                    // Only the first sharee entry supplies read state and role, so
                                    // each entry's shareeInfoList must hold at least one element;
                                    // a null or empty list throws here before any message for this
                                    // response is sent.
                                    final int readStus = shrInfo.shareeInfoList[0].readStus;
                                    final int role = shrInfo.shareeInfoList[0].role;

                                    // readStus 1 means read; every other value, including unknown
                                    // codes, is treated as unread.
                                    boolean isReaded = false;
                                    // 此处判断分享与我的文件是否已读
                                    if (readStus == 1) {
                                        isReaded = true;
                                    } else {
                                        isReaded = false;
                                    }

                                    // 获取联系人名称
                                    String sharer = shrInfo.sharer;
                                    // A null contact name means the raw sharer string is shown
                                    // instead.
                                    String contactName = ContactUtils.getContactName(context, sharer);

                                    // 如果分享的是一个目录
                                    if (catInfo != null) {
                                        // An entry may carry a catalog, a content item or both,
                                        // and both blocks can run for one entry. The catalog
                                        // borrows its update time from the content info when one
                                        // is present. When both are present, the content model set
                                        // further down replaces this one in ginfo, so the stored
                                        // row then describes the file.
                                        CloudFileInfoModel catModel = BeanUtils.turnCatalogInfoToCloudFile(catInfo);
                                        if (conInfo != null) {
                                            catModel.setUpdateTime(DateUtil.parseNdDate(conInfo.updateTime));
                                        }
                                        catModel.setShareTime(DateUtil.parseNdDate(multiInfo.shareTime));
                                        catModel.setRecShare(true);

                                        catModel.setReaded(isReaded);
                                        catModel.setRole(role);
                                        // The server's read state overwrites the local mark on
                                        // every fetch. A read entry is marked by file ID and an
                                        // unread one has any existing mark removed, so a file
                                        // marked read locally but still unread on the server loses
                                        // its mark here.
                                        if (isReaded) {
                                            dao.markReadFlag(catModel.getFileID());
                                        } else {
                                            dao.deleteMark(catModel.getFileID());
                                        }

                                        if (null != contactName) {
                                            catModel.setSharer(contactName);
                                        } else {
                                            catModel.setSharer(sharer);
                                        }
                                        ginfo.setFileInfo(catModel);

                                    }

                                    // 如果分享的是一个文件
                                    if (conInfo != null) {
                                        CloudFileInfoModel conModel = BeanUtils.turnContentInfoToCloudFile(conInfo);
                                        conModel.setUpdateTime(DateUtil.parseNdDate(conInfo.updateTime));
                                        conModel.setShareTime(DateUtil.parseNdDate(multiInfo.shareTime));
                                        conModel.setRecShare(true);
                                        conModel.setReaded(isReaded);
                                        conModel.setRole(role);
                                        if (isReaded) {
                                            dao.markReadFlag(conModel.getFileID());
                                        } else {
                                            dao.deleteMark(conModel.getFileID());
                                        }
                                        // 查询本地数据是否存在已下载文件/(该有需要下载的地址，和预览的地址)
                                        DownloadFile mDownloadFile = DownloadPathDao.getInstance(context, account).getDownloadFile(conModel.getFileID());
                                        if (null != mDownloadFile) {
                                            conModel.setDownloadPath(mDownloadFile.getDownloadPath());
                                            conModel.setTempDownloadPath(mDownloadFile.getPreviewPath());
                                        }
                                        if (null != contactName) {
                                            conModel.setSharer(contactName);
                                        } else {
                                            conModel.setSharer(sharer);
                                        }

                                        ginfo.setFileInfo(conModel);
                                    }

                                    shareList.add(ginfo);
                                }
                            }

                            // The second argument is false here, while the paging paths pass true
                            // for their first page. Saving happens before the count and page
                            // queries below, so those queries already include this response.
                            dao.saveShareFileInfos(shareList, false);
                        }

                        boolean isHasData1 = false;
                        // The page is read from the DAO when either the scene-2 count or the
                        // official count is positive; with both at zero an empty list is still
                        // posted under the same success code, so receivers get an empty result
                        // rather than no message.
                        int getNormal = dao.getShareFileCount(2);
                        int getOfficial = dao.getOfficailShareCount();
                        if (getOfficial > 0) {
                            isHasData1 = true;
                        }
                        FilesCloud cloudData = new FilesCloud();
                        List<CloudFileInfoModel> fileList = new ArrayList<CloudFileInfoModel>();
                        List<String> rspInfoList = new ArrayList<String>();
                        if (getNormal > 0 || isHasData1) {
                            List<ShareFileInfo> shareFileInfos = dao.getShareFileInfos(startNum, endNum, 2);

                            for (ShareFileInfo shareFileinfo : shareFileInfos) {
                                rspInfoList.add(shareFileinfo.getObjId());
                                CloudFileInfoModel fileModel = shareFileinfo.getFileInfo();
                                // Rows without a model or file ID are left out of cloudFiles, but
                                // their object ID was already added to rspInfos, so the two lists
                                // can differ in length: three rows with one empty model give three
                                // IDs and two files.
                                if (fileModel == null || StringUtils.isEmpty(fileModel.getFileID())) {
                                    continue;
                                }
                                fileList.add(fileModel);
                            }
                            dao.isExist();
                        }
                        cloudData.setCloudFiles(fileList);
                        cloudData.setTotalNum(normal_totalNum);
                        cloudData.setIsfresh(isfresh1);
                        cloudData.setRspInfos(rspInfoList);
                        ShareLogic.this.sendMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_PROCESS, cloudData);

                    }
                });
            }

            @Override
            public void failure(McloudError err, Throwable throwable) {
                // errorType 3 selects the weak-network list error; any other type, or a null
                // error, gives the general list error. Nothing from the DAO is posted on this
                // path.
                if (err != null && 3 == err.errorType) {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_WEAKNET_ERROR);
                } else {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_ERROR);
                }
            }
        });
    }

    /**
     * Builds the LinkAPI callback, which routes on the userData tag, "delShare" or "listShare",
     * compared with equals on userData; events other than success and error fall through
     * unhandled. isLoadMore is captured per call and handed to sortOutSentShareList, and the
     * return value is 0 on every path.
     */
    private ShareCallback getShareCallback(final boolean isloadMore) {
        return new ShareCallback() {

            @Override
            public int shareCallback(Object userData, McsOperation operation,
                                     McsEvent event, McsParam param, LinkNode[] outNodes) {
                switch (event) {
                    case success:
                        if (userData.equals("delShare")) {
                            // Delete results go to MessageCenter as empty messages, while list
                            // results below use this logic's own sendMessage, so the two outcomes
                            // reach receivers on different channels.
                            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.NDMessage.CANCEL_SENT_SHARE_SUCCESS);
                            return 0;
                        }
                        if (userData.equals("listShare")) {
                            // sortOutSentShareList returns null for a null node array or for any
                            // null node, and that null is then posted as the message object under
                            // the normal success code.
                            FilesCloud filesCloud = sortOutSentShareList(outNodes, isloadMore);
                            sendMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_PROCESS, filesCloud);
                        }
                        break;
                    case error:
                        if (userData.equals("delShare")) {
                            MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.NDMessage.CANCEL_SENT_SHARE_FAIL);
                            return 0;
                        }
                        if (userData.equals("listShare")) {
                            // On error the operation's mcsCode becomes the message object under
                            // the general list error code.
                            sendMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_ERROR, operation.result.mcsCode);
                        }
                        break;
                }
                return 0;
            }
        };
    }

    /**
     * Recursive pager for received catalogs in scene 2. Each response is parsed and saved. If the
     * page held no content item and the server total exceeds endNum, the next 30 entries are
     * requested; otherwise all stored catalogs are posted. Example: a total of 75 with only
     * catalogs in entries 1-30 and 31-60 leads to requests for 31-60 and then 61-90, and since 75
     * <= 90 the third response sends the message.
     */
    final void getShareCatalogToMe(final Message msg, final Context context,
                                   final String account, final int startNum, final int endNum) {
        FileApi.getReceivedShareList(startNum, endNum, 2, new McloudCallback<GetShareListOutput>() {

            @Override
            public void success(final GetShareListOutput output) {
                ThreadRunner.runInShareThread(new Runnable() {
                    @Override
                    public void run() {
                        GetShareListRsp shareListRsp = output.getShareListRsp;
                        List<ShareFileInfo> shareList = new ArrayList<ShareFileInfo>();
                        List<CloudFileInfoModel> allCatalogs = new ArrayList<CloudFileInfoModel>();
                        boolean isHasData = false;
                        List<String> idList = new ArrayList<String>();

                        int totalNum = shareListRsp.totalNums;
                        IShareFileDao dao = ShareFileDao.getInstance(
                                context, account);
                        if (totalNum > 0) {
                            DetailShareRspInfo[] detailShareInfos = shareListRsp.detailShareRspInfoList;

                            for (DetailShareRspInfo multiInfo : detailShareInfos) {
                                ShareFileInfo ginfo = new ShareFileInfo();
                                idList.add(multiInfo.shareInfo.shareRscID.objID);
                                ginfo.setObjId(multiInfo.shareInfo.shareRscID.objID);
                                final ShrInfo shrInfo = multiInfo.shareInfo;
                                final CatalogInfo catInfo = multiInfo.catalogInfo;
                                final ContentInfo conInfo = multiInfo.contentInfo;
                                final int readStus = shrInfo.shareeInfoList[0].readStus;
                                final int role = shrInfo.shareeInfoList[0].role;

                                boolean isReaded = false;
                                // 此处判断分享与我的文件是否已读
                                if (readStus == 1) {
                                    isReaded = true;
                                } else {
                                    isReaded = false;
                                }

                                // 获取联系人名
                                String sharer = shrInfo.sharer;
                                String contactName = ContactUtils.getContactName(context, sharer);

                                // 如果分享的是一个目录
                                if (catInfo != null) {
                                    CloudFileInfoModel catModel = BeanUtils
                                            .turnCatalogInfoToCloudFile(catInfo);
                                    LogUtil.d("McloudCallback", "FileName = " + catModel.getName() + " ; CatalogId = "
                                            + catModel.getFileID() + " ; readStus = " + readStus);
                                    if (conInfo != null) {
                                        catModel.setUpdateTime(DateUtil.parseNdDate(conInfo.updateTime));
                                    }
                                    catModel.setShareTime(DateUtil.parseNdDate(multiInfo.shareTime));
                                    catModel.setRecShare(true);
                                    catModel.setReaded(isReaded);
                                    catModel.setRole(role);
                                    if (isReaded) {
                                        dao.markReadFlag(catModel.getFileID());
                                    } else {
                                        dao.deleteMark(catModel.getFileID());
                                    }

                                    if (null != contactName) {
                                        catModel.setSharer(contactName);
                                    } else {
                                        catModel.setSharer(sharer);
                                    }
                                    ginfo.setFileInfo(catModel);
                                    allCatalogs.add(catModel);
                                }

                                // 如果分享的是一个文件
                                if (conInfo != null) {
                                    CloudFileInfoModel conModel = BeanUtils.turnContentInfoToCloudFile(conInfo);
                                    LogUtil.d("McloudCallback", "FileName = " + conModel.getName() + " ; ContentId = "
                                            + conModel.getFileID() + " ; readStus = " + readStus);
                                    conModel.setUpdateTime(DateUtil.parseNdDate(conInfo.updateTime));
                                    conModel.setShareTime(DateUtil.parseNdDate(multiInfo.shareTime));
                                    conModel.setRecShare(true);
                                    conModel.setReaded(isReaded);
                                    conModel.setRole(role);
                                    if (isReaded) {
                                        dao.markReadFlag(conModel.getFileID());
                                    } else {
                                        dao.deleteMark(conModel.getFileID());
                                    }

                                    DownloadFile mDownloadFile = DownloadPathDao.getInstance(context, account).getDownloadFile(conModel.getFileID());
                                    if (null != mDownloadFile) {
                                        conModel.setDownloadPath(mDownloadFile.getDownloadPath());
                                        conModel.setTempDownloadPath(mDownloadFile.getPreviewPath());
                                    }
                                    if (null != contactName) {
                                        conModel.setSharer(contactName);
                                    } else {
                                        conModel.setSharer(sharer);
                                    }
                                    // isHasData becomes true only in the content branch, so a page
                                    // made only of catalogs counts as empty when deciding whether
                                    // to load further.
                                    isHasData = true;
                                    ginfo.setFileInfo(conModel);
                                    allCatalogs.add(conModel);
                                }

                                shareList.add(ginfo);
                            }
                        }

                        // Saving runs even when totalNum is 0, with an empty list; only the first
                        // page of a paging run, startNum 1, is saved with the flag set to true.
                        dao.saveShareFileInfos(shareList, (startNum == 1));

                        // 本页没有文件且还有更多数据时，继续加载后续30条
                        if (totalNum <= endNum || isHasData) {
                            // The message carries every catalog getShareCatalogs returns, not just
                            // the pages fetched in this run. When msg is null a new Message is
                            // created; otherwise the caller's Message is filled in and sent.
                            List<CloudFileInfoModel> fileListModels = dao.getShareCatalogs();
                            Message braodcastAllCatalog = msg == null ? new Message() : msg;
                            braodcastAllCatalog.obj = fileListModels;
                            braodcastAllCatalog.what = GlobalMessageType.NDMessage.GET_SHARECATALOG_SUCESS;
                            ShareLogic.this.sendMessage(braodcastAllCatalog);
                        } else {
                            // The next range always spans 30 entries starting right after endNum,
                            // whatever the size of the first range, and carries the same msg,
                            // context and account forward.
                            getShareCatalogToMe(msg, context, account, endNum + 1, endNum + 30);
                        }
                    }
                });
            }

            @Override
            public void failure(McloudError err, Throwable throwable) {
                // Failures use the GET_SHARECATALOG codes. errorType 3 gives the weak-network code
                // with an empty string as obj; anything else gives the failure code with the error
                // code, or an empty string when err is null. Pages saved by earlier steps of the
                // same run stay in the DAO.
                Message braodcastAllCatalog = msg == null ? new Message() : msg;

                if (err != null && 3 == err.errorType) {
                    braodcastAllCatalog.obj = "";
                    braodcastAllCatalog.what = GlobalMessageType.NDMessage.GET_SHARECATALOG_WEAKNET_FAIL;
                } else {
                    braodcastAllCatalog.obj = err == null ? "" : err.errorCode;
                    braodcastAllCatalog.what = GlobalMessageType.NDMessage.GET_SHARECATALOG_FAIL;
                }

                ShareLogic.this.sendMessage(braodcastAllCatalog);
            }
        });
    }

    /**
     * Two sources answer the same message code. Stored catalogs are posted from the share thread
     * when there are any. The network fetch from entry 1 is started right away, so receivers may
     * get NDMessage.GET_SHARECATALOG_SUCESS twice.
     */
    @Override
    public void getShareCatalogToMe(final Message msg, final Context context,
                                    final String account) {

        ThreadRunner.runInShareThread(new Runnable() {

            @Override
            public void run() {
                IShareFileDao dao = ShareFileDao.getInstance(
                        context, account);
                List<CloudFileInfoModel> fileListModels = dao.getShareCatalogs();
                if (fileListModels.size() > 0) {
                    Message braodcastAllCatalog = msg == null ? new Message() : msg;
                    braodcastAllCatalog.obj = fileListModels;
                    braodcastAllCatalog.what = GlobalMessageType.NDMessage.GET_SHARECATALOG_SUCESS;
                    ShareLogic.this.sendMessage(braodcastAllCatalog);
                }
            }
        });
        // 从网络获取第1~30条分享目录
        getShareCatalogToMe(msg, context, account, 1, 30);

    }

    /**
     * Network half of getOfficialShareToMe: requests the given scene and range, saves the parsed
     * rows with saveOffShareFileInfos, and posts the response page itself, not a DAO read, under
     * STATUS_GET_OFFICIAL_SHARELIST_PROCESS. The fresh flag sent is startNum == 1 and the total is
     * the server's totalNums.
     */
    private void getShareOfficailInfos(final Context context, final String account,
                                       final int startNum, final int endNum,
                                       final int shareScene, final boolean isfresh) {
        FileApi.getReceivedShareList(startNum, endNum, shareScene, new McloudCallback<GetShareListOutput>() {

            @Override
            public void success(final GetShareListOutput output) {
                ThreadRunner.runInShareThread(new Runnable() {
                    @Override
                    public void run() {
                        getUnReadShareCount(context, account);
                        getUnReadOfficailShareCount(context, account);
                        GetShareListRsp shareListRsp = output.getShareListRsp;
                        FilesCloud cloudData = new FilesCloud();
                        List<ShareFileInfo> shareList = new ArrayList<ShareFileInfo>();
                        List<CloudFileInfoModel> ginfoList = new ArrayList<CloudFileInfoModel>();
                        List<String> idList = new ArrayList<String>();
                        int totalNum = shareListRsp.totalNums;
                        IShareFileDao dao = ShareFileDao.getInstance(context, account);
                        if (totalNum > 0) {
                            DetailShareRspInfo[] detailShareInfos = shareListRsp.detailShareRspInfoList;
                            if (detailShareInfos != null && detailShareInfos.length > 0) {

                                for (DetailShareRspInfo multiInfo : detailShareInfos) {
                                    ShareFileInfo ginfo = new ShareFileInfo();
                                    idList.add(multiInfo.shareInfo.shareRscID.objID);
                                    ginfo.setObjId(multiInfo.shareInfo.shareRscID.objID);
                                    final ShrInfo shrInfo = multiInfo.shareInfo;
                                    final CatalogInfo catInfo = multiInfo.catalogInfo;
                                    final ContentInfo conInfo = multiInfo.contentInfo;
                                    final int readStus = shrInfo.shareeInfoList[0].readStus;
                                    final int role = shrInfo.shareeInfoList[0].role;

                                    boolean isReaded = false;
                                    // 此处判断分享与我的文件是否已读
                                    if (readStus == 1) {
                                        isReaded = true;
                                    } else {
                                        isReaded = false;
                                    }

                                    // 获取联系人名称
                                    String sharer = shrInfo.sharer;
                                    String contactName = ContactUtils.getContactName(context, sharer);

                                    // 如果分享的是一个目录
                                    if (catInfo != null) {
                                        CloudFileInfoModel catModel = BeanUtils.turnCatalogInfoToCloudFile(catInfo);
                                        if (conInfo != null) {
                                            catModel.setUpdateTime(DateUtil.parseNdDate(conInfo.updateTime));
                                        }
                                        catModel.setShareTime(DateUtil.parseNdDate(multiInfo.shareTime));
                                        catModel.setRecShare(true);
                                        catModel.setReaded(isReaded);
                                        catModel.setRole(role);
                                        if (isReaded) {
                                            dao.markReadFlag(catModel.getFileID());
                                        } else {
                                            dao.deleteMark(catModel.getFileID());
                                        }

                                        if (null != contactName) {
                                            catModel.setSharer(contactName);
                                        } else {
                                            catModel.setSharer(sharer);
                                        }
                                        ginfo.setFileInfo(catModel);
                                        // When an entry has both catalog and content info, both
                                        // models go into ginfoList while idList gets one object
                                        // ID, so the posted file list can be longer than rspInfos.
                                        ginfoList.add(catModel);
                                    }

                                    // 如果分享的是一个文件
                                    if (conInfo != null) {
                                        CloudFileInfoModel conModel = BeanUtils.turnContentInfoToCloudFile(conInfo);
                                        conModel.setUpdateTime(DateUtil.parseNdDate(conInfo.updateTime));
                                        conModel.setShareTime(DateUtil.parseNdDate(multiInfo.shareTime));
                                        conModel.setRecShare(true);
                                        conModel.setReaded(isReaded);
                                        conModel.setRole(role);
                                        if (isReaded) {
                                            dao.markReadFlag(conModel.getFileID());
                                        } else {
                                            dao.deleteMark(conModel.getFileID());
                                        }
                                        DownloadFile mDownloadFile = DownloadPathDao.getInstance(context, account).getDownloadFile(conModel.getFileID());
                                        if (null != mDownloadFile) {
                                            conModel.setDownloadPath(mDownloadFile.getDownloadPath());
                                            conModel.setTempDownloadPath(mDownloadFile.getPreviewPath());
                                        }
                                        if (null != contactName) {
                                            conModel.setSharer(contactName);
                                        } else {
                                            conModel.setSharer(sharer);
                                        }

                                        ginfo.setFileInfo(conModel);
                                        ginfoList.add(conModel);
                                    }

                                    shareList.add(ginfo);
                                }
                            }
                        }

                        // Every page is saved with true as the flag, unlike the scene-2 paths,
                        // which pass true only for the first page.
                        dao.saveOffShareFileInfos(shareList, true);
                        cloudData.setCloudFiles(ginfoList);
                        cloudData.setTotalNum(totalNum);
                        cloudData.setIsfresh(startNum == 1);
                        cloudData.setRspInfos(idList);
                        // The models go through FileCheckUtil.matchUploadBase before posting. The
                        // cached branches of getShareToMe and getOfficialShareToMe also do this,
                        // but the scene-2 catalog path and the combined path in
                        // getOfficialShareInRecShare do not.
                        FileCheckUtil.matchUploadBase(ginfoList, context);
                        ShareLogic.this.sendMessage(GlobalMessageType.NDMessage.STATUS_GET_OFFICIAL_SHARELIST_PROCESS, cloudData);
                    }
                });
            }

            @Override
            public void failure(McloudError err, Throwable throwable) {
                // Failures reuse the STATUS_GET_SHARELIST error codes of the received list, so an
                // official-list failure cannot be told apart from a received-list failure by code
                // alone.
                if (err != null && 3 == err.errorType) {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_WEAKNET_ERROR);
                } else {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_ERROR);
                }
            }
        });
    }

    /**
     * Entry point for received shares. When not refreshing and the network check fails, stored
     * rows are posted from the share thread. Independently, the network request is sent unless
     * checkNetwork fails. Offline, a caller can therefore get both a cached result and the
     * NDMessage.STATUS_GET_SHARELIST_NO_NETWORK message.
     */
    @Override
    public void getShareToMe(final Context context, final String account,
                             final int startNum, final int endNum, final int shareScene, boolean isfresh,
                             final String from, boolean getOficialShare) {
        ThreadRunner.runInShareThread(new Runnable() {

            @Override
            public void run() {
                // Stored rows are considered only when isfresh is false and checkNetworkV2 returns
                // false; a refresh never posts stored rows.
                if (!isfresh) {
                    if (!NetworkUtil.checkNetworkV2(mContext)) {
                        IShareFileDao dao = ShareFileDao.getInstance(context, account);
                        int getNormal = dao.getShareFileCount(2);
                        int getOfficial = dao.getOfficailShareCount();
                        // Stored rows are used when either count is positive. The page, however,
                        // is read with getShareFileInfos and argument 2, and the posted total is
                        // getNormal alone, so the official count never enters the total.
                        if (getNormal > 0 || getOfficial > 0) {
                            FilesCloud cloudData = new FilesCloud();
                            List<ShareFileInfo> shareFileInfos = dao.getShareFileInfos(startNum, endNum, 2);
                            List<CloudFileInfoModel> fileList = new ArrayList<CloudFileInfoModel>();
                            List<String> rspInfoList = new ArrayList<String>();
                            for (ShareFileInfo shareFileinfo : shareFileInfos) {
                                rspInfoList.add(shareFileinfo.getObjId());
                                CloudFileInfoModel fileModel = shareFileinfo.getFileInfo();
                                if (fileModel == null || StringUtils.isEmpty(fileModel.getFileID())) {
                                    continue;
                                }
                                fileList.add(fileModel);
                            }
                            // Nothing is posted when no stored row has a usable model, leaving the
                            // network request below to answer.
                            if (fileList.size() > 0) {
                                cloudData.setCloudFiles(fileList);
                                cloudData.setTotalNum(getNormal);
                                cloudData.setIsfresh(isfresh);
                                cloudData.setRspInfos(rspInfoList);
                                FileCheckUtil.matchUploadBase(fileList, context);
                                ShareLogic.this.sendMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_PROCESS, cloudData);
                            }
                        } else if (!NetworkUtil.checkNetwork(mContext)) {
                            ShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_WEAKNET_ERROR);
                        }
                    }
                }

            }

        });
        if (!NetworkUtil.checkNetwork(mContext)) {
            sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_NO_NETWORK);
            return;
        }
        // The received list is requested as scene 21 with the caller's range; the official part,
        // when wanted, is fetched afterwards by getOfficialShareInRecShare.
        FileApi.getReceivedShareList(startNum, endNum, 21, new McloudCallback<GetShareListOutput>() {

            @Override
            public void success(final GetShareListOutput output) {
                ThreadRunner.runInShareThread(new Runnable() {
                    @Override
                    public void run() {
                        getUnReadShareCount(context, account);
                        getUnReadOfficailShareCount(context, account);
                        GetShareListRsp shareListRsp = output.getShareListRsp;
                        FilesCloud cloudData = new FilesCloud();
                        List<ShareFileInfo> shareList = new ArrayList<ShareFileInfo>();
                        List<CloudFileInfoModel> ginfoList = new ArrayList<CloudFileInfoModel>();

                        List<String> idList = new ArrayList<String>();
                        int selfFileCount1 = shareListRsp.totalNums;
                        // Kept for getOfficialShareInRecShare, which runs later for the same call
                        // and reports this value as its total.
                        normal_totalNum = selfFileCount1;
                        IShareFileDao dao = ShareFileDao.getInstance(context, account);
                        dao.getOfficailShareCount();
                        if (selfFileCount1 > 0) {
                            DetailShareRspInfo[] detailShareInfos = shareListRsp.detailShareRspInfoList;
                            if (detailShareInfos != null && detailShareInfos.length > 0) {

                                for (DetailShareRspInfo multiInfo : detailShareInfos) {
                                    ShareFileInfo ginfo = new ShareFileInfo();
                                    idList.add(multiInfo.shareInfo.shareRscID.objID);
                                    ginfo.setObjId(multiInfo.shareInfo.shareRscID.objID);
                                    final ShrInfo shrInfo = multiInfo.shareInfo;
                                    final CatalogInfo catInfo = multiInfo.catalogInfo;
                                    final ContentInfo conInfo = multiInfo.contentInfo;
                                    final int readStus = shrInfo.shareeInfoList[0].readStus;
                                    final int role = shrInfo.shareeInfoList[0].role;

                                    boolean isReaded = false;
                                    // 此处判断分享与我的文件是否已读
                                    if (readStus == 1) {
                                        isReaded = true;
                                    } else {
                                        isReaded = false;
                                    }

                                    // 获取联系人名称
                                    String sharer = shrInfo.sharer;

                                    String contactName = ContactUtils.getContactName(context, sharer);

                                    // 如果分享的是一个目录
                                    if (catInfo != null) {
                                        CloudFileInfoModel catModel = BeanUtils.turnCatalogInfoToCloudFile(catInfo);
                                        if (conInfo != null) {
                                            catModel.setUpdateTime(DateUtil.parseNdDate(conInfo.updateTime));
                                        }
                                        catModel.setShareTime(DateUtil.parseNdDate(multiInfo.shareTime));
                                        catModel.setRecShare(true);

                                        catModel.setReaded(isReaded);
                                        catModel.setRole(role);
                                        if (isReaded) {
                                            dao.markReadFlag(catModel.getFileID());
                                        } else {
                                            dao.deleteMark(catModel.getFileID());
                                        }

                                        if (null != contactName) {
                                            catModel.setSharer(contactName + SHARER_SEPARATOR + sharer);
                                        } else {
                                            catModel.setSharer(sharer);
                                        }
                                        ginfo.setFileInfo(catModel);
                                        ginfoList.add(catModel);
                                    }

                                    // 如果分享的是一个文件
                                    if (conInfo != null) {
                                        CloudFileInfoModel conModel = BeanUtils.turnContentInfoToCloudFile(conInfo);
                                        conModel.setUpdateTime(DateUtil.parseNdDate(multiInfo.contentInfo.updateTime));
                                        conModel.setShareTime(DateUtil.parseNdDate(multiInfo.shareTime));
                                        conModel.setRecShare(true);
                                        conModel.setReaded(isReaded);
                                        conModel.setRole(role);
                                        if (isReaded) {
                                            dao.markReadFlag(conModel.getFileID());
                                        } else {
                                            dao.deleteMark(conModel.getFileID());
                                        }
                                        DownloadFile mDownloadFile = DownloadPathDao.getInstance(context, account).getDownloadFile(conModel.getFileID());
                                        if (null != mDownloadFile) {
                                            conModel.setDownloadPath(mDownloadFile.getDownloadPath());
                                            conModel.setTempDownloadPath(mDownloadFile.getPreviewPath());
                                        }
                                        if (null != contactName) {
                                            conModel.setSharer(contactName + SHARER_SEPARATOR + sharer);
                                        } else {
                                            conModel.setSharer(sharer);
                                        }

                                        ginfo.setFileInfo(conModel);
                                        ginfoList.add(conModel);
                                    }

                                    shareList.add(ginfo);
                                }
                            }

                        }
                        // deleteOfficailFile runs only when isExist reports true, and always
                        // before this page is saved.
                        if (dao.isExist()) {
                            dao.deleteOfficailFile();
                        }

                        // The save flag is true for a refresh or for the first page; later pages
                        // are saved with false.
                        dao.saveShareFileInfos(shareList, (isfresh || startNum == 1));
                        // 不需要官方分享时直接返回结果
                        if (!getOficialShare) {
                            cloudData.setCloudFiles(ginfoList);
                            cloudData.setTotalNum(normal_totalNum);
                            // The fresh flag sent here is startNum == 1 whatever isfresh was,
                            // while the combined path forwards isfresh itself, so one call can
                            // report different fresh values depending on getOficialShare.
                            cloudData.setIsfresh((startNum == 1));
                            cloudData.setRspInfos(idList);
                            ShareLogic.this.sendMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_PROCESS, cloudData);
                        } else {
                            // With official shares wanted, this runnable posts nothing itself. The
                            // single STATUS_GET_SHARELIST_PROCESS comes from the second request,
                            // or that request's failure sends one of the list error codes instead.
                            getOfficialShareInRecShare(context, account, startNum, endNum, isfresh);
                        }


                    }

                });

            }

            @Override
            public void failure(McloudError err, Throwable throwable) {
                // No stored rows are posted on this failure, although the cached branch at the top
                // of the method may already have posted some.
                if (err != null && 3 == err.errorType) {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_WEAKNET_ERROR);
                } else {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_ERROR);
                }
            }

        });
    }

    /**
     * Each listener method forwards one value as the message object on MessageCenter: the error
     * text on cancel failure, the returned text on cancel success, the load-more flag on list
     * failure, and the FilesCloud on list success.
     */
    private void initRequestHelper() {
        requestListener = new ShareLogicNetRequestHelper.RequestHelperListener() {

            @Override
            public void onCancelShareFail(String errorMessage) {
                LogUtil.i(TAG, "onCancelShareFail");
                MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.CANCEL_SENT_SHARE_FAIL, errorMessage);
            }

            @Override
            public void onCancelShareSuccess(String msg) {
                LogUtil.i(TAG, "onCancelShareSuccess");
                MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.CANCEL_SENT_SHARE_SUCCESS, msg);
            }

            @Override
            public void onSentShareFileListFail(boolean isLoadMore) {
                LogUtil.i(TAG, "onSentShareFileListFail");
                MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.GET_SENT_SHARE_LIST_FAIL, isLoadMore);
            }

            @Override
            public void onSentShareFileListSuccess(String account, FilesCloud sentShareFileData) {
                // A success without data is only logged, so receivers waiting for the sent list
                // get neither the success nor the failure code.
                if (sentShareFileData == null) {
                    LogUtil.e(TAG, "onSentShareFileListSuccess sentShareFileData null");
                    return;
                }
                MessageCenter.getInstance().sendMessage(GlobalMessageType.NDMessage.GET_SENT_SHARE_LIST_SUCCESS, sentShareFileData);
            }

        };

        netRequestHelper = new ShareLogicNetRequestHelper(mContext, requestListener);

    }

    /**
     * Builds a FilesCloud whose total is the number of nodes in this response, not a server-wide
     * count, and whose fresh flag is the isLoadMore value as given. The raw nodes are kept through
     * setParamNode alongside the converted models and their IDs.
     */
    private FilesCloud sortOutSentShareList(LinkNode[] detailShareRspInfoList, boolean isLoadMore) {
        LogUtil.i(TAG, "sortOutSentShareList");
        FilesCloud sentShareFileData = new FilesCloud();
        if (detailShareRspInfoList == null) {
            LogUtil.i(TAG, "sortOutSentShareFileList detailShareRspInfoList null");
            return null;
        }

        sentShareFileData.setParamNode(detailShareRspInfoList);
        sentShareFileData.setTotalNum(detailShareRspInfoList.length);
        sentShareFileData.setIsfresh(isLoadMore);
        List<String> idList = new ArrayList<String>();
        List<CloudFileInfoModel> tempLists = new ArrayList<CloudFileInfoModel>();

        for (int i = 0; i < detailShareRspInfoList.length; i++) {
            LinkNode tempInfo = detailShareRspInfoList[i];
            // One null node discards the whole result: with three nodes where the second is null,
            // the method returns null after converting only the first.
            if (tempInfo == null) {
                return null;
            }
            idList.add(tempInfo.id);
            CloudFileInfoModel fileInfos = BeanUtils.turnLinkNodeToCloudFile(true, false, tempInfo);
            tempLists.add(fileInfos);
        }

        LogUtil.i(TAG, "tempLists = " + tempLists.size());

        sentShareFileData.setCloudFiles(tempLists);
        sentShareFileData.setRspInfos(idList);

        return sentShareFileData;
    }

    /**
     * 发起分享邀请
     *
     * @param context 上下文
     */
    @Override
    public void addContentCatalogShare(Context context, String[] contentIDList, String[] catalogIDList, String[] sharerName, String[] sharerNumber,
                                       final String[] from) {
        // The inviting account comes from ConfigUtil.getPhoneNumber for the given context rather
        // than from a parameter; the from array is handed to the operation unchanged.
        String account = ConfigUtil.getPhoneNumber(context);
        BaseFileOperation.BaseFileCallBack call = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object result) {
                ShareLogic.this.sendMessage(GlobalMessageType.CloudStoreMessage.SEND_SHARE_FRIENDS_SUCCESS, result);
            }

            @Override
            public void onError(Object error) {
                // Error values are compared as strings. "9470" selects the illegal-character
                // failure, and any other value, including a non-String object, selects the general
                // failure; both carry the error as obj. Weak-network failures send an empty
                // message.
                if ("9470".equals(error)) {
                    ShareLogic.this.sendMessage(GlobalMessageType.CloudStoreMessage.SEND_SHARE_FRIENDS_ILLEGAL_CHAR_FAIL, error);
                } else {
                    ShareLogic.this.sendMessage(GlobalMessageType.CloudStoreMessage.SEND_SHARE_FRIENDS_FAIL, error);
                }
            }

            @Override
            public void onWeakNetError(Object error) {
                ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_SHARE_FRIENDS_WEAKNET_FAIL);
            }
        };
        new InviteShareOperation(context, account,
                sharerName,
                sharerNumber,
                contentIDList,
                catalogIDList,
                from, call).doRequest();
    }

    /**
     * On the share thread, collects the file ID of every model and deletes those links through
     * FileApi.delOutLink, reporting to MessageCenter with empty success or failure messages. An
     * empty list still sends a request with an empty array, and the local share table is left
     * unchanged on success.
     */
    @Override
    public void cancelShare(final Context context,
                            final String account, final List<CloudFileInfoModel> cloudFileInfoModels) {
        ThreadRunner.runInShareThread(new Runnable() {

            @Override
            public void run() {
                LogUtil.i(TAG, "cancelShare");
                List<String> ids = new ArrayList<String>();
                for (CloudFileInfoModel cloudFileInfoModel : cloudFileInfoModels) {
                    ids.add(cloudFileInfoModel.getFileID());
                }
                String[] linkIds = new String[ids.size()];
                FileApi.delOutLink(ids.toArray(linkIds),
                        new McloudCallback<DelOutLinkOutput>() {

                            @Override
                            public void failure(McloudError err,
                                                Throwable throwable) {
                                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.NDMessage.CANCEL_SENT_SHARE_FAIL);
                            }

                            @Override
                            public void success(DelOutLinkOutput output) {
                                MessageCenter.getInstance().sendEmptyMessage(GlobalMessageType.NDMessage.CANCEL_SENT_SHARE_SUCCESS);
                            }
                        });

            }
        });

    }

    /**
     * LeaveShareOperation takes catalog IDs before content IDs, while both DAO delete calls take
     * content IDs first, so the argument orders must be kept apart when changing either call.
     * isFromMe chooses between deleteCaCoFileInfo and deleteShareFileInfo.
     */
    @Override
    public void delShare(final Context context, final String account, final String[] catalogIDList, final String[] contentIDList, final boolean isFromMe) {
        BaseFileOperation.BaseFileCallBack call = new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onError(Object error) {
                ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.DEL_RECEIVE_SHARE_FAIL);
            }

            @Override
            public void onSuccess(Object result) {
                // Local rows are deleted on the share thread before DEL_RECEIVE_SHARE_SUCCESS is
                // sent, so a receiver that reloads from the DAO on that message no longer sees
                // them; an error or weak-network result leaves local rows as they were.
                ThreadRunner.runInShareThread(new Runnable() {
                    @Override
                    public void run() {
                        getUnReadShareCount(context, account);
                        getUnReadOfficailShareCount(context, account);
                        IShareFileDao dao = ShareFileDao
                                .getInstance(context, account);
                        if (isFromMe) {
                            dao.deleteCaCoFileInfo(contentIDList, catalogIDList);
                        } else {
                            dao.deleteShareFileInfo(contentIDList, catalogIDList);
                        }

                        ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.DEL_RECEIVE_SHARE_SUCCESS);

                    }
                });
            }

            @Override
            public void onWeakNetError(Object error) {
                ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.DEL_RECEIVE_SHARE_WEAKNET_FAIL);
            }
        };
        new LeaveShareOperation(context, account, catalogIDList, contentIDList, call).doRequest();

    }

    /**
     * Requests public-account data for the given URIs. On completion the whole stored list for
     * msisdn is reloaded from PubAccDao, not only the requested URIs, and placed in
     * ShareDataCenter before the success message is sent. Only onCompleted is implemented, so this
     * method sends no failure message.
     */
    @Override
    public void getMultiPubAccs(final String msisdn, final Collection<String> uris) {
        GetMultiPubAccOperation getMultiPubAccOperation =
                new GetMultiPubAccOperation(
                        mContext,
                        msisdn,
                        uris,
                        new GetMultiPubAccOperation.Callback() {

                            @Override
                            public void onCompleted() {
                                List<PubAccInfo> infos = PubAccDao.getInstance(mContext, msisdn).getAllPubAccInfos();
                                ShareDataCenter.getInstance(msisdn).setPubAccInfos(infos);
                                ShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_GET_PUBLIC_ACCOUNT_INFOS_SUCCESSS);
                            }
                        });
        getMultiPubAccOperation.doRequest();
    }

    /**
     * Loads official shares from the DAO first, then from the network. The stored count is the sum
     * of getShareFileCount for arguments 5 and 6, and the page comes from getOfficialFileInfos.
     * The network request at the end runs on every call, refresh or not.
     */
    @Override
    public void getOfficialShareToMe(final Context context, final String account,
                                     final int startNum, final int endNum, final int shareScene, final boolean isfresh,
                                     final String from) {
        ThreadRunner.runInShareThread(new Runnable() {

            @Override
            public void run() {
                if (!isfresh) {
                    //每次获取官方分享，都先从数据库取，然后再请求网络
                    IShareFileDao dao = ShareFileDao.getInstance(context, account);
                    int getOfficial = dao.getShareFileCount(5) + dao.getShareFileCount(6);
                    if (getOfficial > 0) {

                        FilesCloud cloudData = new FilesCloud();
                        List<ShareFileInfo> officailFileInfos = dao.getOfficialFileInfos(startNum, endNum);
                        List<CloudFileInfoModel> officialFiles = new ArrayList<CloudFileInfoModel>();
                        List<String> rspInfoList = new ArrayList<String>();
                        for (ShareFileInfo fileInfo : officailFileInfos) {
                            rspInfoList.add(fileInfo.getObjId());
                            CloudFileInfoModel infoModel = fileInfo.getFileInfo();
                            if (infoModel == null || StringUtils.isEmpty(infoModel.getFileID())) {
                                continue;
                            }
                            officialFiles.add(infoModel);
                        }
                        // The stored last update time goes to ShareDataCenter whenever stored rows
                        // exist, even when the page yields no usable model.
                        ShareDataCenter.getInstance(account).setOfficialShareUpdateTime(dao.getLastUpdateTime());
                        if (officialFiles.size() > 0) {
                            cloudData.setCloudFiles(officialFiles);
                            cloudData.setTotalNum(getOfficial);
                            cloudData.setIsfresh(isfresh);
                            cloudData.setRspInfos(rspInfoList);
                            FileCheckUtil.matchUploadBase(officialFiles, context);
                            ShareLogic.this.sendMessage(GlobalMessageType.NDMessage.STATUS_GET_OFFICIAL_SHARELIST_PROCESS, cloudData);
                        }


                        // Sharer values of the stored page become the URIs for getMultiPubAccs,
                        // which runs whenever stored rows exist, even with an empty list; its
                        // result arrives as STATUS_GET_PUBLIC_ACCOUNT_INFOS_SUCCESSS.
                        List<String> friendIds = new ArrayList<String>();
                        for (CloudFileInfoModel shareEntry : officialFiles) {
                            String sharer = shareEntry.getSharer();
                            friendIds.add(sharer);
                        }

                        getMultiPubAccs(account, friendIds);
                    }
                }

            }

        });

        // 把公开的官方分享，通过接口去请求
        getShareOfficailInfos(context, account, startNum, endNum, shareScene, isfresh);
    }

    /**
     * 取得指定帐号的最新的 PubAcc 信息。
     */
    @Override
    public void getPubAcc(String account, String from) {
        // Only success produces a message, with a null object and the same code getMultiPubAccs
        // uses; error and weak-network results send nothing.
        BaseFileOperation.BaseFileCallBack call = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object result) {
                ShareLogic.this.sendMessage(GlobalMessageType.NDMessage.STATUS_GET_PUBLIC_ACCOUNT_INFOS_SUCCESSS, null);
            }

            @Override
            public void onError(Object error) {
            }

            @Override
            public void onWeakNetError(Object error) {
            }
        };
        new GetPubAccOperation(mContext, account, from, call).doRequest();
        LogUtil.d("ShareLogic", "getPubAcc \u83b7\u53d6\u516c\u5171\u8d26\u53f7\u4fe1\u606f\u3002 \u8d26\u53f7 = " + from);
    }

    /**
     * Delegates with a null handler, so the result goes through this logic's own sendMessage.
     */
    @Override
    public void getShareInfo(final String linkId, final String linkPwd, int expireTime, String fileid) {
        getShareInfo(linkId, linkPwd, expireTime, fileid, null);
    }

    @Override
    public void getShareInfo(final String linkId, final String linkPwd, int expireTime, String fileid, final Handler mHandler) {
        // linkId is not sent with the request; it only filters the response. Each ShrInfo whose
        // sharer contains linkId sets memberNum to the length of its sharee list, so the last
        // match wins. Example: matches with 2 and then 5 sharees give 5, while no match, or a
        // missing response, gives 0.
        FileApi.getShareInfo(linkPwd, expireTime, fileid,
                new McloudCallback<GetShareInfoOutput>() {

                    @Override
                    public void success(GetShareInfoOutput output) {
                        int memberNum = 0;
                        GetShareInfoRes infoRes = null;
                        if (null != output) {
                            infoRes = output.getShareInfoRes;
                            if (null != infoRes) {
                                ShrInfo[] shareInfos = infoRes.shareInfoList;
                                if (null != shareInfos && shareInfos.length > 0) {
                                    for (ShrInfo info : shareInfos) {
                                        if (info.sharer.contains(linkId)) {
                                            ShareeInfo[] sharerInfos = info.shareeInfoList;
                                            memberNum = null != sharerInfos ? sharerInfos.length : 0;
                                        }
                                    }
                                }

                            }
                        }
                        Message message = new Message();
                        message.what = GlobalMessageType.CloudStoreMessage.CLOUD_GET_SHAREINFO_SUCCESS;
                        message.obj = memberNum;
                        // A supplied handler receives a copy made by Message.obtain; without a
                        // handler the message goes through sendMessage. Either way obj is the
                        // member count as an Integer.
                        if (null != mHandler) {
                            mHandler.sendMessage(Message.obtain(message));
                        } else {
                            ShareLogic.this.sendMessage(message);
                        }
                    }


                    @Override
                    public void failure(McloudError err, Throwable throwable) {
                        // The failure code is chosen in order: errorType 1 first, then errorCode
                        // "9149", otherwise the initial default, which a null err always gets. The
                        // code is sent as an empty message to the handler when one is given,
                        // otherwise through sendEmptyMessage.
                        int errorType = 536870973;
                        if (err != null && 1 == err.errorType) {
                            errorType = 536870987;
                        } else if (err != null && "9149".equals(err.errorCode)) {
                            errorType = 536871033;
                        } else {
                            errorType = 536870973;
                        }
                        if (null != mHandler) {
                            mHandler.sendEmptyMessage(errorType);
                        } else {
                            ShareLogic.this.sendEmptyMessage(errorType);
                        }
                    }
                });
    }

    /**
     * Requests unread entries for scene 23 and posts the server's total as
     * GET_UNREAD_OFFICAIL_SHARE_COUNT_SUCCESS; errors of either kind are only logged.
     */
    @Override
    public void getUnReadOfficailShareCount(Context context, String account) {
        BaseFileOperation.BaseFileCallBack call = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object result) {
                // A result that is not a GetShareList is passed to onError with an empty string,
                // which only logs. The success path expects output and getShareListRsp to be
                // present on the result.
                if (result != null && result instanceof GetShareList) {
                    GetShareList getShareList = (GetShareList) result;
                    int unreadCount = getShareList.output.getShareListRsp.totalNums;
                    LogUtil.d(TAG, "GetUnReadShare success count = " + unreadCount);
                    ShareLogic.this.sendMessage(GlobalMessageType.CloudStoreMessage.GET_UNREAD_OFFICAIL_SHARE_COUNT_SUCCESS, unreadCount);
                } else {
                    onError("");
                }
            }

            @Override
            public void onError(Object error) {
                LogUtil.e(TAG, "GetUnReadShare error!");
            }

            @Override
            public void onWeakNetError(Object error) {
                LogUtil.e(TAG, "GetUnReadShare weaknet error!");
            }
        };
        new GetUnReadShareOperation(mContext, account, 23, call).doRequest();
    }

    @Override
    public void getUnReadShareCount(Context context, String account) {

    }

    @Override
    public void init(Context context) {
        super.init(context);
    }

    /**
     * After the server accepts the read marks, the DAO marks the files read using the full IDs.
     * One STATUS_MARK_READFLAG message per ID follows, contents before catalogs. Errors and
     * weak-network results send nothing.
     */
    @Override
    public void replyShareFile(final String account, final String[] contentIDList, final String[] catalogIDList) {
        LogUtil.d(TAG, "start to replyShareFile!");
        BaseFileOperation.BaseFileCallBack call = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object result) {
                ThreadRunner.runInShareThread(new Runnable() {

                    @Override
                    public void run() {
                        getUnReadShareCount(mContext, account);
                        getUnReadOfficailShareCount(mContext, account);
                        // 标记一下阅读标志
                        ShareFileDao.getInstance(mContext, account)
                                .markReadFlag(contentIDList, catalogIDList);

                        if (contentIDList != null && contentIDList.length > 0) {
                            for (String str : contentIDList) {
                                String id = str;
                                // Message IDs are cut to the part after the last slash, so
                                // "a/b/123" becomes "123" and an ID without a slash is sent as is;
                                // the DAO received the uncut IDs.
                                if (str.contains("/")) {
                                    id = str.substring(str.lastIndexOf("/") + 1);
                                }
                                ShareLogic.this.sendMessage(GlobalMessageType.NDMessage.STATUS_MARK_READFLAG, id);
                            }
                        }
                        if (catalogIDList != null && catalogIDList.length > 0) {
                            for (String str : catalogIDList) {
                                String id = str;
                                if (str.contains("/")) {
                                    id = str.substring(str.lastIndexOf("/") + 1);
                                }
                                ShareLogic.this.sendMessage(GlobalMessageType.NDMessage.STATUS_MARK_READFLAG, id);
                            }
                        }
                    }

                });
            }

            @Override
            public void onError(Object error) {
            }

            @Override
            public void onWeakNetError(Object error) {
            }
        };
        // The operation receives mContext, not a caller context; the account given here also
        // selects the DAO updated on success.
        new ReplyShareFileOperation(mContext, account, contentIDList,  catalogIDList, call).doRequest();
    }

    @Override
    public void reportReceiverShareFile(Context context, String linkId, String linkPwd, String sharer, String userId, String fileid) {
        // Without a network the disconnected message is sent and no operation is created.
        if (!NetworkUtil.checkNetwork(mContext)) {
            sendEmptyMessage(GlobalMessageType.NetworkMessageType.NET_STATUS_TYPE_DISCONNECTED);
            return;
        }
        // Each callback sends its own REPORT_RECEIVER_SHARE_FILE code as an empty message, so no
        // error detail reaches the receiver.
        BaseFileOperation.BaseFileCallBack call = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object result) {
                ShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.REPORT_RECEIVER_SHARE_FILE_SUCCESS);
            }

            @Override
            public void onError(Object error) {
                ShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.REPORT_RECEIVER_SHARE_FILE_ERROR);
            }

            @Override
            public void onWeakNetError(Object error) {
                ShareLogic.this.sendEmptyMessage(GlobalMessageType.NDMessage.REPORT_RECEIVER_SHARE_FILE_WEAKNET_ERROR);
            }
        };
        new ReportOperation(context, linkId, linkPwd, sharer, userId, fileid, call).doRequest();
    }

    /**
     * Sends the notification through SendNotifyEmailOperation with mContext; targetEmail and
     * targetEmailList are handed over unchanged.
     */
    @Override
    public void sendNotifyEmail(String from, int templateType, final String targetEmail, String[] targetEmailList) {
        BaseFileOperation.BaseFileCallBack call = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object result) {
                ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTIFY_EMAIL_SUCCESS);
            }

            @Override
            public void onError(Object error) {
                // Error values are matched as strings in order, "9470" and then "200000500", with
                // everything else reported as the general error. A non-String error always falls
                // to the general case, and none of these messages carries the error value.
                if ("9470".equals(error)) {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTIFY_EMAIL_ILLEGAL_CHAR_FAIL);
                } else if ("200000500".equals(error)) {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.EMAIL_SERVER_OPERATION_FAILED);
                } else {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTIFY_EMAIL_ERROR);
                }
            }

            @Override
            public void onWeakNetError(Object error) {
                ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTIFY_EMAIL_WEAKNET_ERROR);
            }
        };
        new SendNotifyEmailOperation(mContext, from, templateType, targetEmail, targetEmailList, call).doRequest();
    }

    @Override
    public void sendNotifySMS(String from, int templateId, final String targetMsisdn, String[] targetMsisdnList) {
        BaseFileOperation.BaseFileCallBack call = new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(Object result) {
                ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTIFY_SMS_SUCCESS);
            }

            @Override
            public void onError(Object error) {
                // Adds "208000402" for the over-limit code between the illegal-character and
                // server checks; as on the email path, every message is empty.
                if ("9470".equals(error)) {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTIFY_SMS_ILLEGAL_CHAR_FAIL);
                } else if ("208000402".equals(error)) {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTIFY_SMS_OVER_LIMIT_FAIL);
                } else if ("200000500".equals(error)) {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SMS_SERVER_OPERATION_FAILED);
                } else {
                    ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTIFY_SMS_ERROR);
                }
            }

            @Override
            public void onWeakNetError(Object error) {
                ShareLogic.this.sendEmptyMessage(GlobalMessageType.CloudStoreMessage.SEND_NOTIFY_SMS_WEAKNET_ERROR);
            }
        };
        new SendNotifySMSOperation(mContext, from, templateId, targetMsisdn, targetMsisdnList, call).doRequest();
    }

    /**
     * Creates an outgoing link for the given catalogs and contents with the caller's password
     * array and period; the other numeric arguments are fixed. Failure posts SHARE_FRIENDS_FAIL
     * with the error code, or an empty string for a null err.
     */
    @Override
    public void shareToFriend(final String[] catId, final String[] conId, final String[] passWord, final int period) {
        List<String> conIds = new ArrayList<String>();
        List<String> catIds = new ArrayList<String>();

        ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
        if (catId != null && catId.length > 0) {
            for (String str : catId) {
                catIds.add(str);
            }
        }

        if (conId != null && conId.length > 0) {
            for (String str : conId) {
                conIds.add(str);
            }
        }

        FileApi.getOutLink(catId, conId, 0, 2, 0, period,
                passWord, new McloudCallback<GetOutLinkOutput>() {

                    @Override
                    public void failure(McloudError err, Throwable throwable) {
                        String errCode = err == null ? "" : err.errorCode;
                        ShareLogic.this.sendMessage(GlobalMessageType.CloudStoreMessage.SHARE_FRIENDS_FAIL, errCode);
                    }

                    @Override
                    public void success(GetOutLinkOutput output) {
                        GetOutLinkResSet linkSources = null;
                        if (output != null) {
                            linkSources = output.getOutLinkRes.getOutLinkResSet;
                        }

                        // Success uses SEND_SHARE_FRIENDS_SUCCESS, the same code as the invitation
                        // path but with a GetOutLinkOutput as obj, and that output may be null.
                        ShareLogic.this.sendMessage(GlobalMessageType.CloudStoreMessage.SEND_SHARE_FRIENDS_SUCCESS, output);

                    }
                });

    }

    /**
     * Delegates to the helper; results come back through requestListener as
     * GET_SENT_SHARE_LIST_SUCCESS or GET_SENT_SHARE_LIST_FAIL on MessageCenter.
     */
    @Override
    public void getShareToOther(Context context, String account, int beginOrderNo, int endOrderNo, boolean flag) {
        netRequestHelper.requestSentShareFileList(account, beginOrderNo, endOrderNo, flag);
    }

    /**
     * Sent-share list through LinkAPI, ordered by creation time. The "listShare" tag is what
     * getShareCallback routes on, so the two strings must match. Without a network only NDMessage.STATUS_GET_SHARELIST_NO_NETWORK
     * is sent.
     */
    @Override
    public void getShareToMe(int startNum, int endNum, boolean isLoadMore) {
        if (!NetworkUtil.checkNetwork(mContext)) {
            sendEmptyMessage(GlobalMessageType.NDMessage.STATUS_GET_SHARELIST_NO_NETWORK);
            return;
        }
        // A new callback is built per call, so each request carries its own isLoadMore; the sort
        // order and the trailing argument are fixed.
        LinkAPI.listShare("listShare", getShareCallback(isLoadMore), startNum, endNum, LinkNode.Order.createTime, 2).exec();
    }

    @Override
    public void copyCatalogContentInfos(Context context) {
    }

    @Override
    public void downloadToDisk(Context context, String[] contentIds, String path, String from) {
    }

    @Override
    public void getNormalShareToMe(Context context, String account, int startNum, int endNum) {
    }

    @Override
    public void getOfficialShareToMe(Context context, String account, int startNum, int endNum) {
    }
}

/*
 * Lists one fixed cloud catalog through a GetDisk request, keeps the XML entries whose names
 * resolve inside the local folder, and downloads them one at a time with TransAPI.getFile,
 * reporting to a ContactCallback. Control runs exec, sendRequest, mcsCallback, parseGetDisk,
 * parseSuccee, downloadFile, then transCallback, which pops the finished entry and starts the
 * next. The shared queue contentInfoList holds pending entries with the file in flight at its
 * head, while succeedCount and total travel to the listener as paramInt. Events other than
 * progress and paused are terminal and release every reference through destroyRes.
 */
package com.huawei.mcs.contact.operation;

import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.base.FileNodeUtil;
import com.huawei.mcs.transfer.file.data.getdisk.ContentList;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskInput;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskOutput;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.request.GetDisk;
import com.huawei.mcs.transfer.trans.TransCallback;
import com.huawei.mcs.transfer.trans.api.TransAPI;
import com.huawei.mcs.transfer.trans.node.TransNode;
import com.huawei.mcs.transfer.trans.operation.GetFile;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves both as the operation the caller drives and as the TransCallback that receives each file
 * download's outcome.
 */
public class PBFilesList extends McsOperation implements TransCallback {
    
    private static final String TAG    = "PBFilesList";
    
    /**
     * Pending downloads in order; index 0 is the file being fetched and is removed when it
     * succeeds.
     */
    private List<ContentInfo> contentInfoList;
    
    /**
     * Files downloaded so far, reported as paramInt[0].
     */
    private int          succeedCount;
    
    /**
     * Number of entries kept after filtering, reported as paramInt[1].
     */
    private int          total;
    
    private ContactCallback mCallback;
    
    private GetDisk getDisk;
    
    /**
     * Set just before a progress notification and cleared by pause or cancel, so a listener that
     * pauses during that notification stops the next download.
     */
    private boolean isSendMore;
    
    /**
     * Content names are appended directly, so the path needs a trailing separator for files to
     * land inside the folder.
     */
    private String      mLocalPath;
    
    private GetFile getFile;
    
    private int         mStartIndex;
    
    private int        mEndIndex;
    
    private FileNode.Order mOrder;
    
    /**
     * All setup is done by init, so preInit decides whether the fields are filled.
     */
    public PBFilesList(Object caller, ContactCallback mCallback, String localPath, int start, int end, FileNode.Order order) {init(caller,
            mCallback,
            localPath,
            start,
            end,
            order);
    }
    
    /**
     * Runs after a terminal event; afterwards events reach no listener and the queue is gone.
     */
    private void destroyRes() {
        mLocalPath = null;
        
        mCallback = null;
        
        getDisk = null;
        
        contentInfoList = null;
        
        getFile = null;
        
    }
    
    /**
     * Counters and a fresh queue are reset here, so a reinitialised operation starts with nothing
     * pending.
     */
    public void init(Object c, ContactCallback mCallback, String localPath, int start, int end, FileNode.Order order) {
        
        if (!preInit())
            return;
        
        this.mInvoker = c;
        
        this.mCallback = mCallback;
        this.mLocalPath = localPath;
        this.mStartIndex = start;
        this.mEndIndex = end;
        mOrder = order;
        
        isSendMore = false;
        succeedCount = 0;
        total = 0;
        contentInfoList = new ArrayList<ContentInfo>();
    }
    
    /**
     * Quietly does nothing once paused or canceled; otherwise any existing file is overwritten and
     * the result comes back through transCallback on this object.
     */
    private void downloadFile(ContentInfo info) {
        if (this.status == McsStatus.paused || status == McsStatus.canceled) {
            return;
        }
        String dstFile = mLocalPath + info.contentName;
        if (null != getFile) {
            getFile = null;
        }
        getFile = (GetFile)TransAPI.getFile(mInvoker, this, info.contentID, dstFile, TransNode.Oper.OVER_WRITE);
        getFile.exec();
    }
    
    /**
     * On error the counters are written into param before doError runs.
     */
    private void parseGetDisk(Object caller, McsEvent event, McsParam param, GetDiskOutput out) {
        switch (event) {
            case success:
                parseSuccee(caller, event, param, out);
                break;
            
            case error:
                setMcsParam(param, "");
                doError();
                break;
            
            default:
                break;
        }
    }
    
    /**
     * A missing or empty list ends at once as success with counts 0 of 0. Example: entries a.xml,
     * b.txt and ../c.xml keep only a.xml, so total is 1.
     */
    private void parseSuccee(Object caller, McsEvent event, McsParam param, GetDiskOutput out) {
        if (null != out) {
            ContentList contentListOut = out.getDiskResult.contentList;
            if (contentListOut == null) {
                succeedCount = 0;
                total = 0;
                this.status = McsStatus.succeed;
                callback(event, null, null, setMcsParam(param, ""));
            }
            else {
                if (contentListOut.length == 0) {
                    succeedCount = 0;
                    total = 0;
                    this.status = McsStatus.succeed;
                    callback(event, null, null, setMcsParam(param, ""));
                }
                else {

                    // Only the XML entries that resolve inside the local folder are downloaded
                    List<ContentInfo> list = contentListOut.list;
                    for (int i = 0; i < list.size(); i++) {
                        ContentInfo info = list.get(i);
                        if ("xml".equals(info.contentSuffix) && isInsideLocalPath(info.contentName)) {
                            contentInfoList.add(info);
                        }
                    }
                    total = contentInfoList.size();
                    // A pause or cancel that arrived while the listing was pending stops here,
                    // with total already set but nothing downloaded.
                    if (this.status == McsStatus.paused || status == McsStatus.canceled) {
                        return;
                    }
                    // Only the first download starts here; each later one is chained from
                    // transCallback.
                    if (total > 0) {
                        downloadFile(contentInfoList.get(0));
                    }
                    else {
                        succeedCount = 0;
                        this.status = McsStatus.succeed;
                        callback(event, null, null, setMcsParam(param, ""));
                    }
                }
            }
        }
        else {
            // A null output reports an error without counters.
            callback(McsEvent.error, McsError.HttpError, "server return data is null!", null);
        }
    }
    
    /**
     * Canonical paths resolve ".." and links. Example: with mLocalPath "/data/pb/", "../a.xml"
     * becomes "/data/a.xml", which lacks the "/data/pb/" prefix and is rejected; the appended
     * separator also stops "/data/pbx" matching. Any IOException rejects the entry.
     */
    private boolean isInsideLocalPath(String name) {
        try {
            // Taking the parent of path plus "x" turns "/data/pb/" into the folder "/data/pb"
            // itself.
            File base = new File(mLocalPath + "x").getAbsoluteFile().getParentFile().getCanonicalFile();
            File target = new File(mLocalPath + name).getCanonicalFile();
            return target.getPath().startsWith(base.getPath() + File.separator);
        }
        catch (IOException e) {
            return false;
        }
    }
    
    private void sendRequest() {
        GetDiskInput input = new GetDiskInput();
        input.msisdn = McsConfig.get("user_account");
        input.catalogID = "00019700101000000052";
        input.entryShareCatalogID = "";
        input.filterTyp = 2;
        // The same converted order sorts both catalogs and contents.
        input.catalogSortType = FileNodeUtil.covertSortType(mOrder);
        input.contentType = 0;
        input.contentSortType = FileNodeUtil.covertSortType(mOrder);
        input.sortDirection = 0;
        // A non-positive end index asks for start -1 and end 0. Otherwise the bounds are set from
        // mStartIndex and mEndIndex.
        if(mEndIndex <= 0){
        
            input.startNumber = -1;
            input.endNumber = 0;
        }else{
            input.startNumber = mStartIndex;
            input.endNumber = mEndIndex;
        }
        // Terminal callbacks null getDisk, so a new request is built then; otherwise the old one
        // is reinitialised.
        if(getDisk == null){
            getDisk = new GetDisk(mInvoker, this); 
        }
        else{
            getDisk.init(mInvoker, this);
        }
         
        getDisk.input = input;
        getDisk.send();
    }
    
    /**
     * Always writes {succeedCount, total}, e.g. {2, 5} after two of five files; paramString is set
     * only for a non-empty name, otherwise left as it was.
     */
    private McsParam setMcsParam(McsParam param, String fileName) {
        if (null == param) {
            param = new McsParam();
        }
        param.paramInt = new int[] {
            succeedCount, total
        };
        if (!StringUtil.isNullOrEmpty(fileName))
            param.paramString = new String[] {
                fileName
            };
        return param;
    }
    
    @Override
    protected void callback(McsEvent event, McsError mcsError, String error, McsParam param) {
        // The error code and text are stored in result before the listener is told.
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = error;
            Logger.e(TAG, "mcsError = " + mcsError + ", mcsDesc = " + error);
        }
        
        // References to requests are dropped before notifying, while destroyRes waits until
        // afterwards because it clears mCallback.
        if (event != McsEvent.progress && event != McsEvent.paused) {
            getDisk = null;
            
            getFile = null;
        }
        
        if (mCallback != null) {
            mCallback.contactCallback(mInvoker, this, event, param);
        }
        
        if (event != McsEvent.progress && event != McsEvent.paused) {
            destroyRes();
        }
    }
    
    @Override
    public void cancel() {
        // Stops whichever request is in flight, then sends the terminal canceled event.
        if (!preCancel())
            return;
        if (getDisk != null) {
            getDisk.cancel();
        }
        
        if (this.getFile != null) {
            getFile.cancel();
        }
        isSendMore = false;
        callback(McsEvent.canceled, null, null, null);
    }
    
    @Override
    public void exec() {
        if (!preExec())
            return;
        // An empty local path fails at once, before any request is sent.
        if (StringUtil.isNullOrEmpty(this.mLocalPath)) {
            this.status = McsStatus.failed;
            callback(McsEvent.error, McsError.IllegalInputParam, "Input paramater 'localPath' is null or empty", null);
            return;
        }
        this.status = McsStatus.running;
        sendRequest();
    }
    
    @Override
    public int mcsCallback(Object c, McsRequest req, McsEvent event, McsParam param) {
        // Only listing responses arrive here; download results come through transCallback.
        result = req.result;
        if (req instanceof GetDisk) {
            parseGetDisk(c, event, param, ((GetDisk)req).output);
        }
        return 0;
    }
    
    @Override
    public void pause() {
        // In-flight requests are canceled, but paused is not terminal, so the queue and counts
        // stay.
        if (!prePause())
            return;
        if (getDisk != null) {
            getDisk.cancel();
        }
        
        if (this.getFile != null) {
            getFile.cancel();
        }
        isSendMore = false;
        callback(McsEvent.paused, null, null, null);
    }
    
    @Override
    public int transCallback(Object caller, McsOperation oper, McsEvent event, McsParam param, TransNode[] nodes) {
        switch (event) {
            case success:
                // The head entry is the one that just finished; it is counted and removed even
                // when a pause or cancel has already happened.
                String fileName = contentInfoList.get(0).contentName;
                succeedCount++;
                contentInfoList.remove(0);
                if(status == McsStatus.paused || status == McsStatus.canceled)
                    break;
                // With files left, progress names the finished file, then the next starts unless
                // the listener paused or canceled meanwhile.
                if (contentInfoList.size() > 0) {
                    isSendMore = true;
                    
                    callback(McsEvent.progress, null, null, setMcsParam(param, fileName));
                    if (isSendMore) {
                        downloadFile(contentInfoList.get(0));
                    }
                }
                else {
                    // Last file done: success carries the final counts, e.g. {3, 3}.
                    this.status = McsStatus.succeed;
                    callback(event, null, null, setMcsParam(param, fileName));
                }
                break;
            // A failed download ends the chain; remaining entries are not tried.
            case error:
                setMcsParam(param, "");
                doError();
                break;
            case progress:
                if (status == McsStatus.paused || status == McsStatus.canceled) {
                    break;
                }
                // paramLong[0] and paramLong[1] are logged as the transfer progress pair.
                Logger.d(TAG,
                         "transCallback, progress < " + param.paramLong[0] + "; " + param.paramLong[1]
                                 + ">");
                break;
            
            default:
                break;
        }
        
        return 0;
    }
}

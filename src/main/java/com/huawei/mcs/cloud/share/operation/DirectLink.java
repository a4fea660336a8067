/*
 * Creates a shareable file link for each remote path in turn and reports the links through a
 * ShareCallback. exec first has SetFolderPreset save the paths. Its setPresetSuccess callback then
 * starts the chain. Each successful CreateFileLink response fills the current LinkNode, reports
 * progress and sends the next path until all are done. currentPath is the shared index into both
 * the path array and linkNodes and advances only on success. Values given to option() are kept in
 * a template request and copied into each per-path request.
 */
package com.huawei.mcs.cloud.share.operation;

import android.util.Log;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.share.ShareCallback;
import com.huawei.mcs.cloud.share.data.createfilelink.CreateFileLinkOutput;
import com.huawei.mcs.cloud.share.data.createfilelink.CreateFileLinkReq;
import com.huawei.mcs.cloud.share.node.LinkNode;
import com.huawei.mcs.cloud.share.request.CreateFileLink;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.base.CacheDbUtil;
import com.huawei.mcs.transfer.file.node.FileNode;
import com.huawei.mcs.transfer.file.operation.SetFolderPreset;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.Logger;

import java.util.Map;

public class DirectLink extends McsOperation implements SetFolderPreset.SetFolderPresetListener {
    private static final String TAG = "DirectLink";
    
    private static final int RESULT_CODE_SUCCESS = 0;
    
    private ShareCallback mShareCallback;
    
    private String[] mPathOrID;
    
    private CreateFileLink mCreateFileLink;
    
    private LinkNode[] linkNodes;
    
    /**
     * Index of the path whose link is being created; it also selects the LinkNode that the
     * response fills.
     */
    private int currentPath = 0;
    
    private int totalSize;
    
    /**
     * Template that only carries option values; it is never sent itself.
     */
    private CreateFileLinkReq createFileLinkReq = new CreateFileLinkReq();

    public DirectLink(Object invoke, ShareCallback shareCallback, String[] pathes) {
        super();
        init(invoke, shareCallback, pathes);
    }
    
    private void checkInput() {
        // A null or empty path array fails the operation with a single failed LinkNode, so the
        // callback still has one node to report.
        if (CommonUtil.isStrArrayNullOrEmpty(mPathOrID)) {
            status = McsStatus.failed;
            linkNodes = new LinkNode[] {new LinkNode()};
            linkNodes[0].isSuccess = false;
            callback(McsEvent.error,
                McsError.IllegalInputParam,
                "Input paramater 'RemotePathes' is null or empty",
                null);
        }
    }
    
    private void sendCreateFileLink() {
        // Does nothing once every path is done or when status is not running, so a pause or cancel
        // stops the chain.
        if (currentPath < totalSize && status == McsStatus.running) {
            // The path is resolved through the local cache database; a path not found there fails
            // the whole operation, not just this entry.
            FileNode node = CacheDbUtil.getFileNodeByRemotePath(mPathOrID[currentPath]);
            if (node == null) {
                status = McsStatus.failed;
                linkNodes[currentPath].isSuccess = false;
                callback(McsEvent.error,
                    McsError.FsNotFound, mPathOrID[currentPath] + " path can not be found in memory.",
                    null);
                return;
            }
            Logger.i(TAG, "Current fileNode id = " + node.id);
            linkNodes[currentPath].file[0] = node;
            // A fresh request is built for each path, copying the option values from the template
            // at this moment.
            mCreateFileLink = new CreateFileLink(mInvoker, this);
            CreateFileLinkReq input = new CreateFileLinkReq();
            input.expiration = createFileLinkReq.expiration;
            input.maxDownloadTimes = createFileLinkReq.maxDownloadTimes;
            input.expandParams = createFileLinkReq.expandParams;
            input.contentID = node.id;
            input.account = McsConfig.get("user_account");
            mCreateFileLink.input = input;
            mCreateFileLink.send();
        }
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        // After progress and paused events the reference is kept, so cancel and pause can still
        // reach the in-flight request.
        if (event != McsEvent.progress && event != McsEvent.paused) {
            // 清除curRequest
            this.mCreateFileLink = null;
            Logger.i(TAG, "mCreateFileLink = null");
        }
        if (mShareCallback != null) {
            mShareCallback.shareCallback(mInvoker, this, event, param, linkNodes);
        }
    }
    
    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        if (mCreateFileLink != null) {
            mCreateFileLink.cancel();
        }
        status = McsStatus.canceled;
        callback(McsEvent.canceled, null, null, null);
    }
    
    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }
        checkInput();
        SetFolderPreset setFolderPreset = new SetFolderPreset();
        setFolderPreset.saveFolderPreset(mPathOrID, this);
    }
    
    public void init(Object invoke, ShareCallback shareCallback, String[] paths) {
        if (!preInit()) {
            return;
        }
        status = McsStatus.waitting;
        this.mShareCallback = shareCallback;
        this.mInvoker = invoke;
        mPathOrID = paths;
        checkInput();
        // checkInput may already have failed with a one-node result, in which case the per-path
        // nodes are not built.
        if (status == McsStatus.failed) {
            return;
        }
        totalSize = paths.length;
        linkNodes = new LinkNode[totalSize];
        for (int i = 0; i < totalSize; i++) {
            linkNodes[i] = new LinkNode();
            // Each node gets a placeholder FileNode that sendCreateFileLink replaces with the
            // cached node for its path.
            linkNodes[i].file = new FileNode[] {new FileNode()};
        }
    }
    
    @Override
    public int mcsCallback(Object invoker, McsRequest request, McsEvent event, McsParam param) {
        result = request.result;
        Log.d(TAG, "DirectLink call back, result = " + result);
        if (request instanceof CreateFileLink) {
            switch (event) {
                case success:
                    CreateFileLinkOutput output = ((CreateFileLink)request).output;
                    linkNodes[currentPath].url = output.createFileLinkRes.fileLink;
                    linkNodes[currentPath].type = LinkNode.Type.sharedFile;
                    linkNodes[currentPath].isSuccess = output.resultCode == RESULT_CODE_SUCCESS;
                    McsParam resultParam = new McsParam();
                    // Computed before the increment, so with three paths the reports are {1,3} and
                    // {2,3} as progress, then {3,3} with success.
                    resultParam.paramInt = new int[] {currentPath + 1, totalSize};
                    currentPath++;
                    if (currentPath >= totalSize) {
                        status = McsStatus.succeed;
                        callback(McsEvent.success, null, null, resultParam);
                    }
                    else {
                        callback(McsEvent.progress, null, null, resultParam);
                        sendCreateFileLink();
                    }
                    break;
                case error:
                    // Only the entry for the current path is marked failed.
                    linkNodes[currentPath].isSuccess = false;
                    doError();
                    break;
                default:
                    break;
            }
        }
        return 0;
    }
    
    /**
     * 批量选项，支持已定义批量操作支持的通用参数。
     * 
     * @param optionList 批量选项。
     */
    @Override
    public void option(Map<String, String> optionList) {
        // Option values are read when each per-path request is built, so options set mid-run apply
        // only to paths not yet sent.
        if (optionList != null && !optionList.isEmpty()) {
            StringBuffer sb = new StringBuffer(); 
            for(Map.Entry<String, String> entry : optionList.entrySet()) {
                String key = entry.getKey();
                String value = entry.getValue();
                // Keys match case-insensitively; the two numeric options go through
                // Integer.valueOf, which throws NumberFormatException for a non-numeric value.
                if ("expiration".equalsIgnoreCase(key)) {
                    createFileLinkReq.expiration = Integer.valueOf(value);
                } else
                if ("maxDownloadTimes".equalsIgnoreCase(key)) {
                    createFileLinkReq.maxDownloadTimes = Integer.valueOf(value);
                } else {
                    // Every other pair is joined as key=value with '#' between pairs, e.g. {a=1,
                    // b=2} gives "a=1#b=2" in the map's iteration order.
                    sb.append(key);
                    sb.append("=");
                    sb.append(value);
                    sb.append("#");
                }
            }
            if (sb.length() > 0) {
                // Drops the trailing '#' left after the last pair.
                sb.deleteCharAt(sb.length() - 1);
                createFileLinkReq.expandParams = sb.toString();
            }
        }
    }
    
    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        
        if (mCreateFileLink != null) {
            mCreateFileLink.cancel();
        }
        status = McsStatus.paused;
        callback(McsEvent.paused, null, null, null);
    }
    
    @Override
    public void setPresetSuccess() {
        // Invoked by SetFolderPreset through the listener passed in exec; it sends the link
        // request for the current path.
        sendCreateFileLink();
    }
}

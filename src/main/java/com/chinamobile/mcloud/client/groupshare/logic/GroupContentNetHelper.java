/*
 * Sends group-share file requests for listing, copying, moving, deleting, renaming and batch
 * tasks, and hands each result back through a Listener or a callback the caller passes in. Each
 * public method turns the selected CloudFileInfoModel items into two path lists, one for folders
 * and one for files. It then tags the request with a GroupRequestTag, builds a new operator and
 * starts it. Results tagged this way come back through BatchOprTaskCallback or
 * GroupContentCallback, which forward them to the Listener with the tag so one listener can tell
 * the request types apart. Content-list queries can be cancelled: cancelQueryGroupContentList
 * records the last query's tag hash code in cancelHashCodes, and GroupContentCallback drops a
 * result whose tag hash code is in that list.
 */
package com.chinamobile.mcloud.client.groupshare.logic;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.groupshare.requestOperator.CancelBatchOprTaskOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.CopyGroupCatalogContentToCloudOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.CreateBatchOprTaskOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.DeleteGroupCatalogContentOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.GetGoupFileWatchUrlOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.ModifyGroupCatalogOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.ModifyGroupContentOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.MoveGroupContentCatalogOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryBatchOprTaskDetailOperator;
import com.chinamobile.mcloud.client.groupshare.requestOperator.QueryGroupContentListOperator;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.ui.share.shareLink.CreateOuterLinkBatchOprTaskOperator;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;

import java.util.ArrayList;
import java.util.List;

public class GroupContentNetHelper {
    private Context context;

    /**
     * Each operator field holds only the operator created by the latest call of its kind, and
     * every new request replaces it.
     */
    private CancelBatchOprTaskOperator cancelBatchOprTaskOperator;
    private CopyGroupCatalogContentToCloudOperator copyGroupCatalogContentToCloudOperator;
    private CreateBatchOprTaskOperator createBatchOprTaskOperator;
    private DeleteGroupCatalogContentOperator deleteGroupCatalogContentOperator;
    private ModifyGroupCatalogOperator modifyGroupCatalogOperator;
    private ModifyGroupContentOperator modifyGroupContentOperator;
    private MoveGroupContentCatalogOperator moveGroupContentCatalogOperator;
    private QueryBatchOprTaskDetailOperator queryBatchOprTaskDetailOperator;
    private QueryGroupContentListOperator queryGroupContentListOperator;
    /**
     * Receives every result whose request was sent with the built-in callbacks rather than a
     * caller-supplied one.
     */
    private Listener listener;

    /**
     * Hash code of the tag from the most recent listener-based content-list query, or null before
     * the first one; cancelQueryGroupContentList reads it.
     */
    private Integer lastQueryHashCode;
    /**
     * Tag hash codes whose next GroupContentCallback result must be dropped; an entry stays until
     * a callback with a matching tag hash code arrives and removes it.
     */
    private List<Integer> cancelHashCodes;

    /**
     * The cancel list is created here, so the callbacks can check it before any query has run.
     */
    public GroupContentNetHelper(@NonNull Context context, @NonNull Listener listener) {
        this.context = context;
        this.listener = listener;
        this.cancelHashCodes = new ArrayList<>();
    }

    /**
     * The result goes through BatchOprTaskCallback, so cancelQueryGroupContentList has no effect
     * on it.
     */
    public void cancelBatchOprTask(@NonNull AccountInfo accountInfo, String batchTaskID) {
        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupContentOperType.CANCEL_BATCH_OR_TASK;

        cancelBatchOprTaskOperator = new CancelBatchOprTaskOperator(context, new BatchOprTaskCallback(tag));
        cancelBatchOprTaskOperator.cancel(accountInfo, batchTaskID);
    }

    /**
     * Every selected item's full path is overwritten as a side effect, so callers see the new
     * paths on their own models after the call.
     */
    public void copyGroupContentToCloud(@NonNull AccountInfo accountInfo, @NonNull String groupID,
                                        String commonCatalogPath, List<CloudFileInfoModel> selectedContents,
                                        String destCatalogID) {
        List<String> catalogIDs = new ArrayList<>();
        List<String> contentIDs = new ArrayList<>();

        // Folders and files both get commonCatalogPath + "/" + fileID and differ only in which
        // list they join; for example "/g/docs" and ID "a1" on a folder put "/g/docs/a1" into
        // catalogIDs.
        for (CloudFileInfoModel cfm : selectedContents) {
            if (cfm.isFolder()) {
                cfm.setFullPath(commonCatalogPath + "/" + cfm.getFileID());
                catalogIDs.add(cfm.getFullPath());
            } else {
                cfm.setFullPath(commonCatalogPath + "/" + cfm.getFileID());
                contentIDs.add(cfm.getFullPath());
            }
        }

        // COPY_CONTENT lets the listener recognise this result; since it goes through
        // GroupContentCallback, a matching entry in the cancel list would drop it too.
        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupContentOperType.COPY_CONTENT;

        copyGroupCatalogContentToCloudOperator = new CopyGroupCatalogContentToCloudOperator(context, new GroupContentCallback(tag));
        copyGroupCatalogContentToCloudOperator.copy(accountInfo, groupID, catalogIDs, contentIDs, destCatalogID);
    }

    /**
     * Unlike copy, move and delete, each item may carry its own parent path, so one batch can span
     * several folders.
     */
    public void createBatchOprTask(@NonNull AccountInfo accountInfo, @NonNull String groupID,
                                   String commonCatalogPath, List<CloudFileInfoModel> selectedContents,
                                   int type, String destCatalogID) {
        List<String> catalogIDs = new ArrayList<>();
        List<String> contentIDs = new ArrayList<>();

        for (CloudFileInfoModel cfm : selectedContents) {
            LogUtil.e("wxp", "fileInfoModel.getFullParentCatalogPath() : " + cfm.getFullParentCatalogPath());
            // An empty or null parent path falls back to the common path: with common path
            // "/g/docs", ID "f9" and no parent path, the result is "/g/docs/f9"; with parent
            // "/g/pics" it is "/g/pics/f9".
            if (TextUtils.isEmpty(cfm.getFullParentCatalogPath())) {
                cfm.setFullPath(commonCatalogPath + "/" + cfm.getFileID());
            } else {
                cfm.setFullPath(cfm.getFullParentCatalogPath() + "/" + cfm.getFileID());
            }

            if (cfm.isFolder()) {
                catalogIDs.add(cfm.getFullPath());
            } else {
                contentIDs.add(cfm.getFullPath());
            }
        }

        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupContentOperType.CREATE_BATCH_OR_TASK;
        // The batch type is also stored on the tag, so the listener can tell which kind of batch
        // task a result belongs to.
        tag.type = type;

        createBatchOprTaskOperator = new CreateBatchOprTaskOperator(context, new BatchOprTaskCallback(tag));
        createBatchOprTaskOperator.create(accountInfo, groupID, catalogIDs, contentIDs, type, destCatalogID);
    }

    /**
     * Paths are built the same way as elsewhere, but the models' full paths are left unchanged,
     * and no GroupRequestTag is made.
     */
    public void createOuterLinkBatchOprTask(String account, String groupId, List<CloudFileInfoModel> shareFileList, String validStartTime, String path, BaseFileOperation.BaseFileCallBack callBack){
        List<String> paths_catalog = new ArrayList<>();
        List<String> paths_content = new ArrayList<>();
        for (CloudFileInfoModel cfm : shareFileList) {
            if (cfm.isFolder()) {
                paths_catalog.add(path + "/" + cfm.getFileID());
            } else {
                paths_content.add(path + "/" + cfm.getFileID());
            }
        }


        // The caller's callback receives the result directly, so neither the Listener nor the
        // cancel list is involved.
        new CreateOuterLinkBatchOprTaskOperator(context, callBack).create(account, groupId, validStartTime,paths_catalog, paths_content);
    }

    /**
     * Listener-based delete: the DEL_CONTENT tag goes through GroupContentCallback, and the items'
     * full paths are rewritten as in copy.
     */
    public void deleteGroupContent(@NonNull AccountInfo accountInfo, String groupID,
                                   String commonCatalogPath, List<CloudFileInfoModel> selectedContents) {
        List<String> catalogIDs = new ArrayList<>();
        List<String> contentIDs = new ArrayList<>();


        for (CloudFileInfoModel cfm : selectedContents) {
            if (cfm.isFolder()) {
                cfm.setFullPath(commonCatalogPath + "/" + cfm.getFileID());
                catalogIDs.add(cfm.getFullPath());
            } else {
                cfm.setFullPath(commonCatalogPath + "/" + cfm.getFileID());
                contentIDs.add(cfm.getFullPath());
            }
        }


        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupContentOperType.DEL_CONTENT;

        deleteGroupCatalogContentOperator = new DeleteGroupCatalogContentOperator(context, new GroupContentCallback(tag));
        deleteGroupCatalogContentOperator.delete(accountInfo, groupID, catalogIDs, contentIDs);
    }


    /**
     * Passes the caller's callback straight through; no tag is built and the Listener is not told.
     */
    public void getGroupFileWatchUrl(AccountInfo accountInfo, String groupId,String parentCatalogId, String contentId,BaseFileOperation.BaseFileCallBack callback){
        new GetGoupFileWatchUrlOperator(context, callback).getWatchUrl(accountInfo, groupId, parentCatalogId, contentId);
    }

    /**
     * With a non-null callBack the result goes only to it; with null, the Listener receives it
     * with a tag carrying the catalog ID and new name.
     */
    public void modifyGroupCatalog(AccountInfo accountInfo, String groupID,
                                   String catalogID, String newName,
                                   String parentCatalogID, BaseFileOperation.BaseFileCallBack callBack) {
        // The tag records catalog = true along with the ID and new name, so a listener can update
        // the renamed folder locally without re-querying.
        if (callBack == null) {
            GroupRequestTag tag = new GroupRequestTag();
            tag.reqType = GroupRequestTag.GroupContentOperType.MODIFY_CATALOG;
            tag.catalog = true;
            tag.id = catalogID;
            tag.newName = newName;
            callBack = new GroupContentCallback(tag);
        }

        modifyGroupCatalogOperator = new ModifyGroupCatalogOperator(context, callBack);
        modifyGroupCatalogOperator.modifyGroupCatalog(accountInfo, groupID, catalogID, newName, parentCatalogID);
    }

    /**
     * Same as modifyGroupCatalog but for a file, so the default tag has catalog = false and
     * carries the content ID.
     */
    public void modifyGroupContent(AccountInfo accountInfo, String groupID,
                                   String contentID, String newName,
                                   String parentCatalogID, BaseFileOperation.BaseFileCallBack callBack) {
        if (callBack == null) {
            GroupRequestTag tag = new GroupRequestTag();
            tag.reqType = GroupRequestTag.GroupContentOperType.MODIFY_CONTENT;
            tag.catalog = false;
            tag.id = contentID;
            tag.newName = newName;
            callBack = new GroupContentCallback(tag);
        }

        modifyGroupContentOperator = new ModifyGroupContentOperator(context, callBack);
        modifyGroupContentOperator.modifyGroupContent(accountInfo, groupID, contentID, newName, parentCatalogID);
    }

    /**
     * The models' full paths are rewritten before the callback choice, so they change whichever
     * callback is used.
     */
    public void moveGroupContentCatalog(AccountInfo accountInfo, String groupID,
                                        String commonCatalogPath, List<CloudFileInfoModel> selectedContents,
                                        String destCatalogID, BaseFileOperation.BaseFileCallBack callBack) {
        List<String> catalogIDs = new ArrayList<>();
        List<String> contentIDs = new ArrayList<>();

        for (CloudFileInfoModel cfm : selectedContents) {
            if (cfm.isFolder()) {
                cfm.setFullPath(commonCatalogPath + "/" + cfm.getFileID());
                catalogIDs.add(cfm.getFullPath());
            } else {
                cfm.setFullPath(commonCatalogPath + "/" + cfm.getFileID());
                contentIDs.add(cfm.getFullPath());
            }
        }

        // Only the request type is tagged here; unlike the rename methods, no IDs or destination
        // are stored on the tag.
        if (callBack == null) {
            GroupRequestTag tag = new GroupRequestTag();
            tag.reqType = GroupRequestTag.GroupContentOperType.MOVE_CONTENT;
            callBack = new GroupContentCallback(tag);
        }

        moveGroupContentCatalogOperator = new MoveGroupContentCatalogOperator(context, callBack);
        moveGroupContentCatalogOperator.move(accountInfo, groupID, catalogIDs, contentIDs, destCatalogID);
    }

    /**
     * Progress or detail results for a batch task reach the Listener tagged
     * QUERY_BATCH_OPR_TASK_DETAIL, and the cancel list is not checked for them.
     */
    public void queryBatchOprTaskDetail(AccountInfo accountInfo, String batchID) {
        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupContentOperType.QUERY_BATCH_OPR_TASK_DETAIL;

        queryBatchOprTaskDetailOperator = new QueryBatchOprTaskDetailOperator(context, new BatchOprTaskCallback(tag));
        queryBatchOprTaskDetailOperator.query(accountInfo, batchID);
    }

    /**
     * Listener-based content-list query; it is the only request whose tag hash code is recorded
     * for cancellation.
     */
    public void queryGroupContentList(@NonNull AccountInfo accountInfo, @NonNull String groupID,
                                      String parentCatalogId, String keyword, int pageIndex, int pageSize,
                                      int orderType, int orderDirection, int filterType,
                                      int queryDepth, int timeout) {
        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupContentOperType.QUERY_CONTENT_LIST;

        // Any depth other than 1 marks the result as not a refresh; depth 1 keeps the tag's
        // default isRefresh value.
        if (queryDepth != 1){
            tag.isRefresh = false;
        }

        // Overwrites the previous value, so a later cancel targets only this newest query and not
        // earlier ones still in flight.
        lastQueryHashCode = tag.hashCode();

        queryGroupContentListOperator = new QueryGroupContentListOperator(context, new GroupContentCallback(tag));
        queryGroupContentListOperator.query(accountInfo, groupID, parentCatalogId, keyword, pageIndex, pageSize,
                orderType, orderDirection, filterType, queryDepth, timeout);
    }

    /**
     * Sends the same query as the overload above but does not update lastQueryHashCode.
     */
    public void queryGroupContentList(@NonNull AccountInfo accountInfo, @NonNull String groupID,
                                      String parentCatalogId, String keyword, int pageIndex, int pageSize,
                                      int orderType, int orderDirection, int filterType,
                                      int queryDepth, int timeout, BaseFileOperation.BaseFileCallBack callBack) {
        GroupRequestTag tag = new GroupRequestTag();
        tag.reqType = GroupRequestTag.GroupContentOperType.QUERY_CONTENT_LIST;

        if (queryDepth != 1){
            tag.isRefresh = false;
        }


        // The caller's callback receives the result directly, so cancelQueryGroupContentList
        // cannot drop it.
        queryGroupContentListOperator = new QueryGroupContentListOperator(context, callBack);
        queryGroupContentListOperator.query(accountInfo, groupID, parentCatalogId, keyword, pageIndex, pageSize,
                orderType, orderDirection, filterType, queryDepth, timeout);
    }

    /**
     * Callback-taking variant of copy; paths and model updates match the listener version, but no
     * tag is built and the cancel list is never checked.
     */
    public void copyGroupContentToCloud(@NonNull AccountInfo accountInfo, @NonNull String groupID,
                                        String commonCatalogPath, List<CloudFileInfoModel> selectedContents,
                                        String destCatalogID, BaseFileOperation.BaseFileCallBack callBack) {
        List<String> catalogIDs = new ArrayList<>();
        List<String> contentIDs = new ArrayList<>();

        for (CloudFileInfoModel cfm : selectedContents) {
            if (cfm.isFolder()) {
                cfm.setFullPath(commonCatalogPath + "/" + cfm.getFileID());
                catalogIDs.add(cfm.getFullPath());
            } else {
                cfm.setFullPath(commonCatalogPath + "/" + cfm.getFileID());
                contentIDs.add(cfm.getFullPath());
            }
        }


        copyGroupCatalogContentToCloudOperator = new CopyGroupCatalogContentToCloudOperator(context, callBack);
        copyGroupCatalogContentToCloudOperator.copy(accountInfo, groupID, catalogIDs, contentIDs, destCatalogID);
    }

    /**
     * Callback-taking variant of delete; the models' full paths are still rewritten before the
     * request is sent.
     */
    public void deleteGroupContent(@NonNull AccountInfo accountInfo, String groupID,
                                   String commonCatalogPath, List<CloudFileInfoModel> selectedContents,
                                   BaseFileOperation.BaseFileCallBack callBack) {
        List<String> catalogIDs = new ArrayList<>();
        List<String> contentIDs = new ArrayList<>();


        for (CloudFileInfoModel cfm : selectedContents) {
            if (cfm.isFolder()) {
                cfm.setFullPath(commonCatalogPath + "/" + cfm.getFileID());
                catalogIDs.add(cfm.getFullPath());
            } else {
                cfm.setFullPath(commonCatalogPath + "/" + cfm.getFileID());
                contentIDs.add(cfm.getFullPath());
            }
        }


        deleteGroupCatalogContentOperator = new DeleteGroupCatalogContentOperator(context, callBack);
        deleteGroupCatalogContentOperator.delete(accountInfo, groupID, catalogIDs, contentIDs);
    }

    /**
     * Does not stop the network request; it only makes GroupContentCallback drop the next result
     * whose tag hash code matches the last query's.
     */
    public void cancelQueryGroupContentList() {
        // The contains check keeps one entry per hash code, so calling cancel twice still drops
        // only one result.
        if (lastQueryHashCode != null & !cancelHashCodes.contains(lastQueryHashCode)) {
            cancelHashCodes.add(lastQueryHashCode);
        }
    }

    /**
     * Forwards all three outcomes to the Listener unchanged, with no cancel-list check, for the
     * batch-task create, cancel and detail requests.
     */
    class BatchOprTaskCallback implements BaseFileOperation.BaseFileCallBack {
        public GroupRequestTag tag;

        BatchOprTaskCallback(@NonNull GroupRequestTag tag) {
            this.tag = tag;
        }

        @Override
        public void onError(Object error) {
            // Listener is declared non-null in the constructor, but each callback still checks it
            // before use.
            if (listener != null) {
                listener.onGroupContentFail(tag, error);
            }
        }

        @Override
        public void onSuccess(Object data) {
            if (listener != null) {
                listener.onGroupContentRequestSuccess(tag, data);
            }
        }

        @Override
        public void onWeakNetError(Object error) {
            if (listener != null) {
                listener.onGroupContentWeakNet(tag, error);
            }
        }
    }

    /**
     * Used for listener-based copy, delete, move, rename and list requests; before forwarding, any
     * outcome whose tag hash code is in the cancel list is swallowed.
     */
    class GroupContentCallback implements BaseFileOperation.BaseFileCallBack {
        public GroupRequestTag tag;

        GroupContentCallback(@NonNull GroupRequestTag tag) {
            this.tag = tag;
        }

        @Override
        public void onError(Object error) {
            // A matching tag means this response belongs to a cancelled query, so it is discarded
            // once and the Listener never sees it.
            if (cancelHashCodes.contains(tag.hashCode())) {
                // Integer.valueOf makes this call remove(Object), which removes the matching
                // entry; a plain int would call remove(int) and remove by list position instead.
                cancelHashCodes.remove(Integer.valueOf(tag.hashCode()));

                return;
            }

            if (listener != null) {
                listener.onGroupContentFail(tag, error);
            }
        }

        @Override
        public void onSuccess(Object data) {
            if (cancelHashCodes.contains(tag.hashCode())) {
                cancelHashCodes.remove(Integer.valueOf(tag.hashCode()));

                return;
            }

            if (listener != null) {
                listener.onGroupContentRequestSuccess(tag, data);
            }
        }

        @Override
        public void onWeakNetError(Object error) {
            if (cancelHashCodes.contains(tag.hashCode())) {
                cancelHashCodes.remove(Integer.valueOf(tag.hashCode()));

                return;
            }

            if (listener != null) {
                listener.onGroupContentWeakNet(tag, error);
            }
        }
    }

    /**
     * Each method receives the GroupRequestTag the request was sent with, so implementations can
     * switch on reqType and read the fields set for that request.
     */
    public interface Listener {
        void onGroupContentFail(GroupRequestTag tag, Object error);

        void onGroupContentRequestSuccess(GroupRequestTag tag, Object data);

        /**
         * Called for the weak-network outcome; the second argument is the error object the
         * operator reported.
         */
        void onGroupContentWeakNet(GroupRequestTag tag, Object data);
    }
}

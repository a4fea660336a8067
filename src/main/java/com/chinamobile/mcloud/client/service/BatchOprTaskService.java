/*
 * An Android service that listens on EventBus for batch-operation task events from four back ends
 * (isbo, nd, psbo, saes) and keeps one BatchOprTaskCache entry per task ID. Each create handler
 * takes a path and content ID from the first listed item, caches a bean holding only those and the
 * task ID, then calls queryContentInfoById. The status handlers act only on task IDs already in
 * the cache. They pass the response fields to handleRspData, which updates the cached bean and
 * then repeats the lookup. Whenever the cache changes, a payload-free BatchOprTaskEvent is posted
 * so subscribers re-read it.
 */
package com.chinamobile.mcloud.client.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.cloud.event.BatchOprTaskEvent;
import com.chinamobile.fakit.common.cache.BatchOprTaskCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.NavEntrUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.floatingview.FloatingView;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ICommonCall;
import com.chinamobile.mcloud.mcsapi.psbo.request.GetFileWatchURLReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileWatchURLRsp;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.CreateBatchOprTask;
import com.huawei.mcs.cloud.groupshare.groupContentRequest.QueryBatchOprTaskDetailRsp;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxQueryBatchOprTaskDetailOutput;
import com.huawei.mcs.cloud.safebox.request.SafeBoxCreateBatchOprTask;
import com.huawei.mcs.transfer.file.data.querybatchoprtaskdetail.QueryBatchOprTaskDetailOutput;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Started, not bound, service whose subscriber methods receive events only between register in
 * onCreate and unregister in onDestroy; every handler runs on the main thread.
 */
public class BatchOprTaskService extends Service {

    /**
     * Resolved once in onCreate and used by queryContentInfoById for every interface type except
     * 4097.
     */
    private IFileManagerLogic fileManagerLogic;


    /**
     * Merges one status update into the bean already cached for TaskID, then posts the change
     * event. The bean must exist; the handlers in this class check for it before calling
     * handleRspData.
     */
    private void notifyData(String TaskID, Integer TaskStatus, Integer TaskResultCode, Integer ResultCode, Integer Progress, int taskCount, String path, String contentId) {

        BatchOprTaskCache.BatchOprTaskBean taskBean =BatchOprTaskCache.getInstance(this).getTaskBean(TaskID);

        // Fallback title built from the count alone, e.g. taskCount 3 gives "3个文件"; a title
        // already stored by an earlier content lookup takes precedence.
        String title = taskCount + "个文件";
        if (!StringUtils.isEmpty(taskBean.getTitle())) {
            title = taskBean.getTitle();
        }

        // A thumbnail of 0 means none is stored yet, so the generic other-file icon is used
        // instead.
        int icon =  R.drawable.home_and_filelist_type_otherfiletype;
        if (taskBean.getThumbnail() != 0) {
            icon = taskBean.getThumbnail();
        }


        // The cached bean object itself is mutated; reason is the result code as text, e.g. 5
        // becomes "5", and location is cleared.
        taskBean.setTitle(title)
                .setTaskID(TaskID)
                .setProgress(Progress)
                .setReason(ResultCode + "")
                .setTaskStatus(TaskStatus)
                .setResultCode(ResultCode)
                .setTaskResultCode(TaskResultCode)
                .setLocation("")
                .setThumbnail(icon);


            // Stores the bean under its task ID before the event goes out, so subscribers that
            // re-read the cache see the new values.
            BatchOprTaskCache.getInstance(this).setTaskBean(TaskID, taskBean);

        // The event carries no data; subscribers learn the new state only from the cache.
        EventBus.getDefault().post(new BatchOprTaskEvent());

    }

    /**
     * 更新浮标提示
     */
    private void notifyFloatingView() {

        // Builds the floating-view summary from every cached task: how many are unfinished and,
        // only when none are, how many succeeded.
        boolean showSuccess = false;
        int unfinishNum = 0;
        int successNum = 0;

        // A task counts as unfinished unless its status is 2 or 3, e.g. statuses [1, 2, 3] give
        // unfinishNum 1.
        for (int i = 0; i < BatchOprTaskCache.getInstance(this).getAllTaskBeanList().size(); i++) {

            int TaskStatus = BatchOprTaskCache.getInstance(this).getAllTaskBeanList().get(i).getTaskStatus();

            if (TaskStatus == 2 || TaskStatus == 3) {
            } else {
                unfinishNum++;
            }

        }

        // Successes are counted only once no task is unfinished; otherwise successNum stays 0.
        // Example: statuses [2, 3] with task result codes [3, 0] give unfinishNum 0 and successNum
        // 1.
        if (unfinishNum == 0) {

            for (int i = 0; i < BatchOprTaskCache.getInstance(this).getAllTaskBeanList().size(); i++) {

                int TaskResultCode = BatchOprTaskCache.getInstance(this).getAllTaskBeanList().get(i).getTaskResultCode();

                if (TaskResultCode == 3) {
                    successNum++;
                }

            }

        }


        // showSuccess is true exactly when at least one finished task has task result code 3.
        if (successNum != 0) {
            showSuccess = true;
        }

        FloatingView.get().update(showSuccess, unfinishNum, successNum);

    }

    //isbo
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void IsboNotify(QueryBatchOprTaskDetailRsp rsp) {

        Log.i("shabiplus", "isbo" + rsp.toString());

        if(rsp!=null){
            if(rsp.batchOprTask!=null){
                if(rsp.batchOprTask.getTaskID()!=null){

                    // Item count is the content entries plus the catalog entries in the response,
                    // e.g. 2 content and 1 catalog entry give 3.
                    int taskCount = rsp.contentList.size() + rsp.catalogList.size();
                    String taskID = rsp.batchOprTask.getTaskID();

                    // Responses for task IDs absent from the cache are dropped, so only tasks
                    // first recorded by a create handler are tracked.
                    if (BatchOprTaskCache.getInstance(this).getTaskBean(taskID) == null) { return;}



                    // Path and content ID come from the bean cached at creation, not from the
                    // response.
                    String path = BatchOprTaskCache.getInstance(this).getTaskBean(taskID).path;
                    String contentId = BatchOprTaskCache.getInstance(this).getTaskBean(taskID).contentID;

                    handleRspData(rsp.batchOprTask.getTaskID(),
                            rsp.batchOprTask.getTaskStatus(),
                            rsp.batchOprTask.getTaskResultCode(),
                            rsp.batchOprTask.getResultCode(),
                            rsp.batchOprTask.getProgress(),
                            taskCount,path,contentId);
                }
            }
        }
    }

    //nd
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void NDNotify(QueryBatchOprTaskDetailOutput output) {

        // Same flow as IsboNotify, except the content and catalog lists here are arrays.
        Log.i("shabiplus", "nd" + output.toString());

        if(output!=null){
            if(output.queryBatchOprTaskDetailRes!=null){
                if(output.queryBatchOprTaskDetailRes.batchOprTask!=null){
                    if(output.queryBatchOprTaskDetailRes.batchOprTask.getTaskID()!=null){



                        int TaskCount = output.queryBatchOprTaskDetailRes.contentList.length + output.queryBatchOprTaskDetailRes.catalogList.length;

                        String taskID = output.queryBatchOprTaskDetailRes.batchOprTask.getTaskID();

                        if (BatchOprTaskCache.getInstance(this).getTaskBean(taskID) == null) { return;}

                        String path = BatchOprTaskCache.getInstance(this).getTaskBean(taskID).path;
                        String contentId = BatchOprTaskCache.getInstance(this).getTaskBean(taskID).contentID;

                        handleRspData(output.queryBatchOprTaskDetailRes.batchOprTask.getTaskID(),
                                output.queryBatchOprTaskDetailRes.batchOprTask.getTaskStatus(),
                                output.queryBatchOprTaskDetailRes.batchOprTask.getTaskResultCode(),
                                output.queryBatchOprTaskDetailRes.batchOprTask.getResultCode(),
                                output.queryBatchOprTaskDetailRes.batchOprTask.getProgress(),
                                TaskCount,path,contentId);

                    }
                }
            }
        }
    }

    //psbo
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void PsboNotify(com.chinamobile.mcloud.mcsapi.psbo.response.QueryBatchOprTaskDetailRsp rsp) {

        // Same flow as IsboNotify, using the psbo response getters.
        Log.i("shabiplus", "psbo" + rsp.toString());

        if(rsp!=null){
            if(rsp.getBatchOprTask()!=null){
                if(rsp.getBatchOprTask().getTaskID()!=null){

                    int taskCount = rsp.getContentList().size() + rsp.getCatalogList().size();

                    String taskID = rsp.getBatchOprTask().getTaskID();

                    if (BatchOprTaskCache.getInstance(this).getTaskBean(taskID) == null) { return;}

                    String path = BatchOprTaskCache.getInstance(this).getTaskBean(taskID).path;
                    String contentId = BatchOprTaskCache.getInstance(this).getTaskBean(taskID).contentID;

                    handleRspData(rsp.getBatchOprTask().getTaskID(),
                            rsp.getBatchOprTask().getTaskStatus(),
                            rsp.getBatchOprTask().getTaskResultCode(),
                            rsp.getBatchOprTask().getResultCode(),
                            rsp.getBatchOprTask().getProgress(),
                            taskCount,path,contentId);

                }
            }
        }
    }

    //saes
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void SaesNotify(SafeBoxQueryBatchOprTaskDetailOutput output) {

        // Same flow as NDNotify, reading the safe-box response object.
        Log.i("shabiplus", "saes" + output.toString());

        if(output!=null){
            if(output.safeBoxQueryBatchOprTaskDetailRes!=null){
                if(output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask!=null){
                    if(output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask.getTaskID()!=null){

                        int taskCount = output.safeBoxQueryBatchOprTaskDetailRes.contentList.length + output.safeBoxQueryBatchOprTaskDetailRes.catalogList.length;

                        String taskID = output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask.getTaskID();

                        if (BatchOprTaskCache.getInstance(this).getTaskBean(taskID) == null) { return;}

                        String path = BatchOprTaskCache.getInstance(this).getTaskBean(taskID).path;
                        String contentId = BatchOprTaskCache.getInstance(this).getTaskBean(taskID).contentID;

                        handleRspData(output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask.getTaskID(),
                                output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask.getTaskStatus(),
                                output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask.getTaskResultCode(),
                                output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask.getResultCode(),
                                output.safeBoxQueryBatchOprTaskDetailRes.batchOprTask.getProgress(),
                                taskCount,path,contentId);

                    }
                }
            }
        }
    }


    /**
     * 根据content查询详细信息
     */
    public ICommonCall<GetFileWatchURLRsp> getContentInfoByIdFromPsbo(String path,String contentId) {
        // Builds a file-detail request for the current family cloud and returns the call without
        // executing it; the caller enqueues it.
        GetFileWatchURLReq req = new GetFileWatchURLReq();
        req.setCommonAccountInfo(UserInfoHelper.getCommonAccountInfo());
        req.setContentID(contentId);
        req.setCloudID(FamilyCloudCache.getFamilyCloud().getCloudID());
        req.setPath(path);
        // Cloud type is always 1 and tree info is always "0"; only the catalog type depends on the
        // path.
        req.setCloudType(1);
        req.setTreeInfoSwitch("0");

        String musicPath = FamilyCloudCache.getCloudMusicPath();
        String catalogId = SharedPreferenceFamilyUtil.getString("fasdk_family_cloud_file_catalog_id", "");
        // Catalog type: 1 when the path contains the segment after the first "/" of the album
        // constant, 2 when the path equals the cloud music path, 3 otherwise. The constant must
        // contain a "/" for index 1 to exist.
        if(path.contains(Address.ALBUM_PATH_DESTCATALOGID.split("/")[1] )){
            req.setCatalogType(1);
        }else if(path.equals(musicPath)){
            req.setCatalogType(2);
        }else{
            req.setCatalogType(3);
        }
        return FamilyAlbumApi.getFileWatchURLV2(req);
    }

    /**
     * Order matters: the cache is updated and an event posted synchronously first, then the
     * asynchronous lookup may replace the bean again with a title naming the first file.
     */
    public void handleRspData(String TaskID, Integer TaskStatus, Integer TaskResultCode, Integer ResultCode, Integer Progress, int taskCount, String path, String contentId) {

        //通知缓存
        notifyData(TaskID, TaskStatus, TaskResultCode, ResultCode, Progress, taskCount, path,contentId);

        queryContentInfoById(TaskID, path,contentId, Progress, ResultCode, TaskStatus, TaskResultCode, taskCount);

    }

    //isbo create
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void isboCreateNotify(CreateBatchOprTask task) {
        BatchOprTaskCache.BatchOprTaskBean bean = new BatchOprTaskCache.BatchOprTaskBean();


        String path;
        String contentId;
        List<String> contentList = task.input.contentList;
        String temp;
        // Uses the first content entry, or the first catalog entry when the content list is null
        // or empty; in that case the catalog list must hold at least one entry.
        if(contentList!=null&&contentList.size()!=0){
            temp = task.input.contentList.get(0);
        }else{
            temp = task.input.catalogList.get(0);
        }

        // Splits at the last "/": "a/b/c" gives path "a/b" and content ID "c".
        if(temp.contains("/")){
            path = temp.substring(0, temp.lastIndexOf("/"));
            contentId = temp.substring(temp.lastIndexOf("/") + 1);
        }else{
            // With no "/", lastIndexOf returns -1, so substring(0) keeps the whole entry as the
            // content ID, and a fixed default path is used.
            contentId = temp.substring(temp.lastIndexOf("/")+1);
            path = "00019700101000000001"+"/"+"00019700101000000216";
        }

        // This skeleton bean holds only the task ID, path and content ID; the status handlers
        // later read its path and content ID.
        bean
                .setTaskID(task.output.taskID)
                .setPath(path)
                .setContentID(contentId);
        BatchOprTaskCache.getInstance(this).setTaskBean(task.output.taskID, bean);

        // A null content list counts as 0, but the catalog list must be non-null here.
        int taskCount = (contentList != null ? contentList.size() : 0)+task.input.catalogList.size();
        // Seeds the lookup with progress 0, result code 5, status 1 and task result code 0; these
        // land in the bean the lookup stores.
        queryContentInfoById(task.output.taskID, path, contentId, 0, 5, 1, 0, taskCount);
    }

    //nd create
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ndCreateNotify(com.huawei.mcs.transfer.file.request.CreateBatchOprTask task) {
        // Same derivation as isboCreateNotify over arrays; the default path used when the entry
        // has no "/" is a single segment.
        BatchOprTaskCache.BatchOprTaskBean bean = new BatchOprTaskCache.BatchOprTaskBean();

        String path;
        String contentId ="";
        String[] contentInfoList = task.input.contentInfoList;
        String temp;
        if(contentInfoList!=null&&contentInfoList.length!=0){
            temp = task.input.contentInfoList[0];
        }else{
            temp = task.input.catalogInfoList[0];
        }

        if(temp.contains("/")){
            path = temp.substring(0, temp.lastIndexOf("/"));
            contentId = temp.substring(temp.lastIndexOf("/") + 1);
        }else{
            contentId = temp.substring(temp.lastIndexOf("/")+1);
            path ="00019700101000000001";
        }

        bean
                .setTaskID(task.output.createBatchOprTaskRes.taskID)
                .setPath(path)
                .setContentID(contentId);
        BatchOprTaskCache.getInstance(this).setTaskBean(task.output.createBatchOprTaskRes.taskID, bean);

        int taskCount = (contentInfoList != null ? contentInfoList.length : 0)+task.input.catalogInfoList.length;
        queryContentInfoById(task.output.createBatchOprTaskRes.taskID, path, contentId, 0, 5, 1, 0, taskCount);

    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Resolved before registering, so no event can reach queryContentInfoById while this field
        // is still null.
        fileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(this)
                .getLogicByInterfaceClass(IFileManagerLogic.class);
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering stops delivery to this destroyed instance and lets the bus drop its
        // reference.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // Defers to the platform's default restart behaviour; intents carry no work, since all
        // input arrives through EventBus.
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means clients cannot bind; the service only runs when started.
        return null;
    }

    //psbo create
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void psboCreateNotify(com.chinamobile.mcloud.mcsapi.psbo.data.CreateBatchOprTask task) {
        // Unlike the other create handlers, an entry without "/" returns here without caching, so
        // later psbo status responses for that task are dropped by the cache check.
        BatchOprTaskCache.BatchOprTaskBean bean = new BatchOprTaskCache.BatchOprTaskBean();

        String path;
        String contentId;
        String temp;
        if(task.createBatchOprTaskReq.getContentList()!=null&&task.createBatchOprTaskReq.getContentList().size()!=0){
            temp = task.createBatchOprTaskReq.getContentList().get(0);
        }else{
            temp = task.createBatchOprTaskReq.getCatalogList().get(0);
        }

        if(temp.contains("/")){
            path = temp.substring(0, temp.lastIndexOf("/"));
            contentId = temp.substring(temp.lastIndexOf("/") + 1);
        }else{
            return;
        }

        bean
                .setTaskID(task.createBatchOprTaskRsp.getTaskID())
                .setPath(path)
                .setContentID(contentId);
        BatchOprTaskCache.getInstance(this).setTaskBean(task.createBatchOprTaskRsp.getTaskID(), bean);

        // Null content list counts as 0; the catalog list must be non-null.
        int taskCount = (task.createBatchOprTaskReq.getContentList() != null ? task.createBatchOprTaskReq.getContentList().size() : 0)+task.createBatchOprTaskReq.getCatalogList().size();
        queryContentInfoById(task.createBatchOprTaskRsp.getTaskID(), path, contentId, 0, 5, 1, 0, taskCount);
    }


    /**
     * Asynchronously looks up the first item's name, then replaces the cached bean with a fresh
     * one carrying a name-based title and icon plus the passed status values, and posts the change
     * event. The branch depends on the interface type that BatchOprUtils reports for this task ID.
     */
    public void queryContentInfoById(String taskID,String path, String contentId, int progress, int resultCode,
                                     int taskStatus, int taskResultCode, int taskCount){

        int interfaceType = BatchOprUtils.getInterfaceType(this, taskID);


        // 4097: psbo tasks are looked up through the family album api
        if(interfaceType != 4097){
            // This branch looks up by content ID, with the user number and a fixed catalog
            // argument; the path value is used only when the new bean is stored.
            fileManagerLogic.getCloudMediaInfo(this, contentId,  NavEntrUtil.getUserNumber(), "00019700101000000001", new BaseFileOperation.BaseFileCallBack() {
                @Override
                public void onSuccess(Object result) {
                    // Any result that is not a CloudFileInfoModel leaves the cached bean
                    // unchanged.
                    if (result == null || !(result instanceof CloudFileInfoModel)) {
                        return;
                    }
                    CloudFileInfoModel info = (CloudFileInfoModel) result;
                    if(info ==null){
                        return;
                    }


                    // The new bean replaces the cached entry completely. It carries the path and
                    // content ID passed to this lookup.
                    BatchOprTaskCache.BatchOprTaskBean bean = new BatchOprTaskCache.BatchOprTaskBean();


                    // E.g. name "a.jpg" with taskCount 3 gives "a.jpg等3个文件".
                    String title = info.getName() + "等" + taskCount + "个文件";

                    // The icon is chosen from the file name, so notifyData later keeps it, since
                    // it is non-zero.
                    int icon = FileUtil.getIconByFileName(info.getName());

                    bean
                            .setTitle(title)
                            .setTaskID(taskID)
                            .setProgress(progress)
                            .setReason(resultCode+"")
                            .setTaskStatus(taskStatus)
                            .setResultCode(resultCode)
                            .setTaskResultCode(taskResultCode)
                            .setLocation("")
                            .setThumbnail(icon);

                    bean.setPath(path).setContentID(contentId);
                    BatchOprTaskCache.getInstance(BatchOprTaskService.this).setTaskBean(taskID, bean);
                    EventBus.getDefault().post(new BatchOprTaskEvent());
                }

                @Override
                public void onError(Object error) {
                    // Errors are only logged; the cache keeps whatever the create handler or
                    // notifyData last stored.
                    Log.i("BatchOprTaskService",error.toString());
                }

                @Override
                public void onWeakNetError(Object error) {

                }
            });
        }else{

            // Executes the call built by getContentInfoByIdFromPsbo asynchronously; results arrive
            // in the callbacks below.
            getContentInfoByIdFromPsbo(path,contentId).enqueue(new FamilyCallback<GetFileWatchURLRsp>() {
                @Override
                public void success(GetFileWatchURLRsp rsp) {
                    if(rsp==null){
                        return;
                    }

                    BatchOprTaskCache.BatchOprTaskBean bean = new BatchOprTaskCache.BatchOprTaskBean();

                    // Without cloud content nothing is stored, so the existing cache entry and its
                    // fallback title remain.
                    if(rsp.getCloudContent()!=null){

                        String title = rsp.getCloudContent().getContentName() + "等" + taskCount + "个文件";

                        int icon = FileUtil.getIconByFileName(rsp.getCloudContent().getContentName());

                        bean
                                .setTitle(title)
                                .setTaskID(taskID)
                                .setProgress(progress)
                                .setReason(resultCode+"")
                                .setTaskStatus(taskStatus)
                                .setResultCode(resultCode)
                                .setTaskResultCode(taskResultCode)
                                .setLocation("")
                                .setThumbnail(icon);

                        bean.setPath(path).setContentID(contentId);
                        BatchOprTaskCache.getInstance(BatchOprTaskService.this).setTaskBean(taskID, bean);
                        EventBus.getDefault().post(new BatchOprTaskEvent());

                    }
                }

                // Failures are ignored, with the same effect as a response without cloud content.
                @Override
                public void failure(McloudError error, Throwable e) {
                }
            });


        }
    }

    //saes create
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void saesCreateNotify(SafeBoxCreateBatchOprTask task) {
        // Same derivation as isboCreateNotify, reading the safe-box request input and its response
        // task ID.
        BatchOprTaskCache.BatchOprTaskBean bean = new BatchOprTaskCache.BatchOprTaskBean();

        String path;
        String contentId;
        String temp;
        // Same selection and split as the isbo and nd create handlers.
        if(task.getInput().contentInfoList!=null&&task.getInput().contentInfoList.length!=0){
            temp = task.getInput().contentInfoList[0];
        }else{
            temp = task.getInput().catalogInfoList[0];
        }

        if(temp.contains("/")){
            path = temp.substring(0, temp.lastIndexOf("/"));
            contentId = temp.substring(temp.lastIndexOf("/") + 1);
        }else{
            // No "/" means the whole entry is the content ID; the default path here differs from
            // the isbo and nd handlers.
            contentId = temp.substring(temp.lastIndexOf("/")+1);
            path ="00019700101000000001"+"/"+"00019700101000000040";
        }

        bean
                .setTaskID(task.getOutput().safeBoxCreateBatchOprTaskRes.taskID)
                .setPath(path)
                .setContentID(contentId);
        BatchOprTaskCache.getInstance(this).setTaskBean(task.getOutput().safeBoxCreateBatchOprTaskRes.taskID, bean);

        // Null content array counts as 0; the catalog array must be non-null.
        int taskCount = (task.getInput().contentInfoList != null ? task.getInput().contentInfoList.length : 0)+task.getInput().catalogInfoList.length;
        // Seeded with the same initial values as the other create handlers.
        queryContentInfoById(task.getOutput().safeBoxCreateBatchOprTaskRes.taskID, path, contentId, 0, 5, 1, 0, taskCount);

    }
}

/*
 * Uploads a local file to the server in byte-range slices over HTTP and then asks the server to
 * join them. getNeedUploadedParts (new upload) or getUploadedErrorParts (resumed upload) builds a
 * queue of slice models. upload sends one slice on the calling thread, reports progress through
 * the callback, and hands the reply to dealResponse. dealResponse parses the XML result and then
 * reports the slice finished or failed, pauses it, or retries it by calling upload again. The
 * slice's isIntercept flag, retry count, state and currentSize are read and written along this
 * path. completeUploadRequest then posts the collected part numbers and eTags as one XML document.
 */
package com.chinamobile.fakit.common.net.uploadNew.uploadManager.utils;

import android.text.TextUtils;

import com.chinamobile.core.FamilyAlbumCore;
import com.chinamobile.core.bean.json.response.UploadObjectSliceServletRsp;
import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import org.simpleframework.xml.core.Persister;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.net.uploadNew.BaseXmlBean;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.upload.MultipartUploadCompleteXmlBean;
import com.chinamobile.fakit.thirdparty.okgo.OkGo;
import com.chinamobile.fakit.thirdparty.okgo.adapter.Call;
import com.chinamobile.fakit.thirdparty.okgo.convert.StringConvert;
import com.chinamobile.fakit.thirdparty.okgo.db.MultipartUploadDao;
import com.chinamobile.fakit.thirdparty.okgo.model.Progress;
import com.chinamobile.fakit.thirdparty.okgo.model.Response;
import com.chinamobile.fakit.thirdparty.okgo.request.PostRequest;
import com.chinamobile.fakit.thirdparty.okgo.request.base.MultipartUploadFileRequestBody;
import com.chinamobile.fakit.thirdparty.okgo.request.base.ProgressRequestBody;
import com.chinamobile.fakit.thirdparty.okgo.request.base.Request;
import com.chinamobile.mcloud.transfer.upload.IMultipartRequestCallBack;
import com.chinamobile.mcloud.transfer.upload.IMultipartUploadCallBack;
import com.chinamobile.mcloud.transfer.upload.MultipartUploadConstant;
import com.chinamobile.mcloud.transfer.upload.bean.CompleteMultipartUploadURLReq;
import com.chinamobile.mcloud.transfer.upload.bean.PartETagReq;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadStepTaskModel;
import com.chinamobile.mcloud.transfer.upload.model.HiCloudSdkUploadTaskModel;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.net.SocketTimeoutException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.Set;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentLinkedQueue;

import okhttp3.MediaType;

/**
 * Has no instance fields, so the holder instance and any instance made with the public constructor
 * behave the same; all per-upload state lives in the slice models and callbacks passed in.
 */
public class FaFileUploadUtil {
    public static final String             TAG                     = "FaFileUploadUtil";
    public FaFileUploadUtil(){
    }

    /**
     * The holder's static field is created when this nested class is first initialized, which
     * getInstance triggers on its first call.
     */
    public static class FaFileUploadUtilHolder{
        public static FaFileUploadUtil instance = new FaFileUploadUtil();
    }

    public static FaFileUploadUtil getInstance(){
        return FaFileUploadUtil.FaFileUploadUtilHolder.instance;
    }

    /**
     * 请求返回
     * 202在家庭云的错误码会加前缀 403
     * @param step 步骤
     * @param callBack 回调
     * @param response 结果
     */
    private void dealResponse(HiCloudSdkUploadStepTaskModel step,IMultipartUploadCallBack<HiCloudSdkUploadStepTaskModel> callBack,Response response){
        LogUtilsFile.i(TAG,"阶段二 " + step.partNumber + "response---->>" + response.body());
        LogUtilsFile.i(TAG,"阶段二 "+step.partNumber +"  code---->" + response.code() + ":filePath--->"+step.localPath);
        // Stays null when the body is null, and the check below turns that into 00009998 just like
        // a parse failure; parseXmlToClass itself returns null rather than throwing for empty or
        // unparsable XML.
        UploadObjectSliceServletRsp uploadObjectSliceServlet = null;
        try {
            if(response.body() != null){
                uploadObjectSliceServlet = parseXmlToClass(UploadObjectSliceServletRsp.class, response.body().toString());
            }
        }catch (Exception e){
            callBack.onError(step,"00009998");
            return;
        }
        if(uploadObjectSliceServlet == null){
            callBack.onError(step,"00009998");
            return;
        }
        String errorCode =  uploadObjectSliceServlet.resultCode;  //分片按resultCode的为准
        // Retries on a 403 when the slice is not intercepted, or on a listed resultCode, while
        // fewer than three retries were made. After that the server resultCode is passed on.
        if((!isIntercept(step)&&response.code() == 403)||(!TextUtils.isEmpty(errorCode) && isCanRetryRequest(Integer.parseInt(errorCode)))){
            if(step.getRetryTimes() < 3) {
                retryRequest(step,callBack,response.getException());
            }else {
                callBack.onError(step, errorCode);
            }
        }else if((response.isSuccessful() && "0".equals(errorCode))){
            callBack.onFinish(step,uploadObjectSliceServlet.partNumber, uploadObjectSliceServlet.eTag, uploadObjectSliceServlet.isCompleted);  //上传成功
            LogUtilsFile.i(TAG,"阶段二 分片"+step.partNumber+ "  ----upload success");
        }else{
            if(response.getException() != null){
                LogUtilsFile.i(TAG,"阶段二 分片"+step.partNumber+ "  e--finshi->message--->"+response.getException().getMessage());
            }
            // Stays null when the call ended without an exception; it is used below to tell a
            // closed or cancelled call from other failures.
            String message = response.getException() != null ? response.getException().getMessage() : null;
            LogUtilsFile.i(TAG, "阶段二 "+step.partNumber+"  response----fail-->" + message);
            // With no network, netWorkCheck has already reported 00009998, so neither the cancel
            // handling nor a retry runs.
            if(netWorkCheck(step,callBack)){
                return;
            }
            //判断用户是否在 4G 网络环境下停止或取消传输
            if(message != null && (message.contains("closed") || message.contains("Canceled") )){
                // Example: network type other than "1" and errorCode "00009998" gives 00009998;
                // network type other than "1", flag true and any other code goes to stopUpload;
                // network type "1" always goes to stopUpload.
                if(!"1".equals(NetworkUtil.getNetworkType(OkGo.getInstance().getContext())) && ("00009998".equals(errorCode)
                        || !SharedPreferenceFamilyUtil.getBoolean("fasdk_uoload_setting_flag", false))){
                    //非wifi且开关已经关闭
                    LogUtilsFile.i(TAG,"阶段二   4g且开关关闭");
                    callBack.onError(step,"00009998");
                }else{
                    stopUpload(step,callBack);
                }
            }else{
                //其他原因 判断是否可以通过重试机制恢复
                LogUtilsFile.i(TAG,"阶段二  "+step.partNumber+" currentRetryCount---->" + step.getRetryTimes());
                // Unlike the first branch, this one also refuses to retry an intercepted slice;
                // the server resultCode passed to onError may be null or empty here when the reply
                // had none.
                if(step.getRetryTimes() < 3 && !isIntercept(step)){
                    retryRequest(step,callBack,response.getException());
                }else {
                    callBack.onError(step, errorCode);
                }
                LogUtilsFile.i(TAG,"阶段二  "+step.partNumber +" response--postOnError" + message);
            }
        }
    }


    /**
     * 分片上传
     * @param step
     * @param callBack
     */
    public void upload(final HiCloudSdkUploadStepTaskModel step, final IMultipartUploadCallBack<HiCloudSdkUploadStepTaskModel> callBack){
        Response response;
        try{
            LogUtilsFile.i(TAG,"阶段二 upload---->>" + step.partNumber);
            //非正常操作取消 A用户主动暂停、完成、取消， B:网络因素暂停 //取消的分片直接不请求 状态false 不发送进度
            if(isIntercept(step)){
                callBack.onError(step,"00002222");
                LogUtilsFile.i(TAG,"阶段二 user intercept---->>" + step.partNumber);
                return;
            }
            // Takes this slice's bytes reported by an earlier attempt out of the callback's total
            // and zeroes the counter, so a retried slice starts its progress from zero instead of
            // adding to the old count.
            callBack.minusUploadedSize(step.currentSize);
            step.currentSize = 0L;
            File file = new File(step.localPath);
            Request<String, ? extends Request> request = createRequest(file, step,callBack);
            Call call = request.adapt();
            // Runs on each progress tick while the body is sent: it cancels the call with 00002222
            // if the slice was intercepted, or with 00009999 if the callback status is not 2, and
            // forwards progress only while status is 2 and the call is not cancelled.
            request.uploadInterceptor(new ProgressRequestBody.UploadInterceptor() {
                @Override
                public void uploadProgress(Progress progress) {
                    //用户主动非正常操作取消分片
                    if(isIntercept(step)){
                        call.cancel();
                        callBack.onError(step,"00002222");
                        LogUtilsFile.i(TAG, "阶段二   uploadProgress:call.isCanceled()1" + ":" + call.isCanceled());
                    }else{
                        //非正常操作取消 C:程序退出或killed, D强制退出登录
                        if(callBack.getStatus() != 2){
                            call.cancel();
                            callBack.onError(step,"00009999");
                            LogUtilsFile.i(TAG, "阶段二   uploadProgress:call.isCanceled()1" + ":" + call.isCanceled()+ ":progress:"+callBack.getStatus());
                        }else{
                            if (call.isCanceled()) {
                                callBack.onError(step,"00009999");
                                LogUtilsFile.i(TAG, "阶段二   uploadProgress:call.isCanceled()" + ":" + call.isCanceled());
                            } else {
                                // Copies the running and incremental byte counts into the step
                                // before handing it to the callback, so the callback reads them
                                // from the step.
                                step.currentSize = progress.currentSize;
                                step.incrementalSize = progress.incrementalSize;
                                callBack.uploadProgress(step);
                            }
                        }

                    }
                }
            });
            // Blocks the calling thread until the reply arrives; any exception from building or
            // sending the request lands in the catch below.
            response = call.execute();
        }catch (Exception e){
            LogUtilsFile.i(TAG,"阶段二   e--Exception---->message--->" + e.getMessage());
            // Both branches report 00009999; the network check only changes what is logged.
            if(!NetworkUtil.checkNetwork(OkGo.getInstance().getContext())){//无网
                LogUtilsFile.d(TAG,"阶段二   e--Exception---网络异常" );
                callBack.onError(step,"00009999");
            }else{
                callBack.onError(step,"00009999");
            }
            return;
        }
        // Reached only when execute returned a response; every exception path has already reported
        // and returned.
        dealResponse(step,callBack,response);  //处理执行后的结果
    }


    /**
     * Orders slices by numeric partNumber, so "10" follows "9" instead of "1"; partNumber must
     * parse as an int or compare throws.
     */
    private class MyComparator<T extends HiCloudSdkUploadStepTaskModel> implements Comparator<T>{
        @Override
        public int compare(T t1, T t2) {
            int orderId1 = Integer.valueOf(t1.partNumber);
            int orderId2 = Integer.valueOf(t2.partNumber);
            if (orderId1 < orderId2) {
                return -1;
            } else if (orderId1 > orderId2) {
                return 1;
            } else {
                return 0;
            }
        }
    }


    /**
     * 获取需要重新上传的分片，按分片序号排序
     * @param step
     * @param map
     * @return
     */
    public Queue<HiCloudSdkUploadStepTaskModel> getUploadedErrorParts(HiCloudSdkUploadTaskModel step, Map<String,HiCloudSdkUploadStepTaskModel> map ){
        Queue<HiCloudSdkUploadStepTaskModel> queue = new ConcurrentLinkedQueue();
        long totalSize = step.size; //文件大小
        long length = 10485760L;//分片大小
        // The TreeSet uses MyComparator for equality too, so two stored slices with the same
        // partNumber collapse to one and iteration runs in ascending part order.
        Set resultSet=new TreeSet(new MyComparator());
        resultSet.addAll(map.values());
        try {
            // Files of at most 10485760 bytes ignore the map and get one fresh slice; only start
            // and size are set here, the rest comes from the copy constructor.
            if(totalSize > length) {
                //多分片
                Iterator<HiCloudSdkUploadStepTaskModel> iterator = resultSet.iterator();
                while(iterator.hasNext()){
                    HiCloudSdkUploadStepTaskModel hiCloudSdkUploadStepTaskModel = iterator.next();
                    // Clears the intercept flag and retry count so upload's first isIntercept
                    // check does not reject the resumed slice and it gets a fresh three retries.
                    hiCloudSdkUploadStepTaskModel.isIntercept.set(false);
                    hiCloudSdkUploadStepTaskModel.setRetryTimes(0);
                    queue.add(hiCloudSdkUploadStepTaskModel);
                    LogUtilsFile.i(TAG,"阶段二 文件大小> "+hiCloudSdkUploadStepTaskModel.size+" start:"+hiCloudSdkUploadStepTaskModel.start + " end:"+hiCloudSdkUploadStepTaskModel.end);
                }
            }else{
                //单分片
                HiCloudSdkUploadStepTaskModel task = new HiCloudSdkUploadStepTaskModel(step);
                task.start = 0L;
                task.size = totalSize;
                queue.add(task);
            }
        }catch (Exception e){
            LogUtilsFile.e(TAG, e.getMessage());
            // Any exception yields null instead of a queue, so callers must handle null as well as
            // an empty queue.
            return null;
        }
        return queue;
    }

    /****
     * 按文件大小切分出需要上传的分片，并将多分片记录存入数据库
     * @param step
     * @return
     */
    public Queue<HiCloudSdkUploadStepTaskModel> getNeedUploadedParts(HiCloudSdkUploadTaskModel step, boolean isV2 ){
        long totalSize = step.size; //文件大小
        long length = 10485760L;//分片大小
        Queue<HiCloudSdkUploadStepTaskModel> queue = new ConcurrentLinkedQueue();
        List<HiCloudSdkUploadStepTaskModel> dataList = new ArrayList<>();
        // Read once and stamped into every slice built below.
        String account = UserInfoHelper.getCommonAccountInfo().getAccount();
        try {
            // Only V2 uploads larger than one slice length are split; otherwise one slice spans
            // the whole file, numbered "1" for V2 or "0" otherwise, and createRequest sends no
            // partNumber header for "0".
            if(isV2&&totalSize > length) {
                //多分片
                long start = 0L;  // 开始位置
                // Example: 25000000 bytes gives 3 slices, 0..10485760, 10485760..20971520 and
                // 20971520..25000000, the last of size 4028480.
                int multipartCount = getMultipartCount(totalSize);
                for(int i = 1;i <= multipartCount; i++){
                    HiCloudSdkUploadStepTaskModel task = new HiCloudSdkUploadStepTaskModel(step);
                    task.start = start;
                    task.partNumber = "" + i;
                    task.account = account;
                    queue.add(task);
                    // On an exact multiple such as 20971520 the remainder equals length, so the
                    // else branch sets the same end; either way the last slice ends at totalSize.
                    if(i == multipartCount && (totalSize - start) < length){
                        task.end = start + (totalSize - start);
                    }else {
                        task.end = start + length;
                    }
                    task.size = task.end - task.start;
                    // Advancing start by each slice size makes every slice's end equal the next
                    // slice's start, so the slices cover the file without overlap.
                    start += task.size;
                    dataList.add(task);
                    LogUtilsFile.i(TAG,"阶段二 文件大小> "+task.partNumber+" size:"+task.size+" start:"+task.start + " end:"+task.end);
                }
            }else{
                //单分片
                HiCloudSdkUploadStepTaskModel task = new HiCloudSdkUploadStepTaskModel(step);
                task.start = 0L;
                task.account = account;
                task.end = totalSize;
                task.size = totalSize;
                if(isV2){
                    task.partNumber = "1";
                }else {
                    task.partNumber = "0";
                }
                queue.add(task);
            }
        }catch (Exception e){
            LogUtilsFile.e(TAG, e.getMessage());
            return null;
        }
        // dataList is filled only in the split branch, so single-slice uploads insert an empty
        // list; the null return on exception skips this insert.
        MultipartUploadDao.getInstance().insert(dataList);
        return queue;


    }

    /**
     * Divides as double so ceil sees the fraction: 10485761 bytes gives 1.0000001 and so 2 slices,
     * while 0 bytes gives 0.
     */
    public int getMultipartCount(long totalSize){
        // 分片数量，按10M一片向上取整
        long length = 10485760L;//分片大小
        return (int)Math.ceil(totalSize/(length*1d));
    }



    private void updateDatabase(HiCloudSdkUploadStepTaskModel task){
    }



    /**
     * 创建请求实体
     * @param file
     * @param step
     * @param iMultipartUploadCallBack
     * @return
     * @throws Exception
     */
    public PostRequest createRequest(File file,final HiCloudSdkUploadStepTaskModel step, final IMultipartUploadCallBack<HiCloudSdkUploadStepTaskModel> iMultipartUploadCallBack) throws Exception {
        String fileName = file.getName();
        LogUtilsFile.i(TAG, "fileName---createRequest--->" + fileName);
        // step.size is the slice size, not the file length; it is both the body's size argument
        // and the partSize header.
        long fileSize = step.size;
        // The body is built from the file and the slice's start and end; its error listener
        // reports 00009999 through the same upload callback.
        MultipartUploadFileRequestBody requestBody = new MultipartUploadFileRequestBody(file,step.start,step.end, "application/octet-stream", 0L,fileSize, new MultipartUploadFileRequestBody.ProgressListener() {
            @Override
            public void error(String message) {
                iMultipartUploadCallBack.onError(step,"00009999");
            }
        });
        // StringConvert makes the reply body a String, which dealResponse then parses as XML.
        PostRequest request = OkGo.<String>post(step.remoteURL).headers("Transfer-Encoding","chunked").headers("Charsert","UTF-8").headers("partSize",""+fileSize)
                .headers("UploadtaskID",step.taskID)
                .headers("Connection","close").headers("x-huawei-uploadSrc", "1").upRequestBody(requestBody).converter(new StringConvert());
        // The header goes only on positive part numbers, so a single "0" slice carries none; a
        // non-numeric partNumber throws here, and upload's catch reports it as 00009999.
        if(!TextUtils.isEmpty(step.partNumber) && Integer.parseInt(step.partNumber)>0){
            request.headers("partNumber",step.partNumber);
        }
        return request;
    }

    /**
     * 切割文件
     * @param offset
     * @param file
     * @param blockSize
     */
    public static byte[] getBlock(long offset, File file, int blockSize) {
        // Buffer of blockSize bytes; the result is null at end of file or on IOException, and a
        // trimmed copy when fewer bytes were read.
        byte[] result = new byte[blockSize];
        RandomAccessFile accessFile=null;
        try {
            accessFile = new RandomAccessFile(file, "r");
            accessFile.seek(offset);
            // Example: a 25-byte file, offset 20 and blockSize 10 make read return 5, so a 5-byte
            // copy is returned.
            int readSize = accessFile.read(result);
            if(readSize == -1){
                return null;
            }else if(readSize == blockSize){
                return result;
            }else{
                byte[] tmpByte = new byte[readSize];
                System.arraycopy(result, 0, tmpByte, 0, readSize);
                return tmpByte;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }finally{
            // Closing in finally releases the file handle on every path, including the early
            // returns above.
            if(accessFile!=null){
                try {
                    accessFile.close();
                } catch (IOException e) {
                }
            }
        }
        return null;
    }

    /**
     * Only when the source file exists does it create the task's temp directory or, if present,
     * delete the entries directly inside it; the path is returned either way.
     */
    private String getTempMultipartPath(String taskId, File file) {
        String mutipartTmpPath = MultipartUploadConstant.FA_TEMP_MULTIPART_UPLOAD + taskId;
        if(file.exists()){
            File tempDir = new File(mutipartTmpPath);
            if(!tempDir.exists()){
                tempDir.mkdirs();
            }else {
                File[] tempFiles = tempDir.listFiles();
                if(tempFiles != null){
                    for(File temp :tempFiles){
                        temp.delete();
                    }
                }
            }
        }
        return mutipartTmpPath;
    }

    /**
     * True only for the listed resultCode values; dealResponse uses it to retry replies that are
     * not 403 responses.
     */
    private boolean isCanRetryRequest(int code) {
        LogUtilsFile.i(TAG,"isCanRetryRequest:responseCode:" + code);
        boolean result = false;
        switch (code) {
            case 9138:
            case 9400:
            case 9402:
            case 9406:
            case 9404:
            case 204029400:
            case 204029138:
            case 202029404:
            case 202029402:
            case 202029406:
                result = true;
                break;
            default:
                break;
        }
        return result;
    }

    /**
     * Reads the flag on every call, so a change made while a slice is sending is seen at the next
     * progress tick.
     */
    private boolean isIntercept(HiCloudSdkUploadStepTaskModel step){
        return step.isIntercept.get();
    }


    /**
     * Returns true after reporting 00009998 when there is no network; callers must return at once
     * on true so the slice is not reported twice.
     */
    private boolean netWorkCheck(HiCloudSdkUploadStepTaskModel step, IMultipartUploadCallBack<HiCloudSdkUploadStepTaskModel> callBack){
        if(!NetworkUtil.checkNetwork(OkGo.getInstance().getContext())){//无网
            LogUtilsFile.e(TAG, "networkException---->" + step.getRetryTimes()+"  isIntercept:"+step.isIntercept.get()+"----fileName--->"+step.localPath);
            callBack.onError(step,"00009998");
            return true;
        }
        return false;
    }

    /**
     * 认为是网络原因暂停
     * @param step
     */
    private void stopUpload(HiCloudSdkUploadStepTaskModel step, IMultipartUploadCallBack<HiCloudSdkUploadStepTaskModel> callBack){
        // The pause is reported through uploadProgress with state 0 rather than through onError.
        step.state = 0;
        updateDatabase(step);
        callBack.uploadProgress(step);
        LogUtilsFile.i(TAG,"postPause---fileName-->"+step.localPath);
    }

    /**
     * dealResponse has already checked the retry count before calling here; e may be null and then
     * logs as "null".
     */
    private void retryRequest(HiCloudSdkUploadStepTaskModel step, IMultipartUploadCallBack<HiCloudSdkUploadStepTaskModel> callBack,Throwable e){
        LogUtilsFile.i(TAG, "retryRequest--->" + e+"currentRetryCount----"+step.getRetryTimes());
        // Checked first so a slice is never re-sent while the device reports no network.
        if(netWorkCheck(step,callBack)){
            return;
        }
        // Re-sends at most three times. upload runs again on this thread, so nesting is bounded
        // by the same count. Once the retries are used up, the slice is reported as 00009999.
        if(step.getRetryTimes() < 3){ //重试，最多3次
            step.incrementAndGet();
            upload(step,callBack);
        }else {
            callBack.onError(step,"00009999");
        }
    }

    public void completeUploadRequest(String msisdn, String taskId, List<PartETagReq> partETagList, IMultipartRequestCallBack request) {
        // The request object is filled from the same three values that go into the XML string
        // built below.
        CompleteMultipartUploadURLReq completeMultipartUploadURLReq = new CompleteMultipartUploadURLReq();
        completeMultipartUploadURLReq.setOwnerMSISDN(msisdn);
        completeMultipartUploadURLReq.setUploadTaskID(taskId);
        completeMultipartUploadURLReq.setPartETagList(partETagList);
        // Example: two parts yield length="2" and two partETag elements in list order, each with
        // its partNumber and eTag.
        String partEtagStr = "";
        for (PartETagReq partETag : partETagList) {
            partEtagStr += "<partETag><partNumber>" + partETag.partETag.partNumber + "</partNumber><eTag>" + partETag.partETag.eTag + "</eTag></partETag>";
        }
        String requsetString = "<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\"?><completeMulitpartUpload><ownerMSISDN>" + msisdn
                + "</ownerMSISDN><uploadTaskID>" + taskId + "</uploadTaskID><partETagList length=\""
                + partETagList.size() + "\">" + partEtagStr + "</partETagList></completeMulitpartUpload>";
        LogUtilsFile.i(TAG, "阶段三 getFileUploadUrl--requsetString->" + requsetString);
        Response response;
        try {
            // Sent synchronously to the environment's base URL plus a fixed path, with the XML
            // string as the body.
            response = OkGo.<String>post(getCompleteUploadBaseUrl() + "richlifeApp/devapp/IUploadAndDownload")
                    .headers("x-NetType", "3")
                    .headers("x-huawei-uploadSrc", "1")
                    .converter(new StringConvert()).upString(requsetString, MediaType.parse("application/xml;charset=utf-8")).adapt().execute();
            LogUtilsFile.i(TAG, "阶段三 execute:response-body-->" + response.body());
            MultipartUploadCompleteXmlBean completeRspXmlBean = null;
            if (response.body() != null) {
                // resultCode "0" leads to onSuccess and any other code goes to onError as sent; a
                // null body or unparsable XML falls through to 00009998.
                completeRspXmlBean = (MultipartUploadCompleteXmlBean) parseXmlToClass(MultipartUploadCompleteXmlBean.class, response.body().toString());
                if (completeRspXmlBean != null) {
                    if ("0".equals(completeRspXmlBean.resultCode)) {
                        LogUtilsFile.i(TAG,"阶段三 成功");
                        request.onSuccess();
                    } else {
                        LogUtilsFile.e(TAG,"阶段三 失败 code:" + completeRspXmlBean.resultCode + "   desc:" + completeRspXmlBean.desc);
                        request.onError(completeRspXmlBean.resultCode);
                    }
                    return;
                }
            }
            LogUtilsFile.i(TAG,"阶段三 失败");
            request.onError("00009998");
            return;
        } catch (Exception e) {
            e.printStackTrace();
            LogUtilsFile.i(TAG, "execute:Exception--->" + e.getMessage());
            request.onError("00009998");
        }
    }

    /**
     * Environments 0 to 3 each pick a base address; any other value keeps the default set first,
     * the same one as 0.
     */
    public  static String getCompleteUploadBaseUrl(){
        String httpUrl = "https://upload.example:443/";
        if(FamilyAlbumCore.getInstance().getConfig().getEnvironmental() == 0){
            httpUrl = "https://upload.example:443/";
        } else if (FamilyAlbumCore.getInstance().getConfig().getEnvironmental() == 1) {
            httpUrl = "https://203.0.113.10:2396/";
        }else if(FamilyAlbumCore.getInstance().getConfig().getEnvironmental() == 2){
            httpUrl = "http://203.0.113.10:2119/";
        } else if (FamilyAlbumCore.getInstance().getConfig().getEnvironmental() == 3) {
            httpUrl = "http://203.0.113.10:4710/";
        }
        return httpUrl;
    }

    /**
     * Returns "0" for empty or unparsable XML, so a failed parse cannot be told apart from a
     * success code; it may return null if the parsed bean has no resultCode.
     */
    private String parseHttpCode(String xml){
        if(!TextUtils.isEmpty(xml)) {
            try {
                Persister persister = new Persister();
                BaseXmlBean baseXmlBean = persister.read(BaseXmlBean.class, xml);
                if (baseXmlBean != null) {
                    return baseXmlBean.resultCode;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return "0";
    }

    /**
     * Reads the XML into clazz with a new Simple XML Persister; empty input or any parse exception
     * gives null instead of throwing.
     */
    private <T> T parseXmlToClass(Class<? extends T> clazz, String xml){
        if(!TextUtils.isEmpty(xml)) {
            try {
                Persister persister = new Persister();
                T t = persister.read(clazz, xml);
                if (t != null) {
                    return t;
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return null;
    }

}

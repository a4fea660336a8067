/*
 * Downloads one file from a URL to a local path through an HttpClient shared by all instances, and
 * drives an IDownloadCallBack with progress, per-item finish, success and error events. After a
 * clean finish it sends a request to the notify URL and ignores the reply. start() creates the
 * DownloadRequest, or resumes it by request id after an error; pause() and resume() cancel and
 * re-add that same request; stop() cancels everything; and reStart() retries start() a limited
 * number of times. The flags onError, isPause and iStoped decide in onFinish whether the end
 * counts as success, error or a pause. The client is created lazily in start(), so start() has to
 * run before the other request methods.
 */
package com.chinamobile.mcloud.client.logic.backup.application.helper.restore;

import android.content.Context;

import com.chinamobile.mcloud.client.logic.backup.akey.helper.IBaseItem;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.ApplicationProgressManager;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.IHttpRequest;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.api.patch.SimpleHttpCallback;
import com.huawei.mcs.transfer.api.patch.exception.UnsupportedHttpCodeException;
import com.huawei.mcs.transfer.api.patch.request.DownloadRequest;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.trans.data.pcdownloadfile.NormalDownLoadInput;

import java.net.ConnectException;
import java.net.SocketException;
import java.util.Observable;

import okhttp3.Response;

import org.apache.commons.httpclient.ConnectTimeoutException;

public class HttpDownloadHelper implements IBaseItem
{
    
    /**
     * Only an HTTP 200 response resets the retry count and records the request id.
     */
    private static int SUCCESS_CODE = 200;
    
    private static final String TAG = "HttpDownloadHelper";
    
    /**
     * Static, so every instance uses and cancels requests on the same client.
     */
    private static HttpClient httpClient;

    private String url = "", notifyURL = "", filePath = "";
    
    private IDownloadCallBack callBack = null;
    
    /**
     * Counts reStart attempts; a 200 response or resume() sets it back to zero.
     */
    private int errorTime = 0;
    
    /**
     * Stays -1 until the client assigns an id; it is used to cancel and to resume the request.
     */
    private int requestID = -1;
    
    private DownloadRequest request;
    
    private boolean cloudMigrate = false;
    
    private boolean isCaiyun = false;
    
    private boolean isRunning = false;
    
    private boolean iStoped = false;
    
    private boolean isPause = false;
    
    private long startTime;
    
    /**
     * Set by the error callback and cleared by progress, a response code or resume(); it also
     * makes start() resume the old request instead of building a new one.
     */
    private boolean onError = false;
    
    private Context mContext;
    
    public HttpDownloadHelper(String url, String notifyUrl, String realPath, IDownloadCallBack callBack,Context context)
    {
        this.url = url;
        this.notifyURL = notifyUrl;
        this.filePath = realPath;
        this.callBack = callBack;
        this.mContext = context;
    }
    
    private SimpleHttpCallback downCallBack = new SimpleHttpCallback()
    {
        @Override
        public void onError(IHttpRequest request, Throwable e)
        {
            super.onError(request, e);
            LogUtil.d(TAG, "onError()=>错误信息=" + e);
            onError = true;
            // Socket, connect-timeout and connect failures are reported as "netError"; any other
            // failure is reported as an empty string.
            if (e instanceof SocketException || e instanceof ConnectTimeoutException || e instanceof ConnectException)
            {
                callBack.onError("netError");
            }
            else
            {
                callBack.onError("");
            }
        }
        
        @Override
        public void onFinish(IHttpRequest request)
        {
            super.onFinish(request);
            LogUtil.d(TAG, "onFinish()=>是否错误=" + onError + "&是否暂停=" + isPause +"&是否停止="+iStoped);
            // Success needs all three flags clear: no error, no pause and no stop.
            if (!onError && !isPause && !iStoped)
            {
                callBack.onItemFinish(filePath, isCaiyun);
                downloadNotify();
                callBack.onSucess();
                isRunning = false;
            }
            else
            {
                if (!isPause)
                {
                    // When there is no network, the download is paused rather than failed, so a
                    // later resume() can continue it.
                    if (!NetworkUtil.checkNetwork(mContext))
                    {
                        pause();
                        return;
                    }
                    callBack.onError("");
                    isRunning = false;
                }
                else
                {
                    // A finish while paused starts nothing; resume() picks the download up
                    // again.
                    isRunning = false;
                }
            }
        }
        
        @Override
        public void onProcess(IHttpRequest request, long totalLength, long currentLength)
        {
            super.onProcess(request, totalLength, currentLength);
            LogUtil.d(TAG,"onProcess()=>总长度="+totalLength+"&当前长度="+currentLength);
            onError = false;
            // Progress is only reported while the current length has not passed the total length.
            if (currentLength <= totalLength)
            {
                if(cloudMigrate){
                    long time = System.currentTimeMillis();
                    // Speed is bytes per second since startTime: 2,000,000 bytes after 4000 ms
                    // gives 500,000; at 0 ms the double division gives Infinity, which the cast to
                    // long turns into Long.MAX_VALUE.
                    double stime = time - startTime;
                    double speed = currentLength / (stime / 1000);
                    ApplicationProgressManager.getInstance().setCloudMigrateCompleteSize(currentLength);
                    ApplicationProgressManager.getInstance().setCloudMigrateCompleteSpeed((long) speed);
                }
                // A fraction from 0 to 1, for example 512 of 2048 bytes gives 0.25.
                callBack.onProgressChange((float)currentLength/Float.valueOf(totalLength));
            }
        }
        
        @Override
        public void onResponseCode(IHttpRequest request, Response response)
                throws UnsupportedHttpCodeException
        {
            super.onResponseCode(request, response);
            LogUtil.d(TAG,"onResponseCode()=>响应编码="+response.code());
            onError = false;
            if (response.code() == SUCCESS_CODE)
            {
                errorTime = 0;
                requestID = request.getRequestID();
            }
        }
        
        @Override
        public void onResult(IHttpRequest request, Response response)
        {
            super.onResult(request, response);
            LogUtil.d(TAG,"onResult()=>响应编码="+response.code());
            // A result is handled exactly like a finish, so the flag checks there decide the
            // outcome.
            onFinish(request);
        }
        
    };
    
    /**
     * Uses the client set up in start(); the reply is ignored by notifyCallBack.
     */
    protected void downloadNotify()
    {
        Request request = new Request();
        request.setRequestUrl(notifyURL);
        httpClient.addRequest(request, notifyCallBack);
    }
    
    private SimpleHttpCallback notifyCallBack = new SimpleHttpCallback()
    {
        @Override
        public void onError(IHttpRequest request, Throwable e)
        {
            super.onError(request, e);
        }
        
        @Override
        public void onFinish(IHttpRequest request)
        {
            super.onFinish(request);
        }
        
    };
    
    /**
     * Reports the item as dead only while it is paused.
     */
    @Override
    public boolean isDead()
    {
        if (isPause)
        {
            return true;
        }
        else
        {
            return false;
        }
    }
    
    @Override
    public boolean isRunning()
    {
        return isRunning;
    }
    
    /**
     * A second call does nothing while already paused; errors such as a missing request before
     * start() are caught and printed.
     */
    public void pause()
    {
        if (isPause)
        {
            return;
        }
        isRunning = false;
        isPause = true;
        try
        {
            downCallBack.onCancel(request);
            httpClient.cancelRequest(requestID);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    /**
     * The count rises before the check, so starting from zero the first two calls call start()
     * again and the third reports an error.
     */
    @Override
    public void reStart()
    {
        errorTime++;
        // give up after three attempts
        if (errorTime >= 3)
        {
            isRunning = false;
            callBack.onError("");
        }
        else
        {
            start();
        }
    }
    
    /**
     * Re-adds the request object built by start() and gets a new request id; the error state and
     * retry count are cleared first.
     */
    public void resume()
    {
        onError = false;
        isRunning = true;
        isPause = false;
        errorTime = 0;
        try
        {
            startTime = System.currentTimeMillis();
            requestID = httpClient.addRequest(request, downCallBack);
            downCallBack.onStart(request);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    public void setCaiyun(boolean isCaiyun)
    {
        this.isCaiyun = isCaiyun;
    }
    
    public void setCloudMigrate(boolean cloudMigrate)
    {
        this.cloudMigrate = cloudMigrate;
    }
    
    @Override
    public void start()
    {
        if (httpClient == null)
        {
            httpClient = McsClient.getTransHttpClient();
        }
        isRunning = true;
        isPause = false;
        // Without an earlier error a fresh DownloadRequest is built; after one, the existing
        // request is resumed by its id.
        if (!onError)
        {
            request = new DownloadRequest();
            request.setRequestUrl(url);
            request.setFileName(filePath);

            NormalDownLoadInput normalDownLoadInput = new NormalDownLoadInput(filePath);
            request.setBaseDownloadInput(normalDownLoadInput);

            startTime = System.currentTimeMillis();
            requestID = httpClient.addRequest(request, downCallBack);
        }
        else
        {
            downCallBack.onStart(request);
            startTime = System.currentTimeMillis();
            httpClient.resumeRequest(requestID);
        }
    }
    
    /**
     * cancelAll on the shared client also cancels requests started by other instances.
     */
    @Override
    public void stop()
    {
        iStoped = true;
        isRunning = false;
        try
        {
            httpClient.cancelRequest(requestID);
            httpClient.cancelAll();
            downCallBack.onCancel(request);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }
    
    @Override
    public String getContentId()
    {
        // Always returns null; this item has no content id.
        return null;
    }
    
    /**
     * 接收通知更新
     */
    @Override
    public void update(Observable observable, Object data)
    {
    
    }
    
}

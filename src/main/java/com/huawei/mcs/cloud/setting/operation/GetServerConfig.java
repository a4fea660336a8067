/*
 * Fetches the common configuration from the server and stores it locally, then notifies a
 * ConfCallback. exec builds a GetCommConfig request with this object as its callback; mcsCallback
 * receives the outcome, handleRes checks the result code, and saveConf writes the version and
 * key/value pairs to McsConfig, the in-memory cache and shared preferences. Errors and
 * cancellations go through dealError and callback, which fill the inherited result before calling
 * the listener. The preExec, preCancel and prePause gates of McsOperation decide whether each
 * entry point runs.
 */
package com.huawei.mcs.cloud.setting.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.setting.data.getCommConfig.ConfigInfo;
import com.huawei.mcs.cloud.setting.data.getCommConfig.GetCommConfigInput;
import com.huawei.mcs.cloud.setting.data.getCommConfig.GetCommConfigOutput;
import com.huawei.mcs.cloud.setting.request.GetCommConfig;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.util.CommCfgNewUtils;
import com.huawei.tep.utils.Logger;

import java.util.Map;

public class GetServerConfig extends McsOperation
{
    private final static String TAG = "GetServerConfig";
    
    /**
     * Stays null until exec runs, which is why cancel and pause check it before cancelling.
     */
    private GetCommConfig request; // 指向当前request请求任务
    private ConfCallback mCallback; // 指向用户外部配接口
    /**
     * When true, no version is sent, so the request asks for the configuration without the stored
     * version.
     */
    private boolean mReset; // 是否全量配置
    
    public GetServerConfig(Object invoker, ConfCallback callback, boolean reset)
    {
        init(invoker, callback, reset);
    }
    
    public void init(Object invoker, ConfCallback callback, boolean reset)
    {
        mCallback = callback;
        mInvoker = invoker;
        mReset = reset;
    }
    
    @Override
    public void exec()
    {
        if (!preExec())
        {
            return;
        }
        
        GetCommConfigInput input = new GetCommConfigInput();
        // For an incremental request, the version saved by a previous saveConf is sent.
        if(!mReset){
            input.version = McsConfig.get("ComConf_Version");
        }        
        
        // Passing this as the callback routes the request's events back into mcsCallback.
        request = new GetCommConfig(mInvoker, this);
        request.input = input;
        request.send();
    }
    
    @Override
    public void cancel()
    {
        if (!preCancel())
        {
            return;
        }
        
        if (null != request)
        {
            request.cancel();
        }
        
        callback(McsEvent.canceled, null, null, null);
    }
    
    @Override
    public void pause()
    {
        if (!prePause())
        {
            return;
        }
        
        // Pause cancels the in-flight request exactly as cancel does; only the gate and the
        // reported event differ.
        if (null != request)
        {
            request.cancel();
        }
        
        callback(McsEvent.paused, null, null, null);
    }
    
    @Override
    public int mcsCallback(Object invoker, McsRequest task, McsEvent event, McsParam param)
    {
        // Events from any request other than the current one are ignored.
        if (task == request)
        {
            // Copying the request's result first lets dealError inspect its mcsError.
            result = request.result;
            switch (event)
            {
                case success:
                    handleRes();
                    break;
                case error:
                    dealError("GetServerConfig failed.");
                    break;
                default:
                    break;
            }

        }
        return 0;
    }
    
    private void handleRes()
    {
        GetCommConfigOutput output = request.output;

        int resultCode = output.resultCode;
        // A transport success with a nonzero server code is still reported as an error.
        if (resultCode != 0)
        {
            dealError("GetServerConfig failed. resultCode = " + output.resultCode);
            return;
        }
        
        saveConf(output.configInfo);
        
        callback(McsEvent.success, null, "success", null);
    }

    /**
     * save server config to McsConfig, memory and sharepreference
     * 
     * @param info config returned by the server
     */
    private void saveConf(ConfigInfo info)
    {
        // The version is written even when no pairs come back.
        McsConfig.setString("ComConf_Version", info.version);
        // With a null pair list the cached pairs are kept as they were; with a list, they are
        // replaced wholesale.
        if (info.pairsItemList != null)
        {
            CommCfgNewUtils.clear();
            for (Map.Entry<String, String> entry : info.pairsItemList.entrySet()) 
            {
                // Keys are stored with a "ComConf_" prefix, so a server key "a" with value "1"
                // becomes "ComConf_a" = "1".
                McsConfig.setString("ComConf_" + entry.getKey(),
                    entry.getValue());
                CommCfgNewUtils.putToMemory("ComConf_" + entry.getKey(),
                    entry.getValue());
            }
            // Persists the memory cache only after every pair has been added.
            CommCfgNewUtils.putToSP();
        }
    }
    
    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param)
    {
        // Error details go into result before the listener runs so it can read them from the
        // operation.
        if (event == McsEvent.error)
        {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
        }
        
        if (null != mCallback)
        {
            // The ConfNode argument is always null here; listeners read outcomes from the
            // operation itself.
            mCallback.confCallback(mInvoker, this, event, null);
        }
        
        Logger.d(TAG, "callback: this.mInvoker" + this.mInvoker + " mcsEvent: " + event);
    }
    
    private void dealError(String errDesc)
    {
        //操作被取消结果的回调错误不执行     
        if (result.mcsError == McsError.stateError && status == McsStatus.canceled)
        {
            Logger.w(TAG, "event = error, mcsError = stateError and this.status == McsStatus.canceled");
            return;
        }
        status = McsStatus.failed;
        callback(McsEvent.error, McsError.McsError, errDesc, null);
    }
}

/*
 * Downloads the file in the second stage of a group-share download. Instead of a body-only
 * request, it builds a file DownloadRequest aimed at input.url that writes to input.localFilePath
 * and resumes at localFileOffset when a range is given. The request runs on the transfer HTTP
 * client, which is linked to this request. After the transfer, parseHttpReqHead builds output from
 * the downloaded file's name.
 */
package com.huawei.mcs.transfer.trans.request;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.IHttpRequest;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.api.patch.request.DownloadRequest;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.data.graoupshare.GroupShareDownloadSecondInput;
import com.huawei.mcs.transfer.trans.data.graoupshare.GroupShareDownloadSecondOutput;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.tep.utils.StringUtil;

/*
 * @brief 共享空间下载 
 */
public class GroupShareDownloadSecondRequest extends IsboRequest
{
    public GroupShareDownloadSecondInput input;
    
    public GroupShareDownloadSecondOutput output;
    
    public GroupShareDownloadSecondRequest(Object userData, McsCallback mcsCallback) {
    	super(userData, mcsCallback);
    }
    
    @Override
    protected Request createHttpRequest()
    {
        // This is the patch package's DownloadRequest, not the same-named class in this package.
        DownloadRequest httpRequest = new DownloadRequest();
        
        // Writes straight to the target file rather than through a temporary directory.
        httpRequest.setUsingTempDir(false);

        // The URL from input is passed through replaceSpecialStrs before use.
        httpRequest.setRequestUrl( CommonUtil.replaceSpecialStrs(input.url) );
        
        //设置文件输出路径
        httpRequest.setFileName(input.localFilePath);
        
        //设置range  提取
        if (!StringUtil.isNullOrEmpty(input.range))
        {
        	// With a range, the Range header is sent as given and writing starts at
        	// localFileOffset with breakpoint support on, so the two values are expected to
        	// describe the same position.
        	httpRequest.addRequestProperty("Range", input.range);
        	httpRequest.setStartPosition(input.localFileOffset);
        
        	httpRequest.setSupportBreakpoint(true);
        }
        else
        {
            // Without a range, the download starts from scratch with breakpoint support off.
            httpRequest.setSupportBreakpoint(false);
        }

        int netType=NetworkUtil.getNetType(McsRuntime.getContext());
        // A network type of 0 leaves the x-NetType header out.
        if(netType!=0)
        {
        	httpRequest.addRequestProperty("x-NetType",String.valueOf(netType)); 
        }
        
        String appSouce=McsConfig.get("mcs_application_release");
        if(StringUtil.isNullOrEmpty(appSouce))
        {
        	// A null or empty release setting falls back to the source value "000".
        	appSouce="000";
        }
        httpRequest.addRequestProperty("x-MM-Source",appSouce); 
        
        // Attaches the input to the HTTP request so it travels with the transfer.
        httpRequest.setBaseDownloadInput(input);
        return httpRequest;
    }
    
    @Override
    protected HttpClient getHttpClient() throws McsException
    {
    	// The client is fetched again on each call and kept in the inherited mHttpClient.
    	mHttpClient = McsClient.getTransHttpClient();
        if (null == mHttpClient)
        {
        	throw new McsException(McsError.McsError, "httpClient is null", 0);
        }
        // Links the client to this request before it is returned.
        mHttpClient.setMcsRequest(this);
        
        return mHttpClient;
    }
    
    /**
     * 取发送Soap的body体
     */
    @Override
    protected String getRequestBody() throws McsException 
    {
        if (null == input)
        {
        	throw new McsException(McsError.IllegalInputParam, "pcDownloadFileInput is null", 0);
        }
        
        return input.pack();
    }
    
	@Override
	protected int onSuccess() {
		return 0;
	}
	
	@Override
	protected int parseHttpReqHead(IHttpRequest request)
	{
	    // Only a patch DownloadRequest produces output; any other request type leaves output
	    // unchanged.
	    if(request instanceof DownloadRequest)
	    {
	        DownloadRequest dlReq = (DownloadRequest)request;
	        output = new GroupShareDownloadSecondOutput();
	        // output carries only the local file path taken from the finished request.
	        output.localFilePath = dlReq.getFileName();
	    }
	    	    
	    return 0;
	}
	
	@Override
	protected String getRequestUrl() throws McsException 
	{
		// Empty because createHttpRequest sets the full URL from input.url.
		return "";
	}

	@Override
	protected int onError() {
		return 0;
	}
	
}

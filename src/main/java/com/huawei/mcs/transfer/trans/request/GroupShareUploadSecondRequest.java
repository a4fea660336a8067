/*
 * Uploads the file in the second stage of a group-share upload. It builds a file UploadRequest
 * that sends input.localFilePath to input.url with range, content, task and network headers. Part
 * headers are added when a part number was given at construction. The request runs on the transfer
 * HTTP client, and on success the XML in mcsResponse is parsed into a PcUploadFileOutput.
 */
package com.huawei.mcs.transfer.trans.request;

import android.text.TextUtils;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.cloud.IsboRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.api.patch.Request;
import com.huawei.mcs.transfer.api.patch.request.UploadRequest;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.data.groupshare.GroupShareUploadSecondRsqInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.PcUploadFileOutput;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.mcs.util.CommonUtil;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;
import com.huawei.tep.utils.StringUtil;

public class GroupShareUploadSecondRequest extends IsboRequest
{
    public GroupShareUploadSecondRsqInput input;
    
    public PcUploadFileOutput output;
    
    /**
     * Set only through the constructor. A non-empty value adds partNumber, partSize and
     * Content-Length headers; null or empty means no part headers are sent.
     */
    public String partNumber;
    
    public GroupShareUploadSecondRequest(Object userData, McsCallback mcsCallback, String partNumber) {
    	super(userData, mcsCallback);
    	this.partNumber = partNumber;
    }
    
    @Override
    protected Request createHttpRequest()
    {
    	Logger.i("GroupShareUploadSecondRequest", "createHttpRequest, GroupShareUploadSecondRequestInput = " + input
    			+ "; hiCloud_GZip_Upload = " + McsConfig.getObject("hiCloud_GZip_Upload"));
        UploadRequest httpRequest = new UploadRequest();
        // File upload uri
        httpRequest.setRequestUrl( CommonUtil.replaceSpecialStrs(input.url) );
        
        // Input file path
        httpRequest.setFileName(input.localFilePath);
        
        // A fixed upload-source marker with the same value the first stage puts in its headers.
        httpRequest.setHeader_key_x_huawei_uploadsrc("1");
        
        // Seting offset
        String range = input.range;
        // The start offset is the text before the first '-' in range; for example, "1024-2047"
        // gives offset 1024.
        if (range != null)
        {
            Long offset = null;
            offset = Long.valueOf(range.substring(0, range.indexOf("-")));
            httpRequest.setStartPosition(offset);
        }

        // Content type and range are copied from input as header values.
        httpRequest.addRequestProperty("Content-Type", input.contentType);
        //range
        httpRequest.addRequestProperty("Range", input.range);
     // 设置mm-source
        String appSouce=McsConfig.get("mcs_application_release");
        // A null or empty release setting falls back to "000".
        if(StringUtil.isNullOrEmpty(appSouce))
        {
        	appSouce = "000";
        }
        httpRequest.addRequestProperty("x-MM-Source",appSouce);
        
        // The upload task ID and content size go out as headers on every upload.
        httpRequest.addRequestProperty("UploadtaskID", input.uploadTaskID);
        httpRequest.addRequestProperty("contentSize", input.contentSize);
        
        int netType=NetworkUtil.getNetType(McsRuntime.getContext());
        if(netType!=0)//网络类型未知时不携带x-NetType
        {
        	httpRequest.addRequestProperty("x-NetType",String.valueOf(netType)); 
        }
        
        // TextUtils.isEmpty treats null and "" alike, so either one skips all three part headers.
        if (!TextUtils.isEmpty(partNumber))
        {
        	httpRequest.addRequestProperty("partNumber", partNumber);
        	httpRequest.addRequestProperty("partSize", input.partSize);
        	httpRequest.addRequestProperty("Content-Length", input.contentLength);
        }
        
        // Attaches the input to the upload request so it travels with the transfer.
        httpRequest.setInput(input);
        
        return httpRequest;
    }
    
    @Override
    protected HttpClient getHttpClient() throws McsException
    {
    	// The client is stored in mHttpClient but, unlike the download stage, is not linked to
    	// this request.
    	mHttpClient = McsClient.getTransHttpClient();
        if (null == mHttpClient)
        {
        	throw new McsException(McsError.McsError, "httpClient is null", 0);
        }
        
        return mHttpClient;
    }
    
    /**
     * soap报文中bdy
     */
    @Override
    protected String getRequestBody() throws McsException 
    {
        if (null == input)
        {
        	throw new McsException(McsError.IllegalInputParam, "GroupShareUploadSecondRequest is null", 0);
        }
        
        return input.pack();
    }
    
    /**
     * 根据返回的soap报文解析xml，取bdy取content
     */
	@Override
	protected int onSuccess() {
		try
	     {
	         // The response is parsed as XML, unlike the first stage's JSON; a failure sets
	         // IllegalOutputParam in result without logging.
	         output = new XmlParser().parseXmlString(PcUploadFileOutput.class, this.mcsResponse);
	     }
	     
	     catch (Exception e)
	     {
	         this.result.mcsError = McsError.IllegalOutputParam;
	         this.result.mcsDesc = "parse xml error";
	     }
		return 0;
	}
	

	/**
	 * 本地文件路径
	 * 
	 * @param mLocalPath
	 */
	public void setLocalPath(String mLocalPath) {
		// Stores the path in the inherited mLocalPath field; createHttpRequest reads
		// input.localFilePath, not this field.
		this.mLocalPath = mLocalPath;
	}

	@Override
	protected String getRequestUrl() throws McsException 
	{
		// Empty because the upload target comes from input.url in createHttpRequest.
		return "";
	}


}

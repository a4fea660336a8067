/*
 * Requests download details from the upload/download path. getRequestBody puts an XML declaration
 * before the packed DownloadRequestInput. setRequestHead optionally adds a session header read
 * from the shared static AbsSafeBoxRequest.sessionId. onSuccess parses the XML response into
 * DownloadRequestOutput.
 */
package com.huawei.mcs.transfer.trans.request;

import android.text.TextUtils;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.TransRequest;
import com.huawei.mcs.transfer.trans.data.downloadrequest.DownloadRequestInput;
import com.huawei.mcs.transfer.trans.data.downloadrequest.DownloadRequestOutput;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

/*
 * @brief 下载请求
 */
public class DownloadRequest extends TransRequest
{
    private static final String TAG = "DownloadRequest";
    
    public DownloadRequestInput input;
    
    public DownloadRequestOutput output;
    
    /**
     * Fixed in the constructor and read only by setRequestHead, so a given instance either always
     * or never sends the session header.
     */
    private boolean needSessionId;
    
    public DownloadRequest(Object userData, McsCallback mcsCallback, boolean needSessionId) {
    	super(userData, mcsCallback);
    	//是否在请求头中携带sessionId
    	this.needSessionId = needSessionId;
    }
    
    /**
     * 取发送Soap的body体
     */
    @Override
    protected String getRequestBody() throws McsException 
    {
        if (null == input)
        {
        	throw new McsException(McsError.IllegalInputParam, "downloadRequestInput is null", 0);
        }
        
		// The declaration is added here, so input.pack() supplies only the document content that
		// follows it.
		StringBuffer sbBdy = new StringBuffer();
		sbBdy.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
		sbBdy.append(input.pack());

		return sbBdy.toString();  
    }
    
    /**
     * 成功后解析，取bdy体
     */
	@Override
	protected int onSuccess() {
		try
	     {
	         output = new XmlParser().parseXmlString(DownloadRequestOutput.class, this.mcsResponse);
	     }
	     catch (Exception e)
	     {
	         // A parse failure is reported here as xmlParseError, while the return value stays 0.
	         this.result.mcsError = McsError.xmlParseError;
	         this.result.mcsDesc = "parse xml error";
	         Logger.e(TAG, "parse(), exception = "
	               +  e);
	     }
	
	    return 0;
	}
	
	@Override
	protected void setRequestHead() throws McsException {
		
		// The base headers are built first, so the session header is added to the same
		// mRequestHeadMap afterwards.
		super.setRequestHead();
		
		if(needSessionId) {
			String sessionId = AbsSafeBoxRequest.sessionId;
	       	{
	       		// A null or empty static session id is sent as an empty string rather than
	       		// omitted, so the header is present whenever needSessionId is true.
	       		mRequestHeadMap.put(
	       				"x-app-sessionid", TextUtils.isEmpty(sessionId) ? "" : sessionId);
	       	}
		}
	}

	@Override
	protected String getRequestUrl() throws McsException 
	{
		return "/richlifeApp/devapp/IUploadAndDownload";
	}
	

	@Override
	protected int onError() {
		return 0;
	}
}

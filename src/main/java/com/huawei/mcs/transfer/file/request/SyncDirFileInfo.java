/*
 * Syncs directory file info through the ICatalog endpoint. Unlike requests that call pack(), it
 * serialises input itself with a Simple XML Persister and prefixes an XML declaration. input must
 * be set first, since a null input throws IllegalInputParam, and any serialisation failure is
 * rethrown wrapped in McsException. onSuccess parses mcsResponse into output and marks result with
 * IllegalOutputParam if that fails. onError returns 0 only.
 */
package com.huawei.mcs.transfer.file.request;

import java.io.ByteArrayOutputStream;

import org.simpleframework.xml.core.Persister;

import com.chinamobile.mcloud.mcsapi.ose.icatalog.SyncDirFileInfoOutput;
import com.chinamobile.mcloud.mcsapi.ose.icatalog.SyncDirFileInfoReq;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.FileRequest;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class SyncDirFileInfo extends FileRequest
{
    private static final String TAG = "SyncDirFileInfo";
    
    public SyncDirFileInfoReq input;
    
    public SyncDirFileInfoOutput output;
    
    public SyncDirFileInfo(Object tag, McsCallback callback)
    {
        super(tag, callback);
    }
    
    /**
     * Returns 0 on error and leaves result and output unchanged.
     */
    @Override
	protected int onError()
	{
		return 0;
	}

	@Override
    protected String getRequestBody()
        throws McsException
    {
        if (null == input)
        {
            throw new McsException(McsError.IllegalInputParam, "syncDirFileInfoReq is null", 0);
        }
        StringBuffer bodyMessage = new StringBuffer();
        bodyMessage.append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");
        ByteArrayOutputStream os = new ByteArrayOutputStream();
        try
        {
            // The Persister writes input's XML to the byte stream encoded as UTF-8. A failure here
            // aborts body building with an McsException that wraps the cause.
            new Persister().write(input, os, "UTF-8");
        }
        catch (Exception e)
        {
            throw new McsException(e);
        }
        // ByteArrayOutputStream.toString() decodes the written bytes with the platform's default
        // charset before they are appended after the declaration.
        bodyMessage.append(os.toString());
        Logger.i(TAG, "parse(), syncDirFileInfoReq = " + bodyMessage.toString());
        return bodyMessage.toString();
    }
    
    @Override
    protected int onSuccess()
    {
        try
        {
            // On failure output is not assigned, and the exception is passed to the logger as a
            // separate argument instead of being concatenated into the message.
            output = new XmlParser().parseXmlString(SyncDirFileInfoOutput.class, mcsResponse);
        }
        catch (Exception e)
        {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception", e);
        }
        return 0;
        
    }
    
    @Override
    protected String getRequestUrl()
        throws McsException
    {
        return "/richlifeApp/devapp/ICatalog";
    }
    
}

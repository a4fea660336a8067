package com.huawei.mcs.transfer;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.base.request.McsRequest;

/**
 * Abstract request of OSE request.
 * <p>
 * Provide basic header, base respond process.
 * */
public abstract class OseRequest extends McsRequest
{

    /**
     * Constructor.
     * 
     * @param sendObject The object sent in POST/PUT request.
     * 
     * @param callBack request call back.
     * */
    public OseRequest(Object sendObject, McsCallback callBack)
    {
        super(sendObject, callBack);

    }

    /**
     * @throws McsException
     * 
     * @see com.huawei.mcs.transfer.base.request.McsRequest#setRequestHead()
     * 
     */
    @Override
    protected void setRequestHead() throws McsException
    {
        // Base headers are set first, and the entries below are added after them.
        super.setRequestHead();

        // encoding support.
        Boolean isGzip = (Boolean) McsConfig.getObject("Mcs_GZip_Response");
        // The config value must hold a Boolean, because a null would throw when unboxed here.
        if (isGzip)
        {
            this.mRequestHeadMap.put("Accept-Encoding", "gzip,deflate");
        }

        // access key.
        this.mRequestHeadMap.put("Authorization", McsConfig.get("user_author_key"));

        // Event id.
        String eventID = this.eventID;
        // X-EventID is sent only when an event id has been set.
        if (null != eventID)
        {
            this.mRequestHeadMap.put("X-EventID", eventID);
        }

        // Content type.
        this.mRequestHeadMap.put("Content-Type", "text/xml; charset=UTF-8");
    }

    /**
     * @see com.huawei.mcs.transfer.base.request.McsRequest#onSuccess()
     * 
     */
    @Override
    protected int onSuccess()
    {
        return 0;
    }

    /**
     * @see com.huawei.mcs.transfer.base.request.McsRequest#onError()
     * 
     */
    @Override
    protected int onError()
    {
        return 0;
    }
}

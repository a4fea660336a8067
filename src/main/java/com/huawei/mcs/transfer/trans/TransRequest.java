/*
 * Base for transfer requests. It chooses the HTTPS or plain client from a runtime config flag and
 * adds the device network type to the headers after the parent's own headers. Both result hooks
 * return 0 unless a subclass overrides them.
 */
package com.huawei.mcs.transfer.trans;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.OseRequest;
import com.huawei.mcs.transfer.api.patch.HttpClient;
import com.huawei.mcs.transfer.base.McsClient;
import com.huawei.mcs.transfer.base.McsRuntime;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.util.NetworkUtil;
import com.huawei.tep.utils.Logger;

/**
 * Trans Request.
 *
 */
public abstract class TransRequest extends OseRequest {

// ------------------------------------------ [Constructor] & [Initializer]

    /**
     * <p>
     * The constructor.
     * </p>
     * 
     * @param caller
     *            The Caller.
     * @param callback
     *            The callback.
     */
    public TransRequest(Object caller, McsCallback callback) {
        super(caller, callback);
    }

// ------------------------------------------ [Methods] [Overrides]
    @Override
    protected HttpClient getHttpClient() {
        // Absence of the flag selects the plain client; when present it must be a Boolean, since
        // it is cast directly and unboxed.
        if(McsConfig.getObject("use_https_hicloud_trans") != null 
                && ( Boolean)McsConfig.getObject("use_https_hicloud_trans")){
            return McsClient.getOseHttpsClient();
        }else{
        return McsClient.getOseClient();
        }
       
    }
    
    @Override
    protected void setRequestHead() throws McsException {
    	
    	// Called first so the parent's headers are already in mRequestHeadMap before x-NetType is
    	// added.
    	super.setRequestHead();

    	int nettype = NetworkUtil.getNetType(McsRuntime.getContext());
		Logger.d("TransRequest","transfer NetworkUtil netType:"+nettype);
        
        // A type of 0 adds no x-NetType header; any other value is sent as its decimal string,
        // e.g. 3 becomes "3".
        if (nettype != 0) {
            mRequestHeadMap.put("x-NetType",String.valueOf(nettype)); 
        }
    }

    /**
     * Returns 0 without inspecting the response; the same holds for onSuccess below.
     */
    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected int onSuccess() {
        return 0;
    }


}

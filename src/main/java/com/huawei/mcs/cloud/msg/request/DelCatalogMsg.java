/*
 * Sends the packed DelCatalogMsgInput XML to the catalog interface and parses the reply into
 * DelCatalogMsgOutput. getRequestBody rejects a missing input with IllegalInputParam before any
 * body is built. A reply that fails to parse sets IllegalOutputParam and a description on result
 * instead of throwing.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.data.delcatalogmsg.DelCatalogMsgInput;
import com.huawei.mcs.cloud.msg.data.delcatalogmsg.DelCatalogMsgOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class DelCatalogMsg extends MsgRequest{
    public static final String TAG = "DelCatalogMsg";
    
    public DelCatalogMsgInput input;
    public DelCatalogMsgOutput output;
    
    public DelCatalogMsg(Object reqTag, McsCallback callBack){
        super(reqTag, callBack);
    }
    
    @Override
    protected int onSuccess() {
        try {
            // If parsing throws, output stays unassigned, so callers should check result.mcsError
            // before reading it.
            output = new XmlParser().parseXmlString(DelCatalogMsgOutput.class, mcsResponse);
        } catch (Exception exception) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + exception);
        }
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/ICatalog";
    }

    @Override
    protected String getRequestBody() throws McsException {
        // The caller must set input before the request is sent; otherwise building the body fails
        // with this exception.
        if(input == null){
            throw new McsException(McsError.IllegalInputParam, "delCatalogMsgInput is null", 0);
        }
        return input.pack();
    }

    @Override
    protected int onError() {
        return 0;
    }

}

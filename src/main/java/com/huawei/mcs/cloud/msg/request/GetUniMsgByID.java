/*
 * Fetches a message by ID and accepts two reply shapes. A reply that begins with the boundary line
 * is split into an XML part, which is parsed into output, and an attachment part, whose Base64
 * text is decoded into output.attachment. Any other reply is parsed whole as XML. Any failure in
 * splitting, cutting or decoding is reported on result as IllegalOutputParam.
 */
package com.huawei.mcs.cloud.msg.request;

import com.huawei.mcs.cloud.msg.MsgRequest;
import com.huawei.mcs.cloud.msg.base.mms.Base64;
import com.huawei.mcs.cloud.msg.data.getunimsgbyid.GetUniMsgByIDInput;
import com.huawei.mcs.cloud.msg.data.getunimsgbyid.GetUniMsgByIDOutput;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.util.XmlParser;
import com.huawei.tep.utils.Logger;

public class GetUniMsgByID extends MsgRequest {
    
    public static final String TAG = "GetUniMsgByID";
    
    /**
     * Must match the server's separator exactly, CRLFs included; a reply with any other boundary
     * is treated as plain XML.
     */
    private static final String BOUNDARY = "-----------------------------7d9950509b4";

    public GetUniMsgByIDInput input;
    
    public GetUniMsgByIDOutput output;

    public GetUniMsgByID(Object reqTag, McsCallback callBack){
        super(reqTag, callBack); 
    }
    
    @Override
    protected int onSuccess() {
        try {
            // Multipart response: part 1 is the XML, part 2 holds the Base64-encoded attachment
            if(mcsResponse.startsWith("\r\n" + BOUNDARY + "\r\n")){
                // Because the reply starts with the separator, temp[0] is an empty string, temp[1]
                // is the XML part and temp[2] is the attachment part.
                String[] temp = mcsResponse.split("\r\n" + BOUNDARY + "\r\n");
                output = new XmlParser().parseXmlString(GetUniMsgByIDOutput.class, temp[1]);
                // Splitting on the blank line separates the part headers from the body; temp2[1]
                // is then cut at the closing boundary that ends in "--".
                String[] temp2 = temp[2].split("\r\n\r\n");
                String base64Str = temp2[1].substring(0, temp2[1].indexOf("\r\n" + BOUNDARY + "--"));
                output.attachment = Base64.decode(base64Str, 2);
            }else{
                // Without a leading boundary, the whole reply is XML and no attachment is set.
                output = new XmlParser().parseXmlString(GetUniMsgByIDOutput.class, mcsResponse);
            }
        } catch (Exception exception) {
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "parse xml error";
            Logger.e(TAG, "parse(), exception = " + exception);
        }
        return 0;
    }

    @Override
    protected String getRequestUrl() throws McsException {
        return "/richlifeApp/devapp/IMessage";
    }

    @Override
    protected String getRequestBody() throws McsException {
        if(input == null){
            throw new McsException(McsError.IllegalInputParam, "GetUniMsgByID is null", 0);
        }
        return input.pack();
    }

    @Override
    protected int onError() {
        return 0;
    }
}

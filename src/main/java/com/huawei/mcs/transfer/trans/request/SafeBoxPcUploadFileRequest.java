/*
 * Sends the XML request for a safe-box PC upload and parses the XML reply into `output`. The body
 * is the packed `input` with an XML declaration in front. A session ID is required, and the
 * upload-source header is set to "1". Parse failures are written into result and not thrown.
 */
package com.huawei.mcs.transfer.trans.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.SafeBoxPcUploadFileRequestInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfilerequest.SafeBoxPcUploadFileRequestOutput;
import com.huawei.mcs.util.XmlParser;

public class SafeBoxPcUploadFileRequest extends AbsSafeBoxRequest {

    private static final String TAG = "SafeBoxPcUploadFileRequest";

    public SafeBoxPcUploadFileRequestInput input;

    public SafeBoxPcUploadFileRequestOutput output;

    public SafeBoxPcUploadFileRequest(Object transFace, McsCallback callback) {
        super(transFace, callback);
    }

    @Override
    protected boolean needWithSessionId() {

        return true;
    }

    @Override
    protected String getRequestBody() throws McsException {

        // A null input stops the call with IllegalInputParam before anything is sent.
        if (input == null) {
            throw new McsException(McsError.IllegalInputParam,
                    "pcUploadFileRequestInput is null", 0);
        }

        // The body is the declaration `<?xml version="1.0" encoding="UTF-8"?>` followed directly
        // by the text of input.pack().
        return new StringBuffer().append("<?xml version=\"1.0\" encoding=\"UTF-8\"?>").append(input.pack()).toString();

    }

    @Override
    protected int onSuccess() {
        try {
            output = (SafeBoxPcUploadFileRequestOutput) new XmlParser()
                    .parseXmlString(SafeBoxPcUploadFileRequestOutput.class, mcsResponse);
        } catch (Exception e) {
            // On a parse failure, `output` keeps its prior value and result carries
            // IllegalOutputParam. The method still returns 0.
            result.mcsError = McsError.IllegalOutputParam;
            result.mcsDesc = "Parsing xml failed";
        }

        return 0;
    }

    @Override
    protected int onError() {
        return 0;
    }

    @Override
    protected Class getSubClass() {
        // Unlike the upload request, which returns null here, this returns the output type.
        return SafeBoxPcUploadFileRequestOutput.class;
    }

    @Override
    protected void setRequestHead() throws McsException {
        // The base headers are filled first, and x-huawei-uploadSrc is put into that same map
        // afterwards. Putting it after super means this value is the one left in the map.
        super.setRequestHead();
        mRequestHeadMap.put("x-huawei-uploadSrc", "1");
    }
}

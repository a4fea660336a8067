package com.chinamobile.mcloud.mcsapi.csbo.response;

/**
 * Response of queryOffice2PdfResult; code 200 means the PDF is ready.
 */
public class QueryOfficeToPdfResponse {

    private int code;

    public int getCode() {
        return code;
    }
}

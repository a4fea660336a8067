/*
 * Reports a stored file as illegal. The constructor captures the account, content ID, owner
 * account, path and comment. doRequest copies them into a ReportIllegalFileReq and sends it
 * through a locally created ReportIllegalFile request.
 */
package com.chinamobile.mcloud.client.logic.fileManager.file.observer;

import android.content.Context;

import com.huawei.mcs.cloud.review.reportIllFile.ReportIllegalFileReq;
import com.huawei.mcs.cloud.review.request.ReportIllegalFile;

public class ReportOperation extends BaseFileOperation {
    private String account;
    private String ownerAccount;
    private String contentId;
    private String comment;
    private String path;

    /**
     * The parameter order (account, contentId, ownerAccount, path, comment) differs from the field
     * order. Callers must follow this signature, not the declarations.
     */
    public ReportOperation(Context context, String account,  String contentId,
                           String ownerAccount, String path, String comment,BaseFileCallBack callBack) {
        super(context);
        this.account = account;
        this.contentId = contentId;
        this.ownerAccount = ownerAccount;
        this.path = path;
        this.comment = comment;
        this.callback = callBack;
    }

    @Override
    public void doRequest() {
        ReportIllegalFile reportIllegalFile = new ReportIllegalFile("", this);
        reportIllegalFile.input = new ReportIllegalFileReq();
        reportIllegalFile.input.account = account;
        reportIllegalFile.input.contentId = contentId;
        reportIllegalFile.input.ownerAccount = ownerAccount;
        reportIllegalFile.input.comment = comment;
        reportIllegalFile.input.path = path;
        reportIllegalFile.send();
    }

}

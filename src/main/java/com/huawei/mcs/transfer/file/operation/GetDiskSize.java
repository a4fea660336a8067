/*
 * Fetches the account's total and free disk space with one GetDiskInfo request and reports it
 * through the FileCallback. exec fills in the account from config and sends the request. The
 * response arrives in mcsCallback, which checks the output and reports success with paramLong set
 * to {diskSize, freeDiskSize}, or reports an error. Pause and cancel both cancel the request and
 * report the matching event.
 */
package com.huawei.mcs.transfer.file.operation;

import com.chinamobile.mcloud.mcsapi.tools.McsConfig;
import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsEvent;
import com.huawei.mcs.transfer.base.constant.McsParam;
import com.huawei.mcs.transfer.base.constant.McsStatus;
import com.huawei.mcs.transfer.base.operation.McsOperation;
import com.huawei.mcs.transfer.base.request.McsRequest;
import com.huawei.mcs.transfer.file.FileCallback;
import com.huawei.mcs.transfer.file.data.DiskInfo;
import com.huawei.mcs.transfer.file.data.getdiskinfo.GetDiskInfoInput;
import com.huawei.mcs.transfer.file.request.GetDiskInfo;
import com.huawei.tep.utils.Logger;

public class GetDiskSize extends McsOperation
{
    private static final String TAG = "GetDiskSize";

    private FileCallback fileCallback;

    private GetDiskInfo getDiskInfo;

    private DiskInfo diskInfo;

    public GetDiskSize(Object out, FileCallback fileCallback) {
        init(out, fileCallback);
    }

    /**
     * Exposes the underlying request, which holds the raw output after a response.
     */
    public GetDiskInfo getGetDiskInfo() {
        return this.getDiskInfo;
    }

    /**
     * If preInit refuses, nothing is created, and getDiskInfo, fileCallback and the invoker keep
     * their earlier values.
     */
    public void init(Object out, FileCallback fileCallback) {
        if (!preInit()) {
            return;
        }
        this.getDiskInfo = new GetDiskInfo(out, this);
        this.fileCallback = fileCallback;
        this.mInvoker = out;
    }

    @Override
    public void exec() {
        if (!preExec()) {
            return;
        }

        GetDiskInfoInput requestInfo = new GetDiskInfoInput();
        // The account from the user_account config key is sent as msisdn.
        requestInfo.msisdn = McsConfig.get("user_account");
        getDiskInfo.input = requestInfo;
        getDiskInfo.send();
    }

    @Override
    public void pause() {
        if (!prePause()) {
            return;
        }
        
        getDiskInfo.cancel();
        callback(McsEvent.paused, null, null, null);
    }

    @Override
    public void cancel() {
        if (!preCancel()) {
            return;
        }
        
        getDiskInfo.cancel();
        callback(McsEvent.canceled, null, null, null);
    }

    @Override
    protected void callback(McsEvent event, McsError mcsError, String mcsDesc, McsParam param) {
        // Only error events store the error and mark the operation failed; every event is passed
        // on when a callback is set.
        if (event == McsEvent.error) {
            result.mcsError = mcsError;
            result.mcsDesc = mcsDesc;
            status = McsStatus.failed;
        }
        
        if (fileCallback != null) {
            fileCallback.fileCallback(mInvoker, this, event, param, null);
        }
    }

    @Override
    public int mcsCallback(Object out, McsRequest request, McsEvent event, McsParam param) {
        // The request's own result object is adopted, so later callbacks carry its error code and
        // description.
        result = request.result;
        if (request instanceof GetDiskInfo) {
            parseGetDiskSize(event);
        }
        return 0;
    }

    private void parseGetDiskSize(McsEvent event) {
        switch (event) {
            case success:
                doAfterSuccess();
                break;
            case error:
                doError();
                break;
            default:
                break;
        }
    }

    private McsParam initParamLong() {
        McsParam param = new McsParam();
        // Both values stay 0 when diskInfo has not been parsed, so an error reported before
        // parsing sends {0, 0}.
        long[] paramArray = new long[] {0, 0};
        if (diskInfo != null) {
            paramArray[0] = diskInfo.diskSize;
            paramArray[1] = diskInfo.freeDiskSize;
        }
        param.paramLong = paramArray;
        return param;
    }

    private void doAfterSuccess() {
        // A missing output or missing diskInfo is reported as IllegalOutputParam rather than
        // success.
        if (getDiskInfo == null || getDiskInfo.output == null) {
            callback(McsEvent.error, McsError.IllegalOutputParam, "getDiskInfo output is null", initParamLong());
            Logger.e(TAG, "getDiskInfo output is null");
            return;
        }

        diskInfo = getDiskInfo.output.diskInfo;
        if (diskInfo == null) {
            callback(McsEvent.error, McsError.IllegalOutputParam, "diskInfo is null", initParamLong());
            Logger.e(TAG, "diskInfo is null");
            return;
        }
        
        // The success event reuses the error and description already in result, together with the
        // parsed sizes.
        status = McsStatus.succeed;
        callback(McsEvent.success, result.mcsError, result.mcsDesc, initParamLong());
    }

}

/*
 * Uses the transfer package's GetDiskOutput as the result type for a SafeBoxGetDiskInput request
 * and always asks for a session id.
 */
package com.huawei.mcs.cloud.safebox.request;

import com.huawei.mcs.cloud.safebox.AbsSafeBoxRequest;
import com.huawei.mcs.cloud.safebox.bean.SafeBoxGetDiskInput;
import com.huawei.mcs.transfer.base.request.McsCallback;
import com.huawei.mcs.transfer.file.data.getdisk.GetDiskOutput;

public class SafeBoxGetDisk extends AbsSafeBoxRequest<SafeBoxGetDiskInput, GetDiskOutput> {

    public SafeBoxGetDisk(Object tag, McsCallback callback) {
        super(tag, callback);
    }

    /**
     * GetDiskOutput comes from com.huawei.mcs.transfer.file.data.getdisk, not the safebox bean
     * package, so this output is not a safebox bean.
     */
    @Override
    protected Class<GetDiskOutput> getSubClass() {
        return GetDiskOutput.class;
    }

    /**
     * Constant true for every instance.
     */
    @Override
    protected boolean needWithSessionId() {
        return true;
    }
}

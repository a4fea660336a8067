/*
 * Holds three sizes as long values. toString prints all three in one line for logging.
 */
package com.huawei.mcs.transfer.file.data;

public class AltDiskInfo {
    /** 内容大小 */
    public long cSize;

    /** 原始大小 */
    public long oSize;

    public long sz;

    @Override
    public String toString() {
        return "AltDiskInfo [cSize="
                + cSize
                + ", oSize="
                + oSize
                + ", sz="
                + sz + "]";
    }
}

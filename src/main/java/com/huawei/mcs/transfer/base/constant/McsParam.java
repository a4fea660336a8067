package com.huawei.mcs.transfer.base.constant;

/** Values that go with a callback event, e.g. progress as {finished, total}. */
public class McsParam {
    public int[] paramInt;
    public long[] paramLong;
    public String[] paramString;
    public Object[] paramObject;
}

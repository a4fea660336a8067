package com.huawei.mcs;

/** Server environments EnvManager can switch between. */
public class Constant {
    public enum mCloudServer {
        Release,
        N5,
        Beta,
        Mirror
    }

    public enum MarketingServer {
        Release,
        Testing
    }
}

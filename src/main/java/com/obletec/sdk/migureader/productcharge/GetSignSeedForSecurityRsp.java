/*
 * Carries a sign seed and the server time as strings through plain getters and setters; both stay
 * null until set.
 */
package com.obletec.sdk.migureader.productcharge;

import java.io.Serializable;

/**
 * <b>功能：序列号获取应答</b>
 */
public class GetSignSeedForSecurityRsp implements Serializable
{

    /**
     * A fixed version id keeps serialized forms readable while the fields stay unchanged.
     */
    private static final long serialVersionUID = 1L;
    private String signSeed;// 种子序列
    private String time;// 当前服务器时间

    public String getSignSeed()
    {
        return signSeed;
    }

    public String getTime()
    {
        return time;
    }

    public void setSignSeed(String signSeed)
    {
        this.signSeed = signSeed;
    }

    public void setTime(String time)
    {
        this.time = time;
    }

}

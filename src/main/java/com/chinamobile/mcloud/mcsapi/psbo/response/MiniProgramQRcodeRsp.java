package com.chinamobile.mcloud.mcsapi.psbo.response;

import android.graphics.Bitmap;

/**
 * Does not extend BaseRsp; success is read from errcode and errmsg instead.
 */
public class MiniProgramQRcodeRsp {
    public Bitmap bitmap;
    /**
     * Returns
     * errcode 0表示获取成功
     * <p>
     * errmsg ok表示获取成功
     */
    public String errcode;
    public String errmsg;

}

/*
 * Holds an error code, message and an Android Bitmap as public fields; it does not extend BaseRsp.
 */
package com.chinamobile.core.bean.json.response;

import android.graphics.Bitmap;

public class MiniProgramQRcodeRsp {
    public String errcode;
    public String errmsg;
    public Bitmap bitmap;
}

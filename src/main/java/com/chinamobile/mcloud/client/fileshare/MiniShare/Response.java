/*
 * Holds the result of MiniProgramQRCodeReq: errcode and errmsg come from a JSON reply, and bitmap
 * is set only for an image reply; toString leaves out bitmap.
 */
package com.chinamobile.mcloud.client.fileshare.MiniShare;

import android.graphics.Bitmap;

public class Response
{
    public String errcode;

    public String errmsg;

    public Bitmap bitmap;

    @Override
    public String toString()
    {
        return "Response{" +
                "errcode='" + errcode + '\'' +
                ", errmsg='" + errmsg + '\'' +
                '}';
    }
}

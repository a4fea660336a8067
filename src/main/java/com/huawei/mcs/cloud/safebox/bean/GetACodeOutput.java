/*
 * Plain result holder with a code, a message and a Bitmap, carrying no parsing annotations.
 */
package com.huawei.mcs.cloud.safebox.bean;

import android.graphics.Bitmap;

public class GetACodeOutput {

    public String code;

    public String msg;

    public Bitmap bitmap;
}

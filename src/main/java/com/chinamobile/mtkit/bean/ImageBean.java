/*
 * Carries one image's raw bytes with its width, height, format, stride and EXIF value, fixed at
 * construction. Bitmap, file path and rotation are attached afterward through setters.
 */
package com.chinamobile.mtkit.bean;

import android.graphics.Bitmap;

public class ImageBean {
    private byte[] mData;
    private int mWidth,mHeight, mFormat, mStride, mImageExif,mRotation;
    private Bitmap mBitmap;
    private String mPicPath;

    /**
     * Rotation stays 0, and bitmap and path stay null until their setters are called. The data
     * array is stored as given, and getData returns that same array.
     */
    public ImageBean(byte[] data, int width, int height, int format, int stride,int imageExif) {
        mData = data;
        mWidth = width;
        mHeight=height;
        mFormat = format;
        mStride = stride;
        mImageExif = imageExif;
    }
    public Bitmap getBitmap() {
        return mBitmap;
    }

    public byte [] getData() {
        return mData;
    }

    public int getFormat() {
        return mFormat;
    }

    public int getHeight() {
        return mHeight;
    }

    public int getImageExif() {
        return mImageExif;
    }

    public String getPicPath() {
        return mPicPath;
    }

    public int getRotation() {
        return mRotation;
    }

    public int getStride() {
        return mStride;
    }

    public int getWidth() {
        return mWidth;
    }

    public void setBitmap(Bitmap bitmap) {
        mBitmap = bitmap;
    }

    public void setPicPath(String picPath) {
        mPicPath = picPath;
    }

    public void setRotation(int rotation) {
        mRotation = rotation;
    }
}

/*
 * Holds one file to send as a binary part of a multipart form upload, with a fixed content type,
 * encoding and form field name. The constructor takes the name from the file's absolute path when
 * a file is given; setFile later swaps the file but keeps that name.
 */
package com.obletec.sdk.web.upload.entity;

import java.io.File;
import java.io.Serializable;

/**
 * 表单图片附件
 *
 */
public class FormFile implements Serializable {

    private final String contentType = "application/octet-stream";
    private final String encoding = "binary";
    /**
     * Stays in use only when the constructor receives a null file.
     */
    private String filename = "default-file.jpg";
    private String parameterName = "images";
    private File file = null;


    public FormFile(File file) {
        this.file = file;
        if (file != null) {
            filename = file.getAbsolutePath();
        }
    }

    /**
     * 获取文件
     * @return 文件
     */
    public File getFile() {
        return file;
    }

    /**
     * 获取文件名称
     * @return 名称
     */
    public String getFilname() {
        return filename;
    }

    public String getParameterName(Integer index) {
        return this.parameterName;
    }

    public void setFile(File file) {
        this.file = file;
    }

    public String getContentType() {
        return contentType;
    }

    public String getEncoding() {
        return encoding;
    }
}

/*
 * Pairs a file transfer model with the number of bytes transferred so far, under a string key
 * built from the model's type and content id. The key is computed once in the constructor, so a
 * later setModel leaves it unchanged unless setKey is also called.
 */
package com.chinamobile.mcloud.client.migrate.logic.model;

import com.chinamobile.mcloud.client.migrate.transfer.model.FileTransferModel;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.io.Serializable;

public class FileTransferResultModel implements Serializable {
    private static final String TAG = "FileTransferResultModel";
    private FileTransferModel model;
    private long curSize;
    private String key;

    public FileTransferResultModel(FileTransferModel model, long curSize) {
        super();
        this.curSize = curSize;
        this.model = model;
        key = FileTransferResultModel.getKey(model);
        LogUtil.d(TAG, "key = " + key + ";curSize = " + curSize);

    }

    /**
     * Joins type and content id as decimal strings, e.g. type 101 and id 3 give "1013"; a null
     * model gives a null key.
     */
    public static String getKey(FileTransferModel model) {
        if (model != null) {
            return String.valueOf(model.getType()) + String.valueOf(model.getContentid());
        }
        return null;
    }

    public String getKey() {
        return key;
    }

    public long getCurSize() {
        return curSize;
    }

    public FileTransferModel getModel() {
        return model;
    }

    public void setCurSize(long curSize) {
        this.curSize = curSize;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public void setModel(FileTransferModel model) {
        this.model = model;
    }


}

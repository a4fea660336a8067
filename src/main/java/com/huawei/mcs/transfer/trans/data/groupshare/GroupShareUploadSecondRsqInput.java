/*
 * Holds one upload transfer of local file data for a group-share upload task. It implements
 * BaseUploadInput, so upload code can read its values through the interface getters instead of the
 * public fields. pack() builds no request body: it only runs checkInput() and returns null.
 * Calling pack() is therefore how missing or oversized fields surface as an McsException with
 * IllegalInputParam. Size, range and part values are kept as strings, and both a local path and an
 * InputStream are held.
 */
package com.huawei.mcs.transfer.trans.data.groupshare;

import com.huawei.mcs.transfer.base.constant.McsError;
import com.huawei.mcs.transfer.base.constant.McsException;
import com.huawei.mcs.transfer.base.request.McsInput;
import com.huawei.mcs.transfer.trans.data.pcuploadfile.BaseUploadInput;
import com.huawei.tep.utils.StringUtil;

import java.io.InputStream;

public class GroupShareUploadSecondRsqInput extends McsInput implements BaseUploadInput {

    public String url;

    public String contentLength;

    public String contentType;

    public String uploadTaskID;

    public String localFilePath;

    public String range;

    public String partNumber;

    public String partSize;

    public String contentSize;

    public InputStream stream;

    public long transSize;

    public boolean isSlice;

    /**
     * Checks fields in a fixed order and throws on the first failure. url must be non-empty,
     * contentType at most 500 characters, uploadTaskID at most 32 and localFilePath at most 4096.
     * contentLength, contentSize and range only have to be non-empty. For example, a 33-character
     * uploadTaskID fails with "uploadTaskID is error". partNumber, partSize, stream, transSize and
     * isSlice are not checked here.
     */
    private void checkInput() throws McsException {
        if (StringUtil.isNullOrEmpty(url)) {
            throw new McsException(McsError.IllegalInputParam, "url is null", 0);
        }
        // The null-or-empty test runs first, so length() is never called on null.
        if (StringUtil.isNullOrEmpty(contentType) || contentType.length() > 500) {
            throw new McsException(McsError.IllegalInputParam, "contentType is error", 0);
        }
        if (StringUtil.isNullOrEmpty(uploadTaskID) || uploadTaskID.length() > 32) {
            throw new McsException(McsError.IllegalInputParam, "uploadTaskID is error", 0);
        }
        if (StringUtil.isNullOrEmpty(localFilePath) || localFilePath.length() > 4096) {
            throw new McsException(McsError.IllegalInputParam, "localFilePath is error", 0);
        }

        if (StringUtil.isNullOrEmpty(contentLength)) {
            throw new McsException(McsError.IllegalInputParam, "contentLength is error", 0);
        }

        if (StringUtil.isNullOrEmpty(contentSize)) {
            throw new McsException(McsError.IllegalInputParam, "contentSize is error", 0);
        }

        if (StringUtil.isNullOrEmpty(range)) {
            throw new McsException(McsError.IllegalInputParam, "range is error", 0);
        }
    }

    @Override
    public String pack() throws McsException {
        checkInput();
        // Always null; the only effect of pack() is the validation above.
        return null;
    }

    @Override
    public String toString() {
        // The label printed is PcUploadFileInput, so its output reads the same as that class's.
        // partNumber, partSize, transSize and isSlice are not included.
        return "PcUploadFileInput [url=" + url + ", contentType=" + contentType + ", range=" + range + ", contentSize="
                + contentSize + ", contentLength=" + contentLength + ", uploadTaskID=" + uploadTaskID
                + ", localFilePath=" + localFilePath + ", stream=" + stream + "]";
    }

    /**
     * Each getter returns its field as is, with no defaulting, so unset strings come back as null.
     */
    @Override
    public String getUploadTaskId() {

        return uploadTaskID;
    }

    @Override
    public String getRange() {

        return range;
    }

    @Override
    public String getPartNumber() {

        return partNumber;
    }

    @Override
    public String getPartSize() {

        return partSize;
    }

    @Override
    public String getContentSize() {

        return contentSize;
    }

    @Override
    public String getContentLength() {

        return contentLength;
    }

    @Override
    public String getContentType() {

        return contentType;
    }

    @Override
    public String getLocalPath() {

        return localFilePath;
    }

    @Override
    public long getTransSize() {

        return transSize;
    }

    @Override
    public boolean getIsSlice() {

        return isSlice;
    }

}

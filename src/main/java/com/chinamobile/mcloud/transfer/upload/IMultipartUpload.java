/*
 * Declares three parameterless multipart upload operations that implementers run against their own
 * state.
 */
package com.chinamobile.mcloud.transfer.upload;

public interface IMultipartUpload {
    void objectMultiPartUpload();
    void uploadObjectSliceServlet();
    void completeUploadRequest();
}

/*
 * Declares a cloud-file lookup by msisdn, content ID and path in two forms: one returns the model
 * and can throw while waiting, the other takes an invoker and an isMainLooper flag.
 */
package com.chinamobile.mcloud.client.logic.fileManager.timeline.interfaces;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.concurrent.ExecutionException;

public interface ICloudFileInfoLogic {
    CloudFileInfoModel getCloudFileInfoById(final String mMsisdn, final String contentId, final String path) throws ExecutionException, InterruptedException;
    void getCloudFileInfoById(final Object invoker, final String mMsisdn, final String contentId, final String path, final boolean isMainLooper);

}

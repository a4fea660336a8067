/*
 * Uploads diagnostic logs for an account after a network trace. upload checks connectivity, shows
 * the progress bar, stores the account and starts a traceroute to a fixed host with a maximum TTL
 * of 15. Whether the trace succeeds or fails, the stored account is then passed to the upload
 * helper, and its result is forwarded to the view when one is attached. init creates the helpers
 * and destory clears them; the null checks make later callbacks do nothing.
 */
package com.chinamobile.mcloud.client.auth.presenter;

import com.chinamobile.mcloud.client.auth.logic.UploadLogUtil;
import com.chinamobile.mcloud.client.auth.ui.IUploadLogView;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.TracerouteUtil;

public class UploadLogPresenter extends BasePresenter<IUploadLogView> implements UploadLogUtil.UploadCallback,
        TracerouteUtil.TracerouteCallback {

    /**
     * Static, so they are shared by every instance, and a later init replaces them for all
     * instances.
     */
    private static UploadLogUtil uploadLogUtil;
    private static TracerouteUtil tracerouteUtil;
    private String maccount = "";
    private int maxTtl = 15;
    private String aasUrl = "auth.service.example";

    @Override
    public void destory() {
        uploadLogUtil = null;
        tracerouteUtil = null;
        super.destory();
    }

    @Override
    public void fail() {
        if (null != getV()) {
            getV().uploadFailed();
        }

    }

    @Override
    public void init() {
        uploadLogUtil = new UploadLogUtil(this);
        tracerouteUtil = new TracerouteUtil(this);
    }

    @Override
    public void success() {
        if (null != getV()) {
            getV().uploadSuccess();
        }
    }

    @Override
    public void tracerouteFail() {
        if (null != uploadLogUtil) {
            uploadLogUtil.uploadForUrl(maccount);
        }
    }

    @Override
    public void tracerouteSuccess() {
        if (null != uploadLogUtil) {
            uploadLogUtil.uploadForUrl(maccount);
        }
    }

    public void upload(String account) {
        // getV() is dereferenced here without a check, so a view must be attached when upload is
        // called.
        if (!NetworkUtil.isNet(getV().getContext())) {
            getV().showNetworkError();
            return;
        }
        getV().showUoloadingBar();
        maccount = account;
        if (null != tracerouteUtil) {
            tracerouteUtil.excute(maxTtl, aasUrl);
        }
    }
}

/*
 * Sends the user's feedback text to the server and answers whether the device is online. The
 * request is built and sent asynchronously, and its outcome reaches the caller only through the
 * callback it is given.
 */
package com.chinamobile.fakit.business.personal.model;

import android.content.Context;

import com.chinamobile.core.util.sys.NetworkUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.FeedbackReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.FeedbackRsp;

public class FeedbackModel implements IFeedbackModel{
    @Override
    public boolean isNetWorkConnected(Context context) {
        return NetworkUtil.isNetWorkConnected(context);
    }

    @Override
    public void setFeedback(String content, FamilyCallback<FeedbackRsp> callback) {
        FeedbackReq req = new FeedbackReq();
        // Account info is read on every call rather than kept in a field, so each request carries
        // the account that is current at that moment.
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        req.setCommonAccountInfo(commonAccountInfo);
        req.setAdvice(content);
        FamilyAlbumApi.feedBack(req, callback);

    }
}

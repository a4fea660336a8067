/*
 * Finds a single picture in a user's cloud content by its file ID and reports the result to the
 * attached view. queryCloudPicList first checks the network. getIndividualContent then builds and
 * enqueues the content request, and the callback converts the returned ContentInfo array through
 * addFileBase before scanning it for the id. Each completed request gives the view exactly one of
 * queryCloudPicSuccess or queryCloudPicFailed. When offline, the view gets hideLoadingView and a
 * toast instead.
 */
package com.chinamobile.mtkit.upload.presenter;

import android.content.Context;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.net.uploadNew.uploadManager.utils.NetworkUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mcloud.mcsapi.MCloudApis;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.ose.common.ContentInfo;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentOutput;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentReq;
import com.chinamobile.mcloud.mcsapi.ose.icontent.GetIndividualContentRsp;
import com.chinamobile.mtkit.pic.callback.McloudCallback;
import com.chinamobile.mtkit.pic.constants.DisplayConstants;
import com.chinamobile.mtkit.pic.model.CloudFileInfoModel;
import com.chinamobile.mtkit.upload.bean.Base;
import com.chinamobile.mtkit.upload.view.ISaveMtuPicView;
import com.chinamobile.mtkit.util.BeanUtils;
import com.chinamobile.mtkit.util.StringUtils;

import java.util.ArrayList;
import java.util.List;

public class SaveMtuPicPresenter extends BasePresenter<ISaveMtuPicView> implements ISaveMtuPicPresenter {

    private Base base;
    private final int uploadType = 2;


    /**
     * Converts each ContentInfo in array order, so the result has the same length and order. The
     * array must be non-null, which the success callback ensures before calling this.
     */
    private List<CloudFileInfoModel> addFileBase(ContentInfo[] contentList) {
        List<CloudFileInfoModel> cloudFileInfoModels = new ArrayList<>();
        for (int i = 0; i < contentList.length; i++) {
            CloudFileInfoModel cloudFileInfoModel = BeanUtils.turnContentInfoToCloudFile(contentList[i]);
            cloudFileInfoModels.add(cloudFileInfoModel);
        }
        return cloudFileInfoModels;
    }

    @Override
    public void create() {

    }


    /**
     * Copies the arguments onto the request fields, with statr and end becoming startNumber and
     * endNumber. It then enqueues the request with the callback, which receives the success or
     * failure result.
     */
    private void getIndividualContent(String phone, int Type, String suffix, int statr, int end, int method, int sort, McloudCallback<GetIndividualContentOutput> callback) {
        GetIndividualContentReq getIndividualContentReq = new GetIndividualContentReq();
        getIndividualContentReq.MSISDN = phone;
        getIndividualContentReq.contentType = Type;
        getIndividualContentReq.contentSuffix = suffix;
        getIndividualContentReq.contentSortType = method;
        getIndividualContentReq.sortDirection = sort;
        getIndividualContentReq.startNumber = statr;
        getIndividualContentReq.endNumber = end;
        MCloudApis.getNdApi().getIndividualContent(getIndividualContentReq).enqueue(callback);
    }

    @Override
    public void queryCloudPicList(final Context context, final String phone, final String id) {
        if (NetworkUtil.checkNetworkV2(context)) {
            // Requests positions 1 through 10 of the matching content. Only files in that returned
            // window are searched, so a matching file outside it is reported as failed.
            getIndividualContent(phone, 1, StringUtils.getSuffixByType(DisplayConstants.IMAGE_TYPES_SUFFIX), 1, 10, 5, 1, new McloudCallback<GetIndividualContentOutput>() {
                @Override
                public void failure(McloudError error, Throwable throwable) {
                    mView.queryCloudPicFailed();
                }

                @Override
                public void success(GetIndividualContentOutput body) {
                    ContentInfo[] contentInfos = null;
                    GetIndividualContentRsp getIndividualContentRsp;
                    // Any level of the response may be null. A missing level leaves contentInfos
                    // null and leads to queryCloudPicFailed.
                    if (null != body && null != (getIndividualContentRsp = body.getIndividualContentRsp)) {
                        contentInfos = getIndividualContentRsp.contentList;
                    }
                    if (null != contentInfos && contentInfos.length != 0) {
                        List<CloudFileInfoModel> cloudFileInfoModels = addFileBase(contentInfos);
                        for (CloudFileInfoModel cloudFileInfoModel : cloudFileInfoModels) {
                            // id must be non-null because equals is called on it. The first model
                            // with a matching file ID wins, and the return skips the failure call.
                            if (id.equals(cloudFileInfoModel.getFileID())) {
                                mView.queryCloudPicSuccess(cloudFileInfoModel);
                                return;
                            }
                        }
                        mView.queryCloudPicFailed();
                    } else {
                        mView.queryCloudPicFailed();
                    }
                }
            });
        } else {
            // Offline, no request is sent. The loading view is hidden and the network error string
            // is shown as a toast.
            mView.hideLoadingView();
            ToastUtil.show(context, context.getResources().getString(R.string.fasdk_net_error));
        }
    }

}

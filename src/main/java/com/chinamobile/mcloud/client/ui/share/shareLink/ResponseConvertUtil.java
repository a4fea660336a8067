/*
 * Static helpers that turn outside-link API responses into CloudFileInfoModel objects for the list
 * and for playback. Neither helper keeps state, and each call builds new models.
 */
package com.chinamobile.mcloud.client.ui.share.shareLink;

import com.chinamobile.mcloud.client.logic.BeanUtils;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.mcsapi.ose.common.CdnContInfo;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetContentInfoFromOutLinkRes;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.GetOutLinkInfoRes;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.OutLinkCaInfo;
import com.chinamobile.mcloud.mcsapi.ose.ioutlink.OutLinkCoInfo;

import java.util.ArrayList;
import java.util.List;

public class ResponseConvertUtil {

    /**
     * Copies the CDN addresses across: HD goes to the H URL, fluent to the L URL, and SD to the
     * plain present URL. When cdnContInfo is null, an empty model is returned rather than null.
     */
    public static CloudFileInfoModel convertGetContentInfoFromOutLinkRes(GetContentInfoFromOutLinkRes res){
        CloudFileInfoModel model = new CloudFileInfoModel();
        CdnContInfo cdnContInfo = res.cdnContInfo;
        if (cdnContInfo != null){
            model.setCdnFHDUrl(cdnContInfo.cdnFHDUrl);
            model.setCdnTFUrl(cdnContInfo.cdnTFUrl);
            model.setPresentHURL(cdnContInfo.cdnHDUrl);
            model.setPresentLURL(cdnContInfo.cdnFluentUrl);
            model.setPresentURL(cdnContInfo.cdnSDUrl);
        }
        return  model;
    }

    /**
     * Builds the list with every caLst entry first and then every coLst entry, each converted
     * through BeanUtils and tagged with res.creator as its sharer. A null or empty array is
     * skipped, so two empty arrays give an empty list, never null.
     */
    public static List<CloudFileInfoModel> convertOutLinkList(GetOutLinkInfoRes res) {
        List<CloudFileInfoModel> mInfoModels = new ArrayList<>();
        OutLinkCaInfo[] caInfos = res.caLst;
        OutLinkCoInfo[] coInfos = res.coLst;
        if (caInfos != null && caInfos.length > 0){
            for (OutLinkCaInfo caInfo:caInfos){
                CloudFileInfoModel model = BeanUtils.turnOutLinkCaInfoToCloudFile(caInfo);
                model.setSharer(res.creator);
                mInfoModels.add(model);
            }
        }
        if (coInfos != null && coInfos.length > 0){
            for (OutLinkCoInfo coInfo:coInfos){
                CloudFileInfoModel model = BeanUtils.turnOutLinkCoInfoToCloudFile(coInfo);
                model.setSharer(res.creator);
                mInfoModels.add(model);
            }
        }
        return mInfoModels;
    }
}

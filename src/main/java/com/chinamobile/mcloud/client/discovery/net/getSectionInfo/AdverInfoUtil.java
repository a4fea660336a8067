/*
 * Converts AdvertInfo records parsed from the section response into three client models:
 * ChequerMenuEntity, MarketAdvertInfo and ServiceEntry. For menu and service entries, the flag
 * strings become booleans. The market model keeps ssotoken as a string and parses enableShare to a
 * number. A linkUrl of the form "type|url" is split at its first "|": the market conversion keeps
 * only the part after it, and the service conversion also takes the part before it as the jump
 * type. The methods share no state and can be called in any order.
 */
package com.chinamobile.mcloud.client.discovery.net.getSectionInfo;

import android.text.TextUtils;

import com.chinamobile.mcloud.client.common.menuitem.ChequerMenuEntity;
import com.chinamobile.mcloud.client.logic.mission.net.advert.MarketAdvertInfo;
import com.chinamobile.mcloud.client.my.ServiceEntry;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.List;

public class AdverInfoUtil {
    private static final String TAG = "AdverInfoUtil";

    /**
     * Maps one advert to a menu cell. The flags are true only for exactly "1". linkType must be a
     * decimal integer string, because Integer.valueOf otherwise throws NumberFormatException to
     * the caller; AdvertInfo defaults it to "0" when the element is absent.
     */
    public static ChequerMenuEntity adverInfoTranChequerMenuEntity(AdvertInfo advertInfo) {
        ChequerMenuEntity chequerMenuEntity = new ChequerMenuEntity();
        chequerMenuEntity.enableShare = TextUtils.equals("1",advertInfo.enableShare);
        chequerMenuEntity.ssotoken = TextUtils.equals("1",advertInfo.ssotoken);
        chequerMenuEntity.iconUrl = advertInfo.imgUrl;
        chequerMenuEntity.name = advertInfo.title;
        chequerMenuEntity.pathId = advertInfo.id;
        chequerMenuEntity.pathType = Integer.valueOf(advertInfo.linkType);
        return chequerMenuEntity;
    }


    /**
     * Returns an empty list for null input, otherwise one MarketAdvertInfo per element, in input
     * order.
     */
    public static List<MarketAdvertInfo> adverInfoTranMarketInfo(List<AdvertInfo> advertInfos)  {
        List<MarketAdvertInfo> marketAdvertInfos = new ArrayList<MarketAdvertInfo>();
        if(advertInfos == null){
            return marketAdvertInfos;
        }
        for(AdvertInfo advertInfo : advertInfos){
            MarketAdvertInfo marketAdvertInfo = new MarketAdvertInfo();
            marketAdvertInfo.id = advertInfo.id;
            marketAdvertInfo.title = advertInfo.title;
            marketAdvertInfo.imgUrl = advertInfo.imgUrl;
            marketAdvertInfo.imgDigest = advertInfo.imgDigest;
            marketAdvertInfo.linkUrl = advertInfo.linkUrl;
            try{
                if(advertInfo != null && !TextUtils.isEmpty(marketAdvertInfo.linkUrl) && advertInfo.linkUrl.contains("|")){
                    marketAdvertInfo.linkUrl = advertInfo.linkUrl.substring(advertInfo.linkUrl.indexOf("|") + 1);
                }
            }catch (Exception e){
                LogUtil.i(TAG,"adverInfoTranMarketInfo ,linkurl error:" + (advertInfo == null ? "" : advertInfo.linkUrl));
            }
            // A null or non-numeric enableShare leaves enableShares at its default value.
            try{
                marketAdvertInfo.enableShares = Integer.valueOf(advertInfo.enableShare);
            }catch (NumberFormatException e){
                LogUtil.i(TAG,"adverInfoTranMarketInfo ,enableShare error:" + advertInfo.enableShare);
            }
            marketAdvertInfo.ssotoken = advertInfo.ssotoken;
            marketAdvertInfos.add(marketAdvertInfo);
        }
        return marketAdvertInfos;
    }

    /**
     * A null advert yields a blank ServiceEntry rather than null.
     */
    public static ServiceEntry adverInfoTranServiceEntry(AdvertInfo advertInfo)  {
        ServiceEntry serviceEntry = new ServiceEntry();
        if(advertInfo == null){
            return serviceEntry;
        }
        serviceEntry.enableShare = TextUtils.equals("1",advertInfo.enableShare);
        serviceEntry.ssotoken = TextUtils.equals("1",advertInfo.ssotoken);
        serviceEntry.iconUrl = advertInfo.imgUrl;
        serviceEntry.name = advertInfo.title;
        serviceEntry.id = String.valueOf(advertInfo.id);
        serviceEntry.tips = advertInfo.tips;
        try{
            serviceEntry.url = advertInfo.linkUrl;
            // An empty linkType means jump type 0. A non-numeric one is caught and logged, leaving
            // jumpType at ServiceEntry's initial value, while url has already been set to the raw
            // linkUrl.
            serviceEntry.jumpType = TextUtils.isEmpty(advertInfo.linkType) ? 0 : Integer.parseInt(advertInfo.linkType);
        }catch (Exception e){
            LogUtil.i(TAG,"adverInfoTranServiceEntry ,linkType error:" + (advertInfo == null ? "" : advertInfo.linkType));
        }
        try{
            if(advertInfo != null && !TextUtils.isEmpty(advertInfo.linkUrl) && advertInfo.linkUrl.contains("|")) {
                serviceEntry.jumpType = Integer.parseInt(advertInfo.linkUrl.substring(0,advertInfo.linkUrl.indexOf("|")));
                serviceEntry.url = advertInfo.linkUrl.substring(advertInfo.linkUrl.indexOf("|") + 1);
            }
        }catch (Exception e){
            LogUtil.i(TAG,"adverInfoTranServiceEntry ,linkurl error:" + (advertInfo == null ? "" : advertInfo.linkUrl));
        }
        // The nested ClientParams object is passed through unchanged as the entry's extra data.
        serviceEntry.ext = advertInfo.clientParams;
        return serviceEntry;
    }

}

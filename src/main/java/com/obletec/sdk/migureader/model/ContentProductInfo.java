/*
 * Carries the charge and product details for one content item: pricing and fee texts, order and
 * charge mode, coupon and equity amounts, the pay methods offered, audition data and the
 * neighbouring chapter ids. Most fields are public strings set directly, and a few are private
 * behind getters and setters. ChargeConstants reads ticketEnough, bindCMCC, the pay list and the
 * default pay type to decide whether mobile payment and the default pay method are usable.
 * Instances can be serialized and cloned, and toString prints most fields, but not all, for
 * logging.
 */
package com.obletec.sdk.migureader.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ContentProductInfo implements Serializable, Cloneable
{
    /**
     * Fixed so that serialized instances stay readable after fields change; changing it makes data
     * serialized with the old value fail to load.
     */
    private static final long serialVersionUID = -8740155032066531047L;
    public String bindCMCC;// 是否绑定CMCC 1是 0否
    
    public boolean isOrdered;// 是否订购
    
    public String chargeMode;//计费方式（01-表示包月，02-表示包年，03-表示按条,04-表示按金额）
    
    public String orderType;

    public String resourceType;

    public String productID;

    public String volume;

    public String chapter;

    public String startVolume;

    public String startChapter;

    public String totalPurchaseNum;

    public String chaptersize;

    public String remainTicket;

    public String fee;
    
    public String vipFee;

    /**
     * ChargeConstants.sdkMobilePayValid treats "0" here as a balance that is not enough.
     */
    public String ticketEnough;

    public String isAdd;

    public String newFeeDesc;

    public String newRecommendTxt;
    
    public String noodFeeUrl;//农行积分

    public String newFeeImageUrl;//包月赠送图序列号，需要拼接
    
    /**活动按钮文字*/
    public String topBannerText;
    
    /**活动顶部图下方小字*/
    public String warmTipsText;

    /**
     * productName, isTicket, catalogId, catalogUrl, catalogName and cataLogDesc, like isAdd,
     * newFeeDesc, newRecommendTxt, noodFeeUrl and newFeeImageUrl above, have same-named fields in
     * FeeConfig.
     */
    public String productName;

    public String isTicket;

    public String catalogId;

    public String catalogUrl;

    public String catalogName;

    public String cataLogDesc;
    
    /**
     * This field is public and is also exposed through getLevelInfoList and setLevelInfoList, so
     * both routes reach the same list.
     */
    public ArrayList<LevelInfo> levelInfoList;
    
    /** 优惠券使用规则和使用跳转url **/
    public String userGuidedText;
    
    public String userGuidedUrl;
    
    /** 使用优惠券\先行版订购 **/
    public String isIncludePresentTicket;
    
    /** 1:不展示赠送信息 0:展示信息 **/
    public String isOpenBookTicket;

    /** 赠送优惠券说明 **/
    public String comTicketTipsTxt1;

    /** 赠送优惠券说明 **/
    public String comTicketTipsTxt2;

    /** 赠送优惠券按钮 **/
    public String comTicketButtonTxt;

    /** 优惠券使用规则 **/
    public String commonTicketRuleUrl;

    /** 优惠券详情 **/
    public String commonTicketUrl;

    /** 游客模式需要展示的按钮类型 **/
    // 0:显示跳转到纯净版登入页面按钮(mm7)
    // 1:显示跳转到123456登录免密支付页面按钮(悦听bid支付room登录方式)
    // 2:不显示跳转到免密支付的按钮(mm7游客模式),客户端不处理
    public int touristBindButton = 0;

    public String isMiguAccount; // 是否咪咕帐号 0:否 1:是
    
    /**
     * The pay methods the product offers. ChargeConstants.hasValidPayType scans this list for the
     * user's default pay type, and a null list there counts as no match.
     */
    private ArrayList<LocalPayInfo> payInfoList;

    private LocalPayInfo otherPayInfo;

    public ArrayList<LocalPayInfo> getPayInfoList()
    {
        return payInfoList;
    }

    /**
     * Stores the given list itself, not a copy.
     */
    public void setPayInfoList(ArrayList<LocalPayInfo> payInfoList)
    {
        this.payInfoList = payInfoList;
    }

    public LocalPayInfo getOtherPayInfo()
    {
        return otherPayInfo;
    }

    public void setOtherPayInfo(LocalPayInfo otherPayInfo)
    {
        this.otherPayInfo = otherPayInfo;
    }

    /**
     * 移动号码绑定标记。0 正常支付功能，1 首选移动支付+其他支付；-1表示没有支付渠道，不可以点击任何页面
     */
    public String isUserSDK;

    public String subscribePhone;

    public String transId;

    public String userLevel;

    public String bookName;

    public String productType;

    public String productTypeDesc;

    public String userDiscount;// 用户打折

    public String cp_id;

    public String charpterList;

    public String chapterNum;

    public String mChapterList;

    public String mChapterNum;
    
    /** 是否显示等效权益 0-不显示,1显示*/
    private String showEquityStatus;
    
    public String equityPeriod;
    
    public String consumeQuatity;
    
    public String effectiveQuatity;
    
    /** 单章剩余星/钻数 */
    private String remainChapterEquityNum;
    
    /** 整本剩余星/钻 */
    private String remainBookEquityNum;
    
    /** 依旧要收费的星/钻数 */
    private String needDeductibleEquityNum;

    /**
     * False by default, and set only through setHasAuditionResource.
     */
    private boolean hasAuditionResource;

    public boolean hasAuditionResource()
    {
        return hasAuditionResource;
    }

    public void setHasAuditionResource(boolean hasAuditionResource)
    {
        this.hasAuditionResource = hasAuditionResource;
    }

    private StreamAudition auditionStream;

    public StreamAudition getAuditionStream()
    {
        return auditionStream;
    }

    public void setAuditionStream(StreamAudition auditionStream)
    {
        this.auditionStream = auditionStream;
    }
    
    public ArrayList<LevelInfo> getLevelInfoList()
    {
        return levelInfoList;
    }

    public void setLevelInfoList(ArrayList<LevelInfo> levelInfoList)
    {
        this.levelInfoList = levelInfoList;
    }

    public String getShowEquityStatus()
    {
        return showEquityStatus;
    }

    public void setShowEquityStatus(String showEquityStatus)
    {
        this.showEquityStatus = showEquityStatus;
    }

    public String getRemainChapterEquityNum()
    {
        return remainChapterEquityNum;
    }

    public void setRemainChapterEquityNum(String remainChapterEquityNum)
    {
        this.remainChapterEquityNum = remainChapterEquityNum;
    }

    public String getRemainBookEquityNum()
    {
        return remainBookEquityNum;
    }

    public void setRemainBookEquityNum(String remainBookEquityNum)
    {
        this.remainBookEquityNum = remainBookEquityNum;
    }

    public String getNeedDeductibleEquityNum()
    {
        return needDeductibleEquityNum;
    }

    public void setNeedDeductibleEquityNum(String needDeductibleEquityNum)
    {
        this.needDeductibleEquityNum = needDeductibleEquityNum;
    }

    private boolean isSupportDownload;
    public boolean isSupportDownload()
    {
        return isSupportDownload;
    }

    public void setSupportDownload(boolean isSupportDownload)
    {
        this.isSupportDownload = isSupportDownload;
    }
    
    // 上下章ID
    private String nextChapterId;
    private String prevChapterId;

    /**
     * Object.clone makes a shallow copy, so the copy shares the same payInfoList, levelInfoList,
     * otherPayInfo and auditionStream objects, and changing one of them affects both. Implementing
     * Cloneable is what keeps this call from throwing.
     */
    @Override
    public Object clone() throws CloneNotSupportedException
    {
        return super.clone();
    }

    /**
     * Returns null until setNextChapterId runs; clone carries both chapter ids into the copy.
     */
    public String getNextChapterId()
    {
        return nextChapterId;
    }

    public void setNextChapterId(String nextChapterId)
    {
        this.nextChapterId = nextChapterId;
    }

    public String getPrevChapterId()
    {
        return prevChapterId;
    }

    public void setPrevChapterId(String prevChapterId)
    {
        this.prevChapterId = prevChapterId;
    }
    
    @Override
    public String toString()
    {
        // Leaves out newFeeImageUrl, the banner and tips texts, levelInfoList, the coupon guidance
        // and ticket fields, isMiguAccount, equityPeriod, consumeQuatity, effectiveQuatity, the
        // audition fields, isSupportDownload and the next and previous chapter ids. payInfoList
        // and otherPayInfo print through their own toString.
        return "ContentProductInfo{" + "bindCMCC='" + bindCMCC + '\'' + ", isOrdered=" + isOrdered + ", chargeMode='" + chargeMode + '\'' + ", orderType='" + orderType + '\'' + ", resourceType='" + resourceType + '\'' + ", productID='" + productID
                + '\'' + ", volume='" + volume + '\'' + ", chapter='" + chapter + '\'' + ", startVolume='" + startVolume + '\'' + ", startChapter='" + startChapter + '\'' + ", totalPurchaseNum='" + totalPurchaseNum + '\'' + ", chaptersize='"
                + chaptersize + '\'' + ", remainTicket='" + remainTicket + '\'' + ", fee='" + fee + '\'' + ", vipFee='" + vipFee + '\'' + ", ticketEnough='" + ticketEnough + '\'' + ", isAdd='" + isAdd + '\'' + ", newFeeDesc='" + newFeeDesc + '\''
                + ", newRecommendTxt='" + newRecommendTxt + '\'' + ", noodFeeUrl='" + noodFeeUrl + '\'' + ", productName='" + productName + '\'' + ", isTicket='" + isTicket + '\'' + ", catalogId='" + catalogId + '\'' + ", catalogUrl='"
                + catalogUrl + '\'' + ", catalogName='" + catalogName + '\'' + ", cataLogDesc='" + cataLogDesc + '\'' + ", payInfoList=" + payInfoList + ", otherPayInfo=" + otherPayInfo + ", touristBindButton=" + touristBindButton
                + ", isUserSDK='" + isUserSDK + '\'' + ", subscribePhone='" + subscribePhone + '\'' + ", transId='" + transId + '\'' + ", userLevel='" + userLevel + '\'' + ", bookName='" + bookName + '\'' + ", productType='" + productType
                + '\'' + ", productTypeDesc='" + productTypeDesc + '\'' + ", userDiscount='" + userDiscount + '\'' + ", cp_id='" + cp_id + '\'' + ", charpterList='" + charpterList + '\'' + ", chapterNum='" + chapterNum + '\'' 
                + ", mChapterList='" + mChapterList + '\'' + ", mChapterNum='" + mChapterNum + '\'' + ", showEquityStatus='" + showEquityStatus + '\'' 
                + ", remainChapterEquityNum='" + remainChapterEquityNum + '\'' + ", remainBookEquityNum='" + remainBookEquityNum + '\'' + ", needDeductibleEquityNum='" + needDeductibleEquityNum + '\'' + '}';
    }
}

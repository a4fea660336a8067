/*
 * Builds a ContentProductInfo, which holds fee, payment, ticket and chapter fields for a content
 * item, from one of two sources. One source is an already parsed GetContentProductInfoRsp object,
 * copied field by field. The other is an XML file walked with Android's pull parser. On the file
 * path, getContentProductInfo(String) drives the event loop and hands the feeInfo and feeConfig
 * subtrees to handleFeeInfo and handleFeeConfig, and handleFeeInfo in turn hands payInfoList to
 * handlePayInfo; each helper consumes events up to its own closing tag and returns with the parser
 * on that tag, so the caller's next() resumes after it. Both paths keep only pay types listed by
 * ChargeConstants.getLocalPayTypes, move the UNIFYPAY entry to setOtherPayInfo, and write a
 * non-empty userLevel into LoginPreferences as a side effect.
 */
package com.obletec.sdk.migureader.xmlParser;

import android.text.TextUtils;
import android.util.Xml;

import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.StringUtil;
import com.obletec.sdk.migureader.model.ChargeConstants;
import com.obletec.sdk.migureader.model.ContentProductInfo;
import com.obletec.sdk.migureader.model.FeeInfo;
import com.obletec.sdk.migureader.model.GetContentProductInfoRsp;
import com.obletec.sdk.migureader.model.LevelInfo;
import com.obletec.sdk.migureader.model.LocalPayInfo;
import com.obletec.sdk.migureader.model.PayInfo;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

/**
 * 获取内容产品信息的解析类
 */
public class ContentProductInfo_XMLDataParser
{
    /**
     * Both flags are compared as FLAG.equals(serverValue), so a null or any value other than "1"
     * from the server becomes false instead of throwing.
     */
    private static final String HAS_AUDITION_RESOURCE       = "1";
    private static final String LISTENING_SUPPORT_DOWNLOAD  = "1";

    /**
     * All members are static; the private constructor keeps the class from being instantiated.
     */
    private ContentProductInfo_XMLDataParser()
    {
        
    }

    /**
     * 将GetContentProductInfoRsp里的List<PayInfo>转换为List<LocalPayInfo>
     * 
     * @param serverPayInfoList 服务端返回的支付信息列表
     * @return 过滤后的本地支付信息列表，输入为空时返回null
     */
    public static ArrayList<LocalPayInfo> convertPayInfoList(ArrayList<PayInfo> serverPayInfoList)
    {
        // Null and empty input both return null, not an empty list, so callers must null-check the
        // result. A non-empty input whose pay types are all unrecognised still returns an empty
        // list.
        if (serverPayInfoList == null || serverPayInfoList.size() <= 0)
        {
            return null;
        }

        ArrayList<LocalPayInfo> localPayList = new ArrayList<LocalPayInfo>();
        // Filtering uses ArrayList.contains, which compares with String.equals, so a server pay
        // type must match a local type exactly, including letter case.
        ArrayList<String> localPayTypeList = ChargeConstants.getLocalPayTypes();
        for (int i = 0; i < serverPayInfoList.size(); i++)
        {
            PayInfo serverPayInfo = serverPayInfoList.get(i);
            // Each kept entry is a new LocalPayInfo, so the returned list holds none of the
            // PayInfo objects from the input. payType is copied first because the filter below
            // tests it.
            LocalPayInfo localPayInfo = new LocalPayInfo();

            localPayInfo.payType = serverPayInfo.getPayType();
            if (!localPayTypeList.contains(localPayInfo.payType))
            {
                continue;
            } // 过滤掉不认识的支付方式

            localPayInfo.discountDesc = serverPayInfo.getDiscountDesc();
            localPayInfo.actualPrice = serverPayInfo.getActualPrice();
            localPayInfo.actualPriceNoneTicket = serverPayInfo.getActualPriceNoneTicket();
            localPayInfo.isCollapse = serverPayInfo.getIsCollapse();
            // Unlike the feeInfo branch of getContentProductInfo(Object), UNIFYPAY stays in this
            // list and no must-show pay types are appended. The output is the server order with
            // unrecognised entries removed.
            localPayList.add(localPayInfo);
        }
        return localPayList;
    }

    /**
     * 转化GetContentProductInfo结果
     * 
     * @param object GetContentProductInfoRsp 结果
     * @return ContentProductInfo与结果对应的类
     */
    public static ContentProductInfo getContentProductInfo(Object object) 
    {
        // Null, or an object of any type other than GetContentProductInfoRsp, yields null instead
        // of an empty ContentProductInfo.
        if (null == object)
        {
            return null;
        }
        GetContentProductInfoRsp rsp = null;
        if (object instanceof GetContentProductInfoRsp)
        {
            rsp = (GetContentProductInfoRsp) object;
        }
        if (rsp == null)
        {
            return null;
        }

        ContentProductInfo contentProductInfo = new ContentProductInfo();
        // Boolean.parseBoolean returns true only for "true" in any letter case, so null, "1" or
        // "yes" from the server all become false.
        contentProductInfo.isOrdered =  Boolean.parseBoolean(rsp.getIsOrdered());
        contentProductInfo.chargeMode = rsp.getChargeMode();
        // feeInfo
        FeeInfo feeInfo = rsp.getFeeInfo();
        // Without a feeInfo node, every fee, ticket, text and pay field keeps its
        // ContentProductInfo default. That also applies to isMiguAccount, which is read from rsp
        // but copied only inside this block.
        if (feeInfo != null)
        {
            contentProductInfo.orderType = feeInfo.getOrderType();
            contentProductInfo.resourceType = feeInfo.getResourceType();
            contentProductInfo.productID = feeInfo.getProductID();
            contentProductInfo.volume = feeInfo.getVolume();
            contentProductInfo.chapter = feeInfo.getChapter();
            contentProductInfo.startVolume = feeInfo.getStartVolume();
            contentProductInfo.startChapter = feeInfo.getStartChapter();
            contentProductInfo.totalPurchaseNum = feeInfo.getTotalPurchaseNum();
            contentProductInfo.chaptersize = feeInfo.getChaptersize();

            contentProductInfo.remainTicket = feeInfo.getRemainTicket();
            contentProductInfo.fee = feeInfo.getFee();
            contentProductInfo.vipFee = feeInfo.getVipFee();
            contentProductInfo.ticketEnough = feeInfo.getTicketEnough();
            contentProductInfo.bindCMCC = feeInfo.getBindCMCC();
            contentProductInfo.isMiguAccount = rsp.getIsMiguAccount(); // 直接从外层节点取。
            contentProductInfo.isOpenBookTicket = feeInfo.getIsOpenBookTicket();
            contentProductInfo.isIncludePresentTicket = feeInfo.getIsIncludePresentTicket();

            contentProductInfo.topBannerText = feeInfo.getTopBannerText();
            contentProductInfo.warmTipsText = feeInfo.getWarmTipsText();
            contentProductInfo.userGuidedText = feeInfo.getUserGuidedText();
            contentProductInfo.userGuidedUrl = feeInfo.getUserGuidedUrl();
            // 合并权益
            contentProductInfo.equityPeriod = feeInfo.getEquityPeriod();
            contentProductInfo.consumeQuatity = feeInfo.getConsumeQuatity();
            contentProductInfo.effectiveQuatity = feeInfo.getEffectiveQuatity();

            contentProductInfo.commonTicketRuleUrl = feeInfo.getCommonTicketRuleUrl();
            contentProductInfo.commonTicketUrl = feeInfo.getCommonTicketUrl();

            contentProductInfo.comTicketButtonTxt = feeInfo.getComTicketButtonTxt();
            contentProductInfo.comTicketTipsTxt1 = feeInfo.getComTicketTipsTxt1();
            contentProductInfo.comTicketTipsTxt2 = feeInfo.getComTicketTipsTxt2();

            // payinfo
            if (feeInfo.getPayInfoList() != null && feeInfo.getPayInfoList().size() != 0)
            {
                // The pay list is set only when the server list is non-empty. A null or empty
                // server list leaves the ContentProductInfo pay list as it was instead of setting
                // an empty one.
                ArrayList<LocalPayInfo> payInfoList = new ArrayList<LocalPayInfo>();
                ArrayList<String> localPayTypeList = ChargeConstants.getLocalPayTypes();
                for (PayInfo serverPayInfo : feeInfo.getPayInfoList())
                {
                    LocalPayInfo payInfo = new LocalPayInfo();

                    payInfo.payType = serverPayInfo.getPayType();
                    if (!localPayTypeList.contains(payInfo.payType))
                    {
                        // 过滤掉不认识的支付方式
                        continue;
                    }

                    payInfo.discountDesc = serverPayInfo.getDiscountDesc();
                    payInfo.actualPrice = serverPayInfo.getActualPrice();
                    payInfo.actualPriceNoneTicket = serverPayInfo.getActualPriceNoneTicket();
                    payInfo.isCollapse = serverPayInfo.getIsCollapse();
                    // UNIFYPAY is kept out of the visible list and stored through setOtherPayInfo.
                    // If the server sends it more than once, each call replaces the previous one,
                    // so the last occurrence wins.
                    if (payInfo.payType.equals(ChargeConstants.PayType.UNIFYPAY.typeId))
                    {
                        contentProductInfo.setOtherPayInfo(payInfo);
                    }
                    else
                    {
                        payInfoList.add(payInfo);
                    }
                }
                // 追加必须展示的支付方式
                payInfoList.addAll(ChargeConstants.getMustPayTypes());
                // The final order is the recognised server entries other than UNIFYPAY, followed
                // by ChargeConstants.getMustPayTypes(). For example, server types [A, UNIFYPAY, B]
                // with A and B known give [A, B, then the must-show types], with UNIFYPAY held as
                // other pay info.
                contentProductInfo.setPayInfoList(payInfoList);
            }
        }
        // levelInfo
        if (feeInfo != null && feeInfo.getLevelInfoList() != null && feeInfo.getLevelInfoList().size() != 0)
        {
            // Each level is rebuilt as a new LevelInfo carrying only sort, discount number and
            // chapter number, so only these three values reach the result.
            ArrayList<LevelInfo> levelInfoList = new ArrayList<LevelInfo>();
            for (LevelInfo serverLevelInfo : feeInfo.getLevelInfoList())
            {
                LevelInfo levelInfo = new LevelInfo();
                levelInfo.setLevelSort(serverLevelInfo.getLevelSort());
                levelInfo.setLevelDiscountNum(serverLevelInfo.getLevelDiscountNum());
                levelInfo.setLevelChapterNum(serverLevelInfo.getLevelChapterNum());
                levelInfoList.add(levelInfo);
            }
            contentProductInfo.setLevelInfoList(levelInfoList);
        }
        // feeConfig
        if (rsp.getFeeConfig() != null)
        {
            // feeConfig is handled independently of feeInfo and is copied whenever the node
            // exists, even when feeInfo is missing.
            contentProductInfo.isAdd = rsp.getFeeConfig().getIsAdd();
            contentProductInfo.isTicket = rsp.getFeeConfig().getIsTicket();
            contentProductInfo.catalogId = rsp.getFeeConfig().getCatalogId();
            contentProductInfo.catalogUrl = rsp.getFeeConfig().getCatalogUrl();
            contentProductInfo.catalogName = rsp.getFeeConfig().getCatalogName();
            contentProductInfo.cataLogDesc = rsp.getFeeConfig().getCataLogDesc();
            contentProductInfo.newFeeDesc = rsp.getFeeConfig().getNewFeeDesc();
            contentProductInfo.newRecommendTxt = rsp.getFeeConfig().getNewRecommendTxt();
            contentProductInfo.noodFeeUrl = rsp.getFeeConfig().getNoodFeeUrl();
            contentProductInfo.productName = rsp.getFeeConfig().getProductName();
            contentProductInfo.newFeeImageUrl = rsp.getFeeConfig().getNewFeeImageUrl();
        }

        // touristBindButton is the only field here converted from the server string to an int,
        // using StringUtil.parseInt.
        contentProductInfo.touristBindButton = StringUtil.parseInt(rsp.getTouristBindButton());
        contentProductInfo.isUserSDK = rsp.getIsUserSDK();
        contentProductInfo.subscribePhone = rsp.getSubscribePhone();
        contentProductInfo.transId = rsp.getTransId();
        contentProductInfo.cp_id = rsp.getMcpId();

        contentProductInfo.charpterList = rsp.getCharpterList();
        contentProductInfo.chapterNum = rsp.getChapterNum();
        contentProductInfo.userLevel = rsp.getUserLevel();
        // A non-empty user level is also persisted through LoginPreferences, so converting a
        // response changes stored login state. A null or empty level leaves the stored value as it
        // was.
        if (!TextUtils.isEmpty(contentProductInfo.userLevel)) {
            LoginPreferences.setUserLevel(contentProductInfo.userLevel);
        }
        contentProductInfo.bookName = rsp.getBookName();
        contentProductInfo.productType = rsp.getProductType();
        contentProductInfo.productTypeDesc = rsp.getProductTypeDesc();

        contentProductInfo.userDiscount = rsp.getUserDiscount();
        contentProductInfo.setShowEquityStatus(rsp.getShowEquityStatus());
        contentProductInfo.setRemainChapterEquityNum(rsp.getRemainChapterEquityNum());
        contentProductInfo.setRemainBookEquityNum(rsp.getRemainBookEquityNum());
        contentProductInfo.setNeedDeductibleEquityNum(rsp.getNeedDeductibleEquityNum());
        // The audition and download flags become true only when the server sends exactly "1"; any
        // other text gives false.
        contentProductInfo.setHasAuditionResource(HAS_AUDITION_RESOURCE.equals(rsp.getHasAuditionResource()));
        contentProductInfo.setAuditionStream(rsp.getStream());
        contentProductInfo.setPrevChapterId(rsp.getPrevChapterId());
        contentProductInfo.setNextChapterId(rsp.getNextChapterId());
        contentProductInfo.setSupportDownload(LISTENING_SUPPORT_DOWNLOAD.equals(rsp.getSupportDownloadFlag()));
        return contentProductInfo;
    }

    /**
     * Must be called with the parser on the feeConfig start tag. nextTag moves to the first child
     * start tag, or straight to the feeConfig end tag for an empty element, where the loop returns
     * at once. nextTag throws XmlPullParserException if non-whitespace text comes first. Each
     * known child is read with nextText, which leaves the parser on that child's end tag. Unknown
     * children are passed over by name only, so their nested tags are still visited, and a nested
     * tag with a known name is read too.
     */
    private static void handleFeeConfig(XmlPullParser xmlPullParser, ContentProductInfo contentProductInfo)
        throws XmlPullParserException,
            IOException
    {
        xmlPullParser.nextTag();
        int eventType = xmlPullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                {
                    String name = xmlPullParser.getName();
                    if (name.equals("isAdd"))
                    {
                        contentProductInfo.isAdd = xmlPullParser.nextText();
                    }
                    else if (name.equals("isTicket"))
                    {
                        contentProductInfo.isTicket = xmlPullParser.nextText();
                    }
                    else if (name.equals("catalogId"))
                    {
                        contentProductInfo.catalogId = xmlPullParser.nextText();
                    }
                    else if (name.equals("catalogUrl"))
                    {
                        contentProductInfo.catalogUrl = xmlPullParser.nextText();
                    }
                    else if (name.equals("catalogName"))
                    {
                        contentProductInfo.catalogName = xmlPullParser.nextText();
                    }
                    else if (name.equals("cataLogDesc"))
                    {
                        contentProductInfo.cataLogDesc = xmlPullParser.nextText();
                    }
                    else if (name.equals("newFeeDesc"))
                    {
                        contentProductInfo.newFeeDesc = xmlPullParser.nextText();
                    }
                    else if (name.equals("newRecommendTxt"))
                    {
                        contentProductInfo.newRecommendTxt = xmlPullParser.nextText();
                    }
                    else if (name.equals("noodFeeUrl"))
                    {
                        contentProductInfo.noodFeeUrl = xmlPullParser.nextText();
                    }
                    else if (name.equals("productName"))
                    {
                        contentProductInfo.productName = xmlPullParser.nextText();
                    }
                    else if (name.equals("newFeeImageUrl"))
                    {
                        contentProductInfo.newFeeImageUrl = xmlPullParser.nextText();
                    }
                    break;
                }

                case XmlPullParser.END_TAG:
                {
                    // Only the feeConfig end tag stops the loop; other end tags fall through to
                    // next(). If END_DOCUMENT is reached first, the loop ends without error and
                    // the fields read so far remain set.
                    if (xmlPullParser.getName().equals("feeConfig"))
                    {
                        return;
                    }
                }
            }
            eventType = xmlPullParser.next();
        }
    }

    /**
     * Walks the feeInfo subtree the same way handleFeeConfig walks feeConfig, starting on the
     * feeInfo start tag and returning on its end tag. Only the tags below are read. The equity,
     * common-ticket, isOpenBookTicket and level fields that getContentProductInfo(Object) copies
     * from FeeInfo have no branch here, so they keep their defaults when reading from a file.
     */
    private static void handleFeeInfo(XmlPullParser xmlPullParser, ContentProductInfo contentProductInfo)
        throws XmlPullParserException,
            IOException
    {
        xmlPullParser.nextTag();
        int eventType = xmlPullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                {
                    String name = xmlPullParser.getName();
                    if (name.equals("orderType"))
                    {
                        contentProductInfo.orderType = xmlPullParser.nextText();
                    }
                    else if (name.equals("resourceType"))
                    {
                        contentProductInfo.resourceType = xmlPullParser.nextText();
                    }
                    else if (name.equals("productID"))
                    {
                        contentProductInfo.productID = xmlPullParser.nextText();
                    }
                    else if (name.equals("volume"))
                    {
                        contentProductInfo.volume = xmlPullParser.nextText();
                    }
                    else if (name.equals("chapter"))
                    {
                        contentProductInfo.chapter = xmlPullParser.nextText();
                    }
                    else if (name.equals("startVolume"))
                    {
                        contentProductInfo.startVolume = xmlPullParser.nextText();
                    }
                    else if (name.equals("startChapter"))
                    {
                        contentProductInfo.startChapter = xmlPullParser.nextText();
                    }
                    else if (name.equals("totalPurchaseNum"))
                    {
                        contentProductInfo.totalPurchaseNum = xmlPullParser.nextText();
                    }
                    else if (name.equals("chaptersize"))
                    {
                        contentProductInfo.chaptersize = xmlPullParser.nextText();
                    }
                    else if (name.equals("remainTicket"))
                    {
                        contentProductInfo.remainTicket = xmlPullParser.nextText();
                    }
                    else if (name.equals("fee"))
                    {
                        contentProductInfo.fee = xmlPullParser.nextText();
                    }
                    else if (name.equals("vipFee"))
                    {
                        contentProductInfo.vipFee = xmlPullParser.nextText();
                    }
                    else if (name.equals("ticketEnough"))
                    {
                        contentProductInfo.ticketEnough = xmlPullParser.nextText();
                    }
                    else if (name.equals("bindCMCC"))
                    {
                        contentProductInfo.bindCMCC = xmlPullParser.nextText();
                    }
                    else if (name.equals("payInfoList"))
                    {
                        // handlePayInfo consumes the whole payInfoList subtree and returns on its
                        // end tag. The next() below therefore moves past it, and its payType and
                        // other children never reach this loop.
                        handlePayInfo(xmlPullParser, contentProductInfo);
                    }
                    else if (name.equals("isIncludePresentTicket"))
                    {
                        contentProductInfo.isIncludePresentTicket = xmlPullParser.nextText();
                    }
                    else if (name.equals("topBannerText"))
                    {
                        contentProductInfo.topBannerText = xmlPullParser.nextText();
                    }
                    else if (name.equals("warmTipsText"))
                    {
                        contentProductInfo.warmTipsText = xmlPullParser.nextText();
                    }
                    else if (name.equals("userGuidedText"))
                    {
                        contentProductInfo.userGuidedText = xmlPullParser.nextText();
                    }
                    else if (name.equals("userGuidedUrl"))
                    {
                        contentProductInfo.userGuidedUrl = xmlPullParser.nextText();
                    }

                    break;
                }

                case XmlPullParser.END_TAG:
                {
                    if (xmlPullParser.getName().equals("feeInfo"))
                    {
                        return;
                    }
                }
            }
            eventType = xmlPullParser.next();
        }
    }

    /**
     * 解析payInfoList节点，按支付方式分拣PayInfo
     * 
     * @param xmlPullParser 当前位于payInfoList开始标签的解析器
     * @param contentProductInfo 接收解析结果的对象
     * @throws XmlPullParserException
     * @throws IOException
     */
    private static void handlePayInfo(XmlPullParser xmlPullParser, ContentProductInfo contentProductInfo)
        throws XmlPullParserException,
            IOException
    {
        int eventType;
        // Holds the payInfo element currently open. The child branches write into it, so payType
        // and the other fields are expected to appear inside a payInfo element.
        LocalPayInfo payinfo = null; // 解析过程中用来存储payinfo
        // This list is always set on the ContentProductInfo when payInfoList closes, so an empty
        // payInfoList gives an empty list, not null. Unlike getContentProductInfo(Object), no
        // must-show pay types are appended.
        ArrayList<LocalPayInfo> payInfoList = new ArrayList<LocalPayInfo>();
        ArrayList<String> localPayTypeList = ChargeConstants.getLocalPayTypes();

        xmlPullParser.nextTag();
        eventType = xmlPullParser.getEventType();

        while (eventType != XmlPullParser.END_DOCUMENT)
        {
            switch (eventType)
            {
                case XmlPullParser.START_TAG:
                {
                    String name = xmlPullParser.getName();
                    if (name.equals("payInfo"))
                    {
                        payinfo = new LocalPayInfo();
                    }
                    else if (name.equals("payType"))
                    {
                        payinfo.payType = xmlPullParser.nextText();
                    }
                    else if (name.equals("discountDesc"))
                    {
                        payinfo.discountDesc = xmlPullParser.nextText();
                    }
                    else if (name.equals("actualPrice"))
                    {
                        payinfo.actualPrice = xmlPullParser.nextText();
                    }
                    else if (name.equals("actualPriceNoneTicket"))
                    {
                        payinfo.actualPriceNoneTicket = xmlPullParser.nextText();
                    }
                    else if (name.equals("isCollapse"))
                    {
                        payinfo.isCollapse = xmlPullParser.nextText();
                    }
                    break;
                }

                // 在payInfo结束时才加入列表
                case XmlPullParser.END_TAG:
                {
                    if (xmlPullParser.getName().equals("payInfo"))
                    {
                        // Filtering waits until the payInfo element closes because payType may
                        // come after the other fields. Unknown types are dropped, UNIFYPAY goes to
                        // setOtherPayInfo, and the rest keep document order.
                        if (localPayTypeList.contains(payinfo.payType))
                        {
                            if (payinfo.payType.equals(ChargeConstants.PayType.UNIFYPAY.typeId))
                            {
                                contentProductInfo.setOtherPayInfo(payinfo);
                            }
                            else
                            {
                                payInfoList.add(payinfo);
                            }
                        }

                        payinfo = null; // 重置
                    }
                    else if (xmlPullParser.getName().equals("payInfoList"))
                    {
                        // Returns with the parser on the payInfoList end tag; handleFeeInfo's
                        // next() then steps past it.
                        contentProductInfo.setPayInfoList(payInfoList);
                        return;
                    }
                    break;
                }
            }
            eventType = xmlPullParser.next();
        }
    }

    /**
     * Reads the file with the platform default charset through Android's pull parser. Tag names
     * are matched at any depth except inside feeInfo and feeConfig, which the helpers consume
     * whole. Any exception, including a missing file, is caught and printed. A failure before the
     * ContentProductInfo is created returns null, and a later one returns the object filled up to
     * the failing tag.
     */
    public static ContentProductInfo getContentProductInfo(String filePath)
    {
        ContentProductInfo contentProductInfo = null;
        InputStream inStream = null;
        InputStreamReader inputStreamReader = null;
        try
        {

            inStream = new FileInputStream(filePath);
            inputStreamReader = new InputStreamReader(inStream);

            XmlPullParser xmlPullParser = Xml.newPullParser();
            xmlPullParser.setInput(inputStreamReader);
            // 事件类型
            int eventType = xmlPullParser.getEventType();
            // The object is created only after the stream and parser are set up. An open or
            // setInput failure therefore returns null, while a later parse error returns a partial
            // object.
            contentProductInfo = new ContentProductInfo();
            while (eventType != XmlPullParser.END_DOCUMENT)
            {
                switch (eventType)
                {
                    case XmlPullParser.START_DOCUMENT:
                    {
                        break;
                    }

                    case XmlPullParser.START_TAG:
                    {
                        String startTagName = xmlPullParser.getName();
                        // Names are matched regardless of nesting, so a tag with one of these
                        // names inside any unrecognised element is read as if it were at the top
                        // level.
                        if (startTagName != null && startTagName.equals("isOrdered"))
                        {
                            contentProductInfo.isOrdered =  Boolean.parseBoolean(xmlPullParser.nextText());
                        }
                        else if (startTagName != null && startTagName.equals("chargeMode"))
                        {
                            contentProductInfo.chargeMode = xmlPullParser.nextText();
                        }
                        else if (startTagName != null && startTagName.equals("feeInfo"))
                        {
                            // feeInfo and feeConfig are handed off with the parser on their start
                            // tag. Each helper returns on its own end tag, and the next() at the
                            // bottom then continues with whatever follows.
                            handleFeeInfo(xmlPullParser, contentProductInfo);
                        }
                        else if (startTagName != null && startTagName.equals("feeConfig"))
                        {
                            handleFeeConfig(xmlPullParser, contentProductInfo);
                        }

                        else if (startTagName != null && startTagName.equals("touristBindButton"))
                        {
                            // Stored as an int through StringUtil.parseInt, as on the object path.
                            contentProductInfo.touristBindButton = StringUtil.parseInt(xmlPullParser.nextText());
                        }
                        else if (startTagName != null && startTagName.equals("isUserSDK"))
                        {
                            contentProductInfo.isUserSDK = xmlPullParser.nextText();
                        }
                        else if (startTagName != null && startTagName.equals("subscribePhone"))
                        {
                            contentProductInfo.subscribePhone = xmlPullParser.nextText();
                        }
                        else if (startTagName != null && startTagName.equals("transId"))
                        {
                            contentProductInfo.transId = xmlPullParser.nextText();
                        }
                        else if (startTagName != null && startTagName.equals("mcpId"))
                        {
                            contentProductInfo.cp_id = xmlPullParser.nextText();
                        }
                        else if (startTagName != null && startTagName.equals("charpterList"))
                        {
                            contentProductInfo.charpterList = xmlPullParser.nextText();
                        }
                        else if (startTagName != null && startTagName.equals("chapterNum"))
                        {
                            contentProductInfo.chapterNum = xmlPullParser.nextText();
                        }
                        else if (startTagName != null && startTagName.equals("userLevel"))
                        {
                            // Same side effect as the object path: a non-empty level is written to
                            // LoginPreferences during parsing. It stays written even if a later
                            // tag throws and only a partial result is returned.
                            contentProductInfo.userLevel = xmlPullParser.nextText();
                            if (!TextUtils.isEmpty(contentProductInfo.userLevel)) {
                                LoginPreferences.setUserLevel(contentProductInfo.userLevel);
                            }

                        }
                        else if (startTagName != null && startTagName.equals("bookName"))
                        {
                            contentProductInfo.bookName = xmlPullParser.nextText();
                        }
                        else if (startTagName != null && startTagName.equals("productType"))
                        {
                            contentProductInfo.productType = xmlPullParser.nextText();
                        }
                        else if (startTagName != null && startTagName.equals("productTypeDesc"))
                        {
                            contentProductInfo.productTypeDesc = xmlPullParser.nextText();
                        }
                        else if (startTagName != null && startTagName.equals("userDiscount"))
                        {
                            contentProductInfo.userDiscount = xmlPullParser.nextText();
                        }
                        else if (startTagName != null && startTagName.equals("isMiguAccount"))
                        {
                            // Read by this outer loop only. handleFeeInfo has no isMiguAccount
                            // branch, so an isMiguAccount element nested inside feeInfo is
                            // skipped.
                            contentProductInfo.isMiguAccount = xmlPullParser.nextText();
                        }
                        else if ("showEquityStatus".equals(startTagName))
                        {
                            contentProductInfo.setShowEquityStatus(xmlPullParser.nextText());
                        }
                        else if ("remainChapterEquityNum".equals(startTagName))
                        {
                            contentProductInfo.setRemainChapterEquityNum(xmlPullParser.nextText());
                        }
                        else if ("remainBookEquityNum".equals(startTagName))
                        {
                            contentProductInfo.setRemainBookEquityNum(xmlPullParser.nextText());
                        }
                        else if ("needDeductibleEquityNum".equals(startTagName))
                        {
                            contentProductInfo.setNeedDeductibleEquityNum(xmlPullParser.nextText());
                        }
                        break;
                    }

                    case XmlPullParser.END_TAG:
                    {
                        break;
                    }
                }
                eventType = xmlPullParser.next();
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        finally
        {
            try
            {
                // Both are null-checked because the FileInputStream constructor can throw before
                // either exists. The stream is closed before the reader that wraps it. An
                // exception from the first close skips the second close and is only printed.
                if (null != inStream)
                {
                    inStream.close();
                }
                if (null != inputStreamReader)
                {
                    inputStreamReader.close();
                }
            }
            catch (Exception e)
            {
                e.printStackTrace();
            }
        }

        return contentProductInfo;
    }
}

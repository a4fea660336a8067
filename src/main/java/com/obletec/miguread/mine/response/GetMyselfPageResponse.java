/*
 * Holds the parsed getMyselfPage reply, mapped by the Simple XML framework from a
 * GetMyselfPageResponse element. Because the root is non-strict, unknown elements in the reply are
 * skipped, and because every field is optional, a missing element leaves its field null. Scalar
 * values stay as strings, while nested MedalNotify and MemberCard objects and lists of
 * MessagesNum, UserAsset and UserBahavior items carry the structured parts. The getters and
 * setters only read or write the fields, with no conversion.
 */
package com.obletec.miguread.mine.response;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 用户中心 主页面
 * getMyselfPage
 */
@Root(name = "GetMyselfPageResponse", strict = false)
public class GetMyselfPageResponse {

    /**
     * Each name attribute is the XML element name, so a Java field can be renamed freely, but
     * changing a name value changes which element is read.
     */
    @Element(name = "carrier", required = false)
    private String carrier;

    @Element(name = "expirationTime", required = false)
    private String expirationTime;

    @Element(name = "isAuthor", required = false)
    private String isAuthor;

    /**
     * Read from the top level of the reply; MedalNotify has its own medalHomeUrl, read from inside
     * the medalNotify element.
     */
    @Element(name = "medalHomeUrl",required = false)
    private String medalHomeUrl;

    @Element(name = "medalLabel",required = false)
    private String medalLabel;

    /**
     * Filled using MedalNotify's own mappings; null when the reply has no medalNotify element.
     */
    @Element(name = "medalNotify", required = false)
    private MedalNotify medalNotify;

    @Element(name = "memberCard", required = false)
    private MemberCard memberCard;

    /**
     * Read from a messageInfoList wrapper element holding the items; if the wrapper is absent the
     * list is null, not empty, so callers must check before iterating.
     */
    @ElementList(name = "messageInfoList", required = false)
    private List<MessagesNum> messageInfoList;

    @Element(name = "nickName", required = false)
    private String nickName;

    @Element(name = "nickNameForOther", required = false)
    private String nickNameForOther;

    @Element(name = "payMsisdn", required = false)
    private String payMsisdn;

    @Element(name = "readDuration", required = false)
    private String readDuration;

    @Element(name = "unreadMessage", required = false)
    private String unreadMessage;

    @ElementList(name = "userAssetList", required = false)
    private List<UserAsset> userAssetList;

    /**
     * The Java field is spelled userBahaviorList while the element is userBehaviorList; only the
     * name attribute links the two.
     */
    @ElementList(name = "userBehaviorList", required = false)
    private List<UserBahavior> userBahaviorList;

    @Element(name = "userHead", required = false)
    private String userHead;

    @Element(name = "userHeadForOther", required = false)
    private String userHeadForOther;

    /**
     * Getters return the stored references themselves, so a caller that changes a returned list
     * changes this object's list.
     */
    public String getCarrier() {
        return carrier;
    }

    public String getExpirationTime() {
        return expirationTime;
    }

    public String getIsAuthor() {
        return isAuthor;
    }

    public String getMedalHomeUrl() {
        return medalHomeUrl;
    }

    public String getMedalLabel() {
        return medalLabel;
    }

    public MedalNotify getMedalNotify() {
        return medalNotify;
    }

    public MemberCard getMemberCard() {
        return memberCard;
    }

    public List<MessagesNum> getMessageInfoList() {
        return messageInfoList;
    }

    public String getNickName() {
        return nickName;
    }

    public String getNickNameForOther() {
        return nickNameForOther;
    }

    public String getPayMsisdn() {
        return payMsisdn;
    }

    public String getReadDuration() {
        return readDuration;
    }

    public String getUnreadMessage() {
        return unreadMessage;
    }

    public List<UserAsset> getUserAssetList() {
        return userAssetList;
    }

    public List<UserBahavior> getUserBahaviorList() {
        return userBahaviorList;
    }

    public String getUserHead() {
        return userHead;
    }

    public String getUserHeadForOther() {
        return userHeadForOther;
    }

    /**
     * Setters store values as given, without checks, which lets code build or adjust a response
     * outside XML parsing.
     */
    public void setCarrier(String carrier) {
        this.carrier = carrier;
    }

    public void setExpirationTime(String expirationTime) {
        this.expirationTime = expirationTime;
    }

    public void setIsAuthor(String isAuthor) {
        this.isAuthor = isAuthor;
    }

    public void setMedalHomeUrl(String medalHomeUrl) {
        this.medalHomeUrl = medalHomeUrl;
    }

    public void setMedalLabel(String medalLabel) {
        this.medalLabel = medalLabel;
    }

    public void setMedalNotify(MedalNotify medalNotify) {
        this.medalNotify = medalNotify;
    }

    public void setMemberCard(MemberCard memberCard) {
        this.memberCard = memberCard;
    }

    public void setMessageInfoList(List<MessagesNum> messageInfoList) {
        this.messageInfoList = messageInfoList;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public void setNickNameForOther(String nickNameForOther) {
        this.nickNameForOther = nickNameForOther;
    }

    public void setPayMsisdn(String payMsisdn) {
        this.payMsisdn = payMsisdn;
    }

    public void setReadDuration(String readDuration) {
        this.readDuration = readDuration;
    }

    public void setUnreadMessage(String unreadMessage) {
        this.unreadMessage = unreadMessage;
    }

    public void setUserAssetList(List<UserAsset> userAssetList) {
        this.userAssetList = userAssetList;
    }

    public void setUserBahaviorList(List<UserBahavior> userBahaviorList) {
        this.userBahaviorList = userBahaviorList;
    }

    public void setUserHead(String userHead) {
        this.userHead = userHead;
    }

    public void setUserHeadForOther(String userHeadForOther) {
        this.userHeadForOther = userHeadForOther;
    }
}

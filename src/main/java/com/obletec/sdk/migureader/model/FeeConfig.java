/*
 * Maps a feeConfig XML element to the optional text fields of one fee option: product name, fee
 * type, catalog details, the gift-monthly flag and its text, image and points links, and member
 * level data. Simple XML injects the annotated fields directly, so the getters work after parsing
 * even where no setter exists. With strict = false unknown children are ignored, and any missing
 * child leaves its field null.
 */
package com.obletec.sdk.migureader.model;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * The root name is matched exactly as written, so an element spelled with a capital F would not
 * bind to this class.
 */
@Root(name = "feeConfig", strict = false)
public class FeeConfig
{
    /** 资费关联产品名称 */
    @Element(required = false)
    private String productName;

    /** 资费类型（0-包月 1-多推一 2-点播 3-优惠券） */
    @Element(required = false)
    private String isTicket;

    /** 目录标识 如卷订购（VOLUMESUBSCRIPTION）,章订购（CHAPTERSUBSCRIPTION） */
    @Element(required = false)
    private String catalogId;

    /** 订购价格详情页 */
    @Element(required = false)
    private String catalogUrl;

    /** 订购终端类别名称 */
    @Element(required = false)
    private String catalogName;

    /** 订购终端业务类别说明 */
    @Element(required = false)
    private String cataLogDesc;

    /** 0-不赠包月,1赠包月 */
    @Element(required = false)
    private String isAdd;

    /** 满足赠包月条件时，赠包月文案 */
    @Element(required = false)
    private String newFeeDesc;

    /** 农行积分 */
    @Element(required = false)
    private String noodFeeUrl;

    /** 推荐语 */
    @Element(required = false)
    private String newRecommendTxt;

    /** 该套餐图片，用于展示具体套餐内容 */
    @Element(required = false)
    private String newFeeImageUrl;

    @Element(required = false)
    private String memberlevel;

    @Element(required = false)
    private String isNewMember;

    public String getProductName()
    {
        return productName;
    }

    public void setProductName(String productName)
    {
        this.productName = productName;
    }

    /**
     * Returns the raw text, for example "0" or "3", with no conversion, and null when the element
     * was absent.
     */
    public String getIsTicket()
    {
        return isTicket;
    }

    public void setIsTicket(String isTicket)
    {
        this.isTicket = isTicket;
    }
    
    public String getCatalogId()
    {
        return catalogId;
    }

    public void setCatalogId(String catalogId)
    {
        this.catalogId = catalogId;
    }

    public String getCatalogUrl()
    {
        return catalogUrl;
    }

    public void setCatalogUrl(String catalogUrl)
    {
        this.catalogUrl = catalogUrl;
    }

    public String getCatalogName()
    {
        return catalogName;
    }

    public void setCatalogName(String catalogName)
    {
        this.catalogName = catalogName;
    }

    public String getCataLogDesc()
    {
        return cataLogDesc;
    }

    public void setCataLogDesc(String cataLogDesc)
    {
        this.cataLogDesc = cataLogDesc;
    }

    public String getIsAdd()
    {
        return isAdd;
    }

    public void setIsAdd(String isAdd)
    {
        this.isAdd = isAdd;
    }

    public String getNewFeeDesc()
    {
        return newFeeDesc;
    }

    public void setNewFeeDesc(String newFeeDesc)
    {
        this.newFeeDesc = newFeeDesc;
    }

    public String getNoodFeeUrl()
    {
        return noodFeeUrl;
    }

    public void setNoodFeeUrl(String noodFeeUrl)
    {
        this.noodFeeUrl = noodFeeUrl;
    }

    /**
     * There is no setter for newRecommendTxt, so in code it is filled only by XML parsing.
     */
    public String getNewRecommendTxt()
    {
        return newRecommendTxt;
    }

    public String getNewFeeImageUrl()
    {
        return newFeeImageUrl;
    }

    public void setNewFeeImageUrl(String newFeeImageUrl)
    {
        this.newFeeImageUrl = newFeeImageUrl;
    }

    public String getMemberlevel()
    {
        return memberlevel;
    }

    public void setMemberlevel(String memberlevel)
    {
        this.memberlevel = memberlevel;
    }

    public String getIsNewMember()
    {
        return isNewMember;
    }

    public void setIsNewMember(String isNewMember)
    {
        this.isNewMember = isNewMember;
    }
}

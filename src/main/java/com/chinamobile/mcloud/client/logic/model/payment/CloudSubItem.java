/*
 * Wraps a SubItemInfo and adds an isSelected flag, which starts false.
 */
package com.chinamobile.mcloud.client.logic.model.payment;

import com.chinamobile.mcloud.client.logic.adapter.http.payment.data.qrysubitem.SubItemInfo;

public class CloudSubItem extends SubItemInfo
{

    /**
     * 该节点是否被选择
     */
    public boolean isSelected;

    public CloudSubItem()
    { }

    public int getContentType()
    {
        return contentType;
    }

    /**
     * Copies eleven inherited fields from data one by one, so data must not be null. Any field not
     * listed here keeps its default value.
     */
    public CloudSubItem(SubItemInfo data)
    {
        this.itemId = data.itemId;
        this.contentId = data.contentId;
        this.itemName = data.itemName;
        this.pubAccount = data.pubAccount;
        this.pubAccName = data.pubAccName;
        this.pubAccUrl = data.pubAccUrl;
        this.subTime = data.subTime;
        this.thumbnailURL = data.thumbnailURL;
        this.bigthumbnailURL = data.bigthumbnailURL;
        this.path = data.path;
        this.contentType = data.contentType;
    }
}

/*
 * Wraps one server item and lifts its product data out of the extInfo key/value list. The copy
 * constructor copies the base fields and then scans extInfo once into productInfo, and getValue
 * offers lookup of any other key.
 */
package com.chinamobile.mcloud.client.logic.subscription.model;

import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.mcsapi.commondata.ExtParam;
import com.chinamobile.mcloud.mcsapi.ose.ipubacc.PubAccModRecordItem;

import java.util.List;

public class PubAccSessionRecordItem extends PubAccModRecordItem
{
	public static final String KEY_ORIGINAL_PRICE = "originalPrice";
	public static final String KEY_VALID_PERIOD = "validPeriod";
	public static final String KEY_VALID_COUNT = "validCount";
	public static final String KEY_PRODUCTID = "productId";
	public static final String KEY_PAYED = "payed";

	// 付费状态 0 无需付费 1 需要付费 2 计次付费 3包月付费

	public static final int PAYED_NO_NEED = 0;

	public static final int PAYED_NO = 1;

	public static final int PAYED_ON_DEMAND = 2;
	public static final int PAYED_ON_MONTHLY = 3;

	/**
	 * 文件路径
	 */
	public String path;
	/**
	 * Set only by the copy constructor with a non-null source; it is null after the no-argument
	 * constructor or a null source.
	 */
	public CloudProductInfo productInfo;

	/**
	 * Always creates a new CloudProductInfo, even when extInfo is null or empty; if a key repeats,
	 * the last value wins, and a non-numeric payed value throws NumberFormatException out of the
	 * constructor.
	 */
	private void setProductInfo()
	{
		productInfo = new CloudProductInfo();

		if (extInfo != null && extInfo.size() > 0)
		{
			for (ExtParam param : extInfo)
			{
				if (KEY_ORIGINAL_PRICE.equals(param.key))
				{
					productInfo.originalPrice = param.value;
				}
				else if (KEY_VALID_PERIOD.equals(param.key))
				{
					// now no use
				}
				else if (KEY_VALID_COUNT.equals(param.key))
				{
					// now no use
				}
				else if (KEY_PRODUCTID.equals(param.key))
				{
					productInfo.productId = param.value;
				}
				else if (KEY_PAYED.equals(param.key))
				{
					productInfo.payed = Integer.parseInt(param.value);
				}

			}
		}

	}

	/**
	 * An empty key returns null; otherwise it returns the value of the first matching entry, so
	 * with duplicate keys the first wins, unlike setProductInfo.
	 */
	public String getValue(String key)
	{
		if (StringUtils.isEmpty(key))
		{
			return null;
		}

		if (extInfo != null && extInfo.size() > 0)
		{
			for (ExtParam param : extInfo)
			{
				if (key.equals(param.key))
				{
					return param.value;
				}
			}
		}
		return null;
	}

	public PubAccSessionRecordItem()
	{
	}

	public PubAccSessionRecordItem(PubAccModRecordItem nItem)
	{
		if (nItem == null)
		{
			// A null source leaves every field at its default, including a null productInfo.
			return;
		}
		itemId = nItem.itemId;
		itemName = nItem.itemName;
		thumbnailURL = nItem.thumbnailURL;
		type = nItem.type;
		modTime = nItem.modTime;
		// Assigns the source's list reference, so both items share one extInfo list.
		extInfo = nItem.extInfo;

		setProductInfo();

	}

}

/*
 * XML-bound holder for a share creator's portrait and nickname fields, filled by Simple XML from a
 * creatorInfo element.
 */
package com.huawei.mcs.cloud.share.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false makes the parser skip unknown child elements instead of failing.
 */
@Root(name = "creatorInfo", strict = false)
public class CreatorInfo {

	/**
	 * Each element is optional, so a missing one leaves its String field null.
	 */
	@Element(name = "creatorPortraitId", required = false)
	public String creatorPortraitId;
	@Element(name = "creatorPortraitUrl", required = false)
	public String creatorPortraitUrl;
	@Element(name = "creatorBigPortraitUrl", required = false)
	public String creatorBigPortraitUrl;
	@Element(name = "creatorDefaultPortraitUrl", required = false)
	public String creatorDefaultPortraitUrl;
	/**
	 * Kept as the raw text from the response, not converted to a boolean.
	 */
	@Element(name = "creatorIsDefault", required = false)
	public String creatorIsDefault;
	@Element(name = "creatorNickname", required = false)
	public String creatorNickname;
	

	@Override
	public String toString() {
		// Prints every field; fields that were absent show as null.
		return "CreatorInfo{" +
				"creatorPortraitId='" + creatorPortraitId + '\'' +
				", creatorPortraitUrl='" + creatorPortraitUrl + '\'' +
				", creatorBigPortraitUrl='" + creatorBigPortraitUrl + '\'' +
				", creatorDefaultPortraitUrl='" + creatorDefaultPortraitUrl + '\'' +
				", creatorIsDefault='" + creatorIsDefault + '\'' +
				", creatorNickname='" + creatorNickname + '\'' +
				'}';
	}
}

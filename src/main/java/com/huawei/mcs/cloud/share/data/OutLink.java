/*
 * XML-bound record for one out-link returned by the share queries, filled by Simple XML from an
 * outLink element. It holds the link's identity, URLs, counters, times, status fields and owner
 * fields.
 */
package com.huawei.mcs.cloud.share.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * Unknown elements are skipped. Missing int fields read 0, which cannot be told apart from an
 * explicit 0.
 */
@Root(name = "outLink", strict = false)
public class OutLink {
	@Element(name = "linkID", required = false)
	public String linkID;
	/**
	 * Stored as an int flag as received; nothing in this class interprets it.
	 */
	@Element(name = "encrypt", required = false)
	public int encrypt;
	@Element(name = "passwd", required = false)
	public String passwd;
	@Element(name = "coSuffix", required = false)
	public String coSuffix;
	@Element(name = "url", required = false)
	public String url;
	@Element(name = "linkUrlMin", required = false)
	public String linkUrlMin;
	@Element(name = "lkName", required = false)
	public String lkName;
	/**
	 * ctTime and the other time fields stay raw strings; no date parsing happens here.
	 */
	@Element(name = "ctTime", required = false)
	public String ctTime;
	@Element(name = "lastUdTime", required = false)
	public String lastUdTime;
	@Element(name = "lastAudTime", required = false)
	public String lastAudTime;
	@Element(name = "fNum", required = false)
	public int fNum;
	/**
	 * A long, so totals above the int range still parse.
	 */
	@Element(name = "tolSize", required = false)
	public long tolSize;
	@Element(name = "audRes", required = false)
	public String audRes;
	@Element(name = "linkType", required = false)
	public int linkType;
	@Element(name = "audDesc", required = false)
	public String audDesc;
	@Element(name = "objType", required = false)
	public int objType;
	@Element(name = "coType", required = false)
	public int coType;
	@Element(name = "desc", required = false)
	public String desc;
	@Element(name = "pubType", required = false)
	public int pubType;
	/**
	 * dlTimes, brwTimes and svTimes are counters that default to 0 when absent.
	 */
	@Element(name = "dlTimes", required = false)
	public int dlTimes;
	@Element(name = "brwTimes", required = false)
	public int brwTimes;
	@Element(name = "svTimes", required = false)
	public int svTimes;
	/**
	 * Kept as the raw int from the response; this class applies no meaning to it.
	 */
	@Element(name = "isOutLinkInvalid", required = false)
	public int isOutLinkInvalid;
	@Element(name = "invalidTime", required = false)
	public String invalidTime;
	@Element(name = "expireTime", required = false)
	public String expireTime;
	@Element(name = "creator", required = false)
	public String creator;
	@Element(name = "owner", required = false)
	public String owner;
	@Element(name = "smallThumbnail", required = false)
	public String smallThumbnail;

	@Override
	public String toString() {
		// Prints every field, passwd included, and lists audDesc before linkType.
		return "OutLink{" +
				"linkID='" + linkID + '\'' +
				", encrypt=" + encrypt +
				", passwd='" + passwd + '\'' +
				", coSuffix='" + coSuffix + '\'' +
				", url='" + url + '\'' +
				", linkUrlMin='" + linkUrlMin + '\'' +
				", lkName='" + lkName + '\'' +
				", ctTime='" + ctTime + '\'' +
				", lastUdTime='" + lastUdTime + '\'' +
				", lastAudTime='" + lastAudTime + '\'' +
				", fNum=" + fNum +
				", tolSize=" + tolSize +
				", audRes='" + audRes + '\'' +
				", audDesc='" + audDesc + '\'' +
				", linkType=" + linkType +
				", objType=" + objType +
				", coType=" + coType +
				", desc='" + desc + '\'' +
				", pubType=" + pubType +
				", dlTimes=" + dlTimes +
				", brwTimes=" + brwTimes +
				", svTimes=" + svTimes +
				", isOutLinkInvalid=" + isOutLinkInvalid +
				", invalidTime='" + invalidTime + '\'' +
				", expireTime='" + expireTime + '\'' +
				", creator='" + creator + '\'' +
				", owner='" + owner + '\'' +
				", smallThumbnail='" + smallThumbnail + '\'' +
				'}';
	}
}

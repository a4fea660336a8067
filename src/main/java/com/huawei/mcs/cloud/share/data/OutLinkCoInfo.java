/*
 * XML-bound record for one content item under an out-link. It holds the item's id, name, size,
 * preview and download URLs, and state fields, filled by Simple XML from an outLinkCoInfo element.
 */
package com.huawei.mcs.cloud.share.data;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets responses add elements without breaking parsing.
 */
@Root(name = "outLinkCoInfo", strict = false)
public class OutLinkCoInfo {
	@Element(name = "coID", required = false)
	public String coID;
	@Element(name = "coName", required = false)
	public String coName;
	@Element(name = "coType", required = false)
	public int coType;
	@Element(name = "coSuffix", required = false)
	public String coSuffix;
	/**
	 * A long, so large sizes parse without overflow.
	 */
	@Element(name = "coSize", required = false)
	public long coSize;
	@Element(name = "udTime", required = false)
	public String udTime;
	/**
	 * The thumbnail and present URLs are optional strings and stay null when absent.
	 */
	@Element(name = "thumbnailURL", required = false)
	public String thumbnailURL;
	@Element(name = "bthumbnailURL", required = false)
	public String bthumbnailURL;
	@Element(name = "presentURL", required = false)
	public String presentURL;
	@Element(name = "presentLURL", required = false)
	public String presentLURL;
	@Element(name = "presentHURL", required = false)
	public String presentHURL;
	/**
	 * safestate, auditResult and transferstate are plain ints, so a missing element reads 0.
	 */
	@Element(name = "safestate", required = false)
	public int safestate;
	@Element(name = "auditResult", required = false)
	public int auditResult;
	@Element(name = "transferstate", required = false)
	public int transferstate;
	@Element(name = "dlTimes", required = false)
	public int dlTimes;
	@Element(name = "path", required = false)
	public String path;
	@Element(name = "cdnDownLoadUrl", required = false)
	public String cdnDownLoadUrl;
	/**
	 * An Integer rather than an int, so an absent element stays null and can be told apart from 0.
	 */
	@Element(name = "ifCdn", required = false)
	public Integer ifCdn;

	@Override
	public String toString() {
		// Prints all fields; ifCdn prints null when it was not sent.
		return "OutLinkCoInfo{" +
				"coID='" + coID + '\'' +
				", coName='" + coName + '\'' +
				", coType=" + coType +
				", coSuffix='" + coSuffix + '\'' +
				", coSize=" + coSize +
				", udTime='" + udTime + '\'' +
				", thumbnailURL='" + thumbnailURL + '\'' +
				", bthumbnailURL='" + bthumbnailURL + '\'' +
				", presentURL='" + presentURL + '\'' +
				", presentLURL='" + presentLURL + '\'' +
				", presentHURL='" + presentHURL + '\'' +
				", safestate=" + safestate +
				", auditResult=" + auditResult +
				", transferstate=" + transferstate +
				", dlTimes=" + dlTimes +
				", path='" + path + '\'' +
				", cdnDownLoadUrl='" + cdnDownLoadUrl + '\'' +
				", ifCdn=" + ifCdn +
				'}';
	}
}

/*
 * Simple XML bean for a "webpInfo" element that holds a chapter's total webp image count as text
 * and the list of image entries. Unknown elements are ignored.
 */
package com.obletec.sdk.migureader.productcharge;

import java.util.List;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.ElementList;
import org.simpleframework.xml.Root;

/**
 * 返回的webpUrlList等信息的Bean
 */
@Root(name = "webpInfo", strict = false)
public class WebpInfo {
	/**
	 * 章节webp图片的总量
	 */
	@Element(required = false)
	private String webpTotalCount;

	/**
	 * 服务器返回给客户端的webp图片地址信息
	 */
	@ElementList(name = "webpUrlList", required = false)
	private List<ComicImageInfo> webpUrlList;

	public String getWebpTotalCount() {
		return webpTotalCount;
	}

	/**
	 * Null when the reply has no webpUrlList element, since the list is optional.
	 */
	public List<ComicImageInfo> getWebpUrlList() {
		return webpUrlList;
	}

	public void setWebpTotalCount(String webpTotalCount) {
		this.webpTotalCount = webpTotalCount;
	}

	public void setWebpUrlList(List<ComicImageInfo> webpUrlList) {
		this.webpUrlList = webpUrlList;
	}
}

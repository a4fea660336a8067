/*
 * Parses a media element into sources grouped by origin (online, download, local), cover image
 * attributes and a title, then chooses one default source. parseMediaData fills four-slot arrays
 * indexed fourk, high, mid, low, or a one-element array when an origin lists an mcnid.
 * findDefaultSource first looks for a source whose text matches src, then tries srcType, and then
 * mid, high, low and fourk in turn. At every step online is tried before download, and download
 * before local.
 */
package com.neusoft.html.layout.nodes.widget.interactive;

import com.neusoft.html.dom.list.NodeList2;
import com.neusoft.html.dom.node.HtmlNode;

public class MediaData {
	
	private String sourceType;
	private String src;
	private String srcType;
	
	public MediaSource onlineRes[];
	private MediaSource downloadRes[];
	private MediaSource localRes[];

	/**
	 * parseMediaData fills only the first three slots.
	 */
	public String[] imageAttr = new String[4];//0.src1.width2.height
	
	public String title;

	public MediaSource findDefaultSource(){
		//判断
		MediaSource ms = this.findDefaultSourceBySrc();
		if(ms == null){
			ms = this.findDefaultSourceByType();
		}
		return ms;
	}

	private MediaSource findDefaultSourceBySrc() {
		// With sourcetype mcnid, src is never parsed and stays null, so matchSource takes the
		// first entry of each origin; an online mcnid array of one element yields that element.
		if(src == null && !"mcnid".equals(sourceType)) return null;
		MediaSource ms = this.findSourceByUrl(src);
		return ms;
	}

	private MediaSource findDefaultSourceByType() {
		MediaSource ms = null;

		//优先用srcType
		ms = this.findResourceByType(srcType);
		
		//如果srcType找不到可用的资源，则依次找mid、high、low、fourk
		if(ms == null){
			ms = this.findResourceByType("mid");
			if(ms == null){
				ms = this.findResourceByType("high");
			}
			if(ms == null){
				ms = this.findResourceByType("low");
			}
			if(ms == null){
				ms = this.findResourceByType("fourk");
			}
		}

		return ms;
	}

	private MediaSource findResourceByType(String type) {
		MediaSource ms = null;
		int here;
		// The indexes match the slots filled by parseQualitySource; a null or unknown type returns
		// null.
		if("fourk".equals(type)){
			here = 0;
		}else if("high".equals(type)){
			here = 1;
		}else if("mid".equals(type)){
			here = 2;
		}else if("low".equals(type)){
			here = 3;
		}else{
			return null;
		}
		
		//优先网络
		ms = here < this.onlineRes.length ? this.onlineRes[here] : null;
		//其次下载
		if(ms == null){
			ms = here < this.downloadRes.length ? this.downloadRes[here] : null;
		}
		//最后本地
		if(ms == null){
			ms = here < this.localRes.length ? this.localRes[here] : null;
		}
		return ms;
	}

	private MediaSource findSourceByUrl(String url) {
		MediaSource ms = null;
		//优先网络
		ms = this.matchSource(onlineRes, url);
		//其次下载
		if(ms == null){
			ms = this.matchSource(downloadRes, url);
		}
		//最后本地
		if(ms == null){
			ms = this.matchSource(localRes, url);
		}
		return ms;
	}

	/**
	 * A null url returns the first slot, which may itself be null; otherwise the match ignores
	 * case, skips empty slots and keeps the first hit.
	 */
	private MediaSource matchSource(MediaSource[] res, String url) {
		MediaSource ms = null;
		if(res == null) return null;
		if(url == null){
			ms = res[0];
		}else{
			for(MediaSource source : res){
				if(source == null) continue;
				if(url.equalsIgnoreCase(source.mSource)){
					ms = source;
					break;
				}
			}
		}
		return ms;
	}
	
	public static MediaData parseMediaData(HtmlNode elem){
		MediaData data = new MediaData();
		
		//第一步: 取sourcetype, 如果是mcnid, 则只需关注各分辨率下哪些可用即可
		data.sourceType = elem.getAttribute("sourcetype");
		// For mcnid media, src and srctype are not read, so default selection depends only on the
		// parsed sources.
		boolean isMcnIdOnly = "mcnid".equals(data.sourceType);
		
		if(!isMcnIdOnly){
			data.src = elem.getAttribute("src");
			data.srcType = elem.getAttribute("srctype");
		}
		
		
		//第二步: 取各分辨率的可用
		data.onlineRes = parseQualitySource(elem, "online");
		data.downloadRes = parseQualitySource(elem, "download");
		data.localRes = parseQualitySource(elem, "local");
		
		//第三步: 取img
		NodeList2 theImgs = elem.getElementsByTag("img");
		if(theImgs != null){
			NodeList2 theImg = theImgs;
			
			// filepath is preferred; src is used only when filepath is missing or empty.
			String src1 = theImg.attr("filepath");
			if(src1 == null || src1.length() <= 0){
				src1 = theImg.attr("src");
			}
			data.imageAttr[0] = src1;
			data.imageAttr[1] = theImg.attr("width");
			data.imageAttr[2] = theImg.attr("height");
		}
		
		
		//第四步: 取标题
		NodeList2 titles = elem.getElementsByTag("title");
		if(titles != null){
			data.title = titles.text();
		}
		

		return data;
	}

	private static MediaSource[] parseQualitySource(HtmlNode parent, String qualityTag) {
		MediaSource[] resultSet = new MediaSource[4];
		NodeList2 qualities = parent.getElementsByTag(qualityTag);
		// An absent origin still gets a four-slot array of nulls, so the origin arrays are never
		// null after parsing.
		if(qualities == null || qualities.size() <= 0) return resultSet;
		
		// Only the first element with this tag is read.
		HtmlNode quality = qualities.node(0);
		
		NodeList2 mcnIds = quality.getElementsByTag("mcnid");
		// An mcnid child takes over the origin: its text becomes a single MEDIUM source and any
		// quality children are ignored.
		if(mcnIds != null && mcnIds.size() > 0){
			return new MediaSource[]{ 
					new MediaSource(mcnIds.text(), "mcnid", MediaQuality.MEDIUM) 
			};
		}
		
		NodeList2 four4 = quality.getElementsByTag("fourk");
		if(four4 != null && four4.size() > 0){
			// Each quality that is missing leaves its slot null.
			resultSet[0] = new MediaSource(four4.text(), "url", MediaQuality.SUPREME);
		}
		
		NodeList2 high = quality.getElementsByTag("high");
		if(high != null && high.size() > 0){
			resultSet[1] = new MediaSource(high.text(), "url", MediaQuality.HIGH);
		}
		
		NodeList2 mid = quality.getElementsByTag("mid");
		if(mid != null && mid.size() > 0){
			resultSet[2] = new MediaSource(mid.text(), "url", MediaQuality.MEDIUM);
		}
		
		NodeList2 low = quality.getElementsByTag("low");
		if(low != null && low.size() > 0){
			resultSet[3] = new MediaSource(low.text(), "url", MediaQuality.LOW);
		}
		
		return resultSet;
	}

}

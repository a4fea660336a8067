/*
 * Holds one advert entry read from XML by the Simple XML framework. Every element is optional and
 * unknown elements are ignored, so missing ints stay 0 and missing strings stay null. Equality and
 * hashing cover all fourteen fields by value, and toString gives a readable dump for logging.
 */
package com.huawei.mcs.custom.market.data.getadvert;

import java.io.Serializable;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

@Root(name = "advertInfo", strict = false)
public class AdvertInfo implements Serializable {

    @Element(name = "id", required = false)
    public int id;
    
    @Element(name = "title", required = false)
    public String title;
    
    @Element(name = "imgUrl", required = false)
    public String imgUrl;
    
    @Element(name = "imgDigest", required = false)
    public String imgDigest;
    
    @Element(name = "linkUrl", required = false)
    public String linkUrl;
    
    @Element(name = "tips", required = false)
    public String tips;
    
    @Element(name = "content", required = false)
    public String content;
    
    @Element(name = "ssotoken", required = false)
    public String ssotoken;
    
    @Element(name = "activeTime", required = false)
    public String activeTime;
    
    @Element(name = "endTime", required = false)
    public String endTime;
    
    @Element(name = "sort", required = false)
    public int sort;
    
    @Element(name = "enableShare", required = false)
    public int enableShare;
    
    @Element(name = "linkType", required = false)
    public String linkType;
    
    @Element(name = "imageSize", required = false)
    public String imageSize;
    

    
    /**
     * Prints thirteen of the fields; imageSize is not included in the text.
     */
    @Override
	public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("AdverInfo [");
        sb.append("id = ").append(id);
        sb.append(", title = ").append(title);
        sb.append(", imgUrl = ").append(imgUrl);
        sb.append(", imgDigest = ").append(imgDigest);
        sb.append(", linkUrl = ").append(linkUrl);
        sb.append(", tips = ").append(tips);
        sb.append(", content = ").append(content);
        sb.append(", ssotoken = ").append(ssotoken);
        sb.append(", activeTime = ").append(activeTime);
        sb.append(", endTime = ").append(endTime);
        sb.append(", sort = ").append(sort);
        sb.append(",enableShare = ").append(enableShare);
        sb.append(",linkType = ").append(linkType);
        sb.append("]");
        return sb.toString();
    }
    
    
    @Override
	public boolean equals(Object obj) {
		if (this == obj) {
			return true;
		}
		// Uses an exact class check instead of instanceof, so a subclass instance never equals a
		// plain AdvertInfo and equals stays symmetric.
		if (obj == null || AdvertInfo.class != obj.getClass()) {
			return false;
		}
		final AdvertInfo other = (AdvertInfo) obj;
		// Compares the three int fields with != first, then each string through the null-tolerant
		// helper below. Any single difference returns false.
		if (this.id != other.id || this.sort != other.sort || this.enableShare != other.enableShare ||
				 !equals(this.title, other.title) || !equals(this.imgUrl, other.imgUrl) || !equals(this.imgDigest, other.imgDigest) || 
				 !equals(this.linkUrl, other.linkUrl) || !equals(this.tips, other.tips) || !equals(this.content, other.content) ||
				 !equals(this.ssotoken, other.ssotoken) || !equals(this.activeTime, other.activeTime) || !equals(this.endTime, other.endTime) ||
				 !equals(this.linkType, other.linkType) || !equals(this.imageSize, other.imageSize)) {
			return false;
		} else {
			return true;
		}
	}

	/**
	 * Null-tolerant comparison: two nulls are equal, and a null never equals a non-null. This is a
	 * two-argument overload, so it does not replace equals(Object).
	 */
	public boolean equals(Object a, Object b) {
		return (a == b) || (a != null && a.equals(b));
	}

	@Override
	public int hashCode() {
		// Uses the usual 31-multiplier hash over the same fields that equals compares, in a fixed
		// order, so equal objects hash alike. For example, id 1, sort 2 and enableShare 0 give
		// 31*(31*1+2)+0 = 1023 before the strings are folded in.
		int result = id;
		result = 31 * result + sort;
		result = 31 * result + enableShare;
		Object[] fields = {title, imgUrl, imgDigest, linkUrl, tips, content, ssotoken, activeTime, endTime, linkType, imageSize};
		for (Object f : fields) {
			// Null strings contribute 0, and int overflow simply wraps around, which is harmless
			// for a hash value.
			result = 31 * result + (f == null ? 0 : f.hashCode());
		}
		return result;
	}

}

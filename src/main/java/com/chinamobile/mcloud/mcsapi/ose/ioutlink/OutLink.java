/*
 * One entry in the out-link list, holding identity, access settings, URLs, times, audit outcome,
 * size and usage counters of a shared file or directory. Simple XML fills each field by element
 * name. Absent elements leave strings null and numbers 0, so a 0 in fields such as encrypt,
 * linkType or isOutLinkInvalid cannot be told apart from a missing value. Times are kept as the
 * strings the server sends.
 */
package com.chinamobile.mcloud.mcsapi.ose.ioutlink;

import org.simpleframework.xml.Element;
import org.simpleframework.xml.Root;

/**
 * strict = false lets elements this class does not map pass without failing the read of the whole
 * outLinks array.
 */
@Root(name = "outLink", strict = false)
public class OutLink {
	/** 外链id */
	@Element(name = "linkID", required = false)
	public String linkID;
	/** 0-不加密,1-企业网盘密码加密,2-个人用户密码加密 */
	@Element(name = "encrypt", required = false)
	public int encrypt;
	/** 网页访问密码,如有密码,需要二次请求获取内容列表 */
	@Element(name = "passwd", required = false)
	public String passwd;
	/** 文件外链:文件内容后缀, */
	@Element(name = "coSuffix", required = false)
	public String coSuffix;
	/** 外链地址url内容 */
	@Element(name = "url", required = false)
	public String url;
	/** 外链缩略地址，展示列表使用简短的url地址 */
	@Element(name = "linkUrlMin", required = false)
	public String linkUrlMin;
	/** 文件外链：分享文件名 目录外链：分享文件夹名 */
	@Element(name = "lkName", required = false)
	public String lkName;

	/** 创建时间 */
	@Element(name = "ctTime", required = false)
	public String ctTime;
	/** 最后更新时间 */
	@Element(name = "lastUdTime", required = false)
	public String lastUdTime;

	/** 最后审核时间 */
	@Element(name = "lastAudTime", required = false)
	public String lastAudTime;

	/** 文件外链：文件总数,等于1 目录外链：目录下内容数(包括文件夹数和文件数) */
	@Element(name = "fNum", required = false)
	public int fNum;
	/** 总大小,如果fNum>1则为所有文件总大小 */
	@Element(name = "tolSize", required = false)
	public long tolSize;
	/** 内容审核结果，0-正常，1-黄 2-镇政 */
	@Element(name = "audRes", required = false)
	public String audRes;
	/** 审核描述 */
	@Element(name = "audDesc", required = false)
	public String audDesc;
	/** 外链类型,0-文件外链,1-目录外链 */
	@Element(name = "linkType", required = false)
	public int linkType;
	/** 对象类型,0-文件夹,1-文件夹备份,2-文件,3-文件备份 备用字段 */
	@Element(name = "objType", required = false)
	public int objType;
	/** 内容类型,1-图片,2-语音,3-视频,4-文档,6-压缩包,5-其它 备用字段 */
	@Element(name = "coType", required = false)
	public int coType;
	/** 整个外链的注释 */
	@Element(name = "desc", required = false)
	public String desc;

	/** "1-公开可见,2-私密" */
	@Element(name = "pubType", required = false)
	public int pubType;
	/** 目录外链中显示 已下载次数 仅作展示，不记数 */
	@Element(name = "dlTimes", required = false)
	public int dlTimes;
	/** 目录外链中显示 外链访问次数 仅作展示，不记数 */
	@Element(name = "brwTimes", required = false)
	public int brwTimes;
	/** 目录外链中显示 外链分享次数 仅作展示，不记数 */
	@Element(name = "svTimes", required = false)
	public int svTimes;
	/** 外链状态，0：正常 1：被叔删除 2：被分享人删除 */
	@Element(name = "isOutLinkInvalid", required = false)
	public int isOutLinkInvalid;
	/** 外链失效时间 */
	@Element(name = "invalidTime", required = false)
	public String invalidTime;

	/**
	 * 到期时间
	 */
	@Element(name = "expireTime", required = false)
	public String expireTime;
	/**
	 * creator and owner are stored as raw strings; GetOutLinkInfoRes carries fields of the same
	 * names.
	 */
	@Element(name = "creator", required = false)
	public String creator;
	@Element(name = "owner", required = false)
	public String owner;
	@Element(name = "smallThumbnail", required = false)
	public String smallThumbnail;

	@Override
	public String toString() {
		// Lists every field in declaration order and quotes strings, so a null shows as 'null'.
		// tolSize is a long, so totals above 2147483647 bytes, roughly 2 GB, still parse.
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

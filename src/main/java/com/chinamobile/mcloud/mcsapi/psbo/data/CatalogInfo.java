/*
 * Describes one album folder: its id, name and type, its place in the folder tree through path,
 * parentCatalogId and catalogLevel, a photo count, cover details, sharing and encryption flags,
 * and a change stamp with the kind of change behind it. Every member is a field with a matching
 * getter and setter and no logic. Values such as photoNumberCount or the time strings therefore
 * reach callers exactly as they were set.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;

/**
 * 相册文件夹Data
 */
public class CatalogInfo   implements Serializable {


	/**
	 * Public and also reachable through getCatalogLevel and setCatalogLevel, so it can be changed
	 * without going through the setter; boxed, so null until set.
	 */
	public Integer catalogLevel;
	/**
	 * <p>必选</p>
	 * <p>目录ID</p>
	 */
	private String catalogID;

	/**
	 * <p>必选</p>
	 * <p>目录名称</p>
	 */
	private String catalogName;

	/**
	 * <p>可选</p>
	 * <p>目录类型</p>
	 * <p>0：手机相册</p>
	 * <p>1：手机照片备份</p>
	 * <p>2：手机视频备份</p>
	 * <p>3：一起摇</p>
	 * <p>4：其他（定向备份来的相册文件标记为4）</p>
	 * <p>5:案例相册</p>
	 */
	private Integer catalogType;

	/**
	 * <p>必选</p>
	 * <p>相册文件夹下照片总数</p>
	 */
	private String photoNumberCount;

	/**
	 * setCommonAccountInfo stores the reference it is given rather than a copy, so this folder and
	 * the caller end up pointing at the same object.
	 */
	private CommonAccountInfo commonAccountInfo;

	/**
	 * <p>0：未同步</p>
	 * <p>1：已同步</p>
	 */
	private Integer isSynced;

	/**
	 * <p>创建时间</p>
	 * <p>格式：YYYYMMDDhh24miss</p>
	 */
	private String createTime;

	/**
	 * <p>创建者</p>
	 */
	private String owner;

	/**
	 * <p>修改时间</p>
	 * <p>格式：YYYYMMDDhh24miss</p>
	 */
	private String updateTime;

	/**
	 * <p>修改者</p>
	 */
	private String modifier;

	/**
	 * <p>扩展参数1</p>
	 */
	private String extProp1;

	/**
	 * <p>扩展参数2</p>
	 */
	private String extProp2;

	/**
	 * <p>扩展参数3</p>
	 */
	private String extProp3;

	/**
	 * <p>扩展参数4</p>
	 */
	private String extProp4;

	/**
	 * <p>扩展参数5</p>
	 */
	private String extProp5;

	/**
	 * <p>扩展参数</p>
	 */
	private String path;

	/**
	 * <p>标准参数</p>
	 */
	private String parentCatalogId;

	/**
	 * <p>redis时间戳</p>
	 */
	private Long dirEtag;

	/**
	 * <p>redis加点类型 0:删除,1:添加, 2:修改</p>
	 */
	private Integer eTagOprType;

	/**
	 * <p>目录是否被删除,用于返回给客户端，0无用</p>
	 */
	private Integer tombstoned;

	/**
	 * >是否是固定照片目录</p>
	 * </p>1:固定目录</p>
	 */
	private Integer isFixedDir;

	/**
	 * 照片封面媒体ID
	 */
	private String photoCoverID;

	/**
	 * 照片封面名字
	 */
	private String photoName;

	/**
	 * 照片封面地址
	 */
	private String photoCoverURL;

	/**
	 * 分享类型：1 表示是分享者，0表示是被分享者
	 */
	private Integer shareType;

	/**
	 * 小相册常青树的分享数
	 */
	private Integer shareDoneeCount;

	/**
	 * 是否上线过期doneType:0:被移入彩云回收站 1:被家庭云回收站
	 */
	private Integer moved;

	/**
	 * <p>是否加密 0:不加密  1:加密</p>
	 */
	private Integer openType;

	/**
	 * <p>是否是软连文件夹 0无用</p>
	 */
	private Integer softLink;

	/**
	 * Field is named isShared but its accessors are getShared and setShared; as a boxed Boolean it
	 * has three states, true, false, or null when never set.
	 */
	private Boolean isShared;

	/**
	 * <p>逻辑签名</p>
	 * <p>连续上传时，通过该字段进行增量上传</p>
	 */
	private String sign;

	private String proxyID;

	/**
	 * Leaves every field null, catalogLevel included, because each field in this class is an
	 * object type.
	 */
	public CatalogInfo() {
		super();

	}


	public String getCatalogID() {
		return catalogID;
	}

	public Integer getCatalogLevel() {
		return catalogLevel;
	}

	public String getCatalogName() {
		return catalogName;
	}

	public Integer getCatalogType() {
		return catalogType;
	}

	public CommonAccountInfo getCommonAccountInfo() {
		return commonAccountInfo;
	}

	/**
	 * createTime and updateTime are fourteen-character texts in the documented format (4 year, 2
	 * month, 2 day, 2 hour, 2 minute, 2 second digits). Plain string comparison therefore orders
	 * them in time, as long as both follow that format.
	 */
	public String getCreateTime() {
		return createTime;
	}

	/**
	 * Boxed Long that is null until set, so unboxing it straight into a long throws a
	 * NullPointerException on a fresh object.
	 */
	public Long getDirEtag() {
		return dirEtag;
	}

	public String getExtProp1() {
		return extProp1;
	}

	public String getExtProp2() {
		return extProp2;
	}

	public String getExtProp3() {
		return extProp3;
	}

	public String getExtProp4() {
		return extProp4;
	}

	public String getExtProp5() {
		return extProp5;
	}

	public Integer getIsFixedDir() {
		return isFixedDir;
	}

	public Integer getIsSynced() {
		return isSynced;
	}

	public String getModifier() {
		return modifier;
	}

	public Integer getMoved() {
		return moved;
	}

	public Integer getOpenType() {
		return openType;
	}

	public String getOwner() {
		return owner;
	}

	public String getParentCatalogId() {
		return parentCatalogId;
	}

	public String getPath() {
		return path;
	}

	public String getPhotoCoverID() {
		return photoCoverID;
	}

	public String getPhotoCoverURL() {
		return photoCoverURL;
	}

	public String getPhotoName() {
		return photoName;
	}

	/**
	 * Returns the count as a String, so callers that compare or add counts have to parse it and
	 * must allow for null or text that is not a number.
	 */
	public String getPhotoNumberCount() {
		return photoNumberCount;
	}

	public String getProxyID() {
		return proxyID;
	}

	public Integer getShareDoneeCount() {
		return shareDoneeCount;
	}

	public Integer getShareType() {
		return shareType;
	}

	public Boolean getShared() {
		return isShared;
	}

	public String getSign() {
		return sign;
	}

	public Integer getSoftLink() {
		return softLink;
	}

	public Integer getTombstoned() {
		return tombstoned;
	}

	public String getUpdateTime() {
		return updateTime;
	}

	/**
	 * Keeps the field's lowercase e right after get, so the accessor name matches the field name
	 * eTagOprType letter for letter; seteTagOprType follows the same pattern.
	 */
	public Integer geteTagOprType() {
		return eTagOprType;
	}

	public void setCatalogID(String catalogID) {
		this.catalogID = catalogID;
	}

	public void setCatalogLevel(Integer catalogLevel) {
		this.catalogLevel = catalogLevel;
	}

	public void setCatalogName(String catalogName) {
		this.catalogName = catalogName;
	}

	public void setCatalogType(Integer catalogType) {
		this.catalogType = catalogType;
	}

	public void setCommonAccountInfo(CommonAccountInfo commonAccountInfo) {
		this.commonAccountInfo = commonAccountInfo;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public void setDirEtag(Long dirEtag) {
		this.dirEtag = dirEtag;
	}

	public void setExtProp1(String extProp1) {
		this.extProp1 = extProp1;
	}

	public void setExtProp2(String extProp2) {
		this.extProp2 = extProp2;
	}

	public void setExtProp3(String extProp3) {
		this.extProp3 = extProp3;
	}

	public void setExtProp4(String extProp4) {
		this.extProp4 = extProp4;
	}

	public void setExtProp5(String extProp5) {
		this.extProp5 = extProp5;
	}

	public void setIsFixedDir(Integer isFixedDir) {
		this.isFixedDir = isFixedDir;
	}

	public void setIsSynced(Integer isSynced) {
		this.isSynced = isSynced;
	}

	public void setModifier(String modifier) {
		this.modifier = modifier;
	}

	public void setMoved(Integer moved) {
		this.moved = moved;
	}

	public void setOpenType(Integer openType) {
		this.openType = openType;
	}

	public void setOwner(String owner) {
		this.owner = owner;
	}

	public void setParentCatalogId(String parentCatalogId) {
		this.parentCatalogId = parentCatalogId;
	}

	public void setPath(String path) {
		this.path = path;
	}

	public void setPhotoCoverID(String photoCoverID) {
		this.photoCoverID = photoCoverID;
	}

	public void setPhotoCoverURL(String photoCoverURL) {
		this.photoCoverURL = photoCoverURL;
	}

	public void setPhotoName(String photoName) {
		this.photoName = photoName;
	}

	public void setPhotoNumberCount(String photoNumberCount) {
		this.photoNumberCount = photoNumberCount;
	}

	public void setProxyID(String proxyID) {
		this.proxyID = proxyID;
	}

	public void setShareDoneeCount(Integer shareDoneeCount) {
		this.shareDoneeCount = shareDoneeCount;
	}

	public void setShareType(Integer shareType) {
		this.shareType = shareType;
	}

	/**
	 * The parameter shared differs from the field name isShared, which is why the assignment needs
	 * no this.
	 */
	public void setShared(Boolean shared) {
		isShared = shared;
	}

	public void setSign(String sign) {
		this.sign = sign;
	}

	public void setSoftLink(Integer softLink) {
		this.softLink = softLink;
	}

	public void setTombstoned(Integer tombstoned) {
		this.tombstoned = tombstoned;
	}

	public void setUpdateTime(String updateTime) {
		this.updateTime = updateTime;
	}

	public void seteTagOprType(Integer eTagOprType) {
		this.eTagOprType = eTagOprType;
	}
}

/*
 * Response listing a user's object tags: ThingsClass entries, a total count and an isoperate flag,
 * added to the BaseRsp fields. ThingsClass is a nested static class, so entries are built without
 * an enclosing response instance, and each holds a class ID, album ID, cover content and a type
 * code.
 */
package com.chinamobile.mcloud.mcsapi.psbo.response;

import java.util.List;

public class QueryThingsClassRsp extends BaseRsp {
	//该相册是否已经排序
	private boolean isoperate = true;
	// 用户拥有的物品标签列表
	private List<ThingsClass> thingsClassList;
	// 返回的物品分析数
	private int totalCount;

	public List<ThingsClass> getThingsClassList() {
		return thingsClassList;
	}

	public int getTotalCount() {
		return totalCount;
	}

	/**
	 * isoperate starts as true rather than Java's false default, so this returns true when nothing
	 * has set it; the name isIsoperate makes JavaBeans-style introspection report a property named
	 * isoperate.
	 */
	public boolean isIsoperate() {
		return isoperate;
	}

	public void setIsoperate(boolean isoperate) {
		this.isoperate = isoperate;
	}

	public void setThingsClassList(List<ThingsClass> thingsClassList) {
		this.thingsClassList = thingsClassList;
	}

	public void setTotalCount(int totalCount) {
		this.totalCount = totalCount;
	}


	// 物品标签列表
	public static class ThingsClass {
		// 类别分类ID
		private String classID;
		// 相册ID
		private String cloudID;
		// 封面内容ID
		private String contID;
		// 分类包含的内容数量
		private int contSize;
		// 封面内容URL
		private String contURL;
		// 物品类别名称
		private String thingsName;
		// 物品类别类型
		// 1 regionType 区域
		// 2 thingType 物品
		// 3 faceType 人脸
		private String thingsType;

		public String getClassID() {
			return classID;
		}

		public String getCloudID() {
			return cloudID;
		}

		public String getContID() {
			return contID;
		}

		/**
		 * contSize reads 0 when unset, the same value as a category with no contents.
		 */
		public int getContSize() {
			return contSize;
		}

		public String getContURL() {
			return contURL;
		}

		public String getThingsName() {
			return thingsName;
		}

		/**
		 * thingsType is text holding codes such as "1", "2" or "3", so callers compare it with
		 * string equality rather than as a number.
		 */
		public String getThingsType() {
			return thingsType;
		}

		public void setClassID(String classID) {
			this.classID = classID;
		}

		public void setCloudID(String cloudID) {
			this.cloudID = cloudID;
		}

		public void setContID(String contID) {
			this.contID = contID;
		}

		public void setContSize(int contSize) {
			this.contSize = contSize;
		}

		public void setContURL(String contURL) {
			this.contURL = contURL;
		}

		public void setThingsName(String thingsName) {
			this.thingsName = thingsName;
		}

		public void setThingsType(String thingsType) {
			this.thingsType = thingsType;
		}
	}
}

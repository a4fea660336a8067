/*
 * Carries one page of a cloud directory listing: catalog nodes, MCloudContentInfo content nodes,
 * the parent catalog ID, a node count and a last-page marker, all kept exactly as given. Four
 * inner beans each wrap either a single catalog or content item or a list of them. They extend two
 * empty base types, so one reference can hold either the single or the list shape.
 */
package com.chinamobile.mcloud.mcsapi.psbo.data;

import java.io.Serializable;
import java.util.List;

public class MCloudGetDiskResult implements Serializable {
	
	//目录节点列表
	private List<CatalogInfo> catalogList;
	//内容节点列表
	private List<MCloudContentInfo> contentList;
	//父目录节点
	private String parentCatalogID;
	//节点个数
	private String nodeCount;
	//是否最后一页
	private String isCompleted;

	public List<CatalogInfo> getCatalogList() {
		return catalogList;
	}
	public List<MCloudContentInfo> getContentList() {
		return contentList;
	}

	public String getIsCompleted() {
		return isCompleted;
	}

	/**
	 * nodeCount and isCompleted are strings here, so callers must parse them and handle null
	 * before counting nodes or testing for the last page.
	 */
	public String getNodeCount() {
		return nodeCount;
	}

	public String getParentCatalogID() {
		return parentCatalogID;
	}
	public void setCatalogList(List<CatalogInfo> catalogList) {
		this.catalogList = catalogList;
	}
	public void setContentList(List<MCloudContentInfo> contentList) {
		this.contentList = contentList;
	}

	public void setIsCompleted(String isCompleted) {
		this.isCompleted = isCompleted;
	}

	public void setNodeCount(String nodeCount) {
		this.nodeCount = nodeCount;
	}

	public void setParentCatalogID(String parentCatalogID) {
		this.parentCatalogID = parentCatalogID;
	}



	/**
	 * These inner classes are not static, so each instance needs an enclosing MCloudGetDiskResult
	 * and is created as outer.new CatalogInfoBean(); serializing one also writes that enclosing
	 * object.
	 */
	public class BaseContentInfoBean {
	}
	public class BaseCatalogInfoBean {
	}

	public class CatalogInfoBean extends BaseCatalogInfoBean implements  Serializable{
		private CatalogInfo catalogInfo;
		public CatalogInfo getCatalogInfo() {
			return catalogInfo;
		}
		public void setCatalogInfo(CatalogInfo catalogInfo) {
			this.catalogInfo = catalogInfo;
		}
	}

	public class CatalogInfoListBean extends BaseCatalogInfoBean implements  Serializable{

		private List<CatalogInfo> catalogInfo;


		/**
		 * The accessor name gives a property called catalogInfoList while the field is
		 * catalogInfo, so accessor-based and field-based mapping see different names;
		 * ContentInfoListBean does the same.
		 */
		public List<CatalogInfo> getCatalogInfoList() {
			return catalogInfo;
		}

		public void setCatalogInfoList(List<CatalogInfo> catalogInfo) {
			this.catalogInfo = catalogInfo;
		}
	}


	public class ContentInfoBean extends BaseContentInfoBean implements  Serializable{

		private MCloudContentInfo contentInfo;

		public MCloudContentInfo getContentInfo() {
			return contentInfo;
		}

		public void setContentInfo(MCloudContentInfo contentInfo) {
			this.contentInfo = contentInfo;
		}

	}


	public class ContentInfoListBean extends BaseContentInfoBean  implements  Serializable{


		private List<MCloudContentInfo> contentInfo;

		public List<MCloudContentInfo> getContentInfoList() {
			return contentInfo;
		}

		public void setContentInfoList(List<MCloudContentInfo> contentInfo) {
			this.contentInfo = contentInfo;
		}

	}

}

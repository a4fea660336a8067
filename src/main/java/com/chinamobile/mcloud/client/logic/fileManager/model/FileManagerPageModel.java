/*
 * Holds one directory listing that is loaded page by page. Items are appended or replaced, sorted,
 * and counted to work out the next query range and whether more pages remain. The item list and
 * the share ID list are the shared state read by getCurrIndex, getEndIndex and hasNextPage. Items
 * are cast to CloudFileInfoModel throughout, so T is expected to be that type. pageSize starts at
 * zero and must be set before getTotalPages or the page-number getters are used.
 */
package com.chinamobile.mcloud.client.logic.fileManager.model;

import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FileManagerPageModel<T> {
	public static final int PAGE_SIZE = 30;
	/**
	 * When set, this overrides the count-based check in hasNextPage: 0 means more pages remain,
	 * and any other value means none remain.
	 */
	private Integer isFinish;
	private int order;
	/**页码，1,2,3，4*/
	private int pageNo;
	private int pageSize;
	private CloudFileInfoModel parentCatalog;
	private int totalRecords;
	
	/**
	 * Puts a create-new-folder item first, then an item whose file ID is the literal 1234567890123
	 * ahead of the others, then folders before files, and within the same kind the newer update
	 * time first.
	 */
	private Comparator<T> comparator=new Comparator<T>() {
        public int compare(T object1, T object2){  
        	CloudFileInfoModel o1 = (CloudFileInfoModel)object1;
        	CloudFileInfoModel o2 = (CloudFileInfoModel)object2;
        	
        	boolean b1 = "1234567890123".equals(o1.getFileID());
    		boolean b2 = "1234567890123".equals(o2.getFileID());
    		
    		if ( (b1 && b2) || (!b1 && !b2)){
    			
    		}else{
    			if (o1.isCreateNewFolderItem()) {
    				return -1;
    			}
    			if (o2.isCreateNewFolderItem()) {
    				return 1;
    			}
    			if (b2){
    				return 1;
    			} else if (b1){
    				return -1;
    			} else {
    				return 0;
    			}
    		}
    		
        	if ((o1.isFolder() && o2.isFolder()) || (!o1.isFolder() && !o2.isFolder())){
            	if (o1.isCreateNewFolderItem()) {
    				return -1;
    			}
    			
    			if (o2.isCreateNewFolderItem()) {
    				return 1;
    			}
            	
        		// The sign of the long difference is returned instead of casting it to int; with
        		// o1 at 100 and o2 at 200 the result is 100, so o1 sorts after the newer o2.
        		long result = o2.getUpdateTime() - o1.getUpdateTime();
        		if(result > 0) {
        			return 1;
        		}else if(result < 0) {
        			return -1;
        		}else {
        			return 0;
        		}
        	}else{
        		
            	if (o1.isCreateNewFolderItem()) {
    				return -1;
    			}
    			
    			if (o2.isCreateNewFolderItem()) {
    				return 1;
    			}
    			
        		if (o1.isFolder()) {
        			return -1;
        		} 
        		if (o2.isFolder()){
        			return 1;
        		}
        		
        		return 0;
        	}
        }

    };

	private List<T> list = new ArrayList<T>();
	/**
	 * 外链分享ids
	 */
	private List<String> shareObjIds = new ArrayList<String>();
	
	
	public FileManagerPageModel() {
		setOrder(0);
	}
	/**文件列表总数*/
	private int getModelCount()
	{
		// Counts real entries by leaving out a create-new-folder item at index 0 and an item at
		// index 1 whose file ID contains the literal 00019700101000000067; four items whose first
		// is the create-new-folder item give 3.
		int count = 0;
		if(list!=null)
		{
			count = list.size();
			int listSize = list.size();
			if(listSize > 0 && ((CloudFileInfoModel) list.get(0)).isCreateNewFolderItem())
				--count;
			if(listSize > 1 && ((CloudFileInfoModel) list.get(1)).getFileID().contains("00019700101000000067"))
				--count;
		}
		return count;
	}

	/**
	 * 设置选择状态的标记
	 * 
	 * @param srcList
	 */
	private void setCheckStateF(List<T> srcList) {
		// Maps each current item by file ID, then copies the selected and expanded flags onto
		// matching incoming items, so a reload keeps the user's selection; when IDs repeat, the
		// later current item wins.
		if (srcList != null && list != null) {
			Map<String, CloudFileInfoModel> map = new HashMap<String, CloudFileInfoModel>();
			for (int i = 0; i < list.size(); ++i) {
				T model = list.get(i);
				if (model != null && model instanceof CloudFileInfoModel) {
					CloudFileInfoModel cloudInfo = (CloudFileInfoModel) model;
					map.put(cloudInfo.getFileID(), cloudInfo);
				}
			}

			for (int i = 0; i < srcList.size(); ++i) {
				T model = srcList.get(i);
				if (model != null && model instanceof CloudFileInfoModel) {
					CloudFileInfoModel cloudInfo = (CloudFileInfoModel) model;

					CloudFileInfoModel mapCatalog = map.get(cloudInfo
							.getFileID());
					if (mapCatalog != null) {
						cloudInfo.setSelected(mapCatalog.isSelected());
						cloudInfo.setExpand(mapCatalog.isExpand());
					}
				}
			}
		}
	}
	
	/**
	 * Appends only items not already present by equals, so loading the same page twice adds
	 * nothing new; repeats inside the argument are added once.
	 */
	public synchronized void addList(List<T> list) {
		for(T t : list) { 
			if(!this.list.contains(t)) { 
				this.list.add(t); 
			} 
		} 
	}

	public synchronized void addShareObjIds(List<String> shareObjIds) {

		for (String obj : shareObjIds) {

			if (!this.shareObjIds.contains(obj)) {

				this.shareObjIds.add(obj);
			}
		}
		
	}
	public int getButtomPageNo() {
		return getTotalPages();
	}

	//获取当前分页的起始下标
	public int getCurrIndex() {
		// Gives the 1-based start of the next page as loaded count plus one, using the share ID
		// count when the parent catalog ID contains the literal 00019700101000000067; with 30
		// items loaded it returns 31.
		int count = 0;
		if(parentCatalog != null && parentCatalog.getFileID().contains("00019700101000000067"))
		{
			count = shareObjIds.size();
		}else{
			count = getModelCount();
		}
		return count+1;
	}

	//获取当前分页的末端下标
	public int getEndIndex() {
		// With a start of 31 this gives 60, a range of PAGE_SIZE items.
		return getCurrIndex()+PAGE_SIZE-1;
	}

	/**
	 * Returns the live internal list, so changes made by callers alter this model.
	 */
	public synchronized List<T> getList() {
		return list;
	}

	public int getNextPageNo() {
		if (pageNo >= getButtomPageNo()) {
			return getButtomPageNo();
		}
		return pageNo + 1;
	}

	//获取下一个查询起点
	public int getNextSize(int currSize) {
		// For currSize 1 this returns 30.
		return currSize+PAGE_SIZE-1;
	}
	
	public int getOrder() {
		return order;
	}
	
	public int getPageNo() {
		return pageNo;
	}

	public int getPageSize() {
		return pageSize;
	}

	public CloudFileInfoModel getParentCatalog() {
		return parentCatalog;
	}

	public int getPreviousPageNo() {
		if (pageNo <= 1) {
			return getTopPageNo();
		}
		return pageNo - 1;
	}

	public List<String> getShareObjIds() {
		return shareObjIds;
	}

	public int getTopPageNo() {
		return 1;
	}

	public int getTotalPages() {
		// Ceiling division: 61 records with pageSize 30 give (61 + 29) / 30 = 3 pages.
		return (totalRecords + pageSize - 1) / pageSize;
	}

	public int getTotalRecords() {
		return totalRecords;
	}

	public boolean hasNextPage() {
		if (isFinish != null) {
			return isFinish != 0 ? false : true;
		}

		if (parentCatalog != null
				&& (parentCatalog.getFileID().contains("00019700101000000067") || parentCatalog.getFileID()
						.contains("1234567890123"))) {
			// For these share-related parents, progress is measured by share IDs rather than list
			// items.
			return shareObjIds.size() >= totalRecords ? false : true;
		}

		if (list != null) {
			// With 30 counted items against 45 total records, another page exists.
			int count = getModelCount();
			return (count >= totalRecords) ? false : true;
		}

		return false;
	}

	public boolean isMenuExpand() {
		if (list != null && !list.isEmpty()) {
			@SuppressWarnings("unchecked")
			List<CloudFileInfoModel> fileList = (List<CloudFileInfoModel>) list;
			for (CloudFileInfoModel model : fileList) {
				if (model.isExpand()) {
					return true;
				}
			}
		}
		return false;
	}

	public void setCheckState(List<T> srcList) {
		setCheckStateF(srcList);
	}

	public void setDownloadPath(String fileName, String path) {
		int size = list.size();
		T model;
		CloudFileInfoModel cloudInfo;
		for (int i = 0; i < size; i++) {
			model = list.get(i);
			if (model instanceof CloudFileInfoModel) {
				cloudInfo = (CloudFileInfoModel) model;
				// Each item whose file ID equals path gets fileName stored as its download path.
				if (cloudInfo.getFileID() != null
						&& cloudInfo.getFileID().equals(path)) {
					cloudInfo.setDownloadPath(fileName);
				}
			}

		}
	}

	public void setIsFinish(Integer isFinish) {
		this.isFinish = isFinish;
	}

	public synchronized void setList(List<T> list) {
		// Flags are copied before the clear, while the old items are still there to read.
		setCheckState(list);
		this.list.clear();
		this.list.addAll(list);
	}

	public void setOrder(int order) {
		this.order = order;
	}
	
	public void setPageNo(int pageNo) {
		this.pageNo = pageNo;
	}

	public void setPageSize(int pageSize) {
		this.pageSize = pageSize;
	}

	public void setParentCatalog(CloudFileInfoModel parentCatalog) {
		this.parentCatalog = parentCatalog;
	}

	public void setShareObjIds(List<String> shareObjIds) {
		// Stores the given list itself, so later changes by the caller show up here.
		this.shareObjIds = shareObjIds;
	}
	
	public void setTotalRecords(int totalRecords) {
		this.totalRecords = totalRecords;
	}

	public void sort() {
		
		// Sorts the list in place with the comparator above.
		Collections.sort(list,comparator);

	}

	
}

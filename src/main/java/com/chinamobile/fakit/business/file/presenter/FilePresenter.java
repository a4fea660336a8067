/*
 * Lists a family cloud's files and runs copy, folder-creation, delete, download-URL and
 * push-message requests through FileModel and PushMessageModel, handing each result to the
 * IFileView. create() builds both models, so it must run before any request method.
 * queryContentList flattens the catalogs and files in a response into one CloudContent row list
 * through catalogConvertToContent. handleDownloadFlag then marks each file row with a
 * local-download state read from the ServerFileMapping table. The head flags carry across pages,
 * and switchStartCloudID records where an error-driven switch to another family cloud began so
 * that retrying stops after one full pass. A listing with an empty catalog ID saves the returned
 * path, which copy and delete later put in front of their catalog IDs.
 */
package com.chinamobile.fakit.business.file.presenter;

import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.core.util.log.TvLoggerTime;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.business.cloud.model.PushMessageModel;
import com.chinamobile.fakit.business.file.model.FileModel;
import com.chinamobile.fakit.business.file.view.IFileView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.PageInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.response.CopyContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudDocRsq;
import com.chinamobile.mcloud.mcsapi.psbo.response.DeleteContentsRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.GetFileDownloadRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.PushMessageRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryContentListRsp;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.greendao.AbstractDao;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class FilePresenter extends BasePresenter<IFileView> implements IFilePresenter {

    /**
     * This flag is carried across pages of queryContentList. On page 1 it is true only when the
     * response has a non-null content list. Later pages set it only while no earlier page has had a
     * file head.
     */
    private boolean needAddFileHead = false;

    /**
     * Set when some page of the current listing has a non-null, non-empty file list while
     * needAddFileHead holds; page 1 resets it and later pages only ever set it, so later pages
     * stop asking for another head.
     */
    private boolean fileHeadAdded = false;

    /**
     * Cloud ID that was current when the first error-driven switch began, or null when no switch
     * is in progress; every success, no-network exit and final failure clears it.
     */
    private String switchStartCloudID = null;

    /**
     * Rows come out in this order: one row of type 4 if isNeedShowTopHead, one type-2 row per
     * catalog with its ID and name, a type-1 row if the file list is non-empty and
     * isNeedShowFileHead, then every file retagged as type 3. With both flags true, 2 catalogs and
     * 3 files give 4,2,2,1,3,3,3. Null lists add nothing, and the response's own file objects are
     * retagged in place.
     */
    private List<CloudContent> catalogConvertToContent(List<CloudCatalogInfo> mCloudCatalogList,List<CloudContent> mCloudContentList,
    		boolean isNeedShowFileHead,boolean isNeedShowTopHead){
    	
    	 List<CloudContent> catalogConvertToContent = new ArrayList<CloudContent>();
    	if(isNeedShowTopHead){
    		CloudContent topHead = new CloudContent(4);
    		catalogConvertToContent.add(topHead);
    	}

	     if(mCloudCatalogList!=null){
	     	for (CloudCatalogInfo cloudCatalogInfo : mCloudCatalogList) {
	     		CloudContent cloudContent = new CloudContent(2);
	     		cloudContent.setContentID(cloudCatalogInfo.getCatalogID());
	     		cloudContent.setContentName(cloudCatalogInfo.getCatalogName());
	     		catalogConvertToContent.add(cloudContent);
			}
	     } 
	     if(mCloudContentList!=null){
	    	 if(mCloudContentList.size()>0&&isNeedShowFileHead){
	    		 CloudContent fileHead = new CloudContent(1);
		    	 catalogConvertToContent.add(fileHead);
	    	 }
	    	 
		     for (CloudContent cloudContent : mCloudContentList) {
		    	 cloudContent.setType(3);
		    	 catalogConvertToContent.add(cloudContent);
		    }
	     }
	     // Runs after all rows exist; it changes only the type-3 rows.
	     handleDownloadFlag(catalogConvertToContent);
	     
	     return catalogConvertToContent;
    	
    }
    
	private FileModel fileModel;
	
	private PushMessageModel pushMessageModel;

	private int fileCount;

	/**
	 * Returns true when no current family cloud is cached, telling the caller to stop.
	 */
	private boolean checkCloudID() {
		FamilyCloud familyCloud = null;
		familyCloud = FamilyCloudCache.getFamilyCloud();
		if (familyCloud == null) {
			return true;
		} else {
			return false;
		}

	}

	/**
	 * 复制到目录
	 * @param oldparentID
	 * @param newparentID
	 * @param contentIDList 
	 */
	@Override
	public void copyContents(String oldparentID,String newparentID,List<String> contentIDList) {
		if (!fileModel.isNetWorkConnected(mContext)) {
			mView.showNoNetView();
			return;
		}
		// The same cached cloud ID is passed as both source and target cloud, so the copy stays
		// inside one cloud.
		String cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
		String[] targetContentIDList = new String[contentIDList.size()];
		String FILE_CATALOG_ID = "fasdk_family_cloud_file_catalog_id";
		// Reads the root path saved by a root listing in queryContentList, or an empty string if
		// none was saved; each ID becomes root + "/" + id, so root "R" with newparentID "abc"
		// gives "R/abc".
		String rootParentCatalogID = SharedPreferenceFamilyUtil.getString(FILE_CATALOG_ID, "");
		String newParentCatalogID = rootParentCatalogID+"/"+newparentID;
		String oldParentCatalogID = rootParentCatalogID+"/"+oldparentID;
		fileModel.copyContents(cloudID, oldParentCatalogID, cloudID, newParentCatalogID, contentIDList.toArray(targetContentIDList), new FamilyCallback<CopyContentsRsp>() {

			@Override
			public void failure(McloudError error, Throwable throwable) {
				// The view gets an empty reason here and also when a success carries a null body.
				mView.onCopyToFailed("");
			}

			@Override
			public void success(CopyContentsRsp copyContentsRsp) {
				if(copyContentsRsp!=null){
					TvLogger.d("CopyContentsRsp: "+copyContentsRsp.toString());
					mView.onCopyToSuccess();
				}else{
					mView.onCopyToFailed("");
				}
				
			}
		});
		
	}

	@Override
	public void create() {
			fileModel = new FileModel();
			pushMessageModel = new PushMessageModel();
	}

	@Override
	public void createCloudDoc(String catlogId, String catlogName) {
		if (!fileModel.isNetWorkConnected(mContext)) {
			mView.showNoNetView();
			return;
		}
		fileModel.createCloudDoc(catlogId, catlogName, new FamilyCallback<CreateCloudDocRsq> (){

			@Override
			public void failure(McloudError error, Throwable throwable) {
				// The server's error code goes to the view, while a null success body gives an
				// empty code.
				mView.createFolderFailed(error.errorCode);
				
			}

			@Override
			public void success(CreateCloudDocRsq createCloudDocRsq) {
				if(createCloudDocRsq!=null){
					TvLogger.d("createCloudDoc: "+createCloudDocRsq.toString());
					mView.createFolderSuccess();
				}else{
					mView.createFolderFailed("");
				}
				
			}
			
		});
	}

	@Override
	public void deleteContents(List<String> cloudIDList,String parentCatalogID) {
		if (!fileModel.isNetWorkConnected(mContext)) {
			mView.showNoNetView();
			return;
		}
		String cloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
		
		String FILE_CATALOG_ID = "fasdk_family_cloud_file_catalog_id";
		String rootParentCatalogID = SharedPreferenceFamilyUtil.getString(FILE_CATALOG_ID, "");
		String reallyParentCatalogID;

		// Uses the same prefix scheme as copyContents: the saved root path, then "/", then the
		// given ID.
		reallyParentCatalogID = rootParentCatalogID+"/"+parentCatalogID;

		fileModel.deleteContents(cloudIDList,reallyParentCatalogID, cloudID, new FamilyCallback<DeleteContentsRsp>() {
			@Override
			public void failure(McloudError error, Throwable throwable) {
				mView.onDeleteContentsFail();
			}

			@Override
			public void success(DeleteContentsRsp deleteContentsRsp) {
				if(deleteContentsRsp!=null){
					TvLogger.d("DeleteContentsRsp: "+deleteContentsRsp.toString());
					// The view receives only the IDs the server reports as deleted.
					List<String> deleteContIDList = deleteContentsRsp.getDeleteContIDList();
					@SuppressWarnings("unused")
					List<String> failureContIDList = deleteContentsRsp.getFailureContIDList();
					mView.onDeleteContentsSuccess(deleteContIDList);
				}else{
					mView.onDeleteContentsFail();
				}
				
			}
		});
	}

	@Override
	public void downloadContent(CloudContent cloudContent, String saveFileName) {
	}

	/**
	 * 获取文件下载路径
	 * @param contentID
	 */
	@Override
	public void getFileDownLoadURL(String cloudID, final String contentID,final String contentName, String path) {
		// Fails at once without a cached family cloud, before the network is checked.
		if (checkCloudID()) {
			mView.queryDownLoadUrlFail(contentID,contentName);
			return;
		}
		
		if (!fileModel.isNetWorkConnected(mContext)) {
			mView.showNoNetView();
			return;
		}
		//打印第一阶段开始下载时间
		long start = System.currentTimeMillis();
		TvLoggerTime.d(contentID, "第一阶段开始下载时间："+DateUtils.formatDate3(start));
		// The start time is stored under the content ID itself, so a repeat request for the same
		// ID overwrites it.
		SharedPreferenceFamilyUtil.putLong(contentID, start);
		
		fileModel.getFileDownLoadURL(cloudID, contentID, path, new FamilyCallback<GetFileDownloadRsp>() {

			@Override
			public void failure(McloudError error, Throwable throwable) {
				mView.queryDownLoadUrlFail(contentID,contentName);
			}

			@Override
			public void success(GetFileDownloadRsp getFileDownloadRsp) {
				//打印第一阶段平台响应时间
				long end = System.currentTimeMillis();
				TvLoggerTime.d(contentID, "第一阶段平台响应时间："+DateUtils.formatDate3(end));
				
				if(getFileDownloadRsp!=null){
					String downloadURL = getFileDownloadRsp.getDownloadURL();
					
					// A response with no URL is still passed on; only a null response object
					// counts as failure.
					mView.queryDownloadUrlSuccess(downloadURL,contentID,contentName);
				}else{
					mView.queryDownLoadUrlFail(contentID,contentName);
				}
				
			}
		});
		
	}

	@Override
	public int getFileCount() {
		return fileCount;
	}


	/**
	 * 获取文件列表
	 * @param cloudID
	 * @param pageInfo
	 */
	@Override
	public void queryContentList(final boolean isFromFileFragment,String cloudID, final String catalogID, final PageInfo pageInfo) {
		if (!fileModel.isNetWorkConnected(mContext)) {
			// Ends any cloud-switch pass so the next query starts a new one.
			switchStartCloudID = null;
			mView.showNoNetView();
			return;
		}
		
		fileModel.queryContentList(cloudID, catalogID, pageInfo, new FamilyCallback<QueryContentListRsp>() {
			@Override
			public void success(QueryContentListRsp queryContentListRsp) {
				switchStartCloudID = null;
				if (queryContentListRsp != null) {
					//记录下根目录
					if("".equals(catalogID)){
						String FILE_CATALOG_ID = "fasdk_family_cloud_file_catalog_id";
						// An empty catalog ID marks the root listing, so its path becomes the
						// prefix that copyContents and deleteContents use.
						SharedPreferenceFamilyUtil.putString(FILE_CATALOG_ID, queryContentListRsp.getPath());
					}
					if (queryContentListRsp.getTotalCount() > 0) {
						// fileCount holds the server's total, not the number of rows shown.
						fileCount = queryContentListRsp.getTotalCount();
						//第一页才显示顶部头部
						boolean isNeedShowFileHead = pageInfo.getPageNum() == 1 ? true : false;
						//用于表示滑动是否添加文件列表Head
						if(pageInfo.getPageNum() == 1){
							// Example: page 1 with catalogs but 0 files gives needAddFileHead true
							// and fileHeadAdded false. Page 2 with 5 files then gives true and
							// true, and the head is added there. Page 3 gives needAddFileHead
							// false.
							needAddFileHead = queryContentListRsp.getCloudContentList()==null?false:true;
							fileHeadAdded = needAddFileHead && queryContentListRsp.getCloudContentList().size() > 0;
						}else{
							needAddFileHead = !fileHeadAdded && (queryContentListRsp.getCloudContentList()==null?false:true);
							fileHeadAdded = fileHeadAdded || (needAddFileHead && queryContentListRsp.getCloudContentList().size() > 0);
						}
						// Outside the file fragment neither head row is added, but the head
						// bookkeeping above has already run.
						if (!isFromFileFragment) {
							needAddFileHead = false;
							isNeedShowFileHead = false;
							
						}
						// By parameter order, needAddFileHead controls the type-1 row and
						// isNeedShowFileHead, true only on page 1, controls the type-4 row.
						mView.queryContentListSuccess(catalogConvertToContent(queryContentListRsp.getCloudCatalogList(),queryContentListRsp.getCloudContentList(),needAddFileHead,isNeedShowFileHead));
						
					} else {
						// A zero total sends the view null rather than an empty list.
						fileCount = 0;
						/**
						 * 回调中队数据进行判断有没有
						 * 显示没有数据页面 
						 */
						mView.queryContentListSuccess(null);
					}
				} else {
					/**
					 * 回调到了显示错误的页面
					 */
					mView.querContentListFail("");
				}
			}

			@Override
			public void failure(McloudError error, Throwable throwable) {
				// Only this error code moves the query to the next family cloud; any other error
				// fails at once.
				if("1809012303".equals(error.errorCode)){//切换到下一个家庭云重新查询
					if(switchStartCloudID == null){
						// Recorded once per pass, on the first switch.
						switchStartCloudID = FamilyCloudCache.getFamilyCloud().getCloudID();
					}
					String nextCloudID = getNextFamilyCloud(FamilyCloudCache.getFamilyCloud().getCloudID(), FamilyCloudCache.getFamilyCloudList());		
					// Retries only when a next cloud exists, differs from the current one and is
					// not where the pass began. With clouds A,B,C and A failing, it tries B, then
					// C, and stops when the wrap leads back to A; a single cloud stops at once.
					if(!StringUtil.isEmpty(nextCloudID)&&!nextCloudID.equals(FamilyCloudCache.getFamilyCloud().getCloudID())
							&&!nextCloudID.equals(switchStartCloudID)) {
						//存下来下一个家庭云
						refreshCurrentFamilyCloud(nextCloudID);	
						// The cached current cloud is already nextCloudID here; the retry keeps
						// the same catalog and page, and its own callbacks continue or end the
						// pass.
						queryContentList(isFromFileFragment, nextCloudID, catalogID, pageInfo);
					}else{//没有下一个家庭云
						switchStartCloudID = null;
						ToastUtil.showInfo(mContext, "该家庭云不存在", 1);
						mView.querContentListFail("");
					}
				}else{
					switchStartCloudID = null;
					/**
					 * 回调到了显示错误的页面
					 */
					mView.querContentListFail("");
				}

			}
		});
	}
	/**
	 * 刷新列表中的当前家庭云
	 * @param nextCloudID
	 */
	private void refreshCurrentFamilyCloud(String nextCloudID) {
		// Makes the entry with this ID the cached current cloud; with no match the cache is left
		// as is, and with duplicate IDs the last match wins.
		List<FamilyCloud> familyCloudList = FamilyCloudCache.getFamilyCloudList();
		for (FamilyCloud familyCloud : familyCloudList) {
			if(nextCloudID.equals(familyCloud.getCloudID())){
				FamilyCloudCache.setFamilyCloud(familyCloud);
			}
		}
		
	}

	/**
	 * For each type-3 row, looks up its content ID in the ServerFileMapping table. It sets state 1
	 * when the mapped local path names an existing regular file and 0 otherwise; a failing query
	 * is printed and treated as no mapping.
	 */
	private void handleDownloadFlag(List<CloudContent> contents) {
		AbstractDao serverFileMappingDao = DbManager.getInstance().getServerFileMappingDao();
		for (int i = 0; i < contents.size(); i++) {
			CloudContent cloudContent = contents.get(i);
			if(3 == cloudContent.getType()){
				List<ServerFileMapping> list = new ArrayList<>();
				List<ServerFileMapping> tempList = null;
				try {
					tempList = serverFileMappingDao
							.queryBuilder()
							.where(ServerFileMappingDao.Properties.ContentId.eq(cloudContent.getContentID())).list();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if(tempList != null){
					list = tempList;
				}
				if(list != null && list.size() > 0){
					// When several mappings share the content ID, only the first is checked.
					File file = new File(list.get(0).getLocalPath());
					if (file.exists() && file.isFile()) {
						cloudContent.setState(1);
					} else {
						cloudContent.setState(0);
					}
				}else{
					cloudContent.setState(0);
				}

			}
		}
	}
	
	/**
	* @Title: getNextFamilyCloud 
	* @Description: 获取下一个家庭云
	* @param familyCloudID 当前familyCloudID
	* @param mList 刷新后的家庭云列表
	* @return String    返回下一个家庭云ID
	 */
	private String getNextFamilyCloud(String familyCloudID, List<FamilyCloud> mList) {
		// Returns the ID after the matching entry and wraps from the last entry to the first, so
		// [A,B,C] with C gives A. A one-entry list gives the same ID back, and no match gives an
		// empty string.
		for (int i = 0; i < mList.size(); i++) {
			if(familyCloudID.equals(mList.get(i).getCloudID())){
				if(i==mList.size()-1){
					return mList.get(0).getCloudID();
				}
				return mList.get(i+1).getCloudID();
			}
		}
		return "";
	}

	/**  
	 * @Description: 发送消息
	 */  
	public void pushMessage(String title, String contentDetail, String templateID, String sendCloudID, int contentType, List<String> contentList) {
	// With no network this returns without telling the view, unlike the other request methods.
	if (!fileModel.isNetWorkConnected(mContext)) {
		return;
	}
	
	pushMessageModel.pushMessage(title, contentDetail, templateID, sendCloudID, contentType, contentList, new Callback<PushMessageRsp>() {
		
		@Override
		public void onResponse(Call<PushMessageRsp> call, Response<PushMessageRsp> response) {
			// Only a non-null body is logged; transport failures and empty bodies have no effect.
			PushMessageRsp pushMessageRsp = response.body();
			if(pushMessageRsp!=null){
				TvLogger.d("pushMessageRsp: " + pushMessageRsp.toString());		
			}
		}
		
		@Override
		public void onFailure(Call<PushMessageRsp> call, Throwable t) {
			
		}
	});

}

}

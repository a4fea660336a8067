/*
 * Runs a file-search screen on top of the shared cloud file-manager presenter. At step 0 it shows
 * keyword history and search results; at deeper steps it falls back to the inherited folder
 * browsing. A typed search or a history tap resets paging and asks the search logic for either a
 * simple or an advanced search. It also stores the keyword in the history for the current phone
 * number. Results arrive as state messages, and on success the list is read from the per-number
 * search cache under a fixed search root id, which also sets where the next page starts.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.os.Message;
import android.text.TextUtils;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.search.ISearchLogic;
import com.chinamobile.mcloud.client.logic.search.SearchDataCenter;
import com.chinamobile.mcloud.client.logic.search.SearchHistory;
import com.chinamobile.mcloud.client.logic.store.FileManagerPageModel;
import com.chinamobile.mcloud.client.logic.transfer.TransferTaskManager;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.AbsFileManagerBasePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SearchPresenter extends
		AbsFileManagerBasePresenter<SearchActivity> {
	
	private static final String TAG = "SearchPresenter";
	
	/**
	 * Fixed key under which search results are cached. It is stamped on the file model in init and
	 * before each advanced search or refresh, so requests and the later cache lookups in
	 * searchSuccess use the same key.
	 */
	protected final String mSearchRootId = "searchRootId";
	/**
	 * 1-based start index of the next result page. It is reset to 1 for each new search and set to
	 * the cached count plus one after each success, so 20 cached results give 21.
	 */
	protected int mStartNum = 1;
	/**
	 * Set to true once a search starts. Until then, loading, success and error messages are
	 * ignored, so the history screen shows no spinner, list refresh or toast.
	 */
	protected boolean mSearchBegin = false;
	protected ISearchLogic mSearchLogic;
	
	@Override
	public void init() {
		super.init();
		// A non-empty search root id on the model is what makes handleParentPageModel and
		// isFreshParentFileManager skip their inherited work.
		mCloudFileInfoModel.setSearchRootId(mSearchRootId);
	}
	
	@Override
	protected void initLogics() {
		super.initLogics();
		mSearchLogic = (ISearchLogic)getLogicByInterfaceClass(ISearchLogic.class);
	}
	
	@Override
	protected void setContainer() {
		super.setContainer();
		// At step 0 the search top bar replaces the common title bar and the floating menu is
		// hidden; deeper steps restore both. The menu widget may be null, hence the checks.
		if(isRoot()){//在根目录下隐藏topbar,搜索页面topbar
			getV().mCommonTitleBar.setVisibility(View.GONE);
			getV().mSearchTopBar.setVisibility(View.VISIBLE);
			if (getV().mCemicircleMenuWidget != null) {
				getV().mCemicircleMenuWidget.setVisibility(View.GONE);
			}
		}else{
			getV().mCommonTitleBar.setVisibility(View.VISIBLE);
			getV().mSearchTopBar.setVisibility(View.GONE);
			if (getV().mCemicircleMenuWidget != null) {
				getV().mCemicircleMenuWidget.setVisibility(View.VISIBLE);
			}
		}
	}
	
	public int getCurStep() {
		return mCurStep;
	}
	
	@Override
	protected boolean isRoot() {
		return mCurStep == 0;
	}
	
	@Override
	protected void handleBackforwordAdapter(List<CloudFileInfoModel> list) {
		if(isRoot()){
			// At the root the search adapter gets the list together with the current keyword,
			// instead of the inherited adapter handling.
			getV().mListAdapter.setBaseLists(list,getV().getKeyword());
			getV().notifyScrollBarChanged();
		}else{
			super.handleBackforwordAdapter(list);
		}
	}
	
	public void clearHistory(){
		mCloudFilePageModel.setList(new ArrayList<CloudFileInfoModel>());
		SearchDB.clearHistory(getActivity(), mCurPhoneNumber);
	}
	
	public void deleteHistory(String keyWord){
		SearchDB.deleteHistory(getActivity(), mCurPhoneNumber, keyWord);
	}
	
	public void loadData(){
		List<SearchHistory> historyList = SearchDB.getSearchHistory(getActivity(),mCurPhoneNumber);
		getV().beforeLoadFirstData();
		// Changes the search logic's request number and empties the result list before the history
		// is shown.
		mSearchLogic.changeRequestNO();
		mCloudFilePageModel.setList(new ArrayList<CloudFileInfoModel>());
		if(historyList.size()>0){
			Collections.sort(historyList,new HistoryComparator());
		}
		if (getV() != null) {
			getV().refreshHistoryData(historyList);
		}
	}
	
	public String getShowKeyword(String keywords){
		// Keywords longer than eight characters are cut to their first eight plus an ellipsis, so
		// "holidayphotos" becomes "holidayp...". Null, empty or short input is returned unchanged.
		if(!TextUtils.isEmpty(keywords) && keywords.length() > 8){
			keywords = keywords.substring(0, 8)+"...";
		}
		return keywords;
	}
	
	public boolean isSearchBegin(){
		return mSearchBegin;
	}
	
	public void handleScrollMore() {
		if(isRoot()){
			// At the root, more results are requested only when the adapter already shows rows,
			// starting from the mStartNum set by the last success.
			if(getV().mListAdapter.getCount() > 0){
				loadPageData(getV().getKeyword());
			}
		}else{
			scrollMore();
		}
	}
	
	private void loadPageData(String keyword){
		// A simple search sends the keyword and the current file id. An advanced search passes the
		// whole model, so the search root id is set on it first.
		if(mCloudFileInfoModel.isSimpleSearch()){
		mSearchLogic.overallSearch(getActivity(), keyword, mCurPhoneNumber, mSearchRootId,mStartNum,mCloudFileInfoModel.getFileID());
		}else{
			mCloudFileInfoModel.setSearchRootId(mSearchRootId);
			mSearchLogic.advanceSearch(getActivity(), keyword, mCurPhoneNumber, mStartNum,mCloudFileInfoModel);
		}
	}
	
	private void pulltorefresh(){
		if(mCloudFileInfoModel.isSimpleSearch()){
		mSearchLogic.overallRefresh(getActivity(), getV().getKeyword(), mCurPhoneNumber, mSearchRootId,mCloudFileInfoModel.getFileID());
		}else{
			mCloudFileInfoModel.setSearchRootId(mSearchRootId);
			mSearchLogic.advanceRefresh(getActivity(), getV().getKeyword(), mCurPhoneNumber, mCloudFileInfoModel);
		}
	}
	
	protected void handleOnRefresh(String keyword) {
		LogUtil.i(TAG, "handleOnRefresh keyWords: "+getV().getKeyword()+" mCurStep:"+mCurStep);
		/* 搜索页面的下拉刷新，否则是云厨师的刷新逻辑 */
		if(isRoot()){
			LogUtil.d(TAG, "onRefresh 下拉刷新");
			pulltorefresh();
		}else{
			super.handleOnRefresh(keyword);
		}
	}
	
	/**
	 * The order is: flag the search as begun, go back to the first page, put the keyword on the
	 * model, send the request, then save the keyword with the current time to history.
	 */
	public void handleSearch(String keyword){
		mSearchBegin = true;
		mStartNum = 1;
		this.getCloudFileInfoModel().setKeyWords(keyword);
		loadPageData(keyword);
		SearchHistory sh = new SearchHistory();
		sh.setTime(System.currentTimeMillis());
		sh.setKeyword(keyword);
		SearchDB.addKeyword(getActivity(),mCurPhoneNumber, sh);
	}
	
	public boolean hasNextSearchPage(){
		return mSearchLogic.hasNextPage();
	}
	
	public void handleItemClick(SearchHistory historyItem){
		mSearchBegin = true;
		mStartNum = 1;
		this.getCloudFileInfoModel().setKeyWords(historyItem.getKeyword());
		// Same flow as handleSearch, but the existing history object is reused, with its timestamp
		// refreshed before it is saved again.
		loadPageData(historyItem.getKeyword());
		historyItem.setTime(System.currentTimeMillis());
		SearchDB.addKeyword(getActivity(),mCurPhoneNumber ,historyItem);
		
	}
	
	protected void doToastTips(int what) {
		getActivity().getParent();
		int strId = FileManager.getFileManagerTip(what);

		// For this one message code, the first occurrence only records a stored flag and returns
		// without a toast; later occurrences go on to the normal tip. Comparing the string forms
		// gives the same result as comparing the ints.
		if(String.valueOf(318767137).equals(String.valueOf(what))){
			if (!ConfigUtil.hasFirstSyncDirError(getActivity())) {
				ConfigUtil.setFirstSyncDirError(getActivity(),true);
				return;
			}
		}
		// A string id of zero means no tip exists. Otherwise the tip is shown when the network
		// check passes, and an offline notice when it fails.
		if (strId != 0){
			if(NetworkUtil.checkNetwork(getActivity())) {
				ToastUtil.showDefaultToast(getActivity(),strId);
			}else{
				ToastUtil.showDefaultToast(getActivity(),R.string.transfer_offline_no_operate);
			}
		}
	}
	
	@Override
	protected int getDisplayViewType() {
		if(isRoot()){
			return 1;
		}else{
			return super.getDisplayViewType();
		}
	}
	
	@Override
	protected void handleParentPageModel(List<CloudFileInfoModel> list, int count,
			FileManagerPageModel<CloudFileInfoModel> mFileManagerPageModel, CloudFileInfoModel cloudFileInfo) {
		// Only models without a search root id reach the inherited parent-page handling, so search
		// results are kept out of it.
		if(TextUtils.isEmpty(cloudFileInfo.getSearchRootId())){
			super.handleParentPageModel(list, count, mFileManagerPageModel, cloudFileInfo);
		}
	}
	
	@Override
	protected boolean isFreshParentFileManager(String curCacheRootPath,
			CloudFileInfoModel curFileInfo) {
		// Adds a second condition to the inherited check: the file must not carry a search root
		// id.
		return super.isFreshParentFileManager(curCacheRootPath, curFileInfo)  && TextUtils.isEmpty(curFileInfo.getSearchRootId());
	}
	
	@Override
	protected void syncFreshCatalog(int event, String srcPath) {
		// Catalog sync refreshes apply only inside folders, not on the results root.
		if(!isRoot()){
			super.syncFreshCatalog(event, srcPath);
		}
	}
	
	@Override
	protected void handleStateMessage(Message msg) {
		if(getV() == null){
			return ;
		}
		
		// While the history view is visible, every state message is dropped, including the ones
		// the default branch would pass to the base class.
		if(getV().mSearchHistoryView.getVisibility() == View.VISIBLE){
			return;
		}
		int action = msg.what;
		switch (action) {
		case 318767111:
			// The selection is captured before the base class handles the rename message.
			List<CloudFileInfoModel> fileInfoModels = FileManager.getSelected(mCloudFilePageModel);
			super.handleStateMessage(msg);
			String newName = null;
			if(msg.obj != null)
				newName = msg.obj.toString();
			String fileShowName = getV().getKeyword();
			List<CloudFileInfoModel> infoModels = getV().mListAdapter.getBaseLists();
			if(fileInfoModels != null && fileInfoModels.size() > 0){
				CloudFileInfoModel selectModel = fileInfoModels.get(0);
				CloudFileInfoModel model = infoModels.get(infoModels.indexOf(selectModel));
				// A renamed item stays in the results only if its new name still contains the
				// keyword, ignoring case. With keyword "doc", "MyDoc.txt" is kept under the new
				// name, while "notes.txt" is removed from the list.
				if(newName != null && newName.length() >= fileShowName.length() 
						&& newName.toUpperCase().contains(fileShowName.toUpperCase())){
					model.setName(newName);
				}else{
					infoModels.remove(model);
				}
				getV().mListAdapter.setBaseLists(infoModels);
				getV().notifyScrollBarChanged();
			}
			break;
			
		case 1140850690:
			LogUtil.i(TAG, "handleStateMessage SEARCH_LOADING，mSearchBegin: "+mSearchBegin);
			if(!mSearchBegin){
				return;
			}
			showLoadingView();
			break;
		case 1140850691:
			if(getV() != null){
				// searchSuccess updates list views, so it is posted to the UI thread.
				getV().runOnUiThread(()->{
						searchSuccess();
				});
			}
			break;
		 case 1140850694:
			 if(!mSearchBegin){
					return;
				}
             // The two error codes differ only in the flag passed to doErrorGetCloudFiles. Both
             // then show the tip for the code, and both are ignored before a search begins.
             doErrorGetCloudFiles(false);
             doToastTips(msg.what);
             break;
		 case 1140850695:
				 if(!mSearchBegin){
					return;
				}
				 doErrorGetCloudFiles(true);
				 doToastTips(msg.what);
	             break;
	     case 1073741864:
	     case 1073741870:
	     case 1073741885:
             // A null task list counts as zero, and more than 99 tasks show as "99+", so 150 tasks
             // display "99+" on the transfer badge.
             int transferTaskCount = 0;
             if (TransferTaskManager.getInstance(CCloudApplication.getContext()).getTaskList() != null) {
                 transferTaskCount = TransferTaskManager.getInstance(CCloudApplication.getContext())
                         .getTaskList().size();
             }
             String count = transferTaskCount + "";
			 if(transferTaskCount > 99){
				 count = "99+";
			 }
             getV().setTransferCount(count);
             break;
	     case 1073741871:
	         getV().hideTransferRedDot();
	         break;
		 case 318767186:
			 // Records the rename success and scrolls the list back to the top.
			 mIsRenameSuccess = true;
			getV().mPullRefreshListView.setSelectionFromTop(
					0,
					0);// 自动滑动到顶部
			 break;
		default:
			super.handleStateMessage(msg);
			break;
		}
	}
	
	private void searchSuccess(){
		LogUtil.i(TAG,  "handleStateMessage搜索成功，mSearchBegin: "+mSearchBegin);
		if(!mSearchBegin){
			return;
		}
		getV().onRefreshSuccessForListView();
		// mStartNum is taken from the cached count before the create-new-folder entry is added, so
		// that extra row does not shift paging. With 20 cached results, the next page starts at 21
		// while 21 rows are displayed.
		List<CloudFileInfoModel> searchRootFiles = getSearchDataCenter().getCloudFileList(mCloudFileInfoModel.getSearchRootId());
		int count = getSearchDataCenter().getCloudFileSize(mCloudFileInfoModel.getSearchRootId());
		mStartNum = count+1;
		if(!searchRootFiles.contains(getCreateNewFolder())){
			searchRootFiles.add(0,getCreateNewFolder());
			count+=1;
		}
		LogUtil.i(TAG,  "handleStateMessage搜索成功，刷新页面count: "+count);
		freshFileManager(count, searchRootFiles, true,true);
		// When the search logic reports no further page, mIsCloudRefresh is set to true.
		if(!hasNextSearchPage()){
			mIsCloudRefresh = true;
		}
		LogUtil.d(TAG,  "handleStateMessage搜索成功，getTotalRecords: "+mCloudFilePageModel.getTotalRecords()+
				" getList().size():"+mCloudFilePageModel.getList().size());
	}
	
	@Override
	protected void handleTopBar() {
		LogUtil.e(TAG, "handleTopBar viewState:"+getV().mViewState+" currStep:"+mCurStep);
		// View state 1 is the search page. Only there, and only at step 0, is the search top bar
		// shown instead of the common title bar.
		if(getV().mViewState == 1){//搜索页
			if(mCurStep == 0){
				getV().mCommonTitleBar.setVisibility(View.GONE);
				getV().mSearchTopBar.setVisibility(View.VISIBLE);
			}else{
				getV().mCommonTitleBar.setVisibility(View.VISIBLE);
				getV().mSearchTopBar.setVisibility(View.GONE);
			}
		}else{
			getV().mCommonTitleBar.setVisibility(View.VISIBLE);
			getV().mSearchTopBar.setVisibility(View.GONE);
		}
		
	}
	
	private SearchDataCenter getSearchDataCenter(){
		// Search results are cached per phone number.
		return SearchDataCenter.getInstance(mCurPhoneNumber);
	}
	
	@Override
	protected void openCloudMedia(CloudFileInfoModel file,
			OpenCloudFileOperator openOperator, List<CloudFileInfoModel> list,
			String parentFileName, int additionType) {
		// Media is opened with the current order type and an empty parent name, instead of the
		// parentFileName passed in.
		openOperator.openCloudMedia(file, getOrderType(), true ,"",list,additionType,null);
	}

	@Override
	public void viewBack() {
		super.viewBack();
		// Stepping back re-applies the menu visibility, hiding it again once the root is reached.
		if(getV().mCemicircleMenuWidget != null){
			getV().mCemicircleMenuWidget.setVisibility(isRoot()?View.GONE: View.VISIBLE);
		}
	}
	
	public void onKeycodeBackClick() {
		// The back key closes the activity only at step 0 on the search page. In every other case
		// it steps back one level.
		if(mCurStep == 0){
			if(getV().mViewState == 1){
				getV().finish();
			}else{
				viewBack();
			}
		}else{
			viewBack();
		}
	}

}

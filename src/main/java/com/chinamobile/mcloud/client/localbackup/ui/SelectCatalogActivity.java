/*
 * Lets the user pick a folder on a mounted SD card and returns it to the calling screen as a
 * result. Only folders are listed: each directory is read off the UI thread by LoadFileTask, and
 * when several cards are mounted a virtual list of the cards is shown first. A stack of NavPath
 * entries (navDataSource) drives the breadcrumb bar. Through formatLocalPath it also builds
 * navRealPath, a path made of display names that the ok button and makedir map back to a real card
 * path. Scroll positions are cached per path so that going back restores them.
 */
package com.chinamobile.mcloud.client.localbackup.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.localbackup.util.ExSDCardUtil;
import com.chinamobile.mcloud.client.logic.basic.InputConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.logic.model.NavPath;
import com.chinamobile.mcloud.client.logic.model.NavStack;
import com.chinamobile.mcloud.client.logic.model.ScrollPosition;
import com.chinamobile.mcloud.client.logic.store.IScanLocalFileLogic;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.ui.adapter.NDLocalPathAdapter;
import com.chinamobile.mcloud.client.ui.adapter.NavAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.NavHorizontalScrollView;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.sina.weibo.sdk.utils.LogUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@NBSInstrumented
public class SelectCatalogActivity extends BasicActivity implements View.OnClickListener, AdapterView.OnItemClickListener, PullRefreshListView.OnRefreshListener,
		NDLocalPathAdapter.ListChangeCallback {

	/**
	 * Display name of the root navigation entry, so navRealPath always starts with it after
	 * lsRoot; the ok button and makedir strip this prefix before mapping the rest to a real path.
	 */
	public static final String MOBILE_NAME = "/mnt/sdcard";
	
	/** Virtual path listing all SD cards when more than one is mounted */
	private final static String KEY_MULTI_SD = "&mobile&";
	/**
	 * Added to click positions and used as the reset selection index; being 0, list positions and
	 * adapter positions are the same.
	 */
	private final static int LIST_POSITION_FIRST = 0;
    private static String TAG = SelectCatalogActivity.class.getSimpleName();

    public NBSTraceUnit _nbs_trace;

	private View btnBack;
	private View btn_cancel;
	private View btn_newfolder;
	private View btn_ok;
	private TextView tvNavContent;
	private LinearLayout errorPrompt, emptyPrompt;
	/** Path navigation bar */
	private NavHorizontalScrollView navPath;
	/** Path navigation data */
	private NavStack<NavPath> navDataSource;
	private NavAdapter navAdapter;
	private ListView listView;
	private NDLocalPathAdapter localPathAdapter;
	/**
	 * Shared by reference with localPathAdapter, so it is always cleared and refilled in place
	 * rather than replaced.
	 */
	private List<FileModel> localFiles = new ArrayList<FileModel>();
	/**
	 * Path currently listed, or KEY_MULTI_SD for the card list; a LoadFileTask result for any
	 * other path is dropped.
	 */
	private String currentPath;

    private MCloudProgressDialog addUploadTaskDialog;
    protected IScanLocalFileLogic mLocalManager;

	/**
	 * Set only when the card list is shown and never reset in this class; it stops the ok button
	 * and makedir from using the adapter root when navRealPath is just MOBILE_NAME.
	 */
	private boolean hasMultiSDCard;
	/**
	 * Read from the "intent_bean" extra; supplies the upload target id and path and the
	 * shared-catalog check.
	 */
	private CloudFileInfoModel cloudFile;
	private InputConfirmDialog newCatalogDialog;
	/**
	 * Nav entry names joined by "/", e.g. "/mnt/sdcard/DCIM" for a single card; these are display
	 * names, not a filesystem path.
	 */
	private String navRealPath;
	/**
	 * Set from tvNavContent in formatLocalPath before any getStringLength call there, so measured
	 * widths match the bar's font.
	 */
	private float textSize;
	/**
	 * Parallel to sdcardPaths: sdcardNames[i] is the label shown for sdcardPaths[i].
	 */
	private String[] sdcardNames;
	private String[] sdcardPaths;
	private View bottomView;
	/**
	 * Keyed by listed path (a null key is allowed by HashMap, as on the first lsRoot call); filled
	 * when leaving a directory and read when returning to it.
	 */
	private HashMap<String, ScrollPosition> positionCache = new HashMap<String, ScrollPosition>();

    @Override
    public void doProcess() {

    }


    /**
     * Receives the path the task loaded together with its result, so the receiver can tell whether
     * the result is stale.
     */
    private interface LoadFileTaskCallBack{
        void finish(String path,List<FileModel> fileModels);
    }

    @Override
    protected void handleStateMessage(Message msg) {
		// Message posted with a delay by showNewCatalogDialog, carrying the dialog's input view,
		// so the keyboard opens once the dialog is shown.
		switch (msg.what) {
		case 108:
			showSoftInput((EditText) msg.obj);
			break;
		}
    }
    
	/**
	 * Reads one directory in doInBackground and sorts it with comparator mode 2, then hands path
	 * and list to the callback on the UI thread in onPostExecute.
	 */
	private class LoadFileTask extends AsyncTask<String, Void,Void>{

        private Context context;
        private LoadFileTaskCallBack callback;
        private String path;

        public LoadFileTask(Context context,LoadFileTaskCallBack callback){
            this.context = context;
            this.callback = callback;
        }
        /**
         * Stays null when createFileList returns null; the callback then gets null and the list
         * keeps whatever lsRefresh left, which is empty.
         */
        private List<FileModel> datas = null;
		@Override
        protected Void doInBackground(String... params) {
			path = params[0];
			FileModel model = new FileModel(new File(path));
			datas = FileUtil.createFileList(context, model, ".");
            if(datas != null){
                Collections.sort(datas, new FileModel.FileComparator(2).getComparator());
            }
            return null;
		}

        @Override
        protected void onPostExecute(Void result){
            super.onPostExecute(result);
            if(callback !=null){
                callback.finish(path,datas);
            }
        }
		
	}

    @Override
    protected void initLogics() {
    	mLocalManager = (IScanLocalFileLogic)getLogicByInterfaceClass(IScanLocalFileLogic.class);
    }

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(SelectCatalogActivity.class.getName());
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.select_catalog);
		init();
		addListener();
		// Read before initSDCard because that call may already finish the activity when no card is
		// usable.
		cloudFile = (CloudFileInfoModel)getIntent().getSerializableExtra("intent_bean");
		initSDCard();
		NBSAppInstrumentation.activityCreateEndIns();
	}
	
	/**
	 * Initializes the SD card paths and names and lists the root.
	 */
	private void initSDCard(){
		// Mount detection must run first so that getPermissionSDCard and getSDCardPaths see the
		// current cards.
		ExSDCardUtil.initMountSdcards(getApplicationContext());
    	HashSet<String> permissionSDCard = ExSDCardUtil.getPermissionSDCard();
    	// With no permitted card, sdcardPaths is null and the else branch below shows a message
    	// and closes the screen.
    	if(permissionSDCard == null || permissionSDCard.size() == 0){
    		sdcardPaths = null;
    	} else {
    		sdcardPaths = ExSDCardUtil.getSDCardPaths(SelectCatalogActivity.this);
    	}
    	
    	if((sdcardPaths != null) && (sdcardPaths.length != 0)){
    		int length = sdcardPaths.length;
    		sdcardNames = new String[sdcardPaths.length];
    		
    		// The label comes from the index. For paths [SDCARD, a, b] the names are [device name,
    		// "sd name 2", "sd name 3"]. For [SDCARD, a] the second is plain "sd name", since
    		// numbering only starts at three paths.
    		for(int i = 0; i < length; i++){
    			if(ExSDCardUtil.SDCARD.equals(sdcardPaths[i])){
    				sdcardNames[i] = getString(R.string.sdcard_devices_name);
    			} else {
    				if(sdcardPaths.length >= 3){
    					sdcardNames[i] = getString(R.string.sdcard_sd_name)+ " " + (i+1);
    				} else {
    					sdcardNames[i] = getString(R.string.sdcard_sd_name);
    				}
    			}
    		}
    		
    		// One card is listed directly as root; with more, the root entry points at the virtual
    		// card list.
    		if(sdcardPaths.length == 1){
    			lsRoot(MOBILE_NAME, sdcardPaths[0]);
    		} else {
    			// several SD cards
    			lsRoot(MOBILE_NAME,KEY_MULTI_SD);
    		}
    	} else {
    		// no SD card found
    		showMsg(R.string.checkSDCard);
    		finish();
    	}
	}

	private void init() {
		btnBack = findViewById(R.id.btn_back);
		bottomView = findViewById(R.id.bottom_bar);
		bottomView.setVisibility(View.VISIBLE);
		btn_newfolder = findViewById(R.id.btn_newfolder);
		btn_newfolder.setOnClickListener(this);
		navPath = (NavHorizontalScrollView)findViewById(R.id.path_nav);
		navDataSource = new NavStack<NavPath>();
		navAdapter = new NavAdapter(this, this.navDataSource);
		navPath.setAdapter(navAdapter);
		tvNavContent = (TextView)findViewById(R.id.nav_content);
		listView = (ListView)findViewById(R.id.container);
		localPathAdapter = new NDLocalPathAdapter(this, localFiles);
		localPathAdapter.setSupportPreOperation(false);
		localPathAdapter.setListChangeCallback(this);
		listView.setAdapter(localPathAdapter);
		errorPrompt = (LinearLayout)findViewById(R.id.ll_no_net);
		emptyPrompt = (LinearLayout)findViewById(R.id.ll_cloud_add_prompt);
		btn_cancel = findViewById(R.id.btn_cancel);
		btn_ok = findViewById(R.id.btn_ok);
		promptHide();
	}
	
	private void addListener() {
		btnBack.setOnClickListener(this);
		// clearTop trims the stack to the tapped entry, so lsBackward is told to keep the nav
		// rather than pop it a second time.
		navPath.setOnNavigationItemClickListener(new NavHorizontalScrollView.OnNavigationItemClickListener() {
			@Override
			public void click(int pos) {
				changePathNavTo(pos);
				NavPath p = navDataSource.get(pos);
				if (p != null) {
					lsBackward(p.path, true);
				}
			}
		});
		listView.setOnItemClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}


   /**
    * Plain going up: pops exactly one navigation entry.
    */
   private void lsBackward(String path) {
   	   lsBackward(path, false);
   }

   private void lsBackward(String path, boolean isNavKeep) {
		// lsRefresh updates currentPath and starts loading. The scroll restore here takes effect
		// at once only for the card list; for directories the task callback restores it again
		// after loading.
		lsRefresh(path);
		rollbackScrollPosition(path);
		if (!isNavKeep) {
			changePathNavPreOrNext(null, path, false);
		}
	}

    /**
     * Clears the navigation and lists the root through lsForward, so the root entry's name comes
     * from getNavName.
     */
    private void lsRoot(String realPath){
        navDataSource.clear();
        localPathAdapter.setRootPath(realPath);
        localPathAdapter.notifyDataSetChanged();
        lsForward(realPath);
    }

    /**
     * Unlike the one-argument form, pushes the root entry with the given display name
     * (MOBILE_NAME) and a real path that may be KEY_MULTI_SD.
     */
    private void lsRoot(String path,String realPath){
        navDataSource.clear();
        localPathAdapter.setRootPath(realPath);
        cacheScrollPosition(currentPath);
        changePathNavPreOrNext(path,realPath,true);
        lsRefresh(realPath);
    }


   /** Opens a sub directory, remembering the scroll position of the current one */
   private void lsForward(String path) {
	   // Caching before the push keeps the position of the directory being left, so lsBackward can
	   // restore it later.
	   cacheScrollPosition(currentPath);
	   changePathNavPreOrNext(null, path, true);
	   lsRefresh(path);
   }

	/**
	 * Reloads the file list of the given path.
	 * @param aPath
	 */
   private void lsRefresh(String aPath) {
	   // The virtual card list is built synchronously from sdcardPaths and sdcardNames, and
	   // creating a folder there is hidden.
	   if (aPath.equalsIgnoreCase(KEY_MULTI_SD)) {
		   btn_newfolder.setVisibility(View.GONE);
		   // list the SD cards themselves, no loading task needed
		   this.hasMultiSDCard = true;
		   List<FileModel> fileList = new ArrayList<FileModel>();

		   int size = sdcardPaths.length;
		   for(int i = 0; i < size; i++){
			   FileModel model = new FileModel(null);
			   model.setPath(sdcardPaths[i]);
			   model.setFileName(sdcardNames[i]);
			   model.setIconResID(R.drawable.icon_list_sdcard);
			   // File type 2 marks these rows as SD card entries.
			   model.setFileType(2);//SD
			   fileList.add(model);
		   }
		   localFiles.clear();
		   localFiles.addAll(fileList);
		   fileList.clear();
		   currentPath = aPath;
		   localPathAdapter.setCurrentPath(currentPath);
		   localPathAdapter.notifyDataSetChanged();
		   listView.setSelection(0);
	   } else {
		   btn_newfolder.setVisibility(View.VISIBLE);
		   // The task is started before currentPath changes, but its callback runs on the UI
		   // thread only after this method returns, so the stale check in the callback sees the
		   // new path.
		   lsTask(aPath);
		   // Clearing at once removes the previous directory's rows while the new one loads.
		   localFiles.clear();
		   currentPath = aPath;
		   localPathAdapter.setCurrentPath(currentPath);
		   localPathAdapter.notifyDataSetChanged();
		   listView.setSelection(LIST_POSITION_FIRST);
	   }
   }

   private void lsTask(String path) {
	   new LoadFileTask(this, new LoadFileTaskCallBack() {
		   @Override
		   public void finish(String path, List<FileModel> fileModels) {
			   // Drops results for a path the user has already left, e.g. when navigating twice
			   // quickly.
			   if (!path.equals(currentPath)) return;
			   if(fileModels != null){
				   localFiles.clear();
				   for(FileModel indata : fileModels){
					   // Files are skipped, so only folders can be opened or chosen.
					   if(!indata.isFile()){// only folders are listed
						   localFiles.add(indata);
					   }
				   }
				   fileModels.clear();
				   localPathAdapter.notifyDataSetChanged();
				   listView.setSelection(LIST_POSITION_FIRST);
				   // Resets to the top first, then restores a cached position if this path was
				   // visited before.
				   rollbackScrollPosition(path);
			   }
		   }
	   }).execute(path);
   }

   @Override
   @SensorsDataInstrumented
   public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
	   NBSActionInstrumentation.onItemClickEnter(view, position, this);
	   int pos = position + LIST_POSITION_FIRST;
	   // A row the adapter reports as the pre item goes up one level instead of being opened.
	   if (this.localPathAdapter.isPreItem(pos)) {
		   // back to the parent directory
		   backToLast();
	   } else {
		   FileModel model = localPathAdapter.getItem(pos);
		   if(model != null){
			   boolean isFolder = model.isFolder();
			   boolean isFolderLink = model.isFolderLink();
			   // Folder links and folders both open with lsForward; any other row only toggles its
			   // check state.
			   if (isFolderLink) {
				   lsForward(model.getPath());
			   } else {
				   if (isFolder) {
					   lsForward(model.getPath());
				   } else {
					   localPathAdapter.checkItem(pos);
					   localPathAdapter.isSelectAll();
				   }
			   }
		   }
	   }
	   NBSActionInstrumentation.onItemClickExit();
	   SensorsDataAutoTrackHelper.trackListView(parent, view, position);
   }
   

   /**
    * Goes back to the parent directory, or to the SD card list from an SD card root.
    */
   private void backToLast() {
	   // From a card root, going up shows the card list rather than the card's parent directory.
	   boolean isMultiSDPaths = this.isSDPaths(currentPath);
	   if (isMultiSDPaths) {
		   lsBackward(KEY_MULTI_SD);
	   } else {
		   lsBackward(new File(currentPath).getParentFile().getAbsolutePath());
	   }
   }

	/**
	 * Drops nav entries above toPos and refreshes the bar and navRealPath.
	 */
	private void changePathNavTo(int toPos) {
		this.navAdapter.clearTop(toPos);
		updatePathNav();
	}
   
	/**
	 * Every nav change ends here, so navRealPath and the bar text are always recomputed from the
	 * stack.
	 */
	private void updatePathNav() {
		navAdapter.selectLast();
		navAdapter.notifyDataSetChanged();
		formatLocalPath();
	}

	
	private void promptHide() {
	    errorPrompt.setVisibility(View.GONE);
	    emptyPrompt.setVisibility(View.GONE);
	}
	
	public void showSoftInput(View v) {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(v, 0);
    }

	private void hideSoftInput(View v) {
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}

    private boolean isSDPaths(String path) {
        return indexOfSDPaths(path) >= 0;
    }

    /**
     * Case-insensitive match against the card paths; returns -1 for null or empty input or when no
     * cards were found.
     */
    private int indexOfSDPaths(String path) {
        if(path != null && path.length() > 0 && sdcardPaths != null){
            for(int i = 0; i < sdcardPaths.length; i++){
                if(path.equalsIgnoreCase(sdcardPaths[i])){
                    return i;
                }
            }
        }
        return -1;
    }
	
	private void rollbackScrollPosition(String aPath) {
		if (this.positionCache != null) {
			ScrollPosition p = this.positionCache.get(aPath);
			if (p != null) {
				listView.setSelectionFromTop(p.getFirstVisiblePosition(), p.getTopDistance());
			}
		}
	}

	/**
	 * Stores the first visible row and the pixel offset of its top edge; the offset is 0 when the
	 * list has no child views.
	 */
	private void cacheScrollPosition(String aPath) {
    	ScrollPosition p = new ScrollPosition();
    	int position = listView.getFirstVisiblePosition();
		p.setFirstVisiblePosition(position);
		View listAreaView = listView.getChildAt(0);
    	int top = (listAreaView == null ? 0 : listAreaView.getTop());
    	p.setTopDistance(top);
    	if (this.positionCache != null) {
    		this.positionCache.put(aPath, p);
    	}
    }

	/**
	 * Pushes or pops a navigation entry.
	 * @param name name shown in the navigation; derived from the path if empty
	 * @param path path of the navigation entry
	 * @param isDown true to push, false to pop
	 */
   private void changePathNavPreOrNext(String name,String path,boolean isDown){
	   // A push happens only for a non-empty path, while any other call pops; either way
	   // updatePathNav rebuilds the bar.
	   if (isDown) {//put
		   if (path != null && path.length() > 0) {
			   String resultName = getNavName(name, path);
			   NavPath nav = new NavPath(resultName, path);
			   this.navDataSource.push(nav);
		   }
	   } else {//pop
		   this.navDataSource.pop();
	   }
	   updatePathNav();
   }
   
   /**
    * Order of choice: the given name, then the card label for a card path, then the last path
    * segment. For example "/x/DCIM" gives "DCIM", and a path without a separator gives "unknown".
    */
   private String getNavName(String name, String path) {
	   if (name != null && name.length() > 0) {
		   return name;
	   } else {
		   int arrayIndex = indexOfSDPaths(path);
		   if (arrayIndex >= 0) {
			   return sdcardNames[arrayIndex];
		   } else {
			   int index = path.lastIndexOf(File.separator);
			   if(index >= 0){
				   return path.substring(index + 1, path.length());
			   } else {
				   return "unknown";
			   }
		   }
	   }
   }

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch(v.getId()){
		case R.id.btn_back:
			// With only the root entry left there is no parent, so the screen closes.
			if(navDataSource.size() > 1){
				// back to the parent directory
				backToLast();
			} else {
				// leave this screen
				this.finish();
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_newfolder:
			// new folder
			showNewCatalogDialog();
			break;
		case R.id.btn_ok:
			// choose this directory
			String realpath = navRealPath;
            LogUtil.d(TAG,"navRealPath = "+navRealPath);
			Intent intent = new Intent(this, BackUiActivity.class);
			String backPath = "/";
			String realPAth = "";
			if((sdcardPaths != null) && (sdcardPaths.length != 0)){
				realPAth = sdcardPaths[0];
				// If navRealPath lacks the prefix, backPath stays "/" and realPAth stays the first
				// card path.
				if(realpath.startsWith(MOBILE_NAME)){
					backPath = realpath.substring(MOBILE_NAME.length());
					// At the root itself a single card resolves to the adapter root; with several
					// cards realPAth stays sdcardPaths[0].
					if((backPath == null)||(StringUtil.isNullOrEmpty(backPath))){
						if(!hasMultiSDCard){
							realPAth = localPathAdapter.getRootPath();
							backPath = "/";
						}
					} else {
						// map the displayed card name back to the real card path
						if(backPath.startsWith("/"+getString(R.string.sdcard_devices_name))){
							realPAth = sdcardPaths[0]+backPath.substring(5);
						}else if(backPath.startsWith("/"+getString(R.string.sdcard_sd_name))){
							if(backPath.startsWith("/"+getString(R.string.sdcard_sd_name)+" ")){
								//SDCard 2, 3...: the number is the card's index plus 1
								realPAth = sdcardPaths[Integer.parseInt(backPath.substring(5, 6)) - 1]+backPath.substring(6);
							}else {
								realPAth = sdcardPaths[1]+backPath.substring(4);
							}
						}else {
							// Paths that match no label are taken as relative to the adapter root.
							realPAth = localPathAdapter.getRootPath()+backPath;
						}
					}
				}
			}
			LogUtil.d(TAG,"backPath = "+backPath);
			LogUtil.d(TAG,"realpath = "+realPAth);
			// Both the display-based backPath and the resolved realpath go back to the caller with
			// result code 1231.
			intent.putExtra("backPath", backPath);
			intent.putExtra("realpath", realPAth);
			setResult(1231, intent);
			finish();
			break;
		case R.id.btn_upload:
			// upload
			uploadClick();
			break;
		case R.id.btn_select:
			// select all
			switchSelectAll();
			break;
		case R.id.btn_upload_path:
			// choose the upload target path
			if (cloudFile.isRecShare()) {
				showMsg(R.string.share_catalog_can_not_choice_path_tip);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// Reuses the incoming intent, retargeted, so its extras go along to the cloud path
			// screen, with request code 2.
			Intent it = getIntent();
			it.setClass(this, NDCloudPathActivity.class);
			it.putExtra("intent_bean", cloudFile);
			it.putExtra("intent_choice_path_title", R.string.nd_cloud_path_upload_tip);
			startActivityForResult(it, 2);
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * The dialog is created lazily, since submit and cancel null it, and it is reconfigured on
	 * every show.
	 */
	private void showNewCatalogDialog() {
		if (null == newCatalogDialog) {
			initNewCatalogDialog();
		}
		newCatalogDialog.setDialogType(1);
		newCatalogDialog.setTitle(getString(R.string.nd_pop_new_catalog_title));
		newCatalogDialog.setVisibilityOfPart1(false);
		newCatalogDialog.setCancelable(true);
		newCatalogDialog.setIsProcessing(false);
		newCatalogDialog.setVisibilityOfTip2(false);
		newCatalogDialog.setInputString(getString(R.string.nd_pop_new_catalog_title));
		newCatalogDialog.setTipsMore("");
		newCatalogDialog.show();
		Message noticeMsg = Message.obtain();
		noticeMsg.obj = newCatalogDialog.getInputView();
		noticeMsg.what = 108;// show the soft keyboard once the dialog is up
		// The 300 ms delay lets the dialog appear before handleStateMessage asks for the keyboard.
		getHandler().sendMessageDelayed(noticeMsg, 300);
	}

	private void initNewCatalogDialog() {
		newCatalogDialog = new InputConfirmDialog(this, R.style.dialog);
		newCatalogDialog.addInputChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Submit is enabled only while the input holds text.
				newCatalogDialog.setSubmitable(StringUtils.isNotEmpty(s.toString()));
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
			}
		});
		
        InputConfirmDialog.DialogCallback cb = new InputConfirmDialog.DialogCallback() {
			@Override
			public boolean submit() {
				String name = newCatalogDialog.getInputString();
				if (StringUtils.isEmpty(name)) {
					showMsg(getString(R.string.nd_new_catalog_empty));
					return false;
				}
				if (StringUtils.isContainsSpecialChar(name)) {
					showMsg(R.string.activity_filemanager_hint_create_file_error_code);
					return false;
				}
				if (StringUtils.isEndsWithDotChar(name)) {
					showMsg(R.string.activity_filemanager_hint_create_file_end_error);
					return false;
				}
				makedir(name);
				hideSoftInput(newCatalogDialog.getInputView());
				setDialogProcessing(newCatalogDialog, true);
				// Nulling the dialog makes the next showNewCatalogDialog build a fresh one.
				newCatalogDialog = null;
				return true;
			}
			
			@Override
			public void cancel() {
				// Keyboard is hidden before the dialog reference is dropped, because it needs the
				// input view's window token.
				hideSoftInput(newCatalogDialog.getInputView());
				newCatalogDialog = null;
			}
		};
		newCatalogDialog.setCallback(cb);
	}

	/**
	 * Creates a new folder in the current directory and opens it.
	 */
	private void makedir(String name) {
		if (StringUtils.isEmpty(name)) {
			showMsg(getString(R.string.nd_new_catalog_empty));
			return;
		}
		if (StringUtils.isContainsSpecialChar(name)) {
			showMsg(R.string.activity_filemanager_hint_create_file_error_code);
			return;
		}
		if (StringUtils.isEndsWithDotChar(name)) {
			showMsg(R.string.activity_filemanager_hint_create_file_end_error);
			return;
		}
		String navAll = this.navRealPath;
		String backPath = "";
		// Resolves the same way as the ok button, but starts from the first card path and leaves
		// it unchanged at a multi-card root.
		if ((sdcardPaths != null) && (sdcardPaths.length != 0)) {
			backPath = sdcardPaths[0];
			if (navAll.startsWith(MOBILE_NAME)) {
				String backPathTemp = navAll.substring(MOBILE_NAME.length());
				if ((backPathTemp == null) || (StringUtil.isNullOrEmpty(backPathTemp))) {
					if (!hasMultiSDCard) {
						backPath = localPathAdapter.getRootPath();
					}
				} else {
					// map the displayed card name back to the real card path
					if (backPathTemp.startsWith("/" + getString(R.string.sdcard_devices_name))) {
						backPath = sdcardPaths[0] + backPathTemp.substring(5);
					} else if (backPathTemp.startsWith("/" + getString(R.string.sdcard_sd_name))) {
						if (backPathTemp.startsWith("/" + getString(R.string.sdcard_sd_name) + " ")) {
							// SDCard 2, 3...: the number is the card's index plus 1
							backPath = sdcardPaths[Integer.parseInt(backPathTemp.substring(5, 6)) - 1] + backPathTemp.substring(6);
						} else {
							backPath = sdcardPaths[1] + backPathTemp.substring(4);
						}
					} else {
						backPath = localPathAdapter.getRootPath() + backPathTemp;
					}
				}
			}
		}
		String targetDirPath = backPath + "/" + name;
		File fileDir = new File(targetDirPath);
		if (!fileDir.exists()) {
			fileDir.mkdirs();
			// Refreshes the parent, then lsForward caches the parent's scroll, pushes the new
			// folder and lists it. The parent's load result is then dropped as stale, since
			// currentPath is already the new folder.
			lsRefresh(backPath);
			lsForward(targetDirPath);
		} else {
			showMsg("\u8be5\u76ee\u5f55\u5df2\u7ecf\u5b58\u5728\uff0c\u8bf7\u91cd\u65b0\u5efa\u7acb\u65b0\u6587\u4ef6\u5939");
		}
	}

	@Override
	public void onRefresh() {
		lsRefresh(currentPath);
	}

	/**
	 * While processing, the dialog cannot be cancelled or submitted and its input is disabled;
	 * false reverses all four settings.
	 */
	private void setDialogProcessing(InputConfirmDialog dialog, boolean flag) {
		if (dialog != null) {
			dialog.setIsProcessing(flag);
			dialog.setCancelable(!flag);
			dialog.setSubmitable(!flag);
			dialog.getInputView().setEnabled(!flag);
		}
	}

   /**
    * Stops with a message when nothing is checked, and quietly when the offline check reports no
    * network.
    */
   private void uploadClick() {
	   if (this.localPathAdapter == null) {
			showMsg(R.string.activity_no_file_op);
			return;
	   }
	   List<FileModel> files = this.localPathAdapter.getCheckedItems();
	   if (files == null || files.isEmpty()) {
			showMsg(R.string.activity_no_file_op);
			return;
	   }
	   if (offlineUseCheckNotNetwork()) {
			return;
	   }
	   upload(files);
   }

    /**
     * The progress dialog cannot be dismissed with back. The upload request runs on a new thread
     * and reports through the activity handler to the cloudFile target.
     */
    private void upload(final List<FileModel> fileLists) {
        if (fileLists == null || fileLists.isEmpty()) {
            return;
        }
        if(TransferUtils.isTransferTaskOverSize(this,fileLists)){
            return;
        }
        addUploadTaskDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.activity_display_basic_wait_add_upload_task));
        addUploadTaskDialog.setCanBack(false);

        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                mLocalManager.uploadLocalFile(fileLists,getHandler(), cloudFile.getFileID(), cloudFile.getIdPath());
			}
		});

    }

    /**
     * Lifecycle overrides only wrap the superclass calls with instrumentation begin and end calls.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SelectCatalogActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SelectCatalogActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
    	NBSApplicationStateMonitor.getInstance().activityStarted(SelectCatalogActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SelectCatalogActivity.class.getName());
        super.onStop();
    }

    /**
	 * Toggles between selecting all and none.
	 */
   private void switchSelectAll() {
	   if (this.localPathAdapter == null) {
			return;
	   }
	   if (this.localPathAdapter.isSelectAll()) {
			this.localPathAdapter.unSelectAll();
	   } else {
			this.localPathAdapter.selectAll();
	   }
	}


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters this activity from the adapter's list change callback when it is destroyed.
        if (localPathAdapter != null) {
            localPathAdapter.setListChangeCallback(null);
        }
    }




	/** Shortens a path segment wider than eight CJK characters, ending it with "...>" */
	private String formatCurrString(String currName) {
		float currLength = getStringLength(currName);
		StringBuffer sb = new StringBuffer();
		StringBuffer expectResult = new StringBuffer();
		float expectLength = getStringLength("\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5\u6d4b\u8bd5");
		if (currLength <= expectLength) {
			return currName;
		} else {
			char[] nameChar = currName.toCharArray();
			for (int i = 0; i < nameChar.length; i++) {
				sb.append(nameChar[i]);
				String str = sb.toString();
				float strLength = getStringLength(str);
				float newExpectLength = expectLength - getStringLength("...>");
				if (strLength > newExpectLength) {
					return sb + "...>";
				}
				expectResult = sb;
			}
		}
		return expectResult + "...>";
	}
    
    /**
	 * Shows the navigation path, abbreviated as "/mnt/sdcard/.../..." when too wide.
	 */
	private void formatLocalPath() {
		// available width
		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Available width is the display width minus the text view's left and right compound
		// padding.
		int width = wm.getDefaultDisplay().getWidth();
		width = width - this.tvNavContent.getCompoundPaddingLeft() - this.tvNavContent.getCompoundPaddingRight();
		textSize = tvNavContent.getTextSize();
		float sandwichLength = getStringLength("/mnt/sdcard/.../");

		List<NavPath> list = this.navDataSource.list();
		String currString = "";
		String expectResult = "";
		this.navRealPath = "";
		// navRealPath uses the raw names, while the bar text uses the shortened ones.
		for (NavPath nav : list) {
			this.navRealPath += nav.name + "/";
			String currName = nav.name + "/";
			currString += formatCurrString(currName);
		}
		// Removes the trailing slash added after the last segment.
		currString = currString.substring(0, currString.length() - 1);
		this.navRealPath = this.navRealPath.substring(0, this.navRealPath.length() - 1);
		float pathLength = getStringLength(currString);
		if (pathLength <= width) {
			this.tvNavContent.setText(currString);
		} else {
			// path is wider than the view: keep as many trailing segments as fit
			String previousResult = "";
			int i = list.size() - 1;
			while (true) {
				if (i <= 0) {
					// Reaching the root entry falls back to the result from before the last
					// accepted segment.
					expectResult = previousResult;
					break;
				}
				String testResult = formatCurrString(list.get(i).name + "/") + expectResult;
				float expectLength = getStringLength(testResult.substring(0, testResult.length() - 1));
				if (expectLength > width - sandwichLength) {
					break;
				}
				i--;
				previousResult = expectResult;
				expectResult = testResult;
			}
			this.tvNavContent.setText("/mnt/sdcard/.../" + expectResult.substring(0, expectResult.length() - 1));
		}

	}
    
	/**
	 * A new Paint with the current textSize is made per call, so widths follow the bar's font
	 * size.
	 */
	private float getStringLength(String testStr){
		Paint pFont = new Paint(Paint.ANTI_ALIAS_FLAG);
		pFont.setTextSize(textSize);
		float ascii = pFont.measureText(testStr);
		return ascii;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode,SelectCatalogActivity.class.getName());
		switch (keyCode) {
		// The back key behaves like the back button and always consumes the event.
		case KeyEvent.KEYCODE_BACK: {
			if(navDataSource.size() > 1){
				// back to the parent directory
				backToLast();
			} else {
				// leave this screen
				this.finish();
			}
			return true;
		}
		}
		return super.onKeyDown(keyCode, event);
	}

}

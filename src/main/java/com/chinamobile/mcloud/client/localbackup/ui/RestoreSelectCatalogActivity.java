/*
 * Lets the user browse folders on the mounted storage cards and pick one, whose path is handed
 * back to the caller as the restore location. onCreate builds the views, wires the listeners, then
 * initSDCard finds the cards and opens either the only card or a pseudo-level listing all of them.
 * Navigation goes through lsForward, lsBackward and lsRoot, which keep the breadcrumb stack
 * navDataSource, the cached scroll positions and currentPath in step. lsRefresh fills the shared
 * localFiles list, either at once for the card list or through LoadFileTask off the UI thread.
 * Tapping a folder row checks it and shows the bottom bar, and OK returns tranfPath with result
 * code 10.
 */
package com.chinamobile.mcloud.client.localbackup.ui;

import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Display;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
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
import com.chinamobile.mcloud.client.ui.adapter.NavAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.NavHorizontalScrollView;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

/**
 *选择本地恢复目录页面
 *
 */
@NBSInstrumented
public class RestoreSelectCatalogActivity extends BasicActivity implements View.OnClickListener,
		AdapterView.OnItemClickListener, PullRefreshListView.OnRefreshListener, RestoreAdapter.ListChangeCallback {
	private static final int LIST_POSITION_FIRST = 0;
	/**
	 * Pseudo-path for the level that lists every mounted card: lsRefresh builds that list from
	 * sdcardPaths instead of reading the file system, and backToLast returns here from any card
	 * root.
	 */
	private static final String KEY_MULTI_SD = "&mobile&";// 特殊处理SD
	public NBSTraceUnit _nbs_trace;
	private NavHorizontalScrollView navPath;
	private TextView tvNavContent;
	private NavAdapter navAdapter;
	/**
	 * Breadcrumb stack of visited levels; when it holds more than one entry, back moves up a
	 * level, otherwise it closes the screen.
	 */
	private NavStack<NavPath> navDataSource;
	private ListView listView;
	private LinearLayout errorPrompt;
	private LinearLayout emptyPrompt;
	private RestoreAdapter localPathAdapter;
	private View btn_cancel, btn_ok, btnBack, btn_newfolder;
	/**
	 * The adapter is built on this same list, so it is only cleared and refilled in place, never
	 * replaced; notifyDataSetChanged then shows the new rows.
	 */
	private List<FileModel> localFiles = new ArrayList<>();
	private InputConfirmDialog newCatalogDialog;

	/**
	 * Scroll state keyed by folder path, saved when leaving a level and reapplied when coming back
	 * to it.
	 */
	private HashMap<String, ScrollPosition> positionCache = new HashMap<>();
	private MCloudProgressDialog addUploadTaskDialog;
	protected IScanLocalFileLogic mLocalManager;
    private CloudFileInfoModel cloudFile;
    /**
     * Path currently shown; LoadFileTask results for any other path are dropped as stale.
     */
    private String currentPath;
    /**
     * Parallel to sdcardNames: the same index gives a card's mount path and its display label.
     */
    private String[] sdcardPaths;
	private String[] sdcardNames;
	/**
	 * Label of the root breadcrumb and prefix of the shortened header text.
	 */
	private static final String MOBILE_NAME = "/mnt/sdcard";
	/**
	 * Set from the header view in formatLocalPath and read by getStringLength, so widths match the
	 * header font.
	 */
	private float textSize;
	/**
	 * Path of the folder row last checked; sent back by the OK button.
	 */
	String tranfPath="";
	private View bottomView;
	@Override
	protected void initLogics() {
		mLocalManager = (IScanLocalFileLogic) getLogicByInterfaceClass(IScanLocalFileLogic.class);

	}

    @Override
    public void doProcess() {
    }
	/**
	 * Finds the views and binds the adapter to localFiles in single-choice mode; the bottom bar
	 * starts hidden and is shown only once a folder row is checked.
	 */
	private void init() {
		btnBack = findViewById(R.id.btn_back);
		
		bottomView=findViewById(R.id.bottom_bar);
		bottomView.setVisibility(View.GONE);
		btn_newfolder=findViewById(R.id.btn_newfolder);
		btn_newfolder.setVisibility(View.GONE);
		navPath = (NavHorizontalScrollView) findViewById(R.id.path_nav);
		navDataSource = new NavStack<>();
		navAdapter = new NavAdapter(this, navDataSource);
		navPath.setAdapter(navAdapter);
		tvNavContent = (TextView) findViewById(R.id.nav_content);
		listView = (ListView) findViewById(R.id.container);
		localPathAdapter = new RestoreAdapter(this, localFiles);
		localPathAdapter.setSupportPreOperation(false);
		localPathAdapter.setListChangeCallback(this);
		listView.setAdapter(localPathAdapter);
		listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
		errorPrompt = (LinearLayout) findViewById(R.id.ll_no_net);
		emptyPrompt = (LinearLayout) findViewById(R.id.ll_cloud_add_prompt);
		 btn_cancel = findViewById(R.id.btn_cancel);
		 btn_ok = findViewById(R.id.btn_ok);
		promptHide();
	}

	private void addListener() {
		btnBack.setOnClickListener(this);
		// clearTop first trims the stack down to the tapped crumb, so lsBackward is called with
		// gotoNav true to avoid popping a second time.
		navPath.setOnNavigationItemClickListener(new NavHorizontalScrollView.OnNavigationItemClickListener() {
			@Override
			public void click(int position) {
				changePathNavTo(position);
				NavPath info = navDataSource.get(position);
				if (info != null) {
					lsBackward(info.path, true);
				}
			}
		});
		listView.setOnItemClickListener(this);
		btn_cancel.setOnClickListener(this);
		btn_ok.setOnClickListener(this);
	}

	/**
	 * Label order: an explicit name wins, then the card label when the path is a card root, then
	 * the last path segment. Example: "/storage/x/DCIM" gives "DCIM"; a path with no separator
	 * gives "unknown".
	 */
	private String getNavName(String name, String path) {
		if (name != null && name.length() > 0) {
			return name;
		} else {
			int index = indexOfSDPaths(path);
			String ret = null;
			if (index >= 0) {
				ret = sdcardNames[index];
			} else {
				index = path.lastIndexOf(File.separator);
				if (index >= 0) {
					ret = path.substring(index + 1, path.length());
				} else {
					ret = "unknown";
				}
			}
			return ret;
		}
	}

	/**
	 * 改变路径导航，导航会发生变化
	 */
	private void changePathNavPreOrNext(String name, String path, boolean push) {
		// A push with a null or empty path adds nothing, but the header is still refreshed.
		if (push) {
			if (path != null && path.length() > 0) {
				NavPath info = new NavPath(getNavName(name, path), path);
				navDataSource.push(info);
			}
		} else {
			navDataSource.pop();
		}
		updatePathNav();
	}

	/**
	 * 更新路径导航，导航不会发生变化
	 */
	private void updatePathNav() {
		navAdapter.selectLast();
		navAdapter.notifyDataSetChanged();
		formatLocalPath();
	}

	/**
	 * 把文件导航路径重新定位
	 * 
	 * @param position
	 */
	private void changePathNavTo(int position) {
		navAdapter.clearTop(position);
		updatePathNav();
	}

	/**
	 * 隐藏提示UI
	 */
	private void promptHide() {
		errorPrompt.setVisibility(View.GONE);
		emptyPrompt.setVisibility(View.GONE);
	}

	/**
	 * Case-insensitive match against the card roots; -1 for a null or empty path, when no cards
	 * are known, or on no match.
	 */
	private int indexOfSDPaths(String path) {
		if (path != null && path.length() > 0 && sdcardPaths != null) {
			for (int i = 0; i < sdcardPaths.length; i++) {
				if (path.equalsIgnoreCase(sdcardPaths[i])) {
					return i;
				}
			}
			return -1;
		}
		return -1;
	}

	/**
	 * 查看目录，路径导航会变化。
	 * 
	 */
	private void lsForward(String path) {
		// The old level's scroll state is saved under currentPath before lsRefresh overwrites it.
		cacheScrollPosition(currentPath);
		changePathNavPreOrNext(null, path, true);
		lsRefresh(path);
	}

	private void lsBackward(String path) {
		lsBackward(path, false);
	}

	/**
	 * The scroll state is restored right away and again by the load callback once rows exist. Only
	 * back-key or back-button use pops the stack, since a breadcrumb tap has already trimmed it.
	 */
	private void lsBackward(String path, boolean gotoNav) {
		lsRefresh(path);
		rollbackScrollPosition(path);
		if (!gotoNav) {
			changePathNavPreOrNext(null, path, false);
		}
	}

	/**
	 * Starts a fresh stack so the given path becomes the first crumb.
	 */
	private void lsRoot(String path) {
		navDataSource.clear();
		localPathAdapter.setRootPath(path);
		localPathAdapter.notifyDataSetChanged();
		lsForward(path);
	}

	/**
	 * Same steps as lsForward but with an explicit crumb label. On the first call currentPath is
	 * still null, which HashMap accepts as a key.
	 */
	private void lsRoot(String filename, String path) {
		navDataSource.clear();

		localPathAdapter.setRootPath(path);
		cacheScrollPosition(currentPath);
		changePathNavPreOrNext(filename, path, true);
		lsRefresh(path);
	}

	/**
	 * Does nothing when no position was cached for this path.
	 */
	private void rollbackScrollPosition(String path) {
		if (positionCache != null) {
			ScrollPosition position = positionCache.get(path);
			if (position != null) {
				listView.setSelectionFromTop(
						position.getFirstVisiblePosition(),
						position.getTopDistance());
			}
		}
	}

	/**
	 * Stores the first visible index and the top offset of the first child view (0 when the list
	 * has no children), the two values setSelectionFromTop needs.
	 */
	private void cacheScrollPosition(String path) {
		ScrollPosition position = new ScrollPosition();
		position.setFirstVisiblePosition(listView.getFirstVisiblePosition());
		View view = listView.getChildAt(0);
		int top = view != null ? view.getTop() : 0;
		position.setTopDistance(top);

		if (positionCache != null) {
			positionCache.put(path, position);
		}
	}

	/**
	 * The card level is built at once from sdcardPaths, one folder-type entry per card. Any other
	 * path starts an asynchronous load and clears the rows right away, so old entries vanish until
	 * the task's callback refills them.
	 */
	private void lsRefresh(String path) {
		if (path.equalsIgnoreCase(KEY_MULTI_SD)) {
			List<FileModel> lists = new ArrayList<FileModel>();
			for (int i = 0; i < sdcardPaths.length; i++) {
				FileModel info = new FileModel(null);
				info.setPath(sdcardPaths[i]);
				info.setFileName(sdcardNames[i]);
				info.setIconResID(R.drawable.icon_list_sdcard);
				info.setFileType(2);
				lists.add(info);
			}
			localFiles.clear();
			for(FileModel model:lists){
				if(!model.isFile()){
					localFiles.add(model);
				}
			}
			lists.clear();
			currentPath = path;
			localPathAdapter.setCurrentPath(currentPath);
			localPathAdapter.notifyDataSetChanged();
			if(localFiles!=null){
				// Sorted with the same comparator mode LoadFileTask uses, so both levels order
				// alike.
				Collections.sort(localFiles, new FileModel.FileComparator(2).getComparator());
			}
			listView.setSelection(LIST_POSITION_FIRST);
		} else {
			// The task's result arrives later on the UI thread, after currentPath below has been
			// set to this path, so the callback's path check passes.
			lsTask(path);
			localFiles.clear();
			currentPath = path;
			localPathAdapter.setCurrentPath(currentPath);
			localPathAdapter.notifyDataSetChanged();
			listView.setSelection(LIST_POSITION_FIRST);
		}
	}


	/**
	 * init must run before addListener, which uses the views; initSDCard runs last because it
	 * navigates to the first level.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		NBSTraceEngine.startTracing(RestoreSelectCatalogActivity.class.getName());
		super.onCreate(savedInstanceState);
		setContentView(R.layout.select_catalog);
		init();
		addListener();
		initSDCard();
		NBSAppInstrumentation.activityCreateEndIns();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Detaches this activity from the adapter so the adapter keeps no callback into a
		// destroyed screen.
		if (localPathAdapter != null) {
			localPathAdapter.setListChangeCallback(null);
		}
	}


     /**
      * 查找sd卡
      */
	private void initSDCard(){
        // With no cards found it shows a message and finishes. The card equal to
        // ExSDCardUtil.SDCARD gets the device label; others get the SD label, numbered index+1
        // only when there are three or more. Example: three cards with the device at index 0 give
        // "SD 2" and "SD 3". One card opens directly, more open the card list.
        ExSDCardUtil.initMountSdcards(getApplicationContext());
        HashSet<String> extSdcards = ExSDCardUtil.getSdcards();
        if (extSdcards == null || extSdcards.size() == 0) {
            sdcardPaths = null;
        } else {
            sdcardPaths = extSdcards.toArray(new String[extSdcards.size()]);
        }
    
        if (sdcardPaths == null || sdcardPaths.length == 0) {
            showMsg(R.string.checkSDCard);
            finish();
            return;
        } else {
            sdcardNames = new String[sdcardPaths.length];
            for (int i = 0; i < sdcardPaths.length; i++) {
                if (ExSDCardUtil.SDCARD.equals(sdcardPaths[i])) {
                    sdcardNames[i] = getString(R.string.sdcard_devices_name);
                } else {
                    if (sdcardPaths.length >= 3) {
                        sdcardNames[i] = getString(R.string.sdcard_sd_name) + " " + (i + 1);
                    } else {
                        sdcardNames[i] = getString(R.string.sdcard_sd_name);
                    }
                }
            }
           
            if (sdcardPaths.length == 1) {
                lsRoot(MOBILE_NAME, sdcardPaths[0]);
            } else {
                lsRoot(MOBILE_NAME, KEY_MULTI_SD);
            }
        }
    
    }

	/**
	 * The callback keeps only folders, drops results whose path is no longer currentPath or that
	 * are null, then empties the task's list.
	 */
	private void lsTask(String path) {
		new LoadFileTask(this, new LoadFileTaskCallBack() {
			@Override
			public void finish(String path, List<FileModel> datas) {
				if (path.equals(currentPath) && datas != null) {
					
					localFiles.clear();
					for(FileModel model:datas){
						if(!model.isFile()){
							localFiles.add(model);
						}
					}
					datas.clear();
				localPathAdapter.notifyDataSetChanged();
					listView.setSelection(LIST_POSITION_FIRST);
					rollbackScrollPosition(path);
				}
			}
		}).execute(path);
	}

	private interface LoadFileTaskCallBack {
		void finish(String path, List<FileModel> datas);
	}

	/**
	 * 文件加载
	 * 
	 */
	private class LoadFileTask extends AsyncTask<String, Void, Void> {
		private List<FileModel> datas = null;
		private Context context;
		private LoadFileTaskCallBack callback;
		private String path;

		public LoadFileTask(Context context, LoadFileTaskCallBack callback) {
			this.context = context;
			this.callback = callback;
		}

		@Override
		protected Void doInBackground(String... params) {
			path = params[0];
			File file = new File(path);
			FileModel fileInfo = new FileModel(file);
			datas = FileUtil.createFileListZb(context, fileInfo, ".");
			if(datas!=null){
				Collections.sort(datas, new FileModel.FileComparator(2).getComparator());
			}

			return null;
		}

		@Override
		protected void onPostExecute(Void result) {
			super.onPostExecute(result);
			if (callback != null) {
				callback.finish(path, datas);
			}
		}

	}

	
	/**
	 * Needs at least one checked item and passes the network check before upload is started.
	 */
	private void uploadClick() {
		if (localPathAdapter == null) {
			showMsg(R.string.activity_no_file_op);
			return;
		}

		final List<FileModel> fileLists = localPathAdapter.getCheckedItems();
		if (fileLists == null || fileLists.isEmpty()) {
			showMsg(R.string.activity_no_file_op);
			return;
		}
		if (offlineUseCheckNotNetwork()){
			return;
		}
		upload(fileLists);
	}
	
	/**
	 * Stops when the batch is over the transfer size limit. Otherwise it shows a wait dialog that
	 * back cannot close and runs the upload on a new thread, passing the activity's handler and
	 * the target folder's id and id path from cloudFile.
	 */
	private void upload(final List<FileModel> fileLists) {
		if (fileLists == null || fileLists.isEmpty()) {
			return;
		}
		if(TransferUtils.isTransferTaskOverSize(this, fileLists)){
			return;
		}
		addUploadTaskDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.activity_display_basic_wait_add_upload_task));
		addUploadTaskDialog.setCanBack(false);
		ThreadRunner.runInNewThread(new Runnable() {
			@Override
			public void run() {
				mLocalManager.uploadLocalFile(fileLists, getHandler(), cloudFile.getFileID(), cloudFile.getIdPath());
			}
		});
	}

    /**
     * From a card root, back goes to the card list; from any other folder it goes to the parent
     * directory.
     */
    private void backToLast() {
    	if (isSDPaths(currentPath)) {
    		lsBackward(KEY_MULTI_SD);
    	} else {
    		lsBackward(new File(currentPath).getParentFile().getAbsolutePath());
    	}
	}
    
    private boolean isSDPaths(String path) {
		int index = indexOfSDPaths(path);
		if (index >= 0) {
			return true;
		}
		return false;
	}
    
 // 更新导航头内容
	private void formatLocalPath() {
		Display defaultDisplay = ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
		int screen_width = defaultDisplay.getWidth();
		int with = screen_width - tvNavContent.getCompoundPaddingLeft() - tvNavContent.getCompoundPaddingRight();
		textSize = tvNavContent.getTextSize();
		float head_length = getStringLength(MOBILE_NAME+"/.../");

		List<NavPath> list_nav = navDataSource.list();
		String cur_dir = "";
		for (NavPath nodeInfo : list_nav) {
			cur_dir = cur_dir + formatCurrString(nodeInfo.name + "/");
		}
		// Needs at least one crumb; every caller has just pushed or kept one.
		cur_dir = cur_dir.substring(0, cur_dir.length() - 1);
		float dir_length = getStringLength(cur_dir);
		if (dir_length <= with) {
			tvNavContent.setText(cur_dir);
		}else {
			String temp_cur = "";
			String prev_cur = "";
			int j;
			// Example with crumbs A, B, C: if "C" fits but "B/C" does not, the loop breaks at j 1
			// and shows the prefix plus "C".
			for (j = list_nav.size() - 1; j > 0; j--) {
				String next_cur = formatCurrString(list_nav.get(j).name + "/") + temp_cur;
				float temp_dir = getStringLength(next_cur.substring(0, next_cur.length() - 1));
				if (temp_dir <= with - head_length) {
					prev_cur = temp_cur;
					temp_cur = next_cur;
				} else {
					break;
				}
			}
			// 遍历完全部节点时使用上一次的结果
			if (j <= 0) {
				temp_cur = prev_cur;
			}
			cur_dir = MOBILE_NAME+"/.../" + temp_cur.substring(0, temp_cur.length() - 1);
			tvNavContent.setText(cur_dir);
		}
	}
	
	/**
	 * Labels no wider than the fixed sample string are kept. Longer ones grow one character at a
	 * time until the width would pass the limit minus the width of "...>", and that prefix plus
	 * "...>" is returned.
	 */
	private String formatCurrString(String currString) {
		float info_length = getStringLength(currString);
		StringBuffer buff = new StringBuffer();
		StringBuffer tempBuff = new StringBuffer();
		float max = getStringLength("测试测试测试测试");
		if (info_length <= max) {
			return currString;
		}
		for (char c : currString.toCharArray()) {
			buff.append(c);
			if (getStringLength(buff.toString()) > max - getStringLength("...>")) {
				return tempBuff + "...>";
			}
			tempBuff = new StringBuffer(buff);
		}
		return tempBuff + "...>";
	}
	
	/**
	 * Pixel width of the text drawn with a new anti-aliased Paint at the header's text size.
	 */
	private float getStringLength(String str) {
		float textSize = (this).textSize;
	Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	paint.setTextSize(textSize);
	float textWidth = paint.measureText(str);
	return textWidth;
	}
	
	/**
	 * 显示并处理新建文件夹弹出框
	 */
	private void showNewCatalogDialog() {

		// The dialog is created once and reused, so each show resets its title, tips, default
		// input and processing flag left over from the previous use.
		if (newCatalogDialog == null) {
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
	}
	
	/**
	 * 隐藏输入法
	 * @param v
	 */
	private void hideSoftInput(View v) {
		InputMethodManager m = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		m.hideSoftInputFromWindow(v.getWindowToken(), 0);
	}
	
	/**
	 * Submit is enabled only while the input is non-empty. submit checks the same three rules as
	 * makedir and returns false to keep the dialog open with a message when one fails.
	 */
	private void initNewCatalogDialog() {
		// 创建文件夹
				newCatalogDialog = new InputConfirmDialog(this, R.style.dialog);
				newCatalogDialog.addInputChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start,
							int before, int count) {
						newCatalogDialog.setSubmitable(StringUtils.isNotEmpty(s
								.toString()));
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start,
							int count, int after) {

					}

					@Override
					public void afterTextChanged(Editable s) {

					}
				});

				InputConfirmDialog.DialogCallback callback =

						new InputConfirmDialog.DialogCallback() {
							@Override
							public void cancel() {
								hideSoftInput(newCatalogDialog.getInputView());
							}

							@Override
							public boolean submit() {
								String str = newCatalogDialog.getInputString();
								if (StringUtils.isEmpty(str)) {
									showMsg(getString(R.string.nd_new_catalog_empty));
									return false;
								} else if(StringUtils.isContainsSpecialChar(str)){
									showMsg(R.string.activity_filemanager_hint_create_file_error_code);
									return false;
								}else if(StringUtils.isEndsWithDotChar(str)){
									showMsg(R.string.activity_filemanager_hint_create_file_end_error);
									return false;
								}
								makedir(str);
								hideSoftInput(newCatalogDialog.getInputView());
								setDialogProcessing(newCatalogDialog, true);
								return true;
							}
							
						};
				newCatalogDialog.setCallback(callback);
	
	}
	

	
	/**
	 * While processing, cancel, submit and the input field are all disabled; passing false enables
	 * them again.
	 */
	private void setDialogProcessing(InputConfirmDialog dialog,
			boolean isProcessing) {
		if (dialog != null) {
			dialog.setIsProcessing(isProcessing);
			dialog.setCancelable(!isProcessing);
			dialog.setSubmitable(!isProcessing);
			dialog.getInputView().setEnabled(!isProcessing);
		}
	}
	
	/**
	 * The parent path is taken from the header text. A new folder is created with mkdirs, the
	 * parent level is refreshed, and then the new folder is entered; an existing folder only shows
	 * a message.
	 */
	private void makedir(String dirName) {
		if(StringUtils.isEmpty(dirName)){
			showMsg(getString(R.string.nd_new_catalog_empty));
			return;
		}else if(StringUtils.isContainsSpecialChar(dirName)){
			showMsg(R.string.activity_filemanager_hint_create_file_error_code);
			return;
		}else if(StringUtils.isEndsWithDotChar(dirName)){
			showMsg(R.string.activity_filemanager_hint_create_file_end_error);
			return;
		}
		String path = tvNavContent.getText().toString();
		path = path+"/"+dirName;
		File file = new File(path);
		if(!file.exists()) {
			file.mkdirs();
			lsRefresh(tvNavContent.getText().toString());
			lsForward(path);
		}else {
			showMsg("该目录已经存在，请重新建立新文件夹");
		}
		
		
	}
	/**
	 * Back mirrors the hardware back key. OK returns tranfPath under the "path" extra with result
	 * code 10. The upload-path case forwards the incoming intent to NDCloudPathActivity with
	 * request code 2.
	 */
	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		NBSActionInstrumentation.onClickEventEnter(v, this);
		switch (v.getId()) {
		case R.id.btn_back:
			if (navDataSource.size() > 1) {
				bottomView.setVisibility(View.GONE);
				backToLast();
			} else {
				finish();
			}
			break;
		case R.id.btn_cancel:
			finish();
			break;
		case R.id.btn_select:
			switchSelectAll();
			break;
		case R.id.btn_ok:
			Intent intent=new Intent(this,LocalBackPathActivity.class);
			intent.putExtra("path",tranfPath);
			setResult(10, intent);
			finish();
			break;
		case R.id.btn_newfolder:
			showNewCatalogDialog();
			break;
		case R.id.btn_upload_path:

			// This early return skips the calls at the end of the method, so it ends both tracking
			// hooks itself.
			if(cloudFile.isRecShare()){
				showMsg(R.string.share_catalog_can_not_choice_path_tip);
				NBSActionInstrumentation.onClickEventExit();
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			Intent cloudIntent = getIntent();
			cloudIntent.setClass(this, NDCloudPathActivity.class);
			cloudIntent.putExtra("intent_bean", cloudFile);
			cloudIntent.putExtra("intent_choice_path_title", R.string.nd_cloud_path_upload_tip);// 文件选择目录的标题
			startActivityForResult(cloudIntent, 2);

			break;
		case R.id.btn_upload:
			uploadClick();
			break;
		default:
			break;
		}
		NBSActionInstrumentation.onClickEventExit();
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * Toggles between selecting and clearing every row, based on the adapter's current state.
	 */
	private void switchSelectAll() {
		if (localPathAdapter == null) {
			return;
		}
		if (localPathAdapter.isSelectAll()) {
			localPathAdapter.unSelectAll();
		} else {
			localPathAdapter.selectAll();
		}
	}

	/**
	 * These lifecycle overrides wrap the super calls with tracing hooks.
	 */
	@Override
	protected void onRestart() {
		NBSAppInstrumentation.activityRestartBeginIns(RestoreSelectCatalogActivity.class.getName());
		super.onRestart();
		NBSAppInstrumentation.activityRestartEndIns();
	}

	@Override
	protected void onResume() {
		NBSAppInstrumentation.activityResumeBeginIns(RestoreSelectCatalogActivity.class.getName());
		super.onResume();
		NBSAppInstrumentation.activityResumeEndIns();
	}

	@Override
	protected void onStart() {
		NBSApplicationStateMonitor.getInstance().activityStarted(RestoreSelectCatalogActivity.class.getName());
		super.onStart();
		NBSAppInstrumentation.activityStartEndIns();
	}

	@Override
	protected void onStop() {
		NBSApplicationStateMonitor.getInstance().activityStopped(RestoreSelectCatalogActivity.class.getName());
		super.onStop();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		NBSActionInstrumentation.onKeyDownAction(keyCode, RestoreSelectCatalogActivity.class.getName());
		// Back is always consumed here: it goes up one level while the stack has more than one
		// crumb and closes the screen otherwise.
		if (keyCode == KeyEvent.KEYCODE_BACK) {

			if (navDataSource.size() > 1) {
				bottomView.setVisibility(View.GONE);
				backToLast();
			} else {
				finish();
			}

			return true;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	
	@Override
	@SensorsDataInstrumented
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The row's check type picks the action. Type 1 unchecks any row of type 2, marks this one
		// 2, shows the bar and remembers its path, so at most one folder is checked. Type 2
		// reverts to 1 and hides the bar. Other types navigate. position indexes localFiles
		// directly.
		NBSActionInstrumentation.onItemClickEnter(view, position, this);
		int count = position + 0;
		FileModel file=(FileModel) parent.getAdapter().getItem(position);
		if (file.getCheckFileType()==1) {
			
			for(FileModel model:localFiles){
				if(model.getCheckFileType()==2){
					model.setCheckFileType(1);
				}
			}
			
			   localFiles.get(position).setCheckFileType(2);
			   localPathAdapter.setmLists(localFiles);
			   bottomView.setVisibility(View.VISIBLE);
			   tranfPath=file.getPath();
			   
		}else if(file.getCheckFileType()==2){
			  localFiles.get(position).setCheckFileType(1);
			  localPathAdapter.setmLists(localFiles);
			  bottomView.setVisibility(View.GONE);
		}
		else {
			bottomView.setVisibility(View.GONE);
			// A "previous level" row goes up, folders and folder links are entered, and any other
			// entry is checked in the adapter.
			if (localPathAdapter.isPreItem(count)) {
				backToLast();
			}
			else {
				FileModel info = localPathAdapter.getItem(count);

				if (info != null) {
					if (info.isFolderLink()) {
						lsForward(info.getPath());
					} else if (info.isFolder()) {
						lsForward(info.getPath());
					} else {
						localPathAdapter.checkItem(count);
					}
				}
			}
		}
	
		NBSActionInstrumentation.onItemClickExit();
		SensorsDataAutoTrackHelper.trackListView(parent, view, position);
	}

	/**
	 * Pull-to-refresh reloads the current level without changing the breadcrumbs.
	 */
	@Override
	public void onRefresh() {
		lsRefresh(currentPath);
	}
}

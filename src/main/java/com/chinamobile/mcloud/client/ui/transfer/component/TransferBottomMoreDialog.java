/*
 * Shows a dialog anchored to the bottom of the screen with actions for one transfer task, built
 * from a fragment and the task. The constructor sets up the window, inflates the layout, wires the
 * delete, go-to-folder and cancel actions, and fills the header with the task's name, size, time
 * and type icon. Delete records a usage event for the task's node type and passes the task to a
 * shared delete-confirmation helper. Go-to-folder picks its screen by node type: the cloud file
 * manager, the safe box, or a group screen resolved from a cached group list. Callers can then set
 * the content icon and text and hide the go-to-folder row before showing the dialog.
 */
package com.chinamobile.mcloud.client.ui.transfer.component;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupFileBrowserActivity;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupLoseActivity;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferTaskInfo;
import com.chinamobile.mcloud.client.logic.transfer.task.TransferUtils;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.safebox.activity.SafeBoxMainActivity;
import com.chinamobile.mcloud.client.transfer.TransferBaseFragment;
import com.chinamobile.mcloud.client.transfer.utils.ActivityUtils;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.ui.transfer.adapter.TaskHelper;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.transfer.trans.node.TransNode;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

/**
 * 传输列表底部更多 Dialog
 *
 */
public class TransferBottomMoreDialog extends Dialog {
	private LinearLayout go_contents_ll;
	private ImageView file_type,content_iv ;
	private TextView file_name,tv_upload_time,file_size,content_tv,tv_cancle;

	private LinearLayout  delete_ll;
	private Context context;
	private TransferTaskInfo task;
	private TransferBaseFragment fragment;

	private ImageView ivGroupShare;
    
	/**
	 * The context comes from the fragment, so the fragment must be attached when this runs.
	 * initViews runs inside the constructor, so every view exists before any setter is called.
	 */
	public TransferBottomMoreDialog(TransferBaseFragment fragment, TransferTaskInfo taskInfo){
        
		super(fragment.getContext());
		context  = fragment.getContext();
		this.fragment = fragment;
		this.task = taskInfo;
		initViews();
	}
	/**
	 * initWindow must run before setContentView, because requestWindowFeature is rejected once
	 * content has been added.
	 */
	private void initViews() {
		initWindow();
		setContentView(R.layout.transfer_dialog_bottom_style);
		ivGroupShare = (ImageView)findViewById(R.id.ivGroupShare);
		delete_ll = (LinearLayout)findViewById(R.id.delete_ll);
		delete_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The dialog is dismissed even when there is no fragment, so a tap always closes
				// it.
				if(fragment != null){
					recordClick();
					// The flag is fixed to true for every task type.
					boolean deleteDownLoadFile = true;
					ActivityUtils.deleteSingleTaskDialog(fragment, deleteDownLoadFile, task);
				}

				dismiss();
			}
		});
		// 前往目录
		go_contents_ll = (LinearLayout)findViewById(R.id.go_contents_ll);
		go_contents_ll.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// The task's parent catalog id is used as the bean's file id. buildSpace combines
				// it with the id path into the full id path, and every branch below uses that path
				// as the parent catalog.
				String userId = task.getBase().getParentCatalogId();
				String catalogId = task.getBase().getIdPath();
				String fullIdPath = TransferUtils.buildSpace(context, userId, catalogId);
				dismiss();
				// Plain uploads open the all-files screen with the upload menu hidden, and
				// safe-box uploads open the safe box. Every other node type, downloads included,
				// is handled as a group file.
				if (task.getNode().type == TransNode.Type.upload) {
					CloudFileInfoModel bean = new CloudFileInfoModel();
					bean.setParentCatalogID(fullIdPath);
					bean.setFileID(userId);
					bean.setFromUploadPath(true);
					bean.setName(StringUtil.suffix(task.getNode().uploadFullPathName));
					Intent intent = new Intent(context, AllFileManagerActivity.class);
					intent.putExtra("intent_bean", bean);
					intent.putExtra("intent_is_show_upload_menu", false);
					context.startActivity(intent);
					RecordPackageUtils.getInstance().get("Android.Transfer.Up.McloudContent").finishSimple(context, true);
				} else if(task.getNode().type == TransNode.Type.safeBoxUpload){
					CloudFileInfoModel bean = new CloudFileInfoModel();
					bean.setParentCatalogID(fullIdPath);
					bean.setFileID(userId);
					bean.setName(StringUtil.suffix(task.getNode().uploadFullPathName));
					Intent intent = new Intent(context, SafeBoxMainActivity.class);
					intent.putExtra("safe_box_upload_path_click", bean);
					context.startActivity(intent);
					RecordPackageUtils.getInstance().get("Android.SafeTransfer.Up.Path.Click").finishSimple(context, true);
				}else {
					// An empty full path, or one with no slash, counts as the group's root, which
					// opens the group detail screen instead of a file browser. For example,
					// "a.jpg" is treated as root and "dir/a.jpg" is not.
					boolean isRoot = false;
					String fullPath = task.getNode().uploadFullPathName;
					if (!TextUtils.isEmpty(fullPath) && fullPath.contains("/")) {
						StringUtil.suffixBefore(fullPath);
					} else {
						isRoot = true;
					}
					Group group = null;
					// The group list is read as JSON from preferences and searched for an entry
					// whose id matches the node's file group id. The loop does not stop early, so
					// the last match wins. When nothing matches, or the list is empty, the
					// group-lost screen opens.
					String tempGroups = Preferences.getInstance(context).getGroupList();
					Gson gson = new Gson();
					if (!TextUtils.isEmpty(tempGroups)) {
						List<Group> tempGroupList = gson.fromJson(tempGroups, new TypeToken<List<Group>>() {}.getType());
						if (tempGroupList != null && tempGroupList.size() > 0) {
							for (Group item : tempGroupList) {
								if (!TextUtils.isEmpty(item.groupID) && task.getNode() != null && task.getNode().file != null && item.groupID.equals(task.getNode().file.groupID)) {
									group = item;
								}
							}
						}
					}
					if (isRoot) {
						if (group != null) {
							GroupShareDetailActivity.launch(context, group, 11);
						} else {
							GroupLoseActivity.start(context);
						}
					} else {
						CloudFileInfoModel bean = new CloudFileInfoModel();
						bean.setFullIdPath(fullIdPath);
						bean.setFullPathName(task.getNode().uploadFullPathName);
						bean.setFileID(userId);
						bean.setName(StringUtil.suffix(task.getNode().uploadFullPathName));
						bean.setParentCatalogID(fullIdPath);
						bean.setLocalPath(task.getLocalPath());
						if (group != null) {
							GroupFileBrowserActivity.launch(context, 3, group, bean);
						} else {
							GroupLoseActivity.start(context);
						}
					}

				}
			}
		});

		file_type = (ImageView)findViewById(R.id.file_type);
		file_name = (TextView)findViewById(R.id.file_name);
		tv_upload_time = (TextView)findViewById(R.id.tv_upload_time);
		file_size = (TextView)findViewById(R.id.file_size);
		content_tv = (TextView)findViewById(R.id.content_tv);
		content_iv = (ImageView)findViewById(R.id.content_iv);
		tv_cancle = (TextView)findViewById(R.id.tv_cancle);
		tv_cancle.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dismiss();
			}
		});

		// Header fields are filled only for a non-null task. The click handlers above assume a
		// task is present.
		if(task!=null){
			// 任务类型 7、8 为群组任务
			if(task.getTaskType() == 8 || task.getTaskType() == 7){
				
				ivGroupShare.setVisibility(View.VISIBLE);
			}else{
				
				ivGroupShare.findViewById(R.id.ivGroupShare).setVisibility(View.GONE);
				
			}
			
			file_name.setText(task.getFileName());
			file_size.setText(FileUtil.formatSize(task.getFileSize()));
			if(task != null && task.getBase() != null) {
				long lastModify = task.getBase().getLastModifyTime();
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
				Date date = new Date();
				// A zero last-modify time falls back to the current time, so the header never
				// shows the epoch date.
				if (lastModify != 0) {
					date.setTime(lastModify);
				}
				String timeText = sdf.format(date);
				tv_upload_time.setText(timeText);
			}
			TaskHelper.setFileType(context,task,file_type,true);

		}
	}
	/**
	 * Full width, content height, bottom gravity and a transparent background make the dialog sit
	 * as a sheet along the bottom edge of the screen, with the share popup animation style.
	 */
	private void initWindow() {
		requestWindowFeature(Window.FEATURE_NO_TITLE); // 去掉标题
		Window window = getWindow();

		// 去除一切padding
		window.getDecorView().setPadding(0, 0, 0, 0);
		// 增加标志位 去除通知栏
		window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

		// 设置背景透明
		window.setBackgroundDrawableResource(android.R.color.transparent);

		// 隐藏软键盘，弹出时平移窗口
		window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

		WindowManager.LayoutParams lp = window.getAttributes(); // 获得对话框的属性
		lp.width = WindowManager.LayoutParams.MATCH_PARENT; // 宽度
		lp.height = WindowManager.LayoutParams.WRAP_CONTENT; // 高度
		lp.gravity = Gravity.BOTTOM;
		window.setAttributes(lp);
		window.setWindowAnimations(R.style.share_popupwindow_anim_style);

	}

	/**
	 * These are two separate if-chains. Each node type matches at most one branch across both of
	 * them, and any other type records nothing.
	 */
	private void recordClick() {

		if (task.getNode().type == TransNode.Type.upload) {
			RecordPackageUtils.getInstance().get("Android.Transfer.Up.BatchDelete").finishSimple(context, true);
		} else if (task.getNode().type == TransNode.Type.download) {
			RecordPackageUtils.getInstance().get("Android.Transfer.Dl.BatchDelete").finishSimple(context, true);

		}

		if (task.getNode().type == TransNode.Type.safeBoxUpload) {
			RecordPackageUtils.getInstance().get("Android.SafeTransfer.Up.BatchDelete").finishSimple(context, true);
		} else if (task.getNode().type == TransNode.Type.safeBoxDownload) {
			RecordPackageUtils.getInstance().get("Android.SafeTransfer.Dl.BatchDelete").finishSimple(context, true);
		}
	}
	@Override
	public void onAttachedToWindow() {
		super.onAttachedToWindow();
	}
	/**
	 * Back closes the dialog if it is showing and is always consumed. Other keys get the default
	 * handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (KeyEvent.KEYCODE_BACK == keyCode) {
			if (isShowing()) {
				dismiss();
			}
			return true;
		} else
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void show() {
		super.show();
	}
	/**
	 * 设置ImageView资源
	 * @param type
	 */
	public void setImageIcon(int type){
		// The value is used as a drawable resource id for the content icon.
		content_iv.setImageResource(type);
	}
	/**
	 * 设置TextView文字
	 * @param value
	 */
	public void setText(String value){
		content_tv.setText(value);
	}
	/**
	 * 设置按钮是否显示
	 * @param visiblity 是否显示
	 */
	public void setVisibility(boolean visiblity){
		// false uses GONE, so the row gives up its space instead of leaving a blank gap.
		if (visiblity) {
			go_contents_ll.setVisibility(View.VISIBLE);
		} else {
			go_contents_ll.setVisibility(View.GONE);
		}
	}
    
}

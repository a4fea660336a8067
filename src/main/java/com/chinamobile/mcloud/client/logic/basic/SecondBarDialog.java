/*
 * Shows one of two dialogs, depending on which constructor is used. One is a progress dialog for
 * moving, deleting or unpacking files: its title, icon and controls are wired in the constructor
 * through initMoveProcess, and setTitleText and setTvProcessText update it later. The other is a
 * file-details dialog that initView fills from a CloudFileInfoModel once onCreate runs. onCreate
 * sizes the content view to a share of the screen width, sets the cancel rules for each mode, and
 * calls initView only for the details dialog. The button handlers read the cancel and dismiss
 * listeners when tapped, so the listeners can be set at any time before a tap.
 */
package com.chinamobile.mcloud.client.logic.basic;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.store.filemanager.FilePath;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 二级弹出框
 * 
 */
public class SecondBarDialog extends Dialog {
	private static final String TAG = SecondBarDialog.class.getSimpleName();
	private Context mContext;
	private View contentView;
	private LinearLayout llModifyTime,llFileInfo;
	private CloudFileInfoModel fileInfoModel;
	private boolean mStopQueryFullPath=false;
	private File file;
	/**
	 * True only when the progress constructor gets a non-zero layout id; onCreate uses it to block
	 * outside-touch dismissal and to skip initView.
	 */
	private boolean isMoveMode = false;
	private boolean isDecompression = false;
	private TextView tvProcessText,tvTitle;
	private ImageView ivMoveOrDelteIcon;
	/**
	 * Read by initView to pick rows: 4 and 8 hide the file-info block, 6 takes the model's own
	 * full path, and 11 turns the path and time rows into resolution and capture time.
	 */
	private int entranceType;
	private OnSecondBarDialogCancelListener dialogCancelListener;
	private OnSecondBarDialogDismissListener dialogDismissListener;
	public interface OnSecondBarDialogCancelListener{
		void onCancel();
	}
	public interface OnSecondBarDialogDismissListener{
		void onDismiss();
	}
	/**
	 * Delegates with isDecompression false, so the dialog shows move or delete progress.
	 */
	public SecondBarDialog(@NonNull Context context, int contentViewId, boolean isDeleteMode) {
		this(context,contentViewId,isDeleteMode,false);
	}

	public SecondBarDialog(@NonNull Context context, int contentViewId, boolean isDeleteMode, boolean isDecompression) {
		super(context, R.style.Translucent_Dialog);
		this.mContext = context;
		// A zero layout id leaves contentView unset and isMoveMode false, so nothing is inflated
		// or wired.
		if (contentViewId == 0){
			return;
		}
		isMoveMode = true;
		this.isDecompression = isDecompression;
		// Inflated without a parent because onCreate later attaches it with explicit layout
		// params.
		contentView = LayoutInflater.from(mContext).inflate(contentViewId, null);
		initMoveProcess(contentView,isDeleteMode,isDecompression);
	}
	public SecondBarDialog(@NonNull Context context, CloudFileInfoModel fileInfo, int entranceType) {
		super(context, R.style.Translucent_Dialog);
		this.mContext = context;
		this.entranceType = entranceType;
		// A null model leaves fileInfoModel and contentView null; for a real model the row values
		// are filled later by initView, from onCreate.
		if (fileInfo == null) {
			return;
		}
		this.fileInfoModel = fileInfo;
		contentView = LayoutInflater.from(mContext).inflate(R.layout.dialog_file_information, null);
	}

	/**
	 * Formats epoch milliseconds in the default time zone, e.g. 0 under UTC+8 gives "1970-01-01
	 * 08:00:00".
	 */
	private String formatTime(long time) {
		Date date = new Date(time);
		SimpleDateFormat simpleFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		return simpleFormat.format(date);
	}

	/**
	 * hasLineView receives the isDecompression flag; delete mode is checked first, so a dialog
	 * built with both flags shows the delete title and no cancel controls.
	 */
	private void initMoveProcess(View contentView, boolean isDeleteMode, boolean hasLineView) {
		if (contentView == null){
			return;
		}
		tvProcessText = (TextView) contentView.findViewById(R.id.tv_process_text);
		tvTitle = (TextView) contentView.findViewById(R.id.tv_dialog_move_or_delete_title);
		ivMoveOrDelteIcon = (ImageView) contentView.findViewById(R.id.iv_icon_file_move_or_delete);
		TextView tvContinue = (TextView) contentView.findViewById(R.id.tv_continue);
		// Notifies the dismiss listener first, then closes the dialog whether or not a listener is
		// set.
		tvContinue.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (dialogDismissListener != null){
					dialogDismissListener.onDismiss();
					dismiss();
				}else {
					dismiss();
				}
			}
		});
		if (isDeleteMode){
			tvTitle.setText(R.string.dialog_move_or_delete_deleting);
			ivMoveOrDelteIcon.setImageResource(R.drawable.dialog_move_recycle);
		}else if (hasLineView){
			tvTitle.setText(R.string.dialog_decompression_file);
			ivMoveOrDelteIcon.setImageResource(R.drawable.home_and_filelist_type_file);
			// Cleared so the percent text stays blank until setTvProcessText reports progress.
			tvProcessText.setText("");
			// Only the unpacking dialog shows the divider and wires both cancel controls; when a
			// cancel listener is set, the dialog closes only if that listener closes it, because
			// dismiss runs only when no listener is set.
			View view_line = contentView.findViewById(R.id.view_line);
			TextView tvCancel = (TextView) contentView.findViewById(R.id.tv_cancel);
			view_line.setVisibility(View.VISIBLE);
			tvCancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialogCancelListener != null){
						dialogCancelListener.onCancel();
					}else {
						dismiss();
					}
				}
			});
			View iv_cancel = contentView.findViewById(R.id.iv_cancel);
			iv_cancel.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (dialogCancelListener != null){
						dialogCancelListener.onCancel();
					}else {
						dismiss();
					}
				}
			});
		}else {
			tvTitle.setText(R.string.dialog_move_or_delete_moving);
			ivMoveOrDelteIcon.setImageResource(R.drawable.home_and_filelist_type_file);
		}
	}

	//完成内容项的赋值
	private void initView() {
		// Any id missing from the layout gives null here, and only some later steps check for
		// that.
		TextView tvDetailInfoFileName = (TextView) contentView.findViewById(R.id.tv_detail_info_filename);
		TextView tvDetailInfoSize = (TextView) contentView.findViewById(R.id.tv_detail_info_size);
		TextView tvDetailInfoSuffix = (TextView) contentView.findViewById(R.id.tv_detail_info_suffix);
		TextView tvDetailInfoFullPathTitle = (TextView) contentView.findViewById(R.id.tv_detail_info_fullpath_title);
		TextView tvDetailInfoFullPath = (TextView) contentView.findViewById(R.id.tv_detail_info_fullpath);
		TextView tvDetailInfoModifyTime = (TextView) contentView.findViewById(R.id.tv_detail_info_modify_time);
		TextView tvDetailInfoModifyTitle = (TextView) contentView.findViewById(R.id.tv_detail_info_modify_time_title);
		llFileInfo = (LinearLayout) contentView.findViewById(R.id.ll_file_info);
		llModifyTime = (LinearLayout) contentView.findViewById(R.id.ll_modify_time);
		if (fileInfoModel != null) {

			long updateTime = fileInfoModel.getUpdateTime();
			final String name = fileInfoModel.getName();
			final String fullPathName = fileInfoModel.getFullPathName();
			final long size = fileInfoModel.getSize();
			if (!TextUtils.isEmpty(name) && tvDetailInfoFileName != null) {
				tvDetailInfoFileName.setText(name + "");
				// Takes the text after the last dot, so "photo.jpg" shows "JPG文件". A name with no
				// dot yields the whole name, because lastIndexOf returns -1. A trailing dot yields
				// an empty suffix, which shows as "文件".
				String suffix = (String) name.subSequence(name.lastIndexOf(".") + 1, name.length());
				if (!TextUtils.isEmpty(suffix)) {
					tvDetailInfoSuffix.setText(suffix.toUpperCase() + "文件");

				} else {
					tvDetailInfoSuffix.setText("文件");
				}
			}
			// String.valueOf of a long is never empty, so only the view null check decides; a size
			// of 0 is still formatted and shown.
			if (!TextUtils.isEmpty(String.valueOf(size)) && tvDetailInfoSize != null) {
				String fileSize = convertFileSize(size);
				tvDetailInfoSize.setText(fileSize);
			}
			// The same holds for the time: the modify row is hidden only when the formatted text
			// is empty or its view is missing.
			if (!TextUtils.isEmpty(updateTime + "")) {
				String time = formatTime(updateTime);
				if (!TextUtils.isEmpty(time) && tvDetailInfoModifyTime != null) {
					tvDetailInfoModifyTime.setText(time);
				} else {
					llModifyTime.setVisibility(View.GONE);
				}
			}

			if (entranceType == 4 || 8 == entranceType) {
				if (llFileInfo != null) {
					llFileInfo.setVisibility(View.GONE);
				}
			} else {
				// The model's own full path is used only for type 6 with a non-empty value; every
				// other case hands the view to FilePath.loadFullPath.
				if (!TextUtils.isEmpty(fullPathName) && 6 == entranceType) {
					tvDetailInfoFullPath.setText(fullPathName);
				} else {
					FilePath.loadFullPath(getContext(), fileInfoModel, tvDetailInfoFullPath);
				}
				if(11==entranceType){
					tvDetailInfoFullPathTitle.setText("分辨率");
					String path = null;
					// Picks the first non-empty source in order: local, download, temporary
					// download, then upload path; with none, no resolution text is written.
					if(!StringUtils.isEmpty(fileInfoModel.getLocalPath())){
						path=fileInfoModel.getLocalPath();
					}else if(!StringUtils.isEmpty(fileInfoModel.getDownloadPath(false))){
						path=fileInfoModel.getDownloadPath(false);
					}else if(!StringUtils.isEmpty(fileInfoModel.getTempDownloadPath())){
						path=fileInfoModel.getTempDownloadPath();
					}else if(!StringUtils.isEmpty(fileInfoModel.getUploadPath())){
						path=fileInfoModel.getUploadPath();
					}

					if(path!=null){
						// Prints the two returned numbers joined by "×", e.g. {4000, 3000} shows
						// "4000×3000".
						int[] imageSize = ImageUtils.getSizeFromFile(new File(path));
						tvDetailInfoFullPath.setText(imageSize[0] +"×"+ imageSize[1]);
					}
					tvDetailInfoModifyTitle.setText("拍摄时间");
					// When a local path is set, this replaces the size row with the length of the
					// file at the local path only.
					if(!StringUtils.isEmpty(fileInfoModel.getLocalPath())){
						tvDetailInfoSize.setText(convertFileSize(new File(fileInfoModel.getLocalPath()).length()));
					}
				}
			}


		}

	}

	/**
	 * Delegates to FileUtil.formatSize, so the size row and the local-file size for type 11 share
	 * one format.
	 */
	public String convertFileSize(long size) {
		return FileUtil.formatSize(size);
	}


	/**
	 * Sets the stop flag before closing, on every dismiss path, including the button handlers.
	 */
	public void dismiss() {
		mStopQueryFullPath=true;
		super.dismiss();
	}

	/**
	 * A square screen counts as landscape, because equal width and height fail the strict
	 * less-than check.
	 */
	public boolean isPortrait() {
		DisplayMetrics dm = mContext.getApplicationContext().getResources().getDisplayMetrics();
		if (dm.widthPixels < dm.heightPixels) {
			return true;
		}
		return false;
	}

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Width is a share of the screen: portrait 1080 px gives 1080*203/240 = 913 px after
		// integer division, and landscape 1920 px gives 1920*103/240 = 824 px; height wraps the
		// content.
		LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		int screenWidth = mContext.getResources().getDisplayMetrics().widthPixels;
		if (isPortrait()) {
			mParams.width = screenWidth * 203 / 240;
		} else {
			mParams.width = screenWidth * 103 / 240;
		}
		setContentView(contentView, mParams);
		//解压过程中不可取消对话框
		if (isDecompression){
			setCancelable(false);
			setCanceledOnTouchOutside(false);
		}else {
			setCancelable(true);
			if (isMoveMode){
				setCanceledOnTouchOutside(false);
			}else {
				setCanceledOnTouchOutside(true);
			}
		}
		// Only the details dialog needs initView, because the progress views were already wired in
		// the constructor.
		if (!isMoveMode){
			initView();
		}
	}

	public void setOnSecondBarDialogCancelListener(OnSecondBarDialogCancelListener dialogCancelListener) {
		this.dialogCancelListener = dialogCancelListener;
	}

	public void setOnSecondBarDialogDismissListener(OnSecondBarDialogDismissListener dialogDismissListener) {
		this.dialogDismissListener = dialogDismissListener;
	}

	/**
	 * 设置对话框标题:移动或删除
	 * @param title
     */
	public void setTitleText(String title) {
		// Needs the views wired by the progress constructor; the icon is reset to the generic file
		// icon even if delete mode had set the recycle icon.
		tvTitle.setText(title);
		ivMoveOrDelteIcon.setImageResource(R.drawable.home_and_filelist_type_file);
	}

	public void setTvProcessText(String text) {
		if (tvProcessText != null){
			// Appends a percent sign, so "42" shows as "42%"; the call does nothing when no
			// progress view was found.
			tvProcessText.setText(text+"%");
		}
	}
}

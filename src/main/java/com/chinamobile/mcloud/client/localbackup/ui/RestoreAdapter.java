/*
 * A list adapter for a restore file browser that shows an optional "back to parent" row followed
 * by FileModel entries, drawing folders, folder links and files in different ways. getItem shifts
 * positions by one while the back row is shown, which happens only when pre-operation support is
 * on and currentPath differs from rootPath, ignoring case. getCount, the selection helpers and
 * getView all index through getItem. Check state lives on the FileModel objects themselves;
 * checkItem, selectAll and unSelectAll change it and then call notifyDataSetChanged, which also
 * fires the optional ListChangeCallback.
 */
package com.chinamobile.mcloud.client.localbackup.ui;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.model.FileModel;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.VideoUtil;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class RestoreAdapter extends BaseAdapter {

	private LayoutInflater mLayoutInflater;

	private ListChangeCallback listChangeCallback;

	private Context mContext;

	private boolean supportPreOperation;//是否存在向上操作的标志，如“返回上一级”
	/**
	 * Overwritten on every getView call, so it only reflects the folder checkbox of the row bound
	 * most recently.
	 */
	boolean checkIsShow=false;

	/**
	 * Held by reference, not copied; null is allowed and counts as an empty list everywhere.
	 */
	private List<FileModel> mLists = null;

	/**
	 * rootPath and currentPath both start empty, so isRootDir is true and no back row appears
	 * until they are set to different paths.
	 */
	private String rootPath = "";
	
	private String currentPath = "";

	public RestoreAdapter(Context context, List<FileModel> list) {

		mLists = list;
		mContext = context;
		mLayoutInflater = LayoutInflater.from(context);
	}

	/**
	 * <p>
	 * Description:加载缩略图<br>
	 * 
	 * @param context
	 * @param iconView
	 * @param item
	 * @param defaultResId
	 */
	public static void loadThumbnail(Context context, ImageView iconView, FileModel item,int defaultResId) {
		// The item's own path is the thumbnail source; it is passed to the shared ImageLoader with
		// a 150x150 size and defaultResId.
		String thumbnailPath = item.getPath();
		ImageLoader.getInstance().displayImage(iconView, thumbnailPath, defaultResId, 150, 150);
	}

	/**
	 * 目录不可以选中
	 * 
	 * @param item
	 * @return
	 */
	private boolean unCheckable(FileModel item) {

		// Only folders are refused; checkItem returns early for them, so a folder's check status
		// is never toggled here.
		if (item.isFolder()) {
			return true;
		}

		return false;
	}

	/**
	 * <p>
	 * Description:选中指定item<br>
	 * 
	 * @param position
	 */
	public void checkItem(int position) {
		// getItem already subtracts the back row, so tapping the back row or an out-of-range
		// position yields null and changes nothing.
		FileModel item = getItem(position);

		if (item == null)
			return;

		if (unCheckable(item)) {
			return;
		}

		if (item.isChecked()) {
			item.setCheckStatus(0);
		} else {
			item.setCheckStatus(1);
		}

		notifyDataSetChanged();
	}

	/**
	 * <p>
	 * Description:获取选中Item个数<br>
	 * 
	 * @return int
	 */
	public int getCheckedCount() {
		ArrayList<FileModel> items = getCheckedItems();

		// A null from getCheckedItems when there is no data becomes 0.
		return items != null ? items.size() : 0;
	}

	/**
	 * <p>
	 * Description:获取选定的item<br>
	 * 
	 * @return ArrayList<FileModel>
	 */
	public ArrayList<FileModel> getCheckedItems() {

		// Returns null rather than an empty list when there is no data, so callers must check for
		// null.
		if (getRealCount() <= 0) {
			return null;
		}

		ArrayList<FileModel> selectItems = new ArrayList<FileModel>();
		FileModel item = null;

		// Walks adapter positions, not list indexes; the back row maps to null and is skipped.
		for (int i = 0; i < getCount(); i++) {
			item = getItem(i);
			if (item != null && item.isChecked()) {
				selectItems.add(item);
			}
		}
		return selectItems;
	}

	@Override
	public int getCount() {
		// Example: back row shown with 5 models gives getCount 6, while getRealCount stays 5.
		int itemCount = isShowPreItem() ? 1 : 0;

		if (mLists != null) {
			itemCount += mLists.size();
		}

		return itemCount;
	}

	public int getFileCount() {
		int fileCount = 0;
		FileModel item = null;

		// Counts only entries where isFile is true; folders and the back row are left out.
		for (int i = 0; i < getCount(); i++) {
			item = getItem(i);
			if (item != null && item.isFile()) {
				fileCount++;
			}
		}
		return fileCount;
	}

	public int getRealCount() {
		return mLists != null ? mLists.size() : 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		View view = null;
		if (null == convertView) {
			// Inflated with a null parent, so the root layout params from the XML are not applied.
			view = mLayoutInflater.inflate(R.layout.restore_adapter_layout, null);

			holder = new ViewHolder();

			holder.llFolder = view.findViewById(R.id.ll_local_folder);
			holder.llFile = view.findViewById(R.id.ll_local_file);

			holder.image = (ImageView) view.findViewById(R.id.local_file_image);
			holder.ivBg = (ImageView) view.findViewById(R.id.iv_bg);
			holder.ivVideoBg = (ImageView) view.findViewById(R.id.iv_video_bg);
			holder.tvLoadTip = (TextView) view.findViewById(R.id.tv_load_tip);
			holder.tvLoadImageTip = (TextView) view.findViewById(R.id.tv_load_image_tip);
			holder.folderName = (TextView) view.findViewById(R.id.local_folder_name);
			holder.folderLinkName = (TextView) view.findViewById(R.id.local_folder_link_name);
			holder.fileName = (TextView) view.findViewById(R.id.local_file_name);
			holder.fileModifyTime = (TextView) view.findViewById(R.id.local_file_modifytime);
			holder.fileSize = (TextView) view.findViewById(R.id.local_file_size);
			holder.checkBox = (CheckBox) view.findViewById(R.id.local_file_checkbox);
			holder.folderCheckBox=(CheckBox) view.findViewById(R.id.local_folder_checkbox_item);
			view.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
			view = convertView;
		}
		// Rows are recycled, so the tips and overlay images are hidden first and each branch below
		// turns on only what it needs.
		holder.tvLoadTip.setVisibility(View.INVISIBLE);
		holder.tvLoadImageTip.setVisibility(View.INVISIBLE);
		holder.ivBg.setVisibility(View.INVISIBLE);
		holder.ivVideoBg.setVisibility(View.INVISIBLE);
		if (isPreItem(position)) {
			holder.llFolder.setVisibility(View.VISIBLE);
			holder.llFile.setVisibility(View.INVISIBLE);
			holder.image.setImageResource(R.drawable.nd_back);
			holder.folderName.setText(R.string.nd_back_father);
			holder.folderLinkName.setVisibility(View.GONE);
			holder.folderCheckBox.setVisibility(View.GONE);
		} else {
			FileModel item = getItem(position);

			// Folder links are tested before plain folders and show their path as a second line
			// with no checkbox.
			if (item.isFolderLink()) {
				holder.image.setImageResource(item.getIconResID());
				holder.llFolder.setVisibility(View.VISIBLE);
				holder.llFile.setVisibility(View.INVISIBLE);
				holder.folderName.setText(item.getFileName());
				holder.folderLinkName.setText(item.getPath());
				holder.folderLinkName.setVisibility(View.VISIBLE);
				holder.folderCheckBox.setVisibility(View.GONE);
			}else if (item.isFolder()) {
				holder.llFolder.setVisibility(View.VISIBLE);
				// Check file type 1 shows an unchecked box and 2 a checked one, both with the
				// recover icon; 0 hides the box. Any other value leaves the icon and checkbox as
				// the recycled row had them.
				if(item.getCheckFileType()==1){
					holder.image.setImageResource(R.drawable.recover_icon_imageview);
					holder.folderCheckBox.setChecked(false);
					holder.folderCheckBox.setVisibility(View.VISIBLE);
				}else if(item.getCheckFileType()==0){
					holder.image.setImageResource(R.drawable.type_file_icon);
					holder.folderCheckBox.setVisibility(View.GONE);
				}else if(item.getCheckFileType()==2){
					holder.image.setImageResource(R.drawable.recover_icon_imageview);
					holder.folderCheckBox.setVisibility(View.VISIBLE);
					holder.folderCheckBox.setChecked(true);
				}
				holder.llFile.setVisibility(View.INVISIBLE);
				holder.folderName.setText(item.getFileName());
				holder.folderLinkName.setVisibility(View.GONE);
			} else {
				holder.llFolder.setVisibility(View.INVISIBLE);
				holder.llFile.setVisibility(View.VISIBLE);

				// Every branch here hides both tips, so the result matches the reset above
				// whatever the upload state.
				if(item.isUpload()){
					if(FileUtil.isImageType(item.getPath()) || FileUtil.isVideoType(item.getPath())){
						holder.tvLoadTip.setVisibility(View.INVISIBLE);
						holder.tvLoadImageTip.setVisibility(View.INVISIBLE);
					}else{
						holder.tvLoadTip.setVisibility(View.INVISIBLE);
						holder.tvLoadImageTip.setVisibility(View.INVISIBLE);
					}
				}else{
					holder.tvLoadTip.setVisibility(View.INVISIBLE);
					holder.tvLoadImageTip.setVisibility(View.INVISIBLE);
				}
				
				// Images and videos get the ivBg overlay; software files use this class's static
				// loader with the APK icon and keep ivBg hidden from the reset; other files pass 0
				// as the last argument and hide ivBg.
				if(FileUtil.isImageType(item.getPath())){
					ImageUtils.loadThumbnail(holder.image,item, null, FileUtil.get96IconFromPath(item.getFileName()),1);
					holder.ivBg.setVisibility(View.VISIBLE);
				}else if(FileUtil.isVideoType(item.getPath())){
					VideoUtil.loadThumbnail( holder.image, item.getPath(), item.getLastModifyTime(),FileUtil.get96IconFromPath(item.getFileName()));
					holder.ivBg.setVisibility(View.VISIBLE);
				}else if(FileUtil.isSoftwareType(item.getPath())){
					loadThumbnail(mContext, holder.image,item, R.drawable.icon_apk_96);
				}else {
					ImageUtils.loadThumbnail(holder.image,item, null, FileUtil.get96IconFromPath(item.getFileName()),0);
					holder.ivBg.setVisibility(View.GONE);
				}
				
				if(FileUtil.isVideoType(item.getPath())){
					holder.ivVideoBg.setVisibility(View.VISIBLE);
				}else {
					holder.ivVideoBg.setVisibility(View.GONE);
				}
				holder.fileName.setText(item.getFileName());
				// The last-modify time is taken as epoch milliseconds by Date before formatting.
				holder.fileModifyTime.setText(DateUtil.formateLogDate(new Date(item.getLastModifyTime())));
				holder.fileSize.setText(FileUtil.formatSize(item.getFileSize()));
				// The file checkbox is always hidden; the folder checkbox is not touched on this
				// path, so it keeps its recycled visibility.
				holder.checkBox.setVisibility(View.GONE);
			}
		}
		// Only VISIBLE and GONE update the flag; any other visibility leaves the previous value.
		if(holder.folderCheckBox.getVisibility()==View.VISIBLE){
			setCheckIsShow(true);
		}else if(holder.folderCheckBox.getVisibility()==View.GONE){
			setCheckIsShow(false);
		}
		return view;
	}

    public boolean isCheckIsShow() {
        return checkIsShow;
    }
    /**
	 * <p>
	 * Description:position是否为向上item<br>
	 * 
	 * @param position
	 * @return boolean
	 */
	public boolean isPreItem(int position) {
		// Position 0 is the back row only while isShowPreItem is true; otherwise it is the first
		// model.
		return isShowPreItem() && position == 0;
	}

	public boolean isRootDir() {
		// The compare ignores case, so "/Backup" and "/backup" count as root. rootPath must not be
		// null or this call throws.
		return rootPath.equalsIgnoreCase(currentPath);
	}

	public boolean isSelectAll() {

		FileModel item = null;

		for (int i = 0; i < getCount(); i++) {
			item = getItem(i);
			// Only files are checked; a list with no files, including an empty one, counts as all
			// selected.
			if (item != null && item.isFile() && !item.isChecked()) {
				return false;
			}
		}
		return true;
	}

	/**
	 * <p>
	 * Description:当前非根目录，显示向上操作Item<br>
	 * 
	 * @return boolean
	 */
	public boolean isShowPreItem() {
		return isSupportPreOperation() && !isRootDir();
	}

	public boolean isSupportPreOperation() {
		return supportPreOperation;
	}

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();

		if (listChangeCallback != null) {
			// The callback runs after the base class has told the views, so it sees the updated
			// state.
			listChangeCallback.doProcess();
		}
	}

	public void selectAll() {
		FileModel item = null;

		for (int i = 0; i < getCount(); i++) {
			item = getItem(i);
			// Files are set to status 1 whatever their current status; folders and the back row
			// are skipped.
			if (item != null && item.isFile()) {
				item.setCheckStatus(1);
			}
		}

		notifyDataSetChanged();
	}
	public void setCheckIsShow(boolean checkIsShow) {
		this.checkIsShow = checkIsShow;
	}
	
	public void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}

	public void setListChangeCallback(ListChangeCallback listChangeCallback) {
		this.listChangeCallback = listChangeCallback;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	/**
	 * <p>
	 * Description:列表是否显示向上操作的item<br>
	 * 
	 * @param supportPreOperation
	 */
	public void setSupportPreOperation(boolean supportPreOperation) {
		this.supportPreOperation = supportPreOperation;
	}

	/**
	 * Swaps the reference and refreshes at once, which also fires the callback.
	 */
	public void setmLists(List<FileModel> mLists) {
		this.mLists = mLists;

		notifyDataSetChanged();
	}

	public void unSelectAll() {
		FileModel item = null;

		for (int i = 0; i < getCount(); i++) {
			item = getItem(i);
			if (item != null && item.isFile()) {
			    int checkStatus = item.getCheckStatus();
			    // Statuses 4 and 5 survive unSelectAll, while selectAll does overwrite them with
			    // 1.
			    if(checkStatus != 4 && checkStatus != 5){
			        item.setCheckStatus(0);
			    }
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Called from notifyDataSetChanged, so it runs after every toggle, select-all, unselect-all
	 * and list swap.
	 */
	public interface ListChangeCallback {

		void doProcess();
	}

	/**
	 * Caches the row's child views and is stored as the view tag so recycled rows skip the
	 * findViewById lookups.
	 */
	private static class ViewHolder {

		private CheckBox checkBox;
		private TextView fileModifyTime;
		private TextView fileName;
		private TextView fileSize;
		private TextView folderName;
		private TextView folderLinkName;
		private ImageView image;
		private View llFile;
		private View llFolder;
		private CheckBox folderCheckBox;
		private TextView tvLoadTip;
		private TextView tvLoadImageTip;
		private ImageView ivBg;
		private ImageView ivVideoBg;
	}

	@Override
	public long getItemId(int position) {
		// Ids are adapter positions, so every id shifts by one when the back row appears or
		// disappears.
		return position;
	}

	@Override
	public FileModel getItem(int position) {
		// Example: with the back row shown, position 3 maps to list index 2, and position 0 maps
		// to -1, which returns null below.
		if (isShowPreItem()) {
			position -= 1;
		}

		if (mLists == null || position < 0 || position >= mLists.size()) {
			return null;
		}

		return mLists.get(position);
	}

}

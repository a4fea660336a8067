/*
 * Feeds a list view of a local directory: an optional back row at position 0, followed by
 * FileModel entries whose check state is kept on the models themselves. The back row shows only
 * when pre-operation support is on and currentPath differs, ignoring case, from rootPath, so
 * getCount, getItem and isPreItem all depend on those two paths. checkItem, the selectAll
 * variants, unSelectAll and the counting methods walk adapter positions through getItem and act
 * only on files, so folders are never checked. Each notifyDataSetChanged also runs the registered
 * ListChangeCallback after the base refresh.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.util.SparseArray;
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

/**
 * 本地文件目录
 */
public class NDLocalPathAdapter extends BaseAdapter {
	private LayoutInflater mLayoutInflater;
	/**
	 * Passed to loadThumbnail when an APK icon is loaded.
	 */
	private Context mContext;
	private boolean supportPreOperation;
	/**
	 * The caller's list, held by reference; null is treated as empty everywhere.
	 */
	private List<FileModel> mLists = null;
	/**
	 * Both paths start empty, so isRootDir is true and the back row stays hidden until setRootPath
	 * and setCurrentPath give values that differ.
	 */
	private String rootPath = "";
	private String currentPath = "";
	private ListChangeCallback listChangeCallback;
	/**
	 * Set by selectAll(boolean) when it skips a file for its size; read back through isOver1GLimit
	 * and isOver8GLimit after that call.
	 */
	private boolean isOver1GLimit;
	private boolean isOver8GLimit;

	public void setIvDotVisibility(boolean isDotVisible) {
		this.isDotVisible = isDotVisible;
	}

	/**
	 * When false, file rows show the checkbox and selection circle instead of ivDot; takes effect
	 * on the next bind.
	 */
	private boolean isDotVisible = true;// ivDot是否可见（多选模式下为false）

	public NDLocalPathAdapter(Context ctx, List<FileModel> mLists) {
		this.mLists = mLists;
		mContext = ctx;
		mLayoutInflater = LayoutInflater.from(ctx);
	}

	private static class ViewHolder {
		/** 文件夹名称 **/
		private TextView folderName;
		/** 文件夹关联名称 **/
		private TextView folderLinkName;
		private TextView fileName;
		private TextView fileModifyTime;
		private TextView fileSize;
		private ImageView image;
		private ImageView ivBg;// 图片列表菜单（统一大小，显示非全屏）- 增加背景
		private ImageView ivVideoBg;// 视频文件专用的播放图标
		private ImageView ivDot;// 多选列表右侧的黑点
		private ImageView ivDot2;// 多选模式右边的选择图标

		private TextView tvLoadTip;
		private TextView tvLoadImageTip;
		private View llFolder;
		private View llFile;
		private CheckBox checkBox;
	}

	/**
	 * 加载apk图标
	 * 
	 * @param fileModel
	 * @param defaultIconResID 默认图标
	 */
	public static void loadThumbnail(final Context context,
			final ImageView imageView, FileModel fileModel, int defaultIconResID) {
		// Shows the APK icon for the file's path through ImageLoader, with defaultIconResID as the
		// fallback; the context argument is not used.
		String path = fileModel.getPath();
		ImageLoader.getInstance().displayApkIcon(imageView, path,
				defaultIconResID);
	}

	/**
	 * 判断条目是否不可选，文件夹不可选
	 */
	private boolean unCheckable(FileModel item) {
		if (item.isFolder()) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Toggles the file at this adapter position between status 1 and 0; the back row, out-of-range
	 * positions and folders are ignored.
	 */
	public void checkItem(int index) {
		FileModel item = getItem(index);
		if (item == null) {
			return;
		}
		// 文件夹不可选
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

	public int getCheckedCount() {
		int count = 0;
		// getCheckedItems returns null when there are no entries, which counts here as 0.
		ArrayList<FileModel> lists = getCheckedItems();
		if (lists != null) {
			count = lists.size();
		}
		return count;
	}

	/**
	 * 获取选中的条目列表
	 */
	public ArrayList<FileModel> getCheckedItems() {
		return (ArrayList<FileModel>) getCheckedItemsAndSelectedSize().get(1);
	}

	/**
	 * 获取选中的条目以及所选大小
	 */
	public SparseArray getCheckedItemsAndSelectedSize() {
		// Key 1 holds the list of checked FileModels and key 2 the sum of their sizes as a Long;
		// with no entries, key 1 is null and key 2 is absent, so callers must check for null.
		SparseArray sparseArray = new SparseArray();
		if (getRealCount() <= 0) {
			sparseArray.put(1, null);
			return sparseArray;
		}

		ArrayList<FileModel> lists = new ArrayList<FileModel>();
		long selectedSize = 0;

		int count = getCount();
		// Walks adapter positions, so the back row returns null from getItem and is skipped.
		for (int i = 0; i < count; i++) {
			FileModel item = getItem(i);
			if (item != null && item.isChecked()) {
				lists.add(item);
				selectedSize += item.getFileSize();
			}
		}

		sparseArray.put(1, lists);
		sparseArray.put(2, selectedSize);
		return sparseArray;
	}

	@Override
	public int getCount() {
		// One back row, when shown, plus the entries.
		int count = 0;

		if (isShowPreItem()) {
			count += 1;
		}

		if (mLists != null) {
			count += mLists.size();
		}

		return count;
	}
	
	/**
	 * 获取本地文件项的数量
	 * 
	 * @return int
	 */
	public int getFileCount() {
		// Counts entries whose isFile is true; the back row and folders are left out.
		int fileCount = 0;
		int count = getCount();
		for (int i = 0; i < count; i++) {
			FileModel item = getItem(i);
			if (item != null && item.isFile()) {
				fileCount++;
			}
		}
		return fileCount;
	}

	/**
	 * Entries only, without the back row.
	 */
	public int getRealCount() {
		int count = 0;

		if (mLists != null) {
			count += mLists.size();
		}

		return count;
	}

	public String getRootPath() {
		return rootPath;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View itemView = null;
		ViewHolder viewHolder = null;

		// Inflates and caches the views on first use; a recycled row brings its ViewHolder back
		// through getTag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			itemView = mLayoutInflater.inflate(R.layout.adapter_local_path_view, null);
			viewHolder.llFolder = itemView.findViewById(R.id.ll_local_folder);
			viewHolder.llFile = itemView.findViewById(R.id.ll_local_file);

			viewHolder.image = (ImageView) itemView.findViewById(R.id.local_file_image);
			viewHolder.ivBg = (ImageView) itemView.findViewById(R.id.iv_bg);
			viewHolder.ivVideoBg = (ImageView) itemView.findViewById(R.id.iv_video_bg);
			viewHolder.tvLoadTip = (TextView) itemView.findViewById(R.id.tv_load_tip);
			viewHolder.tvLoadImageTip = (TextView) itemView.findViewById(R.id.tv_load_image_tip);
			viewHolder.folderName = (TextView) itemView.findViewById(R.id.local_folder_name);
			viewHolder.folderLinkName = (TextView) itemView.findViewById(R.id.local_folder_link_name);
			viewHolder.fileName = (TextView) itemView.findViewById(R.id.local_file_name);
			viewHolder.fileModifyTime = (TextView) itemView.findViewById(R.id.local_file_modifytime);
			viewHolder.fileSize = (TextView) itemView.findViewById(R.id.local_file_size);
			viewHolder.checkBox = (CheckBox) itemView.findViewById(R.id.local_file_checkbox);
			viewHolder.ivDot = (ImageView) itemView.findViewById(R.id.iv_dot);
			viewHolder.ivDot2 = (ImageView) itemView.findViewById(R.id.iv_dot2);

			itemView.setTag(viewHolder);
		}

		else {
			itemView = convertView;
			viewHolder = (ViewHolder) itemView.getTag();
		}
		// Hides the tip texts and overlays on every bind, because a recycled row may still show
		// them from an earlier item.
		viewHolder.tvLoadTip.setVisibility(View.INVISIBLE);
		viewHolder.tvLoadImageTip.setVisibility(View.INVISIBLE);
		viewHolder.ivBg.setVisibility(View.INVISIBLE);
		viewHolder.ivVideoBg.setVisibility(View.INVISIBLE);
		// The back row reuses the folder layout, with the back icon and the nd_back_father text.
		if (isPreItem(position)) {
			viewHolder.llFolder.setVisibility(View.VISIBLE);
			viewHolder.llFile.setVisibility(View.INVISIBLE);

			viewHolder.image.setImageResource(R.drawable.nd_back);
			viewHolder.folderName.setText(R.string.nd_back_father);
			viewHolder.folderLinkName.setVisibility(View.GONE);
		}

		else {
			FileModel item = getItem(position);
			// 如果为文件夹链接，显示关联的文件夹名称
			if (item.isFolderLink()) {
				viewHolder.image.setImageResource(item.getIconResID());
				viewHolder.llFolder.setVisibility(View.VISIBLE);
				viewHolder.llFile.setVisibility(View.INVISIBLE);
				viewHolder.folderName.setText(item.getFileName());
				viewHolder.folderLinkName.setText(item.getPath());
				viewHolder.folderLinkName.setVisibility(View.VISIBLE);
			} else {
				if (item.isFolder()) {
					viewHolder.llFolder.setVisibility(View.VISIBLE);
					viewHolder.llFile.setVisibility(View.INVISIBLE);
					ImageUtils.loadThumbnail(viewHolder.image, item, null, R.drawable.home_and_filelist_type_file, 0);
					viewHolder.folderName.setText(item.getFileName());
					viewHolder.folderLinkName.setVisibility(View.GONE);
				} else {
					viewHolder.llFolder.setVisibility(View.INVISIBLE);
					viewHolder.llFile.setVisibility(View.VISIBLE);

					if(item.isUpload()){
						 if (FileUtil.isImageType(item.getPath()) || FileUtil.isVideoType(item.getPath())) {
							viewHolder.tvLoadTip.setVisibility(View.INVISIBLE);
							viewHolder.tvLoadImageTip.setVisibility(View.INVISIBLE);
						} else {
							viewHolder.tvLoadTip.setVisibility(View.INVISIBLE);
							viewHolder.tvLoadImageTip.setVisibility(View.INVISIBLE);
						}
					}else{
						viewHolder.tvLoadTip.setVisibility(View.INVISIBLE);
						viewHolder.tvLoadImageTip.setVisibility(View.INVISIBLE);
					}


					// Images and videos get a thumbnail with the ivBg frame shown; APKs load their
					// icon and keep ivBg INVISIBLE from the reset above; every other file loads a
					// type icon and removes the frame with GONE.
					if (FileUtil.isImageType(item.getPath())) {
						ImageUtils.loadThumbnail(viewHolder.image, item, null, FileUtil.get96IconFromPath(item.getFileName()), 1);
						viewHolder.ivBg.setVisibility(View.VISIBLE);

					} else if (FileUtil.isVideoType(item.getPath())) {
						VideoUtil.loadThumbnail(viewHolder.image, item.getPath(), item.getLastModifyTime(),
								FileUtil.get96IconFromPath(item.getFileName()));
						viewHolder.ivBg.setVisibility(View.VISIBLE);

					} else if(FileUtil.isSoftwareType(item.getPath())){
						loadThumbnail(mContext, viewHolder.image, item, R.drawable.icon_apk_96) ;
					} else {
						ImageUtils.loadThumbnail(viewHolder.image, item, null, FileUtil.get96IconFromPath(item.getFileName()), 0);
						//没有背景框
						viewHolder.ivBg.setVisibility(View.GONE);

					}

					// 展示播放图标
					if (FileUtil.isVideoType(item.getPath())) {
						viewHolder.ivVideoBg.setVisibility(View.VISIBLE);
					} else {
						viewHolder.ivVideoBg.setVisibility(View.GONE);
					}

					viewHolder.fileName.setText(item.getFileName());
					// The modification time goes through DateUtil.formateLogDate and the size
					// through FileUtil.formatSize.
					viewHolder.fileModifyTime.setText(DateUtil.formateLogDate(new Date(item.getLastModifyTime())));
					viewHolder.fileSize.setText(FileUtil.formatSize(item.getFileSize()));

					// 正常列表模式
					if (isDotVisible) { // 显示右侧的黑点
						viewHolder.ivDot.setVisibility(View.VISIBLE);
						viewHolder.checkBox.setVisibility(View.GONE);
						viewHolder.ivDot2.setVisibility(View.GONE);
					}

					// 多选列表模式
					else { // 显示右侧的是否选择勾选框
						viewHolder.ivDot.setVisibility(View.GONE);

						viewHolder.ivDot2.setVisibility(View.VISIBLE);
						// 设置对号显隐图片
						viewHolder.checkBox.setVisibility(View.VISIBLE);
						// The checkbox and the ivDot2 circle both follow item.isChecked.
						viewHolder.checkBox.setChecked(item.isChecked());
						
						viewHolder.ivDot2
								.setImageResource(item.isChecked() ? R.drawable.gallery_circle_selected
										: R.drawable.gallery_circle_unselected);
					}
				}
			}
		}
		return itemView;
	}

	/**
	 * 是否超过1GB限制
	 */
	public boolean isOver1GLimit() {
		return isOver1GLimit;
	}

	/**
	 * 是否超过8GB限制
	 */
	public boolean isOver8GLimit() {
		return isOver8GLimit;
	}

	/**
	 * 是否是前一个目录项
	 */
	public boolean isPreItem(int position) {
		if (isShowPreItem() && position == 0) {
			return true;
		}

		return false;
	}

	public boolean isRootDir() {
		// Compared ignoring case, so paths differing only in letter case count as the root.
		return rootPath.equalsIgnoreCase(currentPath);
	}

	/**
	 * 是否全部选中
	 */
	public boolean isSelectAll() {
		// True unless some file is unchecked, so an empty list or one holding only folders gives
		// true.
		boolean selected = true;
		int count = getCount();
		for (int i = 0; i < count; i++) {
			FileModel item = getItem(i);
			if (item != null && item.isFile() && !item.isChecked()) {
				selected = false;
				break;
			}
		}

		return selected;
	}

	/**
	 * 是否显示前一个
	 */
	public boolean isShowPreItem() {
		return isSupportPreOperation() && !isRootDir();
	}

	public boolean isSupportPreOperation() {
		return supportPreOperation;
	}

	@Override
	public void notifyDataSetChanged() {
		// Runs the base refresh first, then the callback; checkItem, both selectAll variants and
		// unSelectAll all end up here.
		super.notifyDataSetChanged();

		if (listChangeCallback != null) {
			listChangeCallback.doProcess();
		}
	}

	/**
	 * Checks files and never unchecks any; files that are too large are left as they are and
	 * reported through the limit flags.
	 */
	public void selectAll(boolean shouldSelectAll) {
		isOver1GLimit = false;
		isOver8GLimit = false;
		int count = getCount();
		for (int i = 0; i < count; i++) {
			FileModel item = getItem(i);
			if (item != null && item.isFile()) {
				// With shouldSelectAll false, a file over 1024 * 1024 * 1024 = 1,073,741,824 bytes
				// is skipped; with true, the limit is 8,589,934,592 bytes and isOver8GLimit is set
				// instead. For example, with false, a 2 GiB file stays unchecked and isOver1GLimit
				// ends true.
				if (!shouldSelectAll && item.getFileSize() > 1024 * 1024 * 1024) {

					// The limit flags are cleared at the start of each call and set here; the
					// 8 GB branch also clears isOver1GLimit.
					isOver1GLimit = true;

				}

				else if (shouldSelectAll && item.getFileSize() > 8589934592l) {
					isOver1GLimit = false;
					isOver8GLimit = true;
				} else {

					item.setCheckStatus(1);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Scans only positions 0 to 999, which include the back row and folders, so in a longer list
	 * the later files stay unchecked.
	 */
	public void selectAll() {
		int count = getCount();
		if (count >= 1000) {
			count = 1000;
		}
		for (int i = 0; i < count; i++) {
			FileModel item = getItem(i);
			if (item != null && item.isFile()) {
				item.setCheckStatus(1);
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Does not refresh; isRootDir and the back row change on the next getCount or bind.
	 */
	public void setCurrentPath(String currentPath) {
		this.currentPath = currentPath;
	}

	public void setListChangeCallback(ListChangeCallback listChangeCallback) {
		this.listChangeCallback = listChangeCallback;
	}

	public void setRootPath(String rootPath) {
		this.rootPath = rootPath;
	}

	public void setSupportPreOperation(boolean supportPreOperation) {
		this.supportPreOperation = supportPreOperation;
	}

	public void unSelectAll() {
		// Sets files to status 0; folders and the back row are skipped.
		int count = getCount();
		for (int i = 0; i < count; i++) {
			FileModel item = getItem(i);
			if (item != null && item.isFile()) {
				int itemstatus = item.getCheckStatus();
				// 状态4和5的条目保持选中
				if (itemstatus != 4 && itemstatus != 5) {
					item.setCheckStatus(0);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * Registered through setListChangeCallback and called after every notifyDataSetChanged.
	 */
	public interface ListChangeCallback {
		void doProcess();
	}

	@Override
	public FileModel getItem(int position) {
		// When the back row shows, position 1 maps to entry 0; any position outside the list
		// returns null.
		if (isShowPreItem()) {
			position -= 1;
		}

		if (mLists != null && position >= 0 && position < mLists.size()) {
			return mLists.get(position);
		}

		return null;
	}

}

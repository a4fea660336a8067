/*
 * Lists image folders for migration, each row showing the folder name, its image count, a
 * selection check and a thumbnail of its first image. Each row is built once per position and
 * cached with its holder in two maps, ignoring the recycled view the list offers. Later calls
 * refresh only the check state, so the name, count and thumbnail keep the values from the first
 * bind.
 */
package com.chinamobile.mcloud.client.migrate.ui.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 文件列表
 */
public class MigrateImageChoiceAdapter extends BaseAdapter {
	/**
	 * setHolder reassigns this to the image list of the folder being bound, so it holds the most
	 * recently built folder, not a combined list.
	 */
	private List<FileBase> files = new ArrayList<FileBase>();

	private Context context;

	private List<LocDirectoryImage> imagesList;

	private HashMap<Integer, View> viewList = new HashMap<>();

	private HashMap<Integer, ViewHolder> holderList = new HashMap<>();
	private static final String TAG = "MigrateImageChoiceAdapter";

	public MigrateImageChoiceAdapter(Context context, List<LocDirectoryImage> imagesList, TextView mCountChoosed) {
		super();
		this.context = context;
		this.imagesList = imagesList;

	}

	/**
	 * Maps a slot number to the holder's thumbnail view. Only slot 1 has a view; every other
	 * number gives null.
	 */
	private ImageView getHolderImage(ViewHolder holder, int i) {
		switch (i) {
		case 0:
			return null;
		case 1:
			return holder.mImage1;
		case 2:
			return null;
		case 3:
			return null;
		case 4:
			return null;
		default:
			return null;
		}
	}

	@SuppressLint("LongLogTag")
	private void setHolder(ViewHolder holder, int position) {

		files = imagesList.get(position).getImages();
		holder.mFileName.setText(imagesList.get(position).getDirName());

		// The count is the size of the folder's image list, so a folder with 12 images displays
		// 12.
		holder.mCount.setText("" + files.size());
		LogUtil.v(TAG, "图片集合数据"+files.size());
		holder.mChecked.setChecked(imagesList.get(position).getIsSelected());

		int len = files.size();
		int i=0;
		// 只显示第一张图片的缩略图
		for(i=0; i<1; i++)
		    {
		    // The loop runs once, so slot i+1 = 1 resolves to mImage1.
		    ImageView temp = getHolderImage(holder, i+1);
		    // An empty folder (len 0) loads nothing, and the thumbnail stays as inflated.
		    if(i<len)
			{
			FileBase fb = files.get(i);
			// A first file that is not an image type is passed with a null path along with the
			// placeholder color resource.
			if (FileUtil.isImageType(fb.getPath()))
			    {
			    GlidUtils.loadCropImages(context, fb.getPath(), temp, R.color.photo_album_bg);
			    }
			else
			    {
			    GlidUtils.loadCropImages(context, null, temp, R.color.photo_album_bg);
			    }
			}
		    }
	}

	@Override
	public int getCount() {
		return imagesList.size();
	}

	@Override
	public Object getItem(int id) {
		return imagesList.get(id);
	}

	@Override
	public long getItemId(int id) {
		return id;
	}

	@Override
	public View getView(int position, View view, ViewGroup viewGroup) {
		View contentView = null;
		// A position is inflated and bound only the first time it is requested. The cache lasts as
		// long as the adapter and holds one view for every position shown.
		if (!viewList.containsKey(position)) {
			contentView = View.inflate(context, R.layout.image_checked_item, null);
			ViewHolder viewEntity = new ViewHolder();
			viewEntity.mFileName = (TextView) contentView.findViewById(R.id.tv_name);
			viewEntity.mCount = (TextView) contentView.findViewById(R.id.tv_photos_count);
			viewEntity.mChecked = (CheckedTextView) contentView.findViewById(R.id.backup_folder_checktextview);

			viewEntity.mImage1 = (ImageView) contentView.findViewById(R.id.iv_thumb_0);
			contentView.setTag(viewEntity);
			setHolder(viewEntity, position);
			viewList.put(position,contentView);
			holderList.put(position,viewEntity);
		} else {
			contentView = viewList.get(position);
		}
		// The holder is read from the map, not the view tag, and the check state is set from the
		// folder's selected flag on every call.
		ViewHolder viewEntity = holderList.get(position);
		viewEntity.mChecked.setChecked(imagesList.get(position).getIsSelected());
		if (viewEntity.mChecked.isChecked()) {
			viewEntity.mChecked.setVisibility(View.VISIBLE);
		} else {
			viewEntity.mChecked.setVisibility(View.VISIBLE);
		}

		return contentView;
	}

	private class ViewHolder {
		private CheckedTextView mChecked;
		private TextView mFileName;
		private TextView mCount;
		private ImageView mImage1;
	}
}

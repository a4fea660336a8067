/*
 * Shows each AlbumNewInfo group as a header with its albumList laid out in rows of ROW_COUNT
 * square cells, so each child of the expandable list is one row, not one file. getChildrenCount
 * gives the row count. getChildView takes the slice of the list for a row and binds each file to
 * an OneViewHolder cell, which reports clicks to the inherited onExItemClickListener.
 * getStartStatus and getLinePosition take a {group, item} pair where item indexes albumList
 * directly. viewMode is stored here and applied to headers only when getGroupView next binds them.
 */
package com.chinamobile.mcloud.client.albumpage.component.moment.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.transfer.model.AlbumNewInfo;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.ViewHelper;

import java.util.ArrayList;
import java.util.List;

public class MomentStandardAdapter extends AbsExpandableListAdapter<AlbumNewInfo, CloudFileInfoModel> {

	// 每行显示个数
	public static final int ROW_COUNT = 4;

	/**
	 * Reassigned on every getGroupView call, so it holds the holder of the header bound most
	 * recently.
	 */
	public GroupViewHolder holder = null;

	private boolean showCollect;
	private int viewMode = 0;

	public MomentStandardAdapter(List<AlbumNewInfo> datas, Context context, boolean showCollect){
		super(datas, context);
		this.showCollect = showCollect;
		// 38dp is the total horizontal margin of a row: 16 left, three 2dp gaps and 16 right
		// (16+2+2+2+16). If 38dp is 114 px on a 1080 px screen, each cell is (1080-114)/4 = 241
		// px.
		int width = (int) (screenWidth - DensityUtil.dip2px(context, 38)) / 4;
		// The row height equals the cell width, so a row holds exactly one line of square cells.
		l = new ViewGroup.LayoutParams((int) screenWidth, width);
		lv = new ViewGroup.LayoutParams(width, width);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		if (datas == null) {
			return null;
		}
		if (groupPosition < datas.size()) {
			AlbumNewInfo temp = datas.get(groupPosition);
			if (temp != null && temp.albumList != null && temp.albumList.size() > 0) {
				// childPosition is used here as an index into albumList, not as a row number.
				return temp.albumList.get(childPosition);
			}
		}
		return null;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	@Override
	public boolean getStartStatus(int[] indexs) {
		// Scans for the group at indexs[0]; a group index that is not found yields false.
		for (int i = 0; i < datas.size(); i++) {
			if (i == indexs[0]) {
				AlbumNewInfo mCatalogInfo = datas.get(i);
				if (indexs[1] > mCatalogInfo.getAlbumList().size() - 1) {
					return false;
				}
				int state = mCatalogInfo.getAlbumList().get(indexs[1]).getState();
				return state == 2; // 2:选中
			}
		}
		return false;
	}



	/**
	 * viewList and viewHolders run in parallel: entry i of each belongs to the same cell, left to
	 * right.
	 */
	private class ViewHolder {
		public List<OneViewHolder> viewHolders = new ArrayList<OneViewHolder>();
		public List<View> viewList = new ArrayList<View>();

	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
		List<CloudFileInfoModel> objs = new ArrayList<CloudFileInfoModel>();
		List<CloudFileInfoModel> imageArray = null;

		AlbumNewInfo info = null;
		if (datas != null) {
			if (groupPosition < datas.size()) {
				info = datas.get(groupPosition);
			}
		}
		if (info != null) {
			imageArray = info.albumList;
			if (imageArray != null) {
				// Row n covers items 4n to 4n+3; for example, row 2 of a 10-item group takes items
				// 8 and 9, and cells 2 and 3 stay empty.
				int index = ROW_COUNT * childPosition;
				for (int i = index; i < index + ROW_COUNT; i++) {
					if (imageArray.size() > i) {
						objs.add(imageArray.get(i));
					}
				}
			}
		}
		LinearLayout rl = null;
		View rowView;
		ViewHolder holder = null;
		// A row is built only when no recycled view is given; a reused convertView must be a row
		// from here, since its tag is cast to ViewHolder.
		if (convertView == null) {
			rl = new LinearLayout(mContext);
			rl.setLayoutParams(l);
			rl.setOrientation(LinearLayout.HORIZONTAL);

			holder = new ViewHolder();
			for (int i = 0; i < ROW_COUNT; i++) {
				View view = inflater.inflate(R.layout.moment_item_pic, rl, false);
				view.setLayoutParams(lv);
				rl.addView(view);
				// The cast holds only because addView came first: LinearLayout swaps the plain lv
				// params for its own LinearLayout.LayoutParams, which keep lv's size and carry
				// margins, so lv itself is not changed.
				ViewGroup.MarginLayoutParams mp = (ViewGroup.MarginLayoutParams)view.getLayoutParams();
				if(i == ROW_COUNT - 1){
					mp.setMargins(DensityUtil.dip2px(mContext, 2), 0, DensityUtil.dip2px(mContext, 16), 0);
				}else if(i == 0){
					mp.setMargins(DensityUtil.dip2px(mContext, 16), 0, 0, 0);
				}else{
					mp.setMargins(DensityUtil.dip2px(mContext, 2), 0, 0, 0);
				}
				view.setLayoutParams(mp);
				holder.viewList.add(view);
				OneViewHolder oneViewHolder = new OneViewHolder();
				// Cells are made with isLarge false, and style 1 is passed when binding, so rows
				// always use the normal thumbnail URL.
				oneViewHolder.getOneViewHolder(view, oneViewHolder,false);
				holder.viewHolders.add(oneViewHolder);
			}
			rl.setTag(holder);
			rowView = rl;
		} else {
			rowView = convertView;
			holder = (ViewHolder) convertView.getTag();
		}

		for (int i = 0; i < ROW_COUNT; i++) {
			if (i < objs.size()) {
				holder.viewList.get(i).setVisibility(View.VISIBLE);
				OneViewHolder h = holder.viewHolders.get(i);
				CloudFileInfoModel obj = objs.get(i);
				h.setOneViewHolder(mContext, 1, groupPosition, childPosition, obj, showCollect,onExItemClickListener);
			} else {
				// INVISIBLE, not GONE, keeps the empty cell's space so the filled cells of a short
				// last row keep their width and position.
				holder.viewList.get(i).setVisibility(View.INVISIBLE);
			}
		}
		return rowView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if (datas == null) {
			return 0;
		}
		if (groupPosition < datas.size()) {
			AlbumNewInfo temp = datas.get(groupPosition);
			if (temp == null || temp.albumList == null) {
				return 0;
			}
			// Ceiling division: 10 items give 10/4 = 2 with remainder 2, so 3 rows.
			int remainder = temp.albumList.size() % ROW_COUNT;
			int size = temp.albumList.size() / ROW_COUNT;
			if (remainder != 0) {
				size++;
			}
			return size;
		} else {
			return 0;
		}
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.item_moment_adapter_layout, null);
			holder = new GroupViewHolder();
			holder.llGroup = (LinearLayout) ViewHelper.findView(convertView, R.id.ll_group);
			holder.tvDate = (TextView) ViewHelper.findView(convertView, R.id.tv_date);
			holder.ivSelect = (ImageView) ViewHelper.findView(convertView, R.id.iv_select);
			holder.ivNoSelect = (ImageView) ViewHelper.findView(convertView, R.id.iv_no_select);
			convertView.setTag(holder);
		} else {
			holder = (GroupViewHolder) convertView.getTag();
		}
		// The header is reused without being rebound when the group is missing or null.
		if(datas!=null&&groupPosition<datas.size()) {
			AlbumNewInfo model = datas.get(groupPosition);
			if ( model!= null) {
				holder.setGroupViewHolder(model,viewMode);
			}
		}

		return convertView;
	}



	/**
	 * 获取数据在列表上的位置
	 */
	@Override
	public int getLinePosition(int[] position) {
		// Adds up every earlier group's size rounded up to a multiple of four, then adds the item
		// index. With groups of 10 and 5 items, {1, 3} gives 12 + 3 = 15. A group index that is
		// not found returns the padded total of all groups.
		int count = 0;
		for (int i = 0; i < datas.size(); i++) {
			AlbumNewInfo it = datas.get(i);
			if(i==position[0]){
				count = count + position[1];
				return count;
			}
			count += (it.albumList.size()+3)/4*4;
		}
		return count;
	}

	/**
	 * Takes effect only when headers are next bound through getGroupView, so callers must refresh
	 * the list to see the change.
	 */
	public void updateViewMode(int viewMode){
		this.viewMode = viewMode;
	}
}

/*
 * Feeds an expandable list of app entries grouped by kind: uninstalled, updatable and installed.
 * setmList takes a map from kind to app list and rebuilds two parallel lists: one of kind names in
 * a fixed order, and one of titles with counts. A group position indexes both lists, and child
 * lookups go from the kind name back into the map. Child rows show icon, name, size and version,
 * plus a checkbox whose state comes from the shared selection list that setItemSelect and
 * setSelectAll change. The floating header gets its title and state through configureQQHeader and
 * getQQHeaderState.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.backup.application.AppBean;
import com.chinamobile.mcloud.client.logic.backup.application.SoftCustomType;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.ui.basic.listView.MyExpandableListView;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageFileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.checkbox.IndeterminateCheckBox;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@NBSInstrumented
public class SoftExpandableListAdapter extends BaseExpandableListAdapter implements
		MyExpandableListView.MyExpandableHeaderAdapter {
	private static final String TAG = SoftExpandableListAdapter.class.getSimpleName();
	/**
	 * Sum of the sizes of the group lists added by setmList, reset to zero on each call; getCount
	 * returns it, while getGroupCount counts groups.
	 */
	private int totalSize;

	private Context mContext;
	private boolean isEditModle = false;
	private boolean isShowCheck = true;
	private MyExpandableListView mListView;
	/**
	 * setmList replaces this with the caller's own map object, so the lists inside it are shared
	 * with the caller.
	 */
	private Map<SoftCustomType, List<AppBean>> mContactsMap = new HashMap<SoftCustomType, List<AppBean>>();
	/**
	 * Enum names in display order, where the index is the group position; each entry is turned
	 * back into a kind with valueOf.
	 */
	private List<String> groupPositionList = new ArrayList<String>();
	/**
	 * Same order and length as groupPositionList, each entry a label followed by a count, such as
	 * "(3)" for three apps.
	 */
	private List<String> groupNames = new ArrayList<String>();
	/**
	 * Selected apps as objects; contains and remove depend on how AppBean defines equality.
	 */
	private List<AppBean> selectIds = new ArrayList<AppBean>();


	private Bitmap defaultBitmap;

	public SoftExpandableListAdapter(Context context, MyExpandableListView listView) {
		mContext = context;
		mListView = listView;
		mListView.setGroupIndicator(null);
		// Decoded and scaled once to the location image width, then passed to every thumbnail load
		// in setHolder as the fallback bitmap.
		defaultBitmap = ImageFileUtil.cutImage(NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon_android), DisplayConstants.getLocImageWidth());
	}

	/**
	 * Empties each group list reached through groupPositionList, then the map. The lists belong to
	 * the caller's map, so the caller sees them emptied too. Group names and positions are kept,
	 * so getGroupCount is unchanged until setmList runs again.
	 */
	public synchronized void clear(){
		int size = groupPositionList.size();
		for (int i = 0; i < size; i++) {
			if(mContactsMap.get(SoftCustomType.valueOf(groupPositionList.get(i))) != null){
				mContactsMap.get(SoftCustomType.valueOf(groupPositionList.get(i))).clear();
			}
		}
		mContactsMap.clear();
	}

	/**
	 * 配置分组视图
	 */
	@Override
	public void configureQQHeader(View header, int groupPosition, int childPosition, int alpha) {
		if(header != null){
			TextView tvName = (TextView) header.findViewById(R.id.tv_first_char_hint);
			// The header shows the same count label as the group row below it.
			tvName.setText(groupNames.get(groupPosition));
		}
	}

	@Override
	public AppBean getChild(int groupPosition, int childPosition) {
		// There is no bounds check here; the positions must come from the list view's current
		// groups.
		return mContactsMap.get(SoftCustomType.valueOf(groupPositionList.get(groupPosition))).get(childPosition);
	}

	@Override
	public long getChildId(int groupPosition, int childPosition) {
		// An out-of-range group gives 0, a kind without a list gives -1, and otherwise the child
		// position itself is the id.
		if(groupPosition < 0 || groupPosition >= groupPositionList.size()) {
			return 0;
		}

		SoftCustomType customType = SoftCustomType.valueOf(groupPositionList.get(groupPosition));
		if(mContactsMap.get(customType) != null){
			return childPosition;
		}
		return -1;
	}

	@Override
	public View getChildView(int groupPosition, int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A new holder is built when there is no recycled view, or when the recycled view carries
		// no holder tag.
		if(convertView == null || convertView.getTag() == null){
			holder = new ViewHolder();
			convertView = LayoutInflater.from(mContext).inflate(
					R.layout.app_adapter_restore_item, null);
			holder.mAppIcon = (ImageView) convertView.findViewById(R.id.app_icon);
			holder.mAppName = (TextView) convertView.findViewById(R.id.app_name);
			holder.mAppSize = (TextView) convertView.findViewById(R.id.app_size);
			holder.mChecked = (IndeterminateCheckBox) convertView.findViewById(R.id.app_checkbox);
			holder.mUploading = (ImageView) convertView.findViewById(R.id.app_uploading);
			holder.mAppVersion = (TextView) convertView.findViewById(R.id.app_version);
			holder.installed = (TextView) convertView.findViewById(R.id.app_installed);
			holder.mAppversionL = (TextView) convertView.findViewById(R.id.app_version_label);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder) convertView.getTag();
		}
		SoftCustomType customType = SoftCustomType.valueOf(groupPositionList.get(groupPosition));
		AppBean app = getChild(groupPosition, childPosition);
		setHolder(holder, app, customType);
		// This runs after setHolder, so it overrides the checkbox visibility chosen there. For
		// example, with edit mode off, setHolder hides the box, but isShowCheck true makes it
		// visible again.
		if (isShowCheck) {
			holder.mChecked.setVisibility(View.VISIBLE);
		} else {
			holder.mChecked.setVisibility(View.INVISIBLE);
		}
		if (groupPosition <= 0 || groupPosition >= groupPositionList.size()) {
			return convertView;
		}
		int size = mContactsMap.get(customType) != null ? mContactsMap.get(customType).size() : 0;

		return convertView;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		if(groupPosition < 0 || groupPosition >= groupPositionList.size()) {
			return 0;
		}
		// The group position is turned back into a kind to find that kind's list.
		SoftCustomType customType = SoftCustomType.valueOf(groupPositionList.get(groupPosition));
		if(mContactsMap.get(customType) != null){
			return mContactsMap.get(customType).size();
		}
		return 0;
	}

	public int getCount(){
		return totalSize;
	}

	@Override
	public Object getGroup(int groupPosition) {
		if(groupPosition < 0 || groupPosition >= groupPositionList.size()) {
			return 0;
		}
		if (groupPositionList.get(groupPosition) != null) {
			return groupPositionList.get(groupPosition);
		}
		return null;
	}

	@Override
	public int getGroupCount() {
		return groupPositionList.size();
	}

	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	@Override
	public View getGroupView(int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
			// A new view is inflated on every call, and convertView is not reused.
			View view = LayoutInflater.from(mContext).inflate(
					R.layout.layout_cloud_contacts_soft, null);
			TextView tvname = (TextView) view.findViewById(R.id.tv_first_char_hint);
			String info = groupNames.get(groupPosition);
			tvname.setText(info);
			view.setFocusable(true);
		return view;
	}

	@Override
	public boolean hasStableIds() {
		// Group ids are the positions and child ids are the child positions, as returned above.
		return true;
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		return true;
	}

	/**
	 * 根据分组以及分组子视图的位置，返回悬浮分组头的状态（0：隐藏
	 * 1：显示  2：位于分组的最后一个子视图，分组头被推出）
	 */
	public int getQQHeaderState(int groupPosition, int childPosition) {
		// The last-child test runs before the collapsed test. With four children, child 3 gives 2
		// and child 1 gives 1. For an empty group, child -1 equals 0 - 1, so it gives 2 even when
		// the group is collapsed.
		if (groupPosition == 0 && childPosition < -1) {
			return 0;
		}

		if(childPosition == this.getChildrenCount(groupPosition) -1){
			return 2;
		}
		if(childPosition == -1 && !mListView.isGroupExpanded(groupPosition)){
			return 0;
		}
		return 1;
	}

	public boolean isEmpty() {
		return groupPositionList.size() == 0;
	}

	/**
	 * Keeps no click status; getGroupClickStatus always reports 0.
	 */
	public void setGroupClickStatus(int groupPosition, int status) {
	}

	public int getGroupClickStatus(int groupPosition) {
		return 0;
	}

	public List<AppBean> getSelect() {
		return selectIds;
	}

	public void setEditModle(boolean isEditModle) {
		this.isEditModle = isEditModle;
	}

	public boolean isEditModle() {
		return isEditModle;
	}

	public boolean isCanInstall(int groupPosition){
		// Only the uninstalled and update groups count as installable; the installed group does
		// not.
		SoftCustomType customType = SoftCustomType.valueOf(groupPositionList.get(groupPosition));
		if(customType == SoftCustomType.UNINSTALL || customType == SoftCustomType.UPDATE){
			return true;
		}
		return false;
	}
	/**
	 * Cached in the row view's tag so recycled rows skip the findViewById calls.
	 */
	static class ViewHolder {
		public ImageView mAppIcon;
		public TextView mAppName;
		public TextView mAppSize;
		public TextView mAppVersion;
		public TextView installed;
		public TextView mAppversionL;
		public ImageView mUploading;
		public IndeterminateCheckBox mChecked;
	}

	/**
	 * 更新选中状态
	 */
	public synchronized void setItemSelect(int groupPosition, int childPosition) {
		// Each call flips one app's membership in the selection and redraws. Only the three known
		// kinds with a list in the map take part.
		SoftCustomType customType = SoftCustomType.valueOf(groupPositionList.get(groupPosition));

		if((customType == SoftCustomType.UNINSTALL || customType == SoftCustomType.UPDATE
				|| customType == SoftCustomType.INSTALLED)
				&&mContactsMap.get(customType) != null && mContactsMap.get(customType).size() >= 0){
			AppBean app = mContactsMap.get(customType).get(childPosition);
			if (selectIds.contains(app)) {
				selectIds.remove(app);
			} else {
				selectIds.add(app);
			}
			notifyDataSetChanged();
		}
	}

	/**
	 * 全选
	 */
	public void setSelectAll(boolean isSelectAll) {
		if (mContactsMap == null) {
			return;
		}
		// Clearing first keeps apps from being added twice on a repeated select-all; passing false
		// leaves the selection empty.
		selectIds.clear();
		if (isSelectAll == true) {
			List<AppBean> unistoredList = mContactsMap.get(SoftCustomType.UNINSTALL);
			List<AppBean> updateList = mContactsMap.get(SoftCustomType.UPDATE);
			List<AppBean> installedList = mContactsMap.get(SoftCustomType.INSTALLED);
			if(unistoredList != null){
				for (AppBean app : unistoredList) {
					selectIds.add(app);
				}
			}
			if(updateList != null){
				for (AppBean app: updateList) {
					selectIds.add(app);
				}
			}
			if(installedList != null){
				for(AppBean app : installedList){
					selectIds.add(app);
				}
			}
		}
		notifyDataSetChanged();
	}

	/**
	 * 是否全选
	 */
	public boolean isSelectedAll() {
		int uninstoreSize = 0;
		int updateSize = 0;
		int installedSize = 0;
		if(mContactsMap != null && mContactsMap.get(SoftCustomType.UNINSTALL) != null){
			uninstoreSize = mContactsMap.get(SoftCustomType.UNINSTALL).size();
		}
		if(mContactsMap != null && mContactsMap.get(SoftCustomType.UPDATE) != null){
			updateSize = mContactsMap.get(SoftCustomType.UPDATE).size();;
		}
		if(mContactsMap != null && mContactsMap.get(SoftCustomType.INSTALLED) != null){
			installedSize = mContactsMap.get(SoftCustomType.INSTALLED).size();
		}
		// Compares counts only. For example, 2 uninstalled, 1 update and 5 installed means exactly
		// 8 selected gives true. With no lists and nothing selected, 0 equals 0 and the result is
		// also true.
		return selectIds.size() == (uninstoreSize + updateSize + installedSize);
	}

	/**
	 * A group is added only for a kind whose list is non-null, always in the order uninstall,
	 * update, installed. For example, a map with 2 UPDATE and 5 INSTALLED apps gives position 0
	 * for UPDATE, position 1 for INSTALLED, and a totalSize of 7.
	 */
	public synchronized void setmList(Map<SoftCustomType, List<AppBean>> list, boolean isEdit) {
		this.mContactsMap = list;
		if(this.mContactsMap != null){
			groupPositionList.clear();
			groupNames.clear();
			totalSize = 0;
			if(list.get(SoftCustomType.UNINSTALL) != null){
				groupPositionList.add(SoftCustomType.UNINSTALL.name());
				totalSize += mContactsMap.get(SoftCustomType.UNINSTALL) != null ? mContactsMap.get(SoftCustomType.UNINSTALL).size() : 0;
				int size = mContactsMap.get(SoftCustomType.UNINSTALL) != null ? mContactsMap.get(SoftCustomType.UNINSTALL).size() : 0;
				groupNames.add(mContext.getString(R.string.soft_group_uninstall) + "(" + size + ")");
			}
			if(list.get(SoftCustomType.UPDATE) != null){
				groupPositionList.add(SoftCustomType.UPDATE.name());
				totalSize +=  mContactsMap.get(SoftCustomType.UPDATE) != null ? mContactsMap.get(SoftCustomType.UPDATE).size() : 0;
				int size = mContactsMap.get(SoftCustomType.UPDATE) != null ? mContactsMap.get(SoftCustomType.UPDATE).size() : 0;
				groupNames.add(mContext.getString(R.string.soft_group_update) + "(" + size + ")");
			}
			if(list.get(SoftCustomType.INSTALLED) != null){
				groupPositionList.add(SoftCustomType.INSTALLED.name());
				totalSize += mContactsMap.get(SoftCustomType.INSTALLED) != null ? mContactsMap.get(SoftCustomType.INSTALLED).size() : 0;
				int size = mContactsMap.get(SoftCustomType.INSTALLED) != null ? mContactsMap.get(SoftCustomType.INSTALLED).size() : 0;
				groupNames.add(mContext.getString(R.string.soft_group_installed) + "(" + size + ")");
			}
		}

		// The edit flag is set and the list redrawn whether or not the map was null.
		isEditModle = isEdit;
		notifyDataSetChanged();
	}

	private void setHolder(ViewHolder holder, AppBean app, SoftCustomType customType) {
		if (app == null) {
			return;
		}
		// A cloud thumbnail is used when there is an icon URL. Otherwise the logo is read from the
		// local APK path, and with neither, the bundled Android icon is shown.
		if(StringUtils.isEmpty(app.getIconURL())){
			if(StringUtils.isEmpty(app.getPath())){
				holder.mAppIcon.setImageResource(R.drawable.icon_android);
			}else {
				holder.mAppIcon.setImageDrawable(ApkUtils.getAPKLogo(mContext, app.getPath()));
			}
		}else{
			ImageUtils.loadCloudThumbnail(holder.mAppIcon, app.covertFileBase(),
					DisplayConstants.TEMP_SOFTWARE_PATH, defaultBitmap);
		}

		String name = app.getName();
		// A missing name becomes the unknown-software label before the APK format is stripped.
		if (TextUtils.isEmpty(name)) {
			name = mContext.getString(R.string.software_unkownsoftware);
		}
		name = ApkUtils.removeApkformat(name);

		holder.mAppName.setText(name);
		holder.mAppSize.setText(FileUtil.formatSize(app.getSize()));
		holder.mAppversionL.setVisibility(View.VISIBLE);
		// Without a version name, the placeholder text is shown and the version label is hidden;
		// the label is made visible again above because holders are recycled.
		if(StringUtils.isNEmpty(app.getVersionName())){
			holder.mAppVersion.setText(R.string.soft_version_old);
			holder.mAppversionL.setVisibility(View.GONE);
		}else {
			holder.mAppVersion.setText(app.getVersionName());
		}
		if (!isEditModle) {
			holder.mChecked.setVisibility(View.GONE);
			holder.mUploading.setVisibility(View.GONE);
		} else {
			holder.mChecked.setVisibility(View.VISIBLE);
			holder.installed.setVisibility(View.GONE);
			holder.mUploading.setVisibility(View.GONE);
			// When nothing is selected, the checkbox is reset through setState(null) rather than
			// setChecked(false).
			if(selectIds.isEmpty()){
				holder.mChecked.setState(null);
			}else {
				holder.mChecked.setChecked(false);
				if (selectIds.contains(app)) {
					holder.mChecked.setChecked(true);
				}
			}
		}
	}

	/**
	 * Takes effect at the next getChildView call; no redraw is requested here.
	 */
	public void setShowCheck(boolean isShowCheck) {
		this.isShowCheck = isShowCheck;
	}

}

/*
 * Backs an expandable list of restorable apps, grouped by install status in the fixed order
 * UNINSTALL, UPDATE, INSTALLED. setmList takes a map from status to app list and rebuilds two
 * parallel lists: the enum names, which act as group keys, and the display labels with counts.
 * Every group lookup turns the stored name back into a SoftCustomType with valueOf and reads that
 * status's list from the map. Selection is kept as a list of AppBean objects that setItemSelect
 * toggles, setSelectAll fills and isSelectedAll compares against the group sizes. The list's
 * sticky group header is driven through getQQHeaderState and configureQQHeader.
 */
package com.chinamobile.mcloud.client.cloudmigrate.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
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
public class ShowApkRestoreAdapter extends BaseExpandableListAdapter implements MyExpandableListView.MyExpandableHeaderAdapter {
    /**
     * Set through setShowCheck and read in getChildView when the row's checkbox visibility is
     * applied.
     */
    private boolean isShowCheck = true;
    /**
     * Set by setmList and setEditModle; in setHolder, edit mode also hides the installed label and
     * syncs the checkbox with selectIds.
     */
    private boolean isEditModle = false;
    private MyExpandableListView mListView;

    private Context mContext;
    /**
     * Holds the map reference passed to setmList, so clear() empties the caller's lists too; a
     * status whose list is null gets no group.
     */
    private Map<SoftCustomType, List<AppBean>> mContactsMap = new HashMap<SoftCustomType, List<AppBean>>();
    /**
     * Index equals group position; each entry is a SoftCustomType name() so valueOf can always
     * parse it back.
     */
    private List<String> groupPositionList = new ArrayList<String>();
    /**
     * Parallel to groupPositionList: the label at index i belongs to the group at index i and ends
     * with "(count)".
     */
    private List<String> groupNames = new ArrayList<String>();
    /**
     * Membership is tested with contains, so toggling and the checked state depend on AppBean
     * equality.
     */
    private List<AppBean> selectIds = new ArrayList<AppBean>();
    /**
     * Sum of the group list sizes as of the last setmList call; clear() and selection changes
     * leave it as is.
     */
    private int totalSize;
    private static final String TAG = "ShowApkRestoreAdapter";
    /**
     * Placeholder shown by loadCloudThumbnail while a cloud icon loads, sized once here.
     */
    private Bitmap defaultBitmap;


    public ShowApkRestoreAdapter(Context context, MyExpandableListView listview) {
        this.mContext = context;
        this.mListView = listview;
        // 屏蔽箭头
        mListView.setGroupIndicator(null);

        // The default icon is decoded once and cut to the local image width so every cloud row
        // reuses the same bitmap.
        Bitmap bitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(),
                R.drawable.icon_android);
        defaultBitmap = ImageFileUtil.cutImage(bitmap, DisplayConstants.getLocImageWidth());
    }

    /**
     * Ids come straight from positions: group id is groupPosition and child id is childPosition.
     */
    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }


    /**
     * Returns null when the group or child position is out of range or the group's list is
     * missing; setHolder then leaves the row untouched.
     */
    @Override
    public AppBean getChild(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()) {
            SoftCustomType type = SoftCustomType.valueOf(groupPositionList.get(groupPosition));
            if (mContactsMap.get(type) != null && childPosition >= 0 && childPosition < mContactsMap.get(type).size()) {
                return mContactsMap.get(type).get(childPosition);
            }
        }

        return null;
    }

    /**
     * The child position is the id; -1 when the group's list is missing and 0 when the group
     * position is out of range.
     */
    @Override
    public long getChildId(int groupPosition, int childPosition) {
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()) {
            SoftCustomType type = SoftCustomType.valueOf(groupPositionList.get(groupPosition));
            if (mContactsMap.get(type) != null) {
                return childPosition;
            }
            return -1;
        }
        return 0;

    }

    /**
     * A missing list or an out-of-range group counts as zero children.
     */
    @Override
    public int getChildrenCount(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()) {
            SoftCustomType type = SoftCustomType.valueOf(groupPositionList.get(groupPosition));
            if (mContactsMap.get(type) != null) {
                return mContactsMap.get(type).size();
            }
        }
        return 0;
    }

    /**
     * A group is represented by its enum name string, the same key that getChild and the other
     * lookups parse.
     */
    @Override
    public Object getGroup(int groupPosition) {
        if (groupPosition >= 0 && groupPosition < groupPositionList.size()) {
            if (groupPositionList.get(groupPosition) != null) {
                return groupPositionList.get(groupPosition);
            }
            return null;
        }
        return 0;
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
        // A fresh header row is inflated on every call and convertView is not reused; the label
        // comes from groupNames at the same index.
        convertView = LayoutInflater.from(mContext).inflate(R.layout.layout_cloud_contacts_soft, null);
        TextView holder = (TextView) convertView.findViewById(R.id.tv_first_char_hint);
        holder.setText(groupNames.get(groupPosition));

        convertView.setFocusable(true);
        return convertView;
    }

    /**
     * @see ExpandableListAdapter#getChildView(int, int, boolean, View, ViewGroup)
     */
    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView,
                             ViewGroup parent) {
        ViewHolder viewHolder = null;
        // A view without a ViewHolder tag is treated as new: it is inflated and its lookups are
        // cached in the tag for later reuse.
        if (convertView == null || convertView.getTag() == null) {
            viewHolder = new ViewHolder();
            convertView = LayoutInflater.from(mContext).inflate(R.layout.app_adapter_restore_item, null);
            viewHolder.mAppIcon = (ImageView) convertView.findViewById(R.id.app_icon);
            viewHolder.mAppName = (TextView) convertView.findViewById(R.id.app_name);
            viewHolder.mAppSize = (TextView) convertView.findViewById(R.id.app_size);
            viewHolder.mChecked = (IndeterminateCheckBox) convertView.findViewById(R.id.app_checkbox);
            viewHolder.mUploading = (ImageView) convertView.findViewById(R.id.app_uploading);
            viewHolder.mAppVersion = (TextView) convertView.findViewById(R.id.app_version);
            viewHolder.installed = (TextView) convertView.findViewById(R.id.app_installed);
            viewHolder.mAppversionL = (TextView) convertView.findViewById(R.id.app_version_label);
            convertView.setTag(viewHolder);
        }
        viewHolder = (ViewHolder) convertView.getTag();
        // valueOf cannot fail here because every stored name came from name() in setmList.
        SoftCustomType type = SoftCustomType.valueOf(groupPositionList.get(groupPosition));
        AppBean mContactInfo = getChild(groupPosition, childPosition);
        setHolder(viewHolder, mContactInfo, type);

        if (isShowCheck) {
            viewHolder.mChecked.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.mChecked.setVisibility(View.INVISIBLE);
        }

        if (groupPosition > 0 && groupPosition < groupPositionList.size()) {
            int size = 0;
            if (mContactsMap.get(type) != null) {
                size = mContactsMap.get(type).size();
            }
        }

        return convertView;
    }

    /**
     * The icon comes from one of three sources: a non-empty icon URL loads a cloud thumbnail with
     * defaultBitmap as placeholder; otherwise a local APK path has its icon extracted; otherwise
     * the built-in Android icon is used. For example, a bean with no URL but a path of an APK on
     * storage shows that APK's own icon.
     */
    private void setHolder(ViewHolder holder, AppBean bean, SoftCustomType type) {
        if (bean != null) {
            if (StringUtils.isEmpty(bean.getIconURL())) {
                if (StringUtils.isEmpty(bean.getPath())) {

                    holder.mAppIcon.setImageResource(R.drawable.icon_android);
                } else {
                    Drawable drawable = ApkUtils.getAPKLogo(mContext, bean.getPath());
                    holder.mAppIcon.setImageDrawable(drawable);
                }
            } else {
                ImageUtils.loadCloudThumbnail(holder.mAppIcon, bean.covertFileBase(), DisplayConstants.TEMP_SOFTWARE_PATH, defaultBitmap);
            }

            String str = bean.getName();
            // An empty name falls back to the localized unknown-software text before the APK
            // suffix handling is applied.
            if (TextUtils.isEmpty(str)) {
                str = mContext.getString(R.string.software_unkownsoftware);
            }
            holder.mAppName.setText(ApkUtils.removeApkformat(str));
            holder.mAppSize.setText(FileUtil.formatSize(bean.getSize()));

            // The label is made visible first because recycled rows may carry GONE from an earlier
            // bean; when StringUtils.isNEmpty holds for the version name, the old-version text is
            // shown and the label is hidden.
            holder.mAppversionL.setVisibility(View.VISIBLE);
            if (StringUtils.isNEmpty(bean.getVersionName())) {
                holder.mAppVersion.setText(R.string.soft_version_old);
                holder.mAppversionL.setVisibility(View.GONE);
            } else {
                holder.mAppVersion.setText(bean.getVersionName());
            }

            if (!isEditModle) {
                holder.mChecked.setVisibility(View.GONE);
                holder.mUploading.setVisibility(View.GONE);
            } else {
                holder.mChecked.setVisibility(View.GONE);
                holder.installed.setVisibility(View.GONE);
                holder.mUploading.setVisibility(View.GONE);
                // With nothing selected the checkbox gets setState(null); otherwise it is reset to
                // unchecked first, since the view may be recycled, and then checked only if the
                // bean is in selectIds.
                if (selectIds.isEmpty()) {
                    holder.mChecked.setState(null);
                } else {
                    holder.mChecked.setChecked(false);
                    if (selectIds.contains(bean)) {
                        holder.mChecked.setChecked(true);
                    }
                }

            }
        }

    }

    /**
     * Caches the child row's view lookups; stored as the row's tag by getChildView.
     */
    static class ViewHolder {
        ImageView mAppIcon;
        TextView mAppName;
        TextView mAppSize;
        TextView mAppVersion;
        ImageView mUploading;
        IndeterminateCheckBox mChecked;
        TextView installed;
        TextView mAppversionL; //版本号"Version"汉字
    }

    /**
     * Clears the items of all groups.
     */
    public synchronized void clear() {
        // Empties each group's list in the map, then the map itself; groupPositionList,
        // groupNames, totalSize and selectIds are left as they are until setmList runs again.
        int i = 0;
        int size = groupPositionList.size();
        for (; i < size; ++i) {
            if (null != mContactsMap.get(SoftCustomType.valueOf(groupPositionList.get(i)))) {
                mContactsMap.get(SoftCustomType.valueOf(groupPositionList.get(i))).clear();
            }
        }
        mContactsMap.clear();
    }

    /**
     * @see MyExpandableListView.MyExpandableHeaderAdapter#getQQHeaderState(int, int)
     */
    @Override
    public int getQQHeaderState(int groupPosition, int childPosition) {
        // 0: header hidden, 1: header visible, 2: header pushed up
        if (groupPosition == 0) {
            if (childPosition < -1) {
                return 0;
            }
        }
        if (childPosition == getChildrenCount(groupPosition) - 1) {
            return 2;
        } else if (childPosition == -1 && !mListView.isGroupExpanded(groupPosition)) {
            return 0;
        } else {
            return 1;
        }
    }

    /**
     * @see MyExpandableListView.MyExpandableHeaderAdapter#configureQQHeader(View, int, int, int)
     */
    @Override
    public void configureQQHeader(View headerView, int groupPosition, int childPosition, int alpha) {
        // Only the label is updated to the group's name; alpha is not applied.
        if (headerView != null) {
            TextView textView = (TextView) headerView.findViewById(R.id.tv_first_char_hint);
            textView.setText(groupNames.get(groupPosition));
        }

    }

    /**
     * Compares the selection size with the sum of the three list sizes. For example, 2 uninstalled
     * + 1 update + 0 installed with 3 selected gives true; an empty map with no selection also
     * gives true, since 0 == 0.
     */
    public boolean isSelectedAll() {
        int uninstall = 0;
        int update = 0;
        int installed = 0;
        if (mContactsMap != null) {
            if (mContactsMap.get(SoftCustomType.UNINSTALL) != null) {
                uninstall = mContactsMap.get(SoftCustomType.UNINSTALL).size();
            }
            if (mContactsMap.get(SoftCustomType.UPDATE) != null) {
                update = mContactsMap.get(SoftCustomType.UPDATE).size();
            }
            if (mContactsMap.get(SoftCustomType.INSTALLED) != null) {
                installed = mContactsMap.get(SoftCustomType.INSTALLED).size();
            }
        }
        return selectIds.size() == uninstall + update + installed;
    }

    /**
     * The selection is always cleared first; true then adds every bean in UNINSTALL, UPDATE,
     * INSTALLED order. A null map skips both the change and the refresh.
     */
    public void setSelectAll(boolean selected) {
        if (mContactsMap != null) {
            this.selectIds.clear();

            if (selected) {
                List<AppBean> list1 = mContactsMap.get(SoftCustomType.UNINSTALL);
                List<AppBean> list2 = mContactsMap.get(SoftCustomType.UPDATE);
                List<AppBean> list3 = mContactsMap.get(SoftCustomType.INSTALLED);

                if (list1 != null) {
                    for (AppBean temp : list1) {
                        selectIds.add(temp);
                    }
                }
                if (list2 != null) {
                    for (AppBean temp : list2) {
                        selectIds.add(temp);
                    }
                }
                if (list3 != null) {
                    for (AppBean temp : list3) {
                        selectIds.add(temp);
                    }
                }
            }

            this.notifyDataSetChanged();
        }
    }

    /**
     * Returns the adapter's own list, so changes made by the caller change the selection directly.
     */
    public List<AppBean> getSelect() {
        return selectIds;
    }

    /**
     * Reports totalSize from the last setmList call, not the number of visible rows.
     */
    public int getCount() {
        return totalSize;
    }

    /**
     * Always 0; the matching setter stores nothing.
     */
    @Override
    public int getGroupClickStatus(int groupPosition) {
        return 0;
    }

    @Override
    public void setGroupClickStatus(int groupPosition, int status) {
    }

    @Override
    public boolean isEmpty() {
        // Reports empty when no group exists.
        if (groupPositionList.size() > 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 是否是编辑模式
     */
    public boolean isEditModle() {
        return isEditModle;
    }

    /**
     * Groups are rebuilt in fixed order, and a status is included only if its list is non-null, so
     * an empty list still yields a "(0)" group. For example, UNINSTALL with 2 apps, INSTALLED with
     * 5 and no UPDATE gives groups [UNINSTALL, INSTALLED], labels "...(2)" and "...(5)", and
     * totalSize 7. The selection is not touched here.
     */
    public synchronized void setmList(Map<SoftCustomType, List<AppBean>> mList, boolean newMode) {
        this.mContactsMap = mList;

        if (mContactsMap != null) {
            this.groupPositionList.clear();
            this.groupNames.clear();
            totalSize = 0;
            if (mContactsMap.get(SoftCustomType.UNINSTALL) != null) {
                groupPositionList.add(SoftCustomType.UNINSTALL.name());
                totalSize += mContactsMap.get(SoftCustomType.UNINSTALL) != null ? mContactsMap.get(SoftCustomType.UNINSTALL).size() : 0;
                int count = mContactsMap.get(SoftCustomType.UNINSTALL) != null ? mContactsMap.get(SoftCustomType.UNINSTALL).size() : 0;
                groupNames.add(mContext.getString(R.string.soft_group_uninstall) + "(" + count + ")");
            }
            if (mContactsMap.get(SoftCustomType.UPDATE) != null) {
                groupPositionList.add(SoftCustomType.UPDATE.name());
                totalSize += mContactsMap.get(SoftCustomType.UPDATE) != null ? mContactsMap.get(SoftCustomType.UPDATE).size() : 0;
                int count = mContactsMap.get(SoftCustomType.UPDATE) != null ? mContactsMap.get(SoftCustomType.UPDATE).size() : 0;
                groupNames.add(mContext.getString(R.string.soft_group_update) + "(" + count + ")");
            }
            if (mContactsMap.get(SoftCustomType.INSTALLED) != null) {
                groupPositionList.add(SoftCustomType.INSTALLED.name());
                totalSize += mContactsMap.get(SoftCustomType.INSTALLED) != null ? mContactsMap.get(SoftCustomType.INSTALLED).size() : 0;
                int count = mContactsMap.get(SoftCustomType.INSTALLED) != null ? mContactsMap.get(SoftCustomType.INSTALLED).size() : 0;
                groupNames.add(mContext.getString(R.string.soft_group_installed) + "(" + count + ")");
            }
        }

        // Edit mode is applied and the list refreshed even when the new map is null.
        this.isEditModle = newMode;
        notifyDataSetChanged();
    }

    public void setShowCheck(boolean isShow) {
        this.isShowCheck = isShow;
    }

    /**
     * The group position must index groupPositionList and the child position must index that
     * group's list, since both are read with get(). The bean is removed if already selected,
     * otherwise added, and the list is refreshed.
     */
    public synchronized void setItemSelect(int groupPosition, int childPosition) {
        SoftCustomType type = SoftCustomType.valueOf(groupPositionList.get(groupPosition));
        if (type == SoftCustomType.UNINSTALL || type == SoftCustomType.UPDATE ||
                type == SoftCustomType.INSTALLED) {
            if (null != mContactsMap.get(type) && (mContactsMap.get(type).size() >= 0)) {
                AppBean temp = mContactsMap.get(type).get(childPosition);
                if (selectIds.contains(temp)) {
                    selectIds.remove(temp);
                } else {
                    selectIds.add(temp);
                }
                this.notifyDataSetChanged();
            }

        }
    }

    /**
     * Only the not-installed and update groups are installable; the installed group returns false.
     */
    public boolean isCanInstall(int groupPosition) {
        SoftCustomType type = SoftCustomType.valueOf(groupPositionList.get(groupPosition));
        if (type == SoftCustomType.UNINSTALL || type == SoftCustomType.UPDATE) {
            return true;
        }
        return false;
    }

    /**
     * Unlike setmList, this does not refresh; the caller must call notifyDataSetChanged for rows
     * to change.
     */
    public void setEditModle(boolean isEditModle) {
        this.isEditModle = isEditModle;

    }

    /**
     * Returns the raw bean name, without the removeApkformat step used for display, or "" when the
     * group's list is missing.
     */
    public String getApkName(int groupPostion, int childPosition) {
        SoftCustomType type = SoftCustomType.valueOf(groupPositionList.get(groupPostion));
        if (type == SoftCustomType.UNINSTALL || type == SoftCustomType.UPDATE || type == SoftCustomType.INSTALLED) {
            if (null != mContactsMap.get(type) && (mContactsMap.get(type).size() >= 0)) {
                AppBean temp = mContactsMap.get(type).get(childPosition);
                return temp.getName();
            }
        }
        return "";

    }

}

/*
 * Fills a list of APK entries with icon, name, size and version, plus either a checkbox or a
 * transfer indicator chosen from each entry's state. Selection is kept as row indexes in
 * mSelectedList. setSelect toggles one index, setSelectAll fills or empties the list, and
 * setAppList replaces the data, clears the selection and sets whether rows are editable. getView
 * binds each row through setHolder and applies mShowCheck last, so that flag has the final say on
 * checkbox visibility.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.imageloader.ImageLoader;
import com.chinamobile.mcloud.client.logic.store.DisplayConstants;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.utils.ApkUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageFileUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.checkbox.IndeterminateCheckBox;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class ApplicationShowAdapter extends BaseAdapter {

    private Context mContext;
    private List<FileBase> mList;
    /**
     * Row positions in mList, in the order they were selected. Each index appears at most once,
     * because setSelect removes an index that is already present.
     */
    private List<Integer> mSelectedList;
    /**
     * Fallback icon for entries without a path, decoded once and cut to the local image width.
     */
    private Bitmap defaultBitmap;
    /**
     * When false, rows show neither the checkbox nor the transfer indicator.
     */
    private boolean mEditable = true;
    private boolean mShowCheck = true;

    public ApplicationShowAdapter(Context context, List<FileBase> list) {
        // A null context is rejected at once. A null list is replaced by an empty one, so getCount
        // and getView work on an empty adapter.
        if (context == null) {
            throw new IllegalArgumentException("invalid arguments");
        }
        if (list == null) {
            list = new ArrayList<FileBase>();
        }
        mContext = context;
        mList = list;
        mSelectedList = new ArrayList<Integer>();
        //设置默认图标
        this.defaultBitmap = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.icon_android);
        this.defaultBitmap = ImageFileUtil.cutImage(defaultBitmap, DisplayConstants.getLocImageWidth());
    }

    public static void loadThumbnail(Context context, ImageView imageView, FileBase fileInfo, int defIconResId) {
        String uri = fileInfo.getPath();
        // The icon is looked up from the entry's file path, with defIconResId as the placeholder.
        ImageLoader.getInstance().displayApkIcon(imageView, uri, defIconResId);
    }

    private void setHolder(ViewHolder holder, int pos) {
        FileBase fileInfo = mList.get(pos);
        // A null entry leaves the recycled row's views as they were last bound.
        if (fileInfo == null) {
            return;
        }
        if (StringUtils.isEmpty(fileInfo.getPath())) {
            holder.mAppIcon.setImageBitmap(defaultBitmap);
        } else {
            loadThumbnail(mContext, holder.mAppIcon, fileInfo, R.drawable.icon_android);
        }

        String appName;
        String name = fileInfo.getName();
        if (TextUtils.isEmpty(name)) {
            appName = mContext.getString(R.string.software_unkownsoftware);
        } else {
            appName = name;
        }
        // A missing name falls back to the unknown-software string before ApkUtils.removeApkformat
        // formats it.
        holder.mAppName.setText(ApkUtils.removeApkformat(appName));
        holder.mAppSize.setText(FileUtil.formatSize(fileInfo.getSize()));
        holder.versionLabel.setVisibility(View.VISIBLE);
        if (StringUtils.isNEmpty(fileInfo.getVersionName())) {
            holder.mAppVersion.setText(R.string.software_version_unkown);
        } else {
            holder.mAppVersion.setText(fileInfo.getVersionName());
        }

        if (!mEditable) {
            holder.mChecked.setVisibility(View.GONE);
            holder.mUploading.setVisibility(View.GONE);
        } else if (fileInfo.getState() == 14 || fileInfo.getState() == 13) {
            holder.mChecked.setVisibility(View.GONE);
            holder.mUploading.setVisibility(View.VISIBLE);
        } else if (fileInfo.getState() == 4 || fileInfo.getState() == 3) {
            holder.mChecked.setVisibility(View.GONE);
            holder.mUploading.setVisibility(View.VISIBLE);
            holder.mUploading.setBackgroundResource(R.drawable.activity_image_down);
        } else {
            holder.mChecked.setVisibility(View.VISIBLE);
            holder.mUploading.setVisibility(View.GONE);
            // With no selection at all, setState(null) is called on every checkable row instead of
            // setChecked(false). Otherwise a row is checked only if its position is in
            // mSelectedList.
            if (mSelectedList == null || mSelectedList.isEmpty()) {
                holder.mChecked.setState(null);
            } else {
                holder.mChecked.setChecked(false);
                for (Integer index : mSelectedList) {
                    if (index == pos) {
                        holder.mChecked.setChecked(true);
                    }
                }
            }
        }
    }

    /**
     * 是否显示checkbox
     *
     * @param show
     */
    public void SetShowCheck(boolean show) {
        mShowCheck = show;
    }

    @Override
    public int getCount() {
        return mList == null ? -1 : mList.size();
    }

    @Override
    public Object getItem(int position) {
        return mList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Returned in the order rows were selected, not in list order. setAppList clears the
     * indexes, so they always refer to the current list.
     */
    public List<FileBase> getSelect() {
        List<FileBase> listFile = new ArrayList<FileBase>();
        if (mSelectedList != null) {
            for (Integer index : mSelectedList) {
                listFile.add(mList.get(index));
            }
        }
        return listFile;
    }

    @Override
    public View getView(int pos, View convertView, ViewGroup parent) {
        View view = convertView;
        ViewHolder holder;
        if (view == null) {

            view = View.inflate(mContext, R.layout.app_adapter_item, null);
            holder = new ViewHolder();
            holder.mAppIcon = (ImageView) view.findViewById(R.id.app_icon);
            holder.mAppName = (TextView) view.findViewById(R.id.app_name);
            holder.mAppSize = (TextView) view.findViewById(R.id.app_size);
            holder.mChecked = (IndeterminateCheckBox) view.findViewById(R.id.app_checkbox);
            holder.mUploading = (ImageView) view.findViewById(R.id.app_uploading);
            holder.mAppVersion = (TextView) view.findViewById(R.id.app_version);
            holder.versionLabel = (TextView) view.findViewById(R.id.app_version_label);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        setHolder(holder, pos);
        // Runs after setHolder, so with mShowCheck true the checkbox becomes VISIBLE even on rows
        // setHolder hid. With false it is INVISIBLE and keeps its space.
        if (mShowCheck) {
            holder.mChecked.setVisibility(View.VISIBLE);
        } else {
            holder.mChecked.setVisibility(View.INVISIBLE);
        }
        return view;
    }

    public boolean isSelectAll() {
        // Compares the number of selected indexes with the row count; an empty list with nothing
        // selected counts as all selected.
        int curSelect = (mSelectedList != null ? mSelectedList.size() : 0);
        return curSelect == getCount();
    }

    public void setAppList(List<FileBase> list, boolean editable) {
        mList = list;
        mEditable = editable;
        // Cleared whenever the list is replaced, because old indexes would point at different or
        // missing rows.
        mSelectedList.clear();
        if (mList == null) {
            mList = new ArrayList<FileBase>();
        }
        this.notifyDataSetChanged();
    }

    public boolean setSelect(int index) {
        // index is boxed, so indexOf searches by value. pos is an int, so remove(pos) drops the
        // element at that position rather than the value.
        int pos = mSelectedList.indexOf(index);
        boolean isCheck = true;
        if (pos != -1) {
            mSelectedList.remove(pos);
            notifyDataSetChanged();
            isCheck = false;
        } else {
            mSelectedList.add(index);
            notifyDataSetChanged();
        }
        // Returns true when the row has just been selected and false when it was just unselected;
        // for example, calling setSelect(2) twice returns true, then false.
        return isCheck;
    }

    public void setSelectAll(boolean all) {
        mSelectedList.clear();
        if (all) {
            // Adds 0 to getCount()-1 in order, so after setSelectAll(true) getSelect returns the
            // rows in list order.
            for (int i = 0; i < getCount(); i++) {
                mSelectedList.add(i);
            }
        }
        notifyDataSetChanged();
    }

    /**
     * Caches a row's views in the row's tag, so recycled rows skip findViewById.
     */
    private class ViewHolder {

        private ImageView mAppIcon;
        private TextView mAppName;
        private TextView mAppSize;
        private IndeterminateCheckBox mChecked;
        private ImageView mUploading;
        private TextView mAppVersion;
        private TextView versionLabel;

    }

}

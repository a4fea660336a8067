/*
 * Binds cloud file and folder models to list rows and keeps a multi-selection over them. For each
 * row, convert wires a row click to the callback and then setItem fills the row: name layout,
 * icon, badges, description, selection mark and dimming. Tapping a row's operation area toggles
 * that model in mSelectedDatas and sets showState to 2 while anything is selected and 1 when
 * nothing is. The "all selected" state compares the selection size with mTotalCountBySelect, which
 * is read from the first model of each list given to setDatas or addData. Every selection change
 * that notifies reports through AdapterCallback.
 */
package com.chinamobile.mcloud.client.groupshare.uploadshared.cloud;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.share.ShareDataCenter;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.migrate.ui.MiddleMultilineTextView;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Most row views are set both ways (shown or hidden, normal or dimmed) on each binding, so no
 * state from an earlier model stays on a row's views.
 */
public class CloudFileAdapter extends CommonAdapter<CloudFileInfoModel> {
    /**
     * Any value other than 2, including the initial 0, renders rows as not in selection mode.
     */
    private int showState;//1 非选择状态 2 选择条目状态
    /**
     * Membership is tested with contains and remove, so it depends on CloudFileInfoModel equality.
     * getSelectedDatas hands out this same list.
     */
    private List<CloudFileInfoModel> mSelectedDatas = new ArrayList<>();
    private AdapterCallback mAdapterCallback;
    /**
     * Only 1003 changes the name layout (up to three lines). Every other value gives one
     * middle-ellipsized line. Read at bind time only.
     */
    private int contentType = 1001;
    /**
     * setDatas replaces this from the new list's first model and addData adds the appended list's
     * first model's count. Example: setDatas whose first model reports 20, then addData whose
     * first model reports 10, gives 30.
     */
    private int mTotalCountBySelect;
    private Context mContext;
    /**
     * Key passed to ShareDataCenter.getInstance when looking up official update times and
     * public-account info.
     */
    private String mPhone;

    public CloudFileAdapter(Context context, List<CloudFileInfoModel> datas, int layoutId) {
        super(context, datas, layoutId);
        mPhone = UserData.getInstance(context).getUserNumber();
        mContext = context;
    }

    /**
     * Runs near the end of setItem, so its visibility choices for fl_info and tv_desc win. tv_desc
     * is hidden in both branches. An exact match on the ...67 ID also hides fl_info, while in the
     * other branch only the ...40 ID hides it.
     */
    private void handleDetailDesc(CloudFileInfoModel bean, CommonHolder helper) {
        if (bean.getFileID().equals("00019700101000000067")) {
            helper.setViewVisibility(R.id.fl_info, View.GONE);
            helper.setViewVisibility(R.id.tv_desc, View.GONE);
        } else {
            helper.setText(R.id.tv_desc, "");
            helper.getView(R.id.rl_operation).setClickable(true);
            helper.setViewVisibility(R.id.fl_info, "00019700101000000040".equals(bean.getFileID()) ? View.GONE : View.VISIBLE);
            helper.setViewVisibility(R.id.tv_desc, View.GONE);
        }
    }

    /**
     * tv_date has already been hidden by setItem, so it stays hidden for received shares that have
     * a sharer and is shown only in the else branch.
     */
    private void handleFile(CloudFileInfoModel bean, CommonHolder helper) {
        helper.setViewVisibility(R.id.tv_small_title, View.VISIBLE);
        helper.setViewVisibility(R.id.tv_big_title, View.GONE);
        setTitle(bean, helper);
        if (bean.isRecShare() && !StringUtils.isEmpty(bean.getSharer())) {
            String name = bean.getSharer();
            boolean hasSeparator = name.contains("//");
            // Text before the first "//" is shown unmasked, for example "abc//123" gives "abc". A
            // name without "//" is masked by fuzzySensitiveText with "*".
            String keysName = hasSeparator ? name.split("//")[0] : StringUtils.fuzzySensitiveText(name, "*");
            // The resource template takes two arguments in order: the formatted share time, then
            // the sharer name.
            String desc = String.format(mContext.getString(R.string.activity_filemanager_receive_share_detail_tip), DateUtil.formatToTimeNew(bean.getShareTime()), keysName);
            helper.setText(R.id.tv_size, desc);
        } else {
            helper.setViewVisibility(R.id.tv_date, View.VISIBLE);
            // In this branch tv_size shows the update time and tv_date shows the formatted size.
            helper.setText(R.id.tv_size, DateUtil.formatToTimeNew(bean.getUpdateTime()));
            helper.setText(R.id.tv_date, FileUtil.formatSize(bean.getSize()));
        }
    }

    /**
     * Runs after setItem has made tv_size visible. Only the ...40 branch hides it again, so that
     * order must be kept.
     */
    private void handleFolder(CloudFileInfoModel bean, CommonHolder helper) {
        helper.setViewVisibility(R.id.tv_small_title, View.VISIBLE);
        helper.setViewVisibility(R.id.tv_big_title, View.GONE);
        if (bean.isRecShare() && !StringUtils.isEmpty(bean.getSharer())) {
            setTitle(bean, helper);
            String desc;
            // Share types 5 and 6 show just the update time through formatTime instead of the
            // sharer tip.
            if (bean.getShareType() == 5 || bean.getShareType() == 6) {
                desc = DateUtil.formatTime(bean.getUpdateTime());
            } else {
                String name = bean.getSharer();
                boolean hasSeparator = name.contains("//");
                String keysName = hasSeparator ? name.split("//")[0] : StringUtils.fuzzySensitiveText(name, "*");
                desc = String.format(mContext.getString(R.string.activity_filemanager_receive_share_detail_tip), DateUtil.formatToTimeNew(bean.getShareTime()), keysName);
            }
            helper.setText(R.id.tv_size, desc);

        } else {
            setTitle(bean, helper);
            // Unlike handleDetailDesc, these ID checks match a substring with contains rather than
            // whole-ID equality.
            if (bean.getFileID().contains("1234567890123")) {
                String updateTime;
                String desc = mContext.getString(R.string.official);
                updateTime = ShareDataCenter.getInstance(mPhone).getOfficialShareUpdateTimeFormatted();
                // The update time is joined with two spaces only when it is non-empty. Example:
                // desc "X" and time "Y" give "X  Y", and an empty time gives "X".
                helper.setText(R.id.tv_size, StringUtils.isNotEmpty(updateTime) ? desc + "  " + updateTime : desc);
            } else if (bean.getFileID().contains("00019700101000000040")) {
                helper.setViewVisibility(R.id.tv_size, View.GONE);
            } else {
                helper.setText(R.id.tv_size, DateUtil.formatToTimeNew(bean.getUpdateTime()));
            }
        }
    }

    private void setTitle(CloudFileInfoModel bean, CommonHolder helper) {
        helper.setText(R.id.tv_name, bean.getName());
    }

    /**
     * Steps run in order and later ones can overwrite earlier ones: name layout, icon,
     * public-account override, virus mark, tip badges, description, selection mark, operation
     * area, detail visibility, dimming. The public-account rename happens before handleFolder or
     * handleFile calls setTitle, so the replaced name is what is displayed.
     */
    private void setItem(CloudFileInfoModel bean, CommonHolder helper) {
        helper.setViewVisibility(R.id.iv_icon, View.VISIBLE);
        helper.setViewVisibility(R.id.tv_name, View.VISIBLE);
        MiddleMultilineTextView tv_name = (MiddleMultilineTextView) helper.getView(R.id.tv_name);
        if (contentType == 1003) {
            tv_name.setMaxEnable(true);
            tv_name.setMaxLines(3);
        } else {
            tv_name.setMaxEnable(true);
            tv_name.setSingleLine();
            tv_name.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }

        // Content type 3 shows the video overlay. Any other type hides it.
        helper.getView(R.id.iv_video_bg).setVisibility((bean.getContentType() == 3) ? View.VISIBLE : View.GONE);
        ImageView iv_icon = ((ImageView) helper.getView(R.id.iv_icon));
        // The create-folder entry is checked first, so it gets the add drawable even if it is also
        // a folder.
        if (bean.isCreateNewFolderItem()) {
            ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.add_plugin_on);
        } else if (bean.isFolder()) {// 文件夹图标设置
            if (bean.getFileID().contains("00019700101000000043")) {
                ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (bean.getFileID().contains("00019700101000000044")) {
                ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (bean.getFileID().contains("00019700101000000045")) {
                ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (bean.getFileID().contains("00019700101000000046")) {
                ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (bean.getFileID().contains("00019700101000000064")) {
                ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (bean.getFileID().contains("00019700101000000041")) {
                ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (bean.getFileID().contains("00019700101000000067")) {
                ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (bean.getFileID().contains("1234567890123")) {
                ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            } else if (bean.getFileID().contains("00019700101000000040")) {
                ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_safebox);
            } else {
                ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
            }
        } else {
            // 文件图标设置
            if (bean != null) {
                // Loads the thumbnail at 60x60, falling back to an icon chosen from the file name
                // and content type.
                ImageUtils.displayImage(iv_icon, bean.getThumbnailURL(), FileUtil.get96IconFromPathSpecialVideo(bean.getName(), bean.getContentType()), 60, 60);//加载文件缩略图
            }
        }

        int shareType = bean.getShareType();

        //公众号文件夹图标
        if (bean.getFileID().contains("1234567890123")) {
            ImageUtils.loadCloudT(iv_icon, bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
        }

        if ((shareType == 5) || (shareType == 6)) {//公众号分享
            // Looks up the account by sharer. When found, the model itself is changed (thumbnail
            // URLs and name), so the change stays in mDatas for later bindings and for callback
            // receivers.
            PubAccInfo pubAccInfo = ShareDataCenter.getInstance(mPhone).getPubAccInfo(bean.getSharer());
            if (pubAccInfo != null) {
                String smallThumbUrl = pubAccInfo.getLogoSmall();
                String bigThumbUrl = pubAccInfo.getLogoBig();

                // The small logo is preferred for the thumbnail. If only the big logo exists it
                // fills both fields. If both are empty they are written as they are.
                if (StringUtils.isNotEmpty(smallThumbUrl)) {
                    bean.setThumbnailURL(smallThumbUrl);
                    bean.setbigThumbnailURL(bigThumbUrl);
                } else if (StringUtils.isNotEmpty(bigThumbUrl)) {
                    bean.setThumbnailURL(bigThumbUrl);
                    bean.setbigThumbnailURL(bigThumbUrl);
                } else {
                    bean.setThumbnailURL(smallThumbUrl);
                    bean.setbigThumbnailURL(bigThumbUrl);
                }
                bean.setName(pubAccInfo.getName());
            }
            // The icon is reloaded even when no account info is found, replacing any thumbnail
            // loaded above.
            ImageUtils.loadCloudT(((ImageView) helper.getView(R.id.iv_icon)), bean, GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null, R.drawable.home_and_filelist_type_file);
        }

        // Safe state 2 shows the virus mark. Any other state hides it.
        if (bean.getSafeState() == 2) {
            helper.setViewVisibility(R.id.icon_virus, View.VISIBLE);
            helper.setImageResource(R.id.icon_virus, R.drawable.file_basic_manager_adapter_icon_virus);
        } else {
            helper.setViewVisibility(R.id.icon_virus, View.GONE);
        }
        // Both tip views are reset first, and the chain then turns on at most one tip or the share
        // icon.
        helper.setViewVisibility(R.id.share_tip_tv, View.INVISIBLE);
        helper.setViewVisibility(R.id.new_tip_tv, View.GONE);
        if (bean.isRecShare() && !StringUtils.isEmpty(bean.getSharer())) {
            helper.setViewVisibility(R.id.new_tip_tv, bean.isReaded() ? View.GONE : View.VISIBLE);
        } else if ((bean.isRecShare() && !bean.getFileID().contains("1234567890123"))) {
            helper.setViewVisibility(R.id.share_tip_tv, View.VISIBLE);
        } else if (bean.getFileID().contains("00019700101000000067")) {
            // The unread counts come from local config under the keys shown. A count of zero or
            // less hides the badge.
            helper.setViewVisibility(R.id.new_tip_tv, ConfigUtil.LocalConfigUtil.getInt(mContext, "unread_share_count") > 0 ? View.VISIBLE : View.GONE);
        } else if (bean.getFileID().contains("1234567890123")) {
            helper.setViewVisibility(R.id.new_tip_tv, ConfigUtil.LocalConfigUtil.getInt(mContext, "unread_officail_count") > 0 ? View.VISIBLE : View.GONE);
        } else {
            helper.setImageResource(R.id.icon_share, R.drawable.file_basic_manager_adapter_icon_share);
            // The share icon is hidden for share types 64, 0 and 1, or when a sharer is set on a
            // received or sent share. Example: type 2 with no sharer shows it.
            boolean isHideShareIcon = (shareType == 64 || shareType == 0 || shareType == 1
                    || ((bean.isRecShare() || bean.isSentShare()) && !StringUtils.isEmpty(bean.getSharer()))
            );
            helper.setViewVisibility(R.id.icon_share, isHideShareIcon ? View.GONE : View.VISIBLE);
        }
        // Baseline before the folder and file helpers: handleFile may show tv_date again, and
        // handleFolder may hide tv_size.
        helper.setViewVisibility(R.id.tv_date, View.GONE);
        helper.setViewVisibility(R.id.tv_size, View.VISIBLE);
        if (bean.isFolder() || bean.isCreateNewFolderItem()) {
            //文件夹
            handleFolder(bean, helper);
        } else {
            //文件
            handleFile(bean, helper);
        }
        ViewGroup rl_operation = ((ViewGroup) helper.getView(R.id.rl_operation));
        ImageView iv_select = ((ImageView) helper.getView(R.id.check_iv));
        ImageView iv_detail = ((ImageView) helper.getView(R.id.iv_dot));
        // In selection mode the detail dot is replaced by a check mark whose image reflects
        // whether this model is in mSelectedDatas.
        if (showState == 2) {
            iv_detail.setVisibility(View.GONE);
            iv_select.setVisibility(View.VISIBLE);
            iv_select.setImageResource(mSelectedDatas.contains(bean) ? R.drawable.category_item_selected : R.drawable.category_item_unselected);
        } else {
            iv_detail.setVisibility(View.VISIBLE);
            iv_select.setVisibility(View.GONE);
        }
        // The create-folder entry and fixed directories have no operation area, so a tap there
        // cannot select them.
        if (bean.isCreateNewFolderItem() || (bean.getFixedDir() == 1)) {
            rl_operation.setVisibility(View.GONE);
        } else {
            rl_operation.setVisibility(View.VISIBLE);
        }

        // A new listener is attached on every binding and captures the model currently bound to
        // this row.
        rl_operation.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mSelectedDatas.contains(bean)) {
                    mSelectedDatas.remove(bean);
                } else {
                    mSelectedDatas.add(bean);
                }
                // Example: selecting the first model sets state 2. Removing the last selected
                // model brings the size to 0 and sets state 1.
                setShowState(mSelectedDatas.size() > 0 ? 2 : 1);
                notifyDataSetChanged();
                if (mAdapterCallback != null) {
                    mAdapterCallback.onItemChooseChange(mSelectedDatas.size(), isSelectedAll());
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        handleDetailDesc(bean, helper);
        // Fixed directories are dimmed while a selection exists. Other rows are always reset to
        // normal colors and alpha so a dimmed look does not remain.
        if (bean.getFixedDir() == 1) {
            setViewChildDisEnabled(helper);
        } else {
            setNotSystemFile(helper);
        }
    }

    /**
     * Restores full alpha and the normal name and time colors.
     */
    private void setNotSystemFile(CommonHolder helper) {
        View iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_size = (TextView) helper.getView(R.id.tv_size);
        TextView tv_date = (TextView) helper.getView(R.id.tv_date);
        iv_icon.setAlpha(1f);
        tv_name.setTextColor(mContext.getResources().getColor(R.color.main_3_color));
        tv_size.setTextColor(mContext.getResources().getColor(R.color.nd_list_time_desc));
        tv_date.setTextColor(mContext.getResources().getColor(R.color.nd_list_time_desc));
    }

    /**
     * When any model is selected, the icon drops to half alpha and all three texts use the
     * mengceng color. Otherwise the normal look returns.
     */
    private void setViewChildDisEnabled(CommonHolder helper) {
        boolean setDisabled = isSetSystemFileDisabled();
        View iv_icon = helper.getView(R.id.iv_icon);
        TextView tv_name = (TextView) helper.getView(R.id.tv_name);
        TextView tv_size = (TextView) helper.getView(R.id.tv_size);
        TextView tv_date = (TextView) helper.getView(R.id.tv_date);
        if (setDisabled) {
            iv_icon.setAlpha(0.5f);
            int color = mContext.getResources().getColor(R.color.mengceng);
            tv_name.setTextColor(color);
            tv_size.setTextColor(color);
            tv_date.setTextColor(color);
        } else {
            int nameColor = mContext.getResources().getColor(R.color.main_3_color);
            int timeColor = mContext.getResources().getColor(R.color.nd_list_time_desc);
            iv_icon.setAlpha(1f);
            tv_name.setTextColor(nameColor);
            tv_size.setTextColor(timeColor);
            tv_date.setTextColor(timeColor);
        }
    }

    /**
     * The root listener captures the position passed to this binding and forwards it with the
     * model. It is set before setItem fills the row.
     */
    @Override
    public void convert(int position, CommonHolder helper, CloudFileInfoModel bean) {
        ((ViewGroup) helper.getView(R.id.root)).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                if (mAdapterCallback != null) {
                    mAdapterCallback.onItemClicked(bean, position);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        setItem(bean, helper);
    }

    /**
     * Only the first model's count is added. An empty list appends nothing and leaves the total
     * unchanged.
     */
    public void addData(@NonNull List<CloudFileInfoModel> list) {
        if (null != list && list.size() > 0) mTotalCountBySelect += list.get(0).getTotalCountBySelect();
        mDatas.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Toggles membership like a row tap but leaves showState as it is. The callback is notified
     * before the list refresh.
     */
    public void addSelectedData(CloudFileInfoModel mode) {
        if (mSelectedDatas.contains(mode)) {
            mSelectedDatas.remove(mode);
        } else {
            mSelectedDatas.add(mode);
        }
        if (mAdapterCallback != null) {
            mAdapterCallback.onItemChooseChange(mSelectedDatas.size(), isSelectedAll());
        }
        notifyDataSetChanged();
    }

    /**
     * Clears the selection, leaves selection mode, and always reports false as the all-selected
     * flag.
     */
    public void cancelAll() {
        this.mSelectedDatas.clear();
        setShowState(1);
        notifyDataSetChanged();
        if (mAdapterCallback != null) {
            mAdapterCallback.onItemChooseChange(mSelectedDatas.size(), false);
        }
    }

    /**
     * Same reset as cancelAll, but the callback is not notified.
     */
    public void clearSelectedDatas() {
        this.mSelectedDatas.clear();
        setShowState(1);
        notifyDataSetChanged();
    }

    public int getSelectedCount() {
        return mSelectedDatas.size();
    }

    /**
     * The adapter's own list is returned, so changes made by the caller alter the selection.
     */
    public List<CloudFileInfoModel> getSelectedDatas() {
        return mSelectedDatas;
    }

    public int getShowState() {
        return showState;
    }

    /**
     * Requires a non-empty selection and an exact size match. Example: total 30 and 30 selected
     * gives true, and an empty selection gives false even when the total is 0.
     */
    public boolean isSelectedAll() {
        return mSelectedDatas.size() > 0 && mSelectedDatas.size() == mTotalCountBySelect;
    }

    /**
     * Any selection at all dims the fixed directories in setViewChildDisEnabled.
     */
    public boolean isSetSystemFileDisabled() {
        return mSelectedDatas.size() > 0;
    }

    /**
     * Acts as a toggle. When everything is already selected, it clears the selection. Otherwise it
     * rebuilds the selection from the loaded items that Utils.isCloudFileCanSelect accepts and
     * reports isSelectedAll() as the all-selected flag.
     */
    public void selectAll() {
        if (isSelectedAll()) {
            cancelAll();
        } else {
            this.mSelectedDatas.clear();
            for (CloudFileInfoModel bean : mDatas) {
                if (Utils.isCloudFileCanSelect(bean)) {
                    this.mSelectedDatas.add(bean);
                }
            }
            notifyDataSetChanged();
            if (mAdapterCallback != null) {
                mAdapterCallback.onItemChooseChange(mSelectedDatas.size(), isSelectedAll());
            }
        }
    }

    public void setAdapterCallback(AdapterCallback adapterCallback) {
        this.mAdapterCallback = adapterCallback;
    }

    /**
     * Takes effect on the next binding. No refresh is triggered here.
     */
    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    @Override
    public void setDatas(List<CloudFileInfoModel> datas) {
        super.setDatas(datas);
        if (null != datas && datas.size() > 0) mTotalCountBySelect = datas.get(0).getTotalCountBySelect();
    }

    /**
     * Only stores the value. Callers refresh the list themselves, as the selection methods here
     * do.
     */
    public void setShowState(int showState) {
        this.showState = showState;
    }

    /**
     * onItemChooseChange receives the selection size and the all-selected flag after a change.
     * onItemClicked receives the model and the position it was bound at.
     */
    public interface AdapterCallback {
        void onItemChooseChange(int num, boolean isSelectedAll);

        void onItemClicked(CloudFileInfoModel mode, int num);
    }
}

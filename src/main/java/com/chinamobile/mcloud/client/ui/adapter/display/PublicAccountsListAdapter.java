/*
 * Binds a list of cloud folders, files and subscription entries to recycled rows and sends the
 * user's row actions back through a callback. The list view calls handlerView for each row, which
 * inflates or reuses a ViewHolder and passes it to setItem. setItem sets the icon, unread marker,
 * title, subtitle, selection controls, action buttons and price tag from the bean's fields, from
 * two static flags on PublicAccountsManagerActivity and from two sets this adapter keeps: IDs
 * being deleted and IDs to highlight. Row clicks save the tapped bean in currBean, and the shared
 * onClick later reads it to pick the callback's target.
 */
package com.chinamobile.mcloud.client.ui.adapter.display;

import android.content.Context;
import android.graphics.Paint;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.payment.CloudProductInfo;
import com.chinamobile.mcloud.client.logic.subscription.tools.MoneyFormatUtil;
import com.chinamobile.mcloud.client.logic.subscription.tools.SmartDateUtils;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.subscribtion.PublicAccountsManagerActivity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Adapter over CloudFileInfoModel items; it also acts as the click listener for the row action
 * views and the popup menu entries, which onClick tells apart by view ID.
 */
@NBSInstrumented
public class PublicAccountsListAdapter extends DisplayBasicViewAdapter<CloudFileInfoModel> implements View.OnClickListener {
    private final static String TAG = "PublicAccountListAdapter";
    /**
     * Receiver of every row action. It is set only through setOtherObject and may stay null, so
     * every call to it is guarded by a null check.
     */
    private PubAccListAdapterCallback callback;// 操作回调接口
    /**
     * Bean of the row the user last tapped. The row listeners write it and onClick reads it, so a
     * popup action always applies to the most recently tapped row.
     */
    private CloudFileInfoModel currBean;// 当前点击项
    /**
     * View that the reverse rotation plays on when a popup closes; reverseRotateAnimation does
     * nothing while it is null.
     */
    private View currView;
    /**
     * The six popup windows are all built once in initPopupWindow and closed together by
     * popupWindowDismiss.
     */
    private PopupWindow popupWindowCatalog;
    private PopupWindow popupWindowImage;
    private PopupWindow shareWindowCatalog;
    private PopupWindow shareWindowFile;
    /**
     * Same popup layout as the folder and file menus, but with the share entry hidden, for items
     * one level below a subscription.
     */
    private PopupWindow shareWindowChildCatalog;//存储订阅下层级的PopupWindow（没有移动）
    private PopupWindow shareWindowChildFile;//存储订阅下层级的PopupWindow（没有移动）
    private DisplayMetrics displayMetrics;
    /**
     * Pixel form of popupWindowYOffDip, worked out in initScreenInfo; it stays 0 until the
     * constructor has run.
     */
    private int popupWindowYOffPix = 0;// px
    private int popupWindowYOffDip = 92;// dp
    private String mMsisdn;

    /**
     * Length in milliseconds of the reverse rotation played when a popup closes.
     */
    private static final long DURATION_ROTATE = 100;

    /**
     * File IDs whose deletion is in progress. A listed row is disabled in isEnabled, marked not
     * editable in setItem and given a deleting label in handleDetailDesc.
     */
    private List<String> deletingsItems = new ArrayList<String>();// 删除项
    /**
     * IDs of rows drawn with the highlight background. Only the presence of a key is checked; the
     * stored value is always false.
     */
    private HashMap<String, Boolean> highlightsItems = new HashMap<String, Boolean>();// 突出视图项

    /**
     * initScreenInfo and initPopupWindow both read mContext, so they must run after super(context)
     * has set up the base adapter.
     */
    public PublicAccountsListAdapter(Context context, String mMsisdn) {
        super(context);
        this.mMsisdn = mMsisdn;
        initScreenInfo();
        initPopupWindow();
    }

    /**
     * Any object that is not a PubAccListAdapterCallback is ignored and leaves the current
     * callback in place.
     */
    @Override
    public void setOtherObject(Object object) {
        if (object instanceof PubAccListAdapterCallback) {
            this.callback = (PubAccListAdapterCallback) object;
        }
    }

    /**
     * Standard convertView reuse: a new row is inflated only when none is offered, and the holder
     * comes back from the view tag. A type-0 row is returned untouched, so during a search
     * position 0 gets no item layout and may come back null.
     */
    @Override
    public View handlerView(int position, View convertView, ViewGroup parent) {
        int type = getItemViewType(position);

        if (type != 0) {
            ViewHolder holder;
            if (convertView == null) {
                convertView = View.inflate(mContext, R.layout.activity_public_accounts_list_item, null);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            CloudFileInfoModel bean = getCurrentBean(position);
            setItem(bean, holder);
        }

        return convertView;
    }

    /**
     * Looks up every child view once per inflated row so later binds can skip findViewById. The
     * IDs must exist in the activity_public_accounts_list_item layout, because the casts fail on a
     * view of another type.
     */
    private ViewHolder createHolder(View convertView) {
        ViewHolder holder = new ViewHolder();
        holder.ivIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
        holder.llTitleSmall = (LinearLayout) convertView.findViewById(R.id.tv_small_title);
        holder.tvBigTitle = (TextView) convertView.findViewById(R.id.tv_big_title);
        holder.tvTitle = (TextView) convertView.findViewById(R.id.tv_name);
        holder.cbSelected = (CheckBox) convertView.findViewById(R.id.pa_selected);
        holder.rlChecked = (RelativeLayout) convertView.findViewById(R.id.rl_check);
        holder.rlOperation = (RelativeLayout) convertView.findViewById(R.id.rl_operation);
        holder.ivCircle = (ImageView) convertView.findViewById(R.id.iv_operation_circle);
        holder.ivBg = (ImageView) convertView.findViewById(R.id.iv_bg);
        holder.ivVideoBg = (ImageView) convertView.findViewById(R.id.iv_video_bg);
        holder.tvShareTip = (ImageView) convertView.findViewById(R.id.share_tip_tv);
        holder.footer = convertView.findViewById(R.id.footer);
        holder.header = convertView.findViewById(R.id.header);
        // 显示详细文件信息
        holder.tvSize = (TextView) convertView.findViewById(R.id.tv_size);

        holder.downloadView = convertView.findViewById(R.id.layout_popup_nd_download);
        holder.shareView = convertView.findViewById(R.id.layout_popup_nd_share);
        holder.shareCopyView = convertView.findViewById(R.id.layout_popup_nd_share_copy);

        holder.tvDesc = (TextView) convertView.findViewById(R.id.tv_desc);
        holder.btnSubscription = (RelativeLayout) convertView.findViewById(R.id.pubacc_subscription);
        holder.flDescDetail = convertView.findViewById(R.id.fl_info);
        //判断FrameLayout是否显影
        holder.flOpreator = (FrameLayout) convertView.findViewById(R.id.fl_pubacc_opreator);
        //带具体时间的更新时间
        holder.tvLastUpdateTime = (TextView) convertView.findViewById(R.id.last_update_time);

        holder.iv_discount = (ImageView) convertView.findViewById(R.id.iv_discount);
        holder.tv_org_price_des = (TextView) convertView.findViewById(R.id.tv_org_price_des);
        holder.tv_org_price = (TextView) convertView.findViewById(R.id.tv_org_price);
        holder.tv_price = (TextView) convertView.findViewById(R.id.tv_price);
        holder.tv_payed = (TextView) convertView.findViewById(R.id.tv_payed);
        return holder;
    }

    /**
     * Cached child views of one row. Fields written by createHolder are read straight from
     * setItem, and the accessors below give the same views to other code.
     */
    public static class ViewHolder {
        public ImageView iv_discount;
        public TextView tv_org_price_des;
        public TextView tv_org_price;
        public TextView tv_price;
        public TextView tv_payed;
        private ImageView ivBg;
        private ImageView ivIcon;
        private ImageView ivVideoBg;
        private ImageView tvShareTip;
        private TextView tvTitle;
        private CheckBox cbSelected;
        public RelativeLayout rlChecked;
        private TextView tvSize;
        private RelativeLayout rlOperation;
        private ImageView ivCircle;
        private TextView tvBigTitle;
        private LinearLayout llTitleSmall;

        private View header;
        private View footer;

        private View downloadView;
        private View shareView;
        private View shareCopyView;

        private TextView tvDesc;

        private View flDescDetail;

        private RelativeLayout btnSubscription;

        private FrameLayout flOpreator;

        private TextView tvLastUpdateTime;

        public RelativeLayout getRlOperation() {
            return rlOperation;
        }

        public void setRlOperation(RelativeLayout rlOperation) {
            this.rlOperation = rlOperation;
        }

        public LinearLayout getLlTitleSmall() {
            return llTitleSmall;
        }

        public void setLlTitleSmall(LinearLayout llTitleSmall) {
            this.llTitleSmall = llTitleSmall;
        }

        public TextView getTvBigTitle() {
            return tvBigTitle;
        }

        public void setTvBigTitle(TextView tvBigTitle) {
            this.tvBigTitle = tvBigTitle;
        }

        public ImageView getIvIcon() {
            return ivIcon;
        }

        public void setIvIcon(ImageView ivIcon) {
            this.ivIcon = ivIcon;
        }

        public ImageView getIvVideoBg() {
            return ivVideoBg;
        }

        public void setIvVideoBg(ImageView ivVideoBg) {
            this.ivVideoBg = ivVideoBg;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        public void setTvTitle(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        public CheckBox getCbSelected() {
            return cbSelected;
        }

        public void setCbSelected(CheckBox cbSelected) {
            this.cbSelected = cbSelected;
        }

        public TextView getTvSize() {
            return tvSize;
        }

        public void setTvSize(TextView tvSize) {
            this.tvSize = tvSize;
        }

        public ImageView getIvBg() {
            return ivBg;
        }

        public void setIvBg(ImageView ivBg) {
            this.ivBg = ivBg;
        }

        /**
         * Returns the same TextView as getTvTitle; the name and the title are one view.
         */
        public TextView getTvName() {
            return tvTitle;
        }

        public void setTvName(TextView tvTitle) {
            this.tvTitle = tvTitle;
        }

        /**
         * Writes to tvDesc directly, so createHolder must have found that view first.
         */
        public void setDescription(CharSequence description) {
            tvDesc.setText(description);
        }
        public CharSequence getDescription() {
            return tvDesc.getText();
        }

        public RelativeLayout getBtnSubscription() {
            return btnSubscription;
        }

        public void setBtnSubscription(RelativeLayout btnSubscription) {
            this.btnSubscription = btnSubscription;
        }

    }

    /**
     * Rows are recycled, so each bind first resets the views that only some branches change: icon
     * and title visible, subscribe button hidden, operation area enabled. Later blocks override
     * earlier ones in order, so their sequence decides the final state.
     */
    private void setItem(CloudFileInfoModel bean, ViewHolder holder) {
        holder.ivIcon.setVisibility(View.VISIBLE);
        holder.tvTitle.setVisibility(View.VISIBLE);
        holder.btnSubscription.setVisibility(View.GONE);
        holder.rlOperation.setEnabled(true);
        bean.setIvBgView(holder.ivBg, holder.ivVideoBg);
        // Content type 3 is the video case and turns on the video overlay; any other type hides
        // it.
        boolean isVideo = (bean.getContentType() == 3);
        holder.ivVideoBg.setVisibility(isVideo ? View.VISIBLE : View.GONE);
        // A highlighted row gets the plain gray background, and others get the pressable selector.
        if (highlightsItems.containsKey(bean.getFileID())) {
            holder.header.setBackgroundResource(R.color.gray_listview);
        } else {
            holder.header.setBackgroundResource(R.drawable.selector_listview_press);
        }
        // Editing is allowed only for rows whose file ID is not in the deleting list.
        bean.setEditable(!deletingsItems.contains(bean.getFileID()));
        // Picks the icon source: the create-new-folder item and folders use the big image path,
        // and plain files use the small path with a fallback icon chosen from name and content
        // type.
        if (bean.isCreateNewFolderItem()) {
            ImageUtils.loadCloudT(holder.ivIcon, bean,
                    GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH, null,
                    R.drawable.add_plugin_on);
        } else if (bean.isFolder()) {
            ImageUtils.loadCloudPubAcc(holder.ivIcon, bean,
                    GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH, null,
                    R.drawable.type_file_icon);
        } else {
            ImageUtils.loadCloudT(holder.ivIcon, bean,
                    GlobalConstants.DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                    FileUtil.get96IconFromPathSpecialVideo(bean.getName(),bean.getContentType()));
        }


        //处理公共账号列表图片
        int shareType = bean.getShareType();
        // Share types 5 and 6 load the icon a second time with their own placeholder, replacing
        // whatever the branch above chose.
        if(shareType == 5 ||
                shareType == 6) {

            ImageUtils
                    .loadCloudPubAcc(holder.ivIcon, bean,
                            GlobalConstants.DisplayConstants.TEMP_CLOUD_BIG_IMAGE_PATH, null,
                            R.drawable.nd_activity_caiyunvip_big);
        }

        // 处理共享标识
        if (bean.isRecShare()
                && !StringUtils.isEmpty(bean.getSharer())) {
            // For a received share with a sharer, the unread marker shows only when the item is
            // subscribed and not yet read; subflag 0 always hides it.
            holder.tvShareTip.setImageResource(R.drawable.public_tix);
            if (bean.getSubflag() == 0) {
                holder.tvShareTip.setVisibility(View.INVISIBLE);
            } else {
                if (bean.isReaded()) {
                    holder.tvShareTip.setVisibility(View.INVISIBLE);
                } else {
                    holder.tvShareTip.setVisibility(View.VISIBLE);
                }
            }

        } else if (bean.isRecShare()
                && !bean.getFileID().contains("987654321")) {
            // A received share without a sharer hides the marker but keeps its space. A received
            // share whose ID contains that literal skips this branch and reaches the ID checks
            // below.
            holder.tvShareTip.setVisibility(View.INVISIBLE);
        } else if (bean.getFileID().contains("00019700101000000067")) {
            // This fixed ID shows the marker when either stored unread count is above zero. For
            // example, a share count of 0 and an official count of 2 make it visible, while both
            // at 0 hide it.
            int share_count = ConfigUtil.LocalConfigUtil
                    .getInt(mContext, "unread_share_count");
            int officail_count = ConfigUtil.LocalConfigUtil
                    .getInt(mContext, "unread_officail_count");
            holder.tvShareTip.setImageResource(R.drawable.public_tix);
            if (share_count <= 0 && officail_count <= 0) {
                holder.tvShareTip.setVisibility(View.INVISIBLE);
            } else {
                holder.tvShareTip.setVisibility(View.VISIBLE);
            }

        } else if(bean.getFileID().contains("1234567890123")){
            // This fixed ID depends only on the official unread count.
            int officail_count = ConfigUtil.LocalConfigUtil
                    .getInt(mContext, "unread_officail_count");
            holder.tvShareTip.setImageResource(R.drawable.public_tix);
            if(officail_count > 0){
                holder.tvShareTip.setVisibility(View.VISIBLE);
            }else {
                holder.tvShareTip.setVisibility(View.INVISIBLE);
            }

        }else {
            // Every other row drops the marker with GONE, so it takes no layout space, unlike the
            // INVISIBLE cases above.
            holder.tvShareTip.setVisibility(View.GONE);
        }

        // 处理名称、大小信息
        if ((bean.isFolder()) || bean.isCreateNewFolderItem()) {
            // A shared folder with a sharer uses its description as the subtitle instead of a
            // date.
            if (bean.isRecShare()
                    && !StringUtils.isEmpty(bean.getSharer())) {
                holder.llTitleSmall.setVisibility(View.VISIBLE);
                holder.tvBigTitle.setVisibility(View.GONE);
                holder.tvTitle.setText(bean.getName());
                //订阅文件夹下的描述信息
                holder.tvSize.setText(bean.getDescrition());
                //一键订阅
                if (PublicAccountsManagerActivity.isRecommFlag && bean.getSubflag() == 0) {
                    // One-click subscribe mode applies only while the activity's recommend flag is
                    // set and the folder is not subscribed. In that mode the checkbox replaces the
                    // operation area and reflects the bean's selection.
                    holder.rlOperation.setVisibility(View.INVISIBLE);
                    holder.rlChecked.setVisibility(View.VISIBLE);
                    holder.cbSelected.setVisibility(View.VISIBLE);
                    holder.tvLastUpdateTime.setVisibility(View.GONE);
                    if (bean.isSelected()) {
                        holder.cbSelected.setChecked(true);
                    } else {
                        holder.cbSelected.setChecked(false);
                    }

                    // Share level 1 disables the operation area, but the row's checkbox stays
                    // shown.
                    if(bean.getShareLevel() == 1){//没有权限
                        holder.rlOperation.setEnabled(false);
                    }

                } else {
                    // Outside one-click mode the checkbox area is removed, and the subscription
                    // state picks between the subscribe button and the update info.
                    holder.rlOperation.setVisibility(View.INVISIBLE);
                    holder.cbSelected.setVisibility(View.INVISIBLE);
                    holder.rlChecked.setVisibility(View.GONE);
                    holder.rlOperation.setSaveEnabled(false);
                    if (bean.getSubflag() == 0) {
                        // Unsubscribed folders (subflag 0) show the subscribe button, whose click
                        // listener below calls shareLeave, and hide the update time.
                        holder.btnSubscription.setVisibility(View.VISIBLE);
                        holder.tvLastUpdateTime.setVisibility(View.GONE);
                    } else if(1 == bean.getSubflag()) {
                        // Subscribed folders (subflag 1) show the operator frame and the last
                        // update time. Any other subflag value shows neither.
                        holder.flOpreator.setVisibility(View.VISIBLE);

                        //最后一次更新时间
                        holder.tvLastUpdateTime.setVisibility(View.VISIBLE);
                        // An update time of 0 is treated as unknown and shows an empty label
                        // rather than a formatted date.
                        if(bean.getUpdateTime()!=0) {
                            String lastUpdateTimeStr = SmartDateUtils.getSmartTime(mContext, bean.getUpdateTime(), false);
                            holder.tvLastUpdateTime.setText(lastUpdateTimeStr);

                        }else{
                            holder.tvLastUpdateTime.setText("");
                        }

                        //最新更新的文件夹
                        if(!StringUtils.isEmpty(bean.getLastUpdateFolderName())) {
                            // The subtitle becomes the prefix plus the last updated folder name,
                            // or is cleared when there is no name, so a recycled row never keeps
                            // an old value.
                            String lastUpdateFolderName = "更新文件夹：" + bean.getLastUpdateFolderName();
                            holder.tvSize.setText(lastUpdateFolderName);
                        }else{
                            holder.tvSize.setText("");
                        }
                    }
                    // Clears the selection outside one-click mode, so the edit-state block below
                    // reads it as unchecked.
                    bean.setSelected(false);
                }
            } else {
                // A folder that is not a received share shows its name and its formatted update
                // time.
                holder.llTitleSmall.setVisibility(View.VISIBLE);
                holder.tvBigTitle.setVisibility(View.GONE);
                holder.tvTitle.setText(bean.getName());
                holder.tvSize.setText(DateUtil.formatTime(bean
                        .getUpdateTime()));
            }
        } else {
            if (bean.isRecShare()
                    && !StringUtils.isEmpty(bean.getSharer())) {
                // A shared file's subtitle fills the share-detail template with the sharer and the
                // update time.
                holder.llTitleSmall.setVisibility(View.VISIBLE);
                holder.tvBigTitle.setVisibility(View.GONE);
                holder.tvTitle.setText(bean.getName());

                holder.tvSize.setText(String
                        .format(mContext
                                        .getString(R.string.activity_filemanager_share_detail_tip),
                                bean.getSharer(),
                                DateUtil.formatTime2(bean
                                        .getUpdateTime())));
            } else {
                // A plain file's subtitle fills the file-detail template with the update time and
                // the formatted size.
                holder.llTitleSmall.setVisibility(View.VISIBLE);
                holder.tvBigTitle.setVisibility(View.GONE);
                holder.tvTitle.setText(bean.getName());
                holder.tvSize
                        .setText(String
                                .format(mContext
                                                .getString(R.string.activity_filemanager_file_detail_tip),
                                        DateUtil.formatTime(bean
                                                .getUpdateTime()), FileUtil
                                                .formatSize(bean.getSize())));
            }
        }

        // 设置编辑态
        if (getShowState() == 2) {
            // Edit state 2 overrides the earlier choices: the checkbox mirrors the bean's
            // selection and the operation area is removed. This holds for shared rows too.
            holder.rlChecked.setVisibility(View.VISIBLE);
            if (bean.isSelected()) {
                holder.cbSelected.setChecked(true);
            } else {
                holder.cbSelected.setChecked(false);
            }
            holder.cbSelected.setVisibility(View.VISIBLE);
            holder.rlOperation.setVisibility(View.GONE);
        } else if (StringUtils.isEmpty(bean.getSharer())) {
            // 设置非编辑态的item显示区域
            if (PublicAccountsManagerActivity.isUnSubscription) {
                // Outside edit state, rows without a sharer show the operation area only while the
                // activity's unsubscribe flag is set. Rows with a sharer keep what the
                // subscription block chose.
                holder.rlOperation.setVisibility(View.VISIBLE);
                holder.rlChecked.setVisibility(View.GONE);
                if (bean.isSelected()) {
                    holder.cbSelected.setChecked(true);
                } else {
                    holder.cbSelected.setChecked(false);
                }
                holder.cbSelected.setVisibility(View.GONE);
            } else {
                holder.rlOperation.setVisibility(View.GONE);
            }
        }

        // 设置新建文件夹
        if (bean.isCreateNewFolderItem() || bean.getFixedDir() == 1) {
            // The create-new-folder item and fixed directories (getFixedDir() == 1) hide all
            // selection and operation controls. This runs after the edit-state block, so it wins
            // even in edit state.
            holder.rlChecked.setVisibility(View.GONE);
            holder.cbSelected.setVisibility(View.GONE);
            holder.rlOperation.setVisibility(View.GONE);
        }

        // Action buttons by kind: a received shared folder gets share-copy and share, and any
        // other folder gets share only. Neither gets download.
        if (bean.isFolder()) {
            if (bean.isRecShare()) {
                if (bean.getRole() == 2) {
                    holder.shareCopyView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.GONE);
                    holder.shareView.setVisibility(View.VISIBLE);
                } else {
                    holder.shareCopyView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.GONE);
                    holder.shareView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.shareCopyView.setVisibility(View.GONE);
                holder.downloadView.setVisibility(View.GONE);
                holder.shareView.setVisibility(View.VISIBLE);
            }
        } else {
            if (bean.isRecShare()
                    && bean.getParentCatalogID().contains(
                    "00019700101000000001")) {
                // Received shared files under either of the two fixed parent catalogs get
                // share-copy and download but no share, whatever the role.
                if (bean.getRole() == 2) {
                    holder.shareCopyView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.VISIBLE);
                    holder.shareView.setVisibility(View.GONE);
                } else {
                    holder.shareCopyView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.VISIBLE);
                    holder.shareView.setVisibility(View.GONE);
                }
            } else if (bean.isRecShare()
                    && bean.getParentCatalogID().contains(
                    "00019700101000000503")) {
                if (bean.getRole() == 2) {
                    holder.shareCopyView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.VISIBLE);
                    holder.shareView.setVisibility(View.GONE);
                } else {
                    holder.shareCopyView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.VISIBLE);
                    holder.shareView.setVisibility(View.GONE);
                }
            } else if (bean.isRecShare()) {
                // Other received shared files get all three actions, and files not received as
                // shares get download and share only.
                if (bean.getRole() == 2) {
                    holder.shareCopyView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.VISIBLE);
                    holder.shareView.setVisibility(View.VISIBLE);
                } else {
                    holder.shareCopyView.setVisibility(View.VISIBLE);
                    holder.downloadView.setVisibility(View.VISIBLE);
                    holder.shareView.setVisibility(View.VISIBLE);
                }
            } else {
                holder.shareCopyView.setVisibility(View.GONE);
                holder.downloadView.setVisibility(View.VISIBLE);
                holder.shareView.setVisibility(View.VISIBLE);
            }
        }

        // The three action views are handled by this adapter's onClick, which acts on currBean.
        // These listeners do not set currBean themselves, so the target is whichever row a
        // listener below last tapped.
        holder.shareCopyView.setOnClickListener(this);
        holder.downloadView.setOnClickListener(this);
        holder.shareView.setOnClickListener(this);

        // 订阅
        holder.btnSubscription
                .setOnClickListener(new View.OnClickListener() {

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        // Saves the tapped bean before calling shareLeave, so later popup actions
                        // also target this row.
                        currBean = bean;
                        if(callback != null){
                            callback.shareLeave(bean);
                        }
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

        holder.rlOperation.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping the operation area makes this row the current bean and asks the callback
                // to show the choice menu for it.
                currBean = bean;
                if(callback != null){
                    callback.onChoiceOperation(currBean);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }

        });

        // 控制删除订阅时文件项的删除状态信息显示
        handleDetailDesc(bean, holder);

        //商品信息
        CloudProductInfo productInfo = bean.getProductInfo();
        // With no product or an empty product ID, every price view is cleared or hidden, so a
        // recycled row shows no old price.
        if(productInfo == null || StringUtils.isEmpty(productInfo.productId) ){
            holder.iv_discount.setVisibility(View.GONE);
            holder.tv_org_price_des.setText("");
            holder.tv_org_price.setText("");
            holder.tv_price.setText("");
            holder.tv_payed.setVisibility(View.GONE);
        }else {
            // Any payed value other than 1 shows the charging flag and the payed label with empty
            // prices.
            if (productInfo.payed!=1) {//未购买
                holder.iv_discount.setVisibility(View.VISIBLE);
                holder.iv_discount.setImageResource(R.drawable.charging_item_flag);
                holder.tv_org_price_des.setText("");
                holder.tv_org_price.setText("");
                holder.tv_price.setText("");
                holder.tv_payed.setVisibility(View.VISIBLE);
            } else {
                //购买
                if(productInfo.hasDiscount()) {//打折的商品
                    // A discounted product shows the original price struck through and the price
                    // that MoneyFormatUtil works out from the original price and the discount,
                    // each followed by the currency unit.
                    holder.iv_discount.setVisibility(View.VISIBLE);
                    holder.iv_discount.setImageResource(R.drawable.discount_item_flag);
                    holder.tv_org_price_des.setText("原价:");
                    holder.tv_org_price.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
                    holder.tv_org_price.setText(MoneyFormatUtil.changeF2Y(productInfo.orgPrice+"")+"元");
                    holder.tv_price.setText(MoneyFormatUtil.getYuanByFen(productInfo.orgPrice, productInfo.discount)+"元");
                    holder.tv_payed.setVisibility(View.GONE);
                }else {//普通商品
                    // A product with payed equal to 1 and no discount shows the charging flag and
                    // its originalPrice field as plain text with no unit.
                    holder.iv_discount.setVisibility(View.VISIBLE);
                    holder.iv_discount.setImageResource(R.drawable.charging_item_flag);
                    holder.tv_org_price_des.setText("");
                    holder.tv_org_price.setText("");
                    holder.tv_price.setText(productInfo.originalPrice+"");
                    holder.tv_payed.setVisibility(View.GONE);
                }
            }

        }
    }

    /**
     * 处理删除订阅文件项的相关详细信息显示
     */
    private void handleDetailDesc(CloudFileInfoModel bean, ViewHolder holder) {
        // The fixed ID row is left as it is, so its description area keeps whatever state the
        // recycled view had.
        if(bean.getFileID().equals("00019700101000000067")) {
            //什么都不处理
        }else{
            holder.flDescDetail.setVisibility(View.VISIBLE);
            // Rows being deleted show the deleting label and ignore clicks on the operation area;
            // all other rows clear the label and accept clicks again.
            boolean isFileBeDelete = deletingsItems.contains(bean.getFileID());
            if (isFileBeDelete) {
                holder.tvDesc.setVisibility(View.VISIBLE);
                holder.setDescription("删除中...");
                holder.rlOperation.setClickable(false);
            } else {
                holder.setDescription("");
                holder.rlOperation.setClickable(true);
            }
        }
    }

    /**
     * @return 得到列表数目
     */
    @Override
    public int getCount() {
        if (baseLists == null) {
            return -1;
        } else if (baseLists.size() == 0) {
            return 0;
        } else {
            return baseLists.size();
        }
    }

    /**
     * 得到viewtype数目, 搜索结果列表、普通列表
     */
    @Override
    public int getViewTypeCount() {
        // Two view types, matching the values 0 and 1 that getItemViewType returns.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Outside search every row is type 1 and gets the full item binding.
        if (!isSearch()) {
            return 1;
        }

        // During a search only position 0 becomes type 0, which handlerView leaves unbound.
        if (position == 0) {
            return 0;
        } else {
            return 1;
        }
    }

    @Override
    public boolean isEnabled(int position) {
        // A row whose file ID is in the deleting list cannot be selected; a null bean falls back
        // to the base adapter's answer.
        CloudFileInfoModel bean = getCurrentBean(position);
        if (bean != null) {
            return !deletingsItems.contains(bean.getFileID());
        }
        return super.isEnabled(position);
    }

    /**
     * Adds the IDs without removing duplicates, which is harmless because the list is only tested
     * with contains. It then redraws so the affected rows lock at once.
     */
    public synchronized void addToDeletingsList(List<String> deletes) {
        deletingsItems.addAll(deletes);
        notifyDataSetChanged();
    }

    // 添加突出显示项
    public synchronized void addToHighlightsList(String id) {
        // Adding an ID that is already highlighted changes nothing, but the list is still redrawn.
        if (!highlightsItems.containsKey(id)) {
            highlightsItems.put(id, false);
        }
        notifyDataSetChanged();
    }

    /**
     * Clears all deleting marks and redraws, so every row becomes clickable and editable again.
     */
    public synchronized void clearDeletingsList() {
        deletingsItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Removing an ID that is not present has no effect apart from the redraw.
     */
    public synchronized void clearHighlight(String id) {
        if (highlightsItems.containsKey(id)) {
            highlightsItems.remove(id);
        }
        notifyDataSetChanged();
    }

    @Override
    public PullRefreshListView.MenuMessage getMenuMessage(int position) {
        // The cast needs the item at this position to implement MenuMessage; any other item type
        // throws a ClassCastException.
        return (PullRefreshListView.MenuMessage) getItem(position);
    }

    @Override
    public int getMenuMessageCount() {
        // Reads baseLists directly, so the list must be non-null when this is called.
        return baseLists.size();
    }

    // 添加文件等待下载状态信息之类的在FileItem的最后显示
    public void handlerDown(CloudFileInfoModel bean, ViewHolder holder) {
        // Shows only the operation area on a row and hides the checkbox and its container; the
        // bean is not read.
        holder.rlChecked.setVisibility(View.GONE);
        holder.cbSelected.setVisibility(View.GONE);
        holder.rlOperation.setVisibility(View.VISIBLE);
    }

    // 添加文件是否正在下载状态信息之类的在FileItem的最后显示
    public void handlerDowning(CloudFileInfoModel bean, ViewHolder holder) {
        // Same visibility change as handlerDown; the bean is not read here either.
        holder.rlChecked.setVisibility(View.GONE);
        holder.cbSelected.setVisibility(View.GONE);
        holder.rlOperation.setVisibility(View.VISIBLE);
    }


    /**
     * Direct list access, so position must lie within the list's range.
     */
    private CloudFileInfoModel getCurrentBean(int position) {
        return baseLists.get(position);
    }


    public interface PublicAccountsListAdapterCallback {
        void download(CloudFileInfoModel bean);

        void onChoiceOperation(CloudFileInfoModel bean);

        void share(CloudFileInfoModel bean);

        void shareCopy(CloudFileInfoModel bean);
    }

    /**
     * 回调接口
     */
    public interface PubAccListAdapterCallback {
        /**
         * Each method gets the bean the user acted on; setItem and onClick call only download,
         * share, shareCopy, shareLeave and onChoiceOperation.
         */
        void download(CloudFileInfoModel bean);// 下载文件、文件夹

        void moveFile(CloudFileInfoModel bean);// 复制文件到

        void share(CloudFileInfoModel bean);// 分享

        /**
         * Called from the row's subscribe button, not from a popup entry.
         */
        void shareLeave(CloudFileInfoModel bean);// 退出

        void delete(CloudFileInfoModel bean);// 删除

        void renameFile(CloudFileInfoModel bean);// 重命名

        void shareCopy(CloudFileInfoModel bean);// 转存到我的分享

        void onChoiceOperation(CloudFileInfoModel bean);//弹出弹窗

        void showMenuItem(CloudFileInfoModel bean);//显示左划的弹窗
    }

    /**
     * 初始化屏幕高度信息
     */
    private void initScreenInfo() {
        // Converts the 92 dp popup offset to pixels for the current screen through ScreenUtil and
        // logs both values.
        displayMetrics = mContext.getResources().getDisplayMetrics();
        popupWindowYOffPix = ScreenUtil.dip2px(mContext,
                popupWindowYOffDip);
        LogUtil.d(TAG, "displayMetrics=" + displayMetrics);
        LogUtil.d(TAG, "diptoPix() dip=" + popupWindowYOffDip + ",pix="
                + popupWindowYOffPix);
    }

    /**
     * 初始化窗口
     */
    private void initPopupWindow() {

        // 文件夹弹出项初始化
        View popupViewCatalog = View.inflate(mContext,
                R.layout.popup_nd_operation_catalog, null);
        // Folder menu: move, share and delete are wired to this adapter, and share-copy is hidden.
        popupViewCatalog.findViewById(R.id.layout_popup_nd_move).setVisibility(View.VISIBLE);
        popupViewCatalog.findViewById(R.id.layout_popup_nd_move).setOnClickListener(this);
        popupViewCatalog.findViewById(R.id.layout_popup_nd_share).setOnClickListener(
                this);
        popupViewCatalog.findViewById(R.id.layout_popup_nd_delete).setOnClickListener(
                this);
        popupViewCatalog.findViewById(R.id.layout_popup_nd_share_copy).setVisibility(View.GONE);
        // The true argument makes the popup focusable, and together with outside touch a tap
        // outside it closes it.
        popupWindowCatalog = new PopupWindow(popupViewCatalog,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowCatalog.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindowCatalog.setOutsideTouchable(true);
        // Closing the popup in any way plays the reverse rotation on currView.
        popupWindowCatalog.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {
                reverseRotateAnimation();
            }
        });

        //下层文件夹（不可移动）
        View shareChildViewCatalog = View.inflate(mContext,
                R.layout.popup_nd_operation_catalog, null);
        // Child folder menu: share is hidden, while delete and share-copy are wired.
        shareChildViewCatalog.findViewById(R.id.layout_popup_nd_share).setVisibility(View.GONE);
        shareChildViewCatalog.findViewById(R.id.layout_popup_nd_delete).setOnClickListener(
                this);
        shareChildViewCatalog.findViewById(R.id.layout_popup_nd_share_copy).setOnClickListener(
                this);
        shareWindowChildCatalog = new PopupWindow(shareChildViewCatalog,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        shareWindowChildCatalog
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        shareWindowChildCatalog.setOutsideTouchable(true);
        shareWindowChildCatalog
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        reverseRotateAnimation();
                    }
                });

        // 分享文件夹窗口初始化
        View popupViewShareCatalog = View.inflate(mContext,
                R.layout.popup_nd_operation_share_catalog, null);
        // Shared folder menu: only share-copy and leave are wired.
        popupViewShareCatalog.findViewById(R.id.layout_popup_nd_share_copy)
                .setOnClickListener(this);
        popupViewShareCatalog.findViewById(R.id.layout_popup_nd_share_leave)
                .setOnClickListener(this);
        shareWindowCatalog = new PopupWindow(popupViewShareCatalog,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        shareWindowCatalog.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        shareWindowCatalog.setOutsideTouchable(true);
        shareWindowCatalog
                .setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        reverseRotateAnimation();
                    }
                });
        // 文件的弹出窗口初始化
        View popupViewImage = View.inflate(mContext,
                R.layout.popup_nd_operation_image, null);
        // File menu: move, download, link, share and delete are wired, and share-copy is hidden.
        popupViewImage.findViewById(R.id.layout_popup_nd_move).setVisibility(View.VISIBLE);
        popupViewImage.findViewById(R.id.layout_popup_nd_move).setOnClickListener(this);
        popupViewImage.findViewById(R.id.layout_popup_nd_download).setOnClickListener(this);
        popupViewImage.findViewById(R.id.layout_popup_nd_link).setOnClickListener(this);
        popupViewImage.findViewById(R.id.layout_popup_nd_share).setOnClickListener(
                this);
        popupViewImage.findViewById(R.id.layout_popup_nd_delete).setOnClickListener(
                this);
        popupViewImage.findViewById(R.id.layout_popup_nd_share_copy).setVisibility(View.GONE);
        popupWindowImage = new PopupWindow(popupViewImage,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindowImage.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        popupWindowImage.setOutsideTouchable(true);
        // Of all the popups, only this one is given a transparent background drawable.
        popupWindowImage.setBackgroundDrawable(getContext().getResources().getDrawable(R.color.transparent));
        popupWindowImage.setOnDismissListener(new PopupWindow.OnDismissListener() {

            @Override
            public void onDismiss() {

                reverseRotateAnimation();
            }
        });

        //图片的弹窗（不可移动）
        View shareChildViewImage = View.inflate(mContext,
                R.layout.popup_nd_operation_image, null);
        // Child file menu: download, delete and share-copy are wired, and share is hidden.
        shareChildViewImage.findViewById(R.id.layout_popup_nd_download).setOnClickListener(this);
        shareChildViewImage.findViewById(R.id.layout_popup_nd_share).setVisibility(View.GONE);
        shareChildViewImage.findViewById(R.id.layout_popup_nd_delete).setOnClickListener(
                this);
        shareChildViewImage.findViewById(R.id.layout_popup_nd_share_copy).setOnClickListener(this);
        shareWindowChildFile = new PopupWindow(shareChildViewImage,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        shareWindowChildFile
                .setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        shareWindowChildFile.setOutsideTouchable(true);
        shareWindowChildFile
                .setOnDismissListener(new PopupWindow.OnDismissListener() {

                    @Override
                    public void onDismiss() {
                        reverseRotateAnimation();
                    }
                });

        // 分享文件弹出项参数设置
        View popupViewShareFile = View.inflate(mContext,
                R.layout.popup_nd_operation_share_file, null);
        // Shared file menu: download, share-copy and leave are wired.
        popupViewShareFile.findViewById(R.id.layout_popup_nd_download)
                .setOnClickListener(this);
        popupViewShareFile.findViewById(R.id.layout_popup_nd_share_copy)
                .setOnClickListener(this);
        popupViewShareFile.findViewById(R.id.layout_popup_nd_share_leave)
                .setOnClickListener(this);
        shareWindowFile = new PopupWindow(popupViewShareFile,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        shareWindowFile.setInputMethodMode(PopupWindow.INPUT_METHOD_NEEDED);
        shareWindowFile.setOutsideTouchable(true);
        shareWindowFile.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                reverseRotateAnimation();
            }
        });
    }

    /**
     * 反向旋转动画
     */
    private void reverseRotateAnimation() {
        // Loads the reverse 180-degree rotation, shortens it to DURATION_ROTATE and keeps its end
        // state so the arrow stays turned back.
        Animation animation = AnimationUtils.loadAnimation(mContext,
                R.anim.rotate_reverse180);
        animation.setDuration(DURATION_ROTATE);
        animation.setFillAfter(true);
        if (currView != null) {
            currView.startAnimation(animation);
        }
    }

    /**
     * 隐藏菜单选择窗口
     */
    private void popupWindowDismiss() {
        // Closes whichever popups are showing; the null and isShowing checks make extra calls
        // harmless.
        if (popupWindowCatalog != null && popupWindowCatalog.isShowing()) {
            popupWindowCatalog.dismiss();
        }
        if (popupWindowImage != null && popupWindowImage.isShowing()) {
            popupWindowImage.dismiss();
        }
        if (shareWindowCatalog != null && shareWindowCatalog.isShowing()) {
            shareWindowCatalog.dismiss();
        }
        if (shareWindowFile != null && shareWindowFile.isShowing()) {
            shareWindowFile.dismiss();
        }
        if (shareWindowChildCatalog != null && shareWindowChildCatalog.isShowing()) {
            shareWindowChildCatalog.dismiss();
        }
        if (shareWindowChildFile != null && shareWindowChildFile.isShowing()) {
            shareWindowChildFile.dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Only the download, share and share-copy IDs reach the callback. Move, delete, link and
        // leave clicks fall through to default and do nothing.
        switch (v.getId()) {
            case R.id.layout_popup_nd_download:
                // Each handled case closes the popups before calling the callback, and each acts
                // on currBean, the last tapped row.
                popupWindowDismiss();
                if (callback != null) {
                    callback.download(currBean);
                }
                break;
            case R.id.layout_popup_nd_share:
                popupWindowDismiss();
                if (callback != null) {
                    callback.share(currBean);
                }
                break;
            case R.id.layout_popup_nd_share_copy:
                popupWindowDismiss();
                if (callback != null) {
                    callback.shareCopy(currBean);
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

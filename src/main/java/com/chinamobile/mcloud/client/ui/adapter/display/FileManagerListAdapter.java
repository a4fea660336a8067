/*
 * Binds cloud file models to rows of a pull-to-refresh list in one of two layouts. When viewMode
 * is 0 each row shows one file; otherwise each row is a grid of thumbnail cells, two wide when the
 * home-video flag read at construction is set and three wide when it is not. getCurrentBean skips
 * the first model of the base list unless a search is active, and getCount drops one row for it in
 * most cases, so both must shift positions in step. setBaseLists strips the safe-box entry and
 * sets the flags that handlerView later uses to shift thumbnail indexes. Rows also reflect shared
 * state held here and in the base class: the highlight set, edit state from getShowState, the
 * search keyword, and the newline and view-mode switches, each of which redraws through
 * notifyDataSetChanged.
 */
package com.chinamobile.mcloud.client.ui.adapter.display;

import android.content.Context;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.business.search.widget.KeywordTextView;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.DataUtil;
import com.chinamobile.mcloud.client.common.GlobalConstants.DisplayConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.share.ShareDataCenter;
import com.chinamobile.mcloud.client.logic.subscription.db.PubAccInfo;
import com.chinamobile.mcloud.client.migrate.ui.MiddleMultilineTextView;
import com.chinamobile.mcloud.client.ui.basic.view.PullRefreshListView;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.AbsFileManagerBasePresenter;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.Util;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Adapter over CloudFileInfoModel. The base DisplayBasicViewAdapter supplies baseLists, mContext,
 * mKeyword, getShowState and isSetSystemFileDisabled, while this class decides how many rows exist
 * and how each one is filled.
 */
@SuppressWarnings("PMD")
public class FileManagerListAdapter extends DisplayBasicViewAdapter<CloudFileInfoModel> {
    private static final String TAG = "FileManagerListAdapter";
    /**
     * Bean whose operation area was last tapped in list mode; it is set just before the callback
     * fires.
     */
    private CloudFileInfoModel currBean;

    /**
     * IDs passed in through addToDeletingsList; it is read and changed in synchronized methods
     * that hold the adapter's monitor.
     */
    private List<String> deletingsItems = new ArrayList<String>();
    /**
     * Keys whose list rows get the gray header. setItem looks them up by file ID, and the Boolean
     * values stored here are never read.
     */
    private HashMap<String, Boolean> highlightsItems = new HashMap<>();
    Map<String, String> contactsMap = new HashMap<String, String>();

    private DisplayMetrics displayMetrics;

    /**
     * When true, file names wrap to at most two lines and end with an ellipsis; otherwise they
     * stay on one line and are cut in the middle.
     */
    private boolean isNewline;
    private FileManagerListAdapterCallback callback;
    /**
     * 0 selects the one-file-per-row list layout; any other value selects the thumbnail grid.
     */
    private int viewMode;
    private String mMsisdn;
    private OnThumbnailItemClickListener thumbnailItemClickListener;
    private OnThumbnailItemLongClickListener thumbnailItemLongClickListener;
    /**
     * Set by setBaseLists when the safe-box entry was found and removed. Once isFromFreshData has
     * been cleared, it shifts the first index of every thumbnail row by one.
     */
    private boolean isContainSafeBox = false;
    /**
     * Copied once in the constructor. It chooses two columns instead of three, both in getCount
     * and in the layout that handlerView inflates.
     */
    private boolean isClickForHomeVideo = false;
    /**
     * True right after setBaseLists. While it is set, handlerView skips the safe-box shift and
     * instead checks the first cell of each bound row for that ID.
     */
    private boolean isFromFreshData = false;
    /**
     * Target decode size of grid thumbnails in pixels, computed once from the screen width.
     */
    private int imageWidth;
    private int imagerHeight;
    /**
     * 100 dp in pixels, used as the square decode size of list-mode thumbnails.
     */
    private int dp_100;

    /**
     * The home-video flag is read from the presenter's static field only here, so the adapter does
     * not see later changes to it. The grid cell width is the screen width minus a fixed margin,
     * split evenly across the columns.
     */
    public FileManagerListAdapter(Context context, String mMsisdn, boolean isNewline,
                                  int viewMode) {
        super(context);
        this.mMsisdn = mMsisdn;

        this.isNewline = isNewline;
        this.viewMode = viewMode;
        initScreenInfo();
        isClickForHomeVideo = AbsFileManagerBasePresenter.isClickForHomeVideo;
        if (isClickForHomeVideo) {
            // Two columns: if dip2px scales by a density of 3, a 1080 px screen gives (1080 - 120)
            // / 2 = 480 px per cell.
            imageWidth = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 40)) / 2;
            imagerHeight = Util.dip2px(context, 100);
        } else {
            // Three columns: the same screen gives (1080 - 180) / 3 = 300 px per cell. The height
            // is 100 dp in both cases.
            imageWidth = (ScreenUtil.getScreenWidth(context) - Util.dip2px(context, 60)) / 3;
            imagerHeight = Util.dip2px(context, 100);
        }
        dp_100 = Util.dip2px(context, 100);

    }

    /**
     * Appends the IDs without removing duplicates, then redraws the list.
     */
    public synchronized void addToDeletingsList(List<String> ids) {
        deletingsItems.addAll(ids);
        notifyDataSetChanged();
    }

    /**
     * Adds the key only once; a repeated key leaves the map unchanged but still triggers a redraw.
     * setItem matches these keys against file IDs.
     */
    public synchronized void addToHighlightsList(String showTime) {
        if (!highlightsItems.containsKey(showTime)) {
            highlightsItems.put(showTime, false);
        }
        notifyDataSetChanged();
    }

    public synchronized void clearDeletingsList() {
        deletingsItems.clear();
        notifyDataSetChanged();
    }

    /**
     * Removing a key that is absent changes nothing, but the list still redraws.
     */
    public synchronized void clearHighlight(String showTime) {
        if (highlightsItems.containsKey(showTime)) {
            highlightsItems.remove(showTime);
        }
        notifyDataSetChanged();
    }

    /**
     * Looks up every view of a list-mode row once, so rebinding a recycled row needs no further
     * findViewById calls. Each cast type must match the view in file_manager_list_item_layout.
     */
    private ViewHolder createHolder(View view) {
        ViewHolder holder = new ViewHolder();
        holder.root = (LinearLayout) view.findViewById(R.id.root);
        holder.ivIcon = (ImageView) view.findViewById(R.id.iv_icon);
        holder.llTitleSmall = (LinearLayout) view.findViewById(R.id.tv_small_title);
        holder.tvBigTitle = (TextView) view.findViewById(R.id.tv_big_title);
        holder.effective_tv = (TextView) view.findViewById(R.id.effective_tv);
        holder.receive_effective_tv = (TextView) view.findViewById(R.id.receive_effective_tv);
        holder.tvTitle = (KeywordTextView) view.findViewById(R.id.tv_name);
        holder.tvSize = (TextView) view.findViewById(R.id.tv_size);
        holder.tvDate = (TextView) view.findViewById(R.id.tv_date);

        holder.cbSelected = (CheckBox) view.findViewById(R.id.cb_selected);
        holder.ivChecked = (ImageView) view.findViewById(R.id.check_iv);
        holder.dotImageView = (ImageView) view.findViewById(R.id.iv_dot);
        holder.rlOperation = (RelativeLayout) view.findViewById(R.id.rl_operation);
        holder.ivBg = (ImageView) view.findViewById(R.id.iv_bg);
        holder.ivVideoBg = (ImageView) view.findViewById(R.id.iv_video_bg);
        holder.tvShareTip = (ImageView) view.findViewById(R.id.share_tip_tv);
        holder.tvDetail = view.findViewById(R.id.tvDetail);

        holder.imageFly = (FrameLayout) view.findViewById(R.id.item_image_fly);

        holder.header = (LinearLayout) view.findViewById(R.id.header);

        holder.tvDesc = (TextView) view.findViewById(R.id.tv_desc);
        holder.flDescDetail = view.findViewById(R.id.fl_info);

        holder.iconDownload = (ImageView) view.findViewById(R.id.icon_download);
        holder.iconShare = (ImageView) view.findViewById(R.id.icon_share);
        holder.iconVirus = (ImageView) view.findViewById(R.id.icon_virus);
        holder.has_collect_iv = (ImageView) view.findViewById(R.id.has_collect_iv);
        holder.ivNewTip = (ImageView) view.findViewById(R.id.new_tip_tv);

        holder.iconLly = view.findViewById(R.id.icon_lly);

        return holder;
    }

    private String filterUnNumber(String str) {
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        String suffix = m.replaceAll("").trim();
        return suffix;
    }

    @Override
    public int getCount() {
        // Returns -1 when no list has been set and 0 for an empty list. In receive-share mode the
        // leading model is dropped only in list mode outside search.
        if (baseLists == null) {
            return -1;
        } else if (baseLists.size() == 0) {
            return 0;
        } else if (isReceiveShare()) {
            int count = (viewMode == 0 && !isSearch()) ? baseLists.size() - 1 : baseLists.size();
            return count;
        }
        // Outside receive-share mode, list mode drops one row even during search. Grid mode packs
        // the remaining models into rows of two or three, rounding up.
        if (viewMode == 0) {
            // In list mode one row is dropped for the first entry, which getCurrentBean skips
            // unless searching. In receive-share mode the same skip applies in list mode.
            int count = baseLists.size() - 1;
            return count;
        } else {
            int thumbnailsCount;
            if (isClickForHomeVideo) {
                thumbnailsCount = 2;
            } else {
                thumbnailsCount = 3;
            }

            // Example: 8 models in three-column mode leave 7 after the leading one. 7 / 3 gives 2
            // full rows, and the remainder of 1 adds a third, partly empty row.
            int count = (baseLists.size() - 1) / thumbnailsCount;
            if ((baseLists.size() - 1) % thumbnailsCount > 0) {
                count = count + 1;
            }
            return count;
        }
    }

    /**
     * Returns the live list itself, not a copy, so a caller that changes it bypasses both the lock
     * and the redraw.
     */
    public synchronized List<String> getDeletingsList() {
        return deletingsItems;
    }

    @Override
    public PullRefreshListView.MenuMessage getMenuMessage(int position) {
        // The cast throws ClassCastException if getItem returns an object that is not a
        // MenuMessage.
        return (PullRefreshListView.MenuMessage) getItem(position);
    }

    @Override
    public int getMenuMessageCount() {
        return baseLists.size();
    }

    /**
     * Maps an adapter index to a model. Outside search the index is shifted by one to skip the
     * first model, so index 0 returns the second one. An index past the end returns null instead
     * of throwing, and setThumbnailItem relies on that to blank the trailing cells of the last
     * row. Example: with 5 models and no search, index 3 returns element 4 and index 4 returns
     * null.
     */
    private CloudFileInfoModel getCurrentBean(int potion) {
        if (isSearch()) {
            if (potion < getBaseLists().size()) {
                return getBaseLists().get(potion);
            }
        } else {
            potion = potion + 1;
            if (potion < getBaseLists().size()) {
                return getBaseLists().get(potion);
            }
        }

        return null;
    }

    @Override
    public View handlerView(final int position, View convertView, ViewGroup parent) {
        if (viewMode == 0) {
            final ViewHolder holder;
            // The instanceof check stops a recycled grid row from being reused as a list row after
            // the view mode changes; the check in the grid branch does the reverse.
            if (convertView != null && convertView.getTag() instanceof ViewHolder) {
                holder = (ViewHolder) convertView.getTag();
            } else {
                convertView = View.inflate(mContext, R.layout.file_manager_list_item_layout, null);
                holder = createHolder(convertView);
                convertView.setTag(holder);
            }
            // A recycled row may still show these icons from an earlier model, so they are hidden
            // before binding.
            holder.iconVirus.setVisibility(View.GONE);
            holder.iconShare.setVisibility(View.GONE);
            holder.iconDownload.setVisibility(View.GONE);
            final CloudFileInfoModel bean = getCurrentBean(position);
            // The menu view receives position + 1, which is the model's index in the base list
            // when no search is active.
            initMenuView(bean, holder.ivIcon, position + 1);
            setItem(bean, holder);
        } else {

            final ThumbnailViewHolder thumbnailViewHolder;
            if (convertView != null && convertView.getTag() instanceof ThumbnailViewHolder) {
                thumbnailViewHolder = (ThumbnailViewHolder) convertView.getTag();
            } else {

                // The two-column video layout and the three-column layout share one holder class,
                // so both must declare the same cell IDs.
                if (isClickForHomeVideo) {
                    // 设置布局
                    convertView = View.inflate(mContext,
                            R.layout.file_manager_list_item_thumbnail_layout_video_new, null);
                } else {
                    // 设置布局
                    convertView = View.inflate(mContext,
                            R.layout.file_manager_list_item_thumbnail_layout_new, null);
                }
                thumbnailViewHolder = new ThumbnailViewHolder(convertView);
                convertView.setTag(thumbnailViewHolder);
            }
            // 配置具体数据
            int index1;
            if (isClickForHomeVideo) {
                index1 = position * 2;
            } else {
                index1 = position * 3;
            }
            if (!isFromFreshData && isContainSafeBox) {
                index1 = index1 + 1;
            }
            CloudFileInfoModel fileInfoModel1 = getCurrentBean(index1);

            // 校验是否存在“我的保险箱”文件，只有在第一条获取数据的时候才校验，不然下滑刷新的时候也会跳过该条目
            if (isFromFreshData) {
                if (fileInfoModel1 != null && fileInfoModel1.getFileID().contains("00019700101000000040")) {
                    index1 = index1 + 1;
                    fileInfoModel1 = getCurrentBean(index1);
                    isContainSafeBox = true;
                    isFromFreshData = false;
                }
            }
            setThumbnailItem(fileInfoModel1, thumbnailViewHolder, 1, index1);

            // The other cells follow the first one directly, so shifting the first cell moves the
            // whole row.
            int index2 = index1 + 1;
            CloudFileInfoModel fileInfoModel2 = getCurrentBean(index2);
            setThumbnailItem(fileInfoModel2, thumbnailViewHolder, 2, index2);

            // The two-column layout has no third cell to fill.
            if (!isClickForHomeVideo) {
                int index3 = index2 + 1;
                CloudFileInfoModel fileInfoModel3 = getCurrentBean(index3);
                setThumbnailItem(fileInfoModel3, thumbnailViewHolder, 3, index3);
            }

        }
        return convertView;
    }

    @Override
    public boolean isEnabled(int position) {
        if (viewMode == 0) {
            getCurrentBean(position);
            return super.isEnabled(position);
        } else {
            return false;
        }
    }

    @Override
    public void setBaseLists(List<CloudFileInfoModel> baseLists) {
        if (baseLists == null) {
            return;
        }

        // 校验是否存在“我的保险箱”文件
        boolean flag = false;
        for (CloudFileInfoModel itemModel : baseLists) {
            if (itemModel != null && itemModel.getFileID().contains("00019700101000000040")) {
                baseLists.remove(itemModel);
                flag = true;
                break;
            }
        }
        // Both flags are reset for each new list, so the safe-box shift can only take effect after
        // handlerView has checked the fresh data.
        isContainSafeBox = flag;
        isFromFreshData = true;

        super.setBaseLists(baseLists);

    }

    public void setContactInfo(Map<String, String> model) {
        this.contactsMap = model;
        notifyDataSetChanged();
    }

    private int contentType = 1001;

    public void setContentType(int contentType) {
        this.contentType = contentType;
    }

    public void setOnThumbnailItemClickListener(OnThumbnailItemClickListener l) {
        thumbnailItemClickListener = l;
    }

    public void setOnThumbnailItemLongClickListener(OnThumbnailItemLongClickListener l) {
        thumbnailItemLongClickListener = l;
    }

    @Override
    public void setOtherObject(Object object) {
        if (object instanceof FileManagerListAdapterCallback) {
            callback = (FileManagerListAdapterCallback) object;
        }
    }

    /**
     * 更新换行
     *
     * @param newline
     */
    public void updateNewline(boolean newline) {
        // Redraws only when the value actually changes.
        if (isNewline != newline) {
            this.isNewline = newline;
            notifyDataSetChanged();
        }
    }

    /**
     * 更新视图模式
     *
     * @param viewMode
     */
    public void updateViewMode(int viewMode) {
        // A mode change alters getCount's result. It also makes handlerView inflate the other
        // layout, because recycled rows fail the holder-type check.
        if (this.viewMode != viewMode) {
            this.viewMode = viewMode;
            notifyDataSetChanged();
        }
    }

    private void initScreenInfo() {
        displayMetrics = mContext.getResources().getDisplayMetrics();
        LogUtil.d(TAG, "displayMetrics=" + displayMetrics);
    }

    /**
     * Fills a list-mode row from one model. Shared items, whether sent or received, get a validity
     * label, a share-type badge and a sharer line; other items get an update time. The method then
     * sets the icon, highlight, edit controls, detail area and system-folder dimming. Most
     * properties are written on every path because the row may be recycled from another model; any
     * property a path leaves untouched keeps the previous model's value.
     */
    private void setItem(final CloudFileInfoModel bean, final ViewHolder holder) {

        String dates = "";
        // Sent and received shares take their date from the creation time.
        if (bean.isSentShare() || bean.isRecShare()) {

            dates = DataUtil.formatter(bean.getCreateTime());

            String sharer = bean.getSharer();

            // Masks the sharer's number for the date line. Example: +8613812345678 loses +86 and
            // becomes 13812345678, which does not start with 86, so characters 3 to 6 are replaced
            // to give 138****5678. String.replace swaps every occurrence of those four characters,
            // not only the one at index 3.
            if (sharer != null) {
                if (sharer.length() > 3 && sharer.contains("+86")) {
                    sharer = sharer.substring(3);
                }
                if (sharer.length() > 2 && (sharer.substring(0, 2)).equals("86")) {
                    sharer = sharer.substring(2);
                }
                if (sharer.length() >= 7) {
                    sharer = sharer.replace(sharer.substring(3, 7), "****");
                }
            }

            LogUtil.i(TAG, "number =" + sharer);

            // Only received shares show the sharer tip; sent shares, or an empty format result,
            // show the date alone. The date view is hidden right after, so on this path the text
            // is set but not displayed.
            String tip = String.format(mContext.getString(R.string.activity_filemanager_receive_share_detail_tip),
                    dates, sharer);
            if (!bean.isRecShare() || TextUtils.isEmpty(tip)) {
                holder.tvDate.setText(dates);
            } else {
                holder.tvDate.setText(tip);
            }

            LogUtil.i(TAG, "shareTip = " + tip);

            //设置分享详情的文案
            holder.tvDate.setVisibility(View.GONE);

            // isOutLinkInvalid 0 marks a valid link and 1 an invalid one. For any other value the
            // label's text and alpha are left as they were.
            if (bean.isSentShare()) {
                //我分享的
                holder.effective_tv.setVisibility(View.VISIBLE);
                holder.receive_effective_tv.setVisibility(View.GONE);
                if (bean.isOutLinkInvalid == 0) {
                    //正常
                    holder.llTitleSmall.setAlpha(1f);
                    holder.imageFly.setAlpha(1f);
                    holder.effective_tv.setAlpha(1f);
                    // An empty expiry time means the share never expires.
                    if (TextUtils.isEmpty(bean.expireTime)) {
                        holder.effective_tv.setText(mContext.getResources().getString(R.string.forever_effective));
                    } else {
                        LogUtil.i(TAG, "DataUtil.conversionTime(bean.expireTime) = " + DataUtil.conversionTime(bean.expireTime));
                        // Expiry is detected by comparing the converted time with the expired-tip
                        // string, so the text returned by DataUtil.conversionTime and the string
                        // resource must match exactly.
                        if (mContext.getResources().getString(R.string.share_expired_tip).equals(DataUtil.conversionTime(bean.expireTime))) {
                            holder.effective_tv.setText(mContext.getResources().getString(R.string.share_expired_tip));
                            holder.receive_effective_tv.setEnabled(false);
                            holder.llTitleSmall.setAlpha(0.5f);
                            holder.imageFly.setAlpha(0.5f);
                            holder.effective_tv.setAlpha(0.5f);
                        } else {
                            holder.receive_effective_tv.setEnabled(true);
                            // Otherwise the converted time is shown, followed by a fixed validity
                            // suffix.
                            holder.effective_tv.setText(DataUtil.conversionTime(bean.expireTime) + "有效");
                        }
                    }

                } else if (bean.isOutLinkInvalid == 1) {
                    //失效
                    holder.effective_tv.setText(mContext.getResources().getString(R.string.share_lose_tip));
                    holder.receive_effective_tv.setEnabled(false);
                    holder.llTitleSmall.setAlpha(0.5f);
                    holder.imageFly.setAlpha(0.5f);
                    holder.effective_tv.setAlpha(0.5f);
                }
            } else {
                //我收到的的
                holder.effective_tv.setVisibility(View.GONE);
                holder.receive_effective_tv.setVisibility(View.VISIBLE);
                if (bean.isOutLinkInvalid == 0) {
                    //正常
                    holder.llTitleSmall.setAlpha(1f);
                    holder.imageFly.setAlpha(1f);
                    holder.receive_effective_tv.setAlpha(1f);
                    if (TextUtils.isEmpty(bean.expireTime)) {
                        holder.receive_effective_tv.setText(mContext.getResources().getString(R.string.forever_effective));
                    } else {
                        LogUtil.i(TAG, "DataUtil.conversionTime(bean.expireTime) = " + DataUtil.conversionTime(bean.expireTime));
                        if (mContext.getResources().getString(R.string.share_expired_tip).equals(DataUtil.conversionTime(bean.expireTime))) {
                            holder.llTitleSmall.setAlpha(0.5f);
                            holder.imageFly.setAlpha(0.5f);
                            holder.receive_effective_tv.setAlpha(0.5f);
                            holder.receive_effective_tv.setText(mContext.getResources().getString(R.string.share_expired_tip));
                            holder.receive_effective_tv.setEnabled(false);
                        } else {
                            holder.receive_effective_tv.setEnabled(true);
                            holder.receive_effective_tv.setText(DataUtil.conversionTime(bean.expireTime) + "有效");
                        }
                    }

                } else if (bean.isOutLinkInvalid == 1) {
                    //失效
                    holder.llTitleSmall.setAlpha(0.5f);
                    holder.imageFly.setAlpha(0.5f);
                    holder.receive_effective_tv.setAlpha(0.5f);
                    holder.receive_effective_tv.setText(mContext.getResources().getString(R.string.share_lose_tip));
                    holder.receive_effective_tv.setEnabled(false);
                }
            }

            //设置文件名的高度
            holder.tvTitle.setPadding(0, DensityUtil.dip2px(mContext, 4), 0, 0);
            holder.tvTitle.setCompoundDrawablePadding(DensityUtil.dip2px(mContext, 3));
            // With pubType 1, the badge appears only when encrypt is 1 and is cleared when encrypt
            // is 0; pubType 2 always shows the friends badge. Any other combination leaves the
            // previous model's drawable in place.
            if (bean.pubType == 1) {
                if (bean.encrypt == 1) {
                    holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.secretfiles_share_lab),
                            null,
                            null,
                            null);
                } else if (bean.encrypt == 0) {
                    holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
                }
            } else if (bean.pubType == 2) {
                holder.tvTitle.setCompoundDrawablesWithIntrinsicBounds(mContext.getResources().getDrawable(R.drawable.friends_share_lab), null, null, null);
            }

        } else {
            // Non-shared rows drop the share padding, the badge spacing and both validity labels,
            // and hide the date line.
            holder.tvTitle.setPadding(0, 0, 0, 0);
            holder.tvTitle.setCompoundDrawablePadding(0);
            holder.effective_tv.setVisibility(View.GONE);
            holder.receive_effective_tv.setVisibility(View.GONE);
            if (null != bean) {
                LogUtil.d(TAG, "setItem bean.getCollectionFlag() = " + bean.getCollectionFlag());
            }
            holder.tvDate.setVisibility(View.GONE);
        }
        holder.ivIcon.setVisibility(View.VISIBLE);
        holder.tvTitle.setVisibility(View.VISIBLE);

        if (isNewline) {
            holder.tvTitle.setSingleLine(false);
            holder.tvTitle.setMaxLines(2);
            holder.tvTitle.setEllipsize(TextUtils.TruncateAt.END);
        } else {
            holder.tvTitle.setSingleLine(true);
            holder.tvTitle.setMaxLines(1);
            holder.tvTitle.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        // The bean receives the row's two background views and then toggles them for its content
        // type.
        bean.setIvBgView(holder.ivBg, holder.ivVideoBg);
        bean.showIvBgView(bean.getContentType());

        // Rows whose file ID was added through addToHighlightsList get a fixed gray header; all
        // others use the pressed-state selector.
        if (highlightsItems.containsKey(bean.getFileID())) {
            holder.header.setBackgroundResource(R.color.gray_listview);
        } else {
            holder.header.setBackgroundResource(R.drawable.selector_cloud_listview_press);
        }

        // Every bound model is marked editable, which feeds the edit-state branch below.
        bean.setEditable(true);
        // Icon choice for non-shared items: first the new-folder entry, then folders by fixed IDs
        // (the safe box gets its own icon, every other folder the generic one), then files by
        // thumbnail URL.
        if (!bean.isRecShare() && !bean.isSentShare()) {
            if (bean.isCreateNewFolderItem()) {
                ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                        R.drawable.add_plugin_on);
            } else if (bean.isFolder()) {
                if ("00019700101000000043".contains(bean.getFileID())) {
                    ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if ("00019700101000000044".contains(bean.getFileID())) {
                    ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if ("00019700101000000045".contains(bean.getFileID())) {
                    ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if ("00019700101000000046".contains(bean.getFileID())) {
                    ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if (bean.getFileID().contains("00019700101000000064")) {
                    ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if ("00019700101000000041".contains(bean.getFileID())) {
                    ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if ("00019700101000000067".contains(bean.getFileID()) || "1234567890123".contains(bean.getFileID())) {
                    ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if ("00019700101000000040".contains(bean.getFileID())) {
                    //我的保险箱
                    ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_safebox);
                } else {
                    ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                }
            } else if (null != bean) {
                // Files prefer the big thumbnail URL and fall back to the normal one. The
                // placeholder comes from the name and content type, and the image is decoded at
                // 100 dp square.
                String thumbnailUrl = "";

                if (!TextUtils.isEmpty(bean.getBigThumbnailURL())) {
                    thumbnailUrl = bean.getBigThumbnailURL();
                } else {
                    thumbnailUrl = bean.getThumbnailURL();
                }
                ImageUtils.displayImage(holder.ivIcon,
                        thumbnailUrl,
                        FileUtil.get96IconFromPathSpecialVideo(bean.getName(), bean.getContentType()), dp_100, dp_100);
            }

        } else {

            // For shared items, coType 1 and 3 get fixed pictures and any other coType gets a type
            // icon derived from the suffix; an item with no suffix gets the mixed-files icon.
            if (!TextUtils.isEmpty(bean.getContentSuffix())) {
                if (bean.getCoType() == 1) {
                    ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.share_list_background);
                } else if (bean.getCoType() == 3) {
                    ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_videofiletype);
                } else {
                    ImageUtils.displayImage(holder.ivIcon, null,
                            FileUtil.getFileIconFromContentSuffix(bean.getContentSuffix()), 0, 0);
                }
            } else {
                ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                        R.drawable.icon_mixfiles);
            }
        }

        // For this ID the icon set here overrides whatever was chosen above, shared or not.
        if ("1234567890123".contains(bean.getFileID())) {
            ImageUtils.loadCloudT(holder.ivIcon, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                    R.drawable.home_and_filelist_type_file);
        }

        holder.tvShareTip.setVisibility(View.INVISIBLE);

        // Shared rows hide the size line here, though the name section below may still set its
        // text.
        if (bean.isSentShare() || bean.isRecShare()) {
            holder.tvSize.setVisibility(View.GONE);
        } else {
            holder.tvSize.setVisibility(View.VISIBLE);
        }

        /** 设置名称 */
        if (!bean.isFolder() && !bean.isCreateNewFolderItem()) {
            holder.llTitleSmall.setVisibility(View.VISIBLE);
            holder.tvBigTitle.setVisibility(View.GONE);
            setTitle(bean, holder);
            if (bean.isRecShare() && !StringUtils.isEmpty(bean.getSharer())) {

                String number = bean.getSharer();

                String tip;
                // A sharer containing // is cut to the part before the first // and shown
                // unmasked. Otherwise it is masked by StringUtils.fuzzySensitiveText with *.
                if (number.contains("//")) {
                    number = number.split("//")[0];
                    tip = String.format(mContext.getString(R.string.activity_filemanager_receive_share_detail_tip),
                            DataUtil.formatter(bean.getCreateTime()), number);
                } else {
                    number = StringUtils.fuzzySensitiveText(number, "*");
                    tip = String.format(mContext.getString(R.string.activity_filemanager_receive_share_detail_tip),
                            DataUtil.formatter(bean.getCreateTime()), number);
                }

                holder.tvSize.setText(tip);
            } else {
                // For ordinary files the size line holds the update time, while the hidden date
                // line holds the formatted size.
                holder.tvDate.setVisibility(View.GONE);
                holder.tvSize.setText(DateUtil.formatToTimeNew(bean.getUpdateTime()));
                holder.tvDate.setText(FileUtil.formatSize(bean.getSize()));
            }
        } else {

            // Folders and the new-folder entry: received shares show a tip, and share types 5 and
            // 6 use only the update time.
            if (bean.isRecShare() && !StringUtils.isEmpty(bean.getSharer())) {

                holder.llTitleSmall.setVisibility(View.VISIBLE);
                holder.tvBigTitle.setVisibility(View.GONE);
                setTitle(bean, holder);
                String tip;
                if (bean.getShareType() == 5 || bean.getShareType() == 6) {
                    tip = DateUtil.formatTime(bean.getUpdateTime());
                } else {
                    String number = bean.getSharer();

                    if (number.contains("//")) {
                        number = number.split("//")[0];
                        tip = String.format(mContext.getString(R.string.activity_filemanager_receive_share_detail_tip),
                                DateUtil.formatToTimeNew(bean.getShareTime()), number);

                    } else {

                        // Unlike the file branch, folders mask the sharer with + rather than *.
                        number = StringUtils.fuzzySensitiveText(number, "+");
                        tip = String.format(mContext.getString(R.string.activity_filemanager_receive_share_detail_tip),
                                DateUtil.formatToTimeNew(bean.getShareTime()), number);

                    }
                }

                holder.tvSize.setText(tip);

            } else {
                holder.llTitleSmall.setVisibility(View.VISIBLE);
                holder.tvBigTitle.setVisibility(View.GONE);
                setTitle(bean, holder);
                // This ID shows a fixed label. When ShareDataCenter has an official share update
                // time, it is appended after two spaces.
                if ("1234567890123".contains(bean.getFileID())) {
                    String date = mContext.getString(R.string.official);
                    String updateTimeFormatted = ShareDataCenter.getInstance(mMsisdn).getOfficialShareUpdateTimeFormatted();
                    if (StringUtils.isNotEmpty(updateTimeFormatted)) {
                        date += "  " + updateTimeFormatted;
                    }
                    holder.tvSize.setText(date);
                } else if (bean.isSentShare()) {
                    holder.tvSize.setVisibility(View.GONE);
                } else if ("00019700101000000040".contains(bean.getFileID())) {
                    holder.tvSize.setVisibility(View.GONE);
                } else {
                    holder.tvSize.setText(DateUtil.formatToTimeNew(bean.getUpdateTime()));
                }
            }
        }

        // For editable rows in edit state, the check image replaces the operation area, and its
        // drawable and the dot follow the selection.
        if (getShowState() == 2) { //编辑状态
            if (bean.isEditable()) {
                holder.cbSelected.setVisibility(View.GONE);
                holder.ivChecked.setVisibility(View.VISIBLE);
                holder.rlOperation.setVisibility(View.GONE);
            } else {
                holder.cbSelected.setVisibility(View.GONE);
                holder.ivChecked.setVisibility(View.GONE);
                holder.rlOperation.setVisibility(View.VISIBLE);
            }

            // The checkbox stays hidden in both edit branches, but its checked state still mirrors
            // the selection.
            holder.cbSelected.setChecked(bean.isSelected());

            holder.ivChecked.setImageResource(
                    bean.isSelected() ? R.drawable.select_list_icon_sel : R.drawable.select_list_icon_nor);
            holder.dotImageView.setVisibility(bean.isSelected() ? View.GONE : View.VISIBLE);
        } else {
            holder.cbSelected.setVisibility(View.GONE);
            holder.ivChecked.setVisibility(View.GONE);
            holder.rlOperation.setVisibility(View.VISIBLE);
            holder.dotImageView.setVisibility(View.VISIBLE);
        }
        // The new-folder entry and fixed directories never show selection or operation controls,
        // which overrides the edit-state choices above.
        if (bean.isCreateNewFolderItem() || bean.getFixedDir() == 1) {
            holder.cbSelected.setVisibility(View.GONE);
            holder.ivChecked.setVisibility(View.GONE);
            holder.rlOperation.setVisibility(View.GONE);
        }

        // A new listener is set on every bind, so a tap reports the bean now shown in this
        // recycled row rather than an earlier one.
        holder.rlOperation.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The instrumentation enter and exit calls wrap the handler and must stay paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                currBean = bean;
                if (callback != null) {
                    callback.onChoiceOperation(currBean);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        handleDetailDesc(bean, holder);

        // The cast requires iconLly's parent to be a LinearLayout. The safe-box entry gets no top
        // margin and every other row gets 5 dp; the whole group is then hidden either way.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) holder.iconLly.getLayoutParams();
        params.topMargin = "00019700101000000040".equals(bean.getFileID()) ? 0 : DensityUtil.dip2px(mContext, 5);
        holder.iconLly.setLayoutParams(params);

        holder.iconLly.setVisibility(View.GONE);

        // Fixed directories are dimmed only if the base class reports system files as disabled.
        // Every other row has its colors reset, which undoes dimming left behind by a recycled
        // row.
        if (bean.getFixedDir() == 1) {
            setViewChildDisEnabled(holder.root);
        } else {
            setNotSystemFile(holder.root);
        }
    }

    /**
     * Restores full icon alpha and the normal text colors. All four IDs must exist inside the
     * given group; otherwise findViewById returns null and the following call throws.
     */
    private void setNotSystemFile(ViewGroup viewGroup) {
        if (viewGroup != null) {
            viewGroup.findViewById(R.id.iv_icon).setAlpha(1f);
            ((TextView) (viewGroup.findViewById(R.id.tv_name))).setTextColor(getContext().getResources().getColor(R.color.black_100));
            ((TextView) (viewGroup.findViewById(R.id.tv_size))).setTextColor(getContext().getResources().getColor(R.color.black_50));
            ((TextView) (viewGroup.findViewById(R.id.tv_date))).setTextColor(getContext().getResources().getColor(R.color.black_50));

        }
    }

    /**
     * Maps a cell number from 1 to 3 to that cell's view; any other number falls back to the third
     * cell. The next four getters use the same mapping.
     */
    private RoundedImageView getFileTypeImageView(ThumbnailViewHolder holder, int zIndex) {
        switch (zIndex) {
            case 1:
                return holder.mIvFileType1;
            case 2:
                return holder.mIvFileType2;
            case 3:
                return holder.mIvFileType3;
        }
        return holder.mIvFileType3;
    }

    private MiddleMultilineTextView getFileNameTextView(ThumbnailViewHolder holder, int zIndex) {
        switch (zIndex) {
            case 1:
                return holder.mTvFileName1;
            case 2:
                return holder.mTvFileName2;
            case 3:
                return holder.mTvFileName3;
        }
        return holder.mTvFileName3;
    }

    private ImageView getVideoImageView(ThumbnailViewHolder holder, int zIndex) {
        switch (zIndex) {
            case 1:
                return holder.mIvVideo1;
            case 2:
                return holder.mIvVideo2;
            case 3:
                return holder.mIvVideo3;
        }
        return holder.mIvVideo3;
    }

    private CheckBox getFileSelectedCheckBox(ThumbnailViewHolder holder, int zIndex) {
        switch (zIndex) {
            case 1:
                return holder.mChkFileSelected1;
            case 2:
                return holder.mChkFileSelected2;
            case 3:
                return holder.mChkFileSelected3;
        }
        return holder.mChkFileSelected3;
    }

    private LinearLayout getItemConstraintLayout(ThumbnailViewHolder holder, int zIndex) {
        switch (zIndex) {
            case 1:
                return holder.mClItem1;
            case 2:
                return holder.mClItem2;
            case 3:
                return holder.mClItem3;
        }
        return holder.mClItem3;
    }

    /**
     * Fills one grid cell. A non-null bean sets the icon, video mark, name, checkbox, dimming and
     * click handling, and makes the cell visible; a null bean clears the cell and hides it.
     * position is the index that was passed to getCurrentBean for this bean, and the click
     * listeners report it.
     */
    private void setThumbnailItem(final CloudFileInfoModel bean, final ThumbnailViewHolder holder,
                                  final int zIndex, final int position) {
        if (null != bean) {

            // Set on every bind; the click and long-click handlers forward only while this flag is
            // set.
            bean.setEditable(true);

            ImageView mIvFileType = getFileTypeImageView(holder, zIndex); //文件类型标记
            if (bean.isCreateNewFolderItem()) {
                ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                        R.drawable.add_plugin_on);
            } else if (bean.isFolder()) {
                if (bean.getFileID().contains("00019700101000000043")) {
                    ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if (bean.getFileID().contains("00019700101000000044")) {
                    ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if (bean.getFileID().contains("00019700101000000045")) {
                    ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if (bean.getFileID().contains("00019700101000000046")) {
                    ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if (bean.getFileID().contains("00019700101000000064")) {
                    ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if (bean.getFileID().contains("00019700101000000041")) {
                    ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if (bean.getFileID().contains("00019700101000000067") || bean.getFileID().contains("1234567890123")) {
                    ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                } else if (bean.getFileID().contains("00019700101000000040")) {
                    ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_safebox);
                } else {
                    ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                            R.drawable.home_and_filelist_type_file);
                }
            } else if (null != bean) {
                // Grid thumbnails are decoded at the cell size computed in the constructor.
                ImageUtils.displayImage(mIvFileType,
                        !TextUtils.isEmpty(bean.getBigThumbnailURL()) ? bean.getBigThumbnailURL() : bean.getThumbnailURL(),
                        FileUtil.get96IconFromPathSpecialVideo(bean.getName(), bean.getContentType()), imageWidth, imagerHeight);
            }
            int type = bean.getShareType();
            if (bean.getFileID().contains("1234567890123")) {
                ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                        R.drawable.home_and_filelist_type_file);
            }
            // Share types 5 and 6 take their picture and name from the sharer's public-account
            // record. The model itself is overwritten, so the new URLs and name stay on the bean
            // after this call. The small logo is preferred as the thumbnail, and the big logo
            // always becomes the big thumbnail.
            if (type == 5 || type == 6) {
                ShareDataCenter dataCenter = ShareDataCenter.getInstance(mMsisdn);
                PubAccInfo pubAccInfo = dataCenter.getPubAccInfo(bean.getSharer());
                if (pubAccInfo != null) {
                    String logoSmall = pubAccInfo.getLogoSmall();
                    String logoBig = pubAccInfo.getLogoBig();
                    if (StringUtils.isNotEmpty(logoSmall)) {
                        bean.setThumbnailURL(logoSmall);
                        bean.setbigThumbnailURL(logoBig);
                    } else if (StringUtils.isNotEmpty(logoBig)) {
                        bean.setThumbnailURL(logoBig);
                        bean.setbigThumbnailURL(logoBig);
                    } else {
                        bean.setThumbnailURL(logoSmall);
                        bean.setbigThumbnailURL(logoBig);
                    }
                    bean.setName(pubAccInfo.getName());
                }
                ImageUtils.loadCloudT(mIvFileType, bean, DisplayConstants.TEMP_SMALL_CLOUD_IMAGE_PATH, null,
                        R.drawable.home_and_filelist_type_file);
            }

            // Content type 3 shows the play overlay. Cell numbers other than 1 and 2 address the
            // third cell, as in the getters.
            if (zIndex == 1) {
                if (bean.getContentType() == 3) {
                    holder.mIvVideo1.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvVideo1.setVisibility(View.GONE);
                }
            } else if (zIndex == 2) {
                if (bean.getContentType() == 3) {
                    holder.mIvVideo2.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvVideo2.setVisibility(View.GONE);
                }
            } else {
                if (bean.getContentType() == 3) {
                    holder.mIvVideo3.setVisibility(View.VISIBLE);
                } else {
                    holder.mIvVideo3.setVisibility(View.GONE);
                }
            }
            Log.i("getVideoImageView", "" + "colum:" + zIndex + " " + position + ":" + (getVideoImageView(holder, zIndex).getVisibility() == View.VISIBLE ? "visible" : "gone"));
            /** 设置名称 */
            MiddleMultilineTextView mTvFileName = getFileNameTextView(holder, zIndex);
            if (isNewline) {
                mTvFileName.setSingleLine(false);

                mTvFileName.setMaxEnable(true);
                mTvFileName.setMaxLines(2);
                mTvFileName.setEllipsize(TextUtils.TruncateAt.END);
            } else {
                mTvFileName.setSingleLine(true);
                mTvFileName.setMaxLines(1);
                mTvFileName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
            }

            // The keyword is highlighted only when it occurs in the name, ignoring case.
            // MiddleMultilineTextView takes the keyword first, while the KeywordTextView call in
            // setTitle takes the title first.
            String keyword = mKeyword;
            String title = bean.getName();
            if (TextUtils.isEmpty(keyword)
                    || TextUtils.isEmpty(title)) {
                mTvFileName.setText(title);
            } else {
                if (title.toLowerCase().contains(keyword.toLowerCase())) {
                    mTvFileName.setTextWithKeyword(keyword, title);
                } else {
                    mTvFileName.setText(title);
                }
            }

            /** 设置CheckBox */
            CheckBox chkSelected;
            chkSelected = getFileSelectedCheckBox(holder, zIndex);
            // In edit state, an editable cell shows a checkbox that mirrors the selection. Outside
            // edit state the box is hidden and unchecked, so a recycled cell does not carry over a
            // tick.
            if (getShowState() == 2) {
                if (bean.isEditable()) {
                    chkSelected.setVisibility(View.VISIBLE);
                } else {
                    chkSelected.setVisibility(View.GONE);
                }
                chkSelected.setChecked(bean.isSelected());
            } else {
                chkSelected.setVisibility(View.GONE);
                chkSelected.setChecked(false);
            }
            if (bean.isCreateNewFolderItem() || bean.getFixedDir() == 1) {
                chkSelected.setVisibility(View.GONE);
                chkSelected.setChecked(false);

            }
            // Fixed directories are dimmed when the base class disables system files; every other
            // path restores full alpha and the normal name color.
            if (bean.getFixedDir() == 1) {
                if (isSetSystemFileDisabled()) {
                    mIvFileType.setAlpha(0.5f);
                    mTvFileName.setTextColor(getContext().getResources().getColor(R.color.mengceng));
                } else {
                    mIvFileType.setAlpha(1f);
                    mTvFileName.setTextColor(getContext().getResources().getColor(R.color.color_001026));
                }
            } else {
                mIvFileType.setAlpha(1f);
                mTvFileName.setTextColor(getContext().getResources().getColor(R.color.color_001026));
            }

            /** 设置点击事件 */
            LinearLayout mClItem = getItemConstraintLayout(holder, zIndex);
            // A tap is forwarded only for an editable bean, together with the cell layout and the
            // bean's index.
            mClItem.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if (bean.isEditable()) {
                        if (null != thumbnailItemClickListener) {
                            thumbnailItemClickListener.onItemClick(mClItem, position);
                        }
                    }
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
            // Returns the listener's result when the listener is called and false otherwise, so an
            // unhandled long press does not consume the event. Every return path closes the
            // instrumentation bracket first.
            mClItem.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    NBSActionInstrumentation.onLongClickEventEnter(v, this);
                    if (bean.isEditable()) {
                        if (null != thumbnailItemLongClickListener) {
                            boolean result = thumbnailItemLongClickListener.onItemLongClick(mClItem, position);
                            NBSActionInstrumentation.onLongClickEventExit();
                            return result;
                        } else {
                            NBSActionInstrumentation.onLongClickEventExit();
                            return false;
                        }
                    } else {
                        NBSActionInstrumentation.onLongClickEventExit();
                        return false;
                    }
                }
            });

            mClItem.setVisibility(View.VISIBLE);
        } else {
            // An empty cell has its picture, overlay, name and tick cleared and its listeners
            // removed. INVISIBLE is used rather than GONE so the cell keeps its width and the
            // filled cells of a short last row stay in their columns.
            getFileTypeImageView(holder, zIndex).setImageDrawable(null);
            getVideoImageView(holder, zIndex).setVisibility(View.GONE);
            getFileNameTextView(holder, zIndex).setText("");
            getFileSelectedCheckBox(holder, zIndex).setChecked(false);
            LinearLayout mClItem = getItemConstraintLayout(holder, zIndex);
            mClItem.setOnClickListener(null);
            mClItem.setOnLongClickListener(null);
            mClItem.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * One fixed ID hides the whole description area. For other rows the detail view is shown, the
     * frame is hidden only for the safe-box ID, and the description text is emptied and hidden.
     */
    private void handleDetailDesc(CloudFileInfoModel bean, ViewHolder holder) {
        if (bean.getFileID().equals("00019700101000000067")) {
            holder.flDescDetail.setVisibility(View.GONE);
            holder.tvDetail.setVisibility(View.GONE);
            holder.tvDesc.setVisibility(View.GONE);
        } else {
            holder.flDescDetail.setVisibility("00019700101000000040".equals(bean.getFileID()) ? View.GONE : View.VISIBLE);
            holder.tvDetail.setVisibility(View.VISIBLE);
            holder.setDescription("");
            holder.tvDesc.setVisibility(View.GONE);
            holder.rlOperation.setClickable(true);
        }
    }

    /**
     * Shows the name, highlighting the search keyword only when it occurs in the name ignoring
     * case; an empty keyword or name falls back to plain text.
     */
    private void setTitle(CloudFileInfoModel bean, ViewHolder holder) {
        String keyword = mKeyword;
        String title = bean.getName();

        if (TextUtils.isEmpty(keyword)
                || TextUtils.isEmpty(title)) {
            holder.tvTitle.setText(title);
        } else {
            if (title.toLowerCase().contains(keyword.toLowerCase())) {
                holder.tvTitle.setTextAndKeyword(title, keyword);
            } else {
                holder.tvTitle.setText(title);
            }
        }
    }

    /**
     * Greys the icon and the three text lines when the base class disables system files; otherwise
     * it applies the normal colors, so a fixed directory looks ordinary when that setting is off.
     */
    private void setViewChildDisEnabled(ViewGroup viewGroup) {
        boolean isAlpha = isSetSystemFileDisabled();
        if (viewGroup != null) {
            if (isAlpha) {
                viewGroup.findViewById(R.id.iv_icon).setAlpha(0.5f);
                ((TextView) (viewGroup.findViewById(R.id.tv_name))).setTextColor(getContext().getResources().getColor(R.color.black_25));
                ((TextView) (viewGroup.findViewById(R.id.tv_size))).setTextColor(getContext().getResources().getColor(R.color.black_25));
                ((TextView) (viewGroup.findViewById(R.id.tv_date))).setTextColor(getContext().getResources().getColor(R.color.black_25));


            } else {
                viewGroup.findViewById(R.id.iv_icon).setAlpha(1f);
                ((TextView) (viewGroup.findViewById(R.id.tv_name))).setTextColor(getContext().getResources().getColor(R.color.black_100));
                ((TextView) (viewGroup.findViewById(R.id.tv_size))).setTextColor(getContext().getResources().getColor(R.color.black_50));
                ((TextView) (viewGroup.findViewById(R.id.tv_date))).setTextColor(getContext().getResources().getColor(R.color.black_50));

            }
        }
    }

    /**
     * Receives the bean whose operation area was tapped in list mode; the implementation is
     * registered through setOtherObject.
     */
    public interface FileManagerListAdapterCallback {
        public void onChoiceOperation(CloudFileInfoModel bean);
    }


    /**
     * Cached views of one list-mode row, filled by createHolder and stored in the row's tag.
     */
    public static class ViewHolder {

        private LinearLayout root;

        private ImageView tvShareTip;

        /**
         * 图标
         */
        private ImageView ivIcon;
        /**
         * 名称
         */
        private LinearLayout llTitleSmall;
        private TextView tvBigTitle;
        private TextView effective_tv;
        private TextView receive_effective_tv;
        private KeywordTextView tvTitle;
        /**
         * 大小
         */
        private TextView tvSize;
        private TextView tvDate;
        /**
         * 选择框
         */
        private CheckBox cbSelected;

        /**
         * 增加的背景
         */
        private ImageView ivBg;
        /**
         * 增加的视频背景
         */
        private ImageView ivVideoBg;

        /**
         * 选中标记
         */
        private ImageView ivChecked;

        /**
         * 可操作点
         */
        private ImageView dotImageView;

        private RelativeLayout rlOperation;
        private ImageView iconDownload;
        private ImageView iconShare;
        private ImageView iconVirus;
        private ImageView has_collect_iv;

        //图片区域
        private FrameLayout imageFly;

        //整个条目
        private LinearLayout header;
        /**
         * 描述
         */
        private TextView tvDesc;

        private View flDescDetail;
        private View tvDetail;
        private RelativeLayout layoutIcon;

        private View iconLly;
        /**
         * new
         */
        private ImageView ivNewTip;

        public void setIvIcon(final ImageView ivIcon) {
            this.ivIcon = ivIcon;
        }

        public ImageView getIvIcon() {
            return ivIcon;
        }

        public void setIvBg(final ImageView ivBg) {
            this.ivBg = ivBg;
        }

        public ImageView getIvBg() {
            return ivBg;
        }

        /**
         * This getter and getTvTitle return the same name view.
         */
        public TextView getTvName() {
            return tvTitle;
        }

        public TextView getTvTitle() {
            return tvTitle;
        }

        /**
         * getDescription and setDescription both work on tvDesc, so createHolder must have found
         * that view.
         */
        public CharSequence getDescription() {
            return tvDesc.getText();
        }

        public void setDescription(CharSequence value) {
            this.tvDesc.setText(value);
        }

    }

    /**
     * Cached views of the cells in one grid row; the suffixes 1 to 3 match the cell number used by
     * setThumbnailItem. Both grid layouts are read with the same IDs, and the checkbox setup calls
     * methods on all three cells, so each layout must contain all three.
     */
    public static class ThumbnailViewHolder {
        public LinearLayout mClItem1;
        public RoundedImageView mIvFileType1;
        public ImageView mIvVideo1;
        public MiddleMultilineTextView mTvFileName1;
        public CheckBox mChkFileSelected1;
        public LinearLayout mClItem2;
        public RoundedImageView mIvFileType2;
        public ImageView mIvVideo2;
        public MiddleMultilineTextView mTvFileName2;
        public CheckBox mChkFileSelected2;
        public LinearLayout mClItem3;
        public RoundedImageView mIvFileType3;
        public ImageView mIvVideo3;
        public MiddleMultilineTextView mTvFileName3;
        public CheckBox mChkFileSelected3;

        public ImageView has_collect_iv1;
        public ImageView has_collect_iv2;
        public ImageView has_collect_iv3;


        public ThumbnailViewHolder(View view) {
            mClItem1 = (LinearLayout) view.findViewById(R.id.item1);
            mIvFileType1 = (RoundedImageView) view.findViewById(R.id.iv_file_type1);
            mIvVideo1 = (ImageView) view.findViewById(R.id.iv_video1);
            mTvFileName1 = (MiddleMultilineTextView) view.findViewById(R.id.tv_file_name1);
            mChkFileSelected1 = (CheckBox) view.findViewById(R.id.chk_file_selected1);
            // The checkbox only displays state: it takes neither clicks nor focus, so taps reach
            // the listener on the cell layout.
            mChkFileSelected1.setClickable(false);
            mChkFileSelected1.setFocusable(false);
            mChkFileSelected1.setFocusableInTouchMode(false);

            mClItem2 = (LinearLayout) view.findViewById(R.id.item2);
            mIvFileType2 = (RoundedImageView) view.findViewById(R.id.iv_file_type2);
            mIvVideo2 = (ImageView) view.findViewById(R.id.iv_video2);
            mTvFileName2 = (MiddleMultilineTextView) view.findViewById(R.id.tv_file_name2);
            mChkFileSelected2 = (CheckBox) view.findViewById(R.id.chk_file_selected2);
            mChkFileSelected2.setClickable(false);
            mChkFileSelected2.setFocusable(false);
            mChkFileSelected2.setFocusableInTouchMode(false);

            mClItem3 = (LinearLayout) view.findViewById(R.id.item3);
            mIvFileType3 = (RoundedImageView) view.findViewById(R.id.iv_file_type3);
            mIvVideo3 = (ImageView) view.findViewById(R.id.iv_video3);
            mTvFileName3 = (MiddleMultilineTextView) view.findViewById(R.id.tv_file_name3);
            mChkFileSelected3 = (CheckBox) view.findViewById(R.id.chk_file_selected3);
            mChkFileSelected3.setClickable(false);
            mChkFileSelected3.setFocusable(false);
            mChkFileSelected3.setFocusableInTouchMode(false);

            has_collect_iv1 = (ImageView) view.findViewById(R.id.has_collect_iv1);
            has_collect_iv2 = (ImageView) view.findViewById(R.id.has_collect_iv2);
            has_collect_iv3 = (ImageView) view.findViewById(R.id.has_collect_iv3);
        }
    }


    /**
     * 缩略图条目的点击处理接口
     */
    public interface OnThumbnailItemClickListener {
        /**
         * position is the index that was passed to getCurrentBean for the tapped cell, not the
         * grid row number.
         */
        void onItemClick(View view, int position);
    }


    /**
     * 缩略图条目的长按处理接口
     */
    public interface OnThumbnailItemLongClickListener {
        /**
         * The value returned here becomes the result of the cell's long-click handler.
         */
        boolean onItemLongClick(View view, int position);
    }
}

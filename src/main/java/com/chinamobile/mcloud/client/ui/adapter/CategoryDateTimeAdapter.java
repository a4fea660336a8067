/*
 * Shows a list of cloud files as rows with a thumbnail or type icon, name, date, size, share icon
 * and a selection mark. All rows share one layout mode, video or other, which decides row height,
 * image size and how the name wraps. Selection lives in each model's selected flag. Tapping a
 * row's operation area toggles that flag, refreshes the list and tells an optional listener the
 * new selected total. Drawing the dots and the reported count both rescan the flags instead of
 * trusting the stored counter.
 */
package com.chinamobile.mcloud.client.ui.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.migrate.ui.MiddleMultilineTextView;
import com.chinamobile.mcloud.client.utils.DateUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class CategoryDateTimeAdapter extends BaseAdapter {

    /**
     * Row mode for every position: VIDIO_ITEM_TYPE (0) gives tall rows with three-line names,
     * OTHER_ITEM_TYPE (1) gives short single-line rows. It must stay 0 or 1 because
     * getViewTypeCount reports 2, and ListView recycling indexes views by this type.
     */
    private int itemViewType = 1;

    public static final int VIDIO_ITEM_TYPE = 0;
    public static final int OTHER_ITEM_TYPE = 1;
    /**
     * Compared with CloudFileInfoModel.getContentType() in getView. CONTENT_TYPE_OTHER and
     * CONTENT_TYPE_DOCUMENT are also passed to FileUtil to pick a name-based icon.
     */
    public static final int CONTENT_TYPE_IMAGE = 1;
    public static final int CONTENT_TYPE_MUSIC = 2;
    public static final int CONTENT_TYPE_VIDIO = 3;
    public static final int CONTENT_TYPE_OTHER = 4;
    public static final int CONTENT_TYPE_DOCUMENT = 5;

    /**
     * Selection counter. getItemSelectCount overwrites it by rescanning the list, so the model
     * flags, not this field, decide what is shown.
     */
    private int itemSelectedCount = 0;

    private Context context;
    private LayoutInflater inflater;
    private List<CloudFileInfoModel> mList;

    /**
     * When false, taps on a row's operation area are ignored and no selection changes.
     */
    public boolean canOperate = true;

    private OnItemSelectedListener mOnItemSelectedListener = null;

    public interface OnItemSelectedListener {
        void onItemSelected(View v, int position, int selected, CloudFileInfoModel model);
    }

    public CategoryDateTimeAdapter(Context context, List<CloudFileInfoModel> dataSource, boolean isVideo, long beginTime) {
        this(context, dataSource, isVideo);
    }

    /**
     * Picks the row mode once from isVideo. setItemViewType can change it later.
     */
    public CategoryDateTimeAdapter(Context context, List<CloudFileInfoModel> dataSource, boolean isVideo) {
        this(context, dataSource);
        if (isVideo) {
            itemViewType = VIDIO_ITEM_TYPE;
        } else {
            itemViewType = OTHER_ITEM_TYPE;
        }
    }

    public void setCurrentDateTime(long beginTime){
    }

    /**
     * The caller's list is held by reference, so the caller's edits to it appear after
     * notifyDataSetChanged.
     */
    public CategoryDateTimeAdapter(Context context, List<CloudFileInfoModel> mList) {
        this.context = context;
        this.mList = mList;
        inflater = LayoutInflater.from(context);
    }

    private Context getContext() {
        return context;
    }

    @Override
    public int getCount() {
        // A null list counts as empty here. getView, getSelectImage and the click handler index
        // mList directly and expect it to be non-null.
        return mList == null ? 0 : mList.size();
    }

    public List<CloudFileInfoModel> getData() {
        return mList;
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed. The models are reached through getData.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Every position reports the same type, so only one of the two declared types is in use at
        // a time.
        return itemViewType;
    }

    public int getItemViewType() {
        return itemViewType;
    }

    public void setItemViewType(int viewType) {
        itemViewType = viewType;
    }

    @Override
    public int getViewTypeCount() {
        return 2;
    }

    public List<CloudFileInfoModel> getSelectImage() {
        // Builds a new list on each call holding every model whose selected flag is set, in list
        // order.
        List<CloudFileInfoModel> selectedZh = new ArrayList();
        for (int i = 0; i < mList.size(); i++) {
            CloudFileInfoModel photo = mList.get(i);
            if (mList.get(i).isSelected()) {
                selectedZh.add(photo);
            }
        }
        return selectedZh;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {
        CategoryDateTimeHolder ph;
        if (view == null) {
            view = inflater.inflate(R.layout.activity_category_list_item, null);
            ph = new CategoryDateTimeHolder(view);
            view.setTag(ph);
        }else{
            ph = (CategoryDateTimeHolder) view.getTag();
        }

        // Sizes are reapplied on every bind because a recycled view may still carry sizes from the
        // other row mode after setItemViewType changed it.
        setItemHeight(ph.header,ph.imagerFly,ph.mCategoryName);
        // The holder records the position it now shows so its click handler toggles that model.
        // After recycling, it points at the row bound last.
        ph.setItemSelectedPosition(position);
        if (mList.size() == 0) {
            return view;
        }
        // Codes 0 and 12 get an icon chosen from the file name as "other". Codes not listed get
        // the same icon.
        switch (mList.get(position).getContentType()) {
            case 0://其他 走本地应用图标加载
            case 12:
            default:
                GlidUtils.loadCropImages(parent.getContext(),
                    FileUtil.get96IconFromPathSpecialVideo(mList.get(position).getName(),
                        CONTENT_TYPE_OTHER), ph.mCategoryIcon);
                break;
            case CONTENT_TYPE_VIDIO: //视频
                GlidUtils.loadCropImages(parent.getContext(),
                    mList.get(position).getThumbnailURL(), ph.mCategoryIcon,
                    R.drawable.video_empty);
                break;
            case CONTENT_TYPE_IMAGE://图片
                GlidUtils.loadCropImages(parent.getContext(),
                    mList.get(position).getThumbnailURL(), ph.mCategoryIcon, R.drawable.pic_empty);
                break;
            case CONTENT_TYPE_MUSIC://音乐
                GlidUtils.loadCropImages(parent.getContext(),
                    R.drawable.icon_music_96, ph.mCategoryIcon);
                break;
            case CONTENT_TYPE_DOCUMENT://文档
                GlidUtils.loadCropImages(parent.getContext(),
                    FileUtil.get96IconFromPathSpecialVideo(mList.get(position).getName(),
                        CONTENT_TYPE_DOCUMENT), ph.mCategoryIcon);
                break;
        }
        // Video rows show the play overlay and every other type hides it, since a recycled view
        // may still have it visible.
        if (CONTENT_TYPE_VIDIO == mList.get(position).getContentType()) {
            ph.mVidioBg.setVisibility(View.VISIBLE);
        } else {
            ph.mVidioBg.setVisibility(View.GONE);
        }
        int shareType = mList.get(position).getShareType();
        // && binds tighter than ||. The share icon hides for share types 64, 0 or 1, or for a
        // received or sent share with a non-empty sharer. Example: shareType 2 with isRecShare
        // true and an empty sharer shows the icon.
        if (shareType == 64 || shareType == 0 || shareType == 1 || (mList.get(position).isRecShare() || mList.get(position).isSentShare()) && !StringUtils.isEmpty(mList.get(position).getSharer())) {
            ph.iconShare.setVisibility(View.GONE);
        } else {
            ph.iconShare.setVisibility(View.VISIBLE);
        }
        ph.mCategoryName.setText((mList).get(position).getName());
        // A file whose update time differs from its upload time shows the update time plus a
        // suffix. Otherwise only the upload time is shown.
        if (mList.get(position).getUploadTime() != mList.get(position)
            .getUpdateTime()) {
            ph.mCategoryDate.setText(DateUtil.formatToTimeNew(mList
                .get(position).getUpdateTime()) + " 更新");
        } else {
            ph.mCategoryDate.setText(DateUtil.formatToTimeNew(mList
                .get(position).getUploadTime()));
        }
        ph.mCategorySize.setText(FileUtil.formatSize((mList).get(position)
            .getSize()));

        // The check mark follows each model's own selected flag.
        ph.mCategoryOptionDotSelected.setVisibility(mList.get(position)
            .isSelected() ? View.VISIBLE : View.GONE);
        // With nothing selected, every row shows the small dot. Once any row is selected, all rows
        // switch to the large dot. The count is rescanned on each row bind.
        if (getItemSelectCount() <= 0) {
            ph.mIvDot.setVisibility(View.VISIBLE);
            ph.mIvDotBig.setVisibility(View.GONE);
        } else {
            ph.mIvDot.setVisibility(View.GONE);
            ph.mIvDotBig.setVisibility(View.VISIBLE);
        }
        return view;
    }

    /**
     * Recounts selected models from zero and stores the result in itemSelectedCount, replacing any
     * value set by setItemSelectedCount or the click handler. An empty list gives 0.
     */
    private int getItemSelectCount() {
        itemSelectedCount = 0;
        if (mList.size() != 0) {
            for (int i = 0; i < mList.size(); i++) {
                if (mList.get(i).isSelected()) {
                    itemSelectedCount++;
                }
            }
        }
        return itemSelectedCount;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
        getItemSelectCount();
    }

    /**
     * The value lasts only until the next getItemSelectCount call overwrites it.
     */
    public void setItemSelectedCount(int itemSelectedCount) {
        this.itemSelectedCount = itemSelectedCount;
    }

    public void setOnItemSelectedListener(OnItemSelectedListener onItemSelectedListener) {
        mOnItemSelectedListener = onItemSelectedListener;
    }

    @NBSInstrumented
    class CategoryDateTimeHolder implements View.OnClickListener {
        private int itemSelectedPosition;
        private ImageView mCategoryIcon;
        private MiddleMultilineTextView mCategoryName;
        private TextView mCategoryDate;
        private TextView mCategorySize;
        private ImageView mCategoryOptionDotSelected;
        private ImageView iconShare;
        private ImageView mIvDot;
        private ImageView mIvDotBig;
        private View mRlOpration;
        private ImageView mVidioBg;
        private LinearLayout header;
        private FrameLayout imagerFly;

        CategoryDateTimeHolder(View convertView) {
            header = convertView.findViewById(R.id.header);
            imagerFly = convertView.findViewById(R.id.item_image_fly);
            mCategoryIcon = (ImageView) convertView.findViewById(R.id.iv_icon);
            mCategoryName = (MiddleMultilineTextView) convertView.findViewById(R.id.tv_name);
            mCategoryDate = (TextView) convertView.findViewById(R.id.tv_date);
            mCategorySize = (TextView) convertView.findViewById(R.id.tv_size);
            mCategoryOptionDotSelected = (ImageView) convertView.findViewById(R.id.iv_dot_selected);
            mRlOpration = convertView.findViewById(R.id.rl_operation);
            // Only the operation area is wired to onClick. Taps elsewhere on the row are not
            // handled here.
            mRlOpration.setOnClickListener(this);
            mIvDot = (ImageView) convertView.findViewById(R.id.iv_dot);
            mIvDotBig = (ImageView) convertView.findViewById(R.id.iv_dot_big);
            iconShare = convertView.findViewById(R.id.icon_share);
            mVidioBg = (ImageView) convertView.findViewById(R.id.iv_video_bg);
        }

        public void setItemSelectedPosition(int itemSelectedPosition) {
            this.itemSelectedPosition = itemSelectedPosition;
        }

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The enter and exit instrumentation calls are paired on every path, including the
            // early return below.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            switch (v.getId()) {
                case R.id.rl_operation:
                    if (!canOperate) {
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Flips the flag and moves the counter by one. notifyDataSetChanged then
                    // recomputes the counter from the flags, so the flags are what count.
                    if (!mList.get(itemSelectedPosition).isSelected()) {
                        mList.get(itemSelectedPosition).setSelected(true);
                        itemSelectedCount += 1;
                    } else {
                        mList.get(itemSelectedPosition).setSelected(false);
                        itemSelectedCount -= 1;
                    }
                    notifyDataSetChanged();
                    if (mOnItemSelectedListener != null) {
                        // The listener gets the recounted total after the toggle. Example:
                        // selecting a third row while two are already selected passes 3.
                        mOnItemSelectedListener.onItemSelected(v, itemSelectedPosition,
                            getItemSelectCount(),
                            mList.get(itemSelectedPosition));
                    }
                    break;
                default:
                    break;
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    /**
     * Video mode gives a 103dp header, an 80dp square image frame and a name wrapped over up to
     * three lines. Other mode gives a 71dp header, a 60dp frame and a single-line name cut in the
     * middle. Both params are cast to LinearLayout.LayoutParams, so header and imagerFly must sit
     * inside LinearLayouts.
     */
    private void setItemHeight(LinearLayout header, FrameLayout imagerFly,MiddleMultilineTextView mCategoryName) {
        LinearLayout.LayoutParams itemParams = (LinearLayout.LayoutParams) header.getLayoutParams();
        LinearLayout.LayoutParams imageFlyParams = (LinearLayout.LayoutParams) imagerFly.getLayoutParams();
        if (itemViewType == VIDIO_ITEM_TYPE){
            itemParams.height = ScreenUtil.dip2px(getContext(),103);
            imageFlyParams.height = imageFlyParams.width = ScreenUtil.dip2px(getContext(),80);
            mCategoryName.setSingleLine(false);
            mCategoryName.setMaxEnable(true);
            mCategoryName.setMaxLines(3);
        }else {
            itemParams.height = ScreenUtil.dip2px(getContext(),71);
            imageFlyParams.height = imageFlyParams.width = ScreenUtil.dip2px(getContext(),60);
            mCategoryName.setMaxEnable(false);
            mCategoryName.setSingleLine();
            mCategoryName.setEllipsize(TextUtils.TruncateAt.MIDDLE);
        }
        header.setLayoutParams(itemParams);
        imagerFly.setLayoutParams(imageFlyParams);
    }
}

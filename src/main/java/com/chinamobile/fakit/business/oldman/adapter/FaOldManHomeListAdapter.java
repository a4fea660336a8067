/*
 * Binds each family-cloud entry into a list row with a shortened cloud name, a member count, a
 * fixed avatar and up to two rows of album thumbnails. convert fills the text fields, then calls
 * initLayoutParamas so that bindImage can read the freshly computed cell sizes from the shared
 * paramas field. bindImage rebuilds the thumbnail views from scratch on every bind, loads each
 * thumbnail through the image engine and routes thumbnail and "查看更多" taps to the registered
 * listener. The click handlers call mListener directly, so setFamillyListAdapterListener must be
 * called before a row can be tapped.
 */
package com.chinamobile.fakit.business.oldman.adapter;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.log.LogUtilsFile;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.oldman.utils.OldManStringUtils;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.support.mcloud.home.entity.CaiYunEntity;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class FaOldManHomeListAdapter extends BaseQuickAdapter<CaiYunEntity, BaseViewHolder> {

    /**
     * Receives thumbnail and "查看更多" taps from the click handlers built in bindImage.
     */
    private FamillyListAdapterListener mListener;
    /**
     * Rebuilt on every convert call; bindImage reads imgItemWidth, imgDivide and imgMarginBottom
     * from it.
     */
    private EqualLayoutParamas paramas;

    public FaOldManHomeListAdapter(int layoutResId, @Nullable List<CaiYunEntity> data) {
        super(layoutResId, data);
    }

    /**
     * Replaces any earlier listener; handlers created later call whichever listener is stored when
     * they run.
     */
    public void setFamillyListAdapterListener(FamillyListAdapterListener listener) {
        mListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder holder, final CaiYunEntity item) {
        FamilyCloud mFamilyCloud = item.mFamilyCloud;
        // Default title, shown only when the entity carries no FamilyCloud.
        String name = "家庭云";
        if (mFamilyCloud != null) {
            name = mFamilyCloud.getCloudName();
        }
        // Names of 8 or more characters are cut with OldManStringUtils.helpSubString and given a
        // "..." suffix; a name of exactly 7 characters is shown whole.
        if (name.length() > 7) { //超过7个，太长显示不下了
            name = OldManStringUtils.helpSubString(name, 0, 6);
            name += "...";
        }
        // Stays 0 when no member response is attached, so the row then shows "(0)".
        int memberCount = 0;
        QueryCloudMemberRsp mQueryCloudMemberRsp = item.mQueryCloudMemberRsp;
        if (mQueryCloudMemberRsp != null) {
            memberCount = mQueryCloudMemberRsp.getTotalCount();
        }
        holder.setText(R.id.tv_family_name, name);
        holder.setText(R.id.tv_family_member_count, "(" + memberCount + ")");
        holder.setImageResource(R.id.iv_avater, R.mipmap.fasdk_familycloud_familyhead);

        // Must run before bindImage, which sizes every cell from paramas; recomputing here picks
        // up the current screen width.
        initLayoutParamas();
        bindImage(holder, item);
    }

    private void bindImage(@NonNull BaseViewHolder holder, final CaiYunEntity item) {
        final List<AIAlbum> mAIAlbumList = item.mAIAlbumList;
        String cloudName = item.mFamilyCloud != null ? item.mFamilyCloud.getCloudName() : null;

        // A null or empty album list hides both thumbnail rows, the divider and the recent-upload
        // label (setGone is passed false), then returns before any views are built.
        if (null == mAIAlbumList || mAIAlbumList.size() == 0) {
            LogUtilsFile.e("wxp", cloudName + " 家庭首页封面无图片");
            holder.setGone(R.id.all_image_layout1, false);
            holder.setGone(R.id.all_image_layout2, false);
            holder.setGone(R.id.view_divider_line, false);
            holder.setGone(R.id.tv_recent_upload, false);
            return;
        }
        LogUtilsFile.e("wxp", cloudName + " 家庭首页封面有图片");
        holder.setGone(R.id.all_image_layout1, true);
        holder.setGone(R.id.all_image_layout2, true);
        holder.setGone(R.id.view_divider_line, true);
        holder.setGone(R.id.tv_recent_upload, true);

        LinearLayout mLayout1 = holder.getView(R.id.all_image_layout1);
        // Rows are recycled, so both containers are emptied first; otherwise frames from an
        // earlier binding would pile up next to the new ones.
        mLayout1.removeAllViews();
        LinearLayout mLayout2 = holder.getView(R.id.all_image_layout2);
        mLayout2.removeAllViews();

        //初始化第一行3个图片，
        for (int i = 0; i < EqualLayoutParamas.MAX_FILE_DISPLAY_NUM; i++) {

            FrameLayout frame = new FrameLayout(mContext);
            // Row two reuses the same tag values, so a tag alone does not tell the two rows apart.
            frame.setTag("CLICKIMGTAG" + i);
            LinearLayout.LayoutParams frameParam
                    = new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
            // Only the second and third cells get a left gap, which matches the two imgDivide gaps
            // subtracted in initLayoutParamas.
            if (i == 0) {
                frameParam.setMargins(0, 0, 0, 0);
            } else {
                frameParam.setMargins(paramas.imgDivide, 0, 0, 0);
            }
            frame.setLayoutParams(frameParam);

            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams mLayoutParams
                    = new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
            imageView.setLayoutParams(mLayoutParams);
            frame.addView(imageView);
            mLayout1.addView(frame);
        }
        // Row two is built only for 3 or more albums; with 4 albums its first cell shows album
        // index 3 and its other two cells are hidden later.
        if (mAIAlbumList.size() >= EqualLayoutParamas.MAX_FILE_DISPLAY_NUM) {
            //初始化第2行3个图片
            for (int i = 0; i < EqualLayoutParamas.MAX_FILE_DISPLAY_NUM; i++) {

                FrameLayout frame = new FrameLayout(mContext);
                frame.setTag("CLICKIMGTAG" + i);
                LinearLayout.LayoutParams frameParam
                        = new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
                if (i == 0) {
                    // Only cells in the second row get a bottom margin.
                    frameParam.setMargins(0, 0, 0, paramas.imgMarginBottom);
                } else {
                    frameParam.setMargins(paramas.imgDivide, 0, 0, paramas.imgMarginBottom);
                }
                frame.setLayoutParams(frameParam);

                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams mLayoutParams
                        = new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
                imageView.setLayoutParams(mLayoutParams);
                imageView.setBackgroundResource(R.drawable.fasdk_blue_light_shape);
                frame.addView(imageView);

                // Overlay stacked above the image in the same frame as child 1; it starts hidden
                // and is shown later only for the last cell.
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams mTextParame
                        = new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
                textView.setLayoutParams(mTextParame);
                textView.setBackgroundColor(mContext.getResources().getColor(R.color.old_man_home_view_more_bg));
                textView.setText("查看更多");
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setTextSize(24);
                textView.setGravity(Gravity.CENTER);
                textView.setVisibility(View.GONE);
                frame.addView(textView);

                mLayout2.addView(frame);
            }
        }

        //刷新第一行数据
        for (int i = 0; i < EqualLayoutParamas.MAX_FILE_DISPLAY_NUM; i++) {
            // The index is copied into a final local so the click listener can capture it; with 2
            // albums, frames 0 and 1 are shown and frame 2 is hidden.
            final int position = i;
            FrameLayout mFram = (FrameLayout) mLayout1.getChildAt(position);
            if (mFram != null) {
                if (position < mAIAlbumList.size()) {
                    final AIAlbum mAIAlbum = mAIAlbumList.get(position);
                    mFram.setVisibility(View.VISIBLE);
                    ImageView mImg = (ImageView) (mFram.getChildAt(0));//第0个View，就是图片view
                    // The same small album bitmap is passed for both drawable arguments, and 4 is
                    // the corner radius given to the engine.
                    ImageEngineManager.getInstance().getImageEngine().loadImageWithRadius(mContext,
                            R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                            mAIAlbum.getSmallthumbnailUrl(), mImg, 4);
                    mFram.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            // Reports the entity, the tapped album and its index in the album
                            // list, 0 to 2 for this row.
                            mListener.onImageClick(item, mAIAlbum, position);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                } else {
                    mFram.setVisibility(View.GONE);
                }

            }
        }
        //刷新第二行数据
        if (mAIAlbumList.size() >= EqualLayoutParamas.MAX_FILE_DISPLAY_NUM) {
            for (int i = 0; i < EqualLayoutParamas.MAX_FILE_DISPLAY_NUM; i++) {
                // Offsets by 3 so the second row maps to album indexes 3 to 5; albums after index
                // 5 are never shown.
                final int position = i + EqualLayoutParamas.MAX_FILE_DISPLAY_NUM;
                FrameLayout mFram = (FrameLayout) mLayout2.getChildAt(i);
                if (mFram != null) {
                    if (position < mAIAlbumList.size()) {
                        final AIAlbum mAIAlbum = mAIAlbumList.get(position);
                        mFram.setVisibility(View.VISIBLE);
                        ImageView mImg = (ImageView) (mFram.getChildAt(0));//第0个View，就是图片view
                        ImageEngineManager.getInstance().getImageEngine().loadImageWithRadius(mContext,
                                R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                                mAIAlbum.getSmallthumbnailUrl(), mImg, 4);
                        mFram.setOnClickListener(new View.OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                mListener.onImageClick(item, mAIAlbum, position);
                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    } else {
                        mFram.setVisibility(View.GONE);
                    }
                    // Child 1 is the overlay added while building row two. It is shown only when
                    // the list holds exactly 6 albums and this is the cell for index 5; with 7 or
                    // more albums, no overlay appears.
                    TextView mTextView = (TextView) mFram.getChildAt(1);
                    //显示最后一张“查看更多”的显示规则
                    if (mAIAlbumList.size() == EqualLayoutParamas.MAX_FILE_DISPLAY_NUM * 2 &&
                            position == (mAIAlbumList.size() - 1)) {
                        // Also forces the frame visible so the overlay can be seen.
                        mFram.setVisibility(View.VISIBLE);
                        mTextView.setVisibility(View.VISIBLE);
                    } else {
                        mTextView.setVisibility(View.GONE);
                    }
                    // Every overlay gets a listener, but only the visible one can take a tap; it
                    // reports the whole entity, not a single album.
                    mTextView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            mListener.onImageMoreClick(item);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            }
        }

    }

    /**
     * Keeps the dp constants for the thumbnail grid together with the pixel values computed from
     * them for one bind.
     */
    public class EqualLayoutParamas {
        //最多显示的图片数量
        public static final int MAX_IMG_DISPLAY_NUM = 3;
        /**
         * Cells per row, used for both rows, so at most 6 thumbnails are displayed.
         */
        public static final int MAX_FILE_DISPLAY_NUM = 3;
        /**
         * In dp; converted to pixels into imgMarginBottom.
         */
        public static final int IMG_MARGIN_BOTTOM = 8;
        public static final int MARGINLEFT_DP = 16;
        public static final int MARGIN_RIGHT_DP = 16;
        //图片之间的间距
        public static final int DIVIDE_VALUE_DP = 2;

        //根据屏幕宽度及边距得出的一个元素的宽度信息
        public int imgItemWidth;
        //一排的两头间距一样
        public int imgLinearMarginLeft;
        public int imgLinearMarginright;
        public float screenWidth;
        //两个原图图片之间的间距，就是列表第一行第一个和第二个之间的间距
        public int imgDivide;
        public int imgMarginBottom;
    }

    /**
     * @desc 初始化要使用的Linearlayout中的每个元素的长宽的类
     */
    private void initLayoutParamas() {

        // 8 dp, subtracted twice from the screen width as extra side space, on top of the left and
        // right margins.
        int kuan = ScreenUtil.dip2px(mContext, 8);
        paramas = new EqualLayoutParamas();
        paramas.screenWidth = ScreenUtil.getScreenWidth(mContext);
        paramas.imgLinearMarginLeft = ScreenUtil.dip2px(mContext, EqualLayoutParamas.MARGINLEFT_DP);
        paramas.imgLinearMarginright = ScreenUtil.dip2px(mContext, EqualLayoutParamas.MARGIN_RIGHT_DP);
        paramas.imgDivide = ScreenUtil.dip2px(mContext, EqualLayoutParamas.DIVIDE_VALUE_DP);
        // Assuming dip2px gives 3 px per dp on a 1080 px wide screen: gaps 6, margins 48 and 48,
        // kuan 24, so (1080 - 12 - 48 - 48 - 48) / 3 = 924 / 3 = 308 px per cell; the cast drops
        // any fraction.
        paramas.imgItemWidth = (int) ((paramas.screenWidth - paramas.imgDivide * 2 - paramas.imgLinearMarginLeft - paramas.imgLinearMarginright - kuan * 2) / 3);
        // Only second-row cells use this bottom margin.
        paramas.imgMarginBottom = ScreenUtil.dip2px(mContext, EqualLayoutParamas.IMG_MARGIN_BOTTOM);
    }

    /**
     * onImageClick is fired by a thumbnail tap with the album's list index, and onImageMoreClick
     * by the "查看更多" overlay.
     */
    public interface FamillyListAdapterListener {
        void onJump2Family(CaiYunEntity caiYunEntity);

        void onImageClick(CaiYunEntity caiYunEntity, AIAlbum item, int positon);

        void onImageMoreClick(CaiYunEntity caiYunEntity);
    }
}

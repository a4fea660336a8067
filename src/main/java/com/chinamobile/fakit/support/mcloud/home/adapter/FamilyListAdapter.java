/*
 * Binds each family entry of a list to a card showing the family name, the member count in
 * brackets, a manager button and up to eight cover thumbnails in two rows of four. convert fills
 * in the text and the manager click, rebuilds the cell sizes through initLayoutParamas, then hands
 * the entity to bindImage. bindImage reads the shared paramas field, so these two calls must stay
 * in that order. bindImage either shows an empty state or rebuilds the image cells, loads
 * thumbnails through the shared ImageEngine, and routes taps to the FamillyListAdapterListener set
 * by the caller.
 */
package com.chinamobile.fakit.support.mcloud.home.adapter;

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
import com.chinamobile.fakit.common.engine.ImageEngine;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.support.mcloud.home.entity.CaiYunEntity;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;
import com.chinamobile.mcloud.mcsapi.psbo.data.AIAlbum;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.response.QueryCloudMemberRsp;

import java.util.List;

/**
 * 家庭列表适配器
 */

public class FamilyListAdapter extends BaseQuickAdapter<CaiYunEntity, BaseViewHolder> {

    /**
     * Holds the dp constants and the pixel sizes derived from them for one bind; initLayoutParamas
     * creates a new instance each time.
     */
    public class EqualLayoutParamas {
        public static final int DIVIDE_VALUE_DP = 2;     //item分割线宽度
        /**
         * Used only as the bottom margin of the second-row cells.
         */
        public static final int IMG_MARGIN_BOTTOM = 8;
        public static final int MARGINLEFT_DP = 20;      //图片列表左边距
        public static final int MARGIN_RIGHT_DP = 16;    //图片列表右边距
        /**
         * Also the number of cells per row; twice this value (8) is the most thumbnails shown and
         * the count that triggers the "查看全部" overlay.
         */
        public static final int MAX_IMG_DISPLAY_NUM = 4; //图片最大展示数
        public static final int MAX_FILE_DISPLAY_NUM = 3; //文件最大展示数

        /**
         * A float, so the width sum in initLayoutParamas is divided without integer truncation
         * until the final cast.
         */
        public float screenWidth;    //屏幕宽度
        public int imgLinearMarginLeft;//图片列表左边距
        public int imgLinearMarginright;//图片右边距
        public int imgDivide;            //图片分割线宽度
        /**
         * Used for both width and height, so every cell and thumbnail is square.
         */
        public int imgItemWidth;         //图片宽度
        public int imgMarginBottom;
    }

    /**
     * Receives the card's tap events; the caller registers it through
     * setFamillyListAdapterListener.
     */
    public interface FamillyListAdapterListener {

        //家庭页更多点击事件
        void onImageMoreClick(CaiYunEntity caiYunEntity);

        //家庭页图片点击事件
        void onImageClick(CaiYunEntity fKCloudFamilyEntity, AIAlbum familyImageUrl, int position);

        //进入家庭相册事件
        void onJump2Family(CaiYunEntity caiYunEntity);

        //跳转至家庭管理界面
        void onFamilyManagerClick(CaiYunEntity caiYunEntity);
    }

    /**
     * Overwritten on every convert call before bindImage reads it.
     */
    private EqualLayoutParamas paramas;
    /**
     * Stays null until setFamillyListAdapterListener is called; only the empty-state button checks
     * it for null before use.
     */
    private FamillyListAdapterListener mListener;

    /**
     * The layout must contain every view id that convert and bindImage look up, such as
     * tv_family_name, all_image_layout1/2 and rl_empty_layout.
     */
    public FamilyListAdapter(int layoutResId, @Nullable List<CaiYunEntity> data) {
        super(layoutResId, data);
    }

    public void setFamillyListAdapterListener(FamillyListAdapterListener listener) {
        this.mListener = listener;
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, final CaiYunEntity fKCloudFamilyEntity) {
        FamilyCloud familyCloud = fKCloudFamilyEntity.mFamilyCloud;
        //家庭名称
        String familyName = "家庭云";
        // With no FamilyCloud the card shows the default name "家庭云".
        if(familyCloud != null){
            familyName = familyCloud.getCloudName();
        }
        //家庭成员数量
        QueryCloudMemberRsp queryCloudMemberRsp = fKCloudFamilyEntity.mQueryCloudMemberRsp;
        int memberCount = 0;
        // With no member response the count stays 0 and is shown as "(0)".
        if(queryCloudMemberRsp != null){
            memberCount = queryCloudMemberRsp.getTotalCount();
        }
        helper.setText(R.id.tv_family_name, familyName);
        // For a total of 3 this shows "(3)".
        helper.setText(R.id.tv_family_member_count, "(" + memberCount + ")");

        // The listener is set again on every bind because the view holder is recycled between
        // entries.
        helper.setOnClickListener(R.id.iv_family_manager, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mListener.onFamilyManagerClick(fKCloudFamilyEntity);
            }
        });

        // Must run before bindImage, which sizes every cell from paramas.
        initLayoutParamas();
        bindImage(helper, fKCloudFamilyEntity);
    }

    private void initLayoutParamas() {
        // 8dp on each side, subtracted from the screen width together with the margins and
        // dividers.
        int padding = ScreenUtil.dip2px(mContext, 8) * 2;
        paramas = new EqualLayoutParamas();
        paramas.screenWidth = ScreenUtil.getScreenWidth(mContext);
        paramas.imgLinearMarginLeft = ScreenUtil.dip2px(mContext, EqualLayoutParamas.MARGINLEFT_DP);
        paramas.imgLinearMarginright = ScreenUtil.dip2px(mContext, EqualLayoutParamas.MARGIN_RIGHT_DP);
        paramas.imgDivide = ScreenUtil.dip2px(mContext, EqualLayoutParamas.DIVIDE_VALUE_DP);
        // Four cells plus three dividers fill the space left after the margins and padding. At 3px
        // per dp on a 1080px screen: 1080 - 18 - 60 - 48 - 48 = 906, then 906 / 4 = 226.5, cast to
        // 226.
        paramas.imgItemWidth = (int) ((paramas.screenWidth - paramas.imgDivide * 3 - paramas.imgLinearMarginLeft - paramas.imgLinearMarginright - padding) / 4f);
        paramas.imgMarginBottom = ScreenUtil.dip2px(mContext, EqualLayoutParamas.IMG_MARGIN_BOTTOM);
    }

    private void bindImage(final BaseViewHolder helper, final CaiYunEntity caiYunEntity) {
        List<AIAlbum> list = caiYunEntity.mAIAlbumList;
        //不显示图片
        if (list == null || list.size() == 0) {
            LogUtilsFile.e("wxp", (caiYunEntity.mFamilyCloud != null ? caiYunEntity.mFamilyCloud.getCloudName() : "家庭云") + " 家庭首页封面无图片");
            helper.setGone(R.id.all_image_layout1, false);
            helper.setGone(R.id.all_image_layout2, false);
            helper.setGone(R.id.rl_empty_layout, true);
            helper.setOnClickListener(R.id.tv_create_album, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if(mListener != null){
                        mListener.onJump2Family(caiYunEntity);
                    }
                }
            });
            // The rows keep any cells from an earlier bind; they are only hidden here and are
            // cleared on the next non-empty bind.
            return;
        }

        LogUtilsFile.e("wxp", (caiYunEntity.mFamilyCloud != null ? caiYunEntity.mFamilyCloud.getCloudName() : "家庭云") + " 家庭首页封面有图片");
        helper.setGone(R.id.all_image_layout1, true);
        helper.setGone(R.id.all_image_layout2, true);
        helper.setGone(R.id.rl_empty_layout, false);
        LinearLayout linearLayout1 = helper.getView(R.id.all_image_layout1);
        // Clearing both rows first stops recycled holders from piling up cells from earlier binds.
        linearLayout1.removeAllViews();

        LinearLayout linearLayout2 = helper.getView(R.id.all_image_layout2);
        linearLayout2.removeAllViews();

        //add items
        for (int i = 0; i < EqualLayoutParamas.MAX_IMG_DISPLAY_NUM; i++) {
            FrameLayout frameLayout = new FrameLayout(mContext);
            frameLayout.setTag("CLICKIMGTAG" + i);
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
            // Only cells after the first get a left divider, matching the three dividers counted
            // in imgItemWidth.
            if (i == 0) {
                layoutParams.setMargins(0, 0, 0, 0);
            } else {
                layoutParams.setMargins(paramas.imgDivide, 0, 0, 0);
            }
            frameLayout.setLayoutParams(layoutParams);
            ImageView imageView = new ImageView(mContext);
            LinearLayout.LayoutParams layoutParams1 =
                    new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
            imageView.setLayoutParams(layoutParams1);

            frameLayout.addView(imageView);
            linearLayout1.addView(frameLayout);
        }

        // The second row is only built when the first row is full; with 3 images it stays empty
        // after being cleared.
        if (list.size() >= EqualLayoutParamas.MAX_IMG_DISPLAY_NUM) {
            for (int i = 0; i < EqualLayoutParamas.MAX_IMG_DISPLAY_NUM; i++) {
                FrameLayout frameLayout = new FrameLayout(mContext);
                frameLayout.setTag("CLICKIMGTAG" + i);
                LinearLayout.LayoutParams layoutParams =
                        new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
                if (i == 0) {
                    layoutParams.setMargins(0, 0, 0, paramas.imgMarginBottom);
                } else {
                    layoutParams.setMargins(paramas.imgDivide, 0, 0, paramas.imgMarginBottom);
                }
                frameLayout.setLayoutParams(layoutParams);

                ImageView imageView = new ImageView(mContext);
                LinearLayout.LayoutParams layoutParams1 =
                        new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
                imageView.setLayoutParams(layoutParams1);
                imageView.setBackgroundResource(R.drawable.fasdk_blue_light_shape);
                frameLayout.addView(imageView);


                // Added after the ImageView, so it is child 1 and sits on top of the thumbnail in
                // the FrameLayout.
                TextView textView = new TextView(mContext);
                LinearLayout.LayoutParams layoutParams2 =
                        new LinearLayout.LayoutParams(paramas.imgItemWidth, paramas.imgItemWidth);
                textView.setLayoutParams(layoutParams2);
                textView.setBackgroundResource(R.drawable.fasdk_black_light_shape);
                textView.setText("查看全部");
                textView.setTextColor(mContext.getResources().getColor(R.color.white));
                textView.setTextSize(12);
                textView.setGravity(Gravity.CENTER);
                // Hidden by default; the second fill loop shows it on the last cell only.
                textView.setVisibility(View.GONE);

                frameLayout.addView(textView);

                linearLayout2.addView(frameLayout);
            }
        }

        for (int i = 0; i < EqualLayoutParamas.MAX_IMG_DISPLAY_NUM; i++) {
            final FrameLayout frameLayout = (FrameLayout) linearLayout1.getChildAt(i);
            if (frameLayout == null) {
                continue;
            }
            if (i < list.size()) {
                final AIAlbum aiAlbum = list.get(i);
                // Copied into a final local so the click listener captures this cell's index.
                final int position = i;
                frameLayout.setVisibility(View.VISIBLE);

                ImageView imageView = (ImageView) frameLayout.getChildAt(0);
                ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
                // R.mipmap.fasdk_bg_album_small is passed for both drawable arguments, and 4 as
                // the radius.
                imageEngine.loadImageWithRadius(mContext, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                        aiAlbum.getSmallthumbnailUrl(), imageView, 4);

                frameLayout.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onImageClick(caiYunEntity, aiAlbum, position);
                    }
                });
            } else {
                // Cells past the end of the list are hidden; with 2 images, cells 2 and 3 become
                // GONE.
                frameLayout.setVisibility(View.GONE);
            }
        }

        if (list.size() >= EqualLayoutParamas.MAX_IMG_DISPLAY_NUM) {
            for (int i = 0; i < EqualLayoutParamas.MAX_IMG_DISPLAY_NUM; i++) {

                final FrameLayout frameLayout = (FrameLayout) linearLayout2.getChildAt(i);
                if (frameLayout == null) {
                    continue;
                }
                // The second row maps to list indices 4 to 7, so a list of 6 fills cells 0 and 1
                // and hides cells 2 and 3.
                final int position = i + EqualLayoutParamas.MAX_IMG_DISPLAY_NUM;
                if (position < list.size()) {
                    final AIAlbum aiAlbum = list.get(position);
                    frameLayout.setVisibility(View.VISIBLE);

                    ImageView imageView = (ImageView) frameLayout.getChildAt(0);
                    ImageEngine imageEngine = ImageEngineManager.getInstance().getImageEngine();
                    imageEngine.loadImageWithRadius(mContext, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                            aiAlbum.getSmallthumbnailUrl(), imageView, 4);

                    frameLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mListener.onImageClick(caiYunEntity, aiAlbum, position);
                        }
                    });
                } else {
                    frameLayout.setVisibility(View.GONE);
                }

                TextView textView = (TextView) frameLayout.getChildAt(1);

                int maxImageNum = EqualLayoutParamas.MAX_IMG_DISPLAY_NUM * 2;
                // The overlay appears only when the list holds exactly 8 images, on the cell for
                // index 7. With 9 or more images, eight thumbnails are shown and no overlay
                // appears.
                if (list.size() == maxImageNum && position == list.size() - 1) {
                    frameLayout.setVisibility(View.VISIBLE);
                    textView.setVisibility(View.VISIBLE);
                } else {
                    textView.setVisibility(View.GONE);
                }

                // Every second-row overlay gets this listener, but only the visible one can be
                // tapped; it covers its thumbnail and so takes the tap instead of the image click.
                textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        mListener.onImageMoreClick(caiYunEntity);
                    }
                });
            }
        }
    }
}

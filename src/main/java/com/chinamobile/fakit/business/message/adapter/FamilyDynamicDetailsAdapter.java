/*
 * Binds FamilyDynamicInfo items to square thumbnail cells sized to fit three across the screen.
 * The constructor computes the cell size once into an EqualLayoutParamas instance, and every
 * convert call reuses that size. Each convert call also loads the thumbnail or a placeholder and
 * marks video files with an overlay flag. BaseQuickAdapter holds the data list and calls convert
 * for each bound row.
 */
package com.chinamobile.fakit.business.message.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.message.model.FamilyDynamicInfo;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.file.FileLoader;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseQuickAdapter;
import com.chinamobile.fakit.thirdparty.baserecyclerviewadapterhelper.BaseViewHolder;

import java.util.List;

public class FamilyDynamicDetailsAdapter extends BaseQuickAdapter<FamilyDynamicInfo, BaseViewHolder> {
    /**
     * Kept for the dp conversions in initLayoutParamas and for the image engine in convert.
     */
    private Context mContext;

    /**
     * Holds dp constants and the pixel values derived from them. initLayoutParamas assigns only
     * screenWidth, imgDivide, imgItemWidth and imgMarginBottom, so the two margin fields keep the
     * int default 0.
     */
    public class EqualLayoutParamas {
        public static final int MAX_IMG_DISPLAY_NUM = 4;
        public static final int MAX_FILE_DISPLAY_NUM = 3;
        public static final int MARGINLEFT_DP = 20;
        public static final int MARGIN_RIGHT_DP = 16;
        public static final int DIVIDE_VALUE_DP = 2;
        public static final int IMG_MARGIN_BOTTOM = 0;
        /** 手机屏幕宽度 */
        public float screenWidth;

        /** 照片附件每个图片宽度 */
        public int imgItemWidth;
        /** 照片附件每一行图片间的距离 */
        public int imgDivide;
        /** 照片附件行布局离左边框的距离 */
        public int imgLinearMarginLeft;
        /** 照片附件行布局离右边框的距离 */
        public int imgLinearMarginright;
        /** 照片附件行布局离下一行的距离 */
        public int imgMarginBottom;
    }

    private EqualLayoutParamas paramas;

    public FamilyDynamicDetailsAdapter(Context context,  @Nullable List<FamilyDynamicInfo> data) {
        super(R.layout.fasdk_item_family_dynamic_details,data);
        this.mContext = context;
        // Must run after mContext is set, since every dp conversion uses it.
        initLayoutParamas();
    }

    /**
     * 获取手机屏幕的宽度 解决横竖屏问题
     * @param context
     * @return
     */
    private float getScreenMinWidth(Context context) {
        // Taking the smaller of width and height gives the portrait width in either orientation,
        // so the cell size does not change with rotation.
        float screenWidth = Math.min(context.getResources().getDisplayMetrics().widthPixels,
                context.getResources().getDisplayMetrics().heightPixels);
        return screenWidth;
    }

    /**
     * 初始化各声明变量
     */
    private void initLayoutParamas() {
        // Two outer margins of 16 dp each, converted to pixels.
        int totalMarginLRpxDp = 2 * ScreenUtil.dip2px(mContext, EqualLayoutParamas.MARGIN_RIGHT_DP); //left,right margin
        paramas = new EqualLayoutParamas();
        paramas.screenWidth = getScreenMinWidth(mContext);
        paramas.imgDivide = ScreenUtil.dip2px(mContext, EqualLayoutParamas.DIVIDE_VALUE_DP); //图片之间的间距
        // Three cells and two gaps fill the row. On a 1080 px screen at 3x density the gaps are 6
        // px and the margins total 96 px, so (1080 - 12 - 0 - 96) / 3 = 324 px per cell. The int
        // cast drops any remainder.
        paramas.imgItemWidth = (int) ((paramas.screenWidth - paramas.imgDivide * 2 - paramas.imgLinearMarginLeft * 2 - totalMarginLRpxDp) / 3);
        paramas.imgMarginBottom = ScreenUtil.dip2px(mContext, EqualLayoutParamas.IMG_MARGIN_BOTTOM);
    }


    @Override
    protected void convert(@NonNull BaseViewHolder baseViewHolder, FamilyDynamicInfo item) {
        // 适应屏幕大小，设置图片大小
        FrameLayout mFrameLayout = baseViewHolder.getView(R.id.frame_layout);
        // Square params, with both sides equal to the precomputed cell width.
        LinearLayout.LayoutParams imgParams = new LinearLayout.LayoutParams(
                paramas.imgItemWidth, paramas.imgItemWidth);
        mFrameLayout.setLayoutParams(imgParams);

        //获取子控件ImageView
        RoundedImageView mRoundImageView = baseViewHolder.getView(R.id.item_img_iv);
        ImageView mVideoFlagIv = baseViewHolder.getView(R.id.video_flag_iv);

        //设置image
        if (StringUtil.isEmpty(item.getThumbnailURL())) {
            mRoundImageView.setImageResource(R.mipmap.fasdk_bg_album_small);
        } else {
            ImageEngineManager.getInstance().getImageEngine().loadImage(mContext, R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, item.getThumbnailURL(), mRoundImageView);
        }

        // The flag is set in both branches because recycled cells may carry the previous item's
        // visibility.
        if (FileLoader.supVideoSuffixMap.containsKey(item.getContentSuffix())) {
            mVideoFlagIv.setVisibility(View.VISIBLE);
        } else {
            mVideoFlagIv.setVisibility(View.GONE);
        }

    }
}

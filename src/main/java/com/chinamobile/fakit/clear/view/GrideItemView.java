/*
 * Shows one group of similar pictures as a single horizontal row of square thumbnail tiles, each
 * with a selection badge that is visible only in select mode. initView rejects an empty group and
 * hands off to initChild. initChild either inflates one tile per picture or reuses the tiles
 * already present, trimming surplus ones or appending missing ones, and rebinds thumbnail, badge
 * and listeners every time. onMeasure fixes the row height from the screen width, and onLayout
 * positions the children itself in four equal columns. Taps and long presses report the inverted
 * selection flag and the tile index to the listeners registered through the two setters.
 */
package com.chinamobile.fakit.clear.view;

import android.content.Context;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.clear.bean.ImageBean;
import com.chinamobile.fakit.clear.bean.SimilarImageBean;
import com.chinamobile.fakit.common.custom.round.AlbumRoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Row container whose children are inflated tile layouts; the LinearLayout base is kept for child
 * management and layout params, but positioning is done by the overridden onLayout.
 */
public class GrideItemView extends LinearLayout {


    /**
     * Receives selection toggles and the autoSelected notification during binding; read again at
     * tap time, so replacing it also affects tiles that are already bound.
     */
    private OnItemClick mOnItemClick;
    /**
     * Receives long presses in both select and normal mode; may stay null, in which case long
     * presses do nothing beyond instrumentation.
     */
    private OnItemLongClick mOnItemLongClick;

    public GrideItemView(Context context) {
        super(context);
        init();
    }

    public GrideItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public GrideItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
    }

    /**
     * Binds the group's pictures to child tiles. samePics, selectList and selectNo are read at the
     * same index i, so both lists must have at least as many entries as samePics or the get calls
     * throw. Existing children are reused by position, so a tile keeps its view but receives fresh
     * data and new listeners.
     */
    private void initChild(SimilarImageBean bean, boolean isSelectMode) {

        // Captured before any views are added or removed; the branch choice and the trim range
        // below depend on this original count.
        int childCount = getChildCount();

        final List<ImageBean> samePics = bean.samePics;
        final ArrayList<Boolean> selectList = bean.selectList;
        final ArrayList<Integer> selectNo = bean.selectNo;

        //子项个数
        int num = samePics.size();

        // Tile side: screen width minus two 15dp outer margins and three 1dp gaps between four
        // tiles, divided by four. Example at 3x density on a 1080px screen: (1080 - 45 - 45 - 3 -
        // 3 - 3) / 4 = 981 / 4 = 245px after integer division.
        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int dp15 = ScreenUtil.dip2px(getContext(), 15);
        int dp1 = ScreenUtil.dip2px(getContext(), 1);
        int itemWidth = (screenWidth - dp15 - dp15 - dp1 - dp1 - dp1) / 4;
        //初始化子view
        if (getChildCount() == 0) {

            // First bind: one freshly inflated tile per picture, appended in order so child index
            // equals picture index.
            for (int i = 0; i < num; i++) {
                // Inflated without a parent, so the root's XML layout params are not applied; the
                // square params are supplied to addView instead.
                FrameLayout child = (FrameLayout) LinearLayout.inflate(getContext(), R.layout.fasdk_layout_album_detatil_item_view, null);

                final AlbumRoundedImageView itemAlbumImageView = (AlbumRoundedImageView) child.findViewById(R.id.item_img);
                final TextView tvSelect = child.findViewById(R.id.tv_select);

                if (isSelectMode) {
                    tvSelect.setVisibility(VISIBLE);
                } else {
                    tvSelect.setVisibility(GONE);
                }

                // Reports each tile's stored selection state to the listener while binding, so the
                // listener hears about every tile again on each call to initView, not just on the
                // first.
                if (null != mOnItemClick) {
                    mOnItemClick.autoSelected(selectList.get(i), i);
                }

                final ImageBean model = samePics.get(i);
                final boolean isSelect = selectList.get(i);
                final int no = selectNo.get(i);

                tvSelect.setSelected(isSelect);

                // The selection order number decides the badge look: zero or negative clears the
                // text and shows the unselected background, while a positive number only switches
                // to the selected background and leaves the text as it is.
                if (no <= 0) {
                    tvSelect.setText("");
                    tvSelect.setBackgroundResource(R.mipmap.fasdk_caiyun_unselected);
                } else {
                    tvSelect.setBackgroundResource(R.mipmap.fasdk_caiyun_selected);
                }

                // The picture's local path is turned into a file URI string for the image engine,
                // with the small album placeholder resource passed for both drawable slots.
                String thumbnailURL = Uri.fromFile(new File(model.getPath())).toString();
                if (StringUtil.isEmpty(thumbnailURL)) {
                    itemAlbumImageView.setImageResource(R.mipmap.fasdk_bg_album_small);
                } else {
                    ImageEngineManager.getInstance().getImageEngine().loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, thumbnailURL, itemAlbumImageView);
                }
                // Square params of the computed tile side; they are attached only when the tile is
                // added at the end of this iteration.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                // Copied into a final local so the anonymous listeners below capture this tile's
                // index.
                final int position = i;

                // A tap only matters in select mode, where it asks the listener to flip the state.
                // isSelect is the value captured at bind time, so repeated taps report the same
                // requested state until initView rebinds the tile with updated lists.
                itemAlbumImageView.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        // Enter and exit instrumentation calls bracket the handler body and must
                        // stay paired around any new logic.
                        NBSActionInstrumentation.onClickEventEnter(v, this);

                        if (null != mOnItemClick) {
                            if (isSelectMode) {
                                mOnItemClick.onSelect(!isSelect, position);
                            }
                        }

                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });

                // Fires in any mode. Returning false leaves the long press unconsumed, so the
                // framework also delivers the normal click when the finger lifts.
                itemAlbumImageView.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View v) {
                        NBSActionInstrumentation.onLongClickEventEnter(v, this);

                        if (null != mOnItemLongClick) {
                            mOnItemLongClick.onLongClick(!isSelect, position);
                        }

                        NBSActionInstrumentation.onLongClickEventExit();
                        return false;
                    }
                });
                addView(child, params);
            }
        } else {
            // More tiles than pictures: rebind the leading ones and drop the rest. Example: 6
            // children and 4 pictures rebind indices 0 to 3, then at i = 4 remove 2 views and
            // stop.
            if (childCount > num) {
                for (int i = 0; i < childCount; i++) {
                    View v = getChildAt(i);
                    if (null == v) {
                        v = getChildAt(i);
                    }

                    if (null == v) {
                        v = getChildAt(i);
                    }

                    if (null != v) {

                        if (i >= num) {
                            // Removes every child from i to the end in one call; returning right
                            // away avoids reading indices that no longer exist.
                            removeViews(i, childCount - i);
                            return;
                        }

                        // Reused tiles are located through their ids inside the child layout; the
                        // same three ids must exist in the tile layout resource.
                        final AlbumRoundedImageView imageView = v.findViewById(R.id.item_img);
                        final ImageView videoIcon = v.findViewById(R.id.video_flag_iv);
                        final TextView tvSelect = v.findViewById(R.id.tv_select);

                        if (isSelectMode) {
                            tvSelect.setVisibility(VISIBLE);
                        } else {
                            tvSelect.setVisibility(GONE);
                        }

                        if (null != mOnItemClick) {
                            mOnItemClick.autoSelected(selectList.get(i), i);
                        }

                        final ImageBean model = samePics.get(i);
                        final boolean isSelect = selectList.get(i);
                        final int no = selectNo.get(i);

                        tvSelect.setSelected(isSelect);

                        if (no <= 0) {
                            tvSelect.setText("");
                            tvSelect.setBackgroundResource(R.mipmap.fasdk_caiyun_unselected);
                        } else {
                            tvSelect.setBackgroundResource(R.mipmap.fasdk_caiyun_selected);
                        }

                        String thumbnailURL = Uri.fromFile(new File(model.getPath())).toString();
                        if (StringUtil.isEmpty(thumbnailURL)) {
                            imageView.setImageResource(R.mipmap.fasdk_bg_album_small);
                        } else {
                            ImageEngineManager.getInstance().getImageEngine().loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, thumbnailURL, imageView);
                        }

                        // Reused tiles always hide the video marker, so a picture bound here never
                        // shows it.
                        videoIcon.setVisibility(GONE);

                        // The image view's existing params object is resized in place to the
                        // square side rather than being replaced.
                        ViewGroup.LayoutParams params = imageView.getLayoutParams();

                        params.width = itemWidth;
                        params.height = itemWidth;
                        final int position = i;

                        imageView.setOnClickListener(new OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);

                                if (null != mOnItemClick) {

                                    if (isSelectMode) {
                                        mOnItemClick.onSelect(!isSelect, position);
                                    }

                                }

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        imageView.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                NBSActionInstrumentation.onLongClickEventEnter(v, this);

                                if (null != mOnItemLongClick) {
                                    mOnItemLongClick.onLongClick(!isSelect, position);
                                }

                                NBSActionInstrumentation.onLongClickEventExit();
                                return false;
                            }
                        });
                    }

                }
            } else if (childCount <= num) {
                // Equal or fewer tiles than pictures: indices below the original count are
                // rebound, and the remaining indices get new tiles. Example: 2 children and 5
                // pictures rebind 0 and 1, then inflate and append 2, 3 and 4.
                for (int i = 0; i < num; i++) {
                    if (i < childCount) {
                        View v = getChildAt(i);
                        if (null == v) {
                            v = getChildAt(i);
                        }

                        if (null == v) {
                            v = getChildAt(i);
                        }

                        if (null != v) {
                            //得到子view控件
                            final AlbumRoundedImageView imageView = v.findViewById(R.id.item_img);
                            final ImageView videoIcon = v.findViewById(R.id.video_flag_iv);
                            final TextView tvSelect = v.findViewById(R.id.tv_select);

                            if (isSelectMode) {
                                tvSelect.setVisibility(VISIBLE);
                            } else {
                                tvSelect.setVisibility(GONE);
                            }

                            if (null != mOnItemClick) {
                                mOnItemClick.autoSelected(selectList.get(i), i);
                            }

                            final ImageBean model = samePics.get(i);
                            final boolean isSelect = selectList.get(i);
                            final int no = selectNo.get(i);

                            tvSelect.setSelected(isSelect);

                            if (no <= 0) {
                                tvSelect.setText("");
                                tvSelect.setBackgroundResource(R.mipmap.fasdk_caiyun_unselected);
                            } else {
                                tvSelect.setBackgroundResource(R.mipmap.fasdk_caiyun_selected);
                            }

                            String thumbnailURL = Uri.fromFile(new File(model.getPath())).toString();
                            if (StringUtil.isEmpty(thumbnailURL)) {
                                imageView.setImageResource(R.mipmap.fasdk_bg_album_small);
                            } else {
                                ImageEngineManager.getInstance().getImageEngine().loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, thumbnailURL, imageView);
                            }

                            videoIcon.setVisibility(GONE);

                            ViewGroup.LayoutParams params = imageView.getLayoutParams();

                            params.width = itemWidth;
                            params.height = itemWidth;

                            final int position = i;

                            imageView.setOnClickListener(new OnClickListener() {
                                @Override
                                @SensorsDataInstrumented
                                public void onClick(View v) {
                                    NBSActionInstrumentation.onClickEventEnter(v, this);

                                    if (null != mOnItemClick) {

                                        if (isSelectMode) {
                                            mOnItemClick.onSelect(!isSelect, position);
                                        }

                                    }

                                    NBSActionInstrumentation.onClickEventExit();
                                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                                }
                            });

                            imageView.setOnLongClickListener(new OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    NBSActionInstrumentation.onLongClickEventEnter(v, this);

                                    if (null != mOnItemLongClick) {
                                        mOnItemLongClick.onLongClick(!isSelect, position);
                                    }

                                    NBSActionInstrumentation.onLongClickEventExit();
                                    return false;
                                }
                            });
                        }

                    } else {
                        // Same construction as the first-bind path; appending in loop order keeps
                        // child index equal to picture index.
                        FrameLayout child = (FrameLayout) LinearLayout.inflate(getContext(), R.layout.fasdk_layout_album_detatil_item_view, null);

                        final AlbumRoundedImageView itemAlbumImageView = (AlbumRoundedImageView) child.findViewById(R.id.item_img);
                        final TextView tvSelect = child.findViewById(R.id.tv_select);

                        if (isSelectMode) {
                            tvSelect.setVisibility(VISIBLE);
                        } else {
                            tvSelect.setVisibility(GONE);
                        }

                        if (null != mOnItemClick) {
                            mOnItemClick.autoSelected(selectList.get(i), i);
                        }

                        final ImageBean model = samePics.get(i);
                        final boolean isSelect = selectList.get(i);
                        final int no = selectNo.get(i);

                        tvSelect.setSelected(isSelect);

                        if (no <= 0) {
                            tvSelect.setText("");
                            tvSelect.setBackgroundResource(R.mipmap.fasdk_caiyun_unselected);
                        } else {
                            tvSelect.setBackgroundResource(R.mipmap.fasdk_caiyun_selected);
                        }

                        String thumbnailURL = Uri.fromFile(new File(model.getPath())).toString();
                        if (StringUtil.isEmpty(thumbnailURL)) {
                            itemAlbumImageView.setImageResource(R.mipmap.fasdk_bg_album_small);
                        } else {
                            ImageEngineManager.getInstance().getImageEngine().loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small, thumbnailURL, itemAlbumImageView);
                        }
                        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(itemWidth, itemWidth);
                        final int position = i;

                        itemAlbumImageView.setOnClickListener(new OnClickListener() {
                            @Override
                            @SensorsDataInstrumented
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);

                                if (null != mOnItemClick) {
                                    if (isSelectMode) {
                                        mOnItemClick.onSelect(!isSelect, position);
                                    }
                                }

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        itemAlbumImageView.setOnLongClickListener(new OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                NBSActionInstrumentation.onLongClickEventEnter(v, this);

                                if (null != mOnItemLongClick) {
                                    mOnItemLongClick.onLongClick(!isSelect, position);
                                }

                                NBSActionInstrumentation.onLongClickEventExit();
                                return false;
                            }
                        });
                        addView(child, params);
                    }
                }
            }
        }
    }

    /**
     * Returns only the size part of the measure spec and ignores its mode.
     */
    private int measureWidth(int measureSpe) {

        return MeasureSpec.getSize(measureSpe);

    }

    /**
     * Public entry point. A null or empty picture list returns at once and leaves any tiles from
     * an earlier bind untouched.
     */
    public void initView(SimilarImageBean bean, boolean isSelectMode) {
        final List<ImageBean> samePics = bean.samePics;

        //没有图片时不初始化子视图
        if (samePics == null || samePics.size() == 0) {
            return;
        }

        initChild(bean, isSelectMode);
    }

    /**
     * Replaces LinearLayout's own placement: the width is split into four equal columns separated
     * by the margin dimension, offset by the border dimension on the left.
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

        //子元素个数
        int count = getChildCount();

        //子项间距与边框宽度
        int itemMarginSize = (int) getResources().getDimension(R.dimen.fasdk_album_detail_item_margin);
        // Dimensions are truncated to whole pixels before use, so fractional values are dropped.
        int itemBorderSize = (int) getResources().getDimension(R.dimen.fasdk_album_detail_item_border);

        //总宽度
        int w = (r - l) - itemMarginSize * 2 - itemBorderSize;

        //子元素的平均宽度
        int avgWidth = w / 4;

        //余数
        int fixWidth = w % 4;

        // Each child's left edge is l + border + (avgWidth + margin) * i, so with more than four
        // children the later ones start past the right edge and fall outside the view.
        for (int i = 0; i < count; i++) {
            //寻找子元素进行布局
            View v = getChildAt(i);

            //等于最后一个元素 余数添加到最后一个元素上
            if (i != count - 1) {
                // Example with r - l = 1000, margin 6 and border 3: w = 1000 - 12 - 3 = 985,
                // avgWidth = 246, fixWidth = 1; child 1 starts at l + 3 + 252 and is 246 wide.
                int left = l + itemBorderSize + (avgWidth + itemMarginSize) * i;
                int right = left + avgWidth;
                int top = itemMarginSize;
                // Top is the margin and bottom is avgWidth, so each child's drawn height is
                // avgWidth minus the margin rather than a full square.
                int bottom = avgWidth;

                v.layout(left, top, right, bottom);

            } else {
                int left = l + itemBorderSize + (avgWidth + itemMarginSize) * i;
                // The last child absorbs the division remainder so the columns end exactly at w;
                // in the example above it is 247 wide instead of 246.
                int right = left + avgWidth + fixWidth;
                int top = itemMarginSize;
                int bottom = avgWidth;

                v.layout(left, top, right, bottom);
            }

        }
    }

    /**
     * The width spec from the parent is passed through unchanged, while the height is forced to an
     * exact value that does not depend on the parent's height spec.
     */
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int itemMarginSize = (int) getResources().getDimension(R.dimen.fasdk_album_detail_item_margin);
        int itemBorderSize = (int) getResources().getDimension(R.dimen.fasdk_album_detail_item_border);


        int screenWidth = ScreenUtil.getScreenWidth(getContext());
        int dp15 = ScreenUtil.dip2px(getContext(), 15);
        int dp1 = ScreenUtil.dip2px(getContext(), 1);
        // Same screen-based tile side that initChild uses for the tile params, so the row height
        // matches the tile size chosen there.
        int itemWidth = (screenWidth - dp15 - dp15 - dp1 - dp1 - dp1) / 4;

        //高度固定为子项宽度加上下边框
        //自己的父容器提供空间  除去左右边距和中间边距 还是均分的四分之一大小
        int w = (measureWidth(widthMeasureSpec) - itemMarginSize * 2 - itemBorderSize) / 4;

        // Exact height = tile side plus the border above and below; with the 245px example and a
        // 3px border the row is 251px tall.
        super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(itemWidth + itemBorderSize * 2, MeasureSpec.EXACTLY));
    }

    /**
     * Set this before initView if autoSelected should be reported, since that call happens during
     * binding; the tap listeners read the field only when a tap occurs.
     */
    public void setOnItemClick(OnItemClick onItemClick) {
        mOnItemClick = onItemClick;
    }

    /**
     * Can be set before or after binding, because the long-press handlers read the field only when
     * the press happens.
     */
    public void setOnItemLongClick(OnItemLongClick onItemLongClick) {
        mOnItemLongClick = onItemLongClick;
    }


    /**
     * Contract for tile events; positon is the tile index, which matches the index into the
     * group's picture and selection lists.
     */
    public interface OnItemClick {

        public void onClick(ContentInfo contentInfo);

        /**
         * Called with the inverse of the tile's bound selection state and only when the view was
         * bound in select mode.
         */
        public boolean onSelect(boolean isSelect, int positon);

        /**
         * Called once per tile on every bind with the stored selection flag, including tiles that
         * are reused rather than created.
         */
        public void autoSelected(boolean isSelect, int positon);
    }

    public interface OnItemLongClick {

        /**
         * Receives the inverse of the bound selection state and the tile index whenever a tile is
         * long-pressed, whatever the mode.
         */
        public void onLongClick(boolean isSelect, int positon);
    }


}

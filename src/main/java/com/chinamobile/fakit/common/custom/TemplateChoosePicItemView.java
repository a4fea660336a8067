/*
 * Shows one row of an album grid, up to four square thumbnails side by side, each inflated from a
 * shared item layout with a selection badge and a video-duration label. A caller passes an
 * AlbumDetailItem to initView; initChild then reuses, inflates or removes child views so their
 * number matches the item's contents, rebinding each child from the contents, selectList and
 * selectNo lists at the same index. Taps and long presses on a child are reported through the two
 * listener fields. onMeasure fixes the row height to one cell width plus two borders, and onLayout
 * places the children left to right as equal squares.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.cache.AlbumDetailItem;
import com.chinamobile.fakit.common.custom.round.AlbumRoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.common.util.conver.DateUtils;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.ArrayList;
import java.util.Map;

public class TemplateChoosePicItemView extends LinearLayout {
    /**
     * Null until setOnItemClick is called; every use checks for null, so without a listener taps
     * and auto-selection are silently dropped.
     */
    private OnItemClick mOnItemClick;
    /**
     * Set through setOnItemLongClick; a long press does nothing while this is null.
     */
    private OnItemLongClick mOnItemLongClick;

    public TemplateChoosePicItemView(Context context) {
        super(context);
        // Each constructor ends in init, which does no work, so a new row has no children until
        // initView is called.
        init();
    }

    public TemplateChoosePicItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public TemplateChoosePicItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    private void init() {

    }

    /**
     * Image taps go through here in both select and browse mode, so they always report the content
     * itself and never toggle selection.
     */
    private void clickImg(ContentInfo contentInfo) {
        if (mOnItemClick != null) {
            mOnItemClick.onClick(contentInfo);
        }
    }

    /**
     * Makes the child count equal contents.size() in one of three ways: the first call inflates a
     * child per content, a later call with fewer contents rebinds the leading children and cuts
     * off the rest, and a later call with as many or more contents rebinds the existing children
     * and inflates the missing ones. selectList and selectNo must be at least as long as contents,
     * or the get calls throw IndexOutOfBoundsException.
     */
    private void initChild(AlbumDetailItem albumDetailItem, boolean isSelectMode) {
        //获取已有子视图数量
        int childNum = this.getChildCount();
        final ArrayList<ContentInfo> contents = albumDetailItem.contents;
        final ArrayList<Boolean> selectList = albumDetailItem.selectList;
        final ArrayList<Integer> selectNo = albumDetailItem.selectNo;

        final int contentNum = contents.size();

        int margins = ScreenUtil.dip2px(getContext(), 15);
        int lineWidth = ScreenUtil.dip2px(getContext(), 1);
        // Cell side is the screen width minus two 15dp margins and three 1dp lines, split four
        // ways; on a 1080px screen at density 3 that is (1080 - 45 - 45 - 3 - 3 - 3) / 4 = 245px,
        // using integer division.
        int defaultViewWidth = (ScreenUtil.getScreenWidth(getContext()) - margins - margins - lineWidth - lineWidth - lineWidth) / 4;

        //横向布局类似： 一排4个
        //如果是第一次创建，添加所有的contents子视图
        if (getChildCount() == 0) {
            for (int i = 0; i < contentNum; i++) {
                // Inflated with a null parent, so the layout params from the XML root are not
                // used; the square params passed to addView below set the size instead.
                FrameLayout view = (FrameLayout) LinearLayout.inflate(getContext(), R.layout.fasdk_layout_album_detatil_item_view, null);

                // Captured so the listeners report the index this child had when it was bound, not
                // a value read when the tap happens.
                final int position = i;

                AlbumRoundedImageView imageView = (AlbumRoundedImageView) view.findViewById(R.id.item_img);

                final TextView selected = (TextView) view.findViewById(R.id.tv_select);
                final TextView tvDuration = (TextView) view.findViewById(R.id.tv_duration);
                // The badge is shown only in select mode; in browse mode it is GONE and its click
                // listener cannot fire.
                if (isSelectMode) {
                    selected.setVisibility(View.VISIBLE);
                } else {
                    selected.setVisibility(View.GONE);
                }
                //根据selected字段自动选中
                if (mOnItemClick != null) {
                    // Called before the child's views are filled in, once for every index on every
                    // bind, so the listener sees the stored selection state each time the row is
                    // redrawn.
                    mOnItemClick.autoSelected(selectList.get(i), i);
                }

                final ContentInfo content = contents.get(i);

                final boolean isSelect = selectList.get(i);
                final int num = selectNo.get(i);
                final ImageView img = imageView;

                selected.setSelected(isSelect);
                //设置num
                if (num <= 0) {
                    selected.setText("");
                    selected.setBackgroundResource(R.mipmap.fasdk_caiyun_unselected);
                } else {
                    selected.setText(String.valueOf(num));
                    selected.setBackgroundResource(R.mipmap.fasdk_caiyun_selected_movie);
                }

                // With no big thumbnail URL the placeholder is set directly; otherwise the image
                // engine gets the same placeholder for both of its drawable arguments.
                if (StringUtil.isEmpty(content.getBigthumbnailURL())) {
                    img.setImageResource(R.mipmap.fasdk_bg_album_small);
                } else {
                    ImageEngineManager.getInstance().getImageEngine()
                            .loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                                    content.getBigthumbnailURL(), imageView);
                }

                // Only content type 3 shows the duration label; the extInfo "duration" value is
                // parsed as a long and formatted by DateUtils.timeParse. A non-numeric value makes
                // Long.parseLong throw NumberFormatException, and a null extInfo leaves the
                // label's text untouched.
                if (content.getContentType() == 3) {
                    tvDuration.setVisibility(View.VISIBLE);
                    Map<String, String> extInfo = content.getExtInfo();
                    if (extInfo != null) {
                        String msg = extInfo.get("duration");
                        if (!TextUtils.isEmpty(msg)) {
                            tvDuration.setText(DateUtils.timeParse(Long.parseLong(msg)));
                        } else {
                            tvDuration.setText("");
                        }
                    }
                } else {
                    tvDuration.setVisibility(View.GONE);
                }

                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaultViewWidth, defaultViewWidth);
                // In select mode a badge tap reports the inverse of the state captured at bind
                // time, so the view itself does not flip; the row only changes after the caller
                // updates the lists and calls initView again. Outside select mode a badge tap acts
                // like an image tap.
                selected.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClick != null) {
                            if (isSelectMode) {
                                boolean isSelectTemp = !isSelect;
                                mOnItemClick.onSelect(isSelectTemp, position);
                            } else {
                                mOnItemClick.onClick(content);
                            }
                        }

                    }
                });
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickImg(content);
                    }
                });

                // Reports the toggled selection for this position. Returning false leaves the long
                // click unconsumed, so Android may also deliver the image's click when the press
                // ends.
                img.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemLongClick != null) {
                            boolean isSelectTemp = !isSelect;
                            mOnItemLongClick.onLongClick(isSelectTemp, position);
                        }
                        return false;
                    }
                });

                this.addView(view, params);
            }
        }
        //如果已有的child多于contents 需要移除多余部分
        else if (childNum > contentNum) {
            for (int i = 0; i < childNum; i++) {
                View view = getChildAt(i);
                if (view == null) {
                    view = getChildAt(i);
                }
                if (view == null) {
                    view = getChildAt(i);
                }
                // The removal check comes before any binding, so no child at or past contentNum is
                // read from the lists; return ends the method because every remaining child has
                // just been removed.
                if (view == null) {
                    continue;
                } else if (i >= contentNum) {
                    this.removeViews(i, childNum - i);
                    return;
                }

                final int position = i;

                AlbumRoundedImageView imageView = (AlbumRoundedImageView) view.findViewById(R.id.item_img);

                final TextView selected = (TextView) view.findViewById(R.id.tv_select);
                final TextView tvDuration = (TextView) view.findViewById(R.id.tv_duration);

                if (isSelectMode) {
                    selected.setVisibility(View.VISIBLE);
                } else {
                    selected.setVisibility(View.GONE);
                }
                //根据selected字段自动选中
                if (mOnItemClick != null) {
                    mOnItemClick.autoSelected(selectList.get(i), i);
                }

                final ContentInfo content = contents.get(i);

                final boolean isSelect = selectList.get(i);
                final int num = selectNo.get(i);
                final ImageView img = imageView;

                selected.setSelected(isSelect);
                //设置num
                if (num <= 0) {
                    selected.setText("");
                    selected.setBackgroundResource(R.mipmap.fasdk_caiyun_unselected);
                } else {
                    selected.setText(String.valueOf(num));
                    selected.setBackgroundResource(R.mipmap.fasdk_caiyun_selected_movie);
                }

                if (StringUtil.isEmpty(content.getBigthumbnailURL())) {
                    img.setImageResource(R.mipmap.fasdk_bg_album_small);
                } else {
                    ImageEngineManager.getInstance().getImageEngine()
                            .loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                                    content.getBigthumbnailURL(), imageView);
                }

                if (content.getContentType() == 3) {
                    tvDuration.setVisibility(View.VISIBLE);
                    Map<String, String> extInfo = content.getExtInfo();
                    if (extInfo != null) {
                        String msg = extInfo.get("duration");
                        if (!TextUtils.isEmpty(msg)) {
                            tvDuration.setText(DateUtils.timeParse(Long.parseLong(msg)));
                        } else {
                            tvDuration.setText("");
                        }
                    }
                } else {
                    tvDuration.setVisibility(View.GONE);
                }

                // Reused children keep their frame's existing params and only the inner image's
                // width and height are reset to the cell side; the size change shows up on the
                // next layout pass.
                imageView.getLayoutParams().width = defaultViewWidth;
                imageView.getLayoutParams().height = defaultViewWidth;

                selected.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (mOnItemClick != null) {
                            if (isSelectMode) {
                                boolean isSelectTemp = !isSelect;
                                mOnItemClick.onSelect(isSelectTemp, position);
                            } else {
                                mOnItemClick.onClick(content);
                            }
                        }
                    }
                });
                img.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clickImg(content);
                    }
                });

                img.setOnLongClickListener(new OnLongClickListener() {
                    @Override
                    public boolean onLongClick(View view) {
                        if (mOnItemLongClick != null) {
                            boolean isSelectTemp = !isSelect;
                            mOnItemLongClick.onLongClick(isSelectTemp, position);
                        }
                        return false;
                    }
                });
            }
        }//如果小于  增加不足部分
        else if (childNum <= contentNum) {
            for (int i = 0; i < contentNum; i++) {
                if (i < childNum) {
                    View view = getChildAt(i);
                    if (view == null) {
                        view = getChildAt(i);
                    }
                    if (view == null) {
                        view = getChildAt(i);
                    }
                    // Skipping a null child leaves that index unbound, but the loop goes on to the
                    // next index.
                    if (view == null) {
                        continue;
                    }

                    final int position = i;

                    AlbumRoundedImageView imageView = (AlbumRoundedImageView) view.findViewById(R.id.item_img);

                    final TextView selected = (TextView) view.findViewById(R.id.tv_select);
                    final TextView tvDuration = (TextView) view.findViewById(R.id.tv_duration);

                    if (isSelectMode) {
                        selected.setVisibility(View.VISIBLE);
                    } else {
                        selected.setVisibility(View.GONE);
                    }
                    //根据selected字段自动选中
                    if (mOnItemClick != null) {
                        mOnItemClick.autoSelected(selectList.get(i), i);
                    }

                    final ContentInfo content = contents.get(i);

                    final boolean isSelect = selectList.get(i);
                    final int num = selectNo.get(i);
                    final ImageView img = imageView;

                    selected.setSelected(isSelect);
                    //设置num
                    if (num <= 0) {
                        selected.setText("");
                        selected.setBackgroundResource(R.mipmap.fasdk_caiyun_unselected);
                    } else {
                        selected.setText(String.valueOf(num));
                        selected.setBackgroundResource(R.mipmap.fasdk_caiyun_selected_movie);
                    }

                    if (StringUtil.isEmpty(content.getBigthumbnailURL())) {
                        img.setImageResource(R.mipmap.fasdk_bg_album_small);
                    } else {
                        ImageEngineManager.getInstance().getImageEngine()
                                .loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                                        content.getBigthumbnailURL(), imageView);
                    }

                    if (content.getContentType() == 3) {
                        tvDuration.setVisibility(View.VISIBLE);
                        Map<String, String> extInfo = content.getExtInfo();
                        if (extInfo != null) {
                            String msg = extInfo.get("duration");
                            if (!TextUtils.isEmpty(msg)) {
                                tvDuration.setText(DateUtils.timeParse(Long.parseLong(msg)));
                            } else {
                                tvDuration.setText("");
                            }
                        }
                    } else {
                        tvDuration.setVisibility(View.GONE);
                    }

                    imageView.getLayoutParams().width = defaultViewWidth;
                    imageView.getLayoutParams().height = defaultViewWidth;

                    selected.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClick != null) {
                                if (isSelectMode) {
                                    boolean isSelectTemp = !isSelect;
                                    mOnItemClick.onSelect(isSelectTemp, position);
                                } else {
                                    mOnItemClick.onClick(content);
                                }
                            }
                        }
                    });
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickImg(content);
                        }
                    });

                    img.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (mOnItemLongClick != null) {
                                boolean isSelectTemp = !isSelect;
                                mOnItemLongClick.onLongClick(isSelectTemp, position);
                            }
                            return false;
                        }
                    });
                } else {
                    // Past the existing children a new item is inflated and bound exactly like on
                    // first creation, then appended so its index matches its content index.
                    FrameLayout view = (FrameLayout) LinearLayout.inflate(getContext(), R.layout.fasdk_layout_album_detatil_item_view, null);

                    final int position = i;

                    AlbumRoundedImageView imageView = (AlbumRoundedImageView) view.findViewById(R.id.item_img);

                    final TextView selected = (TextView) view.findViewById(R.id.tv_select);
                    final TextView tvDuration = (TextView) view.findViewById(R.id.tv_duration);
                    if (isSelectMode) {
                        selected.setVisibility(View.VISIBLE);
                    } else {
                        selected.setVisibility(View.GONE);
                    }
                    //根据selected字段自动选中
                    if (mOnItemClick != null) {
                        mOnItemClick.autoSelected(selectList.get(i), i);
                    }

                    final ContentInfo content = contents.get(i);

                    final boolean isSelect = selectList.get(i);
                    final int num = selectNo.get(i);
                    final ImageView img = imageView;

                    selected.setSelected(isSelect);
                    //设置num
                    if (num <= 0) {
                        selected.setText("");
                        selected.setBackgroundResource(R.mipmap.fasdk_caiyun_unselected);
                    } else {
                        selected.setText(String.valueOf(num));
                        selected.setBackgroundResource(R.mipmap.fasdk_caiyun_selected_movie);
                    }

                    if (StringUtil.isEmpty(content.getBigthumbnailURL())) {
                        img.setImageResource(R.mipmap.fasdk_bg_album_small);
                    } else {
                        ImageEngineManager.getInstance().getImageEngine()
                                .loadImage(getContext(), R.mipmap.fasdk_bg_album_small, R.mipmap.fasdk_bg_album_small,
                                        content.getBigthumbnailURL(), imageView);
                    }

                    if (content.getContentType() == 3) {
                        tvDuration.setVisibility(View.VISIBLE);
                        Map<String, String> extInfo = content.getExtInfo();
                        if (extInfo != null) {
                            String msg = extInfo.get("duration");
                            if (!TextUtils.isEmpty(msg)) {
                                tvDuration.setText(DateUtils.timeParse(Long.parseLong(msg)));
                            } else {
                                tvDuration.setText("");
                            }
                        }
                    } else {
                        tvDuration.setVisibility(View.GONE);
                    }

                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(defaultViewWidth, defaultViewWidth);
                    selected.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (mOnItemClick != null) {
                                if (isSelectMode) {
                                    boolean isSelectTemp = !isSelect;
                                    mOnItemClick.onSelect(isSelectTemp, position);
                                } else {
                                    mOnItemClick.onClick(content);
                                }
                            }
                        }
                    });
                    img.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            clickImg(content);
                        }
                    });

                    img.setOnLongClickListener(new OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View view) {
                            if (mOnItemLongClick != null) {
                                boolean isSelectTemp = !isSelect;
                                mOnItemLongClick.onLongClick(isSelectTemp, position);
                            }
                            return false;
                        }
                    });

                    // Appending in loop order keeps child index i paired with contents index i,
                    // which the position captured by the listeners depends on.
                    this.addView(view, params);
                }
            }
        }

    }

    /**
     * Returns the spec's size part and ignores its mode, so an UNSPECIFIED spec yields whatever
     * size it carries, often 0.
     */
    private int measureWidth(int pWidthMeasureSpec) {
        int result = 0;
        int widthSpecSize = MeasureSpec.getSize(pWidthMeasureSpec);
        result = widthSpecSize;
        return result;
    }


    /**
     * An empty or null contents list returns before initChild, so any children from an earlier
     * bind stay on screen unchanged.
     */
    public void initView(AlbumDetailItem albumDetailItem, boolean isSelectMode) {
        final ArrayList<ContentInfo> contents = albumDetailItem.contents;

        if (contents == null || contents.size() == 0) {
            return;
        }

        initChild(albumDetailItem, isSelectMode);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int count = this.getChildCount();
        // The margin and border dimensions are read on every layout pass and truncated to whole
        // pixels.
        int padding = (int) this.getResources().getDimension(R.dimen.fasdk_album_detail_item_margin);
        int line = (int) this.getResources().getDimension(R.dimen.fasdk_album_detail_item_border);

        int tempWidth = r - l - padding * 2 - line;
        int width = tempWidth / 4;
        int endWidth = tempWidth % 4;//不能被4整除的额外部分

        for (int i = 0; i < count; i++) {
            final View view = getChildAt(i);

            final int currW = width;

            // Each child is placed at line + (width + padding) * i from l and at top padding, with
            // height equal to the cell width, so cells come out square apart from the last child's
            // extra width.
            if (i != count - 1) {
                int left = l + line + (currW + padding) * i;
                int right = left + currW;
                view.layout(left, padding, right, padding + currW);
            } else {
                int left = l + line + (currW + padding) * i;
                int right = left + currW + endWidth;
                view.layout(left, padding, right, padding + currW);
            }
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Measures with the same screen-based cell side used for children in initChild, so the
        // row's height matches the size its children were given.
        int padding = (int) this.getResources().getDimension(R.dimen.fasdk_album_detail_item_margin);
        int line = (int) this.getResources().getDimension(R.dimen.fasdk_album_detail_item_border);
        int margins = ScreenUtil.dip2px(getContext(), 15);
        int lineWidth = ScreenUtil.dip2px(getContext(), 1);
        int defaultViewWidth = (ScreenUtil.getScreenWidth(getContext()) - margins - margins - lineWidth - lineWidth - lineWidth) / 4;
        int width = (measureWidth(widthMeasureSpec) - padding * 2 - line) / 4;//间隔padding*2 边界line

        //修改高度
        heightMeasureSpec = MeasureSpec.makeMeasureSpec(defaultViewWidth + line * 2, MeasureSpec.EXACTLY);

        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }


    /**
     * Implemented by the screen that owns the selection state; the boolean returned by onSelect is
     * not read by this view.
     */
    public interface OnItemClick {
        void onClick(ContentInfo contentInfo);

        boolean onSelect(boolean isSelected, int position);

        /**
         * Called once per child during every bind with that child's stored selection flag and
         * index.
         */
        void autoSelected(boolean isSelected, int position);
    }

    public interface OnItemLongClick {
        void onLongClick(boolean isSelected, int position);
    }

    /**
     * Affects listeners only when they fire, since they read the field at tap time, so it can be
     * set before or after initView.
     */
    public void setOnItemClick(OnItemClick pOnItemClick) {
        mOnItemClick = pOnItemClick;
    }

    public void setOnItemLongClick(OnItemLongClick pOnItemLongClick) {
        mOnItemLongClick = pOnItemLongClick;
    }
}

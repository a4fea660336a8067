/*
 * Compound LinearLayout that shows a list of AdvertInfo notices as rows in a ViewFlipper, flipping
 * every five seconds when there is more than one row. setDatas rebuilds the rows only when
 * checkDataChanged finds the new list differs from the stored mAdvertInfos, and it keeps that list
 * so that flipper child indices match list indices. Flipper clicks, the start of each in-animation
 * and close-button clicks are forwarded to three optional listeners, which are checked for null
 * before use. All four constructors route through initViews.
 */
package com.chinamobile.mcloud.client.my;

import android.content.Context;
import android.os.Build;
import android.support.annotation.MainThread;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.custom.market.data.getadvert.AdvertInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.List;

public class NoticeScrollView extends LinearLayout {
    private Context mContext;
    private ViewFlipper view_flipper;
    private RelativeLayout closeIv;
    private View noticeLayout;
    private List<AdvertInfo> mAdvertInfos;
    private ViewChangeListener viewChangeListener;
    private CloseClickListener closeClickListener;
    private ItemClickListener itemClickListener;

    public NoticeScrollView(Context context) {
        super(context);
        initViews(context);
    }

    public NoticeScrollView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public NoticeScrollView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public NoticeScrollView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * Inflates the layout with this view as its parent, so the layout's children attach here. It
     * then wires the click, animation and close handlers once per instance.
     */
    private void initViews(Context context) {
        mContext = context;
        View view = LayoutInflater.from(context).inflate(R.layout.layout_notice_scroll_view, this);
        closeIv = view.findViewById(R.id.close_iv);
        view_flipper = view.findViewById(R.id.view_flipper);
        noticeLayout = view.findViewById(R.id.noticelayout);
        // The displayed child index is used as the advert index, which holds because setDatas adds
        // one child per list element in list order. The bounds check drops clicks with no matching
        // advert, such as index 2 when only two adverts exist, but the click is tracked in every
        // case.
        view_flipper.setOnClickListener(v -> {
            int displayedIndex = view_flipper.getDisplayedChild();
            View childView = view_flipper.getFocusedChild();
            if (mAdvertInfos != null && !mAdvertInfos.isEmpty()
                    && displayedIndex >= 0 && displayedIndex < mAdvertInfos.size()) {
                AdvertInfo info = mAdvertInfos.get(displayedIndex);
                if (itemClickListener != null) {
                    itemClickListener.onItemClick(childView, displayedIndex, info);
                }
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // The listener is attached only if the inflated flipper already has an in-animation from
        // its layout; without one, onViewChanged is never called.
        if (view_flipper.getInAnimation() != null) {
            view_flipper.getInAnimation().setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    // This runs as each child starts sliding in, so index is the child now being
                    // shown and is reported together with its advert.
                    int index = view_flipper.getDisplayedChild();
                    if (mAdvertInfos != null) {
                        AdvertInfo info = mAdvertInfos.get(index);
                        if (info != null) {
                            LogUtil.d("RecordPackage", "id = " + info.toString());
                            if (viewChangeListener != null) {
                                viewChangeListener.onViewChanged(index, info);
                            }
                        }
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {

                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }


        // Closing stops flipping and hides only the inner notice layout, not this whole view.
        closeIv.setOnClickListener(v -> {
            view_flipper.stopFlipping();
            noticeLayout.setVisibility(GONE);
            if (closeClickListener != null) {
                closeClickListener.onClose();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Null is treated as an empty list, so null against an empty list counts as unchanged.
     * Otherwise sizes are compared first and then elements pairwise with equals. For example, old
     * [a, b] and new [a, c] differ at index 1 and return true.
     */
    private boolean checkDataChanged(List<AdvertInfo> oldData, List<AdvertInfo> newData) {
        if (oldData == null && newData == null) {
            return false;
        }
        int oldSize = oldData == null ? 0 : oldData.size();
        int newSize = newData == null ? 0 : newData.size();
        if (oldSize == 0 && newSize == 0) {
            return false;
        }
        if (oldSize != newSize) {
            return true;
        }
        for (int i = 0; i < newSize; i++) {
            AdvertInfo newOne = newData.get(i);
            AdvertInfo oldOne = oldData.get(i);
            if (!newOne.equals(oldOne)) {
                return true;
            }
        }
        return false;
    }

    public void setViewChangeListener(ViewChangeListener viewChangeListener) {
        this.viewChangeListener = viewChangeListener;
    }

    public void setCloseClickListener(CloseClickListener closeClickListener) {
        this.closeClickListener = closeClickListener;
    }

    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * 设置公告数据
     */
    @MainThread
    public void setDatas(List<AdvertInfo> data) {
        // A null or empty list clears the rows and hides this whole view, not just the notice
        // layout.
        if (data == null || data.isEmpty()) {
            view_flipper.removeAllViews();
            setVisibility(GONE);
        } else {
            // An unchanged list leaves the rows, the flipping state and the visibility as they
            // are, including a notice layout hidden by the close button.
            if (checkDataChanged(mAdvertInfos, data)) {
                view_flipper.removeAllViews();
                // The notice layout stays invisible while the rows are rebuilt and is shown again
                // below once the child count is known.
                noticeLayout.setVisibility(INVISIBLE);
                for (AdvertInfo info : data) {
                    View childView = LayoutInflater.from(getContext()).inflate(
                            R.layout.notice_item, null, false);
                    TextView textView = childView.findViewById(R.id.tv);
                    ImageView imageView = childView.findViewById(R.id.img);
                    String imageUrl = info.imgUrl;
                    // A null image URL leaves the row's image unloaded, and the title is set
                    // either way.
                    if (imageUrl != null) {
                        GlidUtils.loadImages(mContext, imageUrl, imageView);
                    }
                    textView.setText(info.title);
                    view_flipper.addView(childView);
                }
                // The child count equals the data size here, which is at least one because empty
                // input took the first branch. A single row is shown without flipping.
                if (view_flipper.getChildCount() == 1) {
                    view_flipper.stopFlipping();
                    setVisibility(VISIBLE);
                    noticeLayout.setVisibility(VISIBLE);
                } else if (view_flipper.getChildCount() > 1) {
                    setVisibility(VISIBLE);
                    noticeLayout.setVisibility(VISIBLE);
                    // The flipper waits 5000 ms between flips.
                    view_flipper.setFlipInterval(5000);
                    view_flipper.startFlipping();
                }
            }
        }
        // The list is stored even for null or empty input, and it is stored without copying.
        // Passing the same list object again after changing its contents therefore compares it
        // with itself and skips the rebuild.
        mAdvertInfos = data;
    }


    /**
     * Called at the start of each in-animation with the incoming child's index and its advert.
     */
    public interface ViewChangeListener {
        void onViewChanged(int index, AdvertInfo info);
    }

    /**
     * Called after the close button has stopped flipping and hidden the notice layout.
     */
    public interface CloseClickListener {
        void onClose();
    }

    /**
     * Receives the flipper's focused child, the displayed index and the advert at that index.
     */
    public interface ItemClickListener {
        void onItemClick(View view, int index, AdvertInfo info);
    }

}

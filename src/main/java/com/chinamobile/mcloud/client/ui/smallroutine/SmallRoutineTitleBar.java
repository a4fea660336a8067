/*
 * A title bar view that inflates its own layout and forwards taps on its buttons to one listener.
 * All constructors chain to the three-argument one, which stores the context and then builds the
 * children. chageTitleLocation needs that stored context, so it works only after construction.
 * onClick drops taps when no listener is set or when DoubleClickUtils reports a fast click.
 * Otherwise it maps the tapped child's id to one listener method. Both analytics exit hooks run on
 * every way out of onClick.
 */
package com.chinamobile.mcloud.client.ui.smallroutine;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class SmallRoutineTitleBar extends LinearLayout implements View.OnClickListener {
    private TextView tvTitle,tvSearch,tvWorking;
    private ImageView ivMore,ivClose,ivUpload,ivTransferList;
    private ConstraintLayout clSearch;
    private SmallRoutineTitleBarClickListener clickListener;
    private final String TAG = "SmallRoutineTitleBar";
    private Context mContext;
    private View root;

    private void initView(Context context) {
        // Passing this as the root attaches the layout under this LinearLayout. The following
        // lookups then search those inflated children.
        root = LayoutInflater.from(context).inflate(R.layout.small_routine_title_bar_layout, this);
        tvTitle = (TextView) root.findViewById(R.id.tv_small_routine_title);
        tvSearch = (TextView) root.findViewById(R.id.tv_small_routine_search);
        tvWorking = (TextView) root.findViewById(R.id.tv_transfer_list_working);
        ivMore = (ImageView) root.findViewById(R.id.iv_small_routine_more);
        ivClose = (ImageView) root.findViewById(R.id.iv_small_routine_close);
        ivUpload = (ImageView) root.findViewById(R.id.iv_upload);
        ivTransferList = (ImageView) root.findViewById(R.id.iv_transfer_list);
        clSearch = (ConstraintLayout) root.findViewById(R.id.cl_search);
        // All six clickable children share this view as their listener, and onClick tells them
        // apart by id. tvTitle and tvSearch get no listener, so taps on the search text reach
        // onSearchClick only if they fall within cl_search.
        clSearch.setOnClickListener(this);
        tvWorking.setOnClickListener(this);
        ivMore.setOnClickListener(this);
        ivClose.setOnClickListener(this);
        ivUpload.setOnClickListener(this);
        ivTransferList.setOnClickListener(this);

    }

    public void chageTitleLocation() {
        // Replaces the title's layout params with fresh wrap-content ones anchored to the start
        // and top of cl_small_routine. Any constraints or margins the layout gave the title are
        // discarded. The 16 and 13 dp margins are converted to pixels with the stored context.
        ConstraintLayout.LayoutParams params = new ConstraintLayout.LayoutParams(ConstraintLayout.LayoutParams.WRAP_CONTENT, ConstraintLayout.LayoutParams.WRAP_CONTENT);
        params.leftMargin = ScreenUtil.dip2px(mContext, 16);
        params.topMargin = ScreenUtil.dip2px(mContext, 13);
        params.startToStart = R.id.cl_small_routine;
        params.topToTop = R.id.cl_small_routine;
        tvTitle.setLayoutParams(params);

    }



    public SmallRoutineTitleBar(Context context) {
        this(context, null);
    }

    public SmallRoutineTitleBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SmallRoutineTitleBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Stored before initView so later calls such as chageTitleLocation can convert dp to px.
        mContext = context;
        /**
         * 初始化页面
         */
        initView(context);

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Opens the instrumentation bracket. Every return path below must call onClickEventExit to
        // close it.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        if (clickListener != null) {
            // The early return repeats the exit and tracking calls so ignored fast taps still
            // close the instrumentation bracket and are still reported.
            if(DoubleClickUtils.isFastClick2(500)){
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            switch (v.getId()) {
                case R.id.iv_small_routine_more:
                    clickListener.onMoreClick();
                    break;
                case R.id.iv_small_routine_close:
                    clickListener.onCloseClick();
                    break;
                case R.id.cl_search:
                    clickListener.onSearchClick();
                    break;
                case R.id.iv_upload:
                    clickListener.onUploadClick();
                    break;
                // The working-count text and the transfer icon both open the transfer list.
                case R.id.tv_transfer_list_working:
                case R.id.iv_transfer_list:
                    clickListener.onTransferListClick();
                    break;
            }
        }
        // Also reached when no listener is set, so taps are tracked even though nothing is
        // forwarded.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Passing null turns off forwarding, and onClick then only runs the analytics hooks.
     */
    public void setClickListener(SmallRoutineTitleBarClickListener clickListener) {
        this.clickListener = clickListener;
    }

    public void setTvSearchText(String text) {
        this.tvSearch.setText(text);
    }

    public void setTvTitleText(String text) {
        this.tvTitle.setText(text);
    }

    /**
     * One callback per clickable area. Only one listener is held at a time.
     */
    public interface SmallRoutineTitleBarClickListener {
        void onCloseClick();

        void onMoreClick();

        void onSearchClick();

        void onUploadClick();

        void onTransferListClick();
    }
}

/*
 * Builds the beautify panel by inflating beautify_view_second into this RelativeLayout. It wires
 * one button that changes the picture and three buttons that open the face, make-up and filter
 * options of the embedded BeautifyFaceBodyView. decodeSuccess starts false, and until
 * setDecodeSuccess(true) is called the three category buttons only show a toast. Once allowed, a
 * category button hides the function area and hands over to BeautifyFaceBodyView. Most public
 * methods only forward to that child, so they rely on the layout containing
 * beautify_face_body_view.
 */
package com.chinamobile.mtkit.meituselect.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.mtkit.pic.MtuChangePicActivity;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

/**
 * 美彩功能
 *
 */

public class BeautifyView extends RelativeLayout {

    /**
     * Child panel that shows the option lists. Every forwarding method calls it without a null
     * check, except setItemClickListener.
     */
    private BeautifyFaceBodyView beautifyFaceBodyView;
    /**
     * Row of category buttons. It is hidden when a category opens and is passed to the child's
     * slide-out in exit.
     */
    private LinearLayout ll_mtu_select_function_area;
    private boolean decodeSuccess;
    private TextView beautify_face_body_text;
    private TextView beautify_make_up_text;
    private TextView beautify_filter_text;

    public BeautifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BeautifyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public BeautifyView(Context context) {
        super(context);
        init(context);
    }
    private TextView beautify_change_image_text;
    public void clearStatus() {
        beautifyFaceBodyView.clearStatus();
    }

    /**
     * Slides the child panel out only if it is visible, passing the disappear flag and the
     * function area. The degree seek bar is made invisible whether or not a slide ran.
     */
    public void exit() {
        if(beautifyFaceBodyView.getVisibility() == View.VISIBLE) {
            beautifyFaceBodyView.startAnimation(true, ll_mtu_select_function_area);
        }
        beautifyFaceBodyView.setSeekBarDegreeVis(View.INVISIBLE);
    }

    public void init(Context context) {
        // With this view as root, inflate attaches the layout's views to it and returns this view,
        // so rootView is this BeautifyView cast to RelativeLayout.
        final RelativeLayout rootView = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.beautify_view_second, this);

        ll_mtu_select_function_area = rootView.findViewById(R.id.ll_mtu_select_function_area);
        beautify_change_image_text = (TextView)rootView.findViewById(R.id.beautify_change_image_text);
        beautify_change_image_text.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Logs the replace event before opening MtuChangePicActivity.
                CaiYunLogUploadUtils.sendPoint(rootView.getContext(), "Android.beautiful.replace");
                MtuChangePicActivity.start(getContext(), 10086);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        beautify_face_body_text = (TextView)rootView.findViewById(R.id.beautify_face_body_text);
        beautify_face_body_text.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Blocks the button until the picture has been decoded. The early return still
                // calls onClickEventExit and trackViewOnClick, so the instrumentation's enter and
                // exit calls stay paired.
                if(!decodeSuccess){
                    ToastUtil.show(getContext(), "解析图片中");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The category row is hidden before the child shows its face list, so the list
                // takes its place.
                ll_mtu_select_function_area.setVisibility(View.GONE);
                beautifyFaceBodyView.displayFace();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        beautify_make_up_text = (TextView)rootView.findViewById(R.id.beautify_make_up_text);
        beautify_make_up_text.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Uses the same decode gate, with the paired instrumentation calls on return, as
                // the face button.
                if(!decodeSuccess){
                    ToastUtil.show(getContext(), "解析图片中");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                ll_mtu_select_function_area.setVisibility(View.GONE);
                beautifyFaceBodyView.displayMakeUp();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        beautify_filter_text = (TextView)rootView.findViewById(R.id.beautify_filter_text);
        beautify_filter_text.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                // Uses the same decode gate as the other two category buttons.
                if(!decodeSuccess){
                    ToastUtil.show(getContext(), "解析图片中");
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                ll_mtu_select_function_area.setVisibility(View.GONE);
                beautifyFaceBodyView.displayFilter();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
        // Found last, after the listeners are set. The listeners read this field only when
        // clicked, and by then it has been assigned.
        beautifyFaceBodyView = (BeautifyFaceBodyView)rootView.findViewById(R.id.beautify_face_body_view);
    }

    public void onStopTrackingTouch(SeekBar seekBar) {
        beautifyFaceBodyView.onStopTrackingTouch(seekBar);
    }

    public void rollBackState(List<BeautifyItem> oldState) {
        beautifyFaceBodyView.rollBackState(oldState);
    }

    public void setBeautifyDegree(TextView beautifyDegree) {
        beautifyFaceBodyView.setBeautifyDegree(beautifyDegree);
    }

    public void setController(RelativeLayout controller) {
        beautifyFaceBodyView.setController(controller);
    }

    /**
     * Setting this back to false blocks the three category buttons again.
     */
    public void setDecodeSuccess(boolean decodeSuccess) {
        this.decodeSuccess = decodeSuccess;
    }

    public void setItemClickListener(BeautifyAdatpter.OnRecyclerItemClickListener listener) {
        // Unlike the other forwarding methods, this one checks for null, so the call does nothing
        // if the layout lacks the child view.
        if(beautifyFaceBodyView!=null){
            beautifyFaceBodyView.setItemClickListener(listener);
        }
    }

    public void setSeekBar(SeekBar seekBar) {
        beautifyFaceBodyView.setSeekBar(seekBar);
    }

    public void updateUI(BeautifyItem mCurShowBeautifyItem) {
        beautifyFaceBodyView.updateUI(mCurShowBeautifyItem);
    }
}

/*
 * A bottom sheet offering two sort orders, upload time and shot time, plus a cancel action. Unlike
 * the other dialogs here, the constructor inflates and wires the layout at once, so the views
 * exist right after construction. mChooseType holds the current choice: setSelect records it and
 * highlights the matching row, and show re-applies it so that a value stored through setChooseType
 * appears when the sheet opens. Picking the other row reports it to the listener and closes the
 * sheet.
 */
package com.chinamobile.fakit.business.oldman.dialog;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * FamilyAlbumSortDialog
 * by upload time shot time
 */

public class OldManFamilyAlbumSortDialog extends Dialog {

    private TextView mTvUploadTime;
    private TextView mTvShotTime;
    private ImageView mIvUploadTime;
    private ImageView mIvShotTime;
    private RelativeLayout mRlUploadTime;
    private RelativeLayout mRlShottime;
    private TextView mTvCancel;

    private Context context;

    /**
     * Either SORT_BY_UPLOAD_TIME or SORT_BY_SHOT_TIME; any other value is stored but leaves both
     * rows as they were drawn.
     */
    private int mChooseType;

    public static final int SORT_BY_UPLOAD_TIME = 0;
    public static final int SORT_BY_SHOT_TIME = 1;


    private SortTypeSelectListener mListener;

    /**
     * Marks int parameters meant to hold the SORT_BY_ constants; with source retention only, it
     * adds no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ChooseType {
    }


    public OldManFamilyAlbumSortDialog(Context context, int chooseType, SortTypeSelectListener listener) {
        super(context);
        this.context = context;
        this.mChooseType = chooseType;
        this.mListener = listener;
        initViews();
    }


    /**
     * initViews
     */
    private void initViews() {

        // The layout must be inflated before initView looks up the rows, and setSelect needs those
        // views, so this order is required.
        setContentView(R.layout.old_man_dialog_family_album_sort_layout);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        initView();
        bindListener();


        setSelect(mChooseType);
        Window window = getWindow();

        WindowManager.LayoutParams attributes = window.getAttributes();
        DisplayMetrics dm = new DisplayMetrics();


        window.getWindowManager().getDefaultDisplay().getMetrics(dm);
        // A full-width window pinned to the bottom with a transparent background, so only the
        // layout's drawn content is visible.
        attributes.width = WindowManager.LayoutParams.MATCH_PARENT;
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.FasdkCommonPopAnimation);
        window.setBackgroundDrawableResource(android.R.color.transparent);

    }


    private void bindListener() {


        mRlUploadTime.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                // Tapping the row already selected does nothing and leaves the sheet open.
                // Otherwise the selection is updated before the listener is told, and then the
                // sheet closes.
                if (mChooseType != SORT_BY_UPLOAD_TIME) {
                    setSelect(SORT_BY_UPLOAD_TIME);
                    if (mListener != null) {
                        mListener.onSelectPos(SORT_BY_UPLOAD_TIME);
                    }
                    closeSafely();
                }

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        mRlShottime.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);

                if (mChooseType != SORT_BY_SHOT_TIME) {
                    setSelect(SORT_BY_SHOT_TIME);
                    if (mListener != null) {
                        mListener.onSelectPos(SORT_BY_SHOT_TIME);
                    }
                    closeSafely();
                }

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


        mTvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel closes the sheet without calling the listener and leaves mChooseType as
                // it was.
                closeSafely();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });


    }


    private void initView() {

        mTvUploadTime = (TextView) findViewById(R.id.tv_sort_by_upload_time);
        mTvShotTime = (TextView) findViewById(R.id.tv_sort_by_shot_time);
        mIvUploadTime = (ImageView) findViewById(R.id.iv_upload_check_icon);
        mIvShotTime = (ImageView) findViewById(R.id.iv_shot_check_icon);

        mRlUploadTime = (RelativeLayout) findViewById(R.id.rl_sort_by_upload_time);
        mRlShottime = (RelativeLayout) findViewById(R.id.rl_sort_by_shot_time);
        mTvCancel = (TextView) findViewById(R.id.tv_cancel);


    }

    /**
     * safe close dialog
     */
    public void closeSafely() {
        // Exceptions from dismiss are printed and swallowed, so click handlers can call this
        // without guarding it.
        try {
            dismiss();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Only stores the value; the rows change at the next show, which calls setSelect.
     */
    public void setChooseType(@ChooseType int chooseType) {
        this.mChooseType = chooseType;
    }


    public void setSelect(@ChooseType int chooseType) {

        mChooseType = chooseType;

        // Example: SORT_BY_SHOT_TIME draws the shot-time label in the selected color and shows its
        // check icon, while the upload-time label gets the plain color and its icon is hidden.
        if (chooseType == SORT_BY_UPLOAD_TIME) {
            mTvUploadTime.setTextColor(context.getResources().getColor(R.color.old_man_select_avater_border_color));
            mIvUploadTime.setVisibility(View.VISIBLE);
            mTvShotTime.setTextColor(context.getResources().getColor(R.color.old_man_home_recent_text));
            mIvShotTime.setVisibility(View.GONE);
        } else if (chooseType == SORT_BY_SHOT_TIME) {

            mTvShotTime.setTextColor(context.getResources().getColor(R.color.old_man_select_avater_border_color));
            mIvShotTime.setVisibility(View.VISIBLE);
            mTvUploadTime.setTextColor(context.getResources().getColor(R.color.old_man_home_recent_text));
            mIvUploadTime.setVisibility(View.GONE);
        }
    }


    @Override
    public void show() {

        // Re-applies mChooseType so that a value set with setChooseType after construction appears
        // before the sheet is shown.
        setSelect(this.mChooseType);
        super.show();

    }


    public interface SortTypeSelectListener {
        /**
         * user select interface
         *
         * @param selectType
         */
        void onSelectPos(@ChooseType int selectType);
    }

}

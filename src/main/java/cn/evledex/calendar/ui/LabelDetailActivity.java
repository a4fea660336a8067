/*
 * Shows the details of one calendar label and lets the user delete it or cancel a subscription to
 * it. onCreate reads the Label from the intent, sets the title bar, and sends a fetch-by-id
 * request; the network listener stores the response and posts a message code to a SafeHandler.
 * onHandleMessage dismisses the progress dialog, then either shows a toast or fills the views
 * through setValuesForUI. The right title button opens an OperateLabelUtil dialog, whose listener
 * removes the label's events and posts a result code the same way. The lifecycle overrides also
 * report to the NBS instrumentation library.
 */
package cn.evledex.calendar.ui;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.CancelSubscribeLabelEntity;
import cn.evledex.calendar.net.entity.GetLabelByIdEntity;
import cn.evledex.calendar.net.model.request.GetLabelByIdRequest;
import cn.evledex.calendar.net.model.response.GetLabelByIdResponse;
import cn.evledex.calendar.parsers.GetLabelByIdParser;
import cn.evledex.calendar.ui.widget.CustomProgressDialog;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.utils.OperateLabelUtil;
import cn.evledex.calendar.utils.SafeHandler;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.StringUtil;
import cn.evledex.library.util.TelephoneUtil;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.util.List;

/**
 * @desc 标签详细界面
 */
@NBSInstrumented
public class LabelDetailActivity extends BaseActivtiy implements
        SafeHandler.OnHandlerMessage {
    /**
     * 日志对象
     */
    public static final String TAG = "LabelDetailActivity";

    public NBSTraceUnit _nbs_trace;

    /**
     * Set to this activity in onCreate and passed to the SDK, the progress dialog and color
     * parsing.
     */
    private Context mContext;

    private View mLeftView, mRightView;

    private TextView mTitleView, mContentView, mLabelAuthorView,
            mLabelAuthorTitleView, mAttendeesEmptyView;

    private ImageView mColorView;

    private LinearLayout mAuthorContainer, mAttendeesContainerView;

    private RelativeLayout mAttendeesContainer;

    /**
     * Null until a fetch succeeds. The network listener assigns it before posting LOADING_SUCCESS,
     * so setValuesForUI reads a filled value.
     */
    private GetLabelByIdResponse mLabelDetail;
    /**
     * Label taken from the intent extra. If the extra is missing it stays null: initTitle leaves
     * the layout's default icon and requestLabels sends nothing.
     */
    private Label mLabel;
    /**
     * Created anew for each request and dismissed in onHandleMessage whatever message code
     * arrives.
     */
    private ProgressDialog mProgressDialog;

    /**
     * Message codes for mHandler. They are compared only by equality, so only their distinctness
     * matters, not their order.
     */
    private static final int LOADING_SUCCESS = 1;
    private static final int LOADING_FAILED = 2;
    private static final int DELETE_FAILED = 4;
    private static final int DELETE_SUCCESS = 3;
    private static final int CANCEL_FAILED = 5;

    /**
     * Receives the result of the delete or unsubscribe dialog. A successful operation posts
     * DELETE_SUCCESS. A failure posts CANCEL_FAILED when the entity is a cancel-subscribe entity,
     * and DELETE_FAILED otherwise. UI work goes through mHandler rather than running here.
     */
    OperateLabelUtil.OnOperateListener mOnOperateListener = new OperateLabelUtil.OnOperateListener() {
        @Override
        public void onOperate(AEntity refEntity, Label label) {
            // Casts to BaseEntity, so every entity passed back by OperateLabelUtil must be one.
            if (((BaseEntity) refEntity).success)
            {
                // Events tied to this label's user id and seq_no are removed before DELETE_SUCCESS
                // is posted. This runs before the activity finishes with RESULT_OK.
                CalendarSDK.getInstance(mContext).getCalendarController().deleteEventByLabel(label.getUser_id(), label.getSeq_no());
                // 删除成功
                mHandler.sendEmptyMessage(DELETE_SUCCESS);
            } else
            {
                // 删除失败
                if (refEntity instanceof CancelSubscribeLabelEntity)
                {
                    mHandler.sendEmptyMessage(CANCEL_FAILED);
                } else
                {
                    mHandler.sendEmptyMessage(DELETE_FAILED);
                }
            }
        }
    };

    /**
     * A fetch counts as a success only when the entity's success flag is set and its parsed mType
     * is non-null. Every other outcome posts LOADING_FAILED.
     */
    IReceiverListener mLabelDetailListener = new IReceiverListener() {

        @Override
        public void onReceive(AEntity refEntity) {
            // 获取标签详情请求返回成功
            boolean isSuccess = ((GetLabelByIdEntity) refEntity).success;

            if (isSuccess) {

                DroidType response = ((GetLabelByIdEntity) refEntity).mType;
                if (response != null) {
                    mLabelDetail = (GetLabelByIdResponse) response;
                    mHandler.sendEmptyMessage(LOADING_SUCCESS);
                    return;
                }
            }
            // 网络错误信息
            mHandler.sendEmptyMessage(LOADING_FAILED);
        }
    };
    /**
     * Built in a field initializer, so it exists before onCreate can trigger any request.
     * SafeHandler delivers messages to onHandleMessage, because this activity is passed as its
     * OnHandlerMessage.
     */
    private Handler mHandler = new SafeHandler(this);

    private void initTitle() {
        TextView titleTv = (TextView) findViewById(R.id.cx_title_textview);
        titleTv.setText(R.string.cx_label_detail);
        ImageView right = (ImageView) findViewById(R.id.cx_title_btn_right);
        // Calendar type 4 gets the cancel-subscription icon and any other type gets the delete
        // icon.
        if (mLabel != null) {
            // 日历类型 4 显示取消订阅按钮
            if (mLabel.getCal_type() == 4)
                right.setImageResource(R.drawable.cx_cancel_write);
            else
                right.setImageResource(R.drawable.cx_delete);
        }
    }

    // 获取数据
    private void requestLabels() {
        // Without a label or its seq_no there is nothing to query, and no dialog is shown.
        if (mLabel == null || mLabel.getSeq_no() == null) {
            return;
        }

        boolean isNetWorkAvailable = TelephoneUtil.isNetworkAvailable();

        // When offline, only a toast appears. No progress dialog is created, so the details
        // container keeps its layout visibility.
        if (!isNetWorkAvailable) {
            ToastUtils.showToast(this, R.string.cx_net_disable);
            return; // 网络不可用时,结束请求
        }

        mProgressDialog = CustomProgressDialog
                .createDialog(mContext)
                .show("", getString(R.string.cx_dialog_loading));
        // Cancelable, so the user can dismiss it with back. The request still runs, and its result
        // is still handled.
        mProgressDialog.setCancelable(true);

        GetLabelByIdParser parser = new GetLabelByIdParser();

        // The entity binds the parser and mLabelDetailListener. The request object carries only
        // the label's seq_no.
        BaseEntity entity = new GetLabelByIdEntity(this, parser, mLabelDetailListener);

        GetLabelByIdRequest request = new GetLabelByIdRequest(mLabel.getSeq_no());
        entity.setRequestObj(request);
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(entity);
    }

    /**
     * Builds one row per share entry, skipping the entry whose shareUin equals the label's uin.
     * For example, three entries with one of them the owner give two rows.
     */
    private void setAttendeesContainerView() {
        List<GetLabelByIdResponse.ShareInfo> shareList = mLabelDetail.shareInfo;

        // 只有创建者本人时视为无参与者
        if (shareList == null || shareList.size() == 1) {
            mAttendeesEmptyView.setVisibility(View.VISIBLE);
            mAttendeesContainerView.removeAllViews();
            return;
        }

        mAttendeesEmptyView.setVisibility(View.GONE);

        Resources resources = getResources();

        String[] values = resources
                .getStringArray(R.array.cx_attendees_status);

        // Indexed by shareInfo.status, in parallel with the string array: 0 is not answered, 1 is
        // accepted, 2 is refused. This array has three entries, so status must be 0 to 2.
        int[] colors = {
                resources.getColor(R.color.cx_attendees_invite_not_feedback),
                resources.getColor(R.color.cx_attendees_invite_accept),
                resources.getColor(R.color.cx_attendees_invite_refuse)};
        // Clears earlier rows so a repeated load does not duplicate attendees.
        mAttendeesContainerView.removeAllViews();

        for (GetLabelByIdResponse.ShareInfo shareInfo : shareList) {

            // Calls equals on mLabelDetail.uin, so the response must carry a non-null uin.
            if (mLabelDetail.uin.equals(shareInfo.shareUin)) {
                continue;
            }

            View itemView = LayoutInflater.from(this).inflate(
                    R.layout.cx_attendees_item, null);
            TextView nameTv = (TextView) itemView.findViewById(R.id.cx_name);
            TextView statusTv = (TextView) itemView.findViewById(R.id.cx_status);

            // Falls back to the uin when the real name is null or empty.
            nameTv.setText(!StringUtil.isNullOrEmpty(shareInfo.shareTrueName) ? shareInfo.shareTrueName : shareInfo.shareUin);
            statusTv.setText(values[shareInfo.status]);
            statusTv.setTextColor(colors[shareInfo.status]);

            mAttendeesContainerView.addView(itemView);
        }

        // If every entry matched the owner's uin, no rows were added, so the empty hint is shown
        // again.
        if (mAttendeesContainerView.getChildCount() <= 0) {
            mAttendeesEmptyView.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Returns early without a loaded response. Otherwise it reveals the container, fills the
     * color, name and description, then picks the author and attendee layout from mLabel's
     * calendar type.
     */
    private void setValuesForUI() {
        if (mLabelDetail == null) {
            return;
        }

        findViewById(R.id.cx_container).setVisibility(View.VISIBLE);
        // Parsing is wrapped so that a color value UiHelper cannot parse leaves the color view
        // unchanged instead of ending the screen.
        try {
            mColorView.setBackgroundColor(UiHelper.parseColor(mContext, mLabelDetail.color));
        } catch (Exception e) {
            e.printStackTrace();
        }

        mTitleView.setText(mLabelDetail.labelName);
        mContentView.setText(mLabelDetail.description);

        // Type 3: the author line shows the creator's true name, and the attendees section stays
        // in its layout default.
        if (mLabel.getCal_type() == 3) {
            mLabelAuthorTitleView.setText(R.string.cx_share_label);

            String text = getString(R.string.cx_label_auchor)
                    + mLabelDetail.trueName;
            mLabelAuthorView.setText(text);

            findViewById(R.id.cx_container_divider_horizontal).setVisibility(
                    View.GONE);
        } else if (mLabel.getCal_type() == 4) {

            // Type 4: the author line shows the author field, and the attendees section stays in
            // its layout default.
            mLabelAuthorTitleView.setText(R.string.cx_public_label);

            String text = getString(R.string.cx_label_creator)
                    + mLabelDetail.author;
            mLabelAuthorView.setText(text);

            findViewById(R.id.cx_container_divider_horizontal).setVisibility(
                    View.GONE);
        } else {

            mLabelAuthorTitleView.setText(R.string.cx_public_label);

            // For other types the author line appears only when isPublic is 1. Otherwise the
            // author block and its divider are hidden.
            if (mLabelDetail.isPublic == 1) {
                String text = getString(R.string.cx_label_auchor)
                        + mLabelDetail.author;
                mLabelAuthorView.setText(text);
            } else {
                mAuthorContainer.setVisibility(View.GONE);
                findViewById(R.id.cx_container_divider_horizontal)
                        .setVisibility(View.GONE);
            }

            // Attendees are shown only for types other than 3 and 4.
            mAttendeesContainer.setVisibility(View.VISIBLE);

            setAttendeesContainerView();
        }
    }

    /**
     * Runs when setContentView installs the layout. It binds all views here, so they exist before
     * onCreate calls initTitle and requestLabels.
     */
    @Override
    public void onContentChanged() {
        super.onContentChanged();

        mColorView = (ImageView) findViewById(R.id.cx_iv_color);
        mTitleView = (TextView) findViewById(R.id.cx_tv_title);
        mContentView = (TextView) findViewById(R.id.cx_label_instruction);

        mLabelAuthorView = (TextView) findViewById(R.id.cx_label_creator);
        mLabelAuthorTitleView = (TextView) findViewById(R.id.cx_label_author_title);
        mAuthorContainer = (LinearLayout) findViewById(R.id.cx_container_author);

        mAttendeesContainer = (RelativeLayout) findViewById(R.id.cx_rl_attendees);
        mAttendeesEmptyView = (TextView) findViewById(R.id.cx_tv_attendees_empty);

        mAttendeesContainerView = (LinearLayout) findViewById(R.id.cx_rl_attendees_container);

        mLeftView = findViewById(R.id.cx_title_btn_left);
        mRightView = findViewById(R.id.cx_title_btn_right);

        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate so the whole creation is measured.
        NBSTraceEngine.startTracing(LabelDetailActivity.class.getName());
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(R.layout.cx_label_detail_layout);

        Intent intent = getIntent();
        if (intent != null) {
            // The extra named LABEL_ID holds the whole serialized Label, not just an id.
            mLabel = (Label) intent.getSerializableExtra("LABEL_ID");
        }

        initTitle();

        requestLabels();

        UiHelper.changeSTHeitiLightFonts(this, (ViewGroup) this.getWindow()
                .getDecorView());
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Any message means the pending operation ended, so the progress dialog is dismissed
        // first.
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
        if (msg.what == LOADING_FAILED) {
            ToastUtils.showToast(this, R.string.cx_loading_failed);
        } else if (msg.what == LOADING_SUCCESS) {
            setValuesForUI();
        } else if (msg.what == DELETE_FAILED) {
            ToastUtils.showToast(this, R.string.cx_del_lable_failed);
        } else if (msg.what == DELETE_SUCCESS) {
            // RESULT_OK tells the caller the label was removed, then the screen closes.
            setResult(RESULT_OK);
            finish();
        } else if (msg.what == CANCEL_FAILED) {
            ToastUtils.showToast(this, R.string.cx_cancel_lable_failed);
        }
    }



    /**
     * The left button closes the screen. The right button opens the operation dialog, whose
     * outcome arrives through mOnOperateListener.
     */
    @Override
    public void onNoDoubleClick(View v) {
        super.onNoDoubleClick(v);
        if (v == mLeftView) {
            finish();
        } else if (v == mRightView) {

            // A fresh helper is made for each click. It receives mLabel as is, including null when
            // the intent had no label.
            OperateLabelUtil operateLabelUtil = new OperateLabelUtil(this,
                    mLabel);
            operateLabelUtil.setOnOperateListener(mOnOperateListener);
            operateLabelUtil.showDialog();
        }
    }


    /**
     * Each instrumented lifecycle and key hook reports to the NBS library and delegates to the
     * superclass.
     */
    @Override
    public boolean onKeyDown(final int keyCode, final KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, LabelDetailActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(LabelDetailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(LabelDetailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        // The state monitor is told about the start before super.onStart runs, and the end is
        // recorded after it.
        NBSApplicationStateMonitor.getInstance().activityStarted(LabelDetailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(LabelDetailActivity.class.getName());
        super.onStop();
    }
}

/*
 * Runs the delete or cancel flow for one calendar label: showDialog reads the label's cal_type,
 * builds the matching request object and shows a confirm dialog. The dialog's right button calls
 * reqeustOperate, which picks one of three send methods by the same cal_type. Each send method
 * opens a progress dialog and passes an entity through the CalendarSDK proxy. LabelReceiver then
 * closes the progress dialog and hands the result with the label to the listener. The request
 * fields are filled only on the showDialog path, so the send methods depend on showDialog having
 * run first for the same label.
 */
package cn.evledex.calendar.utils;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.database.model.Label;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.CancelSubscribeLabelEntity;
import cn.evledex.calendar.net.entity.DelLabelEntity;
import cn.evledex.calendar.net.entity.DelShareLabelEntity;
import cn.evledex.calendar.net.model.request.CancelSubscribeLabelRequest;
import cn.evledex.calendar.net.model.request.DelLabelRequest;
import cn.evledex.calendar.net.model.request.DelShareLabelRequest;
import cn.evledex.calendar.parsers.OperateCalendarParser;
import cn.evledex.calendar.ui.widget.CustomProgressDialog;
import cn.evledex.calendar.ui.widget.dialog.DialogButtonClickListener;
import cn.evledex.calendar.ui.widget.dialog.DialogCommon;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class OperateLabelUtil {

    /**
     * Set once in the constructor; every cal_type check and the listener callback read this label.
     */
    private Context mContext;
    private Label mLabel;

    /**
     * Only the request matching the label's cal_type is built by showDialog or deleteLabel; the
     * other two stay unset.
     */
    private DelLabelRequest mDelLabelRequest;
    private DelShareLabelRequest mDelShareLabelRequest;
    private CancelSubscribeLabelRequest mSubscribeLabelRequest;
    /**
     * Replaced on each send, and dismissed by LabelReceiver when the response arrives.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Written by findScrollView and not cleared between searches.
     */
    private ScrollView mDialogScrollView;

    private OnOperateListener mOperateListener;

    public interface OnOperateListener{
        void onOperate(AEntity entity, Label label);
    }

    /**
     * Each send method creates a new receiver, and every receiver reports through the same outer
     * fields.
     */
    class LabelReceiver implements IReceiverListener {

        @Override
        public void onReceive(AEntity entity) {
            // The send methods always create the progress dialog before sending, so it exists
            // here. The isShowing check skips dismissing when the user has already cancelled it.
            if(mProgressDialog.isShowing()){
                mProgressDialog.dismiss();
            }
            if(mOperateListener != null){
                // Passes the label given to the constructor, together with the parsed response.
                mOperateListener.onOperate(entity, mLabel);
            }
        }

    }

    private void deleteLabel(Label calLabel){
        // Built before the dialog opens, so the checkbox listener added in setDialogStyle has an
        // object whose isNotify it can overwrite.
        mDelLabelRequest = new DelLabelRequest(calLabel.getSeq_no(), 0);
        // The message depends on is_public and is_share, and sharing alone decides hasNotify. For
        // example, is_public 0 and is_share 1 picks cx_confirm_del_share_lable and adds the notify
        // checkbox.
        if (calLabel.getIs_public() == 1) {
            if (calLabel.getIs_share() == 1) {
                showDeleteDialog(R.string.cx_delete_label_title, R.string.cx_confirm_del_public_share_lable, true, calLabel);
            } else {
                showDeleteDialog(R.string.cx_delete_label_title, R.string.cx_confirm_del_public_lable, false, calLabel);
            }
        }else {
            if (calLabel.getIs_share() == 1) {
                showDeleteDialog(R.string.cx_delete_label_title, R.string.cx_confirm_del_share_lable, true, calLabel);
            } else {
                showDeleteDialog(R.string.cx_delete_label_title, R.string.cx_confirm_del_lable, false, calLabel);
            }
        }
    }

    private void showDeleteDialog(int title, int message, final boolean hasNotify, final Label label){
        DialogCommon deleteDialog = new DialogCommon(mContext);
        deleteDialog.setTitle(mContext.getString(title));
        deleteDialog.setMessage(mContext.getString(message));
        deleteDialog.setLeftButtonText(mContext.getString(R.string.cx_cancel));
        deleteDialog.setRightButtonText(mContext.getString(R.string.cx_confirm));
        // Only the right (confirm) button sends a request; the left and middle handlers do nothing
        // here.
        deleteDialog.setOnDialogButtonClickListener(new DialogButtonClickListener() {
            @Override
            public void ClickRight() {
                reqeustOperate();
            }
            @Override
            public void ClickMid() { }
            @Override
            public void ClickLeft() { }
        });
        deleteDialog.show();
        // Styling runs after show(), so the search walks the view tree of the dialog that is
        // already shown.
        setDialogStyle(deleteDialog, hasNotify);
    }

    public OperateLabelUtil(Context context, Label label){
        mContext = context;
        mLabel = label;
    }

    /**
     * Depth-first search of the whole tree. Each ScrollView found overwrites the field, so the
     * last one in traversal order is kept. A ScrollView is itself a ViewGroup and is searched too.
     */
    protected void findScrollView(ViewGroup layout) {
        for (int i = 0; i < layout.getChildCount(); i++) {
            View view = layout.getChildAt(i);
            if (view instanceof ScrollView) {
                mDialogScrollView = (ScrollView) view;
            }

            if (view instanceof ViewGroup) {
                findScrollView((ViewGroup) view);
            }
        }
    }

    public void reqeustDelMyLabel() {
        mProgressDialog = CustomProgressDialog.createDialog(mContext).show("", mContext.getString(R.string.cx_dialog_doing));
        // Cancellable, so back can close the spinner while the request keeps running.
        mProgressDialog.setCancelable(true);

        OperateCalendarParser dataParser = new OperateCalendarParser();
        BaseEntity entity = new DelLabelEntity(mContext, dataParser, new LabelReceiver());
        entity.setRequestObj(mDelLabelRequest);
        // The result comes back asynchronously through LabelReceiver.onReceive.
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(entity);
    }

    // cal_type 3: shared label, 4: subscribed label, otherwise own label
    protected void reqeustOperate(){
        int type = mLabel.getCal_type();
        if (type == 3) {
            requestDealSharedLabel();
        } else if(type == 4){
            requestCancelSubLabel();
        } else {
            reqeustDelMyLabel();
        }
    }

    /**
     * Same pattern as reqeustDelMyLabel, but sends the unsubscribe request built for cal_type 4.
     */
    public void requestCancelSubLabel() {
        mProgressDialog = CustomProgressDialog.createDialog(mContext).show("", mContext.getString(R.string.cx_dialog_doing));
        mProgressDialog.setCancelable(true);

        OperateCalendarParser dataParser = new OperateCalendarParser();
        BaseEntity entity = new CancelSubscribeLabelEntity(mContext, dataParser, new LabelReceiver());
        entity.setRequestObj(mSubscribeLabelRequest);
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(entity);
    }

    /**
     * Same pattern again, sending the request built for a shared label (cal_type 3).
     */
    public void requestDealSharedLabel() {
        mProgressDialog = CustomProgressDialog.createDialog(mContext).show("", mContext.getString(R.string.cx_dialog_doing));
        mProgressDialog.setCancelable(true);

        OperateCalendarParser dataParser = new OperateCalendarParser();
        BaseEntity entity = new DelShareLabelEntity(mContext, dataParser, new LabelReceiver());
        entity.setRequestObj(mDelShareLabelRequest);
        CalendarSDK.getInstance(mContext).getCalendarProxy().sendRequest(entity);
    }

    /**
     * Left-aligns the dialog message and, when isShared is true, adds the notify checkbox. Only
     * the own-label path passes true.
     */
    protected void setDialogStyle(Dialog dialog, boolean isShared) {
        Window w = dialog.getWindow();
        ViewGroup layout = (ViewGroup) w.getDecorView();
        findScrollView(layout);
        // If the dialog has no ScrollView, nothing is changed, and the checkbox is not added
        // either.
        if (mDialogScrollView == null) {
            return;
        }
        // Only the first child of the scroll view is checked for the message TextView.
        if (mDialogScrollView.getChildCount() > 0) {
            View child = mDialogScrollView.getChildAt(0);
            if (child instanceof TextView) {
                ((TextView) child).setGravity(Gravity.LEFT);
            }
        }
        if (isShared) {
            View v = (View) View.inflate(mContext,
                    R.layout.cx_del_label_dialog_view, null);
            final CheckBox cb = (CheckBox) v
                    .findViewById(R.id.cx_send_checkbox);
            cb.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                @SensorsDataInstrumented
                public void onCheckedChanged(CompoundButton buttonView,
                                             boolean isChecked) {
                    if (isChecked) {
                        // Checked maps to isNotify 1 and unchecked back to 0. This writes only
                        // mDelLabelRequest, which the own-label send uses.
                        mDelLabelRequest.isNotify = 1;
                    } else {
                        mDelLabelRequest.isNotify = 0;
                    }
                    // Reports the checkbox tap to Sensors Data analytics.
                    SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
                }
            });
            ((ViewGroup) mDialogScrollView.getParent()).addView(v);
        }
    }

    public void setOnOperateListener(OnOperateListener listener){
        this.mOperateListener = listener;
    }

    /**
     * Public entry point: it builds the request that reqeustOperate will later send.
     */
    public void showDialog() {
        int type = mLabel.getCal_type();
        if (type == 3) {
            mDelShareLabelRequest =  new DelShareLabelRequest(mLabel.getSeq_no());
            // A shared label reuses the plain delete message and gets no notify checkbox.
            showDeleteDialog(R.string.cx_delete_label_title, R.string.cx_confirm_del_lable, false, mLabel);
        } else if (type == 4) {
            mSubscribeLabelRequest = new CancelSubscribeLabelRequest(mLabel.getSeq_no());
            showDeleteDialog(R.string.cx_delete_subscribed_title, R.string.cx_confirm_cancel_sub_label, false, mLabel);
        } else {
            deleteLabel(mLabel);
        }
    }

}

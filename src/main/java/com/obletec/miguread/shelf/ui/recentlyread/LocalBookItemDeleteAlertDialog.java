/*
 * A full-width dialog that offers a delete action for a local book item. Tapping the delete row
 * records a tracking event, closes this dialog and opens a CMDeleteDialog confirmation. The
 * confirm button of that confirmation calls the CallBack's delete(). Views are built in onCreate
 * rather than in the constructor, so inflation happens only when the dialog is first created.
 * clear() drops the context, the callback and the content view, so it belongs after the dialog is
 * no longer needed.
 */
package com.obletec.miguread.shelf.ui.recentlyread;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.dialog.CMDialog;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.statistics.CMTrack;
import com.obletec.miguread.shelf.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class LocalBookItemDeleteAlertDialog extends CMDialog{
    /**
     * Used for inflation, the screen width and tracking. clear() sets it to null, so init and
     * showSingleDeleteDialog need to run before clear().
     */
    private Context mContext;
    private CallBack mCallBack;
    private LinearLayout contentView;

    /**
     * 删除按钮
     */
    protected View.OnClickListener deleteButtonClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            // The body sits between the enter and exit instrumentation calls. Dismissing this
            // dialog before opening the confirmation keeps the two dialogs from showing together.
            NBSActionInstrumentation.onClickEventEnter(v, this);
            startTrackOnEvent("bs_longPC_delete", "");
            dismiss();
            showSingleDeleteDialog();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };


    public LocalBookItemDeleteAlertDialog(Context context , CallBack callback) {
        super(context);
        mContext = context;
        mCallBack = callback;
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    }

    /**
     * 初始化
     */
    private void init() {
        setCanceledOnTouchOutside(true);
        setOnKeyListener();
        initView();
    }

    private void initView() {
        // The content is laid out at the full display width in pixels, and the window is then
        // stretched to match the parent width with wrap-content height. Together they make the
        // dialog span the screen.
        int width = mContext.getResources().getDisplayMetrics().widthPixels;
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(width,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        contentView = (LinearLayout) LayoutInflater.from(mContext).inflate(R.layout.mg_read_sdk_comm_local_book_delete_dialog, null);
        setContentView(contentView, params);
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        //删除按钮
        LinearLayout deleteButton = (LinearLayout)contentView.findViewById(R.id.delete_linearlayout);
        deleteButton.setOnClickListener(deleteButtonClickListener);
    }

    private void setOnKeyListener() {
        setOnKeyListener(new DialogInterface.OnKeyListener() {

            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                // The search key is consumed by returning true, so it does nothing while the
                // dialog is open. Every other key returns false and gets default handling.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_SEARCH:
                        return true;
                    default:
                        return false;
                }
            }
        });
    }

    public void clear(){
        mContext = null;
        mCallBack = null;
        // removeAllViews empties the inflated layout before the reference is dropped.
        if(contentView != null){
            contentView.removeAllViews();
            contentView = null;
        }
    }

    private void showSingleDeleteDialog() {
        View localBookDeleteView = LayoutInflater.from(mContext).inflate(R.layout.mg_read_sdk_comm_bookitem_delete_dialog, null);
        // The shared delete layout is reused with its TitleText and line_layout views hidden.
        TextView TitleText = (TextView) localBookDeleteView.findViewById(R.id.TitleText);
        TitleText.setVisibility(View.GONE);
        TextView lineLayout = (TextView) localBookDeleteView.findViewById(R.id.line_layout);
        lineLayout.setVisibility(View.GONE);
        // Only an OK Runnable is set. Cancel therefore just dismisses, and confirm calls the
        // callback's delete() and then dismisses.
        CMDeleteDialog localBookDeleteAlertDialog = new CMDeleteDialog(mContext,localBookDeleteView)
                .setOKRunnable(new Runnable() {
                    @Override
                    public void run() {
                        mCallBack.delete();
                    }
                });
        // Outside-touch cancel is applied through the created listener. builder.getDialog() is
        // read only once the builder reports that its dialog exists.
        localBookDeleteAlertDialog.getDialogBuilder().setOnDialogCreatedListener(new CommonReaderDialog.DialogCreatedListener() {
            @Override
            public void onDialogCreated(CommonReaderDialog builder) {
                builder.getDialog().setCanceledOnTouchOutside(true);
            }
        });
        localBookDeleteAlertDialog.show();
    }

    /**
     * 打点封装方法
     */
    private void startTrackOnEvent(String eventId, String label) {
        // Passes mContext to the tracker, so a tracking call after clear() gets a null context.
        CMTrack.getInstance().onEvent(mContext, eventId, label);
    }

    /**
     * 回调监听
     *
     */
    public interface CallBack {
        public void delete();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // init runs after super.onCreate, so the content view and the delete listener exist only
        // once the dialog has been created.
        super.onCreate(savedInstanceState);
        init();
    }
}

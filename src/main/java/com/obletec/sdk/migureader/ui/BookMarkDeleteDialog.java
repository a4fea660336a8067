/*
 * Shows a bottom-anchored, full-width dialog with a single delete action for one bookmark. The
 * owner builds it once with an observer, then calls show(BookMark) to record which bookmark the
 * action targets; tapping the delete area hands that bookmark to the observer's deleteBookMark and
 * closes the dialog. clear() drops the bookmark, the observer and the delete layout, so a later
 * tap reaches no observer.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;

import com.obletec.mgreadsdkbase.dialog.CMDialog;
import com.obletec.mgreadsdkbase.model.BookMark;
import com.obletec.sdk.migureader.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BookMarkDeleteDialog extends CMDialog {
    private Context mContext;
    private LinearLayout mDeleteLayout;
    private View mDeleteView;
    private BookMark mBookMark;
    private BookMarkOperateObserver mBookMarkOperateObserver;

    /**
     * Reads mBookMark at click time, so it acts on whatever the latest show(BookMark) stored; with
     * no observer (after clear) the tap only closes the dialog. The enter, exit and track calls
     * wrap the handler for click instrumentation.
     */
    private View.OnClickListener mDeleteClickListener = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            if (mBookMarkOperateObserver != null) {
                mBookMarkOperateObserver.deleteBookMark(mBookMark);
            }
            dismiss();
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    public BookMarkDeleteDialog(Context context,
            BookMarkOperateObserver bookMarkOperateObserver) {
        super(context, R.style.mg_read_sdk_reader_book_note_text_dialog);
        // The title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.mg_read_sdk_reader_bookmark_operate_layout);
        mBookMarkOperateObserver = bookMarkOperateObserver;
        mContext = context;
        setWindowParams();
        initView();
    }

    private void initView() {
        // Full width and content height, together with the bottom gravity set in setWindowParams,
        // make the dialog a strip along the lower edge of the screen.
        getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
        mDeleteLayout = (LinearLayout) findViewById(R.id.bookmark_operate_delete_layout);
        mDeleteView = findViewById(R.id.bookmark_operate_delete_image);
        mDeleteLayout.setOnClickListener(mDeleteClickListener);
    }

    private void setWindowParams() {
        Window window = getWindow();
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        // The dialog is slightly translucent (0.95) and the screen behind is dimmed by a quarter
        // once FLAG_DIM_BEHIND is added below; a touch outside the dialog cancels it.
        lp.alpha = 0.95f;
        lp.dimAmount = 0.25f; // 黑暗度
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.mg_read_sdk_reader_bookmark_delete_dialog_style);
        getWindow().setAttributes(lp);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        setCanceledOnTouchOutside(true);
    }

    public void clear() {
        mBookMark = null;
        if (mDeleteLayout != null) {
            mDeleteLayout.removeAllViews();
            mDeleteLayout = null;
        }
        mBookMarkOperateObserver = null;
    }

    /**
     * Stores the target before showing, so the click listener acts on this bookmark rather than
     * one from an earlier show.
     */
    public void show(BookMark bookMark) {
        mBookMark = bookMark;
        super.show();
    }
}

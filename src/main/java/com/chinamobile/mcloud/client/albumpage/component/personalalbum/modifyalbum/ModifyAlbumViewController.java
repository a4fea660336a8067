/*
 * Drives the album settings screen: bindUI looks up the rename row, the name text, the delete text
 * and the back control, and routes their clicks to a Callback supplied by the owner. Rename clicks
 * go straight to Callback.onRename and back goes to onFinish. A delete click first shows a
 * confirmation dialog whose positive button calls onDelete. bindUI must run before
 * setAlbumNameContent, since that method writes to a view that the binding looks up. Every click
 * handler is wrapped in the enter and exit calls and the auto-track call of the two analytics
 * libraries.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.modifyalbum;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

@NBSInstrumented
public class ModifyAlbumViewController implements View.OnClickListener {

    private Context context;
    private Callback callback;
    private TextView rlModify;
    /**
     * Refers to the same view as modify_album_name_tv, so the label that shows the album name also
     * acts as a rename trigger.
     */
    private TextView modifyAlbumNameContentTv;
    private TextView modifyAlbumDeleteTv;
    private View rootView;

    public ModifyAlbumViewController(@NonNull Context context, @NonNull Callback callback) {
        this.context = context;
        this.callback = callback;
    }


    public void bindUI(View rootView) {
        this.rootView = rootView;
        rlModify = (TextView) rootView.findViewById(R.id.rl_modify);
        rlModify.setOnClickListener(this);
        rootView.findViewById(R.id.modify_album_name_tv).setOnClickListener(this);
        modifyAlbumDeleteTv = (TextView) rootView.findViewById(R.id.modify_album_delete_tv);
        modifyAlbumDeleteTv.setOnClickListener(this);
        // Looks up the view that was already given a click listener above, so tapping the name
        // label also starts a rename.
        modifyAlbumNameContentTv = (TextView) rootView.findViewById(R.id.modify_album_name_tv);
        // Back has its own listener rather than going through the shared onClick, and it reports
        // only onFinish.
        rootView.findViewById(R.id.ll_back).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                callback.onFinish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // An id not listed here does nothing, but the analytics exit and tracking calls below
        // still run.
        switch (v.getId()) {
            case R.id.modify_album_delete_tv:
                showDeleteAlbumDialog();
                break;
            case R.id.modify_album_name_tv:
            case R.id.rl_modify:
                callback.onRename();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }


    /**
     * Throws if bindUI has not run yet, because the label is only assigned there.
     */
    public void setAlbumNameContent(String text) {
        modifyAlbumNameContentTv.setText(text);
    }

    /**
     * Builds a new dialog on each call. Deletion is reported only when the user confirms; cancel
     * just dismisses the dialog.
     */
    void showDeleteAlbumDialog() {
        String title = context.getString(R.string.prompt);
        String content = context.getString(R.string.del_album_dialog_content_new);
        UpDownDialog upDownDialog = new UpDownDialog(context);
        upDownDialog.setTitle(title);
        upDownDialog.setContent(content);
        upDownDialog.setPositiveBtnContent("删除");
        upDownDialog.setPositiveOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // The dialog is dismissed before onDelete runs, so it is already closed when the
                // owner handles the deletion.
                upDownDialog.dismiss();
                if (callback != null) {
                    callback.onDelete();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        upDownDialog.setNegativeOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                upDownDialog.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only the positive button gets the red background.
        upDownDialog.setPositiveBtnBackground(R.drawable.btn_red_8dp_bg);
        upDownDialog.show();
    }


    /**
     * Implemented by the owner. Each method is called from a click handler, so it runs on the UI
     * thread.
     */
    public interface Callback {
        void onFinish();

        void onDelete();

        void onRename();
    }
}

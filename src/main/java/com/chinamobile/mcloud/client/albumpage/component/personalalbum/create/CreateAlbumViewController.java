/*
 * Builds and runs the create-album page view: a title field, three preset name buttons, back and
 * finish buttons, and a three-column grid of the chosen photos. Clicks are turned into Callback
 * calls, so the presenter decides what back, add-more and create do. Finish first checks the
 * network, hides the keyboard and prepares a progress dialog, then validates the trimmed title and
 * only on success shows the dialog and calls onCreateAlbum; the presenter later closes the dialog
 * through hideProgressDialog. Preset buttons copy their text into the title field and highlight
 * one button at a time, and emptying the field clears the highlight.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.create;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import edu.emory.mathcs.backport.java.util.Collections;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class CreateAlbumViewController implements CreateAlbumPageAdapter.OnCreateAlbumPageClickListener
        , View.OnClickListener {

    private static final String TAG = "CreateAlbumViewController";

    /**
     * recycler view  spanCount,
     */
    private static final int SPAN_COUNT = 3;

    /**
     * Implemented by the presenter; onCreateAlbum receives the title already trimmed and
     * validated.
     */
    protected interface Callback {
        void addMore(List<CloudFileInfoModel> data);

        void onGoBack();

        void onCreateAlbum(String tvTitle);
    }

    private Context context;
    private CreateAlbumPageAdapter createAlbumPageAdapter;
    private CreateAlbumTitleEditText etAlbumTitle;
    private View contentView;
    private Callback callback;

    private TextView createName1, createName2, createName3;

    CreateAlbumViewController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        init();
    }

    /**
     * The layout is inflated with a null parent, so it is used only through getView; the adapter
     * starts empty until showPhotoList fills it.
     */
    private void init() {
        contentView = LayoutInflater.from(context).inflate(R.layout.personal_album_create_album_layout, null);
        contentView.findViewById(R.id.tv_personal_album_create_album_finish).setOnClickListener(this);
        contentView.findViewById(R.id.tv_personal_album_create_album_back).setOnClickListener(this);
        etAlbumTitle = (CreateAlbumTitleEditText) contentView.findViewById(R.id.et_personal_album_create_album_title);
        RecyclerView rvPhoto = (RecyclerView) contentView.findViewById(R.id.rv_personal_album_create_album_selected_photo);
        createAlbumPageAdapter = new CreateAlbumPageAdapter(context, new ArrayList<CloudFileInfoModel>());
        createAlbumPageAdapter.setOnCreateAlbumPageClickListener(this);
        rvPhoto.addItemDecoration(new CreateAlbumPageItemDecoration(context));
        GridLayoutManager gridLayoutManager = new GridLayoutManager(context, SPAN_COUNT);
        rvPhoto.setLayoutManager(gridLayoutManager);
        rvPhoto.setAdapter(createAlbumPageAdapter);

        createName1 = (TextView) contentView.findViewById(R.id.create_name1);
        createName1.setOnClickListener(this);
        createName2 = (TextView) contentView.findViewById(R.id.create_name2);
        createName2.setOnClickListener(this);
        createName3 = (TextView) contentView.findViewById(R.id.create_name3);
        createName3.setOnClickListener(this);
        // When the title field is emptied, all three preset buttons lose their highlight.
        etAlbumTitle.setContentEmptyListener(() -> setAlbumNameState(null));
    }

    /**
     * Null clears all three; one of the preset buttons becomes the only selected one; any other
     * view leaves the state unchanged.
     */
    private void setAlbumNameState(TextView createName) {
        if (createName == null) {
            setAlbumSel(createName1, false);
            setAlbumSel(createName2, false);
            setAlbumSel(createName3, false);
        } else {
            if (createName1.equals(createName)) {
                setAlbumSel(createName1, true);
                setAlbumSel(createName2, false);
                setAlbumSel(createName3, false);
            } else if (createName2.equals(createName)) {
                setAlbumSel(createName1, false);
                setAlbumSel(createName2, true);
                setAlbumSel(createName3, false);
            } else if (createName3.equals(createName)) {
                setAlbumSel(createName1, false);
                setAlbumSel(createName2, false);
                setAlbumSel(createName3, true);
            }
        }
    }

    /**
     * Selected buttons get white text and others black_100, alongside the view's selected state.
     */
    private void setAlbumSel(TextView tx, boolean isSel) {
        tx.setSelected(isSel);
        tx.setTextColor(isSel ? context.getResources().getColor(R.color.white) : context.getResources().getColor(R.color.black_100));
    }

    public View getView() {
        return contentView;
    }

    @Override
    public void onAddClick(List<CloudFileInfoModel> list) {
        callback.addMore(list);
    }

    /**
     * Reverses in place the list passed in, so the adapter gets it in reverse of its stored order
     * and the caller's list object now holds that order too; for example [a, b, c] is shown as c,
     * b, a.
     */
    public void showPhotoList(List<CloudFileInfoModel> list) {
        Collections.reverse(list);
        createAlbumPageAdapter.setData(list);
    }

    /**
     * Replaced on each finish click that passes the network check, so hideProgressDialog dismisses
     * only the most recent dialog.
     */
    public MCloudProgressDialog cloudProgressDialog;
    public void hideProgressDialog() {
        if (cloudProgressDialog != null) {
            cloudProgressDialog.dismiss();
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_personal_album_create_album_back:
                LogUtil.i(TAG, "click back button");
                callback.onGoBack();
                break;
            case R.id.tv_personal_album_create_album_finish:
                LogUtil.i(TAG, "click finish button");
                // This early return skips the exit calls at the end of the method, so they are
                // repeated here to keep the instrumentation enter and exit calls paired.
                if (!NetworkUtil.isNetworkConected(context)) {
                    ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_fail, Toast.LENGTH_SHORT);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if(context instanceof CreateAlbumActivity) {
                    KeyboardHelper.hideKeyboard((CreateAlbumActivity)context);
                }
                // Created before validation but shown only when the title passes; a rejected title
                // leaves it unshown.
                cloudProgressDialog = new MCloudProgressDialog(context, context.getResources()
                        .getString(R.string.personal_album_create_album_progress_dialog_tip),
                        true, false, true);
                // Checks run in order on the trimmed text: empty, special characters, trailing
                // dot, then the name pattern. The callback gets the same trimmed text.
                String tvTitle = etAlbumTitle.getAlbumNameText().trim();
                if (tvTitle.trim().isEmpty()) {
                    ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_empty_name, Toast.LENGTH_SHORT);
                } else if (StringUtils.isContainsSpecialChar(tvTitle)) {
                    ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_name_error_code, Toast.LENGTH_SHORT);
                } else if (StringUtils.isEndsWithDotChar(tvTitle)) {
                    ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_name_end_error, Toast.LENGTH_SHORT);
                } else if (Util.isAlbumNameCorrect(tvTitle)) {
                    // Shown before the request is made; the presenter's success and failure
                    // callbacks dismiss it.
                    cloudProgressDialog.show();
                    callback.onCreateAlbum(tvTitle);
                } else {
                    ToastUtil.showDefaultToast(context, R.string.personal_album_create_album_name_match_failed, Toast.LENGTH_SHORT);
                }
                break;
            case R.id.create_name1:
            case R.id.create_name2:
            case R.id.create_name3:
                if (v instanceof TextView) {
                    TextView createName = (TextView) v;
                    // Setting the text fires the title field's watcher, which updates the counter;
                    // the cursor is then put at the end of the copied name.
                    etAlbumTitle.getEtAlbumName().setText(createName.getText());
                    setAlbumNameState(createName);
                    etAlbumTitle.getEtAlbumName().setSelection(createName.getText().length());
                }
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
}

/*
 * Builds and updates the local album backup screen's header and footer and passes user taps to
 * BackupLocAlbumCallBack, the presenter. The header holds a backup tip row with open and close
 * controls and a checkbox that filters to not-uploaded items. The footer holds the upload button
 * and the destination title. The presenter calls back in to set header text, the checkbox state,
 * the button label and its enabled state. The tip row is hidden rather than removed, and the
 * header height is measured again after every visibility change.
 */
package com.chinamobile.mcloud.client.ui.backup.locimg;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.store.FileBase;
import com.chinamobile.mcloud.client.ui.backup.locimg.adapter.BackupLocInfo;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaViewController;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

@NBSInstrumented
public class BackupLocalAlbumViewController extends BaseMediaViewController implements CompoundButton.OnCheckedChangeListener {
    /**
     * Kept in addition to the base class's listener so the backup-specific callbacks can be called
     * without casting.
     */
    private BackupLocAlbumCallBack callBack;
    /**
     * Null until getHeader runs, which is why getUploadFilterStatus and setUploadFilterStatus
     * check it first.
     */
    private CheckBox cbDisplayUnBackup;
    private TextView upload_title;
    private TextView btn_upload_path;
    private TextView btnUpload;
    private boolean isDisplayUnbackupInfo;
    private ImageView arrow_iv;

    public BackupLocalAlbumViewController(Context context, BackupLocAlbumCallBack callBack) {
        super(context, callBack);
        this.callBack = callBack;
    }

    /**
     * Makes a new list of BackupLocInfo with copied fields and new child lists; the FileBase
     * objects themselves are shared with the source, and groups whose locList is null are left
     * out.
     */
    private CopyOnWriteArrayList<BackupLocInfo> cloneInfos(CopyOnWriteArrayList<BackupLocInfo> needUploadDatum) {
        CopyOnWriteArrayList<BackupLocInfo> list = new CopyOnWriteArrayList<>();
        for (BackupLocInfo backupLocInfo : needUploadDatum) {
            List<FileBase> infos = backupLocInfo.locList;
            if (infos == null) {
                continue;
            }
            // Collections.copy needs a destination at least as long as the source, so the list is
            // first filled with nulls of the same size and then overwritten.
            List<FileBase> cloneInfos = new ArrayList<>(Arrays.asList(new FileBase[infos.size()]));
            Collections.copy(cloneInfos, backupLocInfo.locList);
            BackupLocInfo info = new BackupLocInfo();
            info.locList = cloneInfos;
            info.backUpEnable = backupLocInfo.backUpEnable;
            info.day = backupLocInfo.day;
            info.height = backupLocInfo.height;
            info.month = backupLocInfo.month;
            info.offset = backupLocInfo.offset;
            info.state = backupLocInfo.state;
            info.title = backupLocInfo.title;
            info.year = backupLocInfo.year;
            list.add(info);
        }
        return list;
    }

    @Override
    public void addHeader() {
        // Removing the header before adding it again keeps it from being attached twice when this
        // runs more than once.
        if (header != null) {
            ViewHelper.findView(header, R.id.ll_turn_to_backup)
                    .setVisibility(View.VISIBLE);
            listView.removeHeaderView(header);
            listView.addHeaderView(header);

            measureHeaderHeight();
        }
    }

    @NonNull
    protected SpannableStringBuilder appendToSpannableStringBuilder(String source, String userName) {
        SpannableStringBuilder ss = new SpannableStringBuilder();
        ss.append(source);
        ss.length();
        ss.append(userName);
        ss.length();
        ss.append(")");
        return ss;
    }

    @Override
    public View getFooter(View mFooterView) {
        // Returns only the bottom container; the other lookups bind the upload button, the title
        // and the path views in the same footer.
        View bottomView = ViewHelper.findView(mFooterView, R.id.ll_bottom);
        btnUpload = ViewHelper.findView(mFooterView, R.id.btn_upload);
        upload_title = ViewHelper.findView(mFooterView, R.id.upload_title);
        upload_title.setTextColor(ContextCompat.getColor(context, R.color.local_backup_black_color));
        // upload_title has to be assigned before this call, since updateUploadTitle writes to it.
        updateUploadTitle();

        btn_upload_path = ViewHelper.findView(mFooterView, R.id.btn_upload_path);
        btn_upload_path.setText(context.getResources().getString(R.string.default_phone_local_backup_file_tip));
        btn_upload_path.setTextColor(ContextCompat.getColor(context, R.color.local_backup_gray_color));
        upload_title.setTextColor(ContextCompat.getColor(context, R.color.local_backup_black_color));
        arrow_iv = ViewHelper.findView(mFooterView, R.id.arrow_iv);
        arrow_iv.setVisibility(View.GONE);
        // Upload button taps reach onClick here, and super.onClick handles the ids this class does
        // not.
        btnUpload.setOnClickListener(this);
        View mPickerLayout = ViewHelper.findView(mFooterView, R.id.upload_path_layout);
        mPickerLayout.setBackground(null);
        return bottomView;
    }

    @Override
    public LinearLayout getHeader() {
        // Each of the three header controls uses this object as its click listener; the checkbox
        // is wired by click, so only user taps, not setChecked, reach onHideUnBackupCheck.
        LinearLayout header = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_backup_loc_img, null);
        TextView tv_head_desc = ViewHelper.findView(header, R.id.head_tv_open_backup);
        tv_head_desc.setOnClickListener(this);

        ImageView iv_close = ViewHelper.findView(header, R.id.head_iv_close);
        iv_close.setOnClickListener(this);
        cbDisplayUnBackup = ViewHelper.findView(header, R.id.local_head_checkbox);
        cbDisplayUnBackup.setOnClickListener(this);
        return header;
    }

    boolean getUploadFilterStatus() {
        if (cbDisplayUnBackup != null) {
            return cbDisplayUnBackup.isChecked();
        } else {
            return false;
        }
    }

    public void hideBackupView() {
        // Only the tip row is hidden and the header stays in the list; the height is measured
        // again and the scroll bar's top margin goes back to 0.
        if (header != null) {
            ViewHelper.findView(header, R.id.ll_turn_to_backup)
                    .setVisibility(View.GONE);
            measureHeaderHeight();
            scrollBar.setTopMargin(0);
        }


    }

    @Override
    public void initAdapter() {
        listAdapter = new BackupLocalAlbumAdapter(new ArrayList<>(), context);

        listAdapter.setOnExItemClickListener(onItemClickListener);
        listView.setAdapter(listAdapter);
    }

    @Override
    @SensorsDataInstrumented
    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        // Only records the event; filter changes are handled in onClick.
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        super.onClick(v);
        // The checkbox has already toggled when the click arrives, so isChecked gives the new
        // state.
        switch (v.getId()) {
            case R.id.head_iv_close:
                callBack.onCloseTip();
                break;
            case R.id.head_tv_open_backup:
                callBack.onOpenBackup();
                break;
            case R.id.local_head_checkbox:
                callBack.onHideUnBackupCheck(cbDisplayUnBackup.isChecked());
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    public void removeHeadView() {
        // Removing the tip only hides its row, which the presenter can later show again through
        // addHeader.
        hideBackupView();
    }

    public void setBackupLayoutContent(String backupLayoutContent, int allSelectCount) {
        if (btnUpload != null) {
            btnUpload.setText(backupLayoutContent);
            // The button is enabled only while at least one item is selected.
            btnUpload.setEnabled(allSelectCount > 0);
        }
    }

    public void setCheckedChanged(boolean isCheck) {
        this.isDisplayUnbackupInfo = isCheck;
        notifyDataChanged();
    }


    void setHeaderContent(String image) {
        // Requires the header to exist, which the presenter ensures by calling initHeadView first;
        // empty text hides the view, but non-empty text does not show a view that was hidden
        // before.
        TextView tvHeader = ViewHelper.findView(header, R.id.head_tv_backup_txt);
        tvHeader.setText(image);
        if (TextUtils.isEmpty(image)) {
            tvHeader.setVisibility(View.GONE);
        }

    }

    void setUploadFilterStatus(boolean uploadFilterStatus) {
        if (cbDisplayUnBackup != null) {
            // setChecked does not fire the click listener, so restoring the state here does not
            // call onHideUnBackupCheck again.
            cbDisplayUnBackup.setChecked(uploadFilterStatus);
        }
    }

    // 设置上传标题文字
    protected void updateUploadTitle() {
        // The title is the back_up_tip string, then "个人云", then ")", put together by
        // appendToSpannableStringBuilder.
        String strUpload = context.getResources().getString(R.string.back_up_tip);
        String strUserPersonalCloud = "个人云";

        SpannableStringBuilder spanStr = appendToSpannableStringBuilder(strUpload, strUserPersonalCloud);
        upload_title.setText(spanStr);
    }
}

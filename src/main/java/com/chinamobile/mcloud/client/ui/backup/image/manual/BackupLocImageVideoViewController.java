/*
 * Adapts the upload video controller's footer and list for backup. getFooter finds the footer
 * views, sets the backup title and a fixed path tip, and hides the path arrow. initAdapter
 * installs the backup adapter. setBackupLayoutContent, which the presenter calls on each data
 * change, updates the confirm button once getFooter has set it.
 */
package com.chinamobile.mcloud.client.ui.backup.image.manual;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaCallBack;
import com.chinamobile.mcloud.client.ui.store.upload.video.CloudUploadLocVideoViewController;
import com.chinamobile.mcloud.client.utils.ViewHelper;

import java.util.ArrayList;

public class BackupLocImageVideoViewController extends CloudUploadLocVideoViewController {


    private TextView upload_title;
    private TextView btn_upload_path;
    private ImageView arrow_iv;
    private TextView btnUpload;

    public BackupLocImageVideoViewController(Context context, BaseMediaCallBack baseMediaCallBack) {
        super(context, baseMediaCallBack);
    }

    /**
     * Joins the backup tip text with a fixed label, which is colored and followed by ")".
     */
    protected void updateUploadTitle() {
        SpannableStringBuilder uploadTitleSpannableStringBuilder = appendToSpannableStringBuilder(context.getResources().getString(R.string.back_up_tip), "个人云");
        upload_title.setText(uploadTitleSpannableStringBuilder);
    }

    @NonNull
    @Override
    protected SpannableStringBuilder appendToSpannableStringBuilder(String uploadTitleStr, String redText) {
        SpannableStringBuilder uploadTitleSpannableStringBuilder = new SpannableStringBuilder();
        uploadTitleSpannableStringBuilder.append(uploadTitleStr);
        int length = uploadTitleSpannableStringBuilder.length();
        uploadTitleSpannableStringBuilder.append(redText);
        ForegroundColorSpan redSpan = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.main_black_text_color));
        uploadTitleSpannableStringBuilder.setSpan(redSpan, length, uploadTitleSpannableStringBuilder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        uploadTitleSpannableStringBuilder.append(")");
        return uploadTitleSpannableStringBuilder;
    }

    @Override
    public void initAdapter() {
        // The adapter starts with an empty list.
        listAdapter = new BackupLocImageVideoAdapter(new ArrayList<>(), context);
        listAdapter.setOnExItemClickListener(onItemClickListener);
        listView.setAdapter(listAdapter);
    }

    @Override
    public View getFooter(View footerView) {
        // Fills the fields the later updates rely on. btnUpload stays null until this runs, which
        // is why setBackupLayoutContent checks for null.
        View ll_bottom = ViewHelper.findView(footerView, R.id.ll_bottom);
        btnUpload = (TextView) ViewHelper.findView(footerView, R.id.btn_upload);
        upload_title = (TextView) ViewHelper.findView(footerView, R.id.upload_title);
        updateUploadTitle();
        btn_upload_path = (TextView) ViewHelper.findView(footerView, R.id.btn_upload_path);
        btn_upload_path.setText(context.getResources().getString(R.string.default_phone_local_backup_file_tip));
        btn_upload_path.setTextColor(ContextCompat.getColor(context,R.color.local_backup_gray_color));
        upload_title.setTextColor(ContextCompat.getColor(context,R.color.local_backup_black_color));
        arrow_iv = (ImageView) ViewHelper.findView(footerView, R.id.arrow_iv);
        // The path arrow is hidden, so the path row only shows the fixed local backup tip.
        arrow_iv.setVisibility(View.GONE);
        // Clicks on the confirm button are handled by this controller.
        btnUpload.setOnClickListener(this);
        return ll_bottom;
    }

    public void setBackupLayoutContent(String backupLayoutContent, int selectCountNum) {
        // Calls that arrive before getFooter has set btnUpload are ignored.
        if(btnUpload != null){
            btnUpload.setText(backupLayoutContent);
            // The button can be tapped only when at least one item is selected, so a count of 0
            // disables it.
            btnUpload.setEnabled(selectCountNum > 0);
        }
    }
}

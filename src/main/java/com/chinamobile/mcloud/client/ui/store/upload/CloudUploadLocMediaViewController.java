/*
 * Specialises the shared media-list view controller for picking local media to upload. Its header
 * override builds a storage-space warning bar and a filter toggle, its footer override wires the
 * upload button and destination-path row, and its adapter override installs an UploadMediaAdapter
 * into the inherited list. The setters here change only views that those overrides have already
 * found, so each checks for null and does nothing beforehand. Taps on the tip's close control and
 * on the filter toggle go to the callback, which is the constructor's callback cast to its
 * upload-specific interface.
 */
package com.chinamobile.mcloud.client.ui.store.upload;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckedTextView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaCallBack;
import com.chinamobile.mcloud.client.ui.backup.locimg.base.BaseMediaViewController;
import com.chinamobile.mcloud.client.utils.ViewHelper;
import com.chinamobile.mcloud.client.view.StorageSpaceTipView;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;

@NBSInstrumented
public class CloudUploadLocMediaViewController extends BaseMediaViewController {

    /**
     * Found in getHeader, so this stays null until the header is built.
     */
    private StorageSpaceTipView spaceTipView; //空间不足提示栏
    private TextView btnUpload; //上传按钮
    private TextView btnUploadPath; //上传路径按钮
    private TextView uploadDecTv; //上传路径Tv
    private ImageView ivArrow; //上传路径选择箭头
    private LinearLayout llUploadFilter; //空间不足筛选选项
    private CheckedTextView stUploadFilter; //空间不足筛选


    /**
     * Assigned in the constructor and cleared to null in destroy.
     */
    private CloudUploadLocMediaCallBack callBack;

    /**
     * 设置 父布局 背景
     *
     * @param view
     */
    @Override
    public void bindUI(View view) {
        super.bindUI(view);
        // Set after super.bindUI, so this colour replaces any background the base binding gives
        // flRoot.
        flRoot.setBackgroundColor(Color.parseColor("#F6F7F7"));
    }

    public CloudUploadLocMediaViewController(Context context, BaseMediaCallBack baseMediaCallBack) {
        super(context, baseMediaCallBack);
        // The cast throws ClassCastException when the supplied callback does not implement
        // CloudUploadLocMediaCallBack.
        this.callBack = (CloudUploadLocMediaCallBack) this.baseMediaCallBack;
    }

    public void setSpaceTipViewContent(CharSequence content) {
        if (spaceTipView != null) {
            spaceTipView.setContent(content);
        }
    }

    public void setSpaceTipViewVisibility(int visibility) {
        if (spaceTipView != null) {
            spaceTipView.setVisibility(visibility);
        }
        // measureHeaderHeight runs even when the tip view is null.
        measureHeaderHeight();
    }

    /**
     * 设置上传按钮提示
     *
     * @param uploadNumTip 提示内容
     * @param total        勾选数量
     */
    public void setUploadLayoutContent(String uploadNumTip, int total) {
        if (btnUpload != null) {
            btnUpload.setText(uploadNumTip);
            // total only picks the background, and the text is shown as given. For example, 0
            // selects the disabled drawable and 3 selects the main-colour drawable.
            if (total > 0) {
                btnUpload.setBackgroundResource(R.drawable.mian_color_shape_p);
            } else {
                btnUpload.setBackgroundResource(R.drawable.bg_btn_backup_disable);
            }
        }
    }

    /**
     * 设置底部上传路径
     *
     * @param btnDec content
     */
    public void setUploadDecTv(CharSequence btnDec) {
        if (uploadDecTv != null) {
            uploadDecTv.setText(btnDec);
        }
    }

    @Override
    public void destroy() {
        super.destroy();
        // The base teardown runs first, and then the callback reference is dropped.
        callBack = null;
    }

    /**
     * 默认隐藏箭头
     */
    public void showArrow() {
        // Going by the code, this hides the arrow. INVISIBLE keeps the arrow's layout space, so
        // the path text does not shift.
        if (ivArrow != null) {
            ivArrow.setVisibility(View.INVISIBLE);
        }
    }

    public void initUploadPath(@NonNull CharSequence oldPath) {
        if (btnUploadPath != null) {
            // This writes to btn_upload_paths, which is a different view from the uploadDecTv that
            // setUploadDecTv fills.
            btnUploadPath.setText(oldPath);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The base class handles its own click ids first. The ids checked below are extra ones
        // that only this subclass handles.
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_store_space_tip) {
            callBack.onStoreSpaceCloseClick();
        } else if (id == R.id.st_upload_filter) {
            // The toggle flips its own state, then reports the new state. For example, unchecked
            // becomes checked and onUploadFilterClick(true) is sent.
            stUploadFilter.setChecked(!stUploadFilter.isChecked());
            callBack.onUploadFilterClick(stUploadFilter.isChecked());
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 空间不足提示底部按钮
     *
     * @return
     */
    @Override
    public View getFooter(View root) {
        // Returns ll_bottom as the footer view, after finding the upload and path views inside
        // root.
        View bottomLayout = ViewHelper.findView(root, R.id.ll_bottom);
        btnUpload = ViewHelper.findView(root, R.id.btn_upload);
        btnUploadPath = ViewHelper.findView(root, R.id.btn_upload_paths);

        uploadDecTv = ViewHelper.findView(root, R.id.btn_upload_path);
        ivArrow = ViewHelper.findView(root, R.id.arrow_iv);
        RelativeLayout uploadPathRl = ViewHelper.findView(root, R.id.upload_path_layout);
        // Neither the upload button nor the path row is matched in this class's onClick, so their
        // clicks are handled only by super.onClick.
        btnUpload.setOnClickListener(this);
        uploadPathRl.setOnClickListener(this);
        return bottomLayout;
    }

    /**
     * 空间不足提示
     *
     * @return
     */
    @Override
    public LinearLayout getHeader() {
        // Inflated with no parent, so the XML layout params of the root are not applied until it
        // is added to a container.
        LinearLayout view = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.header_upload_loc_img, null);
        llUploadFilter = ViewHelper.findView(view, R.id.ll_upload_filter);
        stUploadFilter = ViewHelper.findView(view, R.id.st_upload_filter);
        stUploadFilter.setOnClickListener(this);
        spaceTipView = ViewHelper.findView(view, R.id.sstv_tip);
        // This controller is the close listener, and onClick matches iv_store_space_tip to call
        // onStoreSpaceCloseClick.
        spaceTipView.setCloseListener(this);
        return view;
    }

    @NonNull
    protected SpannableStringBuilder appendToSpannableStringBuilder(String leadingCharacter, String contentNum) {
        // Builds leadingCharacter, then contentNum, then ")", and colours only contentNum black.
        // For example, ("Selected(", "12") yields "Selected(12)" with the span covering indices 9
        // to 11.
        SpannableStringBuilder span = new SpannableStringBuilder();
        span.append(leadingCharacter);
        int i = span.length();
        span.append(contentNum);
        int j = span.length();
        // INCLUSIVE_EXCLUSIVE leaves text appended at the span's end outside the span, so the
        // closing ")" keeps the default colour.
        span.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.black)), i, j, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        span.append(")");
        return span;
    }

    void setLlUploadFilterVisibility(int visible) {
        if (llUploadFilter != null) {
            llUploadFilter.setVisibility(visible);
        }
    }

    void setUploadFilterStatus(boolean isChecked) {
        if (stUploadFilter != null) {
            stUploadFilter.setChecked(isChecked);
        }
    }

    /**
     * Reports unchecked when the header has not been built.
     */
    boolean getUploadFilterStatus() {
        if (stUploadFilter != null) {
            return stUploadFilter.isChecked();
        }
        return false;
    }

    @Override
    public void initAdapter() {
        // The adapter starts with an empty list and takes its item click listener from the base
        // class.
        listAdapter = new UploadMediaAdapter(new ArrayList<>(), context);
        listAdapter.setOnExItemClickListener(onItemClickListener);
        listView.setAdapter(listAdapter);
    }

    public void setBottomTitle(String name) {
        if (context == null) return;
    }
}

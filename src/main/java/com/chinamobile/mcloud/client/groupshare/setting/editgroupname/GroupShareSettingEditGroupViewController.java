/*
 * Builds and drives the edit-group screen: a name field with a clear icon, a save button, a
 * horizontal strip of selectable group portraits, and a progress dialog. The owner constructs it
 * with a Callback, puts getView() on screen, then calls setViewData with the current name and
 * portrait URL and setPortraitAdapterData with the portrait list. headUrl is shared by those two
 * calls, the portrait-selection listener and the save handler. Save validates the trimmed name,
 * settles which portrait URL to send and passes both to Callback.onSaveGroup; back, the dialog's
 * back key and the clear icon are handled here too.
 */
package com.chinamobile.mcloud.client.groupshare.setting.editgroupname;

import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.OrientationHelper;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.groupshare.entity.GroupPortrait;
import com.chinamobile.mcloud.client.groupshare.view.CreateGroupPortraitAdapter;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class GroupShareSettingEditGroupViewController implements View.OnClickListener {

    private static final String TAG = "GroupShareSettingEditGroupViewController";

    private static final int INPUT_MAX = 20;
    private TextView saveBtn;
    private EditText etGroupName;
    private ImageView ivGroupNameClear;
    private RecyclerView rvGroupAvatar;
    private View contentView;

    private Context context;

    private MCloudProgressDialog cloudProgressDialog;
    private Callback callback;

    /**
     * Passed on to the adapter by setPortraitAdapterData; setSelectedPortrait indexes it with the
     * adapter's position, so both must keep the same order. Null until setPortraitAdapterData
     * runs.
     */
    private List<GroupPortrait> portraits;
    private CreateGroupPortraitAdapter portraitAdapter;

    /**
     * Portrait URL sent on save: seeded by setViewData, replaced when the user picks a portrait,
     * and, if still null at save time, filled from the first portrait flagged selected.
     */
    private String headUrl;


    public GroupShareSettingEditGroupViewController(Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        initView(context);
    }

    /**
     * Inflates the layout with no parent and routes back, save and clear to onClick. Save starts
     * in the color that afterTextChanged uses for empty text and changes only when the text
     * becomes non-empty or a portrait is picked.
     */
    private void initView(Context context) {
        contentView = LayoutInflater.from(context).inflate(R.layout.group_share_setting_edit_group_layout, null);
        contentView.findViewById(R.id.tv_group_share_setting_edit_group_back).setOnClickListener(this);
        saveBtn = contentView.findViewById(R.id.tv_group_share_setting_edit_group_save);
        saveBtn.setTextColor(ContextCompat.getColor(context, R.color.color_800060e6));
        saveBtn.setOnClickListener(this);
        etGroupName = contentView.findViewById(R.id.et_group_share_setting_edit_group_name);
        ivGroupNameClear = contentView.findViewById(R.id.iv_group_share_setting_edit_group_clear);
        ivGroupNameClear.setOnClickListener(this);
        rvGroupAvatar = contentView.findViewById(R.id.rv_group_share_setting_edit_group_avatar);
        portraitAdapter = new CreateGroupPortraitAdapter(
                context, new ArrayList<>(),
                R.layout.layout_group_portrait_item);
        portraitAdapter.setSelectedListener(new CreateGroupPortraitAdapter.PortraitSelectedListener() {
            @Override
            public void onPortraitSelected(int position, GroupPortrait portrait) {
                // Picking a portrait counts as a change, so save is enabled even when the name is
                // untouched.
                saveBtn.setEnabled(true);
                saveBtn.setTextColor(ContextCompat.getColor(context, R.color.color_0060e6));
                setSelectedPortrait(position, portrait);


            }
        });
        rvGroupAvatar.setLayoutManager(new LinearLayoutManager(context, OrientationHelper.HORIZONTAL, false));
        rvGroupAvatar.setAdapter(portraitAdapter);
        cloudProgressDialog = new MCloudProgressDialog(context,
                context.getResources().getString(R.string.personal_album_migrate_photos_spinner_text), true, false, true);
        cloudProgressDialog.setOnKeyBackClickListener(new MCloudProgressDialog.OnKeyBackClickListener() {
            @Override
            public void onKeyBackClick() {
                LogUtil.i(TAG, "go back when loading data.");
                callback.onGoBack();
            }
        });
    }

    /**
     * Clears every flag first so only one portrait stays selected, then marks the one at position
     * and redraws the list. Needs portraits to be set already, or the loop throws
     * NullPointerException.
     */
    private void setSelectedPortrait(int position, GroupPortrait portrait) {
        for (GroupPortrait tempPortrait : portraits) {
            tempPortrait.selected = false;
        }
        headUrl = portrait.portraitUrl;
        portraits.get(position).selected = true;
        portraitAdapter.notifyDataSetChanged();
    }

    public View getView() {
        return contentView;
    }

    public void hideSpinner() {
        cloudProgressDialog.dismiss();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // The switch exits with break rather than return, so the instrumentation exit and click
        // tracking at the end run for every click, rejected saves included.
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.tv_group_share_setting_edit_group_back:
                // 返回
                callback.onGoBack();
                break;
            case R.id.tv_group_share_setting_edit_group_save:
                // 保存
                KeyboardHelper.hideKeyboard((GroupShareSettingEditGroupActivity) context);
                // Checks run in the order empty, special characters, trailing dot; the first
                // failure shows its toast and stops the save. For example "  " trims to empty and
                // gets the empty-name toast.
                String input = etGroupName.getText().toString().trim();
                if (TextUtils.isEmpty(input)) {
                    ToastUtil.showDefaultToast(context, R.string.group_share_setting_edit_group_name_save_empty);
                    break;
                }
                if (StringUtils.isContainsSpecialChar(input)) {
                    ToastUtil.showDefaultToast(context, R.string.group_share_setting_edit_group_name_error_code);
                    break;
                }
                if (StringUtils.isEndsWithDotChar(input)) {
                    ToastUtil.showDefaultToast(context, R.string.group_share_setting_edit_group_name_end_error);
                    break;
                }
                {
                    // Only when no URL came from setViewData or a pick: takes the first portrait
                    // whose flag is set; if none is, null is passed to onSaveGroup.
                    if (headUrl == null) {
                        for (GroupPortrait item : portraits) {
                            if (item.selected) {
                                headUrl = item.portraitUrl;
                                break;
                            }
                        }
                    }
                }
                // save
                callback.onSaveGroup(input, headUrl);
                break;
            case R.id.iv_group_share_setting_edit_group_clear:
                etGroupName.setText("");
                break;
            default:
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Marks each portrait whose URL, from its last slash on, equals that part of headUrl:
     * "a/b/p1.png" gives "/p1.png", matching "x/p1.png" but not "x/p2.png". A null headUrl, or a
     * URL without a slash (lastIndexOf gives -1 and substring throws), is logged and stops the
     * matching. The finally block hands the list to the adapter in every case.
     */
    public void setPortraitAdapterData(List<GroupPortrait> portraits) {
        this.portraits = portraits;
        try {
            String headName = headUrl.substring(headUrl.lastIndexOf("/"), headUrl.length());
            if (this.portraits != null) {
                for (GroupPortrait item : this.portraits) {
                    String filePath = item.portraitUrl.substring(item.portraitUrl.lastIndexOf("/"), item.portraitUrl.length());
                    if (TextUtils.equals(headName, filePath)) {
                        item.selected = true;
                    } else {
                        item.selected = false;
                    }
                }
            }
        } catch (Exception e) {
            LogUtil.i(TAG, "匹配被选中的头像时发生异常 headUrl: " + headUrl + "Exception: " + e.toString());
        } finally {
            portraitAdapter.setDatas(portraits);
        }
    }

    /**
     * Should run before setPortraitAdapterData, or headUrl is null there and no portrait gets
     * marked. name must be non-null because its length puts the cursor at the end. The text is set
     * before the watcher is attached, so it leaves the save button and clear icon unchanged.
     */
    public void setViewData(String name, String headUrl) {
        this.headUrl = headUrl;
        etGroupName.setText(name);
        etGroupName.setSelection(name.length());
        etGroupName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    if (etGroupName != null && !TextUtils.isEmpty(etGroupName.getText())) {
                        ivGroupNameClear.setVisibility(View.VISIBLE);
                    }
                }
            }
        });
        etGroupName.addTextChangedListener(etGroupNameTextWatcher);
        Util.limitInputText(context,etGroupName,INPUT_MAX);
    }

    /**
     * onSaveGroup receives the trimmed, validated name and a portrait URL that may be null.
     */
    protected interface Callback {

        void onGoBack();

        void onSaveGroup(String groupName, String headUrl);
    }

    private TextWatcher etGroupNameTextWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (TextUtils.isEmpty(s)) {
                saveBtn.setEnabled(false);
                saveBtn.setTextColor(ContextCompat.getColor(context, R.color.color_800060e6));
                ivGroupNameClear.setVisibility(View.GONE);
            } else {
                saveBtn.setEnabled(true);
                saveBtn.setTextColor(ContextCompat.getColor(context, R.color.color_0060e6));
                ivGroupNameClear.setVisibility(View.VISIBLE);
            }
        }
    };

    public void showSpinner() {
        cloudProgressDialog.show();
    }
}

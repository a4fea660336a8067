/*
 * Shows a membership prompt when the user reaches the limit of an account benefit, such as upload
 * count, upload size or recycle-bin period. A caller sets the benefit type with setBenefitType,
 * which reads the VIP status and, for some types, the limit value. On show, onCreate inflates a
 * portrait or landscape layout and onStart fills the image, texts and buttons from the type, value
 * and VIP flags. The confirm and delete buttons notify the listener, record an analytics event and
 * close through the base dismiss, while the close icon and back key go through the overridden
 * dismiss, which calls onDismiss and records a close event. Closing through dismiss or the buttons
 * clears the views and the type, so the type must be set again before the next show.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.membership.main.MembershipActivity;
import com.chinamobile.mcloud.client.membership.memberrights.AvaliableBenefitManager;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class BenefitDialog extends Dialog {


    /**
     * Benefit type codes passed to setBenefitType. Where a case handles a code, it picks the
     * benefit id that is looked up, the image, the texts and the analytics event names. Codes with
     * no case get the layout's defaults.
     */
    public static final int BENEFIT_CLOUD_SPACE_PERSONAL = 1;
    public static final int BENEFIT_CLOUD_SPACE_FAMILY = 2;
    public static final int BENEFIT_UPLOAD_FILES = 3;
    public static final int BENEFIT_TRANSFER_FILES = 4;
    public static final int BENEFIT_UPLOAD_BIG_FILE = 5;
    public static final int BENEFIT_RECYCLE_PERIOD_VALIDITY = 6;
    public static final int BENEFIT_DELETE_FILE = 7;
    public static final int BENEFIT_FAST_TRANSMISSION = 8;
    public static final int BENEFIT_DISTINGUISHED_IDENTITY = 9;
    public static final int BENEFIT_UNLIMITED_CAPACITY = 10;
    public static final int BENEFIT_FAMILY_AFFECTION_SPACE = 11;
    public static final int BENEFIT_DIRECTIONAL_FREE_FLOW = 12;
    public static final int BENEFIT_SHARE_GROUP_COUNT = 13;
    public static final int BENEFIT_NUMBER_OVER_IN_GROUP = 14;
    public static final int BENEFIT_FAMILY_COUNT = 15;
    public static final int BENEFIT_FAMILY_MEMBERS_COUNT = 16;
    public static final int BENEFIT_5 = 17;
    public static final int BENEFIT_6 = 18;
    public static final int BENEFIT_VIDEO_FAST_CHANNEL = 19;
    public static final int BENEFIT_VIDEO_PLAY_TIMES = 20;
    public static final int BENEFIT_9 = 21;

    /**
     * onConfirm and onDelete run before their buttons close the dialog. onDismiss runs only from
     * the overridden dismiss, so it does not fire when a button closes the dialog.
     */
    public interface OnDialogClickListener {
        void onConfirm();

        void onDelete();

        void onDismiss();
    }

    /**
     * View references found by initView. release nulls them, which is why every setter and display
     * method checks for null first.
     */
    private ImageView imageView;
    private TextView textMajor;
    private TextView textMinor;
    private TextView btnMajor;
    private TextView btnMinor;
    private TextView btnGap;
    private ImageView close;
    /**
     * Chooses the wording of the major text and confirm button. It starts equal to isVip and is
     * forced to true when the limit value is 0 or -1.
     */
    private boolean isDisplayByVip;
    /**
     * Read fresh from RightsProvideCenter on each setBenefitType. It picks the VIP or non-VIP
     * analytics event and the MembershipActivity tab.
     */
    private boolean isVip;
    private OnDialogClickListener listener;
    private int benefitType;
    /**
     * Limit shown in the minor text. It is in GB when isValueInGB is set, otherwise in the unit
     * the lookup returned.
     */
    private int value;
    /**
     * Kept for launching MembershipActivity, recording events and loading the short confirm-button
     * drawable.
     */
    private Context context;
    private static final String TAG = "BenefitDialog";
    private int memberMaxGroup;
    private double valueForFile;
    /**
     * True only after setBenefitValue has divided a big-file limit of at least 1024 by 1024. It
     * selects the "G" suffix over "M".
     */
    private boolean isValueInGB;

    public BenefitDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    public BenefitDialog(@NonNull Context context, int themeResId) {
        super(context, themeResId);
        this.context = context;
    }

    protected BenefitDialog(@NonNull Context context, boolean cancelable, @Nullable DialogInterface.OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        this.context = context;
    }

    /**
     * Finds the views in the inflated layout and wires the three click handlers. onCreate calls
     * it, and onStart calls it again after release has cleared the views.
     */
    private void initView() {
        imageView = (ImageView) findViewById(R.id.imageview);
        textMajor = (TextView) findViewById(R.id.text_tips_major);
        textMinor = (TextView) findViewById(R.id.text_tips_minor);
        btnMajor = (TextView) findViewById(R.id.btn_major);
        btnMajor.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onConfirm();
                }
                // Recorded before closing because release zeroes benefitType, and the event name
                // depends on it.
                recordMoreVip();
                // A VIP user lands on the storage purchase tab; anyone else lands on the member
                // center.
                MembershipActivity.launch(context, isVip ? MembershipActivity.InitialTab.TAB_STORAGE_PURCHASE : MembershipActivity.InitialTab.TAB_MEMBER_CENTER);
                if (isShowing()) {
                    // Calls the base dismiss on purpose. This skips the overridden dismiss, so
                    // neither onDismiss nor a close event fires, and then clears the views and
                    // type directly.
                    BenefitDialog.super.dismiss();
                    release();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnMinor = (TextView) findViewById(R.id.btn_minor);
        // Delete button, shown only when displayDeleteBtn made it visible. It reports onDelete,
        // records the delete event and closes the same way the confirm button does.
        btnMinor.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (listener != null) {
                    listener.onDelete();
                }
                recordDelete();
                if (isShowing()) {
                    BenefitDialog.super.dismiss();
                    release();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnGap = (TextView) findViewById(R.id.btn_gap0);
        close = (ImageView) findViewById(R.id.btn_close);
        // The close icon goes through the overridden dismiss, so it notifies onDismiss and records
        // the close event for the type.
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Records a close event for the seven types with event names; any other type records nothing.
     * The video play-speed prompt uses one name whatever the VIP status, and each other type has a
     * VIP and a non-VIP name.
     */
    private void recordClose() {
        if (benefitType == BENEFIT_DELETE_FILE) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.Vip.DeleteFilePopup.Close" : "Android.DeleteFilePopup.Close").finishSimple(context, true);
        } else if (benefitType == BENEFIT_RECYCLE_PERIOD_VALIDITY) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.RecycleBin.Vip.DeleteFilePopup.Close" : "Android.RecycleBin.DeleteFilePopup.Close").finishSimple(context, true);
        } else if (benefitType == BENEFIT_VIDEO_PLAY_TIMES) {
            RecordPackageUtils.getInstance().get("Android.PlayDoubleSpeedPopup.Close").finishSimple(context, true);
        } else if (benefitType == BENEFIT_TRANSFER_FILES) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.Vip.SaveToPopup.Close" : "Android.SaveToPopup.Close").finishSimple(context, true);
        } else if (benefitType == BENEFIT_UPLOAD_BIG_FILE) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.Vip.BigSizeFilePopup.Close" : "Android.BigSizeFilePopup.Close").finishSimple(context, true);
        } else if (benefitType == BENEFIT_UPLOAD_FILES) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.Vip.BatchUploadPopup.Close" : "Android.BatchUploadPopup.Close").finishSimple(context, true);
        } else if (benefitType == BENEFIT_CLOUD_SPACE_PERSONAL) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.Vip.McloudSpacePopup.Close" : "Android.McloudSpacePopup.Close").finishSimple(context, true);
        }
    }


    /**
     * Only the delete-file prompt has a delete event.
     */
    private void recordDelete() {
        if (benefitType == BENEFIT_DELETE_FILE) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.Vip.DeleteFilePopup.Delete" : "Android.DeleteFilePopup.Delete").finishSimple(context, true);
        }
    }


    /**
     * VIP users get the "MoreVip" event name and others the "OrderVip" one. The type mapping
     * matches recordClose.
     */
    private void recordMoreVip() {
        if (benefitType == BENEFIT_DELETE_FILE) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.Vip.DeleteFilePopup.MoreVip" : "Android.DeleteFilePopup.OrderVip").finishSimple(context, true);
        } else if (benefitType == BENEFIT_RECYCLE_PERIOD_VALIDITY) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.RecycleBin.Vip.DeleteFilePopup.MoreVip" : "Android.RecycleBin.DeleteFilePopup.OrderVip").finishSimple(context, true);
        } else if (benefitType == BENEFIT_VIDEO_PLAY_TIMES) {
            RecordPackageUtils.getInstance().get("Android.PlayDoubleSpeedPopup.OrderVip").finishSimple(context, true);
        } else if (benefitType == BENEFIT_TRANSFER_FILES) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.Vip.SaveToPopup.MoreVip" : "Android.SaveToPopup.OrderVip").finishSimple(context, true);
        } else if (benefitType == BENEFIT_UPLOAD_BIG_FILE) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.Vip.BigSizeFilePopup.MoreVip" : "Android.BigSizeFilePopup.OrderVip").finishSimple(context, true);
        } else if (benefitType == BENEFIT_UPLOAD_FILES) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.Vip.BatchUploadPopup.MoreVip" : "Android.BatchUploadPopup.OrderVip").finishSimple(context, true);
        } else if (benefitType == BENEFIT_CLOUD_SPACE_PERSONAL) {
            RecordPackageUtils.getInstance().get(isVip ? "Android.Vip.McloudSpacePopup.MoreVip" : "Android.McloudSpacePopup.OrderVip").finishSimple(context, true);
        }
    }


    /**
     * Clears the views and the type after closing. Every setter null-checks the views, so calls
     * made after this become no-ops until a later onStart looks the views up again.
     */
    private void release() {
        // value, isVip, isDisplayByVip and the listener are left as they are. Only the type has to
        // be set again with setBenefitType before showing the dialog again.
        benefitType = 0;
        imageView = null;
        textMajor = null;
        textMinor = null;
        btnMajor = null;
        btnMinor = null;
        btnGap = null;
        close = null;
    }

    /**
     * dialog状态设定
     */
    private void setVipStaus(int type) {
        // isDisplayByVip starts from the fresh VIP status. setBenefitValue below may then force it
        // to true.
        isVip = RightsProvideCenter.getInstance().accountIsVip();
        isDisplayByVip = isVip;
        // Types not listed keep their current value.
        switch (type) {
            case BenefitDialog.BENEFIT_UPLOAD_FILES:
                setBenefitValue("RHR003");
                break;

            case BenefitDialog.BENEFIT_TRANSFER_FILES:
                setBenefitValue("RHR004");
                break;

            case BenefitDialog.BENEFIT_UPLOAD_BIG_FILE:
                setBenefitValue("RHR005");
                break;

            case BenefitDialog.BENEFIT_RECYCLE_PERIOD_VALIDITY:
            // Both recycle-bin prompts read the same benefit id, so they show the same limit.
            case BenefitDialog.BENEFIT_DELETE_FILE:
                setBenefitValue("RHR006");
                break;

            case BenefitDialog.BENEFIT_SHARE_GROUP_COUNT:
                setBenefitValue("RHR009");
                break;

            case BenefitDialog.BENEFIT_NUMBER_OVER_IN_GROUP:
                setBenefitValue("RHR010");
                break;
        }
    }

    /**
     * 按钮，文字等内容值设定
     */
    private void setBenefitValue(String benefitId) {
        // Looks up the limit for the id, then derives the display flags. It relies on benefitType
        // already being set, which setBenefitType does before calling here.
        value = AvaliableBenefitManager.getInstance().getBenefitIntegerValue(benefitId);
        isValueInGB = false;
        System.out.println("value robin " + value);

        // No usable limit gets the VIP wording even for a non-VIP user. For example, a non-VIP
        // user with value -1 gets the first major text and the number-free minor text. With value
        // 500 the user gets the second major text and a minor text that shows 500.
        if (value == 0 || value == -1) {
            isDisplayByVip = true;
        } else {
            // large file limit arrives in MB; show it in GB
            if (benefitType == BENEFIT_UPLOAD_BIG_FILE && value >= 1024) {
                // Integer division truncates. For example, 1536 becomes 1 and shows "1G", while
                // 1000 stays below the threshold and shows "1000M".
                value = value / 1024;
                isValueInGB = true;
            }
        }
    }

    /**
     * 文本显示
     */
    private void setTextMajor(String major, String minor) {
        if (textMajor == null) {
            return;
        }
        // The first string is the wording for members, and also for a missing limit. The second
        // string is the wording for non-members.
        if (isDisplayByVip) {
            textMajor.setText(major);
        } else {
            textMajor.setText(minor);
        }
    }

    private void setTextMinor(String major, String minor) {
        if (textMinor == null) {
            return;
        }
        // First text carries the number, second omits it. A value of 0 or -1 is no usable limit,
        // so it gets the wording without a number.
        if (value != 0 && value != -1) {
            textMinor.setText(major);
        } else {
            textMinor.setText(minor);
        }
    }

    /**
     * For types mapped in setVipStaus, setBenefitType overwrites this value. Call it afterwards
     * for it to stick. The value is shown as given, so a big-file limit set here reads in M.
     */
    public void setValue(int value) {
        this.value = value;
        isValueInGB = false;
    }

    /**
     * Like the other public setters, this works only while the views exist. Dialog.show runs
     * onCreate and onStart, so a call made before show is ignored, and a call made after show
     * lasts until the next onStart display pass.
     */
    public void setImageView(int resource) {
        if (imageView != null) {
            imageView.setImageResource(resource);
        }
    }

    public void setTextMinor(String msg) {
        if (textMinor != null) {
            textMinor.setText(msg);
        }
    }

    public void setTextMinor(int text) {
        if (textMinor != null) {
            textMinor.setText(getContext().getString(text));
        }
    }

    public void setTextMajor(String msg) {
        if (textMajor != null) {
            textMajor.setText(msg);
        }
    }

    public void setTextMajor(int msg) {
        if (textMajor != null) {
            textMajor.setText(getContext().getString(msg));
        }
    }

    public void setConfirmBtnMsg(String msg) {
        if (btnMajor != null) {
            btnMajor.setText(msg);
        }
    }

    public void setConfirmBtnMsg(int msg) {
        setConfirmBtnMsg(getContext().getString(msg));
    }

    public void setDeleteBtnMsg(String msg) {
        // All three buttons and the context are needed, so before the views exist or after release
        // the call does nothing.
        if (btnMajor == null || btnMinor == null || btnGap == null || context == null) {
            return;
        }
        // The confirm button switches to the short background so it can sit beside the delete
        // button and the gap that become visible here.
        btnMajor.setBackground(context.getResources().getDrawable(R.drawable.dialog_benefit_confirm_short));
        btnMinor.setText(msg);
        btnMinor.setVisibility(View.VISIBLE);
        btnGap.setVisibility(View.VISIBLE);
    }

    public void setDeleteBtnMsg(int msg) {
        setDeleteBtnMsg(getContext().getString(msg));
    }

    public void setOnDialogClickListener(OnDialogClickListener listener) {
        this.listener = listener;
    }

    /**
     * recordClose must run before release, because release zeroes the type that picks the event
     * name.
     */
    @Override
    public void dismiss() {
        super.dismiss();
        LogUtil.d(TAG, "DISMISS");
        if (listener != null) {
            listener.onDismiss();
        }
        recordClose();
        release();
    }

    @Override
    public void show() {
        super.show();
    }

    @Override
    public void onBackPressed() {
        // When the dialog is cancelable, the super call already runs the overridden dismiss()
        // through cancel. The explicit call closes a non-cancelable dialog that is still showing.
        super.onBackPressed();
        if (isShowing()) {
            dismiss();
        }
    }

    /**
     * 按钮变更
     */
    private void displayConfirmBtn() {
        // VIP users and users without a usable limit see the "learn more" label. Others see the
        // label for opening a membership.
        if (btnMajor == null) {return;}

        String msg = isDisplayByVip ? "了解更多会员" : "开通彩云会员";
        btnMajor.setText(msg);
    }

    /**
     * 按钮变更
     */
    private void displayDeleteBtn() {
        // Only the delete-file prompt shows the second button. Other types keep the layout's
        // default visibility for it.
        if (benefitType == BENEFIT_DELETE_FILE) {
            setDeleteBtnMsg("确认删除");
        }
    }

    /**
     * 图片变化
     */
    private void displayImage() {
        if (imageView == null) {return;}

        // Types with no case keep whatever image the layout or setImageView gave.
        switch (benefitType) {

            case BenefitDialog.BENEFIT_DELETE_FILE:
            case BenefitDialog.BENEFIT_RECYCLE_PERIOD_VALIDITY:
                imageView.setImageResource(R.drawable.dialog_benefit_delete);
                break;

            case BenefitDialog.BENEFIT_UPLOAD_BIG_FILE:
                imageView.setImageResource(R.drawable.dialog_benefit_big_file);
                break;

            case BenefitDialog.BENEFIT_TRANSFER_FILES:
                imageView.setImageResource(R.drawable.dialog_benefit_archived);
                break;

            case BenefitDialog.BENEFIT_UPLOAD_FILES:
                imageView.setImageResource(R.drawable.dialog_benefit_file_upload);
                break;

            case BenefitDialog.BENEFIT_NUMBER_OVER_IN_GROUP:
            case BenefitDialog.BENEFIT_SHARE_GROUP_COUNT:
                imageView.setImageResource(R.drawable.dialog_benefit_group_too_many_people);
                break;

            case BenefitDialog.BENEFIT_FAMILY_MEMBERS_COUNT:
            case BenefitDialog.BENEFIT_FAMILY_COUNT:
                imageView.setImageResource(R.drawable.dialog_benefit_too_many_families);
                break;

            case BenefitDialog.BENEFIT_CLOUD_SPACE_FAMILY:
            case BenefitDialog.BENEFIT_CLOUD_SPACE_PERSONAL:
                imageView.setImageResource(R.drawable.dialog_benefit_space);
                break;

            case BenefitDialog.BENEFIT_VIDEO_PLAY_TIMES:
                imageView.setImageResource(R.drawable.dialog_benefit_play_times);
                break;

        }
    }

    /**
     * 大小文本显示
     */
    private void displayMinorMajorText() {

        if (textMajor == null || textMinor == null) {return;}

        // Each case fills the minor text by whether the value is usable and the major text by
        // isDisplayByVip. Types with no case keep the layout's texts.
        switch (benefitType) {
            case BenefitDialog.BENEFIT_UPLOAD_FILES:
                setTextMinor("单次上传文件数量不能超过" + value, "单次上传文件数量已超限制");
                setTextMajor("更多会员套餐，支持提升\n单次上传文件数量", "开通彩云会员，支持提升\n单次上传文件数量");
                break;

            case BenefitDialog.BENEFIT_TRANSFER_FILES:
                setTextMinor("单次转存文件数量不能超过" + value, "单次转存文件数量已超限制");
                setTextMajor("更多会员套餐，支持提升\n转存文件数量", "开通彩云会员，支持提升\n转存文件数量");
                break;

            case BenefitDialog.BENEFIT_UPLOAD_BIG_FILE:
                // Values converted to GB get "G", others "M". For example, 2048 is stored as 2 and shows
                // "2G", and 512 shows "512M".
                String sizeStr;
                if (isValueInGB) {
                    sizeStr = "G";
                } else {
                    sizeStr = "M";
                }
                setTextMinor("上传文件大小不能超过" + value + sizeStr, "上传文件大小已超限制");
                setTextMajor("更多会员套餐，支持提升\n上传文件体积最大值", "开通彩云会员，支持提升\n上传文件体积最大值");
                break;

            case BenefitDialog.BENEFIT_RECYCLE_PERIOD_VALIDITY:
                setTextMinor("回收站文件" + value + "天后自动清除", "回收站文件超过保持期限将自动清除");
                setTextMajor("更多会员套餐，支持延长\n回收站保存期限", "开通彩云会员，支持延长\n回收站保存期限");
                break;

            case BenefitDialog.BENEFIT_DELETE_FILE:
                setTextMinor(value + "天内可在回收站中找回已删文件", "一定时间内可在回收站中找回已删文件");
                setTextMajor("更多会员套餐，支持延长\n回收站保存期限", "开通彩云会员，支持延长\n回收站保存期限");
                break;

            case BenefitDialog.BENEFIT_CLOUD_SPACE_PERSONAL:
                // Space prompts use a fixed minor text that ignores value.
                setTextMinor("个人云盘存储空间不足");
                setTextMajor("更多会员套餐，提供\n更大个人空间", "开通会员，可提升\n更大个人空间");
                break;

            case BenefitDialog.BENEFIT_CLOUD_SPACE_FAMILY:
                setTextMinor("家庭云盘存储空间不足");
                setTextMajor("更多会员套餐，提供\n更大家庭空间", "开通会员，可提升\n更大家庭空间");
                break;
            case BenefitDialog.BENEFIT_SHARE_GROUP_COUNT:
                setTextMinor("无法创建，超过创建群数量上限" + value, "无法创建，超过创建群数量上限");
                setTextMajor("更多会员套餐，支持提升\n创建群数量上限", "开通会员，支持提升\n创建群数量上限");
                break;
            case BenefitDialog.BENEFIT_NUMBER_OVER_IN_GROUP:
                setTextMinor("超过群成员数量邀请上限" + value, "超过群成员数量邀请上限");
                setTextMajor("更多会员套餐，支持提升\n群成员数量", "开通会员，支持提升\n群成员数量");
                break;
            // setVipStaus looks up no value for the two family types, so value is whatever
            // setValue or an earlier setBenefitType left.
            case BenefitDialog.BENEFIT_FAMILY_COUNT:
                setTextMinor("无法创建，超过创建家庭数量上限" + value, "无法创建，超过创建家庭数量上限");
                setTextMajor("更多会员套餐，支持提升\n创建家庭数量上限", "开通会员，支持提升\n创建家庭数量上限");
                break;
            case BenefitDialog.BENEFIT_FAMILY_MEMBERS_COUNT:
                setTextMinor("超过家庭成员数量邀请上限" + value, "超过家庭成员数量邀请上限");
                setTextMajor("更多会员套餐，支持提升\n家庭成员数量", "开通会员，支持提升\n家庭成员数量");
                break;
            case BenefitDialog.BENEFIT_VIDEO_PLAY_TIMES:
                // Sets the text directly, ignoring value and the VIP flags. INVISIBLE hides the
                // minor text but keeps its space in the layout.
                textMajor.setText("开通彩云会员，尊享\n视频倍速播放权益");
                textMinor.setVisibility(View.INVISIBLE);
                break;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The window wraps its content and gets a transparent background, so only the inflated
        // layout is drawn.
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams params = window.getAttributes();
            DisplayMetrics dm = new DisplayMetrics();
            window.getWindowManager().getDefaultDisplay().getMetrics(dm);
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            window.setBackgroundDrawableResource(android.R.color.transparent);
        }
        int orientation = getContext().getResources().getConfiguration().orientation;
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            // Android requires requestWindowFeature before setContentView, so the order of these
            // two calls must stay.
            requestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.dialog_benefit_main_landscape);
        } else {
            setContentView(R.layout.dialog_benefit_main_port);
        }
        // Runs once per dialog instance. After release() onStart looks the views up again.
        initView();
    }

    /**
     * Runs on every show, so the display pass always reflects the type, value and flags set before
     * that show.
     */
    @Override
    protected void onStart() {
        super.onStart();
        if (imageView == null) {
            initView();
        }

        // These read the fields that setBenefitType filled. A type set after show is not drawn
        // until the next onStart.
        displayImage();
        displayMinorMajorText();
        displayConfirmBtn();
        displayDeleteBtn();

        // In landscape the dialog is pinned to the top of the screen with a 24-pixel vertical
        // offset.
        if (getContext().getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            Window window = getWindow();
            if (window != null) {
                window.setGravity(Gravity.TOP);
                WindowManager.LayoutParams param = window.getAttributes();
                if (param != null) {
                    param.y = 24;
                    window.setAttributes(param);
                    LogUtil.d(TAG, "ROBIN SHOW SHOW gravity:" + param.gravity + " x:" + param.x + " y:" + param.y + " verticalMargin:" + param.verticalMargin + " verticalWeight:"+ param.verticalWeight);
                }
            }
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);

        LogUtil.i(TAG, "onWindowFocusChanged height " + "hasFocus:" + hasFocus);
    }

    /**
     * Moves half of the minor text's layout weight to the major text. For example, a minor weight
     * of 2 becomes 1 and the major weight grows by 1. It needs both views present and inside a
     * LinearLayout.
     */
    private void changeWeight() {
        LinearLayout.LayoutParams param0 = (LinearLayout.LayoutParams) textMinor.getLayoutParams();
        float oldWeight = param0.weight;
        float newWeightMinor = oldWeight * 0.5f;
        param0.weight -= newWeightMinor;
        textMinor.setLayoutParams(param0);

        LinearLayout.LayoutParams param1 = (LinearLayout.LayoutParams) textMajor.getLayoutParams();
        param1.weight += newWeightMinor;
        textMajor.setLayoutParams(param1);
    }

    public void setBenefitType(int type) {
        // The type must be stored before setVipStaus runs, because setBenefitValue checks it for
        // the big-file GB conversion. Call this before show, and again after each close, since
        // release zeroes the type.
        this.benefitType = type;
        setVipStaus(type);
    }

}

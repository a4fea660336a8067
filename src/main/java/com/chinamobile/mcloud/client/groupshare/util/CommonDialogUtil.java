/*
 * Builds the app's alert dialogs for backup recovery, album choice, group sharing, deletion and
 * privacy consent. All of them go through AlertDialogFactory except the delete dialog, which uses
 * CommonDialog's builder. Most methods take the dialog the factory returns and turn off cancelling
 * on an outside touch, so the user has to answer through a button. The privacy dialogs build their
 * message with SpannableStringBuilder and wrap each document title with getTextColor, so the title
 * is colored and opens its page in WebEntry when tapped. Listeners are passed on in the order the
 * factory expects, with null where a button has no action.
 */
package com.chinamobile.mcloud.client.groupshare.util;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.ui.widget.MyClickableSpan;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.ListOprationDialog;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CommonDialogUtil {

    /**
     * 恢复备份
     */
    public static void showCloudRecoveDialog(
            final Activity context, AlertDialogFactory.OnClickListener listener) {
        // Delegates to the three-argument overload with its own listener first and the caller's
        // second; its own listener finishes the record entry for the recovery-start event through
        // RecordPackageUtils with the activity as context.
        CommonDialogUtil.showCloudRecoveDialog(
                context,
                new AlertDialogFactory.OnClickListener(){

                    @Override
                    public void onClick(Dialog dialog, View view) {

                        RecordPackageUtils.getInstance().get("Android.Migration.PausePopup.RecoverStart").finishSimple(context, true);
                    }
                },
                listener);
    }

    public static void showCloudRecoveDialog(Activity mActivity, AlertDialogFactory.OnClickListener listener1, AlertDialogFactory.OnClickListener listener2) {
        // Supplies fixed labels and message for the recovery prompt, then hands off to the
        // six-argument overload; listener1 goes with the first label (continue recovery) and
        // listener2 with the second (cancel recovery).
        CommonDialogUtil.showCloudRecoveDialog(
                mActivity,
                "继续恢复",
                "取消恢复",
                "当前手机恢复仍未完成，取消后将无法继续恢复，确定取消？",
                listener1,
                listener2);
    }

    public static void showCloudReplacementDialog(
            Activity mActivity, AlertDialogFactory.OnClickListener listener1, AlertDialogFactory.OnClickListener listener2) {
        // Follows the recovery prompt's pattern with backup wording; the returned dialog is kept
        // only to turn off cancelling on an outside touch.
        final AlertDialog dialog = AlertDialogFactory.createFactory(mActivity)
                .getAlertDialog(
                        "温馨提示",
                        "当前手机备份仍未完成，取消后将无法继续备份，确定取消？",
                        "继续备份",
                        "取消备份",
                        listener1,
                        listener2);
        dialog.setCanceledOnTouchOutside(false);
    }





    public static void showDefaultAlbumSelect(
            Activity activity,
            List<ListOprationDialog.Bean> list,
            AbsSheetDialog.OnItemClickListener<ListOprationDialog.Bean> onItemClickListener){
        // Lists the candidate system albums from list and reports the tapped Bean through
        // onItemClickListener; an outside touch does not close the sheet.
        final ListOprationDialog dialog
                = AlertDialogFactory.createFactory(activity)
                .getOperationListDialog(
                        "请选择图片、视频文件需要恢复到以下哪个默认系统相册？", list, onItemClickListener);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Each of the three span factories returns a clickable span in the same link color that opens
     * a titled web page through WebEntry; the enter and exit calls bracket the click for action
     * instrumentation, and the Sensors call then records the view click.
     */
    private static MyClickableSpan getUserAgreementOnClick(final Context context) {
        return (new MyClickableSpan(context, R.color.color_0060e6) {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                WebEntry.newBuilder().title(context.getString(R.string.user_protocol_title)).url("https://cloud.example/doc/agreement.html").build().go(context);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Same as the agreement span, but opens the privacy policy page under the privacy policy
     * title.
     */
    private static MyClickableSpan getUserPrivacyOnClick(final Context context) {
        return (new MyClickableSpan(context, R.color.color_0060e6) {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                WebEntry.newBuilder().title(context.getString(R.string.user_privacy_policy)).url("https://cloud.example/doc/policy.html").build().go(context);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Same pattern, opening the authentication service contract page under the register web title.
     */
    private static MyClickableSpan getCmccAgreementOnClick(final Context context) {
        return (new MyClickableSpan(context, R.color.color_0060e6) {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                WebEntry.newBuilder().title(context.getString(R.string.register_web_title)).url("https://auth.example/resources/html/contract.html").build().go(context);
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Colors the whole string and makes all of it one click target. Both spans are exclusive at
     * their end, so text the caller appends after the link takes neither the color nor the click.
     */
    private static SpannableString getTextColor(Context context, String str, MyClickableSpan JumpUrlOnclick) {
        SpannableString spannableString = new SpannableString(str);
        spannableString.setSpan(new ForegroundColorSpan(context.getResources().getColor(R.color.user_agreement_color)), 0, str.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(JumpUrlOnclick, 0, str.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spannableString;
    }

    public static void showUserPrivacyDialog(Context context, String text, AlertDialogFactory.OnClickListener listener1, AlertDialogFactory.OnClickListener listener2) {
        MyClickableSpan userProtocolPrivacyOnClick = getUserPrivacyOnClick(context);
        MyClickableSpan userProtocolOnClick = getUserAgreementOnClick(context);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // The message is a fixed prefix, the agreement link, a connector, then the privacy link;
        // because getTextColor ends its spans exclusively, the plain connector text appended after
        // a link stays unstyled and not clickable.
        spannableStringBuilder.append("登录前请勾选同意").append(getTextColor(context, "《用户协议》", userProtocolOnClick)).append("及").append(getTextColor(context, "《隐私政策》", userProtocolPrivacyOnClick));
        // listener2 is handed to the factory before listener1, next to the cancel label, so
        // callers must pass them in the order this method names them and not in the order the
        // factory takes them.
        AlertDialog dialog = AlertDialogFactory.createFactory(context).getUserPrivacyDialog("提示", spannableStringBuilder, text, "取消", listener2, listener1);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * Returns the dialog so the caller can keep or dismiss it; it uses the common_new_dialog
     * layout, and only the next-step button gets a listener.
     */
    public static AlertDialog showUserPrivacyUpdateDialog(Context context, AlertDialogFactory.OnClickListener listener) {
        MyClickableSpan userProtocolPrivacyOnClick = getUserPrivacyOnClick(context);
        MyClickableSpan userProtocolOnClick = getUserAgreementOnClick(context);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        spannableStringBuilder.append("在您使用和彩云之前，请认真阅读").append(getTextColor(context, "《用户协议》", userProtocolOnClick)).append("及").append(getTextColor(context, "《隐私政策》", userProtocolPrivacyOnClick)).append("，您同意并接受全部条款后方可开始使用和彩云。");
        AlertDialog dialog = AlertDialogFactory.createFactory(context).getAlertDialog(R.layout.common_new_dialog, "温馨提示", spannableStringBuilder, "下一步", null, listener, null);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    public static void showRegisterPrivacyDialog(Context context, String text, AlertDialogFactory.OnClickListener listener1, AlertDialogFactory.OnClickListener listener2) {
        MyClickableSpan userProtocolPrivacyOnClick = getUserPrivacyOnClick(context);
        MyClickableSpan mmcUserProtocolOnClick = getCmccAgreementOnClick(context);
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // Same structure as the login privacy dialog, but it links the authentication service
        // agreement and the privacy policy, with a newline before the second link.
        spannableStringBuilder.append("我已阅读并同意").append(getTextColor(context, "《移动认证服务协议》", mmcUserProtocolOnClick)).append("\n及").append(getTextColor(context, "《隐私政策》", userProtocolPrivacyOnClick));
        // The title is empty, and listener2 again comes before listener1, next to the cancel
        // label.
        AlertDialog dialog = AlertDialogFactory.createFactory(context).getAlertDialog("", spannableStringBuilder, text, "取消", listener2, listener1);
        dialog.setCanceledOnTouchOutside(false);
    }

    /**
     * content is the message. btnOkText and btnCancelText are the button labels, passed in the
     * same order as listener1 and listener2.
     */
    public static void showCloudRecoveDialog(Activity activity, String btnOkText, String btnCancelText, String content, AlertDialogFactory.OnClickListener listener1, AlertDialogFactory.OnClickListener listener2) {
        // Shared by the other recovery overloads; only the title is fixed here, while labels,
        // message and listeners come from the caller.
        AlertDialog dialog = AlertDialogFactory.createFactory(activity).getAlertDialog("温馨提示", content, btnOkText, btnCancelText, listener1, listener2);
        dialog.setCanceledOnTouchOutside(false);
    }
    /**
     * 群组被删dialog
     */
    public static void showGroupDisbandDialog(Context context,
                                              AlertDialogFactory.OnClickListener listener) {
        // The message comes from the group-missing resource string, and the single acknowledge
        // button gets the caller's listener.
        AlertDialog dialog = AlertDialogFactory.createFactory(context).getAlertDialog("",
                context.getResources().getString(
                        R.string.group_share_setting_group_member_for_miss_group_error), "知道了", null, listener, null);
        dialog.setCanceledOnTouchOutside(false);
    }
    /**
     * 群组被删dialog
     */
    public static void showGroupDisbandDialog(Activity context) {
        // Takes no caller listener: acknowledging sends the local broadcast action_group_disband
        // through LocalBroadcastManager, so only receivers registered with that manager in this
        // process receive it.
        AlertDialog dialog = AlertDialogFactory.createFactory(context).getAlertDialog("",
                context.getResources().getString(
                        R.string.group_share_setting_group_member_for_miss_group_error), "知道了", null,
                new AlertDialogFactory.OnClickListener() {
                    @Override
                    public void onClick(Dialog dialog, View view) {
                        Intent intent = new Intent("action_group_disband");
                        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
                    }
                }
                , null);
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void showGroupShareListOprationDialog(Activity activity, String content, AlertDialogFactory.OnClickListener listener1) {
        // Uses the privilege title resource; confirm gets listener1, and cancel is passed no
        // listener.
        AlertDialog dialog = AlertDialogFactory.createFactory(activity).getAlertDialog(activity.getResources().getString(R.string.cloud_migrate_sms_privilege_title), content, "确定", "取消", listener1, null);
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void showGroupShareNotPermissionDialog(Activity activity, AlertDialogFactory.OnClickListener listener) {
        // The message contains an embedded newline that fixes where the text breaks inside the
        // dialog.
        AlertDialog dialog = AlertDialogFactory.createFactory(activity).getGroupHideOperationDialog("无权限操作", "当前无权限查看隐藏文件，请重\n新选择其他文件。", "知道了", listener);
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void showGroupShareOprationDialog(Activity activity, String content) {
        // Informational only: there is no confirm label and no listener is passed, just an
        // acknowledge button.
        AlertDialog dialog = AlertDialogFactory.createFactory(activity).getAlertDialog(activity.getResources().getString(R.string.cloud_migrate_sms_privilege_title), content, null, "知道了", null, null);
        dialog.setCanceledOnTouchOutside(false);
    }
    public static void showGroupHideOperationTipsDialog(Activity activity, String title, String content) {
        // The caller supplies both title and content, and no listener is passed for the
        // acknowledge button.
        AlertDialog dialog = AlertDialogFactory.createFactory(activity).getGroupHideOperationDialog(title, content, "知道了", null);
        dialog.setCanceledOnTouchOutside(false);
    }

    public static void showShareToGroupSpaceOverDialog(Activity activity) {
        // Title and message come from the space-over resources; as with the other notice dialogs
        // there is only an acknowledge button and no listeners.
        AlertDialog dialog = AlertDialogFactory.createFactory(activity).getAlertDialog(activity.getResources().getString(R.string.group_share_space_over_dialog_title),
                activity.getResources().getString(R.string.group_share_space_over_dialog_content),
                null,
                "知道了",
                null, null);
        dialog.setCanceledOnTouchOutside(false);
    }
    public static void showDeleteDialog(Activity activity, String title, String content, CommonDialog.ViewCallback viewCallback) {

        // Builds from layout_delete_dialog_vip: title and content fill two text views, the left
        // button gets viewCallback and the confirm label, and the right button gets a callback
        // with an empty body. Unlike the factory dialogs, it is shown explicitly here, and
        // cancelling on an outside touch is left to the builder's default.
        CommonDialog.Builder builder = CommonDialog.DialogUtils.builder(activity);
        builder
                .contentView(R.layout.layout_delete_dialog_vip)
                .setView(R.id.tv_dialog_text, title)
                .setView(R.id.tv_dialog_tips, content)
                .setView(R.id.bn_left, viewCallback)
                .setView(R.id.bn_left, R.string.tip_confirm)
                .setView(R.id.bn_right, new CommonDialog.ViewCallback() {
                    @Override
                    public void callback() {
                    }
                })
                .build()
                .show();
    }


}

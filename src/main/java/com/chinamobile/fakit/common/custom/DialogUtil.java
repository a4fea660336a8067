/*
 * Static factory methods for the common dialogs: PhoneCustomDialog alerts built through its
 * Builder, edit-text dialogs for renaming and for confirming that a family is deleted or left, an
 * invite dialog, and the CreateFanilyCloudLimitDialog activity for low storage. The create*
 * methods, showIKnowDialog and showSureDialog return the dialog without showing it, so the caller
 * must call show(). showMovieAlbumModifyDialog, showModifyDialog, showDeleteFamilyDialog and
 * showCustomAddFriendDialog show it before returning. Listeners are attached as given, so what
 * each button and dismissal does is up to the caller.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.InputType;
import android.view.View;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.CreateFanilyCloudLimitDialog;
import com.chinamobile.fakit.common.util.CommonUtil;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;

public class DialogUtil {

	/**
	 * Only static methods; the private constructor prevents instances.
	 */
	private DialogUtil() {
	}

	/**
	 * A single-button alert using the fixed fasdk_know_ok text. It is made non-cancelable, so back
	 * and outside taps do not close it, and it is returned unshown.
	 */
	public static PhoneCustomDialog showIKnowDialog(final Context context, String title, String msg,
                                                    DialogInterface.OnClickListener okListener) {
		PhoneCustomDialog dialog = new PhoneCustomDialog.Builder(context)
               .setTitle(title)
               .setMessage(msg)
               .setPositiveButton(R.string.fasdk_know_ok,okListener)
               .create();
        dialog.setCancelable(false);
        return dialog;
	}

	/**
	 * Like showIKnowDialog but with a caller-chosen button string resource; the overload below
	 * takes the button text itself. Both are non-cancelable and returned unshown.
	 */
	public static PhoneCustomDialog showSureDialog(final Context context, String title, String msg, int okTextId,
                                                   DialogInterface.OnClickListener okListener) {
        PhoneCustomDialog dialog = new PhoneCustomDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okTextId, okListener)
                .create();
        dialog.setCancelable(false);
        return dialog;
	}

	public static PhoneCustomDialog showSureDialog(final Context context, String title, String msg, String okTextId,
                                                   DialogInterface.OnClickListener okListener) {
        PhoneCustomDialog dialog = new PhoneCustomDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(okTextId, okListener)
                .create();
        dialog.setCancelable(false);
        return dialog;
	}


	/**
	 * Unlike showSureDialog, cancelable is left at the dialog's default.
	 */
	public static PhoneCustomDialog createDisclaimerDialog(Context context, String title, String msg, int okTextId,
                                                           DialogInterface.OnClickListener okListener) {
		return  new PhoneCustomDialog.Builder(context)
               .setTitle(title)
               .setMessage(msg)
               .setPositiveButton(okTextId, okListener)
               .create();
	}

	/**
	 * Two buttons, plus setTextType(1) on the builder; returned unshown.
	 */
	public static PhoneCustomDialog createPhoneInviteDialog(Context context, String title, String msg, int okTextId,
                                                            DialogInterface.OnClickListener okListener, int cancelTextId, DialogInterface.OnClickListener cancelListener) {
		return  new PhoneCustomDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
				.setTextType(1)
                .setPositiveButton(okTextId, okListener)
                .setNegativeButton(cancelTextId, cancelListener)
                .create();
	}
	/**
	 * This overload also sets each button's text color; the variant below keeps the builder's
	 * default colors.
	 */
	public static PhoneCustomDialog createPhoneCustomDialog(Context context, String title, String msg, int positiveButtonText,
	                                                        int positiveButtonTextColor, DialogInterface.OnClickListener okListener, int negativeButtonResId,
	                                                        int negativeButtonTextColor, DialogInterface.OnClickListener cancelListener) {
		return  new PhoneCustomDialog.Builder(context)
               .setTitle(title)
               .setMessage(msg)
               .setPositiveButton(positiveButtonText,positiveButtonTextColor, okListener)
               .setNegativeButton(negativeButtonResId,negativeButtonTextColor, cancelListener)
               .create();
	}
	public static PhoneCustomDialog createPhoneCustomDialog(Context context, String title, String msg, int positiveButtonText,
                                                            DialogInterface.OnClickListener okListener, int negativeButtonResId,
                                                            DialogInterface.OnClickListener cancelListener) {
        return  new PhoneCustomDialog.Builder(context)
                .setTitle(title)
                .setMessage(msg)
                .setPositiveButton(positiveButtonText, okListener)
                .setNegativeButton(negativeButtonResId, cancelListener)
                .create();
    }

	/**
	 * // 创建修改对话框
	 * 
	 * @param ctx
	 *            上下文
	 */
	public static CustomEditTextDialog createModifyDialog(Context ctx, String msg, String content, int limit,
                                                          String warn, boolean showKeyboard, DialogInterface.OnDismissListener onDismissListener,
                                                          View.OnClickListener positiveListener, View.OnClickListener deleteListener) {
		// The rename dialog is returned unshown. content pre-fills the field, warn becomes the
		// hint, limit caps the length, and showKeyboard decides whether the keyboard is requested.
		// Outside taps do not close it, and positive and delete clicks go to the given View
		// listeners.
		CustomEditTextDialog dialog = new CustomEditTextDialog(ctx, R.style.FasdkCustomDialog);

		dialog.setState("0");
		dialog.setTitle(msg);
		dialog.setPositive("确定");
		dialog.setOnPositiveListener(positiveListener);
		dialog.setOnDismissListener(onDismissListener);
		dialog.setOnDeleteListener(deleteListener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setButtonColor(R.color.blue_normal);
		dialog.setNegateButtonColor(R.color.black_50);
		dialog.setContent(content);
		dialog.setHint(warn);
		dialog.setDeleteButtonVisible(true);
		dialog.setInputType(InputType.TYPE_CLASS_TEXT);

		dialog.showKeyBoard(showKeyboard);//弹出键盘

		dialog.setMaxLength(limit);
		dialog.setEditTextColor(R.color.black_100);
		dialog.setSetEnabled(true);
		return dialog;
	}

	public static MovieAlbumEditTextDialog showMovieAlbumModifyDialog(Context ctx, String msg, String content,
			 DialogInterface.OnDismissListener onDismissListener,
                                                                View.OnClickListener positiveListener, View.OnClickListener deleteListener) {
		// Same setup as showModifyDialog, but builds a MovieAlbumEditTextDialog. The length is
		// capped at 40, the hint is empty, the keyboard is always requested, and the dialog is
		// shown before it is returned.
		MovieAlbumEditTextDialog dialog = new MovieAlbumEditTextDialog(ctx, R.style.FasdkCustomDialog);

		dialog.setState("0");
		dialog.setTitle(msg);
		dialog.setPositive("确定");
		dialog.setOnPositiveListener(positiveListener);
		dialog.setOnDismissListener(onDismissListener);
		dialog.setOnDeleteListener(deleteListener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setButtonColor(R.color.fasdk_caiyun_btn_blue);
		dialog.setContent(content);
		dialog.setHint("");
		dialog.setDeleteButtonVisible(true);
		dialog.setInputType(InputType.TYPE_CLASS_TEXT);

        dialog.showKeyBoard(true);//弹出键盘
		dialog.setMaxLength(40);
		dialog.setEditTextColor(R.color.fasdk_caiyun_title_50);
		dialog.show();
		return dialog;
	}

	public static CustomEditTextDialog showModifyDialog(Context ctx, String msg, String content,
                                                 DialogInterface.OnDismissListener onDismissListener,
                                                 View.OnClickListener positiveListener, View.OnClickListener deleteListener) {
		// Like createModifyDialog, but with fixed values in place of parameters: length 40, empty
		// hint, keyboard always requested and caiyun colors. The dialog is shown before it is
		// returned.
		CustomEditTextDialog dialog = new CustomEditTextDialog(ctx, R.style.FasdkCustomDialog);

		dialog.setState("0");
		dialog.setTitle(msg);
		dialog.setPositive("确定");
		dialog.setOnPositiveListener(positiveListener);
		dialog.setOnDismissListener(onDismissListener);
		dialog.setOnDeleteListener(deleteListener);
		dialog.setCanceledOnTouchOutside(false);
		dialog.setButtonColor(R.color.fasdk_caiyun_btn_blue);
		dialog.setContent(content);
		dialog.setHint("");
		dialog.setDeleteButtonVisible(true);
		dialog.setInputType(InputType.TYPE_CLASS_TEXT);

			dialog.showKeyBoard(true);//弹出键盘

		dialog.setMaxLength(40);
		dialog.setEditTextColor(R.color.fasdk_caiyun_title_50);
		dialog.show();
		return dialog;
	}

	/**
	 * // 个人空间不足对话框
	 * 
	 * @param context
	 *            上下文
	 */
	public static void userNoSpaceDialog(Context context) {
		// Opens CreateFanilyCloudLimitDialog only when DoubleClickUtils.isSeriesTouch(2000)
		// returns true and that activity is not already on top, so repeated calls do not stack
		// copies. The "button" extra carries the fasdk_create_privacy_button text.
		if (DoubleClickUtils.isSeriesTouch(2000) && !CommonUtil.isActivityTop(context,CreateFanilyCloudLimitDialog.class.getName())) {
			Intent intent = new Intent(context, CreateFanilyCloudLimitDialog.class);
			intent.putExtra("title", context.getString(R.string.fasdk_user_nospace_title));
			intent.putExtra("content1", context.getString(R.string.fasdk_user_nospace_dialog));
			intent.putExtra("button", context.getString(R.string.fasdk_create_privacy_button));
			context.startActivity(intent);
		}
	}

	/**
	 * 家庭组拥有人空间不足
	 *
	 * @param context
	 */
	public static void ownerNoSpaceDialog(Context context) {
		// Same guard and activity as userNoSpaceDialog, but with the owner message and a
		// "toOpenVip" extra in place of "button".
		if (DoubleClickUtils.isSeriesTouch(2000) && !CommonUtil.isActivityTop(context,CreateFanilyCloudLimitDialog.class.getName())) {
			Intent intent = new Intent(context, CreateFanilyCloudLimitDialog.class);
			intent.putExtra("title", context.getString(R.string.fasdk_user_nospace_title));
			intent.putExtra("content1", context.getString(R.string.fasdk_owner_nospace_dialog));
			intent.putExtra("toOpenVip", context.getString(R.string.fasdk_create_family_limit_text5));
			context.startActivity(intent);
		}
	}

	/**
	 *家庭删除确认对话框
	 *
	 * @param context			父控件上下文
	 * @param isEmpty			是否为最后一个家庭
	 * @param isConfirm			ture 删除家庭、false 退出家庭
	 * @param onDismissListener 对话框消失监听器
	 * @param okListener 		完成监听器
	 */
	public static CustomEditTextDialog showDeleteFamilyDialog(final Context context,boolean isEmpty,boolean isConfirm,
			DialogInterface.OnDismissListener onDismissListener, View.OnClickListener okListener) {
		final CustomEditTextDialog dialog = new CustomEditTextDialog(context, R.style.FasdkCustomDialog);
		dialog.setState("0");

		String okTxt="";

		// isConfirm picks delete or exit for the title, message and button text. isEmpty switches
		// to the message warning that this is the last family, which gives four message variants.
		if (isConfirm) {
			dialog.setTitle("删除家庭");
			if(isEmpty){
				dialog.setMsg("这是你的最后一个家庭，解散后需重新创建家庭，解散后将踢出家庭内所有成员，清除家庭内所有的内容，且无法恢复");
			}else{
				dialog.setMsg("删除后，将踢出家庭内所有成员，清除家庭内所有的内容，且无法恢复");
			}
            okTxt = "确定删除";
		} else {
			dialog.setTitle("退出家庭");
			if(isEmpty){
				dialog.setMsg("这是你的最后一个家庭，退出后需重新创建家庭，确定退出将无法查看群里的所有内容");
			}else{
				dialog.setMsg("退出后，将无法查看群里的所有内容");
			}
            okTxt = "确定退出";
		}
		dialog.setPositive(okTxt);
		dialog.setOnPositiveListener(okListener);
		// The dismiss listener and the outside-touch setting are applied after show, so they
		// govern any later dismissal.
		dialog.show();

		// 对话框消失监听器
		dialog.setOnDismissListener(onDismissListener);
		dialog.setCanceledOnTouchOutside(false);

        return dialog;
	}

	/**
	 * // 显示自定义邀请好友对话框
	 * 
	 * @param context
	 *            上下文
	 * @param urlContent
	 *            邀请内容
	 * @return 自定义邀请好友对话框
	 */
	public static CustomAddFriendDialog showCustomAddFriendDialog(Context context, String urlContent,
                                                           View.OnClickListener wechatOKListener,
                                                           View.OnClickListener qqOKListener,
                                                           View.OnClickListener SMSOKListener) {
		// An invite dialog with three listeners: WeChat, QQ, and a third wired to
		// setShareUrlListener. Unlike the other dialogs here it closes on an outside tap, and it
		// is shown before returning.
		CustomAddFriendDialog dialog = new CustomAddFriendDialog(context, R.style.FasdkCustomDialog);
		dialog.setInviteMsg(urlContent);

		dialog.setInviteWechatListener(wechatOKListener);
		dialog.setInviteQQListener(qqOKListener);
		dialog.setShareUrlListener(SMSOKListener);

		dialog.setCanceledOnTouchOutside(true);
		dialog.show();

        return dialog;
	}

}

package com.obletec.mgreadsdkbase.dialog;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.constans.ModuleNum;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog.DialogButtonOnClickListener;
import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog.DialogCreatedListener;
import com.obletec.mgreadsdkbase.statistics.CMTrackLog;
import com.obletec.mgreadsdkbase.utils.NLog;

import java.util.ArrayList;

/**
 * Static factory and display helpers for CommonReaderDialog. The get* methods only build a dialog.
 * The show* methods build one and pass it to show, so they return null whenever show does.
 * Overloads without touchable call the three-argument newInstance; overloads with touchable pass
 * it unchanged to the four-argument one.
 */
public class DialogUtil {

    public final static String TAG = "DialogUtil";

    /**
     * Work queue for the breadth-first text scan. resolveChild appends visible ViewGroups, and
     * resolveRoot drains it from the front and sets it back to null. It is static, so only one
     * scan may run at a time; a nested or concurrent scan would consume or clear another scan's
     * entries.
     */
    private static ArrayList<ViewGroup> mPendingViewGroup;

    /**
     * Passed as the theme argument of newInstance by every helper here.
     */
    public final static int DEFAULT_DIALOG_THEME = 0;

    /**
     * Passed as viewType to newInstance. The one-button helpers either pass null text and a null
     * listener for the negative button or never set it.
     */
    public static final int ONE_BUTTON = 1;
    public static final int TWO_BUTTON = 2;

    /**
     * Appended after every collected text, including the last, so texts "A" and "B" give "A;B;".
     * It is public and not final, so changing it affects every later report.
     */
    public static String sTrackInfoSeperator = ";";

    /**
     * 含标题、内容及确定或（及）取消按钮的对话框
     * describe:
     * @param @param  context
     * @param @param  message
     * @return CommonReaderDialog
     * @throws
     */
    private static CommonReaderDialog getDialog(Context context, int theme, int viewType, String title, String message, String okBtnText, String cancelBtnText, final DialogButtonOnClickListener okListener, final DialogButtonOnClickListener cancelListener,
            DialogCreatedListener onCreateListener) {
        // Null texts and listeners are passed straight to the setters; CommonReaderDialog decides
        // what they fall back to.
        CommonReaderDialog dialog = CommonReaderDialog.newInstance(context, theme, viewType);
        dialog.setTitleTxt(title)
                .setCustomMessage(message)
                .setNegativeButton(cancelBtnText, cancelListener)
                .setPositiveButton(okBtnText, okListener)
                .setOnDialogCreatedListener(onCreateListener);

        return dialog;
    }

    /**
     * describe:含确定或（及）取消按钮的自定义样式对话框
     *
     * @param @param context
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param onCreateListener
     * @return CommonReaderDialog
     * @throws
     */
    private static CommonReaderDialog getDialogWithCustomView(Context context, int theme, int viewType, View customView,
                                                             String okBtnText, String cancelBtnText, final DialogButtonOnClickListener okListener, final DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener) {
        CommonReaderDialog dialog = CommonReaderDialog.newInstance(context, theme, viewType);
        // Only the custom view, the created listener and the buttons are set here; title and
        // message are left untouched.
        dialog.setView(customView);
        dialog.setOnDialogCreatedListener(onCreateListener);
        dialog.setPositiveButton(okBtnText, okListener);
        dialog.setNegativeButton(cancelBtnText, cancelListener);

        return dialog;
    }

    /**
     * 获取含确定按钮的对话框
     * describe:
     * @param @param  context
     * @param @param  title
     * @param @param  message
     * @return CommonReaderDialog
     * @throws
     */
    public static CommonReaderDialog getOneBtnDialog(Context context, String title, String message) {
        return getDialog(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, title, message, null, null, null, null, null);
    }

    /**
     * 获取含确定按钮的自定义样式的对话框
     * describe:
     * @param @param  context
     * @param @param  customView
     * @param @param  okListener
     * @param @param  onCreateListener
     * @return CommonReaderDialog
     * @throws
     */
    public static CommonReaderDialog getOneBtnDialogWithCustomView(Context context, View customView, final DialogButtonOnClickListener okListener, DialogCreatedListener onCreateListener) {
        return getDialogWithCustomView(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, customView, null, null, okListener, null, onCreateListener);
    }

    /**
     * describe:收集对话框文本并上报
     *
     * @param @param context
     * @param @param customView
     * @return void
     * @throws
     */
    public static void collectDialogText(Context context, View customView) {
        try {
            // An exception thrown during the scan means nothing is reported. Any exception is
            // caught and printed, so callers never see a failure.
            String str = getStringInCustomView(context, customView);
            CMTrackLog.getInstance().iMsgLog(ModuleNum.DIALOG_SHOW, str);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * describe:获取对话框内相关的文本信息
     *
     * @param @param customView
     * @param @return
     * @return String
     * @throws
     */
    private static String getStringInCustomView(Context context, View customView) {
        // Only a visible root is scanned. An invisible or gone root yields "". A null view also
        // yields "": every instanceof test fails and only the debug log runs.
        StringBuilder result = new StringBuilder();
        if (customView instanceof ViewGroup && customView.getVisibility() == View.VISIBLE) {// 自定义ViewGroup
            result.append(resolveRoot((ViewGroup) customView));
        } else if (customView instanceof TextView && customView.getVisibility() == View.VISIBLE) {
            // Null or empty text adds nothing, not even the separator.
            if (!(((TextView) customView).getText() == null) && !"".equals(((TextView) customView).getText().toString())) {
                result.append(((TextView) customView).getText().toString());
                result.append(sTrackInfoSeperator);
            }
        } else if (customView instanceof Button && customView.getVisibility() == View.VISIBLE) {
            if (!(((Button) customView).getText() == null) && !"".equals(((Button) customView).getText().toString())) {
                result.append(((Button) customView).getText().toString());
                result.append(sTrackInfoSeperator);
            }
        } else {
            NLog.d(TAG, "not handle view type :" + customView);
        }

        return result.toString();
    }

    /**
     * 获取含确定和取消按钮的对话框
     * describe:
     * @param @param  context
     * @param @param  title
     * @param @param  message
     * @return CommonReaderDialog
     * @throws
     */
    public static CommonReaderDialog getTwoBtnDialog(Context context, String title, String message) {
        return getDialog(context, DEFAULT_DIALOG_THEME, TWO_BUTTON, title, message, null, null, null, null, null);
    }

    /**
     * 含确定和取消按钮的自定义样式的对话框
     * describe:
     * @param @param  context
     * @param @param  customView
     * @param @param  okListener
     * @param @param  cancelListener
     * @param @param  onCreateListener
     * @return CommonReaderDialog
     * @throws
     */
    public static CommonReaderDialog getTwoBtnDialogWithCustomView(Context context, View customView, final DialogButtonOnClickListener okListener,
                                                                   final DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener) {
        return getDialogWithCustomView(context, DEFAULT_DIALOG_THEME, TWO_BUTTON, customView, null, null, okListener, cancelListener, onCreateListener);
    }

    /**
     * 解析子布局
     * describe:
     * @param @param cView
     * @param @return
     * @return String
     * @throws
     */
    private static String resolveChild(View cView) {
        // A visible TextView child returns its text followed by the separator. A visible ViewGroup
        // is queued instead and returns "", so resolveRoot appends its text later, after all its
        // siblings. Hidden views and their whole subtrees are skipped, and other view types add
        // nothing.
        StringBuilder result = new StringBuilder();
        if (cView == null) {
            return result.toString();
        }
        if (cView instanceof ViewGroup && cView.getVisibility() == View.VISIBLE) {
            if (mPendingViewGroup == null) {
                mPendingViewGroup = new ArrayList<ViewGroup>();
            }
            mPendingViewGroup.add((ViewGroup) cView);
        } else if (cView instanceof TextView && cView.getVisibility() == View.VISIBLE) {
            if (!(((TextView) cView).getText() == null) && !"".equals(((TextView) cView).getText().toString())) {
                result.append(((TextView) cView).getText().toString());
                result.append(sTrackInfoSeperator);
            }
        }

        return result.toString();
    }

    /**
     * 解析Root布局
     * describe:
     * @param @param viewGroup
     * @param @return
     * @return String
     * @throws
     */
    private static String resolveRoot(ViewGroup viewGroup) {
        // Collects visible TextView text breadth-first. It takes the root's direct children in
        // order, then each queued group's children, with groups taken in the order they were
        // queued. Example: root [TextView "A", LinearLayout [TextView "B"], TextView "C"] gives
        // "A;C;B;".
        StringBuilder result = new StringBuilder();
        int count = viewGroup.getChildCount();
        ViewGroup temp;
        int size;
        View cView;
        for (int i = 0; i < count; i++) {
            result.append(resolveChild(viewGroup.getChildAt(i)));
        }

        // Children read here may queue more groups, so the loop runs until the queue is empty
        // instead of over a fixed size.
        while (mPendingViewGroup != null && mPendingViewGroup.size() > 0) {
            temp = mPendingViewGroup.remove(0);
            size = temp.getChildCount();
            for (int j = 0; j < size; j++) {
                cView = temp.getChildAt(j);
                result.append(resolveChild(cView));
            }
        }
        // Reset so the next scan starts from an empty queue; resolveChild creates the list again
        // on demand.
        mPendingViewGroup = null;

        return result.toString();
    }

    /**
     * 显示对话框
     * describe:
     * @param @param context
     * @param @param dialog
     * @throws
     */
    public static CommonReaderDialog show(Context context, CommonReaderDialog dialog) {
        // Returns the same dialog on success. It returns null without showing when either argument
        // is null, when the context is not a FragmentActivity (for example an application
        // context), or when showing throws.
        if (context == null || dialog == null) {
            return null;
        }

        try {
            if (!(context instanceof FragmentActivity)) {
                return null;
            }
            FragmentActivity activity = (FragmentActivity) context;
            dialog.show(activity.getSupportFragmentManager());
            return dialog;
        } catch (Throwable e) {
            e.printStackTrace();
        }

        return null;
    }
    
    /**
     * 显示启动主应用切换对话框
     * @param context
     * @param dialog
     * @return
     */
    public static CommonLaunchMainAppDialog showLaunchMainApp(Context context, CommonLaunchMainAppDialog dialog) {
    	// Same contract as show(Context, CommonReaderDialog), but for CommonLaunchMainAppDialog.
    	if (context == null || dialog == null) {
            return null;
        }
    	
    	try {
            if (!(context instanceof FragmentActivity)) {
                return null;
            }
            FragmentActivity activity = (FragmentActivity) context;
            dialog.show(activity.getSupportFragmentManager());
            return dialog;
        } catch (Throwable e) {
            e.printStackTrace();
        }
    	
    	return null;
    }

    /**
     * 一个按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @throws
     */
    public static CommonReaderDialog showOneBtnDialog(Context context, String title, String message) {
        return show(context, getOneBtnDialog(context, title, message));
    }

    /**
     * 含一个按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param okListener
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog showOneBtnDialogWithCustomView(Context context, View customView, final DialogButtonOnClickListener okListener, DialogCreatedListener onCreateListener) {
        return show(context, getOneBtnDialogWithCustomView(context, customView, okListener, onCreateListener));
    }

    /**
     * 两个按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @throws
     */
    public static CommonReaderDialog showTwoBtnDialog(Context context, String title, String message) {
        return show(context, getTwoBtnDialog(context, title, message));
    }

    /**
     * 含两个按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog showTwoBtnDialogWithCustomView(Context context, View customView, final DialogButtonOnClickListener okListener,
                                                                    final DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener) {
        return show(context, getTwoBtnDialogWithCustomView(context, customView, okListener, cancelListener, onCreateListener));
    }

    /**
     * 获取含确定按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog getOneBtnDialog(Context context, String title, String message, String okBtnText, DialogCreatedListener onCreateListener) {
        return getDialog(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, title, message, okBtnText, null, null, null, onCreateListener);
    }

    /**
     * 获取含确定按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param okBtnText
     * @param @param okListener
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog getOneBtnDialogWithCustomView(Context context, View customView, String okBtnText, final DialogButtonOnClickListener okListener, DialogCreatedListener onCreateListener) {
        return getDialogWithCustomView(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, customView, okBtnText, null, okListener, null, onCreateListener);
    }

    /**
     * 获取含确定和取消按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog getTwoBtnDialog(Context context, String title, String message, String okBtnText, String cancelBtnText, DialogCreatedListener onCreateListener) {
        return getDialog(context, DEFAULT_DIALOG_THEME, TWO_BUTTON, title, message, okBtnText, cancelBtnText, null, null, onCreateListener);

    }

    /**
     * 获取含确定和取消按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog getTwoBtnDialogWithCustomView(Context context, View customView, String okBtnText, String cancelBtnText, final DialogButtonOnClickListener okListener,
                                                                   final DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener) {
        return getDialogWithCustomView(context, DEFAULT_DIALOG_THEME, TWO_BUTTON, customView, okBtnText, cancelBtnText, okListener, cancelListener, onCreateListener);
    }

    /**
     * 获取含确定按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param okListener
     * @param @param onCreateListener
     * @param @param touchable 创建对话框时传入的标志
     * @throws
     */
    public static CommonReaderDialog getOneBtnDialog(Context context, String title, String message, String okBtnText, DialogButtonOnClickListener okListener, DialogCreatedListener onCreateListener, boolean touchable) {
        return getDialog(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, title, message, okBtnText, null, okListener, null, onCreateListener, touchable);
    }

    /**
     * 获取含确定按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param okBtnText
     * @param @param okListener
     * @param @param onCreateListener
     * @param @param touchable 创建对话框时传入的标志
     * @throws
     */
    public static CommonReaderDialog getOneBtnDialogWithCustomView(Context context, View customView, String okBtnText, DialogButtonOnClickListener okListener, DialogCreatedListener onCreateListener,
                                                                   boolean touchable) {
        return getDialogWithCustomView(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, customView, okBtnText, null, okListener, null, onCreateListener, touchable);
    }

    /**
     * 获取含确定和取消按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @param @param touchable 创建对话框时传入的标志
     * @throws
     */
    public static CommonReaderDialog getTwoBtnDialog(Context context, String title, String message, String okBtnText, String cancelBtnText, DialogButtonOnClickListener okListener,
                                                     DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener, boolean touchable) {
        return getDialog(context, DEFAULT_DIALOG_THEME, TWO_BUTTON, title, message, okBtnText, cancelBtnText, okListener, cancelListener, onCreateListener, touchable);
    }

    /**
     * 获取含确定和取消按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @param @param touchable 创建对话框时传入的标志
     * @throws
     */
    public static CommonReaderDialog getTwoBtnDialogWithCustomView(Context context, View customView, String okBtnText, String cancelBtnText, DialogButtonOnClickListener okListener,
                                                                   DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener, boolean touchable) {
        return getDialogWithCustomView(context, DEFAULT_DIALOG_THEME, TWO_BUTTON, customView, okBtnText, cancelBtnText, okListener, cancelListener, onCreateListener, touchable);
    }

    /**
     * 显示含确定按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog showOneBtnDialog(Context context, String title, String message, String okBtnText, DialogCreatedListener onCreateListener) {
        return show(context, getOneBtnDialog(context, title, message, okBtnText, onCreateListener));
    }

    /**
     * 显示含确定按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param okBtnText
     * @param @param okListener
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog showOneBtnDialogWithCustomView(Context context, View customView, String okBtnText, DialogButtonOnClickListener okListener, DialogCreatedListener onCreateListener) {
        return show(context, getOneBtnDialogWithCustomView(context, customView, okBtnText, okListener, onCreateListener));
    }

    /**
     * 显示含确定和取消按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog showTwoBtnDialog(Context context, String title, String message, String okBtnText, String cancelBtnText, DialogCreatedListener onCreateListener) {
        return show(context, getTwoBtnDialog(context, title, message, okBtnText, cancelBtnText, onCreateListener));
    }

    /**
     * 显示含确定和取消按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog showTwoBtnDialogWithCustomView(Context context, View customView, String okBtnText, String cancelBtnText, DialogButtonOnClickListener okListener,
                                                                    DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener) {
        return show(context, getTwoBtnDialogWithCustomView(context, customView, okBtnText, cancelBtnText, okListener, cancelListener, onCreateListener));
    }

    /**
     * 获取含确定按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param okListener
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog getOneBtnDialog(Context context, String title, String message, String okBtnText, DialogButtonOnClickListener okListener, DialogCreatedListener onCreateListener) {
        return getDialog(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, title, message, okBtnText, null, okListener, null, onCreateListener);
    }

    /**
     * 获取含确定和取消按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog getTwoBtnDialog(Context context, String title, String message, String okBtnText, String cancelBtnText, DialogButtonOnClickListener okListener,
                                                     DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener) {
        return getDialog(context, DEFAULT_DIALOG_THEME, TWO_BUTTON, title, message, okBtnText, cancelBtnText, okListener, cancelListener, onCreateListener);
    }

    /**
     * 按指定Tag显示对话框，Tag为空时不带Tag显示
     * describe:
     * @param @param context
     * @param @param dialog
     * @param @param TagStr
     * @throws
     */
    public static CommonReaderDialog show(Context context, CommonReaderDialog dialog, String TagStr) {
        if (context == null || dialog == null) {
            return null;
        }

        try {
            if (!(context instanceof FragmentActivity)) {
                return null;
            }
            FragmentActivity activity = (FragmentActivity) context;
            // TextUtils.isEmpty treats null and "" alike, so both use the untagged show.
            if (TextUtils.isEmpty(TagStr)) {
                dialog.show(activity.getSupportFragmentManager());
            } else {
                dialog.show(activity.getSupportFragmentManager(), TagStr);
            }
            return dialog;
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 显示含确定按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param okListener
     * @param @param onCreateListener
     * @param @param touchable 创建对话框时传入的标志
     * @throws
     */
    public static CommonReaderDialog showOneBtnDialog(Context context, String title, String message, String okBtnText, DialogButtonOnClickListener okListener, DialogCreatedListener onCreateListener, boolean touchable) {
        return show(context, getOneBtnDialog(context, title, message, okBtnText, okListener, onCreateListener, touchable));
    }

    /**
     * 显示含确定按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param okBtnText
     * @param @param okListener
     * @param @param onCreateListener
     * @param @param touchable 创建对话框时传入的标志
     * @throws
     */
    public static CommonReaderDialog showOneBtnDialogWithCustomView(Context context, View customView, String okBtnText, DialogButtonOnClickListener okListener, DialogCreatedListener onCreateListener,
                                                                    boolean touchable) {
        return show(context, getOneBtnDialogWithCustomView(context, customView, okBtnText, okListener, onCreateListener, touchable));
    }

    /**
     * 显示含确定和取消按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @param @param touchable 创建对话框时传入的标志
     * @throws
     */
    public static CommonReaderDialog showTwoBtnDialog(Context context, String title, String message, String okBtnText, String cancelBtnText, DialogButtonOnClickListener okListener,
                                                      DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener, boolean touchable) {
        return show(context, getTwoBtnDialog(context, title, message, okBtnText, cancelBtnText, okListener, cancelListener, onCreateListener, touchable));
    }

    /**
     * 按指定Tag显示含确定和取消按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param TagStr
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @throws
     */
    public static CommonReaderDialog showTwoBtnDialogWithCustomView(Context context, View customView, String TagStr, String okBtnText, String cancelBtnText, DialogButtonOnClickListener okListener,
                                                                    DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener) {
        // TagStr comes right after customView and before the button texts, unlike the overload
        // without a tag. All of these are Strings, so a swapped argument still compiles.
        return show(context, getTwoBtnDialogWithCustomView(context, customView, okBtnText, cancelBtnText, okListener, cancelListener, onCreateListener), TagStr);
    }

    private static CommonReaderDialog getDialog(Context context, int theme, int viewType, String title, String message, String okBtnText, String cancelBtnText, final DialogButtonOnClickListener okListener,
                                               final DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener, boolean touchable) {
        CommonReaderDialog dialog = CommonReaderDialog.newInstance(context, theme, viewType, touchable);
        dialog.setTitleTxt(title)
                .setCustomMessage(message)
                .setNegativeButton(cancelBtnText, cancelListener)
                .setPositiveButton(okBtnText, okListener)
                .setOnDialogCreatedListener(onCreateListener);

        return dialog;
    }

    /**
     * 含确定或（及）取消按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @param @param touchable 创建对话框时传入的标志
     * @return CommonReaderDialog
     * @throws
     */
    private static CommonReaderDialog getDialogWithCustomView(Context context, int theme, int viewType, View customView,
                                                              String okBtnText, String cancelBtnText, final DialogButtonOnClickListener okListener, final DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener,
                                                              boolean touchable) {
        CommonReaderDialog dialog = CommonReaderDialog.newInstance(context, theme, viewType, touchable);
        dialog.setView(customView);
        dialog.setOnDialogCreatedListener(onCreateListener);
        dialog.setPositiveButton(okBtnText, okListener);
        dialog.setNegativeButton(cancelBtnText, cancelListener);

        return dialog;
    }

    /**
     * 显示含确定按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param okListener
     * @param @param onCreateListener
     * @param @param touchable 创建对话框时传入的标志
     * @param @param cancelOutside
     * @throws
     */
    public static CommonReaderDialog showOneBtnDialog(Context context, String title, String message, String okBtnText,
                                                      DialogButtonOnClickListener okListener, DialogCreatedListener onCreateListener, boolean touchable, boolean cancelOutside) {
        // Built here instead of through getDialog, because getDialog does not call setSkipBackKey.
        // cancelOutside is passed to setSkipBackKey as is, and no negative button is set.
        CommonReaderDialog dialog = CommonReaderDialog.newInstance(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, touchable);
        dialog.setTitleTxt(title)
                .setCustomMessage(message)
                .setPositiveButton(okBtnText, okListener)
                .setSkipBackKey(cancelOutside)
                .setOnDialogCreatedListener(onCreateListener);
        return show(context, dialog);
    }

    /**
     * 显示含确定和取消按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @return CommonReaderDialog
     * @throws
     */
    public static CommonReaderDialog showTwoBtnDialog(Context context, String title, String message, String okBtnText, String cancelBtnText, final DialogButtonOnClickListener okListener,
                                                      final DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener) {
        return show(context, getTwoBtnDialog(context, title, message, okBtnText, cancelBtnText, okListener, cancelListener, onCreateListener));
    }

    /**
     * 显示含确定和取消按钮的自定义样式对话框
     * describe:
     * @param @param context
     * @param @param customView
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @param @param touchable 创建对话框时传入的标志
     * @return CommonReaderDialog
     * @throws
     */
    public static CommonReaderDialog showTwoBtnDialogWithCustomView(Context context, View customView, String okBtnText, String cancelBtnText, final DialogButtonOnClickListener okListener,
                                                                    final DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener, boolean touchable) {
        return show(context, getTwoBtnDialogWithCustomView(context, customView, okBtnText, cancelBtnText, okListener, cancelListener, onCreateListener, touchable));
    }

    /**
     * 按指定Tag显示含确定和取消按钮的对话框
     * describe:
     * @param @param context
     * @param @param TagStr
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param cancelBtnText
     * @param @param okListener
     * @param @param cancelListener
     * @param @param onCreateListener
     * @return CommonReaderDialog
     * @throws
     */
    public static CommonReaderDialog showTwoBtnDialog(Context context, String TagStr, String title, String message, String okBtnText, String cancelBtnText, DialogButtonOnClickListener okListener,
                                                      final DialogButtonOnClickListener cancelListener, DialogCreatedListener onCreateListener) {
        // The first String is the tag, not the title. The eight-argument overload without a tag
        // starts with the title.
        return show(context, getTwoBtnDialog(context, title, message, okBtnText, cancelBtnText, okListener, cancelListener, onCreateListener), TagStr);
    }

    /**
     * 按指定Tag显示含确定按钮的对话框
     * describe:
     * @param @param context
     * @param @param TagStr
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param okListener
     * @param @param onCreateListener
     * @param @param touchable 创建对话框时传入的标志
     * @param @param cancelOutside
     * @return CommonReaderDialog
     * @throws
     */
    public static CommonReaderDialog showOneBtnDialog(Context context, String TagStr, String title, String message, String okBtnText, DialogButtonOnClickListener okListener,
                                                      DialogCreatedListener onCreateListener, boolean touchable, boolean cancelOutside) {
        // Built directly for the same reason as the untagged variant: getDialog has no
        // setSkipBackKey step. The first String is the tag, then the title.
        CommonReaderDialog dialog = CommonReaderDialog.newInstance(context, DEFAULT_DIALOG_THEME, ONE_BUTTON, touchable);
        dialog.setTitleTxt(title)
                .setCustomMessage(message)
                .setPositiveButton(okBtnText, okListener)
                .setSkipBackKey(cancelOutside)
                .setOnDialogCreatedListener(onCreateListener);
        return show(context, dialog, TagStr);
    }

    /**
     * 显示含确定按钮的对话框
     * describe:
     * @param @param context
     * @param @param title
     * @param @param message
     * @param @param okBtnText
     * @param @param okListener
     * @param @param onCreateListener
     * @return CommonReaderDialog
     * @throws
     */
    public static CommonReaderDialog showOneBtnDialog(Context context, String title, String message, String okBtnText, DialogButtonOnClickListener okListener, DialogCreatedListener onCreateListener) {
        return show(context, getOneBtnDialog(context, title, message, okBtnText, okListener, onCreateListener));
    }
}

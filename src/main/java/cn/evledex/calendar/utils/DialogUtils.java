/*
 * Static factories for the app's dialogs: a two-button alert, a spinner-only date picker, a
 * combined date/time picker sized to 85% of screen width, and a share list. The date pickers write
 * the user's choice back into the caller's Calendar, and the positive-button listener reads that
 * same Calendar. The alert and share factories only build and configure their dialogs, so the
 * caller must call show(). showDateDialog builds, sizes and shows its dialog in one call.
 */
package cn.evledex.calendar.utils;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.DatePicker;

import cn.evledex.calendar.R;
import cn.evledex.calendar.ui.ShareAdapter;
import cn.evledex.calendar.ui.widget.CustomDateTimeView;
import cn.evledex.calendar.ui.widget.DateTimePicker;
import cn.evledex.calendar.ui.widget.dialog.DialogButtonClickListener;
import cn.evledex.calendar.ui.widget.dialog.DialogCommon;
import cn.evledex.calendar.ui.widget.dialog.ShceduleShareDialog;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.library.util.PackageUtil;

import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.Calendar;

/***********************************************************
 * <p>
 * FileName: DialogUtils.java
 * Description: 对话框工具类，提供各类样式的Dialog生成
 * ************************************************************
 */
public class DialogUtils
{
    /**
     * Fraction of screen width used for the date/time dialog; for example, a 1080 px screen gives
     * (int)(1080 * 0.85) = 918 px.
     */
    private static final float WIDTH_RATE = 0.85f;

    /**
     * description: 创建系统通用格式对话框
     *
     * @param context 上下文环境
     * @param title
     * @param msg
     * @param positiveText
     * @param negativeText
     * @param listener
     * @return android.app.Dialog
     */
    public static Dialog creataAlertDialog(Context context,
                                           String title, String msg,
                                           String positiveText, String negativeText,
                                           DialogButtonClickListener listener)
    {
        // The negative text goes on the left button and the positive text on the right; the
        // listener receives clicks from both buttons.
        DialogCommon alert = new DialogCommon(context);
        alert.setTitle(title);
        alert.setMessage(msg);
        alert.setLeftButtonText(negativeText);
        alert.setRightButtonText(positiveText);
        alert.setOnDialogButtonClickListener(listener);

        return alert;
    }

    /**
     * description: 创建日期选择Dialog
     *
     * @param context
     * @param calendar
     * @param onPositiveBtnClicklistener
     * @return android.app.AlertDialog
     */
    @SuppressLint("NewApi")
    public static AlertDialog creataDatePickerDialog(Context context, final Calendar calendar,
                                                     DialogInterface.OnClickListener onPositiveBtnClicklistener)
    {
        // Calendar.MONTH is zero-based, the same form DatePicker.init expects, so it is passed
        // without adjustment.
        int year = calendar.get(Calendar.YEAR);
        int month = calendar.get(Calendar.MONTH);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        LayoutInflater inflater = LayoutInflater.from(context);
        View customView = inflater.inflate(R.layout.cx_date_picker, null);
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        // The negative button has a null listener, so it only dismisses the dialog; the positive
        // listener must read the date from the Calendar the picker keeps updating.
        final AlertDialog dialog = builder.setTitle(R.string.cx_set_date)
                .setPositiveButton(R.string.cx_setting, onPositiveBtnClicklistener)
                .setNegativeButton(R.string.cx_cancel, null)
                .setView(customView)
                .create();
        final DatePicker dp = (DatePicker) customView.findViewById(R.id.cx_date_picker);

        // Hides the picker's calendar grid so only the spinners show; the call runs only when the
        // reported SDK version is above 11.
        if (PackageUtil.getSDKVersion() > 11)
        {
            new Object()
            {
                public void setCalendarViewShown()
                {
                    dp.setCalendarViewShown(false);
                }
            }.setCalendarViewShown();
        }
        // Each spinner change is written straight into the passed Calendar, so after cancel it
        // still holds the last date the user scrolled to.
        dp.init(year, month, day, new DatePicker.OnDateChangedListener()
        {

            @Override
            public void onDateChanged(DatePicker view, int year, int monthOfYear, int dayOfMonth)
            {
                calendar.set(Calendar.YEAR, year);
                calendar.set(Calendar.MONTH, monthOfYear);
                calendar.set(Calendar.DAY_OF_MONTH, dayOfMonth);
            }
        });
        return dialog;
    }

    /**
     * description: 创建并显示时间日期选择Dialog
     *
     * @param context
     * @param title
     * @param calendar
     * @param onPositiveBtnClickListener
     * @param isShowDate
     * @param isShowTime
     */
    public static void showDateDialog(final Context context,
                                            String title, Calendar calendar,
                                            final DialogInterface.OnClickListener onPositiveBtnClickListener,
                                            boolean isShowDate, boolean isShowTime)
    {
        final Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // A touch outside the dialog closes it without invoking the positive listener.
        dialog.setCanceledOnTouchOutside(true);

        final CustomDateTimeView contentView = new CustomDateTimeView(context);
        contentView.setCalendar(calendar);
        contentView.setTitle(title);
        UiHelper.changeSTHeitiLightFonts(context, contentView);

        Button yesButton = (Button) contentView.findViewById(R.id.cx_btn_ok);
        yesButton.setVisibility(Button.VISIBLE);
        yesButton.setOnClickListener(new View.OnClickListener()
        {
            // Held per listener instance; starting at 0 means the first click is always accepted.
            private long prevClickTime = 0;

            @Override
            @SensorsDataInstrumented
            public void onClick(View view)
            {
                // Enter/exit instrumentation calls bracket the whole handler, including ignored
                // clicks.
                NBSActionInstrumentation.onClickEventEnter(view, this);
                long currentClickTime = System.currentTimeMillis();
                long intervalTime = currentClickTime - prevClickTime;

                // 防止重复点击
                if (intervalTime > 300L)
                {
                    prevClickTime = currentClickTime;

                    onPositiveBtnClickListener.onClick(dialog, DialogInterface.BUTTON_POSITIVE);
                    dialog.cancel();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        DateTimePicker dtp = (DateTimePicker) contentView.findViewById(R.id.cx_dateTimePicker);
        // The picker shares the caller's Calendar; each change is forwarded to the content view so
        // its header follows the selection.
        dtp.setup(calendar);
        dtp.showDatePicker(isShowDate);
        dtp.showTimePicker(isShowTime);
        dtp.showYearAlone(true);
        dtp.setOnDateChangedListener(new DateTimePicker.OnDateChangedListener()
        {
            @Override
            public void onDateChanged(Calendar calendar)
            {
                contentView.onDateChanged(calendar);
            }
        });

        // Width is set to fill here, but the window width is overridden below.
        dialog.addContentView(contentView, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.FILL_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));

        Window window = dialog.getWindow();
        window.setGravity(Gravity.CENTER_HORIZONTAL);
        // A default ColorDrawable is transparent, so only the content view's own background shows.
        window.setBackgroundDrawable(new ColorDrawable());

        WindowManager.LayoutParams lp = window.getAttributes();
        // The window width is set on the attributes and applied before show().
        lp.width = (int) (PackageUtil.getScreenWidth(context) * WIDTH_RATE);

        window.setAttributes(lp);
        dialog.show();
    }

    /**
     * description: 创建分享对话框
     *
     * @param context
     * @param adapter
     * @param listener
     * @return android.app.Dialog
     */
    public static Dialog showShareDialog(Context context, ShareAdapter adapter, ShceduleShareDialog.ShareItemClickListener listener)
    {
        // The dialog is returned without being shown.
        ShceduleShareDialog dialog = new ShceduleShareDialog(context);
        dialog.setOnShareItemClickListener(listener);
        dialog.setAdapter(adapter);
        return dialog;
    }
}

/*
 * Shows a two-button dialog asking whether to add the current book to the bookshelf, built from an
 * inflated custom layout. Tapping a row toggles a "don't ask again" checkbox. When the box is
 * ticked, either button writes false to the back-read preference. Each button then dismisses the
 * dialog and reports the choice through the optional UserChoice callback. An empty tip text falls
 * back to a default prompt string.
 */
package com.obletec.sdk.migureader.ui;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.dialog.CommonReaderDialog;
import com.obletec.mgreadsdkbase.dialog.DialogUtil;
import com.obletec.mgreadsdkbase.preference.MgReadSdkPreference;
import com.obletec.mgreadsdkbase.utils.ViewUtil;
import com.obletec.sdk.migureader.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

public class AddToBookshelfTipDialog {

    /**
     * Receives true from the add button and false from the decline button, always after the dialog
     * has been dismissed.
     */
    public interface UserChoice{
        void addToBookShelfOrNot(boolean isAdd);
    }

    /**
     * Returns as soon as the dialog is shown, so the outcome arrives only through choiceTmp, which
     * may be null.
     */
    public static void showTipDialog(Context context, String addTips, UserChoice choiceTmp){

        // Copied into a final local so the anonymous button listeners can capture it.
        final UserChoice choice = choiceTmp;

        LayoutInflater inflater = LayoutInflater.from(context);
        View content = inflater.inflate(R.layout.mg_read_sdk_reader_add_bookshelf_dialog_layout, null);

        TextView text = (TextView) content.findViewById(R.id.add_bookshelf_tips_text);
        // A null or "" addTips shows the default prompt instead.
        if(TextUtils.isEmpty(addTips)){
            text.setText(context.getText(R.string.like_book_add_booksheft));
        }else{
            text.setText(addTips);
        }

        final CheckBox noticeNoMore = (CheckBox) content.findViewById(R.id.check_notice_no_more);
        // Starts unchecked on every showing, so a tick is never carried over from an earlier
        // dialog.
        noticeNoMore.setChecked(false);

        View noticeNoMoreLayout = content.findViewById(R.id.notice_or_not_layout);
        // The listener sits on the whole row, so a tap anywhere in it toggles the box. The
        // background drawable is swapped by hand next to setChecked so the custom look follows the
        // state.
        noticeNoMoreLayout.setOnClickListener(new View.OnClickListener(){

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The enter and exit calls bracket the handler for click instrumentation and must
                // stay paired.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (noticeNoMore.isChecked()) {
                    ViewUtil.setCustomBackground(noticeNoMore, R.drawable.mg_read_sdk_reader_transparent_checkbox_unchecked);
                    noticeNoMore.setChecked(false);
                } else {
                    ViewUtil.setCustomBackground(noticeNoMore, R.drawable.mg_read_sdk_reader_transparent_checkbox_checked);
                    noticeNoMore.setChecked(true);
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        DialogUtil.showTwoBtnDialogWithCustomView(context, content, context.getResources().getString(R.string.add_to_bookshelf), context.getResources().getString(R.string.no_add_bookshelf), new CommonReaderDialog.DialogButtonOnClickListener() {

            @Override
            public void onClick(CommonReaderDialog dialog) {
                // A tick only takes effect when a button is pressed; toggling the box alone writes
                // nothing.
                if (noticeNoMore.isChecked())
                    MgReadSdkPreference.setBackReadSetting(false);
                dialog.dismiss();
                // Dismissal happens before the callback runs, so the callback never sees an open
                // dialog.
                if(choice != null)
                    choice.addToBookShelfOrNot(true);
            }
        },
        new CommonReaderDialog.DialogButtonOnClickListener() {

            @Override
            public void onClick(CommonReaderDialog dialog) {
                if (noticeNoMore.isChecked())
                    MgReadSdkPreference.setBackReadSetting(false);
                dialog.dismiss();
                if(choice != null)
                    choice.addToBookShelfOrNot(false);
            }
        },null);
    }
}

package com.obletec.mgreadsdkbase.wideget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obletec.mgreadsdkbase.R;

/**
 * 带提示语与“确定/取消”两个按钮的确认对话框，结果交给 ICommonSelection。
 */
public class CommonSelectionDialog extends Dialog {

    public interface ICommonSelection {
        void onConfirm(CommonSelectionDialog commonSelectionDialog);

        void onCancel(CommonSelectionDialog commonSelectionDialog);
    }

    private ICommonSelection mICommonSelection;

    public CommonSelectionDialog(Context context, String message) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView messageView = new TextView(context);
        messageView.setText(message);
        root.addView(messageView);
        LinearLayout buttons = new LinearLayout(context);
        Button cancel = new Button(context);
        cancel.setText(R.string.button_cancel);
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICommonSelection != null) {
                    mICommonSelection.onCancel(CommonSelectionDialog.this);
                }
            }
        });
        Button confirm = new Button(context);
        confirm.setText(R.string.button_confirm);
        confirm.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mICommonSelection != null) {
                    mICommonSelection.onConfirm(CommonSelectionDialog.this);
                }
            }
        });
        buttons.addView(cancel);
        buttons.addView(confirm);
        root.addView(buttons);
        setContentView(root);
    }

    public void setICommonSelection(ICommonSelection selection) {
        mICommonSelection = selection;
    }
}

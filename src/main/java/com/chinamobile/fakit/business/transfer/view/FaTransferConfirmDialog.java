/*
 * Builds a two-button confirmation dialog with a message, a tip line and an optional delete-file
 * checkbox, configured by chained setters before show. The content view is inflated in the
 * constructor so setters can write to it before the dialog exists. On the first show, onCreate
 * sets it as content at 203/240 of the screen width, and only then does init wire the buttons.
 * isRightConfirm decides which button calls submit: by default the left one submits and the right
 * one cancels, and setRightConfirm(false) swaps them. A DialogSureCallback, if set, is also called
 * by the left button and hides the right button.
 */
package com.chinamobile.fakit.business.transfer.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

/**
 * 确认弹出框
 */
public class FaTransferConfirmDialog extends Dialog {

  private Context mContext;
  private Button btnleft;
  private Button btnRigth;
  private RelativeLayout cBoxLayout;
  private CheckBox cBox;
  private View view;
  private DialogSureCallback sureCallback;
  private DialogCallback callback;
  /**
   * When false, the back key is swallowed and the dialog stays open.
   */
  private boolean canBack = true;
  /**
   * Mirrors the checkbox state; callers read it through delDownFile after a button is pressed.
   */
  private boolean delDownloadFile = false;
  /**
   * True means the left button calls submit and the right calls cancel; false reverses this.
   */
  private boolean isRightConfirm = true;
  boolean hasMeasured = false;

  /**
   * Touches outside the dialog do not dismiss it. The default back-key behavior still applies
   * unless setCanBack(false) is called.
   */
  public FaTransferConfirmDialog(Context mContext) {
    super(mContext);
    this.mContext = mContext;
    view = View.inflate(mContext, R.layout.fasdk_layout_transfer_del_dialog, null);
    setCanceledOnTouchOutside(false);
  }

  /**
   * Shows or hides the whole checkbox row, not just the box.
   */
  public FaTransferConfirmDialog checkBoxVisible(boolean b) {
    view.findViewById(R.id.tv_dialog_delete_layout).setVisibility(b ? View.VISIBLE : View.GONE);
    return this;
  }

  public boolean delDownFile() {
    return delDownloadFile;
  }

  public FaTransferConfirmDialog(Context mContext, int theme) {
    super(mContext, theme);
    this.mContext = mContext;
    view = View.inflate(mContext, R.layout.fasdk_layout_transfer_del_dialog, null);

    setCanceledOnTouchOutside(false);
  }

  /**
   * Takes any layout, but init looks up bn_left, bn_right, tv_dialog_delete_layout and
   * tv_dialog_delete and calls methods on them, so the layout must contain all four. This
   * constructor does not call setCanceledOnTouchOutside.
   */
  public FaTransferConfirmDialog(Context mContext, int theme, int layoutResId) {
    super(mContext, theme);
    this.mContext = mContext;
    view = View.inflate(mContext, layoutResId, null);
  }

  /**
   * Looks views up through the dialog, not through the parameter, so it only works after
   * setContentView in onCreate.
   */
  public void init(View view) {
    btnleft = findViewById(R.id.bn_left);
    btnRigth = findViewById(R.id.bn_right);
    cBoxLayout = findViewById(R.id.tv_dialog_delete_layout);
    cBox = findViewById(R.id.tv_dialog_delete);
    btnleft.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The button is disabled on the first tap so quick repeated taps cannot fire the callbacks
        // again before dismissal; show re-enables it.
        btnleft.setClickable(false);
        if (callback != null) {
          if (isRightConfirm) {
            callback.submit();
          } else {
            callback.cancel();
          }
        }

        // Runs after the main callback whatever isRightConfirm is, so with both set a tap on the
        // left button can call cancel and then submit.
        if (sureCallback != null) {
          sureCallback.submit();
        }

        if (isShowing()) {
          dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    btnRigth.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        btnRigth.setClickable(false);
        if (callback != null) {
          if (isRightConfirm) {
            callback.cancel();
          } else {
            callback.submit();
          }
        }
        if (isShowing()) {
          dismiss();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });
    cBoxLayout.setOnClickListener(new View.OnClickListener() {
      @Override
      @SensorsDataInstrumented
      public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // Toggling the checkbox also fires its change listener below, which writes the same value
        // again, so the flag and the box stay in step.
        if (delDownloadFile) {
          delDownloadFile = false;
          cBox.setChecked(false);
        } else {
          delDownloadFile = true;
          cBox.setChecked(true);
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    cBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      @SensorsDataInstrumented
      public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
        if (isChecked) {
          delDownloadFile = true;
        } else {
          delDownloadFile = false;
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(buttonView);
      }
    });
    // Checked only once, when onCreate runs on the first show, so a sure-callback set later does
    // not hide the right button.
    if (sureCallback != null) {
      btnRigth.setVisibility(View.GONE);
    }
  }

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
        ViewGroup.LayoutParams.WRAP_CONTENT);
    // Integer arithmetic, for example a 1080 px wide display gives 1080 * 203 / 240 = 913 px.
    params.width = ((WindowManager) getContext().getSystemService(Context.WINDOW_SERVICE))
        .getDefaultDisplay().getWidth() * 203 / 240;
    setContentView(view, params);
    init(view);
  }

  @Override
  public boolean onKeyDown(int keyCode, KeyEvent event) {
    if (keyCode == KeyEvent.KEYCODE_BACK) {
      if (canBack) {
        return super.onKeyDown(keyCode, event);
      } else {
        return true;
      }
    } else {
      return super.onKeyDown(keyCode, event);
    }
  }

  public void setCanBack(boolean b) {
    this.canBack = b;
  }


  /**
   * 两个回调
   */
  public interface DialogSureCallback {

    void submit();
  }

  public interface DialogCallback extends DialogSureCallback {

    void cancel();
  }

  public FaTransferConfirmDialog setCallback(DialogCallback callback) {
    this.callback = callback;
    return this;
  }

  public FaTransferConfirmDialog setText(String text) {
    TextView tv = view.findViewById(R.id.tv_dialog_text);
    tv.setText(text);
    return this;
  }

  public void setTextSize(int resourceID) {
    TextView tv = view.findViewById(R.id.tv_dialog_text);
    // Uses the dimension's raw pixel size with COMPLEX_UNIT_PX, so it is not scaled a second time.
    tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, mContext.getResources().getDimensionPixelSize(resourceID));
  }

  public FaTransferConfirmDialog setLeftBtn(String text) {
    Button left = view.findViewById(R.id.bn_left);
    left.setText(text);
    return this;
  }

  public FaTransferConfirmDialog setRigthBtn(String text) {
    Button left = view.findViewById(R.id.bn_right);
    left.setText(text);
    return this;
  }

  public FaTransferConfirmDialog setRigthTextColor(int resColor) {
    // The color is applied only when the context is an Activity; otherwise the button keeps its
    // current color.
    if (mContext instanceof Activity) {
      Button right = view.findViewById(R.id.bn_right);
      right.setTextColor(((Activity) mContext).getResources().getColor(resColor));
    }
    return this;
  }

  public FaTransferConfirmDialog setTips(String tips, int visibility) {
    TextView tv = view.findViewById(R.id.tv_dialog_delete_tips);
    tv.setText(tips);
    tv.setVisibility(visibility);
    return this;
  }


  @Override
  public void show() {
    // super.show() runs onCreate on the first show, so both buttons exist by the time they are
    // re-enabled after an earlier click disabled them.
    super.show();
    btnleft.setClickable(true);
    btnRigth.setClickable(true);
  }

  public void setRightConfirm(boolean rightConfirm) {
    this.isRightConfirm = rightConfirm;
  }

  public void setSureCallback(DialogSureCallback sureCallback) {
    this.sureCallback = sureCallback;
  }



}

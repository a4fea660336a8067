/*
 * Shows a popup dialog that lets the user activate a set of rights, then turns that same dialog
 * into a success or failure view. popup builds the dialog, and a click on its main button starts
 * handleInfiniteCloudActivate. The request callback then calls onActivateSucceed or
 * onActivateFailed, and each of these posts its view changes to the UI thread and records an
 * analytics event. The isInfiniteActivated field carries the result across clicks: after success
 * the same button opens the bind web page instead. The button's current label also serves as
 * state, telling a first try, a retry and a request in progress apart.
 */
package com.chinamobile.mcloud.client.component.popup;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.infinitecloud.ActiveGotoneRightsOperator;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.component.web.WebEntry;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.custom.membership.data.ActiveGotoneRightsOutput;
import com.huawei.mcs.custom.membership.data.GotoneRight;
import com.huawei.mcs.custom.membership.request.ActiveGotoneRights;

import java.util.ArrayList;
import java.util.List;

public class InfiniteDiglogTask extends PopupTask {

  /**
   * Business code that counts as success in the activation response even when resultCode is not
   * "0".
   */
  private static final String BIZ_CODE = "0000000006";
  /**
   * Cast to Activity when UI work is posted, so it must be an Activity.
   */
  private Context context;
  private String productID;
  private TextView tvTitle;
  private TextView tvDesc;
  private TextView tvBtn;
  private TextView tvRightsAndInterests;
  private LinearLayout llCb1;
  private LinearLayout llCb2;
  private LinearLayout llCb3;
  private ImageView imgCancel;
  private ImageView infinite_cloud_cb1;
  private ImageView infinite_cloud_cb2;
  /**
   * Set by the request callback on success. popup reads it to switch the main button from
   * activating to opening the bind page.
   */
  private boolean isInfiniteActivated = false;

  /**
   * Passes a null tag to PopupTask.
   */
  public InfiniteDiglogTask(Context context, String productID) {
    super(null);
    this.context = context;
    this.productID = productID;
    setPriority(2);
  }

  /**
   * Builds the five fixed rows of the success list from string resources. Only the third row takes
   * its status from the server list, from the entry whose name equals the third row's label, and
   * the last such match wins. Every other row gets "0". If the list is null, empty or has no
   * match, the third row keeps "-1".
   */
  private List<GotoneRight> getSuccessData(List<GotoneRight> gotoneRightList) {
    List<GotoneRight> gotoneRights = new ArrayList<>();

    String status = "-1";
    if (gotoneRightList != null && gotoneRightList.size() > 0) {
      for (GotoneRight right :
          gotoneRightList) {
        if (TextUtils.equals(context.getResources().getString(
            R.string.dialog_infinite_cloud_success_checkbox3), right.name)) {
          status = right.status;
        }
      }
    }


    for (int i = 0; i < 5; i++) {
      GotoneRight gotoneRight = new GotoneRight();
      if (i == 0) {
        gotoneRight.status = "0";
        gotoneRight.name = context.getResources().getString(
            R.string.dialog_infinite_cloud_success_checkbox1);
      } else if (i == 1) {
        gotoneRight.status = "0";
        gotoneRight.name = context.getResources().getString(
            R.string.dialog_infinite_cloud_success_checkbox2);
      } else if (i == 2) {
        gotoneRight.status = status;
        gotoneRight.name = context.getResources().getString(
            R.string.dialog_infinite_cloud_success_checkbox3);
      } else if (i == 3) {
        gotoneRight.status = "0";
        gotoneRight.name = context.getResources().getString(
            R.string.dialog_infinite_cloud_success_checkbox4);
      } else if (i == 4) {
        gotoneRight.status = "0";
        gotoneRight.name = context.getResources().getString(
            R.string.dialog_infinite_cloud_success_checkbox5);
      }
      gotoneRights.add(gotoneRight);
    }

    return gotoneRights;
  }

  /**
   * Decides how long the popup stays suppressed for the current account. With a show count of 3 or
   * more it sets the permanent never-show flag. Otherwise it starts a 30-day window stamped with
   * the current time, which InfiniteDialogMannager.checkShowTime later clears along with the
   * count. Each branch records its own event.
   */
  public static void handlShowTime() {
    BaseApplication baseApplication = BaseApplication.getInstance();
    int times = ConfigUtil.LocalConfigUtil.getInt(baseApplication,
        "INFINITE_CLOUD_MENUPAGE_SHOW_COUNT" + ConfigUtil.getPhoneNumber(baseApplication), 0);
    if (times > 2) {
      ConfigUtil.LocalConfigUtil.putBoolean(baseApplication,
          "INFINITE_CLOUD_NEVER_SHOW" + ConfigUtil
              .getPhoneNumber(baseApplication), true);
      RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.NeverRemind").finishSimple(
          BaseApplication.getInstance(), true);
    } else {
      ConfigUtil.LocalConfigUtil.putBoolean(baseApplication,
          "INFINITE_CLOUD_THIRTY_NOT_SHOW" + ConfigUtil
              .getPhoneNumber(baseApplication), true);
      ConfigUtil.LocalConfigUtil.putLong(baseApplication,
          "INFINITE_CLOUD_THIRTY_NOT_SHOW_START_TIME" + ConfigUtil
              .getPhoneNumber(baseApplication), System.currentTimeMillis());
      RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.30DaysNeverRemind")
          .finishSimple(BaseApplication.getInstance(), true);
    }

  }

  /**
   * Without a product ID no request is sent, and the dialog goes straight to the failure view.
   */
  private void handleInfiniteCloudActivate(final Dialog dlg) {
    if (productID != null) {
      ActiveGotoneRightsOperator activeGotoneRightsOperator = new ActiveGotoneRightsOperator(
          context, ConfigUtil.getPhoneNumber(context), productID,
          new BaseFileOperation.BaseFileCallBack() {

            @Override
            public void onError(Object object) {
              onActivateFailed(dlg);
            }

            @Override
            public void onSuccess(Object object) {
              ActiveGotoneRightsOutput out = ((ActiveGotoneRights) object).output;
              if (out != null) {
                String strBizCode = out.activeGotoneRightsRes.bizCode;
                // A matching business code counts as success whatever resultCode says. In both
                // success branches the flag is set before the UI update, so the next click opens
                // the bind page.
                if (strBizCode != null && strBizCode.equals(BIZ_CODE)) {
                  isInfiniteActivated = true;
                  onActivateSucceed(dlg, out.activeGotoneRightsRes.gotoneRightList);
                  return;
                }
              }

              // Fallback when the business code does not match: resultCode "0" still counts as
              // success, while a null output or any other code is a failure.
              if (out != null && out.resultCode.equals("0")) {
                isInfiniteActivated = true;
                onActivateSucceed(dlg, out.activeGotoneRightsRes.gotoneRightList);
              } else {
                onActivateFailed(dlg);
              }
            }

            @Override
            public void onWeakNetError(Object object) {
              onActivateFailed(dlg);
            }
          }
      );
      activeGotoneRightsOperator.doRequest();
    } else {
      onActivateFailed(dlg);
    }
  }


  private void onActivateFailed(final Dialog dlg) {
    // Views are looked up again from the dialog passed in and stored in fields, which the runnable
    // below and setLayoutParams then read.
    tvTitle = (TextView) dlg.findViewById(R.id.infinite_cloud_title);
    tvDesc = (TextView) dlg.findViewById(R.id.infinite_cloud_desc);
    tvBtn = (TextView) dlg.findViewById(R.id.infinite_cloud_activate);
    tvRightsAndInterests = (TextView) dlg.findViewById(R.id.tv_rights_and_interests);
    llCb1 = (LinearLayout) dlg.findViewById(R.id.ll_infinite_cb1);
    llCb2 = (LinearLayout) dlg.findViewById(R.id.ll_infinite_cb2);
    llCb3 = (LinearLayout) dlg.findViewById(R.id.ll_infinite_cb3);
    imgCancel = (ImageView) dlg.findViewById(R.id.img_dismiss_infinite);

    ((Activity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        setLayoutParams(true);
        llCb1.setVisibility(View.GONE);
        llCb2.setVisibility(View.GONE);
        llCb3.setVisibility(View.GONE);
        tvRightsAndInterests.setVisibility(View.GONE);
        tvTitle.setVisibility(View.VISIBLE);
        tvTitle.setText(R.string.dialog_infinite_cloud_title_failed);
        tvDesc.setText(R.string.dialog_infinite_cloud_desc_failed);
        // This label becomes the button text, and popup later compares it to choose the retry
        // event.
        tvBtn.setText(R.string.dialog_infinite_cloud_activate_failed);
        tvBtn.setTextColor(Color.parseColor("#e6ffffff"));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvBtn
            .getLayoutParams();
        // The button gets a 35dp top margin in the failure view and 20dp in the success view.
        layoutParams.setMargins(0, DensityUtil.dip2px(context, 35), 0, 0);
        tvBtn.setLayoutParams(layoutParams);
        imgCancel.setVisibility(View.VISIBLE);
      }
    });

    RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.Fail").finishSimple(
        context, true);
  }

  private void onActivateSucceed(final Dialog dlg, final List<GotoneRight> gotoneRightList) {
    tvTitle = (TextView) dlg.findViewById(R.id.infinite_cloud_title);
    RecyclerView rv = (RecyclerView) dlg.findViewById(R.id.rv);
    tvDesc = (TextView) dlg.findViewById(R.id.infinite_cloud_desc);
    tvBtn = (TextView) dlg.findViewById(R.id.infinite_cloud_activate);
    tvRightsAndInterests = (TextView) dlg.findViewById(R.id.tv_rights_and_interests);
    llCb1 = (LinearLayout) dlg.findViewById(R.id.ll_infinite_cb1);
    llCb2 = (LinearLayout) dlg.findViewById(R.id.ll_infinite_cb2);
    llCb3 = (LinearLayout) dlg.findViewById(R.id.ll_infinite_cb3);
    imgCancel = (ImageView) dlg.findViewById(R.id.img_dismiss_infinite);
    infinite_cloud_cb1 = (ImageView) dlg.findViewById(R.id.infinite_cloud_cb1);
    infinite_cloud_cb2 = (ImageView) dlg.findViewById(R.id.infinite_cloud_cb2);


    // Checkbox states are read when activation succeeds, so these events record only the options
    // still selected at that moment.
    if (infinite_cloud_cb1.isSelected()) {
      RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.AlbumBackups").finishSimple(
          context, true);

    }

    if (infinite_cloud_cb2.isSelected()) {
      RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.Agreement").finishSimple(
          context, true);

    }

    ((Activity) context).runOnUiThread(new Runnable() {
      @Override
      public void run() {
        setLayoutParams(false);
        llCb1.setVisibility(View.GONE);
        llCb2.setVisibility(View.GONE);
        llCb3.setVisibility(View.GONE);

        tvTitle.setVisibility(View.VISIBLE);
        tvDesc.setVisibility(View.GONE);
        tvRightsAndInterests.setVisibility(View.GONE);
        tvTitle.setText(R.string.dialog_infinite_cloud_title_succeed);
        tvBtn.setText(R.string.dialog_infinite_cloud_activate_succeed);
        tvBtn.setTextColor(Color.parseColor("#e6ffffff"));
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvBtn
            .getLayoutParams();
        layoutParams.setMargins(0, DensityUtil.dip2px(context, 20), 0, 0);
        tvBtn.setLayoutParams(layoutParams);
        imgCancel.setVisibility(View.VISIBLE);


        // The list always shows the five rows from getSuccessData, whatever the size of the server
        // list.
        rv.setVisibility(View.VISIBLE);
        InfiniteAdapter adapter = new InfiniteAdapter(getSuccessData(gotoneRightList));
        rv.setLayoutManager(new LinearLayoutManager(context));
        rv.setAdapter(adapter);
      }
    });

    // After the UI work is queued, member info is refreshed and a message is sent so other parts
    // of the app can react to the new rights.
    RightsProvideCenter
        .getInstance().refreshUserInfos(MemberInfoCategory.VIP_AND_SPACE);
    // 通知权益已弹出并开通
    MessageCenter.getInstance().sendEmptyMessage(1090519046);
    RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup.Success").finishSimple(
        context, true);
  }

  /**
   * Changes only the title's top margin: 40dp for the failure view and 5dp for success. It reads
   * tvTitle, so the view lookup must already have run.
   */
  private void setLayoutParams(boolean isFailed) {
    if (isFailed) {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTitle
          .getLayoutParams();
      layoutParams.setMargins(0, DensityUtil.dip2px(context, 40), 0, 0);
      tvTitle.setLayoutParams(layoutParams);
    } else {
      LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tvTitle
          .getLayoutParams();
      layoutParams.setMargins(0, DensityUtil.dip2px(context, 5), 0, 0);
      tvTitle.setLayoutParams(layoutParams);
    }
  }

  @Override
  public void popup() {
    LogUtil.d("PopupTask", "InfiniteDiglogTask");
    // The first listener handles the main button, the second opens the agreement page, and the
    // INoShow callback ends this task through notifyDimissed.
    AlertDialogFactory.createFactory(context).getInfiniteDiglog(R.layout
            .dialog_infinite_cloud, (dialog, view) -> {
        if (!isInfiniteActivated) {
          TextView btn = (TextView) dialog.findViewById(R.id.infinite_cloud_activate);
          // The label tells which attempt this is: one literal records a first activation and the
          // other records a retry.
          if (btn.getText().equals("知道了")) {
            RecordPackageUtils.getInstance()
                .get("Android.GoToneRightsPopup.Activate").finishSimple(context, true);
          } else if (btn.getText().equals("重试")) {
            RecordPackageUtils.getInstance()
                .get("Android.GoToneRightsPopup.Retry").finishSimple(context, true);
          } else if (btn.getText()
              .equals(context.getResources().getString(
                  R.string.dialog_infinite_cloud_activate_ing))) {
            // While the in-progress label shows, a request is already running, so only a toast
            // appears and no second request starts.
            ToastUtil.showDefaultToast(context, context.getResources().getString(
                R.string.dialog_infinite_cloud_activate_ing_tip));
            return;
          }
          // Setting the in-progress label before the request is what sends a repeated click into
          // the branch above. The more transparent color marks the button as busy.
          btn.setText(R.string.dialog_infinite_cloud_activate_ing);
          btn.setTextColor(Color.parseColor("#4cffffff"));
          handleInfiniteCloudActivate(dialog);
        } else {
          // After a successful activation the same button opens the bind web page and records a
          // separate event.
          InfiniteDialogMannager.gotoBindFamilyNumberH5(context);
          RecordPackageUtils.getInstance()
              .get("Android.GoToneRightsPopup.MoreRights").finishSimple(context, true);

        }
    }, (dialog, view) -> WebEntry.newBuilder()
        .url("https://cloud-portal.example:7071/portal/viporder/agreement.jsp").build().go
            (context), new AlertDialogFactory.INoShow() {
      //            不再显示
      @Override
      public void noShow() {
        notifyDimissed();
      }
    }, true);

    // 打点
    RecordPackageUtils.getInstance().get("Android.GoToneRightsPopup").finishSimple(
        context, true);
  }


}

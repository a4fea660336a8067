/*
 * Gives activities a shared way to request runtime permissions and to send the user to system
 * settings when a permission cannot be asked for again. requestPermissions checks each permission
 * through PermissionHelper and collects the missing ones. It then asks for them directly, asks
 * after an explanatory dialog, or, if any of them has no rationale to show, opens a dialog whose
 * confirm button launches this app's settings page. Every dialog goes through
 * showPermissionConfirmDlg, which reuses the single permissionConfirmDlg field. Results come back
 * through onRequestPermissionsResult, which forwards them to EasyPermissions and also handles one
 * request code itself.
 */
package com.chinamobile.mcloud.client.framework.app;

import android.app.Activity;
import android.app.AppOpsManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Process;
import android.provider.Settings;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.backup.sms.SMSUtil;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.ui.basic.BasicFragmentActivity;
import com.chinamobile.mcloud.client.utils.EasyPermissions;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * 检查权限判断 包括（是否授权过，是否一定被拒绝）后弹出相关对话框
 */

public abstract class BaseCheckPermissionActivity extends BasicFragmentActivity implements EasyPermissions.PermissionCallbacks{


    /**
     * Compared with the AppOpsManager.checkOp result for write_contacts; a match makes an already
     * granted permission count as not granted.
     */
    private static final int MODE_PERMISSION_NEED_TO_BE_ASKED = 4;

    /**
     * Created lazily by showPermissionConfirmDlg and reused afterwards, so each call replaces the
     * title, text and callback set by the previous one.
     */
    protected ConfirmDialog permissionConfirmDlg;


    /**
     * Does nothing unless PermissionHelper reports no rationale for the permission. The
     * requestCode is passed on to the settings activity, so its return arrives in onActivityResult
     * with that code.
     */
    protected void handlePermissionDeny(Activity act, final int requestCode, String permission) {
        if (!PermissionHelper.shouldShowRequestPermissionRationale(act, permission)) {
            showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(act, permission), PermissionHelper.getPermissionRetionale(act, permission),
                    "取消", "去设置", new ConfirmDialog.DialogCallback() {
                        @Override
                        public void cancel() {
                        }

                        @Override
                        public void submit() {
                            try {
                                // Opens this app's own details page in system settings; if no
                                // activity handles that action, the catch falls back to the
                                // general application list.
                                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + getPackageName()));
                                startActivityForResult(intent, requestCode);
                            } catch (ActivityNotFoundException e) {
                                e.printStackTrace();
                                Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                                startActivityForResult(intent, requestCode);
                            }

                        }
                    });
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {

    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // EasyPermissions receives every result first, so the PermissionCallbacks methods above
        // run for all request codes, including 464.
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
        if(requestCode == 464){
            // An empty grantResults array counts as denied. When granted, the file at
            // FileUtil.pathInstallApk is opened with the package-archive MIME type; otherwise the
            // unknown-sources settings screen is opened under the same request code.
            if(grantResults.length>0&&grantResults[0]==PackageManager.PERMISSION_GRANTED){
                FileUtil.jumpToPage(FileUtil.pathInstallApk, "application/vnd.android.package-archive", this);
            }else{
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES,
                        Uri.parse("package:" + this.getPackageName()));
                startActivityForResult(intent, 464);
            }

        }

    }

    /**
     *权限请求封装
     * @param act
     * @param requestCode
     * @param permissions
     * @param showRequast  是否弹对话框，中间显示一些文字
     */

    public void requestPermissions(Activity act, final int requestCode, String[] permissions,String[] permissionNames,boolean showRequast){

        // Delegates with isFinish set to true, so cancelling either dialog finishes act.
        requestPermissions( act, requestCode,
                 permissions, permissionNames, showRequast,true);
    }






    /**
     * A null or empty button text leaves the current text in place, and a null callback keeps the
     * previous one. The dialog is shown only when it is not already visible and the activity is
     * not finishing, so a call while it is open just updates its contents.
     */
    protected void showPermissionConfirmDlg(String title, String text, String leftBtnText, String rightBtnText, ConfirmDialog.DialogCallback callback) {
        if (permissionConfirmDlg == null) {
            permissionConfirmDlg = new ConfirmDialog(this, R.style.dialog);
        }
        permissionConfirmDlg.setTitle(title);
        permissionConfirmDlg.setText(text);

        permissionConfirmDlg.setCanBack(false);

        if (!TextUtils.isEmpty(leftBtnText)) {
            permissionConfirmDlg.setLeftBtn(leftBtnText);
        }

        if (!TextUtils.isEmpty(rightBtnText)) {
            permissionConfirmDlg.setLeftBtn(rightBtnText);
        }


        if (callback != null) {
            permissionConfirmDlg.setCallback(callback);

        }
        if (!permissionConfirmDlg.isShowing() && !isFinishing()) {
            permissionConfirmDlg.show();
        }
    }


    /**
     * 请求权限
     * @param act
     * @param requestCode
     * @param permissions
     * @param showRequast  是否弹对话框，中间显示一些文字
     * @param isFinish   用户点取消时是否关闭act
     */
 public void requestPermissions(final Activity act, final int requestCode, String[] permissions,final String[] permissionNames,final boolean showRequast, final  boolean isFinish){

     // Null or empty permissions return silently. permissionNames must then hold a display name
     // for each permission at the same index, or a RuntimeException is thrown.
     if(permissions==null||permissions.length<=0){
         return;
     }

     if(permissionNames==null||permissionNames.length<=0||permissionNames.length<permissions.length){
         throw new RuntimeException("permissionName not mach perms");
     }

     // Set when any missing permission has no rationale to show; one such permission sends the
     // whole batch down the settings path.
     boolean needGoToSetting = false;
     final ArrayList<String> permissionList = new ArrayList<>(permissions.length);
     // Display names of missing permissions are appended with no separator, so names 相机 and 通讯录
     // both missing give 相机通讯录 in the settings dialog.
     final StringBuilder title=new StringBuilder();
     for (int i=0;i<permissions.length;i++){

         String perm=permissions[i];
         String permName=permissionNames[i];

         boolean hasGranted = PermissionHelper.checkPermissions(BaseCheckPermissionActivity.this, perm);

         if(hasGranted){
             //小米MIX2上写通讯录权限还需查AppOps状态
             if("android.permission.WRITE_CONTACTS".equals(perm) && SMSUtil.isXiaoMiMIX2() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                 // On the MIX2 from API 23 on, the package check alone is not relied on for
                 // WRITE_CONTACTS; the app-op mode for this uid and package is read too. A null
                 // AppOpsManager leaves the permission counted as granted.
                 AppOpsManager mgr = (AppOpsManager) getSystemService(Context.APP_OPS_SERVICE);
                 if(mgr != null && MODE_PERMISSION_NEED_TO_BE_ASKED == mgr.checkOp("android:write_contacts", Process.myUid(), getPackageName())){
                     hasGranted = false;
                 }
             }

         }

         if(!hasGranted){
             permissionList.add(perm);
             title.append(permName);
             //用户已永久拒绝，只能去设置页开启
             if(!PermissionHelper.shouldShowRequestPermissionRationale(BaseCheckPermissionActivity.this, perm)){
                 needGoToSetting = true;
             }
         }

     }


     // When every permission is already granted, nothing happens: no dialog, no request and no
     // callback.
     if(permissionList.size()>0){


         // With showRequast the explanation dialog comes first and the system request is sent only
         // on confirm; without it the request goes out at once.
         if(!needGoToSetting){
             if(showRequast){

                 // The list is non-empty here, so the tip text always comes from the first missing
                 // permission, even when several are missing.
                 showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(act, ""),
                         PermissionHelper.getPermissionTip(act,permissionList.isEmpty() ? "" :permissionList.get(0)), "取消", "确定", new ConfirmDialog.DialogCallback() {
                             @Override
                             public void cancel() {
                              // Cancel finishes act only when isFinish is set.
                              if(isFinish){
                                  act.finish();
                              }
                             }

                             @Override
                             public void submit() {

                                 // The array is sized from the list, so only the missing
                                 // permissions are requested, in their original order.
                                 permissionList.trimToSize();
                                 String _permissions[]=new String[permissionList.size()];
                                 permissionList.toArray(_permissions);
                                 PermissionHelper.requestPermissions(act,"",requestCode, _permissions);

                             }
                         });

             }else{

                 permissionList.trimToSize();
                 String _permissions[]=new String[permissionList.size()];
                 permissionList.toArray(_permissions);
                 PermissionHelper.requestPermissions(act,"",requestCode, _permissions);
             }

         }else{




         // The reason string is formatted with the concatenated names. Confirming starts settings
         // from this activity, not act, so the result reaches this activity's onActivityResult
         // with requestCode.
         showPermissionConfirmDlg(PermissionHelper.getPermissionRetionaleTitle(act, ""),
                 act.getString(R.string.dlg_content_request_reason,title.toString()), "取消", "去设置", new ConfirmDialog.DialogCallback() {
                     @Override
                     public void cancel() {
                         if(isFinish){
                         act.finish();
                         }

                     }

                     @Override
                     public void submit() {
                         try {
                             Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS).setData(Uri.parse("package:" + act.getPackageName()));
                             startActivityForResult(intent, requestCode);
                         } catch (ActivityNotFoundException e) {
                             e.printStackTrace();
                             Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                             startActivityForResult(intent, requestCode);
                         }

                     }
                 });}

     }
 }

}

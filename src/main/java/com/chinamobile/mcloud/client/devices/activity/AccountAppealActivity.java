/*
 * Collects an account appeal (phone number, name, ID-card number and a camera photo) and hands it
 * to AccountAppealPresenter. Typing in the fields sets one readiness flag and taking a photo sets
 * another; checkBtnReady combines them to enable or disable the confirm button. The photo goes
 * from takePicture to the camera; onActivityResult then decodes and shrinks it on a worker thread
 * and posts message 810, whose handler shows it and Base64-encodes it as JPEG. The presenter
 * answers through onSuccess or onFail, and both build a tip text and open
 * AccountAppealResultActivity.
 */
package com.chinamobile.mcloud.client.devices.activity;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.IBinder;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.PictureCompressUtil;
import com.chinamobile.mcloud.client.common.GlobalConfig;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.devices.iview.IAccountAppealView;
import com.chinamobile.mcloud.client.devices.presenter.AccountAppealPresenter;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.store.CapturePhotoHelper;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.ImageUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.mcsapi.ose.iusermanager.ModUserSerStatusOutput;
import com.huawei.mcs.util.Base64;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.UUID;

@NBSInstrumented
public class AccountAppealActivity extends BaseActivity<AccountAppealPresenter>
        implements IAccountAppealView ,TextWatcher,View.OnClickListener{

    /**
     * Shown when confirm is tapped and dismissed only in jumpToResultActivity, so it stays up
     * until the presenter calls back.
     */
    private MCloudProgressDialog loadingView;
    private LinearLayout btnBack;
    private LinearLayout llSpace;
    private TextView tvPhoneNumber;
    private EditText etPhone;
    private EditText etName;
    private EditText etIDCard;
    private RelativeLayout btnCamera;
    private ImageView imgPic;
    private ImageView imgPicCancel;
    private ImageView imgAdd;
    private Button btnConfirm;

    /**
     * Set once in bindUI; it decides whether the phone number comes from stored config or from
     * etPhone.
     */
    private boolean isLogined;
    /**
     * Masked form of the phone number, used only inside the result tip texts.
     */
    private String account;
    /**
     * Raw phone number, sent to the presenter and passed to the result screen as the "account"
     * extra.
     */
    private String phoneNumber;
    private String userName;
    private String userID;

    /**
     * Used as the permission request code when camera permission is missing; the capture itself
     * uses PHOTO_REQEUST_FROM_CAMERA.
     */
    public static final int CAMERA_REQUEST_CODE = 0x100;
    public static final int PHOTO_REQEUST_FROM_CAMERA = 0x101;
    /**
     * Written by the worker thread in onActivityResult before message 810 is sent, and read by the
     * 810 handler.
     */
    private Bitmap thumbPic;
    /**
     * A new path is generated on each takePicture call, and onActivityResult reads the captured
     * file from it.
     */
    private String capturePath;
    public CapturePhotoHelper capturePhotoHelper;

    /**
     * Server codes matched in onFail; each one selects the reason text appended to the failure
     * tip.
     */
    private final String ERROR_203090533 = "203090533";// 网络或系统异常，请稍后再试
    private final String ERROR_203090534 = "203090534";// 实名认证成功，短信发送失败，请稍后再试
    private final String ERROR_203090532 = "203090532";// 实名信息验证错误，实名认证不通过，请修改后重试
    private final String ERROR_203090537 = "203090537";// 该用户已经申诉，如有疑问请联系客服
    private final String ERROR_203090538 = "203090538";// 用管重置密码失败，请稍后再试
    private final String ERROR_203090539 = "203090539";// 认证过于频繁，请联系10086客服

    private final String ERROR_6200 = "6200";// 实名认证不通过
    private final String ERROR_1019 = "1019";// 实名认证不通过


    /**
     * Stays empty until the first photo has been handled by message 810.
     */
    private String pictureBase64String = "";
    /**
     * isInputed reflects the text fields and isPicReady the photo; isReady is only ever their
     * conjunction, computed in checkBtnReady.
     */
    private boolean isInputed = false;
    private boolean isPicReady = false;
    private boolean isReady = false;

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        boolean phoneNumberEdittextIsEmpty = etPhone.getEditableText().toString().equals("");
        boolean nameEdittextIsEmpty = etName.getEditableText().toString().equals("");
        // An ID entry shorter than 15 characters counts as missing: 14 characters keeps the button
        // disabled, while 15 or more passes this check.
        boolean IDCardEdittextIsEmpty = etIDCard.getEditableText().toString().equals("") || etIDCard.getEditableText().toString().length()<15;

        // Signed-in users have etPhone hidden, so the phone field is left out of the check for
        // them.
        isInputed = isLogined ? (!nameEdittextIsEmpty && !IDCardEdittextIsEmpty) : (!phoneNumberEdittextIsEmpty && !nameEdittextIsEmpty && !IDCardEdittextIsEmpty);

        checkBtnReady();
        // Values are copied only from non-empty fields, so clearing a field leaves the earlier
        // value in the variable; isInputed still turns false and disables the button.
        if(!isLogined && !phoneNumberEdittextIsEmpty){
            phoneNumber = etPhone.getText().toString();
            account = StringUtils.fuzzySensitiveText(phoneNumber,"*");
        }

        if(!nameEdittextIsEmpty){
            userName = etName.getText().toString();
        }
        if(!IDCardEdittextIsEmpty){
            userID = etIDCard.getText().toString();
        }
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_account_appeal;
    }

    @Override
    public AccountAppealPresenter newP() {
        return new AccountAppealPresenter();
    }

    @Override
    public void bindUI(View rootView) {
        super.bindUI(rootView);
        tvPhoneNumber = (TextView) findViewById(R.id.account_appeal_phone_number);
        etPhone = (EditText) findViewById(R.id.account_appeal_editText1);
        // Read before the visibility branch below, which depends on it.
        isLogined = GlobalConfig.getInstance().isLogined(this);
        // Default for signed-in users; when signed out, afterTextChanged overwrites it with the
        // etPhone text.
        phoneNumber = ConfigUtil.getPhoneNumber(this);
        loadingView = new MCloudProgressDialog(this,"身份认证中",false);

        if(isLogined){
            etPhone.setVisibility(View.GONE);
            tvPhoneNumber.setVisibility(View.VISIBLE);
            account = StringUtils.fuzzySensitiveText(ConfigUtil.getPhoneNumber(this),"*");
            tvPhoneNumber.setText(account);
        }else{
            etPhone.setVisibility(View.VISIBLE);
            tvPhoneNumber.setVisibility(View.GONE);
            // The watcher is attached only when the phone field is visible.
            etPhone.addTextChangedListener(this);
        }

        etName = (EditText) findViewById(R.id.account_appeal_editText2);
        etName.addTextChangedListener(this);
        etIDCard = (EditText) findViewById(R.id.account_appeal_editText3);
        etIDCard.addTextChangedListener(this);

        btnCamera = (RelativeLayout) findViewById(R.id.account_appeal_camera);
        imgPic = (ImageView) findViewById(R.id.account_appeal_pic);
        imgPicCancel = (ImageView) findViewById(R.id.account_appeal_pic_cancel);
        imgAdd = (ImageView) findViewById(R.id.account_appeal_pic_add);

        btnCamera.setOnClickListener(this);
        imgPicCancel.setOnClickListener(this);

        btnConfirm = (Button) findViewById(R.id.account_appeal_confirm);
        btnConfirm.setOnClickListener(this);
        // isReady is still false at first bind, so the button starts unclickable with the light
        // background.
        btnConfirm.setClickable(isReady);
        if(isReady){
            btnConfirm.setBackgroundResource(R.drawable.confirm_btn_bg);
        }else{
            btnConfirm.setBackgroundResource(R.drawable.confirm_btn_bg_light);
        }

        btnBack = (LinearLayout) findViewById(R.id.btn_back);
        llSpace = (LinearLayout) findViewById(R.id.ll_space);
        btnBack.setOnClickListener(this);
        llSpace.setOnClickListener(this);
    }

    /**
     * Called after each text change, when a photo arrives and when the photo is cancelled, so the
     * button state always follows both flags.
     */
    private void checkBtnReady(){
        isReady = isInputed && isPicReady;
        if(isReady){
            btnConfirm.setBackgroundResource(R.drawable.confirm_btn_bg);
        }else{
            btnConfirm.setBackgroundResource(R.drawable.confirm_btn_bg_light);
        }
        btnConfirm.setClickable(isReady);
    }

    /**
     * Dismisses the loading dialog before leaving; this activity is not finished, so back returns
     * to the filled form.
     */
    private void jumpToResultActivity(boolean result,String tips) {
        loadingView.dismiss();
        Intent intent = new Intent(AccountAppealActivity.this,AccountAppealResultActivity.class);
        intent.putExtra("fromWhat",2);
        intent.putExtra("isSuccess",result);
        intent.putExtra("account",phoneNumber);
        intent.putExtra("tips",tips);
        startActivity(intent);
    }

    /**
     * Case 810 runs only after the worker has already assigned thumbPic, so the bitmap is set
     * before it is used here.
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch(msg.what){
            // 照片已解码并压缩
            case 810:{
                imgPic.setImageBitmap(thumbPic);
                imgAdd.setImageResource(R.drawable.update_login_icon);
                imgPicCancel.setVisibility(View.VISIBLE);
                // The camera area stays unclickable until the cancel icon is tapped, so only one
                // photo is held at a time.
                btnCamera.setClickable(false);
                isPicReady = true;
                checkBtnReady();

                ByteArrayOutputStream baos=new ByteArrayOutputStream();
                // The shrunk thumbnail is re-encoded as JPEG at quality 100; these bytes, not the
                // file on disk, become the uploaded Base64 string.
                thumbPic.compress(Bitmap.CompressFormat.JPEG, 100, baos);
                byte[] buffer= baos.toByteArray();
                LogUtil.d("自拍", String.valueOf(buffer.length));
                pictureBase64String = Base64.encodeToString(buffer, 2);
                break;
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Set before the result check, so it applies even when the capture was cancelled.
        ActivityStack.Alive.isNoLock = true;
        // 用户没有进行有效的设置操作，返回
        if (resultCode == RESULT_OK) {
            imgAdd.setImageResource(R.drawable.frame);
            // capturePath is the path takePicture generated for this capture.
            final File pic = new File(capturePath);
            // Decoding runs off the main thread; on IOException the trace is printed, no 810 is
            // sent, and the photo stays not ready.
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        FileInputStream f = new FileInputStream(pic); // 获得一个输入流
                        LogUtil.d("自拍", String.valueOf(f.toString().length()));
                        Bitmap bitmap = BitmapFactory.decodeStream(f); //解析出bitmap
                        f.close();
                        // 生成Message等待内部分发的任务以处理。
                        Message msg = new Message();
                        msg.what = 810;
                        msg.obj = bitmap;
                        Bitmap image = (Bitmap) msg.obj;
                        // thumbPic is assigned before sendMessage, so the handler finds the shrunk
                        // bitmap; the full decode in msg.obj is not used by the handler.
                        thumbPic = PictureCompressUtil.imageZoom(image);
                        sendMessage(msg);
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
        }
    }

    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.account_appeal_camera://相机按钮
                takePicture();
                break;
            case R.id.account_appeal_pic_cancel:
                imgPic.setImageBitmap(null);
                imgPicCancel.setVisibility(View.GONE);
                btnCamera.setClickable(true);
                isPicReady = false;
                // Both flags are cleared, and checkBtnReady then greys out and disables the
                // confirm button.
                isReady = false;
                checkBtnReady();
                break;
            case R.id.account_appeal_confirm:
                loadingView.show();
                // Reached only while checkBtnReady has made the button clickable; it sends the
                // last copied field values and the current Base64 photo.
                getPresent().handleConfirm(this,phoneNumber,userName,userID,pictureBase64String);
                // Records a tap event for the confirm button.
                RecordPackageUtils.getInstance().get("Android.AccountSecurity.Name.Sure.Btn").finishSimple(this,true);
                break;
            case R.id.btn_back:
                finish();
                break;
            case R.id.account_appeal_editText1:{
                etPhone.setFocusable(true);
                etPhone.setFocusableInTouchMode(true);
                etPhone.requestFocus();
                break;
            }

            case R.id.account_appeal_editText2:{
                etName.setFocusable(true);
                etName.setFocusableInTouchMode(true);
                etName.requestFocus();
                break;
            }
            case R.id.account_appeal_editText3:{
                etIDCard.setFocusable(true);
                etIDCard.setFocusableInTouchMode(true);
                etIDCard.requestFocus();
                break;
            }
            // Tapping the empty area hides the soft keyboard for the view that has focus.
            case R.id.ll_space:
                InputMethodManager imm = (InputMethodManager) getSystemService(AccountAppealActivity.INPUT_METHOD_SERVICE);
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
                break;
        }

    }



    @Override
    public void onSuccess() {
        // Uses the masked account, so the full number never appears in the tip.
        String tip = "账号" + account + "已申诉成功，重置后的密码已下发至您的手机，请及时登录修改您的密码，同时账号安全中心相关安全设备，登录保护等将被重置至初始状态，请及时前往重新设置。";
        jumpToResultActivity(true,tip);
    }

    @Override
    public void onFail(String errorCode,ModUserSerStatusOutput modUserSerStatusOutput) {
        StringBuilder sb = new StringBuilder("账号");
        sb.append(account);
        sb.append("申诉失败，");
        switch (errorCode){
            case ERROR_203090533:
                sb.append("网络或系统异常，请稍后再试");
                break;
            case ERROR_203090534:
                sb.append("实名认证成功，短信发送失败，请稍后再试");
                break;
            // This code is refined by the third-party resultCode. A sub-code outside the four
            // listed gets the generic real-name reason.
            case ERROR_203090532:
            {
                // If there is no output or no third-party response, the generic real-name failure
                // text is used instead.
                if(modUserSerStatusOutput != null && modUserSerStatusOutput.thirdpartResp != null){
                    switch (modUserSerStatusOutput.thirdpartResp.resultCode){
                        case 105175:
                            sb.append("身份证信息验证错误，实名认证失败，请修改后重试");
                            break;
                        case 111082:
                            sb.append("人脸识别失败，实名认证不通过，请修改后重试");
                            break;
                        case 111107:
                            sb.append("图片识别错误，实名认证不通过，请修改后重试");
                            break;
                        case 111110:
                        default:
                            sb.append("实名信息验证错误，实名认证不通过，请修改后重试");
                            break;
                    }
                }else{
                    sb.append("实名信息验证错误，实名认证不通过，请修改后重试");
                }
                break;
            }
            case ERROR_203090537:
                sb.append("该用户已经申诉，如有疑问请联系客服");
                break;
            case ERROR_203090538:
                sb.append("用管重置密码失败，请稍后再试");
                break;
            case ERROR_203090539:
                sb.append("认证过于频繁，请联系10086客服");
                break;
            // 6200 and 1019 map to the same text as the generic real-name failure.
            case ERROR_6200:
                sb.append("实名信息验证错误，实名认证不通过，请修改后重试");
                break;
            case ERROR_1019:
                sb.append("实名信息验证错误，实名认证不通过，请修改后重试");
                break;
            default:
                sb.append("网络或系统异常，请稍后再试");
                break;
        }
        jumpToResultActivity(false,sb.toString());
    }

    /**
     * On each touch-down that reaches the activity, the keyboard for the focused view's window is
     * hidden, then normal handling continues.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        InputMethodManager imm = (InputMethodManager) this.getSystemService(AccountAppealActivity.INPUT_METHOD_SERVICE);
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            View v = getCurrentFocus();
            IBinder binder = v.getWindowToken();
            if (binder != null) {
                imm.hideSoftInputFromWindow(binder, 0);
            }
        }
        return super.onTouchEvent(event);
    }

    /**
     * The helper is created lazily and reused; each call gets a fresh UUID file name, so earlier
     * captures are not overwritten.
     */
    private void takePicture() {
        if (capturePhotoHelper == null) {
            capturePhotoHelper = new CapturePhotoHelper(this);
        }
        capturePath = ImageUtils.genProjectPath() + UUID.randomUUID().toString() + ".jpg";
        // Without camera permission, an explanation dialog is shown instead of the camera;
        // capturePath has already been replaced at this point.
        if (!capturePhotoHelper.hasCameraPermission()) {
            storagePermissionTips(Manifest.permission.CAMERA,CAMERA_REQUEST_CODE);
        } else {
            capturePhotoHelper.capturePhoto(capturePath, PHOTO_REQEUST_FROM_CAMERA);
        }
    }

    /**
     * Chooses the dialog title, text and permission list from type; this class only calls it with
     * CAMERA.
     */
    public void storagePermissionTips(final String type, final int param) {
        String title = null;
        String content = null;
        final String[] permission;
        switch (type) {
            case Manifest.permission.CAMERA:
                title = getResources().getString(R.string.camera_permisson_title_tips);
                content = getResources().getString(R.string.camera_permisson_title_content);
                permission = new String[]{Manifest.permission.CAMERA};
                break;
            case Manifest.permission.READ_EXTERNAL_STORAGE:
                title = getResources().getString(R.string.storage_permisson_title_tips);
                content = getResources().getString(R.string.storage_permisson_title_content1);
                permission = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};
                break;
            default:
                title = "权限提示";
                content = "用于存储云盘文件和备份手机内容";
                // Unknown types request an empty permission list.
                permission = new String[]{};
                break;
        }
        new PermissionDialog(this, title, content, new PermissionDialog.OnClickListener() {
            @Override
            public void onClick(AlertDialog alertDialog) {
                // The request uses the caller's code param, and the dialog is closed only after
                // the request has been made.
                PermissionHelper.requestPermissions(AccountAppealActivity.this, "", param, permission);
                alertDialog.dismiss();

            }
        }, true);
    }
}

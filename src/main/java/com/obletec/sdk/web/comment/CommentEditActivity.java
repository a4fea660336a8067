/*
 * Lets a signed-in user write a comment with optional photos for the page whose id arrives in the
 * pageId extra, then sends the text and images in one upload request. The text watcher and the
 * thumbnail count listener share one rule: the publish button is enabled while the text has at
 * least five characters or photos are attached. Publishing checks page id, login and network in
 * that order, then shows a blocking progress dialog. It compresses every picked image into a cache
 * folder and sends the upload only when all of them compress, and the result listener closes the
 * dialog and finishes on success. Photos arrive from camera or gallery through activity results,
 * and the compressed cache is wiped before each compression and on destroy.
 */
package com.obletec.sdk.web.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;

import com.obletec.mgprotocol.MiguModuleServiceManager;
import com.obletec.mgprotocol.model.LoginAgent;
import com.obletec.mgreadsdkbase.Prompt.PromptManager;
import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.config.PhysicalStorage;
import com.obletec.mgreadsdkbase.dialog.ProgressAlertDialog;
import com.obletec.mgreadsdkbase.dialog.SelectCapturePickPopupWindow;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionCallback;
import com.obletec.mgreadsdkbase.dynPermissionMisc.PermissionUtils;
import com.obletec.mgreadsdkbase.emoticonkeyboard.MiguEmoticonsKeyBoard;
import com.obletec.mgreadsdkbase.emoticonkeyboard.utils.MiguKeyboardHelper;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.EmoticonsEditText;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.FuncLayout;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.SoftKeyboardSizeWatchLayout;
import com.obletec.mgreadsdkbase.preference.LoginPreferences;
import com.obletec.mgreadsdkbase.utils.CreateBmpFactory;
import com.obletec.mgreadsdkbase.utils.FileUtils;
import com.obletec.mgreadsdkbase.utils.ImageUtils;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.CommonSelectionDialog;
import com.obletec.mgsdk.network.base.NetState;
import com.obletec.mgsdk.network.base.RequestResultListener;
import com.obletec.mgsdk.network.presenter.ObleTecXmlPresenter;
import com.obletec.sdk.web.R;
import com.obletec.sdk.web.upload.UploadUserCommentPicPresenter;
import com.obletec.sdk.web.view.abbulm.ThumbnailLayout;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;

public class CommentEditActivity extends MiguReadBaseActivity implements SoftKeyboardSizeWatchLayout.OnResizeListener {

    /**
     * Below this length the publish button is disabled unless photos are attached.
     */
    private static final int COMMENT_MIN_SIZE = 5;
    /**
     * Reaching this length only shows a warning toast; the text is not cut.
     */
    private static final int COMMENT_MAX_SIZE = 2000;

    /**
     * Compared against the result code, not the request code, in onActivityResult, where it marks
     * a batch of picked photo paths.
     */
    public final static int PHOTO_SELECT_COMPLETE = 8;
    private ThumbnailLayout thumbnailLayout;
    private Button publishBtn;

    private EmoticonsEditText commentEdit;
    // 控制键盘类
    private MiguEmoticonsKeyBoard emoticonsKeyBoard;
    private ImageView switchKeyboard;
    //图片选择界面
    private SelectCapturePickPopupWindow menuWindow; // 自定义的弹出框
    private CreateBmpFactory mCreateBmpFactory;
    private ProgressAlertDialog mDialog;

    /**
     * Read once in onCreate; publishing returns silently when it is null or empty.
     */
    private String pageId; //文章的id
    /**
     * Read again from login preferences on every publish click and sent as identityId.
     */
    private String mIdentityId;

    /**
     * Requested together before the gallery opens; the camera option asks for no permission here.
     */
    private static final String[] storagePermissions = new String[] {"android.permission.READ_EXTERNAL_STORAGE",
                                                                     "android.permission.WRITE_EXTERNAL_STORAGE"};
    /**
     * Absolute paths of the compressed copies, rebuilt on each publish and sent as filePathList.
     */
    private ArrayList<String> uploadPathList;
    /**
     * Created on the first back press and reused afterwards; set to null in onDestroy.
     */
    private CommonSelectionDialog exitDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_web_comment_edit_layout);
        initViews();
        initEvents();

        // Reading pageId after the listeners are wired is harmless, because the listeners only
        // read it when clicked.
        pageId = getIntent().getStringExtra("pageId");
        mCreateBmpFactory = new CreateBmpFactory(this);
    }

    private void initViews() {
        thumbnailLayout = findViewById(R.id.linear_thumbnail);
        publishBtn = findViewById(R.id.btn_publish);
        switchKeyboard = findViewById(R.id.switch_keyboard);
        commentEdit = findViewById(R.id.edit_comment);
        emoticonsKeyBoard = findViewById(R.id.migu_emotion_keyboard);
        MiguKeyboardHelper.initKeyBoard(this, commentEdit, emoticonsKeyBoard);
    }

    private void initEvents() {
        publishBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each early return calls onClickEventExit and trackViewOnClick itself, so every
                // onClickEventEnter is paired with exactly one exit on every path.
                if (TextUtils.isEmpty(pageId)) {
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                mIdentityId = LoginPreferences.getIdentityId();
                // 判断是否登录 未登录跳转到登录页
                if(TextUtils.isEmpty(mIdentityId)){
                    // Both login callbacks are empty, so after logging in the user must press
                    // publish again, and that click reads the identity afresh.
                    MiguModuleServiceManager.startLoginActivityWithAgent(CommentEditActivity.this, new LoginAgent() {
                        @Override
                        public void onLoginSuccess() {
                        }
                        @Override
                        public void onLoginFail(String errortip) {
                        }
                    });
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                if (!NetState.getInstance().isNetWorkConnected()) {
                    ToastUtil.showMessage(CommentEditActivity.this,getString(R.string.network_error_hint));
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                // Compression runs synchronously inside this click. On failure the dialog is
                // dismissed here; on success it stays up until the upload result listener
                // dismisses it.
                showDialog();
                boolean  compressCode  = compressPhotoes();
                if (compressCode) {
                	uploadPhotoes();
                } else {
                    dismissDialog();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        switchKeyboard.setOnClickListener(new View.OnClickListener(){

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                emoticonsKeyBoard.switchKeyBoard();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }});


        commentEdit.addTextChangedListener(editTextChangeListener);
        thumbnailLayout.setOnChildCountChangeListener(new ThumbnailLayout.OnChildCountChangeListener() {
            @Override
            public void onChildCountChange(ThumbnailLayout thumbnailLayout) {
                // Photos always enable the button. With no photos it is disabled only when the
                // text is under five characters; otherwise the state set by the text watcher is
                // kept. For example, with 7 characters, removing the last photo leaves the button
                // enabled.
                if (thumbnailLayout.hasPhotoesPublish()) {
                    publishBtn.setEnabled(true);
                    publishBtn.setBackgroundResource(R.drawable.mg_read_sdk_web_booknote_edit_save_button_able);
                } else {
                    if(commentEdit!=null&&commentEdit.getText().length() < COMMENT_MIN_SIZE){
                    	publishBtn.setEnabled(false);
                    	publishBtn.setBackgroundResource(R.drawable.mg_read_sdk_web_modify_btn_disable);
                    } 
                }

            }
        });
        thumbnailLayout.setSeletButtonOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View arg0) {
                NBSActionInstrumentation.onClickEventEnter(arg0, this);
                //打开图片选择window 需要写一个view 继承PopupWindow 类似于alertDialog出现的效果
                menuWindow = new SelectCapturePickPopupWindow(CommentEditActivity.this, itemsOnClick);
                menuWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
                //设置layout在PopupWindow中位置. src 当前activity的view id 
                menuWindow.showAtLocation((View) CommentEditActivity.this.findViewById(R.id.setting_customer_mainview),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0); 
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(arg0);
            }
        });
        // Soft keyboard pop and close, and the emoticon panel popping, all refresh the switch
        // icon; closing the panel changes nothing here.
        emoticonsKeyBoard.addOnResizeListener(this);
        emoticonsKeyBoard.addOnFuncKeyBoardListener(new FuncLayout.OnFuncKeyBoardListener() {
            @Override
            public void OnFuncPop(int height) {
                updateView();
            }

            @Override
            public void OnFuncClose() {

            }
        });
    }

  //多图压缩功能
    private boolean compressPhotoes() {
        try {
        	ArrayList<String> imagesList = thumbnailLayout.getImagesPathList();
        	uploadPathList = new ArrayList<String>();
        	// The cache folder is deleted first so files from an earlier attempt never mix with
        	// this batch, then recreated before writing.
        	File myCaptureFile = new File(PhysicalStorage.COMMENT_IMAGE_COMPRESS_PATH);
        	deleteCachePhotoes();
        	myCaptureFile.mkdirs();
        	for(int index = 0; index < imagesList.size(); index++){
        		String path = imagesList.get(index);
        		if(!TextUtils.isEmpty(path)){
                    // Takes the extension including the dot, so "/sdcard/a.jpg" gives ".jpg". A
                    // path without a dot makes substring throw, which the catch below turns into a
                    // failure toast and false.
                    String suffix = path.substring(path.lastIndexOf("."));
        			// Each compressed copy lands in the cache folder under a fresh name from
        			// ImageUtils.getImageName plus the source suffix.
        			File fs = com.obletec.mgreadsdkbase.utils.ImageUtils.getImage(path, PhysicalStorage.COMMENT_IMAGE_COMPRESS_PATH+ ImageUtils.getImageName() + suffix);
                    if (fs != null && fs.exists() && !TextUtils.isEmpty(fs.getAbsolutePath())) {
                        uploadPathList.add(fs.getAbsolutePath());
                    }
        		}
        	}
        	// A skipped empty path or a failed compression leaves fewer outputs than inputs and
        	// stops publishing; for example, 3 picked and 2 produced returns false. An empty list
        	// gives 0 and 0, so a text-only comment goes ahead.
        	if(uploadPathList.size() != imagesList.size()){
        		ToastUtil.showMessage(CommentEditActivity.this,getString(R.string.image_compression_failure));
        		return false;
        	}
        } catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showMessage(CommentEditActivity.this,getString(R.string.image_compression_failure));
            return false;
        }
    	return true;
    }

    //删除图片压缩文件夹内缓存图片
    private void deleteCachePhotoes() {
        FileUtils.deleteDirectory(PhysicalStorage.COMMENT_IMAGE_COMPRESS_PATH);
    }
    
    //图片选择 点击事件
    private View.OnClickListener itemsOnClick = new View.OnClickListener() {

        @Override
        @SensorsDataInstrumented
        public void onClick(View v) {
            NBSActionInstrumentation.onClickEventEnter(v, this);
            //先关闭选择窗口
            if(menuWindow.isShowing()){
                menuWindow.dismiss();
            }

            if (v.getId() == R.id.capture_layout) {
                mCreateBmpFactory.OpenCamera(CommentEditActivity.this, 0, 3);

            } else if (v.getId() == R.id.album_layout) {
                // With 4 children the value is 3 and the gallery opens; with 5 it is 4 and the
                // press does nothing.
                if (thumbnailLayout.getChildCount() - 1 < 4) {
                    requestPermiToAlbum();
                }
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    };

    private void requestPermiToAlbum() {
        // The gallery opens only when the permissions are granted; denial and never-ask leave the
        // screen as it is.
        PermissionUtils.askForPermission(this, new PermissionCallback() {
            @Override
            public void onGranted() {
                mCreateBmpFactory.OpenGallery(CommentEditActivity.this, 0, 3);
            }

            @Override
            public void onDenied() {
            }

            @Override
            public void onNeverAsk() {
            }
        }, storagePermissions);
    }

    private TextWatcher editTextChangeListener = new TextWatcher(){

        @Override
        public void afterTextChanged(Editable s) {
            // Five or more characters always enable the button. Shorter text disables it only when
            // no photos are attached, which mirrors the thumbnail listener.
            if (null != commentEdit && commentEdit.getText().length() >= COMMENT_MIN_SIZE) {
                publishBtn.setEnabled(true);
                publishBtn.setBackgroundResource(R.drawable.mg_read_sdk_web_booknote_edit_save_button_able);
            } else if (null != thumbnailLayout && !thumbnailLayout.hasPhotoesPublish()) {
                publishBtn.setEnabled(false);
                publishBtn.setBackgroundResource(R.drawable.mg_read_sdk_web_modify_btn_disable);
            }
        	// Fires on every change at or above 2000 characters; input is neither blocked nor
        	// trimmed here.
        	if(commentEdit.getText().length() >= COMMENT_MAX_SIZE){
        		ToastUtil.showMessage(CommentEditActivity.this,getString(R.string.comment_words_too_long));
        	}
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before,
                int count) {
        }
    };

    private void uploadPhotoes() {
        // Request code 172 identifies this upload. The bundle carries identity, page id, comment
        // text and compressed paths, so compressPhotoes must have filled uploadPathList before
        // this call.
        ObleTecXmlPresenter presenter = new UploadUserCommentPicPresenter(172, mResultListener, null);
        Bundle bundle = new Bundle();
        bundle.putString("identityId", mIdentityId);
        bundle.putString("pageId", pageId);
        bundle.putString("commentary", commentEdit.getText().toString());
        bundle.putStringArrayList("filePathList", uploadPathList);
        presenter.sendRequest(bundle);
    }

    private RequestResultListener mResultListener = new RequestResultListener() {
        @Override
		public void onSuccess(int requestCode, String resultCode, Object resultObj, Bundle extData) {
            // The dialog is closed before the code is checked, so it also closes when resultCode
            // is null. "0" means success and finishes the screen; any other code is shown as its
            // prompt text from PromptManager.
            dismissDialog();
            if(resultCode != null){
                if (resultCode.equals("0")) {
                    ToastUtil.showMessage(CommentEditActivity.this,CommentEditActivity.this.getString(R.string.mg_read_sdk_web_comment_success));
                    finish();
                } else {
                	String prompt = PromptManager.getInstance().findPromptByCode(resultCode);
                    ToastUtil.showMessage(CommentEditActivity.this,prompt);
                }
            }
        }
    };
    
    private void dismissDialog() {
        if (null != mDialog) {
            mDialog.dismiss();
        }
    }
    
    private void showDialog() {
        // Built once and reused. It cannot be cancelled by back or an outside touch, so the user
        // cannot leave it while uploading.
        if (null == mDialog) {
            mDialog = new ProgressAlertDialog(this, false);
            mDialog.setMessage(CommentEditActivity.this.getString(R.string.uploading));
            mDialog.setCanceledOnTouchOutside(false);
            mDialog.setCancelable(false);
        }
        if (null != mDialog) {
            mDialog.show();
        }
    }

    private void updateView() {

        // The keyboard icon shows only while the emoticon panel is open and the soft keyboard is
        // hidden; every other state shows the emoji icon.
        if (!emoticonsKeyBoard.isSoftKeyboardPop() && emoticonsKeyBoard.isEmotionKeyboardShow()) {
            switchKeyboard.setImageResource(R.drawable.mg_read_sdk_web_book_note_detail_reply_keyboard);
        } else {
            switchKeyboard.setImageResource(R.drawable.mg_read_sdk_web_book_note_detail_reply_keyboard_emoji);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Checking a repeat count of 0 stops a held back key from reopening the dialog. Returning
        // true consumes the press, so back never finishes the screen directly.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            exit();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onActivityResult(int onActivityRequestCode, int resultCode, Intent data) {
        super.onActivityResult(onActivityRequestCode, resultCode, data);
        // The result code is checked first, so a camera or gallery result that comes back with
        // code 8 takes this branch instead.
        if (resultCode == PHOTO_SELECT_COMPLETE) {
            Bundle bundle = data.getExtras();
            if (null != bundle) {
                // The path list is stored as a serializable extra and is cast back to a list of
                // strings.
                ArrayList<String> arrayList = (ArrayList<String>)bundle.getSerializable("pathList");
                thumbnailLayout.addImages(arrayList);
            }
        } else if (20 == onActivityRequestCode || CreateBmpFactory.REQUEST_GALLERY == onActivityRequestCode) {
            // Request code 20 or the gallery request code makes the factory resolve the file path
            // of the captured or picked picture.
            String localPath = mCreateBmpFactory.getBitmapFilePath(onActivityRequestCode, resultCode, data);
            thumbnailLayout.addImage(localPath);
        }
    }

    private void exit() {
        // The dialog and its callbacks are created once; on later back presses the same dialog is
        // shown again.
        if (exitDialog == null) {
            exitDialog = new CommonSelectionDialog(this, getString(R.string.exit_the_editor));
            exitDialog.setICommonSelection(new CommonSelectionDialog.ICommonSelection() {
                @Override
                public void onCancel(CommonSelectionDialog commonSelectionDialog) {
                    exitDialog.dismiss();
                }

                @Override
                public void onConfirm(CommonSelectionDialog commonSelectionDialog) {
                    exitDialog.dismiss();
                    CommentEditActivity.this.finish();
                }
            });
        }
        exitDialog.show();
    }

    @Override
    public void OnSoftPop(int height) {
        updateView();
    }

    @Override
    public void OnSoftClose() {
        updateView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Compressed copies stay on disk after an upload until this runs, and then the thumbnails
        // and the progress dialog are released too.
        deleteCachePhotoes();
        if (null != thumbnailLayout) {
            thumbnailLayout.clear();
        }
        exitDialog = null;
        if (null != mDialog) {
            mDialog.clear();
        }
    }
}

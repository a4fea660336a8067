/*
 * A full-screen comment editor collects text with an emoticon keyboard, checks its length and
 * returns it to the caller as a JSON string under the "json" extra with result code
 * EDIT_COMMENT_SUCCESS. onCreate finds the views, restores any draft text and hint from the
 * starting Intent, and wires the listeners. After the first layout pass it shows the keyboard
 * container and opens the soft keyboard. The publish button is enabled only while the trimmed text
 * reaches MIN_CONTENT characters, and commitComment repeats that check and also rejects text over
 * MAX_CONTENT. The back key and taps above the edit area both go through exitConcern, which asks
 * for confirmation only when non-blank text would be lost.
 */
package com.obletec.sdk.web.comment;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.obletec.mgreadsdkbase.base.MiguReadBaseActivity;
import com.obletec.mgreadsdkbase.emoticonkeyboard.MiguEmoticonsKeyBoard;
import com.obletec.mgreadsdkbase.emoticonkeyboard.utils.EmoticonsKeyboardUtils;
import com.obletec.mgreadsdkbase.emoticonkeyboard.utils.MiguKeyboardHelper;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.EmoticonsEditText;
import com.obletec.mgreadsdkbase.emoticonkeyboard.widget.SoftKeyboardSizeWatchLayout;
import com.obletec.mgreadsdkbase.utils.MgReadSdkUtil;
import com.obletec.mgreadsdkbase.utils.NLog;
import com.obletec.mgreadsdkbase.utils.ToastUtil;
import com.obletec.mgreadsdkbase.wideget.CommonSelectionDialog;
import com.obletec.sdk.web.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONObjectInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 评论页面
 * 
 */
@NBSInstrumented
public class CommentEditForWebActivity extends MiguReadBaseActivity implements View.OnClickListener,SoftKeyboardSizeWatchLayout.OnResizeListener
{
    //提交评论成功
    public static final int EDIT_COMMENT_SUCCESS = 299;
    
    private static final String TAG = CommentEditForWebActivity.class.getName();
    
    // 评论最小字数
    private static final int MIN_CONTENT = 5;
    
    // 评论最大字数
    private static final int MAX_CONTENT = 2000;
    private EmoticonsEditText commentEdit;//输入框
    private LinearLayout editZone;//输入框所在的布局，用于判断点击事件是否点击在输入框外部
    private Button publish;//发布按钮
    private ImageView switchKayboard;//键盘切换图标
    private CommonSelectionDialog exitDialog;//退出弹窗
    private MiguEmoticonsKeyBoard emoticonsKeyBoard;
    
    @Override
    public void finish()
    {
        super.finish();
        // Runs after super.finish() so this transition replaces the default one; 0 means this
        // screen leaves with no exit animation.
        this.overridePendingTransition(R.anim.mg_read_sdk_comm_anim_in, 0);
    }
    
    @Override
    @SensorsDataInstrumented
    public void onClick(View v)
    {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        // The switch icon toggles between the soft keyboard and the emoticon panel, then
        // updateView refreshes the icon; the publish button goes to commitComment, which does its
        // own checks.
        if(v.getId() == R.id.switch_keyboard){
            emoticonsKeyBoard.switchKeyBoard();
            updateView();
        }else if(v.getId() == R.id.publish_comment){
            commitComment();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.mg_read_sdk_web_comment_edit_for_web_layout);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION);
        initView();
        recoveryEditText();
        initEvent();

        // Posted to the decor view so the container and soft keyboard are opened only after the
        // view hierarchy has been attached and laid out.
        getWindow().getDecorView().post(new Runnable() {
            @Override
            public void run() {
                emoticonsKeyBoard.showContainer();
                EmoticonsKeyboardUtils.openSoftKeyboardDelay(commentEdit);
            }
        });
    }
    
    private void initEvent()
    {
        switchKayboard.setOnClickListener(this);
        publish.setOnClickListener(this);
        commentEdit.addTextChangedListener(new TextWatcher() {
            
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The enable rule counts trimmed characters against MIN_CONTENT (5): "  abcd  "
                // trims to 4 and disables publish, while "abcde" enables it.
                if (TextUtils.isEmpty(s.toString()) || s.toString().trim().length() < MIN_CONTENT) {
                    publish.setClickable(false);
                    publish.setBackgroundResource(R.drawable.mg_read_sdk_web_modify_btn_disable);
                }else {
                    publish.setClickable(true);
                    publish.setBackgroundResource(R.drawable.mg_read_sdk_web_booknote_edit_save_button_able);
                }
            }
            
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }
            
            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Keyboard pop and close events call OnSoftPop and OnSoftClose, so the switch icon follows
        // keyboard changes that did not come from a click.
        emoticonsKeyBoard.addOnResizeListener(this);
    }
    
    private void initView()
    {
        emoticonsKeyBoard = (MiguEmoticonsKeyBoard) findViewById(R.id.migu_emotion_keyboards);
        editZone = (LinearLayout) findViewById(R.id.edit_zone_layout);
        switchKayboard = (ImageView) findViewById(R.id.switch_keyboard);
        publish = (Button) findViewById(R.id.publish_comment);
        commentEdit = (EmoticonsEditText) findViewById(R.id.comment_edit_text);
        // Binds the edit text to the emoticon keyboard widget before any listener or text is set
        // on them.
        MiguKeyboardHelper.initKeyBoard(this,commentEdit,emoticonsKeyBoard);
    }

    @Override
    protected void onDestroy() 
    {
        super.onDestroy();
        // The resize listener added in initEvent is removed so the keyboard widget stops calling
        // back into this destroyed activity.
        if (null != emoticonsKeyBoard) {
            emoticonsKeyBoard.removeOnResizeListener();
        }

        if(null != exitDialog && exitDialog.isShowing())
        {
            exitDialog.dismiss();
        }
        // Clearing the field also makes the dialog callbacks' null checks skip dismiss and finish
        // after destruction.
        exitDialog = null;
    }
    
    /**
     * Reads the draft from "contentOfRecorded" and the hint from "hint" in the starting Intent;
     * either one may be absent.
     */
    private void recoveryEditText() 
    {
        Intent intent=getIntent();
        String contentOfRecorded = intent.getStringExtra("contentOfRecorded");
        String hint = intent.getStringExtra("hint");
        
        if(!TextUtils.isEmpty(contentOfRecorded)) 
        {
            commentEdit.setText(contentOfRecorded);
            // The TextWatcher is registered later in initEvent, so setText above does not update
            // the button and it has to be enabled here by hand.
            if(contentOfRecorded.length() >= MIN_CONTENT) 
            {
                publish.setClickable(true);
                publish.setBackgroundResource(R.drawable.mg_read_sdk_web_booknote_edit_save_button_able);
            }
        }
        
        if(!TextUtils.isEmpty(hint)) 
        {
            commentEdit.setHint(hint);
        }
    }
    
    private void commitComment()
    {
        // Repeated taps within the fast-click window are ignored, so a double tap cannot deliver
        // the result twice.
        if(MgReadSdkUtil.isFastClick())
        {
            return;
        }
        String strComment = commentEdit.getText().toString().trim();
        // Too-short text returns silently, since the disabled button already shows that state.
        if(TextUtils.isEmpty(strComment) || strComment.length() < MIN_CONTENT)
        {
            return;
        }
        // Over MAX_CONTENT (2000) trimmed characters, a toast explains and the editor stays open.
        if (strComment.length() > MAX_CONTENT) 
        {
            ToastUtil.showMessage(this, getResources()
                    .getString(R.string.comment_words_too_long));
            return;
        } 
        Intent it = new Intent();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("comment", strComment);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The result carries a JSON string, e.g. typing " nice book " gives {"comment":"nice
        // book"}.
        it.putExtra("json", NBSJSONObjectInstrumentation.toString(jsonObject));
        NLog.i(TAG, "----jdoe----" + strComment);
        // setResult must come before finish() for the caller to receive this code and Intent.
        setResult(EDIT_COMMENT_SUCCESS, it);
        finish();
    }

    @Override
    public boolean onKeyUp(final int keyCode, final KeyEvent event) 
    {
        // Back is consumed on key-up and routed to exitConcern, so the default back handling never
        // closes the screen directly.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) 
        {
            exitConcern();
            return true;
        }
        return super.onKeyUp(keyCode, event);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // 点击输入区域上方时视为退出编辑
        if (event.getY()<editZone.getY()) {
            // The activity only sees touches that no view consumed, so a tap above the top of the
            // edit zone is treated like back.
            exitConcern();
            return true;
        }
        return super.onTouchEvent(event);
    }
    
    /**
     * Blank or whitespace-only text closes at once. Otherwise one dialog is created lazily and
     * reused on later calls, and because it cannot be cancelled by touching outside, only its two
     * buttons close it.
     */
    private void exitConcern() {
        String strInfo = commentEdit.getText().toString().trim();
        if (TextUtils.isEmpty(strInfo)) {
            finish();
            return;
        }
        if (null == exitDialog) {
            exitDialog = new CommonSelectionDialog(this,
                    getString(R.string.exit_the_editor));
            exitDialog.setICommonSelection(new CommonSelectionDialog.ICommonSelection() {
                @Override
                public void onConfirm(CommonSelectionDialog dialog) {
                    // Confirm dismisses the dialog and closes the editor, discarding the text;
                    // cancel only dismisses and keeps editing.
                    if (null != exitDialog) {
                        exitDialog.dismiss();
                        finish();
                    }
                }

                @Override
                public void onCancel(CommonSelectionDialog dialog) {
                    if (null != exitDialog) {
                        exitDialog.dismiss();
                    }
                }
            });
            exitDialog.setCanceledOnTouchOutside(false);
        }
        exitDialog.show();
    }

    @Override
    public void OnSoftClose() {
        updateView();
    }

    @Override
    public void OnSoftPop(int height) {
        updateView();
    }

    private void updateView(){
        // The keyboard drawable is shown only when the emoticon panel is visible without the soft
        // keyboard; every other state shows the emoji drawable.
        if (!emoticonsKeyBoard.isSoftKeyboardPop() && emoticonsKeyBoard.isEmotionKeyboardShow()) {
            switchKayboard.setImageResource(R.drawable.mg_read_sdk_web_book_note_detail_reply_keyboard);
        }else{
            switchKayboard.setImageResource(R.drawable.mg_read_sdk_web_book_note_detail_reply_keyboard_emoji);
        }
    }
}

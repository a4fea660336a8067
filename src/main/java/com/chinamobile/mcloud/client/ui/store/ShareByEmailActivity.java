/*
 * Lets the user build a list of recipients, either email addresses or 11-digit mobile numbers, and
 * then asks the share logic to send a notification carrying the link ID to all of them. The
 * "shareMode" extra picks the mode, and the mode decides whether device contacts are read by email
 * or by phone, which checks apply to typed input, and which recent-contact file and label panel
 * are used. Every path that adds a recipient goes through addContact: typed text (send button, add
 * icon, Enter key), a tapped match, a recent-contact label, or the result of
 * ShareContactSelectActivity. addContact keeps emailList, viewList, tvList and ivColor
 * index-aligned. Contacts load on a background thread and report back as handler messages, which
 * handleStateMessage processes on the UI thread together with keyboard changes and send results.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.ui.adapter.ShareInputMatchContactAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.huawei.tep.utils.StringUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

@NBSInstrumented
public class ShareByEmailActivity extends BasicActivity {

    /**
     * Upper bound on recipients, checked by isValid before sending. The picker screen is given the
     * literal 50 minus the current count as its "shareNum" extra, so that value is not derived
     * from this constant.
     */
    public static final int SHARE_MAX_COUNT = 50;

    public static final String SHARE_FILE = "share_file";

    public NBSTraceUnit _nbs_trace;

    /**
     * Custom root layout whose resize callback is the only source of the keyboard-shown state kept
     * in softIsShow.
     */
    private ShareLayout rootLayout;

    /**
     * Address input field. Each text change re-runs contact matching, and its content is validated
     * before it becomes a recipient.
     */
    private EditText etAddress;

    private TextView tvTitle;

    private ImageView ivAdd;

    private Button btnSend;

    private LinearLayout llShowEditContainer;

    /**
     * Holds one inflated chip view per recipient, in the same order as emailList. When its child
     * count drops to zero, both it and the scroll view are hidden.
     */
    private ViewGroup llContainer;

    /**
     * Scroll view around the chips. It is scrolled to the bottom by the message that
     * gotoScrollDown posts.
     */
    private ScrollView svContainer;

    /**
     * Shows matchList through a fresh ShareInputMatchContactAdapter, which is rebuilt on every
     * text change.
     */
    private ListView lvShowMatcher;

    /**
     * Minimum typed length before contacts are matched. With 1, any non-empty input searches and
     * only empty input clears the matches.
     */
    private int beginMatch = 1;

    private TextView tvNoMatchContact;

    private TextView tvFreeMessageTips;

    private TextView tvLoadingMatchContact;

    /**
     * Chip views, index-aligned with tvList, ivColor and emailList. A removal must take out the
     * same index from all four lists, or later Backspace handling picks the wrong chip.
     */
    private List<View> viewList = new ArrayList<View>();

    /**
     * Label of each chip. Its text colour doubles as state: bg_backup_color marks a normal chip
     * and white marks the one highlighted for deletion.
     */
    private List<TextView> tvList = new ArrayList<TextView>();

    /**
     * Device contacts appended by the background loader thread. The UI reads them only after the
     * load-complete message sets finishGetContact.
     */
    private List<ContactEntity> contactList = new ArrayList<ContactEntity>();

    /**
     * Contacts whose address contains the current input, excluding ones already added. Element 0
     * supplies the display name when typed text is turned into a recipient.
     */
    private List<ContactEntity> matchList = new ArrayList<ContactEntity>();

    /**
     * Selected recipients in both modes. getPhone holds the email address in email mode and the
     * mobile number in SMS mode, and these values are what is sent.
     */
    private List<ContactData> emailList = new ArrayList<ContactData>();

    /**
     * Colour per chip, parallel to viewList. A white entry marks the chip armed for deletion, so
     * Backspace removes it instead of highlighting the last one.
     */
    private List<Integer> ivColor = new ArrayList<Integer>();

    private ShareInputMatchContactAdapter adapter;

    private IShareLogic mShareLogic;

    private static final String TAG = ShareByEmailActivity.class
            .getSimpleName();

    /**
     * Names longer than cutLength characters are cut to showLength characters plus "...". For
     * example, a 15-character name shows its first 11 characters followed by "...".
     */
    private int cutLength = 11;

    private int showLength = 11;

    /**
     * Set by the load-complete message. Until it is true, typing does not search, because
     * contactList may still be filling on the loader thread.
     */
    private boolean finishGetContact = false;

    /**
     * Mode values. Several places compare against the literal 0 instead of these names.
     */
    public static final int SHARE_SELECT_CONTACT_EMAIL = 0;

    public static final int SHARE_SELECT_CONTACT_PHONE = 1;

    private int shareMode;

    /**
     * Passed to the share logic as the source link when sending.
     */
    private String linkID;

    /**
     * Initial text of the body editor, read from the "body" extra.
     */
    private String emailBody;

    private EditText etContent;

    /**
     * True after a resize whose height differs from the first recorded height. It keeps the recent
     * panels hidden while the keyboard is up.
     */
    private boolean softIsShow = false;

    /**
     * Up to six recent email recipients. The file stores them oldest first; after
     * getRecentContactList reverses the list, index 0 is the newest and label one maps to index 0.
     */
    private List<ContactData> emailRecentContactList = new ArrayList<ContactData>();

    /**
     * SMS counterpart of emailRecentContactList, stored in its own file with the same order and
     * the same cap of six.
     */
    private List<ContactData> smsRecentContactList = new ArrayList<ContactData>();

    private LinearLayout llShareEmailIv;

    /**
     * Progress dialog used in both modes. Every send-result message dismisses it.
     */
    private MCloudProgressDialog sendNotifyEmailDialog;

    private CloudFileInfoModel cloudFile;

    private ImageView horizatalLine;

    private LinearLayout etContentArea;

    private LinearLayout emailRecentContactArea;

    private TextView emailRecentContactOne;

    private TextView emailRecentContactTwo;

    private TextView emailRecentContactThree;

    private TextView emailRecentContactFour;

    private TextView emailRecentContactFive;

    private TextView emailRecentContactSix;

    private LinearLayout emailRecentContactRowOne;

    private LinearLayout emailRecentContactRowTwo;

    private LinearLayout emailRecentContactRowThree;

    private LinearLayout smsRecentContactArea;

    private TextView smsRecentContactOne;

    private TextView smsRecentContactTwo;

    private TextView smsRecentContactThree;

    private TextView smsRecentContactFour;

    private TextView smsRecentContactFive;

    private TextView smsRecentContactSix;
    private LinearLayout smsRecentContactRowOne;
    private LinearLayout smsRecentContactRowTwo;
    private ImageView smsRecentLineOne;
    private ImageView smsRecentLineTwo;
    private ImageView emailRecentLineOne;
    private ImageView emailRecentLineTwo;
    private ImageView emailRecentLineThree;

    private int currentContact;

    /**
     * Height of the first resize callback, or -1 before any. Later heights are compared with it to
     * decide whether the keyboard is showing.
     */
    private int screenHeight = -1;

    /**
     * Creates the screen, configures it for the requested mode, loads recent contacts and starts
     * the background contact load.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShareByEmailActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_email);
        getHandler();
        // Extras must be read before initView, because initView picks the input type, hint and
        // title from shareMode and fills the body editor from emailBody.
        emailBody = getIntent().getStringExtra("body");
        linkID = getIntent().getStringExtra("linkID");
        shareMode = getIntent().getIntExtra("shareMode",
                SHARE_SELECT_CONTACT_EMAIL);
        // initView must run before initListener: the listeners and the recent-contact setup at the
        // end of initListener dereference the views it looks up.
        initView();
        initListener();
        LogUtil.d(TAG, "邮件分享LinkID:" + linkID);
        // Starts the asynchronous contact query. Completion or failure arrives later as a handler
        // message, so matching stays disabled until then.
        if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
            getContactNameAndEmail();
        } else {
            getContactNameAndPhone();
        }
        // Sets the send button label for the initially empty recipient list.
        checkShareNums();

        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * When Back is pressed with text in the address field, the text is cleared and the key is
     * consumed instead of leaving the screen. Clearing fires the TextWatcher, which resets the
     * container weight and may show the body editor again. The recent panel of the current mode
     * and both hint texts are hidden.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShareByEmailActivity.class.getName());
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN && etAddress.getText().length() != 0) {
            etAddress.setText("");
            if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
                if (emailRecentContactList == null || emailRecentContactList.size() == 0) {
                    emailRecentContactArea.setVisibility(View.GONE);
                } else {
                    emailRecentContactArea.setVisibility(View.GONE);
                }
            } else if (shareMode == SHARE_SELECT_CONTACT_PHONE) {
                if (smsRecentContactList == null || smsRecentContactList.size() == 0) {
                    smsRecentContactArea.setVisibility(View.GONE);
                } else {
                    smsRecentContactArea.setVisibility(View.GONE);
                }
            }
            tvNoMatchContact.setVisibility(View.GONE);
            tvLoadingMatchContact.setVisibility(View.GONE);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理状态机消息 处于UI线程
     *
     * @param msg
     */
    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Success results dismiss the dialog, show a message and finish the screen. Failure
        // results dismiss the dialog and re-read the recent-contact file that the send step has
        // just rewritten. refreshRecentContactList then greys the labels that are already chosen.
        // While the keyboard is showing, the recent panel is kept hidden.
        switch (msg.what) {

            case 536870989:
                // 短信分享成功
                dismissDialog(sendNotifyEmailDialog);
                showMsg(R.string.sms_share_success);
                finish();
                break;
            case 536870988:
                dismissDialog(sendNotifyEmailDialog);
                // Reloading here is what makes recipients saved just before the failed send appear
                // among the recent labels, newest first.
                getRecentContactList();
                refreshRecentContactList();
                if (softIsShow) {
                    smsRecentContactArea.setVisibility(View.GONE); // 软件盘一显示就先不显示最近联系人
                }
                showMsg(R.string.sms_share_fail);
                break;
            case 536870990:
                dismissDialog(sendNotifyEmailDialog);
                getRecentContactList();
                refreshRecentContactList();
                if (softIsShow) {
                    smsRecentContactArea.setVisibility(View.GONE); // 软件盘一显示就先不显示最近联系人
                }
                showMsg(R.string.sms_share_net_fail);
                break;

            case 536870941:
                // 邮件分享成功
                dismissDialog(sendNotifyEmailDialog);
                showMsg(R.string.email_share_success);
                finish();
                break;
            case 536870986:
                dismissDialog(sendNotifyEmailDialog);
                getRecentContactList();
                refreshRecentContactList();
                if (softIsShow) {
                    emailRecentContactArea.setVisibility(View.GONE); // 软件盘一显示就先不显示最近联系人
                }
                showMsg(R.string.email_share_fail);
                break;
            case 536870943:
                dismissDialog(sendNotifyEmailDialog);
                getRecentContactList();
                refreshRecentContactList();
                if (softIsShow) {
                    emailRecentContactArea.setVisibility(View.GONE); // 软件盘一显示就先不显示最近联系人
                }
                showMsg(R.string.email_share_net_fail);
                break;
            // Handled as a message rather than called directly, so the scroll runs in a later
            // message-loop turn than the addView or removeView that posted it.
            case 536870958:
                // 收件人列表滚动到最底部
                svContainer.fullScroll(View.FOCUS_DOWN);
                break;
            case 536870995:
                dismissDialog(sendNotifyEmailDialog);
                getRecentContactList();
                refreshRecentContactList();
                if (softIsShow) {
                    smsRecentContactArea.setVisibility(View.GONE); // 软件盘一显示就先不显示最近联系人
                }
                showMsg(R.string.sms_share_over_limit_fail);
                break;
            case 536870993:
                dismissDialog(sendNotifyEmailDialog);
                getRecentContactList();
                refreshRecentContactList();
                if (softIsShow) {
                    smsRecentContactArea.setVisibility(View.GONE);
                }
                showMsg(R.string.illegal_char_fail_tip);
                break;
            case 536870992:
                dismissDialog(sendNotifyEmailDialog);
                getRecentContactList();
                refreshRecentContactList();
                if (softIsShow) {
                    emailRecentContactArea.setVisibility(View.GONE);
                }
                showMsg(R.string.illegal_char_fail_tip);
                break;
            case 536871004:
                dismissDialog(sendNotifyEmailDialog);
                getRecentContactList();
                refreshRecentContactList();
                if (softIsShow) {
                    emailRecentContactArea.setVisibility(View.GONE);
                }
                showMsg(R.string.email_server_operation_failed);
                break;
            case 536871005:
                dismissDialog(sendNotifyEmailDialog);
                getRecentContactList();
                refreshRecentContactList();
                if (softIsShow) {
                    smsRecentContactArea.setVisibility(View.GONE);
                }
                showMsg(R.string.sms_server_operation_failed);
                break;
            case 536871021:
                dismissDialog(sendNotifyEmailDialog);
                getRecentContactList();
                refreshRecentContactList();
                if (softIsShow) {
                    emailRecentContactArea.setVisibility(View.GONE);
                }
                showMsg(R.string.email_format_error);
                break;
            // Contacts are now available. Clearing and re-setting the same text fires the
            // TextWatcher again, so anything typed while loading gets matched now, and the caret
            // is put back at the end.
            case 1342177302:
                // 联系人加载完成
                finishGetContact = true;
                if (etAddress.getText().length() != 0) {
                    String temp = etAddress.getText().toString();
                    etAddress.setText("");
                    etAddress.setText(temp);
                    etAddress.setSelection(temp.length());
                }
                break;
            // The contact query returned no cursor, so the screen cannot offer matching and closes
            // after the message.
            case 1342177303:
                // 联系人加载失败
                showMsg(getString(R.string.load_contacts_fail));
                finish();
                break;
            // arg1 comes from the resize listener: 0 when the height equals the first recorded
            // height, and 1 when it differs (keyboard assumed shown).
            case 1342177304:
                // 软键盘显示状态变化
                if (msg.arg1 == 0) {
                    softIsShow = false;
                } else {
                    softIsShow = true;
                }
                // With the keyboard hidden and nothing typed, the body editor and its divider are
                // shown. In every other case all recent panels and the body editor are hidden so
                // the chip list and the matches get the space.
                if (msg.arg1 == 0 && etAddress.getText().length() == 0) {
                    if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
                        if (emailRecentContactList != null && emailRecentContactList.size() != 0) {
                            LogUtil.e(TAG, "emailRecentContactList.size = " + emailRecentContactList.size() + "  " + emailRecentContactList.get(0).getName());
                            emailRecentContactArea.setVisibility(View.GONE);
                        }
                    } else if (shareMode == SHARE_SELECT_CONTACT_PHONE) {
                        if (smsRecentContactList != null && smsRecentContactList.size() != 0) {
                            LogUtil.e(TAG, "smsRecentContactList.size = " + smsRecentContactList.size());
                            smsRecentContactArea.setVisibility(View.GONE);
                        }
                    }
                    etContentArea.setVisibility(View.VISIBLE);
                    horizatalLine.setVisibility(View.VISIBLE);
                } else {
                    // 有输入框 最近联系人不会显示 文件输入框也要隐藏
                    smsRecentContactArea.setVisibility(View.GONE);
                    emailRecentContactArea.setVisibility(View.GONE);
                    etContentArea.setVisibility(View.GONE);
                    horizatalLine.setVisibility(View.GONE);
                    // 收件人列表出现 应该将其滚动到最底部
                    gotoScrollDown();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Looks up the share logic that onClick calls to send. It must be set before the send button
     * can be pressed.
     */
    @Override
    protected void initLogics() {
        mShareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
    }

    /**
     * Handles back, send and the add icon. Each early return repeats the instrumentation exit
     * calls that the normal path makes at the end.
     */
    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();

                break;
            case R.id.btn_send:
                // Text still in the field is validated and added before sending, so pressing send
                // with a typed address both adds it and sends. A failed check returns without
                // sending anything.
                if (etAddress.getText() != null && etAddress.getText().length() > 0) {
                    if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
                        // Spaces are removed anywhere in the text, not only at the ends, before
                        // validation and duplicate checks.
                        String tempEmail = etAddress.getText().toString().replace(" ", "").trim();
                        if (!isEmailFormat(tempEmail)) {
                            showMsg(R.string.email_share_add_email_error);

                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        // checkIsContain compares only the address, so the same email is rejected
                        // even when it would carry a different name.
                        if (checkIsContain(tempEmail)) {
                            showMsg(R.string.email_share_add_email_have_error);

                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (matchList.size() == 0) {
                            ContactData cr = new ContactData();
                            cr.setName(etAddress.getText().toString().replace(" ", "").trim());
                            cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                            addContact(cr);
                            refreshRecentContactList();
                            checkShareNums();
                            etAddress.setText("");
                        } else {
                            ContactData cr = new ContactData();
                            cr.setName(tempEmail.equals(matchList.get(0).getLocaleMail())
                                    ? matchList.get(0).getDisplayName() : tempEmail);
                            cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                            addContact(cr);
                            refreshRecentContactList();
                            checkShareNums();
                            etAddress.setText("");
                        }
                    } else {
                        String phone = etAddress.getText().toString().replace(" ", "").trim();
                        // Phone checks run in this order: exactly 11 numeric characters, not the
                        // logged-in user's own number, not already added, then
                        // StringUtils.isPhoneNumber. The first failing check shows its own
                        // message.
                        if (!(11 == phone.length() && StringUtil.isNumeric(phone))) {
                            showMsg(R.string.share_friends_share_add_phone_error);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                            return;
                        }
                        String login_phone = getUserNumber();
                        if (login_phone.equals(phone)) {
                            showMsg(R.string.share_friends_add_login_user);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                            return;
                        }
                        if (checkIsContain(phone)) {
                            showMsg(R.string.share_friends_add_phone_have_error);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);

                            return;
                        }

                        if (!StringUtils.isPhoneNumber(phone)) {
                            showMsg(getString(R.string.login_account_pattern_error));

                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }
                        if (matchList.size() == 0) {
                            ContactData cr = new ContactData();
                            cr.setName(etAddress.getText().toString().replace(" ", "").trim());
                            cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                            addContact(cr);
                            refreshRecentContactList();
                            etAddress.setText("");
                            checkShareNums();
                        } else {
                            // In SMS mode with any match present, the chip takes the first match's
                            // display name whatever number was typed.
                            ContactData cr = new ContactData();
                            cr.setName(matchList.get(0).getDisplayName());
                            cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                            addContact(cr);
                            refreshRecentContactList();
                            etAddress.setText("");
                            checkShareNums();
                        }
                    }
                }

                // Sending needs between 1 and SHARE_MAX_COUNT recipients. isValid shows the reason
                // when it returns false.
                if (isValid()) {
                    if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {

                        // Merges the recipients into the per-user recent file. The existing list
                        // is read, and for each recipient an entry with the same name and address
                        // is removed. The oldest entry is evicted when six remain, then the
                        // recipient is appended. Example: the file holds A..F and G is sent, so A
                        // is dropped and the list becomes B..G.
                        try {
                            File file = new File(
                                    GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH
                                            + getUserNumber()
                                            + "/sharebyemail.txt");
                            if (file.exists()) {
                                LogUtil.e(TAG, "exixt");
                                ObjectInputStream ois;
                                FileInputStream fs = new FileInputStream(file);
                                try {
                                    ois = new ObjectInputStream(fs);
                                    emailRecentContactList = (List<ContactData>) ois
                                            .readObject();

                                    ois.close();
                                } finally {
                                    fs.close();
                                }
                            }
                            String name;
                            String phone;
                            for (ContactData cr : emailList) {
                                name = cr.getName();
                                phone = cr.getPhone();
                                // When several recent entries match, the index of the last one is
                                // kept, and only that one is removed.
                                int index = -1;
                                for (ContactData cr1 : emailRecentContactList) {
                                    if (cr1.getName().equals(name) && cr1.getPhone().equals(phone)) {
                                        index = emailRecentContactList.indexOf(cr1);
                                    }
                                }
                                if (index != -1) {
                                    emailRecentContactList.remove(index);
                                }
                                // The cap of six equals the number of recent labels, so every
                                // stored entry can be shown.
                                if (emailRecentContactList.size() == 6) {
                                    emailRecentContactList.remove(0);
                                    emailRecentContactList.add(cr);
                                } else {
                                    emailRecentContactList.add(cr);
                                }
                            }


                            // The directory is created per user number before writing, because the
                            // read above only runs when the file already exists.
                            File filePath = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH
                                    + getUserNumber() + "/");
                            if (!filePath.exists()) {
                                filePath.mkdirs();
                            }
                            File file1 = new File(filePath, "sharebyemail.txt");
                            if (!file1.exists()) {
                                file1.createNewFile();
                            }
                            // The whole list is rewritten as one serialized object.
                            // getRecentContactList reads it back with readObject and a cast.
                            FileOutputStream fos = new FileOutputStream(file1);
                            try {
                                ObjectOutputStream oos = new ObjectOutputStream(
                                        fos);

                                oos.writeObject(emailRecentContactList);
                                oos.close();
                            } finally {
                                fos.close();
                            }

                        } catch (Exception e) {
                            // A failure to save recent contacts is only logged, and the share
                            // request below is still sent.
                            LogUtil.e(TAG, "邮件分享最近联系人写入文件异常！");
                            e.printStackTrace();
                        }


                    } else {
                        // Same merge-and-save steps as the email branch, but against the SMS
                        // recent list and file.
                        try {
                            File file = new File(
                                    GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH
                                            + getUserNumber()
                                            + "/sharebysms.txt");
                            if (file.exists()) {
                                ObjectInputStream ois;
                                FileInputStream fs = new FileInputStream(file);
                                try {
                                    ois = new ObjectInputStream(fs);
                                    smsRecentContactList = (List<ContactData>) ois
                                            .readObject();

                                    ois.close();
                                } finally {
                                    fs.close();
                                }
                            }
                            String name;
                            String phone;
                            for (ContactData cr : emailList) {
                                name = cr.getName();
                                phone = cr.getPhone();
                                int index = -1;
                                for (ContactData cr1 : smsRecentContactList) {
                                    if (cr1.getName().equals(name) && cr1.getPhone().equals(phone)) {
                                        index = smsRecentContactList.indexOf(cr1);
                                    }
                                }
                                if (index != -1) {
                                    smsRecentContactList.remove(index);
                                }
                                if (smsRecentContactList.size() == 6) {
                                    smsRecentContactList.remove(0);
                                    smsRecentContactList.add(cr);
                                } else {
                                    smsRecentContactList.add(cr);
                                }
                            }

                            File filePath = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH
                                    + getUserNumber() + "/");
                            if (!filePath.exists()) {
                                filePath.mkdirs();
                            }
                            File file1 = new File(filePath, "sharebysms.txt");
                            if (!file1.exists()) {
                                file1.createNewFile();
                            }
                            FileOutputStream fos = new FileOutputStream(file1);
                            try {
                                ObjectOutputStream oos = new ObjectOutputStream(
                                        fos);

                                oos.writeObject(smsRecentContactList);
                                oos.close();
                            } finally {
                                fos.close();
                            }

                        } catch (Exception e) {
                            LogUtil.e(TAG, "短信分享最近联系人写入文件异常！");
                            e.printStackTrace();
                        }
                    }


                    // The dialog stays up until one of the result messages handled in
                    // handleStateMessage dismisses it.
                    if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
                        sendNotifyEmailDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.email_share_net_send));
                    } else {
                        sendNotifyEmailDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.sms_share_net_send));
                    }
                    // Recipient addresses are collected in chip order from getPhone, which holds
                    // the email or the number depending on the mode.
                    List<String> list = new ArrayList<String>();
                    for (ContactData c : emailList) {
                        list.add(c.getPhone());
                    }
                    String srclinkID = linkID;

                    // The sender account is the phone number from ConfigUtil. The request is
                    // asynchronous and its outcome comes back through handleStateMessage.
                    String dstaccount = ConfigUtil.getPhoneNumber(this);
                    if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
                        mShareLogic.sendNotifyEmail(dstaccount, 1, srclinkID,
                                list.toArray(new String[]{}));
                    } else {
                        mShareLogic.sendNotifySMS(dstaccount, 1, srclinkID,
                                list.toArray(new String[]{}));
                    }
                }
                break;
            // The add icon first tries to add the typed text using the same checks as send. Only
            // when that succeeds, or when the field is empty, does it open the contact picker.
            // Invalid input shows a message and the picker is not opened.
            case R.id.ll_share_email_iv:
                if (etAddress.getText() != null && etAddress.getText().length() > 0) {

                    if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
                        String tempEmail = etAddress.getText().toString().replace(" ", "").trim();
                        if (isEmailFormat(tempEmail)) {
                            if (checkIsContain(tempEmail)) {
                                showMsg(R.string.email_share_add_email_have_error);
                            } else {
                                // The email path here does not call checkShareNums when a match
                                // exists. The button count is refreshed after the picker returns
                                // instead.
                                if (matchList.size() == 0) {
                                    ContactData cr = new ContactData();
                                    cr.setName(etAddress.getText().toString().replace(" ", "").trim());
                                    cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                                    addContact(cr);
                                    refreshRecentContactList();
                                    checkShareNums();
                                    etAddress.setText("");
                                } else {
                                    ContactData cr = new ContactData();
                                    cr.setName(matchList.get(0).getDisplayName());
                                    cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                                    addContact(cr);
                                    refreshRecentContactList();
                                    etAddress.setText("");
                                }


                                Intent intent = new Intent(
                                        ShareByEmailActivity.this,
                                        ShareContactSelectActivity.class);
                                // The picker gets type 0 in email mode and 2 otherwise, the
                                // remaining capacity (50 minus the current count) and the
                                // addresses already chosen.
                                intent.putExtra(
                                        "type",
                                        shareMode == 0 ? 0 : 2);
                                intent.putExtra("shareNum", 50 - emailList.size());
                                ArrayList<String> list = new ArrayList<String>();
                                for (ContactData cr : emailList) {
                                    list.add(cr.getPhone());
                                }
                                intent.putStringArrayListExtra("address", list);
                                // Request code 123456 is matched in onActivityResult to merge the
                                // picker's selection.
                                startActivityForResult(intent, 123456);
                            }
                        } else {
                            showMsg(R.string.email_share_add_email_error);
                        }
                    } else {
                        String phone = etAddress.getText().toString().replace(" ", "").trim();
                        // Only 11 numeric characters pass here. Unlike send and Enter, this path
                        // does not also call StringUtils.isPhoneNumber.
                        if (11 == phone.length() && StringUtil.isNumeric(phone)) {
                            String login_phone = getUserNumber();
                            if (login_phone.equals(phone)) {
                                showMsg(R.string.share_friends_add_login_user);
                            } else if (checkIsContain(phone)) {
                                showMsg(R.string.share_friends_add_phone_have_error);
                            } else {
                                if (matchList.size() == 0) {
                                    ContactData cr = new ContactData();
                                    cr.setName(etAddress.getText().toString().replace(" ", "").trim());
                                    cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                                    addContact(cr);
                                    refreshRecentContactList();
                                    etAddress.setText("");
                                } else {
                                    ContactData cr = new ContactData();
                                    cr.setName(matchList.get(0).getDisplayName());
                                    cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                                    addContact(cr);
                                    refreshRecentContactList();
                                    etAddress.setText("");
                                }

                                Intent intent = new Intent(
                                        ShareByEmailActivity.this,
                                        ShareContactSelectActivity.class);
                                intent.putExtra(
                                        "type",
                                        shareMode == 0 ? 0 : 2);
                                intent.putExtra("shareNum", 50 - emailList.size());
                                ArrayList<String> list = new ArrayList<String>();
                                for (ContactData cr : emailList) {
                                    list.add(cr.getPhone());
                                }
                                intent.putStringArrayListExtra("address", list);
                                startActivityForResult(intent, 123456);
                            }
                        } else {
                            showMsg(R.string.share_friends_share_add_phone_error);
                        }
                    }
                } else {
                    // With an empty field, the picker opens directly with the current recipients.
                    Intent intent = new Intent(ShareByEmailActivity.this,
                            ShareContactSelectActivity.class);
                    intent.putExtra(
                            "type",
                            shareMode == 0 ? 0 : 2);
                    intent.putExtra("shareNum", 50 - emailList.size());
                    ArrayList<String> list = new ArrayList<String>();
                    for (ContactData cr : emailList) {
                        list.add(cr.getPhone());
                    }
                    intent.putStringArrayListExtra("address", list);
                    startActivityForResult(intent, 123456);
                }
                break;
            default:
                break;
        }

        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Merges the picker's selection. "names" is read as parallel to "emails" (email mode) or
     * "phones" (SMS mode). Each pair is added unless a chip with the same name and address already
     * exists. The button label is refreshed even when no data came back.
     */
    @Override
    protected void onActivityResult(final int requestCode,
                                    final int resultCode, final Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (123456 == requestCode) {
            if (data != null) {
                ArrayList<String> names = data.getStringArrayListExtra("names");
                ArrayList<String> emails = null;
                ArrayList<String> phones = null;
                // Only the list for the current mode is read; the other stays null and is never
                // indexed.
                if (shareMode == 0) {
                    emails = data.getStringArrayListExtra("emails");
                } else {
                    phones = data.getStringArrayListExtra("phones");
                }
                boolean contain;
                // Index i of names is paired with index i of the address list, so both lists are
                // expected to have the same length.
                for (int i = 0; i < names.size(); i++) {
                    contain = false;
                    ContactData c;
                    String name;
                    String phone;
                    for (ContactData temp : emailList) {
                        name = names.get(i);
                        if (shareMode == 0) {
                            phone = emails.get(i);
                        } else {
                            phone = phones.get(i);
                        }
                        // A pair counts as present only when both name and address match an
                        // existing chip. addContact then applies its own contains check on top.
                        if (temp.getName().equals(name)
                                && temp.getPhone().equals(phone)) {
                            contain = true;
                        }
                    }
                    if (!contain) {
                        c = new ContactData();
                        c.setName(names.get(i));
                        if (shareMode == 0) {
                            c.setPhone(emails.get(i));
                        } else {
                            c.setPhone(phones.get(i));
                        }
                        addContact(c);
                    }
                }
                // Greys the recent labels that the newly added recipients now duplicate.
                refreshRecentContactList();

            }
            checkShareNums();
        }
    }

    /**
     * When hosted inside a parent activity, the whole task is moved to the back instead of
     * finishing only this screen.
     */
    protected void viewBack() {
        Activity parent = getParent();
        if (null != parent) {
            parent.moveTaskToBack(true);
        } else {
            finish();
        }
    }

    /**
     * These lifecycle overrides only wrap the base calls with instrumentation hooks and add no
     * screen behaviour.
     */
    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShareByEmailActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShareByEmailActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShareByEmailActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShareByEmailActivity.class.getName());
        super.onStop();
    }

    /**
     * 刷新已选择的联系人列表
     */
    private void refreshRecentContactList() {

        // Re-derives the greyed-out state of the recent labels. All six labels of the current mode
        // are first reset to black and clickable. Then each recent entry that emailList contains
        // has its label greyed and disabled. The label slot is the entry's index in the recent
        // list, so this must run after any reload or reverse of that list.
        if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
            // 先将最近联系人都恢复为可点击
            emailRecentContactOne.setTextColor(getResources().getColor(R.color.black));
            emailRecentContactOne.setClickable(true);

            emailRecentContactTwo.setTextColor(getResources().getColor(R.color.black));
            emailRecentContactTwo.setClickable(true);

            emailRecentContactThree.setTextColor(getResources().getColor(R.color.black));
            emailRecentContactThree.setClickable(true);

            emailRecentContactFour.setTextColor(getResources().getColor(R.color.black));
            emailRecentContactFour.setClickable(true);

            emailRecentContactFive.setTextColor(getResources().getColor(R.color.black));
            emailRecentContactFive.setClickable(true);

            emailRecentContactSix.setTextColor(getResources().getColor(R.color.black));
            emailRecentContactSix.setClickable(true);

            // 遍历最近联系人
            for (ContactData cr : emailRecentContactList) {
                // contains and indexOf depend on ContactData's equals. If two equal entries exist,
                // indexOf returns the first one, so only that label is greyed.
                if (emailList.contains(cr)) {


                    // 根据position 将对应的联系人设置为不可点击
                    int position = emailRecentContactList.indexOf(cr);
                    switch (position) {
                        case 0:
                            emailRecentContactOne.setTextColor(getResources().getColor(R.color.gray));
                            emailRecentContactOne.setClickable(false);
                            break;

                        case 1:
                            emailRecentContactTwo.setTextColor(getResources().getColor(R.color.gray));
                            emailRecentContactTwo.setClickable(false);
                            break;

                        case 2:
                            emailRecentContactThree.setTextColor(getResources().getColor(R.color.gray));
                            emailRecentContactThree.setClickable(false);
                            break;

                        case 3:
                            emailRecentContactFour.setTextColor(getResources().getColor(R.color.gray));
                            emailRecentContactFour.setClickable(false);
                            break;

                        case 4:
                            emailRecentContactFive.setTextColor(getResources().getColor(R.color.gray));
                            emailRecentContactFive.setClickable(false);
                            break;

                        case 5:
                            emailRecentContactSix.setTextColor(getResources().getColor(R.color.gray));
                            emailRecentContactSix.setClickable(false);
                            break;

                    }
                }
            }

        } else if (shareMode == SHARE_SELECT_CONTACT_PHONE) {
            // 先将最近联系人都恢复为可点击
            smsRecentContactOne.setTextColor(getResources().getColor(R.color.black));
            smsRecentContactOne.setClickable(true);

            smsRecentContactTwo.setTextColor(getResources().getColor(R.color.black));
            smsRecentContactTwo.setClickable(true);

            smsRecentContactThree.setTextColor(getResources().getColor(R.color.black));
            smsRecentContactThree.setClickable(true);

            smsRecentContactFour.setTextColor(getResources().getColor(R.color.black));
            smsRecentContactFour.setClickable(true);

            smsRecentContactFive.setTextColor(getResources().getColor(R.color.black));
            smsRecentContactFive.setClickable(true);

            smsRecentContactSix.setTextColor(getResources().getColor(R.color.black));
            smsRecentContactSix.setClickable(true);

            // 遍历最近联系人
            for (ContactData cr : smsRecentContactList) {
                if (emailList.contains(cr)) {

                    // 根据position 将对应的联系人设置为不可点击
                    int position = smsRecentContactList.indexOf(cr);
                    switch (position) {
                        case 0:
                            smsRecentContactOne.setTextColor(getResources().getColor(R.color.gray));
                            smsRecentContactOne.setClickable(false);
                            break;

                        case 1:
                            smsRecentContactTwo.setTextColor(getResources().getColor(R.color.gray));
                            smsRecentContactTwo.setClickable(false);
                            break;

                        case 2:
                            smsRecentContactThree.setTextColor(getResources().getColor(R.color.gray));
                            smsRecentContactThree.setClickable(false);
                            break;

                        case 3:
                            smsRecentContactFour.setTextColor(getResources().getColor(R.color.gray));
                            smsRecentContactFour.setClickable(false);
                            break;

                        case 4:
                            smsRecentContactFive.setTextColor(getResources().getColor(R.color.gray));
                            smsRecentContactFive.setClickable(false);
                            break;

                        case 5:
                            smsRecentContactSix.setTextColor(getResources().getColor(R.color.gray));
                            smsRecentContactSix.setClickable(false);
                            break;
                    }
                }
            }

        }


    }

    /**
     * 检查待分享联系人数量是否合法
     */
    private boolean isValid() {
        // Rejects an empty list and more than SHARE_MAX_COUNT recipients, showing the matching
        // message in each case.
        if (emailList == null || emailList.size() <= 0) {
            showMsg(R.string.email_share_net_none_contact_error);
            return false;
        } else if (emailList.size() > SHARE_MAX_COUNT) {
            showMsg(R.string.share_number_limit);
            return false;
        }
        return true;
    }

    /**
     * 获取最近联系人列表
     */
    @SuppressWarnings("unchecked")
    private void getRecentContactList() {
        // Loads the current mode's recent file into its list, reverses it so the newest entry
        // comes first, and binds each label to a fixed list index. A missing file leaves an empty
        // list. Any read or cast failure deletes the file and clears the list, so a damaged file
        // is dropped rather than failing again next time.
        if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
            try {
                // 读取最近联系人
                File file = new File(
                        GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH
                                + getUserNumber() + "/sharebyemail.txt");
                // After the list is read, Collections.reverse turns the append order into newest
                // first. Example: stored [A, B, C] gives labels C, B, A.
                if (file.exists()) {
                    ObjectInputStream ois = null;
                    FileInputStream fs = null;
                    fs = new FileInputStream(file);
                    try {
                        ois = new ObjectInputStream(fs);
                        // This replaces the field with the deserialized list object, so the object
                        // that the label click listeners later read is this one.
                        emailRecentContactList = (List<ContactData>) ois
                                .readObject();
                        ois.close();
                    } finally {
                        fs.close();
                    }

                    // 倒序显示最近联系人
                    Collections.reverse(emailRecentContactList);

                    // 给最近联系人列表赋值初始化
                    if (emailRecentContactList == null || emailRecentContactList.size() == 0) {
                        // 最近联系人为空 不显示最近联系人
                        emailRecentContactArea.setVisibility(View.GONE);
                    } else {
                        // Each listener reads the list field by a fixed index at click time, so it
                        // always refers to the list currently held in the field, including after a
                        // reload.
                        emailRecentContactOne.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(emailRecentContactList.get(0));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        emailRecentContactTwo.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(emailRecentContactList.get(1));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }

                        });
                        emailRecentContactThree.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(emailRecentContactList.get(2));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }

                        });
                        emailRecentContactFour.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(emailRecentContactList.get(3));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }

                        });

                        emailRecentContactFive.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(emailRecentContactList.get(4));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }

                        });
                        emailRecentContactSix.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(emailRecentContactList.get(5));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                } else {
                    // A missing file leaves no recent entries. The label listeners from any
                    // earlier load stay attached.
                    LogUtil.e(TAG, "最近联系人文件不存在");
                    emailRecentContactList.clear();
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "获取最近联系人异常");
                e.printStackTrace();
                // Deleting the unreadable file means the next send starts a fresh recent list.
                File file = new File(
                        GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH
                                + getUserNumber() + "/sharebyemail.txt");
                if (file.exists()) {
                    if (file.delete()) {
                        LogUtil.e(TAG, "删除旧文件");
                    }
                }
                emailRecentContactList.clear();
            }
        } else if (shareMode == SHARE_SELECT_CONTACT_PHONE) {
            try {

                // 读取最近联系人
                File file = new File(
                        GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH
                                + getUserNumber() + "/sharebysms.txt");
                // Same read-and-reverse steps as the email branch, but for the SMS file. The SMS
                // branch also lays out the labels by count.
                if (file.exists()) {
                    ObjectInputStream ois = null;
                    FileInputStream fs = null;
                    fs = new FileInputStream(file);
                    try {
                        ois = new ObjectInputStream(fs);
                        smsRecentContactList = (List<ContactData>) ois
                                .readObject();
                        ois.close();
                    } finally {
                        fs.close();
                    }

                    // 倒序显示最近联系人
                    Collections.reverse(smsRecentContactList);

                    // 给最近联系人列表赋值初始化
                    if (smsRecentContactList == null || smsRecentContactList.size() == 0) {
                        // 最近联系人为空 不显示最近联系人
                        smsRecentContactArea.setVisibility(View.GONE);
                    } else {
                        int len = smsRecentContactList.size();

                        // One to three entries use the first row and the first divider; four to
                        // six use both rows and both dividers. Unused slots are set INVISIBLE
                        // rather than GONE, so the filled labels keep their grid positions. Sizes
                        // outside 1..6 leave the labels untouched.
                        switch (len) {
                            case 6:
                                // 6个联系人
                                smsRecentLineOne.setVisibility(View.VISIBLE);
                                smsRecentLineTwo.setVisibility(View.VISIBLE);

                                smsRecentContactArea.setVisibility(View.GONE);

                                smsRecentContactRowOne.setVisibility(View.VISIBLE);
                                smsRecentContactRowTwo.setVisibility(View.VISIBLE);

                                smsRecentContactOne.setVisibility(View.VISIBLE);
                                smsRecentContactTwo.setVisibility(View.VISIBLE);
                                smsRecentContactThree.setVisibility(View.VISIBLE);
                                smsRecentContactFour.setVisibility(View.VISIBLE);
                                smsRecentContactFive.setVisibility(View.VISIBLE);
                                smsRecentContactSix.setVisibility(View.VISIBLE);

                                smsRecentContactOne.setText(smsRecentContactList.get(0).getName());
                                smsRecentContactTwo.setText(smsRecentContactList.get(1).getName());
                                smsRecentContactThree.setText(smsRecentContactList.get(2).getName());
                                smsRecentContactFour.setText(smsRecentContactList.get(3).getName());
                                smsRecentContactFive.setText(smsRecentContactList.get(4).getName());
                                smsRecentContactSix.setText(smsRecentContactList.get(5).getName());
                                break;
                            case 5:
                                // 5个联系人
                                smsRecentLineOne.setVisibility(View.VISIBLE);
                                smsRecentLineTwo.setVisibility(View.VISIBLE);

                                smsRecentContactArea.setVisibility(View.GONE);

                                smsRecentContactRowOne.setVisibility(View.VISIBLE);
                                smsRecentContactRowTwo.setVisibility(View.VISIBLE);

                                smsRecentContactOne.setVisibility(View.VISIBLE);
                                smsRecentContactTwo.setVisibility(View.VISIBLE);
                                smsRecentContactThree.setVisibility(View.VISIBLE);
                                smsRecentContactFour.setVisibility(View.VISIBLE);
                                smsRecentContactFive.setVisibility(View.VISIBLE);
                                smsRecentContactSix.setVisibility(View.INVISIBLE);

                                smsRecentContactOne.setText(smsRecentContactList.get(0).getName());
                                smsRecentContactTwo.setText(smsRecentContactList.get(1).getName());
                                smsRecentContactThree.setText(smsRecentContactList.get(2).getName());
                                smsRecentContactFour.setText(smsRecentContactList.get(3).getName());
                                smsRecentContactFive.setText(smsRecentContactList.get(4).getName());
                                break;
                            case 4:
                                // 4个联系人
                                smsRecentLineOne.setVisibility(View.VISIBLE);
                                smsRecentLineTwo.setVisibility(View.VISIBLE);

                                smsRecentContactArea.setVisibility(View.GONE);

                                smsRecentContactRowOne.setVisibility(View.VISIBLE);
                                smsRecentContactRowTwo.setVisibility(View.VISIBLE);

                                smsRecentContactOne.setVisibility(View.VISIBLE);
                                smsRecentContactTwo.setVisibility(View.VISIBLE);
                                smsRecentContactThree.setVisibility(View.VISIBLE);
                                smsRecentContactFour.setVisibility(View.VISIBLE);
                                smsRecentContactFive.setVisibility(View.INVISIBLE);
                                smsRecentContactSix.setVisibility(View.INVISIBLE);

                                smsRecentContactOne.setText(smsRecentContactList.get(0).getName());
                                smsRecentContactTwo.setText(smsRecentContactList.get(1).getName());
                                smsRecentContactThree.setText(smsRecentContactList.get(2).getName());
                                smsRecentContactFour.setText(smsRecentContactList.get(3).getName());
                                break;
                            case 3:
                                // 3个联系人
                                smsRecentLineOne.setVisibility(View.VISIBLE);
                                smsRecentLineTwo.setVisibility(View.GONE);

                                smsRecentContactArea.setVisibility(View.GONE);
                                smsRecentContactRowOne.setVisibility(View.VISIBLE);
                                smsRecentContactRowTwo.setVisibility(View.GONE);

                                smsRecentContactOne.setVisibility(View.VISIBLE);
                                smsRecentContactTwo.setVisibility(View.VISIBLE);
                                smsRecentContactThree.setVisibility(View.VISIBLE);

                                smsRecentContactOne.setText(smsRecentContactList.get(0).getName());
                                smsRecentContactTwo.setText(smsRecentContactList.get(1).getName());
                                smsRecentContactThree.setText(smsRecentContactList.get(2).getName());
                                break;
                            case 2:
                                // 2个联系人
                                smsRecentLineOne.setVisibility(View.VISIBLE);
                                smsRecentLineTwo.setVisibility(View.GONE);

                                smsRecentContactArea.setVisibility(View.GONE);
                                smsRecentContactRowOne.setVisibility(View.VISIBLE);
                                smsRecentContactRowTwo.setVisibility(View.GONE);

                                smsRecentContactOne.setVisibility(View.VISIBLE);
                                smsRecentContactTwo.setVisibility(View.VISIBLE);
                                smsRecentContactThree.setVisibility(View.INVISIBLE);

                                smsRecentContactOne.setText(smsRecentContactList.get(0).getName());
                                smsRecentContactTwo.setText(smsRecentContactList.get(1).getName());
                                break;
                            case 1:
                                // 1个联系人
                                smsRecentLineOne.setVisibility(View.VISIBLE);
                                smsRecentLineTwo.setVisibility(View.GONE);

                                smsRecentContactArea.setVisibility(View.GONE);
                                smsRecentContactRowOne.setVisibility(View.VISIBLE);
                                smsRecentContactRowTwo.setVisibility(View.GONE);

                                smsRecentContactOne.setVisibility(View.VISIBLE);
                                smsRecentContactTwo.setVisibility(View.INVISIBLE);
                                smsRecentContactThree.setVisibility(View.INVISIBLE);

                                smsRecentContactOne.setText(smsRecentContactList.get(0).getName());
                                break;

                            default:

                                break;
                        }

                        // Listeners are installed for all six labels whatever the count. Slots
                        // beyond the count are hidden by the switch above.
                        smsRecentContactOne.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(smsRecentContactList.get(0));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });

                        smsRecentContactTwo.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(smsRecentContactList.get(1));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }

                        });
                        smsRecentContactThree.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(smsRecentContactList.get(2));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }

                        });
                        smsRecentContactFour.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(smsRecentContactList.get(3));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }

                        });

                        smsRecentContactFive.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(smsRecentContactList.get(4));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }

                        });
                        smsRecentContactSix.setOnClickListener(new View.OnClickListener() {
                            @SensorsDataInstrumented
                            @Override
                            public void onClick(View v) {
                                NBSActionInstrumentation.onClickEventEnter(v, this);
                                addContact(smsRecentContactList.get(5));
                                refreshRecentContactList();

                                NBSActionInstrumentation.onClickEventExit();
                                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            }
                        });
                    }
                } else {
                    // Same handling for a missing SMS file: the list is emptied and the labels
                    // keep their current state.
                    LogUtil.e(TAG, "最近联系人文件不存在");
                    smsRecentContactList.clear();
                }

            } catch (Exception e) {
                LogUtil.e(TAG, "获取最近联系人异常");
                e.printStackTrace();
                File file = new File(
                        GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH
                                + getUserNumber() + "/sharebysms.txt");
                if (file.exists()) {
                    if (file.delete()) {
                        LogUtil.e(TAG, "删除旧文件");
                    }
                }
                smsRecentContactList.clear();
            }
        }
    }

    /**
     * Duplicate check on the address alone (getPhone), using exact string equality, so different
     * names for the same address still count as duplicates.
     */
    private boolean checkIsContain(String tar) {
        for (ContactData cr : emailList) {
            if (cr.getPhone().equals(tar)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 滑动到最下方，添加一个联系人后
     */
    private void gotoScrollDown() {
        // Posts the scroll request handled in handleStateMessage instead of scrolling immediately.
        getHandler().sendEmptyMessage(536870958);
    }

    /*
     * 遍历没有这个联系人则添加
     */
    private void addContact(ContactData c) {
        // Appends a recipient chip unless an equal ContactData is already selected. It appends to
        // all four parallel lists, adds a separator to the previous label, and wires a click
        // handler: the first click on a chip highlights it, and a click on the highlighted chip
        // removes it.
        if (emailList.contains(c)) {
            return;
        }
        LayoutInflater inflater = LayoutInflater.from(this);
        final ContactData cr = c;
        // The recipient is added to emailList before the chip is built, so emailList and the chip
        // lists grow at the same index.
        emailList.add(cr);
        final View layout = inflater.inflate(
                R.layout.layout_share_contacts_item, null);
        layout.setBackgroundDrawable(getResources().getDrawable(
                R.drawable.share_icon_names));
        TextView tv = (TextView) layout.findViewById(R.id.share_email_tv_address);
        ImageView iv = (ImageView) layout.findViewById(R.id.share_email_iv_del);
        // Only the displayed text is shortened; the full name stays in the ContactData.
        if (cr.getName().length() > cutLength) {
            tv.setText(cr.getName().substring(0, showLength) + "...");
        } else {
            tv.setText(cr.getName());
        }
        // 必须是final 否则删除时可能无法获取到该红点对应的cr
        final TextView tv1 = tv;
        // A chip showing the normal colour is highlighted, and every other chip is returned to
        // normal with its separator restored. A chip already highlighted (white) is removed on
        // click.
        layout.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (tv1.getCurrentTextColor() == getResources().getColor(
                        R.color.bg_backup_color)) {
                    for (View temp : viewList) {
                        // Chips are matched by their tag, which is the address, so two chips with
                        // the same address are highlighted together.
                        if (v.getTag().equals(temp.getTag())) {
                            temp.setBackgroundColor(getResources().getColor(
                                    R.color.bg_backup_color));
                            tvList.get(viewList.indexOf(temp)).setTextColor(
                                    getResources().getColor(R.color.white));
                            ivColor.set(viewList.indexOf(temp), getResources()
                                    .getColor(R.color.white));

                            /**
                             * 去掉人名分隔符顿号
                             */

                            String tempString = tvList.get(viewList.indexOf(temp)).getText().toString();
                            // The highlighted chip loses its "、" separator so it shows the bare
                            // name.
                            int index = tempString.indexOf('、');

                            if (index >= 0) {
                                tempString = tempString.substring(0, index);
                                tvList.get(viewList.indexOf(temp)).setText(tempString);
                            }
                        } else {
                            /**
                             * 添加人名分隔符顿号
                             */
                            String tempString = tvList.get(viewList.indexOf(temp)).getText().toString();
                            int index = tempString.indexOf('、');

                            if (index < 0) {
                                tempString = tvList.get(viewList.indexOf(temp)).getText().toString() + "、";
                                tvList.get(viewList.indexOf(temp)).setText(tempString);
                            }
                            // Every other chip gets its separator back (if missing) and its normal
                            // colours. setLastFriends then removes the trailing separator from
                            // whichever chip is last.
                            temp.setBackgroundColor(getResources().getColor(R.color.transparent));
                            tvList.get(viewList.indexOf(temp)).setTextColor(
                                    getResources().getColor(
                                            R.color.bg_backup_color));
                            ivColor.set(viewList.indexOf(temp), getResources()
                                    .getColor(R.color.bg_backup_color));

                            // 设置最后一个联系人：
                            setLastFriends();

                            // 刷新下方联系人栏目
                            checkShareNums();
                        }

                    }
                } else {
                    // Removal uses the label's index in tvList, found before that list shrinks, to
                    // drop the matching ivColor entry so the lists stay aligned.
                    emailList.remove(cr);
                    llContainer.removeView(layout);
                    int index = tvList.indexOf(tv1);
                    tvList.remove(tv1);
                    viewList.remove(layout);
                    ivColor.remove(index);

                    // The chip area is hidden again once no recipients remain.
                    if (llContainer.getChildCount() == 0) {
                        svContainer.setVisibility(View.GONE);
                        llContainer.setVisibility(View.GONE);
                    }

                    // Un-greys the recent label of the removed recipient, then fixes the last
                    // separator and the button count.
                    refreshRecentContactList();

                    // 设置最后一个联系人：
                    setLastFriends();

                    // 刷新下方联系人栏目
                    checkShareNums();

                }

                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The tag holds the address and is what the chip click handler compares.
        layout.setTag(cr.getPhone());
        viewList.add(layout);
        // Records the label's colour as inflated. Later steps set white or bg_backup_color here to
        // mark the highlight state.
        ivColor.add(tv.getCurrentTextColor());

        /**
         * 添加人中名分隔符顿号
         */
        if (tvList.size() > 0) {
            if (tvList.get(tvList.size() - 1).getCurrentTextColor() == getResources().getColor(
                    R.color.bg_backup_color)) {
                String tempString = tvList.get(tvList.size() - 1).getText().toString() + "、";
                tvList.get(tvList.size() - 1).setText(tempString);
            }
        }
        // The new label is appended only after the separator step, so "last" above still means the
        // previous chip.
        tvList.add(tv);

        llContainer.addView(layout);

        if (llContainer.getChildCount() > 0) {
            svContainer.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);
        }
        // Repaints every normal-coloured chip with a transparent background and records the normal
        // colour again. A highlighted chip keeps its white state.
        for (View temp : viewList) {
            if (tvList.get(viewList.indexOf(temp)).getCurrentTextColor() == getResources().getColor(
                    R.color.bg_backup_color)) {
                temp.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvList.get(viewList.indexOf(temp)).setTextColor(getResources().getColor(R.color.bg_backup_color));
                ivColor.set(viewList.indexOf(temp), getResources().getColor(R.color.bg_backup_color));
            }
        }
        gotoScrollDown();
    }

    /**
     * 配置editText的各种监听器
     */
    private void initListener() {
        // The three clickable views route to onClick through the base class helper.
        setOnClickListener(llShareEmailIv);
        setOnClickListener(btnSend);
        setOnClickListener(findViewById(R.id.btn_back));


        // The first callback records the baseline height. Any later height different from it is
        // reported as keyboard shown (1), and equal height as hidden (0). The result is sent as a
        // message so the UI changes happen in handleStateMessage.
        rootLayout.setOnResizeListener(new ShareLayout.onResizeListener() {
            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                int change = 0;
                if (screenHeight == -1) {
                    // 初始化
                    screenHeight = h;
                } else if (h != screenHeight) {
                    // 软件盘有变化
                    change = 1;
                }
                Message msg = new Message();
                msg.what = 1342177304;
                msg.arg1 = change;
                getHandler().sendMessage(msg);
            }
        });

        etAddress.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start,
                                      int before, int count) {

                // While typing, the chip container's weight drops to 0, and the body editor and
                // divider are hidden so the match list can use the space. afterTextChanged
                // restores weight 1 once the field is empty.
                LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT,
                        0);
                llShowEditContainer.setLayoutParams(params1);

                etContentArea.setVisibility(View.GONE);
                horizatalLine.setVisibility(View.GONE);
                // Before the contacts finish loading, no matching runs. The loading hint is shown
                // and immediately hidden again in this branch.
                if (finishGetContact) // 联系人加载完再搜索
                {
                    // Every non-empty input is matched. A new adapter is built on each keystroke
                    // with the current text.
                    if (s.length() >= beginMatch) {
                        getMatchContactList(s);
                        if (matchList.size() == 0) {
                            adapter = new ShareInputMatchContactAdapter(
                                    ShareByEmailActivity.this, matchList,
                                    shareMode, s);
                            lvShowMatcher.setAdapter(adapter);
                            tvNoMatchContact.setVisibility(View.GONE);
                        } else {
                            tvNoMatchContact.setVisibility(View.GONE);
                            adapter = new ShareInputMatchContactAdapter(
                                    ShareByEmailActivity.this, matchList,
                                    shareMode, s);
                            lvShowMatcher.setAdapter(adapter);
                        }
                    } else {
                        // Empty input reaches here. getMatchContactList("") clears matchList, so
                        // the list shows nothing.
                        tvNoMatchContact.setVisibility(View.GONE);
                        tvLoadingMatchContact.setVisibility(View.GONE);
                        getMatchContactList("");
                        // 输入长度太短 无需匹配
                        adapter = new ShareInputMatchContactAdapter(
                                ShareByEmailActivity.this, matchList,
                                shareMode, s);
                        lvShowMatcher.setAdapter(adapter);
                    }
                } else {
                    tvLoadingMatchContact.setVisibility(View.VISIBLE);
                    tvLoadingMatchContact.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
                if (s != null && s.length() != 0) {
                }
            }

            @Override
            public void afterTextChanged(Editable edt) {
                // Once the field is empty, the normal layout returns: weight 1, hints hidden and
                // the send button visible. The body editor comes back only when the keyboard is
                // not showing.
                if (edt == null || edt.length() == 0) {
                    svContainer.setVisibility(View.VISIBLE);

                    LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT, 1);
                    llShowEditContainer.setLayoutParams(params1);

                    tvNoMatchContact.setVisibility(View.GONE);
                    tvLoadingMatchContact.setVisibility(View.GONE);

                    btnSend.setVisibility(View.VISIBLE);// 点击分享按钮

                    // 如果打开软件盘 不能放开下方内容 会有乱码
                    if (!softIsShow) {
                        etContentArea.setVisibility(View.VISIBLE); // 输入框搜索完毕 则显示出来
                        horizatalLine.setVisibility(View.VISIBLE);
                    }
                }
            }

        });
        // Backspace on an empty field works in two steps on the chips. If a chip is already
        // highlighted (a white entry in ivColor), that chip is removed. Otherwise the last chip is
        // highlighted if it is in the normal colour, and removed if not. Example: chips [A, B];
        // the first Backspace highlights B, the second removes B.
        etAddress.setOnKeyListener(new View.OnKeyListener() {

            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_DEL
                        && event.getAction() == KeyEvent.ACTION_DOWN) {
                    if ((etAddress.getText() == null || etAddress.getText().length() == 0)) {
                        int color;
                        int index = -1;
                        // The first white entry wins. indexOf on the boxed colour finds the first
                        // equal value, which is the same entry.
                        for (int temp : ivColor) {
                            if (temp == getResources().getColor(R.color.white)) {
                                color = temp;
                                index = ivColor.indexOf(color);
                                break;
                            }
                        }
                        if (index == -1) {
                            int sum = viewList.size();
                            if (sum > 0) {
                                if (ivColor.get(sum - 1) == getResources()
                                        .getColor(R.color.bg_backup_color)) {

                                    viewList.get(sum - 1).setBackgroundColor(
                                            getResources().getColor(
                                                    R.color.bg_backup_color));
                                    tvList.get(sum - 1).setTextColor(
                                            getResources().getColor(
                                                    R.color.white));
                                    ivColor.set(sum - 1, getResources()
                                            .getColor(R.color.white));
                                    gotoScrollDown();
                                } else {
                                    // Removes index sum-1 from emailList, the view, tvList and
                                    // ivColor together to keep them aligned.
                                    emailList.remove(sum - 1);

                                    llContainer.removeView(viewList.get(sum - 1));
                                    viewList.remove(sum - 1);
                                    tvList.remove(sum - 1);
                                    ivColor.remove(sum - 1);

                                    if (llContainer.getChildCount() == 0) {
                                        svContainer.setVisibility(View.GONE);
                                        llContainer.setVisibility(View.GONE);
                                    }

                                    gotoScrollDown();
                                    refreshRecentContactList();

                                    // 设置最后一个联系人:
                                    setLastFriends();

                                    // 刷新下方联系人栏目
                                    checkShareNums();
                                }
                            }
                        } else {
                            // Removes the highlighted chip at the white entry's index, from
                            // emailList and the three view lists alike.
                            emailList.remove(index);

                            llContainer.removeView(viewList.get(index));
                            viewList.remove(index);
                            tvList.remove(index);
                            ivColor.remove(index);

                            if (llContainer.getChildCount() == 0) {
                                svContainer.setVisibility(View.GONE);
                                llContainer.setVisibility(View.GONE);
                            }

                            refreshRecentContactList();

                            // 设置最后一个联系人:
                            setLastFriends();

                            // 刷新下方联系人栏目
                            checkShareNums();
                        }
                        // The key is consumed only when the field is empty. Backspace with text
                        // falls through to normal editing.
                        return true;
                    }
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    // ACTION_DOWN of Enter is consumed. The add logic runs on ACTION_UP, using the
                    // same checks and naming rules as the send button but without sending.
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        return true;
                    } else if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (etAddress.getText() != null && etAddress.getText().length() > 0) {

                            if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
                                String tempEmail = etAddress.getText().toString().replace(" ", "").trim();
                                if (isEmailFormat(tempEmail)) {

                                    if (checkIsContain(tempEmail)) {
                                        showMsg(R.string.email_share_add_email_have_error);
                                    } else {

                                        if (matchList.size() == 0) {
                                            ContactData cr = new ContactData();
                                            cr.setName(etAddress.getText().toString().replace(" ", "").trim());
                                            cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                                            addContact(cr);
                                            refreshRecentContactList();

                                            // 刷新下方联系人栏目
                                            checkShareNums();
                                            etAddress.setText("");
                                        } else {
                                            ContactData cr = new ContactData();
                                            cr.setName(matchList.get(0)
                                                    .getDisplayName());
                                            cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                                            addContact(cr);
                                            refreshRecentContactList();
                                            checkShareNums();
                                            etAddress.setText("");
                                        }
                                    }

                                } else {
                                    showMsg(R.string.email_share_add_email_error);

                                }
                            } else {
                                String phone = etAddress.getText().toString().replace(" ", "").trim();
                                if (!(11 == phone.length() && StringUtil.isNumeric(phone))) {
                                    showMsg(R.string.share_friends_share_add_phone_error);

                                } else {
                                    String login_phone = getUserNumber();
                                    // Returns early so the own-number message is shown and nothing
                                    // else runs.
                                    if (login_phone.equals(phone)) {
                                        showMsg(R.string.share_friends_add_login_user);
                                        return true;
                                    }
                                    if (checkIsContain(phone)) {
                                        showMsg(R.string.share_friends_add_phone_have_error);
                                    } else if (!StringUtils.isPhoneNumber(phone)) {
                                        showMsg(getString(R.string.login_account_pattern_error));
                                    } else {

                                        if (matchList.size() == 0) {
                                            ContactData cr = new ContactData();
                                            cr.setName(etAddress.getText().toString().replace(" ", "").trim());
                                            cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                                            addContact(cr);
                                            refreshRecentContactList();
                                            etAddress.setText("");
                                            checkShareNums();
                                        } else {
                                            ContactData cr = new ContactData();
                                            cr.setName(matchList.get(0).getDisplayName());
                                            cr.setPhone(etAddress.getText().toString().replace(" ", "").trim());
                                            addContact(cr);
                                            refreshRecentContactList();
                                            etAddress.setText("");
                                            checkShareNums();
                                        }
                                    }

                                }
                            }
                            // Enter is consumed whenever the field had text, whether or not the
                            // input was accepted.
                            return true;
                        }
                    }
                }

                // Other keys, Backspace with text and Enter on an empty field go to the default
                // handling.
                return false;
            }
        });

        // A tapped match becomes a recipient with its display name and, by mode, its mail or its
        // phone number as the address. Clearing the field then clears the match list through the
        // TextWatcher.
        lvShowMatcher.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SensorsDataInstrumented
            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position,
                                    long id) {
                NBSActionInstrumentation.onItemClickEnter(v, position, this);
                ContactData cd = new ContactData();
                cd.setName(matchList.get(position).getDisplayName());
                if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
                    cd.setPhone(matchList.get(position).getLocaleMail());
                } else {
                    cd.setPhone(matchList.get(position).getPhoneNumber());
                }

                addContact(cd);
                refreshRecentContactList();

                etAddress.setText("");

                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, v, position);
            }
        });

        getRecentContactList();
    }

    /**
     * 匹配事件
     */
    private void getMatchContactList(CharSequence s) {
        // Rebuilds matchList by substring search: a contact matches when its mail (email mode) or
        // its number (SMS mode) contains the input and that address is not already chosen.
        // Example: input "138" matches "13812345678". Empty input gives an empty list.
        matchList.clear();
        for (ContactEntity cr : contactList) {
            if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
                if (cr.getLocaleMail().contains(s)) {
                    if (!checkIsContain(cr.getLocaleMail())) {
                        matchList.add(cr);
                    }
                }
            } else {
                if (cr.getPhoneNumber().contains(s)) {
                    if (!checkIsContain(cr.getPhoneNumber())) {
                        matchList.add(cr);
                    }
                }
            }
        }
        if (s == null || s.length() == 0) {
            matchList.clear();
        }
    }

    /**
     * 获取所有号码
     */
    private void getContactNameAndPhone() {
        // Loads name and number for every phone row on a new thread. Only numbers that reduce to
        // 11 digits are kept. The finally block posts the completion message even if reading
        // failed part way, so matching can start with whatever was read. A null cursor posts the
        // failure message instead.
        new Thread() {
            @Override
            public void run() {
                String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER};
                // No selection or sort order is given, so every phone row is read, and a contact
                // with several numbers yields several entries.
                Cursor cursor = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null,
                        null, null);
                if (cursor != null) {
                    try {
                        int contactIdIndex = cursor
                                .getColumnIndex(projection[0]);
                        int contactNameIndex = cursor
                                .getColumnIndex(projection[1]);
                        int phoneNumIndex = cursor
                                .getColumnIndex(projection[2]);
                        String contactId;
                        String contactName;
                        String phoneNum;
                        while (cursor.moveToNext()) {
                            contactId = cursor.getLong(contactIdIndex) + "";
                            contactName = cursor.getString(contactNameIndex);
                            phoneNum = cursor.getString(phoneNumIndex);

                            if (null != phoneNum) {
                                // If "+86" appears anywhere, the first three characters are
                                // dropped, then a leading "86" is dropped. Example: "+86
                                // 138-1234-5678" becomes " 138-1234-5678", and filterUnNumber
                                // turns it into "13812345678".
                                if (phoneNum.length() > 3
                                        && phoneNum.contains("+86")) {
                                    phoneNum = phoneNum.substring(3);
                                }
                                if (phoneNum.length() > 2
                                        && phoneNum.substring(0, 2).equals("86")) {
                                    phoneNum = phoneNum.substring(2);
                                }
                                phoneNum = filterUnNumber(phoneNum);
                            }
                            /**
                             * 号码不为空且为11位数字才加入
                             */
                            if (null != phoneNum && phoneNum.length() == 11
                                    && StringUtil.isNumeric(phoneNum)) {
                                // Only numbers of exactly 11 numeric characters reach here.
                                // Anything shorter or longer after cleanup is skipped.
                                ContactEntity p = new ContactEntity();
                                p.setDisplayName(contactName,
                                        ShareByEmailActivity.this.getApplicationContext());
                                p.setContactId(contactId);
                                p.setPhoneNumber(phoneNum);
                                // contactList is appended from the loader thread. The UI only
                                // reads it after the completion message sets finishGetContact.
                                contactList.add(p);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                        // 联系人加载完成
                        getHandler()
                                .sendEmptyMessage(1342177302);
                    }
                } else {
                    // 联系人加载失败
                    getHandler()
                            .sendEmptyMessage(1342177303);
                }
            }
        }.start();
    }

    /**
     * 去除字符串中的汉字，字母等
     *
     * @param phoneStr
     * @return
     */
    private static String filterUnNumber(String phoneStr) {
        // Removes every character that is not an ASCII digit. Example: "(138) 1234-5678" becomes
        // "13812345678".
        Pattern p = Pattern.compile("[^0-9]");
        Matcher m = p.matcher(phoneStr);
        String ruturnPhoneNum = m.replaceAll("").trim();
        return ruturnPhoneNum;
    }

    /**
     * 获取所有邮箱
     */
    public void getContactNameAndEmail() {
        // Email counterpart of getContactNameAndPhone. Each email row that passes isEmailFormat
        // becomes a contact entry, and the same completion and failure messages are posted.
        new Thread() {
            @Override
            public void run() {
                String[] projection = {ContactsContract.CommonDataKinds.Email.CONTACT_ID,
                        ContactsContract.CommonDataKinds.Email.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Email.DATA};
                Cursor cursor = getContentResolver().query(
                        ContactsContract.CommonDataKinds.Email.CONTENT_URI, projection, null,
                        null, null);
                if (cursor != null) {
                    try {
                        int contactIdIndex = cursor
                                .getColumnIndex(projection[0]);
                        int contactNameIndex = cursor
                                .getColumnIndex(projection[1]);
                        int emailIndex = cursor.getColumnIndex(projection[2]);
                        String contactId = "";
                        String contactName;
                        String email;
                        while (cursor.moveToNext()) {
                            contactId = cursor.getLong(contactIdIndex) + "";
                            contactName = cursor.getString(contactNameIndex);
                            email = cursor.getString(emailIndex);
                            // Rows whose email fails the pattern are dropped, so only addresses
                            // that sending would accept can be matched.
                            if (email != null && isEmailFormat(email)) {
                                ContactEntity p = new ContactEntity();
                                p.setDisplayName(contactName,
                                        ShareByEmailActivity.this.getApplicationContext());
                                p.setContactId(contactId);
                                p.setLocaleMail(email);
                                contactList.add(p);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cursor.close();
                        // 联系人加载完成
                        getHandler()
                                .sendEmptyMessage(1342177302);
                    }
                } else {
                    // 联系人加载失败
                    getHandler()
                            .sendEmptyMessage(1342177303);
                }
            }
        }.start();
    }

    /**
     * 检测是否是合法邮件地址
     *
     * @return boolean
     */
    private boolean isEmailFormat(String email) {
        // 检测是否是邮箱
        String format = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        // 匹配字符串是否是合法邮件地址
        Pattern pattern = Pattern.compile(format);
        Matcher matcher = pattern.matcher(email);
        if (matcher.matches()) {
            return true;
        }
        return false;
    }

    /**
     * 初始化视图
     */
    private void initView() {

        rootLayout = (ShareLayout) findViewById(R.id.share_root_layout);

        etAddress = (EditText) findViewById(R.id.share_email_receivers_et);

        // The keyboard starts hidden. The first resize callback then records the keyboard-less
        // height as the baseline.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        // This default title is replaced below by the mode-specific one.
        tvTitle.setText(getResources().getString(R.string.email_share));
        ivAdd = (ImageView) findViewById(R.id.share_email_iv_add);
        btnSend = (Button) findViewById(R.id.btn_send);
        llShowEditContainer = (LinearLayout) findViewById(R.id.share_area);
        llContainer = (ViewGroup) findViewById(R.id.share_contacts_container);
        svContainer = (ScrollView) findViewById(R.id.share_contacts_area);

        etContentArea = (LinearLayout) findViewById(R.id.share_email_content);
        etContent = (EditText) findViewById(R.id.share_email_content_et);
        horizatalLine = (ImageView) findViewById(R.id.horizatal_line);
        // 设置输入框
        etContentArea.setVisibility(View.VISIBLE);
        horizatalLine.setVisibility(View.VISIBLE);
        // The body editor is prefilled from the "body" extra, so emailBody must already be read.
        etContent.setText(emailBody);
        lvShowMatcher = (ListView) findViewById(R.id.share_match_contact);
        llShareEmailIv = (LinearLayout) findViewById(R.id.ll_share_email_iv);
        tvNoMatchContact = (TextView) findViewById(R.id.no_match_contact_tips);

        tvFreeMessageTips = (TextView) findViewById(R.id.free_message);
        tvLoadingMatchContact = (TextView) findViewById(R.id.loading_match_contact_tips);

        smsRecentContactArea = (LinearLayout) findViewById(R.id.sms_recent_contact_area);
        smsRecentContactRowOne = (LinearLayout) findViewById(R.id.sms_recent_content_rowone);
        smsRecentContactRowTwo = (LinearLayout) findViewById(R.id.sms_recent_content_rowtwo);
        smsRecentContactOne = (TextView) findViewById(R.id.sms_recent_content_one);
        smsRecentContactTwo = (TextView) findViewById(R.id.sms_recent_content_two);
        smsRecentContactThree = (TextView) findViewById(R.id.sms_recent_content_three);
        smsRecentContactFour = (TextView) findViewById(R.id.sms_recent_content_four);
        smsRecentContactFive = (TextView) findViewById(R.id.sms_recent_content_five);
        smsRecentContactSix = (TextView) findViewById(R.id.sms_recent_content_six);
        smsRecentLineOne = (ImageView) findViewById(R.id.sms_recent_line1);
        smsRecentLineTwo = (ImageView) findViewById(R.id.sms_recent_line2);

        emailRecentContactArea = (LinearLayout) findViewById(R.id.email_recent_contact_area);
        emailRecentContactRowOne = (LinearLayout) findViewById(R.id.email_recent_content_rowone);
        emailRecentContactRowTwo = (LinearLayout) findViewById(R.id.email_recent_content_rowtwo);
        emailRecentContactRowThree = (LinearLayout) findViewById(R.id.email_recent_content_rowthree);
        emailRecentContactOne = (TextView) findViewById(R.id.email_recent_content_one);
        emailRecentContactTwo = (TextView) findViewById(R.id.email_recent_content_two);
        emailRecentContactThree = (TextView) findViewById(R.id.email_recent_content_three);
        emailRecentContactFour = (TextView) findViewById(R.id.email_recent_content_four);
        emailRecentContactFive = (TextView) findViewById(R.id.email_recent_content_five);
        emailRecentContactSix = (TextView) findViewById(R.id.email_recent_content_six);
        emailRecentLineOne = (ImageView) findViewById(R.id.email_recent_line1);
        emailRecentLineTwo = (ImageView) findViewById(R.id.email_recent_line2);
        emailRecentLineThree = (ImageView) findViewById(R.id.email_recent_line3);

        // The mode sets the keyboard type, hint, title and footer text. Email mode uses an
        // email-address keyboard and SMS mode a phone keypad.
        if (shareMode == SHARE_SELECT_CONTACT_EMAIL) {
            etAddress.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            etAddress.setHint(R.string.share_email_hint);
            tvTitle.setText(R.string.email_share);
            tvFreeMessageTips.setText(getString(R.string.free_email));
        } else {
            etAddress.setInputType(InputType.TYPE_CLASS_PHONE);
            etAddress.setHint(R.string.share_caiyun_hint);
            tvTitle.setText(R.string.sms_share);
            tvFreeMessageTips.setText(getString(R.string.free_message));
        }
    }

    /**
     * 根据已选联系人数量刷新分享按钮
     */
    private void checkShareNums() {
        // With recipients, the button shows the count in full-width parentheses, for example 3
        // recipients gives the share label followed by "（3）", and uses the active background. With
        // none, only the text is reset and the background is left as it was.
        int size = emailList.size();
        String content = "";
        if (size > 0) {
            btnSend.setBackgroundResource(R.drawable.selector_btn_share_contacts);
            content = getString(R.string.share) + "（" + size + "）";
            btnSend.setText(content);
        } else if (size == 0) {
            btnSend.setText(R.string.share);
        }
    }

    /**
     * 设置最后一个联系人
     */
    private void setLastFriends() {
        // After a removal or highlight change, strips the trailing "、" from the last chip if it is
        // in the normal colour, so the list never ends with a separator. Example: chips "A、",
        // "B、", "C"; removing C leaves "B、", which becomes "B".
        if (tvList.size() > 0) {
            if (tvList.get(tvList.size() - 1).getCurrentTextColor() == getResources().getColor(
                    R.color.bg_backup_color)) {
                String tempString = tvList.get(tvList.size() - 1).getText().toString();
                int index = tempString.indexOf('、');

                if (index >= 0) {
                    tempString = tempString.substring(0, index);
                    tvList.get(tvList.size() - 1).setText(tempString);
                }
            }
        }
    }
}

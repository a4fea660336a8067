/*
 * Lets the user pick phone-number recipients for one cloud file or folder, then sends a
 * point-to-point share to them in groups of at most 50. Recipients can come from four sources: a
 * typed 11-digit number, a match against device contacts that a background thread loads, one of
 * six recent recipients kept in a per-user serialized file, or the list returned by a contact
 * picker screen. Every source ends in addContact, which keeps emailList, viewList, tvList and
 * ivColor index-aligned with the chips in llContainer. The send button rewrites the recent file
 * and calls the share logic once per group. handleStateMessage counts replies until they equal
 * shareCount, then either closes the screen or shows an error and refreshes the recent list.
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
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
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
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.commcfg.ICommCfgLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.media.PlayMediaManager;
import com.chinamobile.mcloud.client.ui.adapter.ShareInputMatchContactAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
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
public class ShareToFriendsActivity extends BasicActivity {
    /**
     * Key under which the caller hands over the CloudFileInfoModel through PassValueUtil; onCreate
     * reads it and then clears it.
     */
    public static final String SHARE_FILE = "share_file";
    /**
     * Used both as a PassValueUtil key and as a Bundle key in onSaveInstanceState, so onCreate can
     * read the count from either place.
     */
    public static final String HAVE_SHARED_COUNT = "haveSharedCount";
    public NBSTraceUnit _nbs_trace;
    private IShareLogic mShareLogic;
    private ICommCfgLogic commCfgLogic;
    private Button btnSend;
    private LinearLayout llShareEmailIv;
    private EditText etNumber;
    private LinearLayout llShowEditContainer;
    private ScrollView svContainer;
    private ViewGroup llContainer;
    private TextView tvTitle;
    private ShareLayout rootLayout;
    private MCloudProgressDialog sendNotifyEmailDialog;
    private ImageView ivAdd;
    /**
     * Filled from the picker's result together with namesList; index i of both lists describes the
     * same person, and the batch-add message walks them in step.
     */
    private ArrayList<String> phonesList;
    private ArrayList<String> namesList;
    /**
     * Counts every share reply, success or failure; the final report runs only when it reaches
     * shareCount.
     */
    private int getResponseCount;// 请求的个数
    /**
     * Number of groups of up to 50 numbers sent for one press of the send button, so it is also
     * the number of replies to wait for.
     */
    private int shareCount;// 分享次数
    /**
     * Adds the first element of each successful reply's int array; a zero here at the last reply
     * means no batch reached anyone.
     */
    private int successSharedCount;// 分享成功数量
    private int failSharedCount;// 分享失败数量
    /**
     * Counts batches whose reply was a failure code, as opposed to failSharedCount, which counts
     * people inside successful batches.
     */
    private int failSharedGroupCount;// 分享失败组数量
    private CloudFileInfoModel cloudFile;
    /**
     * Minimum input length before contacts are searched; with 1, any non-empty input triggers
     * matching.
     */
    private int beginMatch = 1;// 输入字符数达到该值后开始匹配
    private ListView lvShowMatcher;
    private ShareInputMatchContactAdapter adapter;
    public static final int ShARE_SELECT_CONTACT_EMAIL = 0;
    /**
     * Passed as the "type" extra to the contact picker.
     */
    public static final int SHARE_SELECT_CONTACT_PHONE = 1;
    /**
     * viewList, ivColor and tvList grow and shrink together with emailList, so the same index
     * names the same recipient in all four lists.
     */
    private List<View> viewList = new ArrayList<>();
    /**
     * Mirrors each chip's state as a colour. White means the chip is highlighted, ready for
     * deletion; bg_backup_color means it is in the normal state.
     */
    private List<Integer> ivColor = new ArrayList<>();
    private List<TextView> tvList = new ArrayList<>();
    private MCloudProgressDialog addContactLoadingDialog;// 添加联系人加载框
    /**
     * Written by the background contact query; the matching code reads it only after
     * finishGetContacts is set.
     */
    private List<ContactEntity> contactList = new ArrayList<>();// 联系人列表
    private List<ContactEntity> matchList = new ArrayList<>(); // 匹配列表
    /**
     * Current recipients as ContactData; its size is checked against maxShareCounts and its phones
     * are what gets sent.
     */
    private List<ContactData> emailList = new ArrayList<>();// 邮箱列表
    private TextView tvNoMatchContact;// 没有匹配的联系人
    private TextView tvLoadingMatchContact;// 正在加载匹配的联系人
    /**
     * Names longer than cutLength characters show only their first showLength characters. For
     * example, a 15-character name becomes its first 6 characters followed by "...".
     */
    private int cutLength = 11, showLength = 6;// 判断用户昵称是否过长
    /**
     * Becomes true only when the contact-loaded message arrives, and gates matching in the text
     * watcher.
     */
    private boolean finishGetContacts = false;
    private LinearLayout recentContactArea, recentContactRowOne, recentContactRowTwo;
    private TextView recentContactOne, recentContactTwo, recentContactThree, recentContactFour, recentContactFive, recentContactSix;
    private ImageView recentLineOne, recentLineTwo;
    /**
     * Holds at most six entries. The file stores them oldest first; after reading, the list is
     * reversed so index 0 is the newest and maps to the first slot.
     */
    private List<ContactData> recentContactList = new ArrayList<>();
    private boolean softIsShow = false;// 键盘显示状态
    private String shareCounts = null;
    /**
     * Remaining capacity for this file: the configured limit minus those already shared. For
     * example, 200 - 15 = 185.
     */
    private int maxShareCounts;
    private int haveSharedCount;
    private static final String TAG = "ShareToFriendActivity";
    /**
     * Height from the first resize callback; each later height is compared against it to decide
     * whether the keyboard is up.
     */
    private int screenHeight = -1;


    @Override
    protected void initLogics() {
        // Looks up the share logic, which sends the batches, and the common-config logic, which
        // supplies the page limit, by interface.
        mShareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
        commCfgLogic = (ICommCfgLogic) getLogicByInterfaceClass(ICommCfgLogic.class);
    }

    protected boolean isValid() {
        // Guard before sending; an empty recipient list shows a message and sends nothing.
        if (emailList == null || emailList.size() <= 0) {
            showMsg(R.string.point_share_net_none_contact_error);
            return false;
        }
        return true;
    }

    // After a share that reached at least one friend: the same message code goes both to the
    // message center and to the media manager, together with the file ID, and the screen closes
    // with RESULT_OK.
    private void shareFileDoneAction() {
        MessageCenter.getInstance().sendEmptyMessage(536871002);
        PlayMediaManager.getInstance().sendMessage(536871002, cloudFile.getFileID());
        setResult(RESULT_OK);
        finish();
    }

    /**
     * Reloads the recent list from the file, which the send path has just rewritten, so the
     * recipients used this time appear in the slots. It then greys out those still in emailList.
     */
    private void shareFileErrorAction() {
        getRecentListFromFile();
        refreshRecentContactList();
        // With the keyboard up there is no room for the recent area, so it stays hidden.
        if (softIsShow) {
            recentContactArea.setVisibility(View.GONE);// 屏幕露不出来的时候让recentContactArea消失
        }
    }

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        // Dispatches the handler messages that share replies, the contact loader, the resize
        // listener, gotoScrollDown and the picker result post to this activity.
        switch (msg.what) {
            case 536870944:// 单组分享成功
                // Reply to one batch that went through. Each batch reply increments
                // getResponseCount whatever its outcome.
                getResponseCount++;
                if (cloudFile != null) {
                    if (!cloudFile.isFolder()) {
                        /* 统计文件点对点分享数据 */
                        String fileName = cloudFile.getName();
                        // Takes the text after the last dot as the content type. "a.b.mp4" gives
                        // "mp4"; a name without a dot gives lastIndexOf -1, so the whole name is
                        // used.
                        String filetype = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("20100035");
                        recordPackage.builder().setDefault(this)
                                .setCoid(cloudFile.getFileID())
                                .setOther("size:" + cloudFile.getSize())
                                .setContentType(filetype);
                        recordPackage.finish(true);
                    }
                }

                // Splits the current recipients by their isInput flag. Typed numbers are counted
                // as manual entries; picked, matched or recent entries are counted as contacts.
                // Each non-zero count is then recorded.
                int manualCount = 0,// 手动输入的接收者数量
                        contactsCount = 0;
                if (emailList != null && emailList.size() > 0) {
                    for (ContactData data : emailList) {
                        if (data.isInput()) {
                            manualCount++;
                        } else {
                            contactsCount++;
                        }
                    }
                }

                if (manualCount > 0) {
                    RecordPackage rpManual = RecordPackageUtils.getInstance().get("Android.CloudDiskShare.ManualEnterPhone");
                    rpManual.finishSimple(this, true, manualCount);
                }
                if (contactsCount > 0) {
                    RecordPackage rpContacts = RecordPackageUtils.getInstance().get("Android.CloudDiskShare.ContactsFriend");
                    rpContacts.finishSimple(this, true, contactsCount);
                }


                ICloudFileDao cloudFileDao = CloudFileDao.getInstance(this, getUserNumber());
                // Moves the share type 0 to 2 and 1 to 3, in both the local DAO and the in-memory
                // model; any other value is left as is.
                int shareType = cloudFile.getShareType();
                if (shareType == 0) {
                    cloudFileDao.updateShareType(new String[]{cloudFile.getFileID()}, 2);
                    cloudFile.setShareType(2);
                } else if (shareType == 1) {
                    cloudFileDao.updateShareType(new String[]{cloudFile.getFileID()}, 3);
                    cloudFile.setShareType(3);
                }
                // msg.obj is an int array: [0] is the number of people shared with and [1] the
                // number who failed in this batch. For example, replies {48,2} and {20,0} add up
                // to 68 and 2.
                successSharedCount += ((int[]) msg.obj)[0];
                failSharedCount += ((int[]) msg.obj)[1];
                LogUtil.e(TAG, "单组分享接口分享成功，成功" + ((int[]) msg.obj)[0] + "人，失败" + ((int[]) msg.obj)[1] + "人");
                // For example, 120 recipients give shareCount 3, so only the third reply, in
                // whatever order replies arrive, shows the result and closes.
                if (getResponseCount == shareCount) {
                    dismissDialog(sendNotifyEmailDialog);
                    // A full success message requires no failed person inside successful batches
                    // and no failed batch at all; anything else is reported as a partial failure.
                    if (failSharedCount == 0 && failSharedGroupCount == 0) {
                        showMsg(R.string.share_friends_success);
                    } else {
                        showMsg(R.string.share_part_fail);
                    }
                    shareFileDoneAction();
                }
                break;
            case 536870945:// 单组分享失败
            case 536870985:
                LogUtil.e(TAG, "单组分享接口分享失败。错误码：" + msg.obj);
                // Batch failure; msg.obj carries the error code as a String, and the code of
                // whichever reply arrives last decides the message.
                getResponseCount++;
                failSharedGroupCount++;
                if (getResponseCount == shareCount) {
                    dismissDialog(sendNotifyEmailDialog);
                    if (successSharedCount == 0) {
                        try {
                            // The first checks parse the code with Integer.valueOf; a null or
                            // non-numeric code throws, and the catch below turns that into the
                            // no-network message. Later codes are compared as strings.
                            if (Integer.valueOf((String) msg.obj) == 9149 || "9406".equals(msg.obj)) {
                                showMsg(R.string.share_friends_fail_file_not_exist);
                            } else if (Integer.valueOf((String) msg.obj) == 9541) {
                                showMsg(R.string.share_phone_charge_overdue);
                            } else if (Integer.valueOf((String) msg.obj) == 200000409) {
                                showMsg(R.string.share_friends_fail_file_not_operation_authority);
                            } else if (Integer.valueOf((String) msg.obj) == 200000505) {
                                showMsg(R.string.share_friends_ordinary_user_fails);
                            } else if (TextUtils.equals((String) msg.obj, "208000504")) {
                                showMsg(R.string.share_member_exceed_limit);
                            } else if (TextUtils.equals((String) msg.obj, "208000511")) {
                                showMsg(R.string.share_file_exceed_member_limit);
                            } else if (TextUtils.equals((String) msg.obj, "208000510")) {
                                showMsg(R.string.vip_share_file_exceed_member_limit);
                            } else if (TextUtils.equals((String) msg.obj, "208000513")) {
                                showMsg(R.string.share_folder_exceed_member_limit);
                            } else if (TextUtils.equals((String) msg.obj, "208000512")) {
                                showMsg(R.string.vip_share_folder_exceed_member_limit);
                            }else if (TextUtils.equals((String) msg.obj, "208000509")) {
                                showMsg(R.string.system_did_not_support_share_folder);
                            }  else {
                                showMsg(R.string.share_friends_fail);
                            }
                            // Every recognised or unrecognised code still ends in the same refresh
                            // of the recent list; the screen stays open so the user can retry.
                            shareFileErrorAction();
                        } catch (Exception e) {
                            showMsg(R.string.share_friends_fail_for_no_internet);
                            shareFileErrorAction();
                        }
                    } else {
                        // This runs when some batches succeeded but others failed. The screen
                        // closes with the same result and refresh messages as the branch where
                        // everything succeeds.
                        showMsg(R.string.share_part_fail);
                        shareFileDoneAction();
                    }
                }
                break;

            case 536870991:// 分享失败（非法字符）
                // Same counting as the failure case above, but with one fixed message and the
                // refresh steps written inline instead of through shareFileErrorAction.
                getResponseCount++;
                failSharedGroupCount++;
                if (getResponseCount == shareCount) {
                    dismissDialog(sendNotifyEmailDialog);
                    if (successSharedCount == 0) {
                        showMsg(R.string.share_illegal_char_fail);
                        getRecentListFromFile();
                        refreshRecentContactList();
                        if (softIsShow) {
                            recentContactArea.setVisibility(View.GONE);// 屏幕露不出来的时候让recentContactArea消失
                        }
                    } else {
                        showMsg(R.string.share_part_fail);
                        shareFileDoneAction();
                    }
                }
                break;

            case 536870958:// 滚动到最底部
                // gotoScrollDown posts this message instead of scrolling directly, so the scroll
                // runs after the current code returns, once the new chip has been added to the
                // container.
                svContainer.fullScroll(ScrollView.FOCUS_DOWN);
                break;

            case 1342177302:// 手机联系人加載完毕
                // Setting the text to empty and back fires the TextWatcher again, now with
                // finishGetContacts true, so anything typed during loading gets its matches. The
                // cursor is then put back at the end.
                finishGetContacts = true;
                if (etNumber.getText().length() != 0) {
                    String num = etNumber.getText().toString();
                    etNumber.setText("");
                    etNumber.setText(num);
                    Editable ea = etNumber.getText();
                    etNumber.setSelection(ea.length());
                }
                break;

            case 1342177303:// 加载手机联系人失败
                // The contacts query returned no cursor; the screen shows a message and closes.
                showMsg(getString(R.string.load_contacts_fail));
                finish();
                break;
            case 1342177304:// 布局高度变化（键盘显示或隐藏）
                // arg1 comes from the resize listener: 0 means the height equals the first
                // recorded height, 1 means it differs, and that decides softIsShow.
                int num = msg.arg1;
                if (num == 0) {
                    softIsShow = false;
                } else {
                    softIsShow = true;
                }

                if (num == 0 && etNumber.getText().length() == 0) {
                    if (recentContactList != null) {
                        int recentListnum = recentContactList.size();

                    }
                } else {
                    // 屏幕露不出来的时候让recentContactArea消失
                    recentContactArea.setVisibility(View.GONE);
                    gotoScrollDown();
                }
                break;


            case 1342177308:// 关闭添加联系人加载框
                // Closes the progress dialog that onActivityResult opened before posting the batch
                // add.
                addContactLoadingDialog.dismiss();
                break;

            case 1342177307:// 批量添加选择的联系人
                // Applies the picker's result. Entries equal to the user's own number show a
                // message and are skipped; an entry already present with the same name and phone
                // is skipped; the rest go through addContact.
                long beginAddTime = System.currentTimeMillis();
                boolean isHaveContain;
                for (int i = 0; i < namesList.size(); i++) {
                    isHaveContain = false;

                    if (phonesList.get(i).equals(getUserNumber())) {
                        isHaveContain = true;
                        // 被分享人与自己手机号相同，提示不能分享给自己
                        showMsg(phonesList.get(i) + "为本机号码，不能分享给自己");
                    }
                    for (ContactData data : emailList) {
                        // 校验添加的联系人信息是否在列表中已经存在
                        if (data.getName().equals(namesList.get(i)) && data.getPhone().equals(phonesList.get(i))) {
                            isHaveContain = true;
                            break;
                        }
                    }
                    if (!isHaveContain) {
                        ContactData entry = new ContactData();
                        entry.setName(namesList.get(i));
                        entry.setPhone(phonesList.get(i));
                        addContact(entry);
                    }
                }
                // The button label and recent-slot greying are refreshed once after the loop, not
                // once per added contact.
                checkShareNums();
                getHandler().sendEmptyMessage(1342177308);

                long endAddTime = System.currentTimeMillis();
                LogUtil.d(TAG, "批量添加联系人耗时 :" + (endAddTime - beginAddTime) + "ms");
                break;

            default:
                break;
        }
    }

    // / <summary>
    // / 添加联系人和邮箱
    // / </summary>
    private void addContact(final ContactData mentry) {
        // If the list already reports this entry as present, no second chip is created.
        if (emailList.contains(mentry)) {
            return;
        }

        final LayoutInflater inflater = LayoutInflater.from(this);
        emailList.add(mentry);
        // Each recipient gets its own inflated chip; the TextView inside it is what tvList tracks.
        final View view = inflater.inflate(R.layout.layout_share_contacts_item, null);
        final TextView Email = view.findViewById(R.id.share_email_tv_address);
        // For example, with cutLength 11 and showLength 6, a 15-character name shows its first 6
        // characters plus "...".
        if (mentry.getName().length() > cutLength) {
            Email.setText(mentry.getName().substring(0, showLength) + "...");
        } else {
            Email.setText(mentry.getName());
        }

        // 删除分享者设置监听
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v1) {
                NBSActionInstrumentation.onClickEventEnter(v1, this);
                // A chip in the normal colour is selected by the first tap, and tapped again while
                // white it is removed. On selection, the chip whose tag equals the tapped one
                // turns white and loses its trailing "、"; every other chip returns to normal, gets
                // a "、" suffix, and setLastFriends strips the suffix from the last chip.
                if (Email.getCurrentTextColor() == getResources().getColor(R.color.bg_backup_color)) {// 变换选中和未选中状态
                    for (View views : viewList) {
                        // Chips are told apart by tag, and the tag is the phone number, so all
                        // chips sharing a number react together.
                        if ((v1.getTag()).equals(views.getTag())) {
                            views.setBackgroundColor(getResources().getColor(R.color.bg_backup_color));
                            tvList.get(viewList.indexOf(views)).setTextColor(getResources().getColor(R.color.white));
                            ivColor.set(viewList.indexOf(views), getResources().getColor(R.color.white));
                            String emailAddress = tvList.get(viewList.indexOf(views)).getText().toString();
                            int avaliableIndex = emailAddress.indexOf("、");
                            if (avaliableIndex >= 0) {
                                String newName = emailAddress.substring(0, avaliableIndex);
                                tvList.get(viewList.indexOf(views)).setText(newName);
                            }
                        } else {
                            String addMark = tvList.get(viewList.indexOf(views)).getText().toString();
                            int avaliableMarkIndex = addMark.indexOf("、");
                            if (avaliableMarkIndex < 0) {
                                tvList.get(viewList.indexOf(views)).setText(addMark + "、");
                            }
                            views.setBackgroundColor(getResources().getColor(R.color.transparent));
                            ivColor.set(viewList.indexOf(views), getResources().getColor(R.color.bg_backup_color));
                            tvList.get(viewList.indexOf(views)).setTextColor(getResources().getColor(R.color.bg_backup_color));

                            setLastFriends();
                        }
                    }
                } else {// 删除分享者
                    // Removal keeps the four parallel lists aligned. The index into ivColor is
                    // taken from tvList before the TextView is removed; when no chips remain, the
                    // area is hidden.
                    emailList.remove(mentry);
                    llContainer.removeView(view);
                    viewList.remove(view);
                    int index = tvList.indexOf(Email);
                    tvList.remove(Email);
                    ivColor.remove(index);
                    if (llContainer.getChildCount() == 0) {
                        svContainer.setVisibility(View.GONE);
                        llContainer.setVisibility(View.GONE);
                    }
                    setLastFriends();
                    checkShareNums();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            }
        });

        // The phone tag is what the click listener compares to find the tapped chip.
        view.setTag(mentry.getPhone());
        viewList.add(view);
        ivColor.add(Email.getCurrentTextColor());
        // The previous last chip, if in the normal colour, gets a "、" appended, because it is no
        // longer last; names appear as "A、B、C" with no separator after the final one.
        if (tvList.size() > 0) {
            if (tvList.get(tvList.size() - 1).getCurrentTextColor() == getResources().getColor(R.color.bg_backup_color)) {// 变换选中和未选中状态
                String newMark = tvList.get(tvList.size() - 1).getText().toString();
                tvList.get(tvList.size() - 1).setText(newMark + "、");
            }

        }
        tvList.add(Email);
        llContainer.addView(view);
        if (llContainer.getChildCount() > 0) {
            svContainer.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);// 分享人列表可见
        }
        // Rewrites the background and ivColor entry of every chip whose text already has the
        // normal colour, so the new chip's ivColor entry agrees with its text.
        for (View views : viewList) {
            if (tvList.get(viewList.indexOf(views)).getCurrentTextColor() == getResources().getColor(R.color.bg_backup_color)) {// 去掉之前选中的变成未选中的
                views.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvList.get(viewList.indexOf(views)).setTextColor(getResources().getColor(R.color.bg_backup_color));
                ivColor.set(viewList.indexOf(views), getResources().getColor(R.color.bg_backup_color));
            }
        }
        gotoScrollDown();
    }

    /*判断邮箱是否已经添加*/
    private boolean checkIsContain(String checkPhone) {
        // Compares phone numbers only, ignoring names. Manual entry uses it to reject duplicates,
        // and matching uses it to hide numbers already chosen.
        boolean IsContain = false;
        for (ContactData entry : emailList) {
            if (entry.getPhone().equals(checkPhone)) {
                IsContain = true;
                break;
            }
        }
        return IsContain;
    }

    private void checkShareNums() {
        // Greys out the recent slots already chosen before updating the button. With
        // 1..maxShareCounts recipients the button gets the active background and the count in its
        // label; with zero it shows the plain label; above the limit the button is left unchanged.
        refreshRecentContactList();
        int nums = emailList.size();
        if (nums > 0 && nums <= maxShareCounts) {
            btnSend.setBackgroundResource(R.drawable.selector_btn_share_contacts);
            // Number of digits in nums, used as the span length. For 37, log10 is about 1.57, so
            // len = 1 + 1 = 2, covering "37" starting at index 3 of the prompt text.
            int len = (int) (Math.log10(nums)) + 1;
            String str = getString(R.string.share_two) + "（" + nums + "）";
            btnSend.setText(str);
            SpannableStringBuilder sb = new SpannableStringBuilder("已选择" + nums + "位接收者");
            ForegroundColorSpan fcs = new ForegroundColorSpan(getResources().getColor(R.color.main_text_color));
            sb.setSpan(fcs, 3, 3 + len, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        } else if (nums == 0) {
            // Digit count for haveSharedCount. Zero is handled separately because log10(0) is
            // negative infinity; otherwise 120 gives 2 + 1 = 3.
            int haveSharednum = 1;
            if (haveSharedCount != 0) {
                haveSharednum = (int) (Math.log10(haveSharedCount)) + 1;
            }
            SpannableStringBuilder sb1 = new SpannableStringBuilder("已分享给" + haveSharedCount + "位用户");
            ForegroundColorSpan fcs1 = new ForegroundColorSpan(getResources().getColor(R.color.main_text_color));
            sb1.setSpan(fcs1, 4, 4 + haveSharednum, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            btnSend.setText(R.string.share_two);
        }
    }


    private void initListener() {
        // Besides the three click targets, this wires the resize, text, key and match-list
        // listeners, then loads the recent list.
        setOnClickListener(llShareEmailIv);
        setOnClickListener(btnSend);
        setOnClickListener(findViewById(R.id.btn_back));
        rootLayout.setOnResizeListener(new ShareLayout.onResizeListener() {

            @Override
            public void onResize(int w, int h, int oldw, int oldh) {
                // The first callback only records the height and still reports 0. Later callbacks
                // report 1 whenever the height differs from that first value.
                int change = 0;

                if (screenHeight == -1) {
                    screenHeight = h;
                } else {
                    // 高度与初始高度不同时判定为键盘显示状态
                    if (h != screenHeight) {
                        change = 1;
                    }
                }
                Message msg = new Message();
                msg.what = 1342177304;
                msg.arg1 = change;
                getHandler().sendMessage(msg);
            }
        });

        // 监听联系人输入框和匹配相应结果
        etNumber.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence ea, int start, int sqe, int count) {

                // While text is changing, the edit area's weight drops to 0; afterTextChanged
                // restores weight 1 once the text is empty again.
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 0.0f);
                llShowEditContainer.setLayoutParams(params);

                if (finishGetContacts) {
                    // Only runs once contacts are loaded; otherwise the list adapter is not
                    // touched on this change.
                    if (ea.length() >= beginMatch) {// 输入长度达到beginMatch后开始搜索联系人列表
                        getMatchContactList(ea);
                        if (matchList.size() == 0) {

                            adapter = new ShareInputMatchContactAdapter(ShareToFriendsActivity.this, matchList, 1, ea);
                            lvShowMatcher.setAdapter(adapter);
                            tvNoMatchContact.setVisibility(View.GONE);
                        } else {
                            // 检索出来的匹配联系人
                            tvNoMatchContact.setVisibility(View.GONE);
                            adapter = new ShareInputMatchContactAdapter(ShareToFriendsActivity.this, matchList, 1, ea);
                            lvShowMatcher.setAdapter(adapter);
                        }
                    } else {
                        // Below beginMatch, which with value 1 means empty input, the match list
                        // is cleared, so the list view shows nothing.
                        getMatchContactList("");
                        // 检索出来的匹配联系人隐藏
                        tvNoMatchContact.setVisibility(View.GONE);
                        tvLoadingMatchContact.setVisibility(View.GONE);
                        adapter = new ShareInputMatchContactAdapter(ShareToFriendsActivity.this, matchList, 1, ea);
                        lvShowMatcher.setAdapter(adapter);
                    }
                } else {
                    // 手机号列表未加载
                    tvLoadingMatchContact.setVisibility(View.GONE);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                if ((arg0 != null) && (arg0.length() > 0)) {
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                if (s == null || s.length() == 0) {
                    // edittext里面没有内容的时候，恢复edittext区域的权重
                    svContainer.setVisibility(View.VISIBLE);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT, 1.0f);
                    llShowEditContainer.setLayoutParams(params);
                }
            }
        });

        // 选中匹配项加入到分享区域
        etNumber.setOnKeyListener(new View.OnKeyListener() {
            // 键盘监听事件
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Delete on an empty field removes chips in two steps. The first press highlights
                // the last chip (white); the next press removes it. If a chip is already
                // highlighted, a single press removes that one.
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        // With text present, DEL ACTION_DOWN returns false, so the EditText
                        // deletes a character as usual; the ACTION_UP of DEL is always consumed.
                        if (etNumber.getText() == null || etNumber.getText().length() == 0) {
                            int index = -1;
                            for (int color : ivColor) {
                                if (color == getResources().getColor(R.color.white)) {// 选中状态的获取
                                    // indexOf finds the first white entry, which is the same
                                    // position the loop has just reached.
                                    index = ivColor.indexOf(color);
                                    break;
                                }
                            }// 获取选中的分享人
                            if (index == -1) { // 没有选中的分享人，处理最后一个
                                final int listSize = viewList.size();
                                if (listSize > 0) {
                                    if (ivColor.get(listSize - 1) == getResources().getColor(R.color.bg_backup_color)) {
                                        viewList.get(listSize - 1).setBackgroundColor(getResources().getColor(R.color.bg_backup_color));
                                        tvList.get(listSize - 1).setTextColor(getResources().getColor(R.color.white));
                                        ivColor.set(listSize - 1, getResources().getColor(R.color.white));
                                        gotoScrollDown();
                                    } else {
                                        // Removing by index from all four lists and the container
                                        // keeps them aligned; if the last chip goes, the chip area
                                        // is hidden.
                                        emailList.remove(listSize - 1);
                                        llContainer.removeView(viewList.get(listSize - 1));
                                        viewList.remove(listSize - 1);
                                        tvList.remove(listSize - 1);
                                        ivColor.remove(listSize - 1);
                                        if (llContainer.getChildCount() == 0) {
                                            svContainer.setVisibility(View.GONE);
                                            llContainer.setVisibility(View.GONE);
                                        }
                                        setLastFriends();
                                        checkShareNums();
                                        gotoScrollDown();
                                    }
                                }
                                return true;
                            } else { // 有选中状态
                                emailList.remove(index);
                                llContainer.removeView(viewList.get(index));
                                viewList.remove(index);
                                tvList.remove(index);
                                ivColor.remove(index);
                                if (llContainer.getChildCount() == 0) {
                                    svContainer.setVisibility(View.GONE);
                                    llContainer.setVisibility(View.GONE);
                                }
                                checkShareNums();
                                setLastFriends();
                                return true;
                            }
                        }
                        return false;
                    }
                    return true;
                } else if (keyCode == KeyEvent.KEYCODE_ENTER) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {
                        return true;
                    }

                    if (event.getAction() == KeyEvent.ACTION_UP) {
                        if (emailList.size() >= maxShareCounts) {// 最大分享人数
                            etNumber.setText("");
                            showMsg(R.string.share_num_max);
                            return true;
                        }

                        if (etNumber.getText() != null && etNumber.getText().length() > 0) {
                            // Spaces are removed before validation; the number must be exactly 11
                            // characters, all digits, not the user's own number, and not already a
                            // recipient.
                            String contact = etNumber.getText().toString().replace(" ", "").trim();
                            if (11 != contact.length() || !StringUtil.isNumeric(contact)) {
                                showMsg(R.string.share_friends_share_add_phone_error);
                            } else if (getUserNumber().equals(contact)) {// 分享人是自己
                                showMsg(R.string.share_friends_add_login_user);
                            } else if (checkIsContain(contact)) {// 分享人列表中已经有此分享人
                                showMsg(R.string.share_friends_add_phone_have_error);
                            } else {
                                // 加入分享区域
                                // 联系人列表是否有匹配的项
                                if (matchList.size() == 0) {
                                    ContactData entry = new ContactData();
                                    entry.setName(etNumber.getText().toString().replace(" ", "").trim());
                                    entry.setPhone(etNumber.getText().toString().replace(" ", "").trim());
                                    entry.setInput(true);
                                    addContact(entry);
                                    checkShareNums();
                                    etNumber.setText("");
                                } else {
                                    ContactData entry = new ContactData();
                                    entry.setName(matchList.get(0).getDisplayName());
                                    entry.setPhone(etNumber.getText().toString().replace(" ", "").trim());
                                    entry.setInput(true);
                                    addContact(entry);
                                    checkShareNums();
                                    etNumber.setText("");
                                }
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        });

        lvShowMatcher.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {// 选中匹配项加入到分享区域
                NBSActionInstrumentation.onItemClickEnter(arg1, arg2, this);
                // Picking a match respects the same limit; entries chosen here are flagged as not
                // input, so they count as contacts in the success statistics.
                if (emailList.size() >= maxShareCounts) {// 最大分享人数
                    etNumber.setText("");
                    showMsg(R.string.share_num_max);
                } else {
                    ContactData entry = new ContactData();
                    entry.setName(matchList.get(arg2).getDisplayName());
                    entry.setPhone(matchList.get(arg2).getPhoneNumber());
                    if (getUserNumber().equals(entry.getPhone())) {
                        showMsg(R.string.share_friends_add_login_user);
                    } else {
                        entry.setInput(false);
                        addContact(entry);
                        checkShareNums();
                    }
                    etNumber.setText("");
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(arg0, arg1, arg2);
            }
        });

        // Loads the recent list once the views and listeners exist, because it sets texts and
        // click listeners on the six slot views.
        getRecentListFromFile();
    }

    private void setLastFriends() {
        // Strips the trailing "、" from the last chip only if that chip is in the normal colour.
        // For example, "Wang、" becomes "Wang".
        if (tvList.size() > 0) {
            if (tvList.get(tvList.size() - 1).getCurrentTextColor() == getResources().getColor(R.color.bg_backup_color)) {

                String lastName = tvList.get(tvList.size() - 1).getText().toString();
                int strIndex = lastName.indexOf("、");
                if (strIndex >= 0) {
                    String newName = lastName.substring(0, strIndex);
                    tvList.get(tvList.size() - 1).setText(newName);
                }
            }
        }
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShareToFriendsActivity.class.getName());
        // Re-enables the picker entry, which is disabled just before the picker is launched so it
        // cannot be opened twice.
        llShareEmailIv.setEnabled(true);
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the fallbacks in onCreate, which read these two values from the Bundle when
        // PassValueUtil holds none.
        outState.putInt(HAVE_SHARED_COUNT, haveSharedCount);
        outState.putSerializable("cloudFile", cloudFile);
    }

    protected void viewBack() {
        // When hosted inside a parent activity, the whole task goes to the back instead of just
        // this screen closing.
        Activity parent = getParent();
        if (parent != null) {
            parent.moveTaskToBack(true);
        } else {
            finish();
        }
    }

    private void initView() {
        rootLayout = findViewById(R.id.share_root_layout);
        llShareEmailIv = findViewById(R.id.ll_share_email_iv);
        tvTitle = (TextView) findViewById(R.id.tv_title);
        tvTitle.setText(getString(R.string.share_other_friends));
        etNumber = findViewById(R.id.share_email_receivers_et);
        // Number-only input, and the keyboard starts hidden until the user taps the field.
        etNumber.setInputType(InputType.TYPE_CLASS_NUMBER);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        ivAdd = findViewById(R.id.share_email_iv_add);
        btnSend = findViewById(R.id.btn_send);
        llShowEditContainer = findViewById(R.id.share_area);
        llContainer = findViewById(R.id.share_contacts_container);
        svContainer = findViewById(R.id.share_contacts_area);
        lvShowMatcher = findViewById(R.id.share_match_contact);
        tvNoMatchContact = (TextView) findViewById(R.id.no_match_contact_tips);
        tvLoadingMatchContact = (TextView) findViewById(R.id.loading_match_contact_tips);
        recentContactArea = findViewById(R.id.recent_contact_area);
        recentContactRowOne = findViewById(R.id.recent_content_rowone);
        recentContactRowTwo = findViewById(R.id.recent_content_rowtwo);
        recentContactOne = findViewById(R.id.recent_content_one);
        recentContactTwo = findViewById(R.id.recent_content_two);
        recentContactThree = findViewById(R.id.recent_content_three);
        recentContactFour = findViewById(R.id.recent_content_four);
        recentContactFive = findViewById(R.id.recent_content_five);
        recentContactSix = findViewById(R.id.recent_content_six);
        recentLineOne = findViewById(R.id.recent_line1);
        recentLineTwo = findViewById(R.id.recent_line2);
    }


    // 从文件中读取最近联系人列表
    private void getRecentListFromFile() {
        try {
            // Per-user file under the temp recent-contact path, holding a Java-serialized List of
            // ContactData. The send path writes it, and this method and the send path read it.
            File sharetofriendRes = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH + getUserNumber()
                    + "/sharetofriends.txt");
            if (sharetofriendRes.exists()) {// 文件存在
                FileInputStream inFile = new FileInputStream(sharetofriendRes);
                try {
                    ObjectInputStream in = new ObjectInputStream(inFile);
                    recentContactList = (List<ContactData>) in.readObject();
                    in.close();
                } finally {
                    inFile.close();
                }
                // The file is stored oldest first, so reversing puts the newest in slot one. A
                // null object read from the file makes reverse throw, which the catch handles by
                // deleting the file.
                Collections.reverse(recentContactList);

                if (recentContactList == null || recentContactList.size() == 0) {
                    recentContactArea.setVisibility(View.GONE);
                } else {
                    // Slot texts are filled only up to the list size; every branch keeps the area
                    // hidden, and keyboard and back-key handling also hide it.
                    switch (recentContactList.size()) {
                        case 1:
                            recentContactArea.setVisibility(View.GONE);
                            recentContactOne.setText(recentContactList.get(0).getName());
                            break;
                        case 2:
                            recentContactArea.setVisibility(View.GONE);
                            recentContactOne.setText(recentContactList.get(0).getName());
                            recentContactTwo.setText(recentContactList.get(1).getName());
                            break;
                        case 3:
                            recentContactArea.setVisibility(View.GONE);
                            recentContactOne.setText(recentContactList.get(0).getName());
                            recentContactTwo.setText(recentContactList.get(1).getName());
                            recentContactThree.setText(recentContactList.get(2).getName());
                            break;
                        case 4:
                            recentContactArea.setVisibility(View.GONE);
                            recentContactOne.setText(recentContactList.get(0).getName());
                            recentContactTwo.setText(recentContactList.get(1).getName());
                            recentContactThree.setText(recentContactList.get(2).getName());
                            recentContactFour.setText(recentContactList.get(3).getName());
                            break;
                        case 5:
                            recentContactArea.setVisibility(View.GONE);
                            recentContactOne.setText(recentContactList.get(0).getName());
                            recentContactTwo.setText(recentContactList.get(1).getName());
                            recentContactThree.setText(recentContactList.get(2).getName());
                            recentContactFour.setText(recentContactList.get(3).getName());
                            recentContactFive.setText(recentContactList.get(4).getName());
                            break;
                        case 6:
                            recentContactArea.setVisibility(View.GONE);
                            recentContactOne.setText(recentContactList.get(0).getName());
                            recentContactTwo.setText(recentContactList.get(1).getName());
                            recentContactThree.setText(recentContactList.get(2).getName());
                            recentContactFour.setText(recentContactList.get(3).getName());
                            recentContactFive.setText(recentContactList.get(4).getName());
                            recentContactSix.setText(recentContactList.get(5).getName());
                            break;
                        default:
                            break;
                    }
                    // Each slot adds the entry at its fixed index, subject to the remaining
                    // capacity, and then refreshes the button and the slot greying.
                    recentContactOne.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (emailList.size() >= maxShareCounts) {// 最大分享人数
                                showMsg(R.string.share_num_max);
                            } else {
                                addContact(recentContactList.get(0));
                                checkShareNums();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });


                    recentContactTwo.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (emailList.size() >= maxShareCounts) {// 最大分享人数
                                showMsg(R.string.share_num_max);
                            } else {
                                addContact(recentContactList.get(1));
                                checkShareNums();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    recentContactThree.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (emailList.size() >= maxShareCounts) {/*最大分享人数*/
                                showMsg(R.string.share_num_max);
                            } else {
                                addContact(recentContactList.get(2));
                                checkShareNums();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    recentContactFour.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (emailList.size() >= maxShareCounts) {/*最大分享人数*/
                                showMsg(R.string.share_num_max);
                            } else {
                                addContact(recentContactList.get(3));
                                checkShareNums();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    recentContactFive.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (emailList.size() >= maxShareCounts) {/*最大分享人数*/
                                showMsg(R.string.share_num_max);
                            } else {
                                addContact(recentContactList.get(4));
                                checkShareNums();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });

                    recentContactSix.setOnClickListener(new View.OnClickListener() {

                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            NBSActionInstrumentation.onClickEventEnter(v, this);
                            if (emailList.size() >= maxShareCounts) {// 最大分享人数
                                showMsg(R.string.share_num_max);
                            } else {
                                addContact(recentContactList.get(5));
                                checkShareNums();
                            }
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                }
            } else {
                LogUtil.e(TAG, "最近联系人文件不存在");
                // No file means no recent recipients; the list is emptied so
                // refreshRecentContactList greys nothing.
                recentContactList.clear();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "获取最近联系人异常");

            // Any failure, such as an unreadable or incompatible file, deletes the file, so the
            // next read starts from an empty list instead of failing again.
            File sharetofriendRes = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH + getUserNumber()
                    + "/sharetofriends.txt");
            if (sharetofriendRes.exists()) {
                boolean isDeleteSucc = sharetofriendRes.delete();
                if (isDeleteSucc) {
                    LogUtil.e(TAG, "删除旧文件");
                }
            }
            recentContactList.clear();
            e.printStackTrace();
        }
    }

    private void refreshRecentContactList() {
        // Every slot is first reset to black and clickable, and only the slots whose entry is
        // already a recipient are then greyed and disabled.
        recentContactOne.setTextColor(getResources().getColor(R.color.black));
        recentContactOne.setClickable(true);
        recentContactTwo.setTextColor(getResources().getColor(R.color.black));
        recentContactTwo.setClickable(true);
        recentContactThree.setTextColor(getResources().getColor(R.color.black));
        recentContactThree.setClickable(true);
        recentContactFour.setTextColor(getResources().getColor(R.color.black));
        recentContactFour.setClickable(true);
        recentContactFive.setTextColor(getResources().getColor(R.color.black));
        recentContactFive.setClickable(true);
        recentContactSix.setTextColor(getResources().getColor(R.color.black));
        recentContactSix.setClickable(true);

        for (ContactData contactEntry : recentContactList) {
            // A slot's position in the recent list picks the matching view; positions past 5 are
            // ignored.
            if (emailList.contains(contactEntry)) {
                switch (recentContactList.indexOf(contactEntry)) {
                    case 0:
                        recentContactOne.setTextColor(getResources().getColor(R.color.gray));
                        recentContactOne.setClickable(false);
                        break;
                    case 1:
                        recentContactTwo.setTextColor(getResources().getColor(R.color.gray));
                        recentContactTwo.setClickable(false);
                        break;
                    case 2:
                        recentContactThree.setTextColor(getResources().getColor(R.color.gray));
                        recentContactThree.setClickable(false);
                        break;
                    case 3:
                        recentContactFour.setTextColor(getResources().getColor(R.color.gray));
                        recentContactFour.setClickable(false);
                        break;
                    case 4:
                        recentContactFive.setTextColor(getResources().getColor(R.color.gray));
                        recentContactFive.setClickable(false);
                        break;
                    case 5:
                        recentContactSix.setTextColor(getResources().getColor(R.color.gray));
                        recentContactSix.setClickable(false);
                        break;

                    default:
                        break;
                }
            }
        }
    }

    /**** 获取匹配联系人列表 ****/
    private void getMatchContactList(CharSequence content) {
        // Keeps loaded contacts whose phone contains the typed text and that are not yet
        // recipients. For example, "138" matches "13812345678".
        matchList.clear();
        for (ContactEntity contact : contactList) {
            if (contact.getPhoneNumber().contains(content) && !checkIsContain(contact.getPhoneNumber())) {
                matchList.add(contact);
            }
        }
        // Empty input always yields an empty list, even though every phone contains the empty
        // string.
        if (content == null || content.length() == 0) {
            matchList.clear();
        }
    }

    // 滑动到最底部
    private void gotoScrollDown() {
        // Goes through the handler, so the scroll runs after the caller finishes.
        getHandler().sendEmptyMessage(536870958);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShareToFriendsActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_friends);
        getHandler();

        // The values handed over through PassValueUtil win. When a saved Bundle is restored, the
        // two keys are read from it instead, as written by onSaveInstanceState.
        if (PassValueUtil.getValue(SHARE_FILE) != null) {
            cloudFile = (CloudFileInfoModel) PassValueUtil.getValue(SHARE_FILE);
        } else {
            cloudFile = (CloudFileInfoModel) savedInstanceState.getSerializable("cloudFile");
        }
        if (PassValueUtil.getValue(HAVE_SHARED_COUNT) != null) {
            haveSharedCount = (Integer) PassValueUtil.getValue(HAVE_SHARED_COUNT);
        } else {
            haveSharedCount = savedInstanceState.getInt(HAVE_SHARED_COUNT);
        }
        // Both handover values are cleared once read, so a later opening cannot pick up this file
        // or count.
        PassValueUtil.clearValue(SHARE_FILE);
        PassValueUtil.clearValue(HAVE_SHARED_COUNT);

        shareCounts = commCfgLogic.get("common.sharePageNums");

        // Without the config value the limit is 200; the already-shared count is then subtracted.
        // For example, 200 - 15 leaves 185 that may be added here.
        if (shareCounts == null) {
            LogUtil.e(TAG, "shareCounts为空，设置默认值");
            maxShareCounts = 200;
        } else {
            maxShareCounts = Integer.valueOf(shareCounts);
            LogUtil.e(TAG, "shareCounts = " + maxShareCounts);
        }
        maxShareCounts = maxShareCounts - haveSharedCount;

        // initView must run before initListener and checkShareNums, which use the views; the
        // contact query starts last, on its own thread.
        initView();
        initListener();
        initLogics();
        checkShareNums();
        getContactNameAndPhone();
        NBSAppInstrumentation.activityCreateEndIns();

    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShareToFriendsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    private void getContactNameAndPhone() {
        // Runs the contacts query off the main thread. Rows are added to contactList, and the
        // finally block posts the loaded message even after an exception. Only a null cursor posts
        // the failure message instead.
        new Thread() {
            public void run() {
                long startTime = System.currentTimeMillis();
                String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID, ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                        ContactsContract.CommonDataKinds.Phone.NUMBER};
                Cursor cur = getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);
                if (null != cur) {
                    try {
                        int idIndex = cur.getColumnIndex(projection[0]);
                        int nameIndex = cur.getColumnIndex(projection[1]);
                        int numberIndex = cur.getColumnIndex(projection[2]);
                        while (cur.moveToNext()) {
                            long contactId = cur.getLong(idIndex);
                            String name = cur.getString(nameIndex);
                            String number = cur.getString(numberIndex);
                            if (number != null) {
                                // Normalises the number. If it contains "+86", its first three
                                // characters are dropped; a leading "86" is dropped; then every
                                // non-digit is removed. For example, "+86 138-1234-5678" becomes
                                // "13812345678".
                                if (number.length() > 3) {
                                    if (number.contains("+86")) {
                                        number = number.substring(3);
                                    }
                                }
                                if (number.length() > 2) {
                                    if (number.substring(0, 2).equals("86")) {
                                        number = number.substring(2);
                                    }
                                }
                                number = filterUnNumber(number);
                            }
                            // Only 11-digit numeric results become match candidates; all other
                            // numbers are ignored.
                            if (number != null && number.length() == 11 && StringUtil.isNumeric(number)) {
                                ContactEntity contact = new ContactEntity();
                                contact.setDisplayName(name, getApplicationContext());
                                contact.setContactId(String.valueOf(contactId));
                                contact.setPhoneNumber(number);
                                contactList.add(contact);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    } finally {
                        cur.close();
                        getHandler().sendEmptyMessage(1342177302);
                    }
                } else {
                    getHandler().sendEmptyMessage(1342177303);
                }
            }
        }.start();
    }

    // 过滤通讯录中的号码中的字符，只取数字
    private static String filterUnNumber(String str) {
        // Removes every character outside 0-9. For example, "138 1234-5678" becomes "13812345678".
        Pattern pattern = Pattern.compile("[^0-9]");
        Matcher matcher = pattern.matcher(str);
        String rs = matcher.replaceAll(""); // 将非数字替换为空
        return rs.trim();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShareToFriendsActivity.class.getName());
        // Back with text in the field only clears the text and the match hints and is consumed;
        // with an empty field it falls through to the default back behaviour.
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (etNumber.getText().length() != 0) {
                etNumber.setText("");
                if (recentContactList == null || recentContactList.size() == 0) {
                } else {
                    recentContactArea.setVisibility(View.GONE);
                }
                tvNoMatchContact.setVisibility(View.GONE);
                tvLoadingMatchContact.setVisibility(View.GONE);
                return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;
            case R.id.ll_share_email_iv:/*单独分享按钮*/
                // At the limit the field is cleared; the message is skipped only when
                // maxShareCounts equals -1.
                if (emailList.size() >= maxShareCounts) {
                    etNumber.setText("");// 最大分享人数
                    if (maxShareCounts != -1) {
                        showMsg(R.string.share_num_max);
                    }

                } else if (etNumber.getText() != null && etNumber.getText().length() > 0) {// 输入框有内容
                    // Pending text is validated: 11 digits, then StringUtils.isPhoneNumber, then
                    // not the user's own number, then not already added. It is then added before
                    // the picker opens.
                    String contact = etNumber.getText().toString().replace(" ", "").trim();
                    if (11 != contact.length() || !StringUtil.isNumeric(contact)) {
                        showMsg(R.string.share_friends_share_add_phone_error);
                    } else {
                        if (!StringUtils.isPhoneNumber(contact)) {
                            showMsg(R.string.share_phone_number_error);
                            NBSActionInstrumentation.onClickEventExit();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            return;
                        }

                        if (getUserNumber().equals(contact)) {
                            showMsg(R.string.share_friends_add_login_user);
                        } else {
                            if (checkIsContain(contact)) {// 判断联系人是否已经添加
                                showMsg(R.string.share_friends_add_phone_have_error);
                            } else {
                                // 加入分享区域
                                // 联系人列表是否有匹配的项
                                if (matchList.size() == 0) {
                                    ContactData entry = new ContactData();
                                    entry.setName(etNumber.getText().toString().replace(" ", "").trim());
                                    entry.setPhone(etNumber.getText().toString().replace(" ", "").trim());
                                    entry.setInput(true);
                                    addContact(entry);
                                    checkShareNums();
                                    etNumber.setText("");
                                } else {
                                    ContactData entry = new ContactData();
                                    entry.setName(matchList.get(0).getDisplayName());
                                    entry.setPhone(etNumber.getText().toString().replace(" ", "").trim());
                                    entry.setInput(true);
                                    addContact(entry);
                                    checkShareNums();
                                    etNumber.setText("");
                                }

                                // The picker gets the remaining capacity and the phones already
                                // chosen. For example, 185 - 3 = 182 slots. The request code is
                                // the one onActivityResult checks.
                                Intent intent = new Intent(this, ShareContactSelectActivity.class);
                                intent.putExtra("type", SHARE_SELECT_CONTACT_PHONE);
                                intent.putExtra("shareNum", maxShareCounts - emailList.size());// 减去已经分享的人数
                                ArrayList<String> phoneNumbersList = new ArrayList<>();
                                for (ContactData entry : emailList) {
                                    String phoneNumber = entry.getPhone();
                                    phoneNumbersList.add(phoneNumber);
                                }
                                llShareEmailIv.setEnabled(false);
                                intent.putStringArrayListExtra("address", phoneNumbersList);
                                startActivityForResult(intent, 123456);
                            }
                        }
                    }

                } else {
                    llShareEmailIv.setEnabled(false);
                    Intent intent = new Intent(this, ShareContactSelectActivity.class);
                    intent.putExtra("type", SHARE_SELECT_CONTACT_PHONE);
                    intent.putExtra("shareNum", maxShareCounts - emailList.size());// 减去已经分享的人数
                    ArrayList<String> phoneNumbersList = new ArrayList<>();
                    for (ContactData entry : emailList) {
                        String phoneNumber = entry.getPhone();
                        phoneNumbersList.add(phoneNumber);
                    }
                    intent.putStringArrayListExtra("address", phoneNumbersList);
                    startActivityForResult(intent, 123456);
                }
                break;

            case R.id.btn_send:/*立即分享按钮*/
                // The reply counters are reset for this send; successSharedCount is not reset
                // here.
                getResponseCount = 0;// 请求的个数
                failSharedCount = 0;// 分享失败数量
                failSharedGroupCount = 0;// 分享失败组数量

                if (emailList.size() > maxShareCounts) {
                    showMsg(R.string.share_friends_max);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // A number still in the field is validated and added as a recipient before
                // sending, so it is included without the user pressing Enter.
                if (etNumber.getText() != null && etNumber.getText().length() > 0) {
                    String contact = etNumber.getText().toString().replace(" ", "").trim();
                    if (11 != contact.length() || !StringUtil.isNumeric(contact)) {
                        showMsg(R.string.share_friends_share_add_phone_error);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }  else if (!StringUtils.isPhoneNumber(contact)) {
                        showMsg(R.string.share_phone_number_error);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (getUserNumber().equals(contact)) {
                        showMsg(R.string.share_friends_add_login_user);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (checkIsContain(contact)) {
                        showMsg(R.string.share_friends_add_phone_have_error);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else if (emailList.size() >= maxShareCounts) {
                        showMsg(R.string.share_num_max);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    } else {
                        // 加入分享区域
                        // 联系人列表是否有匹配的项
                        if (matchList.size() == 0) {
                            ContactData entry = new ContactData();
                            entry.setName(etNumber.getText().toString().replace(" ", "").trim());
                            entry.setPhone(etNumber.getText().toString().replace(" ", "").trim());
                            entry.setInput(true);
                            addContact(entry);
                            checkShareNums();
                            etNumber.setText("");
                        } else {
                            ContactData entry = new ContactData();
                            entry.setName(matchList.get(0).getDisplayName());
                            entry.setPhone(etNumber.getText().toString().replace(" ", "").trim());
                            entry.setInput(true);
                            addContact(entry);
                            checkShareNums();
                            etNumber.setText("");
                        }
                    }
                }
                if (isValid()) {
                    sendNotifyEmailDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.share_friends_send));
                    // Updates the recent list. Each recipient's older copy with the same name and
                    // phone is removed, the oldest entry is dropped when six are held, and the
                    // recipient is appended. For example, [A,B,C,D,E,F] sent to C and G becomes
                    // [B,D,E,F,C,G].
                    try {/**点对点分享 最近联系人弹窗取出数据重新写入*/
                        File sharetofriendRes = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH
                                + getUserNumber() + "/sharetofriends.txt");
                        if (sharetofriendRes.exists()) {// 文件存在
                            FileInputStream inFile = new FileInputStream(sharetofriendRes);
                            try {
                                ObjectInputStream in = new ObjectInputStream(inFile);
                                recentContactList = (List<ContactData>) in.readObject();
                                in.close();
                            } finally {
                                inFile.close();
                            }
                        }
                        for (ContactData contactEntry : emailList) {
                            int index = -1;
                            for (ContactData entry : recentContactList) {
                                if (entry.getName().equals(contactEntry.getName()) && entry.getPhone().equals(contactEntry.getPhone())) {
                                    index = recentContactList.indexOf(entry);
                                }
                            }
                            if (index != -1) {
                                recentContactList.remove(index);
                            }
                            // 只将最新的6条联系人存放在list中
                            if (recentContactList.size() == 6) {
                                recentContactList.remove(0);
                            }
                            recentContactList.add(contactEntry);
                        }
                        File destDir = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH + getUserNumber() + "/");
                        if (!destDir.exists()) {
                            destDir.mkdirs();
                        }

                        sharetofriendRes = new File(destDir, "sharetofriends.txt");
                        if (!sharetofriendRes.exists()) {
                            sharetofriendRes.createNewFile();
                        }
                        FileOutputStream outFile = new FileOutputStream(sharetofriendRes);
                        try {
                            ObjectOutputStream out = new ObjectOutputStream(outFile);
                            out.writeObject(recentContactList);// 将最新的6条联系人存放在list中；
                            out.close();
                        } finally {
                            outFile.close();
                        }
                    } catch (Exception e) {
                        LogUtil.e(TAG, "点对点分享最近联系人写入文件异常！");
                        e.printStackTrace();
                    }
                    List<String> phoneList = new ArrayList<>();
                    for (ContactData entry : emailList) {
                        phoneList.add(entry.getPhone());
                    }
                    // Ceiling of n/50, where isValid guarantees n ≥ 1. 120 numbers give 119/50 + 1
                    // = 3 groups (0-49, 50-99, 100-119); exactly 50 give 49/50 + 1 = 1.
                    shareCount = (phoneList.size() - 1) / 50 + 1;// 每次最多50个分享人
                    List<String> newPhoneList = new ArrayList<>();
                    String[] contactTos;
                    for (int i = 1; i <= shareCount; i++) {
                        if (i != shareCount) {
                            newPhoneList = phoneList.subList((i - 1) * 50, i * 50);
                        } else {
                            newPhoneList = phoneList.subList((i - 1) * 50, phoneList.size());
                        }
                        contactTos = new String[newPhoneList.size()];
                        for (int j = 0; j < contactTos.length; j++) {
                            contactTos[j] = newPhoneList.get(j);
                        }
                        // A folder's ID and name go in the catalog slots, a file's in the content
                        // slots; the other pair is empty. handleStateMessage counts one reply per
                        // call.
                        if (cloudFile.isFolder()) {
                            mShareLogic.addContentCatalogShare(this, new String[]{}, new String[]{}, new String[]{cloudFile.getFileID()},
                                    new String[]{cloudFile.getName()}, contactTos);
                        } else {
                            mShareLogic.addContentCatalogShare(this, new String[]{cloudFile.getFileID()}, new String[]{cloudFile.getName()},
                                    new String[]{}, new String[]{}, contactTos);
                            LogUtil.e(TAG, "调用分享接口");
                        }
                    }
                }
                break;
            default:
                break;
        }
        // Early returns above call these same exit hooks themselves before returning.
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShareToFriendsActivity.class.getName());
        // Lifecycle calls here only wrap the framework methods with instrumentation begin and end
        // hooks.
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }


    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShareToFriendsActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the picker's request code is handled. The returned names and phones are stored, a
        // progress dialog opens, and the batch-add message is posted 500 ms later; that handler
        // closes the dialog.
        if (123456 == requestCode) {
            if (data != null) {
                addContactLoadingDialog = (MCloudProgressDialog) showProgressDialog("正在添加接收者");
                namesList = data.getStringArrayListExtra("names");
                phonesList = data.getStringArrayListExtra("phones");
                Message msg = new Message();
                msg.what = 1342177307;
                getHandler().sendMessageDelayed(msg, 500);
            }
        }
    }

}

/*
 * Lets the user pick phone numbers and share one cloud file or folder with them. Numbers can come
 * from the device address book, a recent-contacts group, a search box or digits typed by hand.
 * Contacts are read on a background thread, grouped by first pinyin letter plus a recent group,
 * and shown in an expandable list with a letter bar; typing in the box switches to a second list
 * of search results. Each chosen person becomes a chip in a scrolling container, and
 * shareToPeopleList, viewList, tvList and ivColor stay aligned by index. Sending saves recent
 * contacts to a per-user file, splits the numbers into calls of at most 50, and handleStateMessage
 * counts responses until every batch has answered, then reports and closes.
 */
package com.chinamobile.mcloud.client.ui.store;

import android.Manifest;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.provider.ContactsContract;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.common.GlobalConstants;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.backup.contacts.IContactsLogic;
import com.chinamobile.mcloud.client.logic.commcfg.ICommCfgLogic;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.logic.store.media.PlayMediaManager;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.ui.adapter.ShareContactsExpandableListAdapter;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.listView.MyExpandableListView;
import com.chinamobile.mcloud.client.ui.basic.view.ConfigurableLetterBar;
import com.chinamobile.mcloud.client.ui.basic.view.TouchView;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.mcloud.client.utils.PinyinUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.fakit.common.custom.AccessPermissionTipDialog;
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
import java.io.IOException;
import java.io.InvalidClassException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.ObjectStreamClass;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 单个文件分享给新朋友
 *
 */
@NBSInstrumented
public class ShareToNewFriendActivity extends BasicActivity implements View.OnTouchListener {
    private static final String TAG = "ShareToNewFriendAct";
    /**
     * Keys for values handed in through PassValueUtil and for the saved instance state; SHARE_FILE
     * and HAVE_SHARED_COUNT are read in onCreate, GROUD_SELECT_FILE in onResume.
     */
    public static final String HAVE_SHARED_COUNT = "haveSharedCount";
    public static final String HAVE_GROUP_SHARED_COUNT = "haveGroupSharedCount";
    public static final String SHARE_FILE = "share_file";
    public static final String GROUD_SELECT_FILE = "groud_select_file";
    public static final String NEW_SELECT_FILE = "new_select_file";
    public static final String CONTACTS_MAP_FILE = "contacts_map_file";
    public static final int SHARE_SELECT_CONTACT_PHONE = 1;

    public NBSTraceUnit _nbs_trace;

    // 共享发送按钮
    protected Button btnSend;


    // 用户手机联系人列表
    private List<ContactEntity> mPhoneList = new ArrayList<ContactEntity>();
    // 用户手机联系人列表(包含昵称),去重
    private Map<String, ContactEntity> mPhoneListMap = new HashMap<String, ContactEntity>();

    /**
     * Ordered group keys for the full list; an index here is the group position the adapter and
     * the child-click listener use to look up mContactsMap.
     */
    private List<String> groupPositionList = new ArrayList<String>();
    // 联系人分组
    private Map<String, List<ContactEntity>> mContactsMap = new HashMap<String, List<ContactEntity>>();

    // 搜索联系人
    private List<String> searchPositionList = new ArrayList<String>();
    /**
     * Backs the search list: an empty-named group plus one results group whose list is replaced on
     * every search.
     */
    private Map<String, List<ContactEntity>> mSearchContactsMap = new HashMap<String, List<ContactEntity>>();

    // 选择的共享联系人
    private List<ContactEntity> selectedList = new ArrayList<ContactEntity>();
    // 共享的联系人
    private List<ContactEntity> shareToPeopleList = new ArrayList<ContactEntity>();

    // 最近联系人
    private List<ContactEntity> recentContactList = new ArrayList<ContactEntity>();

    // 搜索结果
    private List<ContactEntity> searchContactList = new ArrayList<ContactEntity>();

    //联系人分组信息获取
    protected TreeSet<String> firstWords;
    /**
     * Maps an address-book group id to its title, with "0" preset to the ungrouped label; filled
     * by getGroupList and read by setContactGroup.
     */
    private Map<String, String> groupList = new HashMap<String, String>();

    private MCloudProgressDialog readContactsDialog;

    private ShareContactsExpandableListAdapter listAdapter;
    private ShareContactsExpandableListAdapter searchAdapter;

    /**
     * Passed unchanged to both ShareContactsExpandableListAdapter instances.
     */
    private int type = 1;
    // 输入的联系人
    private EditText mPhoneEditText;

    private LinearLayout llShowEditContainer;

    private ScrollView svContainer;
    private ViewGroup llContainer;

    /**
     * These three lists and shareToPeopleList must keep the same order, one entry per chip: the
     * chip view, its stored colour state, and its text view. Every add or remove has to touch all
     * of them at the same index, or the delete key and chip clicks will act on the wrong person.
     */
    private List<LinearLayout> viewList = new ArrayList<LinearLayout>();
    private List<Integer> ivColor = new ArrayList<Integer>();
    private List<TextView> tvList = new ArrayList<TextView>();


    private ICommCfgLogic commCfgLogic;

    /**
     * Remaining number of people this file may still be shared with: the configured page limit
     * minus people already shared with.
     */
    private int maxShareCounts;
    private String shareCounts = null;

    private MyExpandableListView listAll;
    private MyExpandableListView listSearch;

    private LinearLayout noContacts;// 无联系人
    private TextView noSearchtv;//没有搜索到联系人
    private ConfigurableLetterBar letterBar;//字母表

    private IContactsLogic mContactsLogic;
    private IShareLogic mShareLogic;
    private int shareCount;//分享执行的次数

    private int getResponseCount;//分享后的响应个数

    /**
     * Running totals over all batch responses of one send; the final toast picks full or partial
     * success from them.
     */
    private int successSharedCount;
    private int failSharedCount;
    private int failSharedGroupCount;

    private CloudFileInfoModel cloudFile;//分享的文件

    private int haveSharedCount;

    private MCloudProgressDialog sendNotifyEmailDialog;

    private static final int REQUEST_PERMISSION_CONTACT = 10;

    /**
     * A chip label longer than cutLength characters is cut to its first showLength characters plus
     * "...".
     */
    private int cutLength = 11;
    private int showLength = 6;

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ShareToNewFriendActivity.class.getName());
        return super.onKeyDown(keyCode, event);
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

    @Override
    protected void handleStateMessage(Message msg) {
        super.handleStateMessage(msg);
        switch (msg.what) {
            // One batch reported success. msg.obj is an int[] of succeeded and failed counts for
            // that batch; the counters grow until every batch has answered.
            case 536870944:
                //文件分享成功埋点，已经分享成功的时候计数
                getResponseCount++;
                if (null != cloudFile && !cloudFile.isFolder()) {
                    String fileName = cloudFile.getName();
                    // Extension is the text after the last dot, e.g. "report.pdf" gives "pdf";
                    // with no dot lastIndexOf returns -1 and the whole name is used.
                    String fileType = fileName.substring(fileName.lastIndexOf(".") + 1, fileName.length());
                    RecordPackage recordPackage =
                            RecordPackageUtils.getInstance().get("20100035");
                    recordPackage.builder().setDefault(this).setCoid(cloudFile.getFileID())
                            .setOther("size:" + cloudFile.getSize()).setContentType(fileType);
                    recordPackage.finish(true);
                }

                // 统计手动输入和通讯录中的联系人个数
                int cContact = 0;
                int cFriend = 0;
                if (this.shareToPeopleList != null && this.shareToPeopleList.size() > 0) {
                    for (ContactEntity toPerson : shareToPeopleList) {
                        if (toPerson.getContactId() == null || toPerson.getContactId().length() == 0) {
                            cContact++;
                        } else {
                            cFriend++;
                        }
                    }
                }

                if (cContact > 0) {
                    RecordPackageUtils.getInstance().get("Android.CloudDiskShare.ManualEnterPhone")
                            .finishSimple(this, true, cContact);
                }
                if (cFriend > 0) {
                    RecordPackageUtils.getInstance().get("Android.CloudDiskShare.ContactsFriend")
                            .finishSimple(this, true, cFriend);
                }

                ICloudFileDao cloudFileDao = CloudFileDao.getInstance(this, getUserNumber());
                // Only share types 0 and 1 change, to 2 and 3, both in the local database and in
                // the in-memory model; any other value is left alone.
                int oldShareType = cloudFile.getShareType();
                if (oldShareType == 0) {
                    cloudFileDao.updateShareType(new String[]{cloudFile.getFileID()}, 2);
                    cloudFile.setShareType(2);
                } else if (oldShareType == 1) {
                    cloudFileDao.updateShareType(new String[]{cloudFile.getFileID()}, 3);
                    cloudFile.setShareType(3);
                }

                // Index 0 of the batch result is the number that succeeded, index 1 the number
                // that failed.
                successSharedCount += ((int[]) msg.obj)[0];
                failSharedCount += ((int[]) msg.obj)[1];
                LogUtil.e(TAG, "单组分享接口分享成功，成功" + ((int[]) msg.obj)[0] + "人，失败" + ((int[]) msg.obj)[1] + "人");
                // Only the response that brings getResponseCount up to shareCount closes the
                // dialog, shows the result and finishes; earlier batches just add to the totals.
                if (getResponseCount == shareCount) {
                    dismissDialog(sendNotifyEmailDialog);
                    if (failSharedCount == 0 && failSharedGroupCount == 0) {
                        showMsg(R.string.share_friends_success);// 成功
                    } else {
                        showMsg(R.string.share_part_fail);
                    }
                    shareFileDoneAction();
                }
                break;
            // Both failure codes take the same path: count the response and, on the last one, show
            // a message that depends on whether anything succeeded.
            case 536870945:
            case 536870985:
                LogUtil.e(TAG, "单组分享接口分享失败。错误码：" + msg.obj);
                getResponseCount++;
                if (getResponseCount == shareCount) {
                    dismissDialog(sendNotifyEmailDialog);
                    if (successSharedCount == 0) {
                        try {
                            // msg.obj is the error code as a String. Integer.valueOf is evaluated
                            // first, so a null, non-String or non-numeric code throws and falls to
                            // the catch, which shows the no-network message. The string
                            // comparisons below run only after three numeric checks have parsed
                            // successfully.
                            if (Integer.valueOf((String) msg.obj) == 9149 || "9406".equals(msg.obj)) {
                                showMsg(R.string.share_friends_fail_file_not_exist);//文件不存在
                            } else if (Integer.valueOf((String) msg.obj) == 9541) {
                                showMsg(R.string.share_phone_charge_overdue);//分享手机号资费到期
                            } else if (Integer.valueOf((String) msg.obj) == 200000409) {
                                showMsg(R.string.share_friends_fail_file_not_operation_authority);//没有分享权限
                            } else if (Integer.valueOf((String) msg.obj) == 200000505) {
                                showMsg(R.string.share_friends_ordinary_user_fails);
                            } else if (TextUtils.equals((String) msg.obj, "208000504")) {//分享成员超过限制
                                showMsg(R.string.share_member_exceed_limit);
                            } else if (TextUtils.equals((String) msg.obj, "208000511")) {
                                showMsg(R.string.share_file_exceed_member_limit);
                            } else if (TextUtils.equals((String) msg.obj, "208000510")) {
                                showMsg(R.string.vip_share_file_exceed_member_limit);
                            } else if (TextUtils.equals((String) msg.obj, "208000513")) {
                                showMsg(R.string.share_folder_exceed_member_limit);
                            } else if (TextUtils.equals((String) msg.obj, "208000512")) {
                                showMsg(R.string.vip_share_folder_exceed_member_limit);
                            } else if (TextUtils.equals((String) msg.obj, "208000509")) {
                                showMsg(R.string.system_did_not_support_share_folder);
                            } else {
                                showMsg(R.string.share_friends_fail);// 失败;
                            }
                        } catch (Exception e) {
                            showMsg(R.string.share_friends_fail_for_no_internet);// 失败;
                        }
                    } else {
                        // At least one earlier batch succeeded, so the screen still finishes with
                        // RESULT_OK after a partial-failure message.
                        showMsg(R.string.share_part_fail);
                        shareFileDoneAction();
                    }
                }
                break;
            // Same last-response rule as the other failures; with no successes the
            // illegal-file-name message is shown and the screen stays open.
            case 536870991:
                getResponseCount++;
                if (getResponseCount == shareCount) {
                    dismissDialog(sendNotifyEmailDialog);
                    if (successSharedCount == 0) {
                        showMsg(R.string.share_illegal_char_fail);// 分享的文件名包含非法字符
                    } else {
                        showMsg(R.string.share_part_fail);
                        shareFileDoneAction();
                    }
                }
                break;
            // Sent from the finally block of getContactNameAndPhone once contacts are read. Group
            // names are filled on another thread, while the letter bar gets the sorted,
            // de-duplicated initials from firstWords right away.
            case 1342177306:
                // 为联系人加入分组，并更新字母表
                ThreadRunner.runInNewThread(new Runnable() {
                    @Override
                    public void run() {
                        setContactGroup();
                    }
                });
                ArrayList<String> words = new ArrayList<String>();
                words.addAll(firstWords);
                letterBar.setWords(words);
                break;
            // Builds the grouped maps, binds the full list, and removes the loading dialog shown
            // by initListViews.
            case 1342177288:
                notifyListData();
                readContactsDialog.dismiss();
                break;

            // Posted by gotoScrollDown, so the scroll runs on a later pass of the message loop
            // rather than inside the call that added or changed a chip. It brings the last chip
            // and the input box into view and gives the box focus.
            case 536870958://滚动条滚动到最后
                svContainer.fullScroll(View.FOCUS_DOWN);
                mPhoneEditText.setFocusable(true);
                mPhoneEditText.requestFocus();
                mPhoneEditText.setFocusableInTouchMode(true);
                break;

            default:
                break;

        }
    }

    @Override
    protected void initLogics() {
        commCfgLogic = (ICommCfgLogic) getLogicByInterfaceClass(ICommCfgLogic.class);
        mContactsLogic = (IContactsLogic) getLogicByInterfaceClass(IContactsLogic.class);
        mShareLogic = (IShareLogic) getLogicByInterfaceClass(IShareLogic.class);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        // The contact list is loaded only if READ_CONTACTS is really held when the grant callback
        // arrives.
        if (requestCode == REQUEST_PERMISSION_CONTACT) {
            //有读取联系人权限
            if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)) {
                initListViews();
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_CONTACT) {
            handlePermissionDeny(this, REQUEST_PERMISSION_CONTACT, Manifest.permission.READ_CONTACTS);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The same request code is used when returning from a permission settings screen:
        // permission is checked again, and the list loads or the deny handling runs.
        if (requestCode == REQUEST_PERMISSION_CONTACT) {
            //有读取联系人权限
            if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)) {
                initListViews();
            } else {
                handlePermissionDeny(this, REQUEST_PERMISSION_CONTACT, Manifest.permission.READ_CONTACTS);
            }
        } else {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ShareToNewFriendActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_share_new_to_friends);

        getHandler();
        type = 1;
        // Values handed in through PassValueUtil win; otherwise the file and shared count written
        // by onSaveInstanceState are restored.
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

        // Cleared right after reading so a later screen does not pick up this file or count.
        PassValueUtil.clearValue(SHARE_FILE);
        PassValueUtil.clearValue(HAVE_SHARED_COUNT);

        // Limit comes from the common config key, 200 when absent. The already shared count is
        // then subtracted, e.g. 200 with 30 already shared leaves 170 new people.
        shareCounts = commCfgLogic.get("common.sharePageNums");
        if (shareCounts == null) {
            LogUtil.e(TAG, "shareCounts为空，设置默认值");
            maxShareCounts = 200;
        } else {
            maxShareCounts = Integer.valueOf(shareCounts);
            LogUtil.e(TAG, "shareCounts = " + maxShareCounts);
        }
        // 去掉已经分享过的人数
        maxShareCounts -= haveSharedCount;

        initView();
        initListener();

        // The contact list loads only after the explanation dialog is confirmed, and then only if
        // READ_CONTACTS is held; otherwise permission is requested with REQUEST_PERMISSION_CONTACT
        // and loading continues in the permission callbacks.
        PermissionUtil.parsePermissionExplainDialog(this, "key_permission_explain_in_file_share_to_friend",
                getString(R.string.contact_access_permission_dialog_content_tip), new AccessPermissionTipDialog.ConfirmListener() {
                    @Override
                    public void confirm(boolean dontRun) {
                        // 判断是否有权限
                        if (PermissionHelper.checkPermissions(ShareToNewFriendActivity.this, Manifest.permission.READ_CONTACTS)){
                            initListViews();
                        }else{
                            PermissionHelper.requestPermission(ShareToNewFriendActivity.this, "", REQUEST_PERMISSION_CONTACT, Manifest.permission.READ_CONTACTS);
                        }
                    }
                });
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ShareToNewFriendActivity.class.getName());
        super.onResume();

        // Contacts chosen on a group screen arrive here. Each is marked selected, added to
        // selectedList and given a chip, and the send label is refreshed.
        if (PassValueUtil.getValue(GROUD_SELECT_FILE) != null) {
            List<ContactEntity> groudList = new ArrayList<>();
            groudList = (List<ContactEntity>) PassValueUtil.getValue(GROUD_SELECT_FILE);
            for (ContactEntity entity : groudList) {
                selectedList.add(entity);
                addContactsToList(entity);
                entity.setSelect(true);
            }
            listAdapter.notifyDataSetChanged();
            checkBtnInformation();
        }
        // Cleared on every resume so the same group choice is never added twice.
        PassValueUtil.clearValue(GROUD_SELECT_FILE);

        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ShareToNewFriendActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ShareToNewFriendActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ShareToNewFriendActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Pairs with the fallbacks in onCreate, which read these two keys when PassValueUtil has
        // nothing.
        outState.putSerializable("cloudFile", cloudFile);
        outState.putInt(HAVE_SHARED_COUNT, haveSharedCount);
    }

    /**
     * 初始化View
     */
    private void initView() {

        // Keeps the keyboard from opening when the screen first appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        llShowEditContainer = (LinearLayout) findViewById(R.id.share_area);
        svContainer = (ScrollView) findViewById(R.id.share_contacts_area);//联系人父容器
        llContainer = (ViewGroup) findViewById(R.id.share_contacts_container);//联系人容器

        noContacts = (LinearLayout) findViewById(R.id.no_contact_prompt);
        noSearchtv = (TextView) findViewById(R.id.no_searchcontacts_tv);

        mPhoneEditText = (EditText) findViewById(R.id.share_email_receivers_et);

        // 共享发送按钮
        btnSend = (Button) findViewById(R.id.btn_share_send);
        // Clicks on the send button go to onClick, which switches on the view id.
        btnSend.setOnClickListener(this);

        listAll = (MyExpandableListView) findViewById(R.id.lv_loc_conacts_a);
        listAll.setVerticalScrollBarEnabled(false);
        // Both lists hide the keyboard when touched; see onTouch.
        listAll.setOnTouchListener(this);
        letterBar = (ConfigurableLetterBar) findViewById(R.id.letterBar);//字母表

        listSearch = (MyExpandableListView) findViewById(R.id.search_contacts);
        listSearch.setVerticalScrollBarEnabled(false);
        listSearch.setOnTouchListener(this);
    }

    /**
     * 控件数据初始化    手机通讯录
     */
    private void initListViews() {

        // 提示框
        readContactsDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.email_share_load_contacts));

        // 对话框监听
        readContactsDialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
            // Cancelling the loading dialog leaves the screen through viewBack.
            public void onCancel(DialogInterface dialog) {
                viewBack();
            }
        });

        // Reading the address book runs off the main thread. Results come back through the handler
        // message sent at the end of getContactNameAndPhone.
        Thread thread = new Thread() {
            @Override
            public void run() {

                //联系人分组和分组信息
                getGroupList();

                // 获取联系人
                getContactNameAndPhone();

                // Sorting holds the mPhoneList lock, and setContactGroup takes the same lock. Its
                // thread is started by the message sent before this sort, so it cannot walk the
                // list while the sort runs.
                synchronized (mPhoneList) {
                    mContactsLogic.sortContacts(mPhoneList);
                }

                LogUtil.d(TAG, "getContactThread finish!");
            }
        };
        thread.start();
    }
    private void initListener() {
        setOnClickListener(findViewById(R.id.btn_back));

        mPhoneEditText.addTextChangedListener(new TextWatcher() {

            // Every edit of the input box reruns the search, including the clear done after a chip
            // is added.
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                searchContactsList();

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // 监听软键盘事件
        mPhoneEditText.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // The input box doubles as chip editor. With the box empty, Delete first
                // highlights the last chip and then removes it; Enter turns the typed number into
                // a chip.
                switch (keyCode) {
                    case KeyEvent.KEYCODE_DEL:// 判断是否是删除键
                        // 避免重复计数
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {
                            // With text present, returning false lets the EditText delete a
                            // character normally.
                            if (mPhoneEditText.getText() == null || mPhoneEditText.getText().length() == 0) {
                                // A chip whose stored colour is white is the highlighted one; cur
                                // is its index, or -1 when none is highlighted.
                                int cur = -1;
                                for (int icolor : ivColor) {
                                    if (icolor == getResources().getColor(R.color.white)) {
                                        cur = ivColor.indexOf(icolor);
                                        break;
                                    }
                                }
                                if (cur == -1) {
                                    int count = viewList.size();
                                    if (count > 0) {
                                        // Nothing highlighted and the last chip is in its normal
                                        // colour: this press only highlights it (coloured
                                        // background, white text), so deleting takes two presses.
                                        if (ivColor.get(count - 1) == getResources().getColor(R.color.bg_backup_color)) {
                                            viewList.get(count - 1).setBackgroundColor(getResources().getColor(R.color.bg_backup_color));
                                            tvList.get(count - 1).setTextColor(getResources().getColor(R.color.white));
                                            ivColor.set(count - 1, getResources().getColor(R.color.white));
                                            gotoScrollDown();
                                        } else {
                                            // The last chip was already highlighted, so it is
                                            // removed from all four aligned lists and from the
                                            // container. The container is hidden when it becomes
                                            // empty.
                                            shareToPeopleList.remove(count - 1);
                                            llContainer.removeView(viewList.get(count - 1));
                                            viewList.remove(count - 1);
                                            tvList.remove(count - 1);
                                            ivColor.remove(count - 1);

                                            if (llContainer.getChildCount() == 0) {
                                                svContainer.setVisibility(View.GONE);
                                                llContainer.setVisibility(View.GONE);
                                            }
                                            setLastFriends();
                                            gotoScrollDown();
                                            checkBtnInformation();
                                        }

                                    }
                                } else {
                                    // A highlighted chip is deleted wherever it sits, not just at
                                    // the end.
                                    int curIndex = cur;
                                    shareToPeopleList.remove(curIndex);
                                    int viewId = viewList.get(curIndex).getId();

                                    // The address-book entry is found by matching its numeric
                                    // contact id against the chip view id set in
                                    // addContactsToList. Entries without an id are skipped. The
                                    // break right after remove stops iteration before the changed
                                    // list is read again.
                                    for (ContactEntity entity : selectedList) {
                                        if (entity.getContactId() != null) {
                                            if (Integer.parseInt(entity.getContactId()) == viewId) {
                                                entity.setSelect(false);
                                                selectedList.remove(entity);
                                                listAdapter.notifyDataSetChanged();
                                                break;
                                            }
                                        }
                                    }

                                    llContainer.removeView(viewList.get(curIndex));
                                    viewList.remove(curIndex);
                                    tvList.remove(curIndex);
                                    ivColor.remove(curIndex);

                                    if (llContainer.getChildCount() == 0) {
                                        svContainer.setVisibility(View.GONE);
                                        llContainer.setVisibility(View.GONE);
                                    }
                                    setLastFriends();
                                    checkBtnInformation();
                                }
                                return true;
                            }
                            return false;
                        }
                        // Key-up and other Delete actions are consumed without work, so one press
                        // is handled once.
                        return true;
                    case KeyEvent.KEYCODE_ENTER:
                        // 判断是否是回车键
                        if (event.getAction() == KeyEvent.ACTION_DOWN) {

                            // Enter key-down is consumed; the number is processed on key-up.
                            return true;

                        } else if (event.getAction() == KeyEvent.ACTION_UP) {

                            // Here the limit rejects only when the list is already over
                            // maxShareCounts. The send button, by contrast, rejects a new typed
                            // number at equality.
                            if (shareToPeopleList.size() > maxShareCounts) {
                                mPhoneEditText.setText("");
                                showMsg(R.string.share_num_max);
                                return true;
                            }

                            if (mPhoneEditText.getText() == null || mPhoneEditText.getText().length() <= 0) {
                                return false;
                            }
                            // Spaces are removed before validation, e.g. "138 0013 8000" becomes
                            // "13800138000".
                            String fileBelongTo = mPhoneEditText.getText().toString().replace(" ", "").trim();
                            if (!StringUtils.isPhoneFormat(fileBelongTo)) {
                                // 分享的手机号码不合法
                                showMsg(R.string.share_friends_share_add_phone_error);
                                return false;
                            }
                            if (getUserNumber().equals(fileBelongTo)) {
                                // 将分享的手机号码不能是自己
                                showMsg(R.string.share_friends_add_login_user);
                                return false;
                            }
                            if (checkIsContain(fileBelongTo)) {
                                //该成员已在列表中
                                showMsg(R.string.share_friends_add_phone_have_error);
                                return false;
                            } else {
                                // A typed number that exists in the address book is added as that
                                // contact, so its list row shows as selected; otherwise a bare
                                // entity is built with the number as its display name.
                                if (isOnMyPhones(fileBelongTo)) {
                                    LogUtil.d(TAG, "列表信息添加成功！");
                                } else {
                                    //手机通讯录中未找到相应联系人 直接添加
                                    ContactEntity contactEntity1 = new ContactEntity();
                                    contactEntity1.setDisplayName(fileBelongTo, ShareToNewFriendActivity.this);
                                    contactEntity1.setPhoneNumber(fileBelongTo);
                                    addContactsToList(contactEntity1);
                                }
                                mPhoneEditText.setText("");
                                checkBtnInformation();
                            }

                            return false;

                        }
                        break;
                }
                return false;
            }
        });

        // 添加布局改变监听器，目的是为了不用到的时候，字母表拦着无法点击
        letterBar.addOnLayoutChangeListener(new View.OnLayoutChangeListener() {

            // Decides whether the letter bar may show. It stays visible only if the view shrank by
            // at most a third of the screen height and its bottom is still at least half way down,
            // e.g. on a 1920-pixel screen a shrink of 640 or less with bottom at 960 or more.
            // Otherwise it is made invisible so it does not cover taps while the keyboard is up.
            @Override
            public void onLayoutChange(View v, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // 当键盘弹起的时候，隐藏布局
                if ((oldBottom - bottom) <= GlobalConstants.SCREEN_HEIGHT / 3
                        && bottom >= GlobalConstants.SCREEN_HEIGHT / 2) {
                    letterBar.setVisibility(View.VISIBLE);
                } else {
                    letterBar.setVisibility(View.INVISIBLE);
                }
            }
        });
        // 设置字母表事件
        letterBar.setOnTouchLeterChangeListener(new TouchView.OnTouchLeterChangeListener() {
            // Start, move and end of a letter drag all scroll the full list to that letter's
            // group.
            @Override
            public void onTouchLeterStart(String leter) {
                jumpToSelected(leter);
            }

            @Override
            public void onTouchLeterMove(String leter) {
                jumpToSelected(leter);
            }

            @Override
            public void onTouchLeterEnd(String leter) {
                jumpToSelected(leter);
            }
        });

        listAll.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                // The tapped entity is found through the group key at groupPosition, then the
                // child index inside that group's list.
                ContactEntity tempList = mContactsMap.get(groupPositionList.get(groupPosition)).get(childPosition);

                if (getUserNumber().equals(tempList.getPhoneNumber())) {
                    // 将分享的手机号码不能是自己
                    showMsg(R.string.share_friends_add_login_user);
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                    return true;
                }

                // Selection toggles on the entity itself, so the same object drives the row's
                // state in the adapter and its membership in selectedList and shareToPeopleList.
                tempList.setSelect(!tempList.isSelect());
                if (tempList.isSelect()) {
                    selectedList.add(tempList);
                    addContactsToList(tempList);
                    listAdapter.notifyDataSetChanged();
                } else {
                    //反向选择操作
                    selectedList.remove(tempList);
                    shareToPeopleList.remove(tempList);

                    // Chip views are gathered in temp and removed from viewList after the loop,
                    // because removing from a list while a for-each walks it throws
                    // ConcurrentModificationException. tvList and ivColor are not being iterated,
                    // so they are trimmed by index inside the loop.
                    List<View> temp = new ArrayList<View>();
                    for (View v1 : viewList) {
                        if (v1.getTag().equals(tempList.getPhoneNumber() + tempList.getDisplayName())) {
                            // A chip matches when its tag equals phone plus display name and, if
                            // the entity has a contact id, its view id equals that id. Two
                            // contacts with the same name and number are told apart this way.
                            if (tempList.getContactId() == null || Integer.parseInt(tempList.getContactId()) == v1.getId()) {
                                int viewIndex = viewList.indexOf(v1);
                                llContainer.removeView(viewList.get(viewIndex));
                                temp.add(viewList.get(viewIndex));
                                tvList.remove(viewIndex);
                                ivColor.remove(viewIndex);
                                if (llContainer.getChildCount() == 0) {
                                    svContainer.setVisibility(View.GONE);
                                    llContainer.setVisibility(View.GONE);
                                }
                                setLastFriends();
                            }
                        }
                    }
                    viewList.removeAll(temp);
                }
                listAdapter.notifyDataSetChanged();
                checkBtnInformation();
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return true;
            }
        });

        // Same toggle as the full list, but for rows shown in the search results.
        listSearch.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                ContactEntity tempList = mSearchContactsMap.get(searchPositionList.get(groupPosition)).get(childPosition);
                if (getUserNumber().equals(tempList.getPhoneNumber())) {
                    // 将分享的手机号码不能是自己
                    showMsg(R.string.share_friends_add_login_user);
                    SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                    return true;
                }
                tempList.setSelect(!tempList.isSelect());
                if (tempList.isSelect()) {
                    selectedList.add(tempList);
                    addContactsToList(tempList);
                } else {
                    selectedList.remove(tempList);
                    shareToPeopleList.remove(tempList);
                    List<View> temp = new ArrayList<View>();
                    for (View v1 : viewList) {
                        if (v1.getTag().equals(tempList.getPhoneNumber() + tempList.getDisplayName())) {
                            if (tempList.getContactId() == null || Integer.parseInt(tempList.getContactId()) == v1.getId()) {
                                int viewIndex = viewList.indexOf(v1);
                                llContainer.removeView(viewList.get(viewIndex));
                                temp.add(viewList.get(viewIndex));
                                tvList.remove(viewIndex);
                                ivColor.remove(viewIndex);
                                if (llContainer.getChildCount() == 0) {
                                    svContainer.setVisibility(View.GONE);
                                    llContainer.setVisibility(View.GONE);
                                }
                                setLastFriends();
                            }
                        }
                    }
                    viewList.removeAll(temp);
                }
                // Clearing the box fires the TextWatcher, which reruns the search with empty text
                // and switches back to the full list.
                mPhoneEditText.setText("");
                searchAdapter.notifyDataSetChanged();
                checkBtnInformation();
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(parent, v, groupPosition, childPosition);
                return true;
            }
        });
    }

    private void checkBtnInformation(){
        // The send label shows how many people are queued, e.g. three chips give the send text
        // followed by "（3）".
        if (shareToPeopleList.size() > 0){
            btnSend.setText(getString(R.string.text_send) + "（" + shareToPeopleList.size() + "）");
        }else {
            btnSend.setText(getString(R.string.text_send));
        }
    }

    private void setLastFriends() {
        if (tvList.size() > 0) {
            // The last chip in normal colour loses its trailing "、" separator, e.g. "Alice、"
            // becomes "Alice"; earlier chips keep theirs.
            if (tvList.get(tvList.size() - 1).getCurrentTextColor() == getResources().getColor(R.color.bg_backup_color)) {
                String chipText = tvList.get(tvList.size() - 1).getText().toString();
                int sp = chipText.indexOf("、");
                if (sp >= 0) {
                    String str = chipText.substring(0, sp);
                    tvList.get(tvList.size() - 1).setText(str);
                }
            }
        }
    }

    private void openAndClose(boolean isTrue) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        boolean isOpen = imm.isActive();
        // true shows the keyboard for the input box; false hides it using the token of the
        // currently focused view.
        if (isTrue) {
            imm.showSoftInput(mPhoneEditText, InputMethodManager.HIDE_NOT_ALWAYS);
        } else {
            imm.hideSoftInputFromInputMethod(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }

    private void gotoScrollDown() {
        // Goes through the handler rather than scrolling directly; the case for this code in
        // handleStateMessage does the scroll and focus.
        Message msg = new Message();
        msg.what = 536870958;
        getHandler().sendMessage(msg);
    }

    private void addContactsToList(ContactEntity contactEntity) {
        // Adds one person to shareToPeopleList and builds a chip for them. Entries are appended to
        // all the aligned lists in the same order.
        final LinearLayout ll = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.layout_share_contacts_item, null);
        final TextView tv = (TextView) ll.findViewById(R.id.share_email_tv_address);
        shareToPeopleList.add(contactEntity);
        // Labels longer than cutLength are cut, e.g. a 12-character name shows its first 6
        // characters plus "..."; a name of exactly 11 is shown whole.
        if (contactEntity.getDisplayName().length() > cutLength) {
            tv.setText(contactEntity.getDisplayName().subSequence(0, showLength) + "...");
        } else {
            // A display name of a single space falls back to showing the phone number.
            if (" ".equals(contactEntity.getDisplayName())) {
                tv.setText(contactEntity.getPhoneNumber());
            } else {
                tv.setText(contactEntity.getDisplayName());
            }
        }
        ll.setOnClickListener(new View.OnClickListener() {

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Tapping a chip in its normal colour highlights it: coloured background, white
                // text, second child shown, separator removed, keyboard shown. Every other chip is
                // put back to normal with its separator restored. Chips are matched by tag.
                if (tv.getCurrentTextColor() == getResources().getColor(R.color.bg_backup_color)) {
                    for (LinearLayout lvv : viewList) {
                        if (v.getTag().equals(lvv.getTag())) {
                            lvv.getChildAt(1).setVisibility(View.VISIBLE);
                            lvv.setBackgroundColor(getResources().getColor(R.color.bg_backup_color));
                            tvList.get(viewList.indexOf(lvv)).setTextColor(getResources().getColor(R.color.white));
                            ivColor.set(viewList.indexOf(lvv), getResources().getColor(R.color.white));
                            String chipText = tvList.get(viewList.indexOf(lvv)).getText().toString();
                            int sp = chipText.indexOf("、");
                            if (sp >= 0) {
                                String str = chipText.substring(0, sp);
                                tvList.get(viewList.indexOf(lvv)).setText(str);
                            }
                            openAndClose(true);

                        } else {
                            // Non-tapped chips go back to normal colour; the trailing separator is
                            // appended only if missing, and setLastFriends strips it again from
                            // the last chip.
                            lvv.getChildAt(1).setVisibility(View.GONE);

                            String chipText = tvList.get(viewList.indexOf(lvv)).getText().toString();
                            int sp = chipText.indexOf("、");
                            if (sp < 0) {
                                tvList.get(viewList.indexOf(lvv)).setText(tvList.get(viewList.indexOf(lvv)).getText().toString() + "、");
                            }
                            lvv.setBackgroundColor(getResources().getColor(R.color.transparent));
                            ivColor.set(viewList.indexOf(lvv), getResources().getColor(R.color.bg_backup_color));
                            tvList.get(viewList.indexOf(lvv)).setTextColor(getResources().getColor(R.color.bg_backup_color));
                            setLastFriends();
                        }
                    }
                } else {
                    // Tapping a chip that is already highlighted removes it. If it came from the
                    // list it is also deselected there; the ivColor index is read from tvList
                    // before that text view is removed.
                    shareToPeopleList.remove(contactEntity);
                    if (selectedList.contains(contactEntity)) {
                        selectedList.remove(contactEntity);
                        contactEntity.setSelect(false);
                        listAdapter.notifyDataSetChanged();
                    }
                    llContainer.removeView(ll);
                    viewList.remove(ll);
                    int pos = tvList.indexOf(tv);
                    tvList.remove(tv);
                    ivColor.remove(pos);
                    if (llContainer.getChildCount() == 0) {
                        svContainer.setVisibility(View.GONE);
                        llContainer.setVisibility(View.GONE);
                    }
                    setLastFriends();
                    checkBtnInformation();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Tag and id are what the list click handlers and the delete key use to find this chip
        // again; only entries with a contact id get a view id.
        ll.setTag(contactEntity.getPhoneNumber() + contactEntity.getDisplayName());
        if (contactEntity.getContactId() != null) {
            ll.setId(Integer.parseInt(contactEntity.getContactId()));
        }
        viewList.add(ll);
        // The stored state starts as the chip text's current colour; the loop below turns normal
        // chips to the bg_backup_color state.
        ivColor.add(tv.getCurrentTextColor());
        // The chip that was last until now gets a "、" separator, since it is no longer at the end.
        if (tvList.size() > 0) {
            if (tvList.get(tvList.size() - 1).getCurrentTextColor() == getResources().getColor(R.color.bg_backup_color)) {
                String chipText = tvList.get(tvList.size() - 1).getText().toString();
                tvList.get(tvList.size() - 1).setText(chipText + "、");
            }
        }
        tvList.add(tv);
        llContainer.addView(ll);

        if (llContainer.getChildCount() > 0) {
            svContainer.setVisibility(View.VISIBLE);
            llContainer.setVisibility(View.VISIBLE);
        }

        // Chips whose text already uses bg_backup_color get a transparent background and that
        // colour as their stored state; a white, highlighted chip is left as it is.
        for (View l : viewList) {
            if (tvList.get(viewList.indexOf(l)).getCurrentTextColor() == getResources().getColor(R.color.bg_backup_color)) {
                l.setBackgroundColor(getResources().getColor(R.color.transparent));
                tvList.get(viewList.indexOf(l)).setTextColor(getResources().getColor(R.color.bg_backup_color));
                ivColor.set(viewList.indexOf(l), getResources().getColor(R.color.bg_backup_color));
            }
        }
        gotoScrollDown();
    }


    private void searchContactsList() {
        // Results go into one reused list. The filter runs on the main thread on every keystroke
        // over the whole address book.
        searchContactList.clear();

        String inputContact = mPhoneEditText.getText().toString();
        // Tests run in this order and stop at the first hit, so each contact is added at most
        // once. Phone number is matched on raw input, one character against the first pinyin
        // letter, two or more against uppercase jianpin, then friend name, display name and full
        // pinyin ignoring case. For example "z" matches by initial and "zs" matches jianpin "ZS".
        for (ContactEntity entity : mPhoneList) {

            //手机号、首字母、简拼、好友名、姓名、全拼依次匹配
            if (entity.getPhoneNumber().contains(inputContact)) {
                searchContactList.add(entity);
            } else if (inputContact.length() == 1 && inputContact.equalsIgnoreCase(String.valueOf(entity.getFirstPinyin()))) {
                //如果只输入是搜索联系人首字母
                searchContactList.add(entity);
            } else if (entity.getJianPin() != null && inputContact.length() > 1 && entity.getJianPin().contains(inputContact.toUpperCase())) {
                searchContactList.add(entity);
            } else if (entity.getFriendName() != null && entity.getFriendName().contains(inputContact)) {
                searchContactList.add(entity);
            } else if (entity.getDisplayName() != null && entity.getDisplayName().contains(inputContact)) {
                searchContactList.add(entity);
            } else if (entity.getQuanPin() != null && inputContact.length() > 1 && entity.getQuanPin().toUpperCase().contains(inputContact.toUpperCase())) {
                // 姓名拼音包含输入内容
                searchContactList.add(entity);
            }
        }

        // The results group key is added only once; later searches reuse it.
        if (inputContact != null && !"".equals(inputContact)) {
            if (searchPositionList.contains("搜索结果")) {
                LogUtil.e(TAG, "别在重复建立啦！");
            } else {
                searchPositionList.add("搜索结果");
            }
        } else {
            // Empty input matches every number through contains(""), so the results are cleared
            // here to show nothing.
            searchContactList.clear();
        }
        mSearchContactsMap.put("搜索结果", searchContactList);
        if (searchAdapter == null) {
            searchAdapter = new ShareContactsExpandableListAdapter(this, listSearch, type);
            listSearch.setAdapter(searchAdapter);

        }
        listSearch.setHeaderView(getLayoutInflater().inflate(R.layout.layout_cloud_contacts_group,
                listSearch, false));
        searchAdapter.setmList(mSearchContactsMap, searchPositionList);
        searchAdapter.notifyDataSetChanged();
        listSearch.expandAllGroups();


        // With no matches the hint about typing a full number is shown. The input check below may
        // hide it again when the box is empty.
        if (searchContactList == null || searchContactList.isEmpty()) {
            noSearchtv.setText("提示：要共享给通讯录外的号码，请输入完整的手机号。");
            noSearchtv.setVisibility(View.VISIBLE);
        } else {
            noSearchtv.setText("");
            noSearchtv.setVisibility(View.GONE);
        }

        // Empty input shows the full list, or the no-contacts prompt if the address book yielded
        // nothing. Any text shows the search list instead. When results exist the hint stays
        // visible but with empty text.
        if (inputContact == null || "".equals(inputContact)) {

            listSearch.setVisibility(View.GONE);
            noSearchtv.setVisibility(View.GONE);
            if (mPhoneList.isEmpty()) {
                listAll.setVisibility(View.GONE);
                letterBar.setVisibility(View.GONE);
                noContacts.setVisibility(View.VISIBLE);
            } else {
                listAll.setVisibility(View.VISIBLE);
                letterBar.setVisibility(View.VISIBLE);
                noContacts.setVisibility(View.GONE);
            }
        } else {
            listSearch.setVisibility(View.VISIBLE);
            noSearchtv.setVisibility(View.VISIBLE);
            listAll.setVisibility(View.GONE);
            letterBar.setVisibility(View.GONE);
            noContacts.setVisibility(View.GONE);
        }

        searchAdapter.notifyDataSetChanged();

    }

    //遍历联系人 发现是否有对应手机号
    private boolean isOnMyPhones(String phone) {
        // Side effect: the first contact with exactly this number is selected and given a chip. A
        // true result means the caller must not add it again.
        for (ContactEntity entity : mPhoneList) {
            if (entity.getPhoneNumber().equals(phone)) {
                selectedList.add(entity);
                addContactsToList(entity);
                entity.setSelect(true);//是否选中
                return true;
            }
        }
        return false;

    }


    private void jumpToSelected(String where) {
        if (null == where)
            return;
        // -1 from the adapter means the letter has no group, and the list is left where it is.
        if (listAdapter.getIndexPos(where) != -1)
            listAll.setSelectedGroup(listAdapter.getIndexPos(where));

    }

    private void viewBack() {
        // When hosted inside a parent activity, the whole task moves to the back; otherwise only
        // this screen finishes.
        Activity parent = getParent();
        if (parent != null) {
            parent.moveTaskToBack(true);
        } else {
            finish();
        }
    }

    /**
     * 通知列表更新数据 手机通讯录
     */
    private void notifyListData() {
        // Builds the group maps from the loaded contacts. The adapter is created on the first call
        // only, and later calls hand it fresh maps.
        creatContactsMap(mPhoneList);

        // 只有第一次才实例化
        if (listAdapter == null) {
            listAdapter = new ShareContactsExpandableListAdapter(this, listAll, type);
            listAll.setAdapter(listAdapter);
        }

        listAll.setHeaderView(getLayoutInflater().inflate(R.layout.layout_cloud_contacts_group,
                listAll, false));
        listAdapter.setmList(mContactsMap, groupPositionList);
        listAdapter.notifyDataSetChanged();
        listAll.expandAllGroups();

        // 判断布局显示与隐藏
        if (mPhoneList.isEmpty()) {

            // An empty address book shows the prompt and hides the list and letter bar.
            noContacts.setVisibility(View.VISIBLE);// 通讯录空提示

            listAll.setVisibility(View.GONE);
            letterBar.setVisibility(View.GONE);

        } else {
            noContacts.setVisibility(View.GONE);

            listAll.setVisibility(View.VISIBLE);
            letterBar.setVisibility(View.VISIBLE);
        }

        listAdapter.notifyDataSetChanged();

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_back:
                finish();
                break;

            case R.id.btn_share_send:
                // Response counters are reset before a new send so this send's last response can
                // be recognised.
                getResponseCount = 0;
                failSharedCount = 0;
                failSharedGroupCount = 0;

                // Over-limit is checked before a pending typed number is added.
                if (shareToPeopleList.size() > maxShareCounts) {
                    showMsg(R.string.share_num_max);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }

                // A number typed but not confirmed with Enter is validated here and added as a
                // chip before sending.
                if (mPhoneEditText.getText() != null && mPhoneEditText.getText().length() > 0) {
                    String fileBelongTo = mPhoneEditText.getText().toString().replace(" ", "").trim();
                    if (!StringUtils.isPhoneFormat(fileBelongTo)) {
                        // 分享的手机号码不合法
                        showMsg(R.string.share_friends_share_add_phone_error);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (getUserNumber().equals(fileBelongTo)) {
                        // 将分享的手机号码不能是自己
                        showMsg(R.string.share_friends_add_login_user);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    if (checkIsContain(fileBelongTo)) {
                        //该成员已在列表中
                        showMsg(R.string.share_friends_add_phone_have_error);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    // Uses >= because this number would add one more person, e.g. with a limit of
                    // 170 and 170 chips the typed number is refused.
                    if (shareToPeopleList.size() >= maxShareCounts) {
                        showMsg(R.string.share_num_max);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    ContactEntity contactEntity1 = new ContactEntity();
                    contactEntity1.setDisplayName(fileBelongTo, this);
                    contactEntity1.setPhoneNumber(fileBelongTo);
                    addContactsToList(contactEntity1);

                    // Typed numbers also go into selectedList, but they have no contact id, so the
                    // delete key's id match never finds them there.
                    selectedList.add(contactEntity1);
                    mPhoneEditText.setText("");
                    if (listAdapter != null) {
                        listAdapter.notifyDataSetChanged();
                    }
                    checkBtnInformation();
                }


                if (shareToPeopleList.size() > 0) {
                    sendNotifyEmailDialog = (MCloudProgressDialog) showProgressDialog(getString(R.string.share_friends_send));
                    // 保存最近联系人
                    addRecentlyContactsList();
                    // Only phone numbers are sent; names stay local.
                    List<String> tempNumberList = new ArrayList<String>();
                    for (ContactEntity entity : shareToPeopleList) {
                        tempNumberList.add(entity.getPhoneNumber());
                    }

                    // 每次最多分享给50人，分批调用
                    shareCount = (tempNumberList.size() - 1) / 50 + 1;
                    List<String> partList = new ArrayList<>();
                    int start = 0;
                    // Numbers are sent in slices of 50, with shareCount = (n - 1) / 50 + 1. For
                    // 120 numbers that gives 3 calls covering 0–50, 50–100 and 100–120, and
                    // handleStateMessage waits for 3 responses. subList returns views of
                    // tempNumberList, which are copied into a plain array for each call.
                    for (int i = 1; i <= shareCount; i++) {
                        if (i != shareCount) {
                            partList = tempNumberList.subList(start, i * 50);
                        } else {
                            partList = tempNumberList.subList(start, tempNumberList.size());
                        }

                        String[] allFriendsPhones = new String[partList.size()];
                        for (int j = 0; j < allFriendsPhones.length; j++) {
                            allFriendsPhones[j] = partList.get(j);
                        }

                        // A folder goes in the catalogue id and name arrays with empty content
                        // arrays; a file goes the other way round.
                        if (cloudFile.isFolder()) {
                            mShareLogic.addContentCatalogShare(this, new String[]{},
                                    new String[]{}, new String[]{cloudFile.getFileID()}, new String[]{cloudFile.getName()},
                                    allFriendsPhones);
                        } else {
                            mShareLogic.addContentCatalogShare(this, new String[]{cloudFile.getFileID()},
                                    new String[]{cloudFile.getName()}, new String[]{},
                                    new String[]{}, allFriendsPhones);

                            LogUtil.e(TAG, "调用分享接口");
                        }

                        // The next slice starts where this one ended.
                        start = i * 50;
                    }
                } else {
                    // Nothing was queued and no valid number was typed, so nothing is sent.
                    showMsg("请选择要分享的联系人");
                }
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * 查询获取联系人
     */
    private void getContactNameAndPhone() {

        // A TreeSet keeps the letter-bar initials unique and sorted.
        firstWords = new TreeSet<String>();

        String[] projection = new String[]{
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,//联系人名字
                ContactsContract.CommonDataKinds.Phone.NUMBER//联系人电话
        };

        // phone info
        Cursor cursor = getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI, projection, null, null, null);

        // A null cursor leaves mPhoneList empty and sends no handler message, so the loading
        // dialog stays open.
        if (cursor != null) {

            try {

                int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int nameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int numberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);

                while (cursor.moveToNext()) {
                    long contactid = cursor.getLong(contactIdIndex);//byId;
                    String name = cursor.getString(nameIndex);//byName;
                    String phoneNumber = cursor.getString(numberIndex);
                    String number = phoneNumber;
                    // Numbers are normalised before checks. "+86 138-0013-8000" contains "+86", so
                    // its first three characters are dropped; it does not start with "86", and
                    // stripping non-digits gives "13800138000". "8613800138000" loses its leading
                    // "86" instead.
                    if (phoneNumber != null) {
                        if (phoneNumber.length() > 3 && phoneNumber.contains("+86")) {
                            phoneNumber = phoneNumber.substring(3);
                        }

                        if (phoneNumber.length() > 2) {
                            String head = phoneNumber.substring(0, 2);
                            if (head.equals("86")) {
                                phoneNumber = phoneNumber.substring(2);
                            }
                        }

                        number = filterUnNumber(phoneNumber);
                    }

                    // Only 11-digit numeric results other than the user's own number are kept;
                    // shorter, longer and landline numbers are dropped.
                    if (number != null
                            && number.length() == 11
                            && StringUtil.isNumeric(number) && !getUserNumber().equals(number)) {
                        //随机头像
                        int[] headId = ContactUtil.getRandomHead();
                        ContactEntity entity = new ContactEntity();
                        entity.setDisplayName(name, getApplicationContext());
                        entity.setColorNameIndex(name);//设置拼音索引
                        entity.setContactId(String.valueOf(contactid));
                        entity.setPhoneNumber(number);
                        entity.setJianPin(PinyinUtils.getInstance(getApplicationContext()).getJianPin(entity.getDisplayName()));
                        entity.setQuanPin(PinyinUtils.getInstance(getApplicationContext()).getQuanPin(entity.getDisplayName()));
                        entity.setJianPinIndex(entity.getQuanPin());
                        entity.setLocalPhotoID(headId[0]);
                        entity.setLocalPhotoIDB(headId[1]);
                        firstWords.add((entity.getFirstPinyin() + "").toUpperCase(Locale.ENGLISH));
                        // Rows are keyed by name plus number, so the same person listed twice with
                        // one number collapses to one entry, while different names sharing a
                        // number stay separate.
                        mPhoneListMap.put(name + number, entity);
                    }
                }

                //从map中取出数据,放置到mPhoneList中
                for (final String key : mPhoneListMap.keySet()) {
                    // HashMap iteration order is unspecified; mPhoneList is sorted afterwards by
                    // sortContacts on the loading thread.
                    mPhoneList.add(mPhoneListMap.get(key));
                }

            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cursor != null) {
                    cursor.close();
                }
                // Sent even if reading failed part-way, so grouping and the letter bar still run
                // with whatever was collected.
                getHandler().sendEmptyMessage(1342177306);//增加联系人分组信息
            }
        }
    }

    /**
     * Reads the recent-contacts file with a stream that resolves only classes whose names pass
     * resolveClass below; anything else throws InvalidClassException, which callers catch and log.
     */
    private static ObjectInputStream openRecentContactStream(FileInputStream fis) throws IOException {
        return new ObjectInputStream(fis) {
            @Override
            protected Class<?> resolveClass(ObjectStreamClass desc) throws IOException, ClassNotFoundException {
                String name = desc.getName();
                // For array names the text after the last '[' is examined. "[Ljava.lang.String;"
                // gives "java.lang.String" after the L and ; are stripped, and "[I" gives "I". A
                // plain class name has start 0 and is examined whole.
                int start = name.lastIndexOf('[') + 1;
                String element = name.substring(start);
                if (start > 0 && element.startsWith("L") && element.endsWith(";")) {
                    element = element.substring(1, element.length() - 1);
                }
                // Accepted: primitive arrays (one-letter element after a '['), and names under
                // java.lang., java.util. or the app's com.chinamobile.mcloud. package.
                if ((start > 0 && element.length() == 1)
                        || element.startsWith("java.lang.")
                        || element.startsWith("java.util.")
                        || element.startsWith("com.chinamobile.mcloud.")) {
                    return super.resolveClass(desc);
                }
                throw new InvalidClassException(name, "Unsupported class in recent contacts");
            }
        };
    }

    /**
     * Removes every character that is not 0–9, e.g. "138-0013 8000" becomes "13800138000".
     */
    private String filterUnNumber(String phone) {
        // 清除所有非数字字符
        String regEx = "[^0-9]";
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(phone);
        String result = m.replaceAll("").trim();
        return result;
    }

    private void creatContactsMap(List<ContactEntity> list) {
        // Each call appends an empty-named group with an empty list to both the full and the
        // search group lists before any real group.
        searchPositionList.add("");
        mSearchContactsMap.put("", new ArrayList<ContactEntity>());
        groupPositionList.add("");
        mContactsMap.put("", new ArrayList<ContactEntity>());
        try {
            // Per-user file written by addRecentlyContactsList; any read or cast error is caught
            // below and the recent group is just left out.
            File tempFile = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH + getUserNumber() + "/sharetonewfriends.txt");
            if (tempFile.exists()) {
                FileInputStream fis = new FileInputStream(tempFile);
                List<ContactEntity> temp;
                try {
                    ObjectInputStream ois = openRecentContactStream(fis);
                    temp = (List<ContactEntity>) ois.readObject();
                    ois.close();
                } finally {
                    fis.close();
                }

                // The recent group is added only when the file holds at least one entry, and
                // always before the letter groups.
                if (temp != null && temp.size() > 0) {
                    List<ContactEntity> recentContactList = null;
                    groupPositionList.add("最近联系人");
                    recentContactList = new ArrayList<ContactEntity>();
                    for (ContactEntity entity : temp) {
                        boolean isHave = true;
                        for (ContactEntity tempEntity : list) {
                            // A saved entry that matches an address-book contact on display name
                            // and number reuses that object, so its selected state matches its row
                            // in the letter groups.
                            if (entity.getDisplayName().equals(tempEntity.getDisplayName()) && entity.getPhoneNumber().equals(tempEntity.getPhoneNumber())) {
                                recentContactList.add(tempEntity);
                                isHave = false;
                                break;
                            }
                        }
                        // A saved entry not in the address book is rebuilt with contact id "0",
                        // pinyin fields and a random head so the adapter can draw and search it.
                        if (isHave) {
                            ContactEntity cEntity = new ContactEntity();
                            cEntity.setDisplayName(entity.getDisplayName(), this);
                            cEntity.setPhoneNumber(entity.getPhoneNumber());
                            cEntity.setColorNameIndex(entity.getDisplayName());//设置拼音索引
                            cEntity.setContactId(String.valueOf(0));
                            cEntity.setJianPin(PinyinUtils.getInstance(getApplicationContext()).getJianPin(entity.getDisplayName()));//设置简拼
                            cEntity.setQuanPin(PinyinUtils.getInstance(getApplicationContext()).getQuanPin(entity.getDisplayName()));//设置全拼
                            cEntity.setJianPinIndex(cEntity.getQuanPin());
                            int[] headId = ContactUtil.getRandomHead();
                            cEntity.setLocalPhotoID(headId[0]);
                            cEntity.setLocalPhotoIDB(headId[1]);
                            recentContactList.add(cEntity);
                        }
                    }
                    // The file keeps the newest entry last, so reversing puts the most recently
                    // shared person first.
                    Collections.reverse(recentContactList);
                    mContactsMap.put("最近联系人", recentContactList);
                }
            } else {
                LogUtil.e(TAG, "没有最近联系人！");
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "从文件读取最近联系人异常!");
            e.printStackTrace();
        }

        for (int i = 0, len = list.size(); i < len; i++) {
            if (list.get(i) != null) {
                // Any initial above 'Z' in char order (lowercase letters or non-Latin characters)
                // is filed under "#".
                char firstPinyin = list.get(i).getFirstPinyin() > 'Z' ? '#' : list.get(i).getFirstPinyin();
                String firstPystr = String.valueOf(firstPinyin);
                // Groups are created in order of first appearance while walking list, so the group
                // order follows the order of the sorted contacts.
                if (mContactsMap.get(firstPystr) == null) {
                    mContactsMap.put(firstPystr, new ArrayList<ContactEntity>());
                    groupPositionList.add(firstPystr);
                    mContactsMap.get(firstPystr).add(list.get(i));
                } else {
                    mContactsMap.get(firstPystr).add(list.get(i));
                }
            }
        }
    }


    /**
     * 获取联系人分组
     */
    private void getGroupList() {
        // Contacts whose membership points at an unknown group id also get this ungrouped label in
        // setContactGroup.
        groupList.put("0", "未分组");// 先设置一个未分组
        String[] projection = new String[]{
                ContactsContract.Groups.TITLE, ContactsContract.Groups._ID
        };
        Cursor cur = getContentResolver().query(ContactsContract.Groups.CONTENT_URI, projection, null, null, null);
        if (cur != null) {
            try {
                int groupIdIndex = cur.getColumnIndex(ContactsContract.Groups._ID);
                int titleIndex = cur.getColumnIndex(ContactsContract.Groups.TITLE);

                // Ids and titles are read as strings so they can be looked up with the
                // GROUP_ROW_ID strings from the data rows.
                while (cur.moveToNext()) {
                    String groudId = cur.getString(groupIdIndex);
                    String groudTitle = cur.getString(titleIndex);
                    groupList.put(groudId, groudTitle);
                }
            } catch (Exception e) {
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }

    }

    /**
     * 为联系人加入分组
     */
    private void setContactGroup() {
        ContentResolver resolver = getContentResolver();
        // Reads only group-membership data rows, one per contact and group, giving the contact id
        // and group row id.
        String[] projection = new String[]{ContactsContract.Contacts.Photo.CONTACT_ID, ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID};
        // 仅查询联系人分组信息
        Cursor cur = resolver.query(ContactsContract.Data.CONTENT_URI, projection, ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'", null, null);
        if (cur != null) {
            try {
                // Holds the mPhoneList lock for the whole cursor walk so sortContacts on the
                // loading thread cannot reorder the list meanwhile.
                synchronized (mPhoneList) {
                while (cur.moveToNext()) {
                    // 获取分组id和联系人id
                    String groupId = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID));
                    String _id = cur.getString(cur.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.CONTACT_ID));
                    for (ContactEntity entity : mPhoneList) {
                        if (entity.getContactId().equals(_id)) {
                            // A group id missing from groupList falls back to the ungrouped label.
                            String groudName = groupList.get(groupId);
                            if (groudName == null) {
                                groudName = "未分组";
                            }
                            // The label is skipped when the current group name already contains
                            // it, so repeated rows for one group do not set it again.
                            if (!entity.getGroupName().contains(groudName)) {
                                entity.setGroupName(groudName);
                            }
                        }
                    }
                }
                }
            } catch (Exception e) {
                LogUtil.d(TAG, "groupCursor Exception");
                e.printStackTrace();
            } finally {
                if (cur != null) {
                    cur.close();
                }
            }
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false hides the keyboard but still lets the list scroll and handle clicks.
        hideInputWindow(this);
        return false;
    }

    /**
     * Duplicate check compares phone numbers only, so a number already queued under any name
     * counts as contained.
     */
    private boolean checkIsContain(String str) {
        for (ContactEntity entity : shareToPeopleList) {
            if (entity.getPhoneNumber().equals(str)) {
                return true;
            }
        }
        return false;
    }


    /**
     * 保存最近联系人，最多保留3个
     */
    private void addRecentlyContactsList() {
        try {
            File tempFile = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH + getUserNumber() + "/sharetonewfriends.txt");
            // When the file is missing, the list in the field is used, which starts empty.
            if (tempFile.exists()) {
                FileInputStream fis = new FileInputStream(tempFile);
                try {
                    ObjectInputStream ois = openRecentContactStream(fis);
                    recentContactList = (List<ContactEntity>) ois.readObject();
                    ois.close();
                } finally {
                    fis.close();
                }
            }

            // Each person just shared moves to the end of the list. An older copy with the same
            // name and number is removed first, and the oldest entry is dropped when three are
            // held. Example: saved [A, B, C], sharing with B then D gives [A, C, B] and then [C,
            // B, D].
            for (ContactEntity entity : shareToPeopleList) {
                int count = -1;
                for (ContactEntity tempEntity : recentContactList) {
                    if (tempEntity.getDisplayName().equals(entity.getDisplayName()) && tempEntity.getPhoneNumber().equals(entity.getPhoneNumber())) {
                        count = recentContactList.indexOf(tempEntity);
                    }
                }
                if (count != -1) {
                    recentContactList.remove(count);
                }

                // The cap is checked after removing a duplicate, so a person already present never
                // pushes another one out.
                if (recentContactList.size() == 3) {
                    recentContactList.remove(0);
                }
                recentContactList.add(entity);
            }


            // The per-user directory and file are created if needed. Any failure is only logged,
            // so sending goes on without updating recent contacts.
            File fileDir = new File(GlobalConstants.DisplayConstants.TEMP_RECENT_CONTACT_PATH + getUserNumber() + "/");
            if(!fileDir.exists()){
                fileDir.mkdirs();
            }
            File file = new File(fileDir, "sharetonewfriends.txt");
            if (!file.exists()) {
                file.createNewFile();
            }
            FileOutputStream fos = new FileOutputStream(file);
            try {
                ObjectOutputStream oos = new ObjectOutputStream(fos);
                oos.writeObject(recentContactList);
                oos.close();
            } finally {
                fos.close();
            }
        } catch (Exception e) {
            LogUtil.e(TAG, "点对点分享最近联系人写入文件异常！");
            e.printStackTrace();
        }
    }
}

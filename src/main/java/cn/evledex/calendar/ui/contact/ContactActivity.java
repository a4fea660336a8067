/*
 * Lets the user pick event attendees from two sources, the device address book and a contact list
 * fetched from the server, and hands the picks back to the calling screen as an "attendees"
 * result. Device contacts are read on a worker thread from the phone and email tables, merged per
 * contact id, sorted, and passed to the handler as a message. The server list arrives through an
 * asynchronous request whose weakly held listener posts its message the same way. onHandleMessage
 * turns each list into sectioned adapter items, and the search box filters copies of the full
 * lists kept in the *Temp fields. Taps record selections in a shared list that submit converts to
 * attendees.
 */
package cn.evledex.calendar.ui.contact;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.evledex.calendar.R;
import cn.evledex.calendar.app.CalendarProxy;
import cn.evledex.calendar.app.CalendarSDK;
import cn.evledex.calendar.framework.net.AEntity;
import cn.evledex.calendar.framework.net.IReceiverListener;
import cn.evledex.calendar.net.entity.BaseEntity;
import cn.evledex.calendar.net.entity.GetContactsListEntity;
import cn.evledex.calendar.net.entity.ImportMcloudAddrEntityV2;
import cn.evledex.calendar.net.model.request.GetContactsListRequest;
import cn.evledex.calendar.net.model.response.GetContactsListResponse;
import cn.evledex.calendar.net.model.response.GetContactsListResponse.ContactInfo;
import cn.evledex.calendar.net.model.response.GetContactsListResponse.ContactInfoComparator;
import cn.evledex.calendar.net.model.response.ImportMcloudAddrResponse;
import cn.evledex.calendar.net.model.response.UserAddrJsonDataResponse;
import cn.evledex.calendar.net.model.response.UserAddrJsonDataResponse.Contact;
import cn.evledex.calendar.net.model.response.UserAddrJsonDataResponse.ContactComparator;
import cn.evledex.calendar.parsers.GetContactsListParse;
import cn.evledex.calendar.parsers.ImportMcloudAddrParserV2;
import cn.evledex.calendar.ui.BaseActivtiy;
import cn.evledex.calendar.ui.entity.LocalContact;
import cn.evledex.calendar.ui.entity.LocalContact.LocalContactComparator;
import cn.evledex.calendar.ui.widget.CustomProgressDialog;
import cn.evledex.calendar.ui.widget.dialog.DialogButtonClickListener;
import cn.evledex.calendar.ui.widget.dialog.DialogCommon;
import cn.evledex.calendar.util.AccountPreferences;
import cn.evledex.calendar.util.AttendeesUtil;
import cn.evledex.calendar.util.HandlerUtil;
import cn.evledex.calendar.util.MobclickAgentUtil;
import cn.evledex.calendar.util.UiHelper;
import cn.evledex.calendar.utils.PermissionUtils;
import cn.evledex.calendar.utils.SafeHandler;
import cn.evledex.calendar.utils.ToastUtils;
import cn.evledex.calendar.utils.UiUtils;
import cn.evledex.calendar.widget.PinnedHeaderListView;
import cn.evledex.library.types.DroidType;
import cn.evledex.library.util.EvtLog;
import cn.evledex.library.util.ImeUtil;
import cn.evledex.library.util.StringUtil;

import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.http.impl.client.BasicCookieStore;

/**
 * 选择联系人
 */
@NBSInstrumented
public class ContactActivity extends BaseActivtiy implements AdapterView.OnItemClickListener, SafeHandler.OnHandlerMessage
{
    private static final String TAG = "ContactActivity";

    /**
     * Request code for the READ_CONTACTS prompt; onRequestPermissionsResult only acts on results
     * that carry this code.
     */
    public static final int REQUEST_CONTACT_CODE = 100;

    /**
     * Values of mCurrentTab, which decides which list view is visible and which lists the search,
     * item clicks and redraws work on.
     */
    private static final int TAB_LOCAL = 0;
    private static final int TAB_REMOTE = 1;

    /**
     * Gap in dp kept between a multi-entry popup and the bottom of the local list; when less space
     * than this remains, the popup opens upward.
     */
    private static final int PUPUP_PADDING_BOTTOM = 2;

    /**
     * Handler message codes; each is posted through sendMessage and handled in onHandleMessage,
     * called back by the SafeHandler created in init.
     */
    private static final int MSG_CONTACT_LIST_SUCCESS = 1;
    private static final int MSG_CONTACT_LIST_FAILURE = 2;
    private static final int MSG_IMPORT_MCLOUD_ADDR_SUCCESS = 3;
    private static final int MSG_IMPORT_MCLOUD_ADDR_FAILURE = 4;
    private static final int MSG_LOCAL_CONTACT_LIST_SUCCESS = 5;
    private static final int MSG_LOCAL_CONTACT_LIST_FAILURE = 6;
    private static final int MSG_CONTACT_LIST_SEARCH = 7;
    private static final int DISMISS_POPUPWINDOW = 8;

    /**
     * Key of the one entry this screen adds to the popup menu; onMenuItemClick maps it to the
     * import dialog.
     */
    private static final int MENU_IMPORT_ID = 0;

    /**
     * Merge modes for the import request: cover matches the radio button checked by default, skip
     * is sent when the skip radio is checked.
     */
    private static final int TYPE_MERGE_COVER = 0;
    private static final int TYPE_MERGE_SKIP = 1;

    private int mCurrentTab = TAB_LOCAL;

    private ProgressDialog mProgressDialog;

    private EditText mSearchEditText;
    private FrameLayout searchTxtDel;
    private RelativeLayout mSearchLayout;

    private RadioButton mTabLocal;
    private RadioButton mTabRemote;
    private View mTitleLayout;
    private View mLeftView;
    private View mRightView;
    private View mTitleView;
    private View mTriangleView;
    private View mTitleSearchView;
    private View mImportCaiYunContactsView;
    private View mBtnSearch;
    private View mBtnSearchCancel;

    private Handler mHandler;

    private TextView mEmptyView;

    private PinnedHeaderListView listView;
    private PinnedHeaderListView mLocalListView;

    private StandardArrayAdapter arrayAdapter;
    /**
     * Section items behind the remote list; a new array and a new adapter pair are built each time
     * refreshRemoteAdapter runs.
     */
    private SectionListItem[] contactArray;
    private SectionListAdapter sectionAdapter;

    private StandardArrayAdapter mLocalArrayAdapter;
    /**
     * Section items behind the local list, rebuilt with a new adapter pair in
     * onLocalContactsChanged.
     */
    private SectionListItem[] mLocalContactArray;
    private SectionListAdapter mLocalSectionAdapter;

    private Context mContext;

    /**
     * Full server list; null until getUserAddrJsonData first runs, which sets it to an empty list,
     * so selectTab starts only one fetch however often the remote tab is opened.
     */
    private List<Contact> mContacts;
    /**
     * Filtered copy of mContacts that the remote list shows; row positions in the remote list
     * index into it, so it must hold exactly what the adapter displays.
     */
    private List<Contact> mContactsTemp = new ArrayList<Contact>();

    /**
     * Every named device contact, filled once by the loader thread; searches filter from it and
     * never change it.
     */
    private final List<LocalContact> mLocalContacts = new ArrayList<LocalContact>();
    /**
     * Filtered copy of mLocalContacts shown on the local tab; row positions and the popup both
     * index into this list.
     */
    private final List<LocalContact> mLocalContactsTemp = new ArrayList<LocalContact>();

    /**
     * Popup listing one local contact's phone numbers and emails; closed before each new row tap,
     * and after 500 ms when it holds a single value.
     */
    private PopupWindow mItemsPopupWindow;

    /**
     * ScrollView found in the import dialog's window by findScrollView; the radio layout of the
     * dialog is added to its parent.
     */
    private ScrollView mDialogScrollView = null;

    /**
     * Contacts ticked on either tab, local and remote mixed; submit keeps only those whose
     * selected flag is still set.
     */
    private final List<DroidType> mSelectedContacts = new ArrayList<DroidType>();

    public NBSTraceUnit _nbs_trace;

    /**
     * Looks up the views and wires both lists the same way: multiple-choice mode, this activity as
     * item click listener, a section adapter that also acts as scroll listener for the pinned
     * header, and the shared empty view. Runs after init, so contactArray and mLocalContactArray
     * are already the empty arrays init made rather than null.
     */
    private void ensureUi() {
        mEmptyView = (TextView) findViewById(R.id.cx_empty_view);

        listView = (PinnedHeaderListView) findViewById(R.id.cx_section_list_view);
        listView.setFastScrollEnabled(false);
        listView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        listView.setOnItemClickListener(this);

        arrayAdapter = new StandardArrayAdapter(this, R.id.cx_example_text_view, contactArray);
        sectionAdapter = new SectionListAdapter(mContext, getLayoutInflater(), arrayAdapter, listView);
        listView.setAdapter(sectionAdapter);
        listView.setOnScrollListener(sectionAdapter);
        listView.setEmptyView(mEmptyView);
        // The pinned header is inflated from the same section layout each list uses for its
        // headers, attached to the list without being added to it.
        listView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.cx_contact_list_section, listView, false));

        mLocalListView = (PinnedHeaderListView) findViewById(R.id.cx_local_list_view);
        mLocalListView.setFastScrollEnabled(false);
        mLocalListView.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        mLocalListView.setOnItemClickListener(this);

        mLocalArrayAdapter = new StandardArrayAdapter(this, R.id.cx_example_text_view, mLocalContactArray);
        mLocalSectionAdapter = new SectionListAdapter(mContext, getLayoutInflater(), mLocalArrayAdapter, mLocalListView);
        mLocalListView.setAdapter(mLocalSectionAdapter);
        mLocalListView.setOnScrollListener(mLocalSectionAdapter);
        mLocalListView.setEmptyView(mEmptyView);
        mLocalListView.setPinnedHeaderView(getLayoutInflater().inflate(R.layout.cx_contact_list_section, mLocalListView, false));

        mSearchLayout = (RelativeLayout) findViewById(R.id.cx_search_layout);
        mSearchEditText = (EditText) findViewById(R.id.cx_search_edittext);
        // Every change to the search text re-runs searchContacts through textWatcher, including
        // programmatic clears.
        mSearchEditText.addTextChangedListener(textWatcher);

        mTabLocal = (RadioButton) findViewById(R.id.cx_tab_local);
        mTabRemote = (RadioButton) findViewById(R.id.cx_tab_remote);

        mLeftView = findViewById(R.id.cx_title_btn_left);
        mRightView = findViewById(R.id.cx_title_btn_right);

        mTitleView = findViewById(R.id.cx_title_textview);
        mTriangleView = findViewById(R.id.cx_title_triangle);
        mTitleSearchView = findViewById(R.id.cx_title_btn_search);
        mImportCaiYunContactsView = (View) findViewById(R.id.import_caiyun_contacts_layout);
        mBtnSearch = findViewById(R.id.cx_btn_search);
        mBtnSearchCancel = findViewById(R.id.cx_search_cancel);
        mTitleLayout = findViewById(R.id.cx_title_layout);

        // onNoDoubleClick below tells these views apart by comparing the clicked view with these
        // fields.
        mTabLocal.setOnClickListener(this);
        mTabRemote.setOnClickListener(this);
        mLeftView.setOnClickListener(this);
        mRightView.setOnClickListener(this);
        mTitleView.setOnClickListener(this);
        mTriangleView.setOnClickListener(this);
        mTitleSearchView.setOnClickListener(this);
        mImportCaiYunContactsView.setOnClickListener(this);
        mBtnSearch.setOnClickListener(this);
        mBtnSearchCancel.setOnClickListener(this);

        UiHelper.changeSTHeitiLightFonts(this, (ViewGroup) getWindow().getDecorView());
    }

    /**
     * 获取本地通讯录
     */
    private void getLocalContacts() {
        // Shows the loading dialog, then queries the phone table and then the email table on a new
        // thread so the content queries stay off the calling thread. The result reaches the lists
        // only through the MSG_LOCAL_CONTACT_LIST_SUCCESS message sent at the end.
        showProgressDialog(getString(R.string.cx_dialog_loading));
        Runnable getLocalContactsRunable = new Runnable() {

            @Override
            public void run() {
                // Both queries sort by sort_key and read four columns by index: 0 contact_id, 1
                // display_name, 2 data1 (the number or address), 3 sort_key.
                Uri uri = ContactsContract.CommonDataKinds.Phone.CONTENT_URI;
                String[] projection = new String[] { "contact_id", "display_name", "data1", "sort_key" };
                final String sortOrder = "sort_key";

                Cursor cursor = getContentResolver().query(uri, projection, null, null, sortOrder);

                // Maps contact_id to the index of its LocalContact in list, so later rows for the
                // same id append to the same entry instead of creating a second one.
                Map<String, Integer> mPositionMap = new HashMap<String, Integer>();
                List<LocalContact> list = new ArrayList<LocalContact>();

                if (cursor.moveToFirst()) {
                    do {
                        String contactId = cursor.getString(0);
                        LocalContact localContact;
                        // Rows (7, Ann, 111) and (7, Ann, 222) give a single Ann whose phoneGroup
                        // is [111, 222], because the second row finds id 7 in the map.
                        if (mPositionMap.containsKey(contactId)) {
                            localContact = list.get(mPositionMap.get(contactId));
                        } else {
                            localContact = new LocalContact();
                            localContact.name = cursor.getString(1);
                            localContact.sortKey = getSortKey(cursor.getString(3));
                            localContact.phoneGroup = new ArrayList<String>();
                            localContact.emailGroup = new ArrayList<String>();
                            // A nameless contact is still built so the code below has an object to
                            // add to, but it never enters list or the map, so its data is dropped.
                            if (!(StringUtil.isNullOrEmpty(localContact.name))) {
                                mPositionMap.put(contactId, list.size());
                                list.add(localContact);
                            }
                        }

                        // Dashes and spaces are removed before storing, so "12-34 56" is kept as
                        // "123456"; a number that ends up empty is not added.
                        String phoneNumber = cursor.getString(2).replace("-", "").replace(" ", "").trim();
                        if (!(StringUtil.isNullOrEmpty(phoneNumber))) {
                            localContact.phoneGroup.add(phoneNumber);
                        }
                    } while (cursor.moveToNext());
                }

                String[] emailProjection = new String[] { "contact_id", "display_name", "data1", "sort_key" };

                Cursor emailCursor = getContentResolver().query(ContactsContract.CommonDataKinds.Email.CONTENT_URI, emailProjection, null, null, sortOrder);

                LocalContact localContact;

                // Email rows use the same map, so a contact found in the phone pass gets its
                // addresses appended, while one present only in the email table is created here
                // with an empty phoneGroup.
                while (emailCursor.moveToNext()) {
                    String contactId = emailCursor.getString(0);
                    if (mPositionMap.containsKey(contactId)) {
                        localContact = list.get(mPositionMap.get(contactId));
                    } else {
                        localContact = new LocalContact();
                        localContact.name = emailCursor.getString(1);
                        localContact.sortKey = getSortKey(emailCursor.getString(3));
                        localContact.phoneGroup = new ArrayList<String>();
                        localContact.emailGroup = new ArrayList<String>();
                        if (!(StringUtil.isNullOrEmpty(localContact.name))) {
                            mPositionMap.put(contactId, list.size());
                            list.add(localContact);
                        }
                    }
                    String emailAddress = emailCursor.getString(2);
                    if (!StringUtil.isNullOrEmpty(emailAddress)) {
                        localContact.emailGroup.add(emailAddress);
                    }
                }

                // The merged list is sorted by LocalContactComparator and added to both the full
                // and the filtered list, so the unfiltered local tab starts equal to the full
                // list.
                Collections.sort(list, new LocalContactComparator());
                mLocalContacts.addAll(list);
                mLocalContactsTemp.addAll(list);

                cursor.close();
                emailCursor.close();

                // The list is wrapped in an Object array; onHandleMessage unpacks it from index 0.
                sendMessage(HandlerUtil.obtainMessage(MSG_LOCAL_CONTACT_LIST_SUCCESS, new Object[] { list }));
            }
        };
        Thread getLocalContactsThread = new Thread(null, getLocalContactsRunable, "getLocalContactsThread");
        getLocalContactsThread.start();
    }

    /**
     * Takes the first character of the sort key, upper-cased: "zhang" gives "Z", while a digit or
     * any non-Latin first character gives "#", the catch-all section.
     */
    private String getSortKey(String name) {
        String sortKey = name.substring(0, 1).toUpperCase();
        if (sortKey.matches("[A-Z]")) {
            return sortKey;
        }
        return "#";
    }

    /**
     * 获取邮箱通讯录
     */
    private void getUserAddrJsonData() {

        // The dialog is shown only on the main thread, because the import listener also calls this
        // method from its onReceive callback, which need not run on the main looper.
        if (Looper.getMainLooper().getThread() == Thread.currentThread()) {
            showProgressDialog(getString(R.string.cx_dialog_loading));
        }
        // Builds a contact-list request for the stored account (an empty string when none is
        // saved) with a listener holding this activity weakly, then sends it through the SDK proxy
        // with a new cookie store.
        String account = AccountPreferences.getInstance(this).getString("account", "");
        GetContactsListParse parser = new GetContactsListParse();
        BaseEntity entity = new GetContactsListEntity(this, parser, new GetContactsListReceiverListener(this));
        entity.setRequestObj(new GetContactsListRequest(account));
        CalendarSDK.getInstance(mContext);
        CalendarProxy calendarProxy = CalendarSDK.getInstance(mContext).getCalendarProxy();
        calendarProxy.setAsyncCookieStore(new BasicCookieStore());
        calendarProxy.sendRequest(entity);
        // Set right after sending, so mContacts is non-null from here on and selectTab will not
        // fetch again; onContactDataChanged replaces it with the real data.
        mContacts = new ArrayList<Contact>();
    }

    /**
     * Does nothing when no dialog exists or it is not showing, so every message branch can call it
     * without checking.
     */
    private void hideProgressDialog() {
        if (mProgressDialog != null && mProgressDialog.isShowing()) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Sends an import request with TYPE_MERGE_COVER or TYPE_MERGE_SKIP; its listener reports the
     * outcome and, when the server returns result code 0, fetches the remote list again.
     */
    private void importMcloudAddrRequest(int type) {
        showProgressDialog(getString(R.string.cx_dialog_doing));
        ImportMcloudAddrParserV2 parser = new ImportMcloudAddrParserV2();
        BaseEntity entity = new ImportMcloudAddrEntityV2(this, parser, new ImportMcloudAddrReceiverListener(this), type);
        CalendarProxy calendarProxy = CalendarSDK.getInstance(mContext).getCalendarProxy();
        calendarProxy.setAsyncCookieStore(new BasicCookieStore());
        calendarProxy.sendRequest(entity);
    }

    /**
     * Creates the handler before any loading starts, since sendMessage drops messages while
     * mHandler is null, and seeds empty item arrays for ensureUi. Loading starts right away when
     * easyRequestPermission returns true; otherwise it waits for onRequestPermissionsResult.
     */
    private void init() {
        TextView title = (TextView) findViewById(R.id.cx_title_textview);
        title.setText(R.string.cx_139mail_contacts);

        mHandler = new SafeHandler(this);
        contactArray = new SectionListItem[0];
        mLocalContactArray = new SectionListItem[0];
        requestPermissionAndGetLocalContacts();
    }

    /**
     * Sorts the server response with ContactInfoComparator, converts it to Contact objects, resets
     * the filtered copy to the whole list, and redraws the remote tab.
     */
    private void onContactDataChanged(GetContactsListResponse response) {
        Collections.sort(response.list, new ContactInfoComparator());
        mContacts = convert(response.list);
        mContactsTemp.clear();
        mContactsTemp.addAll(mContacts);
        refreshRemoteAdapter(mContactsTemp);
    }
    
    /**
     * Same flow as the other overload, for a response that already holds Contact objects, so no
     * conversion step is needed.
     */
    private void onContactDataChanged(UserAddrJsonDataResponse response) {   	
        Collections.sort(response.contacts, new ContactComparator());
        mContacts = response.contacts;
        mContactsTemp.clear();
        mContactsTemp.addAll(mContacts);
        refreshRemoteAdapter(mContactsTemp);
    }

    /**
     * Copies each ContactInfo field by field into a new Contact in the same order, so the sort
     * done by the caller carries over to the result.
     */
    private List<Contact> convert(@NonNull List<ContactInfo> contactInfoList) {
        List<Contact> contactList = new ArrayList<>(contactInfoList.size());
        for (int i = 0; i < contactInfoList.size(); i++) {
            Contact contact = new Contact();
            ContactInfo info = contactInfoList.get(i);
            contact.sd = info.serialId;
            contact.p = info.mobile;
            contact.y = info.email;
            contact.b3 = info.firstNameword;
            contact.c = info.name;
            contactList.add(contact);
        }
        return contactList;
    }

    /**
     * Rebuilds the local rows: each contact's sortKey, or "#" when empty, becomes its section
     * header. A new adapter pair replaces the old one instead of notifying it. Fast scroll is
     * turned on only when the adapter has rows. A null list leaves the current rows in place.
     */
    private void onLocalContactsChanged(List<LocalContact> localContacts) {
        EvtLog.d(TAG, "onLocalContactsChanged");
        if (localContacts == null) {
            return;
        }
        EvtLog.d(TAG, "onLocalContactsChanged  00 ");

        mLocalContactArray = new SectionListItem[localContacts.size()];
        for (int i = 0; i < localContacts.size(); i++) {
            LocalContact contact = localContacts.get(i);
            String item = StringUtil.isNullOrEmpty(contact.sortKey) ? "#" : contact.sortKey;
            mLocalContactArray[i] = new SectionListItem(contact, item);
        }

        mLocalArrayAdapter = new StandardArrayAdapter(this, R.id.cx_example_text_view, mLocalContactArray);
        mLocalSectionAdapter = new SectionListAdapter(mContext, getLayoutInflater(), mLocalArrayAdapter, mLocalListView);
        mLocalListView.setAdapter(mLocalSectionAdapter);
        EvtLog.d(TAG, "onLocalContactsChanged 11");
        if (mLocalSectionAdapter.getCount() == 0) {
            mLocalListView.setFastScrollEnabled(false);
            EvtLog.d(TAG, "onLocalContactsChanged 22");
        } else {
            mLocalListView.setFastScrollEnabled(true);
            EvtLog.d(TAG, "onLocalContactsChanged 21");
        }
    }

    /**
     * Remote counterpart of onLocalContactsChanged: each contact's b3 value, or "#" when empty, is
     * its section header, and a new adapter pair is set on listView. A null list leaves the
     * current rows in place.
     */
    private void refreshRemoteAdapter(List<Contact> contacts) {
        EvtLog.d(TAG, "refreshRemoteAdapter");
        if (contacts == null) {
            return;
        }
        EvtLog.d(TAG, "refreshRemoteAdapter 00");

        contactArray = new SectionListItem[contacts.size()];
        for (int i = 0; i < contacts.size(); i++) {
            Contact contact = contacts.get(i);
            String item = StringUtil.isNullOrEmpty(contact.b3) ? "#" : contact.b3;
            contactArray[i] = new SectionListItem(contact, item);
        }
        
        arrayAdapter = new StandardArrayAdapter(this, R.id.cx_example_text_view, contactArray);
        sectionAdapter = new SectionListAdapter(mContext, getLayoutInflater(), arrayAdapter, listView);
        listView.setAdapter(sectionAdapter);
        EvtLog.d(TAG, "refreshRemoteAdapter 11");
        if (sectionAdapter.getCount() == 0) {
            listView.setFastScrollEnabled(false);
            EvtLog.d(TAG, "refreshRemoteAdapter 22");
        } else {
            listView.setFastScrollEnabled(true);
            EvtLog.d(TAG, "refreshRemoteAdapter 21");
        }
    }

    /**
     * Loads only when the permission helper returns true; otherwise loading waits for the grant
     * handled in onRequestPermissionsResult.
     */
    private void requestPermissionAndGetLocalContacts() {
        if (PermissionUtils.easyRequestPermission(this, Manifest.permission.READ_CONTACTS, REQUEST_CONTACT_CODE)) {
            getLocalContacts();
        }
    }

    /**
     * Matches a case-insensitive substring of the name against the full list of the current tab,
     * writes the matches into that tab's filtered list, and redraws through a handler message.
     * Searching "an" keeps "Ann" and "Dan" but not "Bob"; an empty search keeps every contact.
     */
    private void searchContacts(boolean isKeyEnter) {

        String searchStr = mSearchEditText.getText().toString();

        // 若是搜索本地联系人
        if (mCurrentTab == TAB_LOCAL) {

            mLocalContactsTemp.clear();
            for (LocalContact localContact : mLocalContacts) {
                if (localContact.name.toLowerCase().contains(searchStr.toLowerCase())) {

                    mLocalContactsTemp.add(localContact);
                }
            }
            mLocalContactsTemp.size();
            EvtLog.d(TAG, "searchContacts send MSG_LOCAL_CONTACT_LIST_SUCCESS");
            sendMessage(HandlerUtil.obtainMessage(MSG_LOCAL_CONTACT_LIST_SUCCESS, new Object[] { mLocalContactsTemp }));
        } else // 搜索云邮通讯录联系人
        {
            // Before the first remote fetch has started there is nothing to filter, so no redraw
            // is sent.
            if (mContacts == null) {
                return;
            }
            mContactsTemp.clear();
            for (Contact contact : mContacts) {
                if (contact.c.toLowerCase().contains(searchStr.toLowerCase())) {
                    mContactsTemp.add(contact);
                }
            }
            mContactsTemp.size();
            EvtLog.d(TAG, "searchContacts send MSG_CONTACT_LIST_SEARCH");
            sendMessage(HandlerUtil.obtainMessage(MSG_CONTACT_LIST_SEARCH, new Object[] { mContactsTemp }));
        }

    }

    /**
     * Records the tab and swaps which list is visible. Outside search mode it redraws from the
     * tab's current filtered list, and the first visit to the remote tab also starts the fetch. In
     * search mode the redraw is left to searchContacts at the end, which filters for the new tab.
     */
    private void selectTab(int tabId) {
        mCurrentTab = tabId;
        switch (tabId) {
        case TAB_LOCAL:
            mTabLocal.setChecked(true);
            listView.setVisibility(View.GONE);
            mLocalListView.setVisibility(View.VISIBLE);
            if (!(mSearchLayout.getVisibility() == View.VISIBLE)) {
                sendMessage(HandlerUtil.obtainMessage(MSG_LOCAL_CONTACT_LIST_SUCCESS, new Object[] { mLocalContactsTemp }));
            }
            break;
        case TAB_REMOTE:
            mTabRemote.setChecked(true);
            listView.setVisibility(View.VISIBLE);
            mLocalListView.setVisibility(View.GONE);
            if (mContacts == null) {
                getUserAddrJsonData();
            }
            if (!(mSearchLayout.getVisibility() == View.VISIBLE)) {
                sendMessage(HandlerUtil.obtainMessage(MSG_CONTACT_LIST_SEARCH, new Object[] { mContactsTemp }));
            }
            break;
        default:
            break;
        }

        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            searchContacts(false);
        }

    }

    /**
     * Messages are dropped while the handler does not exist yet.
     */
    private void sendMessage(Message msg) {

        if (mHandler != null) {
            mHandler.sendMessage(msg);
        }
    }

    /**
     * Builds a popup of a local contact's phone numbers followed by its emails. With exactly one
     * value the contact is selected at once and the popup only shows that value, closing after 500
     * ms; with several, each row is a choice that selects the contact with the tapped value. A
     * position outside mLocalContactsTemp yields an empty popup.
     */
    private void showContactItemsWindow(final int pos, final View v) {
        LinearLayout item_layout = new LinearLayout(this);
        item_layout.setOrientation(LinearLayout.VERTICAL);

        List<String> contacts = new ArrayList<String>();

        if (pos > -1 && pos < mLocalContactsTemp.size()) {
            LocalContact localContact = mLocalContactsTemp.get(pos);
            contacts.addAll(localContact.phoneGroup);
            contacts.addAll(localContact.emailGroup);
        }

        // Single value: the checkbox, the list check state, the chosen value and the selected flag
        // are all set here, before the popup is shown.
        if (contacts.size() == 1) {
            String text = contacts.get(0);
            View layout = getLayoutInflater().inflate(R.layout.cx_contacts_pop_item, null);
            TextView textView = (TextView) layout.findViewById(R.id.cx_menu_textview);
            textView.setText(text);
            CheckBox checkBox = (CheckBox) v.findViewById(R.id.cx_checkbox);
            checkBox.setChecked(true);
            mLocalListView.setItemChecked(pos, true);
            LocalContact value = (LocalContact) mLocalContactsTemp.get(pos);
            value.receivedValue = text;
            value.selected = true;
            item_layout.addView(layout);
            // 延迟弹窗消失
            mHandler.sendEmptyMessageDelayed(DISMISS_POPUPWINDOW, 500);

            mSelectedContacts.add(value);

        } else {
            for (int i = 0; i < contacts.size(); i++) {
                final String text = (String) contacts.get(i);
                View layout = getLayoutInflater().inflate(R.layout.cx_contacts_pop_item, null);
                // Each row carries the number of entries as its tag; the click handler reads it
                // back and acts only when it is greater than one.
                layout.setTag(contacts.size());
                TextView textView = (TextView) layout.findViewById(R.id.cx_menu_textview);
                textView.setText(text);
                layout.setOnClickListener(new View.OnClickListener() {
                    // Timestamp kept per row; a second tap within 300 ms of the last accepted one
                    // is ignored.
                    private long prevClickTime = 0;

                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {
                        NBSActionInstrumentation.onClickEventEnter(view, this);
                        long currTime = System.currentTimeMillis();
                        if (currTime - prevClickTime > 300L) {
                            prevClickTime = currTime;

                            int size = (Integer) view.getTag();
                            if (size > 1) {
                                // 联系人
                                LocalContact value = (LocalContact) mLocalContactsTemp.get(pos);
                                // 选中的号码或邮箱
                                value.receivedValue = ((TextView) view.findViewById(R.id.cx_menu_textview)).getText().toString();
                                value.selected = true;

                                if (mItemsPopupWindow != null && mItemsPopupWindow.isShowing()) {
                                    mItemsPopupWindow.dismiss();
                                }

                                CheckBox checkBox = (CheckBox) v.findViewById(R.id.cx_checkbox);
                                checkBox.setChecked(true);
                                mLocalListView.setItemChecked(pos, true);
                                mSelectedContacts.add(value);
                            }
                        }

                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    }
                });

                item_layout.addView(layout);
            }
        }
        // -2 is ViewGroup.LayoutParams.WRAP_CONTENT for both width and height, so the popup sizes
        // itself to its rows.
        mItemsPopupWindow = new PopupWindow(item_layout, -2, -2);
        mItemsPopupWindow.setBackgroundDrawable(new ColorDrawable());

        // Only the popup with a choice to make is made focusable; the one-value popup is left to
        // close on its timer.
        if (contacts.size() != 1) {
            mItemsPopupWindow.setFocusable(true);
        }

        // Default offset: 250 dp to the right and 36 dp up from the bottom-left corner of the
        // tapped row.
        int tempX = UiHelper.dipToPixels(this, 250);
        int tempY = UiHelper.dipToPixels(this, -36);
        // With the list bottom at 1000 px, the row top at 800 px, rows 80 px high and 3 entries,
        // 200 - 240 = -40 is below the padding, so tempY becomes -(240 + padding) and the popup
        // opens above the row.
        if (contacts.size() > 1) {
            int bottom = mLocalListView.getBottom();
            int top = v.getTop();
            int usableY = bottom - top;
            EvtLog.d(TAG, "usableY: " + usableY);
            int heightPerItem = getResources().getDimensionPixelSize(R.dimen.cx_contacts_pupupwindow_height);
            int heighToBottom = usableY - heightPerItem * contacts.size();
            // 下方空间不足时向上弹出
            if (heighToBottom < UiHelper.dipToPixels(this, PUPUP_PADDING_BOTTOM)) {
                tempY = -(heightPerItem * contacts.size() + UiHelper.dipToPixels(this, PUPUP_PADDING_BOTTOM));
            }
        }

        mItemsPopupWindow.showAsDropDown(v, tempX, tempY);
    }

    /**
     * Plain ArrayAdapter over section items that also keeps the array it was built from in items.
     */
    public static class StandardArrayAdapter extends ArrayAdapter<SectionListItem> {
        SectionListItem[] items;

        public StandardArrayAdapter(Context context, int textViewResourceId, SectionListItem[] objects) {
            super(context, textViewResourceId, objects);
            items = objects;
        }

    }

    /**
     * @description: 对Dialog添加监听事件
     */
    private class DialogClickListener implements DialogInterface.OnClickListener {
        /**
         * On the positive button it reads the index chosen in the paired ChoiceOnClickListener:
         * index 0 starts a skip import, any other index a cover import.
         */
        private ChoiceOnClickListener choiceOnClickListener;

        public DialogClickListener(ChoiceOnClickListener choiceOnClickListener) {
            this.choiceOnClickListener = choiceOnClickListener;
        }

        @SensorsDataInstrumented
        public void onClick(DialogInterface dialog, int which) {
            if (which == DialogInterface.BUTTON_POSITIVE) {
                EvtLog.d(TAG, "当前选中: " + choiceOnClickListener.getWhich());
                int index = choiceOnClickListener.getWhich();
                if (index == 0) {
                    importMcloudAddrRequest(TYPE_MERGE_SKIP);
                } else {
                    importMcloudAddrRequest(TYPE_MERGE_COVER);
                }

            }
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }

    /**
     * 
     * @description: 对Dialog中List item添加监听
     */
    private class ChoiceOnClickListener implements DialogInterface.OnClickListener {
        /**
         * Choice index; it stays 1 until a list item is clicked, so with no click the positive
         * button picks cover.
         */
        private int which = 1;

        public int getWhich() {
            return which;
        }

        @SensorsDataInstrumented
        public void onClick(DialogInterface dialog, int which) {
            this.which = which;
            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
        }
    }

    @Override
    public void finish() {
        // After finishing, the soft keyboard is hidden if it is still showing.
        super.finish();
        if (ImeUtil.isSoftInputShow(this)) {
            ImeUtil.hideSoftInput(this);
        }
    }

    @Override
    public void onBackPressed() {
        EvtLog.i(TAG, "onBackPressed 111");
        // Back first leaves search mode: clearing the text re-runs the search through textWatcher
        // and so restores the full list, then the search bar is hidden and the title shown. Only
        // when search is closed does back leave the screen.
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            clearSearchText();
            mSearchLayout.setVisibility(View.GONE);
            mTitleLayout.setVisibility(View.VISIBLE);
            ImeUtil.hideSoftInput((Activity) mContext);
            EvtLog.i(TAG, "onBackPressed 222");
        } else {
            super.onBackPressed();
            EvtLog.i(TAG, "onBackPressed 333");
        }
        EvtLog.i(TAG, "onBackPressed 444");
    }

    private void clearSearchText() {
        if (mSearchEditText != null) {
            mSearchEditText.setText("");
        }

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        NBSTraceEngine.startTracing(ContactActivity.class.getName());
        // The layout is set and init runs before ensureUi, so the handler and the empty item
        // arrays exist when the adapters are built; the superclass onCreate runs after both.
        mContext = this;

        setContentView(R.layout.cx_contact_layout);
        mContext = this;
        init();

        ensureUi();
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onCreatePopupMenu(Map<Integer, String> menu) {
        super.onCreatePopupMenu(menu);
        // Adds the import entry to the menu map the superclass fills.
        menu.put(MENU_IMPORT_ID, getString(R.string.cx_import_caiyun_contacts));
    }

    @Override
    protected void onDestroy() {
        // Detaches the text watcher and both item click listeners before the superclass teardown
        // runs.
        mSearchEditText.removeTextChangedListener(textWatcher);
        mLocalListView.setOnItemClickListener(null);
        listView.setOnItemClickListener(null);
        super.onDestroy();
        UiUtils.fixInputMethodManagerLeak(this);
    }

    @Override
    public void onHandleMessage(Message msg) {
        // Each payload is an Object array with the data at index 0. The list and import results
        // hide the loading dialog, and the failure branches also show a toast.
        switch (msg.what) {
        case MSG_CONTACT_LIST_SUCCESS:
            hideProgressDialog();
            Object[] results = (Object[]) msg.obj;
            onContactDataChanged((GetContactsListResponse) results[0]);
            break;
        case MSG_CONTACT_LIST_FAILURE:
            ToastUtils.showToast(this, R.string.cx_loading_failed);
            hideProgressDialog();
            break;
        case MSG_IMPORT_MCLOUD_ADDR_SUCCESS:
            ToastUtils.showToast(this, R.string.cx_tips_import_mcloud_addr_success);
            hideProgressDialog();
            break;
        case MSG_IMPORT_MCLOUD_ADDR_FAILURE:
            ToastUtils.showToast(this, R.string.cx_tips_import_mcloud_addr_failure);
            hideProgressDialog();
            break;
        case MSG_LOCAL_CONTACT_LIST_SUCCESS:
            hideProgressDialog();
            Object[] localContacts = (Object[]) msg.obj;
            onLocalContactsChanged((List<LocalContact>) localContacts[0]);
            break;
        // Searches and tab switches reuse this redraw path, so it leaves the loading dialog alone.
        case MSG_CONTACT_LIST_SEARCH:

            Object[] results_search = (Object[]) msg.obj;
            refreshRemoteAdapter((List<Contact>) results_search[0]);
            break;
        case DISMISS_POPUPWINDOW:
            if (mItemsPopupWindow != null) {
                if (mItemsPopupWindow.isShowing()) {
                    mItemsPopupWindow.dismiss();
                }
            }
            break;
        default:
            break;
        }

    }

    /**
     * @description: 列表项点击事件
     */
    @Override
    @SensorsDataInstrumented
    public void onItemClick(AdapterView<?> adapter, View view, int pos, long id) {
        // Toggles a row. The list's own check state is cleared first, leaving the row's checkbox
        // to decide: a checked row is unselected and removed from mSelectedContacts; an unchecked
        // remote row is selected at once; an unchecked local row opens the value popup, which does
        // the selecting. pos indexes the filtered list of the current tab.
        NBSActionInstrumentation.onItemClickEnter(view, pos, this);
        if (mItemsPopupWindow != null && mItemsPopupWindow.isShowing())
            mItemsPopupWindow.dismiss();
        CheckBox checkBox = (CheckBox) view.findViewById(R.id.cx_checkbox);
        if (mCurrentTab == TAB_LOCAL) {
            mLocalListView.setItemChecked(pos, false);
        } else {
            listView.setItemChecked(pos, false);
        }
        if (checkBox.isChecked()) {
            checkBox.setChecked(false);
            if (mCurrentTab == TAB_LOCAL) {
                LocalContact rowtemp = mLocalContactsTemp.get(pos);
                rowtemp.selected = false;
                mSelectedContacts.remove(rowtemp);
            } else {// 云
                Contact value = (Contact) mContactsTemp.get(pos);
                value.selected = false;
                mSelectedContacts.remove(value);
            }
        } else {
            if (mCurrentTab == TAB_LOCAL) {
                // 展开
                showContactItemsWindow(pos, view);
            } else {// 云
                listView.setItemChecked(pos, true);
                Contact value = (Contact) mContactsTemp.get(pos);
                value.selected = true;
                checkBox.setChecked(true);
                mSelectedContacts.add(value);
            }
        }
        NBSActionInstrumentation.onItemClickExit();
        SensorsDataAutoTrackHelper.trackListView(adapter, view, pos);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, ContactActivity.class.getName());
        // Only logs the back key; handling stays with the superclass.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            EvtLog.i(TAG, "onKeyDown back");
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onMenuItemClick(int id) {
        EvtLog.d(TAG, "菜单id：" + id);
        switch (id) {
        case MENU_IMPORT_ID:
            // The menu entry opens the same import mode dialog as the import row on screen.
            showImporTypeSelectDialog();
            break;
        default:
            break;
        }
    }

    @Override
    public void onNoDoubleClick(View v) {
        // The title text and its triangle are matched but do nothing. The search and cancel
        // buttons hide or show the title bar before toggling the search bar, and the title search
        // button toggles it without touching the title.
        if (v == mLeftView) {
            finish();
        } else if (v == mRightView) {
            submit();
        } else if (v == mTitleView || v == mTriangleView) {

        } else if (v == mTitleSearchView) {
            toggleSearchLayout();
        } else if (v == mTabLocal) {
            selectTab(TAB_LOCAL);
        } else if (v == mTabRemote) {
            selectTab(TAB_REMOTE);
        } else if (v == mImportCaiYunContactsView) {
            showImporTypeSelectDialog();
        } else if (v == mBtnSearch) {
            mTitleLayout.setVisibility(View.GONE);
            toggleSearchLayout();
        } else if (v == mBtnSearchCancel) {
            mTitleLayout.setVisibility(View.VISIBLE);
            toggleSearchLayout();
        }
    }

    @Override
    protected void onPause() {

        super.onPause();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Acts only on a single result for REQUEST_CONTACT_CODE: a grant starts loading, a denial
        // shows a toast and leaves the local list empty.
        if (requestCode == REQUEST_CONTACT_CODE && grantResults.length == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                getLocalContacts();
            } else {
                ToastUtils.showToast(this, R.string.cx_contact_permission_fail);
            }
        }
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(ContactActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(ContactActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(ContactActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(ContactActivity.class.getName());
        super.onStop();
    }
 
    /**
     * Holds the activity weakly so a pending request does not keep a finished screen alive; if the
     * activity is gone, the result is dropped. A successful result with a non-null payload posts
     * MSG_CONTACT_LIST_SUCCESS with the response; every other outcome posts the failure message.
     */
    private static class GetContactsListReceiverListener implements IReceiverListener {
        private WeakReference<ContactActivity> ref;

        public GetContactsListReceiverListener(ContactActivity activity) {
            ref = new WeakReference<ContactActivity>(activity);
        }

        @Override
        public void onReceive(AEntity entity) {
            ContactActivity activity = ref.get();
            if (activity == null) {
                return;
            }
            GetContactsListEntity temp = (GetContactsListEntity) entity;
            if (temp.success) {
            	DroidType mType = temp.mType;
            	if(mType != null){
            		GetContactsListResponse response = (GetContactsListResponse) mType;
                    EvtLog.d(TAG, response.toString());
                    activity.sendMessage(HandlerUtil.obtainMessage(MSG_CONTACT_LIST_SUCCESS, new Object[] { response }));
                    return;
            	}
                
            }
            activity.sendMessage(HandlerUtil.obtainMessage(MSG_CONTACT_LIST_FAILURE, new Object[] {}));
        }
    }
    
    /**
     * Holds the activity weakly like the list listener. A non-null response with result code 0
     * posts success and fetches the remote list again; a non-zero code, a null payload or an
     * unsuccessful request posts the failure message.
     */
    private static class ImportMcloudAddrReceiverListener implements IReceiverListener {
        private WeakReference<ContactActivity> ref;

        public ImportMcloudAddrReceiverListener(ContactActivity activity) {
            ref = new WeakReference<ContactActivity>(activity);
        }

        @Override
        public void onReceive(AEntity entity) {
            ContactActivity activity = ref.get();
            if (activity == null) {
                return;
            }
            // The proxy gets a new cookie store before the result is handled, as both senders do
            // before each request.
            CalendarProxy calendarProxy = CalendarSDK.getInstance(activity).getCalendarProxy();
            calendarProxy.setAsyncCookieStore(new BasicCookieStore());
            ImportMcloudAddrEntityV2 temp = (ImportMcloudAddrEntityV2) entity;
            if (temp.success) {
            	
            	DroidType mType = temp.mType;
            	if(mType != null){
            		ImportMcloudAddrResponse response = (ImportMcloudAddrResponse) mType;
                    
                    EvtLog.d(TAG, response.toString());
                    if (response.resultcode == 0) {
                        activity.sendMessage(HandlerUtil.obtainMessage(MSG_IMPORT_MCLOUD_ADDR_SUCCESS, new Object[] { response }));
                        activity.getUserAddrJsonData();
                    } else {
                        activity.sendMessage(HandlerUtil.obtainMessage(MSG_IMPORT_MCLOUD_ADDR_FAILURE, new Object[] {}));
                    }
                    return;
            	}                
            }
            activity.sendMessage(HandlerUtil.obtainMessage(MSG_IMPORT_MCLOUD_ADDR_FAILURE, new Object[] {}));
        }
    }

    /**
     * Builds the merge choice dialog with the cover radio checked; the confirm button maps the
     * checked radio to TYPE_MERGE_SKIP or TYPE_MERGE_COVER, and cancel does nothing. The radio
     * layout is inserted next to a ScrollView found in the shown dialog's window.
     */
    private void showImporTypeSelectDialog() {
        View importTypeSelectDialog = View.inflate(mContext, R.layout.cx_import_contact_dialog_view, null);
        RadioGroup radioGroup = (RadioGroup) importTypeSelectDialog.findViewById(R.id.cx_radioGroup);
        radioGroup.check(R.id.cx_radio_cover);

        DialogCommon dialogCommon = new DialogCommon(mContext);
        dialogCommon.setTitle(getString(R.string.cx_dialog_title_select_importype));
        dialogCommon.setLeftButtonText(mContext.getString(R.string.cx_cancel));
        dialogCommon.setRightButtonText(mContext.getString(R.string.cx_confirm));
        dialogCommon.setOnDialogButtonClickListener(new DialogButtonClickListener() {

            @Override
            public void ClickRight() {
                if (radioGroup.getCheckedRadioButtonId() == R.id.cx_radio_skip) {
                    importMcloudAddrRequest(TYPE_MERGE_SKIP);
                } else {
                    importMcloudAddrRequest(TYPE_MERGE_COVER);
                }
            }

            @Override
            public void ClickMid() {

            }

            @Override
            public void ClickLeft() {

            }
        });
        dialogCommon.show();

        // If no ScrollView is found, the radio layout is not added to the dialog.
        findScrollView((ViewGroup) dialogCommon.getWindow().getDecorView());
        if (mDialogScrollView == null) {
            return;
        }
        ((ViewGroup) mDialogScrollView.getParent()).addView(importTypeSelectDialog);
    }

    /**
     * Depth-first walk of the view tree; each match overwrites the field, so with several
     * ScrollViews the last one visited is kept.
     */
    protected void findScrollView(ViewGroup viewGroup) {

        for (int i = 0; i < viewGroup.getChildCount(); i++) {
            /* 使用getChildAt(index)获得子View */
            View childView = viewGroup.getChildAt(i);
            if (childView instanceof ScrollView) {
                mDialogScrollView = (ScrollView) childView;
            }

            if (childView instanceof ViewGroup) {
                findScrollView((ViewGroup) childView);
            }
        }

    }

    private void showProgressDialog(String mes) {

        // Creates and shows a new cancelable loading dialog with an empty title, kept so
        // hideProgressDialog can close it.
        mProgressDialog = CustomProgressDialog.createDialog(mContext).show("", mes);
        mProgressDialog.setCancelable(true);
    }

    private void submit() {

        // Converts each contact still flagged selected to an attendee according to its type and
        // returns them under "attendees" with RESULT_OK. With nothing selected it finishes without
        // setting a result.
        ArrayList results = new ArrayList();
        for (int i = 0; i < mSelectedContacts.size(); i++) {

            DroidType contact = mSelectedContacts.get(i);
            if (contact instanceof LocalContact) {
                LocalContact localContact = (LocalContact) contact;
                // The selected flag, not list membership alone, decides whether an entry is
                // returned.
                if (localContact.selected) {
                    results.add(AttendeesUtil.convertToAttendees(localContact));
                }
            } else if (contact instanceof Contact) {
                Contact localContact = (Contact) contact;
                if (localContact.selected) {
                    results.add(AttendeesUtil.convertToAttendees(localContact));
                }
            }
        }
        if (results.isEmpty()) {
            finish();
            return;
        }
        Intent data = new Intent();
        data.putExtra("attendees", results);
        setResult(RESULT_OK, data);
        MobclickAgentUtil.onCalendarUsageEvent(this, 4);
        finish();
        EvtLog.d(TAG, results.toString());
    }

    /**
     * Filters on every text change, including the programmatic clears in onBackPressed and
     * toggleSearchLayout.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            EvtLog.d(TAG, "onTextChanged " + s + "");
            if (s != null) {
                searchContacts(true);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    };

    /**
     * 切换搜索布局隐藏显示
     */
    private void toggleSearchLayout() {
        // Closing: hides the bar, clears the text, restores both filtered lists to the full lists,
        // redraws the current tab, hides the keyboard and clears the empty-view text. Opening:
        // shows the bar, focuses the field, raises the keyboard and sets the no-results text on
        // the empty view.
        if (mSearchLayout.getVisibility() == View.VISIBLE) {
            mSearchLayout.setVisibility(View.GONE);
            mSearchEditText.setText("");
            mLocalContactsTemp.clear();
            mLocalContactsTemp.addAll(mLocalContacts);
            if (mContacts != null) {
                mContactsTemp.clear();
                mContactsTemp.addAll(mContacts);
            }
            if (mCurrentTab == TAB_LOCAL) {
                sendMessage(HandlerUtil.obtainMessage(ContactActivity.MSG_LOCAL_CONTACT_LIST_SUCCESS, new Object[] { mLocalContactsTemp }));
            } else {
                sendMessage(HandlerUtil.obtainMessage(ContactActivity.MSG_CONTACT_LIST_SEARCH, new Object[] { mContactsTemp }));
            }
            if (ImeUtil.isSoftInputShow(this)) {
                ImeUtil.hideSoftInput(this);
            }
            mEmptyView.setText("");
            // Runs once the bar is hidden, so selectTab takes its non-search branch and redraws
            // from the restored lists.
            selectTab(mCurrentTab);
        } else {
            mSearchLayout.setVisibility(View.VISIBLE);
            mSearchEditText.requestFocus();
            ImeUtil.showSoftInput(this);
            mEmptyView.setText(R.string.cx_search_contacts_none);
        }
    }

}

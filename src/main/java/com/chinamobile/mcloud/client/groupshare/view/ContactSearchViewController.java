/*
 * Drives an in-page contact search panel. Each edit of the search box runs
 * ContactOperator.filterContact over a private copy of the contact list. Results are shown flat in
 * the phone adapter when the keyword is numeric, or grouped per contact in the extended adapter
 * otherwise. Taps on a single number or a whole contact toggle selection in a set shared with the
 * caller, and each change refreshes both adapters and reports through
 * SearchCallback.onSelectChange. setList must run before any selection, since the selected set is
 * assigned only there; openSearch shows the panel and dismiss hides and resets it.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.contact.ContactOperator;
import com.chinamobile.mcloud.client.component.contact.ContactReqInfo;
import com.chinamobile.mcloud.client.groupshare.entity.ExtendContactEntity;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.fakit.common.custom.EditTextWithDelete;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@NBSInstrumented
public class ContactSearchViewController implements OnContactClickListener, View.OnClickListener {
    private static final String TAG = "ContactSearchViewController";

    private Context context;
    private ViewGroup contentView;

    private EditTextWithDelete etSearch;
    private TextView btnCancel;
    private View llEmpty;
    private View llSearch;
    private View maskView;
    private RecyclerView recyclerView;
    /**
     * This controller's own copy of the contacts, refilled by setList; the search filter runs
     * against it.
     */
    private List<ContactEntity> list = new ArrayList<>();
    /**
     * The caller's own set instance, so selection changes made here are seen by the caller
     * directly; it stays null until setList runs.
     */
    private HashSet<ContactEntity> hasSelectedSet;
    private SearchCallback callback;

    public ContactSearchViewController(Context context, ViewGroup contentView, SearchCallback callback) {
        this.context = context;
        this.contentView = contentView;
        this.callback = callback;
        // init must run before addListener, because the listeners use etSearch, btnCancel and the
        // two adapters that init creates.
        init();
        addListener();
    }

    private void addListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // A non-empty query starts a filter; the result callback uses the keyword carried
                // in the request, not the current box text, to choose the adapter.
                if (s.length() > 0) {
                    phoneSearchResultAdapter.setKey(s.toString());
                    ContactReqInfo contactReqInfo = new ContactReqInfo();
                    contactReqInfo.keyWord = s.toString();
                    ContactOperator.getInstance().filterContact(list, contactReqInfo, new ContactOperator.ContactOperateCallback() {
                        @Override
                        public void onGetMapResult(ContactOperator.ResultCode code, HashMap<String, ArrayList<ContactEntity>> map) {
                        }

                        @Override
                        public void onGetListResult(ContactReqInfo contactReqInfo, ContactOperator.ResultCode code, ArrayList<ContactEntity> list) {
                            if (code == ContactOperator.ResultCode.GET_SEARCH_SUCCEED && list != null) {
                                // When Util.isNum accepts the keyword, the flat phone adapter is
                                // set; otherwise the matches are grouped by contact. The adapter
                                // is reassigned on every result, so the list switches kind as the
                                // query changes.
                                if (Util.isNum(contactReqInfo.keyWord)) {
                                    recyclerView.setAdapter(phoneSearchResultAdapter);
                                    phoneSearchResultAdapter.setDatas(list);
                                    phoneSearchResultAdapter.setKey(contactReqInfo.keyWord);
                                    phoneSearchResultAdapter.notifyDataSetChanged();
                                } else {
                                    ArrayList< ExtendContactEntity> extendList = getExtendList(list);
                                    recyclerView.setAdapter(extendSearchResultAdapter);
                                    extendSearchResultAdapter.setDatas(extendList);
                                    extendSearchResultAdapter.setKey(contactReqInfo.keyWord);
                                    extendSearchResultAdapter.notifyDataSetChanged();
                                }
                                // s is the text captured when this filter started; the empty view
                                // appears only for a non-empty query that returned zero matches.
                                if (s.length() >= 1 && list.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                            }
                        }
                    });
                }else {
                    // Clearing the box empties both adapters and hides the empty view, whichever
                    // adapter the RecyclerView is currently showing.
                    extendSearchResultAdapter.setDatas(null);
                    phoneSearchResultAdapter.setDatas(null);
                    extendSearchResultAdapter.notifyDataSetChanged();
                    phoneSearchResultAdapter.notifyDataSetChanged();
                    llEmpty.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                NBSActionInstrumentation.onClickEventEnter(view, this);
                dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    private void closeSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard using the search box's window token, so it works only while the box
        // is attached to a window.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    // Groups the matched phone entries by contact, keeping the order in which contacts first appear
    private ArrayList<ExtendContactEntity> getExtendList(ArrayList<ContactEntity> contactEntities) {

        // Example: entries A (contact c1), B (c2) and C (c1) produce two groups, c1 holding [A, C]
        // and c2 holding [B]. The map finds existing groups while extendList keeps them in
        // first-seen order.
        ArrayList<ExtendContactEntity> extendList = new ArrayList<>();
        HashMap<String, ArrayList<ContactEntity>> map = new HashMap<>();
        for (ContactEntity entity1 : contactEntities) {

            ArrayList<ContactEntity> phones;
            if (map.containsKey(entity1.getContactId())) {
                phones = map.get(entity1.getContactId());
            } else {
                ExtendContactEntity extendContactEntity = new ExtendContactEntity();
                extendContactEntity.contactName = entity1.getDisplayName();
                extendContactEntity.contactId = entity1.getContactId();
                extendList.add(extendContactEntity);
                phones = new ArrayList<>();
                // The same list object is stored both in the group and in the map, so later
                // entries for that contact are added to the group.
                extendContactEntity.phoneNumList = phones;
                map.put(entity1.getContactId(), phones);
            }
            phones.add(entity1);
        }
        return extendList;
    }

    private void init() {
        recyclerView = (RecyclerView) contentView.findViewById(R.id.lv_search_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        llEmpty = contentView.findViewById(R.id.ll_empty);
        llEmpty.setOnClickListener(this);
        etSearch = (EditTextWithDelete) contentView.findViewById(R.id.et_search);
        etSearch.setWithSearchIcon(true);
        btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        maskView = contentView.findViewById(R.id.mask_view);
        llSearch = contentView.findViewById(R.id.ll_search);
        maskView.setOnClickListener(this);
        // phoneResultList is declared further down, but as a field initializer it is already set
        // before the constructor calls init.
        phoneSearchResultAdapter = new GroupContactSearchResultAdapter(context, phoneResultList, R.layout.layout_group_share_contact_search_result_phone_item);
        extendSearchResultAdapter = new GroupContactExtendSearchResultAdapter(context);
        phoneSearchResultAdapter.setOnContactClickListener(this);
        extendSearchResultAdapter.setOnContactClickListener(this);
    }

    private void openSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput flips the keyboard state rather than forcing it open, so calling it
        // while the keyboard is shown would hide it.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void updateShow() {
        extendSearchResultAdapter.notifyDataSetChanged();
        phoneSearchResultAdapter.notifyDataSetChanged();
        // The search bar row is hidden while at least one contact is selected and shown again once
        // the set is empty.
        if (hasSelectedSet.size() > 0) {
            llSearch.setVisibility(View.GONE);
        } else {
            llSearch.setVisibility(View.VISIBLE);
        }
        if (callback != null) {
            callback.onSelectChange();
        }
    }

    private GroupContactExtendSearchResultAdapter extendSearchResultAdapter;

    private GroupContactSearchResultAdapter phoneSearchResultAdapter;

    private List<ContactEntity> phoneResultList = new ArrayList<>();

    public void dismiss() {
        // Unlike updateShow, this calls the callback without a null check, so a non-null callback
        // is required before dismissing. Clearing the adapters here means a reopened panel shows
        // no earlier results.
        callback.onClose();
        extendSearchResultAdapter.setDatas(null);
        phoneSearchResultAdapter.setDatas(null);
        extendSearchResultAdapter.notifyDataSetChanged();
        phoneSearchResultAdapter.notifyDataSetChanged();
        llEmpty.setVisibility(View.GONE);
        contentView.setVisibility(View.GONE);
        etSearch.clearFocus();
        closeSoftKeyboard();
    }

    public boolean isOpenState() {
        // The panel counts as open exactly when its root view is VISIBLE.
        return contentView.getVisibility() == View.VISIBLE;
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Both llEmpty and maskView send clicks here; only an llEmpty tap is logged, and a mask
        // tap does nothing beyond the tracking calls.
        if (view == llEmpty) {
            LogUtil.i(TAG, "click empty result, do nothing");
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onContactClick(ContactEntity contactEntity) {
        // Set membership and the entity's own select flag are flipped separately within the same
        // call.
        if (hasSelectedSet.contains(contactEntity)) {
            hasSelectedSet.remove(contactEntity);
        } else {
            hasSelectedSet.add(contactEntity);
        }
        contactEntity.setSelect(!contactEntity.isSelect());
        updateShow();
    }

    @Override
    public void onContactGroupClick(ExtendContactEntity extendContactEntity) {
        // isSelectAll sets the direction. If it is true, every number of the contact is deselected
        // and removed from the set; otherwise all are selected and added. The flag is then
        // inverted.
        if (extendContactEntity.isSelectAll) {
            for (ContactEntity entity : extendContactEntity.phoneNumList) {
                entity.setSelect(false );
                hasSelectedSet.remove(entity);
            }
        } else {
            for (ContactEntity entity : extendContactEntity.phoneNumList) {
                entity.setSelect(true);
                hasSelectedSet.add(entity);
            }
        }
        extendContactEntity.isSelectAll = !extendContactEntity.isSelectAll;
        updateShow();
    }

    public void openSearch() {
        contentView.setVisibility(View.VISIBLE);
        // Clearing the text fires onTextChanged with an empty string, which empties both adapters
        // before the panel is used.
        etSearch.setText("");
        etSearch.requestFocus();
        llEmpty.setVisibility(View.GONE);
        llSearch.setVisibility(View.VISIBLE);
        openSoftKeyboard();
    }

    public void setList(@NonNull ArrayList<ContactEntity> list, @NonNull HashSet<ContactEntity> hasSelectedSetOri) {
        this.list.clear();
        // The contacts are copied into this controller's own list, while the selected set is kept
        // by reference.
        this.list.addAll(list);
        this.hasSelectedSet = hasSelectedSetOri;
    }

    public interface SearchCallback {
        void onSelectChange();
        void onClose();
    }
}

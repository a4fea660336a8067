/*
 * Drives a contact search overlay: each edit of the search field asks the presenter to filter a
 * private copy of the contacts. Results appear as a flat list of numbers when the keyword is
 * numeric, otherwise grouped by contact. Clicks on single numbers or whole groups add or remove
 * entries in a selection set shared with the caller, capped at 50, and each accepted change
 * refreshes both adapters and calls onSelectChange. setList must be called before any contact
 * click, because the selection set is null until then. openSearch shows the overlay and keyboard;
 * dismiss, also run by the cancel button, clears results, hides the overlay and reports onClose.
 */
package com.chinamobile.fakit.business.invite.view;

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

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.invite.adapter.InviteContactExtendSearchResultAdapter;
import com.chinamobile.fakit.business.invite.adapter.InviteContactSearchResultAdapter;
import com.chinamobile.fakit.business.invite.model.ContactEntity;
import com.chinamobile.fakit.business.invite.model.ContactReqInfo;
import com.chinamobile.fakit.business.invite.model.ExtendContactEntity;
import com.chinamobile.fakit.business.invite.presenter.InviteFamilyPresenter;
import com.chinamobile.fakit.common.custom.EditTextWithDelete;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

@NBSInstrumented
public class ContactSearchViewController implements OnContactClickListener, View.OnClickListener {
    private static final String TAG = "ContactSearchViewController";

    /**
     * Host hooks: onClose runs from dismiss(), and onSelectChange runs after each accepted
     * selection change.
     */
    public interface SearchCallback {
        void onClose();

        void onSelectChange();
    }

    private ViewGroup contentView;
    /**
     * Stored by reference in setList and not copied, so every add and remove here changes the
     * caller's set.
     */
    private HashSet<ContactEntity> hasSelectedSet;

    private View maskView;
    private SearchCallback callback;
    private InviteFamilyPresenter mPresenter;

    /**
     * Private copy of the searchable contacts, refilled by setList; each search filters this list,
     * not the caller's.
     */
    private List<ContactEntity> list = new ArrayList();
    private List<ContactEntity> phoneResultList = new ArrayList();
    private RecyclerView recyclerView;
    private View llEmpty;
    private Context context;
    private EditTextWithDelete etSearch;
    private TextView btnCancel;
    private InviteContactSearchResultAdapter phoneSearchResultAdapter;
    private InviteContactExtendSearchResultAdapter extendSearchResultAdapter;
    private View llSearch;

    public ContactSearchViewController(Context context, ViewGroup contentView, SearchCallback callback, InviteFamilyPresenter presenter) {
        this.context = context;
        this.contentView = contentView;
        this.callback = callback;
        this.mPresenter = presenter;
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
                // Empty text (including the setText("") in openSearch) takes the else branch,
                // which clears both adapters and hides the empty view.
                if (s.length() > 0) {
                    phoneSearchResultAdapter.setKey(s.toString());
                    ContactReqInfo reqInfo = new ContactReqInfo();
                    reqInfo.keyWord = s.toString();
                    mPresenter.filterContact(list, reqInfo, new InviteFamilyPresenter.ContactOperateCallback() {
                        @Override
                        public void onGetListResult(ContactReqInfo reqInfo, InviteFamilyPresenter.ResultCode resultCode, ArrayList<ContactEntity> list) {
                            // Only a successful result with a non-null list updates the screen;
                            // any other result leaves the previous results showing.
                            if (resultCode == InviteFamilyPresenter.ResultCode.GET_SEARCH_SUCCEED && list != null) {
                                // The keyword decides the layout: a numeric one such as "138"
                                // shows matching numbers in a flat list, while one such as "Li"
                                // shows matches grouped per contact through getExtendList.
                                if (Util.isNum(reqInfo.keyWord)) {
                                    recyclerView.setAdapter(phoneSearchResultAdapter);
                                    phoneSearchResultAdapter.setDatas(list);
                                    phoneSearchResultAdapter.setKey(reqInfo.keyWord);
                                    phoneSearchResultAdapter.notifyDataSetChanged();
                                } else {
                                    recyclerView.setAdapter(extendSearchResultAdapter);
                                    extendSearchResultAdapter.setDatas(getExtendList(list));
                                    extendSearchResultAdapter.setKey(reqInfo.keyWord);
                                    extendSearchResultAdapter.notifyDataSetChanged();
                                }
                                // Empty view appears only when the search returned zero matches.
                                if (s.length() >= 1 && list.size() == 0) {
                                    llEmpty.setVisibility(View.VISIBLE);
                                } else {
                                    llEmpty.setVisibility(View.GONE);
                                }
                            }
                        }

                        // Search uses only list results; a map result is ignored.
                        @Override
                        public void onGetMapResult(InviteFamilyPresenter.ResultCode resultCode, HashMap<String, ArrayList<ContactEntity>> map) {

                        }
                    });

                } else {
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
            public void onClick(View v) {
                dismiss();
            }
        });

    }

    private void closeSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // Hides the keyboard tied to the search field's window.
        imm.hideSoftInputFromWindow(etSearch.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Groups the flat results by contact id, in order of first appearance. Each group takes the
     * display name of its first entry. The cache holds the same list object stored on the group,
     * so later matches land in it. For example, [A#1, B#1, A#2] becomes [A{#1, #2}, B{#1}].
     */
    private ArrayList<ExtendContactEntity> getExtendList(ArrayList<ContactEntity> result) {
        ArrayList<ExtendContactEntity> extendContactEntities = new ArrayList<>();
        HashMap<String, ArrayList<ContactEntity>> cache = new HashMap<>();
        for (ContactEntity contactEntity : result) {
            ArrayList<ContactEntity> list;
            if (cache.containsKey(contactEntity.getContactId())) {
                list = cache.get(contactEntity.getContactId());
            } else {
                ExtendContactEntity extendContactEntity = new ExtendContactEntity();
                extendContactEntity.contactName = contactEntity.getDisplayName();
                extendContactEntity.contactId = contactEntity.getContactId();
                extendContactEntities.add(extendContactEntity);
                list = new ArrayList<ContactEntity>();
                extendContactEntity.phoneNumList = list;
                cache.put(contactEntity.getContactId(), list);
            }
            list.add(contactEntity);
        }
        return extendContactEntities;
    }

    private void init() {

        recyclerView = (RecyclerView) contentView.findViewById(R.id.lv_search_result);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));

        llEmpty = contentView.findViewById(R.id.ll_empty);
        // The empty view and the mask share this controller's onClick. Only the empty view gets a
        // branch there, so taps on the mask are consumed and nothing happens.
        llEmpty.setOnClickListener(this);
        etSearch = (EditTextWithDelete) contentView.findViewById(R.id.et_search);
        etSearch.setWithSearchIcon(true);
        btnCancel = (TextView) contentView.findViewById(R.id.btn_cancel);
        maskView = (View) contentView.findViewById(R.id.mask_view);
        llSearch = contentView.findViewById(R.id.ll_search);

        maskView.setOnClickListener(this);

        // The phone adapter starts on an empty list; search results reach both adapters later
        // through setDatas.
        phoneSearchResultAdapter = new InviteContactSearchResultAdapter(context, phoneResultList, R.layout.layout_invite_share_contact_search_result_phone_item);
        extendSearchResultAdapter = new InviteContactExtendSearchResultAdapter(context);

        // Both adapters send clicks back to onContactClick and onContactGroupClick.
        phoneSearchResultAdapter.setOnContactClickListener(this);
        extendSearchResultAdapter.setOnContactClickListener(this);

    }

    private void openSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context
                .getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput switches the keyboard's current state instead of targeting the search
        // field.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    private void updateShow() {
        extendSearchResultAdapter.notifyDataSetChanged();
        phoneSearchResultAdapter.notifyDataSetChanged();
        // The search bar is hidden while at least one contact is selected and shown again once the
        // set is empty.
        if (hasSelectedSet.size() > 0) {
            llSearch.setVisibility(View.GONE);
        } else {
            llSearch.setVisibility(View.VISIBLE);
        }
        if (callback != null)
            callback.onSelectChange();
    }

    public void dismiss() {
        // The host hears onClose before the results and views are reset.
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
        // Open means the overlay is visible; openSearch sets this and dismiss clears it.
        return contentView.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onClick(View v) {
        if (v == llEmpty) {
            LogUtils.i(TAG, "click empty result, do nothing");
        }
    }

    @Override
    public void onContactClick(ContactEntity item) {

        // Toggle: a selected item is removed; a new one is added only while fewer than 50 are
        // selected. Otherwise a toast shows and the item's flag is left unchanged.
        if (hasSelectedSet.contains(item)) {
            hasSelectedSet.remove(item);
        } else {
            if (hasSelectedSet.size() >= 50) {
                ToastUtil.show(context, context.getString(R.string.fasdk_invite_choose_contact_limit_tips));
                return;
            }
            hasSelectedSet.add(item);
        }
        // The flag is flipped only after the set is updated, so it matches set membership.
        item.setSelect(!item.isSelect());
        updateShow();
    }

    @Override
    public void onContactGroupClick(ExtendContactEntity item) {
        // Deselecting a group removes every number in it from the set, even numbers selected
        // earlier through single clicks.
        if (item.isSelectAll) {
            for (ContactEntity contactEntity : item.phoneNumList) {
                contactEntity.setSelect(false);
                hasSelectedSet.remove(contactEntity);
            }
            item.isSelectAll = !item.isSelectAll;
        } else {
            // When 50 are already selected, a toast shows and the group stays as it is.
            if (hasSelectedSet.size() >= 50) {
                ToastUtil.show(context, context.getString(R.string.fasdk_invite_choose_contact_limit_tips));
                return;
            }
            // Partial fill when the group is larger than the space left: numbers not yet selected
            // are added in order until the total reaches 50. With 45 selected and a group of 8,
            // none of it selected, the first 5 are added. isSelectAll is true only if every number
            // of the group is then selected.
            if (item.phoneNumList.size() > 50 - hasSelectedSet.size()) {
                // fill only the slots left before the limit
                int remaining = 50 - hasSelectedSet.size();
                for (int i = 0; i < item.phoneNumList.size() && remaining > 0; i++) {
                    item.phoneNumList.get(i).setSelect(true);
                    if (hasSelectedSet.add(item.phoneNumList.get(i))) {
                        remaining--;
                    }
                }
                item.isSelectAll = hasSelectedSet.containsAll(item.phoneNumList);
            } else {
                // The whole group fits; numbers already in the set are simply added again, which
                // changes nothing.
                for (ContactEntity contactEntity : item.phoneNumList) {
                    contactEntity.setSelect(true);
                    hasSelectedSet.add(contactEntity);
                }
                // This branch runs only when isSelectAll was false, so it becomes true.
                item.isSelectAll = !item.isSelectAll;
            }

        }
        updateShow();
    }

    public void openSearch() {
        contentView.setVisibility(View.VISIBLE);
        // Clearing the text fires onTextChanged with an empty string, which removes results from
        // the previous session.
        etSearch.setText("");

        etSearch.requestFocus();
        llEmpty.setVisibility(View.GONE);
        llSearch.setVisibility(View.VISIBLE);
        openSoftKeyboard();
    }

    /**
     * Must run before any click handler, because onContactClick and onContactGroupClick
     * dereference hasSelectedSet.
     */
    public void setList(@NonNull ArrayList<ContactEntity> list, @NonNull HashSet<ContactEntity> hasSelectedSet) {
        this.list.clear();
        // Copies the contents, so later changes to the caller's list do not affect the search.
        this.list.addAll(list);
        this.hasSelectedSet = hasSelectedSet;
    }
}

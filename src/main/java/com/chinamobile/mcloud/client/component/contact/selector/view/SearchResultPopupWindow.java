/*
 * Shows a full-width popup with a search box and a result list. Each non-empty edit to the box
 * starts an asynchronous contact search through ContactOperator, and a successful result replaces
 * both the list field and the adapter data. The constructor must run init before addListener,
 * because the listeners are attached to views that init looks up. Tapping a row dismisses the
 * popup, records a usage event and hands the matching ContactEntity to the registered callback;
 * the cancel button only dismisses.
 */
package com.chinamobile.mcloud.client.component.contact.selector.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.contact.ContactOperator;
import com.chinamobile.mcloud.client.component.contact.ContactReqInfo;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.fakit.common.custom.EditTextWithDelete;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 搜索联系人弹窗
 */

public class SearchResultPopupWindow extends PopupWindow {
    private final String TAG = "SearchResultPopupWindow";
    private Context context;
    private View conentView;
    private ListView listView;
    private EditTextWithDelete etSearch;
    private TextView btnCancel;
    private ContactSearchResultAdapter searchResultAdapter;
    /**
     * Holds the last successful search result. Item clicks index into it by position, so it has to
     * be the same collection last given to the adapter.
     */
    private List<ContactEntity> list = new ArrayList<>();

    /**
     * Optional receiver of the chosen contact; when it is null, a row tap still dismisses the
     * popup and records the event.
     */
    private SearchResultPopWindowCallBack searchResultPopWindowCallBack;

    public SearchResultPopupWindow(Context context) {
        super(context);
        this.context = context;
        // init inflates the layout and finds the list, search box and cancel button that
        // addListener uses, so swapping these two calls would leave those fields null.
        init();
        addListener();
    }

    private void addListener() {
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(final CharSequence s, int start, int before, int count) {
                //s改变时响应该方法
                //s改成文字回调callback的方法
                if (s.length() > 0) {
                    // Any non-empty text, even a single character, starts a new search keyed on
                    // the whole current text.
                    ContactReqInfo reqInfo = new ContactReqInfo();
                    reqInfo.keyWord = s.toString();
                    // The result comes back through this callback; only the list form is handled
                    // and the map form is ignored.
                    ContactOperator.getInstance().searchContacts(reqInfo, new ContactOperator.ContactOperateCallback() {
                        @Override
                        public void onGetMapResult(ContactOperator.ResultCode resultCode, HashMap<String, ArrayList<ContactEntity>> map) {
                        }

                        @Override
                        public void onGetListResult(ContactReqInfo reqInfo, ContactOperator.ResultCode resultCode, ArrayList<ContactEntity> list) {
                            // A result code other than GET_SEARCH_SUCCEED, or a null list, leaves
                            // the previous rows on screen unchanged.
                            if (resultCode == ContactOperator.ResultCode.GET_SEARCH_SUCCEED) {
                                if (list != null) {
                                    SearchResultPopupWindow.this.list = list;
                                    searchResultAdapter.setListData(list);
                                    searchResultAdapter.setKey(s.toString());
                                    searchResultAdapter.notifyDataSetChanged();
                                }
                            }
                        }
                    });
                } else {
                    //清空
                    searchResultAdapter.setListData(null);
                    // Empty text clears the visible rows; the list field keeps its old content,
                    // but with no rows shown nothing can be tapped.
                    searchResultAdapter.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);
                // The popup is closed before the callback runs, so the callback sees it already
                // dismissed.
                dismiss();
                RecordPackageUtils.getInstance().get("Android.ShareSended.Search.Contacts").finishSimple(context, true);
                if (searchResultPopWindowCallBack != null) {
                    // position indexes straight into list, which matches the adapter rows because
                    // both are set from the same search result.
                    searchResultPopWindowCallBack.onItemClick(list.get(position));
                }
                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        btnCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Cancel only closes the popup and never calls the selection callback.
                SearchResultPopupWindow.this.dismiss();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    //初始化弹窗默认值
    private void init() {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        conentView = inflater.inflate(R.layout.popu_contact_selector_search_result, null);
        setContentView(conentView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // measure(0, 0) passes unspecified measure specs, so the content view is sized to its
        // natural size right after inflation.
        getContentView().measure(0, 0);
        // A background drawable is set together with outside-touchable so that a touch outside the
        // popup dismisses it.
        setBackgroundDrawable(new ColorDrawable(context.getResources().getColor(R.color.white)));
        setOutsideTouchable(true);
        // Focusable lets the search box inside the popup receive keyboard input.
        setFocusable(true);
        //设置软键盘显示模式
        openSoftKeyboard();

        listView = (ListView) conentView.findViewById(R.id.lv_search_result);
        etSearch = (EditTextWithDelete) conentView.findViewById(R.id.et_search);
        btnCancel = (TextView) conentView.findViewById(R.id.btn_cancel);

        searchResultAdapter = new ContactSearchResultAdapter(context);
        listView.setAdapter(searchResultAdapter);
    }

    //软键盘打开
    private void openSoftKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        // toggleSoftInput shows the keyboard when it is hidden and hides it when it is shown;
        // HIDE_NOT_ALWAYS is passed as the hide flag.
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    public void setSearchResultPopWindowCallBack(SearchResultPopWindowCallBack searchResultPopWindowCallBack) {
        this.searchResultPopWindowCallBack = searchResultPopWindowCallBack;
    }

    /**
     * Implemented by the caller to receive the contact picked from the results.
     */
    public interface SearchResultPopWindowCallBack {
        void onItemClick(ContactEntity entity);
    }

}

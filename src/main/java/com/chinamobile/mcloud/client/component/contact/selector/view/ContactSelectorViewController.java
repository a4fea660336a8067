/*
 * Wires the contact selector screen to a ViewCallBack. It finds the title bar, the expandable
 * contact list, the side index bar, the search button and the tab bar in rootView, and passes
 * back, add, child, index, tab and search-result taps on to the callback. The caller pushes
 * content in through setListViewData, setListViewState, the side bar setters, and the status
 * methods that switch between the loading, empty and list views. Group rows and the floating
 * header share one layout, so the adapter fills both in the same way.
 */
package com.chinamobile.mcloud.client.component.contact.selector.view;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewStub;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.contact.selector.model.Group;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.ui.basic.listView.MyExpandableListView;
import com.chinamobile.mcloud.client.view.SideBar;
import com.chinamobile.mcloud.client.view.statusview.callback.EmptyCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.LoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusServer;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.chinamobile.mcloud.client.view.statusview.core.Transport;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择联系人界面的view控制器
 */
public class ContactSelectorViewController {

    public  MyExpandableListView   listView;
    private StatusServer           statusServer;
    private ImageView           emptyIV;
    private TextView            emptyTV;
    private RelativeLayout      titleBar;
    private ContactSelectorExpandableListAdapter contactSelectorAdapter;
    private ViewStub            tabViewStub;
    private TextView            tvTitle;
    private Button              btnAdd;
    private ContactSelectorTabBarController tabBarController;
    private LinearLayout        btnBack;
    private Context             context;
    private ViewCallBack        viewCallBack;
    private View                rootView;
    private View                emptyView;
    private TextView btnSearch;
    private SearchResultPopupWindow searchResultPopupWindow;
    private SideBar sideBar;
    private View maskView;


    /**
     * Image and text used by the no-argument showEmptyView.
     */
    @DrawableRes
    private int defalutEmptyImgResId = R.drawable.icon_nocontact;
    @StringRes
    private int defalutEmptyTextResId = R.string.empty_tips_contact;

    /**
     * All setup happens here. The status layer and the empty-view widgets exist once
     * initContentView has run, so the show methods work right after construction.
     */
    public ContactSelectorViewController(Context context, View rootView, ViewCallBack viewCallBack) {
        this.context = context;
        this.rootView = rootView;
        this.viewCallBack = viewCallBack;
        initTitle();
        initContentView();
        initTabBar();

    }

    /**
     * Builds the list area: adapter, header, and the click, index and search listeners, then the
     * status layer, which registers listView and so must come after it is found.
     */
    private void initContentView() {
        btnSearch = (TextView)rootView.findViewById(R.id.btn_search);
        listView = (MyExpandableListView) rootView.findViewById(R.id.lv_loc_conacts);
        sideBar = (SideBar)rootView.findViewById(R.id.letterBar);
        // The side bar starts hidden; callers show it with setSideBarVisibility.
        sideBar.setVisibility(View.GONE);
        contactSelectorAdapter = new ContactSelectorExpandableListAdapter(context, listView);
        listView.setAdapter(contactSelectorAdapter);
        contactSelectorAdapter.notifyDataSetChanged();
        // The floating header uses the group-row layout, whose tv_first_char_hint view
        // configureQQHeader fills with the group name.
        listView.setHeaderView(LayoutInflater.from(context)
                .inflate(R.layout.layout_cloud_contacts_group, listView, false));
        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            @SensorsDataInstrumented
            public boolean onChildClick(ExpandableListView expandableListView, View view, int i, int i1, long l) {
                if (viewCallBack != null) {
                    viewCallBack.onChlidClick(i, i1);
                }
                SensorsDataAutoTrackHelper.trackExpandableListViewOnChildClick(expandableListView, view, i, i1);
                // Returns false so the click is left unconsumed, after the callback has been given
                // the group and child positions.
                return false;
            }
        });

        sideBar.setOnSelectIndexItemListener(new SideBar.OnSelectIndexItemListener() {
            @Override
            public void onSelectIndexItem(String index) {
                if (viewCallBack != null) {
                    viewCallBack.onSideBarClick(index);
                }
            }
        });

        maskView = rootView.findViewById(R.id.mask_view);
        btnSearch.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // Each tap builds a new popup and drops it below the title bar. While it is open
                // the mask view is shown and the search button is hidden, and dismissing the popup
                // reverses both.
                searchResultPopupWindow = new SearchResultPopupWindow(context);
                searchResultPopupWindow.showAsDropDown(titleBar);

                maskView.setVisibility(View.VISIBLE);
                btnSearch.setVisibility(View.GONE);
                searchResultPopupWindow.setTouchable(true);
                // Picking a result passes the chosen contact to the callback; the popup is not
                // closed here.
                searchResultPopupWindow.setSearchResultPopWindowCallBack(new SearchResultPopupWindow.SearchResultPopWindowCallBack() {
                    @Override
                    public void onItemClick(ContactEntity entity) {
                        if(viewCallBack!=null){
                            viewCallBack.searchResultItemClick(entity);
                        }
                    }
                });
                searchResultPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        maskView.setVisibility(View.GONE);
                        btnSearch.setVisibility(View.VISIBLE);
                    }
                });
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        // Registers the list with the status layer. The Transport captures the empty-state view,
        // which initStatusView reads at once, so emptyView must already be set when setCallBack
        // returns.
        statusServer=StatusSir.getDefault().register(listView).setCallBack(EmptyCallback.class, new Transport() {
            @Override
            public void order(Context context, View view) {
                emptyView = view;
            }
        });
        initStatusView();
    }

    private void initStatusView() {
        emptyIV = (ImageView) emptyView.findViewById(R.id.empty_iv);
        emptyTV = (TextView) emptyView.findViewById(R.id.empty_tv);
    }

    private void initTabBar() {
        tabViewStub = (ViewStub) rootView.findViewById(R.id.contact_selector_tab_bar_view_stub);
        tabBarController = new ContactSelectorTabBarController(context, tabViewStub);
        tabBarController.setDelegate(new ContactSelectorTabBarController.ContactSelectorBarDelegate() {
            @Override
            public void orderbyAlphabetTabClick() {
                if (viewCallBack != null) {
                    viewCallBack.onOrderbyAlphabetContacts();
                }
            }

            @Override
            public void orderbyGroupTabClick() {
                // Switching to groups hides the index bar; the alphabet branch leaves its
                // visibility to the callback.
                sideBar.setVisibility(View.GONE);
                if (viewCallBack != null) {
                    viewCallBack.onOrderbyGroupContacts();
                }
            }
        });
    }

    private void initTitle() {
        titleBar = (RelativeLayout) rootView.findViewById(R.id.menu_bar);
        tvTitle = (TextView) rootView.findViewById(R.id.tv_title);
        btnBack = (LinearLayout) rootView.findViewById(R.id.btn_back);
        btnAdd = (Button) rootView.findViewById(R.id.btn_add);
        btnBack.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (viewCallBack != null) {
                    viewCallBack.onBackClick();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                viewCallBack.onAddClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
    }

    /**
     * Selects the alphabet tab as if it were tapped; the callback fires only if the group tab was
     * selected.
     */
    public void alphabetTabClick() {
        tabBarController.alphabetTabClick();
    }

    /**
     * Redraws the list rows, for example after contacts' selection flags or the display mode
     * change.
     */
    public void notifyDataSetChanged() {
        contactSelectorAdapter.notifyDataSetChanged();
    }

    /**
     * After the data is replaced, every group is expanded so the whole contact list is visible at
     * once.
     */
    public void setListViewData(List<Group> data) {
        contactSelectorAdapter.setData(data);
        listView.expandAllGroups();
    }

    /**
     * Only stores the mode in the adapter: 2 shows checkboxes, any other value shows dots. Call
     * notifyDataSetChanged to redraw the rows already on screen.
     */
    public void setListViewState(int type) {
        contactSelectorAdapter.setShowState(type);
    }



    public void setSideBarItem(ArrayList<String> items){

        sideBar.setIndexItems(items);}

    public void setSideBarVisibility(int visibility){

        sideBar.setVisibility(visibility);
    }

    public void setTitle(String content){

        tvTitle.setText(content);}

    public void showEmptyView() {
        showEmptyView(defalutEmptyImgResId, defalutEmptyTextResId);
    }

    public void showLoadingView() {
        statusServer.showCallback(LoadingCallback.class);
    }

    public void showSuccessView() {
        statusServer.showSuccess();
    }

    /**
     * Fills the empty view's image and text from resource ids, then switches the status layer to
     * the empty view.
     */
    public void showEmptyView(@DrawableRes int imgResId, @StringRes int msgResId) {
        emptyIV.setImageDrawable(ContextCompat.getDrawable(context, imgResId));
        emptyTV.setText(context.getString(msgResId));
        statusServer.showCallback(EmptyCallback.class);
    }

    /**
     * Receives every user action on the screen; group and child positions match the adapter's
     * Group list.
     */
    public interface ViewCallBack {
        void onChlidClick(int groupPosition, int childPosition);

        void onOrderbyAlphabetContacts();

        void onOrderbyGroupContacts();

        void onBackClick();

        void onAddClick();

        void onSideBarClick(String content);

        void searchResultItemClick(ContactEntity entity);
    }
}

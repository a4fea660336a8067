/*
 * Lets the user pick phone contacts, listed either by first pinyin letter or by contact group, and
 * returns the picks to the caller. On create it checks READ_CONTACTS: if the permission is missing
 * it requests it, otherwise it loads the alphabetical list. ContactOperator answers through
 * onGetListResult or onGetMapResult, which rebuild the shared list of groups and hand it to the
 * view controller. Taps reported by the controller toggle a contact's select flag and keep
 * selectedList in step; selectedList outlives tab switches and reloads. Add puts selectedList into
 * the result, while back asks for confirmation whenever the selection is not empty.
 */
package com.chinamobile.mcloud.client.component.contact.selector;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.contact.ContactOperator;
import com.chinamobile.mcloud.client.component.contact.ContactReqInfo;
import com.chinamobile.mcloud.client.component.contact.selector.model.Group;
import com.chinamobile.mcloud.client.component.contact.selector.view.ContactSelectorViewController;
import com.chinamobile.mcloud.client.fileshare.membermanger.ui.ExitConfirmDialog;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.statusview.callback.EmptyCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.ErrorCallback;
import com.chinamobile.mcloud.client.view.statusview.callback.LoadingCallback;
import com.chinamobile.mcloud.client.view.statusview.core.StatusSir;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * 通讯录选择界面，区分字母排序和分组排序
 */
@NBSInstrumented
public class ContactSelectorActivity extends BasicActivity implements ContactSelectorViewController.ViewCallBack, ContactOperator.ContactOperateCallback {

    /**
     * Key under which onAddClick stores the picked contacts as a Serializable in the result
     * extras.
     */
    public static final String SELECTED_LIST_KEY = "selected_list";
    private final String TAG = ContactSelectorActivity.class.getSimpleName();
    /**
     * Request code handed to PermissionHelper; the grant and deny callbacks act only when it comes
     * back.
     */
    private static final int REQUEST_PERMISSION_CONTACT = 10;
    public NBSTraceUnit _nbs_trace;

    private ContactSelectorViewController viewController;
    /**
     * Groups currently shown; group and child positions from the view controller and sidebar
     * lookups index into this list, so it must match what was last passed to setListViewData.
     */
    private List<Group> list = new ArrayList<>();
    /**
     * Contacts picked so far across both tabs and all reloads; the reload handlers restore check
     * marks by calling contains on it, so that step depends on how ContactEntity compares.
     */
    private List<ContactEntity> selectedList = new ArrayList<>();
    /**
     * Sidebar letters, one per alphabet group in the order the groups first appear; only the
     * alphabet load fills it.
     */
    private ArrayList<String> words = new ArrayList<>();
    private ExitConfirmDialog exitConfirmDialog;

    /**
     * Tab whose data is loaded once the contacts permission is granted.
     */
    private TabName currentTab = TabName.ORDER_BY_ALPHABET;


    private enum TabName {
        ORDER_BY_ALPHABET,
        ORDER_BY_GROUP
    }

    private void initView() {
        viewController = new ContactSelectorViewController(this, findViewById(R.id.rootview), this);
    }

    /**
     * The second argument is used as the request code, so the caller gets RESULT_OK with
     * SELECTED_LIST_KEY only after Add with a non-empty selection.
     */
    public static void lunchForResult(Activity activity, int resultCode) {
        Intent intent = new Intent(activity, ContactSelectorActivity.class);
        activity.startActivityForResult(intent, resultCode);
    }

    /**
     * The dialog is built once and reused; confirming calls onBackPressed directly, which does not
     * pass through dispatchKeyEvent, so the prompt is not shown again.
     */
    private void showExitConfirmDialog() {
        LogUtil.i(TAG, "showExitConfirmDialog");
        if (exitConfirmDialog == null) {
            exitConfirmDialog = new ExitConfirmDialog(this);
            exitConfirmDialog.setContent(getString(R.string.exit_contact_selector_dialog_tips));
            exitConfirmDialog.setCallback(new ExitConfirmDialog.ExitConfirmDialogCallback() {
                @Override
                public void onExitConfirm() {
                    onBackPressed();
                }

                @Override
                public void onExitCancel() {
                    exitConfirmDialog.dismiss();
                }
            });
        }
        exitConfirmDialog.show();
    }

    /**
     * Only back key-down is taken over and consumed by returning true; with a selection it asks
     * first, otherwise it leaves at once, and every other key goes to the default handling.
     */
    public boolean dispatchKeyEvent(KeyEvent event) {
        int keyCode = event.getKeyCode();
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_BACK && action == KeyEvent.ACTION_DOWN) {
            if (selectedList.size() > 0) {
                //弹出弹窗
                showExitConfirmDialog();
            } else {
                onBackPressed();
            }
            return true;
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onAddClick() {
        LogUtil.e(TAG, selectedList + "");
        // With nothing picked the user sees a toast and stays on the screen.
        if (null == selectedList || selectedList.size() <= 0) {
            ToastUtil.showDefaultToast(this, getString(R.string.tips_please_select_contact));
        } else {
            Intent intent = new Intent();
            Bundle bundle = new Bundle();
            // The cast holds because selectedList is created as an ArrayList and never reassigned.
            bundle.putSerializable(SELECTED_LIST_KEY, (Serializable) selectedList);
            intent.putExtras(bundle);
            setResult(RESULT_OK, intent);
            // setResult runs first so the result is in place before the back path closes the
            // screen.
            onBackPressed();
        }
    }

    @Override
    public void onBackClick() {
        if (selectedList.size() > 0) {
            //弹出弹窗
            showExitConfirmDialog();
        } else {
            onBackPressed();
        }
    }

    @Override
    public void onChlidClick(int groupPosition, int chlidPosition) {
        // Positions come from the list view and index into list; the flag on the entity is flipped
        // first, then selectedList is updated to agree with it.
        Group group = list.get(groupPosition);
        ContactEntity contactEntity = group.getChild(chlidPosition);
        contactEntity.setSelect(!contactEntity.isSelect());
        if(contactEntity.isSelect()) {
            selectedList.add(contactEntity);
        } else {
            selectedList.remove(contactEntity);
        }
        if (selectedList.size() > 0) {
            // With 3 picked, the title is the base title followed by the count tip formatted with
            // 3.
            viewController.setTitle(getString(R.string.title_activity_contact_selector) + String.format(getString(R.string.contact_selected_count_tip), selectedList.size()));
            // 2: 选择状态
            viewController.setListViewState(2);
        } else {
            // 1: 普通状态
            viewController.setListViewState(1);
            viewController.setTitle(getString(R.string.title_activity_contact_selector));
        }
        // Refreshes the list so the check marks follow the flags just changed.
        viewController.notifyDataSetChanged();
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(ContactSelectorActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contact_selector);
        // Status callbacks are registered before initView builds the controller that later shows
        // the loading, empty and success views.
        StatusSir.beginBuilder()
                .addCallback(new EmptyCallback())
                .addCallback(new LoadingCallback())
                .addCallback(new ErrorCallback())
                .commit();
        initView();
        // When the permission is missing, nothing loads here; loading waits for
        // onPermissionsGranted.
        if (!PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS))
            PermissionHelper.requestPermission(this, "", REQUEST_PERMISSION_CONTACT, Manifest.permission.READ_CONTACTS);
        else
            onOrderbyAlphabetContacts();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public void onGetListResult(ContactReqInfo reqInfo, ContactOperator.ResultCode resultCode, ArrayList<ContactEntity> entities) {
        LogUtil.e(TAG, entities + "");

        // Both collections are cleared even when the request failed, so a failure ends in the
        // empty view.
        list.clear();
        words.clear();

        if (resultCode.equals(ContactOperator.ResultCode.GET_LOCAL_CONTACT_SUCCEED)) {
            for (int i = 0; i < entities.size(); i++) {
                ContactEntity entity = entities.get(i);
                // A contact whose first pinyin is 'L' goes to group "L"; any character above 'Z',
                // such as a lower-case letter, goes to "#"; characters below 'A' keep their own
                // group.
                char group = entity.getFirstPinyin() > 'Z' ? '#' : entity.getFirstPinyin();
                Group group1 = new Group(String.valueOf(group));
                // Finding an existing group goes through Group equality on a fresh Group with the
                // same name, so group order and sidebar order follow the order of the incoming
                // entities.
                if (list.contains(group1)) {
                    int index = list.indexOf(group1);
                    list.get(index).addContactEntity(entity);
                } else {
                    group1.addContactEntity(entity);
                    words.add(String.valueOf(group1.groupName).toUpperCase(Locale.ENGLISH));
                    list.add(group1);
                }
            }

            // Marks each loaded contact from selectedList, so picks made earlier, including on the
            // other tab, show as checked and all others are cleared.
            for (Group group : list) {
                List<ContactEntity> contactEntityList = group.getContactList();
                for (ContactEntity contactEntity : contactEntityList) {
                    if ( selectedList.contains(contactEntity)) {
                        contactEntity.setSelect(true);
                    } else {
                        contactEntity.setSelect(false);
                    }
                }
            }
        }

        // The sidebar is shown and filled only when at least one group was built.
        if (list.size() == 0) {
            viewController.showEmptyView();
        } else {
            viewController.showSuccessView();
            viewController.setListViewData(list);
            viewController.setSideBarVisibility(View.VISIBLE);
            viewController.setSideBarItem(words);
        }
    }

    @Override
    public void onGetMapResult(ContactOperator.ResultCode resultCode, HashMap<String, ArrayList<ContactEntity>> entityMap) {
        LogUtil.e(TAG, entityMap + "");
        // words is left as it is, since group mode does not update the sidebar.
        list.clear();

        if (resultCode.equals(ContactOperator.ResultCode.GET_GROUP_MAP_SUCCEED)) {
            // HashMap iteration order is unspecified, so the order of the groups is not fixed
            // between loads.
            Iterator<Map.Entry<String, ArrayList<ContactEntity>>> entries = entityMap.entrySet().iterator();
            while (entries.hasNext()) {
                Map.Entry<String, ArrayList<ContactEntity>> entry = entries.next();

                String groupName = entry.getKey();
                Group group = new Group(String.valueOf(groupName));
                List<ContactEntity> contactEntityList = entry.getValue();

                // Groups with a null or empty contact list are left out entirely.
                if (contactEntityList == null || contactEntityList.size() == 0) {
                    continue;
                }

                group.addContactList(contactEntityList);
                list.add(group);
            }

            for (Group group : list) {
                List<ContactEntity> contactEntityList = group.getContactList();
                for (ContactEntity contactEntity : contactEntityList) {
                    if ( selectedList.contains(contactEntity)) {
                        contactEntity.setSelect(true);
                    } else {
                        contactEntity.setSelect(false);
                    }
                }
            }
        }

        // Moves the "未分组" group to the end: [A, 未分组, B] gives index 1, and removing and appending
        // yields [A, B, 未分组].
        if(list.contains(new Group("未分组"))) {
            int index = 0;
            for (int i = 0; i < list.size(); i++) {
                if("未分组".equals(list.get(i).groupName)) {
                    index = i;
                    break;
                }
            }
            Group notGroup = list.remove(index);
            list.add(list.size(), notGroup);
        }

        if (list.size() == 0) {
            viewController.showEmptyView();
        } else {
            viewController.showSuccessView();
            viewController.setListViewData(list);
        }
    }

    @Override
    public void onOrderbyAlphabetContacts() {
        // Records the tab so a later permission grant reloads the same source.
        currentTab = TabName.ORDER_BY_ALPHABET;
        viewController.showLoadingView();
        ContactOperator.getInstance().getPhoneListOrderByLetter(null, this);
    }

    @Override
    public void onOrderbyGroupContacts() {
        currentTab = TabName.ORDER_BY_GROUP;
        viewController.showLoadingView();
        ContactOperator.getInstance().getGroupMap(null, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_CONTACT) {
            if (PermissionHelper.checkPermissions(this, Manifest.permission.READ_CONTACTS)) {
                if (currentTab == TabName.ORDER_BY_ALPHABET)
                    ContactOperator.getInstance().getPhoneListOrderByLetter(null, this);
                else
                    ContactOperator.getInstance().getGroupMap(null, this);
            }
        }
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_CONTACT) {
            // Handling of a denial is left to the shared BasicActivity helper.
            handlePermissionDeny(this, REQUEST_PERMISSION_CONTACT, Manifest.permission.READ_CONTACTS);
        }
    }

    @Override
    public void onSideBarClick(String preGroup) {
        //判断以preGroup为groupName的group是否在分组列表中,设置groupIndex
        int groupIndex = list.indexOf(new Group(preGroup));
        // Letters with no matching group give -1 and are ignored.
        if (groupIndex != -1)
            viewController.listView.setSelectedGroup(groupIndex);
    }

    @Override
    public void searchResultItemClick(ContactEntity entity) {
        // The loop stops at the first group whose contact list contains the entity, so the
        // contact is toggled once.
        for (int i = 0, size = list.size(); i < size; i++) {
            // Toggling through onChlidClick keeps selectedList, the title and the list state in
            // step, just as a direct tap would.
            int childIndex = list.get(i).getContactList().indexOf(entity);
            if (childIndex != -1) {
                onChlidClick(i, childIndex);
                final int groupIndex = i, chlidIndex = childIndex;
                // Scrolls to and highlights the toggled child 500 ms later, after onChlidClick has
                // already refreshed the list.
                viewController.listView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        viewController.listView.setSelectedChild(groupIndex, chlidIndex, true);
                    }
                }, 500);
                break;
            }
        }
    }

/**
 * Instrumentation hooks: this and the following lifecycle methods report to the trace agent and
 * still delegate to the superclass, so activity behaviour is unchanged.
 */
@Override
public boolean onKeyDown(int keyCode, KeyEvent event) { NBSActionInstrumentation.onKeyDownAction(keyCode,ContactSelectorActivity.class.getName()); return super.onKeyDown(keyCode, event); }

    @Override
protected void onRestart() { NBSAppInstrumentation.activityRestartBeginIns(ContactSelectorActivity.class.getName()); super.onRestart(); NBSAppInstrumentation.activityRestartEndIns(); }

    @Override
protected void onResume() { NBSAppInstrumentation.activityResumeBeginIns(ContactSelectorActivity.class.getName()); super.onResume(); NBSAppInstrumentation.activityResumeEndIns(); }

    /**
     * Start and stop are reported to the agent's application state monitor before the superclass
     * runs.
     */
    @Override
protected void onStart() { NBSApplicationStateMonitor.getInstance().activityStarted(ContactSelectorActivity.class.getName()); super.onStart(); NBSAppInstrumentation.activityStartEndIns(); }

    @Override
protected void onStop() { NBSApplicationStateMonitor.getInstance().activityStopped(ContactSelectorActivity.class.getName()); super.onStop(); }
}

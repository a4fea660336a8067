/*
 * Presents the share-member screen. It keeps the working list of share members, records which
 * entries were added or removed since the screen opened, and turns user input into requests on the
 * data manager and the share logic. Views obtain the two adapters through the getters, and those
 * getters must run before any callback that refreshes a list, since the refresh code uses the
 * adapters without null checks. Text typed in the phone field feeds a contact filter whose results
 * come back through searchContactSuccess, and typed or picked contacts land at the top of the
 * list. Add and delete results arrive as separate callbacks, which coordinate through two flags so
 * the screen closes once both are done.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.ui;

import android.Manifest;
import android.content.Context;
import android.text.TextUtils;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.contact.ContactOperator;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.fileshare.membermanger.data.MemberManagerDataManager;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.logic.share.IShareLogic;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.huawei.mcs.cloud.share.data.ShareeInfo;

import java.util.ArrayList;
import java.util.List;

public class MemberManagerPresenterImpl implements MemberManagerContract.MemberManagerPresenter,
        ShareMemberListAdapter.ShareMemberDeleteCallback, MemberManagerDataManager.RequestDataCallback,
        AutoFilterListAdapter.FilterItemClickCallback {
    private static final String TAG = "MemberManagerPresenter";
    private MemberManagerContract.MemberManagerViewer viewer;
    private ShareMemberListAdapter shareMemberListAdapter;
    private Context context;
    private MemberManagerDataManager dataManager;
    /**
     * Working list shown by the member adapter. It is null until the first add, and
     * matchContactInfoSuccess replaces it wholesale.
     */
    private ArrayList<ContactEntity> memberList;
    /**
     * Last search result; itemClickCallback indexes into it, so it must hold the same list the
     * filter adapter was given.
     */
    private ArrayList<ContactEntity> filterResultList;
    private AutoFilterListAdapter filterResultAdapter;

    /**
     * Minimum input length before a contact filter runs; shorter input hides the suggestion view.
     */
    private final int START_FILTER_LENGTH = 4;
    /**
     * Position waiting for delete confirmation, or -1 when none is pending.
     */
    private int delPositionTemp = -1;


    private IShareLogic mShareLogic;

    private ArrayList<String> catalogId;
    private ArrayList<String> catalogName;
    private ArrayList<String> fileId;
    private ArrayList<String> fileName;
    private int period;


    /**
     * 标识下添加操作是否返回
     */
    private boolean addMemberCallbackReceive = false;
    /**
     * 标识删除操作是否返回
     */
    private boolean delMemberCallbackReceive = false;

    /**
     * Pending changes relative to the members present when the screen opened; both lists empty
     * means there is nothing to save.
     */
    private List<ContactEntity> addMemberList = new ArrayList<>();
    private List<ContactEntity> delMemberList = new ArrayList<>();

    private int shareCount;//分批分享的次数




    /**
     * The data manager gets the application context rather than the screen context, and reports
     * its results back to this presenter.
     */
    public MemberManagerPresenterImpl(MemberManagerContract.MemberManagerViewer viewer , Context context) {
        this.viewer = viewer;
        this.context = context;
        dataManager = new MemberManagerDataManager(this, context.getApplicationContext());
    }

    @Override
    public AutoFilterListAdapter getFilterResultAdapter(Context context) {
        // Creating the adapter also resets filterResultList, so the adapter and its backing list
        // start out together.
        if (filterResultAdapter == null) {
            filterResultAdapter = new AutoFilterListAdapter(context);
            filterResultAdapter.setClickCallback(this);
            filterResultList = new ArrayList<>();
        }
        return filterResultAdapter;
    }

    @Override
    public int getShareCount(){
        return shareCount;
    }

    @Override
    public ShareMemberListAdapter getShareMemberListAdapter(Context context) {
        // The adapter is built once with the member list as it is at that moment, possibly null;
        // later changes reach it through setMemberList.
        if (shareMemberListAdapter == null) {
            shareMemberListAdapter = new ShareMemberListAdapter(context, memberList, this);


        }
        return shareMemberListAdapter;
    }


    /**
     * Only stores the share targets, share logic and period that selectFriendsShare reads later,
     * so it must run before that method.
     */
    @Override
    public void init(ArrayList<String> catalogId, ArrayList<String> catalogName, ArrayList<String> fileId, ArrayList<String> fileName, ArrayList<String> msisdnList, IShareLogic mShareLogic, int period) {
        this.catalogId = catalogId;
        this.catalogName = catalogName;
        this.fileId = fileId;
        this.fileName = fileName;
        this.mShareLogic = mShareLogic;
        this.period = period;
    }




    @Override
    public void selectFriendsShare() {
        // The offline check comes first, so no loading state is shown without a network.
        if (!NetworkUtil.checkNetwork(context)) {
            ToastUtil.showDefaultToast(context, context.getString(R.string.share_no_net_tip));
            return;
        }
        if(memberList==null||memberList.size()==0){
            return;
        }
        // Each id or name list becomes an array, or stays null when its list was never set.
        String catalogIds[] = null;
        if (null != catalogId) {
            catalogIds = new String[catalogId.size()];
            catalogIds = catalogId.toArray(catalogIds);
        }
        String catalogNames[] = null;
        if (null != catalogName) {
            catalogNames = new String[catalogName.size()];
            catalogNames = catalogName.toArray(catalogNames);
        }
        String fileIds[] = null;
        if (null != fileId) {
            fileIds = new String[fileId.size()];
            fileIds = fileId.toArray(fileIds);
        }
        String fileNames[] = null;
        if (null != fileName) {
            fileNames = new String[fileName.size()];
            fileNames = fileName.toArray(fileNames);
        }

        // More than 50 recipients are refused outright, before any loading indicator is shown.
        if(memberList.size()>50){
            ToastUtil.showDefaultToast(context, R.string.share_num_max);
            return;
        }
        if (memberList.size() > 0) {
            viewer.showLoading();
            List<String> listMembers = new ArrayList<>();
            for(ContactEntity entity : memberList){
                listMembers.add(entity.getPhoneNumber());
            }
            /**手机号按每50个一组分批分享**/
            shareCount = listMembers.size()%50==0?listMembers.size()/50 : listMembers.size()/50+1;
            // shareCount is the number of 50-number batches, rounded up: 37 numbers give 0+1=1
            // batch, and exactly 50 give 1. Each batch is a subList view over listMembers, and the
            // last one ends at the list size.
            List<List<String>> someLists = new ArrayList<>();
            String msisdns[] = null;
            // Each batch is copied into a fresh array and sent as its own shareToFriend call, with
            // the same files, catalogs and period.
            for(int i=1;i<=shareCount;i++){
                if(i==shareCount){
                    someLists.add(listMembers.subList(50*(i-1), listMembers.size()));
                }else{
                    someLists.add(listMembers.subList(50*(i-1), 50*i));
                }
                msisdns = new String[someLists.get(i-1).size()];
                for(int j=0;j<someLists.get(i-1).size();j++){
                    msisdns[j] = someLists.get(i-1).get(j);
                }
                mShareLogic.shareToFriend(fileIds, catalogIds, msisdns, period);
            }
        }else {
          ToastUtil.showDefaultToast(context, "请选择要分享的联系人");
        }
    }


    @Override
    public void onInputEdtChange(String inputStr) {

        // TextUtils.isEmpty covers null as well as the empty string, so both just hide the
        // suggestions.
        if (TextUtils.isEmpty(inputStr) || inputStr.length() < START_FILTER_LENGTH) {
            viewer.dismissAutoFilterView();
            return;
        }
        // Without contact read permission nothing happens, and the suggestion view is left as it
        // was.
        if (PermissionHelper.checkPermissions(context, Manifest.permission.READ_CONTACTS)) {
            dataManager.filterContactByPhone(inputStr);
            ContactOperator.getInstance().init();
        }
    }

    @Override
    public void addMember(String phoneNum) {
        // Checks run in this order: empty input, phone format, the user's own number, then a
        // duplicate already in the list. Each failure shows its own tip and adds nothing.
        if (TextUtils.isEmpty(phoneNum)) {
            viewer.showTips(R.string.et_login_user_account);
            return;
        }
        if (!StringUtils.isPhoneFormat(phoneNum)) {
            viewer.showTips(R.string.please_input_correct_phone_number);
            return;
        }
        String user = ConfigUtil.getPhoneNumber(context);
        if(TextUtils.equals(user,phoneNum)){
            viewer.showTips(R.string.can_not_share_to_self);
            return;
        }
        ContactEntity entity = new ContactEntity();
        entity.setPhoneNumber(phoneNum);
        entity.setDisplayName(phoneNum, context);
        if (!addMemberListItem(entity)) {
            viewer.showTips(R.string.contact_already_in_list);
            return;
        }
        // After a successful add, every non-empty number in the list is sent for contact lookup;
        // the result replaces memberList through matchContactInfoSuccess.
        ArrayList<String> msisdnList = new ArrayList<>();
        if (memberList!=null&&memberList.size()>0){
            for (int i=0;i<memberList.size();i++){
                if (!TextUtils.isEmpty(memberList.get(i).getPhoneNumber()))
                msisdnList.add(memberList.get(i).getPhoneNumber());
            }
        }
        if (msisdnList.size() > 0) {
            dataManager.getContactInfoList(msisdnList);
        }
        // The list is refreshed right away with the new entry at the top, before the lookup
        // returns.
        notifyMemberListData();
    }


    @Override
    public void addMemberList(List<ContactEntity> members) {
        if (members == null || members.size() <= 0) {
            return;
        }
        List<ContactEntity> realMembers = new ArrayList<>();
        for (ContactEntity entity : members) {
            boolean findSame = false;
            if (memberList != null && memberList.size() > 0) {
                for (ContactEntity oldEntity : memberList) {
                    if (TextUtils.equals(oldEntity.getPhoneNumber(), entity.getPhoneNumber())) {
                        findSame = true;
                        break;
                    }
                }
            } else {
                // Creates a new list when memberList is null or empty, so the addAll below always
                // has a target.
                memberList = new ArrayList<>();
            }
            if (!findSame) {
                realMembers.add(entity);
            }
        }
        addMemberList.addAll(realMembers);
        memberList.addAll(0, realMembers);
        notifyMemberListData();
    }

    /**
     * True while any addition or removal is waiting to be saved.
     */
    @Override
    public boolean isShareMemberChange() {
        boolean changed = delMemberList.size() > 0 || addMemberList.size() > 0;
        LogUtil.i(TAG,"isShareMemberChange : " + changed);
        return changed;
    }

    /**
     * Only remembers the position and asks the view to confirm. removeMemberItem later removes the
     * entry, or cancelRemoveMemberItem forgets it.
     */
    @Override
    public void onDeleteClick(int position) {
        if (memberList != null && memberList.size() > 0) {
            LogUtil.i(TAG,"onDeleteClick : " + position + " displayName :" + memberList.get(position).getDisplayName() + " phone : " + memberList.get(position).getPhoneNumber());
            delPositionTemp = position;
            viewer.showDeleteConfirmDialog(memberList.get(delPositionTemp).getDisplayName());
        }

    }


    /**
     * Replaces the working list with the lookup result requested by addMember. The pending-change
     * lists keep their own entries, and removal matches them by phone number and display name
     * rather than by object, so entries from either list still match.
     */
    @Override
    public void matchContactInfoSuccess(ArrayList<ContactEntity> list) {
        LogUtil.i(TAG,"matchContactInfoSuccess list size : " + list.size());
        memberList = list;
        shareMemberListAdapter.setMemberList(list);
    }

    @Override
    public void cancelRemoveMemberItem() {
        delPositionTemp = -1;
    }

    /**
     * Does nothing unless onDeleteClick left a position. The sentinel is reset afterwards, so a
     * repeated confirm cannot remove a second entry.
     */
    @Override
    public void removeMemberItem() {
        if (delPositionTemp >= 0) {
            removeMemberListItem(delPositionTemp);
            notifyMemberListData();
            delPositionTemp = -1;
        }
    }

    /**
     * Final step of a save: clears both flags and both pending lists so a later save starts fresh,
     * then closes through goBack(true).
     */
    @Override
    public void saveMemberSuccess() {
        LogUtil.i(TAG,"saveMemberSuccess");
        addMemberCallbackReceive = false;
        delMemberCallbackReceive = false;
        addMemberList.clear();
        delMemberList.clear();
        viewer.hideLoading();
        viewer.showTips(R.string.save_success);
        viewer.goBack(true);
    }

    /**
     * Hides loading and shows a tip, leaving the pending lists and flags untouched.
     */
    @Override
    public void weakNetworkError(Object object) {
        LogUtil.i(TAG,"weakNetworkError");
        viewer.hideLoading();
        viewer.showTips(R.string.weak_network);
    }

    /**
     * Same as the weak-network path, except the tip is chosen from the server code by
     * getErrorTipRes.
     */
    @Override
    public void requestFailed(String code) {
        LogUtil.i(TAG,"requestFailed");
        viewer.hideLoading();
        viewer.showTips(getErrorTipRes(code));
    }

    /**
     * Needs getFilterResultAdapter to have run first. The adapter receives the list and the search
     * key, and the stored list is what itemClickCallback indexes into; a null or empty result
     * hides the suggestions.
     */
    @Override
    public void searchContactSuccess(ArrayList<ContactEntity> list, String searchKey) {

        filterResultAdapter.updateContactList(list, searchKey);
        filterResultList = list;
        if (list != null && list.size() > 0) {
            LogUtil.i(TAG,"searchContactSuccess list size : " + list.size());
            viewer.showAutoFilterView();
        } else {
            viewer.dismissAutoFilterView();
        }
    }

    /**
     * 添加人员的回调
     */
    @Override
    public void addMemberSuccess(ShareeInfo[] infos) {
        // When both additions and deletions are pending, the save ends on whichever callback
        // arrives second: the first only sets its flag, and the second calls saveMemberSuccess.
        // Example: the delete result arrives first and sets delMemberCallbackReceive, then this
        // call sees that flag and finishes.
        LogUtil.i(TAG,"addMemberSuccess");
        if (addMemberList.size() > 0 && delMemberList.size() > 0) {
            if (delMemberCallbackReceive) {
                saveMemberSuccess();
            } else {
                addMemberCallbackReceive = true;
            }
            return;
        }
        addMemberList.clear();
        viewer.showTips(R.string.save_success);
        viewer.hideLoading();
        viewer.goBack(true);
    }

    /**
     * 删除人员的回调
     */
    @Override
    public void deleteMemberSuccess(ShareeInfo[] infos) {
        // Mirror of addMemberSuccess: with only deletions pending it finishes at once; otherwise
        // it waits for the add callback through addMemberCallbackReceive.
        LogUtil.i(TAG,"deleteMemberSuccess");
        if (addMemberList.size() > 0 && delMemberList.size() > 0) {
            if (addMemberCallbackReceive) {
                saveMemberSuccess();
            } else {
                delMemberCallbackReceive = true;
            }
            return;
        }
        delMemberList.clear();
        viewer.showTips(R.string.save_success);
        viewer.hideLoading();
        viewer.goBack(true);
    }

    /**
     * Picks a suggestion by position from filterResultList and records a search event before
     * adding it. The suggestion view is dismissed whether or not the contact was a duplicate.
     */
    @Override
    public void itemClickCallback(int position) {
        RecordPackageUtils.getInstance().get("Android.ShareSended.Search.Contacts").finishSimple(context, true);
        if (!addMemberListItem(filterResultList.get(position))) {
            viewer.showTips(R.string.contact_already_in_list);
            viewer.dismissAutoFilterView();

        } else {
            notifyMemberListData();
            viewer.dismissAutoFilterView();
        }
    }

    /**
     * Returns false without any change when the phone number is already listed. Otherwise it
     * creates the list if needed and puts the entry first in both memberList and addMemberList.
     */
    private boolean addMemberListItem(ContactEntity entity) {
        if (memberList != null && memberList.size() > 0) {
            for (ContactEntity oldEntity : memberList) {
                if (TextUtils.equals(oldEntity.getPhoneNumber(), entity.getPhoneNumber())) {
                    return false;
                }
            }
        } else {
            memberList = new ArrayList<>();
        }
        memberList.add(0, entity);
        addMemberList.add(0, entity);
        return true;
    }

    /**
     * Removing an entry added in this session just cancels that addition, matched by phone number
     * and display name; any other entry is an original member and goes to delMemberList. Example:
     * adding A and then removing A leaves both pending lists empty.
     */
    private void removeMemberListItem(int position) {
        if (memberList != null && memberList.size() > 0) {
            ContactEntity tempEntity = memberList.remove(position);
            int sameItem = -1;
            int size = addMemberList.size();
            for (int i = 0; i < size; i++) {
                ContactEntity entity = addMemberList.get(i);
                if (TextUtils.equals(entity.getPhoneNumber(), tempEntity.getPhoneNumber()) &&
                        TextUtils.equals(entity.getDisplayName(), tempEntity.getDisplayName())) {
                    sameItem = i;
                    LogUtil.i(TAG,"removeMemberListItem  移出新增的联系人");
                    break;
                }
            }
            if (sameItem < 0) {
                LogUtil.i(TAG,"removeMemberListItem : 移出原有的联系人");
                delMemberList.add(tempEntity);
            } else {
                addMemberList.remove(sameItem);
            }
        }
    }

    /**
     * Requires the member adapter to exist. The count reaches the view only when memberList is
     * non-null, since a size is never negative.
     */
    private void notifyMemberListData() {
        shareMemberListAdapter.setMemberList(memberList);
        shareMemberListAdapter.notifyDataSetChanged();

        if (memberList != null && memberList.size() >= 0) {
            viewer.updateMemberListSize(memberList.size());
        }


    }

    /**
     * Maps known server error codes to specific tip strings; any other code, including null, falls
     * back to the generic save-failed tip.
     */
    private int getErrorTipRes(String error_code) {
        if (TextUtils.equals(error_code, "208000504")) {
            return R.string.share_member_exceed_limit;
        } else if (TextUtils.equals(error_code, "208000511")) {
            return R.string.share_file_exceed_member_limit;
        } else if (TextUtils.equals(error_code, "208000510")) {
            return R.string.vip_share_file_exceed_member_limit;
        } else if (TextUtils.equals(error_code, "208000513")) {
            return R.string.share_folder_exceed_member_limit;
        } else if (TextUtils.equals(error_code, "208000512")) {
            return R.string.vip_share_folder_exceed_member_limit;
        } else if (TextUtils.equals(error_code, "208000509")) {
            return R.string.system_did_not_support_share_folder;
        } else {
            return R.string.save_share_member_failed;
        }
    }

    /**
     * Collects the phone numbers in list order into an array of the same length; an empty list
     * gives an empty array.
     */
    private String[] getReceiver(List<ContactEntity> list) {
        String[] receiver = new String[list.size()];
        int size = list.size();
        for (int i = 0; i < size; i++) {
            receiver[i] = list.get(i).getPhoneNumber();
        }
        return receiver;
    }
}

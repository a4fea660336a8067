/*
 * Links the member screen to two back ends. Share member add and delete go through
 * ShareMemberManagerOperation, and contact search and phone matching go through the
 * ContactOperator singleton. The manager registers itself as the callback for both and routes each
 * result to one method of RequestDataCallback. The sharer account is read once, when the object is
 * built. Add and delete differ only in the operation constant, and onSuccess tells them apart by
 * the oprType of the first returned ShareeInfo.
 */
package com.chinamobile.mcloud.client.fileshare.membermanger.data;

import android.content.Context;

import com.chinamobile.mcloud.client.component.contact.ContactOperator;
import com.chinamobile.mcloud.client.component.contact.ContactReqInfo;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.huawei.mcs.cloud.share.data.ShareeInfo;

import java.util.ArrayList;
import java.util.HashMap;

public class MemberManagerDataManager implements BaseFileOperation.BaseFileCallBack, ContactOperator.ContactOperateCallback {

    // 返回界面选择回调
    private MemberManagerDataManager.RequestDataCallback requestDataCallback;

    /**
     * Taken from local config key "phone_number" at construction and sent as the sharer; later
     * changes to that setting are not seen by this instance.
     */
    private String userAccount;

    public MemberManagerDataManager(RequestDataCallback callback, Context context) {
        this.userAccount = ConfigUtil.LocalConfigUtil.getString(context,
                "phone_number", "");
        this.requestDataCallback = callback;
    }
    
    /**
     * 增加分享成员
     * @param context
     * @param oldCatalogs
     * @param InviteCatalogNames
     * @param chooseFilesIds
     * @param chooseFiles
     * @param selectFamilysOnLine
     */
    public void addMember(Context context, String[] oldCatalogs, String[] InviteCatalogNames,
            String[] chooseFilesIds, String[] chooseFiles, final String[] selectFamilysOnLine) {
        // Arguments map in order: oldCatalogs to catalog ids, InviteCatalogNames to catalog names,
        // chooseFilesIds to content ids, chooseFiles to content names, and selectFamilysOnLine to
        // the receiving users. Each names array must be at least as long as its ids array.
        ShareMemberManagerOperation shareOperation = new ShareMemberManagerOperation(
                context, userAccount, oldCatalogs, InviteCatalogNames,
                chooseFilesIds, chooseFiles, ShareMemberManagerOperation.ADD_MEMBER, selectFamilysOnLine, this);
        shareOperation.doRequest();
    }
    
    /**
     * 删除成员 
     */
    public void deleteMember(Context context, String[] oldCatalogs, String[] InviteCatalogNames,
            String[] chooseFilesIds, String[] chooseFiles, final String[] selectFamilysOnLine) {
        ShareMemberManagerOperation shareOperation = new ShareMemberManagerOperation(
                context, userAccount, oldCatalogs, InviteCatalogNames,
                chooseFilesIds, chooseFiles, ShareMemberManagerOperation.DEL_MEMBER, selectFamilysOnLine, this);
        shareOperation.doRequest();
    }

    /**
     * 通过名字或者手机号搜索
     */
    public void filterContactByPhone(String phone) {
        ContactReqInfo reqInfo = new ContactReqInfo();
        reqInfo.keyWord = phone;
        // The keyword is stored on reqInfo so onGetListResult can pass it back with the matches.
        ContactOperator.getInstance().searchContacts(reqInfo, this);
    }

    /**
     * 获取成员信息
     */
    public void getContactInfoList(ArrayList<String> phoneNumList) {
        ContactReqInfo reqInfo = new ContactReqInfo();
        reqInfo.phoneNumList = phoneNumList;
        ContactOperator.getInstance().getMatchContactsByPhone(reqInfo, this);
    }

    @Override
    public void onWeakNetError(Object error) {
        // The cast throws ClassCastException if error is not a String.
        requestDataCallback.weakNetworkError((String)error);
    }


    @Override
    public void onError(Object error) {
        LogUtil.i("MemberManagerDataManager", "onError : "+ error);
        requestDataCallback.requestFailed((String)error);

    }

    @Override
    public void onSuccess(Object result) {
        // A null result fails this test, so no callback fires; that happens when the operation had
        // no receivers, because it then passes a null shareeInfoList.
        if (result instanceof ShareeInfo[]) {
        	ShareeInfo[] reusult = (ShareeInfo[]) result;
        	// An empty array is reported as a delete, whatever operation was sent.
        	if(reusult.length <= 0){
        		requestDataCallback.deleteMemberSuccess(reusult);
        		return;
        	}
            // doRequest gives every ShareeInfo the same oprType, so the first one stands for the
            // whole batch; any other value triggers no callback.
            ShareeInfo receUserInfo = ((ShareeInfo[]) result)[0];
            if (receUserInfo.oprType == ShareMemberManagerOperation.ADD_MEMBER) {
                requestDataCallback.addMemberSuccess(reusult);
            } else if (receUserInfo.oprType == ShareMemberManagerOperation.DEL_MEMBER){
                requestDataCallback.deleteMemberSuccess(reusult);
            }
        }
    }

    /**
     * Map-shaped contact results are ignored.
     */
    @Override
    public void onGetMapResult(ContactOperator.ResultCode code, HashMap<String, ArrayList<ContactEntity>> contentMap) {
    }

    @Override
    public void onGetListResult(ContactReqInfo reqInfo, ContactOperator.ResultCode code, ArrayList<ContactEntity> contentList) {
        // Result codes other than the two success codes are dropped without notice.
        if (requestDataCallback != null) {
            if (code == ContactOperator.ResultCode.GET_MATCH_CONTACT_SUCCEED) {
                requestDataCallback.matchContactInfoSuccess(contentList);
            } else if (code == ContactOperator.ResultCode.GET_SEARCH_SUCCEED) {
                requestDataCallback.searchContactSuccess(contentList, reqInfo.keyWord);
            }
        }
    }

    /**
     * 
     * 获取数据回调 
     */
    public interface RequestDataCallback {
        // 获取成员信息成功
        void matchContactInfoSuccess(ArrayList<ContactEntity> contentList);

        // 搜索联系人成功
        void searchContactSuccess(ArrayList<ContactEntity> contentList, String keyword);

        void weakNetworkError(Object error);

        void requestFailed(String msg);

        void addMemberSuccess(ShareeInfo[] reuslt);
        
        void deleteMemberSuccess(ShareeInfo[] reuslt);
        
        void saveMemberSuccess();
    }


}

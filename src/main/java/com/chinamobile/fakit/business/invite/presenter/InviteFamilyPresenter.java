/*
 * Backs the invite-family screen: it reads device contacts into a sorted, searchable list, adds
 * members by phone number, fetches an invitation link and sends invite requests. Contact loading
 * and filtering run off the calling thread through ThreadRunner. Their results reach a
 * ContactOperateCallback posted on the Handler built in create(), so create() must run first.
 * Loaded contacts live in a static list shared by every instance, which each load clears and
 * refills before a copy is handed out. Network results from the models and FamilyAlbumApi become
 * calls on IInviteFamilyView and toasts.
 */
package com.chinamobile.fakit.business.invite.presenter;

import android.Manifest;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.widget.Toast;

import com.chinamobile.core.util.log.LogUtils;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.model.AddPhotoMemberWithWechatModel;
import com.chinamobile.fakit.business.cloud.model.ModifyFamilyCloudModel;
import com.chinamobile.fakit.business.invite.model.ByNameComparator;
import com.chinamobile.fakit.business.invite.model.ContactEntity;
import com.chinamobile.fakit.business.invite.model.ContactReqInfo;
import com.chinamobile.fakit.business.invite.view.IInviteFamilyView;
import com.chinamobile.fakit.common.base.BasePresenter;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.util.PinyinUtils;
import com.chinamobile.fakit.common.util.ThreadRunner;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.netapi.FamilyAlbumApi;
import com.chinamobile.fakit.netapi.FamilyCallback;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.psbo.data.CommonAccountInfo;
import com.chinamobile.mcloud.mcsapi.psbo.request.InviteFamilyMemberReq;
import com.chinamobile.mcloud.mcsapi.psbo.response.AddCloudMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.InviteFamilyMemberRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.WechatInvitationRsp;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * 功能描述: 邀请家人
 */
public class InviteFamilyPresenter extends BasePresenter<IInviteFamilyView> implements IInviteFamilyPresenter {


    private static final String TAG = "InviteFamilyPresenter";
    private AddPhotoMemberWithWechatModel addPhotoMemberWithWechatModel;
    private ModifyFamilyCloudModel modifyFamilyCloudModel;
    /**
     * Created in create(); worker threads post their callbacks through it, so results arrive on
     * the thread that called create().
     */
    private Handler handler;
    /**
     * Static, so one cached list is shared by all instances and outlives any single presenter;
     * every load clears and refills it.
     */
    private static ArrayList<ContactEntity> phoneList;//用于缓存

    /**
     * Status passed to ContactOperateCallback; this class reports PERMISSION_DENY,
     * GET_LOCAL_CONTACT_SUCCEED and GET_SEARCH_SUCCEED through it.
     */
    public enum ResultCode {
        /**
         * 拿到本地联系人列表
         */
        GET_LOCAL_CONTACT_SUCCEED,


        /**
         * 拿到本地联系人列表失败
         */
        GET_LOCAL_CONTACT_FAIL,

        /**
         * 拿到本地分组字符--列表排序的map
         */
        GET_GROUP_MAP_SUCCEED,

        /**
         * 拿到本地分组字符失败
         */
        GET_GROUP_MAP_FAIL,

        /**
         * 获取的查询结果成功
         */
        GET_SEARCH_SUCCEED,

        /**
         * 联系人搜索框的字符为空
         */
        SEARCH_KEY_NON,

        /**
         * 获取后台匹配的列表成功
         */
        GET_MATCH_CONTACT_SUCCEED,

        /**
         * 获取列表成功，但结果为空
         */
        GET_MATCH_CONTACT_NO_PHONES,
        /**
         * 权限被拒
         */
        PERMISSION_DENY
    }

    /**
     * Callbacks run on the handler's thread. onGetListResult receives back the ContactReqInfo the
     * caller passed in, so the caller can tell concurrent requests apart.
     */
    public interface ContactOperateCallback {
        /**
         * 拿到列表结果
         */
        void onGetListResult(@Nullable ContactReqInfo reqInfo, ResultCode resultCode, ArrayList<ContactEntity> contactList);

        /**
         * 拿到分组字符对应列表的map
         */
        void onGetMapResult(ResultCode resultCode, HashMap<String, ArrayList<ContactEntity>> map);

    }

    /**
     * 邀请家人，联系人列表变化监听类
     */
    public interface OnContactChangeListener {
        /**
         * 改通讯录
         */
        void onContactChange();
    }

    /**
     * Null listeners are rejected; the same listener added twice is kept twice.
     */
    private List<OnContactChangeListener> contactChangeListeners = new ArrayList<>();

    /**
     * Rebuilds phoneList from the contacts Phone table. Each number is normalised by
     * Util.formatNumber and kept only if Util.isPhoneNumber accepts it. Synchronized so two loads
     * on this instance do not interleave their clear and refill; mContext must be set.
     */
    private synchronized void getContactNameAndPhone() {
        if (phoneList == null) {
            phoneList = new ArrayList<>();
        } else {
            phoneList.clear();
        }
        // Keyed by raw display name plus formatted number, so two rows with the same name and
        // number collapse into one entry, and the later row wins.
        Map<String, ContactEntity> map = new HashMap<>();
        TreeSet<String> indexString = new TreeSet<>();
        String[] projection = {ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME, ContactsContract.CommonDataKinds.Phone.NUMBER
        };
        // With no selection and no sort order, every phone row is read; a null cursor leaves
        // phoneList cleared and empty.
        Cursor cursor = mContext.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection, null, null, null);    // 查询联系人数据库
        if (cursor != null) {
            try {
                int indexContactId = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int indexName = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int indexPhoneNumber = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (cursor.moveToNext()) {
                    long contactId = cursor.getLong(indexContactId);
                    String displayName = cursor.getString(indexName);
                    String phoneNumber = cursor.getString(indexPhoneNumber);
                    phoneNumber = Util.formatNumber(phoneNumber);
                    if (Util.isPhoneNumber(phoneNumber)) {
                        ContactEntity contact = new ContactEntity();
                        // Pinyin fields are derived from the processed name returned by
                        // getDisplayName, while the colour index uses the raw name.
                        contact.setDisplayName(displayName, mContext);//经处理的名称
                        contact.setColorNameIndex(displayName);
                        contact.setContactId(String.valueOf(contactId));
                        contact.setPhoneNumber(phoneNumber);
                        contact.setJianPin(PinyinUtils.getInstance(mContext).getJianPin(contact.getDisplayName()));
                        contact.setQuanPin(PinyinUtils.getInstance(mContext).getQuanPin(contact.getDisplayName()));
                        contact.setJianPinIndex(contact.getQuanPin());

                        indexString.add((contact.getFirstPinyin() + "").toUpperCase(Locale.ENGLISH));
                        map.put(displayName + phoneNumber, contact);
                    }
                }
                // HashMap iteration order is arbitrary, so phoneList has no meaningful order until
                // sortListByName runs.
                Set<String> set = map.keySet();
                Iterator<String> iterator = set.iterator();
                while (iterator.hasNext()) {
                    String key = iterator.next();
                    phoneList.add(map.get(key));
                }
                LogUtils.i(TAG, "getPhoneList 读取联系人完成");
            } catch (Exception e) {
                LogUtils.i(TAG, "getPhoneList 读取联系人出错");
                e.printStackTrace();
            } finally {
                cursor.close();//关闭数据库
            }
        }
    }


    /**
     * 功能描述: 得到正序的联系人列表
     *
     * @param contactReqInfo 请求信息
     * @param callback       拿到结果之后，通知回调方法
     */
    public void getPhoneListOrderByLetter(@Nullable final ContactReqInfo contactReqInfo,//入参，用于区分
                                          final @NonNull ContactOperateCallback callback) {
        // checkPermission returns true when READ_CONTACTS is missing. This branch then reports
        // PERMISSION_DENY with a null list, synchronously on the calling thread, and loads
        // nothing.
        if (checkPermission()) {
            if (callback != null) {
                callback.onGetListResult(contactReqInfo, ResultCode.PERMISSION_DENY, null);
            }
            return;
        }
        // The load, sort and copy run on the ThreadRunner worker; handler must already exist,
        // which needs create().
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                getContactNameAndPhone();
                sortListByName();
                // The callback gets the result of Util.listDeepCopy rather than the static
                // phoneList, which the next load clears and refills.
                final ArrayList<ContactEntity> phoneListCopy = (ArrayList<ContactEntity>) Util.listDeepCopy(phoneList);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetListResult(contactReqInfo, ResultCode.GET_LOCAL_CONTACT_SUCCEED, phoneListCopy);
                    }
                });
            }
        });
    }

    /**
     * 对联系人列表进行排序，排序方式是按名字
     */
    private void sortListByName() {//排序
        // Sorts the shared static list in place, in the order ByNameComparator defines.
        ByNameComparator byPinyinComparator = new ByNameComparator();
        Collections.sort(phoneList, byPinyinComparator);
    }

    /**
     * 功能描述: 对联系人进行筛选
     *
     * @param contactList 需要筛选的联系人
     * @param reqInfo     请求信息。通过这儿传递回调时的入参
     * @param callback    回调
     */
    public void filterContact(final @NonNull List<ContactEntity> contactList,
                              final ContactReqInfo reqInfo,
                              final @NonNull ContactOperateCallback callback) {
        // reqInfo and reqInfo.keyWord must be non-null, and so must each entity's phone number.
        // contactList is read on the new thread, so the caller should not change it meanwhile.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                final ArrayList<ContactEntity> searchContactList = new ArrayList<>();
                // The checks run in order and each match continues to the next entity, so a
                // contact is added at most once and the input order is kept.
                for (ContactEntity entity : contactList) {
                    // A phone number match is tried first, for any keyword length; keyword "138"
                    // matches every number containing "138".
                    if (entity.getPhoneNumber().contains(reqInfo.keyWord)) {
                        searchContactList.add(entity);
                        continue;
                    }
                    // A one-character keyword is compared, ignoring case, with the first pinyin
                    // letter: "z" matches every contact whose first letter is Z.
                    if (reqInfo.keyWord.length() == 1) {
                        if (reqInfo.keyWord.equalsIgnoreCase(String.valueOf((entity).getFirstPinyin()))) {
                            searchContactList.add(entity);
                            continue;
                        }
                    }
                    if (entity.getJianPin() != null) {
                        // For keywords of two or more characters, the upper-cased keyword is
                        // searched in jianPin as stored, so "zs" looks for "ZS".
                        if (reqInfo.keyWord.length() > 1 && entity.getJianPin().contains(reqInfo.keyWord.toUpperCase())) {
                            searchContactList.add(entity);
                            continue;
                        }
                    }
                    // Friend name and display name are matched case-sensitively against the
                    // keyword as typed.
                    if (entity.getFriendName() != null) {
                        if (entity.getFriendName().contains(reqInfo.keyWord)) {
                            searchContactList.add(entity);
                            continue;
                        }
                    }
                    if (entity.getDisplayName() != null)
                        if (entity.getDisplayName().contains(reqInfo.keyWord)) {
                            searchContactList.add(entity);
                            continue;
                        }
                    if (entity.getQuanPin() != null) {
                        // Both sides are upper-cased here, so "zhang" matches a quanPin of
                        // "zhangsan" in any case. No continue is needed because this is the last
                        // check.
                        if (reqInfo.keyWord.length() > 1 && entity.getQuanPin().toUpperCase().contains(reqInfo.keyWord.toUpperCase())) {
                            searchContactList.add(entity);
                        }
                    }
                }
                // GET_SEARCH_SUCCEED is reported even when no contact matched, with an empty list.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetListResult(reqInfo, ResultCode.GET_SEARCH_SUCCEED, searchContactList);
                    }
                });
            }
        });
    }

    public void addContactChangeListener(OnContactChangeListener listener) {
        if (listener != null) {
            contactChangeListeners.add(listener);
        }
    }

    /**
     * Removes one occurrence, found by equals.
     */
    public void removeContactChangeListener(OnContactChangeListener listener) {
        if (contactChangeListeners.contains(listener)) {
            contactChangeListeners.remove(listener);
        }

    }

    /**
     * 功能描述: 如果没有权限，返回true
     */
    public boolean checkPermission() {
        // Inverted sense: true means READ_CONTACTS is not granted.
        return ContextCompat.checkSelfPermission(mContext, Manifest.permission.READ_CONTACTS) != PackageManager.PERMISSION_GRANTED;
    }

    @Override
    public void create() {
        addPhotoMemberWithWechatModel = new AddPhotoMemberWithWechatModel();
        modifyFamilyCloudModel = new ModifyFamilyCloudModel();
        // Handler() binds to the current thread's Looper and throws if that thread has none, so
        // create() must run on a Looper thread such as the UI thread.
        handler = new Handler();
    }

    @Override
    public void addFamilyCloudMember(List<String> phoneNumbers, String cloudID) {
        // When offline, only the no-network view is shown; no loading view appears and no request
        // is sent.
        if (!addPhotoMemberWithWechatModel.isNetWorkConnected(mContext)) {
            mView.showNotNetView();
            return;
        }

        // Every callback branch below hides this loading view before reporting.
        mView.showLoadView(mContext.getString(R.string.fasdk_album_settings_add_member_ing));

        modifyFamilyCloudModel.addFamilyCloudMember(phoneNumbers, cloudID, new FamilyCallback<AddCloudMemberRsp>() {
            @Override
            public void success(AddCloudMemberRsp addCloudMemberRsp) {
                mView.hideLoadView();
                // A null body counts as failure and only shows the add-failed toast; the view gets
                // no callback.
                if (addCloudMemberRsp != null) {
                    TvLogger.d("AddCloudMemberRsp: " + addCloudMemberRsp.toString());
                    mView.addPhotoMemberSuccess(addCloudMemberRsp);
                } else {
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_add_fail, Toast.LENGTH_LONG);
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                String errorCode = error != null ? error.errorCode : "";
                mView.hideLoadView();

                // One specific server code shows the invite-failed tips. Every other error,
                // including a null error read as "", shows the add-failed toast.
                if ("1809012303".equals(errorCode)) {
                    ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_invite_failed_tips), Toast.LENGTH_LONG);
                } else {
                    ToastUtil.showInfo(mContext, R.string.fasdk_modify_photo_album_add_fail, Toast.LENGTH_LONG);
                }
            }
        });
    }

    @Override
    public void getInviteLink(String cloudID) {
        // When offline, the same failure callback used for a bad response is reported.
        if (!addPhotoMemberWithWechatModel.isNetWorkConnected(mContext)) {
            mView.addPhotoMemberWithWechatFailed();
            return;
        }

        addPhotoMemberWithWechatModel.getInviteLink(cloudID,new FamilyCallback<WechatInvitationRsp>() {
            @Override
            public void success(WechatInvitationRsp wechatInvitationRsp) {
                // The view receives the invitation URL, the invitation code and the validity
                // period, in that order.
                if (wechatInvitationRsp != null) {
                    String invitationCode = wechatInvitationRsp.getInvitationURL();
                    String inviteCode = wechatInvitationRsp.getInvitationCode();
                    int valideTime = wechatInvitationRsp.getValidePeriod();
                    mView.addPhotoMemberWithWechatSuccess(invitationCode, inviteCode, valideTime);
                }else {
                    mView.addPhotoMemberWithWechatFailed();
                }
            }

            @Override
            public void failure(McloudError error, Throwable throwable) {
                String errorCode = error != null ? error.errorCode : "";
                // For this one code the loading view is hidden and a tips toast is shown, without
                // calling addPhotoMemberWithWechatFailed. Any other error calls that failure
                // callback instead.
                if ("1809012303".equals(errorCode)) {
                    mView.hideLoadView();
                    ToastUtil.showInfo(mContext, mContext.getResources().getString(R.string.fasdk_invite_failed_tips), Toast.LENGTH_LONG);
                }else {
                    mView.addPhotoMemberWithWechatFailed();
                }
            }
        });
    }

    @Override
    public void inviteFamilyMember(String cloudID, String channelType) {
        CommonAccountInfo commonAccountInfo = UserInfoHelper.getCommonAccountInfo();
        InviteFamilyMemberReq inviteFamilyMemberReq = new InviteFamilyMemberReq();
        inviteFamilyMemberReq.commonAccountInfo = commonAccountInfo;
        inviteFamilyMemberReq.cloudID = cloudID;
        inviteFamilyMemberReq.channelType = channelType;
        FamilyAlbumApi.inviteFamilyMember(inviteFamilyMemberReq, new Callback<InviteFamilyMemberRsp>() {
            @Override
            public void onResponse(Call<InviteFamilyMemberRsp> call, Response<InviteFamilyMemberRsp> response) {
                // The call may finish after the view has detached; with mView null the result is
                // dropped.
                if (mView == null) {
                    return;
                }
                InviteFamilyMemberRsp inviteFamilyMemberRsp = null;
                // A null Response becomes an empty object whose null result gives resultCode ""
                // and a failure. A null body also ends in inviteFamilyMemberFail("").
                if (response != null) {
                    inviteFamilyMemberRsp = response.body();
                } else {
                    inviteFamilyMemberRsp = new InviteFamilyMemberRsp();
                }
                if (inviteFamilyMemberRsp != null) {
                    String resultCode = "";
                    if (inviteFamilyMemberRsp.getResult() != null) {
                        resultCode = inviteFamilyMemberRsp.getResult().resultCode;
                    }
                    // Only "0" is success; failures pass the server's code unchanged, which may be
                    // null. No branch of this method hides the loading view.
                    if (TextUtils.equals(resultCode, "0")){
                        mView.inviteFamilyMemberSuccess(inviteFamilyMemberRsp);
                    } else {
                        mView.inviteFamilyMemberFail(resultCode);
                    }
                } else {
                    mView.inviteFamilyMemberFail("");
                }
            }

            @Override
            public void onFailure(Call<InviteFamilyMemberRsp> call, Throwable t) {
                // Transport failures have no server code, so "" is reported.
                if (mView == null) {
                    return;
                }

                mView.inviteFamilyMemberFail("");
            }
        });
    }
}

/*
 * Keeps a process-wide list of phone contacts read from the Android contacts provider, and serves
 * list, group, search and number-matching requests from it. Most request methods check the
 * READ_CONTACTS permission, do their work through ThreadRunner away from the caller's thread, and
 * post the result back to a ContactOperateCallback through a main-looper Handler.
 * getContactNameAndPhone fills the static phoneList. The list is sorted in place before it is
 * handed out, and contacts are tagged with group names only when a group map is requested. A
 * reload clears the list and drops groupInfos so that group tagging is redone, and refresh reloads
 * the list and then tells registered OnContactChangeListeners on the main thread.
 */
package com.chinamobile.mcloud.client.component.contact;

import android.Manifest;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.os.Looper;
import android.provider.ContactsContract;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.logic.backup.contacts.ByNameComparator;
import com.chinamobile.mcloud.client.logic.backup.contacts.ContactUtil;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.logic.store.storeThread.ThreadRunner;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PinyinUtils;
import com.chinamobile.mcloud.client.utils.StringUtils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * There is one instance, reached through getInstance. The private constructor runs init, so
 * loading and observer registration happen on first access when permission is already granted.
 */
public class ContactOperator {

    /**
     * Status codes passed to ContactOperateCallback. PERMISSION_DENY, SEARCH_KEY_NON and
     * GET_MATCH_CONTACT_NO_PHONES always arrive with a null list; each success code belongs to one
     * request method.
     */
    public enum ResultCode {
        //成功-获取本地通讯录
        GET_LOCAL_CONTACT_SUCCEED,
        //失败-获取本地通讯录
        GET_LOCAL_CONTACT_FAIL,
        //成功-获取群组-联系人映射表
        GET_GROUP_MAP_SUCCEED,
        //失败-获取群组-联系人映射表
        GET_GROUP_MAP_FAIL,
        //成功-关键字查询
        GET_SEARCH_SUCCEED,
        //失败-关键字为空
        SEARCH_KEY_NON,
        //成功-获取通过手机获取联系人
        GET_MATCH_CONTACT_SUCCEED,
        //失败-发送的手机号列表为空
        GET_MATCH_CONTACT_NO_PHONES,
        //失败-权限未授权
        PERMISSION_DENY,
    }

    /**
     * 回调接口
     */
    public interface ContactOperateCallback {
        /**
         * 获取通讯录结果
         */
        void onGetListResult(@Nullable ContactReqInfo req, ResultCode code, ArrayList<ContactEntity> datas);

        /**
         * 获取通讯录群组联系人映射表
         */
        void onGetMapResult(ResultCode code, HashMap<String, ArrayList<ContactEntity>> map);
    }

    private static final String TAG = "ContactOperator"; // 日志
    /**
     * Set only after the permission check passes, so an init call made before permission is
     * granted can still succeed later. Once true, init never loads again or registers the observer
     * again.
     */
    private boolean isInited;

    /**
     * Static and shared by every method. Null means the list was never loaded. An empty list means
     * it was loaded but found no usable numbers, the query failed, or the loop threw, and callers
     * then do not reload it. It is cleared and refilled in place on reload.
     */
    private static ArrayList<ContactEntity> phoneList;
    /**
     * Maps group row id strings to group titles. Null means the group data must be rebuilt. Every
     * reload sets it to null, so the next getGroupMap tags the new contact objects again.
     */
    private HashMap<String, String> groupInfos; //联系人分组信息
    /**
     * refresh notifies these listeners on the main thread. Add and remove are plain list
     * operations with no locking.
     */
    private List<OnContactChangeListener> contactChangeListeners = new ArrayList<>();
    private Context context = CCloudApplication.getContext();
    /**
     * Bound to the main looper, so every result posted through it reaches callbacks and listeners
     * on the main thread.
     */
    private Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Built with this operator and the main handler; init registers it on the contacts URI,
     * including descendant URIs.
     */
    private ContactObserver contactObserver = new ContactObserver(context, handler, this);

    private ContactOperator() {
        this.init();
    }

    /**
     * 单例
     */
    public static ContactOperator getInstance(){
        // The holder class is loaded on the first call, so the instance and its first init are
        // created lazily and only once.
        return ContactOperator.SingletonHolder.singleInstance;
    }

    /**
     * 单例持有类
     */
    private static class SingletonHolder {
        private static ContactOperator singleInstance = new ContactOperator();
    }


    /**
     * 初始化
     */
    public void init() {
        //1.检测通讯录权限
        if(!PermissionHelper.checkPermissions(context, Manifest.permission.READ_CONTACTS)){
            // 未授权通讯录权限
            return;
        }
        //2.防重复初始化
        if (isInited) {
            return;
        }
        // Marked before the background load is queued, so a second call returns early instead of
        // queuing another load.
        isInited = true;
        // The load runs away from the calling thread. Registering the content observer below does
        // not wait for the load to finish.
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                //读取联系人信息
                LogUtil.i(TAG, "init");
                getContactNameAndPhone();
            }
        });
        //3.内容监听器
        context.getContentResolver().registerContentObserver(
                ContactsContract.Contacts.CONTENT_URI,
                true,
                contactObserver);
    }

    /**
     * 检查通讯录权限
     */
    private boolean checkPermission() {
        LogUtil.i(TAG, "checkPermission");
        return PermissionHelper.checkPermissions(context, Manifest.permission.READ_CONTACTS);
    }

    /**
     * 刷新通讯录信息
     */
    public void refresh() {
        LogUtil.i(TAG, "refresh");
        // The reload and the listener notification run in order inside one task, so listeners hear
        // of a change only after phoneList has been refilled. The list is not re-sorted here; the
        // sort happens in getPhoneListOrderByLetter, or in searchContacts and
        // getMatchContactsByPhone when they load the list themselves.
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                //1.重新获取通讯录
                getContactNameAndPhone();
                //2.通知通讯录监听器
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The list is iterated here on the main thread, so listeners must not add
                        // or remove listeners from inside onContactChange.
                        for (OnContactChangeListener listener:contactChangeListeners) {
                            listener.onContactChange();
                        }
                    }
                });
            }
        });

    }


    /**
     * 获取手机通讯录中的联系人(从系统数据库里面读取)
     */
    private synchronized void getContactNameAndPhone() {
        LogUtil.i(TAG, "getContactNameAndPhone");
        Cursor cursor = null;
        // The same list object is reused on reload. Clearing also sets groupInfos to null, because
        // the new contact objects carry no group names until setContactGroup runs again.
        if(phoneList==null){
            phoneList = new ArrayList<>();
        }else {
            phoneList.clear();
            groupInfos = null;
        }
        // Keyed by display name plus normalized number, so several provider rows with the same
        // name and number collapse into one entry, and the last row read wins.
        Map<String, ContactEntity> mapTemp = new HashMap<>();
        TreeSet<String> mSortKeyTreeSet = new TreeSet<>();
        //读取contactId、姓名和号码
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };

        // No selection and no sort order are given, so every phone row in the provider is read in
        // whatever order the provider returns them.
        cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                null);

        // A null cursor leaves phoneList empty rather than null, so callers that test for null
        // will not retry the load.
        if (cursor != null) {
            try {
                int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int displayNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (cursor.moveToNext()) {

                    // 取得联系人ID
                    Long contactId = cursor.getLong(contactIdIndex);
                    // 取得联系人姓名和电话号码
                    String name = cursor.getString(displayNameIndex);
                    String strPhoneNumber = cursor.getString(phoneNumberIndex);

                    // Normalization strips a country prefix and then every non-digit. For example,
                    // '+86 138-1234-5678' loses its first three characters to become '
                    // 138-1234-5678', which does not start with 86, and filterUnNumber then turns
                    // it into '13812345678'. '8613812345678' has no '+86' and loses its leading
                    // '86' instead.
                    if (strPhoneNumber != null) {
                        //去掉开头的 "+86" 或 "86"
                        if(strPhoneNumber.length() > 3 && strPhoneNumber.contains("+86")){
                            strPhoneNumber = strPhoneNumber.substring(3);
                        }
                        if(strPhoneNumber.length() > 2 && strPhoneNumber.substring(0, 2).equals("86")){
                            strPhoneNumber = strPhoneNumber.substring(2);
                        }
                        strPhoneNumber = filterUnNumber(strPhoneNumber);
                    }

                    // Only numbers of exactly 11 digits that pass StringUtils.isPhoneFormat are
                    // kept, and a number equal to the one returned by getUserNumber is dropped. A
                    // null number fails the isEmpty test first, so the later checks never see it.
                    if (!TextUtils.isEmpty(strPhoneNumber) && strPhoneNumber.length() == 11 && StringUtils.isPhoneFormat(strPhoneNumber) && !getUserNumber().equals(strPhoneNumber)) {
                        // ContactUtil.getRandomHead supplies two default avatar ids, one for each
                        // of the two photo fields set below.
                        int[] headnums = ContactUtil.getRandomHead();
                        ContactEntity contact = new ContactEntity();
                        //名称处理
                        contact.setDisplayName(name, context);
                        contact.setColorNameIndex(name);
                        // The contact id is stored as a string because setContactGroup compares it
                        // with the CONTACT_ID string of each group membership row. The jianpin and
                        // quanpin below come from the display name as stored by setDisplayName,
                        // and the search methods match against them.
                        contact.setContactId(String.valueOf(contactId));
                        contact.setPhoneNumber(strPhoneNumber);
                        //简拼
                        contact.setJianPin(PinyinUtils.getInstance(context).getJianPin(contact.getDisplayName()));
                        //全拼
                        contact.setQuanPin(PinyinUtils.getInstance(context).getQuanPin(contact.getDisplayName()));
                        //排序
                        contact.setJianPinIndex(contact.getQuanPin());
                        //默认头像
                        contact.setLocalPhotoID(headnums[0]);
                        contact.setLocalPhotoIDB(headnums[1]);
                        //排序
                        String sortKey = "" + contact.getFirstPinyin();
                        mSortKeyTreeSet.add(sortKey.toUpperCase(Locale.ENGLISH));

                        mapTemp.put(name + strPhoneNumber, contact);
                    }
                }

                // phoneList is filled only after the whole cursor has been read, so an exception
                // in the middle of the loop leaves it empty. HashMap iteration order is not name
                // order, which is why readers call sortListByName before handing the list out.
                for (String sKey : mapTemp.keySet()) {
                    phoneList.add(mapTemp.get(sKey));
                }
                LogUtil.i(TAG, "getPhoneList 读取联系人完成");

            } catch (Exception e) {
                LogUtil.i(TAG, "getPhoneList 读取联系人出错");
                e.printStackTrace();
            } finally {
                // Closed in finally, so the cursor is released on success and on exception alike.
                cursor.close();
            }
        }
    }

    /**
     * 初始化-通讯录群组信息
     */
    private void initContactGroupInfo() {
        LogUtil.i(TAG, "initContactGroupInfo");
        // Order matters here. Contacts must be loaded before groups are tagged, and
        // setContactGroup needs both phoneList and the id-to-title table built by getGroupInfos.
        if(phoneList==null){
            getContactNameAndPhone();
        }
        getGroupInfos();
        setContactGroup();
    }

    /**
     * 获取联系人群组信息表
     */
    private void getGroupInfos() {
        // The table always starts with id '0' mapped to 未分组, the same label setContactGroup gives
        // to contacts without a group. A provider group whose id is '0' would replace that title.
        groupInfos = new HashMap<>();
        groupInfos.put("0", "未分组");
        Cursor mGroupCursor;
        //contactsGroupId
        String[] mProjections = new String[] {
                ContactsContract.Groups.TITLE,
                ContactsContract.Groups._ID
        };
        mGroupCursor = context.getContentResolver().query(
                ContactsContract.Groups.CONTENT_URI,
                mProjections,
                null,
                null,
                null);
        if (mGroupCursor != null) {
            try {
                int iIdIndex = mGroupCursor.getColumnIndex(ContactsContract.Groups._ID);
                int iTitleIndex = mGroupCursor.getColumnIndex(ContactsContract.Groups.TITLE);
                while (mGroupCursor.moveToNext()) {
                    // Ids are read as strings so they can be looked up directly with the
                    // GROUP_ROW_ID strings taken from membership rows.
                    String strGroupId = mGroupCursor.getString(iIdIndex);
                    String strGroupTitle = mGroupCursor.getString(iTitleIndex);
                    groupInfos.put(strGroupId, strGroupTitle);
                }
                LogUtil.i(TAG, "getGroupInfos 读取群组完成");
            } catch (Exception e) {
                e.printStackTrace();
                LogUtil.i(TAG, "getGroupInfos 读取群组出错");
            } finally {
                mGroupCursor.close();
            }
        }

    }


    /**
     * 处理联系人群组信息
     */
    private void setContactGroup() {
        Cursor groupCursor;
        ContentResolver cr = context.getContentResolver();
        String[] projection = new String[]{
                ContactsContract.Data.CONTACT_ID,
                ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID};
        // Limits the Data table to group membership rows, each of which links one CONTACT_ID to
        // one group row id.
        String where = ContactsContract.Data.MIMETYPE + "='" + ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE + "'";
        String[] selectionArgs = null;
        String sortOrder = null;
        {
            groupCursor = cr.query(ContactsContract.Data.CONTENT_URI, projection, where, selectionArgs, sortOrder);
            if (groupCursor != null) {
                try {
                    while (groupCursor.moveToNext()) {

                        String groupRowId = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID));
                        String contactsGroupId = groupCursor.getString(groupCursor.getColumnIndex(ContactsContract.Data.CONTACT_ID));
                        // One contact id can appear on several entries when a contact has more
                        // than one kept number, so the scan does not stop at the first match. The
                        // cost is membership rows times contacts comparisons.
                        for (ContactEntity contactsListEntity : phoneList) {
                            if (!contactsListEntity.getContactId().equals(contactsGroupId)) {
                                continue;
                            }
                            // A row id missing from groupInfos, such as a group the Groups query
                            // did not return, is labelled 未分组.
                            String group = groupInfos.get(groupRowId);
                            if (group == null) {
                                group = "未分组";
                            }
                            // getGroupName returns a collection. setGroupName is skipped when that
                            // name is already present, so a repeated membership row does not add
                            // the same name twice.
                            if (!contactsListEntity.getGroupName().contains(group)) {
                                contactsListEntity.setGroupName(group);
                            }
                        }
                    }
                    // This runs after all memberships have been applied, so only contacts with no
                    // group at all get 未分组. An exception thrown earlier skips this step.
                    for (ContactEntity contactsListEntity : phoneList) {
                        if(contactsListEntity.getGroupName().size()== 0){
                            contactsListEntity.setGroupName("未分组");
                        }
                    }
                    LogUtil.i(TAG, "设置联系人群主信息完成");
                } catch (Exception e) {
                    LogUtil.i(TAG, "groupCursor Exception");
                    e.printStackTrace();
                } finally {
                    groupCursor.close();
                }
            }
        }
    }

    /**
     * 过滤 所有字符(保留 数字)
     * @param str
     * @return number
     */
    private String filterUnNumber(String str) {
        // 清除掉所有特殊字符
        String regEx = "[^0-9]";
        // Removes every character outside 0-9, so '(138) 1234-5678' becomes '13812345678'. Input
        // with no digits becomes an empty string, which the 11-digit check then rejects.
        Pattern p = Pattern.compile(regEx);
        Matcher m = p.matcher(str);
        return m.replaceAll("").trim();
    }

    /**
     * 按name排序list
     */
    private void sortListByName(){
        Comparator byName = new ByNameComparator();
        // Sorts the shared static list in place, so the new order is visible to every later
        // reader. The callers in this class run it from their background tasks.
        Collections.sort(phoneList, byName);
    }

    /**
     * 克隆list
     */
    private <T> List<T> listDeepCopy(List<T> src)  {
        // Copies by writing the list to an in-memory object stream and reading it back, so every
        // element and everything it references must be serializable. Any IOException or
        // ClassNotFoundException is printed, and null is returned instead of a list.
        try {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in =new ObjectInputStream(byteIn);
            @SuppressWarnings("unchecked")
            List<T> dest = (List<T>) in.readObject();
            return dest;
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 获取通讯录列表 并按姓名拼英排序 结果回调至  callback
     * @param req
     * @param callback 回调
     */
    public void getPhoneListOrderByLetter(@Nullable  final ContactReqInfo req, @NonNull final ContactOperateCallback callback) {
        LogUtil.i(TAG, "getPhoneListOrderByLetter");
        // A denied permission is reported at once on the caller's thread. A successful result
        // arrives later through the main-thread handler.
        if(!checkPermission()){
            if(callback!=null) {
                callback.onGetListResult(req, ResultCode.PERMISSION_DENY, null);
            }
            LogUtil.i(TAG, "getPhoneListOrderByLetter+ PERMISSION_DENY");
            return;
        }
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                // The list is loaded only on first use. An already loaded list is reused as it is
                // until refresh or another reload.
                if(phoneList==null) {
                    getContactNameAndPhone();
                }
                sortListByName();
                // The callback gets a deep copy, so a later clear or refill of phoneList does not
                // change the list the caller holds. If the copy fails, the callback receives null
                // with the success code.
                final ArrayList<ContactEntity> phoneListCopy = (ArrayList<ContactEntity>) listDeepCopy(phoneList);
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (callback != null) {
                            callback.onGetListResult(req, ResultCode.GET_LOCAL_CONTACT_SUCCEED, phoneListCopy);
                        }
                    }
                });
            }
        });
    }

    /**
     * 获取群组名称对应的联系人列表映射表
     * @param req
     * @param callback 回调
     */
    public void getGroupMap(@Nullable final ContactReqInfo req, final ContactOperateCallback callback) {
        if(!checkPermission()){
            if(callback!=null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetListResult(req, ResultCode.PERMISSION_DENY, null);
                    }
                });

            }
            LogUtil.i(TAG, "getGroupInfoList + PERMISSION_DENY");
            return;
        }
        // Created on the calling thread, but filled only inside the background task and handed to
        // onGetMapResult once filling is done.
        final HashMap<String, ArrayList<ContactEntity>> groupMap = new HashMap<>();
        // This runs through runInOneThread, like the other loads.
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                //未初始化,初始化
                if (groupInfos == null) {
                    // groupInfos is null after every reload, so the first group request after a
                    // refresh reads the groups again and tags the new contact objects.
                    initContactGroupInfo();
                }
                //填充 返回集合
                for (Map.Entry<String, String> entry : groupInfos.entrySet()) {
                    // The map is keyed by group title, so groups with the same title share one key
                    // and one contact list. A contact tagged with several groups appears in
                    // several lists.
                    String groupName = entry.getValue();
                    ArrayList<ContactEntity> groupContacts = new ArrayList<>();
                    // The entries are the same objects held in phoneList, not copies, so changing
                    // them changes the shared list.
                    for (ContactEntity ce : phoneList) {
                        if (ce.getGroupName() == null || ce.getGroupName().size() <= 0) {
                            continue;
                        }
                        if(ce.getGroupName().contains(groupName)) {
                            groupContacts.add(ce);
                        }
                    }
                    // Every title in groupInfos gets an entry, even when no contact carries it, in
                    // which case its list is empty.
                    groupMap.put(groupName, groupContacts);
                }
                if(callback!=null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGetMapResult(ResultCode.GET_GROUP_MAP_SUCCEED, groupMap);
                        }
                    });
                }
            }
        });

    }
    /**
     * 查询吻合的联系人
     * @param listener
     */
    public void searchContacts(final ContactReqInfo req, final ContactOperateCallback listener){
        LogUtil.i(TAG, "searchContacts");
        if(!checkPermission()){
            if(listener!=null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetListResult(req, ResultCode.PERMISSION_DENY, null);
                    }
                });
            }
            LogUtil.i(TAG, "searchContacts + PERMISSION_DENY");
            return;
        }

        // req must not be null, because its keyWord is read once the permission check has passed.
        // A null or empty keyword is reported as SEARCH_KEY_NON and no search is started.
        final String keyWord = req.keyWord;
        if(keyWord == null || TextUtils.isEmpty(keyWord)){
            if(listener!=null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onGetListResult(req, ResultCode.SEARCH_KEY_NON, null);
                    }
                });
            }
            LogUtil.i(TAG,"searchContactsList:搜索信息为空");
            return;
        }

        ThreadRunner.runInOneThread(new Runnable() {
            public void run() {

                // The list is sorted only when this call loads it. Otherwise the results follow
                // whatever order phoneList currently has.
                if(phoneList==null){
                    getContactNameAndPhone();
                    sortListByName();
                }
                ArrayList<ContactEntity> searchContactList = new ArrayList<>();
                // The else-if chain adds each contact at most once. It tests, in order: the number
                // contains the keyword; a one-character keyword equals the first pinyin letter,
                // ignoring case; the upper-cased keyword is inside the stored jianpin; the friend
                // name contains it; the display name contains it; and, for keywords of two or more
                // characters, the quanpin contains it, ignoring case.
                for (ContactEntity contact : phoneList) {
                    // Numbers in phoneList are never null, since only 11-digit numbers are loaded.
                    // A digit keyword such as '138' is settled by this first test. A keyword 'zs'
                    // falls through to the jianpin test and matches a contact whose jianpin
                    // contains 'ZS'.
                    if (contact.getPhoneNumber().contains(req.keyWord)) {
                        searchContactList.add(contact);
                    }
                    //包含字母（indexString）的全部显示出来、

                    else if(req.keyWord.length() == 1 && req.keyWord.equalsIgnoreCase(String.valueOf(contact.getFirstPinyin()))){
                        searchContactList.add(contact);
                    }else if (contact.getJianPin() != null && (req.keyWord.length()>1 && contact.getJianPin().contains(req.keyWord.toUpperCase()))){
                        searchContactList.add(contact);
                    }else if (contact.getFriendName() != null && contact.getFriendName().contains(req.keyWord)) {
                        searchContactList.add(contact);
                    }else if (contact.getDisplayName()!=null && contact.getDisplayName().contains(req.keyWord)) {
                        searchContactList.add(contact);
                    }else if (contact.getQuanPin()!=null && (req.keyWord.length()>1 && contact.getQuanPin().toUpperCase().contains(req.keyWord.toUpperCase()))) {
                        searchContactList.add(contact);
                    }
                }
                if(listener!=null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            listener.onGetListResult(req, ResultCode.GET_SEARCH_SUCCEED, searchContactList);
                        }
                    });
                }
            }
        });

    }

    /**
     * 根据手机号列表匹配本地联系人，未匹配的号码生成新的联系人
     * @param req 发送数据信息集合 的封装对象
     * @param callback 回调接口
     */
    public void getMatchContactsByPhone(@NonNull final ContactReqInfo req, @NonNull  final ContactOperateCallback callback) {
        LogUtil.i(TAG, "getMatchContactsByPhone");
        // The empty-list check comes before the permission check, so an empty request is reported
        // as GET_MATCH_CONTACT_NO_PHONES even without contacts permission.
        ArrayList<String> phoneNumList = req.phoneNumList;
         //1.检测手机号列表
        if(phoneNumList == null || phoneNumList.size() == 0){
            if(callback!=null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetListResult(req, ResultCode.GET_MATCH_CONTACT_NO_PHONES, null);
                    }
                });
            }
            return;
        }
        // 2.检测通讯录权限
        if(!checkPermission()){
            if(callback!=null) {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetListResult(req, ResultCode.PERMISSION_DENY, null);
                    }
                });
            }
            LogUtil.i(TAG, "getMatchContactsByPhone + PERMISSION_DENY");
            return;
        }

        //3. 逻辑处理
        ThreadRunner.runInOneThread(new Runnable() {
            @Override
            public void run() {
                if(phoneList==null) {
                    //未初始化
                    getContactNameAndPhone();
                    sortListByName();
                }
                String keyWord;
                ArrayList<ContactEntity> contacts = new ArrayList<ContactEntity>();
                // The output keeps the order of req.phoneNumList, with one entry per input number,
                // so a number given twice yields two entries.
                for (String sNum : req.phoneNumList) {
                    keyWord = sNum;
                    boolean isExist = false;
                    for (ContactEntity contacte : phoneList) {
                        // Matching is exact string equality against the normalized 11-digit
                        // numbers, so '+8613812345678', or a number with dashes, finds no local
                        // contact. The first matching entry wins.
                        if (keyWord.equals(contacte.getPhoneNumber())) {

                            isExist = true;
                            contacts.add(contacte);
                            break;
                        }
                    }
                    // An unmatched number becomes a new entity whose display name is the number
                    // itself. No contact id, pinyin or avatar fields are set on it here.
                    if(!isExist){
                        //本地不存在该手机号
                        ContactEntity contact = new ContactEntity();
                        contact.setPhoneNumber(keyWord);

                        contact.setDisplayName(keyWord, context);
                        contacts.add(contact);
                    }
                }
                if(callback!=null) {
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            callback.onGetListResult(req, ResultCode.GET_MATCH_CONTACT_SUCCEED, contacts);
                        }
                    });
                }
            }
        });


    }

    /**
     * A null listener is ignored. The same listener can be added more than once and is then
     * notified once for each registration.
     */
    public void addContactChangeListener(OnContactChangeListener listener){
        if(listener != null){
            contactChangeListeners.add(listener);
        }
    }
    public void removeContactChangeListener(OnContactChangeListener listener){
        // Removes a single registration per call, so a listener added twice needs two calls.
        if(contactChangeListeners.contains(listener)){
            contactChangeListeners.remove(listener);
        }
    }
    /**
     * 通讯录监听接口
     */
    public interface OnContactChangeListener{
        /**
         * 通讯录改变
         */
        void onContactChange();
    }

    /**
     * Applies the same match rules as searchContacts, but to a list the caller supplies instead of
     * phoneList. There is no permission check and no empty-keyword check, so req, req.keyWord and
     * callback must be non-null, and every contact in src needs a non-null phone number.
     */
    public void filterContact(@NonNull final List<ContactEntity> src, final ContactReqInfo req, @NonNull final ContactOperateCallback callback) {
        // Uses runInNewThread, unlike the other request methods. It reads only src and never the
        // shared phoneList.
        ThreadRunner.runInNewThread(new Runnable() {
            @Override
            public void run() {
                ArrayList<ContactEntity> searchContactList = new ArrayList<>();
                for (ContactEntity contact : src) {

                    if (contact.getPhoneNumber().contains(req.keyWord)) {
                        searchContactList.add(contact);
                    }
                    //包含字母（indexString）的全部显示出来、

                    else if(req.keyWord.length() == 1 && req.keyWord.equalsIgnoreCase(String.valueOf(contact.getFirstPinyin()))){
                        searchContactList.add(contact);
                    }else if (contact.getJianPin() != null && (req.keyWord.length()>1 && contact.getJianPin().contains(req.keyWord.toUpperCase()))){
                        searchContactList.add(contact);
                    }else if (contact.getFriendName() != null && contact.getFriendName().contains(req.keyWord)) {
                        searchContactList.add(contact);
                    }else if (contact.getDisplayName()!=null && contact.getDisplayName().contains(req.keyWord)) {
                        searchContactList.add(contact);
                    }else if (contact.getQuanPin()!=null && (req.keyWord.length()>1 && contact.getQuanPin().toUpperCase().contains(req.keyWord.toUpperCase()))) {
                        searchContactList.add(contact);
                    }


                }
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        callback.onGetListResult(req, ResultCode.GET_SEARCH_SUCCEED, searchContactList);
                    }
                });

            }
        });

    }

    private String getUserNumber() {

        // Both loaders compare each normalized number against this stored value and drop any
        // contact that equals it.
        String phoneNumber = ConfigUtil.LocalConfigUtil.getString(context,"phone_number","");
        return phoneNumber;

    }

    /**
     * Repeats the parsing and filtering of getContactNameAndPhone into a local list. It neither
     * reads nor changes the shared phoneList or groupInfos, and the provider query runs on the
     * calling thread. It returns 0 without permission, on a null cursor, or when an exception
     * stops the loop before the local list is filled.
     */
    public synchronized int getContactListSize() {
        //1.检测通讯录权限
        if(!checkPermission()){
            return 0;
        }
        // This local variable shadows the static phoneList field, so the shared list is never
        // touched here.
        ArrayList<ContactEntity> phoneList = new ArrayList<>();

        Map<String, ContactEntity> mapTemp = new HashMap<>();
        TreeSet<String> mSortKeyTreeSet = new TreeSet<>();
        //读取contactId、姓名和号码
        String[] projection = new String[] {
                ContactsContract.CommonDataKinds.Phone.CONTACT_ID,
                ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
                ContactsContract.CommonDataKinds.Phone.NUMBER,
        };

        Cursor cursor = context.getContentResolver().query(
                ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
                projection,
                null,
                null,
                null);

        if (cursor != null) {
            try {
                int contactIdIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.CONTACT_ID);
                int displayNameIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME);
                int phoneNumberIndex = cursor.getColumnIndex(ContactsContract.CommonDataKinds.Phone.NUMBER);
                while (cursor.moveToNext()) {

                    // 取得联系人ID
                    Long contactId = cursor.getLong(contactIdIndex);
                    // 取得联系人姓名和电话号码
                    String name = cursor.getString(displayNameIndex);
                    String strPhoneNumber = cursor.getString(phoneNumberIndex);

                    if (strPhoneNumber != null) {
                        //去掉开头的 "+86" 或 "86"
                        if (strPhoneNumber.length() > 3 && strPhoneNumber.contains("+86")) {
                            strPhoneNumber = strPhoneNumber.substring(3);
                        }
                        if (strPhoneNumber.length() > 2 && strPhoneNumber.substring(0, 2).equals("86")) {
                            strPhoneNumber = strPhoneNumber.substring(2);
                        }
                        strPhoneNumber = filterUnNumber(strPhoneNumber);
                    }

                    if (!TextUtils.isEmpty(strPhoneNumber) && strPhoneNumber.length() == 11 && StringUtils.isPhoneFormat(strPhoneNumber) && !getUserNumber().equals(strPhoneNumber)) {
                        int[] headnums = ContactUtil.getRandomHead();
                        ContactEntity contact = new ContactEntity();
                        //名称处理
                        contact.setDisplayName(name, context);
                        contact.setColorNameIndex(name);
                        contact.setContactId(String.valueOf(contactId));
                        contact.setPhoneNumber(strPhoneNumber);
                        //简拼
                        contact.setJianPin(PinyinUtils.getInstance(context).getJianPin(contact.getDisplayName()));
                        //全拼
                        contact.setQuanPin(PinyinUtils.getInstance(context).getQuanPin(contact.getDisplayName()));
                        //排序
                        contact.setJianPinIndex(contact.getQuanPin());
                        //默认头像
                        contact.setLocalPhotoID(headnums[0]);
                        contact.setLocalPhotoIDB(headnums[1]);
                        //排序
                        String sortKey = "" + contact.getFirstPinyin();
                        mSortKeyTreeSet.add(sortKey.toUpperCase(Locale.ENGLISH));

                        mapTemp.put(name + strPhoneNumber, contact);
                    }
                }

                // The count is of distinct name-plus-number pairs. For example, two provider rows
                // with the same name and number count as one.
                for (String sKey : mapTemp.keySet()) {
                    phoneList.add(mapTemp.get(sKey));
                }
                LogUtil.i(TAG, "getPhoneList 读取联系人完成 "+phoneList.size());

            } catch (Exception e) {
                LogUtil.i(TAG, "getPhoneList 读取联系人出错");
                e.printStackTrace();
            } finally {
                cursor.close();
            }
        }

        return phoneList.size();
    }
}

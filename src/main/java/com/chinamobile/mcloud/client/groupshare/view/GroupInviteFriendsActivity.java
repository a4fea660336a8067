/*
 * Runs the screen for inviting people into a shared group, either through outside channels (a
 * WeChat mini-program card, a moments image card with a QR code, a QQ link, a typed phone number)
 * or by picking numbers from the device contacts. onCreate reads the Group from the intent and
 * builds the title bar, the two list headers and the contact list. It then shows a permission
 * explanation and, once READ_CONTACTS is granted, loads contacts through ContactOperator into
 * onGetListResult, which groups them per contact for the adapter. Picked numbers live in
 * hasSelectedSet, which the search controller shares and whose size switches the title between
 * browse mode and selection mode. Server calls go through GroupMemberNetHelper and come back to
 * onRequestSuccess, onRequestFail or onRequestWeakNet, where tag.reqType chooses the handling;
 * mType carries the channel code into the analytics record.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.component.contact.ContactOperator;
import com.chinamobile.mcloud.client.component.contact.ContactReqInfo;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.fileshare.MiniShare.MiniHelper;
import com.chinamobile.mcloud.client.fileshare.MiniShare.MiniProgramOperator;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.entity.ExtendContactEntity;
import com.chinamobile.mcloud.client.groupshare.logic.GroupInviteOuterFriendHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupMemberNetHelper;
import com.chinamobile.mcloud.client.groupshare.logic.GroupRequestTag;
import com.chinamobile.mcloud.client.groupshare.logic.GroupShareNetCallback;
import com.chinamobile.mcloud.client.groupshare.logic.GroupSysCfgRepository;
import com.chinamobile.mcloud.client.groupshare.setting.GroupShareSettingActivity;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.module.xrv.XRecyclerView;
import com.chinamobile.mcloud.client.ui.anim.HeightAnim;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.TitleDelegate;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.PermissionUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.Util;
import com.chinamobile.fakit.common.custom.DrawableCenterTextView;
import com.chinamobile.fakit.common.custom.AccessPermissionTipDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.GenerateInvitationUrl;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.GenerateInvitationUrlRsp;
import com.huawei.mcs.cloud.groupshare.groupmemberRequest.InviteMembersBySms;
import com.huawei.mcs.cloud.safebox.request.GetACode;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;

@NBSInstrumented
public class GroupInviteFriendsActivity extends BasicActivity implements
        GroupShareNetCallback.Listener, ContactOperator.ContactOperateCallback, OnContactClickListener,
        ContactSearchViewController.SearchCallback {


    /**
     * Action of the local broadcast sent by inviteMemberSuccess after an invite succeeds.
     */
    public static final String INTENT_FILTER = "com.chinamobile.mcloud.client.groupshare.view.GroupInviteFriendsActivity";
    /**
     * Intent extra key for the caller's class name; backToPreviousPage compares the stored value
     * with "CreateShareGroupActivity".
     */
    private static final String FROM_CLASS = "from_class";
    private static final String GROUP_INVITE_FRIENDS_IS_FIRST_REQUEST_CONTACT_PERMISSION = "group_invite_friends_is_first_request_contact_permission";

    /**
     * View tags set on the four header rows in createHeader; inviteFriends maps a clicked row's
     * tag back to its channel.
     */
    private static final String INVITE_WECHAT = "inviteWechat";
    private static final String INVITE_QRCODE = "inviteQrcode";
    private static final String INVITE_QQ = "inviteQQ";
    private static final String INVITE_PHONE = "invitePhone";

    /**
     * Channel values passed to generaURL; the QR code row uses MOMENTS_CHANEL, and its reply is
     * handled as GET_MOMENTS_URL in onRequestSuccess.
     */
    private static final String WX_CHANEL = "2";
    private static final String MOMENTS_CHANEL = "4";
    private static final String QQ_CHANEL = "3";

    /**
     * Request code for the READ_CONTACTS request; the permission callbacks act only on this code.
     */
    private static final int REQUEST_PERMISSION_CONTACT = 10;
    /**
     * Duration passed to HeightAnim.start in updateHeader for both the expand and the collapse
     * animation.
     */
    private static final int DURATION = 100;

    private TitleDelegate titleDelegate;


    /**
     * Flat list from the last contact load, handed to the search controller together with
     * hasSelectedSet.
     */
    private ArrayList<ContactEntity> contactEntities;
    /**
     * One entry per contact id, each holding all of that contact's numbers; this is the data given
     * to the adapter.
     */
    private ArrayList<ExtendContactEntity> extendContactEntities;
    /**
     * Currently picked numbers. Its size drives updateTitle, the scroll listener and updateHeader,
     * and the same set object is passed to the search controller.
     */
    private HashSet<ContactEntity> hasSelectedSet;

    /**
     * Group read from the "group_invite" extra; groupID, groupName and membersCount are used by
     * the invite and share paths.
     */
    private Group group;
    private MCloudProgressDialog progressDialog;
    private DrawableCenterTextView btnSearch;
    private Context context;

    /**
     * Created anew on every moments image share in shareToWechat, unlike inviteOuterFriendHelper,
     * which is created lazily once.
     */
    private GroupInviteOuterFriendHelper groupInviteOuterFriendHelper;
    private LinearLayout inviteOuterContainer;

    private XRecyclerView recyclerView;
    private LinearLayoutManager recyclerViewLayoutManager;
    private RelativeLayout searchContactView;

    private GroupInviteFriendsSectionAdapter inviteFriendAdapter;

    private ContactOperator.OnContactChangeListener onContactChangeListener;

    private GroupMemberNetHelper groupMemberNetHelper;
    /**
     * totalHeight is the header container's full height, captured on its first layout;
     * updateHeader animates back to it when reopening.
     */
    private HeightAnim heightAnim;
    private int totalHeight;

    private ContactSearchViewController searchViewController;
    private View grayTitle;
    private android.support.constraint.Group titleGray;
    private ConstraintLayout settingGroup;
    private Button btnSet;
    private GroupInviteOuterFriendHelper inviteOuterFriendHelper;
    private String fromClassName;
    /**
     * Time of the last accepted image share, checked against MIN_REQUEST_QRCODE_INTERVAL; starting
     * at 0 lets the first share through.
     */
    private long lastToQrcodeTime = 0;

    private static final long MIN_REQUEST_QRCODE_INTERVAL = 2000;
    /**
     * Whether the header container is expanded; updateHeader collapses it only while this is true.
     */
    private boolean isTitleOpen = true;

    /**
     * Floating entry that opens the phone-number dialog; the scroll listener and updateHeader
     * decide whether it is visible.
     */
    private View inputNum;

    /**
     * Channel code for the analytics record on a successful invite: "1" WeChat, "2" QR code, "3"
     * QQ, "4" phone row, "5" contact list.
     */
    private String mType = "";
    private Bitmap qrCodeBitmap;

    /**
     * RESULT_OK reaches callers that used launchForGroupSettingPage. When the page was opened from
     * the group creation flow, the group detail page is started before this one finishes.
     */
    private void backToPreviousPage() {
        setResult(RESULT_OK, new Intent());
        if (!TextUtils.isEmpty(fromClassName) && fromClassName.equals("CreateShareGroupActivity")) {
            GroupShareDetailActivity.launch(context, group);
        }
        finish();
    }

    /**
     * Groups phone entries by contact id, because a contact with several numbers arrives as
     * several ContactEntity objects. Example: (A,id1,n1), (B,id2,n2), (A,id1,n3) gives id1 →
     * [n1,n3] and id2 → [n2], in order of first appearance. The name comes from the first entry
     * seen. This method only appends, so the caller must clear extendContactEntities first.
     */
    private void changePhoneList(ArrayList<ContactEntity> contactEntities) {
        ExtendContactEntity extendContactEntity;
        HashMap<String, ArrayList<ContactEntity>> map = new HashMap<>();
        ArrayList<ContactEntity> list = null;
        for (ContactEntity contactEntity : contactEntities) {
            if (map.containsKey(contactEntity.getContactId())) {
                list = map.get(contactEntity.getContactId());
            } else {
                extendContactEntity = new ExtendContactEntity();
                extendContactEntity.contactName = contactEntity.getDisplayName();
                extendContactEntity.contactId = contactEntity.getContactId();
                extendContactEntities.add(extendContactEntity);
                list = new ArrayList<>();
                // The same list object is stored in the map and in the entity, so later list.add
                // calls for this id also fill the entity.
                extendContactEntity.phoneNumList = list;
                map.put(contactEntity.getContactId(), list);
            }
            list.add(contactEntity);
        }
    }

    /**
     * Returns true only when more than 2000 ms have passed since the last accepted call, and moves
     * the stamp only in that case. Example: accepted at 10000; a call at 11500 gives 1500, which
     * is false, and the stamp stays 10000; a call at 12001 gives 2001, which is true, and the
     * stamp becomes 12001.
     */
    private boolean checkQrcodeTimeInterval() {
        long now = System.currentTimeMillis();
        boolean result = (now - lastToQrcodeTime) > MIN_REQUEST_QRCODE_INTERVAL ? true : false;
        if (result) {
            lastToQrcodeTime = now;
        }
        return result;
    }

    /**
     * Builds the two list headers: a container with four rows in the fixed order WeChat, QR code,
     * QQ, phone, and the gray contact-section title. It needs Lollipop for getDrawable(int). Only
     * the first and last rows get the top and bottom corner selectors.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void createHeader() {
        inviteOuterContainer = new LinearLayout(this);
        inviteOuterContainer.setOrientation(LinearLayout.VERTICAL);
        ViewGroup.MarginLayoutParams containerLp = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);


        // 16dp side margins converted to pixels for the current density.
        containerLp.leftMargin = containerLp.rightMargin = DensityUtil.dip2px(BaseApplication.getInstance(), 16);

        inviteOuterContainer.setLayoutParams(containerLp);

        View wechatView = LayoutInflater.from(this).inflate(R.layout.layout_invite_outer_friends_item, null);
        wechatView.setTag(INVITE_WECHAT);
        wechatView.setBackground(getDrawable(R.drawable.invite_friends_top_selector));

        View qrcodeView = LayoutInflater.from(this).inflate(R.layout.layout_invite_outer_friends_item, null);
        qrcodeView.setTag(INVITE_QRCODE);

        View qqView = LayoutInflater.from(this).inflate(R.layout.layout_invite_outer_friends_item, null);
        qqView.setTag(INVITE_QQ);

        View phoneView = LayoutInflater.from(this).inflate(R.layout.layout_invite_outer_friends_item, null);
        phoneView.setTag(INVITE_PHONE);
        phoneView.setBackground(getDrawable(R.drawable.invite_friends_bottom_selector));

        inviteOuterContainer.addView(wechatView);
        inviteOuterContainer.addView(qrcodeView);
        inviteOuterContainer.addView(qqView);
        inviteOuterContainer.addView(phoneView);
        // Captures the container's expanded height once, on its first layout, then removes the
        // listener so that later collapses do not overwrite totalHeight with a smaller value.
        ViewTreeObserver viewTreeObserver = inviteOuterContainer.getViewTreeObserver();
        viewTreeObserver.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                totalHeight = inviteOuterContainer.getHeight();
                inviteOuterContainer.getViewTreeObserver().removeGlobalOnLayoutListener(this);
            }
        });

        // Resource ids are read by index; an entry that is not a resource gives 0. The typed array
        // must be recycled after reading.
        TypedArray ar = context.getResources().obtainTypedArray(R.array.group_share_invite_friends_icon);
        int len = ar.length();
        int[] iconChApArrays = new int[len];
        for(int i = 0; i < len; i++) {
            int resId = ar.getResourceId(i, 0);
            iconChApArrays[i] = resId;
        }
        ar.recycle();

        String[] stringTxt = context.getResources().getStringArray(R.array.group_share_invite_friends_text);
        // Icons and labels are picked by child position, so both resource arrays need at least
        // four entries, in the same row order as the views added above.
        for (int i = 0; i < inviteOuterContainer.getChildCount(); i++) {
            View childView = inviteOuterContainer.getChildAt(i);
            ImageView imageView = (ImageView) childView.findViewById(R.id.iv_icon);
            TextView textView = (TextView) childView.findViewById(R.id.tv_title);
            imageView.setImageResource(iconChApArrays[i]);
            textView.setText(stringTxt[i]);
            textView.setTextColor(Color.parseColor("#001026"));
            childView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The fast-click guard drops rapid repeat taps; the view's tag tells
                    // inviteFriends which channel was chosen.
                    if (Util.isFastClick()) return;
                    inviteFriends((String) v.getTag());
                }
            });
        }

        // Second header, holding the section title (gray_group) and the permission card
        // (setting_group) that settingPermissionCard wires up.
        grayTitle = LayoutInflater.from(context).inflate(R.layout.layout_group_share_contact_title, null, false);
        RecyclerView.LayoutParams param = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        grayTitle.setLayoutParams(param);

        settingPermissionCard();
    }

    private void dialogForMemberOver() {
        ToastUtil.showDefaultToast(context, R.string.group_invite_over_group_limit);
    }

    /**
     * Requests an invitation URL for a channel, with the user's stored phone number as operator
     * and account type "1". The reply arrives in onRequestSuccess, onRequestFail or
     * onRequestWeakNet; the caller has already shown the progress dialog.
     */
    private void generaURL(String type) {
        AccountInfo operator =
                new AccountInfo();
        operator.accountName = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        operator.accountType = "1";
        groupMemberNetHelper.generaURL(operator, type, group.groupID);
    }

    /**
     * id is the text after the marker in the moments invitation URL, and past is the expiry time
     * from the same reply. On success the returned code image is merged with the card background,
     * group name and expiry, then shared to moments. A missing bitmap or group falls through to
     * the error codes, with "45009" and "41030" mapped to specific messages and any other code to
     * a general one.
     */
    private void getQRCode(String id, String past) {
        MiniProgramOperator operator = new MiniProgramOperator(this, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onSuccess(final Object obj) {
                if (obj instanceof GetACode) {
                    GetACode codeRsp = (GetACode) obj;
                    if (codeRsp.output.bitmap != null && group != null) {
                        Bitmap bm = NBSBitmapFactoryInstrumentation.decodeResource(context.getResources(), R.drawable.invite_group_card_img);
                        Bitmap bitmap = MiniHelper.mergeBitmap(bm,
                                codeRsp.output.bitmap, group.groupName, past);
                        shareToWechat(bitmap);
                    } else {
                        String errCode = codeRsp.output.code;
                        if ("45009".equals(errCode)) {
                            ToastUtil.showDefaultToast(context, context.getString(R.string.too_frequent_calls));
                        } else if ("41030".equals(errCode)) {
                            ToastUtil.showDefaultToast(context, context.getString(R.string.small_program_not_exist));
                        } else {
                            ToastUtil.showDefaultToast(context, context.getString(R.string.get_small_program_error));
                        }
                    }
                }
            }

            @Override
            public void onError(Object obj) {
            }

            @Override
            public void onWeakNetError(Object obj) {
            }
        });
        operator.getMiniProgramQRCodeWithCSBO(3, id);
    }

    /**
     * Checks only READ_CONTACTS; the search button, the permission callbacks and the explanation
     * dialog all go through this.
     */
    private boolean hasContactPermission() {
        return PermissionHelper.checkPermissions(context, Manifest.permission.READ_CONTACTS);
    }

    /**
     * Starts an asynchronous contact load whose result comes to onGetListResult, which dismisses
     * the dialog shown here. The change listener reloads the whole list on each device contact
     * change, and onDestroy removes it.
     */
    private void initContactList() {
        ContactOperator.getInstance().getPhoneListOrderByLetter(null, this);
        onContactChangeListener = new ContactOperator.OnContactChangeListener() {
            @Override
            public void onContactChange() {
                ContactOperator.getInstance().getPhoneListOrderByLetter(null, GroupInviteFriendsActivity.this);
            }
        };
        ContactOperator.getInstance().addContactChangeListener(onContactChangeListener);
        progressDialog.show();
    }

    /**
     * Refresh and load-more are turned off, and the two headers are added before the adapter. The
     * scroll listener shows inputNum only when the first visible position is at least 2 and
     * nothing is picked; for example, position 1, or position 3 with one number picked, hides it.
     */
    private void initList() {
        recyclerView.setCanRefresh(false);
        recyclerView.setCanLoadMore(false);
        recyclerViewLayoutManager = new LinearLayoutManager(context);
        recyclerView.setLayoutManager(recyclerViewLayoutManager);

        recyclerView.addHeaderView(inviteOuterContainer);
        recyclerView.addHeaderView(grayTitle);

        inviteFriendAdapter = new GroupInviteFriendsSectionAdapter(this);
        inviteFriendAdapter.setOnContactClickListener(this);
        recyclerView.setAdapter(inviteFriendAdapter);
        recyclerView.setOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                int firstVisableItemPosition = recyclerViewLayoutManager.findFirstVisibleItemPosition();
                if (firstVisableItemPosition >= 2 && hasSelectedSet.size() == 0) {
                    inputNum.setVisibility(View.VISIBLE);
                } else {
                    inputNum.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Must run before any contact result or network callback arrives, since onGetListResult and
     * generaURL use these fields.
     */
    private void initLogic() {
        extendContactEntities = new ArrayList<>();
        contactEntities = new ArrayList<>();
        groupMemberNetHelper = new GroupMemberNetHelper(context, this);
    }

    /**
     * The order matters: showMenuBar creates titleDelegate, and createHeader builds the header
     * views that initList then attaches.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    private void initView() {
        btnSearch = (DrawableCenterTextView) findViewById(R.id.btn_search);
        inputNum = findViewById(R.id.input_num);
        inputNum.setOnClickListener(this);
        recyclerView = (XRecyclerView) findViewById(R.id.recyclerView);
        btnSearch.setOnClickListener(this);
        searchContactView = (RelativeLayout) findViewById(R.id.search_contact_view);
        showMenuBar();
        createHeader();
        initList();
    }

    /**
     * Works in two steps, tag to index and index to action. Example: the QQ row's tag gives type
     * 2; with a network, mType becomes "3", the dialog shows and generaURL runs with QQ_CHANEL.
     * The phone row skips the network check and opens the number dialog. An unknown tag leaves
     * type at -1 and does nothing.
     */
    private void inviteFriends(@NonNull String tag) {
        int type = -1;
        switch (tag) {
            case INVITE_WECHAT:
                type = 0;
                break;
            case INVITE_QRCODE:
                type = 1;
                break;
            case INVITE_QQ:
                type = 2;
                break;
            case INVITE_PHONE:
                type = 3;
                break;
        }
        switch (type) {
            case 0:
                if (NetworkUtil.checkNetworkV2(context)) {
                    mType = "1";
                    progressDialog.show();
                    generaURL(WX_CHANEL);
                } else {
                    ToastUtil.showDefaultToast(context, R.string.group_invite_network_fail);
                }
                break;
            case 1:
                if (NetworkUtil.checkNetworkV2(context)) {
                    mType = "2";
                    progressDialog.show();
                    generaURL(MOMENTS_CHANEL);
                } else {
                    ToastUtil.showDefaultToast(context, R.string.group_invite_network_fail);
                }
                break;
            case 2:
                if (NetworkUtil.checkNetworkV2(context)) {
                    mType = "3";
                    progressDialog.show();
                    generaURL(QQ_CHANEL);
                } else {
                    ToastUtil.showDefaultToast(context, R.string.group_invite_network_fail);
                }
                break;
            case 3:
                mType = "4";
                showInputDialog();
                break;
            default:
                break;
        }
    }

    /**
     * Both shares use a title built from the group name. The WeChat path ignores url and builds a
     * mini-program page path from the stored invite message id, the group id and the group name.
     * The QQ path shares the returned url. Any other tag is only logged.
     */
    private void inviteOuterFriend(GroupRequestTag tag, String url) {
        if(inviteOuterFriendHelper == null) {
            inviteOuterFriendHelper = new GroupInviteOuterFriendHelper(context);
        }

        String titleStr = "点击加入共享群" + "：" + group.groupName;

        if(GroupRequestTag.GroupMemberOperType.GET_WX_URL.equals(tag.reqType)) {

            String miniPragramUrl = "/pages/sub_pages/group_audit/index?messageID=" + Preferences.getInstance(context).getGroupInviteMessageID() + "&groupId=" + group.groupID + "&groupName="+group.groupName;
            String contentStr = "接受邀请即可加入共享群，此邀请7天内有效";
            inviteOuterFriendHelper.InviteWeChatMiniProgram(titleStr,contentStr,miniPragramUrl);

        }else if(GroupRequestTag.GroupMemberOperType.GET_QQ_URL.equals(tag.reqType)) {

            String contentStr = "接受邀请即可加入共享群，此邀请7天内有效";
            inviteOuterFriendHelper.InviteQQFriends(titleStr,url,contentStr,"");

        }else {
            LogUtil.e(TAG,"switch to default, wrong share!");
        }

    }


    /**
     * Plain start; the fromClassName extra later decides in backToPreviousPage whether the group
     * detail page opens.
     */
    public static void launch(Context context, @NonNull Group group, @NonNull String fromClassName) {
        Intent intent = new Intent(context, GroupInviteFriendsActivity.class);
        intent.putExtra(FROM_CLASS, fromClassName);
        intent.putExtra("group_invite", group);
        context.startActivity(intent);
    }

    /**
     * Acts only when called from GroupShareSettingActivity, which gets the result under request
     * code 4; from any other context nothing starts. No from_class extra is set, so going back
     * just finishes.
     */
    public static void launchForGroupSettingPage(Context context, @NonNull Group group) {
        if (context instanceof GroupShareSettingActivity) {
            Intent intent = new Intent(context, GroupInviteFriendsActivity.class);
            intent.putExtra("group_invite", group);
            ((GroupShareSettingActivity) context).startActivityForResult(intent, 4);
        }
    }

    /**
     * The listener is null when contacts were never loaded, for example when permission was never
     * granted.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (onContactChangeListener != null) {
            ContactOperator.getInstance().removeContactChangeListener(onContactChangeListener);
        }
    }

    /**
     * Three independent checks. Search needs contact permission and asks for it otherwise; the
     * permission card's button always asks; the floating entry opens the number dialog.
     */
    @Override
    public void onClick(View v) {
        super.onClick(v);
        if (v == btnSearch) {
            if (hasContactPermission()) {
                openSearchPop();
            } else {
                requestContactPermission();
            }

        }

        if (v == btnSet) {
            requestContactPermission();
        }
        if (v == inputNum) {
            showInputDialog();

        }
    }

    /**
     * The controller is built once and reused. On each open it gets the same list and selection
     * set objects this page uses, and the title bar is hidden until onClose restores it.
     */
    private void openSearchPop() {
        if (searchViewController == null) {
            searchViewController = new ContactSearchViewController(context, searchContactView, this);
        }
        searchViewController.setList(contactEntities, hasSelectedSet);
        searchViewController.openSearch();
        titleDelegate.setTitleContainerVisible(false);
    }

    private void requestContactPermission() {
        PermissionHelper.requestPermission(this, "", REQUEST_PERMISSION_CONTACT,
                Manifest.permission.READ_CONTACTS);
    }

    /**
     * Each entity's select flag is cleared before it leaves the set, so adapter rows draw as
     * unselected. updateTitle then sees size 0 and returns to browse mode, and an open search view
     * is closed.
     */
    private void resetAllContact() {
        Iterator<ContactEntity> it = hasSelectedSet.iterator();
        while (it.hasNext()) {
            ContactEntity contact = it.next();
            contact.setSelect(false);
            it.remove();
        }
        hasSelectedSet.clear();
        updateTitle();
        inviteFriendAdapter.notifyDataSetChanged();
        if (searchViewController != null) {
            searchViewController.dismiss();
        }
    }

    /**
     * Checks run in order: empty selection, member limit, network. The limit string must parse as
     * an integer, and 0 means no limit. Example: limit 200, 195 members; 6 picked gives 6 > 5 and
     * the over-limit toast; 5 picked goes on. Numbers that are null or empty get a toast and are
     * left out of the request.
     */
    private void sendInvite() {
        if (hasSelectedSet.size() == 0) {
            ToastUtil.showDefaultToast(context, R.string.group_invite_pls_choose_contact);
            return;
        }

        int MemberMaxAmount =
                Integer.valueOf(GroupSysCfgRepository.getInstance().getGroupMemberMaxAmount());
        System.out.println("jordan memberMaxAmount " + MemberMaxAmount);
        if (MemberMaxAmount != 0 && hasSelectedSet.size() > (MemberMaxAmount - group.membersCount)) {
            dialogForMemberOver();
            return;
        }

        if (!NetworkUtil.checkNetworkV2(context)) {
            ToastUtil.showDefaultToast(context, R.string.group_invite_network_fail);
            return;
        }
        progressDialog.show();
        AccountInfo operator =
                new AccountInfo();
        operator.accountName = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        operator.accountType = "1";

        List<AccountInfo> users = new ArrayList<>();
        Iterator<ContactEntity> itr = hasSelectedSet.iterator();
        while (itr.hasNext()) {
            ContactEntity contact = itr.next();
            AccountInfo user = new AccountInfo();
            user.accountName = contact.getPhoneNumber();
            user.accountType = "1";
            if (user.accountName == null || user.accountName.equals("")) {
                ToastUtil.showDefaultToast(context, "联系人号码错误，请检查输入是否正确");
            } else {
                users.add(user);
            }
        }
        // "5" marks contact-list invites for the analytics record written in onRequestSuccess.
        mType = "5";
        groupMemberNetHelper.inviteMember(operator, users, group.groupID);
    }

    /**
     * Refuses the user's own number and needs a network, then sends a one-member invite. mType is
     * not set here: the phone row sets "4" before opening the dialog, while the floating entry
     * leaves whatever value was last set.
     */
    private void sendInviteByPhoneNum(String phoneNum) {
        if (TextUtils.equals(phoneNum, ConfigUtil.getPhoneNumber(CCloudApplication.getContext()))) {
            ToastUtil.showDefaultToast(context, "不能邀请自己");
            return ;
        }

        if (!NetworkUtil.checkNetworkV2(context)) {
            ToastUtil.showDefaultToast(context, R.string.group_invite_network_fail);
            return;
        }

        progressDialog.show();
        AccountInfo operator =
                new AccountInfo();
        operator.accountName = ConfigUtil.LocalConfigUtil.getString(context, "phone_number", "");
        operator.accountType = "1";

        List<AccountInfo> users = new ArrayList<>();

        AccountInfo user = new AccountInfo();
        user.accountName = phoneNum;
        user.accountType = "1";
        users.add(user);

        groupMemberNetHelper.inviteMember(operator, users, group.groupID);
    }

    /**
     * gray_group is shown when contact permission is held; setting_group, with btnSet to request
     * the permission, is shown when it is not.
     */
    private void settingPermissionCard() {
        titleGray = grayTitle.findViewById(R.id.gray_group);
        settingGroup = grayTitle.findViewById(R.id.setting_group);
        btnSet = grayTitle.findViewById(R.id.btn_set);
        btnSet.setOnClickListener(this);
    }


    /**
     * Wraps the merged card bitmap in an image message. The share goes out only when the 2000 ms
     * throttle allows it; otherwise the bitmap is dropped.
     */
    private void shareToWechat(Bitmap bitmap) {
        WXImageObject imgObj = new WXImageObject(bitmap);
        WXMediaMessage msg = new WXMediaMessage();
        msg.mediaObject = imgObj;
        boolean canToQrcode = checkQrcodeTimeInterval();
        if (canToQrcode) {
            groupInviteOuterFriendHelper = new GroupInviteOuterFriendHelper(context);
            groupInviteOuterFriendHelper.ShareImgToMoment(msg);
        }
    }

    /**
     * Posts the toast to the UI thread so that network result handlers can call it.
     */
    private void showErrorToast(int res) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showDefaultToast(context, res);
            }
        });
    }

    /**
     * Numbers that fail StringUtils.isPhoneFormat are dropped without a message; valid ones go to
     * sendInviteByPhoneNum.
     */
    private void showInputDialog() {
        GroupInputPhoneDialog groupInputPhoneDialog = new GroupInputPhoneDialog(context);
        groupInputPhoneDialog.setNumListener(num -> {
            if (StringUtils.isPhoneFormat(num)) {
                sendInviteByPhoneNum(num);
            }

        });
        groupInputPhoneDialog.show();
    }

    /**
     * The title's "all selected" slot is relabeled as the invite action and calls sendInvite;
     * cancel clears the selection, and back goes through backToPreviousPage. Taps on the title
     * container itself are swallowed.
     */
    private void showMenuBar() {
        titleDelegate = new TitleDelegate(this);
        titleDelegate.setTitleContainerVisible(true);
        titleDelegate.setTitle(getString(R.string.group_invite_friends));

        titleDelegate.setBackFlyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backToPreviousPage();
            }
        });

        titleDelegate.setSortFlyViewVisible(false);
        titleDelegate.setCancelViewVisible(false);
        titleDelegate.setAllSelectedFlyViewVisible(false);
        titleDelegate.setAllSelectedTvText(getString(R.string.group_invite));
        titleDelegate.setUploadFlyViewVisible(false);
        titleDelegate.setPlayFlyViewVisible(false);
        titleDelegate.setAllSelectedFlyClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendInvite();
            }
        });
        titleDelegate.setCancelClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                resetAllContact();
            }
        });
        titleDelegate.getTitleContainer().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                LogUtil.i(TAG, "click title,do nothing!");
            }
        });
    }

    private void showQrcodeDialog() {
        new GroupInviteQrcodeDialog(context, group).show();
    }

    /**
     * Two modes. With 0 picked: default title, back and search visible, and both headers re-added.
     * Otherwise the title shows the count, for example 3 formatted into group_invite_num_friends;
     * invite and cancel show, back and search hide, and all headers are removed.
     */
    private void updateTitle() {
        int size = hasSelectedSet.size();
        if (size == 0) {
            titleDelegate.setTitle(getString(R.string.group_invite_friends));
            titleDelegate.setAllSelectedFlyViewVisible(false);
            titleDelegate.setCancelViewVisible(false);
            titleDelegate.setBackFlyViewVisible(true);
            btnSearch.setVisibility(View.VISIBLE);

            recyclerView.addHeaderView(inviteOuterContainer);
            recyclerView.addHeaderView(grayTitle);
        } else {
            titleDelegate.setTitle(String.format(getString(R.string.group_invite_num_friends),
                    size));
            titleDelegate.setAllSelectedFlyViewVisible(true);
            titleDelegate.setCancelViewVisible(true);
            titleDelegate.setBackFlyViewVisible(false);
            btnSearch.setVisibility(View.GONE);

            recyclerView.removeAllHeaderView();
        }
    }

    /**
     * Sends the broadcast first, then shows the toast and clears the selection on the UI thread,
     * since this runs from a network callback.
     */
    public void inviteMemberSuccess() {
        Intent intent = new Intent(INTENT_FILTER);
        LocalBroadcastManager localBroadcastManager = LocalBroadcastManager.getInstance(this);
        localBroadcastManager.sendBroadcast(intent);
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                ToastUtil.showDefaultToast(context, R.string.group_invite_send_success);
                resetAllContact();
            }
        });
    }

    /**
     * Called when the search view closes: the title bar and search button come back, and the
     * adapter is refreshed so that picks made in search show in the list.
     */
    @Override
    public void onClose() {
        titleDelegate.setTitleContainerVisible(true);
        btnSearch.setVisibility(View.VISIBLE);
        inviteFriendAdapter.notifyDataSetChanged();
    }

    /**
     * Toggles one number. Set membership relies on ContactEntity's equals and hashCode, and the
     * select flag is kept in step with the set.
     */
    @Override
    public void onContactClick(ContactEntity contactEntity) {
        if (hasSelectedSet.contains(contactEntity)) {
            hasSelectedSet.remove(contactEntity);
            contactEntity.setSelect(false);
        } else {
            contactEntity.setSelect(true);
            hasSelectedSet.add(contactEntity);
        }
        inviteFriendAdapter.notifyDataSetChanged();
        updateTitle();
    }

    /**
     * isSelectAll decides the direction for all of the contact's numbers. Example: a contact with
     * two numbers and the flag false gets both numbers added and the flag set to true; the next
     * tap removes both.
     */
    @Override
    public void onContactGroupClick(ExtendContactEntity extendContactEntity) {
        if (extendContactEntity.isSelectAll) {
            for (ContactEntity contactEntity : extendContactEntity.phoneNumList) {
                contactEntity.setSelect(false);
                hasSelectedSet.remove(contactEntity);
            }
        } else {
            for (ContactEntity contactEntity : extendContactEntity.phoneNumList) {
                contactEntity.setSelect(true);
                hasSelectedSet.add(contactEntity);
            }
        }
        extendContactEntity.isSelectAll = !extendContactEntity.isSelectAll;
        inviteFriendAdapter.notifyDataSetChanged();
        updateTitle();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(GroupInviteFriendsActivity.class.getName());
        super.onCreate(savedInstanceState);
        // context must be set before any view or helper below is built.
        this.context = this;
        setContentView(R.layout.activity_group_invite_friends_fix);
        // Created before initView, because the scroll listener and updateTitle read this set.
        hasSelectedSet = new HashSet<>();
        progressDialog = new MCloudProgressDialog(context);

        group = (Group) getIntent().getSerializableExtra("group_invite");
        if (group == null || TextUtils.isEmpty(group.groupID)) {
            LogUtil.e(TAG, "page is finish , you must pass a right group");
            finish();
        }

        String fromClass = getIntent().getStringExtra(FROM_CLASS);
        if (!TextUtils.isEmpty(fromClass)) {
            fromClassName = fromClass;
        }
        initView();
        // The explanation dialog is keyed per page. If permission is already held, the card hides
        // and contacts load; if not, the permission is requested only when the user confirmed, and
        // the card shows either way.
        PermissionUtil.parsePermissionExplainDialog(this, "key_permission_explain_in_group_invite_friend",
                getString(R.string.group_invite_friend_contact_permission_dialog_content_tip),
                new AccessPermissionTipDialog.ConfirmListener() {
                    @Override
                    public void confirm(boolean isConfirm) {
                        if (hasContactPermission()) {
                            settingGroup.setVisibility(View.GONE);
                            titleGray.setVisibility(View.VISIBLE);
                            initContactList();
                        } else {
                            if (isConfirm)
                                requestContactPermission();

                            settingGroup.setVisibility(View.VISIBLE);
                            titleGray.setVisibility(View.GONE);
                        }
                    }
                });
        initLogic();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    /**
     * Only the success code is handled. Both lists are rebuilt from scratch, so repeated loads
     * after contact changes do not pile up entries, and the adapter update runs on the UI thread.
     */
    @Override
    public void onGetListResult(@Nullable ContactReqInfo reqInfo, ContactOperator.ResultCode code, ArrayList<ContactEntity> arrayList) {
        if (code.equals(ContactOperator.ResultCode.GET_LOCAL_CONTACT_SUCCEED)) {
            progressDialog.dismiss();
            LogUtil.i(TAG, "get local contacts list size:" + arrayList.size());
            extendContactEntities.clear();
            contactEntities.clear();
            contactEntities.addAll(arrayList);
            changePhoneList(arrayList);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    inviteFriendAdapter.setDatas(extendContactEntities);
                }
            });
        }
    }

    @Override
    public void onGetMapResult(ContactOperator.ResultCode code, HashMap<String, ArrayList<ContactEntity>> hashMap) {

    }

    /**
     * While the search view is open, any key closes it and returns false without reaching super.
     * Otherwise the back key runs backToPreviousPage, which finishes the page before super is
     * called.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode,GroupInviteFriendsActivity.class.getName());
        if (searchViewController != null && searchViewController.isOpenState()) {
            searchViewController.dismiss();
            return false;
        }
        if (KeyEvent.KEYCODE_BACK == keyCode) {
            this.backToPreviousPage();
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Shows the permission card again and passes each denied permission from this request code to
     * handlePermissionDeny.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        super.onPermissionsDenied(requestCode, perms);
        settingGroup.setVisibility(View.VISIBLE);
        titleGray.setVisibility(View.GONE);
        if (requestCode == REQUEST_PERMISSION_CONTACT) {
            for (String perm : perms) {
                handlePermissionDeny(this, REQUEST_PERMISSION_CONTACT, perm);
            }
        }
    }

    /**
     * Permission is checked again before loading, so contacts load only when READ_CONTACTS is
     * actually held.
     */
    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
        super.onPermissionsGranted(requestCode, perms);
        if (requestCode == REQUEST_PERMISSION_CONTACT && hasContactPermission()) {
            settingGroup.setVisibility(View.GONE);
            titleGray.setVisibility(View.VISIBLE);
            initContactList();
        }
    }

    /**
     * Every failure dismisses the dialog. The toast depends on the request type; a moments URL
     * failure uses the network-failure text, and an unknown type gets no toast.
     */
    @Override
    public void onRequestFail(GroupRequestTag tag, Object object) {
        progressDialog.dismiss();

        if (GroupRequestTag.GroupMemberOperType.INVITE_MEMBER.equals(tag.reqType)) {
            LogUtil.e(TAG, "invite friends fail");
            showErrorToast(R.string.group_invite_invite_fail);
        } else if (GroupRequestTag.GroupMemberOperType.GET_WX_URL.equals(tag.reqType)) {
            LogUtil.e(TAG, "generate wx url fail");
            showErrorToast(R.string.group_invite_general_url_fail);
        } else if (GroupRequestTag.GroupMemberOperType.GET_QQ_URL.equals(tag.reqType)) {
            LogUtil.e(TAG, "generate qq url fail");
            showErrorToast(R.string.group_invite_general_url_fail);
        } else if (GroupRequestTag.GroupMemberOperType.GET_MOMENTS_URL.equals(tag.reqType)) {
            LogUtil.e(TAG, "generate moments url fail");
            showErrorToast(R.string.group_invite_network_fail);
        }
    }

    /**
     * For invites, the server result code is mapped to a local code, for example "1909011517" to
     * GROP_NOT_FOUND, which shows a toast and closes the page; an unknown code stays -1 and shows
     * the general failure. A success with a non-empty mType writes the analytics record before
     * inviteMemberSuccess. For URL replies, the WeChat and QQ paths share the link, and the
     * moments path extracts an id for the QR code.
     */
    @Override
    public void onRequestSuccess(GroupRequestTag tag, Object object) {
        progressDialog.dismiss();
        if (GroupRequestTag.GroupMemberOperType.INVITE_MEMBER.equals(tag.reqType)) {
            if (object instanceof InviteMembersBySms) {
                InviteMembersBySms members = (InviteMembersBySms) object;
                String resultCode = members.output.result.resultCode;
                final int INVITE_SUCC = 0;
                final int INVITE_BY_SMS = 1;
                final int GROP_NOT_FOUND = 2;
                final int MEMBER_NUM_OVER = 3;


                int res = -1;
                switch (resultCode) {
                    case "0":
                        res = INVITE_SUCC;
                        break;
                    case "1909011519":
                        res = MEMBER_NUM_OVER;
                        break;
                    case "1909011517":
                        res = GROP_NOT_FOUND;
                        break;
                    case "1909011516":
                        res = INVITE_BY_SMS;
                        break;
                }
                switch (res) {
                    case INVITE_SUCC:
                        if (!TextUtils.isEmpty(mType)) {
                            RecordPackage rp = RecordPackageUtils.getInstance().get("Android.SharedGroup.InviteFriends");
                            rp.builder().setDefault(context).setOther("Type:" + mType);
                            rp.finish(true);
                        }
                        inviteMemberSuccess();
                        break;
                    case INVITE_BY_SMS:

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                AlertDialogFactory.createFactory(context).getAlertDialog("", getResources().getString(R.string.group_invite_over_today_sms),
                                        null, "知道了", null, null);
                            }
                        });

                        break;
                    case GROP_NOT_FOUND:
                        showErrorToast(R.string.group_invite_group_not_found);
                        finish();
                        break;
                    case MEMBER_NUM_OVER:
                        dialogForMemberOver();
                        break;
                    default:
                        showErrorToast(R.string.group_invite_invite_fail);
                }
            }
        } else if (GroupRequestTag.GroupMemberOperType.GET_WX_URL.equals(tag.reqType)) {
            GenerateInvitationUrl result = (GenerateInvitationUrl) object;
            String url = result.output.invitationUrl;
            inviteOuterFriend(tag, url);
        } else if (GroupRequestTag.GroupMemberOperType.GET_QQ_URL.equals(tag.reqType)) {
            GenerateInvitationUrl qqResult = (GenerateInvitationUrl) object;
            String qqUrl = qqResult.output.invitationUrl;
            inviteOuterFriend(tag, qqUrl);
        } else if (GroupRequestTag.GroupMemberOperType.GET_MOMENTS_URL.equals(tag.reqType)) {
            GenerateInvitationUrl qrResult = (GenerateInvitationUrl) object;
            GenerateInvitationUrlRsp generateInvitationUrlRsp = qrResult.output;
            String qrCodeUrl = generateInvitationUrlRsp.invitationUrl;
            String invalidTime = generateInvitationUrlRsp.invalidTime;
            // split with limit 2 keeps everything after the first marker. Example:
            // "...?messageID=abc&x=1" gives "abc&x=1". Each marker is checked on its own, so every
            // marker present starts a QR request.
            if (qrCodeUrl.contains("messageID=")) {
                getQRCode(qrCodeUrl.split("messageID=", 2)[1], invalidTime);
            }
            if (qrCodeUrl.contains("inviteID=")) {
                getQRCode(qrCodeUrl.split("inviteID=", 2)[1], invalidTime);
            }
            if (qrCodeUrl.contains("msgId=")) {
                getQRCode(qrCodeUrl.split("msgId=", 2)[1], invalidTime);
            }
        }

    }

    /**
     * Same handling as onRequestFail, with weak-network log lines.
     */
    @Override
    public void onRequestWeakNet(GroupRequestTag tag, Object object) {
        progressDialog.dismiss();

        if (GroupRequestTag.GroupMemberOperType.INVITE_MEMBER.equals(tag.reqType)) {
            LogUtil.e(TAG, "invite friends weaknet");
            showErrorToast(R.string.group_invite_invite_fail);
        } else if (GroupRequestTag.GroupMemberOperType.GET_WX_URL.equals(tag.reqType)) {
            LogUtil.e(TAG, "generate wx url weaknet");
            showErrorToast(R.string.group_invite_general_url_fail);
        } else if (GroupRequestTag.GroupMemberOperType.GET_QQ_URL.equals(tag.reqType)) {
            LogUtil.e(TAG, "generate qq url weaknet");
            showErrorToast(R.string.group_invite_general_url_fail);
        } else if (GroupRequestTag.GroupMemberOperType.GET_MOMENTS_URL.equals(tag.reqType)) {
            LogUtil.e(TAG, "generate moments url weaknet");
            showErrorToast(R.string.group_invite_network_fail);
        }
    }

    /**
     * Called by the search controller when the picks change. The title container is hidden while
     * nothing is picked and shown once something is, so the count and invite action are visible
     * during search.
     */
    @Override
    public void onSelectChange() {
        updateTitle();
        if (hasSelectedSet.size() == 0) {
            titleDelegate.setTitleContainerVisible(false);
        } else {
            titleDelegate.setTitleContainerVisible(true);
        }
        inviteFriendAdapter.notifyDataSetChanged();
    }

    /**
     * With 0 picked, it cancels any running animation and animates the container from its current
     * height to totalHeight; when the full height is reached, inputNum shows if the first visible
     * position is at least 2. With picks while open, it hides inputNum and animates to 0. If the
     * container has no height yet, it sets height 0 directly. isTitleOpen stops repeated
     * collapses.
     */
    public void updateHeader() {
        int contacts = hasSelectedSet.size();
        if (contacts == 0) {
            int nowHeight = inviteOuterContainer.getHeight();
            LogUtil.i(TAG, "open -->now height :   " + nowHeight + "   totalHeight:" + totalHeight);
            if (heightAnim != null) {
                heightAnim.cancel();
            }
            isTitleOpen = true;
            heightAnim = new HeightAnim(inviteOuterContainer, inviteOuterContainer.getHeight(), totalHeight);
            heightAnim.start(DURATION);
            heightAnim.setHeightAnimListener(new HeightAnim.HeightAnimListener() {
                @Override
                public void onUpdate(int target) {
                    if (target == totalHeight) {
                        int firstVisableItemPosition = recyclerViewLayoutManager.findFirstVisibleItemPosition();
                        if (firstVisableItemPosition >= 2) {
                            inputNum.setVisibility(View.VISIBLE);
                        } else {
                            inputNum.setVisibility(View.GONE);
                        }
                    }
                }
            });
        }

        if (contacts > 0 && isTitleOpen) {
            inputNum.setVisibility(View.GONE);
            int nowHeight = inviteOuterContainer.getHeight();
            LogUtil.i(TAG, "close --> now height :   " + nowHeight + "   totalHeight:" + totalHeight);
            if (nowHeight != 0) {
                if (heightAnim != null) {
                    heightAnim.cancel();
                }
                heightAnim = new HeightAnim(inviteOuterContainer, inviteOuterContainer.getHeight(), 0);
                heightAnim.start(DURATION);
            } else {
                ViewGroup.LayoutParams params = inviteOuterContainer.getLayoutParams();
                params.height = 0;
                inviteOuterContainer.setLayoutParams(params);
            }
            isTitleOpen = false;
        }

    }

    /**
     * The lifecycle overrides below only wrap the super calls with tracing hooks, before and after
     * as each one requires.
     */
    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(GroupInviteFriendsActivity.class.getName());
        super.onStop();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(GroupInviteFriendsActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(GroupInviteFriendsActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(GroupInviteFriendsActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    public NBSTraceUnit _nbs_trace;
}

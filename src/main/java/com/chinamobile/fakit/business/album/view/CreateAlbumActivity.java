/*
 * Runs the screen where a user names and creates a new album, either by typing a name or by
 * tapping one of three template names. initView reads the target cloud id, then bindListener wires
 * the buttons and the length-limiting text watcher, initList builds the template and
 * fallback-cover lists, and initData builds the adapter from those lists, so initList must run
 * first. A valid name goes to the presenter, which reports back through createCloudPhotoSuccess,
 * createPhotoAlbumLimit, showNotNetView and the loading hooks. The selected template (mBean),
 * albumName and defaultCoverUrl are shared between the request step and the success step, which
 * builds and caches the new album and then leaves the screen.
 */
package com.chinamobile.fakit.business.album.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.constant.Address;
import com.chinamobile.core.constant.Channel;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.adapter.CreateAlbumAdapter;
import com.chinamobile.fakit.business.album.presenter.CreateAlbumPresenter;
import com.chinamobile.fakit.business.oldman.utils.OldManStringUtils;
import com.chinamobile.fakit.business.oldman.widget.FlowLayoutManager;
import com.chinamobile.fakit.business.oldman.widget.OldManLoadingView;
import com.chinamobile.fakit.business.oldman.widget.OldManTopTitleBar;
import com.chinamobile.fakit.business.personal.view.ExpansionSpaceActivity;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.cache.UserInfoHelper;
import com.chinamobile.fakit.common.custom.CustomRightsDialog;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.SpaceItemDecoration;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.CreateTemplateBean;
import com.chinamobile.mcloud.mcsapi.psbo.response.CreateCloudPhotoRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;
import java.util.concurrent.TimeUnit;

@NBSInstrumented
public class CreateAlbumActivity extends BaseMVPActivity<ICreateAlbumView, CreateAlbumPresenter> implements ICreateAlbumView {
    public NBSTraceUnit _nbs_trace;
    private OldManTopTitleBar mTitleBar;
    private TextView mCounter;
    private TextView mTvCreate;
    private RecyclerView mRecyclerView;
    private CreateAlbumAdapter mAdapter;
    /**
     * Fallback cover used on success when no template is selected; createAlbum overwrites it with
     * a random entry of mDefaultUrl before sending the request.
     */
    private String defaultCoverUrl = "http://imall.msg.weibo.10086.cn/static/images/bg0.png";
    /**
     * 云相册id 如果父页面传了进来 就用父页面的  没有就用 familyCloud的
     */
    private String mCloudId;
    private EditText mEditText;
    /**
     * Template entries shown in the list, each pairing a cover URL with a suggested album name;
     * filled by initList.
     */
    private List<CreateTemplateBean> mDatas;
    /**
     * Ten cover-only entries with empty names; createAlbum picks one at random when the typed name
     * does not match the selected template.
     */
    private List<CreateTemplateBean> mDefaultUrl;
    private boolean mIsHome;
    /**
     * Template last tapped in the list, or null if none was tapped; it is not cleared when the
     * text is edited afterwards.
     */
    private CreateTemplateBean mBean;
    public static final String CLOUD_ID = "cloud_id";
    public static final String IS_HOME = "is_home";
    public static final String IS_FIRST_CLOUD_PHOTO = "is_first_cloud_photo";
    private boolean isFirstCloudPhoto;
    private OldManLoadingView mLoadingView;
    private CustomRightsDialog customRightsDialog;
    /**
     * True only when the cached family cloud's account equals the current user's account; stays
     * false if that lookup throws.
     */
    private boolean isCreater;

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_create_album;
    }

    @Override
    protected CreateAlbumPresenter initAttachPresenter() {
        return new CreateAlbumPresenter();
    }

    @Override
    protected ICreateAlbumView initAttachView() {
        return this;
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        StatusBarUtil.setColorNoTranslucent(this, getResources().getColor(R.color.fasdk_caiyun_background_grey));
        // The id passed in by the caller wins; the cached family cloud's id is used only when the
        // extra is missing or empty and a family cloud is cached.
        mCloudId = getIntent().getStringExtra(CLOUD_ID);
        if (TextUtils.isEmpty(mCloudId) && FamilyCloudCache.getFamilyCloud() != null) {
            mCloudId = FamilyCloudCache.getFamilyCloud().getCloudID();
        }
        mTvCreate = (TextView) findViewById(R.id.tv_confirm);
        mTitleBar = (OldManTopTitleBar) findViewById(R.id.create_album_top_bar);
        mEditText = (EditText) findViewById(R.id.act_family_cloud_edit);
        mRecyclerView = (RecyclerView) findViewById(R.id.create_album_recyclerview);
        mCounter = (TextView) findViewById(R.id.counter);
        mTitleBar.setRightText(getString(R.string.old_man_confirm_text));


        // Any exception here, such as a null family cloud or account, is caught and printed,
        // leaving isCreater false so the upgrade option in createPhotoAlbumLimit stays hidden.
        try {
            isCreater = FamilyCloudCache.getFamilyCloud().getCommonAccountInfo().getAccount().
                    equals(UserInfoHelper.getCommonAccountInfo().getAccount());
        } catch (Exception e) {
            e.printStackTrace();
        }


        // bindListener needs the views found above; initList must come before initData because the
        // adapter is built from mDatas.
        bindListener();
        initList();
        initData();

    }

    /**
     * Trimmed name captured by createAlbum and reused by createCloudPhotoSuccess as the new
     * album's name.
     */
    private String albumName;

    private void bindListener() {
        mTitleBar.setLeftClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                finish();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // The title bar's right text and the confirm view both start creation; the
        // fast-double-click check keeps one tap from sending two requests.
        mTitleBar.setRightClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!DoubleClickUtils.isFastDoubleClick()) {
                    createAlbum();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mTvCreate.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                if (!DoubleClickUtils.isFastDoubleClick()) {
                    createAlbum();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        mEditText.addTextChangedListener(textWatcher);
        // Both edits attach here, so the watcher is live before initData creates mAdapter; the
        // watcher dereferences mAdapter on every change.
        OldManStringUtils.disableEditTextDoneAction(mEditText);
        // The button stays disabled until the watcher or a template tap sees a non-blank name.
        mTvCreate.setEnabled(false);
    }

    /**
     * Limit in UTF-16 units as counted by String.length, so an emoji outside the basic plane
     * counts as two.
     */
    private int maxLength = 16;

    /**
     * 设置编辑框限制，并记录上一次输入作对比
     */
    private TextWatcher textWatcher = new TextWatcher() {
        // Text as it was just before the current edit; used to tell whether a symbol was typed
        // when exactly 15 units were already present.
        String before = "";

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            before = s.toString();
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any edit, including the watcher's own setText calls, drops the visual template
            // selection.
            mAdapter.clearSelectState();
            if (s == null) {
                return;
            }
            // The counter shows the untrimmed length, so leading and trailing spaces count toward
            // it.
            mCounter.setText(s.toString().length() + "/" + maxLength);
            String beforeTrim = mEditText.getText().toString();
            String trim = mEditText.getText().toString().trim();
            // Empty input disables creation; whitespace-only input also ends up disabled, through
            // the final else.
            if ("".equals(beforeTrim) || mEditText.getText().length() <= 0) {
                mTvCreate.setEnabled(false);
            } else if (beforeTrim.length() > maxLength && beforeTrim.length() != trim.length()) {

                //当超过长度提示输入数量已达上线。并最大长度就要输入完成的时候输入一个特殊字符，导致内容超过长度
                ToastUtil.showInfo(CreateAlbumActivity.this, R.string.fasdk_modify_name_linit_no_more11, Toast.LENGTH_LONG);

                // A 16th UTF-16 unit that is the high half of a surrogate pair, or a symbol typed
                // after 15 units, means an emoji crossed the limit, so the text is cut to 15 units
                // rather than 16. Example:
                // 15 letters plus one emoji is 17 units, and a cut at 16 would keep half the
                // emoji.
                if (Character.isHighSurrogate(beforeTrim.charAt(maxLength - 1))
                        || (before.length() == maxLength - 1 && Character.getType(beforeTrim.charAt(maxLength - 1)) == Character.OTHER_SYMBOL)) {
                    // setText fires this watcher again with attached listeners; that nested pass,
                    // now at or under the limit, sets the counter and the button state.
                    mEditText.setText(beforeTrim.substring(0, maxLength - 1));
                    mEditText.setSelection(maxLength - 1);
                } else {
                    mEditText.setText(beforeTrim.substring(0, maxLength));
                    mEditText.setSelection(maxLength);
                }
                // Returning skips the enable step below, because the nested pass triggered by
                // setText has already set the button.
                return;
            }
            //按去除首尾空格后的长度比较，并控制创建按钮是否可用
            else if (!"".equals(trim) && mEditText.getText().length() > 0) {
                // Reached when the raw and trimmed lengths are equal or the raw text fits.
                // Example: 17 letters with no spaces trims to 17, which is cut to 16 and replaces
                // the text in the field.
                if (trim.length() > maxLength) {

                    ToastUtil.showInfo(CreateAlbumActivity.this, R.string.fasdk_modify_name_linit_no_more11, Toast.LENGTH_LONG);
                    if (Character.isHighSurrogate(trim.charAt(maxLength - 1))
                            || (before.length() == maxLength - 1 && Character.getType(trim.charAt(maxLength - 1)) == Character.OTHER_SYMBOL)) {
                        mEditText.setText(trim.substring(0, maxLength - 1));
                        mEditText.setSelection(maxLength - 1);
                    } else {
                        mEditText.setText(trim.substring(0, maxLength));
                        mEditText.setSelection(maxLength);
                    }
                }
                // Any non-blank name enables creation, including one that was just cut.
                mTvCreate.setEnabled(true);
            } else {
                // Whitespace-only text, for example three spaces, trims to empty and disables
                // creation.
                mTvCreate.setEnabled(false);
            }
        }
    };

    /**
     * 创建相册请求接口
     */
    private void createAlbum() {
        // This flag is written on every attempt, before validation, so it is set even when the
        // name is rejected.
        SharedPreferenceFamilyUtil.putBoolean("is_from_photo_in", true);
        albumName = mEditText.getText().toString().trim();

        // Checks run in order and each shows its own message: empty after trim, special
        // characters, then a trailing dot; only the first failure is reported.
        if (TextUtils.isEmpty(albumName)) {
            ToastUtil.showInfo(this, R.string.fasdk_create_album_photo_name_empty, Toast.LENGTH_LONG);
        } else if (StringUtil.isContainsSpecialChar(albumName)) {
            ToastUtil.showInfo(getApplicationContext(), R.string.fasdk_create_album_photo_name_error_code, Toast.LENGTH_LONG);
        } else if (StringUtil.isEndsWithDotChar(albumName)) {
            ToastUtil.showInfo(getApplicationContext(), R.string.fasdk_create_album_photo_name_end_error, Toast.LENGTH_LONG);
        } else {
            // Disabled while the request runs; hideLoadingView or showNotNetView turn it back on.
            mTvCreate.setEnabled(false);

            // Both branches send the same request; they differ only in that a name not equal to
            // the tapped template's name first draws a random fallback cover.
            if (mBean != null && albumName.equals(mBean.coverName)) {
                mPresenter.createCloudPhoto(mCloudId, albumName);
            } else {
                // 未选模板时随机取一张默认封面
                Random rand = new Random();
                // nextInt(10) gives 0 to 9, which matches the ten entries initList puts in
                // mDefaultUrl.
                int i = rand.nextInt(10);
                defaultCoverUrl = mDefaultUrl.get(i).coverUrl;
                mPresenter.createCloudPhoto(mCloudId, albumName);
            }
        }

    }

    /**
     * Reads the navigation flags from the intent and builds the template list with a flow layout
     * and 5 dp spacing; mDatas must already be filled by initList.
     */
    private void initData() {
        mLoadingView = new OldManLoadingView(this);
        Intent intent = getIntent();
        mIsHome = intent.getBooleanExtra(IS_HOME, false);
        isFirstCloudPhoto = intent.getBooleanExtra(IS_FIRST_CLOUD_PHOTO, false);
        FlowLayoutManager manager = new FlowLayoutManager();
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.addItemDecoration(new SpaceItemDecoration(ScreenUtil.dip2px(this, 5)));
        mAdapter = new CreateAlbumAdapter(this, mDatas);
        mAdapter.setOnItemClickLisener(new CreateAlbumAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view) {
                // selectPosition is read after the adapter has handled the tap; a null item leaves
                // the field unchanged.
                mBean = mAdapter.getItem(mAdapter.selectPosition);
                if (mBean != null) {
                    // The watcher is detached during setText so that it does not clear the
                    // selection just made; for the same reason the button and counter are set by
                    // hand below.
                    mEditText.removeTextChangedListener(textWatcher);
                    mEditText.setText(mBean.coverName);
                    mTvCreate.setEnabled(true);
                    mEditText.setSelection(mBean.coverName.length());
                    mEditText.addTextChangedListener(textWatcher);
                    // For example, a template name of 4 characters shows 4/16.
                    mCounter.setText(mBean.coverName.length() + "/" + maxLength);
                    hideKeyboard();
                }
            }

            @Override
            public void onItemLongClick(View view) {

            }
        });
        mRecyclerView.setAdapter(mAdapter);
    }

    /**
     * Hides the soft keyboard after a template fills the field; it does nothing when the input
     * service is unavailable.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
        }
    }

    /**
     * 初始化模板数据
     */
    private void initList() {
        // Three templates, each pairing a cover path under the shared base address with a
        // localized suggested name.
        mDatas = new ArrayList<>();
        mDatas.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg6.png", getResources().getString(R.string.old_man_cute_baby)));

        mDatas.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg2.png", getResources().getString(R.string.old_man_pets_at_home)));

        mDatas.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg3.png", getResources().getString(R.string.old_man_family_album)));

        // Fallback covers with empty names, so a typed name can never match one of them in
        // createAlbum.
        mDefaultUrl = new ArrayList<>();
        mDefaultUrl.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg10.png", ""));
        mDefaultUrl.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg11.png", ""));
        mDefaultUrl.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg12.png", ""));
        mDefaultUrl.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg13.png", ""));
        mDefaultUrl.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg14.png", ""));
        mDefaultUrl.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg15.png", ""));
        mDefaultUrl.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg16.png", ""));
        mDefaultUrl.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg17.png", ""));
        mDefaultUrl.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg18.png", ""));
        mDefaultUrl.add(new CreateTemplateBean(Address.DEFAULT_COVER_URL + "/static/images/bg19.png", ""));
    }

    @Override
    public void createCloudPhotoSuccess(CreateCloudPhotoRsp createCloudPhotoRsp) {
        // A null response is ignored: no toast, no caching, and the screen stays open.
        if (createCloudPhotoRsp != null) {
            ToastUtil.showInfo(this, R.string.fasdk_create_album_create_success, Toast.LENGTH_SHORT);
            AlbumInfo albumInfo = new AlbumInfo();
            albumInfo.setPhotoID(createCloudPhotoRsp.getPhotoID());
            albumInfo.setCloudID(mCloudId);
            albumInfo.setPhotoName(albumName);

            // This dereferences the cached family cloud without a null check, unlike initView.
            albumInfo.setCommonAccountInfo(FamilyCloudCache.getFamilyCloud().getCommonAccountInfo());
            if (mBean != null) {
                albumInfo.setPhotoCoverURL(mBean.coverUrl);
                // The cover URL is also stored as the cover id. A tapped template wins even if its
                // name was edited afterwards; otherwise the randomly drawn default is used.
                albumInfo.setPhotoCoverID(mBean.coverUrl);
            } else {
                albumInfo.setPhotoCoverURL(defaultCoverUrl);
                albumInfo.setPhotoCoverID(defaultCoverUrl);
            }

            // A CloudPhoto copy of the new album is cached as both the first and the current album
            // and appended to the stored list under "current_photo_lists".
            CloudPhoto cloudPhoto = new CloudPhoto();

            cloudPhoto.setCloudID(mCloudId);
            cloudPhoto.setPhotoID(albumInfo.getPhotoID());
            cloudPhoto.setTheme(albumInfo.getTheme());
            cloudPhoto.setPhotoName(albumInfo.getPhotoName());
            cloudPhoto.setCommonAccountInfo(albumInfo.getCommonAccountInfo());
            FamilyCloudCache.setFirstCloudPhoto(cloudPhoto);
            FamilyCloudCache.setCurrentCloudPhoto(cloudPhoto);
            //使用缓存保存最新更新的家圈相册信息
            SavePhoneDatasSPUtil.getInstance(this).addDataList("current_photo_lists", cloudPhoto);

            if (mIsHome) {
                //从首页过来创建第一个相册的，所以创建成功后，跳转到相册详情页
                try {
                    // Both create controls are disabled before moving on so that the new screen
                    // cannot be preceded by a second request from this one.
                    mTvCreate.setEnabled(false);
                    mTitleBar.getRightTextView().setEnabled(false);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                Intent intent = new Intent();
                intent.setClass(this, AlbumDetailActivity.class);
                // The detail screen receives the new album and is told it was just created.
                intent.putExtra("AlbumInfo", albumInfo);
                //是否是新建的相册
                intent.putExtra("is_first_create", true);
                startActivity(intent);
                finish();
            } else {
                // When not opened from the home screen, the caller gets RESULT_OK with an empty
                // intent and must reload the album list itself.
                setResult(Activity.RESULT_OK, new Intent());
                finish();
            }

        }
    }

    @Override
    public void createPhotoAlbumLimit() {
        // The dialog is built once and reused on later limit responses.
        if (customRightsDialog == null) {
            customRightsDialog = new CustomRightsDialog(this);
            customRightsDialog.setTitle(getString(R.string.fasdk_authority_tips_text0));
            customRightsDialog.setMsg(getString(R.string.fasdk_authority_tips_text1));
            // The upgrade button text and the jump to ExpansionSpaceActivity apply only on the two
            // checked channels and only for the cloud's creator; otherwise the button just closes
            // the dialog.
            if ((Channel.isBMSPChannel() || Channel.isBMFAMILYChannel()) && isCreater) {
                customRightsDialog.setButtonMsg(getString(R.string.fasdk_authority_open_vip));
            }
            customRightsDialog.setConfirmDialog(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    if ((Channel.isBMSPChannel() || Channel.isBMFAMILYChannel()) && isCreater) {
                        Intent intent = new Intent(getApplicationContext(), ExpansionSpaceActivity.class);
                        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivity(intent);
                    }
                    customRightsDialog.dismiss();
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });
        }
        // This check keeps a repeated limit response from stacking a second show call.
        if (!customRightsDialog.isShowing()) {
            customRightsDialog.show();
        }
    }

    @Override
    public void showNotNetView() {
        // Re-enables the button that createAlbum disabled so the user can retry.
        mTvCreate.setEnabled(true);
        ToastUtil.showInfo(this, R.string.fasdk_create_album_network_please_check_setting, Toast.LENGTH_LONG);
    }

    @Override
    public void showLoadView() {
        mLoadingView.showLoading(getResources().getString(R.string.old_man_family_creating_text));
    }

    @Override
    public void hideLoadingView() {
        if (mLoadingView != null) {
            mLoadingView.hideLoading();
        }
        try {
            // Waits 500 ms on the calling thread before re-enabling creation; an interrupt skips
            // the re-enable and leaves the button disabled.
            TimeUnit.MILLISECONDS.sleep(500);
            mTvCreate.setEnabled(true);
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Tracing starts before super.onCreate, which runs initView through the base class, so
        // setup is included in the measured span.
        NBSTraceEngine.startTracing(CreateAlbumActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, CreateAlbumActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(CreateAlbumActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(CreateAlbumActivity.class.getName());
        super.onResume();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(CreateAlbumActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        // Unlike the other lifecycle hooks, stop reports to the state monitor before super and
        // records no end marker.
        NBSApplicationStateMonitor.getInstance().activityStopped(CreateAlbumActivity.class.getName());
        super.onStop();
    }
}

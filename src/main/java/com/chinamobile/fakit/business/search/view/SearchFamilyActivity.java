/*
 * Runs the keyword search screen for one family cloud, either across the whole cloud or inside one
 * folder when a search path is passed in. Typed or history keywords go to SearchFamilyPresenter,
 * which answers through the ISearchFamilyView callbacks here; those switch the screen between the
 * history chips, loading, empty, error and result states, and fill the album grid, image grid and
 * file list. Long-pressing a file or folder enters select mode, where toolbar and bottom-dialog
 * actions go to IFamilySearchFileOperator or to the share flow. The chosen item is kept in
 * PassValueUtil under DO_SELECT_DATA, DO_SELECT_ALBUM and IS_CATALOG_SELECT_DATA so that share
 * callbacks and onActivityResult can read it later. initView must build the header views in
 * initRecyclerView before bindListener attaches handlers to them.
 */
package com.chinamobile.fakit.business.search.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.chinamobile.core.bean.json.data.search.FamilyFileContent;
import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
import com.chinamobile.core.util.string.StringUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.business.album.view.AlbumDetailActivity;
import com.chinamobile.fakit.business.file.view.CheckCatalogActivity;
import com.chinamobile.fakit.business.file.view.MiGuAndTbsPreviewActivity;
import com.chinamobile.fakit.business.file.view.MusicPreviewActivity;
import com.chinamobile.fakit.business.file.view.VideoPreviewActivity;
import com.chinamobile.fakit.business.image.view.CheckMovieActivity;
import com.chinamobile.fakit.business.image.view.CheckPictureActivity;
import com.chinamobile.fakit.business.search.adapter.FamilyAlbumAdapter;
import com.chinamobile.fakit.business.search.adapter.FamilyImageAdapter;
import com.chinamobile.fakit.business.search.adapter.FamilySearchResultAdapter;
import com.chinamobile.fakit.business.search.presenter.SearchFamilyPresenter;
import com.chinamobile.fakit.business.search.widget.FlowLayout;
import com.chinamobile.fakit.business.share.WxShareUtil;
import com.chinamobile.fakit.business.share.presenter.ContentSharePresenter;
import com.chinamobile.fakit.business.share.view.IContentShareView;
import com.chinamobile.fakit.common.base.BaseMVPActivity;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumMovieCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.custom.BottomBarDialog;
import com.chinamobile.fakit.common.custom.DialogUtil;
import com.chinamobile.fakit.common.custom.ToolBar;
import com.chinamobile.fakit.common.custom.loading.LoadingView;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.image.BitmapUtil;
import com.chinamobile.fakit.common.util.record.CaiYunLogUploadUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
import com.chinamobile.fakit.common.util.sys.StatusBarUtil;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudCatalogInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.FamilyCloud;
import com.chinamobile.mcloud.mcsapi.psbo.data.SearchHistory;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.chinamobile.mcloud.mcsapi.psbo.response.ContentShareRsp;
import com.chinamobile.mcloud.mcsapi.psbo.response.MiniProgramQRcodeRsp;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The activity is its own MVP view, the click and select listener for the file-list adapter, the
 * share view for ContentSharePresenter, and the success listener for file operations, so every
 * callback comes back to this one instance.
 */
@NBSInstrumented
public class SearchFamilyActivity extends BaseMVPActivity<ISearchFamilyView, SearchFamilyPresenter>
        implements ISearchFamilyView, FamilySearchResultAdapter.OnItemClickListener,
        FamilySearchResultAdapter.OnItemSelectListener, IContentShareView, IOperationSuccessListener {
    /**
     * Intent extra key for the cloud to search. When it is missing or empty, initView falls back
     * to the cached family cloud.
     */
    public static final String CLOUD_ID = "cloud_id";
    public static final String CLOUD_NAME = "cloud_name";
    public static final boolean SEARCH_FAMILY_ENABLED = true;
    /**
     * Intent extra key for a folder path. An empty or absent value makes isSearchAll true, which
     * keeps the album and image header sections available; a non-empty value limits the search to
     * that folder and hides them.
     */
    public static final String SEARCH_PATH = "search_path";
    public NBSTraceUnit _nbs_trace;
    public String cloudId;
    public String cloudName;
    public String searchPath;
    private ConstraintLayout clAlbumCount;
    private ConstraintLayout clImageCount;
    private ConstraintLayout clLoading;
    private ConstraintLayout clMoreHistory;
    private ConstraintLayout clSearchBar;
    private ConstraintLayout clSearchHistory;
    private ConstraintLayout clSelectBar;
    private ConstraintLayout emptyView;
    private LinearLayout errorView;
    private EditText etKeyword;
    private FlowLayout flSearchHistory;
    private UniversalLoadMoreFooterView footerView;
    private ImageView ivClear;
    private ImageView ivDeleteHistory;
    private ImageView ivError;
    private RecyclerView rvAlbum;
    private RecyclerView rvImage;
    private IRecyclerView rvResult;
    private TextView tvAlbumCount;
    private TextView tvCancel;
    private TextView tvErrorMsg;
    private TextView tvFileCount;
    private TextView tvImageCount;
    private TextView tvReload;
    private TextView tvSearchFamily;
    private TextView tvSelectAll;
    private TextView tvSelectCancel;
    private TextView tvSelectCount;
    /**
     * Derived once in initView from whether searchPath is empty. It decides the hint text, whether
     * the album and image sections can appear, and whether leaving select mode restores their
     * saved visibility.
     */
    private boolean isSearchAll;
    /**
     * True only while updateSearchHistory has put the screen into the history state. Every result,
     * empty, loading and error path clears it, and the cancel button uses it to pick which
     * tracking event to send.
     */
    private boolean isSearchFront;
    private ToolBar toolBar;

    public static final boolean MULTIPLE_SELECT_ENABLED = false;

    /**
     * Request codes for previews and catalog selection. onActivityResult also handles the literal
     * codes 24, 123, 124 and 10002 used by other launches in this class.
     */
    private static final int REQUEST_CODE_SELECT_CATALOG = 5;
    private static final int REQUEST_CODE_PREVIEW_IMAGE = 6;
    private static final int REQUEST_CODE_PREVIEW_AUDIO = 7;
    private static final int REQUEST_CODE_PREVIEW_VIDEO = 8;
    private static final int REQUEST_CODE_PREVIEW_TBS = 9;
    private static final int REQUEST_CODE_SELECT_ALBUM = 10;
    private FamilyAlbumAdapter albumAdapter;
    protected FamilySearchResultAdapter searchResultAdapter;
    private FamilyImageAdapter imageAdapter;
    private IFamilySearchFileOperator operator;
    /**
     * Groups the current result rows by content type so the preview screens get a list of the same
     * media kind. It is reset whenever results or errors replace the list.
     */
    private MediaFilesPlayManger playManger = new MediaFilesPlayManger();
    private LoadingView mLoadingView;
    private ContentSharePresenter contentSharePresenter;
    /**
     * A reusable list of content IDs for a share request. ShareListener clears it and adds the one
     * selected item before each request.
     */
    private ArrayList<String> contIDs = new ArrayList<>();
    private PopupWindow mPopupWindow;
    private View llSharePicture;
    /**
     * Records where the user last opened content: 0 for the file list, 1 for the image section or
     * image list, 2 for albums. RefreshFileTabReceiver forwards it to the presenter when a refresh
     * broadcast arrives.
     */
    private int opertionAraa = 0;
    //微信好友1，朋友圈2
    private int shareChannel = 2;
    private RefreshFileTabReceiver mRefreshReceiver;
    /**
     * PassValueUtil keys for the current selection. They are written before each toolbar or dialog
     * action and set to null whenever select mode is entered or left.
     */
    public static final String DO_SELECT_DATA = "do_select_data";
    public static final String DO_SELECT_ALBUM = "do_select_album";
    public static final String IS_CATALOG_SELECT_DATA = "is_catalog_select_data";

    /**
     * Registered in registerBroadcast for both REFRESH_SEARCH_RESULT and ON_ERROR. Only
     * REFRESH_SEARCH_RESULT with a "data" extra is acted on, so ON_ERROR and extras-less refreshes
     * pass through without effect.
     */
    private class RefreshFileTabReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (EventTag.REFRESH_SEARCH_RESULT.equals(action)) {
                if (intent.hasExtra("data")) {
                    OptionDataBean optionDataBean = intent.getParcelableExtra("data");
                    // The OptionDataBean is unpacked into the same shape the file operator uses
                    // for success callbacks. Its name is passed as the single varargs extra, and
                    // the current opertionAraa tells the presenter which area changed.
                    onFamilyOperationSuccess(opertionAraa, optionDataBean.getType(), optionDataBean.getContentIds(), optionDataBean.getCatalogIds(), optionDataBean.getName());
                }
            }
        }
    }

    /**
     * Called after the server accepts a share request. It reads the selection back from
     * PassValueUtil, so the toolbar or bottom dialog must have stored it first. Channel 1 hands
     * the response, the album's photo name and the thumbnail URL straight to WxShareUtil. Channel
     * 2 first has to fetch a mini-program QR code, which shareWechatTimeline does. Any other
     * channel value does nothing.
     */
    @Override
    public void shareContentSuccess(ContentShareRsp rsp) {
        AlbumInfo albumInfo = (AlbumInfo) PassValueUtil.getValue(DO_SELECT_ALBUM);
        CloudContent cloudContent = (CloudContent) PassValueUtil.getValue(DO_SELECT_DATA);
        switch (shareChannel) {
            case 1:
                WxShareUtil.handleWxShare(this, rsp, albumInfo.getPhotoName(), cloudContent.getBigthumbnailURL(), mLoadingView, true);
                break;
            case 2:
                shareWechatTimeline(rsp);
                break;
            default:
                break;
        }
    }

    /**
     * A single listener shared by the channel-choice popup opened in share() and the poster popup
     * opened in shareWechatTimeline. Which branch runs depends on the id of the clicked view, and
     * the popup is dismissed before anything else happens.
     */
    @NBSInstrumented
    private class ShareListener implements View.OnClickListener {

        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            NBSActionInstrumentation.onClickEventEnter(view, this);
            mPopupWindow.dismiss();
            CloudContent cloudContent = (CloudContent) PassValueUtil.getValue(DO_SELECT_DATA);
            AlbumInfo albumInfo = (AlbumInfo) PassValueUtil.getValue(DO_SELECT_ALBUM);
            int viewId = view.getId();
            // The use type and the chosen channel are both passed to contentShare, so
            // shareContentSuccess later reads shareChannel to decide how to finish.
            Integer useType = 2;
            if (viewId == R.id.we_chat_ll) {
                CaiYunLogUploadUtils.sendPoint(SearchFamilyActivity.this, "Android.Family.Album.Choice.Share.Click.Wechat");
                shareChannel = 1;

                // The list is rebuilt from the single stored selection, so each request carries
                // exactly that item's content ID.
                contIDs.clear();
                contIDs.add(cloudContent.getContentID());
                if (contIDs.size() > 200) {
                    ToastUtil.showInfo(SearchFamilyActivity.this, getResources().getString(R.string.fasdk_share_image_limit), Toast.LENGTH_LONG);
                    // This early return repeats the instrumentation exit and tracking calls made
                    // at the end of the method, so each onClickEventEnter still has a matching
                    // exit.
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                // The album and cloud IDs come from the AlbumInfo built by createAlbum on the
                // selected row, not from this activity's cloudId field.
                contentSharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo.getPhotoID(), contIDs, useType, shareChannel);
                // The loading overlay stays up until shareContentFailure, a failed QR request or
                // the share helper takes it down.
                mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
            } else if (viewId == R.id.friend_group_ll) {
                CaiYunLogUploadUtils.sendPoint(SearchFamilyActivity.this, "Android.Family.Album.Choice.Share.Click.Moments");
                shareChannel = 2;

                contIDs.clear();
                contIDs.add(cloudContent.getContentID());
                if (contIDs.size() > 200) {
                    ToastUtil.showInfo(SearchFamilyActivity.this, getResources().getString(R.string.fasdk_share_image_limit), Toast.LENGTH_LONG);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    return;
                }
                contentSharePresenter.contentShare(albumInfo, albumInfo.getCloudID(), albumInfo.getPhotoID(), contIDs, useType, shareChannel);
                mLoadingView.showLoading(getResources().getString(R.string.fasdk_waiting_for_share));
            } else if (viewId != R.id.tv_cancel && viewId == R.id.bt_share_to) {
                WxShareUtil.WxMiniProgramShareToTimeLine(SearchFamilyActivity.this, BitmapUtil.loadBitmapFromView(llSharePicture));
            }
            NBSActionInstrumentation.onClickEventExit();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    }

    /**
     * Asks WxShareUtil for a mini-program QR code for the new share ID. Both callbacks can arrive
     * off the main thread, so each one switches to the UI thread before touching views. On success
     * it builds the poster popup from the thumbnail, the title, the QR bitmap and the share's
     * expiry time, then stores the popup and its poster view for ShareListener.
     */
    private void shareWechatTimeline(ContentShareRsp contentShareRsp) {
        AlbumInfo albumInfo = (AlbumInfo) PassValueUtil.getValue(DO_SELECT_ALBUM);
        CloudContent cloudContent = (CloudContent) PassValueUtil.getValue(DO_SELECT_DATA);
        String shareID = contentShareRsp.getShareID();
        String path = WxShareUtil.PATH_SHARE_CONTENT;

        WxShareUtil.shareWechatTimeline(shareID, path, new WxShareUtil.MiniProgramQrcodeListener() {
            @Override
            public void getMiniProgramQrcode(final Bitmap bitmap) {
                SearchFamilyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        String iconPath = cloudContent.getBigthumbnailURL();
                        String titleName = getResources().getString(R.string.fasdk_share_you_some_photo2);
                        // The adapter's select-mode flag is passed as the popup's multiple-select
                        // argument.
                        boolean multipleSelect = searchResultAdapter.isSelectMode();
                        mPopupWindow = WxShareUtil.showShareToFriendGroupPopupWindow(SearchFamilyActivity.this,
                                iconPath, titleName, bitmap, multipleSelect, 0,
                                mLoadingView, R.id.cl_root, true,
                                new ShareListener(), contentShareRsp.expiredTime);
                        // WxShareUtil.shareView is a static field read right after the popup is
                        // created. This line must stay after showShareToFriendGroupPopupWindow so
                        // it picks up the view for this popup.
                        llSharePicture = WxShareUtil.shareView;
                    }
                });
            }

            @Override
            public void getMiniProgramQrcodeError(MiniProgramQRcodeRsp miniProgramQrcoderRsp) {
                SearchFamilyActivity.this.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // On QR failure the loading overlay is hidden and a network toast is
                        // shown; no popup is opened.
                        mLoadingView.hideLoading();
                        ToastUtil.showInfo(SearchFamilyActivity.this, getResources().getString(R.string.fasdk_networl_error_miss), Toast.LENGTH_LONG);
                    }
                });
            }
        });

    }

    /**
     * Turns a server error code into user feedback. Four known codes each pick a dialog message;
     * one code shows a toast and returns. Any other code is shown as a raw toast. For example,
     * "1809111400" chooses the share-limit text, so an acknowledge dialog with that message
     * appears.
     */
    @Override
    public void shareContentFailure(String code) {
        mLoadingView.hideLoading();
        // The empty string means no known code matched, which the isEmpty check below uses to fall
        // through to the raw-code toast.
        String dialogContent = "";
        if ("1809010116".equals(code)) {
            dialogContent = getResources().getString(R.string.fasdk_album_not_exist_no_share);
        } else if ("1809012303".equals(code)) {
            dialogContent = getResources().getString(R.string.fasdk_family_cloud_not_exist_no_share);
        } else if ("1809011501".equals(code)) {
            dialogContent = getResources().getString(R.string.fasdk_member_moved_no_share);
        } else if ("1809111400".equals(code)) {
            dialogContent = getResources().getString(R.string.fasdk_share_image_limit);
        } else if ("1809011402".equals(code)) {
            String fileEmptyToast = getResources().getString(R.string.fasdk_share_file_not_exist);
            ToastUtil.showInfo(getApplicationContext(), fileEmptyToast, Toast.LENGTH_LONG);
            return;
        }
        if (!TextUtils.isEmpty(dialogContent)) {
            DialogUtil.showIKnowDialog(this, "", dialogContent, new DialogInterface.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(DialogInterface dialog, int which) {
                    SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                }
            }).show();
            return;
        }
        ToastUtil.showInfo(getApplicationContext(), code, Toast.LENGTH_LONG);
    }

    /**
     * Forwards a family-area operation result to the presenter together with the area code. The
     * presenter decides how to patch the visible lists, for example through updateData or
     * deleteData.
     */
    @Override
    public void onFamilyOperationSuccess(int opertionAraa, int operationType, List<String> contentIDs, List<String> catalogIDs, Object... params) {
        mPresenter.handleOperationSuccess(opertionAraa, operationType, contentIDs, catalogIDs, params);
    }

    /**
     * Results from personal or group areas leave this screen unchanged.
     */
    @Override
    public void onPersonalOperationSuccess(int opertionAreaType, int operationType, List<String> contentIds, List<String> catalogIds, Object... extras) {

    }

    @Override
    public void onGroupOperationSuccess(int opertionAreaType, int operationType, List<String> contentIds, List<String> catalogIds, Object... extras) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fasdk_activity_search_family;
    }

    /**
     * Attaches every input handler. It needs the views found in initView and the header views
     * created in initRecyclerView, which is why initView calls it after both.
     */
    private void bindListener() {
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // An empty box does two things: it cancels any search still running, and it goes
                // back to the history state. Passing null keeps the existing history chips instead
                // of rebuilding them.
                if (s.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                    // 输入框为空，取消正在进行的搜索并显示搜索历史
                    mPresenter.cancelSearch();
                    updateSearchHistory(null, true);
                }
            }
        });
        // Handles the keyboard's search key. It returns true for that action whether or not a
        // search starts, so the editor does not run its default handling. A keyword that is blank
        // after trimming only shows a prompt. Any other keyword starts a fresh search, with the
        // refresh flag set to true.
        etKeyword.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                CaiYunLogUploadUtils.sendPoint(SearchFamilyActivity.this, "Android.SearchFront.SearchBtn");
                String keyword = v.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showInfo(SearchFamilyActivity.this,
                            getString(R.string.fasdk_activity_search_family_empty_keyword_prompt), Toast.LENGTH_LONG);
                } else {
                    // 隐藏键盘
                    KeyboardHelper.hideKeyboard(etKeyword);
                    // 查询结果
                    mPresenter.searchKeyword(true, cloudId, cloudName, searchPath, keyword);
                }
                return true;
            }
            return false;
        });
        ivClear.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the text triggers afterTextChanged with length 0, which also cancels
                // the search and shows history.
                etKeyword.setText("");
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaiYunLogUploadUtils.sendPoint(SearchFamilyActivity.this, isSearchFront ? "Android.SearchFront.Cancel" : "Android.Family.SearchResult.CancelBtn");
                // Always passes false for select mode, unlike tvSelectCancel and onBackPressed,
                // which pass the adapter's real select state.
                mPresenter.handleBackButtonClick(false);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSelectCancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaiYunLogUploadUtils.sendPoint(SearchFamilyActivity.this, "Android.Family.SearchResult.Model.CancelBtn");
                mPresenter.handleBackButtonClick(searchResultAdapter.isSelectMode());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        tvSelectAll.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 全选按钮不执行操作，只做点击统计
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        ivDeleteHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaiYunLogUploadUtils.sendPoint(SearchFamilyActivity.this, "Android.SearchFront.DelRecord");
                // After confirmation, all history is deleted through the presenter with a null
                // keyword. The chips and their container are cleared locally right away, without
                // waiting for a refreshed list.
                DialogUtil.createPhoneCustomDialog(SearchFamilyActivity.this,
                        getString(R.string.fasdk_note), "是否删除所有搜索记录？", R.color.red_normal,
                        R.string.fasdk_delete, (dialog, which) -> {
                            dialog.dismiss();
                            mPresenter.deleteSearchHistory(null);
                            flSearchHistory.removeAllViews();
                            clSearchHistory.setVisibility(View.GONE);
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }, R.color.black_50, R.string.fasdk_cancel, (dialog, which) -> {
                            SensorsDataAutoTrackHelper.trackDialog(dialog, which);
                        }).show();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        clMoreHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CaiYunLogUploadUtils.sendPoint(SearchFamilyActivity.this, "Android.SearchFront.MoreRecord");
                // Setting the limit to 0 makes the visibility checks in updateSearchHistory keep
                // the more row hidden, because they need a positive limit. The row is also hidden
                // here directly.
                flSearchHistory.setMaxShowLineNumber(0);
                clMoreHistory.setVisibility(View.GONE);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        clAlbumCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rvResult is used as an enabled gate, so taps on the section header are ignored
                // while the list is disabled. The same flag also stops vertical scrolling in
                // initRecyclerView's layout manager.
                if (rvResult.isEnabled()) {
                    CaiYunLogUploadUtils.sendPoint(SearchFamilyActivity.this, "Android.SeaResult.CustomPhoto.MoreBtn", "Type:2");
                    mPresenter.handleAlbumListClick();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        clImageCount.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (rvResult.isEnabled()) {
                    CaiYunLogUploadUtils.sendPoint(SearchFamilyActivity.this, "Android.SeaResult.LabelPicture.MoreBtn", "Type:2");
                    mPresenter.handleImageListClick();
                    // Marks the image area so a later refresh broadcast is reported against it.
                    opertionAraa = 1;
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Only continues when the footer allows it. It asks the presenter for the next page with
        // the refresh flag set to false and no keyword, leaving the presenter to carry on the
        // current query.
        rvResult.setOnLoadMoreListener(() -> {
            if (!footerView.canLoadMore()) {
                return;
            }
            mPresenter.searchKeyword(false, cloudId, cloudName, searchPath, null);
        });
        tvReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Retries from the error view using the box's current text, with the same empty
                // check and refresh search as the keyboard search action.
                String keyword = etKeyword.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showInfo(SearchFamilyActivity.this,
                            getString(R.string.fasdk_activity_search_family_empty_keyword_prompt), Toast.LENGTH_LONG);
                } else {
                    // 隐藏键盘
                    KeyboardHelper.hideKeyboard(etKeyword);
                    // 查询结果
                    mPresenter.searchKeyword(true, cloudId, cloudName, searchPath, keyword);
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        // Toolbar action codes, as the inline comments show, are 0 transfer, 1 share, 2 download,
        // 3 delete, 4 rename and 5 more. Only the first selected position is acted on. The four
        // branches are tried in the order files, folders, audio, then photos and videos; each
        // requires the other three category counts to be zero. With one file and one photo
        // selected, every branch fails on a non-zero count, so nothing happens.
        toolBar.setOnItemClickLisenter(viewId -> {
            if (searchResultAdapter.getSelectPositionList().size() == 0) {
                return;
            }
            List<FamilyFileContent> mDatas = searchResultAdapter.getDatas();
            List<Integer> selectPositionList = searchResultAdapter.getSelectPositionList();
            FamilyFileContent itemInfoDatas = mDatas.get(selectPositionList.get(0));
            CloudContent cloudContent = itemInfoDatas.convertCloud();
            ContentInfo contentInfo = itemInfoDatas.convertInfo();
            AlbumInfo albumInfo = itemInfoDatas.createAlbum();
            // The two catalog-type flags and the cls value of 4, which marks a folder row, are
            // handed to the operator unchanged.
            boolean isFolderOrMovie1000 = itemInfoDatas.getCloudCatalogType().equals("1000");
            boolean isFolderOrMovie1001 = itemInfoDatas.getCloudCatalogType().equals("1001");
            boolean isCatalog = false;
            if (4 == itemInfoDatas.getCls()) {
                isCatalog = true;
            }
            // Storing the selection here lets later asynchronous steps read the same item: the
            // share callbacks, and the catalog-pick result handled in onActivityResult under
            // REQUEST_CODE_SELECT_CATALOG.
            PassValueUtil.putValue(DO_SELECT_DATA, cloudContent);
            PassValueUtil.putValue(DO_SELECT_ALBUM, albumInfo);
            PassValueUtil.putValue(IS_CATALOG_SELECT_DATA, isCatalog);
            if (searchResultAdapter.getSelectCatalogCount() == 0 && searchResultAdapter.getSelectMusicCount() == 0 && searchResultAdapter.getSelectPhotoCount() == 0) { // 全部是文件
                if (viewId == 0/*转存*/) {
                    operator.addToOthers(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isFolderOrMovie1001, isCatalog);
                } else if (viewId == 2/*下载*/) {
                    operator.checkDownload(cloudContent, isFolderOrMovie1000, isFolderOrMovie1001);
                } else if (viewId == 3/*删除*/) {
                    operator.delete(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isCatalog);
                } else if (viewId == 5/*更多*/) {
                    // For file-only selections the more dialog is built with isAllFiles true and
                    // isMusicOnly false, so it offers transfer, download, delete, rename and
                    // details.
                    showBottomBarDialog(true, false);
                }
            } else if (searchResultAdapter.getSelectFileCount() == 0 && searchResultAdapter.getSelectMusicCount() == 0 && searchResultAdapter.getSelectPhotoCount() == 0) { // 全部都是文件夹
                // Folder-only selections support transfer, delete and rename; the other codes are
                // ignored.
                if (viewId == 0) {
                    operator.addToOthers(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isFolderOrMovie1001, isCatalog);
                } else if (viewId == 3) {
                    operator.delete(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isCatalog);
                } else if (viewId == 4) {
                    operator.rename(cloudContent, 4 == itemInfoDatas.getCls());
                }
            } else if (searchResultAdapter.getSelectFileCount() == 0 && searchResultAdapter.getSelectCatalogCount() == 0 && searchResultAdapter.getSelectPhotoCount() == 0) { // 全部都是音频
                if (viewId == 0/*转存*/) {
                    operator.addToOthers(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isFolderOrMovie1001, isCatalog);
                } else if (viewId == 2/*下载*/) {
                    operator.checkDownload(cloudContent, isFolderOrMovie1000, isFolderOrMovie1001);
                } else if (viewId == 3/*删除*/) {
                    operator.delete(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isCatalog);
                } else if (viewId == 4) {//重命名
                    operator.rename(cloudContent, 4 == itemInfoDatas.getCls());
                } else if (viewId == 5) {
                    // Audio-only selections open the same file-style dialog but without the
                    // details entry.
                    showBottomBarDialog(true, true);
                }
            } else if (searchResultAdapter.getSelectFileCount() == 0 && searchResultAdapter.getSelectCatalogCount() == 0 && searchResultAdapter.getSelectMusicCount() == 0) { // 全部都是图片视频
                if (viewId == 0/*转存*/) {
                    operator.addToOthers(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isFolderOrMovie1001, isCatalog);
                } else if (viewId == 1/*分享*/) {
                    share(contentInfo, albumInfo);
                } else if (viewId == 2/*下载*/) {
                    operator.checkDownload(cloudContent, isFolderOrMovie1000, isFolderOrMovie1001);
                } else if (viewId == 3/*删除*/) {
                    operator.delete(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isCatalog);
                } else if (viewId == 5) {
                    // Photo and video selections get the dialog variant that includes share.
                    showBottomBarDialog(false, false);
                }
            }

        });
    }

    /**
     * Opens the channel-choice popup anchored to the root layout. The arguments are not read here;
     * ShareListener reads the selection again from PassValueUtil.
     */
    private void share(ContentInfo contentInfo, AlbumInfo albumInfo) {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.SeaResult.Model.ShraeBtn");
        mPopupWindow = WxShareUtil.showSharePopupWindow(this, R.id.cl_root, 0, new ShareListener());
    }

    /**
     * The ids given to the entries reuse the toolbar action codes, so the dialog's callback can
     * switch on the same numbers. For example, (true, true) yields entries 0, 2, 3 and 4, and
     * (false, false) yields 0, 1, 2, 3 and 5.
     */
    private List<BottomBarDialog.MyBean> setBottomData(boolean isAllFiles, boolean isMusicOnly) {
        List<BottomBarDialog.MyBean> beans = new ArrayList<>();
        if (isAllFiles) {
            beans.add(new BottomBarDialog.MyBean(0, "转存", R.mipmap.fasdk_tool_bar_ic_addto_normal));
            beans.add(new BottomBarDialog.MyBean(2, "下载", R.mipmap.fasdk_tool_bar_ic_download_normal));
            beans.add(new BottomBarDialog.MyBean(3, "删除", R.mipmap.fasdk_tool_bar_ic_delete_normal));
            beans.add(new BottomBarDialog.MyBean(4, "重命名", R.mipmap.fasdk_tool_bar_ic_rename_normal));
            if (!isMusicOnly) {
                beans.add(new BottomBarDialog.MyBean(5, "详细信息", R.mipmap.fasdk_tool_bar_ic_detail_normal));
            }
        } else {
            beans.add(new BottomBarDialog.MyBean(0, "转存", R.mipmap.fasdk_tool_bar_ic_addto_normal));
            beans.add(new BottomBarDialog.MyBean(1, "分享", R.mipmap.fasdk_tool_bar_ic_share_normal));
            beans.add(new BottomBarDialog.MyBean(2, "下载", R.mipmap.fasdk_tool_bar_ic_download_normal));
            beans.add(new BottomBarDialog.MyBean(3, "删除", R.mipmap.fasdk_tool_bar_ic_delete_normal));
            beans.add(new BottomBarDialog.MyBean(5, "详细信息", R.mipmap.fasdk_tool_bar_ic_detail_normal));
        }
        return beans;
    }

    /**
     * The callback reads the selection when an entry is tapped, not when the dialog opens, and
     * stores it in PassValueUtil just as the toolbar handler does. Its branches cover file-only,
     * audio-only and photo/video-only selections in that order. A selection that matches none of
     * them leaves the tap without effect.
     */
    private void showBottomBarDialog(boolean isAllFiles, boolean isMusicOnly) {
        CaiYunLogUploadUtils.sendPoint(this, "Android.Family.SeaResult.Model.MoreBtn");
        new BottomBarDialog(this, setBottomData(isAllFiles, isMusicOnly), index -> {
            if (searchResultAdapter.getSelectPositionList().size() == 0) {
                return;
            }
            List<FamilyFileContent> mDatas = searchResultAdapter.getDatas();
            int selectPosition = (Integer) searchResultAdapter.getSelectPositionList().get(0);
            FamilyFileContent itemInfoDatas = mDatas.get(selectPosition);
            CloudContent cloudContent = itemInfoDatas.convertCloud();
            ContentInfo contentInfo = itemInfoDatas.convertInfo();
            AlbumInfo albumInfo = itemInfoDatas.createAlbum();
            boolean isFolderOrMovie1000 = itemInfoDatas.getCloudCatalogType().equals("1000");
            boolean isFolderOrMovie1001 = itemInfoDatas.getCloudCatalogType().equals("1001");
            boolean isCatalog = false;
            if (4 == itemInfoDatas.getCls()) {
                isCatalog = true;
            }
            PassValueUtil.putValue(DO_SELECT_DATA, cloudContent);
            PassValueUtil.putValue(DO_SELECT_ALBUM, albumInfo);
            PassValueUtil.putValue(IS_CATALOG_SELECT_DATA, isCatalog);
            if (searchResultAdapter.getSelectCatalogCount() == 0 && searchResultAdapter.getSelectMusicCount() == 0 && searchResultAdapter.getSelectPhotoCount() == 0) { // 全部是文件
                switch (index) {
                    case 0: // 转存
                        operator.addToOthers(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isFolderOrMovie1001, isCatalog);
                        break;
                    case 2: // 下载
                        operator.checkDownload(cloudContent, isFolderOrMovie1000, isFolderOrMovie1001);
                        break;
                    case 3: // 删除
                        operator.delete(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isCatalog);
                        break;
                    case 4: // 重命名
                        operator.rename(cloudContent, 4 == itemInfoDatas.getCls());
                        break;
                    case 5: // 详细信息
                        operator.showFileDetailDialog(cloudContent, isFolderOrMovie1000, isFolderOrMovie1001);
                        break;
                }
            } else if (searchResultAdapter.getSelectFileCount() == 0 && searchResultAdapter.getSelectCatalogCount() == 0 && searchResultAdapter.getSelectPhotoCount() == 0) { // 全部都是音频
                switch (index) {
                    case 0: // 转存
                        operator.addToOthers(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isFolderOrMovie1001, isCatalog);
                        break;
                    case 2: // 下载
                        operator.checkDownload(cloudContent, isFolderOrMovie1000, isFolderOrMovie1001);
                        break;
                    case 3: // 删除
                        operator.delete(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isCatalog);
                        break;
                    case 4: // 重命名
                        operator.rename(cloudContent, 4 == itemInfoDatas.getCls());
                        break;
                }
            } else if (searchResultAdapter.getSelectFileCount() == 0 && searchResultAdapter.getSelectCatalogCount() == 0 && searchResultAdapter.getSelectMusicCount() == 0) { // 全部都是图片视频
                switch (index) {
                    case 0: // 转存
                        operator.addToOthers(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isFolderOrMovie1001, isCatalog);
                        break;
                    case 1: // 分享
                        share(contentInfo, albumInfo);
                        break;
                    case 2: // 下载
                        operator.checkDownload(cloudContent, isFolderOrMovie1000, isFolderOrMovie1001);
                        break;
                    case 3: // 删除
                        operator.delete(cloudContent, contentInfo, albumInfo, isFolderOrMovie1000, isCatalog);
                        break;
                    case 5: // 详细信息
                        operator.showFileDetailDialog(cloudContent, isFolderOrMovie1000, isFolderOrMovie1001);
                        break;
                }
            }
        }).show();
    }

    /**
     * Builds the list header that holds the family line, album grid, image grid and file-count
     * label, then adds it to rvResult. The file-list adapter reads mPresenter, so the presenter
     * must already be attached when initView runs.
     */
    private void initRecyclerView() {
        View headView = LayoutInflater.from(this).inflate(
                R.layout.fasdk_activity_search_family_head, null, false);
        tvSearchFamily = headView.findViewById(R.id.tv_search_family);
        tvSearchFamily.setVisibility(View.VISIBLE);
        clAlbumCount = headView.findViewById(R.id.cl_album_count);
        tvAlbumCount = headView.findViewById(R.id.tv_album_count);
        rvAlbum = headView.findViewById(R.id.rv_album);
        GridLayoutManager albumLayoutManager = new GridLayoutManager(this, 2);
        rvAlbum.setLayoutManager(albumLayoutManager);
        int albumMargin = Util.dip2px(this, 8);
        // Spaces the two album columns. Even positions get a right inset and odd positions a left
        // inset of 8dp, so each column pair is separated by 16dp. Position 3, for example, is odd
        // and gets an 8dp left inset.
        rvAlbum.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                if (position % 2 == 0) {
                    outRect.set(0, 0, albumMargin, 0);
                } else {
                    outRect.set(albumMargin, 0, 0, 0);
                }
            }
        });
        albumAdapter = new FamilyAlbumAdapter(this, new FamilyAlbumAdapter.OnAlbumListener() {
            @Override
            public void onAlbumClick(AlbumInfo info) {
                // 显示相册内容列表
                opertionAraa = 2;
                CloudPhoto currentCloudPhoto = FileUtils.convertAlbumToCloudPhoto(info);
                SavePhoneDatasSPUtil.getInstance(SearchFamilyActivity.this).addDataList("current_photo_lists", currentCloudPhoto);
                FamilyCloudCache.setCurrentCloudPhoto(currentCloudPhoto);
                AlbumDetailActivity.start(SearchFamilyActivity.this, info);
            }

            @Override
            public void onAlbumQuery(int albumIndex, AlbumInfo info) {
                // The presenter receives only whether this is the first album plus the album
                // itself.
                mPresenter.queryAlbumInfo(albumIndex == 0, info);
            }
        });
        albumAdapter.setShowName(false);
        rvAlbum.setAdapter(albumAdapter);
        clImageCount = headView.findViewById(R.id.cl_image_count);
        tvImageCount = headView.findViewById(R.id.tv_image_count);
        rvImage = headView.findViewById(R.id.rv_image);
        GridLayoutManager imageLayoutManager = new GridLayoutManager(this, 4);
        rvImage.setLayoutManager(imageLayoutManager);
        int imageMargin = Util.dip2px(this, 1);
        // Lays out a four-column image grid. Every row after the first gets a top gap of
        // imageMargin, the outer columns get no outer inset, and inner edges get half the margin
        // on each side. Position 5, for example, is in column 1 of row 2, so it gets top
        // imageMargin and imageMargin / 2 on both sides. Because this is integer division, a
        // margin of 1px gives halves of 0.
        rvImage.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                int position = ((RecyclerView.LayoutParams) view.getLayoutParams()).getViewLayoutPosition();
                int column = position % 4;
                int top = 0;
                if (position >= 4) {
                    top = imageMargin;
                }
                if (column == 0) {
                    outRect.set(0, top, imageMargin / 2, 0);
                } else if (column == 1) {
                    outRect.set(imageMargin / 2, top, imageMargin / 2, 0);
                } else if (column == 2) {
                    outRect.set(imageMargin / 2, top, imageMargin / 2, 0);
                } else {
                    outRect.set(imageMargin / 2, top, 0, 0);
                }
            }
        });
        imageAdapter = new FamilyImageAdapter(this, new FamilyImageAdapter.OnImageListener() {
            @Override
            public void onImageClick(FamilySpecifiedCriteriaContent info) {
                // The clicked image's index is found by content ID in the presenter's full image
                // list; if no ID matches, the preview opens at index 0.
                List<FamilySpecifiedCriteriaContent> images = mPresenter.getImageContents();
                int index = 0;
                for (int i = 0; i < images.size(); i++) {
                    if (info.getContID().equals(images.get(i).getContID())) {
                        index = i;
                        break;
                    }
                }
                PassValueUtil.putValue("CONTENT_LIST_DATA", playManger.convertImageList(images));
                AlbumInfo albumInfo = info.createAlbum();
                Intent it = new Intent(SearchFamilyActivity.this, CheckPictureActivity.class);
                it.putExtra("is_enabled_search", true);
                it.putExtra("photo_album", albumInfo);
                it.putExtra("photo_position", index);
                // A catalog type of "1002" maps to key_from 2, "1000" maps to 1, and anything else
                // maps to 2.
                it.putExtra("key_from", "1002".equals(info.getCloudCatalogType()) ? 2 : "1000".equals(info.getCloudCatalogType()) ? 1 : 2);
                startActivityForResult(it, REQUEST_CODE_PREVIEW_IMAGE);
                opertionAraa = 1;
            }

            @Override
            public void onImageMore() {
                if (rvResult.isEnabled()) {
                    CaiYunLogUploadUtils.sendPoint(SearchFamilyActivity.this, "Android.SeaResult.LabelPicture.ViewMore", "Type:2");
                    mPresenter.handleImageListClick();
                    opertionAraa = 1;
                }
            }
        });
        // This works alongside the limit of 8 that updateResultView passes to
        // imageAdapter.setDatas.
        imageAdapter.setShowMoreePosition(7);
        rvImage.setAdapter(imageAdapter);
        tvFileCount = headView.findViewById(R.id.tv_file_count);
        searchResultAdapter = new FamilySearchResultAdapter(
                this, mPresenter.isNewline(), this, this);
        searchResultAdapter.setRecyclerView(rvResult);
        // In a folder-scoped search the album and image sections start hidden, and
        // updateResultView never shows them because it also checks isSearchAll.
        if (!isSearchAll) {
            clAlbumCount.setVisibility(View.GONE);
            rvAlbum.setVisibility(View.GONE);
            clImageCount.setVisibility(View.GONE);
            rvImage.setVisibility(View.GONE);
        }
        // While rvResult is disabled, vertical scrolling is blocked along with the header click
        // guards.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                if (rvResult.isEnabled()) {
                    return super.canScrollVertically();
                } else {
                    return false;
                }
            }
        };
        rvResult.setLayoutManager(layoutManager);
        rvResult.setIAdapter(searchResultAdapter);
        // Pull-to-refresh stays off. Load more starts off and is only turned on by
        // showSearchResult when the presenter reports another page.
        rvResult.setRefreshEnabled(false);
        rvResult.setLoadMoreEnabled(false);
        rvResult.addHeaderView(headView);
    }

    /**
     * Uses the local broadcast manager so only in-app senders reach the receiver. onDestroy
     * unregisters the same instance.
     */
    private void registerBroadcast() {
        mRefreshReceiver = new RefreshFileTabReceiver();
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(EventTag.REFRESH_SEARCH_RESULT);
        intentFilter.addAction(EventTag.ON_ERROR);
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, intentFilter);
    }

    @Override
    protected void initView(Bundle savedInstanceState) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // 设置状态栏背景色，文字颜色为深色
            StatusBarUtil.setColor(this, getResources().getColor(R.color.fasdk_activity_bg, null), 0);
            StatusBarUtil.setLightMode(this);
        }
        Intent intent = getIntent();
        cloudId = intent.getStringExtra(CLOUD_ID);
        cloudName = intent.getStringExtra(CLOUD_NAME);
        if (TextUtils.isEmpty(cloudId)) {
            FamilyCloud familyCloud = FamilyCloudCache.getFamilyCloud();
            if (familyCloud != null) {
                cloudId = familyCloud.getCloudID();
                cloudName = familyCloud.getCloudName();
            } else {
                finish();
            }
        }
        searchPath = intent.getStringExtra(SEARCH_PATH);
        // An empty or missing path means a whole-cloud search, and the hint text follows from
        // that.
        isSearchAll = TextUtils.isEmpty(searchPath);
        clSearchBar = findViewById(R.id.cl_search_bar);
        etKeyword = findViewById(R.id.et_keyword);
        etKeyword.setHint(isSearchAll ? R.string.fasdk_activity_search_family_search_single :
                R.string.fasdk_activity_search_family_search_catalog);
        ivClear = findViewById(R.id.iv_clear);
        tvCancel = findViewById(R.id.tv_cancel);
        clSelectBar = findViewById(R.id.cl_select_bar);
        tvSelectCancel = findViewById(R.id.tv_select_cancel);
        tvSelectCount = findViewById(R.id.tv_select_count);
        tvSelectAll = findViewById(R.id.tv_select_all);
        clSearchHistory = findViewById(R.id.cl_search_history);
        ivDeleteHistory = findViewById(R.id.iv_delete_history);
        flSearchHistory = findViewById(R.id.fl_search_history);
        // History chips are capped at three lines until the more row is tapped.
        flSearchHistory.setMaxShowLineNumber(3);
        clMoreHistory = findViewById(R.id.cl_more_history);
        rvResult = findViewById(R.id.rv_result);
        footerView = (UniversalLoadMoreFooterView) rvResult.getLoadMoreFooterView();
        toolBar = findViewById(R.id.toolbar);
        toolBar.setMode(2);
        clLoading = findViewById(R.id.cl_loading);
        emptyView = findViewById(R.id.empty_view);
        errorView = findViewById(R.id.error_view);
        ivError = findViewById(R.id.iv_error);
        tvErrorMsg = findViewById(R.id.tv_error_msg);
        tvReload = findViewById(R.id.tv_reload);
        tvReload.setText(R.string.fasdk_activity_search_family_btn_refresh);
        initRecyclerView();
        bindListener();
        mPresenter.querySearchHistory(true);
        KeyboardHelper.showKeyboard(etKeyword, true, 500);

        // These objects are created after bindListener, but the listeners only use them when
        // clicked, by which point this method has finished.
        operator = new FamilySearchFileOperator(this);
        operator.setOperationSuccessListener(this);
        mLoadingView = new LoadingView(this);
        contentSharePresenter = new ContentSharePresenter(this, this);

        registerBroadcast();
    }

    @Override
    protected SearchFamilyPresenter initAttachPresenter() {
        return new SearchFamilyPresenter();
    }

    @Override
    protected ISearchFamilyView initAttachView() {
        return this;
    }

    /**
     * Switches to the empty state. Results, album and image data in both the adapters and the
     * presenter are cleared, paging is turned off and only emptyView stays visible. Together with
     * showLoadingView, showErrorView, showSearchResult and the history state in
     * updateSearchHistory, it keeps at most one of clLoading, emptyView and errorView visible.
     */
    @Override
    public void showEmptyView() {
        mPresenter.clearAlbumAndImage();
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        // 加载结果, 显示空视图
        rvResult.setRefreshing(false, false);
        rvResult.setLoadMoreEnabled(false);
        rvResult.setVisibility(View.GONE);
        footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        footerView.setVisibility(View.GONE);
        albumAdapter.clearDatas();
        imageAdapter.clearDatas();
        searchResultAdapter.clearDatas();
        clLoading.setVisibility(View.GONE);
        emptyView.setVisibility(View.VISIBLE);
        errorView.setVisibility(View.GONE);
    }

    @Override
    public void showLoadingView() {
        mPresenter.clearAlbumAndImage();
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        // 加载中, 显示加载中视图
        rvResult.setRefreshing(false, false);
        rvResult.setLoadMoreEnabled(false);
        rvResult.setVisibility(View.GONE);
        // A new search starts from the top of the list instead of the old scroll position.
        rvResult.scrollToPosition(0);
        footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        footerView.setVisibility(View.GONE);
        albumAdapter.clearDatas();
        imageAdapter.clearDatas();
        searchResultAdapter.clearDatas();
        clLoading.setVisibility(View.VISIBLE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
    }

    /**
     * A full-screen error wipes all result data and shows the error page, choosing the network or
     * generic image and text. A non-full-screen error keeps the rows already loaded, marks the
     * footer as failed and shows a toast, so earlier pages stay visible.
     */
    @Override
    public void showErrorView(boolean isFullScreen, boolean isNetworkException) {
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        if (isFullScreen) {
            mPresenter.clearAlbumAndImage();
            // 加载出错, 显示加载出错的视图
            rvResult.setRefreshing(false, false);
            rvResult.setLoadMoreEnabled(false);
            rvResult.setVisibility(View.GONE);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            footerView.setVisibility(View.GONE);
            albumAdapter.clearDatas();
            imageAdapter.clearDatas();
            searchResultAdapter.clearDatas();
            errorView.setVisibility(View.VISIBLE);
            if (isNetworkException) {
                ivError.setImageResource(R.drawable.home_page_no_network_background);
                tvErrorMsg.setText(R.string.fasdk_activity_search_family_error_network_message);
            } else {
                ivError.setImageResource(R.drawable.fasdk_activity_search_family_ic_error);
                tvErrorMsg.setText(R.string.fasdk_activity_search_family_error_other_message);
            }
        } else {
            rvResult.setRefreshing(false, false);
            rvResult.setVisibility(View.VISIBLE);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.ERROR);
            footerView.setVisibility(View.VISIBLE);
            errorView.setVisibility(View.GONE);
            ToastUtil.showInfo(this, isNetworkException ?
                    R.string.fasdk_activity_search_family_error_network_prompt :
                    R.string.fasdk_activity_search_family_error_other_prompt, Toast.LENGTH_LONG);
        }
        clLoading.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        playManger.reset();
    }

    @Override
    public void showNotNetView() {

    }

    @Override
    public void showFail() {
        mLoadingView.hideLoading();
        // The duration 1 is the value of Toast.LENGTH_LONG.
        ToastUtil.showInfo(this, getResources().getString(R.string.fasdk_share_error_other), 1);
    }

    /**
     * A refresh replaces the rows and a later page appends to them. Keyword and user phone go to
     * the adapter before the data so the rows can use them. Paging is re-enabled only when the
     * presenter reports another page; otherwise the footer is set to the end state. The header is
     * then rebuilt through updateResultView.
     */
    @Override
    public void showSearchResult(boolean isRefresh, boolean hasNextPage, String familyName, String keyword, String userPhone, List<AlbumInfo> albumInfos, List<FamilySpecifiedCriteriaContent> imageInfos, List<FamilyFileContent> contentInfos, int albumCount, int imageCount, int fileCount) {
        searchResultAdapter.setKeyword(keyword);
        searchResultAdapter.setUserPhone(userPhone);
        if (isRefresh) {
            searchResultAdapter.setDatas(contentInfos);
        } else {
            searchResultAdapter.appendDatas(contentInfos);
            // Select-all is reapplied to newly appended rows only while the select-all label reads
            // "全不选" (deselect all) and the page reported files. The "已选中" label then shows the new
            // selected count.
            if ("全不选".equals(tvSelectAll.getText().toString()) && fileCount > 0) {
                searchResultAdapter.updateSelectAll();
                int count = searchResultAdapter.getSelectCount();
                if (count >= 0) {
                    tvSelectCount.setText("已选中" + count + "项");
                }
            }
        }
        isSearchFront = false;
        clSearchHistory.setVisibility(View.GONE);
        // 加载结果, 显示数据视图
        rvResult.setRefreshing(false);
        rvResult.setVisibility(View.VISIBLE);
        if (hasNextPage) {
            rvResult.setLoadMoreEnabled(true);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
        } else {
            rvResult.setLoadMoreEnabled(false);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.THE_END);
        }
        footerView.setVisibility(View.GONE);
        clLoading.setVisibility(View.GONE);
        emptyView.setVisibility(View.GONE);
        errorView.setVisibility(View.GONE);
        // The toolbar counts are refreshed after the rows change, so actions match the selection
        // that remains.
        if (searchResultAdapter.isSelectMode()) {
            updateSelectCount();
        }
        updateResultView(isRefresh, familyName, keyword, albumInfos, imageInfos, albumCount, imageCount, fileCount);
    }

    /**
     * A null list keeps the current chips, an empty list clears them, and a non-empty list
     * rebuilds them. Each chip is tagged with its keyword: tapping fills the box, moves the cursor
     * to the end and starts a fresh search; a long press reveals its delete icon. The
     * isSearchFront flag then decides whether the screen switches to the history state.
     */
    @Override
    public void updateSearchHistory(List<SearchHistory> searchHistories, boolean isSearchFront) {
        if (searchHistories != null) {
            flSearchHistory.removeAllViews();
            if (searchHistories.size() > 0) {
                LayoutInflater inflater = getLayoutInflater();
                for (int i = 0; i < searchHistories.size(); i++) {
                    String keyword = searchHistories.get(i).getKeyword();
                    View itemView = inflater.inflate(R.layout.fasdk_activity_search_family_search_history_item,
                            null, false);
                    TextView tvKeyword = itemView.findViewById(R.id.tv_keyword);
                    ImageView ivDelete = itemView.findViewById(R.id.iv_delete);
                    itemView.setTag(keyword);
                    tvKeyword.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            etKeyword.setText(keyword);
                            etKeyword.setSelection(etKeyword.getText().length());
                            KeyboardHelper.hideKeyboard(etKeyword);
                            // 查询结果
                            mPresenter.searchKeyword(true, cloudId, cloudName, searchPath, keyword);
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    tvKeyword.setOnLongClickListener(new View.OnLongClickListener() {
                        @Override
                        public boolean onLongClick(View v) {
                            ivDelete.setVisibility(View.VISIBLE);
                            return true;
                        }
                    });
                    // Only the displayed text goes through getShowKeyword. The raw keyword is
                    // still used for the tag, the search and the delete request.
                    tvKeyword.setText(mPresenter.getShowKeyword(keyword));
                    ivDelete.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            mPresenter.deleteSearchHistory(keyword);
                            // The chip is found by its keyword tag. If two chips share a keyword,
                            // findViewWithTag returns the first one.
                            flSearchHistory.removeView(flSearchHistory.findViewWithTag(keyword));
                            if (flSearchHistory.getChildCount() == 0) {
                                clSearchHistory.setVisibility(View.GONE);
                            } else {
                                // The check is posted so it runs after the FlowLayout has re-laid
                                // its children and can report whether any are hidden.
                                flSearchHistory.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        clMoreHistory.setVisibility(flSearchHistory.getMaxShowLineNumber() > 0 &&
                                                flSearchHistory.isHideChildView() ? View.VISIBLE : View.GONE);
                                    }
                                });
                            }
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        }
                    });
                    ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams(
                            ViewGroup.MarginLayoutParams.WRAP_CONTENT, ViewGroup.MarginLayoutParams.WRAP_CONTENT);
                    // Each chip gets 2dp margins above and below and 6dp on each side.
                    params.topMargin = Util.dip2px(this, 2);
                    params.bottomMargin = params.topMargin;
                    params.leftMargin = Util.dip2px(this, 6);
                    params.rightMargin = params.leftMargin;
                    flSearchHistory.addView(itemView, params);
                }
            }
        }
        this.isSearchFront = isSearchFront;
        // The history state hides the results, loading, empty and error views and clears every
        // result adapter. It shows the chip box only when there are chips; for example, with zero
        // chips the whole history block stays hidden.
        if (isSearchFront) {
            mPresenter.clearAlbumAndImage();
            if (flSearchHistory.getChildCount() > 0) {
                clSearchHistory.setVisibility(View.VISIBLE);
                flSearchHistory.post(new Runnable() {
                    @Override
                    public void run() {
                        clMoreHistory.setVisibility(flSearchHistory.getMaxShowLineNumber() > 0 &&
                                flSearchHistory.isHideChildView() ? View.VISIBLE : View.GONE);
                    }
                });
            } else {
                clSearchHistory.setVisibility(View.GONE);
            }
            // 显示搜索历史视图
            rvResult.setRefreshing(false, false);
            rvResult.setLoadMoreEnabled(false);
            rvResult.setVisibility(View.GONE);
            footerView.setStatus(UniversalLoadMoreFooterView.Status.GONE);
            footerView.setVisibility(View.GONE);
            albumAdapter.clearDatas();
            imageAdapter.clearDatas();
            searchResultAdapter.clearDatas();
            clLoading.setVisibility(View.GONE);
            emptyView.setVisibility(View.GONE);
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * Runs after each page. On a refresh it rebuilds the family line and the album and image
     * sections; the file-count label is updated every time. When albums, images and file rows are
     * all empty on a refresh, showEmptyView is called first.
     */
    @Override
    public void updateResultView(boolean isRefresh, String familyName,
                                 String keyword, List<AlbumInfo> albums, List<FamilySpecifiedCriteriaContent> images,
                                 int albumTotal, int imageTotal, int totalCount) {
        if (isRefresh) {
            if (albums.size() == 0 && images.size() == 0 && searchResultAdapter.getItemCount() == 0) {
                showEmptyView();
            }
            // The family name starts at index 2 because "在 " has two characters. For the name
            // "Home" the colored span covers indices 2 to 6.
            SpannableString spanFamily = new SpannableString("在 " + familyName + " 家庭中搜索");
            spanFamily.setSpan(new ForegroundColorSpan(0xFF000A18),
                    2, 2 + familyName.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
            tvSearchFamily.setText(spanFamily);
            if (isSearchAll && albums.size() > 0) {
                clAlbumCount.setVisibility(View.VISIBLE);
                // The highlighted span starts after the count prefix. With albumTotal 12 the
                // prefix "12个" has length 3, so a three-character keyword is colored from index 3
                // to 6. The image label does the same with the "个与" suffix.
                String prefix = albumTotal + "个";
                SpannableString spanAlbum = new SpannableString(prefix + keyword + "相关家庭相册");
                spanAlbum.setSpan(new ForegroundColorSpan(0xFF0065F2),
                        prefix.length(), prefix.length() + keyword.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                tvAlbumCount.setText(spanAlbum);
                rvAlbum.setVisibility(View.VISIBLE);
                albumAdapter.setDatas(albums, 2);
            } else {
                clAlbumCount.setVisibility(View.GONE);
                tvAlbumCount.setText("");
                rvAlbum.setVisibility(View.GONE);
                albumAdapter.clearDatas();
            }
            if (isSearchAll && images.size() > 0) {
                clImageCount.setVisibility(View.VISIBLE);
                String prefix = imageTotal + "个与";
                SpannableString spanImage = new SpannableString(prefix + keyword + "相关的图片");
                spanImage.setSpan(new ForegroundColorSpan(0xFF0065F2),
                        prefix.length(), prefix.length() + keyword.length(), SpannableString.SPAN_INCLUSIVE_EXCLUSIVE);
                tvImageCount.setText(spanImage);
                rvImage.setVisibility(View.VISIBLE);
                imageAdapter.setDatas(images, 8);
            } else {
                clImageCount.setVisibility(View.GONE);
                tvImageCount.setText("");
                rvImage.setVisibility(View.GONE);
                imageAdapter.clearDatas();
            }
            // 更新视图显示/隐藏的状态
            clAlbumCount.setTag(clAlbumCount.getVisibility());
            rvAlbum.setTag(rvAlbum.getVisibility());
            clImageCount.setTag(clImageCount.getVisibility());
            rvImage.setTag(rvImage.getVisibility());
        }
        if (searchResultAdapter.getItemCount() > 0) {
            // The file-count label sits 10dp below the family line when both sections are hidden
            // and 16dp below them otherwise.
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvFileCount.getLayoutParams();
            params.topMargin = Util.dip2px(this, clAlbumCount.getVisibility() == View.GONE &&
                    clImageCount.getVisibility() == View.GONE ? 10 : 16);
            tvFileCount.setLayoutParams(params);
            tvFileCount.setText(totalCount + "个相关文件");
            tvFileCount.setVisibility(View.VISIBLE);
        } else {
            tvFileCount.setText("");
            tvFileCount.setVisibility(View.GONE);
        }
        playManger.reset();
    }

    @Override
    public void updateAlbumView(String cloudId, int totalSize, List<String> contentIds) {
        albumAdapter.upateAlbumInfo(cloudId, totalSize, contentIds);
    }

    /**
     * Passes the album search state through PassValueUtil and opens the list with request code
     * 123, whose result branch reads "album_list", "can_load_more" and "album_total" back.
     */
    @Override
    public void showAlbumListActivity(String keyword, List<AlbumInfo> albums, int albumTotal,
                                      boolean canLoadMore) {
        opertionAraa = 2;
        Intent intent = new Intent(this, FamilyAlbumListActivity.class);
        PassValueUtil.putValue("cloud_id", cloudId);
        PassValueUtil.putValue("search_keyword", keyword);
        PassValueUtil.putValue("album_list", albums);
        PassValueUtil.putValue("album_total", albumTotal);
        PassValueUtil.putValue("can_load_more", canLoadMore);
        PassValueUtil.putValue("is_search_image", false);
        startActivityForResult(intent, 123);
    }

    /**
     * The image list is converted for the related-images screen. Changes it reports come back
     * under request code 124 through the RELATE_* PassValueUtil keys.
     */
    @Override
    public void showImageListActivity(String searchKeyword, List<FamilySpecifiedCriteriaContent> images,
                                      int imageTotal, boolean canLoadMore) {
        PassValueUtil.putValue("RELATE_CONTENT_LIST_DATA", playManger.convertImageList(images));
        RelateImagesActivity.startActivity(this, cloudId, searchKeyword, imageTotal, canLoadMore, false);
    }

    /**
     * Entering select mode disables the search bar, slides in the select bar only if it is not
     * already visible, hides the header sections and the family line, shows the toolbar and marks
     * the pressed row. Leaving does the reverse: it restores the section visibilities saved by
     * updateResultView and resets the toolbar counts. Both paths clear the stored selection keys.
     */
    @Override
    public void updateSelectModeAndPosition(boolean isSelectMode, int index) {
        if (isSelectMode) {
            clSearchBar.setEnabled(false);
            if (clSelectBar.getVisibility() != View.VISIBLE) {
                clSelectBar.setVisibility(View.VISIBLE);
                clSelectBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fasdk_title_bar_show_anim));
            }
            tvSelectAll.setText("");
            if (isSearchAll) {
                clAlbumCount.setVisibility(View.GONE);
                rvAlbum.setVisibility(View.GONE);
                clImageCount.setVisibility(View.GONE);
                rvImage.setVisibility(View.GONE);
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvFileCount.getLayoutParams();
            params.topMargin = 0;
            tvFileCount.setLayoutParams(params);
            toolBar.show();
            searchResultAdapter.setSelectModeAndPosition(true, false, index);
            tvSearchFamily.setVisibility(View.GONE);
        } else {
            clSearchBar.setEnabled(true);
            if (clSelectBar.getVisibility() != View.GONE) {
                clSelectBar.setVisibility(View.GONE);
                clSelectBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fasdk_title_bar_dismiss_anim));
            }
            tvSelectAll.setText("");
            if (isSearchAll) {
                clAlbumCount.setVisibility((int) clAlbumCount.getTag());
                rvAlbum.setVisibility((int) rvAlbum.getTag());
                clImageCount.setVisibility((int) clImageCount.getTag());
                rvImage.setVisibility((int) rvImage.getTag());
            }
            ConstraintLayout.LayoutParams params = (ConstraintLayout.LayoutParams) tvFileCount.getLayoutParams();
            // After leaving select mode the label margin is 0 when both sections are hidden and
            // 16dp otherwise; these values differ from the 10dp and 16dp used in updateResultView.
            params.topMargin = clAlbumCount.getVisibility() == View.GONE &&
                    clImageCount.getVisibility() == View.GONE ? 0 : Util.dip2px(this, 16);
            tvFileCount.setLayoutParams(params);
            toolBar.setSearchSelectCount(0, 0, 0, 0);
            toolBar.dismiss();
            searchResultAdapter.setSelectModeAndPosition(false, false, -1);
            tvSearchFamily.setVisibility(View.VISIBLE);
        }
        PassValueUtil.putValue(DO_SELECT_DATA, null);
        PassValueUtil.putValue(DO_SELECT_ALBUM, null);
        PassValueUtil.putValue(IS_CATALOG_SELECT_DATA, null);
    }

    /**
     * The toolbar gets separate counts for files, folders, audio and photos, so it can offer only
     * the actions valid for that mix. When nothing is selected all four counts are 0.
     */
    @Override
    public void updateSelectCount() {
        int count = searchResultAdapter.getSelectCount();
        int itemCount = searchResultAdapter.getItemCount();
        if (count > 0) {
            tvSelectCount.setText("选择模式");
            tvSelectAll.setText("");
            int selectFileCount = searchResultAdapter.getSelectFileCount();
            int selectCatalogCount = searchResultAdapter.getSelectCatalogCount();
            int selectMusicCount = searchResultAdapter.getSelectMusicCount();
            int selectPhotoCount = searchResultAdapter.getSelectPhotoCount();
            toolBar.setSearchSelectCount(selectFileCount, selectCatalogCount, selectMusicCount, selectPhotoCount);
        } else {
            tvSelectCount.setText("选择模式");
            tvSelectAll.setText("");
            toolBar.setSearchSelectCount(0, 0, 0, 0);
        }
    }

    /**
     * The scroll is delayed by 300ms so it runs after the list has laid out its new rows. An
     * offset of 0 puts the target row at the top edge.
     */
    @Override
    public void scrollToShowItem(int position) {
        rvResult.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (rvResult.getLayoutManager() instanceof LinearLayoutManager) {
                    ((LinearLayoutManager) rvResult.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                }
            }
        }, 300);
    }

    @Override
    public void updateData(boolean delete, String contentId, String name) {
        searchResultAdapter.updateData(delete, contentId, name);
    }

    @Override
    public int deleteData(List<String> contentIDs, List<String> catalogIDs) {
        return searchResultAdapter.deleteData(contentIDs, catalogIDs);
    }

    /**
     * Opens the folder in the catalog browser. The ID and name lists hold only this folder as its
     * path, and a second tap within 1000ms is ignored. Request code 24 lets onActivityResult pass
     * a "no family" result back to the caller.
     */
    @Override
    public void onCatalogClick(FamilyFileContent info) {
        KeyboardHelper.hideKeyboard(etKeyword);
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        Intent intent = new Intent(SearchFamilyActivity.this, CheckCatalogActivity.class);
        intent.putExtra("is_music_catalog", info.getCloudCatalogType().equals("1001"));
        intent.putExtra("catalog_path", info.getPath());
        ArrayList<String> catalogids = new ArrayList<>();
        catalogids.add(info.getCatalogID());
        ArrayList<String> catalogNames = new ArrayList<>();
        catalogNames.add(info.getCatalogName());
        intent.putStringArrayListExtra("catalog_all_id", catalogids);
        intent.putStringArrayListExtra("catalog_all_name", catalogNames);
        intent.putExtra("catalog_id", info.getCatalogID());
        intent.putExtra("catalog_name", info.getCatalogName());
        intent.putExtra("CloudID", info.getCloudID());
        intent.putExtra("CloudName", info.getCloudName());
        intent.putExtra("entryType", 14);
        intent.putExtra("is_enabled_search", true);
        startActivityForResult(intent, 24);
    }

    @Override
    public boolean onCatalogLongClick(int position) {
        KeyboardHelper.hideKeyboard(etKeyword);
        return mPresenter.handleCatalogLongClick(searchResultAdapter.isSelectMode(), position);
    }

    /**
     * When the last row is deselected, select mode is left by clicking tvSelectCancel, so tracking
     * and the presenter's back handling run just as for a user tap.
     */
    @Override
    public void onSelectChanged() {
        updateSelectCount();
        if (searchResultAdapter.getSelectCount() == 0) {
            tvSelectCancel.performClick();
        }
    }

    @Override
    public boolean onFileLongClick(int position) {
        KeyboardHelper.hideKeyboard(etKeyword);
        return mPresenter.handleFileLongClick(searchResultAdapter.isSelectMode(), position);
    }

    /**
     * Opens a preview for a tapped file. The current rows are grouped by media type and the tapped
     * item's index is found within its group. A type with no group falls back to the generic
     * preview. keyFrom is 2 for catalog type "1002", 1 for "1000", 11 for "1005" and 2 otherwise,
     * so a "1005" video goes to the movie viewer.
     */
    @Override
    public void onFileClick(int position, FamilyFileContent info) {
        KeyboardHelper.hideKeyboard(etKeyword);
        if (DoubleClickUtils.isFastClick2(1000)) {
            return;
        }
        opertionAraa = 0;
        playManger.classifyMedia(searchResultAdapter.getDatas());
        List<FamilyFileContent> fileContents = playManger.getMediaList(info.getContType());
        if (fileContents == null) {
            fileContents = new ArrayList<>();
        }
        // With no media group for this type, the file opens in the generic preview screen, with
        // select_position 0.
        if (fileContents.size() == 0) {
            Intent intent = new Intent(this, MiGuAndTbsPreviewActivity.class);
            intent.putExtra("catalog_path", info.getPath());
            intent.putExtra("path", info.getPath());
            intent.putExtra("cloudID", info.getCloudID());
            intent.putExtra("dynamic", false);
            intent.putExtra("cloud_content", info.convertCloud());
            intent.putExtra("is_enabled_search", true);
            intent.putExtra("select_position", 0);
            intent.putExtra("dest_cloud_name", info.getCloudName());
            startActivityForResult(intent, REQUEST_CODE_PREVIEW_TBS);
            return;
        }
        // The index defaults to 0 when the tapped file's ID is not in its group.
        int index = 0;
        for (int i = 0; i < fileContents.size(); i++) {
            if (info.getContID().equals(fileContents.get(i).getContID())) {
                index = i;
                break;
            }
        }
        AlbumInfo albumInfo = info.createAlbum();
        int keyFrom = !"1002".equals(info.getCloudCatalogType()) ? "1000".equals(info.getCloudCatalogType()) ? 1 :
                "1005".equals(info.getCloudCatalogType()) ? 11 : 2 : 2;
        int type = info.getContType();
        switch (type) {
            case 1: // 图片
                PassValueUtil.putValue("CONTENT_LIST_DATA", playManger.convertList(fileContents));
                Intent it = new Intent(this, CheckPictureActivity.class);
                it.putExtra("is_enabled_search", true);
                it.putExtra("catalog_path", info.getPath());
                it.putExtra("photo_album", albumInfo);
                it.putExtra("photo_position", index);
                it.putExtra("key_from", keyFrom);
                startActivityForResult(it, REQUEST_CODE_PREVIEW_IMAGE);
                break;
            case 2: // 音频
                PassValueUtil.putValue("content_list", playManger.convertCloudList(fileContents));
                Intent iit = new Intent(this, MusicPreviewActivity.class);
                iit.putExtra("is_music_catalog", info.getCloudCatalogType().equals("1001"));
                iit.putExtra("catalog_path", info.getPath());
                iit.putExtra("is_enabled_search", true);
                iit.putExtra("path", info.getPath());
                iit.putExtra("cloudID", info.getCloudID());
                iit.putExtra("dynamic", false);
                iit.putExtra("select_position", index);
                startActivityForResult(iit, REQUEST_CODE_PREVIEW_AUDIO);
                break;
            case 3: // 视频
                if (keyFrom == 1) {
                    PassValueUtil.putValue("CONTENT_LIST_DATA", playManger.convertList(fileContents));
                    PassValueUtil.putValue("video_list", fileContents);
                    Intent i = new Intent(this, CheckPictureActivity.class);
                    i.putExtra("is_enabled_search", true);
                    i.putExtra("photo_album", albumInfo);
                    i.putExtra("photo_position", index);
                    i.putExtra("select_position", index);
                    i.putExtra("entryType", 16);
                    i.putExtra("key_from", keyFrom);
                    // The launch extras of this activity are copied into the preview intent after
                    // the explicit extras.
                    i.putExtras(getIntent());
                    startActivityForResult(i, REQUEST_CODE_PREVIEW_VIDEO);
                } else if (keyFrom == 11) {
                    List<FamilyFileContent> fileContentList = new ArrayList<>();
                    for (FamilyFileContent innerInfo : fileContents) {
                        if ("1005".equals(innerInfo.getCloudCatalogType())) {
                            fileContentList.add(innerInfo);
                        }
                    }
                    int videoIndex = 0;
                    for (int a = 0; a < fileContentList.size(); a++) {
                        if (info.getContID().equals(fileContentList.get(a).getContID())) {
                            videoIndex = a;
                            break;
                        }
                    }
                    AlbumMovieCache.getInstance().clearAlbumDetailList();
                    List<ContentInfo> innerContentInfos = playManger.convertList(fileContentList);
                    AlbumMovieCache.getInstance().setAlbumDetailList(innerContentInfos);
                    PassValueUtil.putValue("video_list", innerContentInfos);
                    Intent i = new Intent(this, CheckMovieActivity.class);
                    i.putExtra("photo_album", albumInfo);
                    i.putExtra("from_movie_album", true);
                    i.putExtra("photo_position", videoIndex);
                    startActivityForResult(i, REQUEST_CODE_PREVIEW_VIDEO);
                } else {
                    Intent i = new Intent(this, VideoPreviewActivity.class);
                    // The local database is checked for a downloaded copy of this content. When
                    // that file exists, its absolute path is passed so the player can use it,
                    // alongside the content info and the query flag.
                    List<ServerFileMapping> serverFileMappings = DbManager.getInstance().getServerFileMappingDao().queryBuilder()
                            .where(ServerFileMappingDao.Properties.ContentId.eq(info.getContID())).list();
                    if (serverFileMappings == null || serverFileMappings.size() == 0) {
                        i.putExtra("content", info.convertInfo());
                        i.putExtra("query", true);
                    } else {
                        File file = new File(serverFileMappings.get(0).getLocalPath());
                        ContentInfo contentInfo = info.convertInfo();
                        if (file.exists() && file.isFile()) {
                            if (contentInfo != null) {
                                i.putExtra("content", contentInfo);
                                i.putExtra("query", true);
                            }
                            i.putExtra("video_path", file.getAbsolutePath());
                            i.putExtra("path", info.getPath());
                        } else {
                            i.putExtra("content", contentInfo);
                            i.putExtra("query", true);
                            i.putExtra("path", info.getPath());
                        }
                    }
                    // path is set again after the branches above, so every video launch carries it
                    // whatever branch ran.
                    i.putExtra("path", info.getPath());
                    i.putExtra("cloudID", info.getCloudID());
                    i.putExtra("catalogType", info.getCatalogType());
                    i.putExtra("manaul_play", true);
                    i.putExtra("family_media", true);
                    i.putExtra("is_enabled_search", true);
                    i.putExtra("entryType", 16);
                    PassValueUtil.putValue("video_list", fileContents);
                    i.putExtra("select_position", index);
                    startActivityForResult(i, REQUEST_CODE_PREVIEW_VIDEO);

                }
                break;
        }
    }

    /**
     * Only results with RESULT_OK are handled. Code 24 passes a "no family" result up and closes
     * this screen. Code 10002 asks the operator to check the stored album.
     * REQUEST_CODE_SELECT_CATALOG copies the stored selection into the chosen folder. Codes 123
     * and 124 merge changes from the album and image lists, but only while their section is
     * visible.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 24) {
                if (data == null) {
                    return;
                }
                if (data.getBooleanExtra("is_no_family", false)) {
                    Intent intent = new Intent();
                    intent.putExtra("is_no_family", true);
                    setResult(RESULT_OK, intent);
                    backActivity();
                    return;
                }
            } else if (requestCode == 10002) {
                operator.loadContentInfoCheck((AlbumInfo) PassValueUtil.getValue(DO_SELECT_ALBUM), 1, 50, true);
            } else if (requestCode == REQUEST_CODE_SELECT_CATALOG) {

                CloudCatalogInfo info = (CloudCatalogInfo) data.getSerializableExtra("select_catalog_info");

                // Without a chosen catalog, nothing is copied; a file-tab refresh is broadcast
                // only when a new catalog was created and the result does not report a missing
                // family.
                if (info == null) {
                    if (!data.getBooleanExtra("is_no_family", false)) {
                        boolean createCatalogResult = data.getBooleanExtra("create_catalog_result", false);
                        if (createCatalogResult) {
                            LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(EventTag.REFRESH_FILE_TAB));
                        }
                    }
                    return;
                }
                // The destination cloud comes from the result when given, and otherwise from the
                // cached family cloud.
                String destCloudId = StringUtil.isEmpty(data.getStringExtra("dest_cloud_id")) ? FamilyCloudCache.getFamilyCloud().getCloudID() : data.getStringExtra("dest_cloud_id");
                String catalogPath = data.getStringExtra("select_catalog_path");
                boolean createCatalogResult = data.getBooleanExtra("create_catalog_result", false);
                CloudContent content = (CloudContent) PassValueUtil.getValue(DO_SELECT_DATA);
                Boolean isCatalog = (Boolean) PassValueUtil.getValue(IS_CATALOG_SELECT_DATA);

                operator.copyToFamilyFolder(isCatalog, content, catalogPath, createCatalogResult, destCloudId);
            } else if (requestCode == 123) {
                if (clAlbumCount.getVisibility() == View.VISIBLE) {
                    List<AlbumInfo> albums = (List<AlbumInfo>) PassValueUtil.getValue("album_list", true);
                    if (albums == null || albums.size() == 0) {
                        return;
                    }
                    boolean canLoadMore = (boolean) PassValueUtil.getValue("can_load_more", true);
                    int albumTotal = (int) PassValueUtil.getValue("album_total", true);
                    // 更新当前页视图
                    mPresenter.updateAlbumList(albums, canLoadMore, albumTotal);
                }
            } else if (requestCode == 124) {
                if (clImageCount.getVisibility() == View.VISIBLE) {
                    List<FamilySpecifiedCriteriaContent> append = (List<FamilySpecifiedCriteriaContent>) PassValueUtil.getValue(
                            "RELATE_APPEND_LIST_DATA", true);
                    List<String> delete = (List<String>) PassValueUtil.getValue(
                            "RELATE_DELETE_LIST_DATA", true);
                    Map<String, String> renames = (Map<String, String>) PassValueUtil.getValue(
                            "RELATE_RENAME_LIST_DATA", true);
                    boolean canLoadMore = (boolean) PassValueUtil.getValue(
                            "RELATE_CAN_LOAD_MORE", true);
                    int imageTotal = (int) PassValueUtil.getValue(
                            "RELATE_IMAGE_TOTAL", true);
                    mPresenter.updateImageList(append, delete, renames, canLoadMore, imageTotal);
                }
            }
        }
    }

    /**
     * The presenter receives the real select state, so it can leave select mode or close the
     * screen.
     */
    @Override
    public void onBackPressed() {
        mPresenter.handleBackButtonClick(searchResultAdapter.isSelectMode());
    }

    @Override
    public void backActivity() {
        mPresenter.cancelSearch();
        finish();
    }


    /**
     * The lifecycle overrides wrap the superclass calls with performance-tracing hooks and add no
     * screen logic, except in onResume and onDestroy.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SearchFamilyActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SearchFamilyActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }


    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchFamilyActivity.class.getName());
        super.onResume();
        // A static flag set by CheckCatalogActivity asks the search to close. A folder-scoped
        // search, launched with SEARCH_PATH, closes itself; a whole-cloud search only resets the
        // flag.
        if (CheckCatalogActivity.isCloseCatalogSearch) {
            Intent intent = getIntent();
            if (intent.hasExtra(SEARCH_PATH)) {
                backActivity();
            } else {
                CheckCatalogActivity.isCloseCatalogSearch = false;
            }
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchFamilyActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SearchFamilyActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchFamilyActivity.class.getName());
        super.onStop();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with registerBroadcast so the receiver does not outlive the activity.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
    }
}

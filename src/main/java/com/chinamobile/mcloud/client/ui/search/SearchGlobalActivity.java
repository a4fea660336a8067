package com.chinamobile.mcloud.client.ui.search;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spannable;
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
import android.widget.TextView;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.chinamobile.core.bean.json.data.search.FamilyFileContent;
import com.chinamobile.core.bean.json.data.search.FamilySpecifiedCriteriaContent;
import com.chinamobile.core.bean.json.data.search.GroupContent;
import com.chinamobile.core.bean.json.data.search.GroupFileContent;
import com.chinamobile.core.bean.json.data.search.PersonalFileContent;
import com.chinamobile.core.bean.json.data.search.PersonalSpecifiedCriteriaContent;
import com.chinamobile.core.db.DbManager;
import com.chinamobile.core.db.ServerFileMappingDao;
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
import com.chinamobile.fakit.business.search.view.FamilyAlbumListActivity;
import com.chinamobile.fakit.business.search.view.IOperationSuccessListener;
import com.chinamobile.fakit.business.search.view.MediaFilesPlayManger;
import com.chinamobile.fakit.business.search.view.RelateImagesActivity;
import com.chinamobile.fakit.business.search.widget.FlowLayout;
import com.chinamobile.fakit.common.broadcast_event.EventTag;
import com.chinamobile.fakit.common.cache.AlbumMovieCache;
import com.chinamobile.fakit.common.cache.FamilyCloudCache;
import com.chinamobile.fakit.common.cache.SavePhoneDatasSPUtil;
import com.chinamobile.fakit.common.custom.banner.NoScrollViewPager;
import com.chinamobile.fakit.common.operation.OptionDataBean;
import com.chinamobile.fakit.common.util.PassValueUtil;
import com.chinamobile.fakit.common.util.Util;
import com.chinamobile.fakit.common.util.file.FileUtils;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.fakit.common.util.sys.KeyboardHelper;
import com.chinamobile.fakit.common.util.sys.ToastUtil;
import com.chinamobile.fakit.thirdparty.irecyclerview.IRecyclerView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView;
import com.chinamobile.fakit.thirdparty.irecyclerview.UniversalLoadMoreFooterView.Status;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.tagcontent.AlbumTagContentActivity;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.groupshare.GroupShareDetailActivity;
import com.chinamobile.mcloud.client.groupshare.groupfile.groupfilebrowser.GroupFileBrowserActivity;
import com.chinamobile.mcloud.client.groupshare.util.GroupDataUtil;
import com.chinamobile.mcloud.client.logic.basic.UpDownDialog;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.search.SearchHistory;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.ui.search.ralate.RelateAlbumImagesActivity;
import com.chinamobile.mcloud.client.ui.store.ImageBrowserActivity;
import com.chinamobile.mcloud.client.ui.store.OpenCloudFileOperator;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.AllFileManagerActivity;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudPhoto;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;
import com.chinamobile.mcloud.mcsapi.psbo.data.ServerFileMapping;
import com.huawei.mcs.cloud.album.data.UserTagInfo;
import com.huawei.mcs.cloud.groupshare.data.AccountInfo;
import com.huawei.mcs.cloud.groupshare.data.Group;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Activity reached through the "/search/SearchGlobalActivity" route. It owns every view and the
 * three result pages; all search logic and the handling of completed operations is delegated to
 * the presenter returned by newP.
 */
@Route(path = "/search/SearchGlobalActivity")
@NBSInstrumented
public class SearchGlobalActivity extends BaseActivity<SearchGlobalPresenter> implements IOperationSuccessListener {

    /**
     * Content filters kept in searchType. The analytics "Type:" codes built in the click handlers
     * do not follow these values: document gives "1", video "3", music "4" and image (the
     * fallback) "2".
     */
    public static final int TYPE_ALL = 0;
    public static final int TYPE_DOCUMENT = 1;
    public static final int TYPE_VIDEO = 2;
    public static final int TYPE_MUSIC = 3;
    public static final int TYPE_IMAGE = 4;
    /**
     * Values for the key_search_area intent extra. Any value other than AREA_SEARCH_FAMILY,
     * including a missing extra, gives the personal layout with the tab bar.
     */
    public static final int AREA_SEARCH_PERSON = 11;
    public static final int AREA_SEARCH_FAMILY = 12;
    /**
     * Current filter. It is changed only by updateSearchType and is passed to every searchKeyword
     * and autoSearch call, so a page that is loaded later uses the filter in effect at that
     * moment.
     */
    public int searchType = TYPE_ALL;
    private static final String KEY_SEARCH_AREA = "key_search_area";

    /**
     * Request codes used when family media previews are opened from the family page.
     */
    private static final int REQUEST_CODE_PREVIEW_IMAGE = 6;
    private static final int REQUEST_CODE_PREVIEW_AUDIO = 7;
    private static final int REQUEST_CODE_PREVIEW_VIDEO = 8;
    private static final int REQUEST_CODE_PREVIEW_TBS = 9;

    public NBSTraceUnit _nbs_trace;

    /**
     * Receives the result for request code 1002 with result code 2, which onActivityResult
     * forwards only when the data is non-null and a listener has been set.
     */
    public interface BottomBarFileMoveListener {
        void onSetFileMovePath(int requestCode, int resultCode, Intent data);
    }

    private ConstraintLayout clSearchBar;
    private EditText etKeyword;
    private ImageView ivClear;
    private TextView tvCancel;
    private ConstraintLayout clSelectBar;
    private TextView tvSelectCancel;
    private TextView tvSelectCount;
    private TextView tvSelectAll;

    private ConstraintLayout clSearchType;
    private ImageView ivTypeDocument;
    private TextView tvTypeDocument;
    private ImageView ivTypeImage;
    private TextView tvTypeImage;
    private ImageView ivTypeVideo;
    private TextView tvTypeVideo;
    private ImageView ivTypeMusic;
    private TextView tvTypeMusic;

    private ConstraintLayout clSearchHistory;
    private ConstraintLayout cl_result_tab;
    private ImageView ivDeleteHistory;
    private FlowLayout flSearchHistory;
    private ConstraintLayout clMoreHistory;

    private ConstraintLayout clSearchResult;
    private TextView txtPersonal;
    private TextView txtFamily;
    private TextView txtGroup;
    private View viewIndicator;
    private NoScrollViewPager vpResult;

    /**
     * One view per ViewPager page, indexed 0 to 2 in the order they are added to the pager
     * adapter.
     */
    private ResultViewItem personalItem;
    private ResultViewItem familyItem;
    private ResultViewItem groupItem;

    /**
     * The page the user is on. onPageSelected and bindUI keep it updated, and the select-mode,
     * keyword and scroll calls act only on this page.
     */
    private ResultViewItem currentItem;

    /**
     * True while the history and type chooser are showing. It is set by updateSearchHistory and
     * cleared by every method that shows the result area. The cancel button uses it to skip
     * analytics when no result is visible.
     */
    private boolean isSearchFront;
    private BottomBar bottomBar;
    private BottomBarFileMoveListener bottomBarFileMoveListener;

    private int searchArea;
    /**
     * Sorts the family page's file results into per-content-type lists and converts them into the
     * list shapes that the preview screens read through PassValueUtil.
     */
    private MediaFilesPlayManger playManger = new MediaFilesPlayManger();
    /**
     * Tag for the kind of item last opened: 0 for a file, 1 for an image, 2 for an album.
     * RefreshFileTabReceiver and the tag broadcasts pass it unchanged as the operation area when a
     * change is reported back.
     */
    private int opertionAraa=0;

    /**
     * Wires the search bar, type chooser, history and tab controls. It runs once from bindUI,
     * after the three result pages exist, because several handlers read currentItem and
     * personalItem.
     */
    private void bindListener() {
        // Typed keywords pass through SearchKeyLengthFilter, which is built with 20 and this
        // activity.
        etKeyword.setFilters(new InputFilter[]{new SearchKeyLengthFilter(20, this)});
        etKeyword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Any text shows the clear icon. Emptying the box cancels the searches on all
                // three pages and returns to the front state. Passing null to updateSearchHistory
                // keeps the history chips already built.
                if (editable.length() > 0) {
                    ivClear.setVisibility(View.VISIBLE);
                } else {
                    ivClear.setVisibility(View.GONE);
                    //清空输入后清除数据
                    getPresent().cancelSearch(0);
                    getPresent().cancelSearch(1);
                    getPresent().cancelSearch(2);
                    updateSearchHistory(null, true);
                }
            }
        });
        // Handles the keyboard's search key. A blank trimmed keyword only shows a toast. Returning
        // true consumes the action in both cases. Other IME actions return false so the default
        // handling still runs.
        etKeyword.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                String keyword = textView.getText().toString().trim();
                if (TextUtils.isEmpty(keyword)) {
                    ToastUtil.showInfo(this, getString(R.string.fasdk_activity_search_family_empty_keyword_prompt), 1);
                    return true;
                }
                KeyboardHelper.hideKeyboard(etKeyword);
                // New search on the current page only. The other pages search later through
                // autoSearch when the user selects them. The two true flags differ from load-more,
                // which passes false, false and a null keyword.
                getPresent().searchKeyword(currentItem.pagePosition, true, true, searchType, keyword);
                return true;
            }
            return false;
        });
        ivClear.setOnClickListener(v -> {
            etKeyword.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Cancel records an analytics event only when results are visible, then leaves the
        // decision to the presenter with select mode false. For example, a music search
        // (TYPE_MUSIC, 3) is recorded with "Type:4".
        tvCancel.setOnClickListener(v -> {
            if (!isSearchFront) {
                if (searchType == SearchGlobalActivity.TYPE_ALL) {
                    RecordPackageUtils.getInstance().get("Android.AllSearch.SeaResult.CancelBtn")
                            .finishSimple(this,true);
                } else {
                    String type = searchType == SearchGlobalActivity.TYPE_DOCUMENT ? "1" : searchType == SearchGlobalActivity.TYPE_VIDEO ? "3" : searchType == SearchGlobalActivity.TYPE_MUSIC ? "4" : "2";
                    RecordPackage rd = RecordPackageUtils.getInstance().get("Android.AllSearchtType.SeaResult.CancelBtn");
                    rd.builder().setDefault(this).setOther("Type:"+type);
                    rd.finish(true);
                }
            }
            getPresent().handleBackButtonClick(false);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Select-bar cancel passes the current page's select mode to the presenter, so the same
        // back logic either leaves select mode or closes the screen.
        tvSelectCancel.setOnClickListener(v -> {
            RecordPackageUtils.getInstance().get("Android.AllSearch.Model.CancelBtn")
                    .finishSimple(this,true);
            getPresent().handleBackButtonClick(currentItem.isSelectMode());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The event records "2" if everything was already selected and "1" otherwise, read before
        // the toggle. The toggle then updates the count label and footer mode. A count of zero
        // hides the personal page's holder view.
        tvSelectAll.setOnClickListener(v -> {
            RecordPackage rd = RecordPackageUtils.getInstance().get("Android.AllSearch.Model.Chose");
            rd.builder().setDefault(this).setOther("Type:"+(currentItem.isSelectAll() ? "2" : "1"));
            rd.finish(true);
            currentItem.updateSelectAll();
            updateSelectCount();
            getPresent().switchFooterMode(true);
            if(currentItem.getSelectCount()==0){
                personalItem.holderView.setVisibility(View.GONE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The icon and the label of each type button call updateSearchType with the same constant,
        // which does nothing when that type is already active.
        ivTypeDocument.setOnClickListener(v -> {
            updateSearchType(TYPE_DOCUMENT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvTypeDocument.setOnClickListener(v -> {
            updateSearchType(TYPE_DOCUMENT);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivTypeImage.setOnClickListener(v -> {
            updateSearchType(TYPE_IMAGE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvTypeImage.setOnClickListener(v -> {
            updateSearchType(TYPE_IMAGE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivTypeVideo.setOnClickListener(v -> {
            updateSearchType(TYPE_VIDEO);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvTypeVideo.setOnClickListener(v -> {
            updateSearchType(TYPE_VIDEO);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        ivTypeMusic.setOnClickListener(v -> {
            updateSearchType(TYPE_MUSIC);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        tvTypeMusic.setOnClickListener(v -> {
            updateSearchType(TYPE_MUSIC);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Asks for confirmation before clearing history. A null keyword tells the presenter to
        // delete every entry, and the chips and their section are removed locally at the same
        // time.
        ivDeleteHistory.setOnClickListener(v -> {
            UpDownDialog dialog = new UpDownDialog(this);
            dialog.setTitle(getString(R.string.fasdk_note));
            dialog.setContent("是否删除所有搜索记录？");
            dialog.setPositiveBtnContent(getString(R.string.fasdk_delete));
            dialog.setPositiveOnClickListener(v1 -> {
                getPresent().deleteSearchHistory(null);
                flSearchHistory.removeAllViews();
                clSearchHistory.setVisibility(View.GONE);
                dialog.dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v1);
            });
            dialog.setNegativeOnClickListener(v12 -> {
                        dialog.dismiss();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v12);
                    }
                    );
            // A back press on the dialog only closes it.
            dialog.setOnBackListener(dialog::dismiss);
            dialog.show();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // A limit of 0 shows every line of chips. Because updateSearchHistory shows the "more" row
        // only when the limit is above 0, the row stays hidden until the limit is reset to 3.
        clMoreHistory.setOnClickListener(v -> {
            flSearchHistory.setMaxShowLineNumber(0);
            clMoreHistory.setVisibility(View.GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Each tab records which page was tapped and moves the pager. The page change then reaches
        // onPageSelected, which updates currentItem and may start a search.
        txtPersonal.setOnClickListener(v -> {
            if(searchType == TYPE_ALL){
                RecordPackageUtils.getInstance().get("Android.AllSearch.SeaResult.PersonalTba")
                        .finishSimple(this,true);
            } else {
                String type = searchType == SearchGlobalActivity.TYPE_DOCUMENT ? "1" : searchType == SearchGlobalActivity.TYPE_VIDEO ? "3" : searchType == SearchGlobalActivity.TYPE_MUSIC ? "4" : "2";
                RecordPackage rd = RecordPackageUtils.getInstance().get("Android.AllSearchtType.SeaResult.PersonalTba");
                rd.builder().setDefault(this).setOther("Type:"+type);
                rd.finish(true);

            }

            vpResult.setCurrentItem(0);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        txtFamily.setOnClickListener(v -> {
            if(searchType == TYPE_ALL){
                RecordPackageUtils.getInstance().get("Android.AllSearch.SeaResult.FamilyTba")
                        .finishSimple(this,true);
            } else {
                String type = searchType == SearchGlobalActivity.TYPE_DOCUMENT ? "1" : searchType == SearchGlobalActivity.TYPE_VIDEO ? "3" : searchType == SearchGlobalActivity.TYPE_MUSIC ? "4" : "2";
                RecordPackage rd = RecordPackageUtils.getInstance().get("Android.AllSearchtType.SeaResult.FamilyTba");
                rd.builder().setDefault(this).setOther("Type:"+type);
                rd.finish(true);

            }
            vpResult.setCurrentItem(1);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        txtGroup.setOnClickListener(v -> {
            if(searchType == TYPE_ALL){
                RecordPackageUtils.getInstance().get("Android.AllSearch.SeaResult.ShareGroupTba")
                        .finishSimple(this,true);
            } else {
                String type = searchType == SearchGlobalActivity.TYPE_DOCUMENT ? "1" : searchType == SearchGlobalActivity.TYPE_VIDEO ? "3" : searchType == SearchGlobalActivity.TYPE_MUSIC ? "4" : "2";
                RecordPackage rd = RecordPackageUtils.getInstance().get("Android.AllSearchtType.SeaResult.ShareGroupTba");
                rd.builder().setDefault(this).setOther("Type:"+type);
                rd.finish(true);

            }
            vpResult.setCurrentItem(2);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Moves the indicator under the tabs while paging. When the offset in pixels is 0 the
        // pager has settled, and updateTabView positions the indicator instead.
        vpResult.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
                if (i1 > 0) {
                    float moveX;
                    if (i == 0) {
                        // Interpolates between tab left edges. For example, with personal at 0 px,
                        // family at 200 px and an offset of 0.25, the indicator goes to 50 px. Any
                        // page other than 0 interpolates from family toward group.
                        moveX = txtPersonal.getLeft() + (txtFamily.getLeft() - txtPersonal.getLeft()) * v;
                    } else {
                        moveX = txtFamily.getLeft() + (txtGroup.getLeft() - txtFamily.getLeft()) * v;
                    }
                    viewIndicator.setTranslationX(moveX);
                }
            }

            // currentItem must change before updateTabView and autoSearch run, so that any later
            // selection or keyword calls reach the newly shown page.
            @Override
            public void onPageSelected(int i) {
                NBSActionInstrumentation.onPageSelectedEnter(i, this);
                if (i == 0) {
                    currentItem = personalItem;
                } else if (i == 1) {
                    currentItem = familyItem;
                } else {
                    currentItem = groupItem;
                }
                updateTabView(i);
                // Switching tabs starts a search only once a search has made the result area
                // visible. In the front state a tab change only restyles the tabs.
                if (clSearchResult.getVisibility() == View.VISIBLE) {
                    getPresent().autoSearch(i, searchType);
                }
                NBSActionInstrumentation.onPageSelectedExit();
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }

    /**
     * Kept in a field so onDestroy can unregister the same instance.
     */
    private RefreshFileTabReceiver mRefreshReceiver;
    /**
     * Listens on the app-local broadcast bus only. The receiver lives from bindUI until onDestroy.
     */
    private void registerBroadcast() {
        mRefreshReceiver = new RefreshFileTabReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction(EventTag.REFRESH_SEARCH_RESULT);
        filter.addAction(EventTag.ON_ERROR);
        filter.addAction("album_tag_delete_succeed");
        filter.addAction("album_tag_rename_succeed");
        LocalBroadcastManager.getInstance(this).registerReceiver(mRefreshReceiver, filter);
    }

    /**
     * Turns change broadcasts from other screens into presenter updates for whichever page is
     * current. A broadcast that arrives while a page is not current has no effect on that page.
     */
    private class RefreshFileTabReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            String action = intent.getAction();
            if (EventTag.REFRESH_SEARCH_RESULT.equals(action)) {
                // A refresh without a "data" extra is ignored. The bean's content and catalog ids
                // and its name are passed on together with opertionAraa.
                if(intent.hasExtra("data")){
                    OptionDataBean bean = intent.getParcelableExtra("data");
                    if(currentItem == personalItem) {
                        onPersonalOperationSuccess(opertionAraa,bean.getType(),bean.getContentIds(),bean.getCatalogIds(),bean.getName());
                    }else if(currentItem == familyItem){
                        onFamilyOperationSuccess(opertionAraa,bean.getType(),bean.getContentIds(),bean.getCatalogIds(),bean.getName());
                    }else if(currentItem == groupItem){
                        onGroupOperationSuccess(opertionAraa,bean.getType(),bean.getContentIds(),bean.getCatalogIds(),bean.getName());
                    }
                }
            }else if("album_tag_delete_succeed".equals(action)){
                String tagId = intent.getStringExtra("tagId");
                List<String> tagIds = new ArrayList<>();
                tagIds.add(tagId);
                if(currentItem == personalItem) {
                    onPersonalOperationSuccess(opertionAraa,OptionDataBean.TYPE_DELETE,tagIds,null,"");
                }
            }else if("album_tag_rename_succeed".equals(action)){
                String tagId = intent.getStringExtra("tagId");
                String tagName = intent.getStringExtra("tagName");
                List<String> tagIds = new ArrayList<>();
                tagIds.add(tagId);
                if(currentItem == personalItem) {
                    onPersonalOperationSuccess(opertionAraa,OptionDataBean.TYPE_RENAME,tagIds,null,tagName);
                }
            }
        }
    }

    /**
     * The active tab is drawn blue, 16 sp and bold; the others are black_75 at 14 sp. The
     * indicator jumps to the active tab's left edge. An index outside 0 to 2 changes nothing.
     */
    private void updateTabView(int index) {
        if (index == 0) {
            updateTextView(txtPersonal, R.color.blue_normal, 16, true);
            updateTextView(txtFamily, R.color.black_75, 14, false);
            updateTextView(txtGroup, R.color.black_75, 14, false);
            viewIndicator.setTranslationX(txtPersonal.getLeft());
        } else if (index == 1) {
            updateTextView(txtPersonal, R.color.black_75, 14, false);
            updateTextView(txtFamily, R.color.blue_normal, 16, true);
            updateTextView(txtGroup, R.color.black_75, 14, false);
            viewIndicator.setTranslationX(txtFamily.getLeft());
        } else if (index == 2) {
            updateTextView(txtPersonal, R.color.black_75, 14, false);
            updateTextView(txtFamily, R.color.black_75, 14, false);
            updateTextView(txtGroup, R.color.blue_normal, 16, true);
            viewIndicator.setTranslationX(txtGroup.getLeft());
        }
    }

    /**
     * The size is set with TextView's default scaled-pixel unit, and bold is applied on the Paint
     * rather than through a typeface.
     */
    private void updateTextView(TextView textView, int colorId, float textSize, boolean isBold) {
        textView.setTextColor(getResources().getColor(colorId));
        textView.setTextSize(textSize);
        textView.getPaint().setFakeBoldText(isBold);
    }

    /**
     * Cancels the searches on all three pages before finishing, so no pending result is delivered
     * to a closed screen.
     */
    public void backActivity(){
        getPresent().cancelSearch(0);
        getPresent().cancelSearch(1);
        getPresent().cancelSearch(2);
        this.finish();
    }

    /**
     * Builds the screen. Each ResultViewItem calls getPresent() while it is being built, so the
     * presenter must already be available when this method runs.
     */
    @Override
    public void bindUI(View contentView) {
        super.bindUI(contentView);
        bottomBar = (BottomBar) findViewById(R.id.btb_bar);
        clSearchBar = findViewById(R.id.cl_search_bar);
        etKeyword = findViewById(R.id.et_keyword);
        etKeyword.setHint("搜索网盘全部文件");
        ivClear = findViewById(R.id.iv_clear);
        tvCancel = findViewById(R.id.tv_cancel);
        clSelectBar = findViewById(R.id.cl_select_bar);
        tvSelectCancel = findViewById(R.id.tv_select_cancel);
        tvSelectCount = findViewById(R.id.tv_select_count);
        tvSelectAll = findViewById(R.id.tv_select_all);
        clSearchType = findViewById(R.id.cl_search_type);
        ivTypeDocument = findViewById(R.id.iv_type_document);
        tvTypeDocument = findViewById(R.id.tv_type_document);
        ivTypeImage = findViewById(R.id.iv_type_image);
        tvTypeImage = findViewById(R.id.tv_type_image);
        ivTypeVideo = findViewById(R.id.iv_type_video);
        tvTypeVideo = findViewById(R.id.tv_type_video);
        ivTypeMusic = findViewById(R.id.iv_type_music);
        tvTypeMusic = findViewById(R.id.tv_type_music);
        clSearchHistory = findViewById(R.id.cl_search_history);
        cl_result_tab = findViewById(R.id.cl_result_tab);
        ivDeleteHistory = findViewById(R.id.iv_delete_history);
        flSearchHistory = findViewById(R.id.fl_search_history);
        flSearchHistory.setMaxShowLineNumber(3);
        clMoreHistory = findViewById(R.id.cl_more_history);
        clSearchResult = findViewById(R.id.cl_search_result);
        txtPersonal = findViewById(R.id.txt_personal);
        txtFamily = findViewById(R.id.txt_family);
        txtGroup = findViewById(R.id.txt_group);
        viewIndicator = findViewById(R.id.view_indicator);
        vpResult = findViewById(R.id.vp_result);
        // Swiping is off, so pages change only through the tabs or in code. An off-screen limit of
        // 2 keeps all three pages attached, so each page keeps its list and scroll position across
        // tab switches.
        vpResult.setNoScroll(true);
        vpResult.setOffscreenPageLimit(2);

        // The order of insertion fixes the page indexes 0, 1 and 2, which must match each item's
        // pagePosition.
        List<View> views = new ArrayList<>();
        personalItem = new ResultViewItem(this, 0);
        views.add(personalItem);
        familyItem = new ResultViewItem(this, 1);
        views.add(familyItem);
        groupItem = new ResultViewItem(this, 2);
        views.add(groupItem);
        ResultPagerAdapter resultPagerAdapter = new ResultPagerAdapter(views);
        vpResult.setAdapter(resultPagerAdapter);

        //搜索范围
        searchArea = getIntent().getIntExtra(KEY_SEARCH_AREA, AREA_SEARCH_PERSON);
        // The family area pins the pager to page 1 and hides both the type chooser and the tab
        // bar, so the other two pages cannot be reached.
        if (searchArea == AREA_SEARCH_FAMILY) {
            //家庭
            currentItem = familyItem;
            updateTabView(1);
            vpResult.setCurrentItem(1);
            vpResult.setNoScroll(true);
            etKeyword.setHint("搜索家庭文件、相册");
            clSearchType.setVisibility(View.GONE);
            cl_result_tab.setVisibility(View.GONE);
        }else{
            //个人
            currentItem = personalItem;
            updateTabView(0);
            vpResult.setCurrentItem(0);
        }

        // Listeners are bound after currentItem is set, history is loaded into the front state,
        // and the broadcast receiver is registered last.
        bindListener();
        getPresent().querySearchHistory(true);
        KeyboardHelper.showKeyboard(etKeyword, true, 500);
        registerBroadcast();
    }

    /**
     * Always returns the personal page's selection, whichever tab is current.
     */
    public List<Integer> getSelectPositionList() {
        return personalItem.getPersonalDatas();
    }

    /**
     * Static adapter over a fixed list of views. Each page is its own view object, which is why
     * isViewFromObject compares by identity.
     */
    public static class ResultPagerAdapter extends PagerAdapter {

        private List<View> views;

        public ResultPagerAdapter(List<View> views) {
            this.views = views;
        }

        @Override
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object o) {
            return view == o;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            // An empty list gives no view to add.
            if (views == null || views.size() == 0) {
                return null;
            }
            View view = views.get(position);
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView(views.get(position));
        }
    }

    /**
     * One result page. pagePosition (0 personal, 1 family, 2 group) decides which concrete
     * adapters are created, and every cast in the methods below relies on that. Only pages 0 and 1
     * have the album and image header, so those header fields stay null on page 2.
     */
    public class ResultViewItem extends ConstraintLayout {

        private int pagePosition;
        private ConstraintLayout emptyView;
        private ConstraintLayout clLoading;
        private IRecyclerView rvResult;
        private ConstraintLayout clAlbumCount;
        private TextView tvAlbumCount;
        private RecyclerView rvAlbum;
        private ConstraintLayout clImageCount;
        private TextView tvImageCount;
        private RecyclerView rvImage;
        private TextView tvFileCount;
        private UniversalLoadMoreFooterView footerView;
        private ConstraintLayout errorView;
        private ImageView ivError;
        private TextView tvErrorMsg;
        private TextView tvReload;
        private View holderView;
        private RecyclerView.Adapter albumAdapter;
        private RecyclerView.Adapter imageAdapter;
        private RecyclerView.Adapter searchResultAdapter;
        private SearchGlobalActivity activity;
        private TextView tvSearchResultsTitle;

        /**
         * The layout is inflated into this view itself during construction, so the page is
         * complete as soon as the constructor returns.
         */
        public ResultViewItem(SearchGlobalActivity activity, int pagePosition) {
            super(activity);

            initView(activity, pagePosition);
        }

        /**
         * initRecyclerView must run before bindListener because it assigns clAlbumCount,
         * clImageCount and the adapters that the listeners use.
         */
        private void initView(SearchGlobalActivity activity, int pagePosition) {
            this.activity = activity;
            this.pagePosition = pagePosition;
            View contentView = LayoutInflater.from(getContext()).inflate(R.layout.activity_search_global_item, this, true);
            rvResult = contentView.findViewById(R.id.rv_result);
            // The footer is taken from the IRecyclerView, and the load-more and result methods
            // change its status and visibility.
            footerView = (UniversalLoadMoreFooterView) rvResult.getLoadMoreFooterView();
            clLoading = contentView.findViewById(R.id.cl_loading);
            emptyView = contentView.findViewById(R.id.empty_view);
            errorView = contentView.findViewById(R.id.error_view);
            ivError = contentView.findViewById(R.id.iv_error);
            tvErrorMsg = contentView.findViewById(R.id.tv_error_msg);
            tvReload = contentView.findViewById(R.id.tv_reload);
            tvReload.setText(R.string.old_man_common_retry_btn_text);
            // The holder view is searched for in this view, which already holds the inflated
            // layout. It stays hidden until the activity enters select mode.
            holderView = findViewById(R.id.holder_view);
            holderView.setVisibility(GONE);
            initRecyclerView();
            bindListener();
        }

        /**
         * Handlers differ by page: page 0 adds the album header click, page 1 adds album and image
         * header clicks, and page 2 has no header. Page 0's image header click is set in
         * initRecyclerView. A header tap is ignored while rvResult is disabled, but it is still
         * tracked.
         */
        private void bindListener() {
            if (pagePosition == 0) {
                clAlbumCount.setOnClickListener(v -> {
                    if(!rvResult.isEnabled()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    RecordPackage rd = RecordPackageUtils.getInstance().get("Android.SeaResult.CustomPhoto.MoreBtn");
                    rd.builder().setDefault(SearchGlobalActivity.this).setOther("Type:"+1);
                    rd.finish(true);
                    getPresent().handleAlbumListClick(pagePosition);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                // canLoadMore guards against a second request while one is running. The footer
                // switches to loading before the presenter is asked for the next page with a null
                // keyword.
                rvResult.setOnLoadMoreListener(() -> {
                    if (!footerView.canLoadMore()) {
                        return;
                    }
                    footerView.setStatus(Status.LOADING);
                    footerView.setVisibility(VISIBLE);
                    getPresent().searchKeyword(pagePosition, false, false, searchType, null);
                });
                // Retry re-reads the search box, so an emptied box gives a toast and no request.
                // The flags false, true differ from both a new search and load-more.
                tvReload.setOnClickListener(v -> {
                    String keyword = etKeyword.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showInfo(activity, activity.getString(R.string.fasdk_activity_search_family_empty_keyword_prompt), 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    KeyboardHelper.hideKeyboard(etKeyword);
                    getPresent().searchKeyword(pagePosition, false, true, searchType, keyword);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            } else if (pagePosition == 1) {
                clAlbumCount.setOnClickListener(v -> {
                    if(!rvResult.isEnabled()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    RecordPackage rd = RecordPackageUtils.getInstance().get("Android.SeaResult.CustomPhoto.MoreBtn");
                    rd.builder().setDefault(SearchGlobalActivity.this).setOther("Type:"+2);
                    rd.finish(true);
                    getPresent().handleAlbumListClick(pagePosition);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                clImageCount.setOnClickListener(v -> {
                    if(!rvResult.isEnabled()){
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    RecordPackage rd = RecordPackageUtils.getInstance().get("Android.SeaResult.LabelPicture.MoreBtn");
                    rd.builder().setDefault(SearchGlobalActivity.this).setOther("Type:"+2);
                    rd.finish(true);
                    getPresent().handleImageListClick(pagePosition);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
                rvResult.setOnLoadMoreListener(() -> {
                    if (!footerView.canLoadMore()) {
                        return;
                    }
                    footerView.setStatus(Status.LOADING);
                    footerView.setVisibility(VISIBLE);
                    getPresent().searchKeyword(pagePosition, false, false, searchType, null);
                });
                tvReload.setOnClickListener(v -> {
                    String keyword = etKeyword.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showInfo(activity, activity.getString(R.string.fasdk_activity_search_family_empty_keyword_prompt), 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    KeyboardHelper.hideKeyboard(etKeyword);
                    getPresent().searchKeyword(pagePosition, false, true, searchType, keyword);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }else{
                rvResult.setOnLoadMoreListener(() -> {
                    if (!footerView.canLoadMore()) {
                        return;
                    }
                    footerView.setStatus(Status.LOADING);
                    footerView.setVisibility(VISIBLE);
                    getPresent().searchKeyword(pagePosition, false, false, searchType, null);
                });
                tvReload.setOnClickListener(v -> {
                    String keyword = etKeyword.getText().toString().trim();
                    if (TextUtils.isEmpty(keyword)) {
                        ToastUtil.showInfo(activity, activity.getString(R.string.fasdk_activity_search_family_empty_keyword_prompt), 1);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        return;
                    }
                    KeyboardHelper.hideKeyboard(etKeyword);
                    getPresent().searchKeyword(pagePosition, false, true, searchType, keyword);
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                });
            }
        }

        /**
         * Builds the list for the page. Pages 0 and 1 inflate the same header layout (album row,
         * image grid, file count) and add it as the list header. Page 2 has a plain list only.
         */
        private void initRecyclerView() {
            if (pagePosition == 0) {
                View headView = LayoutInflater.from(activity).inflate(R.layout.fasdk_activity_search_family_head, null, false);
                clAlbumCount = headView.findViewById(R.id.cl_album_count);
                tvAlbumCount = headView.findViewById(R.id.tv_album_count);
                rvAlbum = headView.findViewById(R.id.rv_album);
                // Two-column album grid. Even positions get 8 dp on their right and odd positions
                // 8 dp on their left, so each pair of columns is separated by 16 dp.
                rvAlbum.setLayoutManager(new GridLayoutManager(activity, 2));
                int divideHeight = Util.dip2px(activity, 8);
                rvAlbum.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                        int position = lp.getViewLayoutPosition();
                        if (position % 2 == 0) {
                            outRect.set(0, 0, divideHeight, 0);
                        } else {
                            outRect.set(divideHeight, 0, 0, 0);
                        }
                    }
                });
                // An album tap sets opertionAraa to 2 before opening the tag screen, so a later
                // tag delete or rename broadcast is reported with area 2. onAlbumQuery passes
                // whether the count was 0.
                PersonalAlbumAdapter personalAlbumAdapter = new PersonalAlbumAdapter(activity, new PersonalAlbumAdapter.OnAlbumListener() {
                    @Override
                    public void onAlbumClick(UserTagInfo userTagInfo) {
                        opertionAraa = 2;
                        AlbumTagContentActivity.launch(activity,userTagInfo.tagID,userTagInfo.tagName);
                    }

                    @Override
                    public void onAlbumQuery(int count, UserTagInfo userTagInfo) {
                        getPresent().queryAlbumInfo(pagePosition, count == 0, userTagInfo);
                    }
                });
                personalAlbumAdapter.setShowName(false);
                albumAdapter = personalAlbumAdapter;
                rvAlbum.setAdapter(albumAdapter);
                clImageCount = headView.findViewById(R.id.cl_image_count);
                tvImageCount = headView.findViewById(R.id.tv_image_count);
                // Page 0's image header tap records Type 1 and opens the related image list
                // through the presenter. Page 1 gets the same handler, with Type 2, in
                // bindListener.
                clImageCount.setOnClickListener(new OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        NBSActionInstrumentation.onClickEventEnter(v, this);
                        RecordPackage rd = RecordPackageUtils.getInstance().get("Android.SeaResult.LabelPicture.MoreBtn");
                        rd.builder().setDefault(SearchGlobalActivity.this).setOther("Type:"+1);
                        rd.finish(true);
                        getPresent().handleImageListClick(pagePosition);
                        NBSActionInstrumentation.onClickEventExit();
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    }
                });
                rvImage = headView.findViewById(R.id.rv_image);
                // Four-column image grid. The first row (positions 0 to 3) has no top margin,
                // outer columns get no outer margin, and inner edges get half the margin. For
                // example, if 1 dp converts to 3 px, half is 1 px by integer division, so inner
                // gaps are 2 px while rows are 3 px apart.
                rvImage.setLayoutManager(new GridLayoutManager(activity, 4));
                int imageMargin = Util.dip2px(activity, 1);
                rvImage.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                        int position = lp.getViewLayoutPosition();
                        int type = position % 4;
                        int verticalMargin = position < 4 ? 0 : imageMargin;
                        if (type == 0) {
                            outRect.set(0, verticalMargin, imageMargin / 2, 0);
                        } else if (type == 1) {
                            outRect.set(imageMargin / 2, verticalMargin, imageMargin / 2, 0);
                        } else if (type == 2) {
                            outRect.set(imageMargin / 2, verticalMargin, imageMargin / 2, 0);
                        } else {
                            outRect.set(imageMargin / 2, verticalMargin, 0, 0);
                        }
                    }
                });
                // An image tap opens the large-thumbnail viewer with lists built by the presenter,
                // then sets opertionAraa to 1. "More" records Type 1 and opens the full image
                // list.
                PersonalImageAdapter personalImageAdapter = new PersonalImageAdapter(activity, new PersonalImageAdapter.OnImageListener() {
                    @Override
                    public void onImageClick(PersonalSpecifiedCriteriaContent personalImageContent) {
                        Map<String, Object> option = new HashMap<>();
                        CloudFileOpenUtils.openCloudBigThumbnail(activity, getPresent().convertCloudFileInfoModel(personalImageContent), getPresent().convertList(), 12, option);
                        opertionAraa = 1;
                    }

                    @Override
                    public void onImageMore() {
                        RecordPackage rd = RecordPackageUtils.getInstance().get("Android.SeaResult.LabelPicture.ViewMore");
                        rd.builder().setDefault(SearchGlobalActivity.this).setOther("Type:"+1);
                        rd.finish(true);
                        getPresent().handleImageListClick(pagePosition);
                        opertionAraa = 1;
                    }
                });
                // Index 7 is the last cell of the eight-item limit that updateResultView passes to
                // setDatas.
                personalImageAdapter.setShowMoreePosition(7);
                imageAdapter = personalImageAdapter;
                rvImage.setAdapter(imageAdapter);
                tvFileCount = headView.findViewById(R.id.tv_file_count);
                tvSearchResultsTitle = headView.findViewById(R.id.tv_search_results_title);

                // The personal list adapter. The last argument is called when the selection
                // changes: it refreshes the count and footer, and an empty selection clicks the
                // select-bar cancel so select mode ends.
                PersonalSearchResultAdapter personalSearchResultAdapter = new PersonalSearchResultAdapter(activity, getPresent().isNewline(), new PersonalSearchResultAdapter.OnItemClickListener() {
                    @Override
                    public void onFileClick(int position, PersonalFileContent datas) {
                        KeyboardHelper.hideKeyboard(etKeyword);
                        if(DoubleClickUtils.isFastClick2(1000)){
                            return;
                        }
                        opertionAraa = 0;
                        CloudFileInfoModel cloudFileInfoModel = getPresent().convertCloudFileInfoModel(datas);
                        // Builds the other results with the same content type so the viewer can
                        // page through them.
                        List<CloudFileInfoModel> list = getPresent().convertOtherList(cloudFileInfoModel.getContentType());
                        switch (cloudFileInfoModel.getContentType()) {
                            case 1: {
                                //图片
                                Map<String, Object> option = new HashMap<>();
                                // This flag is put in the option map for the image viewer.
                                option.put("batch_cloud_move_remove", false);
                                CloudFileOpenUtils.openCloudBigThumbnail(activity, cloudFileInfoModel, list, 0, option);
                            }
                            break;
                            case 2: {
                                //音频
                                OpenCloudFileOperator operator = new OpenCloudFileOperator(activity);
                                // Catalog path and name travel in a Bundle to the media opener,
                                // with start index 0 into the same-type list.
                                Bundle bundle = new Bundle();
                                bundle.putString("key_group_file_item_catalog_path", datas.getPath());
                                bundle.putString("key_group_file_item_catalog_name_path", datas.getContName());
                                operator.openCloudMedia(cloudFileInfoModel, list, 0, bundle);
                            }
                            break;
                            case 3:  //视频
                                OpenCloudFileOperator.openCloudMedia(activity, cloudFileInfoModel,
                                        19, list);
                                break;
                            // Tries, in order: the preview path selected by checkPreviewEml, then
                            // the archive screen, then the document browser, and finally a toast.
                            // startDecompressionActivity returns true when it has taken the file,
                            // which ends the chain.
                            default:
                                //其他
                                if(CloudFileOpenUtils.checkPreviewEml(getApplicationContext(), cloudFileInfoModel)) {
                                    ILoginLogic loginLogic = (ILoginLogic)getLogicByInterfaceClass(ILoginLogic.class);
                                    CloudFileOpenUtils.gotoCloudPreview(activity,cloudFileInfoModel,loginLogic);
                                } else {
                                    boolean isCompressFile = FileOperate.startDecompressionActivity(activity, cloudFileInfoModel, false);
                                    if (!isCompressFile) {
                                        boolean isDocumentType = FileOperate.isDocumentType(cloudFileInfoModel);
                                        if (isDocumentType) {
                                            FileOperate.startImageBrowserActivity(activity, cloudFileInfoModel);
                                        } else {
                                            com.chinamobile.mcloud.client.utils.ToastUtil.showDefaultToast(activity,"该文件格式不支持预览");
                                        }
                                    }
                                }
                                break;
                        }
                    }

                    // Opens the folder in the file manager (from 19, hierarchy flag set, upload
                    // menu enabled), after the same keyboard hiding and double-tap check.
                    @Override
                    public void onCatalogClick(PersonalFileContent datas) {
                        KeyboardHelper.hideKeyboard(etKeyword);
                        if(DoubleClickUtils.isFastClick2(1000)){
                            return;
                        }
                        CloudFileInfoModel cloudFileInfoModel = getPresent().convertCloudFileInfoModel(datas);
                        Intent intent = new Intent(activity,
                                AllFileManagerActivity.class);
                        intent.putExtra("from", 19);
                        intent.putExtra("IS_HIERARCHY_FOLDER", true);
                        intent.putExtra("intent_bean", cloudFileInfoModel);
                        intent.putExtra("intent_is_show_upload_menu", true);
                        activity.startActivity(intent);
                    }

                    // File long-press is not consumed. Catalog long-press lets the presenter
                    // decide, using the current select mode, whether it starts selection.
                    @Override
                    public boolean onFileLongClick(int position) {
                        return false;
                    }

                    @Override
                    public boolean onCatalogLongClick(int position) {
                        KeyboardHelper.hideKeyboard(etKeyword);
                        return getPresent().handleCatalogLongClick(isSelectMode(), position);
                    }
                }, () -> {
                    activity.updateSelectCount();
                    getPresent().switchFooterMode(true);
                    if(currentItem.getSelectCount() ==0){
                        tvSelectCancel.performClick();
                    }
                });
                personalSearchResultAdapter.setRecyclerView(rvResult);
                searchResultAdapter = personalSearchResultAdapter;
                // Hides the header sections for a document, video or music filter, because only
                // the all and image filters show albums and images.
                if(searchType != TYPE_ALL && searchType != TYPE_IMAGE){
                    clAlbumCount.setVisibility(GONE);
                    rvAlbum.setVisibility(GONE);
                    clImageCount.setVisibility(GONE);
                    rvImage.setVisibility(GONE);
                }
                // The list refuses vertical scrolling while rvResult is disabled. The same
                // override is used on all three pages.
                rvResult.setLayoutManager(new LinearLayoutManager(activity) {
                    @Override
                    public boolean canScrollVertically() {
                        if(!rvResult.isEnabled()){
                            return false;
                        }
                        return super.canScrollVertically();
                    }
                });
                // Pull-to-refresh stays off. Load-more stays off until showSearchResult reports
                // that more results exist.
                rvResult.setIAdapter(searchResultAdapter);
                rvResult.setRefreshEnabled(false);
                rvResult.setLoadMoreEnabled(false);
                rvResult.addHeaderView(headView);
            } else if (pagePosition == 1) {
                View headView = LayoutInflater.from(activity).inflate(R.layout.fasdk_activity_search_family_head, null, false);
                clAlbumCount = headView.findViewById(R.id.cl_album_count);
                tvAlbumCount = headView.findViewById(R.id.tv_album_count);
                rvAlbum = headView.findViewById(R.id.rv_album);
                rvAlbum.setLayoutManager(new GridLayoutManager(activity, 2));
                int divideHeight = Util.dip2px(activity, 8);
                rvAlbum.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                        int position = lp.getViewLayoutPosition();
                        if (position % 2 == 0) {
                            outRect.set(0, 0, divideHeight, 0);
                        } else {
                            outRect.set(divideHeight, 0, 0, 0);
                        }
                    }
                });
                // The family album tap converts the album, saves it under "current_photo_lists"
                // and in the family cache, then opens the album detail screen.
                FamilyAlbumAdapter personalAlbumAdapter = new FamilyAlbumAdapter(activity, new FamilyAlbumAdapter.OnAlbumListener() {
                    @Override
                    public void onAlbumClick(AlbumInfo albumInfo) {
                        opertionAraa = 2;
                        CloudPhoto cloudPhoto = FileUtils.convertAlbumToCloudPhoto(albumInfo);
                        SavePhoneDatasSPUtil.getInstance(activity).addDataList("current_photo_lists", cloudPhoto);
                        FamilyCloudCache.setCurrentCloudPhoto(cloudPhoto);
                        AlbumDetailActivity.start(activity, albumInfo);
                    }

                    @Override
                    public void onAlbumQuery(int count, AlbumInfo albumInfo) {
                        getPresent().queryAlbumInfo(pagePosition, count == 0, albumInfo);
                    }
                });
                personalAlbumAdapter.setShowName(false);
                albumAdapter = personalAlbumAdapter;
                rvAlbum.setAdapter(albumAdapter);
                clImageCount = headView.findViewById(R.id.cl_image_count);
                tvImageCount = headView.findViewById(R.id.tv_image_count);
                rvImage = headView.findViewById(R.id.rv_image);
                rvImage.setLayoutManager(new GridLayoutManager(activity, 4));
                int imageMargin = Util.dip2px(activity, 1);
                rvImage.addItemDecoration(new RecyclerView.ItemDecoration() {
                    @Override
                    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                        RecyclerView.LayoutParams lp = (RecyclerView.LayoutParams) view.getLayoutParams();
                        int position = lp.getViewLayoutPosition();
                        int type = position % 4;
                        int verticalMargin = position < 4 ? 0 : imageMargin;
                        if (type == 0) {
                            outRect.set(0, verticalMargin, imageMargin / 2, 0);
                        } else if (type == 1) {
                            outRect.set(imageMargin / 2, verticalMargin, imageMargin / 2, 0);
                        } else if (type == 2) {
                            outRect.set(imageMargin / 2, verticalMargin, imageMargin / 2, 0);
                        } else {
                            outRect.set(imageMargin / 2, verticalMargin, 0, 0);
                        }
                    }
                });
                // Looks up the tapped image in the presenter's full family image list by content
                // id. If it is not found the start index stays 0.
                FamilyImageAdapter familyImageAdapter = new FamilyImageAdapter(activity, new FamilyImageAdapter.OnImageListener() {
                    @Override
                    public void onImageClick(FamilySpecifiedCriteriaContent familyImageContent) {
                        List<FamilySpecifiedCriteriaContent> familySpecifiedCriteriaContentList = getPresent().getFamilyImageContents();
                        int position = 0;
                        for (int i = 0; i < familySpecifiedCriteriaContentList.size(); i++) {
                            if (familyImageContent.getContID().equals(familySpecifiedCriteriaContentList.get(i).getContID())) {
                                position = i;
                                break;
                            }
                        }
                        // 资源列表
                        PassValueUtil.putValue("CONTENT_LIST_DATA", playManger.convertImageList(familySpecifiedCriteriaContentList));
                        // 把当前图片所属的相册传进信息
                        AlbumInfo albumInfo = familyImageContent.createAlbum();

                        // key_from is 1 only when the cloud catalog type is "1000". For example,
                        // "1002" or any other value gives 2.
                        Intent intent = new Intent(activity, CheckPictureActivity.class);
                        intent.putExtra("is_enabled_search", true);
                        intent.putExtra("photo_album", albumInfo);
                        intent.putExtra("photo_position", position);
                        int key = 2;
                        if (!"1002".equals(familyImageContent.getCloudCatalogType())) {
                            if ("1000".equals(familyImageContent.getCloudCatalogType())) {
                                key = 1;
                            }
                        }
                        intent.putExtra("key_from", key);
                        SearchGlobalActivity.this.startActivityForResult(intent, REQUEST_CODE_PREVIEW_IMAGE);
                        opertionAraa = 1;
                    }

                    @Override
                    public void onImageMore() {
                        // Unlike the personal page, "more" does nothing while the list is
                        // disabled.
                        if(!rvResult.isEnabled()){
                            return;
                        }
                        RecordPackage rd = RecordPackageUtils.getInstance().get("Android.SeaResult.LabelPicture.ViewMore");
                        rd.builder().setDefault(SearchGlobalActivity.this).setOther("Type:"+2);
                        rd.finish(true);
                        getPresent().handleImageListClick(pagePosition);
                        opertionAraa = 1;
                    }
                });
                familyImageAdapter.setShowMoreePosition(7);
                imageAdapter = familyImageAdapter;
                rvImage.setAdapter(imageAdapter);
                tvFileCount = headView.findViewById(R.id.tv_file_count);

                // The family list adapter has no selection callback and selection is turned off,
                // so the family page never enters select mode.
                FamilySearchResultAdapter familySearchResultAdapter = new FamilySearchResultAdapter(activity, getPresent().isNewline(), new FamilySearchResultAdapter.OnItemClickListener() {
                    @Override
                    public void onFileClick(int position, FamilyFileContent familyFileContent) {
                        opertionAraa = 0;
                        playManger.classifyMedia(((FamilySearchResultAdapter) searchResultAdapter).getDatas());
                        // 当前类型的所有资源列表
                        List<FamilyFileContent> mediaList = playManger.getMediaList(familyFileContent.getContType());
                        // A null list from the play manager is treated as empty.
                        if (mediaList == null) {
                            mediaList = new ArrayList<>();
                        }
                        if (mediaList.size() == 0) {
                            Intent intent = new Intent(activity, MiGuAndTbsPreviewActivity.class);
                            intent.putExtra("catalog_path", familyFileContent.getPath());
                            intent.putExtra("path", familyFileContent.getPath());
                            intent.putExtra("cloudID", familyFileContent.getCloudID());
                            intent.putExtra("dynamic", false);
                            intent.putExtra("cloud_content", familyFileContent.convertCloud());
                            intent.putExtra("is_enabled_search", true);
                            intent.putExtra("select_position", 0);
                            intent.putExtra("dest_cloud_name", familyFileContent.getCloudName());
                            SearchGlobalActivity.this.startActivityForResult(intent, REQUEST_CODE_PREVIEW_TBS);
                        } else {
                            // Reuses the position parameter as the index of the tapped item inside
                            // its media list, 0 when it is not found.
                            position = 0;
                            for (int i = 0; i < mediaList.size(); i++) {
                                if (familyFileContent.getContID().equals(mediaList.get(i).getContID())) {
                                    position = i;
                                    break;
                                }
                            }
                            // 把当前图片所属的相册传进信息
                            AlbumInfo albumInfo = familyFileContent.createAlbum();
                            // Catalog type picks the viewer mode: "1000" gives 1, "1005" gives 11,
                            // and "1002" or anything else gives 2. Video uses 1 and 11 to choose
                            // between three viewers.
                            int type = 2;
                            if (!"1002".equals(familyFileContent.getCloudCatalogType())) {
                                if ("1000".equals(familyFileContent.getCloudCatalogType())) {
                                    type = 1;
                                } else if ("1005".equals(familyFileContent.getCloudCatalogType())) {
                                    type = 11;
                                }
                            }
                            switch (familyFileContent.getContType()) {
                                case 1: {
                                    // 资源列表
                                    PassValueUtil.putValue("CONTENT_LIST_DATA", playManger.convertList(mediaList));

                                    // The image viewer reads the converted list from
                                    // PassValueUtil, so the list must be stored before the
                                    // activity starts.
                                    Intent intent = new Intent(activity, CheckPictureActivity.class);
                                    intent.putExtra("is_enabled_search", true);
                                    intent.putExtra("catalog_path", familyFileContent.getPath());
                                    intent.putExtra("photo_album", albumInfo);
                                    intent.putExtra("photo_position", position);
                                    intent.putExtra("key_from", type);
                                    SearchGlobalActivity.this.startActivityForResult(intent, REQUEST_CODE_PREVIEW_IMAGE);
                                }
                                break;

                                case 2: {
                                    PassValueUtil.putValue("content_list", playManger.convertCloudList(mediaList));
                                    Intent intent = new Intent(activity, MusicPreviewActivity.class);
                                    // The music screen gets the cloud id under both "cloudID" and
                                    // "CloudID". The music catalog flag is true only for catalog
                                    // type "1001".
                                    intent.putExtra("is_music_catalog", familyFileContent.getCloudCatalogType().equals("1001"));
                                    intent.putExtra("catalog_path", familyFileContent.getPath());
                                    intent.putExtra("is_enabled_search", true);
                                    intent.putExtra("path", familyFileContent.getPath());
                                    intent.putExtra("cloudID", familyFileContent.getCloudID());
                                    intent.putExtra("CloudID", familyFileContent.getCloudID());
                                    intent.putExtra("dynamic", false);
                                    intent.putExtra("select_position", position);
                                    SearchGlobalActivity.this.startActivityForResult(intent, REQUEST_CODE_PREVIEW_AUDIO);
                                }
                                break;
                                case 3: {
                                    // Mode 1 shows video in the picture viewer and also copies
                                    // every extra from this activity's own intent.
                                    if (type == 1) {
                                        PassValueUtil.putValue("CONTENT_LIST_DATA", playManger.convertList(mediaList));
                                        PassValueUtil.putValue("video_list", mediaList);
                                        Intent intent = new Intent(activity, CheckPictureActivity.class);
                                        intent.putExtra("is_enabled_search", true);
                                        intent.putExtra("photo_album", albumInfo);
                                        intent.putExtra("photo_position", position);
                                        intent.putExtra("select_position", position);
                                        intent.putExtra("entryType", 16);
                                        intent.putExtra("key_from", type);
                                        intent.putExtras(getIntent());
                                        SearchGlobalActivity.this.startActivityForResult(intent, REQUEST_CODE_PREVIEW_VIDEO);
                                    } else if (type != 11) {
                                        Intent intent = new Intent(activity, VideoPreviewActivity.class);
                                        // Looks for a local copy of the video by content id. When
                                        // the mapped file exists, its path is passed and content
                                        // info is added only if it is non-null. Otherwise content
                                        // info with a query flag is passed so the player loads it
                                        // remotely.
                                        List<ServerFileMapping> list = DbManager.getInstance().getServerFileMappingDao()
                                                .queryBuilder().where(ServerFileMappingDao.Properties.ContentId.eq(familyFileContent.getContID())).list();
                                        if (list != null && list.size() != 0) {
                                            File file = new File(list.get(0).getLocalPath());
                                            ContentInfo contentInfo = familyFileContent.convertInfo();
                                            if (file.exists() && file.isFile()) {
                                                if (contentInfo != null) {
                                                    intent.putExtra("content", contentInfo);
                                                    intent.putExtra("query", true);
                                                }
                                                intent.putExtra("video_path", file.getAbsolutePath());
                                                intent.putExtra("path", familyFileContent.getPath());
                                            } else {
                                                intent.putExtra("content", contentInfo);
                                                intent.putExtra("query", true);
                                                intent.putExtra("path", familyFileContent.getPath());
                                            }
                                        } else {
                                            intent.putExtra("content", familyFileContent.convertInfo());
                                            intent.putExtra("query", true);
                                        }
                                        // "path" is put again here, so every video branch passes
                                        // the same value.
                                        intent.putExtra("path", familyFileContent.getPath());
                                        intent.putExtra("cloudID", familyFileContent.getCloudID());
                                        intent.putExtra("catalogType", familyFileContent.getCatalogType());
                                        intent.putExtra("manaul_play", true);
                                        intent.putExtra("family_media", true);
                                        intent.putExtra("is_enabled_search", true);
                                        intent.putExtra("entryType", 16);
                                        PassValueUtil.putValue("video_list", mediaList);
                                        intent.putExtra("select_position", position);
                                        SearchGlobalActivity.this.startActivityForResult(intent, REQUEST_CODE_PREVIEW_VIDEO);
                                    } else {
                                        // 回收站的视频
                                        List<FamilyFileContent> trashVideos = new ArrayList<>();
                                        // Only catalog type "1005" items are collected, and the
                                        // start index is searched within that reduced list, 0 when
                                        // not found.
                                        for (FamilyFileContent content : mediaList) {
                                            if ("1005".equals(content.getCloudCatalogType())) {
                                                trashVideos.add(content);
                                            }
                                        }
                                        int start = 0;
                                        for (int i = 0; i < trashVideos.size(); i++) {
                                            if (familyFileContent.getContID().equals(trashVideos.get(i).getContID())) {
                                                start = i;
                                                break;
                                            }
                                        }

                                        // The movie cache is cleared and refilled with the same
                                        // list that goes into PassValueUtil, so the movie screen
                                        // reads a consistent list.
                                        AlbumMovieCache.getInstance().clearAlbumDetailList();
                                        List<ContentInfo> infoList = playManger.convertList(trashVideos);
                                        AlbumMovieCache.getInstance().setAlbumDetailList(infoList);
                                        PassValueUtil.putValue("video_list", infoList);

                                        // 把该视频所属相册传进CheckMovieActivity
                                        Intent intent = new Intent(activity, CheckMovieActivity.class);
                                        intent.putExtra("photo_album", albumInfo);
                                        intent.putExtra("from_movie_album", true);
                                        intent.putExtra("from_search_album", true);
                                        intent.putExtra("photo_position", start);
                                        SearchGlobalActivity.this.startActivityForResult(intent, REQUEST_CODE_PREVIEW_VIDEO);
                                    }
                                }
                                break;
                            }
                        }
                    }

                    // Opens the family folder screen with request code 24. The folder id and name
                    // are passed both as single values and as one-element lists.
                    @Override
                    public void onCatalogClick(FamilyFileContent familyFileContent) {
                        if(DoubleClickUtils.isFastClick2(1000)){
                            return;
                        }
                        Intent intent = new Intent(activity, CheckCatalogActivity.class);
                        intent.putExtra("is_music_catalog", familyFileContent.getCloudCatalogType().equals("1001"));
                        intent.putExtra("catalog_path", familyFileContent.getPath());

                        // 构造赋值文件夹ID, 文件夹名称
                        ArrayList<String> stringArrayList = new ArrayList<>();
                        stringArrayList.add(familyFileContent.getCatalogID());
                        ArrayList<String> catalogNameList = new ArrayList<>();
                        catalogNameList.add(familyFileContent.getCatalogName());

                        intent.putStringArrayListExtra("catalog_all_id",
                                stringArrayList);
                        intent.putStringArrayListExtra(
                                "catalog_all_name", catalogNameList);
                        intent.putExtra("catalog_id", familyFileContent.getCatalogID());
                        intent.putExtra("catalog_name", familyFileContent.getCatalogName());
                        intent.putExtra("CloudID",
                                familyFileContent.getCloudID());
                        intent.putExtra("CloudName",
                                familyFileContent.getCloudName());
                        intent.putExtra("is_enabled_search", true);
                        intent.putExtra("entryType", 14);
                        activity.startActivityForResult(intent, 24);
                    }

                    @Override
                    public boolean onFileLongClick(int position) {
                        return false;
                    }

                    @Override
                    public boolean onCatalogLongClick(int position) {
                        return false;
                    }
                }, null);
                familySearchResultAdapter.setRecyclerView(rvResult);
                familySearchResultAdapter.setShowFrom(true);
                familySearchResultAdapter.setSelectable(false);
                searchResultAdapter = familySearchResultAdapter;
                if(searchType != TYPE_ALL && searchType != TYPE_IMAGE){
                    clAlbumCount.setVisibility(GONE);
                    rvAlbum.setVisibility(GONE);
                    clImageCount.setVisibility(GONE);
                    rvImage.setVisibility(GONE);
                }
                rvResult.setLayoutManager(new LinearLayoutManager(activity){
                    @Override
                    public boolean canScrollVertically() {
                        if(!rvResult.isEnabled()){
                            return false;
                        }
                        return super.canScrollVertically();
                    }
                });
                rvResult.setIAdapter(searchResultAdapter);
                rvResult.setRefreshEnabled(false);
                rvResult.setLoadMoreEnabled(false);
                rvResult.addHeaderView(headView);
            } else {
                // The group page adapter. Group rows open the group detail screen; file rows open
                // by content type through GroupJumpUtils. No selection callback is passed.
                GroupSearchResultAdapter groupSearchResultAdapter = new GroupSearchResultAdapter(activity, getPresent().isNewline(),
                        new GroupSearchResultAdapter.OnItemClickListener() {
                            @Override
                            public void onGroupClick(GroupContent datas) {
                                KeyboardHelper.hideKeyboard(etKeyword);
                                if(DoubleClickUtils.isFastClick2(1000)){
                                    return;
                                }
                                Group group = GroupDataUtil.convertGroup(datas);
                                GroupShareDetailActivity.launch(activity,group);
                            }

                            @Override
                            public void onFileClick(int position, GroupFileContent data, List<GroupFileContent> datas) {
                                KeyboardHelper.hideKeyboard(etKeyword);
                                if(DoubleClickUtils.isFastClick2(1000)){
                                    return;
                                }
                                opertionAraa = 0;
                                CloudFileInfoModel cloudFileInfoModel = GroupDataUtil.convertCloudFileInfoModel(data);
                                // Types 1 to 3 go to the image, music and video openers. Other
                                // types choose between the document opener and the other-type
                                // opener using checkPreviewEml.
                                switch (cloudFileInfoModel.getContentType()) {
                                    case 1: {
                                        GroupJumpUtils.openImageTypeFile(activity, cloudFileInfoModel, datas, data);
                                    }
                                    break;

                                    case 2:
                                        GroupJumpUtils.openMusicTypeFile(activity, cloudFileInfoModel, datas, data);
                                        break;
                                    case 3:
                                        GroupJumpUtils.openVideoTypeFile(activity, cloudFileInfoModel, datas, data);
                                        break;
                                    default:
                                        if(CloudFileOpenUtils.checkPreviewEml(CCloudApplication.getContext(), cloudFileInfoModel)) {
                                            GroupJumpUtils.openDocumentTypeFile(activity, cloudFileInfoModel, data);
                                        } else {
                                            GroupJumpUtils.openOtherTypeFile(activity, cloudFileInfoModel, data);
                                        }
                                        break;
                                }

                            }

                            @Override
                            public void onCatalogClick(GroupFileContent data) {
                                KeyboardHelper.hideKeyboard(etKeyword);
                                if(DoubleClickUtils.isFastClick2(1000)){
                                    return;
                                }
                                // Builds the folder model from the search row. The full name path
                                // is the group name and folder name joined by "/", and the full id
                                // path is the row's path.
                                Group group = GroupDataUtil.convertGroup(data);
                                CloudFileInfoModel cloudFileInfoModel = new CloudFileInfoModel();
                                cloudFileInfoModel.setFileID(data.getCatalogID());
                                cloudFileInfoModel.setName(data.getCatalogName());
                                cloudFileInfoModel.setFullPathName(data.getGroupName() + "/" + data.getCatalogName());
                                cloudFileInfoModel.setFullIdPath(data.getPath());
                                cloudFileInfoModel.setParentCatalogID(data.getParentCatalogID());
                                cloudFileInfoModel.setSharer(data.getCreatorAccount());
                                // roleID defaults to 3. A non-null value is parsed, for example
                                // "1" gives 1. A failed parse or cast only prints the trace and
                                // keeps 3. The value and creator account go through PassValueUtil
                                // before the browser starts.
                                int roleID = 3;
                                try {
                                    if(data.getRoleID() != null) {
                                        roleID = Integer.parseInt((String) data.getRoleID());
                                    }

                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                                PassValueUtil.putValue("roleID", roleID);
                                PassValueUtil.putValue("accountName", data.getCreatorAccount());
                                GroupFileBrowserActivity.launch(activity, 4, group, cloudFileInfoModel);
                            }

                            @Override
                            public boolean onFileLongClick(int position) {
                                return false;
                            }

                            @Override
                            public boolean onCatalogLongClick(int position) {
                                return false;
                            }
                        }, null);
                groupSearchResultAdapter.setRecyclerView(rvResult);
                searchResultAdapter = groupSearchResultAdapter;
                rvResult.setLayoutManager(new LinearLayoutManager(activity){
                    @Override
                    public boolean canScrollVertically() {
                        if(!rvResult.isEnabled()){
                            return false;
                        }
                        return super.canScrollVertically();
                    }
                });
                rvResult.setIAdapter(searchResultAdapter);
                rvResult.setRefreshEnabled(false);
                rvResult.setLoadMoreEnabled(false);
            }
        }

        /**
         * Opens a group file in the image browser. It uses the client-side PassValueUtil, a
         * different class from the imported one, to pass the model, catalog path and name, group
         * id, and an account built from the current user number with type "1".
         */
        private void openOtherTypeFile(CloudFileInfoModel cloudFileInfoModel, GroupFileContent data) {
            com.chinamobile.mcloud.client.utils.PassValueUtil.putValue("image_bean", cloudFileInfoModel);
            Intent intent = new Intent(activity, ImageBrowserActivity.class);
            String name = cloudFileInfoModel.getName();
            com.chinamobile.mcloud.client.utils.PassValueUtil.putValue("entry_from", 6);
            com.chinamobile.mcloud.client.utils.PassValueUtil.putValue("key_group_file_item_catalog_path", data.getPath());
            com.chinamobile.mcloud.client.utils.PassValueUtil.putValue("key_group_file_item_catalog_name_path", data.getContName());
            com.chinamobile.mcloud.client.utils.PassValueUtil.putValue("key_group_id", data.getGroupID());
            AccountInfo accountInfo = new AccountInfo();
            accountInfo.accountName = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
            accountInfo.accountType = "1";
            com.chinamobile.mcloud.client.utils.PassValueUtil.putValue("key_user_account_info", accountInfo);
            String fileMIME = FileUtil.getFileMIME(name);
            // An empty MIME type from the file name is replaced by the "NotSupportFromat" marker.
            intent.putExtra("other", StringUtils.isEmpty(fileMIME) ? "NotSupportFromat" : fileMIME);
            SearchGlobalActivity.this.startActivity(intent);
        }

        /**
         * Applies one page of results. The keyword is set before the data so rows can use it. A
         * reset replaces the rows and a later page appends them. All three pages finish with the
         * same footer and overlay reset before updating the header.
         */
        public void showSearchResult(boolean isReset, boolean hasMore, String keyword, String userPhone, List albumList,
                                     List imageList, List fileList, int albumCount, int imageCount, int fileCount) {
            if (pagePosition == 0) {
                ((PersonalSearchResultAdapter) searchResultAdapter).setKeyword(keyword);
                // When the toggle label shows the deselect-all text that updateSelectCount sets
                // once everything is selected, and this page brought files, select-all is applied
                // again so the new rows are selected too. The count label is then rewritten.
                if (isReset) {
                    ((PersonalSearchResultAdapter) searchResultAdapter).setDatas(fileList);
                } else {
                    ((PersonalSearchResultAdapter) searchResultAdapter).appendDatas(fileList);
                    //如果是全不选，则加载更多也全选上
                    if ("全不选".equals(tvSelectAll.getText().toString()) && fileCount > 0) {
                        ((PersonalSearchResultAdapter) searchResultAdapter).updateSelectAll();
                        int count = ((PersonalSearchResultAdapter) searchResultAdapter).getSelectCount();
                        if (count >= 0) {
                            tvSelectCount.setText("已选中" + count + "项");
                        }
                    }
                }
                rvResult.setRefreshing(false);
                rvResult.setVisibility(VISIBLE);
                // hasMore turns load-more on with a hidden footer. Otherwise load-more is turned
                // off and the footer is set to its end state. The footer view is hidden in both
                // cases until the next load-more.
                if (hasMore) {
                    rvResult.setLoadMoreEnabled(true);
                    footerView.setStatus(Status.GONE);
                } else {
                    rvResult.setLoadMoreEnabled(false);
                    footerView.setStatus(Status.THE_END);
                }
                footerView.setVisibility(GONE);
                clLoading.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                // Refreshes the select bar text when results arrive during select mode.
                if(((PersonalSearchResultAdapter) searchResultAdapter).isSelectMode()){
                    activity.updateSelectCount();
                }
                updateResultView(isReset, keyword, albumList, imageList, albumCount, imageCount, fileCount);
            } else if (pagePosition == 1) {
                ((FamilySearchResultAdapter) searchResultAdapter).setKeyword(keyword);
                ((FamilySearchResultAdapter) searchResultAdapter).setUserPhone(userPhone);
                if (isReset) {
                    ((FamilySearchResultAdapter) searchResultAdapter).setDatas(fileList);
                } else {
                    ((FamilySearchResultAdapter) searchResultAdapter).appendDatas(fileList);
                    //如果是全不选，则加载更多也全选上
                    if ("全不选".equals(tvSelectAll.getText().toString()) && fileCount > 0) {
                        ((FamilySearchResultAdapter) searchResultAdapter).updateSelectAll();
                        int count = ((FamilySearchResultAdapter) searchResultAdapter).getSelectCount();
                        if (count >= 0) {
                            tvSelectCount.setText("已选中" + count + "项");
                        }
                    }
                }
                rvResult.setRefreshing(false);
                rvResult.setVisibility(VISIBLE);
                if (hasMore) {
                    rvResult.setLoadMoreEnabled(true);
                    footerView.setStatus(Status.GONE);
                } else {
                    rvResult.setLoadMoreEnabled(false);
                    footerView.setStatus(Status.THE_END);
                }
                footerView.setVisibility(GONE);
                clLoading.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                updateResultView(isReset, keyword, albumList, imageList, albumCount, imageCount, fileCount);
            } else {
                ((GroupSearchResultAdapter) searchResultAdapter).setKeyword(keyword);
                if (isReset) {
                    ((GroupSearchResultAdapter) searchResultAdapter).setDatas(albumList, fileList);
                } else {
                    ((GroupSearchResultAdapter) searchResultAdapter).appendDatas(albumList, fileList);
                    //如果是全不选，则加载更多也全选上
                    if ("全不选".equals(tvSelectAll.getText().toString()) && fileCount > 0) {
                        ((GroupSearchResultAdapter) searchResultAdapter).updateSelectAll();
                        int count = ((GroupSearchResultAdapter) searchResultAdapter).getSelectCount();
                        if (count >= 0) {
                            tvSelectCount.setText("已选中" + count + "项");
                        }
                    }
                }
                rvResult.setRefreshing(false);
                rvResult.setVisibility(VISIBLE);
                if (hasMore) {
                    rvResult.setLoadMoreEnabled(true);
                    footerView.setStatus(Status.GONE);
                } else {
                    rvResult.setLoadMoreEnabled(false);
                    footerView.setStatus(Status.THE_END);
                }
                footerView.setVisibility(GONE);
                clLoading.setVisibility(GONE);
                emptyView.setVisibility(GONE);
                errorView.setVisibility(GONE);
                updateResultView(isReset, keyword, albumList, imageList, albumCount, imageCount, fileCount);
            }
        }

        /**
         * Lays out the header after results arrive. The album and image sections and the empty
         * check are rebuilt only on a reset; appended pages refresh only the file count line. The
         * group page only checks for emptiness.
         */
        public void updateResultView(boolean isReset, String keyword, List albumList, List imageList, int albumCount, int imageCount, int fileCount) {
            if (pagePosition == 0) {
                if (isReset) {
                    // The personal page shows the empty view only when no files, albums or images
                    // came back. The family page requires all three to be empty, and
                    // the group page requires both lists to be empty.
                    if (albumList.size() == 0 && imageList.size() == 0 && searchResultAdapter.getItemCount() == 0) {
                        activity.showEmptyView(pagePosition);
                    }
                    // Albums are shown only for the all or image filter. The keyword is
                    // highlighted after the count prefix. For example, count 3 gives the prefix
                    // "3个" of length 2, so keyword "cat" is colored over indexes 2 to 5.
                    if((searchType == TYPE_ALL || searchType == TYPE_IMAGE) && albumList.size() > 0){
                        clAlbumCount.setVisibility(VISIBLE);
                        String albumPrefix = albumCount + "个";
                        SpannableString albumSpanStr = new SpannableString(albumPrefix + keyword + "相关个人相册");
                        albumSpanStr.setSpan(new ForegroundColorSpan(0xFF0065F2), albumPrefix.length(), albumPrefix.length() + keyword.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvAlbumCount.setText(albumSpanStr);
                        rvAlbum.setVisibility(VISIBLE);
                        ((PersonalAlbumAdapter) albumAdapter).setDatas(albumList,2);
                    }else{
                        clAlbumCount.setVisibility(GONE);
                        tvAlbumCount.setText("");
                        rvAlbum.setVisibility(GONE);
                        ((PersonalAlbumAdapter) albumAdapter).clearDatas();
                    }
                    // The same pattern applies to images with a longer prefix: count 12 gives
                    // "12个与", 4 characters, so "cat" is colored over indexes 4 to 7. At most 8
                    // images go to the adapter.
                    if((searchType == TYPE_ALL || searchType == TYPE_IMAGE) && imageList.size() > 0){
                        clImageCount.setVisibility(VISIBLE);
                        String imagePrefix = imageCount + "个与";
                        SpannableString imageSpanStr = new SpannableString(imagePrefix + keyword + "相关的图片");
                        imageSpanStr.setSpan(new ForegroundColorSpan(0xFF0065F2), imagePrefix.length(), imagePrefix.length() + keyword.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvImageCount.setText(imageSpanStr);
                        rvImage.setVisibility(VISIBLE);
                        ((PersonalImageAdapter) imageAdapter).setDatas(imageList, 8);
                    }else{
                        clImageCount.setVisibility(GONE);
                        tvImageCount.setText("");
                        rvImage.setVisibility(GONE);
                        ((PersonalImageAdapter) imageAdapter).clearDatas();
                    }
                    // Each header part's visibility is saved in its tag so leaving select mode can
                    // restore it exactly.
                    clAlbumCount.setTag(clAlbumCount.getVisibility());
                    rvAlbum.setTag(rvAlbum.getVisibility());
                    clImageCount.setTag(clImageCount.getVisibility());
                    rvImage.setTag(rvImage.getVisibility());
                }
                // The count line and title appear only when the list has rows. The count comes
                // from the search_results_related_documents_tip format.
                if (searchResultAdapter.getItemCount() > 0) {
                    tvFileCount.setText(String.format(activity.getString(R.string.search_results_related_documents_tip),fileCount));
                    tvFileCount.setVisibility(VISIBLE);
                    tvSearchResultsTitle.setVisibility(VISIBLE);
                } else {
                    tvSearchResultsTitle.setVisibility(GONE);
                    tvFileCount.setText("");
                    tvFileCount.setVisibility(GONE);
                }
            } else if (pagePosition == 1) {
                if (isReset) {
                    if (albumList.size() == 0 && imageList.size() == 0 && searchResultAdapter.getItemCount() == 0) {
                        activity.showEmptyView(pagePosition);
                    }
                    if((searchType == TYPE_ALL || searchType == TYPE_IMAGE) && albumList.size() > 0){
                        clAlbumCount.setVisibility(VISIBLE);
                        String albumPrefix = albumCount + "个";
                        SpannableString albumSpanStr = new SpannableString(albumPrefix + keyword + "相关家庭相册");
                        albumSpanStr.setSpan(new ForegroundColorSpan(0xFF0065F2), albumPrefix.length(), albumPrefix.length() + keyword.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvAlbumCount.setText(albumSpanStr);
                        rvAlbum.setVisibility(VISIBLE);
                        ((FamilyAlbumAdapter) albumAdapter).setDatas(albumList, 2);
                    }else{
                        clAlbumCount.setVisibility(GONE);
                        tvAlbumCount.setText("");
                        rvAlbum.setVisibility(GONE);
                        ((FamilyAlbumAdapter) albumAdapter).clearDatas();
                    }
                    if((searchType == TYPE_ALL || searchType == TYPE_IMAGE) && imageList.size() > 0){
                        clImageCount.setVisibility(VISIBLE);
                        String imagePrefix = imageCount + "个与";
                        SpannableString imageSpanStr = new SpannableString(imagePrefix + keyword + "相关的图片");
                        imageSpanStr.setSpan(new ForegroundColorSpan(0xFF0065F2), imagePrefix.length(), imagePrefix.length() + keyword.length(),
                                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                        tvImageCount.setText(imageSpanStr);
                        rvImage.setVisibility(VISIBLE);
                        ((FamilyImageAdapter) imageAdapter).setDatas(imageList, 8);
                    }else{
                        clImageCount.setVisibility(GONE);
                        tvImageCount.setText("");
                        rvImage.setVisibility(GONE);
                        ((FamilyImageAdapter) imageAdapter).clearDatas();
                    }
                    clAlbumCount.setTag(clAlbumCount.getVisibility());
                    rvAlbum.setTag(rvAlbum.getVisibility());
                    clImageCount.setTag(clImageCount.getVisibility());
                    rvImage.setTag(rvImage.getVisibility());
                }
                if (searchResultAdapter.getItemCount() > 0) {
                    LayoutParams layoutParams = (LayoutParams) tvFileCount.getLayoutParams();
                    // The count line gets a 16 dp top margin only when at least one header section
                    // is visible, and 0 otherwise.
                    layoutParams.topMargin = clAlbumCount.getVisibility() == GONE && clImageCount.getVisibility() == GONE ? 0 : Util.dip2px(activity, 16);
                    tvFileCount.setLayoutParams(layoutParams);
                    tvFileCount.setText(fileCount + "个相关文件");
                    tvFileCount.setVisibility(VISIBLE);
                } else {
                    tvFileCount.setText("");
                    tvFileCount.setVisibility(GONE);
                }
            } else {
                if (isReset) {
                    // The group page counts as empty only when both the group list and the adapter
                    // are empty.
                    if (albumList.size() == 0 && searchResultAdapter.getItemCount() == 0) {
                        activity.showEmptyView(pagePosition);
                    }
                }
            }
        }

        /**
         * The selection queries below act only on page 0. The other pages return 0, false or null,
         * which the activity relies on because they never enter select mode.
         */
        public void updateSelectAll() {
            if (pagePosition == 0) {
                ((PersonalSearchResultAdapter) searchResultAdapter).updateSelectAll();
            }
        }

        public int getSelectCount() {
            if (pagePosition == 0) {
                return ((PersonalSearchResultAdapter) searchResultAdapter).getSelectCount();
            }
            return 0;
        }

        public int getSelectFileCount() {
            if (pagePosition == 0) {
                return ((PersonalSearchResultAdapter) searchResultAdapter).getSelectFileCount();
            }
            return 0;
        }

        public int getSelectCatalogCount() {
            if (pagePosition == 0) {
                return ((PersonalSearchResultAdapter) searchResultAdapter).getSelectCatalogCount();
            }
            return 0;
        }

        public boolean isSelectAll() {
            if (pagePosition == 0) {
                return ((PersonalSearchResultAdapter) searchResultAdapter).isSelectAll();
            }
            return false;
        }

        public boolean isSelectMode() {
            if (pagePosition == 0) {
                return ((PersonalSearchResultAdapter) searchResultAdapter).isSelectMode();
            }
            return false;
        }

        /**
         * Entering select mode hides the headers and sets the count margin to 0. Leaving restores
         * visibility from the tags saved by a reset in updateResultView; under the all or image
         * filter those tags must already exist, because the casts unbox them.
         */
        public void updateSelectModeAndPosition(boolean selectMode, int position) {
            if (pagePosition == 0) {
                if(selectMode) {
                    if(searchType == TYPE_ALL || searchType == TYPE_IMAGE){
                        clAlbumCount.setVisibility(GONE);
                        rvAlbum.setVisibility(GONE);
                        clImageCount.setVisibility(GONE);
                        rvImage.setVisibility(GONE);
                    }
                    LayoutParams layoutParams = (LayoutParams) tvFileCount.getLayoutParams();
                    layoutParams.topMargin = 0;
                    tvFileCount.setLayoutParams(layoutParams);
                    ((PersonalSearchResultAdapter) searchResultAdapter).setSelectModeAndPosition(true, position);
                }else{
                    if(searchType == TYPE_ALL || searchType == TYPE_IMAGE) {
                        clAlbumCount.setVisibility((Integer) clAlbumCount.getTag());
                        rvAlbum.setVisibility((Integer) rvAlbum.getTag());
                        clImageCount.setVisibility((Integer) clImageCount.getTag());
                        rvImage.setVisibility((Integer) rvImage.getTag());
                    }
                    LayoutParams layoutParams = (LayoutParams) tvFileCount.getLayoutParams();
                    // The margin is recalculated from the restored visibility, using the same 0 or
                    // 16 dp rule as the family page.
                    layoutParams.topMargin = clAlbumCount.getVisibility() == GONE && clImageCount.getVisibility() == GONE ? 0 : Util.dip2px(activity, 16);
                    tvFileCount.setLayoutParams(layoutParams);
                    ((PersonalSearchResultAdapter) searchResultAdapter).setSelectModeAndPosition(false, -1);
                }
            }
        }

        public int getItemCount() {
            if (pagePosition == 0) {
                return searchResultAdapter.getItemCount();
            }
            return 0;
        }

        public List<PersonalFileContent> getDatas() {
            if (pagePosition == 0) {
                return ((PersonalSearchResultAdapter) searchResultAdapter).getDatas();
            }
            return null;
        }

        public List<Integer> getPersonalDatas() {
            if (pagePosition == 0) {
                return ((PersonalSearchResultAdapter) searchResultAdapter).getSelectPositionList();
            }
            return null;
        }

        /**
         * The personal album update is posted to the UI thread, while the family adapter is
         * updated on the calling thread. Page 2 has no albums and is skipped.
         */
        public void upateAlbumInfo(String contentId, int contentCount,List<String> contentIds) {
            if (pagePosition == 0) {
                activity.runOnUiThread(() -> ((PersonalAlbumAdapter) albumAdapter).upateUserTagInfo(contentId, contentCount,contentIds));
            } else if (pagePosition == 1) {
                ((FamilyAlbumAdapter) albumAdapter).upateAlbumInfo(contentId, contentCount,contentIds);
            }
        }

        /**
         * Waits 300 ms, then scrolls so the item sits at the top (offset 0). This happens only on
         * the personal page and only if the list uses a LinearLayoutManager.
         */
        public void scrollToShowItem(int position) {
            if (pagePosition == 0) {
                rvResult.postDelayed(() -> {
                    if (rvResult.getLayoutManager() instanceof LinearLayoutManager) {
                        ((LinearLayoutManager) rvResult.getLayoutManager()).scrollToPositionWithOffset(position, 0);
                    }
                }, 300);
            }
        }

        /**
         * Resets the page before a new search: turns load-more off, hides and scrolls the list to
         * the top, clears every adapter for the page type, and leaves only the loading view
         * visible.
         */
        public void showLoadingView() {
            rvResult.setRefreshing(false, false);
            rvResult.setLoadMoreEnabled(false);
            rvResult.setVisibility(GONE);
            rvResult.scrollToPosition(0);
            footerView.setStatus(Status.GONE);
            footerView.setVisibility(GONE);
            if (pagePosition == 0) {
                ((PersonalAlbumAdapter) albumAdapter).clearDatas();
                ((PersonalImageAdapter) imageAdapter).clearDatas();
                ((PersonalSearchResultAdapter) searchResultAdapter).clearDatas();
            } else if (pagePosition == 1) {
                ((FamilyAlbumAdapter) albumAdapter).clearDatas();
                ((FamilyImageAdapter) imageAdapter).clearDatas();
                ((FamilySearchResultAdapter) searchResultAdapter).clearDatas();
            } else {
                ((GroupSearchResultAdapter) searchResultAdapter).clearDatas();
            }
            clLoading.setVisibility(VISIBLE);
            emptyView.setVisibility(GONE);
            errorView.setVisibility(GONE);
        }

        /**
         * A full error (isError) clears the presenter's album and image data and all rows, and
         * shows the error page with either the network or the general image and message. Otherwise
         * the loaded rows stay and only the footer shows an error with a toast, as after a failed
         * load-more.
         */
        public void showErrorView(boolean isError, boolean isNetworkError) {
            if (isError) {
                getPresent().clearAlbumAndImage(pagePosition);
                rvResult.setRefreshing(false, false);
                rvResult.setLoadMoreEnabled(false);
                rvResult.setVisibility(GONE);
                footerView.setStatus(Status.GONE);
                footerView.setVisibility(GONE);
                if (pagePosition == 0) {
                    ((PersonalAlbumAdapter) albumAdapter).clearDatas();
                    ((PersonalImageAdapter) imageAdapter).clearDatas();
                    ((PersonalSearchResultAdapter) searchResultAdapter).clearDatas();
                } else if (pagePosition == 1) {
                    ((FamilyAlbumAdapter) albumAdapter).clearDatas();
                    ((FamilyImageAdapter) imageAdapter).clearDatas();
                    ((FamilySearchResultAdapter) searchResultAdapter).clearDatas();
                } else {
                    ((GroupSearchResultAdapter) searchResultAdapter).clearDatas();
                }
                errorView.setVisibility(VISIBLE);
                if (isNetworkError) {
                    ivError.setImageResource(R.drawable.home_page_no_network_background);
                    tvErrorMsg.setText(R.string.fasdk_activity_search_family_error_network_message);
                } else {
                    ivError.setImageResource(R.drawable.fasdk_activity_search_family_ic_error);
                    tvErrorMsg.setText(R.string.fasdk_activity_search_family_error_other_message);
                }
            } else {
                rvResult.setRefreshing(false, false);
                rvResult.setVisibility(VISIBLE);
                footerView.setStatus(Status.ERROR);
                footerView.setVisibility(VISIBLE);
                errorView.setVisibility(GONE);
                ToastUtil.showInfo(activity, isNetworkError ? R.string.fasdk_activity_search_family_error_network_prompt : R.string.fasdk_activity_search_family_error_other_prompt, 1);
            }
            clLoading.setVisibility(GONE);
            emptyView.setVisibility(GONE);
        }

        /**
         * Clears the page like showLoadingView but shows the empty view.
         */
        public void showEmptyView() {
            rvResult.setRefreshing(false, false);
            rvResult.setLoadMoreEnabled(false);
            rvResult.setVisibility(GONE);
            footerView.setStatus(Status.GONE);
            footerView.setVisibility(GONE);
            if (pagePosition == 0) {
                ((PersonalAlbumAdapter) albumAdapter).clearDatas();
                ((PersonalImageAdapter) imageAdapter).clearDatas();
                ((PersonalSearchResultAdapter) searchResultAdapter).clearDatas();
            } else if (pagePosition == 1) {
                ((FamilyAlbumAdapter) albumAdapter).clearDatas();
                ((FamilyImageAdapter) imageAdapter).clearDatas();
                ((FamilySearchResultAdapter) searchResultAdapter).clearDatas();
            } else {
                ((GroupSearchResultAdapter) searchResultAdapter).clearDatas();
            }
            clLoading.setVisibility(GONE);
            emptyView.setVisibility(VISIBLE);
            errorView.setVisibility(GONE);
        }

        /**
         * Clears the page and hides the list, loading, empty and error views. Used when returning
         * to the front state.
         */
        public void hideAllView() {
            rvResult.setRefreshing(false, false);
            rvResult.setLoadMoreEnabled(false);
            rvResult.setVisibility(GONE);
            footerView.setStatus(Status.GONE);
            footerView.setVisibility(GONE);
            if (pagePosition == 0) {
                ((PersonalAlbumAdapter) albumAdapter).clearDatas();
                ((PersonalImageAdapter) imageAdapter).clearDatas();
                ((PersonalSearchResultAdapter) searchResultAdapter).clearDatas();
            } else if (pagePosition == 1) {
                ((FamilyAlbumAdapter) albumAdapter).clearDatas();
                ((FamilyImageAdapter) imageAdapter).clearDatas();
                ((FamilySearchResultAdapter) searchResultAdapter).clearDatas();
            } else {
                ((GroupSearchResultAdapter) searchResultAdapter).clearDatas();
            }
            clLoading.setVisibility(GONE);
            emptyView.setVisibility(GONE);
            errorView.setVisibility(GONE);
        }
    }

    /**
     * Passes the album list to the full-list screen through PassValueUtil. Request 122 is for the
     * personal page and 123 for the family page; onActivityResult reads the same keys back. Page 2
     * opens nothing, but opertionAraa is still set to 2.
     */
    public void showAlbumListActivity(int pagePosition, String keyword, List albumList, int albumCount, boolean canLoadMore) {
        Intent intent = null;
        opertionAraa = 2;
        if (pagePosition == 0) {
            intent = new Intent(this,PersonalAlbumListActivity.class);
            PassValueUtil.putValue("search_keyword", keyword);
            PassValueUtil.putValue("album_list", albumList);
            PassValueUtil.putValue("album_total", albumCount);
            PassValueUtil.putValue("can_load_more", canLoadMore);
            PassValueUtil.putValue("is_search_image", searchType == TYPE_IMAGE);
            startActivityForResult(intent, 122);
        } else if (pagePosition == 1) {
            intent = new Intent(this, FamilyAlbumListActivity.class);
            PassValueUtil.putValue("search_keyword", keyword);
            PassValueUtil.putValue("album_list", albumList);
            PassValueUtil.putValue("album_total", albumCount);
            PassValueUtil.putValue("can_load_more", canLoadMore);
            PassValueUtil.putValue("is_search_image", searchType == TYPE_IMAGE);
            startActivityForResult(intent, 123);
        }
    }

    /**
     * The personal list is passed as it is; the family list is converted first. The image filter
     * flag tells the list screen whether the search was image-only.
     */
    public void showImageListActivity(int pagePosition, String keyword, List imageList, int imageCount, boolean canLoadMore) {
        if (pagePosition == 0) {
            PassValueUtil.putValue("RELATE_CONTENT_LIST_DATA", imageList);
            RelateAlbumImagesActivity.start(this, keyword, canLoadMore, searchType == TYPE_IMAGE, imageCount);
        } else if (pagePosition == 1) {
            PassValueUtil.putValue("RELATE_CONTENT_LIST_DATA", playManger.convertImageList(imageList));
            RelateImagesActivity.startActivity(this, null, keyword, imageCount, canLoadMore, searchType == TYPE_IMAGE);
        }
    }

    /**
     * Switches to the result state (result area visible, chooser and history hidden) before
     * passing the results to the page given.
     */
    public void showSearchResult(int pagePosition, boolean isReset, boolean hasMore, String keyword, String userPhone, List albumList,
                                 List imageList, List fileList, int albumCount, int imageCount, int fileCount) {
        clSearchResult.setVisibility(View.VISIBLE);
        isSearchFront = false;
        clSearchType.setVisibility(View.GONE);
        clSearchHistory.setVisibility(View.GONE);
        if (pagePosition == 0) {
            personalItem.showSearchResult(isReset, hasMore, keyword, userPhone, albumList, imageList, fileList, albumCount, imageCount, fileCount);
        } else if (pagePosition == 1) {
            familyItem.showSearchResult(isReset, hasMore, keyword, userPhone, albumList, imageList, fileList, albumCount, imageCount, fileCount);
        } else {
            groupItem.showSearchResult(isReset, hasMore, keyword, userPhone, albumList, imageList, fileList, albumCount, imageCount, fileCount);
        }
    }

    /**
     * A non-null list rebuilds the history chips, and null keeps the current ones. The
     * isSearchFront argument then decides whether the screen goes back to the front state.
     */
    public void updateSearchHistory(List<SearchHistory> historyList, boolean isSearchFront) {
        if (historyList != null) {
            flSearchHistory.removeAllViews();
            if (historyList.size() > 0) {
                LayoutInflater layoutInflater = getLayoutInflater();
                for (int i = 0; i < historyList.size(); i++) {
                    String keyword = historyList.get(i).getKeyword();
                    View contentView = layoutInflater.inflate(R.layout.fasdk_activity_search_family_search_history_item, null, false);
                    TextView tvKeyword = contentView.findViewById(R.id.tv_keyword);
                    ImageView ivDelete = contentView.findViewById(R.id.iv_delete);
                    // Each chip is tagged with its keyword so delete can find it with
                    // findViewWithTag. With repeated keywords, the first matching chip is removed.
                    contentView.setTag(keyword);

                    // Tapping a chip fills the box, moves the cursor to the end and runs the same
                    // new search as the keyboard search key.
                    tvKeyword.setOnClickListener(v -> {
                        etKeyword.setText(keyword);
                        etKeyword.setSelection(etKeyword.getText().length());
                        KeyboardHelper.hideKeyboard(etKeyword);
                        getPresent().searchKeyword(currentItem.pagePosition, true, true, searchType, keyword);
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    // Long-press only reveals the chip's delete icon and consumes the event.
                    tvKeyword.setOnLongClickListener(v -> {
                        ivDelete.setVisibility(View.VISIBLE);
                        return true;
                    });
                    tvKeyword.setText(getPresent().getShowKeyword(keyword));
                    ivDelete.setOnClickListener(v -> {
                        getPresent().deleteSearchHistory(keyword);
                        flSearchHistory.removeView(flSearchHistory.findViewWithTag(keyword));
                        if (flSearchHistory.getChildCount() == 0) {
                            clSearchHistory.setVisibility(View.GONE);
                        } else {
                            // Posted so the flow layout has measured after the removal before the
                            // "more" row is shown or hidden.
                            flSearchHistory.post(() -> clMoreHistory.setVisibility(flSearchHistory.getMaxShowLineNumber() > 0 && flSearchHistory.isHideChildView() ? View.VISIBLE : View.GONE));
                        }
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    });
                    // Each chip gets 2 dp above and below and 6 dp left and right.
                    ViewGroup.MarginLayoutParams flLp = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    flLp.topMargin = Util.dip2px(this, 2);
                    flLp.bottomMargin = flLp.topMargin;
                    flLp.leftMargin = Util.dip2px(this, 6);
                    flLp.rightMargin = flLp.leftMargin;
                    flSearchHistory.addView(contentView, flLp);
                }
            }
        }
        this.isSearchFront = isSearchFront;
        // The front state drops the presenter's album and image data for all pages, shows history
        // only if chips exist, resets to page 0 unless the area is family, and empties every page.
        if (isSearchFront) {
            getPresent().clearAlbumAndImage(0);
            getPresent().clearAlbumAndImage(1);
            getPresent().clearAlbumAndImage(2);
            if (flSearchHistory.getChildCount() > 0) {
                clSearchHistory.setVisibility(View.VISIBLE);
                flSearchHistory.post(() -> clMoreHistory.setVisibility(flSearchHistory.getMaxShowLineNumber() > 0 && flSearchHistory.isHideChildView() ? View.VISIBLE : View.GONE));
            } else {
                clSearchHistory.setVisibility(View.GONE);
            }
            clSearchResult.setVisibility(View.GONE);
            if (searchArea != AREA_SEARCH_FAMILY){
                vpResult.setCurrentItem(0);
            }
            personalItem.hideAllView();
            familyItem.hideAllView();
            groupItem.hideAllView();
        }
    }

    /**
     * Shows the result area with one page empty, after clearing that page's album and image data
     * in the presenter.
     */
    public void showEmptyView(int pagePosition) {
        getPresent().clearAlbumAndImage(pagePosition);
        clSearchResult.setVisibility(View.VISIBLE);
        isSearchFront = false;
        clSearchType.setVisibility(View.GONE);
        clSearchHistory.setVisibility(View.GONE);
        if (pagePosition == 0) {
            personalItem.showEmptyView();
        } else if (pagePosition == 1) {
            familyItem.showEmptyView();
        } else {
            groupItem.showEmptyView();
        }
    }

    /**
     * Also clears the presenter's album and image data for the page before showing the spinner, so
     * stale headers cannot reappear.
     */
    public void showLoadingView(int pagePosition) {
        getPresent().clearAlbumAndImage(pagePosition);
        clSearchResult.setVisibility(View.VISIBLE);
        isSearchFront = false;
        clSearchType.setVisibility(View.GONE);
        clSearchHistory.setVisibility(View.GONE);
        if (pagePosition == 0) {
            personalItem.showLoadingView();
        } else if (pagePosition == 1) {
            familyItem.showLoadingView();
        } else {
            groupItem.showLoadingView();
        }
    }

    /**
     * Does not clear presenter data here; the page does that itself only when isError is true.
     */
    public void showErrorView(int pagePosition, boolean isError, boolean isNetworkError) {
        clSearchResult.setVisibility(View.VISIBLE);
        isSearchFront = false;
        clSearchType.setVisibility(View.GONE);
        clSearchHistory.setVisibility(View.GONE);
        if (pagePosition == 0) {
            personalItem.showErrorView(isError, isNetworkError);
        } else if (pagePosition == 1) {
            familyItem.showErrorView(isError, isNetworkError);
        } else {
            groupItem.showErrorView(isError, isNetworkError);
        }
    }

    public void updateAlbumView(int pagePosition, String contentId, int contentCount,List<String> contentIds) {
        if (pagePosition == 0) {
            personalItem.upateAlbumInfo(contentId, contentCount,contentIds);
        } else if (pagePosition == 1) {
            familyItem.upateAlbumInfo(contentId, contentCount,contentIds);
        }
    }

    public void updateResultView(int pagePosition, boolean isReset, String keyword, List albumList, List imageList,
                                  int albumCount, int imageCount, int fileCount) {
        if (pagePosition == 0) {
            personalItem.updateResultView(isReset, keyword, albumList, imageList, albumCount, imageCount, fileCount);
        } else if (pagePosition == 1) {
            familyItem.updateResultView(isReset, keyword, albumList, imageList, albumCount, imageCount, fileCount);
        } else {
            groupItem.updateResultView(isReset, keyword, albumList, imageList, albumCount, imageCount, fileCount);
        }
    }

    public List<PersonalFileContent> getDatas() {
        return personalItem.getDatas();
    }

    /**
     * Acts only when the current page is personal, because only page 0 scrolls.
     */
    public void scrollToShowItem(int position) {
        currentItem.scrollToShowItem(position);
    }

    /**
     * Does nothing when the type is unchanged. Setting the text to "" also fires the text watcher,
     * which cancels all searches and returns to the front state before the explicit history call.
     */
    public void updateSearchType(int type) {
        if (searchType != type) {
            searchType = type;
            // Back to all types: besides cancelling, the hint is restored for the area and the
            // type chooser comes back unless the area is family.
            if (searchType == TYPE_ALL) {
                getPresent().cancelSearch(0);
                getPresent().cancelSearch(1);
                getPresent().cancelSearch(2);
                etKeyword.setText("");
                if (searchArea == AREA_SEARCH_FAMILY){
                    etKeyword.setHint("搜索家庭文件、相册");
                }else {
                    etKeyword.setHint("搜索网盘全部文件");
                }
                KeyboardHelper.showKeyboard(etKeyword, true, 500);
                if (searchArea != AREA_SEARCH_FAMILY){
                    clSearchType.setVisibility(View.VISIBLE);
                }
                flSearchHistory.setMaxShowLineNumber(3);
                updateSearchHistory(null, true);
            }else{
                etKeyword.setText("");
                String prefix;
                String typeTag;
                // A specific type records its click event, shows a matching hint and hides the
                // chooser. Any type other than document, music or video takes the picture branch.
                if(searchType == TYPE_DOCUMENT){
                    prefix = "Android.AllSearch.Document.Click";
                    typeTag = "搜索文档";
                }else if(searchType == TYPE_MUSIC){
                    prefix = "Android.AllSearch.Music.Click";
                    typeTag = "搜索音乐";
                }else if(searchType == TYPE_VIDEO){
                    prefix = "Android.AllSearch.Video.Click";
                    typeTag = "搜索视频";
                }else{
                    prefix = "Android.AllSearch.Picture.Click";
                    typeTag = "搜索图片";
                }
                RecordPackageUtils.getInstance().get(prefix).finishSimple(this,true);
                etKeyword.setHint(typeTag);
                KeyboardHelper.showKeyboard(etKeyword, true, 500);
                clSearchType.setVisibility(View.GONE);
                // Resets the history to three lines so the "more" row can appear again after it
                // was expanded.
                flSearchHistory.setMaxShowLineNumber(3);
                updateSearchHistory(null, true);
            }
        }
    }

    /**
     * Renames a row on the page given. An index outside 0 to 2 changes nothing.
     */
    public void updateData(int pagePosition, boolean isFile, String oldName, String newName) {
        if (pagePosition == 0) {
            ((PersonalSearchResultAdapter) personalItem.searchResultAdapter).updateData(isFile, oldName, newName);
        } else if (pagePosition == 1) {
            ((FamilySearchResultAdapter) familyItem.searchResultAdapter).updateData(isFile, oldName, newName);
        } else if (pagePosition == 2) {
            ((GroupSearchResultAdapter) groupItem.searchResultAdapter).updateData(isFile, oldName, newName);
        }
    }

    /**
     * Removes rows by content or catalog id and returns the number the adapter reports. An unknown
     * page returns 0.
     */
    public int deleteData(int pagePosition, List<String> contentIds, List<String> catalogIds) {
        if (pagePosition == 0) {
            return ((PersonalSearchResultAdapter) personalItem.searchResultAdapter).deleteData(contentIds, catalogIds);
        } else if (pagePosition == 1) {
            return ((FamilySearchResultAdapter) familyItem.searchResultAdapter).deleteData(contentIds, catalogIds);
        }else if (pagePosition == 2) {
            return ((GroupSearchResultAdapter) groupItem.searchResultAdapter).deleteData(contentIds, catalogIds);
        }
        return 0;
    }

    /**
     * For example, a count of 3 shows "已选中3项", and the toggle shows the deselect-all text only
     * when everything is selected. A count of 0 shows the choose-files prompt with the select-all
     * text.
     */
    public void updateSelectCount() {
        int count = currentItem.getSelectCount();
        if (count > 0) {
            tvSelectCount.setText("已选中" + count + "项");
            tvSelectAll.setText(currentItem.isSelectAll() ? "全不选" : "全选");
        } else {
            tvSelectCount.setText("选择文件");
            tvSelectAll.setText("全选");
        }
    }

    /**
     * The select bar is shown or hidden with its animation only when its visibility actually
     * changes, so repeated calls do not replay it.
     */
    public void updateSelectModeAndPosition(boolean selectMode, int position) {
        if (selectMode) {
            clSearchBar.setEnabled(false);
            if (clSelectBar.getVisibility() != View.VISIBLE) {
                clSelectBar.setVisibility(View.VISIBLE);
                clSelectBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fasdk_title_bar_show_anim));
            }
            tvSelectAll.setText("全选");
        } else {
            clSearchBar.setEnabled(true);
            if (clSelectBar.getVisibility() != View.GONE) {
                clSelectBar.setVisibility(View.GONE);
                clSelectBar.startAnimation(AnimationUtils.loadAnimation(this, R.anim.fasdk_title_bar_dismiss_anim));
            }
            tvSelectAll.setText("");
        }
        // The page updates its headers and adapter mode between the title bar change and the tab
        // bar change.
        currentItem.updateSelectModeAndPosition(selectMode, position);
        if (selectMode) {
            cl_result_tab.setVisibility(View.GONE);
            vpResult.setNoScroll(true);
            getPresent().switchFooterMode(true);
            // The holder view is made visible on a later frame through post.
            vpResult.post(new Runnable() {
                @Override
                public void run() {
                    personalItem.holderView.setVisibility(View.VISIBLE);
                }
            });
        } else {
            // Leaving select mode shows the tabs again unless the area is family, turns swiping
            // back on, and hides the holder view.
            if (searchArea != AREA_SEARCH_FAMILY){
                cl_result_tab.setVisibility(View.VISIBLE);
            }
            vpResult.setNoScroll(false);
            getPresent().switchFooterMode(false);
            personalItem.holderView.setVisibility(View.GONE);
        }
    }

    //    --------------------------------- 文件操作回调（start） ----------------------------

    @Override
    public void onPersonalOperationSuccess(int operationArea, int optionType, List<String> contentIds, List<String> groupSpaceIds, Object... obj) {
        // Each interface callback maps to its fixed page index (0, 1 or 2) for the presenter.
        getPresent().handleOperationSuccess(0, operationArea, optionType, contentIds, groupSpaceIds, obj);
    }

    @Override
    public void onFamilyOperationSuccess(int operationArea, int optionType, List<String> contentIds, List<String> groupSpaceIds, Object... obj) {
        getPresent().handleOperationSuccess(1, operationArea, optionType, contentIds, groupSpaceIds, obj);
    }

    @Override
    public void onGroupOperationSuccess(int operationArea, int optionType, List<String> contentIds, List<String> groupSpaceIds, Object... obj) {
        getPresent().handleOperationSuccess(2, operationArea, optionType, contentIds, groupSpaceIds, obj);
    }

    //---------------------------------文件操作回调（end）------------------------------

    public void setBottomBarFileMoveListener(BottomBarFileMoveListener bottomBarFileMoveListener) {
        // Set by code that needs the move-destination result described on the interface.
        this.bottomBarFileMoveListener = bottomBarFileMoveListener;
    }

    public BottomBar getBottomBar() {
        return bottomBar;
    }

    @Override
    public int getLayoutId() {
        return R.layout.activity_search_global;
    }

    @Override
    public SearchGlobalPresenter newP() {
        return new SearchGlobalPresenter();
    }

    /**
     * Only RESULT_OK results for 122, 123, 124 and 114 are processed, and each one is ignored
     * unless the matching header section is still visible. The values are read from PassValueUtil
     * under the keys written by the list screens.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 122) {
                // 个人相册相关
                if (currentItem.clAlbumCount == null || currentItem.clAlbumCount.getVisibility() != View.VISIBLE) {
                    return;
                }
                List albums = (List) PassValueUtil.getValue("album_list", true);
                if (albums == null || albums.size() == 0) return;

                // These casts unbox, so the list screen must store both values whenever it returns
                // a non-empty album list.
                boolean isLoadMore = (boolean) PassValueUtil.getValue("can_load_more", true);
                int count = (int) PassValueUtil.getValue("album_total", true);
                getPresent().updateAlbumList(currentItem.pagePosition, albums, isLoadMore, count);
            }else if(requestCode == 123){
                // 家庭相册相关
                if (currentItem.clAlbumCount == null || currentItem.clAlbumCount.getVisibility() != View.VISIBLE) {
                    return;
                }
                List albums = (List) PassValueUtil.getValue("album_list", true);
                if (albums == null || albums.size() == 0) return;

                boolean isLoadMore = (boolean) PassValueUtil.getValue("can_load_more", true);
                int count = (int) PassValueUtil.getValue("album_total", true);
                getPresent().updateAlbumList(currentItem.pagePosition, albums, isLoadMore, count);
            } else if(requestCode == 124) {
                if (currentItem.clImageCount == null || currentItem.clImageCount.getVisibility() != View.VISIBLE) {
                    return;
                }
                // The 124 and 114 paths differ only in the keys used for the load-more flag and
                // the total. Both pass appended, deleted and renamed items to the presenter.
                List appendList = (List) PassValueUtil.getValue("RELATE_APPEND_LIST_DATA", true);
                List deleteList = (List) PassValueUtil.getValue("RELATE_DELETE_LIST_DATA", true);
                Map renameMap = (Map) PassValueUtil.getValue("RELATE_RENAME_LIST_DATA", true);
                boolean hasMore = (boolean) PassValueUtil.getValue("RELATE_CAN_LOAD_MORE", true);
                int imagesTotal = (int) PassValueUtil.getValue("RELATE_IMAGE_TOTAL", true);
                getPresent().updateImageList(currentItem.pagePosition, appendList, deleteList, renameMap, hasMore, imagesTotal);
            } else if (requestCode == 114) {
                if (currentItem.clImageCount == null || currentItem.clImageCount.getVisibility() != View.VISIBLE) {
                    return;
                }
                List appendList = (List) PassValueUtil.getValue("RELATE_APPEND_LIST_DATA", true);
                List deleteList = (List) PassValueUtil.getValue("RELATE_DELETE_LIST_DATA", true);
                Map renameMap = (Map) PassValueUtil.getValue("RELATE_RENAME_LIST_DATA", true);
                boolean hasMore = (boolean) PassValueUtil.getValue("has_load_more", true);
                int imagesTotal = (int) PassValueUtil.getValue("images_total", true);
                getPresent().updateImageList(currentItem.pagePosition, appendList, deleteList, renameMap, hasMore, imagesTotal);
            }
        }
        // Checked outside the RESULT_OK block because it uses result code 2.
        if (requestCode == 1002 && resultCode == 2) {
            if (data != null && bottomBarFileMoveListener != null) {
                bottomBarFileMoveListener.onSetFileMovePath(requestCode, resultCode, data);
            }
        }
    }

    /**
     * The lifecycle overrides below wrap each call to super in performance-tracing calls and add
     * no screen logic.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(SearchGlobalActivity.class.getName());
        super.onCreate(savedInstanceState);
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(SearchGlobalActivity.class.getName());
        super.onResume();
        // Resets the shared static flag from the folder screen each time this screen resumes.
        if (CheckCatalogActivity.isCloseCatalogSearch){
            CheckCatalogActivity.isCloseCatalogSearch = false;
        }
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, SearchGlobalActivity.class.getName());
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(SearchGlobalActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(SearchGlobalActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(SearchGlobalActivity.class.getName());
        super.onStop();
    }

    @Override
    public void onBackPressed() {
        // Back never calls super; the presenter decides whether to leave select mode or close the
        // screen.
        getPresent().handleBackButtonClick(currentItem.isSelectMode());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the receiver added in bindUI.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mRefreshReceiver);
    }
}

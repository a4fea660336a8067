/*
 * Builds and drives the personal album page: it inflates one content view, wires its recycler
 * views (user movie albums, movie template bar, character strip and the user's own album list) and
 * exposes setters that the host calls with loaded data. User actions and pull-to-refresh or
 * load-more gestures go back to the host through the Callback interface. Many setters post their
 * work through contentView.post or runOnUiThread, so the host may call them off the UI thread and
 * the views change later, in call order. The last inputs are kept in fields so
 * onConfigChangeReInitView can rebuild the adapters and the loader and replay the data.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.constraint.Group;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.character.album.CharacterAlbumAdapter;
import com.chinamobile.mcloud.client.albumpage.component.character.album.CharacterAlbumPresenter;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailActivity;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.PersonalAlbumTab;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.HomeMovieAlbumAdapter;
import com.chinamobile.mcloud.client.albumpage.component.personalalbum.adapter.MovieAlbumBarAdapter;
import com.chinamobile.mcloud.client.albumpage.component.samepicture.MCloudSamePictureActivity;
import com.chinamobile.mcloud.client.albumpage.component.template.AlbumMovieActivity;
import com.chinamobile.mcloud.client.albumpage.component.template.TemplateChooseActivity;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.app.BaseApplication;
import com.chinamobile.mcloud.client.logic.basic.CommonDialog;
import com.chinamobile.mcloud.client.logic.basic.ProgressBarLoading;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.ui.setting.SettingActivity;
import com.chinamobile.mcloud.client.ui.store.upload.CloudUploadLocMediaActivity;
import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import com.chinamobile.mcloud.client.utils.CloudFileOpenUtils;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.GlidUtils;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.refreshlayout.SmartRefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.api.RefreshLayout;
import com.chinamobile.mcloud.client.view.refreshlayout.constant.RefreshState;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnLoadMoreListener;
import com.chinamobile.mcloud.client.view.refreshlayout.listener.OnRefreshListener;
import com.chinamobile.mcloud.client.view.roundedimageview.RoundedImageView;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;
import com.chinamobile.mcloud.mcsapi.ose.iaddress.AddressInfo;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.chinamobile.mcloud.mcsapi.ose.icluster.ThingsClass;
import com.d.lib.aster.bean.MovieBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 个人相册
 */
public class PersonalAlbumViewController implements PersonalAlbumContentLoader.LoaderListener,
        CharacterAlbumContentLoader.LoaderListener, AllImageAlbumContentLoader.LoaderListener, View.OnClickListener,
        AddressAlbumContentLoader.LoaderListener {
    private static final String TAG = "PersonalAlbumViewController";
    private CommonMultiStatusLayout commonMultiStatusLayout;
    private SmartRefreshLayout refreshLayout;
    private RecyclerView personalRecyclerView;
    /**
     * Holds the template bar; personal_album_movie_rv below holds the user's own movie albums.
     * setAlbumMovieList and setMovieList make at most one of the two visible, chosen by
     * hasAlbumMovie.
     */
    private RecyclerView albumMovieRecyclerView;
    private RecyclerView personal_album_movie_rv;

    private Context context;
    /**
     * Owns the user album list in personalRecyclerView together with its empty, error and loading
     * views. It is replaced in onConfigChangeReInitView, so keep no other reference to it.
     */
    private PersonalAlbumContentLoader contentLoader;
    private Callback callback;
    private View emptyView;
    private View contentView;
    private View errorView;
    /**
     * Both adapters are created in init and created again in onConfigChangeReInitView, so click
     * handling must be changed in both places.
     */
    private HomeMovieAlbumAdapter mHomeMovieAlbumAdapter;
    private MovieAlbumBarAdapter mMovieAlbumBarAdapter;
    private ImageView placeholder_image_iv;
    /**
     * The full template list from the last non-empty setMovieList call. The bar adapter may show
     * only its first five, but this whole list goes to TemplateChooseActivity together with the
     * clicked position.
     */
    private List<MovieBean.TemplateModel> templateVOs = new ArrayList<>();

    private ImageView btnCreate;

    private TextView tvCreate;
    private Button btnCreateAlbum;
    private Button btnRefresh;

    private LinearLayout statusLayout;

    /**
     * Written only inside the runnable posted by setAlbumMovieList, so it changes some time after
     * that call returns. setMovieList reads it at call time to decide on placeholder templates and
     * again in its own posted runnable to pick the visible list.
     */
    public boolean hasAlbumMovie;
    private HorizontalScrollView scrollViewAlbumItem;

    private RoundedImageView person_image_iv;
    private Group group_person_iv;
    private RoundedImageView person_image_first_iv;
    private RoundedImageView person_image_second_iv;
    private RoundedImageView person_image_three_iv;
    private RoundedImageView all_image_iv;

    private RoundedImageView location_image_iv;
    private Group group_location_iv;
    private RoundedImageView location_image_first_iv;
    private RoundedImageView location_image_second_iv;
    private RoundedImageView location_image_three_iv;

    private RoundedImageView object_image_iv;
    private Group group_object_iv;
    private RoundedImageView object_image_first_iv;
    private RoundedImageView object_image_second_iv;
    private RoundedImageView object_image_three_iv;

    private TextView person_tv;
    private TextView person_name_tv;

    private TextView address_tv;
    private TextView address_name_tv;


    private TextView object_tv;
    private TextView object_name_tv;

    private TextView more_tv;
    private TextView tv_tip;
    private LinearLayout no_data_ll;
    private LinearLayout all_image_ll;
    private FrameLayout all_image_fl;
    private View person_fl;
    private View object_fl;

    private TextView tvSameTip;//同款照片

    private RecyclerView personHorizontalImageRv;
    private CharacterAlbumAdapter personHorizontalImageAdapter;
    private TextView personHorizontalImageMoreTv;
    private Button upload_bt;
    /**
     * currentList, currentNetOk and currentIsFetchAll cache the last setAlbumList arguments so
     * onConfigChangeReInitView can replay them into a new loader.
     */
    private ArrayList<UserTagInfo> currentList;
    private boolean currentNetOk;
    private boolean currentIsFetchAll;
    private LinearLayout loadingLL;
    private ProgressBarLoading progressBarLoading;
    private ImageView iv_place_holder;

    private View address_fl;

    private ImageView ivMore;

    /**
     * The full movie album list, stored at once (not posted) by setAlbumMovieList.
     * jumpToPreviewMovie passes this whole list, not the trimmed list the adapter shows, to the
     * preview.
     */
    private List<CloudFileInfoModel> currentModels;

    /**
     * The template list last chosen by setMovieList, possibly the two placeholder entries;
     * replayed after a configuration change.
     */
    private List<MovieBean.TemplateModel> currentTemplateModelList;

    /**
     * Screen width in pixels, read in init and again in onConfigChangeReInitView to size the album
     * cards.
     */
    protected float screenWidth;

    /**
     * Runs init at once, so the whole view tree exists when the constructor returns. Several
     * setters cast context to Activity, so an Activity context is expected here.
     */
    public PersonalAlbumViewController(@NonNull Context context, Callback callback) {
        this.context = context;
        this.callback = callback;
        init();
    }

    private void init() {
        //屏幕宽度减去两端边距(20+20)后取一半作为每项宽度
        screenWidth = DensityUtil.getScreenWidth(context);
        // The cast applies to the difference before the division, so the halving is integer
        // division. Example: a 1080 px screen at density 3 gives 40 dp = 120 px, so (1080 - 120) /
        // 2 = 480 px; an odd difference such as 961 also yields 480.
        int item_width = (int) (screenWidth - DensityUtil.dip2px(context, 40)) / 2;
        // Inflated with a null parent, so the host attaches the view returned by getView itself.
        contentView = LayoutInflater.from(context).inflate(R.layout.albumpage_personalalbum_content_view, null);
        emptyView = contentView.findViewById(R.id.empty_content);
        errorView = contentView.findViewById(R.id.error_layout);

        commonMultiStatusLayout = (CommonMultiStatusLayout) contentView
                .findViewById(R.id.common_multi_status_layout);
        commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
        refreshLayout = (SmartRefreshLayout) contentView.findViewById(R.id.refresh_layout);
        personalRecyclerView = (RecyclerView) contentView.findViewById(R.id.personal_album_recycler_view);
        albumMovieRecyclerView = (RecyclerView) contentView.findViewById(R.id.personal_movie_recycler_view);
        personal_album_movie_rv = (RecyclerView) contentView.findViewById(R.id.personal_album_movie_rv);
        placeholder_image_iv = (ImageView) contentView.findViewById(R.id.placeholder_image_iv);
        iv_place_holder = (ImageView) contentView.findViewById(R.id.iv_place_holder);
        ivMore = (ImageView) contentView.findViewById(R.id.album_iv_more);
        tvCreate = (TextView) contentView.findViewById(R.id.tv_create);
        tvCreate.setOnClickListener(this);
        btnCreateAlbum = (Button) contentView.findViewById(R.id.btn_create_album);
        btnRefresh = (Button) contentView.findViewById(R.id.refresh_btn);
        btnCreate = (ImageView) contentView.findViewById(R.id.btn_create);

        btnCreateAlbum.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                LogUtil.i(TAG, "create view item click");
                callback.createAlbumTag();
            }
        }
        );
        // When online, autoRefresh starts the refresh gesture from code, and the OnRefreshListener
        // set in initRefresh then calls callback.onRefresh. When offline only a toast appears and
        // no refresh starts.
        btnRefresh.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (NetworkUtil.isNetworkConected(context)) {
                    refreshLayout.autoRefresh(500);
                } else {
                    ToastUtil.showDefaultToast(context, R.string.network_access_fail);
                }

            }
        }
        );
        statusLayout = (LinearLayout) contentView.findViewById(R.id.common_multi_status_layout_smart_album);
        scrollViewAlbumItem = (HorizontalScrollView) contentView.findViewById(R.id.scroll_view_album_item);
        personHorizontalImageRv = (RecyclerView) contentView.findViewById(R.id.rv_person_horizontal_image);
        // Horizontal grid: items fill CharacterAlbumAdapter.HORIZONTAL_SPAN_COUNT rows and then
        // scroll sideways.
        personHorizontalImageRv.setLayoutManager(new GridLayoutManager(context, CharacterAlbumAdapter.HORIZONTAL_SPAN_COUNT, GridLayoutManager.HORIZONTAL, false));
        // Starts with no data; setCharacterList fills it.
        personHorizontalImageAdapter = new CharacterAlbumAdapter(context, true, null, R.layout.albumpage_character_item_view, personHorizontalImageRv);
        personHorizontalImageRv.setAdapter(personHorizontalImageAdapter);

        loadingLL = (LinearLayout) contentView.findViewById(R.id.ll_loading);
        progressBarLoading = (ProgressBarLoading) contentView.findViewById(R.id.progress_bar_loading);
        // Must run before the setWidth calls and before any click on personHorizontalImageMoreTv,
        // because it assigns the card views those steps use.
        initAllImageView(contentView);
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                RecordPackageUtils.getInstance().get("Android.Album.Click.VideoAlbums.More")
                        .finishSimple(context, true);
                context.startActivity(new Intent(context, AlbumMovieActivity.class));
            }
        });

        //初始化movie
        personal_album_movie_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // A click on a movie album opens the preview through jumpToPreviewMovie; the position
        // argument is passed along but the preview is driven by the model and currentModels.
        mHomeMovieAlbumAdapter = new HomeMovieAlbumAdapter(context, (model, position) -> {
            jumpToPreviewMovie(model, position);
        });
        personal_album_movie_rv.setAdapter(mHomeMovieAlbumAdapter);
        //初始化特殊模板
        albumMovieRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mMovieAlbumBarAdapter = new MovieAlbumBarAdapter(context, (model, position) -> {
            // Clears the selection flag on every shown template and sets it on the clicked one, so
            // exactly one item in the bar is marked before the chooser opens.
            for (MovieBean.TemplateModel tmp : mMovieAlbumBarAdapter.getCollection()) {
                tmp.isChoose = false;
            }
            model.isChoose = true;
            Intent intent = new Intent(context, TemplateChooseActivity.class);
            intent.putExtra(TemplateChooseActivity.MOVIE_LIST, (Serializable) templateVOs);
            intent.putExtra(TemplateChooseActivity.CLICK_POS, position);
            context.startActivity(intent);
        });
        albumMovieRecyclerView.setAdapter(mMovieAlbumBarAdapter);

        // The loader renders the album list into personalRecyclerView and switches the empty,
        // error and loading views; this class listens to it for clicks.
        contentLoader = new PersonalAlbumContentLoader(context, personalRecyclerView);
        contentLoader.setEmptyView(emptyView);
        contentLoader.setErrorView(errorView);
        contentLoader.addListener(this);
        contentLoader.setLoadingLL(loadingLL);
        initRefresh();
        /** 设置宽度*/
        setWidth(person_image_iv, item_width);
        setWidth(location_image_iv, item_width);
        setWidth(object_image_iv, item_width);
        setWidth(object_fl, item_width);
        setWidth(address_fl, item_width);
        setWidth(person_fl, item_width);
        setWidth(placeholder_image_iv, item_width);
        personHorizontalImageMoreTv = (TextView) contentView.findViewById(R.id.tv_person_horizontal_image_more);
        personHorizontalImageMoreTv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Goes through performClick so the tap reaches onClick as a person_fl click,
                // including its double-click guard, and ends in callback.onCharacterMoreClick.
                person_fl.performClick();
            }
        });
    }

    /**
     * Finds the "all images" block and the three cluster cards (person, object, address). Each
     * cluster card has a single-image view plus a Group of three tiles, and the setters show one
     * or the other.
     */
    private void initAllImageView(View contentView) {
        upload_bt = (Button) contentView.findViewById(R.id.upload_bt);
        upload_bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                startUploadActivity();
            }
        });
        no_data_ll = (LinearLayout) contentView.findViewById(R.id.no_data_ll);
        all_image_ll = (LinearLayout) contentView.findViewById(R.id.all_image_ll);
        all_image_iv = (RoundedImageView) contentView.findViewById(R.id.all_image_iv);
        all_image_fl = (FrameLayout) contentView.findViewById(R.id.all_image_fl);
        more_tv = (TextView) contentView.findViewById(R.id.more_tv);
        tv_tip = (TextView) contentView.findViewById(R.id.tv_tip);
        all_image_ll.setOnClickListener(this);

        person_image_iv = (RoundedImageView) contentView.findViewById(R.id.person_image_iv);
        person_fl = contentView.findViewById(R.id.person_fl);
        person_fl.setOnClickListener(this);
        person_image_first_iv = (RoundedImageView) contentView.findViewById(R.id.person_image_first_iv);
        person_image_second_iv = (RoundedImageView) contentView.findViewById(R.id.person_image_second_iv);
        person_image_three_iv = (RoundedImageView) contentView.findViewById(R.id.person_image_three_iv);
        person_tv = (TextView) contentView.findViewById(R.id.person_tv);
        person_name_tv = (TextView) contentView.findViewById(R.id.person_name_tv);
        group_person_iv = (Group) contentView.findViewById(R.id.group_person_iv);

        object_image_iv = (RoundedImageView) contentView.findViewById(R.id.object_image_iv);
        object_fl = contentView.findViewById(R.id.object_fl);
        object_fl.setOnClickListener(this);
        object_image_first_iv = (RoundedImageView) contentView.findViewById(R.id.object_image_first_iv);
        object_image_second_iv = (RoundedImageView) contentView.findViewById(R.id.object_image_second_iv);
        object_image_three_iv = (RoundedImageView) contentView.findViewById(R.id.object_image_three_iv);
        group_object_iv = (Group) contentView.findViewById(R.id.group_object_iv);
        object_tv = (TextView) contentView.findViewById(R.id.object_tv);
        object_name_tv = (TextView) contentView.findViewById(R.id.object_name_tv);

        address_fl = contentView.findViewById(R.id.address_fl);
        address_fl.setOnClickListener(this);
        location_image_iv = (RoundedImageView) contentView.findViewById(R.id.location_image_iv);
        location_image_first_iv = (RoundedImageView) contentView.findViewById(R.id.location_image_first_iv);
        location_image_second_iv = (RoundedImageView) contentView.findViewById(R.id.location_image_second_iv);
        location_image_three_iv = (RoundedImageView) contentView.findViewById(R.id.location_image_three_iv);
        address_tv = (TextView) contentView.findViewById(R.id.address_tv);
        address_name_tv = (TextView) contentView.findViewById(R.id.address_name_tv);
        group_location_iv = (Group) contentView.findViewById(R.id.group_location_iv);

        //加遮盖层
        person_image_first_iv.setColorFilter(context.getResources().getColor(R.color.black_overlay));
        location_image_first_iv.setColorFilter(context.getResources().getColor(R.color.black_overlay));
        object_image_first_iv.setColorFilter(context.getResources().getColor(R.color.black_overlay));
        all_image_iv.setColorFilter(context.getResources().getColor(R.color.black_overlay));

    }

    /**
     * Pull-to-refresh and load-more only forward to the host. The gesture ends when the host
     * reports back through setAlbumList, which calls changeRefreshStatus. Auto load-more is off,
     * and load-more is not offered while the content does not fill the screen.
     */
    private void initRefresh() {
        refreshLayout.setHeaderMaxDragRate(5.0f);
        refreshLayout.setEnableRefresh(true);
        refreshLayout.setEnableAutoLoadMore(false);
        refreshLayout.setEnableLoadMoreWhenContentNotFull(false);
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                callback.onLoadMore();
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                callback.onRefresh();
            }
        });
    }

    /**
     * Needs setAlbumMovieList to have run first; until then a tap only logs. context is cast to
     * Activity for the open call.
     */
    private void jumpToPreviewMovie(CloudFileInfoModel dataService, int currentPosition) {
        if (currentModels == null) {
            LogUtil.d(TAG, "currentModels is null");
            return;
        }
        CloudFileOpenUtils.openCloudMovieThumbnail((Activity) context, dataService, currentModels, 10);
    }

    /**
     * The view must already have layout params, which it has because it comes from the inflated
     * tree. Only the width is changed; the height stays as laid out.
     */
    private void setWidth(View ll, int width) {
        ViewGroup.LayoutParams layoutParams = ll.getLayoutParams();
        layoutParams.width = width;
        ll.setLayoutParams(layoutParams);
    }

    /**
     * Only wires the settings button inside statusLayout; making statusLayout visible is done by
     * showSmartContainerVisibility(false), which callers run first.
     */
    private void showUnPermissionView() {
        statusLayout.findViewById(R.id.tv_to_setting).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RecordPackageUtils.getInstance().get("Android.MP.SmartAlbums.AuthorisationGo")
                        .finishSimple(context, true);
                Intent intent = new Intent(context, SettingActivity.class).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
                context.startActivity(intent);
            }
        });
    }

    /**
     * Checks the SD card first; without one only a toast is shown and the upload screen does not
     * open.
     */
    private void startUploadActivity() {
        if (!FileUtil.isExistSDcard()) {
            ToastUtil.showDefaultToast(context, "SD卡不可用或不存在");
            return;
        }
        CloudUploadLocMediaActivity.start(context);
    }

    /**
     * The loader switches mode first, then the header label text follows the mode; a mode other
     * than EDIT or SHOW leaves the label unchanged.
     */
    public void changeMode(PersonalAlbumTab.TabMode mode) {
        LogUtil.i(TAG, "changeMode:");
        contentLoader.changeMode(mode);
        switch (mode) {
            case EDIT:
                tvCreate.setText("完成");
                break;

            case SHOW:
                tvCreate.setText("创建");
                break;
        }
    }

    /**
     * Ends whichever gesture is running. Refreshing ends with success equal to isNetOK. Loading
     * ends as failed when offline, as "no more data" when online and everything is fetched, and as
     * a normal success otherwise. Any other state is left alone.
     */
    public void changeRefreshStatus(boolean isNetOK, boolean isFetchAll) {

        RefreshState state = refreshLayout.getState();
        switch (state) {
            case Refreshing: {
                refreshLayout.finishRefresh(1000, isNetOK);
            }
            break;
            case Loading: {
                // Example: online with isFetchAll true marks no more data, so load-more stops
                // offering itself; offline with isFetchAll true ends the load as failed, so the
                // user can try again.
                if (isFetchAll) {
                    if (!isNetOK) {
                        refreshLayout.finishLoadMore(1000, false, false); //传入false表示加载失败
                    } else {
                        refreshLayout.setNoMoreData(true);
                        refreshLayout.finishLoadMoreWithNoMoreData();
                    }
                } else {
                    refreshLayout.finishLoadMore(1000, true, false);
                }
            }
            break;
        }
    }

    public PersonalAlbumTab.TabMode getMode() {
        return contentLoader.getMode();
    }

    public View getView() {
        return contentView;
    }

    public void hideErrorView() {
        if (errorView != null) {
            errorView.setVisibility(View.GONE);
        }
    }

    /**
     * setMovieList makes this title visible again in its posted runnable.
     */
    public void hideMovieTitle() {
        contentView.findViewById(R.id.album_movie_ll_title).setVisibility(View.GONE);
    }

    public void loadingCompleted() {
        commonMultiStatusLayout.setStatus(CommonMultiStatusLayout.Status.NONE);
    }

    /**
     * Handles the all-images block, the three cluster cards and the create label, each registered
     * with this listener; most cases just forward to the host callback.
     */
    @Override
    public void onClick(View v) {
        // Taps that come within the 500 ms window of the previous one are dropped, which also
        // applies to the performClick from the "more" text.
        if (DoubleClickUtils.isFastClick2(500)) {
            return;
        }
        switch (v.getId()) {
            case R.id.all_image_ll:
                RecordPackageUtils.getInstance().get("Android.Album.Click.AllPhotos").finishSimple(context, true);
                callback.onItemClick();
                break;
            case R.id.address_fl:
                callback.onAddressMoreClick();
                break;
            case R.id.person_fl:
                callback.onCharacterMoreClick();
                break;
            case R.id.object_fl:
                callback.onObjectMoreClick();
                break;
            case R.id.tv_create:
                LogUtil.i(TAG, "create view item click");
                callback.createAlbumTag();
                break;
            case R.id.tv_same_tip:
                MCloudSamePictureActivity.start(context, "");
                RecordPackageUtils.getInstance().get("Android.Personal.Similarity.Picture.Btn").finishSimple(context,
                        true);
                break;
            default:
                break;
        }
    }

    //配置变化（如横竖屏切换）后重置布局
    public void onConfigChangeReInitView() {
        // Screen width is read again because it differs after a rotation; the same half-width
        // formula as in init follows.
        screenWidth = DensityUtil.getScreenWidth(context);
        int item_width = (int) (screenWidth - DensityUtil.dip2px(context, 40)) / 2;
        //重新初始化控件宽高
        setWidth(person_image_iv, item_width);
        setWidth(location_image_iv, item_width);
        setWidth(object_image_iv, item_width);
        setWidth(object_fl, item_width);
        setWidth(address_fl, item_width);
        setWidth(person_fl, item_width);
        setWidth(placeholder_image_iv, item_width);
        //重新计算布局
        contentView.requestLayout();
        //初始化movie
        personal_album_movie_rv.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        // New adapter instances replace the old ones; they start empty and are filled by the
        // replay calls below.
        mHomeMovieAlbumAdapter = new HomeMovieAlbumAdapter(context, (model, position) -> {
            jumpToPreviewMovie(model, position);
        });
        personal_album_movie_rv.setAdapter(mHomeMovieAlbumAdapter);
        //初始化特殊模板
        albumMovieRecyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        mMovieAlbumBarAdapter = new MovieAlbumBarAdapter(context, (model, position) -> {
            for (MovieBean.TemplateModel tmp : mMovieAlbumBarAdapter.getCollection()) {
                tmp.isChoose = false;
            }
            model.isChoose = true;
            Intent intent = new Intent(context, TemplateChooseActivity.class);
            intent.putExtra(TemplateChooseActivity.MOVIE_LIST, (Serializable) templateVOs);
            intent.putExtra(TemplateChooseActivity.CLICK_POS, position);
            context.startActivity(intent);
        });
        albumMovieRecyclerView.setAdapter(mMovieAlbumBarAdapter);
        //重新填充数据
        setAlbumMovieList(currentModels);
        setMovieList(currentTemplateModelList);

        // The new loader gets the same views and listener as in init. The replay below reads
        // currentList.size(), so setAlbumList must have run before a configuration change reaches
        // this point.
        contentLoader = new PersonalAlbumContentLoader(context, personalRecyclerView);
        contentLoader.setEmptyView(emptyView);
        contentLoader.setErrorView(errorView);
        contentLoader.addListener(this);
        contentLoader.setLoadingLL(loadingLL);
        //重置相册数据
        setAlbumList(currentNetOk, currentIsFetchAll, currentList);
    }

    /**
     * Face cluster tap from the character strip: records the event and opens the detail screen for
     * that cluster directly, without going through the callback.
     */
    @Override
    public void onItemClick(AIClusterClass aicc) {
        RecordPackageUtils.getInstance().get("Android.Album.Click.SmartAlbums.FaceAlbums").finishSimple(context, true);
        CharacterDetailActivity.start(context, aicc);
    }

    /**
     * Album list actions from the loader: create and open go to the host, while delete first asks
     * for confirmation in a dialog.
     */
    @Override
    public void onTargetClick(PersonalAlbumContentLoader.LoaderListener.ClickType type, int position, UserTagInfo tag) {
        switch (type) {
            case CREATE:
                callback.createAlbumTag();
                break;
            case OPEN:
                callback.openAlbumTag(position, tag);
                break;
            case DEL:
                showDeleteAlbumDialog(position, tag);
                break;
            default:
                break;
        }
    }

    /**
     * Must be called with an Activity context. Three or more addresses fill the three-tile group
     * from items 0 to 2; one or two show item 0 in the single image with a fallback drawable; an
     * empty or null list hides the labels and shows a default card.
     */
    public void setAddressList(final List<AddressInfo> addressInfoList) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (addressInfoList != null && addressInfoList.size() > 0) {
                    address_fl.setBackground(ContextCompat.getDrawable(context, R.drawable.album_bg));
                    address_tv.setVisibility(View.VISIBLE);
                    address_name_tv.setVisibility(View.VISIBLE);

                    if (addressInfoList != null && addressInfoList.size() >= 3) {
                        location_image_iv.setVisibility(View.GONE);
                        group_location_iv.setVisibility(View.VISIBLE);
                        //first
                        location_image_first_iv.setCornerRadius(DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F), 0, DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F), 0);
                        GlidUtils.loadCropImages(context, addressInfoList.get(0).getThumbnailURL(),
                                location_image_first_iv);
                        //second
                        location_image_second_iv.setCornerRadius(0, DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F), 0,0);
                        GlidUtils.loadCropImages(context, addressInfoList.get(1).getThumbnailURL(),
                                location_image_second_iv);
                        //three
                        location_image_three_iv.setCornerRadius(0,0,0, DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F));
                        GlidUtils.loadCropImages(context, addressInfoList.get(2).getThumbnailURL(),
                                location_image_three_iv);
                    } else {
                        location_image_iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F));
                        GlidUtils.loadCropImages(context, addressInfoList.get(0).getThumbnailURL(),
                                location_image_iv, R.drawable.character_default_bg, R.drawable.character_default_bg);
                        location_image_iv.setVisibility(View.VISIBLE);
                        group_location_iv.setVisibility(View.INVISIBLE);
                    }
                } else {
                    address_tv.setVisibility(View.GONE);
                    address_name_tv.setVisibility(View.GONE);
                    group_location_iv.setVisibility(View.INVISIBLE);
                    location_image_iv.setVisibility(View.VISIBLE);
                    location_image_iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(),
                            8.0F));
                    // The default card depends on connectivity at the moment this runs: the
                    // location artwork when online, the generic default background when offline.
                    if (NetworkUtil.isNetworkConected(context)) {
                        GlidUtils.loadCropImages(context, R.mipmap.fasdk_location_card_nor,location_image_iv);
                    } else {
                        GlidUtils.loadCropImages(context, R.drawable.character_default_bg,location_image_iv);
                    }
                }

                // Without cluster permission the whole smart-album area is replaced by the
                // settings prompt, whatever was just drawn.
                if (!ConfigUtil.getClusterPermission(context)) {
                    //没有权限则根据clusterPermission显示UI
                    showSmartContainerVisibility(false);
                    showView(CharacterAlbumPresenter.TabMode.NOT_PERMISSION);
                }
                contentView.requestLayout();
            }
        });
    }

    /**
     * Shows the same default card as the empty case of setAddressList, but leaves the address
     * background and the three-tile group visibility as they were and skips the permission check.
     */
    public void setAddressListFail() {
        contentView.post(() -> {
            address_tv.setVisibility(View.GONE);
            address_name_tv.setVisibility(View.GONE);
            location_image_iv.setVisibility(View.VISIBLE);
            location_image_iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(),
                    8.0F));
            if (NetworkUtil.isNetworkConected(context)) {
                GlidUtils.loadCropImages(context, R.mipmap.fasdk_location_card_nor,location_image_iv);
            } else {
                GlidUtils.loadCropImages(context, R.drawable.character_default_bg,location_image_iv);
            }
            contentView.requestLayout();
        });
    }

    /**
     * Plain data update, as opposed to a refresh: passes isOnRefresh as false to the loader.
     */
    public void setAlbumList(boolean isNetOK, boolean isFetchAll,
                             ArrayList<UserTagInfo> userTagInfoArrayList) {
        setAlbumList(isNetOK, false, isFetchAll, userTagInfoArrayList);
    }

    /**
     * The field is stored at once while the views change later on the UI thread, so
     * jumpToPreviewMovie can already use the list before the adapter shows it.
     */
    public void setAlbumMovieList(List<CloudFileInfoModel> models) {
        this.currentModels = models;
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (models != null && models.size() > 0) {
                    LogUtil.i(TAG, "影集个数 = " + models.size());
                    hasAlbumMovie = true;
                    personal_album_movie_rv.setVisibility(View.VISIBLE);
                    albumMovieRecyclerView.setVisibility(View.GONE);
                    List<CloudFileInfoModel> temp = models;
                    // Example: 8 albums give a copy of the first five plus one empty model, six
                    // items in all; exactly 5 gives a subList view of the caller's list; 1 to 4
                    // pass the caller's list itself.
                    if (models.size() > 5) {
                        //复制前5个，避免在原列表中插入占位项
                        temp = new ArrayList<>(models.subList(0, 5));
                        temp.add(new CloudFileInfoModel());
                    } else if (models.size() == 5) {
                        temp = models.subList(0, 5);
                    }
                    mHomeMovieAlbumAdapter.setCollection(temp);
                } else {
                    LogUtil.i(TAG, "显示影集模板数据");
                    hasAlbumMovie = false;
                    personal_album_movie_rv.setVisibility(View.GONE);
                    albumMovieRecyclerView.setVisibility(View.VISIBLE);
                }
            }
        });


    }

    /**
     * The cover is the big thumbnail of the first item, with a default drawable while loading and
     * on error.
     */
    public void setAllImageList(final List<CloudFileInfoModel> list) {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    all_image_iv.setVisibility(View.VISIBLE);
                    all_image_fl.setVisibility(View.VISIBLE);
                    all_image_iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(),
                            8.0F));
                    no_data_ll.setVisibility(View.GONE);
                    GlidUtils.loadCropImages(context, list.get(0).getBigThumbnailURL(),
                            all_image_iv, R.drawable.character_default_bg, R.drawable.character_default_bg);
                    more_tv.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.VISIBLE);
                } else {
                    all_image_iv.setVisibility(View.VISIBLE);
                    all_image_fl.setVisibility(View.VISIBLE);
                    all_image_iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(),
                            8.0F));
                }
            }
        });
    }

    public void setBtnCreateEnable(boolean enable) {
        btnCreate.setEnabled(enable);
    }

    /**
     * Must be called with an Activity context. Three or more clusters fill the three tiles; one or
     * two show item 0 only for face VIP users; empty shows the default person card. The strip
     * adapter always receives the non-empty list.
     */
    public void setCharacterList(final boolean isFaceVip, final List<AIClusterClass> list) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    // With data, person_fl is hidden and the horizontal strip shown; the card
                    // images below are still loaded into the hidden card.
                    setLlCharacterVisibility(isFaceVip, View.GONE);
                    person_fl.setBackground(ContextCompat.getDrawable(context, R.drawable.album_bg));
                    person_tv.setVisibility(View.VISIBLE);
                    person_name_tv.setVisibility(View.VISIBLE);


                    if (list != null && list.size() >= 3) {
                        person_image_iv.setVisibility(View.GONE);
                        group_person_iv.setVisibility(View.VISIBLE);

                        //first
                        person_image_first_iv.setCornerRadius(DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F), 0, DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F), 0);
                        // Prefers the cluster's cover URL and falls back to classFileUrl when the
                        // cover is empty; the same rule is used for all three tiles and the single
                        // image.
                        String preShowImageUrl = "";
                        if (!StringUtils.isEmpty(list.get(0).coverContentIDUrl)) {
                            preShowImageUrl = list.get(0).coverContentIDUrl;
                        } else {
                            preShowImageUrl = list.get(0).classFileUrl;
                        }
                        GlidUtils.loadCropImages(context, preShowImageUrl, person_image_first_iv);

                        //second
                        person_image_second_iv.setCornerRadius(0, DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F), 0, 0);
                        String preShowImageSecondUrl = "";
                        if (!StringUtils.isEmpty(list.get(1).coverContentIDUrl)) {
                            preShowImageSecondUrl = list.get(1).coverContentIDUrl;
                        } else {
                            preShowImageSecondUrl = list.get(1).classFileUrl;
                        }
                        GlidUtils.loadCropImages(context, preShowImageSecondUrl, person_image_second_iv);

                        //three
                        person_image_three_iv.setCornerRadius(0, 0, 0, DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F));
                        String preShowImageThirdUrl = "";
                        if (!StringUtils.isEmpty(list.get(2).coverContentIDUrl)) {
                            preShowImageThirdUrl = list.get(2).coverContentIDUrl;
                        } else {
                            preShowImageThirdUrl = list.get(2).classFileUrl;
                        }
                        GlidUtils.loadCropImages(context, preShowImageThirdUrl, person_image_three_iv);
                    } else {
                        // One or two clusters: the group is made invisible but keeps its space,
                        // and the single image is shown only for face VIP users.
                        group_person_iv.setVisibility(View.INVISIBLE);
                        if (isFaceVip) {
                            person_image_iv.setVisibility(View.VISIBLE);
                            person_image_iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(),
                                    8.0F));
                            String coverContentIDUrl = "";
                            if (!StringUtils.isEmpty(list.get(0).coverContentIDUrl)) {
                                coverContentIDUrl = list.get(0).coverContentIDUrl;
                            } else {
                                coverContentIDUrl = list.get(0).classFileUrl;
                            }
                            GlidUtils.loadCropImages(context, coverContentIDUrl, person_image_iv, R.drawable
                                    .character_default_bg, R.drawable.character_default_bg);
                        } else {
                            person_image_iv.setVisibility(View.GONE);
                        }
                    }
                    personHorizontalImageAdapter.setDatas(list);
                    personHorizontalImageAdapter.notifyDataSetChanged();
                } else {
                    // No clusters: the card is shown instead of the strip, and
                    // showNoneCharacterPictureIv puts the default image in it.
                    setLlCharacterVisibility(isFaceVip, View.VISIBLE);
                    showNoneCharacterPictureIv();
                }
                contentView.requestLayout();
            }
        });
    }


    /**
     * Posted, so it runs after the caller's runnable. The card and the strip always get opposite
     * states: VISIBLE for person_fl makes the strip GONE, and any other value makes the strip
     * VISIBLE.
     */
    public void setLlCharacterVisibility(boolean isFaceVip, int visibility) {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "isFaceVip =" + isFaceVip);
                person_fl.setVisibility(visibility);
                int rvVisibility = visibility == View.VISIBLE ? View.GONE : View.VISIBLE;
                personHorizontalImageRv.setVisibility(rvVisibility);

                // Runs after the strip visibility is set, so without permission the strip ends up
                // hidden again by showSmartContainerVisibility(false).
                if (!ConfigUtil.getClusterPermission(context)) {
                    //没有权限则根据clusterPermission显示UI
                    showSmartContainerVisibility(false);
                    showView(CharacterAlbumPresenter.TabMode.NOT_PERMISSION);
                }
            }
        });
    }

    /**
     * Shows the object card only for things VIP users; the same permission override as for
     * characters follows.
     */
    public void setLlThingsVisibility(boolean isThingsVip) {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                LogUtil.i(TAG, "isThingsVip =" + isThingsVip);
                if (isThingsVip) {
                    object_fl.setVisibility(View.VISIBLE);
                } else {
                    object_fl.setVisibility(View.GONE);
                }

                if (!ConfigUtil.getClusterPermission(context)) {
                    //没有权限则根据clusterPermission显示UI
                    showSmartContainerVisibility(false);
                    showView(CharacterAlbumPresenter.TabMode.NOT_PERMISSION);
                }
            }
        });
    }

    public void setLoadingLLVis(int visibility) {
        loadingLL.setVisibility(visibility);
        // Restarts the progress animation each time the loading row becomes visible; hiding it
        // does not stop the animation here.
        if (visibility == View.VISIBLE) {
            progressBarLoading.reTryProgressByAuto();
        }
    }

    /**
     * When there are no templates and no user movie albums, two entries with id "-1" are used so
     * the bar is not empty. With user movie albums present, a null list is kept and the bar is
     * then hidden.
     */
    public void setMovieList(final List<MovieBean.TemplateModel> templateModelList) {
        if ((templateModelList == null || templateModelList.size() <= 0) && !hasAlbumMovie) {//影集模板和cloud端一个都为空，需要填充默认数据
            List<MovieBean.TemplateModel> totalList = new ArrayList<>();
            MovieBean.TemplateModel a = new MovieBean.TemplateModel();
            a.id = "-1";
            totalList.add(a);
            MovieBean.TemplateModel b = new MovieBean.TemplateModel();
            b.id = "-1";
            totalList.add(b);
            currentTemplateModelList = totalList;
        } else {
            currentTemplateModelList = templateModelList;
        }
        // A final local copy for the runnable, so the list drawn is the one chosen in this call
        // even if the field changes before the runnable runs.
        final List<MovieBean.TemplateModel> finalTemplateModelList = currentTemplateModelList;
        contentView.post(new Runnable() {
            @Override
            public void run() {
                contentView.findViewById(R.id.album_movie_ll_title).setVisibility(View.VISIBLE);
                if (finalTemplateModelList != null && finalTemplateModelList.size() > 0) {
                    // Example: 8 templates show the first 5 in the bar (a subList view), while
                    // templateVOs keeps all 8 for the chooser screen.
                    if (finalTemplateModelList.size() <= 5) {
                        mMovieAlbumBarAdapter.setCollection(finalTemplateModelList);
                    } else {
                        mMovieAlbumBarAdapter.setCollection(finalTemplateModelList.subList(0, 5));
                    }
                    templateVOs = finalTemplateModelList;
                    // hasAlbumMovie is read again here, after any earlier posted setAlbumMovieList
                    // runnable has run, so this picks the list that matches the latest movie album
                    // data.
                    if (hasAlbumMovie) {
                        personal_album_movie_rv.setVisibility(View.VISIBLE);
                        albumMovieRecyclerView.setVisibility(View.GONE);
                    } else {
                        personal_album_movie_rv.setVisibility(View.GONE);
                        albumMovieRecyclerView.setVisibility(View.VISIBLE);
                    }
                } else {
                    albumMovieRecyclerView.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Posted, so it takes effect after UI work already queued on contentView.
     */
    public void setPlaceHolderVisibility(final boolean isShow) {
        contentView.post(new Runnable() {
            @Override
            public void run() {
                placeholder_image_iv.setVisibility(isShow ? View.VISIBLE : View.GONE);
            }
        });
    }

    /**
     * Must be called with an Activity context. Three or more items fill the three tiles from
     * classFileUrl; one or two show item 0 only for things VIP users; empty shows the default
     * card.
     */
    public void setThingsList(final boolean isThingsVip, final List<ThingsClass> list) {
        ((Activity) context).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (list != null && list.size() > 0) {
                    object_fl.setBackground(ContextCompat.getDrawable(context, R.drawable.album_bg));
                    object_tv.setVisibility(View.VISIBLE);
                    object_name_tv.setVisibility(View.VISIBLE);


                    if (list != null && list.size() >= 3) {
                        object_image_iv.setVisibility(View.GONE);
                        group_object_iv.setVisibility(View.VISIBLE);

                        //first
                        object_image_first_iv.setCornerRadius(DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F), 0, DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F), 0);
                        GlidUtils.loadCropImages(context, list.get(0).classFileUrl, object_image_first_iv);
                        //second
                        object_image_second_iv.setCornerRadius(0, DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F), 0, 0);
                        GlidUtils.loadCropImages(context, list.get(1).classFileUrl, object_image_second_iv);

                        //three
                        object_image_three_iv.setCornerRadius(0, 0, 0, DensityUtil.dip2px(BaseApplication.getInstance(),
                                8.0F));
                        GlidUtils.loadCropImages(context, list.get(2).classFileUrl, object_image_three_iv);
                    } else {
                        // Unlike the person and location cards, the tile group here is set GONE,
                        // so it gives up its space instead of keeping it.
                        group_object_iv.setVisibility(View.GONE);
                        if (isThingsVip) {
                            object_image_iv.setVisibility(View.VISIBLE);
                            object_image_iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(),
                                    8.0F));
                            GlidUtils.loadCropImages(context, list.get(0).classFileUrl,
                                    object_image_iv, R.mipmap.fasdk_things_card_nor, R.mipmap.fasdk_things_card_nor);
                        } else {
                            object_image_iv.setVisibility(View.GONE);
                        }
                    }
                } else {
                    showNoneThingPictureIv();
                }
                // The visibility and permission step is posted again from inside this runnable, so
                // it runs after the images are set.
                setLlThingsVisibility(isThingsVip);
                contentView.requestLayout();
            }
        });
    }

    public void showDefault(final boolean isDefault) {
        // Does nothing when context is not an Activity. The placeholder and the refresh layout
        // always get opposite states.
        if (context instanceof Activity) {
            (((Activity) context)).runOnUiThread(() -> {
                if (isDefault) {
                    iv_place_holder.setVisibility(View.VISIBLE);
                    refreshLayout.setVisibility(View.GONE);
                } else {
                    iv_place_holder.setVisibility(View.GONE);
                    refreshLayout.setVisibility(View.VISIBLE);
                }
            });
        }
    }

    /**
     * Only the left button deletes, and only when a callback is set; the right button's callback
     * does nothing.
     */
    void showDeleteAlbumDialog(int position, UserTagInfo tag) {
        String title = context.getString(R.string.del_album_dialog_title);
        String deleteStr = context.getString(R.string.del_album_dialog_content);

        CommonDialog.DialogUtils.builder(context).contentView(R.layout.layout_delete_dialog_vip)
                .setView(R.id.tv_dialog_text, title).setView(R.id.tv_dialog_tips, deleteStr)
                .setView(R.id.bn_left, new CommonDialog.ViewCallback() {

                    @Override
                    public void callback() {
                        if (callback != null) {
                            callback.deleteAlbum(position, tag);
                        }
                    }
                }).setView(R.id.bn_right, new CommonDialog.ViewCallback() {

            @Override
            public void callback() {
            }
        }).build().show();
    }

    /**
     * Delegates to the current loader, which owns the error view.
     */
    public void showErrorView() {
        contentLoader.showErrorView();
    }

    /**
     * Hides the labels and the three tiles, then shows the single image with the person artwork
     * when online or the generic default background when offline.
     */
    public void showNoneCharacterPictureIv() {
        person_tv.setVisibility(View.GONE);
        person_name_tv.setVisibility(View.GONE);
        group_person_iv.setVisibility(View.INVISIBLE);
        person_image_iv.setVisibility(View.VISIBLE);
        person_image_iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 8.0F));
        if (NetworkUtil.isNetworkConected(context)) {
            GlidUtils.loadCropImages(context, R.mipmap.fasdk_person_card_nor,person_image_iv);
        } else {
            GlidUtils.loadCropImages(context, R.drawable.character_default_bg,person_image_iv);
        }
    }

    /**
     * Same as the person version, except the tile group is set GONE rather than INVISIBLE.
     */
    public void showNoneThingPictureIv() {
        object_tv.setVisibility(View.GONE);
        object_name_tv.setVisibility(View.GONE);
        group_object_iv.setVisibility(View.GONE);
        object_image_iv.setVisibility(View.VISIBLE);
        object_image_iv.setCorner(DensityUtil.dip2px(BaseApplication.getInstance(), 8.0F));
        if (NetworkUtil.isNetworkConected(context)) {
            GlidUtils.loadCropImages(context, R.mipmap.fasdk_things_card_nor,object_image_iv);
        } else {
            GlidUtils.loadCropImages(context, R.drawable.character_default_bg,object_image_iv);
        }
    }

    /**
     * Switches between the smart-album area (cards, character strip and "more" row) and
     * statusLayout, which holds the permission prompt; the two are always set to opposite states.
     */
    public void showSmartContainerVisibility(boolean isVisible) {
        if (!isVisible) {
            scrollViewAlbumItem.setVisibility(View.GONE);
            personHorizontalImageRv.setVisibility(View.GONE);
            statusLayout.setVisibility(View.VISIBLE);
            contentView.findViewById(R.id.ll_more).setVisibility(View.GONE);
        } else {
            scrollViewAlbumItem.setVisibility(View.VISIBLE);
            personHorizontalImageRv.setVisibility(View.VISIBLE);
            statusLayout.setVisibility(View.GONE);
            contentView.findViewById(R.id.ll_more).setVisibility(View.VISIBLE);
        }
    }

    /**
     * Only NOT_PERMISSION has an effect; any other mode is ignored.
     */
    public void showView(CharacterAlbumPresenter.TabMode tabMode) {
        switch (tabMode) {
            case NOT_PERMISSION:
                showUnPermissionView();
                break;

            default:
                break;
        }
    }

    /**
     * Implemented by the host. The controller forwards taps, refresh and load-more gestures and
     * confirmed deletions through it, then waits for the host to push new data back through the
     * setters.
     */
    public interface Callback {

        void createAlbumTag();

        void deleteAlbum(int position, UserTagInfo info);

        void onAddressItemClick(AddressInfo info);

        void onAddressMoreClick();

        void onCharacterMoreClick();

        void onClusterItemClick(AIClusterClass aiClusterClass);

        void onEditClick();

        void onItemClick();

        void onLoadMore();

        void onObjectMoreClick();

        void onRefresh();

        void openAlbumTag(int position, UserTagInfo info);

    }

    /**
     * userTagInfoArrayList must not be null, since its size is read directly. The arguments are
     * cached first so a later configuration change can replay them.
     */
    public void setAlbumList(boolean isNetOK, boolean isOnRefresh, boolean isFetchAll,
                             ArrayList<UserTagInfo> userTagInfoArrayList) {
        currentNetOk = isNetOK;
        currentIsFetchAll = isFetchAll;
        currentList = userTagInfoArrayList;
        refreshLayout.setEnableRefresh(true);
        // Load-more is offered only when at least one album exists; refresh stays enabled in every
        // case.
        refreshLayout.setEnableLoadMore(userTagInfoArrayList.size() > 0);
        changeRefreshStatus(isNetOK, isFetchAll);
        // Example: offline with an empty list hides the create label; online with an empty list,
        // or offline with cached albums, shows it.
        if (!isNetOK && userTagInfoArrayList.size() <= 0) {
            tvCreate.setVisibility(View.GONE);
        } else {
            tvCreate.setVisibility(View.VISIBLE);
        }
        contentLoader.setAlbumList(isNetOK, isOnRefresh, userTagInfoArrayList);
    }

    /**
     * The all-images listener reports a tapped image, but only the event is recorded and the host
     * opens the full list; the image argument is not used.
     */
    @Override
    public void onItemClick(CloudFileInfoModel married_image) {
        RecordPackageUtils.getInstance().get("Android.Album.Click.AllPhotos.More").finishSimple(context, true);
        callback.onItemClick();
    }

    /**
     * Address item taps go straight to the host with the tapped AddressInfo.
     */
    @Override
    public void onItemClick(AddressInfo info) {
        callback.onAddressItemClick(info);
    }
}

/*
 * Shows a tab of smart photo groups (faces, places and other categories) and opens detail screens
 * when the user taps them. The constructor builds a Retrofit service and then the views: a
 * four-column grid whose header view holds two fixed horizontal rows, one for faces and one for
 * places. Each time the tab is shown or pulled to refresh, the tab fetches the user's image id
 * list and feeds those ids into a second request for grouped results. The response is parsed on
 * the main thread into three lists that the adapters hold by reference. Those lists are also what
 * the click handlers pack into intents.
 */
package com.chinamobile.mcloud.client.albumpage.component.smartalbum;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chinamobile.core.util.log.TvLogger;
import com.chinamobile.fakit.common.util.sys.DoubleClickUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.base.IAlbumPageTab;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.activity.ClusterObjectDetailActivity;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.activity.ClusterResultActivity;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.adapter.RvFaceAdapter;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.adapter.RvPhotoWithCheckAdapter;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.AiPicListReq;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.AiPicListRsp;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.bean.FaceItemBean;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.component.HorizontalSpacesItemDecoration;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.component.SpacesItemDecoration;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.intefaces.FANetService;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.CommonUtil;
import com.chinamobile.mcloud.client.albumpage.component.smartalbum.util.ConvertIdToUrlUtil;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.framework.app.tab.ITab;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.google.gson.Gson;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 智能相册每页资源，我的相册主页里
 */
public class SmartAlbumTab extends IAlbumPageTab {
    private RvPhotoWithCheckAdapter rvPhotoWithCheckAdapter;
    /**
     * Root view inflated in initView and returned by getView; the grid, refresh layout and
     * empty-state view are all looked up inside it.
     */
    private View containerView;
    private RecyclerView rvFace;
    /**
     * Adapter for the main four-column grid; its header view (rvObjectHead) carries the face row,
     * the place row and their titles.
     */
    private RvPhotoWithCheckAdapter rvObjectAdapter;
    private RvFaceAdapter rvFaceAdapter;
    private RecyclerView rvScene;
    private RelativeLayout address_title_rl;
    private TextView thing_title_rl;
    private RelativeLayout face_title_rl;
    private RvFaceAdapter rvSceneAdapter;
    /**
     * These three lists are handed by reference to the adapters and click handlers, so they are
     * only ever cleared and refilled in place; assigning a new list would leave the adapters
     * showing stale data.
     */
    private List<FaceItemBean> faceDataList = new ArrayList<>();
    private List<FaceItemBean> sceneDataList = new ArrayList<>();
    private List<FaceItemBean> objectDataList = new ArrayList<>();
    private View rvObjectHead;
    private RecyclerView rvObject;
    private TextView btMoreFace;
    private TextView btMoreScene;
    private SwipeRefreshLayout swipeRefreshLayout;

    /**
     * The activity hosting the tab, used to inflate views, start activities, show toasts and read
     * screen density.
     */
    private Activity context;
    /**
     * Page number sent with the album list query; the shown code only ever uses its initial value
     * of 1.
     */
    private int albumPageIndex = 1;
    private String requestId = "";
    private String[] position = new String[]{"广州", "上海", "北京", "四川"};
    private Retrofit retrofit;
    private FANetService mServiceForPic;
    /**
     * Subscription of the most recent load, kept so onDestroy can dispose it; each new load
     * overwrites it.
     */
    private Disposable loadDisposable;
    private static final String TAG = "SmartAlbumTab";

    /**
     * Nothing is fetched here; the first request starts when onShow or a pull-to-refresh calls
     * loadList.
     */
    public SmartAlbumTab(Activity context) {
        this.context = context;
        initService();
        initView();
    }

    //点击更多按钮的监听事件
    private void initBtMoreEvent() {
        btMoreFace = (TextView) rvObjectHead.findViewById(R.id.bt_more_face);
        btMoreScene = (TextView) rvObjectHead.findViewById(R.id.bt_more_scene);

        View.OnClickListener onClickListener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Drops the second of two quick taps so the detail screen is not started twice.
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                switch (v.getId()) {
                    case R.id.bt_more_face: {
                        Intent intent = new Intent();
                        intent.putExtra("CLUSTER_TYPE", 46);
                        intent.setClass(context, ClusterObjectDetailActivity.class);
                        // The face list is passed whole to the detail screen with cluster type 46;
                        // the place list below uses type 47.
                        intent.putExtra("objectList", (Serializable) faceDataList);
                        context.startActivity(intent);
                    }
                    break;
                    case R.id.bt_more_scene: {
                        Intent intent = new Intent();
                        intent.putExtra("CLUSTER_TYPE", 47);
                        intent.setClass(context, ClusterObjectDetailActivity.class);
                        intent.putExtra("objectList", (Serializable) sceneDataList);
                        context.startActivity(intent);
                    }
                    break;
                }
            }
        };

        btMoreFace.setOnClickListener(onClickListener);
        btMoreScene.setOnClickListener(onClickListener);
    }

    /**
     * Sets up the face row inside the grid header; its adapter and click handling are attached
     * later in initRvFaceEvent.
     */
    private void initRvFace() {
        //人物标题
        face_title_rl = (RelativeLayout) rvObjectHead.findViewById(R.id.face_title_rl);
        rvFace = (RecyclerView) rvObjectHead.findViewById(R.id.rv_face);
        // Horizontal scrolling is turned off, so the row shows only the items that fit across its
        // width.
        LinearLayoutManager manager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvFace.setLayoutManager(manager1);
        // The spacing decoration depends on the row's measured width, which is unknown until
        // layout, so it is added from a one-shot global layout callback; the count check keeps it
        // from being added twice.
        if (rvFace.getItemDecorationCount() == 0) {
            rvFace.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    // Removes itself first so the decoration is added only on the first layout
                    // pass, not on every later one.
                    rvFace.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Splits the width left over after four 60dp items across the three gaps
                    // between them; for example at density 3.0 a 1080px row gives (1080 - 4 × 180)
                    // / 3 = 120px per gap.
                    int space = (rvFace.getWidth() - dp2px(60) * 4) / 3;
                    rvFace.addItemDecoration(new HorizontalSpacesItemDecoration(space));
                }
            });
        }

    }

    //人物的item项点击事件
    private void initRvFaceEvent() {
        // Binds the face row to faceDataList and passes the row's current height and cluster type
        // 46 to the adapter.
        rvFaceAdapter = new RvFaceAdapter(R.layout.rv_face_item, //列表项布局XML文件
                faceDataList,    //数据集合
                context,//上下文环境
                rvFace.getHeight(),//Item的渲染高度
                46);
        rvFace.setAdapter(rvFaceAdapter);
        rvFaceAdapter.notifyDataSetChanged();
        // Opens the result screen for one face group, sending its image urls, their times,
        // thumbnail, position and category id as extras.
        rvFaceAdapter.setOnItemClickListener((adapter, view, position) -> {
            if (DoubleClickUtils.isFastDoubleClick()) {
                return;
            }
            // Without a network connection a toast is shown and nothing opens.
            if (!NetworkUtil.isNetworkConected(context)) {
                ToastUtil.showDefaultToast(context, R.string.login_error_net);
                return;
            }
            // Items whose thumbnail equals one of the two placeholder markers are not opened; an
            // empty list is also skipped before any get(position) call.
            if (!faceDataList.isEmpty() && !"EMPTY_CATEGORY_LIST_PLACEHOLDER".equals(faceDataList.get(position).getFaceThumb()) && !"EMPTY_HUMAN_LIST_PLACEHOLDER".equals(faceDataList.get(position).getFaceThumb())) {
                Intent intent = new Intent();
                // here we open a faceThumb to show all the features with in the human cluster
                intent.setAction(Intent.ACTION_VIEW);
                intent.putExtra("CLUSTER_TYPE", 46);
                intent.setClass(context, ClusterResultActivity.class);
                ArrayList<String> imageUrls;
                List<String> imageUrl = faceDataList.get(position).getHumanImgUrls();
                imageUrls = new ArrayList<>();
                ArrayList<String> datetime;
                List<String> dateTimes = faceDataList.get(position).getDateTimes();
                datetime = new ArrayList<>();
                // When the group has no image url list, both the url and time extras are sent as
                // empty lists.
                if (imageUrl != null) {
                    imageUrls.addAll(imageUrl);
                    datetime.addAll(dateTimes);
                }

                intent.putStringArrayListExtra("DATE_TIME", datetime);
                intent.putStringArrayListExtra("IMAGE_URLS", imageUrls);
                intent.putExtra("THUMB_URL", faceDataList.get(position).getFaceThumb());
                intent.putExtra("POSITION", position);
                intent.putExtra("CATEGORY_NAME", faceDataList.get(position).getCategoryId());
                context.startActivity(intent);
            }
        });

    }

    //未知分类初始化
    private void initRvObject() {
        // Builds the main grid and, through it, the header containing the face and place rows;
        // initView calls this before any of the event setup methods.
        rvObject = (RecyclerView) containerView.findViewById(R.id.rv_object);
        // Four items per row in the main grid.
        GridLayoutManager manager = new GridLayoutManager(context, 4);
        rvObject.setLayoutManager(manager);
        if (rvObject.getItemDecorationCount() == 0) {
            // The grid spacing is a fixed 5dp, so unlike the header rows it can be set before
            // layout.
            SpacesItemDecoration space = new SpacesItemDecoration(dp2px(5));
            rvObject.addItemDecoration(space);
        }
        rvObjectAdapter = new RvPhotoWithCheckAdapter(R.layout.rv_photo_item, objectDataList, context, manager);
        // The header is inflated before initRvFace and initRvScene because both look up their
        // views inside it.
        rvObjectHead = View.inflate(context, R.layout.rv_object_head, null);
        initRvFace();
        initRvScene();
        rvObjectAdapter.addHeaderView(rvObjectHead);
        rvObject.setAdapter(rvObjectAdapter);
    }

    //未知Item项点击事件
    private void initRvObjectEvent() {
        // Opens the result screen for one category with cluster type 47, using the same extras as
        // the face and place handlers.
        rvObjectAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!NetworkUtil.isNetworkConected(context)) {
                    ToastUtil.showDefaultToast(context, R.string.login_error_net);
                    return;
                }
                // Guards the get(position) calls below when the list has been cleared, for example
                // after a failed load.
                if (!objectDataList.isEmpty()) {
                    // here we open all the camera categories to view
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("CLUSTER_TYPE", 47);

                    intent.setClass(context, ClusterResultActivity.class);
                    List<String> imageUrls_ = objectDataList.get(position).getHumanImgUrls();
                    List<String> dateTimes_ = objectDataList.get(position).getDateTimes();
                    ArrayList<String> imageUrls;
                    ArrayList<String> datetime;
                    // A null url list yields empty url and time extras; otherwise both lists are
                    // copied into ArrayLists, which putStringArrayListExtra requires.
                    if (imageUrls_ == null) {
                        imageUrls = new ArrayList<>();
                        datetime = new ArrayList<>();
                    } else {
                        imageUrls = new ArrayList<>(imageUrls_);
                        datetime = new ArrayList<>(dateTimes_);
                    }
                    intent.putStringArrayListExtra("DATE_TIME", datetime);
                    intent.putStringArrayListExtra("IMAGE_URLS", imageUrls);
                    intent.putExtra("THUMB_URL", objectDataList.get(position).getFaceThumb());
                    intent.putExtra("POSITION", position);
                    intent.putExtra("CATEGORY_NAME", objectDataList.get(position).getCategoryId());
                    context.startActivity(intent);
                }
            }
        });
        rvObjectAdapter.notifyDataSetChanged();
    }

    //场景相关的RV和固定分组RV的item
    private void initRvScene() {
        // Sets up the place row and finds the place and category titles in the grid header; its
        // adapter is attached in initRvSceneEvent.
        address_title_rl = (RelativeLayout) rvObjectHead.findViewById(R.id.address_title_rl);
        thing_title_rl = (TextView) rvObjectHead.findViewById(R.id.thing_title_rl);
        rvScene = (RecyclerView) rvObjectHead.findViewById(R.id.rv_scene);
        LinearLayoutManager manager1 = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false) {
            @Override
            public boolean canScrollHorizontally() {
                return false;
            }
        };
        manager1.setOrientation(LinearLayoutManager.HORIZONTAL);
        rvScene.setLayoutManager(manager1);
        // Same one-shot layout trick as the face row, because the gap size needs the measured
        // width.
        if (rvScene.getItemDecorationCount() == 0) {
            rvScene.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    rvScene.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    // Three 100dp items share the row, leaving two gaps; at density 3.0 a 1080px
                    // row gives (1080 - 3 × 300) / 2 = 90px per gap.
                    int space2 = (rvScene.getWidth() - dp2px(100) * 3) / 2;
                    rvScene.addItemDecoration(new HorizontalSpacesItemDecoration(space2));
                }
            });
        }
    }

    //图片标题下的RV的item点击事件
    private void initRvSceneEvent() {
        // Binds the place row to sceneDataList with cluster type 47 and the row's current height.
        rvSceneAdapter = new RvFaceAdapter(R.layout.rv_face_item, //列表项布局XML文件
                sceneDataList,    //数据集合
                context,//上下文环境
                rvScene.getHeight(),//Item的渲染高度
                47);
        rvSceneAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (DoubleClickUtils.isFastDoubleClick()) {
                    return;
                }
                if (!NetworkUtil.isNetworkConected(context)) {
                    ToastUtil.showDefaultToast(context, R.string.login_error_net);
                    return;
                }
                // Opens the result screen for one place group; the extras mirror those of the face
                // and category handlers.
                if (!sceneDataList.isEmpty()) {
                    Intent intent = new Intent();
                    intent.setAction(Intent.ACTION_VIEW);
                    intent.putExtra("CLUSTER_TYPE", 47);
                    intent.setClass(context, ClusterResultActivity.class);
                    List<String> imageUrls_ = sceneDataList.get(position).getHumanImgUrls();
                    List<String> dateTimes_ = sceneDataList.get(position).getDateTimes();
                    ArrayList<String> imageUrls;
                    ArrayList<String> datetime;
                    if (imageUrls_ == null) {
                        imageUrls = new ArrayList<>();
                        datetime = new ArrayList<>();
                    } else {
                        imageUrls = new ArrayList<>(imageUrls_);
                        datetime = new ArrayList<>(dateTimes_);
                    }
                    intent.putStringArrayListExtra("IMAGE_URLS", imageUrls);
                    intent.putStringArrayListExtra("DATE_TIME", datetime);
                    intent.putExtra("THUMB_URL", sceneDataList.get(position).getFaceThumb());
                    intent.putExtra("POSITION", position);
                    intent.putExtra("CATEGORY_NAME", sceneDataList.get(position).getCategoryId());
                    context.startActivity(intent);
                }
            }
        });
        rvScene.setAdapter(rvSceneAdapter);
        rvSceneAdapter.notifyDataSetChanged();
    }

    /**
     * Creates the Retrofit client that turns FANetService into calls returning RxJava types, with
     * Gson parsing the JSON replies.
     */
    private void initService() {
        OkHttpClient client = new OkHttpClient.Builder().build();
        retrofit = new Retrofit.Builder()
                .baseUrl("http://203.0.113.10")//根路径，基地址
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())//使用GsonConverterFactory解析结果
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())//提供Rxjava支持
                .build();
        mServiceForPic = retrofit.create(FANetService.class);
    }

    private void initSwipeRefreshLayout() {
        swipeRefreshLayout = (SwipeRefreshLayout) containerView.findViewById(R.id.swipe_refresh_layout);
        // loadList only starts an asynchronous request, so the spinner is switched off right away
        // rather than when the data arrives.
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                loadList();
                swipeRefreshLayout.setRefreshing(false); //刷新结束，设置为false
            }
        });

    }

    /**
     * Order matters: the refresh layout and grid need containerView, the event setup needs the
     * adapters and header rows that initRvObject creates, and the "more" buttons sit in that
     * header.
     */
    private void initView() {
        containerView = LayoutInflater.from(context).inflate(R.layout.tab_smart_album, null);
        initSwipeRefreshLayout();
        initRvObject();
        initRvFaceEvent();
        initRvSceneEvent();
        initRvObjectEvent();
        initBtMoreEvent();
    }

    /**
     * Two chained requests: the album list query returns image ids, and flatMap turns them into
     * the body of the grouping request, whose reply drives onNext and then onComplete.
     */
    private void loadFaceList() {
        Log.i("ParamsForAlbumQuery1", CommonUtil.getUserName() + " " + CommonUtil.getCloudId() + " " + albumPageIndex + " " + 9999);
        // Asks for the first page with a page size of 9999 for the current cloud id.
        mServiceForPic.queryAlbumListPic(CommonUtil.getCloudId(), albumPageIndex, 9999)
                .flatMap(bean -> {
                    Log.i("queryAlbumListPic1", bean.getData().getImageIds().toString());
                    AiPicListReq req = new AiPicListReq();
                    // Copies the returned id list into an array sized to the list, as AiPicListReq
                    // expects an array.
                    String[] imageIds = bean.getData().getImageIds().toArray(new String[bean.getData().getImageIds().size()]);
                    req.setImageIds(imageIds);

                    // A fresh random UUID with its dashes removed, giving a 32-character request
                    // id for each load.
                    String request_id = UUID.randomUUID().toString().replaceAll("-", "");
                    req.setRequest_id(request_id);
                    String userName = CommonUtil.getUserName();
                    req.setUser_id(userName);
                    req.setReturn_day(false);
                    Log.i("queryAlbumListPic2", Arrays.toString(imageIds) + " " + userName + " " + request_id);
                    //Json的解析类对象
                    Gson gson = new Gson();
                    //将请求数据转换为json数据
                    String obj = gson.toJson(req);
                    TvLogger.i(TAG, "obj:---->" + obj);

                    // The request object is sent as a UTF-8 JSON body built with Gson.
                    RequestBody requestBody = RequestBody.create(MediaType.parse("application/json; charset=utf-8"), obj);

                    return mServiceForPic.downloadAIPicList(requestBody);
                })
                .subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<AiPicListRsp>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Stored so onDestroy can cancel a load still in flight.
                        loadDisposable = d;
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the three lists are emptied and every adapter refreshed;
                        // onComplete does not run after an error, so the title and row visibility
                        // from the last successful load stay as they were.
                        Log.i("queryAlbumListPic3", e.toString());
                        clearFaceList();
                        rvFaceAdapter.notifyDataSetChanged();
                        rvObjectAdapter.notifyDataSetChanged();
                        rvSceneAdapter.notifyDataSetChanged();
                        btMoreFace.setVisibility(View.GONE);
                    }

                    @Override
                    public void onComplete() {
                        //数据回来了
                        //如果图片标题分类表的长度为0
                        if (faceDataList.size() == 0) {
                            face_title_rl.setVisibility(View.GONE);
                            rvFace.setVisibility(View.GONE);
                        } else {
                            face_title_rl.setVisibility(View.VISIBLE);
                            rvFace.setVisibility(View.VISIBLE);
                        }

                        if (sceneDataList.size() == 0) {
                            address_title_rl.setVisibility(View.GONE);
                            rvScene.setVisibility(View.GONE);
                        } else {
                            address_title_rl.setVisibility(View.VISIBLE);
                            rvScene.setVisibility(View.VISIBLE);
                        }

                        if (objectDataList.size() == 0) {
                            thing_title_rl.setVisibility(View.GONE);
                        } else {
                            thing_title_rl.setVisibility(View.VISIBLE);
                        }
                        // The "no picture" view is shown only when all three lists are empty.
                        if (faceDataList.size() == 0 && objectDataList.size() == 0 && sceneDataList.size() == 0) {
                            containerView.findViewById(R.id.fl_no_picture).setVisibility(View.VISIBLE);
                        } else {
                            containerView.findViewById(R.id.fl_no_picture).setVisibility(View.GONE);
                        }

                    }

                    @Override
                    public void onNext(AiPicListRsp rsp) {
                        TvLogger.i(TAG, "AiPicListRsp:" + rsp.toString());
                        // Keeps the request id returned with this reply.
                        requestId = rsp.getData().getRequest_id();
                        //清空之前清单条目
                        clearFaceList();
                        btMoreFace.setVisibility(View.VISIBLE);

                        //rvFace
                        List<AiPicListRsp.DataBean.HumanBean> hunmanList = rsp.getData().getHuman();
                        if (hunmanList != null && !hunmanList.isEmpty()) {
                            for (AiPicListRsp.DataBean.HumanBean bean : hunmanList) {
                                Log.i("queryAlbumListPic4", bean.toString());

                                FaceItemBean bean1 = new FaceItemBean();
                                // Each face thumbnail id and image id list is converted to urls by
                                // ConvertIdToUrlUtil before being stored; the times are stored
                                // unchanged.
                                String faceThumbUrl = ConvertIdToUrlUtil.convertBase64ThumbIdToURL(bean.getFace_thumb());
                                bean1.setFaceThumb(faceThumbUrl);
                                List<String> urlList = ConvertIdToUrlUtil.convertList(bean.getHuman_imgs());
                                bean1.setHumanImgUrls(urlList);
                                bean1.setDateTimes(bean.getHuman_imgs_time());
                                faceDataList.add(bean1);
                            }
                            rvFaceAdapter.notifyDataSetChanged();
                        }
                        TvLogger.i(TAG, "faceDataList:" + faceDataList.size());

                        //rvObject
                        List<AiPicListRsp.DataBean.CategoryBean> objectList = rsp.getData().getCategory();
                        if (objectList != null && !objectList.isEmpty()) {
                            for (AiPicListRsp.DataBean.CategoryBean data : objectList) {
                                Log.i("queryAlbumListPic4", data.toString());
                                FaceItemBean bean2 = new FaceItemBean();
                                String faceThumbUrl = ConvertIdToUrlUtil.convertBase64ThumbIdToURL(data.getCategory_thumb());
                                bean2.setFaceThumb(faceThumbUrl);
                                List<String> urlList = ConvertIdToUrlUtil.convertList(data.getCategory_imgs());
                                bean2.setHumanImgUrls(urlList);
                                bean2.setCategoryId(data.getCategory_id());
                                bean2.setDateTimes(data.getCategory_imgs_time());
                                objectDataList.add(bean2);
                            }
                        }
                        rvObjectAdapter.notifyDataSetChanged();

                        //rvScene
                        List<AiPicListRsp.DataBean.CityBean> sceneList = rsp.getData().getCity();
                        if (sceneList != null && !sceneList.isEmpty()) {
                            for (AiPicListRsp.DataBean.CityBean data : sceneList) {
                                Log.i("queryAlbumListPic4", data.toString());
                                FaceItemBean bean3 = new FaceItemBean();
                                String faceThumbUrl = ConvertIdToUrlUtil.convertBase64ThumbIdToURL(data.getCity_thumb());
                                bean3.setFaceThumb(faceThumbUrl);
                                List<String> urlList = ConvertIdToUrlUtil.convertList(data.getCity_imgs());
                                bean3.setHumanImgUrls(urlList);
                                bean3.setCategoryId(data.getCity_id());
                                bean3.setDateTimes(data.getCity_imgs_time());
                                sceneDataList.add(bean3);
                            }
                        }
                        rvSceneAdapter.notifyDataSetChanged();
                    }
                });
    }

    private void loadFakeList() {
        for (int count = 0; count < 15; count++) {
            FaceItemBean bean = new FaceItemBean("https://pics1.baidu.com/feed/8718367adab44aed9908ea7927dfe404a08bfb36.jpeg?token=05408169d7c14e716736841a53288002&s=D2D0BFAF420108E52620BD6803009053");
            bean.setCategoryId("HelloMotto");
            List<String> stringList = new ArrayList<>();
            for (int i = 0; i < 10; i++) {
                stringList.add("https://www.agri35.com/UploadFiles/img_1_3091566585_1839118344_26.jpg");
            }
            bean.setHumanImgUrls(stringList);
            faceDataList.add(bean);
            sceneDataList.add(bean);
            objectDataList.add(bean);
        }
    }

    /**
     * Empties all three shared lists in place, keeping the same list objects the adapters hold.
     */
    private void clearFaceList() {
        if (!faceDataList.isEmpty()) {
            faceDataList.clear();
        }
        if (!objectDataList.isEmpty()) {
            objectDataList.clear();
        }
        if (!sceneDataList.isEmpty()) {
            sceneDataList.clear();
        }

    }

    /**
     * Reads and logs the user number, then starts the load; used by both onShow and
     * pull-to-refresh.
     */
    private void loadList() {
        String userNumber = UserData.getInstance(CCloudApplication.getContext()).getUserNumber();
        Log.i(TAG, userNumber);
        loadFaceList();
    }

    /**
     * Converts dp to pixels, rounding to nearest; for example 5dp at density 2.75 gives 13.75 +
     * 0.5 = 14.25, truncated to 14.
     */
    protected int dp2px(float dpValue) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);

    }

    @Override
    public View getView() {
        return containerView;
    }

    /**
     * Reloads every time the tab becomes visible, so each show replaces the displayed groups with
     * fresh results.
     */
    @Override
    public void onShow() {
        loadList();
    }

    @Override
    public void onHide(ITab.HideCause cause) {
    }

    /**
     * Cancels the most recent load so its callbacks do not touch views after the tab is destroyed.
     */
    @Override
    public void onDestroy() {
        if (loadDisposable != null && !loadDisposable.isDisposed()) {
            loadDisposable.dispose();
        }
    }

}

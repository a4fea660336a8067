/*
 * A bottom-anchored "more" menu for album screens with three single-choice lists (time or name
 * sort, upload-time or name sort, and view mode), plus optional rows for adding friends, selecting
 * files and setting a collect range. All the views and adapters are built in the constructor, so
 * show and updateSelectItem can rely on them. A sort choice saves the sort type through ConfigUtil
 * and posts an OrderTypeChangedEvent tagged with eventSource. Every list choice then reports all
 * three selected positions together to OnDialogSelectedListener. loadSortRv picks which of the two
 * sort lists is visible from eventSource and viewPosition.
 */
package com.chinamobile.mcloud.client.ui.basic.dialog;

import android.app.Dialog;
import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.chinamobile.fakit.support.mcloud.home.file.EventSource;
import com.chinamobile.fakit.support.mcloud.home.file.OrderTypeChangedEvent;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.ui.adapter.AlbumMoreAdapter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

import org.greenrobot.eventbus.EventBus;

public class AlbumMoreDialog extends Dialog {

    private Context context;
    private RecyclerView rvSortType;
    private TextView tvSortType;
    private AlbumMoreAdapter sortTypeAdapter;

    private RecyclerView rvViewMode;
    private AlbumMoreAdapter viewModeAdapter;

    /**
     * Selected rows of the three lists; viewPosition 3 means list browsing, and each callback
     * reports all three values at once, not only the one that changed.
     */
    private int sortPosition;
    private int picSortPosition;
    private int viewPosition;

    /**
     * All listeners are optional, but each row closes the dialog only when its listener is set;
     * with no listener a tap records and saves but the dialog stays open.
     */
    private OnDialogSelectedListener listener;
    private OnSelectFileListener selectFileListener;
    private OnSetCollectRangeListener setCollectRangeListener;

    private RecyclerView rlPictureSortType;
    private AlbumMoreAdapter pictureSortTypeAdapter;

    /**
     * Decides which rows are visible and whether the extra safe-box records are sent.
     */
    private EventSource eventSource ;

    /**
     * picSortPosition starts at 1, so the name row of the picture sort list is selected until
     * updateSelectItem says otherwise.
     */
    public AlbumMoreDialog(Context context, EventSource eventSource, int viewPosition) {
        super(context);
        this.context = context;
        this.eventSource = eventSource;
        this.sortPosition = 0;
        this.picSortPosition = 1;
        this.viewPosition = viewPosition;
        initViews();
    }

    /**
     * Builds the upload-time/name sort list (adapter kind 2); it must run before initViewType,
     * whose loadSortRv call reads rlPictureSortType.
     */
    private void initPictureSortType() {
        rlPictureSortType = findViewById(R.id.rl_picture_sort_type);
        rlPictureSortType.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        pictureSortTypeAdapter = new AlbumMoreAdapter(context, 2, picSortPosition);
        pictureSortTypeAdapter.setOnAlbumMoreSelectedAdapterListener(position -> {
            String eventId;
            int sortType;
            int recordType;
            // Row 0 maps to sort type 0 and record Type 2; any other row maps to sort type 2 and
            // record Type 1, so row 1 saves 2 and records 1.
            if (position == 0) {
                eventId = "Android.SecondMenu.UploadTimeSorting";
                sortType = 0;//按上传时间排序
                recordType = 2;
            } else {
                eventId = "Android.SecondMenu.FileNameSorting";
                sortType = 2;//按名称排序
                recordType = 1;
            }
            RecordPackageUtils.getInstance().get(eventId).finishSimple(getContext(), true);
            // Only the individual safe-box picture source sends this second record, with the
            // record type as its extra value.
            if (eventSource == EventSource.SafeBoxPictureIndividual) {
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Safe.MoreOperation.Sortord");
                recordPackage.builder().setDefault(getContext()).setOther("key: Type value: " + recordType);
                recordPackage.finish(true);
            }

            picSortPosition = position;
            // The sort type is saved before the event is posted, so a subscriber that reads the
            // saved setting already sees the new value.
            ConfigUtil.setFileManagerSortType(context, sortType);
            EventBus.getDefault().post(new OrderTypeChangedEvent(eventSource, sortType));
            if (listener != null) {
                listener.onDialogSelected(sortPosition, picSortPosition, viewPosition);
                dismiss();
            }
        });
        rlPictureSortType.setAdapter(pictureSortTypeAdapter);
    }

    /**
     * Builds the time/name sort list (adapter kind 0), which uses the same 0/2 sort-type mapping
     * as the picture sort list but a different event id for row 0.
     */
    private void initSortType() {
        rvSortType.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        sortTypeAdapter = new AlbumMoreAdapter(context, 0, sortPosition);
        sortTypeAdapter.setOnAlbumMoreSelectedAdapterListener(position -> {
            String eventId;
            int sortType;
            int recordType;
            if (position == 0) {
                eventId = "Android.SecondMenu.TimeSorting";
                sortType = 0; //按时间排序
                recordType = 2;
            } else {
                eventId = "Android.SecondMenu.FileNameSorting";
                sortType = 2;//按名称模式
                recordType = 1;
            }
            RecordPackageUtils.getInstance().get(eventId).finishSimple(getContext(), true);

            if (eventSource == EventSource.SafeBoxPictureIndividual) {
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Safe.MoreOperation.Sortord");
                recordPackage.builder().setDefault(getContext()).setOther("key: Type value: " + recordType);
                recordPackage.finish(true);
            }

            sortPosition = position;
            ConfigUtil.setFileManagerSortType(context, sortType);
            EventBus.getDefault().post(new OrderTypeChangedEvent(eventSource, sortType));
            // 3 is the value that loadSortRv treats as list browsing, so the position sent to the
            // listener keeps this list as the visible one.
            viewPosition = 3;//照片或相册进行筛选时就默认是列表形式
            if (listener != null) {
                listener.onDialogSelected(sortPosition, picSortPosition, viewPosition);
                dismiss();
            }
        });
        rvSortType.setAdapter(sortTypeAdapter);
    }

    /**
     * Builds the view-mode list (adapter kind 1), where rows 0 to 3 are big, standard, small and
     * list view.
     */
    private void initViewType() {
        rvViewMode.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
        viewModeAdapter = new AlbumMoreAdapter(context, 1, viewPosition);
        // This call needs both sort RecyclerViews, which is why initViews creates them before it
        // calls this method.
        loadSortRv();
        viewModeAdapter.setOnAlbumMoreSelectedAdapterListener(position -> {
            String eventId;
            // The sort type here is only the value put in the safe-box record: row 0 gives 2, row
            // 1 gives 1, row 2 gives 3 and any other row gives 4.
            int sortType = 2;//查看大图标浏览
            if (position == 0) {
                eventId = "Android.SecondMenu.SwitchView.Big";
            } else if (position == 1) {
                eventId = "Android.SecondMenu.SwitchView.Normal";
                sortType = 1; //查看标准图标浏览
            } else if (position == 2) {
                eventId = "Android.SecondMenu.SwitchView.Small";
                sortType = 3; //查看 小一号图标浏览
            } else {
                eventId = "Android.SecondMenu.ListMode";
                sortType = 4; //查看列表浏览
            }
            RecordPackageUtils.getInstance().get(eventId).finishSimple(getContext(), true);
            if (eventSource == EventSource.SafeBoxPictureIndividual) {
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.Safe.MoreOperation.OptionView");
                recordPackage.builder().setDefault(getContext()).setOther("key: Type value: " + sortType);
                recordPackage.finish(true);
            }
            // The adapters are resynced from the fields, which changes the marked rows of the
            // three lists.
            viewPosition = position;
            viewModeAdapter.updatePosition(viewPosition);
            sortTypeAdapter.updatePosition(sortPosition);

            pictureSortTypeAdapter.updatePosition(picSortPosition);

            viewModeAdapter.notifyDataSetChanged();
            sortTypeAdapter.notifyDataSetChanged();

            // Switching to or from list view (row 3) swaps which sort list is visible.
            loadSortRv();

            if (listener != null) {
                listener.onDialogSelected(sortPosition, picSortPosition, viewPosition);
                dismiss();
            }
        });
        rvViewMode.setAdapter(viewModeAdapter);
    }

    private View.OnClickListener mAddFriendsListener;
    private RelativeLayout mRlAddFriends;
    private RelativeLayout mRlChooseFiles;
    private RelativeLayout mRlSetCollectRange;

    /**
     * Inflates the layout, wires every row and applies the eventSource visibility rules; it is
     * called once, from the constructor.
     */
    private void initViews() {
        // initWindow runs first because requestWindowFeature must be called before setContentView.
        initWindow();
        setContentView(R.layout.dialog_album_more);
        rvSortType = findViewById(R.id.rv_sort_type);
        tvSortType = findViewById(R.id.tv_sort_type);
        rvViewMode = findViewById(R.id.rv_view_mode);
        mRlAddFriends = (RelativeLayout) findViewById(R.id.rl_add_friends);
        mRlChooseFiles = (RelativeLayout) findViewById(R.id.rl_select_file);
        mRlSetCollectRange = (RelativeLayout) findViewById(R.id.rl_set_collect_range);

        // Family time and individual safe-box pictures hide the collect-range row.
        if(eventSource == EventSource.FamilyTime || eventSource == EventSource.SafeBoxPictureIndividual){
            mRlSetCollectRange.setVisibility(View.GONE);
        }

        initPictureSortType();
        initSortType();
        initViewType();
        // The add-friends row is visible only for family time, and every other source hides it.
        if (eventSource == EventSource.FamilyTime) {
            mRlAddFriends.setVisibility(View.VISIBLE);
            mRlAddFriends.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mAddFriendsListener != null) {
                        mAddFriendsListener.onClick(v);
                        dismiss();
                    }
                }
            });
        } else {
            mRlAddFriends.setVisibility(View.GONE);
        }

        findViewById(R.id.rl_select_file).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The generic select-file record is always sent; the safe-box record is added only
                // for that source.
                RecordPackageUtils.getInstance().get("Android.SecondMenu.SelectFile").finishSimple(getContext(), true);

                if (eventSource == EventSource.SafeBoxPictureIndividual) {
                    RecordPackageUtils.getInstance().get("Android.Safe.MoreOperation.ChooseFile").finishSimple(getContext(), true);
                }

                if (selectFileListener != null) {
                    selectFileListener.onSelectFileListener();
                    dismiss();
                }
            }
        });

        mRlSetCollectRange.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (setCollectRangeListener != null) {
                    setCollectRangeListener.onSetCollectRange();
                    dismiss();
                }
            }
        });
    }

    /**
     * Sets the window up as a full-width sheet with wrapped height, anchored to the bottom and
     * slid in by the animation style.
     */
    private void initWindow() {
        requestWindowFeature(Window.FEATURE_NO_TITLE);//去掉标题栏

        Window dialogWindow = getWindow();

        View decorView = dialogWindow.getDecorView();
        // Zero decor padding and a transparent background let the layout's own background reach
        // the screen edges.
        decorView.setPadding(0, 0, 0, 0);

        dialogWindow.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);
        dialogWindow.setBackgroundDrawableResource(android.R.color.transparent);
        dialogWindow.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN
                | WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);

        WindowManager.LayoutParams params = dialogWindow.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        dialogWindow.setAttributes(params);

        // 添加动画
        dialogWindow.setWindowAnimations(R.style.share_popupwindow_anim_style);
    }


    public void setOnDialogSelectedListener(OnDialogSelectedListener listener) {
        this.listener = listener;
    }

    public void setOnSelectFileListener(OnSelectFileListener listener) {
        this.selectFileListener = listener;
    }

    public void setOnSetCollectRangeListener(OnSetCollectRangeListener listener) {
        this.setCollectRangeListener = listener;
    }

    public void setOnAddFriendsListener(View.OnClickListener mAddFriendsListener) {
        this.mAddFriendsListener = mAddFriendsListener;
    }

    /**
     * Only the time/name sort selection is refreshed here; updateSelectPosition is a separate
     * adapter method from updatePosition.
     */
    public void show(int sortPosition) {
        this.sortPosition = sortPosition;
        sortTypeAdapter.updateSelectPosition(this.sortPosition);
        super.show();
    }

    /**
     * Restores all three selections from the caller, refreshes the adapters and reruns loadSortRv
     * so the matching sort list is the one shown.
     */
    public void updateSelectItem(int sortPosition,int picSortPosition, int viewMode) {
        this.sortPosition = sortPosition;
        this.picSortPosition = picSortPosition;
        this.viewPosition = viewMode;

        pictureSortTypeAdapter.updatePosition(this.picSortPosition);

        sortTypeAdapter.updatePosition(this.sortPosition);
        viewModeAdapter.updatePosition(this.viewPosition);

        viewModeAdapter.notifyDataSetChanged();
        sortTypeAdapter.notifyDataSetChanged();

        pictureSortTypeAdapter.notifyDataSetChanged();

        loadSortRv();
    }

    /**
     * Only changes visibility; the click handler set in initViews stays attached.
     */
    public void setChooseFileIsShow(boolean isShow) {  //控制选择文件按钮的显示
        mRlChooseFiles.setVisibility(isShow ? View.VISIBLE : View.GONE);
    }


    public interface OnSelectFileListener {
        void onSelectFileListener();
    }


    public interface OnSetCollectRangeListener {
        void onSetCollectRange();
    }


    /**
     * sortPosition and picSortPosition are rows of the two sort lists; viewMode is the view-mode
     * row, where 3 means list browsing.
     */
    public interface OnDialogSelectedListener {
        void onDialogSelected(int sortPosition, int picSortPosition, int viewMode);
    }

    /*
    显示 图片排序
     */
    void loadSortRv() {
        // Family time always shows the picture sort list; any other source shows the time/name
        // sort list only when viewPosition is 3, so viewPosition 1 shows the picture list.
        if (eventSource == EventSource.FamilyTime) {
            rvSortType.setVisibility(View.GONE);
            rlPictureSortType.setVisibility(View.VISIBLE);
        } else {
            if (viewPosition != 3) {//除了按列表浏览时，不显示时间顺序，显示上传顺序
                rvSortType.setVisibility(View.GONE);
                rlPictureSortType.setVisibility(View.VISIBLE);
            } else {
                rlPictureSortType.setVisibility(View.GONE);
                rvSortType.setVisibility(View.VISIBLE);
            }
        }
    }
}

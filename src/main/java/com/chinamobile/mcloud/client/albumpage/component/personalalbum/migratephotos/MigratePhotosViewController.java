/*
 * Drives the album picker shown when moving photos into a personal album. It inflates the picker
 * layout, fills a RecyclerView through MigratePhotosAdapter, and reacts to the adapter's album
 * clicks and empty-list reports. Picking an album records its tag ID, shows a root>album path with
 * a back arrow, and hands the ID to Callback.onMigrate. The back arrow returns the header to the
 * root label, and cancel goes to Callback.onCancel. The back arrow's visibility doubles as the
 * selection flag that isSelectedState reads. The owner loads albums with setAlbumData and wraps
 * the move in showSpinner and hideSpinner.
 */
package com.chinamobile.mcloud.client.albumpage.component.personalalbum.migratephotos;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.commondata.UserTagInfo;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class MigratePhotosViewController implements
        View.OnClickListener,
        MigratePhotosAdapter.OnMigratePhotosItemClickListener {
    private static final String TAG = "MigratePhotosViewController";
    private static final String MY_ALBUM = "个人相册";
    /**
     * Path header format is the root label, then '>', then the album name; for example, album
     * "Trips" gives "个人相册>Trips".
     */
    private static final String MY_ALBUM_PATH = "%s>%s";

    /**
     * The owner implements this. onMigrate receives the tag ID of the album the user picked, and
     * onCancel fires when the cancel text is clicked.
     */
    public interface Callback {
        void onCancel();

        void onMigrate(String newTagID);
    }

    private String newTagID;
    private Context context;
    private View contentView;
    private Callback callback;
    private TextView tvPath;
    private ImageView ivBack;
    private TextView tvTip;
    private RecyclerView rvAlbumList;
    private MigratePhotosAdapter migratePhotosAdapter;
    private MCloudProgressDialog cloudProgressDialog;

    /**
     * The whole view is built here, so getView can be called right after construction. The
     * callback must not be null, because clicks call it directly.
     */
    public MigratePhotosViewController(Context context, @NonNull Callback callback) {
        this.context = context;
        this.callback = callback;
        init();
    }

    private void init() {
        // The view is inflated with no parent, so whoever calls getView attaches it to its own
        // container.
        contentView = LayoutInflater.from(this.context).inflate(R.layout.personal_album_migrate_photos_layout,null);
        contentView.findViewById(R.id.tv_personal_album_migrate_photos_cancel).setOnClickListener(this);
        ivBack = (ImageView) contentView.findViewById(R.id.iv_personal_album_migrate_photos_back);
        ivBack.setOnClickListener(this);
        tvPath = (TextView) contentView.findViewById(R.id.tv_personal_album_migrate_photos_path);
        rvAlbumList = (RecyclerView) contentView.findViewById(R.id.rv_personal_album_migrate_photos_content);
        tvTip = (TextView) contentView.findViewById(R.id.tv_no_album_tip);
        migratePhotosAdapter = new MigratePhotosAdapter(this.context);
        migratePhotosAdapter.setOnMigratePhotosItemClickListener(this);
        rvAlbumList.setLayoutManager(new LinearLayoutManager(this.context));
        rvAlbumList.setAdapter(migratePhotosAdapter);
        // One dialog is created here and reused; showSpinner and hideSpinner only show or dismiss
        // it.
        cloudProgressDialog = new MCloudProgressDialog(this.context, this.context.getResources().getString(R.string.personal_album_migrate_photos_spinner_text), true, false, true);
    }

    public View getView() {
        return contentView;
    }

    public void hideSpinner() {
        cloudProgressDialog.dismiss();
    }

    public boolean isSelectedState() {
        // 返回箭头可见表示已经选择相册
        return ivBack.getVisibility() == View.VISIBLE;
    }

    @Override
    public void onAlbumItemClick(String newTagID, String albumName) {
        LogUtil.i(TAG, "onAlbumItemClick, album name: " + albumName + ", album ID: " + newTagID);
        // The ID is stored before the header changes so that onMigrate below receives the album
        // just picked.
        this.newTagID = newTagID;
        tvPath.setText(String.format(MY_ALBUM_PATH, MY_ALBUM, albumName));
        ivBack.setVisibility(View.VISIBLE);
        if (isSelectedState()) {
            callback.onMigrate(this.newTagID);
        }else {
            ToastUtil.showDefaultToast(context, R.string.personal_album_migrate_photos_move_without_choose);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        NBSActionInstrumentation.onClickEventEnter(view, this);
        // Back restores the root label and hides the arrow, which isSelectedState then reads as no
        // album chosen.
        switch (view.getId()) {
            case R.id.iv_personal_album_migrate_photos_back:
                tvPath.setText(MY_ALBUM);
                ivBack.setVisibility(View.INVISIBLE);
                rvAlbumList.setVisibility(View.VISIBLE);
                break;
            case R.id.tv_personal_album_migrate_photos_cancel:
                callback.onCancel();
                break;
            default:
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @Override
    public void onTipShow(List<UserTagInfo> userTagInfoList) {
        // Expects a non-null list. An empty list shows the no-album tip, and any other size hides
        // it.
        if (userTagInfoList.size() == 0) {
            tvTip.setVisibility(View.VISIBLE);
        } else {
            tvTip.setVisibility(View.GONE);
        }
    }

    /**
     * Does the same header reset as the back arrow, but fires no callback.
     */
    public void resetViewController() {
        tvPath.setText(MY_ALBUM);
        ivBack.setVisibility(View.INVISIBLE);
        rvAlbumList.setVisibility(View.VISIBLE);
    }

    public void setAlbumData(List<UserTagInfo> userTagInfoList, int selectedPhotoCount) {
        LogUtil.i(TAG, "setAlbumData selected photo count " + selectedPhotoCount);
        // Replaces the adapter's rows with the given album list.
        migratePhotosAdapter.setData(userTagInfoList);
    }

    public void showSpinner() {
        cloudProgressDialog.show();
    }
}

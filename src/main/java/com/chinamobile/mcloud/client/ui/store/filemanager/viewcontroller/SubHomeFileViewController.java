/*
 * Drives the file list screen for one sub-category of the home file manager, setting up the search
 * bar and the list from the presenter's position code. initData must run first. For position 1005
 * it builds a document-type dropdown and stores the chosen filename suffix in mFilterSuffix. It
 * also registers an observer on the cloud file DAO, which reads that suffix back through a weak
 * reference whenever the DAO queries. Picking a dropdown entry reloads the list through the
 * presenter, onResume registers the observer again, and finish drops it.
 */
package com.chinamobile.mcloud.client.ui.store.filemanager.viewcontroller;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.alibaba.android.arouter.launcher.ARouter;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.CloudFileDao;
import com.chinamobile.mcloud.client.logic.store.db.cloudFile.ICloudFileDao;
import com.chinamobile.mcloud.client.ui.basic.PictureListDelegate;
import com.chinamobile.mcloud.client.ui.basic.SearchBarDelegate;
import com.chinamobile.mcloud.client.ui.search.SearchActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileOperate;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.ui.store.filemanager.activity.HomeFileManagerActivity;
import com.chinamobile.mcloud.client.ui.store.filemanager.presenter.BaseHomeFilePresenter;
import com.chinamobile.mcloud.client.utils.ConfigUtil;

import java.lang.ref.WeakReference;

public class SubHomeFileViewController implements IHomeFileViewController {
    private HomeFileManagerActivity activity;
    private BaseHomeFilePresenter presenter;
    /**
     * Current suffix filter, empty for the first menu entry. The DAO reads it through
     * DocumentFilterTypeObserverImpl, so changing it affects later queries without registering
     * anything again.
     */
    private String mFilterSuffix;

    /**
     * Index into the menu array of the selected entry. It marks the popup row and also detects a
     * repeated tap on the same entry.
     */
    private int mSelectedPositionToClick = 0;

    /**
     * Assigned in initData after the select view's click handler is installed. The handler reads
     * this field at tap time, so the listener is already set before any popup opens.
     */
    private AdapterView.OnItemClickListener selectedClickListener;
    private SearchBarDelegate mSearchBarDelegate;
    private PictureListDelegate mPictureListDelegate;

    /**
     * Non-null only while position 1005 is set up and finish has not run. onResume uses that to
     * decide whether to register again.
     */
    private DocumentFilterTypeObserverImpl mDocumentFilterTypeObserver;

    public SubHomeFileViewController(HomeFileManagerActivity activity, BaseHomeFilePresenter presenter, SearchBarDelegate searchBarDelegate,  PictureListDelegate pictureListDelegate) {
        this.activity = activity;
        this.presenter = presenter;
        this.mSearchBarDelegate = searchBarDelegate;
        this.mPictureListDelegate = pictureListDelegate;
    }

    /**
     * Reads the stored "phone_number" value, or an empty string if none is stored, and uses it to
     * get the per-user DAO instance.
     */
    private String getUserNumber() {
        String number = ConfigUtil.LocalConfigUtil.getString(activity, "phone_number", "");
        return number;
    }

    @Override
    public void onResume() {
        // Only position 1005 uses the document filter, so other positions leave the DAO's observer
        // untouched.
        if (presenter.getPos() != 1005) return;
        // Registering again on resume makes DAO queries read this controller's suffix even if
        // another observer was set on the DAO in the meantime.
        if (mDocumentFilterTypeObserver != null)
            CloudFileDao.getInstance(activity, getUserNumber()).setDocumentFilterTypeObserver(mDocumentFilterTypeObserver);
    }

    @Override
    public boolean hideAddPanel() {
        return false;
    }

    @Override
    public void onMenuClick() {
        // The upload screen targets the folder model the presenter is currently showing, tagged
        // with the current position.
        CloudFileInfoModel model = presenter.getCloudFileInfoModel();
        FileOperate.openUploadActivity(activity, model, presenter.getPos(), false);
    }

    @Override
    public void onSearchClick() {
        // Records the search action for the current position before building the search intent.
        FileRecord.dealRecordSearch(activity, presenter.getPos());
        // The search starts from the root folder model but carries over the current folder's
        // content type.
        CloudFileInfoModel searchModel = CloudFileInfoModel.getRootCloudFileInfoModel(activity);
        searchModel.setContentType(presenter.getCloudFileInfoModel().getContentType());
        Bundle bundle = new Bundle();
        bundle.putInt("position", 1001);
        Intent intent_search = new Intent(activity, SearchActivity.class);
        if (mSearchBarDelegate != null) {
            intent_search.putExtra("hint_text", mSearchBarDelegate.getSearchText());
        }
        intent_search.putExtra("data", bundle);
        intent_search.putExtra("intent_bean", searchModel);
        activity.startActivity(intent_search);
    }

    @Override
    public void addFilterView() {

    }

    @Override
    public void hideHeader() {
        // Removes the header only when one exists. The layout is requested in either case so the
        // list measures itself again.
        if (activity.mHeader != null) {
            activity.mPullRefreshListView.removeHeaderView(activity.mHeader);
        }
        activity.mPullRefreshListView.requestLayout();
    }

    @Override
    public boolean isHeaderShow() {
        return false;
    }

    @Override
    public void showHeader(int height) {

    }

    @Override
    public View addHeader(int headerHeight, boolean isVisible) {
        return new View(activity);
    }

    @Override
    public boolean isAddHeader() {
        return false;
    }

    @Override
    public boolean isAddPanelShowing() {
        return false;
    }

    @Override
    public void setFilterViewVisible(boolean isVisible) {
        if (activity != null) {
            if (mSearchBarDelegate != null) {
                activity.mSearchBarDelegate.setFilterViewVisible(false);
            }
        }
    }

    @Override
    public void initData() {
        // Position 1005 gets the document-type dropdown. Every other position hides the dropdown
        // and clears the DAO's observer.
        if (presenter.getPos() == 1005) {
            final String[] menuItem = {"全部", "DOC", "XLS", "PPT", "PDF"};
            //默认选择全部
            mFilterSuffix = "";
            // Index 0 is the entry that switchFileType also maps to an empty suffix, so the label
            // and the filter agree when the screen first shows.
            mSelectedPositionToClick = 0;

            if (mSearchBarDelegate != null) {
                mSearchBarDelegate.setSearchViewVisible(true);

                mSearchBarDelegate.setSelectViewVisible(true);
                mSearchBarDelegate.setSelectType(menuItem[mSelectedPositionToClick]);

                mSearchBarDelegate.setSelectedViewClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Opens the popup with the current index marked. selectedClickListener is
                        // read here at tap time, after initData has assigned it.
                        mSearchBarDelegate.showMenuPopuWindow(menuItem, mSelectedPositionToClick, selectedClickListener);
                    }
                });
            }

            selectedClickListener = new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // Tapping the entry that is already selected only closes the popup, so the
                    // list is not reloaded with an unchanged filter.
                    if (mSelectedPositionToClick == position) {
                        mSearchBarDelegate.getMenuPopwindow().dismiss();
                        return;
                    }

                    //上一个不选中
                    mSearchBarDelegate.getMenuPopwindow().getmAdapter().setSelected(mSelectedPositionToClick, false);
                    //当前选中
                    mSelectedPositionToClick = position;
                    // Example: tapping position 3 sets the label to "PPT" and marks row 3.
                    // switchFileType then sets ".ppt" and asks the presenter to redisplay the list
                    // with that suffix.
                    mSearchBarDelegate.setSelectType(menuItem[mSelectedPositionToClick]);
                    mSearchBarDelegate.getMenuPopwindow().getmAdapter().setSelected(mSelectedPositionToClick, true);
                    presenter.modifyClick(false);
                    mSearchBarDelegate.getMenuPopwindow().getmAdapter().notifyDataSetChanged();
                    mSearchBarDelegate.getMenuPopwindow().dismiss();
                    // Runs last, after the adapter is refreshed and the popup dismissed, so the
                    // reload follows the updated selection state.
                    switchFileType(menuItem[mSelectedPositionToClick]);
                }
            };


            // The observer keeps only a weak reference, so the DAO holding it does not keep this
            // controller reachable.
            mDocumentFilterTypeObserver = new DocumentFilterTypeObserverImpl(this);
            //用来查询数据库传参
            CloudFileDao.getInstance(activity, getUserNumber()).setDocumentFilterTypeObserver(mDocumentFilterTypeObserver);
        } else {
            if (mSearchBarDelegate != null) {
                mSearchBarDelegate.setSelectViewVisible(false);
            }
            // Setting the field to null and passing null to the DAO clears any observer left by an
            // earlier document setup.
            mDocumentFilterTypeObserver = null;
            CloudFileDao.getInstance(activity, getUserNumber()).setDocumentFilterTypeObserver(mDocumentFilterTypeObserver);

        }

        //跳转小程序页面并隐藏列表
        if (presenter.getPos() == 1002) {
            ARouter.getInstance().build("/smallroutine/smallroutinemainactivity")
                    .withInt("SMALL_ROUTINE_TYPE_NAME", 2)
                    .navigation();
            if (null != activity.mPullRefreshListView) {
                activity.mPullRefreshListView.setVisibility(View.GONE);
            }
            if (null != activity.mSearchBarDelegate) {
                activity.mSearchBarDelegate.setFilterViewVisible(false);
            }
        } else {
            if (null != activity.mPullRefreshListView) {
                activity.mPullRefreshListView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Maps a menu label to the suffix the DAO filter reads, then reloads through the presenter. An
     * unknown label falls to default and keeps the previous suffix, so the reload reuses it.
     */
    private void switchFileType(String filter) {

        switch (filter) {
            case "全部":
                mFilterSuffix = "";
                break;
            case "DOC":
                mFilterSuffix = ".doc";
                break;
            case "XLS":
                mFilterSuffix = ".xls";
                break;
            case "PPT":
                mFilterSuffix = ".ppt";
                break;
            case "PDF":
                mFilterSuffix = ".pdf";
                break;
            default:
                break;
        }
        //筛选类型为:5
        presenter.displayCloudFileByType(5, true, mFilterSuffix);
    }

    @Override
    public void finish() {
        // Clearing the field makes later onResume calls skip registration.
        mDocumentFilterTypeObserver = null;
    }

    /**
     * The DAO calls this observer to get the current document filter. It reads the controller's
     * field live, so changing the selection needs no update call.
     */
    static class DocumentFilterTypeObserverImpl implements ICloudFileDao.DocumentFilterTypeObserver {
        WeakReference<SubHomeFileViewController> ref;

        DocumentFilterTypeObserverImpl(SubHomeFileViewController controller) {
            ref = new WeakReference<>(controller);
        }

        @Override
        public String filterType() {
            // Returns null once the controller has been collected. Otherwise it returns the
            // current suffix, for example ".pdf" after the PDF entry is picked.
            if (ref != null && ref.get() != null)
                return ref.get().mFilterSuffix;
            return null;
        }
    }
}

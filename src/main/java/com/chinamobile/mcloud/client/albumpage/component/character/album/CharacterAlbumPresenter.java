/*
 * Runs the people or things cluster album screen, sitting between the view controller's click
 * callbacks and the data manager's network results. initData reads the album kind from the intent
 * and loads data using the locally stored cluster permission. It then checks VIP status on the
 * server, which may update that permission and offer a prompt to enable it. Selection is kept in
 * three places kept in step: the static viewType, each AIClusterClass.state (0 browsing, 1
 * unselected, 2 selected), and dataSelectModes, which holds the selected classIDs. Data-manager
 * callbacks post their UI work to the root view, and every mode or selection change ends with
 * notifyDataChanged to redraw the bars, title and bottom actions.
 */
package com.chinamobile.mcloud.client.albumpage.component.character.album;

import android.app.Activity;
import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.CharacterDetailActivity;
import com.chinamobile.mcloud.client.albumpage.component.character.operation.QryClusterVIPOpr;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.logic.basic.ConfirmDialog;
import com.chinamobile.mcloud.client.logic.fileManager.file.observer.BaseFileOperation;
import com.chinamobile.mcloud.client.module.preference.Preferences;
import com.chinamobile.mcloud.client.mvp.BaseActivity;
import com.chinamobile.mcloud.client.mvp.BasePresenter;
import com.chinamobile.mcloud.client.utils.AddClusterVIPUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.view.dialog.MergeCharacterClassDialog;
import com.chinamobile.mcloud.client.view.dialog.ReNameDialog;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.huawei.mcs.cloud.album.character.opr.QueryAIClusterMergeTask;
import com.huawei.mcs.cloud.album.character.vip.QryClusterVIP;
import com.huawei.mcs.cloud.album.character.vip.QryClusterVIPRes;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as the view controller's callback for user input and the data manager's callback for
 * request results, so both helpers call back into this one object.
 */
public class CharacterAlbumPresenter extends BasePresenter<CharacterAlbumActivity> implements CharacterAlbumViewController.Callback, CharacterAlbumDataManager.DataCallback {
    private static final String TAG = "CharacterAlbumTab";
    /**
     * Screen modes: browsing, selecting, and selecting with every item picked; the last two share
     * the same buttons and differ only in the right button's label.
     */
    public static final int VIEW_SHOW = 0;
    public static final int VIEW_OP = 1;
    public static final int VIEW_OP_ALL_SELECT = 2;
    /**
     * Static, so the mode is shared by every instance of this presenter and read from outside
     * through getViewType; it is assigned at the end of switchViewMode and also in
     * getRight1stOperationButtonContent.
     */
    protected static int viewType = VIEW_SHOW;
    private Context context;
    /**
     * 0 for people albums and 1 for things albums, taken from the "character_type" intent extra
     * with 0 as default; things albums hide the right button and ignore long presses.
     */
    private int characterType;

    /**
     * Whole-page placeholder states passed to showView when there is no list to show.
     */
    public enum TabMode {
        NORMAL,
        NOT_MEMBER,
        NOT_UPDATE,
        NOT_PERMISSION,
        NO_NETWORK,
        DISCERNING,
        DISCERN_FAIL
    }

    private CharacterAlbumViewController viewController;
    private CharacterAlbumDataManager dataManager;
    /**
     * True for a pull-to-refresh and false for a load-more, so the view controller knows which
     * indicator to end in showNormalView or finishRequestFail.
     */
    private boolean isRefreshing = false;
    /**
     * Both counts are recomputed from clusterClass states by notifyDataAndSelectCount before any
     * code reads them.
     */
    private int selectCount;
    private int dataCount;
    /**
     * Latest list delivered by onSuccess; null until the first successful query, and
     * switchViewMode and notifyDataAndSelectCount skip it while null.
     */
    private List<AIClusterClass> clusterClass;
    /**
     * Holds only selected classIDs, each mapped to 2, so its size is the selection count and its
     * keys feed rename, top and untop; HashMap key order is not defined, so "first" key means any
     * selected one.
     */
    private HashMap<String, Integer> dataSelectModes = new HashMap<>();

    /**
     * Both helpers receive this presenter as their callback, so results flow back through
     * onSuccess, onFail and the other overrides below.
     */
    public CharacterAlbumPresenter(Context context) {
        this.context = context;
        this.viewController = new CharacterAlbumViewController(context, this);
        this.dataManager = new CharacterAlbumDataManager(context, this);
    }

    public static int getViewType() {
        return viewType;
    }

    public void bindUI(View view) {
        viewController.bindUI(view);
    }

    /**
     * Needs the view attached, because getV() supplies the intent and strings. It shows the
     * loading view, sets the title by album kind, then runs two steps: updateVipStatus uses the
     * cached permission straight away, and addClusterVip refreshes that permission from the server
     * and later calls updateVipStatus again.
     */
    public void initData() {
        viewController.showLoadingView();
        characterType = getV().getIntent().getIntExtra("character_type", 0);
        viewController.updateTitle(characterType == 0 ? getV().getString(R.string.character) : getV().getString(R.string.character_things));
        if (characterType == 1) {
            viewController.setRightBtnContentGone();
        }
        LogUtil.d("characterType", characterType + "");
        updateVipStatus();
        addClusterVip(characterType);

    }

    /**
     * Exits with a toast when offline, so the permission stays as last stored. The operation's
     * callbacks switch to the UI thread through runOnUiThread before touching the screen, which
     * requires the context to be an Activity.
     */
    private void addClusterVip(int characterType) {
        if (!NetworkUtil.checkNetworkV2(context)) {
            ToastUtil.showDefaultToast(context, "网络未连接，请检查网络后重试");
            return;
        }
        QryClusterVIPOpr qryClusterVIPOpr = new QryClusterVIPOpr(context, new BaseFileOperation.BaseFileCallBack() {
            @Override
            public void onError(Object object) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showDefaultToast(context, "查询授权状态失败，请稍后再试");
                    }
                });


            }

            @Override
            public void onSuccess(Object object) {
                // Output of any other type is ignored. A missing output or vipInfo leaves both
                // flags "0", which clears the permission. Either flag set to "1" grants it; for
                // example, face "0" and things "1" stores true.
                if(object instanceof QryClusterVIP) {
                    QryClusterVIPRes qryClusterVIPRes = ((QryClusterVIP) object).output;
                    String isOpenFace = "0";
                    String isOpenThings = "0";
                    if (qryClusterVIPRes != null && qryClusterVIPRes.vipInfo != null) {
                        isOpenFace = qryClusterVIPRes.vipInfo.faceDatection;
                        isOpenThings = qryClusterVIPRes.vipInfo.thingsClassification;
                    }
                    if ("1".equals(isOpenFace) || "1".equals(isOpenThings)) {
                        ConfigUtil.setClusterPermission(context, true);
                    } else {
                        ConfigUtil.setClusterPermission(context, false);
                    }
                    ((Activity)context).runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            // Runs on the UI thread because openClusterPermission may show a
                            // dialog and will refresh the list.
                            openClusterPermission(characterType);

                        }
                    });

                }
            }

            @Override
            public void onWeakNetError(Object object) {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ToastUtil.showDefaultToast(context, "网络未连接，请检查网络后重试");
                    }
                });


            }
        });

        qryClusterVIPOpr.query(ConfigUtil.getPhoneNumber(context));
    }

    /**
     * With permission it asks for the first page (loadMore false); without it, it shows the
     * NOT_PERMISSION placeholder and sends no request.
     */
    private void updateVipStatus() {
        if (ConfigUtil.getClusterPermission(context)) {
            dataManager.queryDatum(false, characterType);
        } else {
            viewController.showView(TabMode.NOT_PERMISSION);
        }
    }

    @Override
    public void onRefresh() {
        // Marked before the request so the result handlers end the pull-to-refresh indicator
        // rather than the load-more one.
        isRefreshing = true;
        dataManager.queryDatum(false, characterType);
    }

    @Override
    public void onLoadMore() {
        isRefreshing = false;
        // The true argument asks the data manager for the next page of the current album kind.
        dataManager.queryDatum(true, characterType);

    }

    @Override
    public void onItemClick(AIClusterClass data) {
        // Only browsing mode opens the detail screen, after recording a click event keyed by album
        // kind; in either selecting mode the tap toggles the item instead.
        if (viewType == 0) {
            String key = characterType == 0 ? "Android.Album.Click.SmartAlbums.FaceAlbums" : "Android.Album.Click.ThingsAlbums";
            RecordPackageUtils.getInstance().get(key).finishSimple(context, true);
            CharacterDetailActivity.start(context, data, characterType);
        } else {
            onItemSelectClick(data);
        }
    }

    @Override
    public void onItemSelectClick(AIClusterClass dataModel) {
        // Items in state 0 (browsing) are left unchanged, but notifyDataChanged still runs so the
        // bars are redrawn.
        if (viewType == VIEW_OP || viewType == VIEW_OP_ALL_SELECT) {
            // state: 2 = selected, 1 = not selected
            if (dataModel.state == 2) {
                setChildSelectMode(dataModel, 1);
            } else if (dataModel.state == 1) {
                setChildSelectMode(dataModel, 2);
            }
        }
        notifyDataChanged();
    }

    /**
     * A null item counts as success. Because setDataSelectMode always returns true, the item's
     * state is always updated together with the map.
     */
    private boolean setChildSelectMode(AIClusterClass child, int newState) {
        if (child == null) return true;
        if (setDataSelectMode(child.classID, newState)) {
            child.state = newState;
            return true;
        } else {
            return false;
        }
    }


    private boolean setDataSelectMode(String classId, int newState) {
        // Any state other than 2 removes the key, so the map holds exactly the selected IDs;
        // putting an ID twice just overwrites it.
        if (newState != 2) {
            dataSelectModes.remove(classId);
        } else {
            dataSelectModes.put(classId, newState);
        }
        return true;
    }

    @Override
    public boolean onItemLongClick(AIClusterClass dataModel) {
        // Things albums consume the long press without entering selection, matching their hidden
        // right button.
        if (characterType == 1) {
            return true;
        }
        if (viewType == VIEW_SHOW) {
            // The mode switch comes first because it resets every item to 1 from the still-empty
            // map; selecting the pressed item afterwards keeps it at 2.
            switchViewMode(VIEW_OP);
            setChildSelectMode(dataModel, 2);
        }
        notifyDataChanged();
        return true;
    }

    @Override
    public void onRenameBtnClick() {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.FaceAlbums.EditName");
        recordPackage.builder().setDefault(context).setOther("Type:1");
        recordPackage.finish(true);
        // Takes one selected ID from the map; with no selection toArray()[0] throws, so the rename
        // button must only be reachable with one or more items selected.
        final String classID = (String) dataSelectModes.keySet().toArray()[0];
        String folderName = "";
        // Finds the current title to prefill the dialog; if several entries match, the last one
        // wins, and if none match the field starts empty.
        for (int i = 0; i < clusterClass.size(); i++) {
            if (clusterClass.get(i).classID.equals(classID)) {
                folderName = clusterClass.get(i).classIDTitle;
            }
        }
        viewController.showReNameDialog(folderName, new ReNameDialog.ReNameListener() {
            @Override
            public void reName(String newName) {
                // The reply arrives in onRenameSuccess or onRenameFail.
                dataManager.setAIClusterTitleOrCover(1, classID, newName, "");
            }
        });
    }

    @Override
    public void onTopBtnClick() {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.FaceAlbums.TopPerson");
        recordPackage.builder().setDefault(context).setOther("Type:1");
        recordPackage.finish(true);
        // Copies every selected ID into an array sized by the map, so an empty selection sends an
        // empty array.
        String[] ids = new String[dataSelectModes.size()];
        dataSelectModes.keySet().toArray(ids);
        viewController.showTopProgressDialog(true);
        // Operation code 1 pins and code 2 in onUnTopBtnClick unpins; results arrive in
        // onTopSuccess/onTopFail or onUnTopSuccess/onUnTopFail.
        dataManager.oprAIClusterTop(1, ids);
    }

    @Override
    public void onUnTopBtnClick() {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.FaceAlbums.UntopPerson");
        recordPackage.builder().setDefault(context).setOther("Type:1");
        recordPackage.finish(true);
        String[] ids = new String[dataSelectModes.size()];

        // Fills the array from the map's key set one index at a time; the result holds the same
        // IDs as the copy in onTopBtnClick.
        for (int i = 0; i < dataSelectModes.keySet().toArray().length; i++) {
            ids[i] = (String) dataSelectModes.keySet().toArray()[i];
        }
        viewController.showTopProgressDialog(false);
        dataManager.oprAIClusterTop(2, ids);
    }

    @Override
    public void onMergeBtnClick() {
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.FaceAlbums.CombinePerson");
        recordPackage.builder().setDefault(context).setOther("Type:1");
        recordPackage.finish(true);
        // Only one merge may run at a time; onMergeStart sets this stored flag, and it is cleared
        // on failure or when the task finishes.
        if (Preferences.getInstance(context).getIsMerging()) {
            ToastUtil.showDefaultToast(context, "最多只能同时执行1个任务，请稍后重试");
        } else {
            List<AIClusterClass> mergeList = new ArrayList<>();
            // Reads selection from item states rather than the map; the two agree because
            // setChildSelectMode updates both.
            for (int i = 0; i < clusterClass.size(); i++) {
                if (clusterClass.get(i).state == 2) {
                    mergeList.add(clusterClass.get(i));
                }
            }
            try {
                // Deep copy so the dialog can reset its copies to state 1 without clearing the
                // selection marks on the items the list is showing.
                List<AIClusterClass> dragClass = CopyUtil.deepCopy(mergeList);
                for (int j = 0; j < dragClass.size(); j++) {
                    dragClass.get(j).state = 1;
                }
                // Built from every selected item, including the one the user will pick as the
                // target, and made final for use inside the dialog callback.
                final String[] classIDList = new String[dragClass.size()];
                for (int i = 0; i < dragClass.size(); i++) {
                    classIDList[i] = dragClass.get(i).classID;
                }
                viewController.showMergeDialog(dragClass, new MergeCharacterClassDialog.MergeListener() {
                    @Override
                    public void merge(AIClusterClass dragClass) {
                        // An empty cover content ID falls back to the class file ID, and a missing
                        // title is sent as an empty string.
                        String coverContentID = StringUtils.isEmpty(dragClass.coverContentID) ? dragClass.classFileID : dragClass.coverContentID;
                        String title = StringUtils.isEmpty(dragClass.classIDTitle) ? "" : dragClass.classIDTitle;
                        dataManager.oprAIClusterMergeTask(dragClass.classID, title, coverContentID, classIDList);
                    }
                });
            } catch (IOException e) {
                e.printStackTrace();
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Browsing mode leaves the screen through goBack, which redraws itself, so it returns before
     * the shared notifyDataChanged. Either selecting mode returns to browsing, which clears the
     * selection.
     */
    @Override
    public boolean onLeftBtnClick() {
        boolean isProceed = true;
        switch (viewType) {
            case VIEW_SHOW:
                goBack();
                return true;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                switchViewMode(VIEW_SHOW);
                break;
            default:
                LogUtil.i(TAG, "onLeft1stOperationButtonClick");
                isProceed = false;
        }
        notifyDataChanged();
        return isProceed;
    }

    /**
     * Resets to browsing mode before finishing so the static viewType does not stay in a selecting
     * mode after this screen closes; it only finishes when the context is a BaseActivity.
     */
    public void goBack() {
        switchViewMode(VIEW_SHOW);
        notifyDataChanged();

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).finish();
        }
    }

    /**
     * Cycles browsing to selecting, selecting to all selected, and all selected back to selecting.
     * The last step clears the map first, so switchViewMode(VIEW_OP) finds no entries and sets
     * every item to 1, deselecting all.
     */
    @Override
    public boolean onRightBtnClick() {
        switch (viewType) {
            case VIEW_SHOW:
                RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.FaceAlbums.ChooseBtn");
                recordPackage.builder().setDefault(context).setOther("Type:1");
                recordPackage.finish(true);
                switchViewMode(VIEW_OP);
                break;
            case VIEW_OP:
                switchViewMode(VIEW_OP_ALL_SELECT);
                break;
            case VIEW_OP_ALL_SELECT:
                dataSelectModes.clear();
                switchViewMode(VIEW_OP);
                break;
            default:
                LogUtil.i(TAG, "onRight1stOperationButtonClick");
        }
        notifyDataChanged();
        return true;
    }


    @Override
    public void switchViewMode(int viewType) {
        // The parameter hides the static field; the field is only assigned at the end, after every
        // item's state has been set. Pull-to-refresh is turned off while selecting so a reload
        // cannot replace the list mid-selection.
        switch (viewType) {
            case VIEW_SHOW:
                viewController.getRefreshLayout().setEnableRefresh(true);
                dataSelectModes.clear();
                break;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                viewController.getRefreshLayout().setEnableRefresh(false);
                break;
        }
        viewController.updateTopBar(viewType);

        if (clusterClass != null) {
            for (AIClusterClass dataModel : clusterClass) {
                int preState = dataModel.state;
                switch (viewType) {
                    case VIEW_SHOW:
                        // State 0 also removes the key, and the map was already cleared above.
                        setChildSelectMode(dataModel, 0);
                        break;
                    case VIEW_OP:
                        // Rebuilds states from the map: stored IDs become 2 and all others 1,
                        // which keeps selections made in all-select mode when stepping back
                        // through onLeftBtnClick paths that keep the map.
                        setChildSelectMode(dataModel, dataSelectModes.get(dataModel.classID) == null ? 1 : dataSelectModes.get(dataModel.classID));
                        break;
                    case VIEW_OP_ALL_SELECT:
                        // setChildSelectMode always returns true here, so every item becomes 2 and
                        // enters the map; the else branch is never reached.
                        if (setChildSelectMode(dataModel, 2)) {
                            dataModel.state = 2;
                        } else {
                            dataModel.state = preState;
                        }
                        break;
                }
            }
        }
        CharacterAlbumPresenter.viewType = viewType;
    }


    @Override
    public void onSuccess(List<AIClusterClass> data, boolean isLast) {
        // The list is stored at once on the calling thread while drawing waits for the posted
        // runnable; an empty or null result shows DISCERN_FAIL.
        clusterClass = data;
        viewController.getRoot().post(() -> {
            viewController.updateData(data);
            viewController.dismissMultiView();
            if (data == null || data.isEmpty()) {
                viewController.showView(TabMode.DISCERN_FAIL);
            } else {
                // Only the first item's isOperate is checked; a value of 0 shows the NOT_UPDATE
                // placeholder for the whole page, and null counts as normal.
                if (data.get(0).isOperate != null && data.get(0).isOperate == 0) {
                    viewController.showView(TabMode.NOT_UPDATE);
                } else {
                    viewController.showNormalView(data, isLast, isRefreshing);
                }
            }
        });
    }

    /**
     * Shows the given full-page placeholder only when the list holds nothing. Otherwise the items
     * already shown are kept and just the refresh or load-more indicator is ended.
     */
    private void handleFail(TabMode view) {
        viewController.getRoot().post(() -> {
            viewController.dismissMultiView();
            if (viewController.isDatumEmpty()) {
                viewController.showView(view);
            } else {
                viewController.finishRequestFail(isRefreshing);
            }
        });
    }


    @Override
    public void onFail() {
        handleFail(TabMode.NO_NETWORK);
    }


    @Override
    public void onCreateBtnClick() {
        // Only records a tap event, with type "2" for things albums and "1" for people.
        String createType = characterType == 1 ? "2" : "1";
        RecordPackage recordPackage = RecordPackageUtils.getInstance().get("Android.SmartAlbums.AuthorisationGo");
        recordPackage.builder().setDefault(context).setOther("Type:" + createType);
        recordPackage.finish(true);
    }

    @Override
    public void onRenameSuccess() {
        // After a rename, pin or unpin succeeds, the same steps run: leave selection, redraw, show
        // the toast, and reload the first page so the server's new order and titles appear.
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                switchViewMode(VIEW_SHOW);
                notifyDataChanged();
                viewController.showRenameSuccess();
                dataManager.queryDatum(false, characterType);
            }
        });

    }

    @Override
    public void onRenameFail(final String errorCode) {
        // Failures keep the current mode and selection so the user can retry, and pass the error
        // code on to the view.
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                viewController.showRenameFail(errorCode);
            }
        });
    }

    @Override
    public void onTopSuccess() {
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                switchViewMode(VIEW_SHOW);
                notifyDataChanged();
                viewController.showTopSuccess();
                dataManager.queryDatum(false, characterType);
            }
        });
    }

    @Override
    public void onTopFail(final String errorCode) {
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                viewController.showTopFail(errorCode);
            }
        });
    }

    @Override
    public void onUnTopSuccess() {
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                switchViewMode(VIEW_SHOW);
                notifyDataChanged();
                viewController.showUnTopSuccess();
                dataManager.queryDatum(false, characterType);
            }
        });
    }

    @Override
    public void onUnTopFail(final String errorCode) {
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                viewController.showUnTopFail(errorCode);
            }
        });
    }

    @Override
    public void onMergeStart(final String taskID) {
        // Sets the stored merging flag so onMergeBtnClick rejects a second merge, then shows the
        // progress dialog for this task ID.
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                Preferences.getInstance(context).putIsMerging(true);
                viewController.showMergeProgressDialog(taskID);
            }
        });

    }

    @Override
    public void onMergeFail() {
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // Clears the flag so a new merge can be started.
                Preferences.getInstance(context).putIsMerging(false);
                viewController.showMergeFail();
            }
        });

    }

    @Override
    public void onMergeSuccess(final QueryAIClusterMergeTask queryAIClusterMergeTask) {
        // Reads only the first entry of the merge task list. While the task is not finished the
        // dialog shows its progress and task ID; once finished, the flag is cleared and selection
        // left whatever the result code. Only success reloads data; any other code shows the
        // failure message.
        viewController.getRoot().post(new Runnable() {
            @Override
            public void run() {
                // status 3: merge task finished; result code 2: merge succeeded
                if (queryAIClusterMergeTask.output.clusterMergeList.aiClusterMergeList.get(0).getStatus().intValue() == 3) {
                    Preferences.getInstance(context).putIsMerging(false);
                    viewController.hideMergeProgressDialog();
                    switchViewMode(VIEW_SHOW);
                    notifyDataChanged();
                    if (queryAIClusterMergeTask.output.clusterMergeList.aiClusterMergeList.get(0).getResultCode().intValue() == 2) {
                        viewController.showMergeSuccess();
                        dataManager.queryDatum(false, characterType);
                    } else {
                        viewController.showMergeFail();
                    }
                } else {
                    viewController.updateMergeProgressDialog(queryAIClusterMergeTask.output.clusterMergeList.aiClusterMergeList.get(0).getProcess(),
                            queryAIClusterMergeTask.output.clusterMergeList.aiClusterMergeList.get(0).getTaskID());
                }
            }
        });

    }

    /**
     * 不是会员
     */
    @Override
    public void onNotVipFail() {
        // Handled like other failures, with the DISCERN_FAIL placeholder shown when no list is on
        // screen.
        handleFail(TabMode.DISCERN_FAIL);
    }

    /**
     * The order matters: counts first, then the pinned check and bottom bar, then the right
     * button, which may change viewType, and the title last so it sees the final counts.
     */
    public void notifyDataChanged() {
        viewController.notifyDataChanged();
        notifyDataAndSelectCount();
        boolean isAlreadyTop = false;//当前选中项是否置顶
        // isAlreadyTop ends true only when every selected item has isTop 1. For example, with two
        // selected where the first is pinned and the second has isTop null, the loop breaks with
        // false, so the bottom bar offers pin rather than unpin.
        if (selectCount == 1) {
            String classID = (String) dataSelectModes.keySet().toArray()[0];
            if (clusterClass.get(getCurClassIDPosition(classID)).isTop != null && clusterClass.get(getCurClassIDPosition(classID)).isTop == 1) {
                isAlreadyTop = true;
            }
        } else if (selectCount > 1) {
            for (int j = 0; j < dataSelectModes.keySet().toArray().length; j++) {
                String classID = (String) dataSelectModes.keySet().toArray()[j];
                if (clusterClass.get(getCurClassIDPosition(classID)).isTop != null && clusterClass.get(getCurClassIDPosition(classID)).isTop == 1) {
                    isAlreadyTop = true;
                } else {
                    isAlreadyTop = false;
                    break;
                }
            }
        }
        viewController.notifyBottomItem(selectCount, isAlreadyTop);
        viewController.setLeftBtnContent(getLeft1stOperationButtonContent());

        // Only people albums show a right button, so getRight1stOperationButtonContent and its
        // viewType update run only for characterType 0.
        if (characterType == 0) {
            viewController.setRightBtnContent(getRight1stOperationButtonContent());
        } else {
            viewController.setRightBtnContentGone();
        }

        viewController.setTitle(getTitleContent());
    }


    /**
     * Returns a drawable resource ID while browsing and a cancel string while selecting, hence the
     * Object type the view controller must handle.
     */
    public Object getLeft1stOperationButtonContent() {
        Object result;
        switch (viewType) {
            case VIEW_SHOW:
                result = R.drawable.back_nav_bar_icon;
                break;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                result = context.getString(R.string.cancel);
                break;
            default:
                result = "";
                LogUtil.i(TAG, "getLeftOperationButtonText");
        }
        return result;
    }

    /**
     * Besides choosing the label, it sets viewType from the counts. If all three of three items
     * are selected, the label becomes "deselect all" and the mode becomes VIEW_OP_ALL_SELECT;
     * deselecting one goes back to VIEW_OP. With zero items both counts are 0, so the deselect-all
     * label appears.
     */
    protected Object getRight1stOperationButtonContent() {
        Object result;
        switch (viewType) {
            case VIEW_SHOW:
                result = R.drawable.select_navbar_album_icon;
                break;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                if (selectCount == dataCount) {
                    result = "全不选";
                    viewType = VIEW_OP_ALL_SELECT;
                } else {
                    result = "全选";
                    viewType = VIEW_OP;
                }
                break;
            default:
                result = "";
                LogUtil.i(TAG, "getRightOperationButtonText");
        }
        return result;
    }

    /**
     * Counts every loaded item and those in state 2; both stay 0 while clusterClass is null.
     */
    protected void notifyDataAndSelectCount() {
        dataCount = 0;
        selectCount = 0;
        if (clusterClass != null) {
            for (AIClusterClass dataModel : clusterClass) {
                dataCount++;
                if (dataModel.state == 2) {
                    selectCount++;
                }
            }
        }
    }

    /**
     * Browsing shows the album-kind title. Selecting shows the selected count, such as 3 items, or
     * a choose prompt when nothing is selected.
     */
    public String getTitleContent() {
        String content = characterType == 0 ? getV().getString(R.string.character) : getV().getString(R.string.character_things);
        switch (viewType) {
            case VIEW_SHOW:
                break;
            case VIEW_OP:
            case VIEW_OP_ALL_SELECT:
                if (selectCount > 0) {
                    content = "已选中" + selectCount + "项";
                } else {
                    content = context.getString(R.string.choose_person);
                }
                break;
            default:
                LogUtil.i(TAG, "onLeft1stOperationButtonClick");
        }
        return content;
    }

    /**
     * A back press first leaves selection mode and only finishes the activity from browsing mode;
     * the cast requires the context to be a BaseActivity.
     */
    public void onBackPressed() {
        if (getViewType() != CharacterAlbumPresenter.VIEW_SHOW) {
            switchViewMode(CharacterAlbumPresenter.VIEW_SHOW);
            notifyDataChanged();
        } else {
            ((BaseActivity) context).finish();
        }
    }


    /**
     * Linear search by classID, returning the first match or -1 when absent.
     */
    private int getCurClassIDPosition(String classID) {
        for (int i = 0; i < clusterClass.size(); i++) {
            if (classID.equals(clusterClass.get(i).classID)) {
                return i;
            }
        }
        return -1;
    }


    /**
     * Two instants are the same local day only if they are under 24 hours apart and fall on the
     * same day number in the given zone. For example, 23:00 and 01:00 the next day are 2 hours
     * apart but have different day numbers, so the result is false.
     */
    public static boolean isSameDay(long day, long day2, TimeZone mTimeZone) {
        final long DAY = 1000L * 60L * 60L * 24L;
        long interval = day - day2;
        return interval < DAY && interval > -1L * DAY && (millis2Days(day, mTimeZone) == millis2Days(day2, mTimeZone));
    }

    private static long millis2Days(long millis, TimeZone mTimeZone) {
        // Adds the zone offset at that instant, daylight saving included, before whole-day
        // division, so day boundaries fall at local midnight rather than UTC midnight.
        return (mTimeZone.getOffset(millis) + millis) / (1000L * 60L * 60L * 24L);
    }


    /**
     * With permission granted it just loads data. Otherwise the enable prompt appears at most once
     * per local day, compared against a stored time that only the cancel path updates. Each path
     * ends in updateVipStatus, which loads data or shows NOT_PERMISSION.
     */
    private void openClusterPermission(int characterType) {
        if (!ConfigUtil.getClusterPermission(context)) {
            boolean isSameDay = isSameDay(Preferences.getInstance(context).getClusterPermissionDialogUpdateTime(), System.currentTimeMillis(), TimeZone.getDefault());
            if (!isSameDay) {
                AddClusterVIPUtil.showOpenPermissionDialog(context, new ConfirmDialog.DialogCallback() {
                    @Override
                    public void cancel() {
                        // Records today so the prompt stays hidden until another local day, then
                        // shows the no-permission placeholder.
                        Preferences.getInstance(context).putClusterPermissionDialogUpdateTime();
                        updateVipStatus();
                    }

                    @Override
                    public void submit() {
                        ((Activity) context).runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The request's callbacks switch back to the UI thread before
                                // showing toasts or reloading.
                                AddClusterVIPUtil.addClusterVIP(context, new AddClusterVIPUtil.AddVipCallback() {
                                    @Override
                                    public void onAddSuccess() {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                ToastUtil.showDefaultToast(context, context.getString(R.string.has_open_permission));
                                                // Saves the permission through the application
                                                // context, so the next updateVipStatus call loads
                                                // data instead of the placeholder.
                                                ConfigUtil.setClusterPermission(CCloudApplication.getContext(), true);
                                                updateVipStatus();

                                            }
                                        });
                                    }

                                    @Override
                                    public void onAddFail() {
                                        ((Activity) context).runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Chooses between an offline message and a general
                                                // failure message by checking the network again,
                                                // then shows the no-permission placeholder through
                                                // updateVipStatus.
                                                if (!NetworkUtil.checkNetworkV2(context)) {
                                                    ToastUtil.showDefaultToast(context, context.getString(R.string.transfer_offline_no_operate));
                                                } else {
                                                    ToastUtil.showDefaultToast(context, context.getString(R.string.open_permission_failed));
                                                }
                                                updateVipStatus();
                                            }
                                        });
                                    }
                                });
                            }
                        });


                    }
                });
            } else {
                updateVipStatus();
            }
        } else {
            updateVipStatus();
        }
    }


}

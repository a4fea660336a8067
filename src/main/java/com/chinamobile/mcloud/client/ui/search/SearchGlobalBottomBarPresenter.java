/*
 * Runs the bottom action bar of the global search results screen. It shows or hides the bar as the
 * selection changes and turns each bar item or "more" sheet item into a BottomBarParameter. It
 * passes that parameter to BottomBarHelperImpl and usually clears the selection afterwards.
 * Outcomes arrive later as Messages on a BottomBarHandler registered with MessageCenter, and
 * handleMessage uses them to update list items, dialogs and toasts. Shared state ties the steps
 * together: mSelectCloudFiles is reloaded from the presenter at the start of most actions, and
 * renameInfo is set before a rename so the result message can update it. release() must be called
 * to unregister the handler.
 */
package com.chinamobile.mcloud.client.ui.search;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.EditText;

import com.chinamobile.fakit.common.operation.VipOperation;
import com.chinamobile.fakit.common.util.BatchOprUtils;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.CCloudApplication;
import com.chinamobile.mcloud.client.albumpage.component.character.detail.ISecondBarPresenter;
import com.chinamobile.mcloud.client.auth.logic.ILoginLogic;
import com.chinamobile.mcloud.client.common.UserData;
import com.chinamobile.mcloud.client.component.record.core.RecordPackage;
import com.chinamobile.mcloud.client.component.record.core.RecordPackageUtils;
import com.chinamobile.mcloud.client.framework.utils.MessageCenter;
import com.chinamobile.mcloud.client.groupshare.GroupShareEntranceActivity;
import com.chinamobile.mcloud.client.groupshare.util.ErrorCodeUtil;
import com.chinamobile.mcloud.client.logic.LogicBuilder;
import com.chinamobile.mcloud.client.logic.fileManager.CloudFileInfoModel;
import com.chinamobile.mcloud.client.logic.fileManager.IFileManagerLogic;
import com.chinamobile.mcloud.client.logic.fileManager.MoveSafeboxUtil;
import com.chinamobile.mcloud.client.logic.fileManager.file.interfaces.ISyncDirFileLogic;
import com.chinamobile.mcloud.client.logic.fileManager.model.OptionDataBean;
import com.chinamobile.mcloud.client.logic.newalbum.AlbumNewLogic;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadFile;
import com.chinamobile.mcloud.client.logic.store.db.downloadMark.DownloadPathDao;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.ui.collect.CollectMCloudModel;
import com.chinamobile.mcloud.client.ui.share.IShareOperator;
import com.chinamobile.mcloud.client.ui.share.LimitedFileTipDialog;
import com.chinamobile.mcloud.client.ui.share.OfficeToPdfActivity;
import com.chinamobile.mcloud.client.ui.share.SharePdfToolBottomDialog;
import com.chinamobile.mcloud.client.ui.store.bottombar.BottomBarHelperImpl;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.ShareToFamilyAlbumAction;
import com.chinamobile.mcloud.client.ui.store.bottombar.actions.move.OnMoveToSafeBoxAllCheckPassListener;
import com.chinamobile.mcloud.client.ui.store.bottombar.entity.BottomBarParameter;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileManager;
import com.chinamobile.mcloud.client.ui.store.filemanager.FileRecord;
import com.chinamobile.mcloud.client.utils.ActivityUtil;
import com.chinamobile.mcloud.client.utils.ConfigUtil;
import com.chinamobile.mcloud.client.utils.CopyAsyncLoadingDialogUtil;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.chinamobile.mcloud.client.utils.NetworkUtil;
import com.chinamobile.mcloud.client.utils.PermissionHelper;
import com.chinamobile.mcloud.client.utils.StringUtils;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.client.utils.keyboard.KeyboardHelper;
import com.chinamobile.mcloud.client.view.btb.BottomBar;
import com.chinamobile.mcloud.client.view.btb.BottomBarItem;
import com.chinamobile.mcloud.client.view.btb.ItemType;
import com.chinamobile.mcloud.client.view.btb.pre.BottomBarItemPre;
import com.chinamobile.mcloud.client.view.dialog.AbsSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.AlertDialogFactory;
import com.chinamobile.mcloud.client.view.dialog.BottomGridSheetDialog;
import com.chinamobile.mcloud.client.view.dialog.FileDetailInfoDialog;
import com.chinamobile.mcloud.client.view.dialog.FileProgressDialog;
import com.chinamobile.mcloud.client.view.dialog.PermissionDialog;
import com.chinamobile.mcloud.mcsapi.McloudError;
import com.chinamobile.mcloud.mcsapi.adapter.ApiCallback;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.AddCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListRes;
import com.chinamobile.mcloud.mcsapi.ose.icollection.CancelCollectionListResult;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionInfo;
import com.chinamobile.mcloud.mcsapi.ose.icollection.FailCollectionList;
import com.cmcc.aoe.util.Log;
import com.huawei.mcs.cloud.groupshare.data.BatchOprTask;
import com.huawei.mcs.transfer.file.request.QueryBatchOprTaskDetail;

import edu.emory.mathcs.backport.java.util.Arrays;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The constructor casts its Context to Activity, and addListener casts it to SearchGlobalActivity.
 * Any other context fails with a ClassCastException.
 */
public class SearchGlobalBottomBarPresenter implements ISecondBarPresenter {

  private static final String TAG = "SearchGlobalBottomBarPresenter";

  /**
   * The same object as activity. It is used for dialogs, resources, toasts and the Activity casts
   * in handleMessage.
   */
  private Context mContext;
  private BottomBar mBottomBar;
  /**
   * Carries out every bar action. It posts its results to bottomBarHandler, so they come back
   * through handleMessage.
   */
  private BottomBarHelperImpl bottomBarHelper;
  /**
   * The owning search presenter. It supplies the bar view and the current selection, and it
   * receives the onUpdateSuccess, notifyDataChanged and selection-reset calls.
   */
  private SearchGlobalPresenter presenter;
  /**
   * Assigned in the constructor and again in initBottomBar. The second instance replaces the
   * first, and only that second instance is registered with MessageCenter and given to the helper.
   */
  private BottomBarHandler bottomBarHandler;

  /**
   * One dialog created in initBottomBar and reused. Share progress shows it with type 2, and
   * delete failures and some error codes dismiss it. Methods that call it directly need
   * initBottomBar to have run first.
   */
  private FileProgressDialog fileProgressDialog;

  /**
   * Replaced by a new dialog on each showProcessDialog call.
   */
  private FileProgressDialog processDialog;

  /**
   * Created on first use by showShareToHeAlbumDialog. Dismissing it in any way stops the
   * family-album share through onDialogDismissListener.
   */
  private Dialog shareToHeAlbumDialog = null;
  /**
   * Created on first use by setLoadingStatus and reused afterwards. queryIsJoinGroup shows it, and
   * the group-count result messages hide it.
   */
  private MCloudProgressDialog loadingDialog;

  private final Activity activity;
  private AlbumNewLogic mAlbumNewLogic;
  private ILoginLogic iLoginLogic;
  private IFileManagerLogic mFileManagerLogic;

  /**
   * clickRename sets this to the first selected item. The rename-success message writes the new
   * name and time into it, and onRenameSuccess does nothing while it is null.
   */
  private CloudFileInfoModel renameInfo;//用于知道过滤或重命名
  /**
   * The first element of mCloudFileInfoModels, or a fresh empty model. It is never null, so the
   * rec-share checks can call getFileID on it without a guard.
   */
  private CloudFileInfoModel mCloudFileInfoModel = new CloudFileInfoModel();
  /**
   * The list set through setCloudFileInfoModel. freshDownloadState searches it when a
   * download-state message arrives.
   */
  private List<CloudFileInfoModel> mCloudFileInfoModels = new ArrayList<>();
  /**
   * 选中得文件
   */
  private List<CloudFileInfoModel> mSelectCloudFiles = new ArrayList<>();

  /**
   * One builder shared by the delete, download, share, group and move actions, each of which sets
   * some fields and then calls build. Rename, safe box, "more" and family album each start a fresh
   * builder through makeBottomBarParameter.
   */
  private BottomBarParameter.BottomBarParameterBuilder bottomBarParameterBuilder;

  /**
   * Default catalog id. getParentCatalogId returns it for a null model, and the rename-success
   * refresh syncs it.
   */
  private String catalogId = "00019700101000000001";
  private String userId;
  /**
   * Sort order passed to the sync calls. This class never reassigns it, so it stays 0 here.
   */
  protected int order = 0;

  /**
   * Sends the add and cancel collection requests for the "more" sheet.
   */
  private CollectMCloudModel model;

  /**
   * queryIsJoinGroup sets this to true. It is read only through isSharing().
   */
  private boolean isSharing = false;
  private ISyncDirFileLogic mSyncDirFileLogic;

  /**
   * Created once and then re-attached to shareToHeAlbumDialog on each showShareToHeAlbumDialog
   * call.
   */
  private DialogInterface.OnDismissListener onDialogDismissListener;

  /**
   * Request code passed to PermissionHelper.requestPermissions. Android delivers the permission
   * result to the activity with this code.
   */
  private static final int REQUEST_PERMISSION_STORAGE = 10;
  /**
   * Added to 1 to build the analytics label, so a searchType of 0 is recorded as "key: Type value:
   * 1".
   */
  private int searchType = 0;


  /**
   * Order matters: the bar view is taken from the presenter before initBottomBar uses it. The
   * three logic objects are looked up on the application context, and the handler and helper must
   * exist before addListener runs.
   */
  public SearchGlobalBottomBarPresenter(SearchGlobalPresenter presenter, Context context) {
    this.presenter = presenter;
    mContext = context;
    activity = (Activity) mContext;
    mBottomBar = presenter.getBottomBar();
    mAlbumNewLogic = AlbumNewLogic.getInstance(mContext);
    // LogicBuilder returns the implementation registered for each interface. The result is cast to
    // that interface.
    mFileManagerLogic = (IFileManagerLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(IFileManagerLogic.class);
    mSyncDirFileLogic = (ISyncDirFileLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(ISyncDirFileLogic.class);
    iLoginLogic = (ILoginLogic) LogicBuilder.getInstance(mContext.getApplicationContext()).getLogicByInterfaceClass(ILoginLogic.class);
    this.bottomBarHandler = new BottomBarHandler(this);
    model = new CollectMCloudModel();
    // Registers the handler and creates the helper, the shared builder and fileProgressDialog.
    // Every click path depends on these.
    initBottomBar();
    addListener();
  }


  /**
   * Registers the callback the activity calls when the move-target picker returns. The callback
   * reads the chosen folder from the "intent_bean" extra. It drops selected items that already sit
   * in that folder, splits the rest into file ids and folder ids, and calls moveFile. Example:
   * with target T and selection A (a file under X), B (a folder under T) and C (a folder under Y),
   * B is dropped, contentIds is [A] and catalogIds is [C].
   */
  private void addListener() {
    SearchGlobalActivity mActivity = (SearchGlobalActivity) mContext;
    mActivity.setBottomBarFileMoveListener((requestCode, resultCode, data) -> {
      CloudFileInfoModel targetFolder = (CloudFileInfoModel) data.getSerializableExtra("intent_bean");
      //禁止自己文件夹移动到自己文件夹下
      List<CloudFileInfoModel> mCloudFiles = mSelectCloudFiles;
      if (mCloudFiles != null && mCloudFiles.size() > 0) {
        List<CloudFileInfoModel> mSelfFileInfo = new ArrayList<>();
        for (CloudFileInfoModel info : mCloudFiles) {
          // Items with an empty parent id never match the target, so they are always kept.
          if (!StringUtils.isEmpty(info.getParentCatalogID()) && info.getParentCatalogID().equals(targetFolder.getFileID())) {
            mSelfFileInfo.add(info);
          }
        }
        mCloudFiles.removeAll(mSelfFileInfo);
        // Every selected item was already inside the target folder, so nothing is moved and a
        // toast explains why.
        if (mCloudFiles.size() == 0) {
          ToastUtil.showDefaultToast(mContext, R.string.nd_select_self_folder);
          return;
        }
        List<CloudFileInfoModel> fileLists = new ArrayList<>();
        List<CloudFileInfoModel> catalogLists = new ArrayList<>();
        for (CloudFileInfoModel info : mCloudFiles) {
          if (info.isFolder()) {
            catalogLists.add(info);
          } else {
            fileLists.add(info);
          }
        }
        // Each array is sized to its own list, so a file-only selection produces an empty
        // catalogIds array rather than null.
        String[] contentIds = new String[fileLists.size()];
        String[] catalogIds = new String[catalogLists.size()];
        for (int i = 0; i < contentIds.length; i++) {
          contentIds[i] = fileLists.get(i).getFileID();
        }
        for (int i = 0; i < catalogIds.length; i++) {
          catalogIds[i] = catalogLists.get(i).getFileID();
        }
        // The last argument is the file id of mCloudFileInfoModel itself, not of its parent.
        moveFile(mContext, mCloudFiles, ConfigUtil.getPhoneNumber(mContext), contentIds, catalogIds, targetFolder.getFileID(), getParentCatalogId(mCloudFileInfoModel));
        // Empties the shared selection once the move has been requested. A second picker result
        // without a new selection therefore does nothing.
        mCloudFiles.clear();
      }
    });
  }

  /**
   * Keeps the caller's list reference without copying it. Changes made here, such as the move
   * callback's removeAll and clear, act on that same list object.
   */
  public void setSelectCloudFiles(List<CloudFileInfoModel> selectCloudFiles) {
    mSelectCloudFiles = null;
    mSelectCloudFiles = selectCloudFiles;
  }

  /**
   * Only works when online and logged in, and only on the first selected item; an empty selection
   * returns silently. Files of 100 MiB or more get the size-limit dialog. Smaller files get a
   * confirmation dialog whose Yes button chooses a convert type, clears the selection and opens
   * OfficeToPdfActivity.
   */
  public void clickTurnToPdf() {
    if (!UserData.getInstance(mContext.getApplicationContext()).isOnlineAndLogined()) {
      return;
    }
    CloudFileInfoModel targetFile = null;
    if (mSelectCloudFiles != null && mSelectCloudFiles.size() != 0) {
      targetFile = mSelectCloudFiles.get(0);
    } else {
      return;
    }

    if (targetFile == null) {
      return;
    }

    final CloudFileInfoModel info = targetFile;
    // 100 * 1024 * 1024L is 104,857,600 bytes. A file of exactly that size counts as too large.
    if (info.getSize() >= 100 * 1024 * 1024L) {
      new LimitedFileTipDialog(mContext).show();
    } else {
      AlertDialogFactory.createFactory(mContext).getPdfTipsDialog(new AlertDialogFactory.OnClickListener() {
        @Override
        public void onClick(Dialog dialog, View view) {
          RecordPackageUtils.getInstance().get("Android.intoPdfToolPermitPopup.Yes")
              .finishSimple(mContext, true);
          // Fallback convert type, kept when neither the suffix nor the name gives one.
          int convertType = 5;
          if (info != null) {
            String suffix = info.getContentSuffix();
            String name = info.getName();

            if (!TextUtils.isEmpty(suffix)) {
              convertType = BottomBarItemPre.getConvertType(suffix);
            } else {
              if (!TextUtils.isEmpty(name)) {
                // Takes the text after the last dot: "report.docx" gives "docx". A name with no
                // dot gives lastIndexOf of -1, so substring(0) returns the whole name, and
                // "README" gives "README".
                suffix = name.substring(name.lastIndexOf(".") + 1);
                if (!TextUtils.isEmpty(suffix)) {
                  convertType = BottomBarItemPre.getConvertType(suffix);
                }
              }
            }
          }

          // Selection mode is left before the conversion screen opens. The list is redrawn without
          // checkmarks.
          if (presenter != null) {
            presenter.updateSelectModeAndPosition(false, -1);
            presenter.notifyDataChanged();
          }
          OfficeToPdfActivity.start(mContext, convertType, info);
        }
      }, new AlertDialogFactory.OnClickListener() {
        @Override
        public void onClick(Dialog dialog, View view) {
          // The No button only records the analytics event; the dialog offers no other handling
          // here.
          RecordPackageUtils.getInstance().get("Android.intoPdfToolPermitPopup.No")
              .finishSimple(mContext, true);
        }
      });
    }
  }

  /**
   * The analytics event is recorded before the login check, so it is logged even when offline.
   * Callers must make sure mSelectCloudFiles holds at least one item, because get(0) is called
   * directly. Files at or above the 100 MiB limit get the limit dialog; otherwise the PDF tool
   * sheet opens.
   */
  public void clickPdfTool() {
    RecordPackageUtils.getInstance().get("Android.SecondMenu.PdfTool")
        .finishSimple(mContext, true);
    if (!UserData.getInstance(mContext.getApplicationContext()).isOnlineAndLogined()) {
      return;
    }

    CloudFileInfoModel targetFile = null;
    targetFile = mSelectCloudFiles.get(0);

    if (targetFile == null) {
      return;
    }
    LogUtil.i("FileSecondBarPresenterImpl","clickPdfTool");
    final CloudFileInfoModel info = targetFile;
    if(info != null){
      if (info.getSize() >= 100 * 1024 * 1024L) {
        new LimitedFileTipDialog(mContext).show();
      } else {
        new SharePdfToolBottomDialog(mContext, info).show();
      }
    }
  }

  /**
   * Expects exactly two comma-separated parts, "parentPart,downloadId". The second part is
   * returned when isThirdWyCatalog is true, or when name is non-empty and occurs inside the first
   * part. In every other case, including one or three parts, the result is "". Example:
   * "abc123,xyz" with name "abc" and flag false gives "xyz", while "a,b,c" gives "".
   */
  public String checkDownCatalogId(String catalogIdPathString, String name, boolean isThirdWyCatalog) {
    if (StringUtils.isEmpty(catalogIdPathString)) {
      return "";
    }

    String[] catalogIdPathStrings = catalogIdPathString.split(",");
    if (catalogIdPathStrings.length == 2) {
      String parentId = catalogIdPathStrings[0];
      String downloadId = catalogIdPathStrings[1];
      if (isThirdWyCatalog) {
        return downloadId;
      } else {
        if (StringUtils.isNotEmpty(name) && parentId.contains(name)) {
          return downloadId;
        }
      }
    }
    return "";
  }

  @Override
  public void dismissShareProcessDialog() {
    // Depends on initBottomBar having created fileProgressDialog.
    fileProgressDialog.dismiss();
  }

  @Override
  public void setLoadingStatus(boolean isShow) {
    // The dialog is built once on first use. Later calls only show or dismiss it.
    if (loadingDialog == null) {
      loadingDialog = new MCloudProgressDialog(mContext, StringUtils.getResString(mContext, R.string.loading_tip), false, false, false);
    }
    if (isShow) {
      loadingDialog.show();
    } else {
      loadingDialog.dismiss();
    }
  }

  private String getUserNumber() {
    // Reads "phone_number" from local config, with "" as the default. Other calls here use
    // ConfigUtil.getPhoneNumber instead.
    return ConfigUtil.LocalConfigUtil.getString(mContext, "phone_number", "");
  }

  /**
   * The slide-up animation plays only when the bar changes from GONE to visible, so a bar that is
   * already shown just refreshes its items. Each passed file's collection flag is set to -1 before
   * the visible items are worked out from the list, which changes the caller's objects.
   */
  public void showBottomBar(List<CloudFileInfoModel> cloudFiles) {
    if (mBottomBar.getVisibility() == View.GONE) {
      mBottomBar.setVisibility(View.VISIBLE);
      mBottomBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_up));
    }
    for (int i = 0; i < cloudFiles.size(); i++) {
      cloudFiles.get(i).setCollectionFlag(-1);
    }
    mBottomBar.update(BottomBarItemPre.getShowItems(cloudFiles, 0), onClickListener);
  }

  public void hideBottomBar() {
    if (mBottomBar.getVisibility() == View.VISIBLE) {
      // The animation starts before the view is set to GONE so that the slide-down can be seen.
      mBottomBar.startAnimation(AnimationUtils.loadAnimation(mContext, R.anim.menu_slide_panel_down));
      mBottomBar.setVisibility(View.GONE);
    }
  }

  @Override
  public void switchBottomBarMode(int selectMode, List<CloudFileInfoModel> selectItems) {
    // Mode 0 always hides the bar. Modes 1 and 2 show it for a non-empty selection and hide it
    // otherwise, and they need selectItems to be non-null. Any other mode leaves the bar as it is.
    switch (selectMode) {
      case 0:
        hideBottomBar();
        break;
      case 1:
      case 2:
        if (selectItems.isEmpty()) {
          hideBottomBar();
        } else {
          showBottomBar(selectItems);
        }
        break;
    }
  }


  public void freshAllCatalog(String account, String currentCatalog, int order) {
    // currentCatalog is passed both as the first argument and as the parent catalog argument.
    mSyncDirFileLogic.syncDirFileFirst(currentCatalog, account, currentCatalog, order);
  }


  @Override
  public void setCloudFileInfoModel(List<CloudFileInfoModel> models) {
    // Stores the list reference as given. A null or empty list resets the current model to a new
    // empty one, so mCloudFileInfoModel never becomes null.
    mCloudFileInfoModels = models;
    if (mCloudFileInfoModels != null && mCloudFileInfoModels.size() != 0) {
      mCloudFileInfoModel = mCloudFileInfoModels.get(0);
    } else {
      mCloudFileInfoModel = new CloudFileInfoModel();
    }

  }

  /**
   * Picks the title, message and permission set from the permission the caller asks about. A
   * storage read request also asks for write access, and camera asks for camera only. Any other
   * value uses built-in text with an empty permission array. Tapping the dialog requests the
   * permissions with REQUEST_PERMISSION_STORAGE and then dismisses it.
   */
  public void storagePermissionTips(final String permission) {
    String title = "";
    String content = "";
    String[] per = {};
    switch (permission) {
      case Manifest.permission.READ_EXTERNAL_STORAGE:
        title = mContext.getResources().getString(R.string.storage_permisson_title_tips);
        content = mContext.getResources().getString(R.string.storage_permisson_title_content1);
        per = new String[]{Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission
            .WRITE_EXTERNAL_STORAGE};
        break;
      case Manifest.permission.CAMERA:
        title = mContext.getResources().getString(R.string.camera_permisson_title_tips);
        content = mContext.getResources().getString(R.string.camera_permisson_title_content);
        per = new String[]{Manifest.permission.CAMERA};
        break;
      default:
        title = "权限提示";
        content = "用于存储云盘文件和备份手机内容";
        break;
    }
    // per is reassigned in the switch, so it cannot be captured by the anonymous listener. A final
    // copy is captured instead.
    final String[] finalPer = per;
    new PermissionDialog(mContext, title, content, new PermissionDialog.OnClickListener() {
      @Override
      public void onClick(AlertDialog dialog) {
        PermissionHelper.requestPermissions((Activity) mContext, "", REQUEST_PERMISSION_STORAGE,
            finalPer);
        dialog.dismiss();
      }
    }, true);
  }

  public void syncDirFileFromDB(Object model, String account, String parentCatalogID, int contentType, int order) {
    // Passes straight through to the sync logic, with model as the first argument.
    mSyncDirFileLogic.syncDirFileFromDB(model, account, parentCatalogID, contentType, order);
  }

  /**
   * Finds the first item whose file id equals catalogId, sets its state and stops there, so only
   * one item changes. For state 1 it also copies the download path stored in DownloadPathDao for
   * the current phone number, when there is one. It returns false, without notifying, for an empty
   * id, a null list or no match. skip=true suppresses the redraw.
   */
  public boolean setStateToBaseLists(List<CloudFileInfoModel> baseLists, String catalogId, int state, boolean skip) {
    if (StringUtils.isEmpty(catalogId) || baseLists == null) {
      return false;
    }
    boolean isFresh = false;
    for (CloudFileInfoModel info : baseLists) {
      if (catalogId.equals(info.getFileID())) {
        isFresh = true;
        info.setState(state);
        if (state == 1) {
          DownloadFile downloadFile = DownloadPathDao.getInstance(mContext,
              ConfigUtil.getPhoneNumber(mContext)).getDownloadFile(info.getFileID());
          if (downloadFile != null) {
            info.setDownloadPath(downloadFile.getDownloadPath());
          }
        }
        if (!skip) {
          presenter.notifyDataChanged();
        }
        break;
      }
    }
    return isFresh;
  }

  public String getUserId() {
    // The id is cached after the first non-empty read. While it is empty, each call reads local
    // config again.
    if (TextUtils.isEmpty(userId)) {
      userId = ConfigUtil.LocalConfigUtil.getString(mContext, "user_nd_id");
    }
    return userId;
  }

  /**
   * Rejects an empty presenter selection with a toast before dispatching on the item type.
   * Download first checks the storage read permission and shows the rationale dialog when it is
   * missing. The analytics event is recorded whether or not the action actually ran. Types not
   * listed are ignored.
   */
  private BottomBar.OnClickListener onClickListener = new BottomBar.OnClickListener() {
    @Override
    public void onClick(int position, BottomBarItem item) {
      if (presenter.getSelectItem().size() == 0) {
        ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
        return;
      }
      // Example: searchType 2 gives the label "key: Type value: 3".
      String fileBuriedPointDic = "key: Type value: " + (searchType + 1);
      switch (item.type) {
        case DOWNLOAD:
          if(PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)){
            clickDownload();
          } else {
            storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
          }
          recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Download"), fileBuriedPointDic);
          break;
        case SHARE:
          clickShare();
          recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Shrae"), fileBuriedPointDic);
          break;
        case GROUP:
          clickGroup();
          // Group sharing records its event without the search-type label, unlike the other cases.
          RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup")
              .finishSimple(mContext, true);
          break;
        case SAFE_BOX_MOVE_IN:
          clickMoveInSafeBox();
          recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.ImgSafe"), fileBuriedPointDic);
          break;
        case MOVE:
          clickMove();
          recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Move"), fileBuriedPointDic);
          break;
        case DELETE:
          clickDelete();
          recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Delete"), fileBuriedPointDic);
          break;
        case RENAME:
          clickRename();
          recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Rename"), fileBuriedPointDic);
          break;
        case DETAIL_INFO:
          clickInfo();
          recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Particulars"), fileBuriedPointDic);
          break;
        case MORE:
          fileOperationBarClickMore();
          recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.More"), fileBuriedPointDic);
          break;
        default:
          break;
      }
    }
  };

  public void setSearchType(int searchType) {
    this.searchType = searchType;
  }


  /**
   * Shows details for the first selected item only, then leaves selection mode at once.
   */
  private void clickInfo() {
    setSelectCloudFiles(presenter.getSelectItem());
    CloudFileInfoModel model = mSelectCloudFiles.get(0);
    FileDetailInfoDialog mInfoDialog = new FileDetailInfoDialog(mContext);
    mInfoDialog.setShowFileModel(model);
    mInfoDialog.show();
    presenter.updateSelectModeAndPosition(false, -1);
    presenter.notifyDataChanged();
  }


  /**
   * Builds a batch delete on the shared builder. The selection is cleared only when the confirm
   * listener fires, so cancelling the confirmation keeps it. The result comes back through
   * handleMessage, which passes the delete codes to onDeleteComplete.
   */
  private void clickDelete() {
    setSelectCloudFiles(presenter.getSelectItem());
    BottomBarParameter mBottomBarParameter = bottomBarParameterBuilder
        .withIFileManagerLogic(mFileManagerLogic)
        .withIsBatch(true)
        .withBases(mSelectCloudFiles)
        .withPageType(BottomBarParameter.PageType.cloud)
        .withConfirmListener((List<String> fileIds) -> {
          if (presenter != null) {
            presenter.updateSelectModeAndPosition(false, -1);
            presenter.notifyDataChanged();
          }
        })
        .build();
    bottomBarHelper.clickItem(ItemType.DELETE, mBottomBarParameter);
  }

  private void doDelete(List<CloudFileInfoModel> cloudFileInfoModels) {
    presenter.delete(cloudFileInfoModels);
  }

  /**
   * renameInfo must be set before the dialog opens, because the later rename messages and
   * performRenameCompleted act on it.
   */
  private void clickRename() {
    setSelectCloudFiles(presenter.getSelectItem());
    if (mSelectCloudFiles.size() > 0) {
      renameInfo = mSelectCloudFiles.get(0);
      showBottomBarRenameDialog();
    } else {
      ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
    }
  }

  /**
   * Uses a fresh builder so fields from other actions are not carried in, and passes the number
   * from getUserNumber. performRenameCompleted calls this again to reopen the dialog for the same
   * renameInfo. Selection mode is cleared right after the dialog opens.
   */
  private void showBottomBarRenameDialog() {
    BottomBarParameter mBottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
        .withPageType(BottomBarParameter.PageType.cloud)
        .withOptModel(renameInfo)
        .withCurrentPhone(getUserNumber())
        .withIFileManagerLogic(mFileManagerLogic)
        .withIsSearchCloudFiles(false)
        .build();
    bottomBarHelper.clickItem(ItemType.RENAME, mBottomBarParameter);
    presenter.updateSelectModeAndPosition(false, -1);
    presenter.notifyDataChanged();
  }

  /**
   * The selection is cleared as soon as the helper takes the request; it does not wait for the
   * download result.
   */
  private void clickDownload() {
    setSelectCloudFiles(presenter.getSelectItem());
    BottomBarParameter mBottomBarParameter3 = bottomBarParameterBuilder.withBases(mSelectCloudFiles).withIFileManagerLogic(mFileManagerLogic).build();
    bottomBarHelper.clickItem(ItemType.DOWNLOAD, mBottomBarParameter3);
    presenter.updateSelectModeAndPosition(false, -1);
    presenter.notifyDataChanged();
  }

  /**
   * Selection mode is left only when the helper reports through onCheckPass that every check
   * passed. The "Android.SecondMenu.Click.Safe" record is added here, on top of the search-result
   * event recorded by the caller.
   */
  private void clickMoveInSafeBox() {
    setSelectCloudFiles(presenter.getSelectItem());
    OnMoveToSafeBoxAllCheckPassListener mOnMoveToSafeBoxAllCheckPassListener = new OnMoveToSafeBoxAllCheckPassListener() {
      @Override
      public void onCheckPass() {
        if (presenter != null) {
          presenter.updateSelectModeAndPosition(false, -1);
          presenter.notifyDataChanged();
        }
      }
    };
    BottomBarParameter mBottomBarParameter4 = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
        .withBases(mSelectCloudFiles).withIFileManagerLogic(mFileManagerLogic).withIsBatch(true)
        .withOnMoveToSafeBoxAllCheckPassListener(mOnMoveToSafeBoxAllCheckPassListener)
        .build();
    bottomBarHelper.clickItem(ItemType.SAFE_BOX_MOVE_IN, mBottomBarParameter4);
    FileRecord.record("Android.SecondMenu.Click.Safe");
  }

  private void clickGroup() {
    // Group sharing always goes through the membership query first.
    queryIsJoinGroup();
  }


  /**
   * getSelectCloudFiles also resets each item's collection flag before the list is handed to the
   * builder. afterChoiceShare clears the selection, a link failure shows the tip that FileManager
   * maps from retCode, and the group option enters the same flow as the GROUP item.
   */
  private void clickShare() {
    setSelectCloudFiles(presenter.getSelectItem());
    BottomBarParameter mBottomBarParameter = bottomBarParameterBuilder
        .withBases(getSelectCloudFiles())
        .withIShareOperator(bottomBarHelper.getiShareOperator())
        .withIShareCallBack(new IShareOperator.ShareCallBack() {
          @Override
          public void afterChoiceShare() {
            if (presenter != null) {
              presenter.updateSelectModeAndPosition(false, -1);
              presenter.notifyDataChanged();
            }
          }

          @Override
          public void getShareLinkFail(int retCode) {
            int tip = FileManager.getFileManagerTip(retCode);
            ToastUtil.showDefaultToast(mContext, tip);

          }

          @Override
          public void handleShareCoutMessage(Message msg) {
          }

          @Override
          public void shareGroups(List<CloudFileInfoModel> modelList) {
            clickGroup();
            RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup")
                .finishSimple(mContext, true);
          }
        })
        .build();
    bottomBarHelper.clickItem(ItemType.SHARE, mBottomBarParameter);
  }

  private void clickToAlbum() {
    if (!NetworkUtil.checkNetworkV2(mContext)) {
      ToastUtil.showDefaultToast(mContext, mContext.getString(R.string.cloud_home_page_net_error));
      return;
    }
    setSelectCloudFiles(presenter.getSelectItem());
    if (mSelectCloudFiles == null || mSelectCloudFiles.size() == 0) {
      ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
    } else {
      showShareToHeAlbumDialog(true);
      shareToHeAlbum();
      presenter.updateSelectModeAndPosition(false, -1);
      presenter.notifyDataChanged();
    }
  }

  private void freshCurrentCatalog() {
    List<CloudFileInfoModel> models = getSelectCloudFiles();
    String catalogId = models != null && models.size() > 0 ? getParentCatalogId(models.get(0)) : getParentCatalogId(null);
    if (!isRecShare()) {
      syncDirFileFromDB(catalogId, ConfigUtil.getPhoneNumber(mContext), catalogId, mCloudFileInfoModel.isGetFileByType() ? mCloudFileInfoModel.getContentType() : 0, order);
    } else {
      if (presenter != null) {
        presenter.notifyDataChanged();
      }
    }
  }

  private boolean checkCurOffRecShare() {
    return mCloudFileInfoModel.getFileID() != null && mCloudFileInfoModel.getFileID().contains("1234567890123");
  }

  private boolean checkCurRecShare() {
    // True when the current model's file id contains the fixed rec-share catalog id.
    // freshDownloadState uses this to choose how the id in a download message is taken apart.
    return StringUtils.isNotEmpty(mCloudFileInfoModel.getFileID()) && mCloudFileInfoModel.getFileID().contains("00019700101000000067");
  }

  private boolean isRecShare() {
    return checkCurOffRecShare() || checkCurRecShare() || mCloudFileInfoModel.isRecShare();
  }

  private void recordKeys(RecordPackage recordPackage, String key) {
    // Fills the default fields from the activity, attaches the search-type label as the extra
    // value, then sends the record.
    recordPackage.builder().setDefault(activity).setOther(key);
    recordPackage.finish(true);
  }

  /**
   * Returns the given model's own file id, not its parent's, or the default catalogId when the
   * model is null.
   */
  private String getParentCatalogId(CloudFileInfoModel catalog) {
    return catalog != null ? catalog.getFileID() : catalogId;
  }

  /**
   * Resets each selected item's collection flag to -1 and returns the same list object, not a
   * copy.
   */
  public List<CloudFileInfoModel> getSelectCloudFiles() {
    for (int i = 0; i < mSelectCloudFiles.size(); i++) {
      mSelectCloudFiles.get(i).setCollectionFlag(-1);
    }
    return mSelectCloudFiles;
  }

  /**
   * Drops every message while the activity is not on top, as ActivityUtil.isActivityTop reports.
   * Several cases also compare the top of ActivityStack with this activity, and some compare the
   * running task's top activity. activity in those later cases is the final field, the same object
   * as mContext. Most cases cast msg.obj to the type they expect, so a sender must put the
   * matching type there.
   */
  private void handleMessage(@NonNull final Message msg) {
    LogUtil.i(TAG, msg.toString());
    if (mContext instanceof Activity) {
      Activity activity = (Activity) mContext;
      //属于当前界面 处理
      if (!ActivityUtil.isActivityTop(activity.getClass(), activity)) {
        LogUtil.i(TAG, "不是当前界面不作处理");
        return;
      }
    }
    switch (msg.what) {
      // 重命名成功
      case 318767111:
        // The name changes only for a non-empty obj. Even without a new name,
        // performRenameCompleted still closes the dialog and refreshes.
        if (renameInfo != null && msg.obj != null && !TextUtils.isEmpty(msg.obj.toString())) {
          String nickName = msg.obj.toString();
          renameInfo.setName(nickName);
          //重命名后修改时间
          renameInfo.setUpdateTime(System.currentTimeMillis());
        }
        performRenameCompleted(318767111);
        ToastUtil.showDefaultToast(mContext, StringUtils.getResString(mContext, R.string.activity_filemanager_rename_success));
        break;
      case 318767113:
      // These codes finish rename processing with their own code: in performRenameCompleted,
      // 318767115 reopens the dialog, 318767153 closes it, and the rest only clear the processing
      // flag. The toast text comes from FileManager's lookup of the same code.
      case 318767115:
      case 318767140:
      case 318767141:
      case 318767148:
      case 318767152:
      case 318767153:
      case 318767177:
        performRenameCompleted(msg.what);
        ToastUtil.showDefaultToast(mContext, FileManager.getFileManagerTip(msg.what));
        break;
      // 318767116 is handled as 318767114, so the rename dialog reopens, but the toast uses the
      // original code.
      case 318767114:
      case 318767116:
        performRenameCompleted(318767114);
        ToastUtil.showDefaultToast(mContext, FileManager.getFileManagerTip(msg.what));
        break;
      case 318767156:
      // Each of these sets state 1 on the list item that freshDownloadState finds from the String
      // in obj.
      case 1073741836:
      case 1073741844:
        freshDownloadState((String) msg.obj, 1);
        break;
      case 318767159:
        // obj must be the EditText the keyboard call applies to.
        KeyboardHelper.showKeyboard((EditText) msg.obj, false);
        break;
      // 创建批量任务成功
      case 318767199:
        // Ignored unless this activity is the top of ActivityStack, so another screen's batch task
        // does not open a dialog here.
        if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
          return;
        }

        Log.i("STATUS_CREATE_BATCH_OPR_TASK_SUCCESS", "Run");
        // The task id in obj is passed to the copy-progress dialog.
        String taskId = (String) msg.obj;
        CopyAsyncLoadingDialogUtil.show((Activity) mContext, taskId);
        break;
      // 创建批量任务失败
      case 318767200:
        if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
          return;
        }

        // With a network, obj must be an Integer error code for BatchOprUtils. Without one, a
        // no-network toast is shown instead. Both paths close the progress dialog.
        if (NetworkUtil.checkNetwork(CCloudApplication.getContext())) {
          Integer errorCode = (Integer) msg.obj;
          BatchOprUtils.handleCreateBatchFailureCode((Activity) mContext, errorCode);
        } else {
          ToastUtil.showDefaultToast(CCloudApplication.getContext(), R.string.fasdk_tip_not_network);
        }
        CopyAsyncLoadingDialogUtil.dismiss();
        break;
      // 查询批量任务进度成功
      case 318767203:
        if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
          return;
        }

        // Reads the task from the query result's output. A null task or a null progress is
        // ignored.
        BatchOprTask batchOprTask = ((QueryBatchOprTaskDetail) msg.obj).output.queryBatchOprTaskDetailRes.batchOprTask;
        if (batchOprTask != null && batchOprTask.getProgress() != null) {
          // Status 2 is handled as the end of the task: the final progress is shown and the
          // success code is handled at once. The dialog itself is dismissed 500 ms later. Any
          // other status only updates the progress.
          if (batchOprTask.getTaskStatus().intValue() == 2) {
            CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
            // The delayed dismiss is posted on bottomBarHandler. release() removes callbacks, so a
            // release within the 500 ms cancels it.
            bottomBarHandler.postDelayed(new Runnable() {
              @Override
              public void run() {
                CopyAsyncLoadingDialogUtil.dismiss();
              }
            }, 500);
            BatchOprUtils.handleBatchSuccessCode((Activity) mContext, batchOprTask.getTaskID(),
                batchOprTask.getTaskResultCode().intValue());
          } else {
            CopyAsyncLoadingDialogUtil.setProgress(batchOprTask.getProgress(), batchOprTask.getTaskID());
          }

        }
        break;
      // 查询批量任务进度失败
      case 318767204:
        if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
          return;
        }

        BatchOprUtils.handleBatchFailureCode((Activity) mContext, msg.obj, false);
        CopyAsyncLoadingDialogUtil.dismiss();
        break;
      // 删除成功
      case 536870933:
        onDeleteComplete(true, msg);
        break;
      // 删除失败
      case 536870934:
      case 536870982:
      case 536871023:
        // Failure also goes through onDeleteComplete(false), which shows the weak-network or
        // generic failure toast.
        dismissFileProgressDialog();
        onDeleteComplete(false, msg);
        break;
      case 536870950:
      case 536870983:
      case 536870997:
      case 536871006:
      case 536871025:
      case 536871033:
        // Dismissed only if the dialog is showing. doToastTips then chooses the toast.
        if (fileProgressDialog != null && fileProgressDialog.isShowing()) {
          fileProgressDialog.dismiss();
        }
        doToastTips(msg.what);
        break;
      case 536870951:
        // Runs only when the search activity is the top of the running task. If it is, there is no
        // break, so execution continues into the next case.
        if (!checkCurrentActIsMenuAct()) {
          LogUtil.i(TAG, "onCloudMoveCompleted : 外部callback返回");
          return;
        }
        // 继续按移动成功处理
      case 536870952:
        // obj must be an OptionDataBean, or the message is ignored. Null id arrays become empty
        // lists, so onUpdateSuccess never receives null.
        if (msg.obj instanceof OptionDataBean) {
          OptionDataBean data = (OptionDataBean) msg.obj;
          String[] catalogIDs = data.getCatalogIds();
          String[] contentIDs = data.getContentIds();
          List<String> contentIDList = contentIDs == null ? new ArrayList<>() : Arrays.asList(
              contentIDs);
          List<String> catalogIDList = catalogIDs == null ? new ArrayList<>() : Arrays.asList(
              catalogIDs);
          handleCloudMoveSucceed(contentIDList, catalogIDList);
        }
        break;
      case 536871034:
        LogUtil.i(TAG, "CLOUD_MOVE_SAFEBOX_SUCCESS");
        if (mContext instanceof Activity) {
          Activity activity = (Activity) mContext;
          //属于当前界面 处理
          if (ActivityUtil.isActivityTop(activity.getClass(), activity)) {
            // The same id-array conversion as the move case, but onUpdateSuccess gets 1 as its
            // second argument instead of 0.
            if (msg.obj instanceof OptionDataBean) {
              OptionDataBean data = (OptionDataBean) msg.obj;
              String[] catalogIDs = data.getCatalogIds();
              String[] contentIDs = data.getContentIds();
              List<String> contentIDList = contentIDs == null ? new ArrayList<>() : Arrays.asList(
                  contentIDs);
              List<String> catalogIDList = catalogIDs == null ? new ArrayList<>() : Arrays.asList(
                  catalogIDs);
              presenter.onUpdateSuccess(0, 1, contentIDList, catalogIDList);
            }
          }
        }
        break;
      // 移入保险柜出错
      case 536871035:
      case 536871036:
        // Only MoveSafeBoxError payloads produce the error tip; any other payload is ignored.
        if (msg.obj instanceof MoveSafeboxUtil.MoveSafeBoxError) {
          MoveSafeboxUtil.MoveSafeBoxError moveSafeBoxError = (MoveSafeboxUtil.MoveSafeBoxError) msg.obj;
          if (mContext != null) {
            MoveSafeboxUtil.showErrorTip(mContext, moveSafeBoxError);
          }
        }
        break;
      //===========群组分享========================
      case 536871037:
        if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
          return;
        }
        // Hides the loading dialog that queryIsJoinGroup showed. obj must be an int: 0 or less
        // gives the join-a-group toast, and a positive value opens the group picker with the
        // selection size, or 0 when the selection is null.
        setLoadingStatus(false);
        if ((int) msg.obj <= 0) {
          ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.join_on_group));
        } else {
          toSelectshareGroup(mSelectCloudFiles != null ? mSelectCloudFiles.size() : 0);
        }
        break;
      case 536871038:
      case 536871039:
        if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
          return;
        }
        // Both codes hide the loading dialog and show the join-a-group toast, with no other
        // handling.
        setLoadingStatus(false);
        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.join_on_group));
        break;
      case 536871040:
        if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
          return;
        }
        // obj must be the status String. The lambda becomes fileProgressDialog's listener through
        // startProcess.
        String status = (String) msg.obj;
        this.startProcess(() -> {
          if (mContext instanceof Activity) {
            Activity activity = (Activity) mContext;
            //属于当前界面 处理
            if (ActivityUtil.isActivityTop(activity.getClass(), activity)) {
              //多个选择部分分享群组状态
              if ("cloud_share_group_part_success".equals(status)) {
                ToastUtil.showDefaultToast(activity, R.string.share_to_group_folder_only_some_succeed);
              } else {
                ToastUtil.showDefaultToast(activity, R.string.group_share_success);
              }
            }
          }
          // Selection mode is cleared even when the activity is no longer on top and no toast was
          // shown.
          presenter.updateSelectModeAndPosition(false, -1);
        });
        break;
      case 536871041:
      case 536871042:
        if (!ActivityStack.get().getComponentName().equals(activity.getComponentName())) {
          return;
        }
        // Closes the share progress dialog, then passes the whole message to ErrorCodeUtil to
        // decide the tip.
        dismissShareProcessDialog();
        ErrorCodeUtil.handlerShareGroupError(msg, mContext);
        break;
      case 1073741834:
      case 1073741837:
      case 1073741843:
        // These codes set state 3 on the matching list item.
        freshDownloadState((String) msg.obj, 3);
        break;
      case 1073741835:
        // onDownloadStart marks the selected items first, then the item named in obj gets state 4.
        onDownloadStart();
        freshDownloadState((String) msg.obj, 4);
        break;
      default:
        break;
    }
  }

  /**
   * Code 318767137 is silent the first time: it only sets the first-sync-error flag. Later
   * occurrences go through the normal path. On that path a tip of 0 shows nothing, and an offline
   * device gets the generic offline toast instead of the mapped tip. Example: 318767137 twice in a
   * row gives no toast and then the mapped tip. The String.valueOf comparison behaves like
   * comparing the two ints.
   */
  private void doToastTips(int what) {
    int tips = FileManager.getFileManagerTip(what);
    if (String.valueOf(318767137).equals(String.valueOf(what)) && !ConfigUtil.hasFirstSyncDirError(mContext)) {
      ConfigUtil.setFirstSyncDirError(mContext, true);
    } else {
      if (tips != 0) {
        if (NetworkUtil.checkNetworkV2(mContext)) {
          ToastUtil.showDefaultToast(mContext, tips);
        } else {
          ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
        }
      }
    }
  }

  private void initBottomBar() {
    // The handler is registered with MessageCenter here and removed in release(). The helper posts
    // to the same handler, so all results come back to handleMessage.
    bottomBarHandler = new BottomBarHandler(this);
    MessageCenter.getInstance().addHandler(bottomBarHandler);
    bottomBarHelper = new BottomBarHelperImpl(mContext, bottomBarHandler);
    bottomBarParameterBuilder = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter();
    // Created with type 0. showFileProgressDialog later changes the type before showing it.
    fileProgressDialog = new FileProgressDialog(mContext, 0);
  }

  /**
   * 云对象文件夹移动成功
   */
  private void handleCloudMoveSucceed(List<String> contentIDList, List<String> catalogIDList) {
    LogUtil.i(TAG, "handleCloudMoveSucceed");
    // Passes the moved ids to the presenter with 0 as the second argument.
    presenter.onUpdateSuccess(0, 0, contentIDList, catalogIDList);
  }

  private void refreshAfterCheckSyncing() {
    if (isSyncCompleted()) {
      freshAllCatalog(getUserNumber(), catalogId, order);
    } else {
      freshCurrentCatalog();
    }
  }


  /**
   * 刷新文件下载状态
   */
  private void freshDownloadState(String catalogID, int state) {
    // Only the first model in the list is used. Its file id is the name to match and its type or
    // rec-share flags choose the branch in checkDownCatalogId. The local variable hides the field,
    // but checkCurRecShare() still reads the field. Example: obj "p_abc,f1" with a first model id
    // of "abc" and no flags set gives "f1", and the item f1 gets the state. An empty result
    // changes nothing.
    if (mCloudFileInfoModels != null && mCloudFileInfoModels.size() > 0) {
      CloudFileInfoModel mCloudFileInfoModel = this.mCloudFileInfoModels.get(0);
      catalogID = checkDownCatalogId(catalogID, mCloudFileInfoModel.getFileID(), mCloudFileInfoModel.isGetFileByType()
          || checkCurRecShare() || mCloudFileInfoModel.isRecShare());
      setStateToBaseLists(mCloudFileInfoModels, catalogID, state, false);
    }
  }

  /**
   * 文件开始下载
   */
  private void onDownloadStart() {
    //进入此界面，说明下载页面还存在。即非后台状态。
    if (!checkCurrentActIsMenuAct()) {
      LogUtil.i(TAG, "onDownloadStart : 外部callback返回");
      return;
    }
    List<CloudFileInfoModel> mSelectedCloudFileInfoModel = getSelectCloudFiles();
    if (mSelectedCloudFileInfoModel != null && mSelectedCloudFileInfoModel.size() > 0) {
      for (CloudFileInfoModel model : mSelectedCloudFileInfoModel) {
        //下载开始时为下载中状态
        if (model.isRecShare()) {
          setIdPath(model);
        }
        model.setState(3);
      }
    }
  }

  /**
   * 删除完成
   */
  public void onDeleteComplete(boolean success, Message msg) {
    // The early return also skips the failure dialog dismissal and the failure toast when another
    // screen is on top.
    if (!checkCurrentActIsMenuAct()) {
      LogUtil.i(TAG, "onDeleteCompleted : 外部callback返回");
      return;
    }
    if (success) {

      // The same top-activity check as checkCurrentActIsMenuAct, repeated to decide whether to
      // show the success toast.
      String topActivityName = getTopActivity((SearchGlobalActivity) mContext);
      if (topActivityName != null && topActivityName.contains(SearchGlobalActivity.class.getName())) {
        ToastUtil.showDefaultToast(mContext, "删除成功");
      }
      Object obj = msg.obj;
      // obj must be an OptionDataBean for the list to update. The second argument 4 is passed to
      // onUpdateSuccess together with the null-safe id lists.
      if (obj instanceof OptionDataBean) {
        OptionDataBean data = (OptionDataBean) obj;
        String[] catalogIDs = data.getCatalogIds();
        String[] contentIDs = data.getContentIds();
        List<String> contentIDList = contentIDs == null ? new ArrayList<>() : Arrays.asList(
            contentIDs);
        List<String> catalogIDList = catalogIDs == null ? new ArrayList<>() : Arrays.asList(
            catalogIDs);
        presenter.onUpdateSuccess(0, 4, contentIDList, catalogIDList);
      }

    } else {
      dismissFileProgressDialog();
      // With a network, the failure toast mentions a weak network; without one it is the plain
      // failure message.
      if (NetworkUtil.checkNetworkV2(mContext)) {
        ToastUtil.showDefaultToast(mContext, R.string.filemanager_delete_weaknet_fail);
      } else {
        ToastUtil.showDefaultToast(mContext, R.string.filemanager_delete_fail);
      }
    }
  }

  public boolean isSharing() {
    return isSharing;
  }

  public void setSharing(boolean sharing) {
    isSharing = sharing;
  }

  private void showFileProgressDialog(int type) {
    // The type is set before show, and the old listener is cleared after it, so a listener from an
    // earlier use cannot fire. The random progress then restarts.
    fileProgressDialog.setDialogType(type);
    fileProgressDialog.show();
    fileProgressDialog.clearProcessDialogListener();
    fileProgressDialog.resetRandomProgress();
  }

  @Override
  public void showShareProcessDialog() {
    // Share progress uses dialog type 2 on the shared fileProgressDialog.
    showFileProgressDialog(2);
  }

  public void queryIsJoinGroup() {
    setSelectCloudFiles(presenter.getSelectItem());
    if (mSelectCloudFiles != null && mSelectCloudFiles.size() > 0) {
      // Up to 200 items are allowed; 201 or more is rejected with a toast before any network
      // check.
      if (mSelectCloudFiles.size() > 200) {
        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.share_group_tip));
        return;
      }
      if (!NetworkUtil.checkNetwork(mContext)) {
        ToastUtil.showDefaultToast(mContext, R.string.transfer_offline_no_operate);
        return;
      }
      // The loading dialog stays until one of the group-count result messages hides it. Selection
      // mode is cleared right after the request is sent, and isSharing is set to true.
      setLoadingStatus(true);
      BottomBarParameter mBottomBarParameter = bottomBarParameterBuilder.withIFileManagerLogic(mFileManagerLogic).withPageType(BottomBarParameter.PageType.cloud).withBases(mSelectCloudFiles).build();
      bottomBarHelper.clickItem(ItemType.GROUP, mBottomBarParameter);
      setSharing(true);
      presenter.updateSelectModeAndPosition(false, -1);
      presenter.notifyDataChanged();
    } else {
      ToastUtil.showDefaultToast(mContext, R.string.activity_hint_down_selected);
    }
  }


  private void fileOperationBarClickMore() {
    // The helper is created again if it is missing, using the current bottomBarHandler.
    if (bottomBarHelper == null) {
      bottomBarHelper = new BottomBarHelperImpl(mContext, bottomBarHandler);
    }
    setSelectCloudFiles(presenter.getSelectItem());
    // Uses a fresh builder with more-open type 0. Cancelling dismisses the sheet and shows the bar
    // again for the presenter's current selection. The sheet handles the same types as the bar,
    // plus PDF tool, convert to PDF, collect and uncollect.
    BottomBarParameter mBottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
        .withBases(getSelectCloudFiles())
        .withPageType(BottomBarParameter.PageType.cloud)
        .withMoreOpenType(0)
        .withMoreItemClickListener(new AbsSheetDialog.OnItemClickListener<BottomGridSheetDialog.Bean>() {
          @Override
          public void onCancel(Dialog dialog) {
            dialog.dismiss();
            showBottomBar(presenter.getSelectItem());
          }

          @Override
          public void onClick(Dialog dialog, int position, BottomGridSheetDialog.Bean bean) {
            String fileBuriedPointDic = "key: Type value: " + (searchType + 1) ;
            switch (bean.type) {
              case DOWNLOAD:
                if(PermissionHelper.checkPermissions(mContext, Manifest.permission.READ_EXTERNAL_STORAGE)){
                  clickDownload();
                } else {
                  storagePermissionTips(Manifest.permission.READ_EXTERNAL_STORAGE);
                }
                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Download"), fileBuriedPointDic);
                break;
              case SHARE:
                clickShare();
                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Shrae"), fileBuriedPointDic);
                break;
              case GROUP:
                clickGroup();
                RecordPackageUtils.getInstance().get("Android.SecondMenu.Click.SharedGroup")
                    .finishSimple(mContext, true);
                break;
              case SAFE_BOX_MOVE_IN:
                clickMoveInSafeBox();
                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.ImgSafe"), fileBuriedPointDic);
                break;
              case MOVE:
                clickMove();
                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Move"), fileBuriedPointDic);
                break;
              case DELETE:
                clickDelete();
                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Delete"), fileBuriedPointDic);
                break;
              case RENAME:
                clickRename();
                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Rename"), fileBuriedPointDic);
                break;
              case DETAIL_INFO:
                clickInfo();
                recordKeys(RecordPackageUtils.getInstance().get("Android.Personal.SeaResult.Model.Particulars"), fileBuriedPointDic);
                break;
              case PDF_TOOL:
                clickPdfTool();
                break;
              case TURN_TO_PDF:
                clickTurnToPdf();
                break;
              case COLLECT:
                // Collect and uncollect pass the presenter's selection directly, not
                // mSelectCloudFiles.
                addCollect(presenter.getSelectItem());
                break;
              case UNCOLLECT:
                cancelCollect(presenter.getSelectItem());
                break;

              default:
                break;
            }
          }
        })
        .build();
    bottomBarHelper.clickItem(ItemType.MORE, mBottomBarParameter);
  }

  private void addCollect(List<CloudFileInfoModel> selectItem) {
    // No request is sent when offline. A successful response shows a toast only when the result
    // code is "0" and the inner result is present. count is the selected total minus the failures:
    // 5 selected with 2 failed gives 3 and the success tip, while 2 selected with 2 failed gives 0
    // and the failure tip.
    if (!model.isNetWorkConnected(mContext)) {
      ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_no_net_tip));
      return;
    }
    model.addCollection(selectItem, new ApiCallback<AddCollectionListResult>() {
      @Override
      public void fail(Call<AddCollectionListResult> call, McloudError mError, Throwable t) {
        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_fail));
      }

      @Override
      public void success(Call<AddCollectionListResult> call, AddCollectionListResult response) {
        if (response != null) {
          String code = response.getResultCode();
          LogUtil.i("addCollect", "addCollect code = " + code);
          if ("0".equals(code)) {
            AddCollectionListRes res = response.addCollectionListRes;
            if (res != null) {
              FailCollectionList failList = res.failCollectionList;
              if (failList != null) {
                List<FailCollectionInfo> failCollectionInfo = failList.failCollectionInfo;
                if (failCollectionInfo != null && failCollectionInfo.size() > 0) {
                  int count = selectItem.size() - failCollectionInfo.size();
                  if (count > 0) {
                    ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_success_tip));
                  } else {
                    ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_fail_tip));
                  }
                } else {
                  ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_success_tip));
                }
              } else {
                ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_success_tip));
              }
            }
          }
        }
      }
    });
  }

  private void cancelCollect(List<CloudFileInfoModel> selectItem) {
    // Works like addCollect with the cancel messages. One difference: when the response has no
    // failure list, no toast is shown at all.
    if (!model.isNetWorkConnected(mContext)) {
      ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_no_net_tip));
      return;
    }
    model.cancelCollection(selectItem, new ApiCallback<CancelCollectionListResult>() {
      @Override
      public void fail(Call<CancelCollectionListResult> call, McloudError mcloudError, Throwable throwable) {
        ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.collect_fail));
      }

      @Override
      public void success(Call<CancelCollectionListResult> call, CancelCollectionListResult response) {
        if (response != null) {
          String code = response.getResultCode();
          LogUtil.i("cancelCollect", "addCollect code = " + code);
          if ("0".equals(code)) {
            CancelCollectionListRes res = response.cancelCollectionListRes;
            if (res != null) {
              FailCollectionList failList = res.failCollectionList;
              if (failList != null) {
                List<FailCollectionInfo> failCollectionInfo = failList.failCollectionInfo;
                if (failCollectionInfo != null && failCollectionInfo.size() > 0) {
                  int count = selectItem.size() - failCollectionInfo.size();
                  if (count > 0) {
                    ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.cancel_collect_success_tip));
                  } else {
                    ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.cancel_collect_fail_tip));
                  }
                } else {
                  ToastUtil.showDefaultToast(mContext, mContext.getResources().getString(R.string.cancel_collect_success_tip));
                }
              }
            }
          }
        }
      }
    });
  }

  private void onRenameSuccess() {
    // Does nothing without renameInfo. Otherwise the updated model goes to the presenter with 3 as
    // the second argument, and selection mode is cleared.
    if (renameInfo == null) {
      return;
    }
    presenter.onUpdateSuccess(0, 3, renameInfo);
    presenter.updateSelectModeAndPosition(false, -1);
  }

  private void performRenameCompleted(int what) {
    // The processing flag is cleared for every code before the switch. Codes the switch does not
    // list get no other handling.
    bottomBarHelper.setRenameDialogProcessing(false);
    switch (what) {
      case 318767111:
        bottomBarHelper.disMissRenameDialog();
        onRenameSuccess();
        // After a successful rename the default catalog is synced again with the current order.
        freshAllCatalog(getUserNumber(), catalogId, order);
        presenter.notifyDataChanged();
        break;
      case 318767114:
      case 318767115:
        // The dialog is reopened for the same renameInfo.
        showBottomBarRenameDialog();
        break;
      case 318767153:
        bottomBarHelper.disMissRenameDialog();
        break;
      default:
        break;
    }
  }

  private void clickMove() {
    // Sets mSelectCloudFiles, which the picker-result callback registered in addListener later
    // reads. The presenter's selection mode is cleared at once.
    setSelectCloudFiles(presenter.getSelectItem());
    BottomBarParameter mBottomBarParameter2 = bottomBarParameterBuilder
        .withBases(mSelectCloudFiles)
        .build();
    bottomBarHelper.clickItem(ItemType.MOVE, mBottomBarParameter2);
    presenter.updateSelectModeAndPosition(false, -1);
    presenter.notifyDataChanged();
  }

  private void setIdPath(CloudFileInfoModel model) {
    // The fixed id is skipped. A rec-share item gets the default catalog id, a slash and its own
    // file id, so file "F9" becomes "00019700101000000001/F9".
    if (model.getFileID().equals("1234567890123")) {
      return;
    }
    if (model.isRecShare()) {
      model.setIdPath("00019700101000000001/" + model.getFileID());
    }
  }

  @Override
  public void release() {
    if (bottomBarHandler != null) {
      // Passing null removes every pending message and runnable, including the delayed dismiss of
      // the copy-progress dialog. The handler is then removed from MessageCenter and the helper
      // released.
      bottomBarHandler.removeCallbacksAndMessages(null);
      MessageCenter.getInstance().removeHandler(bottomBarHandler);
    }
    if (bottomBarHelper != null) {
      bottomBarHelper.release();
    }
  }

  private void toSelectshareGroup(int share_count) {
    // The picker gets the number of selected items in "share_count" and a "type_jump" value of 1.
    Intent intent = new Intent(mContext, GroupShareEntranceActivity.class);
    intent.putExtra("share_count", share_count);
    intent.putExtra("type_jump", 1);
    mContext.startActivity(intent);
  }

  public void renameCloud(CloudFileInfoModel model, String newName, String account) {
    // Delegates to AlbumNewLogic without changing anything locally.
    mAlbumNewLogic.renameCloud(model, newName, account);
  }

  @Override
  public void shareGroup(List<CloudFileInfoModel> selectFiles, String notice, String couldid, List<String> contentIDs, List<String> catalogIDs) {
    // Does nothing when the helper has no share-to-group action. Otherwise it passes false as the
    // last argument.
    if (bottomBarHelper.getShareToGroupAction() != null) {
      bottomBarHelper.getShareToGroupAction().shareToGroup(selectFiles, notice, couldid, contentIDs, catalogIDs, false);
    }
  }

  public void moveFile(Context context, List<CloudFileInfoModel> selectedCloudFileInfo, String account, String[] contentIDs, String[] catalogIDs, String targetCatalogID, String targetName) {
    // Delegates to the file manager logic; the last argument is whatever the caller gives as
    // targetName.
    mFileManagerLogic.moveFile(context, selectedCloudFileInfo, account, contentIDs, catalogIDs, targetCatalogID, targetName);
  }

  public boolean isSyncCompleted() {
    // Asks the sync logic whether directory sync has finished.
    return mSyncDirFileLogic.isSyncCompleted();
  }

  private void shareToHeAlbum() {
    BottomBarParameter bottomBarParameter = BottomBarParameter.BottomBarParameterBuilder.makeBottomBarParameter()
        .withBases(getSelectCloudFiles())
        .withILoginLogic(iLoginLogic)
        .withOnShareToFamilyAlbumClickListener(new ShareToFamilyAlbumAction.ShareToHeAlbumRunnable.OnFinishCallBack() {
          @Override
          public void onError() {
            showShareToHeAlbumDialog(false);
          }

          @Override
          public void onFinish() {
            showShareToHeAlbumDialog(false);
          }
        })
        .build();

    VipOperation vipOperation = new VipOperation("RHR004");
    boolean hasFeature = vipOperation.queryAvailableBenefit(mContext, getSelectCloudFiles().size());
    if (hasFeature) {
      bottomBarHelper.clickItem(ItemType.SHARE_TO_FAMILY_ALBUM, bottomBarParameter);
    } else {
      showShareToHeAlbumDialog(false);
    }
  }

  @Override
  public void stopShareToHeAlbum() {
    // Safe to call before the helper exists or after release. It runs whenever the family-album
    // dialog is dismissed.
    if (bottomBarHelper != null) {
      bottomBarHelper.stopShareToFamilyAlbum();
    }
  }

  /**
   * Static, holding only a WeakReference, so queued messages do not keep the presenter alive.
   * Messages that arrive after it has been collected are dropped. super() binds the handler to the
   * constructing thread's Looper, so it must be built on a thread that has one.
   */
  static class BottomBarHandler extends Handler {
    private WeakReference<SearchGlobalBottomBarPresenter> weakReference;

    BottomBarHandler(SearchGlobalBottomBarPresenter presenter) {
      super();
      weakReference = new WeakReference<>(presenter);
    }

    @Override
    public void handleMessage(Message msg) {
      super.handleMessage(msg);
      SearchGlobalBottomBarPresenter presenter = weakReference.get();
      if (msg == null || presenter == null) {
        return;
      }

      presenter.handleMessage(msg);
    }
  }

  private void showProcessDialog(FileProgressDialog.OnProcessDialogListener onProcessDialogListener, int dialogType) {
    processDialog = new FileProgressDialog(mContext, dialogType);
    processDialog.setOnProcessDialogListener(onProcessDialogListener);
    processDialog.show();
  }

  private void dismissProcessDialog() {
    if (processDialog != null && processDialog.isShowing()) {
      processDialog.dismiss();
    }
  }

  public void showShareToHeAlbumDialog(boolean isShow) {
    // The dialog and its dismiss listener are each created once. Every dismissal, including the
    // one made here with false, runs stopShareToHeAlbum.
    if (shareToHeAlbumDialog == null) {
      shareToHeAlbumDialog = new MCloudProgressDialog(mContext, "加载中", true);
    }
    if (onDialogDismissListener == null) {
      onDialogDismissListener = new DialogInterface.OnDismissListener() {
        @Override
        public void onDismiss(DialogInterface dialog) {
          stopShareToHeAlbum();
        }
      };
    }

    shareToHeAlbumDialog.setOnDismissListener(onDialogDismissListener);
    if (isShow) {
      shareToHeAlbumDialog.show();
    } else {
      shareToHeAlbumDialog.dismiss();
    }
  }

  private void dismissFileProgressDialog() {
    // Needs initBottomBar to have created fileProgressDialog.
    fileProgressDialog.dismiss();
  }

  @Override
  public void startProcess(FileProgressDialog.OnProcessDialogListener onProcessDialogListener) {
    // Starts progress on the shared dialog and then installs the listener that runs the caller's
    // completion code.
    fileProgressDialog.startProgress();
    fileProgressDialog.setOnProcessDialogListener(onProcessDialogListener);
  }

  private void startDialogProcess() {
    if (processDialog != null && processDialog.isShowing()) {
      processDialog.startProgress();
    }
  }


  private String getTopActivity(Activity activity) {
    // Asks for the single most recent running task and returns its top activity's component
    // string. It returns null when the task list is null.
    ActivityManager am = (ActivityManager) activity.getSystemService(Context.ACTIVITY_SERVICE);
    List<ActivityManager.RunningTaskInfo> task = am.getRunningTasks(1);
    if (task != null) {
      return task.get(0).topActivity.toString();
    }
    return null;
  }

  private boolean checkCurrentActIsMenuAct() {
    // True when the top component string, such as "ComponentInfo{pkg/cls}", contains the
    // SearchGlobalActivity class name.
    String topActivityName = getTopActivity((SearchGlobalActivity) mContext);
    if (topActivityName != null && topActivityName.contains(SearchGlobalActivity.class.getName())) {
      return true;
    }
    return false;
  }
}

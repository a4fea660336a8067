/*
 * Opens NDCloudPathActivity so the user can choose the folder that the selected contents and
 * catalogs are copied to. Each of the four constructors replaces a null list with an empty one, so
 * later size sums never meet null. The constructors differ only in whether they take a catalog
 * list and an extra Bundle. handle shows a toast when both lists are empty. Otherwise it stores
 * both lists in SharedPreferenceFamilyUtil under fixed keys and passes the count, type, batch flag
 * and optional Bundle as intent extras. It then starts the picker for a result with request code
 * 1002, which it can only do from an Activity context.
 */
package com.chinamobile.mcloud.client.ui.store.bottombar.actions;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;

import com.chinamobile.core.util.sys.SharedPreferenceFamilyUtil;
import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.ui.store.NDCloudPathActivity;
import com.chinamobile.mcloud.client.ui.store.bottombar.barutils.ActionUtils;
import com.chinamobile.mcloud.client.ui.store.bottombar.interfaces.IBottomAction;
import com.chinamobile.mcloud.client.utils.ToastUtil;
import com.chinamobile.mcloud.mcsapi.psbo.data.CloudContent;
import com.chinamobile.mcloud.mcsapi.psbo.data.ContentInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 选择目标目录并复制内容
 */

public class CopyContentsToMCSAction implements IBottomAction {

    /**
     * Values for contentType; the chosen one is forwarded unchanged in the
     * intent_is_selected_album_list extra.
     */
    public static final int TYPE_ALBUM = 0;
    public static final int TYPE_FILE = 1;
    public static final int TYPE_MUSIC = 2;

    private Context context;
    private List<ContentInfo> contentList;
    private List<CloudContent> catalogList;
    private boolean isBatch;
    private int type;
    /**
     * Optional extras forwarded as intent_copy_contents_bundle; only the constructors that take a
     * Bundle set it.
     */
    private Bundle bundle;

    /**
     * Contents-only form with no catalog list, so the catalogList check below always creates an
     * empty list. contentType and isBatch are boxed, and passing null for either throws
     * NullPointerException on unboxing.
     */
    public CopyContentsToMCSAction(@NonNull Context context,
                                   List<ContentInfo> contentList,
                                   Integer contentType,
                                   Boolean isBatch) {
        this.context = context;
        this.contentList = contentList;
        this.type = contentType;
        this.isBatch = isBatch;
        if (null == this.contentList) {
            this.contentList = new ArrayList<>();
        }
        if (null == catalogList) {
            catalogList = new ArrayList<>();
        }
    }

    /**
     * Same as the contents-only form, but it also keeps a Bundle that is later added to the
     * intent.
     */
    public CopyContentsToMCSAction(@NonNull Context context,
                                   List<ContentInfo> contentList,
                                   Integer contentType,
                                   Bundle bundle,
                                   Boolean isBatch) {
        this.context = context;
        this.contentList = contentList;
        this.type = contentType;
        this.bundle = bundle;
        this.isBatch = isBatch;
        if (null == this.contentList) {
            this.contentList = new ArrayList<>();
        }
        if (null == catalogList) {
            catalogList = new ArrayList<>();
        }
    }

    /**
     * Takes an explicit catalog list; a null one is replaced with an empty list, like the content
     * list.
     */
    public CopyContentsToMCSAction(@NonNull Context context,
                                   List<ContentInfo> contentList,
                                   List<CloudContent> catalogList,
                                   Integer contentType,
                                   Boolean isBatch) {
        this.context = context;
        this.contentList = contentList;
        this.catalogList = catalogList;
        this.type = contentType;
        this.isBatch = isBatch;
        if (null == this.contentList) {
            this.contentList = new ArrayList<>();
        }
        if (null == this.catalogList) {
            this.catalogList = new ArrayList<>();
        }
    }

    /**
     * Full form with both a catalog list and a Bundle; the null lists are replaced the same way.
     */
    public CopyContentsToMCSAction(@NonNull Context context,
                                   List<ContentInfo> contentList,
                                   List<CloudContent> catalogList,
                                   Integer contentType,
                                   Bundle bundle,
                                   Boolean isBatch) {
        this.context = context;
        this.contentList = contentList;
        this.catalogList = catalogList;
        this.type = contentType;
        this.isBatch = isBatch;
        this.bundle = bundle;
        if (null == this.contentList) {
            this.contentList = new ArrayList<>();
        }
        if (null == this.catalogList) {
            this.catalogList = new ArrayList<>();
        }
    }

    /**
     * Needs a context. It validates the selection, builds the picker intent at the root folder and
     * starts it.
     */
    private void copyContents() {
        if (null == context) {
            return;
        }
        // The toast appears only when both lists are empty. For example, zero contents but two
        // catalogs still opens the picker.
        if (null == contentList || contentList.size() <= 0) {
            if (null == catalogList || catalogList.size() <= 0) {
                ToastUtil.showDefaultToast(context, R.string.activity_hint_down_selected);
                return;
            }

        }
        // The picker opens at a root folder built from ActionUtils.CATALOG_ID, and the same id is
        // sent as the parent id.
        String destCatalogId = ActionUtils.CATALOG_ID;
        Intent intent = new Intent(context, NDCloudPathActivity.class);
        intent.putExtra("optype", 1);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        //显示的目录
        intent.putExtra("intent_bean", ActionUtils.createRootCloudFile(destCatalogId));
        //点选后的抬头
        intent.putExtra("intent_choice_path_title", R.string.copy_contents_to);
        //选中文件数
        int count = contentList.size() + catalogList.size();
        // The count is contents plus catalogs; for example, 3 files and 1 folder give 4. Both
        // lists are non-null because the constructors guarantee it.
        intent.putExtra("intent_choice_file_count", count);
        intent.putExtra("intent_parentid", destCatalogId);
        intent.putExtra("intent_copy_contents_to_mcs", true);
        //批量选中
        SharedPreferenceFamilyUtil.putObject("intent_selected_content_info_list", contentList);
        // Both lists go through SharedPreferenceFamilyUtil under these keys instead of the Intent,
        // so the picker has to read them back with the same keys.
        SharedPreferenceFamilyUtil.putObject("intent_selected_cloud_content_catalog_list", catalogList);
        intent.putExtra("intent_is_selected_album_list", type);
        intent.putExtra("intent_is_batch", isBatch);
        // The Bundle is added only when one was given, so the picker can't rely on this extra
        // being present.
        if (null != bundle) {
            intent.putExtra("intent_copy_contents_bundle", bundle);
        }
        // Only an Activity can start for a result. Any other context ends the action without
        // opening the picker and without a toast; the result comes back to that Activity under
        // request code 1002.
        if (context instanceof Activity) {
            ((Activity)context).startActivityForResult(intent, 1002);
        }
    }

    @Override
    public void handle() {
        // All the work happens in copyContents; handle adds no checks of its own.
        copyContents();
    }
}

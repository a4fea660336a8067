/*
 * Lets the user pick image folders for migration from a grid, keeps running totals of the picks,
 * and hands them back to the caller. onCreate runs initValues, which reuses a folder list cached
 * in MigrateDataCenter and restores earlier checkmarks from PassValueUtil, or else starts a
 * background scan whose message lands in handleStateMessage and handleImageSuccess. Item clicks,
 * select-all and back change the selected flags on the LocDirectoryImage objects, while dataChange
 * and setAll keep the static FileType.FILE_COUNG and FILE_SIZE and the field selectPietures in
 * step, and updataHeader redraws the tip and button text. The confirm button writes the
 * per-position flags, formatted size and image count into PassValueUtil before finishing.
 */
package com.chinamobile.mcloud.client.migrate.ui;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Message;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckedTextView;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.fileManager.LocImages;
import com.chinamobile.mcloud.client.logic.model.LocDirectoryImage;
import com.chinamobile.mcloud.client.migrate.logic.model.FileType;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateDataCenter;
import com.chinamobile.mcloud.client.migrate.logic.model.MigrateItem;
import com.chinamobile.mcloud.client.migrate.ui.adapter.MigrateImageChoiceAdapter;
import com.chinamobile.mcloud.client.ui.basic.ActivityStack;
import com.chinamobile.mcloud.client.ui.basic.BasicActivity;
import com.chinamobile.mcloud.client.ui.basic.view.dialog.MCloudProgressDialog;
import com.chinamobile.mcloud.client.utils.FileUtil;
import com.chinamobile.mcloud.client.utils.PassValueUtil;
import com.networkbench.agent.impl.background.NBSApplicationStateMonitor;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSAppInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSTraceUnit;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

@NBSInstrumented
public class MigrateImageChoiceActivity extends BasicActivity
{
    /**
     * Key under which the confirm button stores the total number of selected images in
     * PassValueUtil; it is written only when that total is above zero.
     */
    public static final String IMAGE_COUNT = "image_count";

    /**
     * Key for the formatted total size of the selection, stored alongside IMAGE_COUNT.
     */
    public static final String IMAGE_SIZE = "image_size";

    /**
     * Key for the map from list position to selected flag; initValues reads it to restore
     * checkmarks and the confirm button rewrites it.
     */
    public static final String SELECT_ITEM = "selectedItem";

    public NBSTraceUnit _nbs_trace;

    private LocImages mLocImages;

    private List<LocDirectoryImage> imagesList;

    private MigrateImageChoiceAdapter adapter;

    private GridView gv_images;

    private LinearLayout btn_select;

    private TextView tv_select;

    private View btn_back;

    private Button btn_ok;

    private View buttom_layout;

    private MCloudProgressDialog loadLocalDialog;

    private MigrateDataCenter mCenter;

    TextView tv_titleContent;

    /**
     * Position-to-flag map taken from or stored under SELECT_ITEM; setItemChecked resets the list
     * from it when the user backs out, so unconfirmed clicks are dropped.
     */
    private HashMap<Integer, Boolean> selectedItem;

    private LinearLayout llEmptyData;//添加空白页面

    /**
     * True while every folder is selected; setAll flips it, and item clicks and initViews set it
     * from the current selection so the select-all label matches.
     */
    private boolean isSelected = false;

    private TextView showSelectedTip;

    /**
     * Sum of getImageCount over the selected folders, as opposed to FileType.FILE_COUNG, which
     * counts folders.
     */
    private int selectPietures;

    /**
     * Also returns true on an empty list, because the loop then finds no unselected folder.
     */
    private boolean checkIfAllSelect() {
        for (LocDirectoryImage model : this.imagesList) {
            if (model.getIsSelected() == false)
                return false;
        }
        return true;
    }

    /**
     * Adjusts the totals after the folder at pos was toggled; isSelected is its new state.
     * Selecting a folder of size 2048 with 5 images from zero totals gives FILE_COUNG 1, FILE_SIZE
     * 2048 and selectPietures 5, and unselecting it subtracts the same amounts back to zero.
     */
    private void dataChange(boolean isSelected, int pos) {
        if (isSelected) {
            FileType.FILE_COUNG += 1;
            FileType.FILE_SIZE += imagesList.get(pos).getSize();
            this.selectPietures += this.imagesList.get(pos).getImageCount();
        } else if (FileType.FILE_COUNG == 0) {
            FileType.FILE_SIZE = 0L;
            this.selectPietures = 0;
        } else {
            FileType.FILE_COUNG -= 1;
            FileType.FILE_SIZE -= imagesList.get(pos).getSize();
            this.selectPietures -= this.imagesList.get(pos).getImageCount();
        }
        // Redraws the grid so the checkbox matches the flag, then refreshes the tip and button
        // text from the new totals.
        this.adapter.notifyDataSetChanged();
        updataHeader();
    }

    /**
     * Runs when the background scan reports success; replaces the list with the scanned folders
     * and caches it in MigrateDataCenter, so a later visit can take the cached path in initValues.
     */
    private void handleImageSuccess() {
        dismissDialog(this.loadLocalDialog);
        this.imagesList = this.mLocImages.getDirImageList();

        if ((this.imagesList != null) && (this.imagesList.size() > 0)) {
            this.mCenter.putShowList(this.imagesList, MigrateItem.Migrate_image_id);
            this.adapter = new MigrateImageChoiceAdapter(this, this.imagesList, this.tv_titleContent);
            this.gv_images.setAdapter(this.adapter);
            this.btn_select.setVisibility(View.VISIBLE);
            this.buttom_layout.setVisibility(View.VISIBLE);
        } else {
            this.btn_select.setVisibility(View.GONE);
            this.buttom_layout.setVisibility(View.GONE);
            this.llEmptyData.setVisibility(View.VISIBLE);
        }
    }


    /**
     * Resets the static totals before rebuilding them from the folder flags, so totals left over
     * from an earlier visit are not added to.
     */
    private void initValues() {
        //加载图片前 初始化值
        FileType.FILE_COUNG = 0;
        FileType.FILE_SIZE = 0;
        this.imagesList = new ArrayList();
        // The cached list from a previous scan replaces the fresh empty list; on a first visit it
        // may be null or empty.
        this.imagesList = ((List) this.mCenter.getShowList(MigrateItem.Migrate_image_id));

        if (PassValueUtil.getValue(SELECT_ITEM) == null) {
            this.selectedItem = new HashMap();
        } else {
            this.selectedItem = ((HashMap) PassValueUtil.getValue(SELECT_ITEM));
        }

        // Reapplies the confirmed flags by position, so it expects the map to hold an entry for
        // each index of the cached list.
        if (!this.selectedItem.isEmpty()) {
            for (int i = 0; i < this.imagesList.size(); i++) {
                this.imagesList.get(i).setIsSelected(this.selectedItem.get(Integer.valueOf(i)).booleanValue());
            }

        }

        // Only a cached list gets an adapter here; otherwise the scan starts and
        // handleImageSuccess builds the adapter later.
        if ((this.imagesList != null) && (!this.imagesList.isEmpty())) {
            this.adapter = new MigrateImageChoiceAdapter(this, this.imagesList, this.tv_titleContent);
        } else {
            searchImages();
        }

        // Example: two selected folders of 1000 and 3000 bytes holding 4 and 6 images give
        // FILE_SIZE 4000, FILE_COUNG 2 and selectPietures 10.
        if ((this.imagesList != null) && (this.imagesList.size() > 0)) {
            for (LocDirectoryImage localDirectoryImage : this.imagesList) {
                if (localDirectoryImage.getIsSelected()) {
                    FileType.FILE_SIZE += localDirectoryImage.getSize();
                    FileType.FILE_COUNG += 1;
                    this.selectPietures += localDirectoryImage.getImageCount();
                }
            }
        }


    }

    /**
     * Binds views and listeners; it runs after initValues because it attaches the adapter created
     * there and reads the totals computed there.
     */
    private void initViews() {
        llEmptyData = findViewById(R.id.ll_migrate_empty_data);
        this.llEmptyData.setVisibility(View.GONE);

        tv_titleContent = findViewById(R.id.tvTitle);
        tv_titleContent.setText(R.string.migrate_image);
        this.showSelectedTip = findViewById(R.id.migrate_msg_tip_tv);

        btn_back = findViewById(R.id.ivBack);
        btn_back.setOnClickListener(this);

        this.buttom_layout = findViewById(R.id.buttom_layout);
        this.btn_ok = findViewById(R.id.migrate_image_choic_button);
        this.btn_ok.setOnClickListener(this);

        gv_images = findViewById(R.id.gv_image_choice);

        // An adapter exists here only when the cached list was used, and in that case any progress
        // dialog is dismissed.
        if (this.adapter != null) {
            if (this.loadLocalDialog != null) {
                dismissDialog(this.loadLocalDialog);
            }
            gv_images.setAdapter(this.adapter);
        }
        // Toggles the tapped folder's flag, updates the totals through dataChange, and switches
        // the select-all label between select and cancel depending on whether every folder is now
        // selected.
        gv_images.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSActionInstrumentation.onItemClickEnter(view, position, this);

                CheckedTextView selectBox = (CheckedTextView) view.findViewById(R.id.backup_folder_checktextview);
                selectBox.setVisibility(View.VISIBLE);
                MigrateImageChoiceActivity.this.imagesList.get(position).setIsSelected(!MigrateImageChoiceActivity.this.imagesList.get(position).getIsSelected());
                MigrateImageChoiceActivity.this.dataChange(MigrateImageChoiceActivity.this.imagesList.get(position).getIsSelected(), position);
                if (MigrateImageChoiceActivity.this.checkIfAllSelect()) {
                    tv_select.setText(getResources().getString(R.string.contacts_cloudpeople_cancelselect));
                    isSelected = true;
                } else {
                    isSelected = false;
                    tv_select.setText(getString(R.string.contacts_cloudpeople_selectall));
                }

                NBSActionInstrumentation.onItemClickExit();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });

        this.btn_select = ((LinearLayout) findViewById(R.id.btn_select));
        this.btn_select.setOnClickListener(this);
        this.tv_select = ((TextView) findViewById(R.id.select_tv));
        updataHeader();

        // When the restored selection covers every folder, the control starts in cancel mode so
        // the next press clears all.
        if ((this.imagesList != null) && (this.imagesList.size() > 0) && (FileType.FILE_COUNG == this.imagesList.size())) {
            this.tv_select.setText(getResources().getString(R.string.contacts_cloudpeople_cancelselect));
            this.isSelected = true;
        }


    }

    /**
     * Shows a progress dialog with setCanBack(false), then scans on a new thread; the scanner is
     * given the activity's handler, whose messages reach handleStateMessage.
     */
    private void searchImages() {
        this.loadLocalDialog = ((MCloudProgressDialog) showProgressDialog(getString(R.string.migrate_load_image_tip)));
        this.loadLocalDialog.setCanBack(false);
        new Thread() {
            @Override
            public void run() {
                MigrateImageChoiceActivity.this.mLocImages.searchLocDirectoryImageList(MigrateImageChoiceActivity.this.getHandler());
            }
        }.start();
    }

    /**
     * Flips between selecting and clearing all folders. The first loop sets each flag and sums
     * FILE_SIZE in the select case. selectPietures is zeroed there and recomputed in the second
     * loop, so with folders of 3 and 7 images, select-all ends at FILE_COUNG 2 and selectPietures
     * 10.
     */
    private void setAll() {
        this.isSelected = (!this.isSelected);
        FileType.FILE_SIZE = 0;
        for (LocDirectoryImage model : this.imagesList) {
            model.setIsSelected(this.isSelected);

            if (this.isSelected == true) {
                FileType.FILE_SIZE += model.getSize();
                this.selectPietures = 0;
            } else {
                FileType.FILE_SIZE = 0;
                this.selectPietures = 0;
            }
        }
        if (this.isSelected) {
            this.tv_select.setText(getString(R.string.contacts_cloudpeople_cancelselect));
            FileType.FILE_COUNG = this.imagesList.size();

            for (LocDirectoryImage model : this.imagesList) {
                this.selectPietures += model.getImageCount();
            }
        } else {
            this.tv_select.setText(getString(R.string.contacts_cloudpeople_selectall));
            FileType.FILE_COUNG = 0;
        }
        updataHeader();
        this.adapter.notifyDataSetChanged();
    }


    /**
     * Drops unconfirmed clicks on back: each flag is reset from the last confirmed map by
     * position, or cleared if nothing was confirmed.
     */
    private void setItemChecked() {
        int index = 0;
        for (LocDirectoryImage localDirectoryImage : this.imagesList) {
            if ((this.selectedItem == null) || (this.selectedItem.isEmpty())) {
                localDirectoryImage.setIsSelected(false);
            } else {
                localDirectoryImage.setIsSelected(this.selectedItem.get(Integer.valueOf(index++)).booleanValue());
            }
        }
    }

    /**
     * Shows the selection tip only when at least one folder is selected and the total size is
     * positive; otherwise the tip is blank and the button reads plain.
     */
    private void updataHeader() {
        if ((FileType.FILE_COUNG != 0) && (FileType.FILE_SIZE > 0L)) {
            String colorStr = getString(R.string.file_album);
            String colorStr1 = FileType.FILE_COUNG + "个";
            String colorStr2 = "" + this.selectPietures;
            String completeMessage = getString(R.string.checked_images_more, new Object[]{colorStr, colorStr1, colorStr2});
            // The three inserted values are located with indexOf in the formatted message and
            // coloured red.
            int position = completeMessage.indexOf(colorStr);
            int position1 = completeMessage.indexOf(colorStr1);
            int position2 = completeMessage.indexOf(colorStr2);
            SpannableStringBuilder ss = new SpannableStringBuilder(completeMessage);
            ss.setSpan(new ForegroundColorSpan(Color.RED), position, position + colorStr.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.RED), position1, position1 + colorStr1.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            ss.setSpan(new ForegroundColorSpan(Color.RED), position2, position2 + colorStr2.length(), Spanned.SPAN_INCLUSIVE_INCLUSIVE);
            this.showSelectedTip.setText(ss);

            // The button shows the image total, not the folder count, so 10 images across 2
            // folders reads as 10.
            this.btn_ok.setText("确定（已选" + colorStr2 + "项）");
        } else {
            this.showSelectedTip.setText("");
            this.btn_ok.setText("确定");
        }

    }

    @Override
    public void finish() {
        // RESULT_OK is returned on every exit, including back.
        setResult(RESULT_OK);

        super.finish();
    }

    @Override
    protected void handleStateMessage(Message msg) {
        // Ignores messages while another activity is on top of the stack, so a late scan result or
        // finish message does not act on a hidden screen.
        if (ActivityStack.get() != this) {
            return;
        }
        switch (msg.what) {
            // This message leads to handleImageSuccess; 838860818 closes the screen and is also
            // sent by MigrateInstallAppActivity.goEnd.
            case 536871000:
                handleImageSuccess();
                break;
            case 838860818:
                finish();
        }
    }

    /**
     * Provides the scanner that searchImages uses and the shared data center that initValues
     * reads.
     */
    @Override
    protected void initLogics() {
        this.mLocImages = new LocImages(getApplicationContext());
        this.mCenter = MigrateDataCenter.getInstance();
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        int i = 0;
        switch (v.getId()) {
            case R.id.btn_select:

                // Pressing select-all with no folders loaded disables the control.
                if ((this.imagesList != null) && (this.imagesList.size() > 0)) {
                    this.btn_select.setEnabled(true);
                    setAll();
                } else {
                    this.btn_select.setEnabled(false);
                }


                break;
            // Back restores the last confirmed flags before closing.
            case R.id.ivBack:
                setItemChecked();

                finish();
                break;
            // Stores the current flags by position, then the size and image count only when at
            // least one image is selected, so confirming with nothing picked leaves both keys
            // cleared.
            case R.id.migrate_image_choic_button:

                PassValueUtil.clearValue(IMAGE_SIZE);
                PassValueUtil.clearValue(IMAGE_COUNT);
                PassValueUtil.clearValue(SELECT_ITEM);
                for (; i < this.imagesList.size(); i++) {
                    this.selectedItem.put(Integer.valueOf(i), Boolean.valueOf(this.imagesList.get(i).getIsSelected()));
                }
                PassValueUtil.putValue(SELECT_ITEM, this.selectedItem);
                if (this.selectPietures > 0) {
                    // A non-empty selection whose size formats as 0K is reported as 1K.
                    PassValueUtil.putValue(IMAGE_SIZE, FileUtil.formatSize(FileType.FILE_SIZE).equals("0K") ? "1K" : FileUtil.formatSize(FileType.FILE_SIZE));
                    PassValueUtil.putValue(IMAGE_COUNT, Integer.valueOf(this.selectPietures));
                }

                finish();
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * initValues runs before initViews because the views use the adapter and totals it prepares.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        NBSTraceEngine.startTracing(MigrateImageChoiceActivity.class.getName());
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_migrate_image_choice);
        initValues();
        initViews();
        updataHeader();
        initLockManager();
        NBSAppInstrumentation.activityCreateEndIns();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        NBSActionInstrumentation.onKeyDownAction(keyCode, MigrateImageChoiceActivity.class.getName());
        // The hardware back key also restores the confirmed flags; finish then reports RESULT_OK,
        // as on the other exits.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            setItemChecked();
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
        releaseLock();
    }

    @Override
    protected void onResume() {
        NBSAppInstrumentation.activityResumeBeginIns(MigrateImageChoiceActivity.class.getName());
        super.onResume();
        acquireLock();
        NBSAppInstrumentation.activityResumeEndIns();
    }

    @Override
    protected boolean isNeedToShowLockScreen() {
        return false;
    }


    @Override
    protected void onRestart() {
        NBSAppInstrumentation.activityRestartBeginIns(MigrateImageChoiceActivity.class.getName());
        super.onRestart();
        NBSAppInstrumentation.activityRestartEndIns();
    }

    @Override
    protected void onStart() {
        NBSApplicationStateMonitor.getInstance().activityStarted(MigrateImageChoiceActivity.class.getName());
        super.onStart();
        NBSAppInstrumentation.activityStartEndIns();
    }

    @Override
    protected void onStop() {
        NBSApplicationStateMonitor.getInstance().activityStopped(MigrateImageChoiceActivity.class.getName());
        super.onStop();
    }
}

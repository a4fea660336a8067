/*
 * Lets the user pick one AIClusterClass entry from a grid and hands it to MergeListener.
 * onCreateView inflates the layout and disables the confirm button. It then builds a three-column
 * grid over the constructor's list, with a height computed from the item count. A tap on an item
 * goes to selectItem, which marks the chosen entry, remembers its index and enables confirm.
 * Confirm passes list.get(curSelectPosition) to the listener and dismisses; cancel only dismisses.
 */
package com.chinamobile.mcloud.client.view.dialog;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.albumpage.component.character.album.CharacterAlbumAdapter;
import com.chinamobile.mcloud.client.albumpage.component.character.album.CharacterAlbumContentLoader;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonItemDecoration;
import com.chinamobile.mcloud.client.utils.CornerUtils;
import com.chinamobile.mcloud.client.utils.DensityUtil;
import com.chinamobile.mcloud.client.utils.ScreenUtil;
import com.chinamobile.mcloud.client.view.dialog.base.BaseDialog;
import com.chinamobile.mcloud.mcsapi.ose.icluster.AIClusterClass;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

@NBSInstrumented
public class MergeCharacterClassDialog extends BaseDialog<MergeCharacterClassDialog> implements View.OnClickListener{
    private RecyclerView recyclerView;
    private int mBgColor = Color.WHITE;
    protected int mBtnPressColor = Color.parseColor("#E3E3E3");
    private TextView cancelBtn, confirmBtn;
    private LinearLayout llRoot;
    private int radius;
    private CharacterAlbumAdapter albumAdapter;
    /**
     * This is the index into list of the selected entry. It starts at 0, but confirm stays
     * disabled until selectItem has set it.
     */
    private int curSelectPosition = 0;
    private Context context;
    private List<AIClusterClass> list;

    public MergeCharacterClassDialog(Context context,List<AIClusterClass> list) {
        super(context, R.style.inputDialog);
        this.context = context;
        this.list = list;
        radius = DensityUtil.dip2px(context, 5);
        // Keeps the soft keyboard hidden when the dialog window appears.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        widthScale(0.85f);
        setCanceledOnTouchOutside(false);
    }

    private void addListener() {
        confirmBtn.setOnClickListener(this);
        cancelBtn.setOnClickListener(this);
    }

    private void initRecyclerView(){
        // The adapter gets its data through setDatas rather than its constructor. selectItem later
        // changes state on entries of this same list and calls notifyDataSetChanged.
        albumAdapter = new CharacterAlbumAdapter(context, null, R.layout.albumpage_character_item_view, true, recyclerView);
        albumAdapter.setDatas(list);
        // This needs recyclerView to be found already, since it resizes the view through its
        // layout params.
        calculateRvHeight();
        albumAdapter.addListener(new CharacterAlbumContentLoader.LoaderListener() {
            @Override
            public void onItemClick(AIClusterClass aicc) {
                // A plain tap and a select tap both pick the item; a long press does nothing.
                selectItem(aicc);
            }

            @Override
            public void onItemLongClick(AIClusterClass aicc) {

            }

            @Override
            public void onItemSelectClick(AIClusterClass aicc) {
                selectItem(aicc);
            }
        });
        // Three columns, matching the three items per row that calculateRvHeight counts on.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 3));
        int spaceH = DensityUtil.dip2px(context, 8);
        int spaceTop = DensityUtil.dip2px(context, 8);
        int spaceB = DensityUtil.dip2px(context, 8);
        // Adds 8 dp of spacing horizontally and at the top and bottom of each cell.
        recyclerView.addItemDecoration(new CommonItemDecoration(spaceH, spaceH, spaceTop, spaceB));
        recyclerView.setAdapter(albumAdapter);
    }

    private void selectItem(AIClusterClass aiClusterClass) {
        for (int i = 0; i < list.size(); i++) {
            // Entries are matched by classID: the match gets state 2 and every other entry gets
            // state 1. With duplicate classIDs, several would be marked and curSelectPosition
            // would hold the last match.
            if (aiClusterClass.classID == list.get(i).classID) {
                list.get(i).state = 2;
                curSelectPosition = i;
            } else {
                list.get(i).state = 1;
            }
        }
        albumAdapter.notifyDataSetChanged();
        // Confirm is disabled and greyed until the first pick, so it can only send an entry the
        // user chose.
        confirmBtn.setEnabled(true);
        confirmBtn.setTextColor(Color.parseColor("#FF0065F2"));
    }

    /**
     * 高度手动计算
     */
    private void calculateRvHeight(){
        // The cast requires the RecyclerView's parent in the layout to be a LinearLayout.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
        int str = 3;
        // Rows for a three-column grid: up to 3 items, or a null list, give 1 row; 4 to 6 give 2;
        // more than 6 are capped at 3 rows, and the rest are reached by scrolling the list.
        if (list != null && list.size() > 3) {
            if (list.size() <= 6) {
                str = 2;
            } else {
                str = 3;
            }
        } else {
            str = 1;
        }
        // Each row takes 101 dp plus 12 dp, with 16 dp added once, converted to pixels. For 5
        // items str is 2, so 101*2 + 12*2 + 16 = 242 dp.
        layoutParams.height = ScreenUtil.dip2px(getContext(), 101 * str + 12 * str + 16);
        recyclerView.setLayoutParams(layoutParams);
    }
    @SensorsDataInstrumented
    @Override
    public void onClick(View v) {
        NBSActionInstrumentation.onClickEventEnter(v, this);
        switch (v.getId()){
            case R.id.btn_dialog_cancel:
                dismiss();
                break;
            case R.id.btn_dialog_confirm:
                // With no listener or a null list, confirm just dismisses.
                if (mergeListener != null) {
                    if (list != null) {
                        mergeListener.merge(list.get(curSelectPosition));
                    }
                }
                dismiss();
                break;
        }
        NBSActionInstrumentation.onClickEventExit();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }
    @Override
    public View onCreateView() {
        View inflate = LayoutInflater.from(mContext).inflate(R.layout.dialog_merge_character_class, null);
        cancelBtn = (TextView) inflate.findViewById(R.id.btn_dialog_cancel);
        confirmBtn = (TextView) inflate.findViewById(R.id.btn_dialog_confirm);
        // Confirm starts disabled and drawn in a faded colour until selectItem runs.
        confirmBtn.setEnabled(false);
        confirmBtn.setTextColor(Color.parseColor("#80000A18"));
        recyclerView = (RecyclerView) inflate.findViewById(R.id.recycler_view);
        // This runs after recyclerView and confirmBtn are found, because building the grid sizes
        // the view and a later selection changes the button.
        initRecyclerView();
        addListener();
        return inflate;
    }
    @Override
    public void setUiBeforeShow() {
        // These are the same rounded backgrounds as in the other BaseDialog subclasses, using the
        // 5 dp radius computed in the constructor.
        mOnCreateView.setBackgroundDrawable(CornerUtils.cornerDrawable(mBgColor, radius));
        cancelBtn.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, 0));
        confirmBtn.setBackgroundDrawable(CornerUtils.btnSelector(radius, mBgColor, mBtnPressColor, 1));
    }

    public interface MergeListener{
        void merge(AIClusterClass aiClusterClass);
    }

    private MergeListener mergeListener;

    public void setMergeListener(MergeListener mergeListener) {
        this.mergeListener = mergeListener;
    }
}

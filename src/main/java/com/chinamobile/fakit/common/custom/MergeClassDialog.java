/*
 * Shows a dialog in one of two modes: picking one AlbumInfo from a three-column grid as the cover
 * after a merge, or showing merge progress. Data, progress and mode may be set before the views
 * exist; they are held in fields and applied at the end of onCreate. The adapter reports every
 * selection change back through onSelectChanged, which enables OK only while an item is selected.
 * dismiss clears the list, the selection, the progress display and the caller's hashCode tag, so
 * one instance can be shown again.
 */
package com.chinamobile.fakit.common.custom;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.chinamobile.core.util.sys.ScreenUtil;
import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.custom.round.RoundedImageView;
import com.chinamobile.fakit.common.engine.impl.ImageEngineManager;
import com.chinamobile.fakit.support.mcloud.home.file.FileAdapter;
import com.chinamobile.mcloud.mcsapi.psbo.data.AlbumInfo;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.ArrayList;
import java.util.List;

public class MergeClassDialog extends Dialog implements FileAdapter.OnItemSelectListener {

    /**
     * applyMode treats any value other than MODE_SELECT as progress mode.
     */
    public final static int MODE_SELECT = 0;
    public final static int MODE_PROGRESS = 1;

    private ConstraintLayout clRoot;
    private TextView tvTitle;
    private ConstraintLayout clSelect;
    private RecyclerView rvClass;
    private TextView tvOk;
    private ConstraintLayout clProgress;
    private TextView tvProgress;
    private ProgressBar pbMerge;

    private int mode = MODE_SELECT;
    /**
     * Caller-supplied tag kept with the dialog and reset to null on each dismiss.
     */
    private Integer hashCode;
    private ClassAdapter adapter;
    private View.OnClickListener okButtonListener;
    private View.OnClickListener knowButtonListener;
    /**
     * Hold a list and a progress value passed in before onCreate; onCreate applies them and then
     * nulls them, so only the last value set before creation is kept.
     */
    private List<AlbumInfo> datas;
    private Double progress;

    /**
     * Either listener may be null; the click handlers check before calling.
     */
    public MergeClassDialog(@NonNull Context context,View.OnClickListener okButtonListener,View.OnClickListener knowButtonListener) {
        super(context, R.style.FasdkCustomDialog);
        this.okButtonListener=okButtonListener;
        this.knowButtonListener=knowButtonListener;
    }

    @Override
    public void dismiss() {
        // Resets the visible state before closing, so the next show starts with no list, no
        // selection and 0 progress.
        adapter.clearDatas();
        tvProgress.setText("");
        pbMerge.setProgress(0);
        hashCode=null;
        super.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fasdk_merge_class_dialog);

        clRoot=(ConstraintLayout) findViewById(R.id.cl_root);
        tvTitle=(TextView) findViewById(R.id.tv_title);
        clSelect=(ConstraintLayout) findViewById(R.id.cl_select);
        rvClass=(RecyclerView) findViewById(R.id.rv_class);
        rvClass=(RecyclerView) findViewById(R.id.rv_class);
        TextView tvCancel=(TextView) findViewById(R.id.tv_cancel);
        tvOk=(TextView) findViewById(R.id.tv_ok);
        clProgress=(ConstraintLayout) findViewById(R.id.cl_progress);
        tvProgress=(TextView) findViewById(R.id.tv_progress);
        pbMerge=(ProgressBar) findViewById(R.id.pb_merge);
        TextView tvKnow=(TextView) findViewById(R.id.tv_know);

        // Each item gets 8dp on every side, so neighbouring cells end up 16dp apart.
        rvClass.setLayoutManager(new GridLayoutManager(getContext(),3));
        int offset= ScreenUtil.dip2px(getContext(),8);
        rvClass.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                outRect.set(offset,offset,offset,offset);
            }
        });
        adapter=new ClassAdapter(getContext(),this);
        rvClass.setAdapter(adapter);
        tvCancel.setOnClickListener(view -> {
            dismiss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // OK starts grey and disabled until onSelectChanged sees a selection.
        tvOk.setTextColor(getContext().getResources().getColor(R.color.black_50));
        tvOk.setEnabled(false);
        tvOk.setOnClickListener(view -> {
            if(okButtonListener!=null){
                // The OK listener and the "know" listener are both passed tvOk as their view
                // argument.
                okButtonListener.onClick(tvOk);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        tvKnow.setOnClickListener(view -> {
            if(knowButtonListener!=null){
                knowButtonListener.onClick(tvOk);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
        // setMode called before onCreate only stored the mode, because applyMode returned early;
        // this applies it now that the views are bound.
        applyMode();

        // apply data and progress that were set before the views existed
        if(datas!=null){
            // rvClass is set by now, so this takes the sizing-and-adapter path rather than
            // buffering the list again.
            setDatas(datas);
            datas=null;
        }
        if(progress!=null){
            setProgress(progress);
            progress=null;
        }
    }

    /**
     * Returns null before onCreate, when no item is selected, or when the list is empty.
     */
    public AlbumInfo getSelectClass(){
        if(adapter==null){
            return null;
        }
        return adapter.getSelectClass();
    }

    public void setHashCode(Integer hashCode){
        this.hashCode=hashCode;
    }
    public Integer getHashCode(){
        return hashCode;
    }

    @Override
    public void onSelectChanged() {
        // Returns early until onCreate has bound tvOk.
        if(tvOk==null){
            return;
        }
        AlbumInfo selectClass=adapter.getSelectClass();
        if(selectClass==null){
            tvOk.setTextColor(getContext().getResources().getColor(R.color.black_50));
            tvOk.setEnabled(false);
        }else{
            tvOk.setTextColor(getContext().getResources().getColor(R.color.blue_normal));
            tvOk.setEnabled(true);
        }
    }

    public void setMode(int mode){
        // Setting the current mode again does nothing, so repeating MODE_PROGRESS does not reset
        // the bar.
        if(this.mode==mode){
            return;
        }
        this.mode=mode;
        applyMode();
    }

    private void applyMode(){
        // Before onCreate the views are null; onCreate calls this again once they are bound.
        if(clSelect==null){
            return;
        }
        if(mode==MODE_SELECT){
            ViewGroup.LayoutParams layoutParams=clRoot.getLayoutParams();
            layoutParams.width=ScreenUtil.dip2px(getContext(),296);
            clRoot.setLayoutParams(layoutParams);

            tvTitle.setText("选择合并后的人物封面");
            // Entering select mode empties the list and its selection, so call setDatas after
            // setMode(MODE_SELECT), not before.
            adapter.clearDatas();

            clSelect.setVisibility(View.VISIBLE);
            clProgress.setVisibility(View.GONE);
        }else{
            ViewGroup.LayoutParams layoutParams=clRoot.getLayoutParams();
            layoutParams.width=ScreenUtil.dip2px(getContext(),270);
            clRoot.setLayoutParams(layoutParams);

            tvTitle.setText("合并中");
            // Entering progress mode starts from empty text and 0 on the bar.
            tvProgress.setText("");
            pbMerge.setProgress(0);

            clSelect.setVisibility(View.GONE);
            clProgress.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Before the views exist, only the latest value is stored. Otherwise the value is cut toward
     * zero and clamped to 0–100. For example, 45.9 shows "45%", -3.2 becomes -3 and then 0, and
     * 150 becomes 100.
     */
    public void setProgress(double progress){
        if(tvProgress==null){
            this.progress=progress;
            return;
        }
        int progressInt=(int)progress;
        if(progressInt<0){
            progressInt=0;
        }else if(progressInt>100){
            progressInt=100;
        }
        tvProgress.setText(progressInt+"%");
        pbMerge.setProgress(progressInt);
    }

    /**
     * Sizes the grid to the row count. A null list or up to 3 items gives 1 row, 4–6 items give 2,
     * and 7 or more give 3. Height is rows*113+16 dp; for example, 5 items give 2*113+16 = 242dp.
     * With more than 9 items, the list scrolls within the 3-row height.
     */
    public void setDatas(List<AlbumInfo> datas){
        if(rvClass==null){
            this.datas=datas;
            return;
        }
        ConstraintLayout.LayoutParams layoutParams= (ConstraintLayout.LayoutParams) rvClass.getLayoutParams();
        int lineCount=1;
        if(datas!=null&&datas.size()>3){
            if(datas.size()<=6){
                lineCount=2;
            }else{
                lineCount=3;
            }
        }
        layoutParams.height=ScreenUtil.dip2px(getContext(),(lineCount*113)+16);
        rvClass.setLayoutParams(layoutParams);

        adapter.setDatas(datas);
    }

    /**
     * Holds a private copy of the list and a single selected index. It calls the listener after
     * each change, so the dialog's OK button follows the selection.
     */
    public static class ClassAdapter extends RecyclerView.Adapter<ClassViewHolder>{
        private LayoutInflater inflater;
        private List<AlbumInfo> datas;
        private Context context;
        private FileAdapter.OnItemSelectListener listener;
        /**
         * -1 means no item is selected.
         */
        private int selectPosition;

        public ClassAdapter(Context context, FileAdapter.OnItemSelectListener listener) {
            this.context=context;
            this.listener=listener;
            inflater= LayoutInflater.from(context);
            datas=new ArrayList<>();
            selectPosition=-1;
        }

        public void clearDatas(){
            datas.clear();
            selectPosition=-1;
            notifyDataSetChanged();
            if(listener!=null){
                listener.onSelectChanged();
            }
        }

        @Override
        public int getItemCount() {
            return datas.size();
        }

        public AlbumInfo getSelectClass(){
            // Returns null when nothing is selected or the stored index no longer fits the list.
            if(datas.size()==0||selectPosition==-1||datas.size()<=selectPosition){
                return null;
            }
            return datas.get(selectPosition);
        }

        public void setDatas(List<AlbumInfo> datas){
            // Copies the items into the adapter's own list; any new list, including null or empty,
            // drops the selection.
            this.datas.clear();
            if(datas!=null&&datas.size()>0){
                this.datas.addAll(datas);
            }
            selectPosition=-1;
            notifyDataSetChanged();
            if(listener!=null){
                listener.onSelectChanged();
            }
        }
        @SuppressLint("RecyclerView")
        @Override
        public void onBindViewHolder(@NonNull ClassViewHolder holder, int position) {
            AlbumInfo albumInfo=datas.get(position);
            // A missing cover URL shows the default image. Otherwise the engine loads the URL,
            // with the default image passed for both of its drawable arguments.
            if (TextUtils.isEmpty(albumInfo.getPhotoCoverURL())) {
                holder. ivCover.setImageResource(R.mipmap.fasdk_phone_face_list_default_bg);
            } else {
                ImageEngineManager.getInstance().getImageEngine().loadImage(context, R.mipmap.fasdk_phone_face_list_default_bg, R.mipmap.fasdk_phone_face_list_default_bg, albumInfo.getPhotoCoverURL(), holder.ivCover);
            }
            holder.ivSelect.setImageResource(selectPosition==position ? R.mipmap.fasdk_caiyun_selected : R.mipmap.fasdk_caiyun_unselected);
            // The position captured here is current only because every change calls
            // notifyDataSetChanged, which rebinds all rows. Picking another item moves the single
            // selection to it.
            holder.ivSelect.setOnClickListener(view -> {
                // clicking the selected item again clears the selection
                if(selectPosition!=position){
                    selectPosition=position;
                }else{
                    selectPosition=-1;
                }
                notifyDataSetChanged();
                if(listener!=null){
                    listener.onSelectChanged();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // Items with an empty name show the placeholder "未命名".
            holder.tvName.setText(TextUtils.isEmpty(albumInfo.getPhotoName())?"未命名":albumInfo.getPhotoName());
            holder.itemView.setOnClickListener(view -> {
                // A tap anywhere on the item runs the selection toggle through the check icon's
                // listener, so both paths behave the same.
                holder.ivSelect.performClick();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
        }

        @NonNull
        @Override
        public ClassViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            View view=inflater.inflate(R.layout.fasdk_merge_class_dialog_item, parent,false);
            return new ClassViewHolder(view);
        }
    }

    /**
     * Holds the three item views so onBindViewHolder does not look them up again.
     */
    public static class ClassViewHolder extends RecyclerView.ViewHolder{
        private RoundedImageView ivCover;
        private ImageView ivSelect;
        private TextView tvName;

        public ClassViewHolder(@NonNull View itemView) {
            super(itemView);
            ivCover=(RoundedImageView) itemView.findViewById(R.id.iv_cover);
            ivSelect=(ImageView) itemView.findViewById(R.id.iv_select);
            tvName=(TextView) itemView.findViewById(R.id.tv_name);
        }
    }
}

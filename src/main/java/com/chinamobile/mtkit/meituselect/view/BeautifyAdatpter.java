/*
 * Backs a RecyclerView of beautify options. Each BeautifyItem in the list given to
 * setBeautifyItems becomes one row inflated from beautify_face_body_item, and the row's icon,
 * label, border and margins depend on the item's type, original flag and selected flag. Tapping an
 * icon makes that item the only selected one in the list, reports it to the registered
 * OnRecyclerItemClickListener and rebinds every row. The adapter keeps no selection of its own:
 * the selected flags on the items are the only state.
 */
package com.chinamobile.mtkit.meituselect.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.ArrayList;
import java.util.List;

public class BeautifyAdatpter extends RecyclerView.Adapter {
    private final String TAG = BeautifyAdatpter.class.getSimpleName();
    private Context context;
    private int selectColor;
    private int unSelectColor;
    private int margin_16_dp;
    private int margin_4_dp;

    @Override
    public int getItemCount() {
        // A null list reads as empty, so the RecyclerView can exist before setBeautifyItems is
        // called.
        return beautifyItems == null ? 0 : beautifyItems.size();
    }

    private List<BeautifyItem> beautifyItems;
    private LayoutInflater mInflater;

    /**
     * The context must be an Activity, since its window manager supplies the display metrics; any
     * other Context fails the cast.
     */
    public BeautifyAdatpter(Context context) {
        this.context = context;
        mInflater = LayoutInflater.from(context);
        selectColor = Color.parseColor("#FF0065F2");
        unSelectColor = Color.parseColor("#BF000A18");

        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);

        int dpi = dm.densityDpi;
        // Pixels per dp is densityDpi / 160, and the margins are truncated to whole pixels. At 420
        // dpi the factor is 2.625, which gives margin_16_dp = 42 and margin_4_dp = 10 (10.5 cut
        // down).
        double dpToPxCons = dpi * 1.0 / 160;
        margin_16_dp = (int) (16 * dpToPxCons);
        margin_4_dp = (int) (4 * dpToPxCons);
        Log.d(TAG, "dpi:" + dpi + " dpToPxCons:" + dpToPxCons + " margin_16_dp:" + margin_16_dp + " margin_4_dp:" + margin_4_dp);

    }

    public OnRecyclerItemClickListener getListener() {
        return listener;
    }

    public interface OnRecyclerItemClickListener {
        void onItemClick(BeautifyItem name);
    }

    private OnRecyclerItemClickListener listener;


    private List<BeautifyItem> lastItems = new ArrayList<>();

    @Override
    public void onBindViewHolder(@NonNull final RecyclerView.ViewHolder holder, final int position) {
        final ViewHolder viewHolder = (ViewHolder) holder;
        if (beautifyItems == null) {
            return;
        }

        final BeautifyItem beautifyItem = beautifyItems.get(position);
        int type = beautifyItem.getType();

        // Make-up rows show only the icon. The label is set back to visible for every other type
        // because holders are reused and may still be GONE from an earlier make-up row.
        if (type != BeautifyFaceBodyView.MAKE_UP) {
            viewHolder.name.setText(beautifyItem.getName());
            viewHolder.name.setVisibility(View.VISIBLE);
        } else {
            viewHolder.name.setVisibility(View.GONE);
        }

        int type1 = BeautifyFaceBodyView.BEAUTIFY_FACE;
        // The container's layout params must be MarginLayoutParams; they are edited in place and
        // set again so the new margins take effect.
        ViewGroup.MarginLayoutParams marginLayoutParams = (ViewGroup.MarginLayoutParams) viewHolder.linearLayout.getLayoutParams();
        // Face items show selection by swapping to a separate selected icon. They clear any
        // padding or border left on a recycled holder and get 16 dp on both sides.
        if (type == type1) {
            if (beautifyItem.isSelected()) {
                viewHolder.imageView.setImageResource(beautifyItem.getResIdSelected());
            } else {
                viewHolder.imageView.setImageResource(beautifyItem.getResId());
            }

            viewHolder.imageView.setPadding(0, 0, 0, 0);
            viewHolder.imageView.setBackground(null);
            marginLayoutParams.leftMargin = margin_16_dp;
            marginLayoutParams.rightMargin = margin_16_dp;
            viewHolder.linearLayout.setLayoutParams(marginLayoutParams);

        } else {
            // Other types keep one icon and show selection with a border drawable around 3 pixels
            // of padding, not scaled by density. An item flagged original gets a 16 dp left margin
            // and the others 4 dp, with 4 dp on the right of each.
            if (beautifyItem.isSelected()) {
                viewHolder.imageView.setPadding(3, 3, 3, 3);
                viewHolder.imageView.setBackground(context.getResources().getDrawable(R.drawable.beautify_bg_border));
            } else {
                viewHolder.imageView.setPadding(0, 0, 0, 0);
                viewHolder.imageView.setBackground(null);
            }
            viewHolder.imageView.setImageResource(beautifyItem.getResId());
            if (beautifyItem.isOriginal()) {
                marginLayoutParams.leftMargin = margin_16_dp;
            } else {
                marginLayoutParams.leftMargin = margin_4_dp;
            }

            marginLayoutParams.rightMargin = margin_4_dp;
            viewHolder.linearLayout.setLayoutParams(marginLayoutParams);
        }
        if (beautifyItem.isSelected()) {
            viewHolder.name.setTextColor(selectColor);
        } else {
            viewHolder.name.setTextColor(unSelectColor);
        }
        Log.d(TAG, "name:" + beautifyItem.getName() + " position:" + position + " Visibility:" + viewHolder.name.getVisibility() + " isSelected:" + beautifyItem.isSelected());
        viewHolder.imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                Log.d(TAG, "viewHolder.imageView:" + viewHolder.imageView + " v:" + v + " isSelected:" + beautifyItem.isSelected());
                // Keeps a single selection: the tapped item is set first, then every other item in
                // the list, compared by reference, is cleared.
                beautifyItem.setSelected(true);
                for (BeautifyItem bi : beautifyItems) {
                    if (bi != beautifyItem) {
                        bi.setSelected(false);
                    }
                }
                // The listener runs after the flags change, so it already sees the new selection.
                // notifyDataSetChanged then rebinds all rows, which is needed because the
                // previously selected row changed as well.
                if (BeautifyAdatpter.this.listener != null)
                    BeautifyAdatpter.this.listener.onItemClick(beautifyItem);
                notifyDataSetChanged();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }

    @Override
    @NonNull
    public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // attachToRoot is false because RecyclerView adds the row to the parent itself.
        View view = mInflater.inflate(R.layout.beautify_face_body_item, viewGroup, false);
        return new ViewHolder(view);
    }

    /**
     * Stores the caller's list without notifying, so call notifyDataSetChanged after setting or
     * changing it. Clicks write the selected flags back into this same list.
     */
    public void setBeautifyItems(List<BeautifyItem> mBeautifyItem) {
        this.beautifyItems = mBeautifyItem;
    }

    public void setListener(OnRecyclerItemClickListener listener) {
        this.listener = listener;
    }


    public static class ViewHolder extends RecyclerView.ViewHolder {
        public TextView name;
        private LinearLayout linearLayout;

        public ImageView imageView;

        public ViewHolder(View view) {
            super(view);
            name = view.findViewById(R.id.beautify_content);
            imageView = view.findViewById(R.id.beautify_imageView);
            linearLayout = view.findViewById(R.id.beautify_item_container);
        }
    }

    private void updateSelectedState(BeautifyItem beautifyItem) {
    }
}

/*
 * Binds a list of strings to menu rows, each of which reports its position to a single click
 * listener. The divider is hidden under the last row. Row text comes from the list given to the
 * constructor, not from the data argument of onBind.
 */
package com.chinamobile.fakit.common.custom;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.fakit.R;
import com.chinamobile.fakit.common.base.BaseAdapter;
import com.chinamobile.fakit.common.base.BaseViewHolder;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.List;

public class CustomMenuAdapter extends BaseAdapter<String> {
    /**
     * Read when a row is clicked, so it can be set after binding but must be set before any click.
     */
    private CustomMenuItemClickListener itemClickListener;
    private Context mContext;
    private List<String> mDatas;

    public CustomMenuAdapter(Context context, List<String> datas) {
        super(context, datas);
        mContext = context;
        mDatas = datas;
    }

    public class CustomMenuViewHolder extends BaseViewHolder<String> {
        /**
         * Field initializers run after the super constructor returns, so these lookups happen once
         * per holder, after BaseViewHolder has received itemView.
         */
        private TextView textView = (TextView) findViewById(R.id.item_tv);
        private View mDivide = findViewById(R.id.item_divide);

        public CustomMenuViewHolder(View itemView) {
            super(itemView);
        }


        @Override
        public void onBind(String data, int pos) {
            textView.setText(mDatas.get(pos));
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    NBSActionInstrumentation.onClickEventEnter(v, this);
                    // Reports only the position. The caller maps it back to its own list.
                    itemClickListener.itemClickListener(pos);
                    NBSActionInstrumentation.onClickEventExit();
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                }
            });

            // Example: with three items, positions 0 and 1 show the divider and position 2 hides
            // it.
            int visibility = pos == mDatas.size() - 1 ? View.GONE : View.VISIBLE;
            mDivide.setVisibility(visibility);
        }
    }

    @Override
    public BaseViewHolder<String> onCreateViewHolder(LayoutInflater inflater, ViewGroup parent, int position) {

        // Inflates with the adapter's context and ignores the inflater and position arguments.
        // attachToRoot is false so that the RecyclerView adds the row itself.
        View view = LayoutInflater.from(mContext).inflate(R.layout.fasdk_custom_menu_item, parent, false);
        return new CustomMenuViewHolder(view);
    }

    public void setCustomMenuItemClickListener(CustomMenuItemClickListener customMenuItemClickListener) {
        itemClickListener = customMenuItemClickListener;
    }

    public interface CustomMenuItemClickListener {
        void itemClickListener(int position);
    }
}

/*
 * Base for the server list rows: it inflates the shared row layout, makes it span the list width
 * and turns a tap into a call to the subclass's onItemClick. Subclasses pass the displayed name
 * and selection flag to update, which sets the title text, its selected state and whether the
 * indicator shows.
 */
package com.chinamobile.mcloud.client.testing.server.view;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

abstract class ServerItemHolder extends RecyclerView.ViewHolder {
    private Context context;
    private TextView serverTitleView;
    private View selectedIndicator;

    public ServerItemHolder(Context context) {
        // Inflated with a null parent, so the root's layout parameters from the XML are not
        // applied; initView sets them afterwards.
        super(LayoutInflater.from(context).inflate(R.layout.server_list_item_layout, null));
        this.context = context;
        initView();
    }

    private void initView() {
        RecyclerView.LayoutParams layoutParams = new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        itemView.setLayoutParams(layoutParams);

        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The instrumentation enter and exit calls bracket the subclass handler, and the
                // click is reported to the tracking helper afterwards.
                NBSActionInstrumentation.onClickEventEnter(v, this);
                onItemClick();
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        serverTitleView = (TextView) itemView.findViewById(R.id.server_item_title);
        selectedIndicator = itemView.findViewById(R.id.server_item_selected_indicator);
    }

    protected abstract void onItemClick();

    protected void update(String serverName, boolean isSelected) {
        serverTitleView.setText(serverName);
        serverTitleView.setSelected(isSelected);
        // GONE rather than INVISIBLE, so unselected rows keep no space for the indicator.
        selectedIndicator.setVisibility(isSelected ? View.VISIBLE : View.GONE);
    }
}

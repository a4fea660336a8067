/*
 * Binds a list of contacts, each shown by display name with a tick when selected. Selection lives
 * in a HashSet supplied through setHasSelected, and every bind copies set membership into the
 * item's select flag. A tap flips the flag, adds the item to the set or removes it, and calls
 * onContactSelectChange. setHasSelected must be called before rows bind, because convert reads the
 * set.
 */
package com.chinamobile.mcloud.client.groupshare.view;

import android.content.Context;
import android.view.View;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.logic.model.contacts.ContactEntity;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonAdapter;
import com.chinamobile.mcloud.client.module.xrv.adapter.CommonHolder;
import com.chinamobile.mcloud.client.utils.LogUtil;
import com.networkbench.agent.impl.instrumentation.NBSActionInstrumentation;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashSet;
import java.util.List;

public class GroupInviteFriendAdapter extends CommonAdapter<ContactEntity>{
    private static final String TAG = "GroupInviteFriendAdapter";
    private Listener listener;
    /**
     * The caller's own set is stored, not copied, so changes made here and by the caller are seen
     * by both; lookups rely on ContactEntity's equals and hashCode.
     */
    private HashSet<ContactEntity> hasSelected;

    public interface Listener {
        void onContactSelectChange();
    }

    public GroupInviteFriendAdapter(Context context, List<ContactEntity> data, int layoutId) {
        super(context, data, layoutId);
    }

    public void addListener(Listener listener) {
        this.listener = listener;
    }

    public void setHasSelected(HashSet<ContactEntity> hasSelected) {
        this.hasSelected = hasSelected;
    }

    @Override
    public void convert(int position, CommonHolder holder, final ContactEntity item) {
        holder.setText(R.id.tv_phone, item.getDisplayName());
        // Rows are reused, so the flag is reset from the set on every bind rather than trusted
        // from an earlier state.
        item.setSelect(hasSelected.contains(item));
        holder.setViewVisibility(R.id.iv_selected, item.isSelect() ? View.VISIBLE : View.INVISIBLE);
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                NBSActionInstrumentation.onClickEventEnter(v, this);
                // With no listener set, a tap changes neither the flag nor the set.
                if (listener != null) {
                    item.setSelect(!item.isSelect());
                    if (item.isSelect()) {
                        hasSelected.add(item);
                    } else {
                        boolean ret = hasSelected.remove(item);
                        LogUtil.i(TAG, "remove from set:" + ret);
                    }
                    // The tick on this row is not redrawn here; it changes only when the row is
                    // bound again.
                    listener.onContactSelectChange();
                }
                NBSActionInstrumentation.onClickEventExit();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

    }
}

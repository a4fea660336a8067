/*
 * Callback that carries a tap on an order row's unsubscribe button to its owner, with the order
 * and row position.
 */
package com.chinamobile.mcloud.client.membership.order.adatper;

import android.view.View;

import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;

public interface UnSubscribeClickListener {

    void onUnSubscribe(View view, MembershipInnerOrder orderInnerEntity, int position);
}

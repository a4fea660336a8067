package com.chinamobile.mcloud.client.membership;

import com.chinamobile.mcloud.client.ui.widget.CommonMultiStatusLayout;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.Phone;
import com.chinamobile.mcloud.client.membership.memberrights.RightsProvideCenter;
import com.chinamobile.mcloud.client.membership.memberrights.logic.MemberInfoCategory;
import com.chinamobile.mcloud.client.membership.order.MembershipOrderActivity;
import com.chinamobile.mcloud.client.membership.order.adatper.MembershipOrderListAdapter;
import com.chinamobile.mcloud.client.membership.order.data.MembershipInnerOrder;
import com.chinamobile.mcloud.client.membership.pay.PayActivity;
import com.chinamobile.mcloud.client.membership.pay.model.PayInfo;
import com.huawei.mcs.custom.membership.data.OrderItem;
import com.huawei.mcs.custom.membership.data.ProductOffering;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;
import java.util.ArrayList;
import java.util.Collections;
import java.util.function.BooleanSupplier;

/** Membership jobs: buy (15), orders (16), the rights data center (17), against the cloud stand-in. */
@RunWith(RobolectricTestRunner.class)
public class MembershipJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /** Runs the main looper (and its clock, for throttled requests) until done, for at most 30 s (a loaded machine). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 30000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            ShadowLooper.idleMainLooper(200, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** Confirming on the pay screen creates the order on the server; it stays unpaid (no payment here). */
    @Test
    public void payScreenCreatesOrderThatStaysUnpaid() throws Exception {
        AppSession.login(app);
        OrderItem item = new OrderItem();
        item.productOffering = new ProductOffering();
        item.productOffering.productName = "会员月包";
        ArrayList<OrderItem> items = new ArrayList<>();
        items.add(item);
        PayInfo info = new PayInfo(AppSession.PHONE, 1000, PayInfo.CurrencyType.CENT, PayInfo.ChargingType.ONESHOT, items);
        Intent intent = new Intent(app, PayActivity.class).putExtra("intent_key_pay_info", info);
        PayActivity activity = Robolectric.buildActivity(PayActivity.class, intent).setup().get();
        Phone.tap(activity.findViewById(R.id.pay_activity_confirm_button));
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        Phone.tap(ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok));   // "继续支付"
        Dialog loading = ShadowDialog.getLatestDialog();   // shown while the order is made
        await(() -> AppSession.server.orders(AppSession.PHONE).size() == 1 && !loading.isShowing());   // made, and its answer back on the screen
        assertEquals("1000", AppSession.server.orders(AppSession.PHONE).get(0).get("totalAmount"));
        assertEquals("0", AppSession.server.orders(AppSession.PHONE).get(0).get("status"));
    }

    /** The order list shows the membership the server holds for the account; its menu's 空间订单 lists the space orders (none), its 会员订单 the membership again. */
    @Test
    public void orderListShowsMembership() throws Exception {
        AppSession.login(app);
        AppSession.server.setMember(AppSession.PHONE, 1);
        MembershipOrderActivity activity = Robolectric.buildActivity(MembershipOrderActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.order_rv);
        await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == 1);
        CommonMultiStatusLayout status = activity.findViewById(R.id.multi_status_layout);
        pickOrderType(activity, "空间订单");
        await(() -> status.getStatus() == CommonMultiStatusLayout.Status.EMPTY && list.getAdapter().getItemCount() == 0);
        pickOrderType(activity, "会员订单");
        await(() -> {
            Phone.layOut(list);
            return Phone.find(list, "会员1") != null;
        });
        // the next page of orders arrives while the loading footer shows below the row
        MembershipOrderListAdapter adapter = (MembershipOrderListAdapter) list.getAdapter();
        adapter.showFoodView(true);
        Phone.layOut(list);
        ShadowLooper.idleMainLooper();
        MembershipInnerOrder more = new MembershipInnerOrder();
        more.setOrderType("9");
        more.setProductName("会员2");
        adapter.addMoreOrders(Collections.singletonList(more));
        Phone.layOut(list);
        ShadowLooper.idleMainLooper();
        Phone.layOut(list);
        assertNotNull(Phone.find(list, "会员1"));
        assertNotNull(Phone.find(list, "会员2"));
    }

    /** Taps the title's type menu and its item of that type, which the title then reads. */
    private void pickOrderType(MembershipOrderActivity activity, String type) {
        Phone.tap(activity.findViewById(R.id.menu_layout));
        View menu = shadowOf(app).getLatestPopupWindow().getContentView();
        Phone.layOut(menu);
        Phone.tap((View) Phone.find(menu, type).getParent());
        assertEquals(type, ((TextView) activity.findViewById(R.id.menu_tv)).getText().toString());
    }

    /** The data center reports VIP only while the server says the account is a member. */
    @Test
    public void rightsCenterFollowsServerMembership() throws Exception {
        AppSession.login(app);
        AppSession.server.setMember(AppSession.PHONE, 2);
        RightsProvideCenter center = RightsProvideCenter.getInstance();
        center.init(app);
        await(center::accountIsVip);
        assertEquals(2, center.getVipInfo().vipLevel);
        AppSession.server.setMember(AppSession.PHONE, 0);
        Thread.sleep(1600);   // the data center asks at most once in 1.5 s
        center.refreshUserInfos(MemberInfoCategory.VIP_STATE);
        await(() -> !center.accountIsVip());
    }

    /** A non-member's order list is empty: the screen shows its empty state. */
    @Test
    public void orderListEmptyForNonMember() throws Exception {
        AppSession.login(app);
        MembershipOrderActivity activity = Robolectric.buildActivity(MembershipOrderActivity.class).setup().get();
        CommonMultiStatusLayout status = activity.findViewById(R.id.multi_status_layout);
        await(() -> status.getStatus() == CommonMultiStatusLayout.Status.EMPTY);
        assertEquals(0, ((RecyclerView) activity.findViewById(R.id.order_rv)).getAdapter().getItemCount());
    }

    /** The pay app hands its result to WXPayEntryActivity from its own process, so that screen is open to other apps. */
    @Test
    public void payResultScreenIsOpenToThePayApp() throws Exception {
        android.content.Context app = RuntimeEnvironment.getApplication();
        org.junit.Assert.assertTrue(app.getPackageManager().getActivityInfo(new android.content.ComponentName(app, com.chinamobile.mcloud.wxapi.WXPayEntryActivity.class), 0).exported);
    }

    /** A refresh asked for within 1.5 s of the last one is queued, and still reaches the server. */
    @Test
    public void rightsCenterRefreshWithinTheWindowIsQueued() throws Exception {
        AppSession.login(app);
        AppSession.server.setMember(AppSession.PHONE, 2);
        RightsProvideCenter center = RightsProvideCenter.getInstance();
        center.init(app);
        await(center::accountIsVip);
        AppSession.server.setMember(AppSession.PHONE, 0);
        center.refreshUserInfos(MemberInfoCategory.VIP_STATE);
        await(() -> !center.accountIsVip());
    }
}

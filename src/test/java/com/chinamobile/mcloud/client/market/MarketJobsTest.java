package com.chinamobile.mcloud.client.market;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.chinamobile.mcloud.R;
import com.chinamobile.mcloud.client.AppSession;
import com.chinamobile.mcloud.client.membership.MembershipJobsTest;
import com.chinamobile.mcloud.client.membership.pay.PayActivity;
import com.chinamobile.mcloud.client.membership.pay.model.PayInfo;
import com.huawei.mcs.custom.membership.data.OrderItem;
import com.huawei.mcs.custom.membership.data.ProductOffering;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** Adverts of the market server, as the pay screen shows its advert position (2911). */
@RunWith(RobolectricTestRunner.class)
public class MarketJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void payScreenShowsMarketAdvert() throws Exception {
        AppSession.login(app);
        AppSession.server.setConfig("advert.2911", "支付有礼|话费支付立减5元|");
        PayActivity activity = payScreen();
        TextView advert = activity.findViewById(R.id.advert_tv);
        MembershipJobsTest.await(() -> "话费支付立减5元".contentEquals(advert.getText()));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.advert_layout).getVisibility());
    }

    /** Without an advert for the position, the pay screen hides its advert area. */
    @Test
    public void payScreenHidesAdvertWhenNoneConfigured() throws Exception {
        AppSession.login(app);
        PayActivity activity = payScreen();
        MembershipJobsTest.await(() -> activity.findViewById(R.id.advert_layout).getVisibility() == View.GONE);
    }

    private PayActivity payScreen() {
        OrderItem item = new OrderItem();
        item.productOffering = new ProductOffering();
        item.productOffering.productName = "50G空间";
        ArrayList<OrderItem> items = new ArrayList<>();
        items.add(item);
        PayInfo info = new PayInfo(AppSession.PHONE, 500, PayInfo.CurrencyType.CENT, PayInfo.ChargingType.ONESHOT, items);
        return Robolectric.buildActivity(PayActivity.class, new Intent(app, PayActivity.class).putExtra("intent_key_pay_info", info)).setup().get();
    }
}

// Stand-in for the payment channels (Google Pay, WeChat Pay, Alipay, subscriptions), registered
// in osdk_plugins.json for each pay type. No payment app or account is here, so every payment
// is left unpaid unless a test's own call to setPaid(true) lets it go through. Products are
// looked up in a small catalogue of its own; unknown ids are left out.
package com.xiaomi.mgp.sdk.channels.pay;

import android.app.Activity;

import com.xiaomi.mgp.sdk.MiGameOrder;
import com.xiaomi.mgp.sdk.migamesdk.code.MIContact;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPay;
import com.xiaomi.mgp.sdk.migamesdk.code.MIPayResult;
import com.xiaomi.mgp.sdk.migamesdk.code.MIProductDetails;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PayChannelStandIn implements MIPay {
    private static final Map<String, MIProductDetails> CATALOGUE = new HashMap<>();
    private static boolean paid;

    static {
        CATALOGUE.put("gem_60", new MIProductDetails("gem_60", "60 Gems", "6.00", "CNY"));
        CATALOGUE.put("gem_300", new MIProductDetails("gem_300", "300 Gems", "30.00", "CNY"));
        CATALOGUE.put("month_card", new MIProductDetails("month_card", "Month Card", "30.00", "CNY"));
    }

    /** For a test's own call only: while true, every payment goes through. */
    public static void setPaid(boolean value) {
        paid = value;
    }

    @Override
    public void init(Activity activity, SDKParams params) {
    }

    @Override
    public void refreshContext(Activity activity) {
    }

    @Override
    public void pay(Activity activity, MiGameOrder order, MIContact.IPayPresenter payPresenter) {
        if (paid) {
            payPresenter.onPaySuccess(0, new MIPayResult("receipt:" + order.getCpOrderId() + ":" + order.getMoney()));
        } else {
            payPresenter.onPayFailed(1, "unpaid");
        }
    }

    @Override
    public void queryProducts(Activity activity, List<String> skus, MIContact.IFetchFinishedListener listener) {
        Map<String, MIProductDetails> found = new HashMap<>();
        for (String sku : skus) {
            if (CATALOGUE.containsKey(sku)) {
                found.put(sku, CATALOGUE.get(sku));
            }
        }
        listener.onFetchFinished(found);
    }
}

/*
 * Exercises the game's payment, subscription and product-lookup calls end to end. Each test
 * launches the game, calls an OSDK pay method, works the cashier dialog through game.view,
 * game.tap and game.tapRow, and checks the code and order id the game receives next.
 * PayChannelStandIn.setPaid decides whether the channel pays, and game.server.markPaid decides
 * whether the server counts an order as paid. The success cases set both. setPaid is static, so
 * unpaid() clears it after each test.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.TextView;

import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.channels.pay.PayChannelStandIn;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class PayTest {

    @After
    public void unpaid() {
        PayChannelStandIn.setPaid(false);
    }

    private Game launch() throws Exception {
        Game game = Game.launch();
        assertEquals("1 init success", game.next());
        return game;
    }

    /**
     * Builds one order: one gem_60 at price 6.5, under the given game order id. The cashier shows
     * it as "Gemx1" and as the price with a currency sign.
     */
    private static PayParams gems(String orderId) {
        PayParams params = new PayParams();
        params.setProductId("gem_60");
        params.setProductName("Gem");
        params.setBuyNum(1);
        params.setPrice(6.5);
        params.setOrderID(orderId);
        params.setCurrencyType("CNY");
        params.setExtension("{\"cp_user_info\":\"role-1\"}");
        return params;
    }

    @Test
    public void theCashierShowsTheOrderAndAnUnpaidOrClosedPaymentFails() throws Exception {
        Game game = launch();
        OSDK.getInstance().pay(gems("cp-1"));
        assertEquals("Gemx1", ((TextView) game.view("migame_pay", "text_pay_goods")).getText().toString());
        // The price appears as given, 6.5, not padded to 6.50.
        assertEquals("\u00A56.5", ((TextView) game.view("migame_pay", "text_pay_price")).getText().toString());
        // With every listed pay plugin present, the cashier shows its "more" row.
        assertEquals(View.VISIBLE, game.view("migame_pay", "layout_pay_more").getVisibility());
        game.tapRow("migame_pay", "recycle_pay", "支付宝");
        // An unpaid payment reports 11 with the game order id, and the cashier closes.
        assertEquals("11 cp-1", game.next());
        assertNull(game.dialog("migame_pay"));

        OSDK.getInstance().pay(gems("cp-2"));
        // Closing the cashier reports the same code as an unpaid payment.
        game.tap("migame_pay", "btn_close_pay");
        assertEquals("11 cp-2", game.next());

        // A listed pay type with no plugin gets no row, and three cashiers need no "more" row.
        MiGameSdk.getInstance().getPluginParams().getPayPlugins().remove(12);
        OSDK.getInstance().pay(gems("cp-7"));
        assertEquals(View.GONE, game.view("migame_pay", "layout_pay_more").getVisibility());
        game.tapRow("migame_pay", "recycle_pay", "支付宝");
        assertEquals("11 cp-7", game.next());
    }

    @Test
    public void aPaidOrderSucceedsOnWechatPayAndAfterGoogleReceiptValidation() throws Exception {
        Game game = launch();
        PayChannelStandIn.setPaid(true);
        game.server.markPaid("cp-3");
        // Both pay types report 10 with the order id when the channel pays and the server has the
        // order marked paid.
        OSDK.getInstance().payCustom(gems("cp-3"), "4");
        assertEquals("10 cp-3", game.next());
        game.server.markPaid("cp-4");
        OSDK.getInstance().payCustom(gems("cp-4"), "1");
        assertEquals("10 cp-4", game.next());
    }

    @Test
    public void aPaymentTheServerNeverConfirmsEndsUnknownAfterThreeQueries() throws Exception {
        Game game = launch();
        PayChannelStandIn.setPaid(true);
        // The channel pays, but the server never marks cp-5 or cp-6 paid. The payment therefore
        // ends with 11, and the subscription with 1014, its unknown state.
        OSDK.getInstance().payCustom(gems("cp-5"), "11");
        assertEquals("11 cp-5", game.next());
        OSDK.getInstance().subscribeGoods(Map.of("productId", "month_card", "money", "3000", "cpOrderId", "cp-6"));
        assertEquals("1014 subscribe state unknown", game.next());
    }

    @Test
    public void subscribeThenUnsubscribe() throws Exception {
        Game game = launch();
        Map<String, String> extras = Map.of("productId", "month_card", "money", "3000", "cpOrderId", "cp-7");
        // While unpaid, both subscribe and unsubscribe fail. Once setPaid and markPaid are in
        // force, the same extras subscribe and then unsubscribe successfully.
        OSDK.getInstance().subscribeGoods(extras);
        assertEquals("1011 subscribe failed", game.next());
        OSDK.getInstance().unsubscribeGoods(extras);
        assertEquals("1013 unsubscribe failed", game.next());

        PayChannelStandIn.setPaid(true);
        game.server.markPaid("cp-7");
        OSDK.getInstance().subscribeGoods(extras);
        assertEquals("1010 subscribe success", game.next());
        OSDK.getInstance().unsubscribeGoods(extras);
        assertEquals("1012 unsubscribe success", game.next());
    }

    @Test
    public void fetchProductsGivesTheKnownOnes() throws Exception {
        Game game = launch();
        // Only ids in PayChannelStandIn's catalogue come back. A list of unknown ids gives an
        // empty map under its own code, 1016.
        OSDK.getInstance().fetchProducts(List.of("gem_60", "nothing"));
        assertEquals("1015 {gem_60=60 Gems 6.00 CNY}", game.next());
        OSDK.getInstance().fetchProducts(List.of("nothing"));
        assertEquals("1016 {}", game.next());
    }
}

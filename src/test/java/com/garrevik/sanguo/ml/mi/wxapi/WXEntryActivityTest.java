/*
 * Robolectric tests of WeChat login. Each test launches the game, optionally marks WeChat as
 * installed, starts an OSDK login and taps the WeChat row of the login dialog. It then hands a
 * SendAuth response directly to a callback activity and checks what the game receives.
 */
package com.garrevik.sanguo.ml.mi.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.pm.PackageInfo;

import com.peldadex.sdk.Game;
import com.peldadex.sdk.OSDK;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest {

    private Game startWechatLogin(boolean installed) throws Exception {
        Game game = Game.launch();
        assertEquals("1 init success", game.next());
        if (installed) {
            PackageInfo wechat = new PackageInfo();
            wechat.packageName = "com.tencent.mm";
            // Installing a package named com.tencent.mm in the shadow package manager is what
            // separates the installed case from the one expected to fail with a toast.
            shadowOf(game.activity.getPackageManager()).installPackage(wechat);
        }
        OSDK.getInstance().login();
        game.tapRow("migame_login", "recycle_login", "微信");
        return game;
    }

    private static void reply(Class<? extends Activity> callback, int errCode) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        // The nanoTime suffix gives each reply a distinct code.
        resp.code = "wx-code-" + System.nanoTime();
        resp.state = "migame_official_sdk_login";
        // setup takes the activity through create, start and resume before onResp is called on it,
        // and every handler is required to finish itself after a reply.
        Activity activity = Robolectric.buildActivity(callback).setup().get();
        ((IWXAPIEventHandler) activity).onResp(resp);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void anAuthReplyLogsTheGameIn() throws Exception {
        Game game = startWechatLogin(true);
        // Nothing reaches the game before the reply, so the login is shown to wait for WeChat's
        // answer.
        assertTrue(game.received.isEmpty());
        reply(WXEntryActivity.class, 0);
        String received = game.next();
        assertTrue(received, received.matches("login \\{\"sid\":\"\\d+\",\"token\":\".+\"}"));
    }

    @Test
    public void aCancelledReplyThroughEitherCallbackFailsTheLogin() throws Exception {
        Game game = startWechatLogin(true);
        // Error code -2 goes through WXPayEntryActivity and -4 through WXEntryActivity; both must
        // fail the same way, and a second login after the failure must still reach the dialog.
        reply(WXPayEntryActivity.class, -2);
        assertEquals("5 login failed.code:5", game.next());
        OSDK.getInstance().login();
        game.tapRow("migame_login", "recycle_login", "微信");
        reply(WXEntryActivity.class, -4);
        assertEquals("5 login failed.code:5", game.next());
    }

    @Test
    public void withoutWechatTheLoginFails() throws Exception {
        Game game = startWechatLogin(false);
        assertEquals("5 login failed.code:5", game.next());
        assertEquals("未检测到微信，请安装后再试", ShadowToast.getTextOfLatestToast());
    }
}

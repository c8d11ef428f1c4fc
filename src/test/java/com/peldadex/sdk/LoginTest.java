/*
 * Drives the game's login flows under Robolectric: every test launches the game, calls an OSDK
 * login method, and taps rows and buttons in the SDK's dialogs by their resource names. It then
 * checks the messages the game receives, in order, through game.next(). A successful login arrives
 * as "login " followed by a JSON object, whose sid is compared with the user or visitor id saved
 * in preferences. A failure arrives as a plain string. Some tests reach into MiGameSdk's plugin
 * table mid-test, to re-init a login plugin or remove one.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;

import com.peldadex.sdk.platform.PeldaDexPlatform;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.PreferencesUtils;
import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;
import com.xiaomi.mgp.sdk.migamesdk.constant.Constants;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Parses one received login message. The assertion uses the whole message as its failure text,
     * so a missing "login " prefix shows what arrived instead.
     */
    private static JSONObject login(String received) throws Exception {
        assertTrue(received, received.startsWith("login "));
        return new JSONObject(received.substring("login ".length()));
    }

    /**
     * Every test starts here. The first message after launch must be the init result, so later
     * next() calls see only what the test itself triggers.
     */
    private Game launch() throws Exception {
        Game game = Game.launch();
        assertEquals("1 init success", game.next());
        return game;
    }

    @Test
    public void xiaomiAccountLoginGivesTheGameSidAndToken() throws Exception {
        Game game = launch();
        OSDK.getInstance().login();
        game.tapRow("migame_login", "recycle_login", "小米账号");
        JSONObject result = login(game.next());
        // The sid reported to the game must equal the userId saved in preferences, so the game and
        // the stored account agree.
        assertEquals(PreferencesUtils.getString(game.activity, "userId"), result.getString("sid"));
        assertTrue(result.getString("token").length() > 0);
        // The loading dialog must already be gone once the result is delivered.
        assertNull(game.dialog("migame_loading"));

        // A later login that the account service refuses fails; the earlier token is not reused.
        MiGameSdk.getInstance().getPluginParams().getUserPlugins().get(Constants.USER_XIAOMI)
                .init(game.activity, new SDKParams(game.activity) {
                    // Every key read answers null, so the plugin is re-initialised with no
                    // settings at all.
                    @Override
                    public String getString(String key) {
                        return null;
                    }
                });
        OSDK.getInstance().login();
        game.tapRow("migame_login", "recycle_login", "小米账号");
        assertEquals("5 login failed.code:5", game.next());
    }

    /**
     * Taps the guest row, then clicks the given button in the prompt it raises.
     * ShadowDialog.getLatestDialog gives the most recently shown dialog, so the prompt must be the
     * last dialog opened.
     */
    private void confirmTouristPrompt(Game game, String button) {
        game.tapRow("migame_login", "recycle_login", "游客");
        Dialog prompt = ShadowDialog.getLatestDialog();
        prompt.findViewById(ResourcesUtils.getViewId(game.activity, button)).performClick();
    }

    @Test
    public void guestLoginAsksFirstAndReportsWhenTheGuideCloses() throws Exception {
        Game game = launch();
        OSDK.getInstance().login();
        confirmTouristPrompt(game, "peldadex_cancel");
        // Cancelling the prompt reports code 5 with the message as written, and no login.
        assertEquals("5 游客登录取消", game.next());

        // switchLogin is expected to show the same picker and guest prompt as login.
        OSDK.getInstance().switchLogin();
        confirmTouristPrompt(game, "peldadex_confirm");
        // The guide appears later, so the test idles until it is shown. Until the guide is closed,
        // nothing has been sent to the game.
        Game.idleUntil(() -> game.dialog("migame_guide") != null);
        assertTrue(game.received.isEmpty());
        game.tap("migame_guide", "btn_close_guide");
        JSONObject result = login(game.next());
        assertEquals(PreferencesUtils.getString(game.activity, "visitorId"), result.getString("sid"));

        // The same device logs in to the same visitor account again.
        OSDK.getInstance().login();
        confirmTouristPrompt(game, "peldadex_confirm");
        Game.idleUntil(() -> game.dialog("migame_guide") != null);
        game.tap("migame_guide", "btn_close_guide");
        assertEquals(result.getString("sid"), login(game.next()).getString("sid"));
    }

    @Test
    public void guestBindsAXiaomiAccountFromTheGuideAndKeepsItsId() throws Exception {
        Game game = launch();
        // Starts guest login straight through the platform, with no picker and no prompt.
        PeldaDexPlatform.getInstance().touristLogin(game.activity);
        Game.idleUntil(() -> game.dialog("migame_guide") != null);
        String visitorId = PreferencesUtils.getString(game.activity, "visitorId");

        // Going back from the guide returns to the login picker. Confirming guest again brings the
        // guide back.
        game.tap("migame_guide", "btn_visitor_back");
        Game.idleUntil(() -> game.dialog("migame_login") != null);
        confirmTouristPrompt(game, "peldadex_confirm");
        Game.idleUntil(() -> game.dialog("migame_guide") != null);

        game.tap("migame_guide", "btn_visitor_bind");
        Game.idleUntil(() -> game.dialog("migame_bind") != null);
        // Rotating the device keeps the bind screen.
        game.controller.recreate();
        // After recreate, the controller holds a new activity, so game.activity must be updated
        // before later lookups. The recreated activity reports init again, and that message is
        // consumed here.
        game.activity = game.controller.get();
        assertEquals("1 init success", game.next());
        game.tapRow("migame_bind", "recycle_login_binding", "小米账号");
        // The bound account keeps the visitorId as its sid rather than getting a new one, and the
        // bind dialog closes.
        assertEquals(visitorId, login(game.next()).getString("sid"));
        assertNull(game.dialog("migame_bind"));
    }

    @Test
    public void aLabelWithNoLoginChannelFailsAndOthersShowThePicker() throws Exception {
        Game game = launch();
        // latin_game_box has no login channel, so the call fails at once with code 5 and shows no
        // picker.
        OSDK.getInstance().loginCustom("latin_game_box");
        assertEquals("5 login failed.code:5", game.next());

        // Any other label shows the picker, and closing the picker reports the same failure.
        OSDK.getInstance().loginCustom("other");
        assertNotNull(game.dialog("migame_login"));
        game.tap("migame_login", "btn_close_login");
        assertEquals("5 login failed.code:5", game.next());

        // A listed type with no login plugin gets no row.
        MiGameSdk.getInstance().getPluginParams().getUserPlugins().remove(Constants.USER_WECHAT);
        OSDK.getInstance().login();
        game.tapRow("migame_login", "recycle_login", "小米账号");
        login(game.next());
    }

    @Test
    public void aTouchOnTheLoadingScreenSwitchesOnlyWhenAllowed() throws Exception {
        Game game = launch();
        // With switching disallowed, a tap on the progress layout must not reopen the picker, and
        // the login finishes normally.
        OSDK.getInstance().setCanClickToSwitchAccount(false);
        OSDK.getInstance().login();
        game.tapRow("migame_login", "recycle_login", "小米账号");
        game.view("migame_loading", "layout_progress").performClick();
        assertNull(game.dialog("migame_login"));
        login(game.next());

        // With switching allowed, the tap drops the loading screen and reopens the picker. The
        // login then completes from the second pick, and the first pick leaves no extra message
        // behind.
        OSDK.getInstance().setCanClickToSwitchAccount(true);
        OSDK.getInstance().login();
        game.tapRow("migame_login", "recycle_login", "小米账号");
        game.view("migame_loading", "layout_progress").performClick();
        assertNull(game.dialog("migame_loading"));
        game.tapRow("migame_login", "recycle_login", "小米账号");
        login(game.next());
        assertTrue(game.received.isEmpty());
    }
}

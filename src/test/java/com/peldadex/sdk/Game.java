/*
 * Acts as the game in tests. launch starts a server at the settings' server_url, becomes
 * PeldaDexSDK's listener and builds AppActivity. Each listener callback appends one string to
 * received, and next consumes those strings in arrival order while running the main looper. The
 * dialog helpers find SDK dialog fragments by tag and their views by resource name, so they need
 * launch to have run first.
 */
package com.peldadex.sdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DialogFragment;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.xiaomi.mgp.sdk.migamesdk.code.SDKParams;
import com.xiaomi.mgp.sdk.migamesdk.util.ResourcesUtils;
import com.xiaomi.mgp.sdk.server.GameServerStandIn;

import org.cocos2dx.javascript.AppActivity;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.function.BooleanSupplier;

/**
 * Plays the game's part in the tests: starts the server stand-in, launches AppActivity, records
 * what the game receives ("code msg", "login json", "code {id=title price currency}") and taps
 * the SDK's dialogs.
 */
public class Game implements PeldaDexSDK.Listener {
    /**
     * The list is synchronized so that appends and removals made from different threads do not
     * corrupt it.
     */
    public final List<String> received = Collections.synchronizedList(new ArrayList<>());
    public GameServerStandIn server;
    public ActivityController<AppActivity> controller;
    public AppActivity activity;

    public static Game launch() throws Exception {
        Game game = new Game();
        game.server = GameServerStandIn.start(serverUrl());
        // The listener is set before the activity is built, because onCreate starts the SDK init
        // and its result must be recorded.
        PeldaDexSDK.getInstance().setListener(game);
        game.controller = Robolectric.buildActivity(AppActivity.class).setup();
        game.activity = game.controller.get();
        return game;
    }

    public static String serverUrl() throws Exception {
        return new SDKParams(RuntimeEnvironment.getApplication()).getString("server_url");
    }

    @Override
    public void onResult(int code, String msg) {
        received.add(code + " " + msg);
    }

    @Override
    public void onLoginResult(String result) {
        received.add("login " + result);
    }

    @Override
    public void onFetchProductsResult(int code, Map<String, PeldaDexProduct> products) {
        // A TreeMap sorts the products by id, so the recorded text is stable whatever the map's
        // order is, for example "0 {a=Gem 1.00 USD}".
        Map<String, String> shown = new TreeMap<>();
        for (Map.Entry<String, PeldaDexProduct> entry : products.entrySet()) {
            PeldaDexProduct p = entry.getValue();
            shown.put(entry.getKey(), p.getProductTitle() + " " + p.getProductPrice() + " " + p.getProductCurrency());
        }
        received.add(code + " " + shown);
    }

    /** The next thing the game receives, waiting for the SDK's background work. */
    public String next() {
        // The oldest entry is removed and returned, so each call consumes exactly one event; it
        // fails the test after ten seconds with nothing received.
        idleUntil(() -> !received.isEmpty());
        return received.remove(0);
    }

    public static void idleUntil(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (true) {
            // Idling runs tasks posted to the main looper before each check, so results delivered
            // through it become visible. Between checks the thread sleeps 10 ms.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            assertTrue("timed out", System.currentTimeMillis() < end);
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public DialogFragment dialog(String tag) {
        return (DialogFragment) activity.getFragmentManager().findFragmentByTag(tag);
    }

    public View view(String tag, String id) {
        // If no dialog with that tag exists, dialog returns null and this line throws
        // NullPointerException.
        return dialog(tag).getDialog().findViewById(ResourcesUtils.getViewId(activity, id));
    }

    public void tap(String tag, String id) {
        assertTrue(view(tag, id).performClick());
    }

    /** Taps the row of the dialog's list whose text is label. */
    public void tapRow(String tag, String list, String label) {
        // The looper is idled first so that a dialog shown by a just-posted task exists before its
        // list is searched.
        shadowOf(Looper.getMainLooper()).idle();
        ViewGroup rows = (ViewGroup) view(tag, list);
        for (int i = 0; i < rows.getChildCount(); i++) {
            // A row matches when any TextView inside it has exactly the label's text, and only the
            // first match is clicked.
            if (hasText(rows.getChildAt(i), label)) {
                assertTrue(rows.getChildAt(i).performClick());
                return;
            }
        }
        throw new AssertionError("no row " + label + " in " + tag);
    }

    private static boolean hasText(View view, String text) {
        if (view instanceof TextView) {
            return text.contentEquals(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (hasText(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}

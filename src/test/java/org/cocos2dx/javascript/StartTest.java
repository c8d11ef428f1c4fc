/*
 * Checks the game's start-up in two ways. Launching must set AppActivity.instance to the launched
 * activity, deliver the init result, and forward lifecycle calls and onActivityResult to a
 * listener registered with MiGameSdk, in the order they happen. A stopped server must make login
 * fail with code 5 rather than crash.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;
import android.os.Bundle;

import com.peldadex.sdk.Game;
import com.peldadex.sdk.OSDK;
import com.xiaomi.mgp.sdk.MiGameSdk;
import com.xiaomi.mgp.sdk.migamesdk.code.MIActivityListener;
import com.xiaomi.mgp.sdk.server.GameServerStandIn;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startInitialisesTheSdkAndForwardsTheLifecycle() throws Exception {
        Game game = Game.launch();
        assertEquals("1 init success", game.next());
        assertSame(game.activity, AppActivity.instance);

        final List<String> seen = new ArrayList<>();
        // The listener is registered after launch, so it sees only what follows. Its onCreate and
        // onSaveInstanceState record nothing.
        MiGameSdk.getInstance().getActivityListeners().add(new MIActivityListener() {
            public void onCreate() { }
            public void onStart() { seen.add("start"); }
            public void onResume() { seen.add("resume"); }
            public void onPause() { seen.add("pause"); }
            public void onStop() { seen.add("stop"); }
            public void onDestroy() { seen.add("destroy"); }
            public void onActivityResult(int requestCode, int resultCode, Intent data) { seen.add("result " + requestCode); }
            public void onSaveInstanceState(Bundle outState) { }
        });
        // restart leads to onStart, so the expected list has start between stop and resume.
        game.controller.pause().stop().restart().resume();
        game.activity.onActivityResult(7, 0, null);
        game.controller.pause().stop().destroy();
        assertEquals(List.of("pause", "stop", "start", "resume", "result 7", "pause", "stop", "destroy"), seen);
    }

    @Test
    public void aServerThatIsNotRunningFailsTheLoginWithoutACrash() throws Exception {
        Game game = Game.launch();
        // The server instance is static and shared, so the finally block starts it again at the
        // same URL for later tests.
        GameServerStandIn.stop();
        try {
            assertEquals("1 init success", game.next());
            OSDK.getInstance().login();
            game.tapRow("migame_login", "recycle_login", "小米账号");
            assertEquals("5 login failed.code:5", game.next());
        } finally {
            GameServerStandIn.start(Game.serverUrl());
        }
    }
}

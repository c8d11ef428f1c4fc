package org.cocos2dx.javascript;

import com.peldadex.sdk.Game;
import com.peldadex.sdk.OSDK;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * The start (README): launches AppActivity with the server stand-in running, logs in with the
 * Xiaomi account as a player would, and prints what the game receives.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {

    @Test
    public void start() throws Exception {
        Game game = Game.launch();
        System.out.println("init:  " + game.next());
        OSDK.getInstance().login();
        game.tapRow("migame_login", "recycle_login", "小米账号");
        System.out.println("login: " + game.next());
    }
}

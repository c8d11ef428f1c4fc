/*
 * Checks the rewarded-video bridge TTAds against the ad SDK classes under stubs. Whatever TTAds
 * hands to the script side is read back from the log tag Cocos2dxJS. The stub's noAd and skipVideo
 * switches are static, so reset() clears them after every test.
 */
package com.syrabex.smith.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.peldadex.sdk.Game;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TTAdsTest {

    @After
    public void reset() {
        TTAdSdk.setNoAd(false);
        TTAdSdk.setSkipVideo(false);
    }

    /** What the script side was asked to evaluate. */
    private static List<String> scripts() {
        List<String> scripts = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Cocos2dxJS")) {
            scripts.add(item.msg.trim());
        }
        return scripts;
    }

    private static void show() {
        TTAds.showVideo();
        // Idles the main looper, so work posted by showVideo runs before the test reads the
        // scripts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void aFullViewRewardsAndTheVideoIsNoLongerReady() throws Exception {
        Game.launch();
        // Building the activity must load a first video, as isVideoReady then shows.
        Robolectric.buildActivity(TTAds.class).setup();
        assertTrue(TTAds.isVideoReady());
        show();
        assertEquals(List.of("cc.BUAds.rewardVideoCB(true)"), scripts());
        // A shown video is used up, whether it was watched in full or skipped.
        assertFalse(TTAds.isVideoReady());
    }

    @Test
    public void aSkippedVideoGivesNoReward() throws Exception {
        Game.launch();
        TTAdSdk.setSkipVideo(true);
        TTAds.init();
        show();
        assertEquals(List.of("cc.BUAds.rewardVideoCB(false)"), scripts());
        assertFalse(TTAds.isVideoReady());
    }

    @Test
    public void noAdTellsTheScript() throws Exception {
        Game.launch();
        TTAdSdk.setNoAd(true);
        TTAds.init();
        assertEquals(List.of("cc.BUAds.onLoadError()"), scripts());
    }
}

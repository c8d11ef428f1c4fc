// Stand-in for the Pangle ads SDK's entry point. Its ads are played by the stand-in itself
// (TTRewardVideoAd); setNoAd and setSkipVideo are for a test's own calls only.
package com.bytedance.sdk.openadsdk;

public class TTAdSdk {
    private static final TTAdManager manager = new TTAdManager();
    static boolean noAd;
    static boolean skipVideo;

    public static TTAdManager getAdManager() {
        return manager;
    }

    /** While set, every load answers "no ad". */
    public static void setNoAd(boolean value) {
        noAd = value;
    }

    /** While set, the viewer skips each video that is shown. */
    public static void setSkipVideo(boolean value) {
        skipVideo = value;
    }
}

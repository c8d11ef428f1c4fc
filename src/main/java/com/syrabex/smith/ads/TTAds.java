/*
 * Loads one rewarded video ad through the ad SDK and relays its outcome to the Cocos JavaScript
 * layer. init must run first, after AppActivity.instance is set, since it builds the shared
 * TTAdNative and then starts loadData. The load callback stores the ad and resets the ready and
 * verified flags held in static fields. showVideo plays the stored ad on the main thread, and on
 * close the JavaScript callback receives whether the reward was verified. A new ad is fetched only
 * by another loadData call.
 */
package com.syrabex.smith.ads;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.TTAdNative;
import com.bytedance.sdk.openadsdk.TTAdSdk;
import com.bytedance.sdk.openadsdk.TTRewardVideoAd;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

public class TTAds extends Activity {
    /**
     * Shared by init and loadData; loadData fails on a null reference unless init has run.
     */
    private static TTAdNative mTTAdNative;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.e("TTAds","TTAds onCreate");
        // Starting the activity runs the same static setup that callers can also trigger directly.
        init();

    }

    public static void init() {
        mTTAdNative = TTAdSdk.getAdManager().createAdNative(AppActivity.instance);
        loadData();
    }

    /**
     * 加载广告
     */
    public static void loadData() {
        String codeId = "921679439";

        AdSlot adSlot = new AdSlot.Builder()
                .setCodeId(codeId)
                .setSupportDeepLink(true)
                .setAdCount(1)
                .setImageAcceptedSize(1080, 1920)
                // 激励视频的参数
                .setRewardName("gold_coin")           // 奖励的名称
                .setRewardAmount(1)                        // 奖励的数量
                .setUserID("")                              // 用户id
                .setOrientation(1)                          // 设置期望视频播放的方向
                .setMediaExtra("media_extra")               // 附加参数
                .build();

        // Loading is asynchronous: this listener receives either an error or the loaded ad, and
        // every call into JavaScript is posted with runOnGLThread so it runs on the Cocos GL
        // thread.
        mTTAdNative.loadRewardVideoAd(adSlot, new TTAdNative.RewardVideoAdListener() {

            @Override
            public void onError(int code, String message) {
                Log.e("TTAds", message);
                AppActivity.instance.runOnGLThread(new Runnable() {
                    @Override
                    public void run() {
                        // A load failure leaves isVideoReady and the stored ad as they were.
                        Cocos2dxJavascriptJavaBridge.evalString("cc.BUAds.onLoadError()  ");
                    }
                });
            }

            @Override
            public void onRewardVideoCached() {
                Log.e("TTAds", "rewardVideoAd video cached");
            }

            @Override
            public void onRewardVideoAdLoad(TTRewardVideoAd ad) {
                Log.e("TTAds", "rewardVideoAd loaded");
                mttRewardVideoAd = ad;
                isVideoReady = true;
                // Cleared on each load so a verification from an earlier ad cannot be reported for
                // this one.
                rewardVideoVerified = false;
                mttRewardVideoAd.setRewardAdInteractionListener(new TTRewardVideoAd.RewardAdInteractionListener() {

                    @Override
                    public void onAdShow() {
                        Log.e("TTAds", "rewardVideoAd show");
                    }

                    @Override
                    public void onAdVideoBarClick() {
                        Log.e("TTAds", "rewardVideoAd click");
                    }

                    @Override
                    public void onSkippedVideo() {
                        Log.e("TTAds", "rewardVideoAd skipped");
                    }

                    @Override
                    public void onAdClose() {
                        Log.e("TTAds", "rewardVideoAd close");
                        // A shown ad cannot play again, however it ended.
                        isVideoReady = false;
                        AppActivity.instance.runOnGLThread(new Runnable() {
                            @Override
                            public void run() {
                                Log.e("TTAds", "rewardVideoAd reward video close\"" );
                                // Reports true only if onRewardVerify confirmed the reward for this
                                // ad. A skip or an early close reports false.
                                if (rewardVideoVerified) {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.BUAds.rewardVideoCB(true)  ");
                                } else {
                                    Cocos2dxJavascriptJavaBridge.evalString("cc.BUAds.rewardVideoCB(false)  ");
                                }
                            }
                        });
                    }

                    @Override
                    public void onVideoComplete() {
                        Log.e("TTAds", "rewardVideoAd complete");
                        // Readiness also drops when playback finishes, not only on close.
                        isVideoReady = false;
                    }

                    @Override
                    public void onVideoError() {
                        Log.e("TTAds", "rewardVideoAd onVideoError");
                    }

                    @Override
                    public void onRewardVerify(boolean rewardVerify, int rewardAmount, String rewardName) {
                        Log.e("TTAds", "rewardVideoAd reward verify");
                        // Stores the SDK's verdict for onAdClose to report; rewardAmount and
                        // rewardName are not used.
                        rewardVideoVerified = rewardVerify;
                    }
                });
            }
        });
    }

    /**
     * Written by the load and interaction callbacks and read through isVideoReady().
     */
    private static boolean isVideoReady;
    /**
     * True from a successful load until that video completes playing or is closed.
     */
    public static boolean isVideoReady() {
        return isVideoReady;
    }

    /**
     * The most recently loaded ad; it is null until the first successful load, so callers should
     * check isVideoReady before calling showVideo.
     */
    private static TTRewardVideoAd mttRewardVideoAd;
    public static void showVideo() {
        // Posted to the main looper so the ad is shown on the UI thread, whatever thread calls
        // showVideo.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                mttRewardVideoAd.showRewardVideoAd(AppActivity.instance);
            }
        });
    }

    /**
     * Reset on each load, set by onRewardVerify and read when the ad closes.
     */
    private static boolean rewardVideoVerified; //是否激励过
}

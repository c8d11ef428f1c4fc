// Stand-in for the Pangle ads SDK's ad loader: a load answers with one ad made from the slot,
// or with error 20001 "no ad" while TTAdSdk.setNoAd(true) is in force.
package com.bytedance.sdk.openadsdk;

public class TTAdNative {
    public static final int NO_AD = 20001;

    public interface RewardVideoAdListener {
        void onError(int code, String message);

        void onRewardVideoCached();

        void onRewardVideoAdLoad(TTRewardVideoAd ad);
    }

    public void loadRewardVideoAd(AdSlot adSlot, RewardVideoAdListener listener) {
        if (TTAdSdk.noAd) {
            listener.onError(NO_AD, "no ad for " + adSlot.getCodeId());
            return;
        }
        listener.onRewardVideoAdLoad(new TTRewardVideoAd(adSlot));
        listener.onRewardVideoCached();
    }
}

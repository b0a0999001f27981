/*
 * Stand-in for the closed AnyThink ad SDK (ad services are not rebuilt here). Every non-empty
 * placement id loads at once with an empty ad (an empty id fails to load); showing an ad shows
 * nothing and closes it at once; a rewarded video reports its reward before it closes. As from the
 * real SDK, every callback comes later on the main thread. Only the members the app calls.
 */
package com.anythink.publish.core.api;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.view.ViewGroup;

import com.anythink.core.api.ATAdInfo;
import com.anythink.core.api.AdError;
import com.anythink.publish.interstitial.api.APInterstitialListener;
import com.anythink.publish.nativead.api.APNativeListener;
import com.anythink.publish.reward.api.APRewardVideoListener;
import com.anythink.publish.splash.api.APSplashListener;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Deque;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class APAdManager {
    private static final APAdManager INSTANCE = new APAdManager();
    private static final String INTERSTITIAL = "interstitial";

    private final Handler main = new Handler(Looper.getMainLooper());
    /** Loaded and not yet shown ads, by kind + placement id; each load adds one, each show takes one. */
    private final Map<String, Deque<ATAdInfo>> loaded = new HashMap<>();
    private final Map<String, APAdSourceStatusListener> sourceListeners = new HashMap<>();
    private APAdSourceStatusListener interstitialSourceListener;

    public static APAdManager getInstance() {
        return INSTANCE;
    }

    public static class Caches {
        private final List<ATAdInfo> placement;

        Caches(List<ATAdInfo> placement) {
            this.placement = placement;
        }

        public List<ATAdInfo> getCachesForHighPrice() { return Collections.emptyList(); }
        public List<ATAdInfo> getCachesForPlacement() { return placement; }
    }

    private interface Shown {
        void run(ATAdInfo info, APExtraInfo extra);
    }

    private void load(String kind, String placementId, APAdLoadListener listener) {
        main.post(() -> {
            if (placementId == null || placementId.isEmpty()) {
                listener.onAdLoadFail(placementId, new AdError("4001", "placement id is empty"));
                return;
            }
            ATAdInfo info = new ATAdInfo(placementId, 0.0);
            APAdSourceStatusListener source = sourceListeners.get(placementId);
            APAdSourceStatusListener general = INTERSTITIAL.equals(kind) ? interstitialSourceListener : null;
            for (APAdSourceStatusListener l : new APAdSourceStatusListener[]{source, general}) {
                if (l == null) continue;
                l.onAdSourceAttempt(info);
                l.onAdSourceLoadFilled(info);
            }
            cached(kind, placementId).add(info);
            listener.onAdLoadSuccess(placementId, new APExtraInfo());
        });
    }

    private void show(String kind, String placementId, Shown shown, Runnable missing) {
        main.post(() -> {
            ATAdInfo info = cached(kind, placementId).poll();
            if (info == null) missing.run();
            else shown.run(info, new APExtraInfo());
        });
    }

    private Deque<ATAdInfo> cached(String kind, String placementId) {
        String key = kind + ":" + placementId;
        if (!loaded.containsKey(key)) loaded.put(key, new ArrayDeque<>());
        return loaded.get(key);
    }

    private static AdError notReady() {
        return new AdError("4002", "no ad is ready for this placement");
    }

    public void setAdSourceStatusListenerForInterstitial(APAdSourceStatusListener listener) {
        interstitialSourceListener = listener;
    }

    public void setAdSourceStatusListenerForPlacementId(String placementId, APAdSourceStatusListener listener) {
        if (listener == null) sourceListeners.remove(placementId);
        else sourceListeners.put(placementId, listener);
    }

    public void loadInterstitial(Activity activity, String placementId, APAdLoadListener listener) {
        load(INTERSTITIAL, placementId, listener);
    }

    public boolean isAdReadyForInterstitial(String placementId) {
        return !cached(INTERSTITIAL, placementId).isEmpty();
    }

    public Caches checkAdCachesForInterstitial(String placementId) {
        Deque<ATAdInfo> ads = cached(INTERSTITIAL, placementId);
        return ads.isEmpty() ? null : new Caches(new ArrayList<>(ads));
    }

    public void showInterstitial(Activity activity, String placementId, APInterstitialListener listener) {
        show(INTERSTITIAL, placementId, (info, extra) -> {
            listener.onInterstitialAdShow(placementId, info, extra);
            listener.onInterstitialAdClose(placementId, info, extra);
        }, () -> listener.onInterstitialAdVideoError(placementId, notReady(), new APExtraInfo()));
    }

    public void loadSplash(Activity activity, String placementId, APAdLoadListener listener) {
        load("splash", placementId, listener);
    }

    public void showSplash(Activity activity, String placementId, ViewGroup container, APSplashListener listener) {
        Shown shown = (info, extra) -> {
            listener.onSplashAdShow(placementId, info, extra);
            listener.onSplashAdDismiss(placementId, info, extra);
        };
        show("splash", placementId, shown, () -> shown.run(new ATAdInfo(placementId, 0.0), new APExtraInfo()));
    }

    public void loadNative(Activity activity, String placementId, APAdLoadListener listener) {
        load("native", placementId, listener);
    }

    public void showNative(Activity activity, String placementId, ViewGroup container, APNativeListener listener) {
        show("native", placementId, (info, extra) -> {
            listener.onNativeAdImpressed(placementId, info, extra);
            listener.onNativeAdClose(placementId, info, extra);
        }, () -> { });
    }

    public void loadRewardVideo(Activity activity, String placementId, APAdLoadListener listener) {
        load("reward", placementId, listener);
    }

    public void showRewardVideo(Activity activity, String placementId, APRewardVideoListener listener) {
        show("reward", placementId, (info, extra) -> {
            listener.onRewardedVideoAdPlayStart(placementId, info, extra);
            listener.onRewardedVideoAdPlayEnd(placementId, info, extra);
            listener.onReward(placementId, info, extra);
            listener.onRewardedVideoAdClosed(placementId, info, extra);
        }, () -> listener.onRewardedVideoAdPlayFailed(placementId, notReady(), null, null));
    }
}

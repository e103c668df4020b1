// Stand-in for the Chartboost ads SDK (com.chartboost.sdk), which is not served here: an ad service is not rebuilt.
// It shows no ad and uses no network, but reports to the delegate on the main thread as the SDK does:
// caching makes an ad ready, and showing a ready ad uses it up.
package com.chartboost.sdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.chartboost.sdk.Model.CBError;

import java.util.HashSet;
import java.util.Set;

public class Chartboost {
    /** The coins that a completed rewarded video gives, as set for the app on the ad network. */
    public static final int REWARDED_VIDEO_COINS = 10;

    private static final Set<String> interstitials = new HashSet<>();
    private static final Set<String> rewardedVideos = new HashSet<>();
    private static ChartboostDelegate delegate;

    private static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void startWithAppId(Activity activity, String appId, String appSignature) {
        post(() -> delegate.didInitialize());
    }

    public static void setDelegate(ChartboostDelegate chartboostDelegate) {
        delegate = chartboostDelegate;
    }

    public static void cacheInterstitial(final String location) {
        post(() -> {
            interstitials.add(location);
            delegate.didCacheInterstitial(location);
        });
    }

    public static void cacheRewardedVideo(final String location) {
        post(() -> {
            rewardedVideos.add(location);
            delegate.didCacheRewardedVideo(location);
        });
    }

    public static boolean hasRewardedVideo(String location) {
        return rewardedVideos.contains(location);
    }

    public static void showInterstitial(final String location) {
        final boolean ready = interstitials.remove(location);
        post(() -> {
            if (!ready) {
                delegate.didFailToLoadInterstitial(location, CBError.CBImpressionError.NO_AD_FOUND);
            } else if (delegate.shouldDisplayInterstitial(location)) {
                // Display, close and dismiss follow at once with no step from the user, where the
                // SDK waits for the viewer to close the ad.
                delegate.didDisplayInterstitial(location);
                delegate.didCloseInterstitial(location);
                delegate.didDismissInterstitial(location);
            }
        });
    }

    public static void showRewardedVideo(final String location) {
        final boolean ready = rewardedVideos.remove(location);
        post(() -> {
            if (!ready) {
                delegate.didFailToLoadRewardedVideo(location, CBError.CBImpressionError.NO_AD_FOUND);
            } else if (delegate.shouldDisplayRewardedVideo(location)) {
                // All four callbacks run in one post with the fixed reward, as if the video had
                // played to the end; the SDK reports completion only when the viewer finishes it.
                delegate.didDisplayRewardedVideo(location);
                delegate.didCompleteRewardedVideo(location, REWARDED_VIDEO_COINS);
                delegate.didCloseRewardedVideo(location);
                delegate.didDismissRewardedVideo(location);
            }
        });
    }

    /** True when the back key closed an ad; the stand-in never has one on screen. */
    public static boolean onBackPressed() {
        return false;
    }

    public static void onCreate(Activity activity) {
    }

    public static void onStart(Activity activity) {
    }

    public static void onResume(Activity activity) {
    }

    public static void onPause(Activity activity) {
    }

    public static void onStop(Activity activity) {
    }

    public static void onDestroy(Activity activity) {
    }
}

// Stand-in for the publisher's ad SDK (com.sportsgame.stgm): not the SDK, and it loads no ad. Every call logs
// one line; each interstitial, video or gift plays at once (onRewarded, then onAdClosed); has* and
// getCheckCtrl answer true between onCreate and onDestroy; showExit asks with a plain dialog.
package com.sportsgame.stgm;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.util.Log;

import com.sportsgame.stgm.ads.model.AdBase;

import java.util.Arrays;
import java.util.Map;

public class SDKAgent {
    public static final String TAG = "SDKAgent";
    private static AdListener adListener;
    private static boolean created;

    private static void log(String call, Object... args) {
        Log.i(TAG, call + " " + Arrays.toString(args));
    }

    private static boolean answer(String call, Object... args) {
        log(call, args);
        return created;
    }

    private static void play(String call, Object... args) {
        log(call, args);
        AdBase ad = new AdBase();
        adListener.onRewarded(ad);
        adListener.onAdClosed(ad);
    }

    public static void onCreate(Activity activity) {
        log("onCreate", activity.getLocalClassName());
        created = true;
    }

    public static void onResume(Activity activity) {
        log("onResume", activity.getLocalClassName());
    }

    public static void onPause(Activity activity) {
        log("onPause", activity.getLocalClassName());
    }

    public static void onDestroy(Activity activity) {
        log("onDestroy", activity.getLocalClassName());
        created = false;
    }

    public static void setAdListener(AdListener listener) {
        log("setAdListener");
        adListener = listener;
    }

    public static void setTaskActivedListener(TaskActiveListener listener) {
        log("setTaskActivedListener");
    }

    public static void setFacebookAnalytics(boolean enabled) {
        log("setFacebookAnalytics", enabled);
    }

    public static void setUmengAnalyticsType(int type) {
        log("setUmengAnalyticsType", type);
    }

    public static void setLevel(int level) {
        log("setLevel", level);
    }

    public static void trackEvent(String eventName, Map<String, String> params) {
        log("trackEvent", eventName, params);
    }

    public static boolean getCheckCtrl(String eventName) {
        return answer("getCheckCtrl", eventName);
    }

    public static boolean hasInterstitial(String pageType) {
        return answer("hasInterstitial", pageType);
    }

    public static void showInterstitial(String pageType) {
        play("showInterstitial", pageType);
    }

    public static void showInterstitial(String pageType, int type) {
        play("showInterstitial", pageType, type);
    }

    public static void showInterstitial(boolean special, int type, String pageType) {
        play("showInterstitial", special, type, pageType);
    }

    public static boolean hasVideo(String pageType) {
        return answer("hasVideo", pageType);
    }

    public static void showVideo(String pageType) {
        play("showVideo", pageType);
    }

    public static boolean hasInterstitialGift(String pageType) {
        return answer("hasInterstitialGift", pageType);
    }

    public static void showInterstitialGift(String pageType) {
        play("showInterstitialGift", pageType);
    }

    public static void showBanner(Activity activity, int anchor) {
        log("showBanner", activity.getLocalClassName(), anchor);
    }

    public static void hideBanner(Activity activity) {
        log("hideBanner", activity.getLocalClassName());
    }

    public static boolean hasNative(String pageType) {
        return answer("hasNative", pageType);
    }

    public static void showNative(Activity activity, int width, int height, int x, int y, String pageType) {
        log("showNative", activity.getLocalClassName(), width, height, x, y, pageType);
    }

    public static void hideNative(Activity activity) {
        log("hideNative", activity.getLocalClassName());
    }

    public static boolean hasMore() {
        return answer("hasMore");
    }

    public static void showMore() {
        log("showMore");
    }

    public static void showExit(Activity activity, final ExitListener listener) {
        log("showExit", activity.getLocalClassName());
        new AlertDialog.Builder(activity).setMessage("Exit the game?")
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onExit();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        listener.onNo();
                    }
                }).show();
    }
}

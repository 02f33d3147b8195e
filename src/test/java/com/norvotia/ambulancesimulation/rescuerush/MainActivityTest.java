/*
 * Launches MainActivity under Robolectric with the launcher intent from the manifest and runs it
 * up to resumed before every test, so each test starts on a fresh activity. Results are read from
 * the stubs' log lines, which come back in order through logged, and from Robolectric's records of
 * started services, notifications, dialogs, toasts and activities. press clicks a dialog button
 * and then runs the main looper, so the answer has arrived before a test checks it. The stubs'
 * has* checks answer true only between onCreate and onDestroy, so those tests depend on the setup
 * done here.
 */
package com.norvotia.ambulancesimulation.rescuerush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.widget.Toast;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.facebook.FacebookSdk;
import com.facebook.LoggingBehavior;
import com.facebook.internal.FacebookInitProvider;
import com.sportsgame.stgm.SDKAgent;
import com.unity3d.player.UnityPlayer;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

/** Each job of MainActivity as Android starts it from the manifest; results are read where the game would see them. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    static final String PKG = "com.norvotia.ambulancesimulation.rescuerush";
    Application app = RuntimeEnvironment.getApplication();
    ActivityController<MainActivity> controller;
    MainActivity activity;

    @Before public void launch() {
        // setup() takes the activity through create, start and resume, so onCreate and onResume
        // have both been called before any test body runs.
        controller = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(PKG)).setup();
        activity = controller.get();
    }

    /**
     * Keeps the log entries whose tag is in tags, written as "tag message", in the order they were
     * logged across all those tags, which is why assertEquals can compare whole sequences.
     */
    static List<String> logged(String... tags) {
        List<String> lines = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (Arrays.asList(tags).contains(item.tag)) lines.add(item.tag + " " + item.msg);
        }
        return lines;
    }

    void press(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        // The click goes through the dialog's handler on the main looper, so the looper is run
        // before the listener's effects can be seen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test public void startRunsTheSetUpInOrder() {
        assertTrue(app instanceof GameApplication);
        // The support library logs "install done" once per install, so a count of two means two
        // installs reached it; the androidth stub hands its call on to the same library.
        assertEquals(2, ShadowLog.getLogsForTag("MultiDex").stream().filter(item -> item.msg.equals("install done")).count());
        // Matching on four tags at once fixes the start order: the ad kit's protocol, then the
        // SDK's listeners and onCreate, then the ad kit's manager and request, and onResume last.
        assertEquals(Arrays.asList("protocol r MainActivity", "SDKAgent setFacebookAnalytics [true]",
                "SDKAgent setTaskActivedListener []", "SDKAgent setAdListener []", "SDKAgent onCreate [MainActivity]",
                "THAdsManager a MainActivity", "ProtocolBase postRequest " + PKG, "THAdsManager b reward",
                "SDKAgent onResume [MainActivity]"), logged("protocol", SDKAgent.TAG, "THAdsManager", "ProtocolBase"));
        assertTrue(activity.screenWidth > 0 && activity.screenHeight > 0);
    }

    @Test public void lifecycleReachesTheSdkAndEveryPauseStartsTheNotifications() {
        controller.pause().resume().pause().stop().destroy();
        assertTrue(logged(SDKAgent.TAG).containsAll(Arrays.asList("SDKAgent onPause [MainActivity]", "SDKAgent onResume [MainActivity]", "SDKAgent onDestroy [MainActivity]")));
        // One pause starts PushNotification once, so two pauses must give exactly two starts; stop
        // and destroy start nothing.
        assertEquals(2, shadowOf(app).getAllStartedServices().stream().filter(started -> started.getComponent().getClassName().equals(PushNotification.class.getName())).count());
    }

    @Test public void notificationsComeADayAndThreeDaysLaterAndEachStartReplacesThePending() {
        controller.pause();
        // The first pause starts the service with the default texts; building it with that intent
        // posts the one-day and three-day notifications at 24 h and 72 h.
        ServiceController<PushNotification> service = Robolectric.buildService(PushNotification.class, shadowOf(app).getNextStartedService()).create().startCommand(0, 1);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(12));
        activity.SetNotificationText("Rescue", "Come back!", "Your ambulance waits");
        // The second pause carries the new texts, and startCommand 2 clears everything the first
        // start had posted.
        controller.resume().pause();
        service.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // This is 35 h after the first start but only 23 h after the second, so an empty manager
        // shows that the first day-notification was dropped.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(23));
        assertEquals(0, shadowOf(manager).size());
        // At 24 h after the second start, notification 1 is posted with the title and the one-day
        // text, which is the third argument of SetNotificationText.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofHours(1));
        Notification day = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Rescue: Your ambulance waits", day.extras.getCharSequence(Notification.EXTRA_TITLE) + ": " + day.extras.getCharSequence(Notification.EXTRA_TEXT));
        assertEquals(MainActivity.class.getName(), shadowOf(day.contentIntent).getSavedIntent().getComponent().getClassName());
        // Two more days reach 72 h, so notification 2 appears with the second argument; its
        // separate id keeps it beside notification 1, giving a size of 2.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(2));
        assertEquals(2, shadowOf(manager).size());
        assertTrue(shadowOf(manager).getAllNotifications().stream().anyMatch(n -> "Come back!".equals(n.extras.getCharSequence(Notification.EXTRA_TEXT))));
    }

    @Test public void interstitialsReportTheirTagThenTheClose() {
        assertTrue(activity.HasInterstitial("main"));
        // The stub plays each ad at once, calling onRewarded and then onAdClosed, so every show
        // logs a played line and then a closed line.
        activity.ShowInterstitial();
        activity.ShowInterstitial("pause", 1, 3);
        activity.ShowSpecialInterstitial(true, "pause", 1, 4);
        activity.ShowInterstitial("pause", 1);
        // Only the three-argument ShowInterstitial and ShowSpecialInterstitial report their last
        // argument; the call with no arguments and the two-argument call both report -1.
        assertEquals(Arrays.asList("Unity Global.InterstitialPlayedCallback: -1", "Unity Global.InterstitialClosed: -1",
                "Unity Global.InterstitialPlayedCallback: 3", "Unity Global.InterstitialClosed: 3",
                "Unity Global.InterstitialPlayedCallback: 4", "Unity Global.InterstitialClosed: 4",
                "Unity Global.InterstitialPlayedCallback: -1", "Unity Global.InterstitialClosed: -1"), logged(UnityPlayer.TAG));
    }

    @Test public void videoRewardsItsValueAndClosesWithTheOffset() {
        assertTrue(activity.HasVideo("reward"));
        activity.ShowVideo(5, "reward");
        // The reward reports the value 5 as given, and the close reports it plus 1000, which gives
        // 1005.
        assertEquals(Arrays.asList("Unity Global.VedioPlayedCallback: 5", "Unity Global.InterstitialClosed: 1005"), logged(UnityPlayer.TAG));
    }

    @Test public void giftRewardsItsValue() {
        assertTrue(activity.HasInterstitialGift("gift"));
        activity.ShowGift("gift", 7);
        // A gift closes with 2000 added, so a value of 7 reports 2007; interstitials close with no
        // offset.
        assertEquals(Arrays.asList("Unity Global.GiftPlayedCallback: 7", "Unity Global.InterstitialClosed: 2007"), logged(UnityPlayer.TAG));
    }

    @Test public void bannerNativeAndMoreReachTheSdk() {
        activity.ShowBanner(1, "main");
        activity.HideBanner();
        assertTrue(activity.HasBanner() && activity.HasNative("main") && activity.HasMore("main"));
        activity.ShowNative(300, 250, 10, 20, "main");
        activity.HideNative();
        activity.ShowMore("main");
        // hasMore and showMore reach the SDK with no page tag, so "main" is absent from their
        // lines.
        assertTrue(logged(SDKAgent.TAG).containsAll(Arrays.asList("SDKAgent showBanner [MainActivity, 1]", "SDKAgent hideBanner [MainActivity]",
                "SDKAgent hasNative [main]", "SDKAgent showNative [MainActivity, 300, 250, 10, 20, main]",
                "SDKAgent hideNative [MainActivity]", "SDKAgent hasMore []", "SDKAgent showMore []")));
    }

    @Test public void exitAnswersNoOrYesAndOnlyYesStartsTheNotifications() {
        activity.ShowExit();
        press(AlertDialog.BUTTON_NEGATIVE);
        // "No" sends ExitCallback 0 and starts no service, so the queue of started services is
        // empty.
        assertNull(shadowOf(app).getNextStartedService());
        activity.ShowExit();
        press(AlertDialog.BUTTON_POSITIVE);
        // "Yes" sends ExitCallback 1 and starts PushNotification, just as a pause does.
        assertEquals(PushNotification.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals(Arrays.asList("Unity Global.ExitCallback: 0", "Unity Global.ExitCallback: 1"), logged(UnityPlayer.TAG));
    }

    @Test public void analyticsReachTheSdkWithTheirValues() {
        activity.SetLevel(3);
        activity.TrackEvent("win", "10", "60");
        assertTrue(activity.CheckCtrl("bonus"));
        MainActivity.setFacebookAnalytics();
        MainActivity.setUmengAnalyticsType();
        // A null value makes TrackEvent throw before anything reaches the SDK, so the last five
        // SDK lines end at setUmengAnalyticsType.
        assertThrows(NullPointerException.class, () -> activity.TrackEvent("lose", null, "60"));
        List<String> sdk = logged(SDKAgent.TAG);
        // TrackEvent puts its second argument under coin and its third under time; the expected
        // text also depends on the order in which the map lists its entries.
        assertEquals(Arrays.asList("SDKAgent setLevel [3]", "SDKAgent trackEvent [win, {time=60, coin=10}]", "SDKAgent getCheckCtrl [bonus]",
                "SDKAgent setFacebookAnalytics [true]", "SDKAgent setUmengAnalyticsType [1]"), sdk.subList(sdk.size() - 5, sdk.size()));
    }

    @Test public void adjustTakesTheEventAndRefusesAnEmptyToken() throws InterruptedException {
        // Adjust will not work without the INTERNET permission, so it is granted before Adjust
        // starts.
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        AdjustConfig config = new AdjustConfig(app, "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX);
        config.setLogLevel(LogLevel.DEBUG);
        Adjust.onCreate(config);
        activity.TrackAdjustEvent("");
        activity.TrackAdjustEvent("abc123");
        // Adjust handles events on its own thread, so the test polls its log for up to 200 × 50
        // ms, that is 10 s, before it reads the lines.
        for (int i = 0; i < 200 && !logged("Adjust").contains("Adjust Added package 2 (event'abc123')"); i++) Thread.sleep(50);
        // Shutting down the Adjust instance stops its threads, so they cannot keep working past
        // the end of this test.
        Adjust.getDefaultInstance().teardown();
        List<String> adjust = logged("Adjust");
        assertTrue(adjust.contains("Adjust Added package 2 (event'abc123')"));
        assertTrue(adjust.contains("Adjust Event Token can't be empty"));
        // The empty token is refused with an error, so it never becomes a queued package.
        assertFalse(adjust.contains("Adjust Added package 3 (event'')"));
    }

    @Test public void facebookLogsTheAchievedLevel() {
        // The provider starts the Facebook SDK, and debug mode with APP_EVENTS logging writes each
        // event as JSON under the FacebookSDK.AppEvents tag.
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        FacebookSdk.setIsDebugEnabled(true);
        FacebookSdk.addLoggingBehavior(LoggingBehavior.APP_EVENTS);
        activity.logAchievedLevelEvent("7");
        assertTrue(logged("FacebookSDK.AppEvents").stream().anyMatch(line -> line.contains("\"_eventName\":\"fb_mobile_level_achieved\"") && line.contains("\"fb_level\":\"7\"")));
    }

    @Test public void toastIsLongWithTheText() {
        MainActivity.ShowToast("Saved");
        assertEquals("Saved", ShadowToast.getTextOfLatestToast());
        assertEquals(Toast.LENGTH_LONG, ShadowToast.getLatestToast().getDuration());
    }

    @Test public void rateOpensTheMarketOrElseTheWebListing() {
        activity.ShowGoogleEvaluatePage();
        // By default Robolectric does not check whether an intent resolves, so the market link is
        // started.
        assertEquals("market://details?id=" + PKG, shadowOf(activity).getNextStartedActivity().getDataString());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + PKG));
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(web, new ResolveInfo());
        // From now on, starting an intent that nothing resolves throws; the market link fails, the
        // registered web listing resolves, and the activity falls back to it.
        shadowOf(app).checkActivities(true);
        activity.ShowGoogleEvaluatePage();
        assertEquals(web.getDataString(), shadowOf(activity).getNextStartedActivity().getDataString());
    }
}

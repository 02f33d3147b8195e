/*
 * Plays through a scripted session: it sets up Facebook and Adjust as the game does, launches
 * MainActivity, then works through the calls property one step at a time. Each step either presses
 * a button on the latest dialog or calls a public method of MainActivity found by reflection and
 * prints what it returns, and the main looper runs after every step. The game is then paused and
 * stopped, each service start that was recorded is passed to one PushNotification, three days of
 * time pass, and each notification is printed with the number of hours after which it came.
 */
package com.norvotia.ambulancesimulation.rescuerush;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;

import com.adjust.sdk.Adjust;
import com.adjust.sdk.AdjustConfig;
import com.adjust.sdk.LogLevel;
import com.facebook.internal.FacebookInitProvider;

import java.lang.reflect.Method;
import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowSystem;

/**
 * The start example: plays the hosts' part (Android installs and launches the game, Unity's scripts call it) under
 * Robolectric. -Dcalls="ShowVideo 5 reward;ShowExit;yes" names MainActivity's methods with their arguments, one word
 * each; yes/no presses that button of the dialog on screen. The game then goes to the background for three days.
 */
@RunWith(RobolectricTestRunner.class)
public class UnityHost {
    @Test public void run() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.INTERNET);
        Robolectric.setupContentProvider(FacebookInitProvider.class);
        // The game's Adjust set-up; the app token is the publisher's setting.
        AdjustConfig config = new AdjustConfig(app, "abcdefghijkl", AdjustConfig.ENVIRONMENT_SANDBOX);
        config.setLogLevel(LogLevel.DEBUG);
        Adjust.onCreate(config);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class, app.getPackageManager().getLaunchIntentForPackage(app.getPackageName())).setup();
        // With no property set, the split gives one empty entry, which the check on the first word
        // skips; trim allows spaces after each ";".
        for (String call : System.getProperty("calls", "").split(";")) {
            String[] words = call.trim().split(" ");
            // yes and no need a dialog shown by an earlier call, such as ShowExit.
            if (words[0].equals("yes") || words[0].equals("no")) {
                ShadowAlertDialog.getLatestAlertDialog().getButton(words[0].equals("yes") ? AlertDialog.BUTTON_POSITIVE : AlertDialog.BUTTON_NEGATIVE).performClick();
            } else if (!words[0].isEmpty()) {
                // A void method returns null from invoke, so those calls print "-> null".
                System.out.println(call + " -> " + invoke(controller.get(), words));
            }
            shadowOf(Looper.getMainLooper()).idle();
        }
        controller.pause().stop();
        ServiceController<PushNotification> service = Robolectric.buildService(PushNotification.class).create();
        // Every startCommand clears what the one before it posted, so only the last recorded
        // start, with its texts, sends notifications.
        for (Intent started : shadowOf(app).getAllStartedServices()) service.withIntent(started).startCommand(0, 1);
        // Each notification's time is taken when it is built, so the printed hours are counted
        // from here: 24 for the one-day text and 72 for the three-day text, with integer division
        // rounding down.
        long start = ShadowSystem.currentTimeMillis();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofDays(3));
        for (Notification n : shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications()) {
            System.out.println("Notification after " + (n.when - start) / 3600000 + " h: " + n.extras.getCharSequence(Notification.EXTRA_TITLE) + " / " + n.extras.getCharSequence(Notification.EXTRA_TEXT));
        }
    }

    static Object invoke(MainActivity activity, String[] words) throws Exception {
        for (Method method : MainActivity.class.getMethods()) {
            // Methods are matched by name and argument count only; if two overloads have the same
            // count, the first one getMethods returns is used.
            if (!method.getName().equals(words[0]) || method.getParameterCount() != words.length - 1) continue;
            Object[] args = new Object[words.length - 1];
            for (int i = 0; i < args.length; i++) {
                Class<?> type = method.getParameterTypes()[i];
                String word = words[i + 1];
                // Each word is converted to the parameter's type: int, float or boolean, with any
                // word other than "true" giving false, and every other type gets the word as a
                // String. So "ShowVideo 5 reward" calls ShowVideo(5, "reward").
                args[i] = type == int.class ? Integer.valueOf(word) : type == float.class ? Float.valueOf(word) : type == boolean.class ? (Object) Boolean.valueOf(word) : word;
            }
            return method.invoke(activity, args);
        }
        throw new NoSuchMethodException(words[0] + " with " + (words.length - 1) + " arguments");
    }
}

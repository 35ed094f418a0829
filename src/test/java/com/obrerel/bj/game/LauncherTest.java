/*
 * Checks AndroidLauncher under Robolectric, with the process singletons reset before each test and
 * the remote config read from a test resource. Each IMainActivity call is judged by what it leaves
 * in the shadowed Android services: alarms, notifications, started intents, the clipboard and the
 * log. The reminder test calls NotificationReceiver.onReceive directly, as the alarm would, and
 * compares the next alarm with a time computed from the calendar.
 */
package com.obrerel.bj.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Log;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowLog;

import java.util.Calendar;

/**
 * AndroidLauncher in its host: what it starts and each platform call the game makes on it.
 */
@RunWith(GameTestRunner.class)
@Config(shadows = ShadowAndroidGraphics.class)
public class LauncherTest {
    private AndroidLauncher launcher;
    private AlarmManager alarms;
    private NotificationManager notifications;

    @Before
    public void setUp() throws Exception {
        // The singletons are reset first because an earlier test in the same JVM may have changed
        // them, and onCreate reads them.
        GameHost.resetProcess();
        // The property must be set before setup, since onCreate starts the remote config.
        System.setProperty("remoteconfig.file", getClass().getResource("/remoteconfig.properties").getPath());
        // setup runs the activity through create, start and resume, so onResume has already reset
        // the reminder level to 0.
        launcher = Robolectric.buildActivity(AndroidLauncher.class).setup().get();
        alarms = (AlarmManager) launcher.getSystemService(Context.ALARM_SERVICE);
        notifications = (NotificationManager) launcher.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Test
    public void onCreateStartsTheGameWithTheHostOfTheRemoteConfig() {
        assertNotNull(launcher.game);
        assertEquals("127.0.0.1", launcher.getHostIP());
        assertEquals("127.0.0.1", BlackJack.HOST_IP);
        assertEquals("1.0", launcher.getVersionNumber());
    }

    @Test
    public void aReminderShowsItsLevelsTitleAndSetsTheNextByTheLevelsDelay() {
        // Level 1 must show TITLES[1] and set the next alarm three days ahead at 19:00:00.
        launcher.setNotificationLevel(1);
        new NotificationReceiver().onReceive(launcher, new Intent(launcher, NotificationReceiver.class));

        Notification shown = shadowOf(notifications).getAllNotifications().get(0);
        assertEquals(NotificationReceiver.TITLES[1], shown.extras.getString(Notification.EXTRA_TITLE));
        ShadowAlarmManager.ScheduledAlarm next = shadowOf(alarms).getNextScheduledAlarm();
        Calendar expected = Calendar.getInstance();
        expected.set(Calendar.HOUR_OF_DAY, 19);
        expected.set(Calendar.MINUTE, 0);
        expected.set(Calendar.SECOND, 0);
        expected.add(Calendar.DATE, 3);
        // Both times are divided by 1000, so the milliseconds left in Calendar.getInstance() do
        // not matter.
        assertEquals(expected.getTimeInMillis() / 1000, next.getTriggerAtMs() / 1000);

        // after the last level no reminder is shown and none is set
        launcher.setNotificationLevel(NotificationReceiver.MAX_NOTIFICATIONS_LEVELS);
        // The earlier notification is cleared so the emptiness check sees only what this call
        // shows.
        notifications.cancelAll();
        new NotificationReceiver().onReceive(launcher, new Intent());
        assertTrue(shadowOf(notifications).getAllNotifications().isEmpty());
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void remindersFollowTheSwitchAndClearCancelsThem() {
        // With the switch off, setNotifications must leave no alarm pending.
        launcher.setNotificationStatus(false);
        launcher.setNotifications();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
        assertFalse(launcher.getNotificationStatus());

        launcher.setNotificationStatus(true);
        launcher.setNotifications();
        assertNotNull(shadowOf(alarms).getNextScheduledAlarm());
        // Clearing removes the alarm that was just set.
        launcher.clearNotifications();
        assertNull(shadowOf(alarms).getNextScheduledAlarm());
    }

    @Test
    public void mailWebAndStorePagesCarryWhatTheCallerPassed() {
        launcher.emailIntent("Open dialog with player ID = ABC", "Thanks");
        // getNextStartedActivity takes intents in order, so each call below is checked against its
        // own intent.
        Intent mail = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertTrue(mail.getData().toString().startsWith("mailto:"));
        assertEquals("Open dialog with player ID = ABC", mail.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Thanks", mail.getStringExtra(Intent.EXTRA_TEXT));

        launcher.visitWebPage();
        Intent web = shadowOf(launcher).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, web.getAction());
        launcher.visitWebPolicyPage();
        assertTrue(shadowOf(launcher).getNextStartedActivity().getData().toString().contains("privacy"));
        launcher.showOasisPokerAds();
        assertTrue(shadowOf(launcher).getNextStartedActivity().getData().toString().contains("details?id="));
    }

    @Test
    public void thePlayerIdGoesToTheClipboardAndConsentCanBeWithdrawn() {
        launcher.copyToClipboard("K3J9ZQ2W7XH1B0C");
        ClipboardManager clipboard = (ClipboardManager) launcher.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("K3J9ZQ2W7XH1B0C", clipboard.getPrimaryClip().getItemAt(0).getText().toString());

        // A fresh preference store starts with consent given.
        assertTrue(launcher.getConsentStatus());
        launcher.resetConsent();
        assertFalse(launcher.getConsentStatus());
    }

    @Test
    public void theReviewFlowRunsThroughTheStandIn() {
        // Older log lines are dropped so only this call's output is searched.
        ShadowLog.clear();
        launcher.runRateUsMethod();
        // Idling runs whatever the review flow posted to the main looper before the log is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowLog.getLogsForTag("ReviewManager").stream()
                .anyMatch(l -> l.type == Log.INFO && l.msg.contains("review flow launched")));
    }
}

/*
 * Covers three ways a notification is posted: the periodic WorkManager job that exists after home
 * launches, the alarm a boot broadcast schedules, and a push message handled by the messaging
 * service. Each posted notification is read back from the shadow notification manager. The intent
 * inside its content PendingIntent is checked for where a tap leads. The daily notifications name
 * the sign last saved in settings, so those tests save one before the notification is due.
 */
package welrozo.info.rashiphal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.testing.WorkManagerTestInitHelper;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlarmManager;

import welrozo.info.rashiphal.service.RashiFCMService;

import java.util.List;

/** The daily reminder (worker, boot receiver, alarm) and push notifications. */
@RunWith(RobolectricTestRunner.class)
public class NotificationTest extends AppTestSupport {

    private List<Notification> posted() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
    }

    private static Intent opens(Notification notification) {
        // Unwraps the content PendingIntent into the intent it would start, so a tap's target can
        // be asserted without performing it.
        return shadowOf(notification.contentIntent).getSavedIntent();
    }

    @Test
    public void scheduledDailyWorkPostsTheSavedSignsNotification() throws Exception {
        launchHome();
        List<WorkInfo> work = WorkManager.getInstance(context).getWorkInfosForUniqueWork("daily_rashi_notification").get();
        // Exactly one unique work item under this name must exist after launch.
        assertEquals(1, work.size());
        // The sign is saved before the period is marked as met, so the run that follows has a sign
        // to name.
        Rashicommon.SetLastRashifal(context, "leo");

        // setPeriodDelayMet runs the periodic work now instead of after its period. The
        // notification is expected to be posted by the time the call returns.
        WorkManagerTestInitHelper.getTestDriver(context).setPeriodDelayMet(work.get(0).getId());
        Notification notification = posted().get(0);
        assertTrue(notification.extras.getString(Notification.EXTRA_TITLE).contains("सिंह"));
        assertEquals(ShowRashifalActivity.class.getName(), opens(notification).getComponent().getClassName());
        assertEquals("leo", opens(notification).getStringExtra(RashiConstants.RASHI_ID));
        // Besides the sign, the intent tags its source as the daily notification.
        assertEquals(RashiConstants.DAILY_NOTIFICATION, opens(notification).getStringExtra(RashiConstants.NOTIFICATION_SOURCE));
    }

    @Test
    public void bootSchedulesTheAlarmOnlyWhenTheLastRashifalIsOldAndTheAlarmPostsTheNotification() throws Exception {
        ShadowAlarmManager alarms = shadowOf((AlarmManager) context.getSystemService(Context.ALARM_SERVICE));
        Rashicommon.SetLastRashifal(context, "pisces");
        // First boot: the last rashifal time was just saved, so no alarm may be scheduled.
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(alarms.getNextScheduledAlarm());

        context.getSharedPreferences(RashiConstants.SETTINGS_SHARED_PREF, 0).edit()
                .putLong(RashiConstants.LAST_RASHI_TIME, System.currentTimeMillis() - 49L * 60 * 60 * 1000).commit();
        context.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED));
        shadowOf(Looper.getMainLooper()).idle();
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        // The alarm must repeat every 24 hours, which is 86,400,000 ms.
        assertEquals(24 * 60 * 60 * 1000, alarm.getIntervalMs());

        // Sending the alarm's PendingIntent fires it by hand. The idle then runs the broadcast it
        // delivers, which must post the pisces notification.
        alarm.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(posted().get(0).extras.getString(Notification.EXTRA_TITLE).contains("मीन"));
    }

    @Test
    public void pushMessageWithANotificationOpensItsTargetUrlAndOneWithoutShowsNothing() {
        RashiFCMService service = Robolectric.setupService(RashiFCMService.class);
        // A data-only message carries just target_url and must post nothing.
        Bundle dataOnly = new Bundle();
        dataOnly.putString("target_url", "https://offers.example/");
        service.onMessageReceived(new RemoteMessage(dataOnly));
        assertEquals(0, posted().size());

        // Copies the same data and adds the gcm.notification title and body keys, which
        // RemoteMessage reads as its notification part. The posted notification must show them and
        // carry target_url as the data of the intent a tap opens.
        Bundle message = new Bundle(dataOnly);
        message.putString("gcm.notification.title", "नया राशिफल");
        message.putString("gcm.notification.body", "आज का राशिफल पढ़ें");
        service.onMessageReceived(new RemoteMessage(message));
        Notification notification = posted().get(0);
        assertEquals("नया राशिफल", notification.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("आज का राशिफल पढ़ें", notification.extras.getString(Notification.EXTRA_TEXT));
        assertEquals("https://offers.example/", opens(notification).getDataString());
    }
}

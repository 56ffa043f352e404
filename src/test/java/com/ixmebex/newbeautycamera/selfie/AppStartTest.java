/*
 * Checks what the manifest's application sets up before any screen opens. It verifies the
 * screen-size globals and the photo size, and the reminder alarm aimed at LocalReceiver with its
 * due time. It then fires that alarm's PendingIntent over and over to check the notification
 * rotation, and checks that a boot broadcast schedules the alarm again. Each test reads the alarm
 * the application scheduled at its own start.
 */
package com.ixmebex.newbeautycamera.selfie;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.util.DisplayMetrics;

import com.ixmebex.camera.sdk.utils.BeautifyConst;
import com.ixmebex.newbeautycamera.selfie.ui.activity.MainActivity;
import com.ixmebex.newbeautycamera.selfie.utils.LocalReceiver;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlarmManager;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AppStartTest extends Fixtures {

    private final Application app = RuntimeEnvironment.getApplication();
    private final AlarmManager alarms = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);

    private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        // Gives the earliest alarm on record, or null when none is scheduled; the tests treat it
        // as the reminder.
        return shadowOf(alarms).peekNextScheduledAlarm();
    }

    @Test
    public void startFillsTheGlobalsAndSchedulesTheReminder() {
        assertTrue(app instanceof BeautifyCameraApp);
        DisplayMetrics dm = app.getResources().getDisplayMetrics();
        assertEquals(dm.widthPixels, BeautifyConst.width);
        assertEquals(dm.heightPixels, BeautifyConst.height);
        // 48 dp in pixels, rounded, for example 96 at density 2.
        assertEquals(Math.round(48 * dm.density), BeautifyConst.topMargin);
        // A phone fits about four photos per row: a 720 px width gives 720 / 4.1 = 175.6,
        // truncated to 175.
        assertEquals((int) (dm.widthPixels / 4.1f), BeautifyCameraApp.photo_size);

        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        Intent intent = shadowOf(alarm.operation).getSavedIntent();
        assertEquals("com.ixmebex.newbeautycamera.notification", intent.getAction());
        assertEquals(LocalReceiver.class.getName(), intent.getComponent().getClassName());
        // Measured from the elapsed-realtime clock, so the alarm must be set on that clock for the
        // window below to hold.
        long due = alarm.getTriggerAtMs() - SystemClock.elapsedRealtime();
        // The window accepts about a day ahead, from 22 to 26 hours.
        assertTrue(due > 22 * 3600 * 1000L && due < 26 * 3600 * 1000L);
    }

    @Test
    @Config(qualifiers = "large")
    public void aTabletHasFiveColumns() {
        // The large qualifier switches the divisor to 5.1, about five photos per row.
        assertEquals((int) (app.getResources().getDisplayMetrics().widthPixels / 5.1f), BeautifyCameraApp.photo_size);
    }

    @Test
    public void theReminderShowsTheMessagesInTurnAndWrapsAfterTheEighth() throws Exception {
        NotificationManager notifications = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // The ninth entry repeats the first, so the last pass checks the wrap from message 8 back
        // to message 1.
        int[] titles = {R.string.title_1, R.string.title_2, R.string.title_3, R.string.title_4,
                R.string.title_5, R.string.title_6, R.string.title_7, R.string.title_8, R.string.title_1};
        int[] messages = {R.string.msg_1, R.string.msg_2, R.string.msg_3, R.string.msg_4,
                R.string.msg_5, R.string.msg_6, R.string.msg_7, R.string.msg_8, R.string.msg_1};
        for (int i = 0; i < titles.length; i++) {
            // the alarm fires; its broadcast shows a reminder and schedules the next alarm
            reminderAlarm().operation.send();
            shadowOf(getMainLooper()).idle();
            // Every reminder is read under id 100, so each pass checks the latest one posted with
            // that id.
            Notification n = shadowOf(notifications).getNotification(100);
            assertEquals(app.getString(titles[i]), n.extras.getCharSequence(Notification.EXTRA_TITLE).toString());
            assertEquals(app.getString(messages[i]), n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
            assertEquals(MainActivity.class.getName(),
                    shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
        }
    }

    @Test
    public void bootCompletedSchedulesTheReminderAgain() {
        // Cancelling first proves the alarm checked below comes from the boot broadcast, not from
        // startup.
        alarms.cancel(reminderAlarm().operation);
        assertNull(reminderAlarm());
        // setPackage makes the broadcast explicit, so it reaches the app's own manifest receiver.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        shadowOf(getMainLooper()).idle();
        assertEquals("com.ixmebex.newbeautycamera.notification",
                shadowOf(reminderAlarm().operation).getSavedIntent().getAction());
    }
}

/*
 * Posts a reminder notification about once a day, cycling through eight pairs of title and message
 * strings. start schedules the first alarm, and the boot broadcast schedules it again, because
 * alarms do not survive a reboot. Each alarm broadcast shows the pair at the index stored in
 * shared preferences, schedules the next alarm, and advances the index, wrapping it back to 0.
 */
package com.ixmebex.newbeautycamera.selfie.utils;

import android.annotation.SuppressLint;
import android.app.AlarmManager;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.SystemClock;
import android.support.v4.app.NotificationCompat;

import com.ixmebex.newbeautycamera.selfie.R;
import com.ixmebex.newbeautycamera.selfie.ui.activity.MainActivity;

import java.util.Random;

public class LocalReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null) {
            String action = intent.getAction();
            if (action != null) {
                if (action.equals(Intent.ACTION_BOOT_COMPLETED)) {
                    LocalReceiver.start(context, true);
                } else if (action.equals("com.ixmebex.newbeautycamera.notification")) {
                    SharedPreferences pref = context.getSharedPreferences("com.ixmebex.newbeautycamera", Context.MODE_PRIVATE);
                    // Example: a stored index of 7 shows pair 7. The index then becomes 8, which
                    // is not below 8, so 0 is stored. The modulo also keeps an out-of-range stored
                    // value within bounds.
                    int index = pref.getInt("_index", 0);
                    showNotification(context, index % desc.length);
                    // The next alarm is set only when one fires, so the chain stops if a broadcast
                    // is ever missed until start or a reboot sets it again.
                    LocalReceiver.scheduleNotification(context);
                    index++;
                    pref.edit()
                            .putInt("_index", index < desc.length ? index : 0)
                            .apply();
                }
            }
        }
    }

    private static void start(Context context, boolean isBootComplete) {
        SharedPreferences pref = context.getSharedPreferences("com.ixmebex.newbeautycamera", Context.MODE_PRIVATE);
        // The flag is only recorded here. Scheduling follows in every case.
        if (pref.getBoolean("isFirstTime", true) || isBootComplete) {
            pref.edit()
                    .putBoolean("isFirstTime", false)
                    .apply();
        }
        LocalReceiver.scheduleNotification(context);
    }

    public static void start(Context context) {
        start(context, false);
    }

    public static void scheduleNotification(Context context) {
        Intent intent = new Intent(context, LocalReceiver.class);
        intent.setAction("com.ixmebex.newbeautycamera.notification");
        // Request code 100 with FLAG_UPDATE_CURRENT yields the same PendingIntent on every call,
        // so the cancel in schedule removes any earlier alarm and only one stays pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context,
                100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        long time = 24 * 60 * 60 * 1000;
        // nextInt(120) gives 0 to 119 minutes, added or subtracted, so the delay falls between 22
        // h 01 min and 25 h 59 min.
        time += new Random().nextInt(120) * 60 * 1000L * (new Random().nextBoolean() ? 1 : -1);
        schedule(context, pendingIntent, time);
    }

    @SuppressLint("NewApi")
    private static void schedule(Context context, PendingIntent pendingIntent, long time) {
        AlarmManager alarmManager = (AlarmManager) context
                .getSystemService(Context.ALARM_SERVICE);
        // From KitKat on, set may be delayed by the system, so setExact keeps the timing.
        // ELAPSED_REALTIME_WAKEUP counts time since boot, including sleep, and wakes the device.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {
            alarmManager.cancel(pendingIntent); // cancel previous
            alarmManager.set(AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + time, pendingIntent);
        } else {
            alarmManager.cancel(pendingIntent);
            alarmManager.setExact(
                    AlarmManager.ELAPSED_REALTIME_WAKEUP,
                    SystemClock.elapsedRealtime() + time,
                    pendingIntent);
        }
    }


    /**
     * id must be between 0 and 7, an index into both desc and titles. The fixed notification id
     * 100 makes each reminder replace the previous one.
     */
    public static void showNotification(Context context, int id) {
        String description = context.getString(desc[id]);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context);
        builder.setAutoCancel(true);
        builder.setContentTitle(context.getString(titles[id]));
        // Lollipop and later use the dedicated small icon with an accent color. Earlier versions
        // use the launcher icon as both the small and the large icon.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            builder.setSmallIcon(R.drawable.ic_notification);
            builder.setColor(0xFFFF6779);
        } else {
            builder.setSmallIcon(R.drawable.ic_launcher);
            builder.setLargeIcon(BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher));
        }
        builder.setContentText(description);
        Intent main = new Intent(context, MainActivity.class);
        PendingIntent intent = PendingIntent.getActivity(context, 101, main,
                PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(intent);
        builder.setShowWhen(true);
        Notification notification = builder.build();
        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.notify(100, notification);
    }
    /**
     * Paired by index with titles, so the two arrays must keep the same length and order.
     */
    private static int[] desc = {
            R.string.msg_1,
            R.string.msg_2,
            R.string.msg_3,
            R.string.msg_4,
            R.string.msg_5,
            R.string.msg_6,
            R.string.msg_7,
            R.string.msg_8
    };

    private static int[] titles = {
            R.string.title_1,
            R.string.title_2,
            R.string.title_3,
            R.string.title_4,
            R.string.title_5,
            R.string.title_6,
            R.string.title_7,
            R.string.title_8
    };
}

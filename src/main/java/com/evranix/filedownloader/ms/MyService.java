/*
 * Foreground service that allows no binding. Each start command creates its notification channel
 * and posts a low-importance notification whose tap opens the app's launch activity; it then asks
 * to be recreated if killed. Channel, title, icon and id are static and come from setup, which
 * must run before any start command or isContinue call. The activate helpers optionally store the
 * continue flag and then start the service.
 */
package com.evranix.filedownloader.ms;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.IBinder;

import androidx.core.content.ContextCompat;

/**
 * The service of the continue mode. It runs in the foreground with a notification that opens the
 * app's launcher screen. The mode is the "isContinue" flag in the "app_data" preferences, which
 * InstallReferrerInfo stores once per install.
 */
public class MyService extends Service {

    private static Application application;
    private static String channelId, channelName, title;
    private static int icon, notificationId;

    public static void setup(Application app, String channel, String name, String notificationTitle, int smallIcon, int id) {
        application = app;
        channelId = channel;
        channelName = name;
        title = notificationTitle;
        icon = smallIcon;
        notificationId = id;
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences("app_data", Context.MODE_PRIVATE);
    }

    public static boolean isContinue() {
        return preferences(application).getBoolean("isContinue", false);
    }

    public static void start(Context context) {
        // On API 26 and later, ContextCompat starts a foreground service, which must then call
        // startForeground soon after it starts.
        ContextCompat.startForegroundService(context, new Intent(context, MyService.class));
    }

    public static void activate(Activity activity) {
        start(activity);
    }

    public static void activate(Activity activity, boolean value) {
        // apply() writes to disk asynchronously, but the in-memory preferences already hold the
        // flag, so isContinue sees it at once in this process.
        preferences(activity).edit().putBoolean("isContinue", value).apply();
        start(activity);
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Notification.Builder builder;
        // Channels exist only from API 26. Creating one again with an existing id does not add a
        // second channel.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel(channelId, channelName, NotificationManager.IMPORTANCE_LOW);
            getSystemService(NotificationManager.class).createNotificationChannel(channel);
            builder = new Notification.Builder(this, channelId);
        } else {
            builder = new Notification.Builder(this);
        }
        Intent launcher = getPackageManager().getLaunchIntentForPackage(getPackageName());
        builder.setContentTitle(title)
                .setSmallIcon(icon)
                .setContentIntent(PendingIntent.getActivity(this, 0, launcher, PendingIntent.FLAG_IMMUTABLE));
        startForeground(notificationId, builder.build());
        // START_STICKY asks the system to recreate the service after it is killed.
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}

/*
 * Foreground service that watches the clipboard and, whenever new primary clip text starts with
 * "@", opens BottomSheetActivity in a new task with that text as the "extra_link" extra. onCreate
 * registers the clipboard listener and builds an ongoing, low-importance notification. Tapping it
 * opens MainActivity, and its STOP action sends a broadcast to stopReceiver; the service then runs
 * in the foreground. Shutdown goes through that broadcast, onTaskRemoved or onDestroy, and the
 * first two also set the preference that records the service as not running.
 */
package com.zenmedor;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.IBinder;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import com.bitwise.tiktok.dp.downloader.R;

import androidx.core.app.NotificationCompat;

import app.util.AppUtils;

public class DownloaderService extends Service {

    /**
     * On STOP it records the service as stopped, unregisters itself and calls stopSelf, whose
     * onDestroy removes the clipboard listener; the second unregister there throws and is caught.
     */
    public BroadcastReceiver stopReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            notificationManager.cancel(0);
            MyApplication.getInstance().getPreferences().setServiceRunning(false);

            unregisterReceiver(stopReceiver);

            DownloaderService.this.stopSelf();
            
        }
    };

    public ClipboardManager clipboardManager;

    public ClipboardManager.OnPrimaryClipChangedListener clipChangedListener = new ClipboardManager.OnPrimaryClipChangedListener() {

        @Override
        public void onPrimaryClipChanged() {

            try {

                // A null anywhere along this chain, such as an empty clipboard or a clip without
                // text, throws and is caught below, so such changes are ignored.
                String link = clipboardManager.getPrimaryClip().getItemAt(0).getText().toString();
                // Only text starting with "@" counts as a user name, e.g. "@name" opens the sheet
                // while "name" does nothing.
                if(!TextUtils.isEmpty(link) && link.startsWith("@"))
                {
                    Intent bottomSheet = new Intent(DownloaderService.this, BottomSheetActivity.class);
                    bottomSheet.putExtra("extra_link", link);
                    // NEW_TASK is required to start an activity from a service context; CLEAR_TASK
                    // and NO_HISTORY leave only this sheet in its task and keep it off the back
                    // stack once left.
                    bottomSheet.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY
                            | Intent.FLAG_ACTIVITY_NEW_TASK
                            | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                    startActivity(bottomSheet);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };

    @Override
    public IBinder onBind(Intent intent) {
        // Binding always throws, so the service is used only by being started.
        throw new UnsupportedOperationException("Not yet implemented");
    }

    /**
     * On API 26 and later every notification must belong to a channel; low importance with
     * vibration off keeps this one quiet.
     */
    public static void createChannel(NotificationManager mNotificationManager, String channelId) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
            // Notification channels exist only on API 26+
            return;
        }
        CharSequence name = "Download";
        String description = "Insta Download";
        int importance = NotificationManager.IMPORTANCE_LOW;
        NotificationChannel mChannel = new NotificationChannel(channelId, name, importance);
        mChannel.setDescription(description);
        // Configure the notification channel.
        mChannel.enableVibration(false);
        mNotificationManager.createNotificationChannel(mChannel);
    }

    @Override
    public void onCreate(){

        super.onCreate();

        clipboardManager = (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
        clipboardManager.addPrimaryClipChangedListener(clipChangedListener);

        Intent notificationIntent = new Intent(getApplicationContext(), MainActivity.class);
        notificationIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        PendingIntent mainIntent = PendingIntent.getActivity(getApplicationContext(), 0, notificationIntent, 0);

        NotificationManager mNotificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // The same ID creates the channel and builds the notification, and on API 26+ the two must
        // match for the notification to post.
        String NOTIFICATION_CHANNEL_ID = "default";
        createChannel(mNotificationManager, NOTIFICATION_CHANNEL_ID);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext(), NOTIFICATION_CHANNEL_ID);
        builder.setContentTitle("Profile Pic Downloader - ON");
        builder.setContentText("Copy "+"User Name"+" of Any "+"TikTok"+" User to download.");
        builder.setLargeIcon(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher));
        builder.setSmallIcon(R.drawable.noti_ic_small);
        // Ongoing means the user cannot swipe the notification away, so the STOP action is how to
        // end the service from it.
        builder.setOngoing(true);
        builder.setSound(null);
        builder.setOnlyAlertOnce(true);
        builder.setPriority(NotificationCompat.PRIORITY_DEFAULT);
        builder.setContentIntent(mainIntent);
        builder.setColor(ContextCompat.getColor(getApplicationContext(), R.color.colorPrimary));

        // The receiver is registered with the same action string that the STOP button's broadcast
        // intent carries, so that button reaches stopReceiver.
        registerReceiver(stopReceiver, new IntentFilter("com.pro.pic.tiktok.downloader.notification.stop.receiver"));

        builder.addAction(R.drawable.ic_stop,"STOP",
                PendingIntent.getBroadcast(this, 0,
                        new Intent("com.pro.pic.tiktok.downloader.notification.stop.receiver"), 0));
        // The notification is posted under ID 1080 and keeps the service running in the foreground
        // until it stops.
        startForeground(1080, builder.build());
    }

    @Override
    public void onDestroy() {

        // This cleanup runs however the service stops; the receiver may already be unregistered by
        // stopReceiver or onTaskRemoved, so that exception is caught.
        if(clipboardManager != null) clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);

        try {
            unregisterReceiver(stopReceiver);
        }catch (Exception e){e.printStackTrace();}

        super.onDestroy();
    }

    @Override
    public void onTaskRemoved(Intent intent) {

        // Swiping the task away runs the same cleanup as onDestroy, and marks the service as not
        // running like the STOP action. Its repeated unregister is caught there.
        MyApplication.getInstance().getPreferences().setServiceRunning(false);
        if(clipboardManager != null) clipboardManager.removePrimaryClipChangedListener(clipChangedListener);
        // stopSelf leads on to onDestroy, which repeats the listener removal, the cancel and the
        // unregister after this method's own cleanup.
        stopSelf();
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        notificationManager.cancel(0);
        try {
            unregisterReceiver(stopReceiver);
        }catch (Exception e){e.printStackTrace();}
        super.onTaskRemoved(intent);
    }
}

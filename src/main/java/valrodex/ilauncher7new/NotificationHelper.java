/*
 * Posts status-bar notifications for incoming messages, as expandable text or as a big picture
 * when an image URL downloads to a bitmap. sendNotification and sendNotificationWithImage build
 * the shared pieces: the tap PendingIntent, a sound URI for the raw/notification resource and,
 * from Android 8 on, the CHANNEL_ID channel. They then pass one builder to a private show method,
 * which stamps the time with parseDateToMillis and posts under a fixed id. isAppInBackground is a
 * separate static check on running processes.
 */
package valrodex.ilauncher7new;

import android.app.ActivityManager;
import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.AudioAttributes;
import android.media.Ringtone;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;
import android.support.v4.app.NotificationCompat;
import android.text.Html;
import android.text.TextUtils;
import android.util.Patterns;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class NotificationHelper {
    private static String TAG = NotificationHelper.class.getSimpleName();
    /**
     * Used by both the builder and the channel created in sendNotificationWithImage, so
     * notifications land on the channel whose sound was set.
     */
    private static String CHANNEL_ID = "notifications";
    private Context context;

    public NotificationHelper(Context context) {
        this.context = context;
    }

    /**
     * Displaying bitmap image in a big picture notification
     */
    private void showPictureNotification(Bitmap bitmap,
                                         NotificationCompat.Builder builder,
                                         int smallIcon,
                                         String title,
                                         String message,
                                         String timeStamp,
                                         PendingIntent resultPendingIntent,
                                         Uri notificationAlarmSoundUri) {

        // Setting up image in push notification

        NotificationCompat.BigPictureStyle bigPictureStyle = new NotificationCompat.BigPictureStyle();
        bigPictureStyle.setBigContentTitle(title);
        // Html.fromHtml strips markup for the expanded summary, while setContentText below still
        // receives the raw message.
        bigPictureStyle.setSummaryText(Html.fromHtml(message).toString());

        bigPictureStyle.bigPicture(bitmap);
        // Later setters win: the parsed timestamp replaces setWhen(0L), and R.drawable.android
        // replaces the passed small icon, which is still decoded as the large icon. The fixed id
        // 101 makes each picture notification replace the previous one.
        Notification notification = builder.setSmallIcon(smallIcon).setTicker(title).setWhen(0L).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).setSound(notificationAlarmSoundUri).setStyle(bigPictureStyle).setWhen(parseDateToMillis(timeStamp)).setSmallIcon(R.drawable.android).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon)).setContentText(message).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(101, notification);
    }

    /**
     * show plain text notification
     */
    private void showTextNotification(NotificationCompat.Builder builder, int smallIcon, String title, String message, String timeStamp, PendingIntent resultPendingIntent, Uri alarmSound) {
        NotificationCompat.BigTextStyle bigTextStyle = new NotificationCompat.BigTextStyle();
        bigTextStyle.bigText(message);
        // Same chain as the picture variant; id 100 makes a new text notification replace the
        // earlier one instead of stacking.
        Notification notification = builder.setSmallIcon(smallIcon).setTicker(title).setWhen(0L).setAutoCancel(true).setContentTitle(title).setContentIntent(resultPendingIntent).setSound(alarmSound).setStyle(bigTextStyle).setWhen(parseDateToMillis(timeStamp)).setSmallIcon(R.drawable.android).setLargeIcon(BitmapFactory.decodeResource(context.getResources(), smallIcon)).setContentText(message).build();
        ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).notify(100, notification);
    }

    /**
     * Checking whether the application is in the background.
     */
    public static boolean isAppInBackground(Context context) {
        // Starts true and is cleared only when this package turns up in the foreground, so a
        // non-matching process list reports background.
        boolean isInBackground = true;
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        // Above API 20 the running-process list is scanned; older versions read only the single
        // top task from getRunningTasks.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT_WATCH) {
            List<ActivityManager.RunningAppProcessInfo> processes = am.getRunningAppProcesses();
            for (ActivityManager.RunningAppProcessInfo process : processes) {
                // A match needs foreground importance and this package among the process's package
                // names; any lower importance counts as background.
                if (process.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    for (String activePackage : process.pkgList) {
                        if (activePackage.equals(context.getPackageName())) {
                            isInBackground = false;
                        }
                    }
                }
            }
        } else {
            List<ActivityManager.RunningTaskInfo> taskInfo = am.getRunningTasks(1);
            if (taskInfo.get(0).topActivity.getPackageName().equals(context.getPackageName())) {
                isInBackground = false;
            }
        }
        return isInBackground;
    }

    /**
     * Parses the pattern yyyy-MM-dd HH:mm:ss in the device's default time zone into epoch
     * milliseconds; on a ParseException it prints the trace and returns 0, which the show methods
     * pass straight to setWhen.
     */
    public static long parseDateToMillis(String dateStr) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        long time = 0;
        try {
            Date date = sdf.parse(dateStr);
            time = date.getTime();
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return time;

    }


    /**
     * Downloading push notification image before displaying it in
     * the notification tray
     */
    public Bitmap downloadBitmap(String urlStr) {
        // Stays null when connecting or reading throws an IOException or when BitmapFactory cannot
        // decode the bytes; sendNotificationWithImage treats null as a cue to fall back to text.
        Bitmap bitmap = null;
        try {
            URL url = new URL(urlStr);
            HttpURLConnection con = (HttpURLConnection) url.openConnection();
            con.setDoInput(true);
            con.connect();
            InputStream input = con.getInputStream();
            bitmap = BitmapFactory.decodeStream(input);
            input.close();
            con.disconnect();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return bitmap;
    }



    public void playNotificationSound() {
        try {
            // Plays the same raw/notification resource used as the notification sound, directly
            // through a Ringtone.
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/notification");
            Ringtone ringtone = RingtoneManager.getRingtone(context, alarmSound);
            ringtone.play();
        } catch (Exception e) {
            // Catches any failure, including a null Ringtone from getRingtone, so a sound problem
            // does not propagate to the caller.
            e.printStackTrace();
        }
    }

    /**
     * Text-only entry point: the null image URL sends sendNotificationWithImage down its empty-URL
     * branch.
     */
    public void sendNotification(String heading, String msg, String timeStamp, Intent intent) {
        sendNotificationWithImage(heading, msg, timeStamp, intent, null);
    }

    public void sendNotificationWithImage(String heading, String msg, String timeStamp, Intent intent, String imageUrl) {
        // A null or empty msg posts nothing at all.
        if (!TextUtils.isEmpty(msg)) {
            // SINGLE_TOP with CLEAR_TOP reuses an existing instance of the target activity and
            // clears activities above it instead of starting another copy.
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
            // Every call uses request code 0, so FLAG_CANCEL_CURRENT replaces the previous
            // PendingIntent and a tap delivers the newest intent.
            PendingIntent resultPendingIntent = PendingIntent.getActivity(context, 0, intent, PendingIntent.FLAG_CANCEL_CURRENT | PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID);
            Uri alarmSound = Uri.parse(ContentResolver.SCHEME_ANDROID_RESOURCE + "://" + context.getPackageName() + "/raw/notification");
            // From Android 8 a notification posts only on a channel and sounds with the channel's sound.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Re-creating an existing channel keeps its current settings, so the sound and
                // importance set here take effect only the first time.
                NotificationChannel channel = new NotificationChannel(CHANNEL_ID, context.getString(R.string.notification_channel_name), NotificationManager.IMPORTANCE_DEFAULT);
                channel.setSound(alarmSound, new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).build());
                ((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).createNotificationChannel(channel);
            }
            // check for image attachment
            if (TextUtils.isEmpty(imageUrl)) {
                // Only this branch calls playNotificationSound after posting; the picture branches
                // rely on the notification's own sound.
                showTextNotification(builder, R.drawable.android, heading, msg, timeStamp, resultPendingIntent, alarmSound);
                playNotificationSound();
            } else {
                // A URL must be longer than four characters and match Patterns.WEB_URL; a
                // non-empty URL that fails this check posts no notification.
                if (imageUrl != null && imageUrl.length() > 4 && Patterns.WEB_URL.matcher(imageUrl).matches()) {
                    // The download runs inside this call; a null bitmap falls back to the text
                    // layout with the same heading and message.
                    Bitmap bitmap = downloadBitmap(imageUrl);
                    if (bitmap != null) {
                        showPictureNotification(bitmap, builder, R.drawable.android, heading, msg, timeStamp, resultPendingIntent, alarmSound);
                    } else {
                        showTextNotification(builder, R.drawable.android, heading, msg, timeStamp, resultPendingIntent, alarmSound);
                    }
                }
            }
        }
    }
}

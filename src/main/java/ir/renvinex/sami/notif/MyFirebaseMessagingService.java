/*
 * Turns incoming Firebase Cloud Messaging messages that carry a notification part into system
 * notifications. onMessageReceived reads the title and body and chooses the tap action by whether
 * the data map holds a "link" value. On Android 8.0 and later it first registers a high-importance
 * channel before posting. Each notification is posted with notificationId, so a new one updates
 * the one already on screen instead of adding another. Messages without a notification part post
 * nothing.
 */
package ir.renvinex.sami.notif;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;
import androidx.core.app.TaskStackBuilder;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import ir.renvinex.itvnew.R;
import ir.renvinex.sami.ZiroActivity;

public class MyFirebaseMessagingService extends FirebaseMessagingService {

    /**
     * Id passed to every notify call below; posting with an id that is already shown updates that
     * notification.
     */
    public int notificationId = 1;



    /**
     * Only forwards to the superclass; the new registration token is neither stored nor sent
     * anywhere here.
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
    }

    @Override
    public void onMessageReceived(RemoteMessage message) {


        // Data-only messages skip the whole body, so they produce no notification.
        if (message.getNotification() != null) {

            // a data payload with a link opens that link; without one, the app opens

            if (message.getData().get("link") != null) {

                String title = message.getNotification().getTitle();
                String body = message.getNotification().getBody();
                String link = message.getData().get("link");


                // getSystemService may return null, which each notify call below guards against.
                NotificationManager notificationManager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);



                //for bigText
                NotificationCompat.BigTextStyle s2;
                // Big text style lets the full body show when the notification is expanded,
                // instead of only the single truncated line from setContentText.
                s2 = new NotificationCompat.BigTextStyle();
                s2.bigText(body);



                // Android 8.0 (API 26) and later need a channel; the other branch builds the same
                // notification without one.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                    Uri name = Uri.parse(link);
                    linkIntent.setData(name);
                    // Tapping fires an ACTION_VIEW intent for the link, so whichever app handles
                    // that URI opens it rather than this app.
                    PendingIntent pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, linkIntent, 0);
                    // The id of the channel.
                    String id = "my_channel_id";
                    // The user-visible name of the channel.
                    CharSequence name2 = "NEW Notification";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    // Same id and name as the channel in the no-link branch, so both kinds of
                    // message share one channel.
                    NotificationChannel mChannel = new NotificationChannel(id, name2, importance);


                    Notification notification;
                    notification = new NotificationCompat.Builder(MyFirebaseMessagingService.this)
                            .setContentTitle(title)
                            .setContentText(body)
                             .setSmallIcon(R.drawable.ic_notifications)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                    R.mipmap.ic_launcher))
                            .setChannelId(id)
                            .setContentIntent(pIntent)
                            .setAutoCancel(true)
                            .setStyle(s2)
                            .build();

                    if (notificationManager != null) {
                        // Registering an id that already exists does not add a second channel, so
                        // calling this for every message still leaves one channel.
                        notificationManager.createNotificationChannel(mChannel);

                        notificationManager.notify(notificationId, notification);
                    }

                } else {

                    Intent linkIntent = new Intent(Intent.ACTION_VIEW);
                    Uri name = Uri.parse(link);
                    linkIntent.setData(name);
                    PendingIntent pIntent = PendingIntent.getActivity(MyFirebaseMessagingService.this, 0, linkIntent, 0);

                    Notification notification;
                    // Pre-8.0 build of the link notification: no channel, and setDefaults(0) asks
                    // for none of the default sound, vibration or lights.
                    notification = new NotificationCompat.Builder(MyFirebaseMessagingService.this)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setSmallIcon(R.drawable.ic_notifications)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                    R.mipmap.ic_launcher))
                            .setContentIntent(pIntent)
                            .setAutoCancel(true)
                            .setStyle(s2)
                            .setDefaults(0)
                            .build();
                    if (notificationManager != null) {
                        notificationManager.notify(notificationId, notification);

                    }
                }


            }else{
                String title = message.getNotification().getTitle();
                String body = message.getNotification().getBody();


                NotificationManager notificationManager = (NotificationManager) getSystemService(
                        Context.NOTIFICATION_SERVICE);



                //for bigText
                NotificationCompat.BigTextStyle s2;
                s2 = new NotificationCompat.BigTextStyle();
                s2.bigText(body);



                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

                    // Without a link, tapping restarts the app at ZiroActivity, so the startup
                    // checks run again before the main screen.
                    Intent resultIntent = new Intent(this, ZiroActivity.class);



                    // Create the TaskStackBuilder and add the intent, which inflates the back stack
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    // TaskStackBuilder gives the started activity a back stack;
                    // FLAG_UPDATE_CURRENT reuses the PendingIntent for request code 0 and
                    // refreshes its extras on each message.
                    stackBuilder.addNextIntent(resultIntent);

                    PendingIntent resultPendingIntent =
                            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


                    // The id of the channel.
                    String id = "my_channel_id";
                    // The user-visible name of the channel.
                    CharSequence name = "NEW Notification";
                    int importance = NotificationManager.IMPORTANCE_HIGH;
                    NotificationChannel mChannel = new NotificationChannel(id, name, importance);


                    Notification notification;
                    notification = new NotificationCompat.Builder(this)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setSmallIcon(R.drawable.ic_notifications)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                    R.mipmap.ic_launcher))
                            .setChannelId(id)
                            .setContentIntent(resultPendingIntent)
                            .setAutoCancel(true)
                            .setStyle(s2)
                            .build();

                    if (notificationManager != null) {
                        notificationManager.createNotificationChannel(mChannel);

                        notificationManager.notify(notificationId, notification);
                    }

                } else {
                    // Pre-8.0 version of the same tap action, posted without a channel and with
                    // setDefaults(0).
                    Intent resultIntent = new Intent(this, ZiroActivity.class);



                    // Create the TaskStackBuilder and add the intent, which inflates the back stack
                    TaskStackBuilder stackBuilder = TaskStackBuilder.create(this);
                    stackBuilder.addNextIntent(resultIntent);

                    PendingIntent resultPendingIntent =
                            stackBuilder.getPendingIntent(0, PendingIntent.FLAG_UPDATE_CURRENT);


                    Notification notification;
                    notification = new NotificationCompat.Builder(this)
                            .setContentTitle(title)
                            .setContentText(body)
                            .setSmallIcon(R.drawable.ic_notifications)
                            .setLargeIcon(BitmapFactory.decodeResource(this.getResources(),
                                    R.mipmap.ic_launcher))
                            .setAutoCancel(true)
                            .setContentIntent(resultPendingIntent)
                            .setStyle(s2)
                            .setDefaults(0)
                            .build();
                    if (notificationManager != null) {
                        notificationManager.notify(notificationId, notification);

                    }
                }

            }


        }
    }
}

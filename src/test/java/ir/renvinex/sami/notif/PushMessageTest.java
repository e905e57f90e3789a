/*
 * Feeds messages straight into the messaging service's onMessageReceived and checks the
 * notification it posts. The checks cover its title, text and channel, and whether tapping it
 * opens the message's link or the app's splash. A message with a link but no notification part
 * must post nothing.
 */
package ir.renvinex.sami.notif;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;
import java.util.Collections;
import java.util.Map;

import ir.renvinex.sami.ZiroActivity;

@RunWith(RobolectricTestRunner.class)
public class PushMessageTest {

    /**
     * Returns the notification posted under id 1, or null when none holds that id, so every
     * message here is expected to use id 1.
     */
    static Notification deliver(Map<String, String> data, RemoteMessage.Notification part) {
        MyFirebaseMessagingService service = Robolectric.setupService(MyFirebaseMessagingService.class);
        service.onMessageReceived(new RemoteMessage(data, part));
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(manager).getNotification(1);
    }

    @Test
    public void aMessageWithALinkOpensTheLink() {
        Notification shown = deliver(Collections.singletonMap("link", "http://localhost:8080/news"),
                new RemoteMessage.Notification("news", "a new channel"));
        assertEquals("news", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("a new channel", shown.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        assertEquals("my_channel_id", shown.getChannelId());
        Intent opens = shadowOf(shown.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_VIEW, opens.getAction());
        assertEquals("http://localhost:8080/news", opens.getDataString());
    }

    @Test
    public void aMessageWithoutALinkOpensTheAppAndADataOnlyMessageShowsNothing() {
        // Both an empty map and data without a link key must fall back to opening the app.
        for (Map<String, String> data : Arrays.asList(Collections.<String, String>emptyMap(), Collections.singletonMap("kind", "news"))) {
            Notification shown = deliver(data, new RemoteMessage.Notification("hello", "welcome"));
            assertEquals("hello", shown.extras.getString(Notification.EXTRA_TITLE));
            Intent[] opens = shadowOf(shown.contentIntent).getSavedIntents();
            // The pending intent may hold a stack of intents; the last one, which opens on top,
            // must be the splash.
            assertEquals(ZiroActivity.class.getName(), opens[opens.length - 1].getComponent().getClassName());
        }

        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Clearing is needed because id 1 still holds the last notification posted, and the null
        // check below would otherwise find it.
        manager.cancelAll();
        assertTrue(deliver(Collections.singletonMap("link", "http://localhost:8080/x"), null) == null);
    }
}

/*
 * Checks under Robolectric that one reminder broadcast handled by Receiver posts a notification
 * with the app's icon, name and backup prompt, and that tapping it would open MainActivity.
 */
package revel.app.contactbackup;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Job 12: the reminder broadcast posts the backup notification. */
@RunWith(RobolectricTestRunner.class)
public class ReceiverTest {

    @Test
    public void reminderPostsNotificationThatOpensTheMainScreen() {
        Application app = RuntimeEnvironment.getApplication();
        // The receiver is called directly with an empty intent, so the posted notification cannot
        // depend on any action or extra.
        new Receiver().onReceive(app, new Intent());

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        // getNotification(0) looks up the notification posted under id 0 with no tag, so the
        // receiver must post with that id or this gives null and the next line fails.
        Notification notification = shadowOf(manager).getNotification(0);
        assertEquals(R.drawable.notificationicon, notification.getSmallIcon().getResId());
        assertEquals(app.getString(R.string.app_name), shadowOf(notification).getContentTitle().toString());
        assertEquals(app.getString(R.string.str_Getyourcontactbackupnow), shadowOf(notification).getContentText().toString());
        // The content intent is a PendingIntent; its shadow returns the Intent it was made from,
        // and that intent's component names the screen a tap opens.
        Intent opens = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), opens.getComponent().getClassName());
    }
}

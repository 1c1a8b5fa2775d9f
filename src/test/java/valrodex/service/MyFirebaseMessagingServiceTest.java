/*
 * Checks that push messages become notifications. Push.deliver hands a message to the messaging
 * service, and the shadow notification manager reads the posted notifications back by id. A text
 * message is posted under id 100 and a picture message under id 101. The picture message's image
 * address points at NotificationHelperTest's picture server, which stopServer shuts down after
 * each test.
 */
package valrodex.service;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import valrodex.ilauncher7new.MainActivity;
import valrodex.ilauncher7new.NotificationHelperTest;
import valrodex.start.Push;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseMessagingServiceTest {

    Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the application's notification manager, used to read posted notifications back by
     * id.
     */
    ShadowNotificationManager notifications = shadowOf(app.getSystemService(NotificationManager.class));

    @After
    public void stopServer() {
        new NotificationHelperTest().stopServer();
    }

    @Test
    public void aPushPostsItsTextOrPictureNotificationThatOpensTheLauncher() throws Exception {
        Push.deliver("title=Sale|message=Half price today|timestamp=2026-12-15 10:00:00");
        Notification text = notifications.getNotification(100);
        assertEquals("Sale", text.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Half price today", text.extras.getCharSequence(Notification.EXTRA_TEXT).toString());
        // Tapping the notification must open the launcher's main activity, which is checked
        // through the intent saved in its pending intent.
        assertEquals(MainActivity.class.getName(), shadowOf(text.contentIntent).getSavedIntent().getComponent().getClassName());

        Push.deliver("title=Wallpaper|message=A new picture|image=" + NotificationHelperTest.pictureServer() + "/picture.png");
        // A picture message yields a notification that carries a bitmap in its picture extra.
        assertNotNull(notifications.getNotification(101).extras.getParcelable(Notification.EXTRA_PICTURE));
    }
}

/*
 * Posts notifications through NotificationHelper and reads them back from Robolectric's
 * notification manager shadow: text notifications under id 100, picture notifications under 101.
 * pictureServer serves a real PNG from a local HttpServer so the picture download goes over HTTP,
 * and the static server is stopped after each test. When the download fails, the helper posts a
 * text notification with the same body instead.
 */
package valrodex.ilauncher7new;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.net.Uri;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Paths;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class NotificationHelperTest {

    /**
     * The sound every channel the helper posts on must carry, a raw resource of the app package.
     */
    static final Uri SOUND = Uri.parse("android.resource://valrodex.ilauncher7new/raw/notification");

    /**
     * Instance fields, so each test gets the manager and its shadow from its own application.
     */
    Application app = RuntimeEnvironment.getApplication();
    NotificationManager manager = app.getSystemService(NotificationManager.class);
    ShadowNotificationManager notifications = shadowOf(manager);
    static HttpServer server;

    @After
    public void stopServer() {
        if (server != null) server.stop(0);
    }

    /** A web server on this machine answering /picture.png with a picture and anything else with 404. */
    public static String pictureServer() throws Exception {
        final byte[] png = Files.readAllBytes(Paths.get("src/main/res/drawable/android.png"));
        // Bound to the loopback address on port 0, so the system picks a free port, which is read
        // back into the returned URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            boolean found = exchange.getRequestURI().getPath().equals("/picture.png");
            // A length of -1 tells HttpServer there is no body, used for the 404.
            exchange.sendResponseHeaders(found ? 200 : 404, found ? png.length : -1);
            // Closing the body stream ends the exchange, for the 404 as well.
            try (OutputStream out = exchange.getResponseBody()) {
                if (found) out.write(png);
            }
        });
        server.start();
        return "http://" + server.getAddress().getAddress().getHostAddress() + ":" + server.getAddress().getPort();
    }

    @Test
    public void textNotificationPostsWithItsSound() {
        new NotificationHelper(app).sendNotification("New songs", "Three songs added", "2024-05-01 10:00:00", new Intent(app, MainActivity.class));
        Notification posted = notifications.getNotification(100);
        assertEquals("New songs", posted.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("Three songs added", posted.extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
        // The when field is the date string parsed by parseDateToMillis, not the posting time.
        assertEquals(NotificationHelper.parseDateToMillis("2024-05-01 10:00:00"), posted.when);
        assertEquals(SOUND, manager.getNotificationChannel(posted.getChannelId()).getSound());
    }

    @Test
    public void pictureNotificationPostsTheDownloadedPictureWithItsSound() throws Exception {
        String site = pictureServer();
        new NotificationHelper(app).sendNotificationWithImage("Wallpaper", "A new picture", "2024-05-01 10:00:00",
                new Intent(app, MainActivity.class), site + "/picture.png");
        Notification posted = notifications.getNotification(101);
        // Picture notifications use the big picture style, so the title sits in EXTRA_TITLE_BIG
        // and the bitmap in EXTRA_PICTURE.
        assertEquals("Wallpaper", posted.extras.getString(Notification.EXTRA_TITLE_BIG));
        assertNotNull(posted.extras.getParcelable(Notification.EXTRA_PICTURE));
        assertEquals(SOUND, manager.getNotificationChannel(posted.getChannelId()).getSound());
    }

    @Test
    public void pictureThatFailsToDownloadFallsBackToText() throws Exception {
        String site = pictureServer();
        new NotificationHelper(app).sendNotificationWithImage("Wallpaper", "A new picture", "2024-05-01 10:00:00",
                new Intent(app, MainActivity.class), site + "/gone.png");
        // A 404 posts nothing under 101; the body goes out as a text notification under 100.
        assertNull(notifications.getNotification(101));
        assertEquals("A new picture", notifications.getNotification(100).extras.getCharSequence(Notification.EXTRA_BIG_TEXT).toString());
    }
}

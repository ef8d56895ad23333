/*
 * Checks the launch path. The splash stays up with skipping off while the ads request is pending,
 * and once that request fails, the splash accepts a key and moves on to the menu.
 */
package com.dortavex.DelhiRace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.net.Socket;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashShowsWhileTheAdsFlagIsAskedForThenAKeyOpensTheMenu() throws Exception {
        // The ads server here holds each request for up to five seconds.
        final ServerSocket server = new ServerSocket(0);
        // Each accepted connection is held until notified or five seconds pass, then closed
        // without a reply.
        new Thread() {
            public void run() {
                try {
                    while (true) {
                        Socket held = server.accept();
                        synchronized (server) {
                            server.wait(5000);
                        }
                        held.close();
                    }
                } catch (Exception e) {
                }
            }
        }.start();
        Field url = AdsConfigClient.class.getDeclaredField("adsUrl");
        url.setAccessible(true);
        // Pointing the client at the local server before start keeps the request pending while the
        // splash is checked.
        url.set(AdsConfigClient.getInstance(), "http://127.0.0.1:" + server.getLocalPort() + "/");
        MidletHost.start(null);
        final SplashCanvas splash = (SplashCanvas) MidletHost.waitForScreen(SplashCanvas.class);
        assertFalse(splash.skipEnabled);
        // Closing the socket and waking the holder ends the held request.
        server.close();
        synchronized (server) {
            server.notifyAll();
        }
        // The request fails, so ads stay off and skipping is switched on.
        assertTrue(MidletHost.waitForSplash().skipEnabled);
        assertEquals("", BulbShooter.adPreference);
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() {
                // Fire is pressed and a frame painted until frameCount passes 5, checking that the
                // splash stays shown meanwhile; the press after that opens the menu.
                while (((Integer) fieldOf(splash, "frameCount")).intValue() <= 5) {
                    splash.keyPressed(-5);
                    assertSame(splash, MidletHost.current());
                    splash.paint(MidletHost.screen);
                }
                splash.keyPressed(-5);
            }
        });
        assertSame(BulbShooter.midlet.mainCanvas, MidletHost.waitForScreen(MainCanvas.class));
    }

    static Object fieldOf(Object owner, String name) {
        try {
            return MidletHost.field(owner, name);
        } catch (Exception e) {
            // Wraps the checked exception so fieldOf can be called inside Step.run bodies that
            // declare none.
            throw new RuntimeException(e);
        }
    }
}

package com.dortavex.DelhiRace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class StartTest {

    @Test
    public void splashWaitsForItsThresholdThenAKeyOpensTheMenu() throws Exception {
        MidletHost.start("Yes");
        final SplashCanvas splash = (SplashCanvas) MidletHost.waitForScreen(SplashCanvas.class);
        // The ads-flag request fails here, so ads stay off and skipping is switched on.
        assertTrue(splash.skipEnabled);
        assertEquals("", BulbShooter.isRFWP);
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() {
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
            throw new RuntimeException(e);
        }
    }
}

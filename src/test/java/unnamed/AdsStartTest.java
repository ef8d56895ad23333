/*
 * Starts the MIDlet with the flag "No" and drives the start ad into a skippable splash, then stops
 * the MIDlet and drives the exit ad until the MIDlet is destroyed.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import com.dortavex.DelhiRace.BulbShooter;
import com.dortavex.DelhiRace.MidletHost;
import com.dortavex.DelhiRace.Settings;
import com.dortavex.DelhiRace.SplashCanvas;

public class AdsStartTest {

    @Test
    public void withIofNoTheAdShowsAtStartAndAtExit() throws Exception {
        MidletHost.start("No");
        final GameCanvas ad = (GameCanvas) MidletHost.waitForScreen(GameCanvas.class);
        // The setting still reads "Yes" even though the MIDlet was started with "No".
        assertEquals("Yes", Settings.getSetting("CheckADD"));
        // Key presses and paints run on the event thread, as the device would deliver them.
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() {
                ad.keyPressed(-5);
            }
        });
        assertTrue(((SplashCanvas) MidletHost.waitForScreen(SplashCanvas.class)).skipEnabled);

        // Stopping the MIDlet brings the same ad canvas back. The test then paints it and taps it.
        BulbShooter.midlet.midpStop();
        MidletHost.waitForScreen(GameCanvas.class);
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() {
                ad.paint(MidletHost.screen);
                ad.pointerPressed(120, 160);
            }
        });
        // Destruction happens off the event thread, so this polls up to 100 times at 50 ms (about
        // 5 s).
        for (int i = 0; i < 100 && !MidletHost.destroyed(); i++) {
            Thread.sleep(50);
        }
        assertTrue(MidletHost.destroyed());
    }
}

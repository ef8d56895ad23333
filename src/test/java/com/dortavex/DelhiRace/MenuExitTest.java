/*
 * Starts its own emulator and menu, picks Exit, the last item, and checks that the MIDlet was
 * destroyed.
 */
package com.dortavex.DelhiRace;

import static org.junit.Assert.assertTrue;

import org.junit.Test;

public class MenuExitTest {

    @Test
    public void exitWithAdsOffEndsTheMidlet() throws Exception {
        MainCanvasTest.openMenu();
        MainCanvasTest.pick(6);
        assertTrue(MidletHost.destroyed());
    }
}

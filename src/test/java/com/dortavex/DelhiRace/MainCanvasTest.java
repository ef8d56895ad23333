/*
 * Drives the real menu inside the emulator, started once for the class, picking items by key as a
 * user would and reading private state through MidletHost.field. Key sequences run through
 * onEventThread so they fall between the emulator's own paints, while some checks call the pointer
 * and key handlers straight from the test thread. All tests share one menu and one settings store,
 * so some put state back, such as returning to the menu or closing a page.
 */
package com.dortavex.DelhiRace;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;

import org.junit.BeforeClass;
import org.junit.Test;

import unnamed.RaceCanvas;

public class MainCanvasTest {

    static MainCanvas menu;

    @BeforeClass
    public static void openMenu() throws Exception {
        MidletHost.start("Yes");
        MidletHost.waitForSplash();
        menu = BulbShooter.midlet.mainCanvas;
        BulbShooter.midlet.callMainCanvas();
        MidletHost.waitForScreen(MainCanvas.class);
    }

    /** Moves the selection from the top to the item and fires, on the event thread. */
    static void pick(final int item) throws Exception {
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() throws Exception {
                // Up from the top would wrap to the last item, so the loop stops at index 0 before
                // counting Down presses to the item.
                while (((Integer) MidletHost.field(menu, "selectedIndex")).intValue() != 0) {
                    menu.keyPressed(-1);
                }
                for (int i = 0; i < item; i++) {
                    menu.keyPressed(-2);
                }
                menu.keyPressed(-5);
            }
        });
    }

    static String pageText() throws Exception {
        return (String) MidletHost.field(MidletHost.field(menu, "page"), "text");
    }

    static void assertPageOpensAndGoesBack(int item, String text) throws Exception {
        pick(item);
        assertTrue(pageText().indexOf(text) >= 0);
        assertTrue(((Boolean) MidletHost.field(menu, "pageShown")).booleanValue());
        // y = 315 is within one item height of the 320-pixel bottom, where the bar that closes a
        // page is.
        menu.pointerPressed(230, 315);
        assertFalse(((Boolean) MidletHost.field(menu, "pageShown")).booleanValue());
    }

    @Test
    public void playByTouchShowsTheRace() throws Exception {
        // Two pixels below itemsTop falls on item 0, Play.
        menu.pointerPressed(120, (Integer) MidletHost.field(menu, "itemsTop") + 2);
        assertSame(BulbShooter.midlet.raceCanvas, MidletHost.waitForScreen(RaceCanvas.class));
        BulbShooter.midlet.callMainCanvas();
        MidletHost.waitForScreen(MainCanvas.class);
    }

    @Test
    public void soundSettingIsStoredAndReadAtLaunch() throws Exception {
        boolean before = MainCanvas.soundEnabled;
        pick(1);
        assertEquals(!before, MainCanvas.soundEnabled);
        assertEquals(before ? "Off" : "On", Settings.getSetting(MainCanvas.soundSettingKey));
        // If sound started on, the first pick turned it off and two more picks end with it off; if
        // it started off, one more pick does.
        if (before) {
            pick(1);
        }
        pick(1);
        // Off now: a new launch starts with sound off and makes no music player.
        new MainCanvas(BulbShooter.midlet);
        // The constructor rereads the stored Off and resets the static flag.
        assertFalse(MainCanvas.soundEnabled);
        final RaceCanvas race = new RaceCanvas(BulbShooter.midlet);
        pick(1);
        assertTrue(MainCanvas.soundEnabled);
        // Sound is on again before loadLevel runs, on a race canvas built while it was off.
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() {
                race.loadLevel(1);
            }
        });
    }

    @Test
    public void highScoresPageListsTheTableAndBackReturns() throws Exception {
        pick(2);
        assertTrue(((Boolean) MidletHost.field(menu, "scorePageShown")).booleanValue());
        assertTrue(pageText().startsWith("High Scores\n1. "));
        // The score page ignores fire, so the page stays open; only Back, -7, closes it.
        menu.keyPressed(-5);
        assertTrue(((Boolean) MidletHost.field(menu, "pageShown")).booleanValue());
        menu.keyPressed(-7);
        assertFalse(((Boolean) MidletHost.field(menu, "pageShown")).booleanValue());
    }

    @Test
    public void helpAndAboutPagesOpenAndGoBack() throws Exception {
        assertPageOpensAndGoesBack(3, GameStrings.controlsHelp);
        // AppInfo is filled from the JAD, so the expected text includes the name and version lines
        // it carries.
        assertPageOpensAndGoesBack(4, GameStrings.disclaimer + "\n\nDelhiRace\nVersion 1.0.0\n");
    }

    @Test
    public void privacyPolicyOpensItsUrl() throws Exception {
        PrintStream out = System.out;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // The URL request is checked through what the MIDlet prints, so System.out is captured and
        // restored in finally.
        System.setOut(new PrintStream(printed, true));
        try {
            pick(5);
        } finally {
            System.setOut(out);
        }
        assertTrue(printed.toString().indexOf("iOpenUrl " + GameStrings.privacyPolicyUrl) >= 0);
    }

    @Test
    public void highScoreTableKeepsItsOrderAcrossANewStore() throws Exception {
        // The store reads the in-memory record store shared by this run, so these checks expect
        // that no score was saved before.
        HighScoreStore store = new HighScoreStore(menu);
        assertEquals("", store.scoreNames[0]);
        assertEquals(0, store.scoreValues[4]);
        store.saveScore(30, "B", "B");
        store.saveScore(50, "A", "A");
        store.saveScore(10, "D", "D");
        store.saveScore(40, "C", "C");
        // Saves of 30, 50, 10 and 40 sort to A 50, C 40, B 30, D 10 and an empty fifth row;
        // reopening reads them back through Settings.
        HighScoreStore reopened = new HighScoreStore(menu);
        assertEquals("A", reopened.scoreNames[0]);
        assertEquals("C", reopened.scoreNames[1]);
        assertEquals(30, reopened.scoreValues[2]);
        assertEquals("D", reopened.scoreNames[3]);
        assertEquals("", reopened.scoreNames[4]);
    }
}

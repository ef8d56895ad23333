/*
 * Plays the race canvas on one MIDlet that the whole class shares, started once in play. The
 * helpers send keys and paint frames on the event thread, and each test first works back to the
 * level select from whatever state the previous test left. Tests write player, opponent and sprite
 * fields directly, and one writes a field by reflection, to reach segment ends, collisions and
 * finishes without driving the whole distance. RaceCanvas.gameState is static, so each test's
 * start depends on where the last one stopped.
 */
package unnamed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import org.junit.BeforeClass;
import org.junit.Test;

import com.dortavex.DelhiRace.BulbShooter;
import com.dortavex.DelhiRace.LevelSelector;
import com.dortavex.DelhiRace.MainCanvas;
import com.dortavex.DelhiRace.MidletHost;

public class RaceTest {

    /**
     * Values of RaceCanvas.gameState that the tests compare against. 3 and 6 are never checked
     * here.
     */
    static final int INTRO = 0, PLAYING = 1, GAME_OVER = 2, LEVEL_UP = 4, COMPLETE = 5, START = 7;
    /**
     * Set once in play and shared by every test.
     */
    static RaceCanvas race;

    @BeforeClass
    public static void play() throws Exception {
        // Starts the MIDlet with "Yes", passes the splash and opens the race canvas directly. The
        // width check shows the canvas laid itself out for a 240-pixel screen.
        MidletHost.start("Yes");
        MidletHost.waitForSplash();
        BulbShooter.midlet.callRaceCanvas();
        race = (RaceCanvas) MidletHost.waitForScreen(RaceCanvas.class);
        assertEquals(240, ((Integer) field("screenWidth")).intValue());
    }

    /**
     * Reads a field of race through MidletHost.field. Primitive values come back boxed, so callers
     * cast them to Integer or Boolean.
     */
    static Object field(String name) throws Exception {
        return MidletHost.field(race, name);
    }

    /**
     * Sends all the codes in one event-thread step, so no frame is painted between them.
     */
    static void keys(final int[] codes) throws Exception {
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() {
                for (int i = 0; i < codes.length; i++) {
                    race.keyPressed(codes[i]);
                }
            }
        });
    }

    static void key(int code) throws Exception {
        keys(new int[] { code });
    }

    /**
     * Painting is what advances the game in these tests. For example, raceStarted turns true only
     * after 75 painted frames.
     */
    static void frames(final int count) throws Exception {
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() {
                for (int i = 0; i < count; i++) {
                    race.paint(MidletHost.screen);
                }
            }
        });
    }

    /**
     * For state changes made off the event thread, this polls up to 100 times at 50 ms. The final
     * assert then reports the state actually reached.
     */
    static void waitForState(int state) throws Exception {
        for (int i = 0; i < 100 && RaceCanvas.gameState != state; i++) {
            Thread.sleep(50);
        }
        assertEquals(state, RaceCanvas.gameState);
    }

    /** From wherever the last test left the race to the level select. */
    static void toLevelSelect() throws Exception {
        // While playing, -7 leaves for the main menu (as the last test shows), so the race canvas
        // has to be called back. From any other state except INTRO, -7 alone returns to INTRO.
        if (RaceCanvas.gameState == PLAYING) {
            key(-7);
            frames(1);
            BulbShooter.midlet.callRaceCanvas();
        } else if (RaceCanvas.gameState != INTRO) {
            key(-7);
        }
        if (((Boolean) field("showSplash")).booleanValue()) {
            key(-5);
        }
        // Nine presses of -3 move the selection back toward level 1. raceLevel then counts right
        // from there with -4.
        keys(new int[] { -3, -3, -3, -3, -3, -3, -3, -3, -3 });
    }

    /** Starts level n from the level select and runs the countdown. */
    static void raceLevel(int level) throws Exception {
        toLevelSelect();
        // Level n takes n-1 presses of -4. For example, level 6 takes five.
        for (int i = 1; i < level; i++) {
            key(-4);
        }
        key(-5);
        assertEquals(PLAYING, RaceCanvas.gameState);
        frames(75);
        assertTrue(race.raceStarted);
    }

    /** Puts the bike one frame short of the distance at full speed, and runs two frames. */
    static void driveTo(final int distance) throws Exception {
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() {
                // moveState, accelerating and speed are set together so the painted frames drive
                // the bike under power. For driveTo(100), this sets travelled to 990 and distance
                // to 99.
                race.player.moveState = 4;
                race.player.accelerating = true;
                race.player.speed = 10;
                race.player.travelled = distance * 10 - 10;
                race.player.distance = distance - 1;
            }
        });
        frames(2);
    }

    @Test
    public void levelSelectStartsOnlyUnlockedLevelsThenCountsDown() throws Exception {
        // With only level 1 saved, choosing level 2 with -4 and -5 leaves the game at INTRO. Going
        // back with -3 and then pressing -5 starts level 1, whose countdown runs for 75 frames.
        LevelSelector.saveLevel(1);
        toLevelSelect();
        keys(new int[] { -4, -5 });
        assertEquals(INTRO, RaceCanvas.gameState);
        keys(new int[] { -3, -5 });
        assertEquals(PLAYING, RaceCanvas.gameState);
        assertFalse(race.raceStarted);
        frames(75);
        assertTrue(race.raceStarted);
    }

    @Test
    public void upAcceleratesSidesSteerAndDownStops() throws Exception {
        raceLevel(1);
        key(-1);
        frames(30);
        int distance = race.player.distance;
        assertTrue(distance > 0);
        int x = race.player.x;
        key(-3);
        frames(2);
        assertTrue(race.player.x < x);
        x = race.player.x;
        key(-4);
        frames(2);
        assertTrue(race.player.x > x);
        // After -2 the bike stops, so 40 more frames leave its distance unchanged.
        key(-2);
        frames(1);
        assertFalse(race.player.moving);
        distance = race.player.distance;
        frames(40);
        assertEquals(distance, race.player.distance);
    }

    @Test
    public void opponentsRaceAndObstaclesAndPickupsHitTheBike() throws Exception {
        raceLevel(1);
        frames(5);
        // An opponent's progress starts at -50, as the retry in a later test shows, and five
        // frames move it past that.
        assertTrue(((PlayerSprite[]) field("bulbs"))[0].progress > -50);
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() throws Exception {
                // The sprite in obstacles and the one in pickups are placed on the player's
                // position, so one paint hits both. The asserts check that the player blinks and
                // stops, the pickup slot is cleared and an explosion is created.
                EnemySprite obstacle = new EnemySprite(320, 240, race.player.x, 0);
                obstacle.y = race.player.y;
                ((EnemySprite[]) field("obstacles"))[0] = obstacle;
                ObstacleSprite pickup = new ObstacleSprite(320, 240, race.player.x, 0);
                pickup.y = race.player.y;
                ((ObstacleSprite[]) field("pickups"))[0] = pickup;
                race.paint(MidletHost.screen);
            }
        });
        assertTrue(race.player.blinking);
        assertFalse(race.player.moving);
        assertNull(((ObstacleSprite[]) field("pickups"))[0]);
        assertNotNull(field("explosion"));
    }

    @Test
    public void aSegmentEndShowsTheTurnAndTheMatchingKeyTakesIt() throws Exception {
        raceLevel(1);
        // Distance 100 is the first segment end: the road shows frame 1 and station names come
        // from table 0.
        driveTo(100);
        assertEquals(1, race.road.frame);
        assertSame(StationData.lineStationTable[0], field("stationNames"));
        frames(15);
        key(-3);
        assertTrue(race.leftTurn);
        // The turn finishes off the event thread, so this waits up to 60 × 50 ms for leftTurn to
        // clear.
        for (int i = 0; i < 60 && race.leftTurn; i++) {
            Thread.sleep(50);
        }
        assertEquals(0, race.road.frame);
        assertTrue(race.road.active);
    }

    @Test
    public void aMissedTurnEndsTheRaceAndTryAgainRestartsTheLevel() throws Exception {
        raceLevel(1);
        driveTo(100);
        // With no turn key, 40 frames at the segment end reach GAME_OVER. Then -6 restarts level 1
        // from distance 0 and station index 0.
        frames(40);
        assertEquals(GAME_OVER, RaceCanvas.gameState);
        key(-6);
        assertEquals(PLAYING, RaceCanvas.gameState);
        assertEquals(0, race.player.distance);
        assertEquals(0, ((Integer) field("stationIndex")).intValue());
        frames(75);
        assertEquals(PLAYING, RaceCanvas.gameState);
        assertTrue(race.raceStarted);
    }

    @Test
    public void anOpponentFinishingEndsTheRaceAndBackReturnsToTheLevelSelect() throws Exception {
        raceLevel(1);
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() throws Exception {
                PlayerSprite opponent = ((PlayerSprite[]) field("bulbs"))[0];
                // Progress 9999 at speed 1 makes the opponent finish within two paints.
                opponent.speed = 1;
                opponent.progress = 9999;
                race.paint(MidletHost.screen);
                race.paint(MidletHost.screen);
            }
        });
        assertEquals(GAME_OVER, RaceCanvas.gameState);
        key(-6);
        frames(1);
        assertEquals(PLAYING, RaceCanvas.gameState);
        // The retry resets the opponent to progress -50. Its distance set to 1000 then ends the
        // race a second time.
        assertEquals(-50, ((PlayerSprite[]) field("bulbs"))[0].progress);
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() throws Exception {
                ((PlayerSprite[]) field("bulbs"))[0].distance = 1000;
                race.paint(MidletHost.screen);
                race.paint(MidletHost.screen);
            }
        });
        assertEquals(GAME_OVER, RaceCanvas.gameState);
        key(-7);
        assertEquals(INTRO, RaceCanvas.gameState);
        assertFalse(((Boolean) field("showSplash")).booleanValue());
    }

    @Test
    public void finishingLevelsUpSavesTheNextLevelAndRacesIt() throws Exception {
        LevelSelector.saveLevel(1);
        raceLevel(1);
        // Finishing level 1 saves level 2 and switches to station table 1. The START state arrives
        // later, so it is polled for.
        driveTo(1000);
        assertEquals(2, LevelSelector.getSavedLevel());
        assertSame(StationData.lineStationTable[1], field("stationNames"));
        waitForState(START);
        key(-5);
        assertEquals(PLAYING, RaceCanvas.gameState);
        assertEquals(2, ((Integer) field("currentLevel")).intValue());
        assertFalse(race.raceStarted);
    }

    @Test
    public void levelSixRacesThroughItsLastSegmentEndAndDrawsItsMap() throws Exception {
        LevelSelector.saveLevel(6);
        raceLevel(6);
        MidletHost.onEventThread(new MidletHost.Step() {
            public void run() throws Exception {
                // stationIndex can only be written by reflection here. Setting it to 8 makes the
                // drive to 900 end at index 9, road frame 4.
                java.lang.reflect.Field index = RaceCanvas.class.getDeclaredField("stationIndex");
                index.setAccessible(true);
                index.setInt(race, 8);
            }
        });
        driveTo(900);
        assertEquals(9, ((Integer) field("stationIndex")).intValue());
        assertEquals(4, race.road.frame);
        // Two 35 presses with a painted frame between run the map drawing on level 6. The test
        // passes if nothing throws.
        key(35);
        frames(1);
        key(35);
    }

    @Test
    public void finishingTheLastLevelShowsGameComplete() throws Exception {
        // Finishing level 10 gives COMPLETE instead of a level-up, and -7 leads back to INTRO.
        LevelSelector.saveLevel(10);
        raceLevel(10);
        driveTo(1000);
        assertEquals(COMPLETE, RaceCanvas.gameState);
        key(-7);
        assertEquals(INTRO, RaceCanvas.gameState);
    }

    @Test
    public void poundShowsTheMapLeftSoftKeyPausesRightSoftKeyGoesToTheMenu() throws Exception {
        raceLevel(1);
        // 35 toggles mapVisible, and the frame between the two presses draws the map.
        key(35);
        assertTrue(((Boolean) field("mapVisible")).booleanValue());
        frames(1);
        key(35);
        assertFalse(((Boolean) field("mapVisible")).booleanValue());
        // -6 pauses and drops the timer, and a second -6 resumes with a new timer.
        key(-6);
        assertTrue(((Boolean) field("paused")).booleanValue());
        assertNull(field("timer"));
        key(-6);
        assertFalse(((Boolean) field("paused")).booleanValue());
        assertNotNull(field("timer"));
        key(-7);
        frames(1);
        assertSame(BulbShooter.midlet.mainCanvas, MidletHost.waitForScreen(MainCanvas.class));
        // The race canvas is called back so later tests start on it.
        BulbShooter.midlet.callRaceCanvas();
        MidletHost.waitForScreen(RaceCanvas.class);
    }
}

/*
 * Draws the main menu over a scaled background and sends keys and touches either to the item list
 * or to a single open text page. Two flags hold the page state. pageShown hides the list and
 * paints the page with a Back label. scorePageShown also sends keys to the score store, whose back
 * handling calls closePage to clear both flags. Picking an item runs its action at once: it opens
 * a page, toggles and stores sound, or hands control to the MIDlet. Static fields carry the sound
 * choice, touch support, shared images and the score table.
 */
package com.dortavex.DelhiRace;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Font;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

import unnamed.ImageUtil;

/**
 * The main menu, and the text pages that its items open.
 */
public final class MainCanvas extends Canvas {

    /**
     * Raw key codes; LevelSelector and BikePlayer compare against the same numbers, with -3 and -4
     * for left and right.
     */
    static final int KEY_UP = -1, KEY_DOWN = -2, KEY_FIRE = -5, KEY_BACK = -7;
    private static final String[] ITEMS = { "Play", "Sound", "High Scores", "Help", "About",
            "Privacy Policy", "Exit" };

    public static String soundSettingKey = "Sound";
    public static boolean soundEnabled, pointerDown, touchControlsEnabled;
    public static Image backgroundImage, hudBackground;
    public static HighScoreStore scoreBoard;

    private BulbShooter midlet;
    private TextPanel page = new TextPanel();
    private boolean pageShown, scorePageShown;
    private int selectedIndex, width, height, itemsTop, itemHeight;
    private Font font = Font.getFont(Font.FACE_SYSTEM, Font.STYLE_BOLD, Font.SIZE_MEDIUM);

    public MainCanvas(BulbShooter midlet) {
        setFullScreenMode(true);
        this.midlet = midlet;
        width = getWidth();
        height = getHeight();
        itemHeight = font.getHeight() + 8;
        itemsTop = height / 5;
        touchControlsEnabled = hasPointerEvents();
        // Sound stays on unless the stored value is Off, so a first launch, which reads "" from
        // Settings, starts with sound on.
        soundEnabled = !Settings.getSetting(soundSettingKey).equalsIgnoreCase("Off");
        scoreBoard = new HighScoreStore(this);
        page.setPosition(width * 5 / 100, height / 10);
        page.setSize(width * 90 / 100, height * 75 / 100);
        try {
            // A failure to load either image is only printed and leaves that field unset.
            backgroundImage = ImageUtil.scaleImage(Image.createImage("/res/menu/background.png"), width, height);
            hudBackground = ImageUtil.scaleImage(Image.createImage("/res/game/hud.png"),
                    ImageUtil.percentOf(width, 25), ImageUtil.percentOf(height, 28));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Opens the high-score page.
     */
    public void show() {
        // Each row shows its rank from one, then the stored name and value; an unused row shows an
        // empty name and 0.
        StringBuffer text = new StringBuffer("High Scores\n");
        for (int i = 0; i < scoreBoard.scoreNames.length; i++) {
            text.append(i + 1).append(". ").append(scoreBoard.scoreNames[i]).append("  ")
                    .append(scoreBoard.scoreValues[i]).append('\n');
        }
        openPage(text.toString());
        scorePageShown = true;
    }

    void closePage() {
        pageShown = false;
        scorePageShown = false;
        repaint();
    }

    private void openPage(String text) {
        page.setText(text);
        pageShown = true;
        repaint();
    }

    private void pick(int index) {
        selectedIndex = index;
        if (index == 0) {
            midlet.callRaceCanvas();
        } else if (index == 1) {
            soundEnabled = !soundEnabled;
            Settings.putSetting(soundSettingKey, soundEnabled ? "On" : "Off");
        } else if (index == 2) {
            show();
        } else if (index == 3) {
            openPage(GameStrings.controlsHelp);
        } else if (index == 4) {
            openPage(GameStrings.disclaimer + "\n\n" + AppInfo.appName + "\n" + AppInfo.version
                    + "\n" + AppInfo.vendor);
        } else if (index == 5) {
            midlet.iOpenUrl(GameStrings.privacyPolicyUrl);
        } else {
            midlet.midpStop();
        }
        repaint();
    }

    protected void paint(Graphics g) {
        g.setClip(0, 0, width, height);
        g.drawImage(backgroundImage, 0, 0, Graphics.TOP | Graphics.LEFT);
        g.setFont(font);
        if (pageShown) {
            g.setColor(0xffffff);
            page.draw(g);
            // page.draw leaves the clip at the text box, so the clip is reset to the full screen
            // before Back is drawn at the bottom right.
            g.setClip(0, 0, width, height);
            g.drawString("Back", width - 4, height - 4, Graphics.RIGHT | Graphics.BOTTOM);
            return;
        }
        for (int i = 0; i < ITEMS.length; i++) {
            String label = ITEMS[i];
            if (i == 1) {
                // The Sound item shows its current state, so toggling it needs only the repaint at
                // the end of pick.
                label += soundEnabled ? ": On" : ": Off";
            }
            int y = itemsTop + i * itemHeight;
            if (i == selectedIndex) {
                g.setColor(0x3C0F01);
                g.fillRect(width / 8, y, width * 3 / 4, itemHeight);
            }
            g.setColor(0xffffff);
            g.drawString(label, width / 2, y + 4, Graphics.HCENTER | Graphics.TOP);
        }
    }

    protected void keyPressed(int keyCode) {
        // The score page is checked before the plain page because both flags are set while it is
        // open.
        if (scorePageShown) {
            scoreBoard.handleKey(keyCode);
        } else if (pageShown) {
            if (keyCode == KEY_BACK) {
                closePage();
            }
        } else if (keyCode == KEY_UP) {
            // Adding the item count before subtracting keeps the result non-negative, so Up from
            // Play wraps to Exit at index 6.
            selectedIndex = (selectedIndex + ITEMS.length - 1) % ITEMS.length;
        } else if (keyCode == KEY_DOWN) {
            selectedIndex = (selectedIndex + 1) % ITEMS.length;
        } else if (keyCode == KEY_FIRE) {
            pick(selectedIndex);
        }
        repaint();
    }

    /**
     * A touch on an item picks it; on a page, a touch on the bottom bar goes back.
     */
    protected void pointerPressed(int x, int y) {
        if (pageShown) {
            // The back bar is one item height tall at the bottom of the screen. Routing through
            // keyPressed reuses the same close path, including the score store's.
            if (y > height - itemHeight) {
                keyPressed(KEY_BACK);
            }
            return;
        }
        // Integer division rounds toward zero, so a touch a little above itemsTop would also give
        // index 0; the check on y rules that out.
        int index = (y - itemsTop) / itemHeight;
        if (y >= itemsTop && index < ITEMS.length) {
            pick(index);
        }
    }
}

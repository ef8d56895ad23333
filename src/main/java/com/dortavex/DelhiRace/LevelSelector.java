/*
 * Shows a two-column grid of levels and starts one through RaceCanvas when it is picked by key or
 * touch. The highest unlocked level is read from Settings on every draw and every start, so a
 * saveLevel call shows on the next paint with no other state to update. A level is open when its
 * zero-based index is below that saved number, while saved levels and loadLevel count from one.
 */
package com.dortavex.DelhiRace;

import javax.microedition.lcdui.Graphics;

import unnamed.RaceCanvas;

/**
 * The level select: a grid of levels, those past the saved level locked.
 */
public final class LevelSelector {

    private static final String LEVEL_KEY = "UnlockedLevel";
    private static final int COLUMNS = 2;
    private static final int STATE_PLAYING = 1;
    public int selectedIndex;
    private int levels, width, height, gridTop, cellWidth, cellHeight;

    /**
     * Rows are the level count divided by two and rounded up. With 5 levels on a 320-pixel screen
     * that is 3 rows of 240 / 3 = 80 pixels each, starting 32 pixels down, below the title.
     */
    public LevelSelector(int width, int height, int levels) {
        this.levels = levels;
        this.width = width;
        this.height = height;
        gridTop = height / 10;
        cellWidth = width / COLUMNS;
        // The bottom 15% stays free for the back button.
        cellHeight = (height * 75 / 100) / ((levels + COLUMNS - 1) / COLUMNS);
    }

    public static int getSavedLevel() {
        String saved = Settings.getSetting(LEVEL_KEY);
        // An empty value means the key was never stored, so only level 1 is open.
        return saved.length() == 0 ? 1 : Integer.parseInt(saved);
    }

    public static void saveLevel(int level) {
        Settings.putSetting(LEVEL_KEY, "" + level);
    }

    public void draw(Graphics g) {
        int unlocked = getSavedLevel();
        g.setColor(0x3C0F01);
        g.fillRect(0, 0, width, height);
        g.setColor(0xffffff);
        g.drawString("Select Level", width / 2, 2, Graphics.HCENTER | Graphics.TOP);
        for (int i = 0; i < levels; i++) {
            int x = (i % COLUMNS) * cellWidth;
            int y = gridTop + (i / COLUMNS) * cellHeight;
            g.setColor(i == selectedIndex ? 0xF6FF00 : 0xffffff);
            g.drawRect(x + 4, y + 2, cellWidth - 9, cellHeight - 5);
            // Index i is labelled level i + 1 and is locked once i reaches the saved level; with a
            // saved level of 3, indexes 0 to 2 are open.
            g.drawString("Level " + (i + 1) + (i < unlocked ? "" : " (locked)"), x + cellWidth / 2,
                    y + cellHeight / 2, Graphics.HCENTER | Graphics.BASELINE);
        }
    }

    /**
     * Arrows move the selection, fire starts the selected level if it is unlocked.
     */
    public void handleKey(int keyCode) {
        // Left and right step through the indexes in reading order, so right at the end of a row
        // moves to the start of the next row.
        if (keyCode == -3 && selectedIndex > 0) {
            selectedIndex--;
        } else if (keyCode == -4 && selectedIndex < levels - 1) {
            selectedIndex++;
        } else if (keyCode == MainCanvas.KEY_UP && selectedIndex >= COLUMNS) {
            selectedIndex -= COLUMNS;
        } else if (keyCode == MainCanvas.KEY_DOWN && selectedIndex + COLUMNS < levels) {
            selectedIndex += COLUMNS;
        } else if (keyCode == MainCanvas.KEY_FIRE) {
            startSelected();
        }
    }

    public void handlePointer(int x, int y) {
        // Row times two plus column: with 80-pixel cells, a touch 90 pixels below gridTop in the
        // right half gives 1 * 2 + 1 = index 3.
        int index = ((y - gridTop) / cellHeight) * COLUMNS + x / cellWidth;
        if (y >= gridTop && index < levels) {
            selectedIndex = index;
            startSelected();
        }
    }

    private void startSelected() {
        if (selectedIndex < getSavedLevel()) {
            // loadLevel takes a one-based level, hence the + 1 on the zero-based selection.
            RaceCanvas.instance.loadLevel(selectedIndex + 1);
            RaceCanvas.gameState = STATE_PLAYING;
        }
    }
}

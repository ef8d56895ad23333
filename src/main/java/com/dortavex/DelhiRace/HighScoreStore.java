package com.dortavex.DelhiRace;

/**
 * The five best scores in descending order, kept across launches through Settings; it serves the
 * high-score page that MainCanvas shows.
 */
public final class HighScoreStore {

    private static final int ROWS = 5;
    public String[] scoreNames = new String[ROWS];
    public long[] scoreValues = new long[ROWS];
    private MainCanvas mainCanvas;

    public HighScoreStore(MainCanvas mainCanvas) {
        this.mainCanvas = mainCanvas;
        for (int i = 0; i < ROWS; i++) {
            // A row never saved reads as "", since Settings returns "" for an unset key.
            scoreNames[i] = Settings.getSetting("scoreName" + i);
            String value = Settings.getSetting("scoreValue" + i);
            // An empty setting is a row never saved, so its score counts as 0.
            scoreValues[i] = value.length() == 0 ? 0 : Long.parseLong(value);
        }
    }

    /**
     * Puts the score in its place, moving lower rows down, and keeps the table; a score below all
     * five rows is dropped. RaceCanvas passes the entered name as both names; the first is kept.
     */
    public void saveScore(long score, String name, String playerName) {
        for (int i = 0; i < ROWS; i++) {
            // The comparison is strict, so a score equal to a row's goes below it. A score of 0 or
            // less never enters while empty rows hold 0.
            if (score > scoreValues[i]) {
                // Shift from the bottom up so each row is copied before it is overwritten. The old
                // fifth row falls off.
                for (int j = ROWS - 1; j > i; j--) {
                    scoreValues[j] = scoreValues[j - 1];
                    scoreNames[j] = scoreNames[j - 1];
                }
                scoreValues[i] = score;
                scoreNames[i] = name;
                // Only rows from i down changed, so only those are written back.
                for (int j = i; j < ROWS; j++) {
                    Settings.putSetting("scoreName" + j, scoreNames[j]);
                    Settings.putSetting("scoreValue" + j, "" + scoreValues[j]);
                }
                return;
            }
        }
    }

    /**
     * Keys on the high-score page: back returns to the menu.
     */
    public void handleKey(int keyCode) {
        if (keyCode == MainCanvas.KEY_BACK) {
            mainCanvas.closePage();
        }
    }
}

package com.dortavex.DelhiRace;

import java.util.TimerTask;

/**
 * Repaints the splash screen on each timer tick.
 */
final class SplashTimerTask extends TimerTask {

    private SplashCanvas canvas;

    SplashTimerTask(SplashCanvas canvas) {
        this.canvas = canvas;
    }

    public final void run() {
        // Runs on the timer thread; repaint only requests a paint.
        canvas.repaint();
    }
}

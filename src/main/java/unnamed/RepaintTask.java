/*
 * On each timer tick, advances the canvas state, then requests a repaint.
 */
package unnamed;

import java.util.TimerTask;

final class RepaintTask extends TimerTask {

	private RaceCanvas canvas;

	public RepaintTask(RaceCanvas canvas ) {

		this. canvas = canvas;
	}

	public final void run() {

		canvas.onTimerTick();
		canvas.repaint();

	}
}

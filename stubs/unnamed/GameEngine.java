/*
 * Stand-in for the ad SDK, which can't be had here: serves one placeholder ad, a blank image of
 * the screen's size with a fixed link.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

final class GameEngine {

	static final String AD_URL = "http://ads.example/placeholder";

	final Frames player = new Frames();
	private Image image;
	private int state = 1;

	GameEngine(MIDlet midlet, int width, int height) {
		player.frames.addElement(Image.createImage(width, height));
		image = (Image) player.get(0);
	}

	/**
	 * Plays the ad on a thread of its own until the user closes it or opens its link, then lets
	 * runGame return.
	 */
	void start(boolean repeat) {
		new Thread() {
			public void run() {
				GameCanvas.started = true;
				GameCanvas.playing = true;
				Display.getDisplay(GameCanvas.midlet).setCurrent(GameCanvas.getInstance());
				GameCanvas.getInstance().run();
				state = 0;
				GameCanvas.resume();
			}
		}.start();
	}

	Image getImage() {
		return image;
	}

	String getUrl() {
		return AD_URL;
	}

	int getState() {
		return state;
	}

	void update(Object frame) {
		image = (Image) frame;
	}

	/**
	 * The ad's frames, each shown for FRAME_DELAY milliseconds.
	 */
	static final class Frames {

		static final int FRAME_DELAY = 100;
		final Vector frames = new Vector();

		int size() {
			return frames.size();
		}

		Object get(int index) {
			return frames.elementAt(index);
		}

		int getDelay(int index) {
			return FRAME_DELAY;
		}
	}
}

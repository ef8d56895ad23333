/*
 * A singleton canvas that shows a GameEngine's image and opens the engine's URL when the user
 * selects it. runGame creates and starts the engine, then blocks on a shared lock until resume
 * notifies it. Images taller than 100 pixels are stretched to fill the screen. A touch on the
 * image, the OK command, or FIRE after RIGHT calls openUrl; EXIT, or FIRE in any other menu state,
 * clears the display.
 */
package unnamed;

import java.util.Vector;

import javax.microedition.io.ConnectionNotFoundException;
import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Command;
import javax.microedition.lcdui.CommandListener;
import javax.microedition.lcdui.Display;
import javax.microedition.lcdui.Displayable;
import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.midlet.MIDlet;

/**
 * Shows the engine's image on the whole screen and opens the engine's URL
 * when the image is selected.
 */
public final class GameCanvas extends Canvas implements Runnable,
		CommandListener {

	/**
	 * Created eagerly, so getInstance builds a new one only if this is null.
	 */
	private static GameCanvas instance = new GameCanvas();
	/**
	 * The constructor reads these once, and every later layout uses that first size.
	 */
	private static int screenWidth, screenHeight;

	protected static MIDlet	midlet;
	private GameEngine engine;
	/**
	 * runGame waits here and resume notifies. notify wakes only a thread that is already waiting,
	 * so resume must come after runGame has begun to wait.
	 */
	private static Object lock = new Object();
	private int touchX, touchY;

	private Image currentImage;

	protected Vector result;

	private int imageWidth, imageHeight, offsetX, offsetY;
	private static boolean waiting = false;
	static boolean started = false, playing = false;
	/**
	 * LEFT sets 2 and RIGHT sets 1. FIRE opens the URL only at 1, so with the initial 0, FIRE
	 * closes the display.
	 */
	private int menuState;

	private GameCanvas() {
		screenWidth = getWidth();
		screenHeight = getHeight();

	}

	public static Vector runGame(MIDlet mid) {

		try {
			midlet = mid;
			GameCanvas game = GameCanvas.getInstance();
			GameCanvas.getInstance().result = null;
        
			game.result = new Vector(2);

			started = false;
			GameCanvas.getInstance().engine = new GameEngine(midlet, screenWidth,
					screenHeight);

			GameCanvas.getInstance().engine.start(false);

			// block until resume() notifies the lock
			synchronized (lock) {
				try {
					lock.wait();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			// After waking, only engine states 0 and 3 return the vector; any other state, or any
			// exception, gives null.
			if (GameCanvas.getInstance().engine.getState() == 0
					|| GameCanvas.getInstance().engine.getState() == 3) {
				return GameCanvas.getInstance().result;
			} else {
				return null;
			}
		} catch (Exception e) {
			return null;
		}
	}

	static GameCanvas getInstance() {
		if (instance != null)
			return instance;
		instance = new GameCanvas();
		return instance;
	}

	public final void commandAction(Command command, Displayable displayable) {
		if (command.getCommandType() == Command.OK) {
			openUrl();
		} else if (command.getCommandType() == Command.EXIT) {
			closeDisplay();
		}
	}

	private void openUrl() {
		playing = false;
		String url = engine.getUrl();
		try {
			// In MIDP, true means the MIDlet must exit before the request can run, so it is
			// destroyed here; otherwise the display is cleared.
			if (midlet.platformRequest(url)) {
				midlet.notifyDestroyed();
			}

			clearDisplay();

		} catch (ConnectionNotFoundException e) {
			e.printStackTrace();
		}
	}

	private static void closeDisplay() {
		playing = false;

		Display.getDisplay(midlet).setCurrent(null);
	}

	protected static void resume() {

		synchronized (lock) {
			try {

				lock.notify();
				waiting = false;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public final void pointerDragged(int x, int y) {
		touchX = x;
		touchY = y;
		repaint();
	}

	public final void paint(Graphics g) {
		// The caller's clip is saved here and restored at the end, because the method widens the
		// clip to the whole screen.
		final int clipX = 0, clipY = 1, clipWidth = 2, clipHeight = 3;
		int clip[] = new int[4];
		clip[clipX] = g.getClipX();
		clip[clipY] = g.getClipY();
		clip[clipWidth] = g.getClipWidth();
		clip[clipHeight] = g.getClipHeight();

		g.setColor(0xf5f5f5);

		g.setClip(0, 0, this.getWidth(), this.getHeight());
		g.fillRect(0, 0, this.getWidth(), this.getHeight());

		if (null != getInstance().engine) {
			getInstance().currentImage = getInstance().engine.getImage();
			if (null != getInstance().currentImage) {

				imageWidth = getInstance().currentImage.getWidth();
				imageHeight = getInstance().currentImage.getHeight();

				Image shown;
				// tall images are stretched to fill the whole screen
				if (imageHeight > 100) {
					Image source = getInstance().currentImage;
					int sourceWidth = source.getWidth();
					int sourceHeight = source.getHeight();

					// stretch to the screen width one column at a time (16.16 fixed point)
					Image widened = Image.createImage(screenWidth, sourceHeight);
					Graphics widenedGraphics = widened.getGraphics();
					// Worked example: a 120-wide source on a 240-wide screen gives stepX = 32768
					// (half a pixel). sourceX starts at 16384, so columns 0 and 1 both take source
					// column 0, and columns 2 and 3 take column 1.
					int stepX = (sourceWidth << 16) / screenWidth;
					int sourceX = stepX / 2;
					for (int x = 0; x < screenWidth; x++) {
						widenedGraphics.setClip(x, 0, 1, sourceHeight);
						widenedGraphics.drawImage(source, x - (sourceX >> 16), 0,
								Graphics.TOP | Graphics.LEFT);
						sourceX += stepX;
					}

					// then stretch to the screen height one row at a time
					Image stretched = Image.createImage(screenWidth, screenHeight);
					Graphics stretchedGraphics = stretched.getGraphics();
					int stepY = (sourceHeight << 16) / screenHeight;
					int sourceY = stepY / 2;
					for (int y = 0; y < screenHeight; y++) {
						stretchedGraphics.setClip(0, y, screenWidth, 1);
						stretchedGraphics.drawImage(widened, 0, y - (sourceY >> 16),
								Graphics.TOP | Graphics.LEFT);
						sourceY += stepY;
					}

					shown = stretched;
					imageWidth = shown.getWidth();
					imageHeight = shown.getHeight();
				} else {
					shown = getInstance().currentImage;
				}

				// These offsets give the top-left corner of the centred image, where drawImage
				// below puts it; pointerPressed hit-tests touches against this box.
				offsetX = (screenWidth - imageWidth) / 2;
				offsetY = (screenHeight - imageHeight) / 2;

				g.drawImage(shown, getWidth() >> 1,
						getHeight() >> 1, Graphics.VCENTER | Graphics.HCENTER);

			} else {
				clearDisplay();
			}
		}
		g.setClip(clip[clipX], clip[clipY], clip[clipWidth], clip[clipHeight]);
	}

	protected final void pointerPressed(int x, int y) {
		touchX = x;
		touchY = y;
		// Both edges count as inside. The box uses the size and offsets from the last paint.
		if (touchX >= offsetX && touchX <= offsetX + imageWidth
				&& touchY >= offsetY && touchY <= offsetY + imageHeight) {
			openUrl();
		}
		repaint();
	}

	protected final void pointerReleased(int x, int y) {
		touchX = x;
		touchY = y;
		repaint();
	}

	protected final void keyReleased(int number) {
	}

	protected final void keyPressed(int number) {
		int key = getGameAction(number);
		switch (key) {
		case Canvas.LEFT:
			menuState = 2;
			break;
		case Canvas.RIGHT:
			menuState = 1;
			break;
		case Canvas.FIRE:
			if (menuState == 1) {
				openUrl();
			} else {
				closeDisplay();
			}
			break;
		default:
			break;
		}
		repaint();
	}

	private static void clearDisplay() {
		Display.getDisplay(midlet).setCurrent(null);
	}

	public final void run() {
		if (!started) {

			// Before started is set, this repaints every 50 ms forever; after any exception the
			// catch re-enters the loop.
			while (true) {
				try {
					while (true) {
						repaint();
						synchronized (this) {
							wait(50L);
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		} else {
			if (null != engine && null != getInstance().engine.getImage()) {

				// play every frame for its own delay while playing is set
				while (playing) {
					// Each pass shows every frame for that frame's own delay. playing is checked
					// only between passes, so clearing it stops the animation after the current
					// pass.
					for (int i = 0, len = engine.player.size(); i < len; i++) {
						engine.update(engine.player.get(i));
						int waitTime = engine.player.getDelay(i);

						repaint();
						serviceRepaints();
						try {
							Thread.sleep(waitTime);
						} catch (Exception ex) {
						}
					}
				}
			}
		}
	}
}

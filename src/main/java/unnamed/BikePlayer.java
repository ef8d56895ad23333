package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The player's bike and its motion state. moveState: 1 steer left, 2 steer right, 3 stop,
 * 4 accelerate.
 */
public final class BikePlayer {

	Sprite sprite;
	int x, y, screenWidth, screenHeight;
	int frame, moveState;
	int distance, travelled;
	int blinkTicks, speed, speedTicks, stopTicks;
	boolean advancing, accelerating, blinking, moving = true;

	public BikePlayer(int screenHeight, int screenWidth) {
		this.screenHeight = screenHeight;
		this.screenWidth = screenWidth;
		// Sized like the opponents' bikes; three frames side by side.
		int frameWidth = screenWidth * 13 / 100;
		try {
			Image image = ImageUtil.scaleImage(Image.createImage("/res/game/player/bike.png"),
					frameWidth * 3, frameWidth << 1);
			Image[] frames = new Image[3];
			for (int i = 0; i < frames.length; i++) {
				// Each frame is cut into its own image for FrameSprite.
				frames[i] = Image.createImage(image, i * frameWidth, 0, frameWidth, image.getHeight(),
						Sprite.TRANS_NONE);
			}
			sprite = new FrameSprite(frames);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Starts beside the four opponents, at the height RaceCanvas keeps it on a straight road.
		x = screenWidth * 72 / 100;
		// The bike's bottom edge sits half a sprite height above the screen bottom. With a
		// 62-pixel sprite on 320, y is 320 - 62 - 31 = 227.
		y = screenHeight - sprite.getHeight() - sprite.getHeight() / 2;
	}

	/**
	 * Up or a touch accelerates, down stops, left and right steer.
	 */
	public void setDirection(int keyCode) {
		// Key codes -1 to -4 are up, down, left and right.
		if (keyCode == -1) {
			moveState = 4;
		} else if (keyCode == -2) {
			moveState = 3;
		} else if (keyCode == -3) {
			moveState = 1;
		} else if (keyCode == -4) {
			moveState = 2;
		}
	}

	/**
	 * A touch released left or right of the bike steers that way.
	 */
	public void onKeyReleased(int keyCode) {
		// Only steering keys act on release; up and down releases are ignored.
		if (keyCode == -3 || keyCode == -4) {
			setDirection(keyCode);
		}
	}

	/**
	 * Shows a frame by swapping in that frame's own image: MicroEmulator's pixel-level collision
	 * throws for any frame but the first of a multi-frame sprite.
	 */
	private static final class FrameSprite extends Sprite {

		private Image[] frames;

		FrameSprite(Image[] frames) {
			// Built from the first frame, so the sprite's size starts from it.
			super(frames[0]);
			this.frames = frames;
		}

		public void setFrame(int frame) {
			// The frame image is passed with its full size, so the sprite always holds exactly one
			// frame.
			setImage(frames[frame], frames[frame].getWidth(), frames[frame].getHeight());
		}
	}
}

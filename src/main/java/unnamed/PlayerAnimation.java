package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * The scrolling road. Frames: 0 straight, 1 and 4 a turn ahead to the left or the right, 2 and 3,
 * 5 and 6 the turn itself.
 */
public final class PlayerAnimation {

	/**
	 * Must match the road images numbered 0 to 6.
	 */
	private static final int FRAME_COUNT = 7;
	Image[] frames;
	Sprite sprite;
	int frame, y, offsetY;
	// The scroll speed in pixels a frame.
	int speed = 2;
	boolean active = true;

	/**
	 * The road is sized and placed by loadImages.
	 */
	public PlayerAnimation(int screenHeight, int screenWidth) {
	}

	public void loadImages(int width, int height) throws IOException {
		frames = new Image[FRAME_COUNT];
		for (int i = 0; i < FRAME_COUNT; i++) {
			frames[i] = ImageUtil.scaleImage(Image.createImage("/res/game/road/" + i + ".png"),
					width, height);
		}
		// Starts on frame 0, the straight road.
		sprite = new Sprite(frames[0]);
		offsetY = -height;
	}

	public void setFrame(int n) {
		frame = n;
		// Passing the full image size as the frame size makes the sprite a single frame of that
		// image.
		sprite.setImage(frames[n], frames[n].getWidth(), frames[n].getHeight());
	}
}

package unnamed;

import java.io.IOException;

import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * A pickup on the road, of type 0 to 2, starting just above the screen.
 */
public final class ObstacleSprite {

	Image image;
	Sprite sprite;
	int x, y, type;

	public ObstacleSprite(int screenHeight, int screenWidth, int x, int type) {
		this.type = type;
		this.x = x;
		// Square, a tenth of the screen width: 24 pixels on a 240-wide screen.
		int size = screenWidth / 10;
		try {
			image = ImageUtil.scaleImage(Image.createImage("/res/game/pickup/" + type + ".png"), size, size);
			sprite = new Sprite(image);
		} catch (IOException e) {
			e.printStackTrace();
		}
		// Starts fully above the screen so it scrolls in from the top.
		y = -sprite.getHeight();
	}
}

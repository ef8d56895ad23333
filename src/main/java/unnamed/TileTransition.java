package unnamed;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;
import javax.microedition.lcdui.game.Sprite;

/**
 * Breaks an image into tiles that fly apart from its centre for a while, then draws nothing.
 */
public final class TileTransition {

	private Image image;
	private int columns, rows, step, tileWidth, tileHeight;
	private long endTime;
	private int spread;

	public TileTransition(Image image, int columns, int rows, int step) {
		this.image = image;
		this.columns = columns;
		this.rows = rows;
		this.step = step;
		// Integer division drops leftover pixels at the right and bottom edges.
		tileWidth = image.getWidth() / columns;
		tileHeight = image.getHeight() / rows;
	}

	public void start(int durationMs) {
		endTime = System.currentTimeMillis() + durationMs;
		spread = 0;
	}

	/**
	 * Each call moves every tile another step away from the image's centre.
	 */
	public void draw(Graphics g, int x, int y, int anchor) {
		// Before start, endTime is 0, so nothing is drawn either.
		if (System.currentTimeMillis() >= endTime) {
			return;
		}
		// The spread grows per call, not per elapsed time, so the speed follows the paint rate.
		spread += step;
		for (int row = 0; row < rows; row++) {
			for (int column = 0; column < columns; column++) {
				// The offset is symmetric about the centre. With 4 columns the factors are -3, -1,
				// 1 and 3 times spread.
				int dx = (2 * column + 1 - columns) * spread;
				int dy = (2 * row + 1 - rows) * spread;
				g.drawRegion(image, column * tileWidth, row * tileHeight, tileWidth, tileHeight,
						Sprite.TRANS_NONE, x + column * tileWidth + dx, y + row * tileHeight + dy,
						anchor);
			}
		}
	}
}

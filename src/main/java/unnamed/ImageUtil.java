package unnamed;

import java.util.Random;

import javax.microedition.lcdui.Image;

/**
 * Image scaling and small number helpers.
 */
public final class ImageUtil {

	private static Random random = new Random();

	/**
	 * Nearest-neighbour scale that keeps the alpha channel.
	 */
	public static Image scaleImage(Image source, int width, int height) {
		int sourceWidth = source.getWidth();
		int sourceHeight = source.getHeight();
		int[] sourcePixels = new int[sourceWidth * sourceHeight];
		source.getRGB(sourcePixels, 0, sourceWidth, 0, 0, sourceWidth, sourceHeight);
		int[] pixels = new int[width * height];
		for (int y = 0; y < height; y++) {
			// Start of the source row. Integer division floors, so 100 rows scaled to 50 take
			// every second row.
			int sourceRow = (y * sourceHeight / height) * sourceWidth;
			for (int x = 0; x < width; x++) {
				pixels[y * width + x] = sourcePixels[sourceRow + x * sourceWidth / width];
			}
		}
		return Image.createRGBImage(pixels, width, height, true);
	}

	public static int percentOf(int value, int percent) {
		// Multiplies before dividing so small percentages are not lost. For example, 320 at 28
		// gives 89.
		return value * percent / 100;
	}

	/**
	 * Returns a number from min up to max - 1.
	 */
	public static int randomInt(int min, int max) {
		// max must exceed min, because Random.nextInt throws for a bound of zero or less.
		return min + random.nextInt(max - min);
	}
}

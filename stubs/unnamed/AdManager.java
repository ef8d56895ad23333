/*
 * Stand-in for the ad SDK, which can't be had here: no banners and no full-screen ad in the race;
 * the ad-flag request runs, but there is no ad server, so loading stays off.
 */
package unnamed;

import java.util.Hashtable;
import java.util.Random;

import javax.microedition.lcdui.Canvas;
import javax.microedition.lcdui.Graphics;
import javax.microedition.midlet.MIDlet;

public final class AdManager {

	public static final int ACTION_DONE = 0;

	private static Random random = new Random();

	String deviceInfo;
	String networkId = "";
	private boolean loading;

	private AdManager() {
	}

	/**
	 * Starts the ad request when the ads flag is "Yes".
	 */
	public static AdManager create(MIDlet midlet, int width, int height, Canvas canvas,
			AdListener listener, String adsFlag) {
		AdManager manager = new AdManager();
		if ("Yes".equalsIgnoreCase(adsFlag)) {
			new Thread(new AdRequestTask(manager, null)).start();
		}
		return manager;
	}

	/**
	 * There is no ad server here, so nothing is ever downloaded.
	 */
	static byte[] downloadFor(AdManager owner, String url, Hashtable params) {
		return null;
	}

	static String getCacheFile(AdManager owner) {
		return null;
	}

	static String getResourceUrl(AdManager owner) {
		return null;
	}

	static int getAppId(AdManager owner) {
		return 0;
	}

	static void setLoading(AdManager owner, boolean loading) {
		owner.loading = loading;
	}

	static boolean isLoading(AdManager owner) {
		return owner.loading;
	}

	static int randomPercent() {
		return random.nextInt(100);
	}

	public int getTopHeight() {
		return 0;
	}

	public int getBottomHeight() {
		return 0;
	}

	/**
	 * Returns false: there is no full-screen ad to show.
	 */
	public boolean draw(Graphics g) {
		return false;
	}

	public void drawAds(Graphics g, int x, int y) {
	}

	public void setActive(boolean active) {
	}

	public void setVisible(boolean visible) {
	}

	public void setNavigation(boolean top, boolean bottom) {
	}

	public void handleKey(int keyCode) {
	}

	public void handlePointer(int x, int y) {
	}
}

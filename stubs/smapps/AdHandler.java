/*
 * Stand-in for the ad SDK, which can't be had here: shows the placeholder full-screen ad at start
 * and at exit, then hands control back to the MIDlet.
 */
package smapps;

import javax.microedition.midlet.MIDlet;

import unnamed.GameCanvas;

public final class AdHandler {

	private final MIDlet midlet;
	private final AdCallback callback;

	public AdHandler(MIDlet midlet, int appId, String statsFlag, AdCallback callback) {
		this.midlet = midlet;
		this.callback = callback;
	}

	public void onStart() {
		showAd(false);
	}

	public void onExit() {
		showAd(true);
	}

	/**
	 * runGame blocks until the ad ends, so it runs on a thread of its own.
	 */
	private void showAd(final boolean exiting) {
		new Thread() {
			public void run() {
				GameCanvas.runGame(midlet);
				if (exiting) {
					callback.ExisMainApp();
				} else {
					callback.startMainApp();
				}
			}
		}.start();
	}
}

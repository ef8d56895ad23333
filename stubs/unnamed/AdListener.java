/*
 * Stand-in for the ad SDK, which can't be had here: what the ad layer calls on its host canvas.
 */
package unnamed;

public interface AdListener {

	void onAction(int actionId);

	void requestRepaint();
}

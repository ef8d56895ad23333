/*
 * Stand-in for the ad SDK, which can't be had here: the calls back that the host MIDlet
 * implements.
 */
package smapps;

public interface AdCallback {

	void startMainApp();

	void ExisMainApp();
}

/*
 * Records at construction whether the media API is present, and offers a stop helper that ignores
 * a null player and prints instead of throwing when stopping fails.
 */
package unnamed;

import javax.microedition.media.Player;
import javax.microedition.media.PlayerListener;
import javax.microedition.media.control.VolumeControl;
import javax.microedition.midlet.MIDlet;

/**
 * Holds the music player. soundState is 1 when the device plays sound.
 */
public final class SoundManager implements PlayerListener {

	Player player;
	VolumeControl volumeControl;
	int soundState;

	public SoundManager(MIDlet midlet) {
		try {
			// Throws where the media API is absent; catching Throwable covers linkage errors too,
			// and soundState then stays 0.
			Class.forName("javax.microedition.media.Manager");
			soundState = 1;
		} catch (Throwable e) {
		}
	}

	public void playerUpdate(Player player, String event, Object eventData) {
	}

	public static void stopMusic(Player player) {
		if (player != null) {
			try {
				player.stop();
			} catch (Exception e) {
				System.out.println("stop ex ==> " + e);
			}
		}
	}
}

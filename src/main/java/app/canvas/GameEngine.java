/*
 * Sound player: loads the clips of one packed resource (the layout of BaseCanvas.loadImageList)
 * and plays one at a time through javax.microedition.media.
 */
package app.canvas;

import java.io.ByteArrayInputStream;
import java.io.InputStream;

import javax.microedition.media.Manager;
import javax.microedition.media.Player;
import javax.microedition.media.control.VolumeControl;

public final class GameEngine {
	/** The loaded clips; null or empty when none could be read. */
	public static byte[][] clips = null;

	private static Player current = null;

	/**
	 * Reads a 24-bit count, two 24-bit values per clip (the second its byte length), then the
	 * bytes of all clips.
	 */
	public static void loadSounds(final String path) {
		try {
			final InputStream is = new Object().getClass().getResourceAsStream(path);
			final int count = BaseCanvas.readInt24(is);
			final byte[][] loaded = new byte[count][];
			for (int i = 0; i < count; i++) {
				BaseCanvas.readInt24(is);
				loaded[i] = new byte[BaseCanvas.readInt24(is)];
			}
			for (int i = 0; i < count; i++) {
				for (int n = 0, r; n < loaded[i].length
						&& (r = is.read(loaded[i], n, loaded[i].length - n)) > 0; n += r)
					;
			}
			is.close();
			clips = loaded;
		} catch (final Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Plays clip index loops times at volume percent, after stopping what plays. A volume of 0
	 * plays nothing. A device that cannot play (no audio line) throws here: that is caught and
	 * printed, and the game goes on.
	 */
	public void play(final int index, final int loops, final int volume) {
		stop();
		if (clips == null || index >= clips.length || volume <= 0) {
			return;
		}
		try {
			final Player player = Manager.createPlayer(new ByteArrayInputStream(clips[index]), "audio/x-wav");
			current = player;
			player.realize();
			player.prefetch();
			final VolumeControl control = (VolumeControl) player.getControl("VolumeControl");
			if (control != null) {
				control.setLevel(volume);
			}
			player.setLoopCount(loops);
			player.start();
		} catch (final Throwable e) {
			e.printStackTrace();
		}
	}

	/** Stops and releases the clip that plays, if any. */
	public static void stop() {
		final Player player = current;
		current = null;
		if (player != null) {
			try {
				player.stop();
			} catch (final Exception e) {
			}
			player.close();
		}
	}
}

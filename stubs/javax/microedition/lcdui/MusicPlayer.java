// Stand-in for the maker's J2ME-on-Android layer: looping background music on MediaPlayer.
package javax.microedition.lcdui;

import android.content.Context;
import android.media.MediaPlayer;

public class MusicPlayer {
	private final MediaPlayer player;

	public MusicPlayer(Context context, int rawId) {
		player = MediaPlayer.create(context, rawId);
	}

	public void setLooping(boolean looping) {
		player.setLooping(looping);
	}

	/** 0 silences (pauses); above 0 plays at that level of 100. */
	public void setLevel(int level) {
		if (level <= 0) {
			if (player.isPlaying()) {
				player.pause();
			}
		} else {
			player.setVolume(level / 100f, level / 100f);
			if (!player.isPlaying()) {
				player.start();
			}
		}
	}
}
